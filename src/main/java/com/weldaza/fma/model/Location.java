package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A location of the studio, as the location list describes it.
 */
public class Location implements Serializable {
    private int id;
    private String name;
    private double latitude;
    private double longitude;

    public Location(int id, String name, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
