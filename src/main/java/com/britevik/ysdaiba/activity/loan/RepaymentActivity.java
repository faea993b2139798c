/*
 * Repayment screen for the loan named by the loanid extra, which defaults to 0 when absent.
 * Success posts paymennted and closes the screen; failure shows the server message.
 */
package com.britevik.ysdaiba.activity.loan;

import android.app.Activity;

import com.britevik.ysdaiba.R;
import com.britevik.ysdaiba.api.APIManager;
import com.britevik.ysdaiba.event.LoanEvent;

import org.androidannotations.annotations.*;

@EActivity(R.layout.activity_repayment)
public class RepaymentActivity extends Activity {
    @Extra
    int loanid;

    @Click
    void btn_repay() {
        new APIManager().loan_Repayment(this, loanid, new APIManager.resultBlock(this, new LoanEvent.paymennted()));
    }
}
