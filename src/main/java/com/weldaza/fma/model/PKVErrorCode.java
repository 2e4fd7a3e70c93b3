package com.weldaza.fma.model;

/** An error Perkville answers with. */
public class PKVErrorCode {
    private final String message;

    public PKVErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
