/*
 * Holds one visit of the member with its times, its sign-in and time-to-be-decided flags, and a
 * location attached afterwards through setLocation. Visits are identified by id alone. Each field
 * crosses a Parcel on its own, and the location is the only part written by Java serialization.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A member's visit: a booked class, enrollment session or appointment.
 */
public class Visit implements Parcelable {
    private long id;
    private String name;
    private Date startDateTime;
    private Date endDateTime;
    private boolean signedIn;
    private boolean visitTimeTBD;
    private Location location;

    /**
     * Leaves the end time null; neither constructor sets the location, which stays null until
     * setLocation.
     */
    public Visit(long id, String name, Date startDateTime, boolean signedIn, boolean visitTimeTBD) {
        this(id, name, startDateTime, null, signedIn, visitTimeTBD);
    }

    public Visit(long id, String name, Date startDateTime, Date endDateTime, boolean signedIn, boolean visitTimeTBD) {
        this.id = id;
        this.name = name;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.signedIn = signedIn;
        this.visitTimeTBD = visitTimeTBD;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, start, end, the two flags as ints, then
     * the location.
     */
    protected Visit(Parcel in) {
        id = in.readLong();
        name = in.readString();
        long start = in.readLong();
        // Long.MIN_VALUE marks a null date, matching writeToParcel, so a Date at exactly that
        // millisecond would come back as null.
        startDateTime = start == Long.MIN_VALUE ? null : new Date(start);
        long end = in.readLong();
        endDateTime = end == Long.MIN_VALUE ? null : new Date(end);
        signedIn = in.readInt() != 0;
        visitTimeTBD = in.readInt() != 0;
        location = (Location) in.readSerializable();
    }

    public long getId() {
        return id;
    }

    /** An appointment visit's id is its appointment's. */
    public long getAppointmentID() {
        return id;
    }

    /** Where the visit takes place, when known. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public boolean getSignedIn() {
        return signedIn;
    }

    public boolean isVisitTimeTBD() {
        return visitTimeTBD;
    }

    /** Visits are the same visit when their ids are (notification and alarm ids derive from the hash). */
    @Override
    public boolean equals(Object other) {
        return other instanceof Visit && ((Visit) other).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes only the id to agree with equals: id 5 hashes to 5, and two visits with the same
        // id but different names are equal and hash alike.
        return Long.hashCode(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // Writes the sentinel Long.MIN_VALUE for a missing date, because writeLong cannot carry
        // null.
        dest.writeLong(startDateTime == null ? Long.MIN_VALUE : startDateTime.getTime());
        dest.writeLong(endDateTime == null ? Long.MIN_VALUE : endDateTime.getTime());
        dest.writeInt(signedIn ? 1 : 0);
        dest.writeInt(visitTimeTBD ? 1 : 0);
        // Location goes through Java serialization, so Location must stay Serializable for this
        // write to work.
        dest.writeSerializable(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Visit> CREATOR = new Creator<Visit>() {
        @Override
        public Visit createFromParcel(Parcel in) {
            return new Visit(in);
        }

        @Override
        public Visit[] newArray(int size) {
            return new Visit[size];
        }
    };
}
