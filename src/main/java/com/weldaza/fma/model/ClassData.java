/*
 * A class occurrence with its time, description, location, clients and messages, as the backend
 * describes it. getMergedMessages gathers the class's messages and its clients' messages into one
 * list, and hasFailedAction reads any message at all as a failed action. Parceling goes through
 * Java serialization, so every field type must be Serializable.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One class instance as a schedule or booking answer describes it. */
public class ClassData implements Parcelable, Serializable {
    private Integer id;
    private Integer classScheduleId;
    private Date startDateTime;
    private Date endDateTime;
    private ClassDescription classDescription;
    private Location location;
    private List<Client> clients = new ArrayList<>();
    private List<String> messages = new ArrayList<>();

    public Integer getId() { return id; }
    public Integer getClassScheduleId() { return classScheduleId; }
    public Date getStartDateTime() { return startDateTime; }
    public Date getEndDateTime() { return endDateTime; }
    public ClassDescription getClassDescription() { return classDescription; }
    public Location getLocation() { return location; }
    public List<Client> getClients() { return clients; }
    public List<String> getMessages() { return messages; }

    /** The class's own messages followed by those of its clients. */
    public List<String> getMergedMessages() {
        List<String> merged = new ArrayList<>();
        if (messages != null) merged.addAll(messages);
        // Nulls are skipped at each level: class messages [A] with clients holding [B], no list
        // and [C] give [A, B, C].
        if (clients != null) for (Client client : clients) if (client.getMessages() != null) merged.addAll(client.getMessages());
        return merged;
    }

    public boolean hasFailedAction() {
        // Any message, from the class or from a client, counts as a failure; no messages means
        // success.
        return !getMergedMessages().isEmpty();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<ClassData> CREATOR = new Creator<ClassData>() {
        @Override
        public ClassData createFromParcel(Parcel in) { return (ClassData) in.readSerializable(); }

        @Override
        public ClassData[] newArray(int size) { return new ClassData[size]; }
    };
}
