/*
 * Client for the server's form-POST API. Every endpoint funnels into request, which sends a
 * URL-encoded body and the saved token header from a new thread. It parses the reply as JSON and
 * calls back on the main thread. baseBlock callers get the raw reply and its result code. The
 * object helper turns a result-1 reply's data field into a Gson model for common_object, and
 * load_getLoanInfo adapts that again to common_list.
 */
package com.britevik.ysdaiba.api;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.widget.Toast;

import com.britevik.common.model.PageInfo;
import com.britevik.ysdaiba.R;
import com.britevik.ysdaiba.model.*;
import com.britevik.ysdaiba.utils.PrefsUtil;
import com.google.gson.Gson;

import java.net.*;
import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class APIManager {

    public interface APIManagerInterface {
        interface baseBlock {
            void Success(Context context, JSONObject response, int result);

            void Failure(Context context, JSONObject response, int result);
        }

        interface common_object {
            void Success(Context context, Object model);

            void Failure(Context context, JSONObject response);
        }

        interface common_list {
            void Success(Context context, List list, PageInfo pageInfo);

            void Failure(Context context, JSONObject response);
        }
    }

    // Result 1 posts the event and closes the activity; else it shows the message.
    public static class resultBlock implements APIManagerInterface.baseBlock {
        private final Activity activity;
        private final Object event;

        public resultBlock(Activity activity, Object event) {
            this.activity = activity;
            this.event = event;
        }

        @Override
        public void Success(Context context, JSONObject response, int result) {
            // Any code other than 1 is a failure, including 0 when the reply has no result field.
            if (result != 1) {
                Failure(context, response, result);
                return;
            }
            EventBus.getDefault().post(event);
            activity.finish();
        }

        @Override
        public void Failure(Context context, JSONObject response, int result) {
            // A null reply means the request failed before a JSON answer arrived; otherwise the
            // server's msg is shown, empty if absent.
            Toast.makeText(context, response == null ? "网络错误" : response.optString("msg"), Toast.LENGTH_SHORT).show();
        }
    }

    public void member_Login(Context context, String phone, String password, APIManagerInterface.baseBlock block) {
        request(context, "Member/Login", block, "phone", phone, "password", password);
    }

    public void member_MemberInfo(Context context, APIManagerInterface.common_object block) {
        object(context, "Member/MemberInfo", UserModel.class, block);
    }

    public void load_getLoanInfo(Context context, final APIManagerInterface.common_list block) {
        object(context, "Load/getLoanInfo", LoanTermModel[].class, new APIManagerInterface.common_object() {
            public void Success(Context context, Object model) {
                // Wraps the parsed array as a fixed-size list, paired with an empty PageInfo.
                block.Success(context, Arrays.asList((LoanTermModel[]) model), new PageInfo());
            }

            public void Failure(Context context, JSONObject response) {
                block.Failure(context, response);
            }
        });
    }

    public void loan_applyLoanStatus(Context context, APIManagerInterface.baseBlock block) {
        request(context, "Loan/applyLoanStatus", block);
    }

    public void cert_CertStatus(Context context, APIManagerInterface.common_object block) {
        object(context, "Cert/CertStatus", AuthenModel.class, block);
    }

    public void loan_applyLoan(Context context, int money, APIManagerInterface.baseBlock block) {
        request(context, "Loan/applyLoan", block, "money", "" + money);
    }

    public void loan_Repayment(Context context, int loanid, APIManagerInterface.baseBlock block) {
        request(context, "Loan/Repayment", block, "loanid", "" + loanid);
    }

    /**
     * Result 1 goes to block.Success as a parsed model; any other result, and any transport
     * failure, goes to block.Failure.
     */
    private void object(Context context, String path, final Class type, final APIManagerInterface.common_object block) {
        request(context, path, new APIManagerInterface.baseBlock() {
            public void Success(Context context, JSONObject response, int result) {
                // For an array type Gson returns the matching array, for example LoanTermModel[]
                // for the menu.
                if (result == 1)
                    block.Success(context, new Gson().fromJson(response.optString("data"), type));
                else
                    block.Failure(context, response);
            }

            public void Failure(Context context, JSONObject response, int result) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * fields must alternate name and value; a trailing name throws inside the try and ends up as
     * Failure.
     */
    private void request(final Context context, String path, final APIManagerInterface.baseBlock block, final String... fields) {
        // The URL and token are read on the calling thread before the worker starts, so a token
        // stored later is not seen by this request.
        final String url = context.getString(R.string.api_host) + path, token = PrefsUtil.getString(context, "token");
        new Thread(new Runnable() {
            public void run() {
                JSONObject response = null;
                try {
                    String form = "";
                    for (int i = 0; i < fields.length; i += 2)
                        form += "&" + fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8");
                    URLConnection connection = new URL(url).openConnection();
                    // Turning on output makes the HTTP connection send a POST with the form as its
                    // body.
                    connection.setDoOutput(true);
                    if (token != null)
                        connection.setRequestProperty("token", token);
                    connection.getOutputStream().write(form.getBytes("UTF-8"));
                    // The \A delimiter makes next() return the whole body as one token. An empty
                    // body, a non-JSON body or an HTTP error status throws, which leaves response
                    // null.
                    response = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject answer = response;
                // Posting to the main looper lets callbacks touch views. A null reply becomes
                // Failure with result 0.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (answer == null)
                            block.Failure(context, null, 0);
                        else
                            block.Success(context, answer, answer.optInt("result"));
                    }
                });
            }
        }).start();
    }
}
