/*
 * Holds a staff member's id, names, bio and image URL. The display name is worked out once in the
 * full constructor and is not recomputed.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/** A staff member (instructor, trainer) as the studio's schedule names them. */
public class Staff implements Serializable {
    private Long id;
    private String name;
    private String firstName;
    private String lastName;
    private String bio;
    private String imageUrl;

    public Staff() {
    }

    public Staff(Long id, String firstName, String lastName, String bio, String imageUrl) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        // Joins the names with a space and trims the result: a first name of "Ana" with an empty
        // last name gives "Ana". The no-argument constructor leaves name null.
        this.name = (firstName + " " + lastName).trim();
        this.bio = bio;
        this.imageUrl = imageUrl;
    }

    public Long getId() { return id; }
    public String getName() { return name; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getBio() { return bio; }
    public String getImageUrl() { return imageUrl; }
}
