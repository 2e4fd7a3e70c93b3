package com.weldaza.fma.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A client as a booking answer names them, with the messages the booking left for them. */
public class Client implements Serializable {
    private String uniqueId;
    private List<String> messages = new ArrayList<>();

    public String getUniqueId() { return uniqueId; }
    public List<String> getMessages() { return messages; }
}
