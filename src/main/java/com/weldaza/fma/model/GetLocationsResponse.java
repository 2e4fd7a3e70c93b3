/*
 * Wraps a list of locations; the constructor stores the given list itself, and the getter returns
 * that same list.
 */
package com.weldaza.fma.model;

import java.util.List;

/**
 * The studio's locations.
 */
public class GetLocationsResponse {
    private final List<Location> locations;

    public GetLocationsResponse(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
