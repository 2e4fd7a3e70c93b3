package com.weldaza.fma.model;

import java.util.List;

/** Perkville's answer to an invitation request: success, or failure with its errors. */
public class PKVAddClientResponse {
    private final boolean success;
    private final boolean failure;
    private final List<PKVErrorCode> errors;

    public PKVAddClientResponse(boolean success, boolean failure, List<PKVErrorCode> errors) {
        this.success = success;
        this.failure = failure;
        this.errors = errors;
    }

    public boolean isSuccess() { return success; }
    public boolean isFailure() { return failure; }
    public List<PKVErrorCode> getErrors() { return errors; }
}
