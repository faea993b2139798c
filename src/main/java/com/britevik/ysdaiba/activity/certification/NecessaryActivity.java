/*
 * Loan apply screen. Once views are bound it fetches the certification status and rebroadcasts it
 * as a reload event. The apply button requests a loan for the first option's amount; on success it
 * posts applyed and closes.
 */
package com.britevik.ysdaiba.activity.certification;

import android.app.Activity;
import android.content.Context;

import com.britevik.ysdaiba.R;
import com.britevik.ysdaiba.api.APIManager;
import com.britevik.ysdaiba.event.*;
import com.britevik.ysdaiba.model.*;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.*;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@EActivity(R.layout.activity_necessary)
public class NecessaryActivity extends Activity {
    @Extra
    Serializable optionalModels;

    @AfterViews
    void initView() {
        // A failed fetch is dropped silently, so subscribers keep whatever status they had before.
        new APIManager().cert_CertStatus(this, new APIManager.APIManagerInterface.common_object() {
            public void Success(Context context, Object model) {
                EventBus.getDefault().post(new CertificationEvent.reloadEvent((AuthenModel) model));
            }

            public void Failure(Context context, JSONObject response) {
            }
        });
    }

    @Click
    void btn_apply() {
        // optionalModels must be a non-empty List<LoanTermModel>; the unchecked cast and get(0)
        // throw otherwise.
        new APIManager().loan_applyLoan(this, ((List<LoanTermModel>) optionalModels).get(0).getMoney(), new APIManager.resultBlock(this, new LoanEvent.applyed()));
    }
}
