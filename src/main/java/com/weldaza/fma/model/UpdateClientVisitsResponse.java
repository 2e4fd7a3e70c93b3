package com.weldaza.fma.model;

import java.util.List;

/** The answer to a visit update (a check-in): whether it went through, and the visits as the server now has them. */
public class UpdateClientVisitsResponse {
    private final boolean success;
    private final List<Visit> visits;

    public UpdateClientVisitsResponse(boolean success, List<Visit> visits) {
        this.success = success;
        this.visits = visits;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Visit> getVisits() {
        return visits;
    }
}
