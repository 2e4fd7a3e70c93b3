package com.weldaza.fma.model;

/** A voucher a member got for their points: the perk it is for, and the day it expires (yyyy-MM-dd). */
public class PKVVoucher {
    private String title;
    private String expirationDate;

    public String getTitle() { return title; }
    public String getExpirationDate() { return expirationDate; }
}
