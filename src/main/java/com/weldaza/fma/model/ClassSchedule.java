/*
 * Holds one enrollment with its dates and times as Date instants, and reads them back as local
 * dates and times in the schedule's own time zone. The clients list starts empty and is handed out
 * directly, and hasFailedAction scans it for clients carrying messages. To pass through a Parcel
 * the whole object goes through Java serialization, so every field it holds must stay
 * serializable.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An enrollment (workshop or series): a class description given on some days of the week between two dates. */
public class ClassSchedule implements Parcelable, Serializable {
    private Integer id;
    private ClassDescription classDescription;
    private Location location;
    private Staff staff;
    private Date startDate;
    private Date endDate;
    private Date startTime;
    private Date endTime;
    private String timezoneId;
    private boolean isTbd;
    private boolean isAvailable;
    /**
     * The default keeps days in insertion order, but the constructor replaces it with whatever map
     * the caller passes.
     */
    private Map<String, Boolean> daysOfWeekString = new LinkedHashMap<>();
    private List<Client> clients = new ArrayList<>();

    public ClassSchedule(Integer id, ClassDescription classDescription, Location location, Staff staff, Date startDate,
                         Date endDate, Date startTime, Date endTime, String timezoneId, boolean isTbd, boolean isAvailable,
                         Map<String, Boolean> daysOfWeekString) {
        this.id = id;
        this.classDescription = classDescription;
        this.location = location;
        this.staff = staff;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timezoneId = timezoneId;
        this.isTbd = isTbd;
        this.isAvailable = isAvailable;
        // Stores the caller's own map, so later changes to that map show through
        // getDaysOfWeekString.
        this.daysOfWeekString = daysOfWeekString;
    }

    public Integer getId() { return id; }
    public ClassDescription getClassDescription() { return classDescription; }
    public Location getLocation() { return location; }
    public Staff getStaff() { return staff; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
    /** Time of day the sessions start (on the first day). */
    public Date getStartTime() { return startTime; }
    public Date getEndTime() { return endTime; }
    public boolean isTbd() { return isTbd; }
    public boolean isAvailable() { return isAvailable; }
    /** Days of the week the sessions are given on ("Monday" → true). */
    public Map<String, Boolean> getDaysOfWeekString() { return daysOfWeekString; }
    public List<Client> getClients() { return clients; }

    /** First session's start. */
    public Date getStartDateTime() { return startTime != null ? startTime : startDate; }

    /**
     * Falls back to the device zone when no id is set. An id ZoneId.of cannot parse throws, and
     * that fails each local getter below.
     */
    private ZoneId zone() { return timezoneId != null ? ZoneId.of(timezoneId) : ZoneId.systemDefault(); }

    /**
     * Reads the instant in the schedule's zone, so the local day can differ from the device's: an
     * instant at 02:00 UTC falls on the previous day in a zone five hours behind UTC.
     */
    public LocalDate getLocalStartDate() { return startDate == null ? null : startDate.toInstant().atZone(zone()).toLocalDate(); }
    public LocalDate getLocalEndDate() { return endDate == null ? null : endDate.toInstant().atZone(zone()).toLocalDate(); }
    public LocalTime getLocalEndTime() { return endTime == null ? null : endTime.toInstant().atZone(zone()).toLocalTime(); }

    public boolean hasFailedAction() {
        // A client counts as failed when its message list is non-empty. Null clients, no clients,
        // or clients with null or empty lists give false.
        if (clients != null) for (Client client : clients) if (client.getMessages() != null && !client.getMessages().isEmpty()) return true;
        return false;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<ClassSchedule> CREATOR = new Creator<ClassSchedule>() {
        @Override
        public ClassSchedule createFromParcel(Parcel in) { return (ClassSchedule) in.readSerializable(); }

        @Override
        public ClassSchedule[] newArray(int size) { return new ClassSchedule[size]; }
    };
}
