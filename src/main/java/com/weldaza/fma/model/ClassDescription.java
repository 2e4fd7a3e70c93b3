/*
 * Holds a class's id, name and description, where only the description can change after
 * construction. It is Serializable because a ClassSchedule, which holds one, writes itself to a
 * Parcel through Java serialization.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/** What a class is: its name and description. */
public class ClassDescription implements Serializable {
    private Integer id;
    private String name;
    private String description;

    public ClassDescription(Integer id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
