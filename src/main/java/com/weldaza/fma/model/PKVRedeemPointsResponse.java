package com.weldaza.fma.model;

import java.util.List;

/** Perkville's answer to redeeming points for a perk: success, or the errors that refused it. */
public class PKVRedeemPointsResponse {
    private boolean success;
    private List<PKVErrorCode> errors;

    public boolean isSuccess() { return success; }
    public List<PKVErrorCode> getErrors() { return errors; }
}
