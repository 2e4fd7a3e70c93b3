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
    private Integer siteId;
    private String address;
    private String address2;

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

    public Location(int id, int siteId, String name, String address, String address2, double latitude, double longitude) {
        this(id, name, latitude, longitude);
        this.siteId = siteId;
        this.address = address;
        this.address2 = address2;
    }

    /** The location's site; null when the list it came from did not say. */
    public Integer getSiteId() {
        return siteId;
    }

    /** Street line of the location's address. */
    public String getAddress() {
        return address;
    }

    /** City, state and postal code line of the location's address. */
    public String getAddress2() {
        return address2;
    }
}
