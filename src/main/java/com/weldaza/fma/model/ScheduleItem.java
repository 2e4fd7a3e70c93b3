/*
 * Holds an appointment opening as local date-times plus the zone id they belong to, and turns them
 * into Date instants only when asked. bookedAt turns an opening into a booking with chosen times.
 * The object passes through a Parcel by Java serialization, so every field type must stay
 * serializable.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/** An appointment opening: a session type with a staff member at a location, bookable within a time window. */
public class ScheduleItem implements Parcelable, Serializable {
    private SessionType sessionType;
    private Staff staff;
    private Location location;
    private LocalDateTime localStartDateTime;
    private LocalDateTime localEndDateTime;
    private LocalDateTime localBookableEndDateTime;
    private String timezoneId;

    public ScheduleItem(SessionType sessionType, Staff staff, Location location, LocalDateTime localStartDateTime,
                        LocalDateTime localEndDateTime, LocalDateTime localBookableEndDateTime, String timezoneId) {
        this.sessionType = sessionType;
        this.staff = staff;
        this.location = location;
        this.localStartDateTime = localStartDateTime;
        this.localEndDateTime = localEndDateTime;
        this.localBookableEndDateTime = localBookableEndDateTime;
        this.timezoneId = timezoneId;
    }

    public SessionType getSessionType() { return sessionType; }
    public Staff getStaff() { return staff; }
    public Location getLocation() { return location; }
    public LocalDateTime getLocalStartDateTime() { return localStartDateTime; }
    public LocalDateTime getLocalEndDateTime() { return localEndDateTime; }
    /** Latest start a booking may have (end of the window less the session length). */
    public LocalDateTime getLocalBookableEndDateTime() { return localBookableEndDateTime; }
    /** The same opening, booked from [start] to [end]. */
    public ScheduleItem bookedAt(LocalDateTime start, LocalDateTime end) {
        // Keeps the same session type, staff and location objects and the zone, but passes null
        // for the bookable end, so getLocalBookableEndDateTime returns null on the booked copy.
        return new ScheduleItem(sessionType, staff, location, start, end, null, timezoneId);
    }

    public Date getStartDateTime() { return toDate(localStartDateTime); }
    public Date getEndDateTime() { return toDate(localEndDateTime); }

    private Date toDate(LocalDateTime time) {
        if (time == null) return null;
        // Resolves the local time in the item's zone, or the device's when none is set. For
        // example, 09:00 with zone "UTC" becomes the instant 09:00 UTC, while with no zone the
        // instant depends on the device. An unparseable zone id makes ZoneId.of throw.
        return Date.from(time.atZone(timezoneId != null ? ZoneId.of(timezoneId) : ZoneId.systemDefault()).toInstant());
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public static final Creator<ScheduleItem> CREATOR = new Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel in) { return (ScheduleItem) in.readSerializable(); }

        @Override
        public ScheduleItem[] newArray(int size) { return new ScheduleItem[size]; }
    };
}
