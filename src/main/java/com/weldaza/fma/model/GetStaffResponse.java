package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a response's staff members in a list that starts empty rather than null.
 */
public class GetStaffResponse extends BaseMindBodyResponse {
    private List<Staff> staffMembers = new ArrayList<>();

    public List<Staff> getStaffMembers() { return staffMembers; }
}
