/*
 * Sorts vouchers by their expiration date text. With year-first, zero-padded dates, text order
 * matches date order. A null date makes the comparison throw.
 */
package com.weldaza.fma.model.enums;

import com.weldaza.fma.model.PKVVoucher;

import java.util.Comparator;

/** Orders in which vouchers are listed. */
public enum PKVVoucherSortOrder {
    EXP_DATE_ASC(Comparator.comparing(PKVVoucher::getExpirationDate));

    private final Comparator<PKVVoucher> comparator;

    PKVVoucherSortOrder(Comparator<PKVVoucher> comparator) {
        this.comparator = comparator;
    }

    public Comparator<PKVVoucher> getComparator() { return comparator; }
}
