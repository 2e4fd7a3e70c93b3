package com.weldaza.fma.model;

/** An error Perkville answers with: its message, and its kind where the app treats it apart. */
public class PKVErrorCode {
    private final String message;
    private PKVErrorCodes codeType;

    public PKVErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
    public PKVErrorCodes getCodeType() { return codeType; }

    public enum PKVErrorCodes {
        PKVNotEnoughPointsError
    }
}
