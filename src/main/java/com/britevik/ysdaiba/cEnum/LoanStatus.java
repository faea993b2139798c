/*
 * Loan stages paired with the numeric codes 0 to 3, read through getVal.
 */
package com.britevik.ysdaiba.cEnum;

public enum LoanStatus {
    NoOrder(0), Applying(1), Advanceing(2), Repayment(3);

    private final int val;

    LoanStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
