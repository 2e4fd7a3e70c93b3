package com.weldaza.fma.model;

import java.io.Serializable;

/** A member's Perkville account: the points they have to spend. */
public class PKVEntity implements Serializable {
    private int points;

    public int getPoints() { return points; }
}
