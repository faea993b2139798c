/*
 * Marker events posted after a successful loan application or repayment.
 */
package com.britevik.ysdaiba.event;

public class LoanEvent {
    public static class applyed {
    }

    public static class paymennted {
    }
}
