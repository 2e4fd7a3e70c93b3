/*
 * Holds a review prompt that cannot change after construction: every field is final, set once in
 * the constructor, and has only a getter. The event id, master location id and location name say
 * what was visited and where, the date says when, and the type says what kind of visit it was.
 */
package com.weldaza.fma.model.views;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;

import java.util.Date;

/**
 * A finished visit the member is asked to review.
 */
public class ReviewEvent {
    /**
     * Tells apart the two kinds of visit a review prompt can be for.
     */
    public enum ReviewEventType {
        APPOINTMENT,
        CLASS
    }

    private final int eventId;
    private final IdentityUserId userId;
    private final int masterLocationId;
    private final String locationName;
    private final Date date;
    private final ReviewEventType type;

    public ReviewEvent(int eventId, IdentityUserId userId, int masterLocationId, String locationName, Date date,
                       ReviewEventType type) {
        this.eventId = eventId;
        this.userId = userId;
        this.masterLocationId = masterLocationId;
        this.locationName = locationName;
        this.date = date;
        this.type = type;
    }

    public int getEventId() {
        return eventId;
    }

    public IdentityUserId getUserId() {
        return userId;
    }

    public int getMasterLocationId() {
        return masterLocationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public Date getDate() {
        return date;
    }

    public ReviewEventType getType() {
        return type;
    }
}
