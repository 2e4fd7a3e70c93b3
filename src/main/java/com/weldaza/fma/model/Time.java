package com.weldaza.fma.model;

import java.io.Serializable;
import java.util.Date;

/** A bookable start time of an appointment. */
public class Time implements Serializable {
    private Date dateTime;

    public Time(Date dateTime) {
        this.dateTime = dateTime;
    }

    public Date getDateTime() { return dateTime; }
}
