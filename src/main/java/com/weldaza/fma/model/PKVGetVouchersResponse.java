package com.weldaza.fma.model;

import java.util.List;

/** Perkville's answer for a member's vouchers ("expanded": the vouchers themselves). */
public class PKVGetVouchersResponse {
    private boolean success;
    private List<PKVVoucher> expanded;

    public boolean isSuccess() { return success; }
    public List<PKVVoucher> getExpanded() { return expanded; }
}
