/*
 * A BaseMindBodyResponse holding active session times; the list starts out empty.
 */
package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.List;

public class GetActiveSessionTimesResponse extends BaseMindBodyResponse {
    private List<Time> times = new ArrayList<>();

    public List<Time> getTimes() { return times; }
}
