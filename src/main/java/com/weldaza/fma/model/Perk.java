/*
 * Models a Perkville perk that is built only from a Parcel, through its private constructor, and
 * written back with the same four fields. The type string decides whether the perk is earned or
 * redeemed.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A Perkville perk: points a member earns for something ("EARN"), or a reward they spend points on ("REDEEM"). */
public class Perk implements Parcelable {
    private final long id;
    private final String title;
    private final int points;
    private final String type;

    /**
     * Reads id, title, points and type in exactly the order writeToParcel writes them; reordering
     * one side garbles every field after it.
     */
    private Perk(Parcel in) {
        id = in.readLong();
        title = in.readString();
        points = in.readInt();
        type = in.readString();
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public int getPoints() { return points; }
    /**
     * Putting the constant first makes a null type give false. Any type other than the two
     * constants makes both isRedeem and isEarn false.
     */
    public boolean isRedeem() { return "REDEEM".equals(type); }
    public boolean isEarn() { return "EARN".equals(type); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(points);
        dest.writeString(type);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Perk> CREATOR = new Creator<Perk>() {
        @Override
        public Perk createFromParcel(Parcel in) { return new Perk(in); }

        @Override
        public Perk[] newArray(int size) { return new Perk[size]; }
    };
}
