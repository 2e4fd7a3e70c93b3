/*
 * Holds a session type's id, name, description, program name and default length in minutes. It is
 * built either in full through the five-argument constructor, or empty and then filled in by the
 * id and name setters.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/** A bookable appointment type (session type) of the studio. */
public class SessionType implements Serializable {
    private Integer id;
    private String name;
    private String description;
    private String programName;
    private Integer defaultTimeLength;

    /**
     * Leaves every field null, including the length, so callers reading getDefaultTimeLength must
     * handle null.
     */
    public SessionType() {
    }

    public SessionType(Integer id, String name, String description, String programName, Integer defaultTimeLength) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.programName = programName;
        this.defaultTimeLength = defaultTimeLength;
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getProgramName() { return programName; }
    /** Length of a session in minutes. */
    public Integer getDefaultTimeLength() { return defaultTimeLength; }
}
