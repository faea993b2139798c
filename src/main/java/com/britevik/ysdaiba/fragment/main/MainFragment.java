/*
 * Drives the app's home tab, which shows one of two screens: a pull-to-refresh list of loan
 * products (when no login token is stored or the server reports no order) or a status panel for
 * the user's current loan. initMainView builds the list adapter and both refresh listeners, then
 * calls initStatus, which every refresh and EventBus event also calls. When logged in, initStatus
 * fires applyStatus and checkStatus in parallel; applyStatus fills the shared fields loanStatus,
 * loanid and kfQQ and then calls showView, and checkStatus fills authenModel. The item click and
 * btn_status handlers read those fields later, so their behaviour depends on which requests have
 * already returned.
 */
package com.britevik.ysdaiba.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.ysdaiba.R;
import com.britevik.ysdaiba.WebActivity;
import com.britevik.ysdaiba.WebActivity_;
import com.britevik.ysdaiba.activity.Login.LoginActivity_;
import com.britevik.ysdaiba.activity.certification.NecessaryActivity_;
import com.britevik.ysdaiba.activity.loan.RepaymentActivity_;
import com.britevik.ysdaiba.activity.person.MessageActivity_;
import com.britevik.ysdaiba.adapter.HomeMenuAdapter;
import com.britevik.ysdaiba.api.APIManager;
import com.britevik.ysdaiba.cEnum.LoanStatus;
import com.britevik.ysdaiba.customview.NoScrollListView;
import com.britevik.ysdaiba.event.CertificationEvent;
import com.britevik.ysdaiba.event.LoanEvent;
import com.britevik.ysdaiba.event.UserEvent;
import com.britevik.ysdaiba.fragment.common.BaseLazyFragment;
import com.britevik.ysdaiba.model.AuthenModel;
import com.britevik.ysdaiba.model.LoanTermModel;
import com.britevik.ysdaiba.model.UserModel;
import com.britevik.ysdaiba.utils.MatchUtil;
import com.britevik.ysdaiba.utils.PrefsUtil;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseLazyFragment {

    /**
     * The adapter is built over this exact list, so it is refilled in place with clear and addAll
     * rather than replaced; a new list object would not be seen by the adapter.
     */
    private List<LoanTermModel> menuModels = new ArrayList<LoanTermModel>();
    /**
     * Holds at most the one tapped product, because the click handler clears it before adding; it
     * is handed to NecessaryActivity_ as a Serializable.
     */
    private List<LoanTermModel> optionalModels = new ArrayList<LoanTermModel>();

    @ViewById
    NoScrollListView JE_listView;
    HomeMenuAdapter menuAdapter;
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    TwinklingRefreshLayout refresh_status;
    @ViewById
    View blankLayout;
    @ViewById
    ImageView img_shenhe;
    @ViewById
    TextView tv_status, tv_remark;
    @ViewById
    Button btn_status;
    @ViewById
    RelativeLayout rtl_jk;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    ImageView iv_message;
    private UserModel userModel;
    /**
     * Set to -1 before each status request, and overwritten only when the response has result 1;
     * showView and btn_status compare it against LoanStatus values.
     */
    int loanStatus;
    /**
     * Stays null until checkStatus succeeds or a CertificationEvent.reloadEvent arrives;
     * Global.checkTrueName receives it before the certification screen can open.
     */
    AuthenModel authenModel;
    /**
     * Read from the "QQ" field of the status response; btn_status treats null, an empty string or
     * the literal text "null" as not loaded.
     */
    String kfQQ;
    /**
     * The ApplyID of the current application, which is passed to the repayment screen.
     */
    int loanid;

    LoanTermModel placeholderModel;

    @AfterViews
    void initMainView() {
        mToolbarTitleTV.setText("宜速贷吧");
        // Built with status 2, which the item click handler treats as "login required".
        placeholderModel = new LoanTermModel();
        placeholderModel.setUseYHQ(0);
        placeholderModel.setMoney(1000);
        placeholderModel.setImgBgUrl("");
        placeholderModel.setStatus(2);
        placeholderModel.setDesc("请先登录");
        menuAdapter = new HomeMenuAdapter(getContext(), menuModels, R.layout.item_home_menu);
        JE_listView.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        // A pull on either layout reruns the whole login and status check, not just the list load.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initStatus();
            }

        });
        initRefresh(refresh_status, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initStatus();
            }

        });
        JE_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes menuModels directly, so the list must be the one the
                // adapter is currently drawing.
                LoanTermModel model = menuModels.get(i);
                // Status 2 or a missing token both show the login prompt, whatever the product.
                if (model.getStatus() == 2 || PrefsUtil.getString(getContext(), "token") == null)
                    Global.AlertLogin(getContext());
                else {
                    if (optionalModels.size() > 0)
                        optionalModels.clear();
                    optionalModels.add(model);
                    // Status 0 opens the certification flow only after the real-name check passes;
                    // otherwise the handler returns without navigating.
                    if (model.getStatus() == 0) {
                        if (!Global.checkTrueName(getContext(), authenModel))
                            return;
                        NecessaryActivity_.intent(getContext()).optionalModels((Serializable) optionalModels).start();
                    }
                    // Status 1 only shows an alert whose message is the model's getCertIDS value,
                    // with empty button handlers; other status values do nothing.
                    if (model.getStatus() == 1) {
                        DialogUIUtils.showAlert(getActivity(), "提示", model.getCertIDS(), new DialogUIListener() {
                            @Override
                            public void onPositive() {

                            }

                            @Override
                            public void onNegative() {

                            }
                        }).show();
                    }


                }
            }
        });

         // Runs last so the adapter and refresh listeners exist before any response arrives.
         initStatus();
    }

    /**
     * With no token the plain icon is shown without a request; otherwise member info is fetched,
     * and a user status other than 0 switches to the red icon, while a failure falls back to the
     * plain one.
     */
    void getPerInfo() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            iv_message.setImageResource(R.mipmap.icon_news);
        } else {
            new APIManager().member_MemberInfo(getContext(), new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Success(Context context, Object model) {
                    userModel = (UserModel) model;
                    if (userModel != null) {
                        if (userModel.getStatus() == 0)
                            iv_message.setImageResource(R.mipmap.icon_news);
                        else
                            iv_message.setImageResource(R.mipmap.icon_news_red);
                    }
                }

                @Override
                public void Failure(Context context, JSONObject response) {
                    iv_message.setImageResource(R.mipmap.icon_news);
                }
            });
        }
    }

    @Click
    void iv_message() {
        // Without a token the login screen opens with request code 100 instead of the message
        // list.
        if (PrefsUtil.getString(getContext(), "token") == null)
            LoginActivity_.intent(getContext()).startForResult(100);
        else
            MessageActivity_.intent(this).start();
    }

    @Click
    void iv_wh() {
        WebActivity_.intent(getContext()).pagePolicyCode(WebActivity.PagePolicyCode.JieKuanGongLv).start();
    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Passed to BlankViewDisplay so the blank view's retry reloads only the product list.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            obtainHomeMenuData();
        }
    };


    /**
     * getPerInfo runs on both paths so the message icon tracks login state. Logged out, the list
     * is shown and loaded; logged in, the screen is chosen later by showView once applyStatus
     * returns.
     */
    void initStatus() {
        getPerInfo();
        if (PrefsUtil.getString(getContext(), "token") == null) {
            obtainHomeMenuData();
            refresh.setVisibility(View.VISIBLE);
            refresh_status.setVisibility(View.GONE);
            rtl_jk.setVisibility(View.GONE);
            JE_listView.setVisibility(View.VISIBLE);
        } else {
            // Resetting first means a failed or unparsable status response cannot reuse the
            // previous order's status.
            loanStatus = -1;
            applyStatus();
            checkStatus();
        }
    }

    /**
     * Each callback hides the loading view and finishes both refresh layouts. A successful but
     * null list leaves the old items in place, and BlankViewDisplay then decides from the item
     * count and the success flag whether to show the empty or error view with the retry listener.
     */
    void obtainHomeMenuData() {
        showBlackLoading();
        new APIManager().load_getLoanInfo(getContext(), new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                hideProgressDialog();
                refresh.finishRefreshing();
                refresh_status.finishRefreshing();
                if (list != null) {
                    if (menuModels.size() > 0)
                        menuModels.clear();
                    menuModels.addAll(list);
                    menuAdapter.notifyDataSetChanged();
                }
                BlankViewDisplay.setBlank(menuModels.size(), getContext(), true, blankLayout, onClickRetry);
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                refresh.finishRefreshing();
                refresh_status.finishRefreshing();
                BlankViewDisplay.setBlank(menuModels.size(), getContext(), false, blankLayout, onClickRetry);
            }
        });
    }

    /**
     * Picks the screen from loanStatus. NoOrder shows and reloads the product list; Repayment
     * shows the panel with an enabled pay button; Applying and Advanceing share the panel and
     * differ in icon, texts and button. For example, Applying gives icon_shenhe and the grey
     * background, while Advanceing gives icon_shenhefinshed and the normal one. If loanStatus
     * equals none of these, no branch runs and the views keep their last state.
     */
    void showView() {
        if (loanStatus == LoanStatus.NoOrder.getVal()) {
            refresh_status.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            JE_listView.setVisibility(View.VISIBLE);
            rtl_jk.setVisibility(View.GONE);
            mToolbarTitleTV.setText("宜速贷吧");
            obtainHomeMenuData();
        } else if (loanStatus == LoanStatus.Repayment.getVal()) {
            mToolbarTitleTV.setText("还款");
            refresh_status.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            JE_listView.setVisibility(View.GONE);
            rtl_jk.setVisibility(View.VISIBLE);
            img_shenhe.setImageResource(R.mipmap.huankuan);
            tv_status.setText("待还款");
            tv_remark.setText("资金已成功转到您的账号中，请注意查询。按时还款");
            btn_status.setVisibility(View.VISIBLE);
            btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_bg));
            btn_status.setText("现在就还");

        } else if (loanStatus == LoanStatus.Applying.getVal() || loanStatus == LoanStatus.Advanceing.getVal()) {
            mToolbarTitleTV.setText("借款详情");
            refresh_status.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
            JE_listView.setVisibility(View.GONE);
            rtl_jk.setVisibility(View.VISIBLE);
            img_shenhe.setImageResource(loanStatus == LoanStatus.Applying.getVal() ? R.mipmap.icon_shenhe : R.mipmap.icon_shenhefinshed);
            tv_status.setText(loanStatus == LoanStatus.Applying.getVal() ? "审核中" : "恭喜您审核成功");
            tv_remark.setText(loanStatus == LoanStatus.Applying.getVal() ? "稍后告诉您审核结果" : "您的申请已通过，请点击联系您的专属客服，了解放款事宜");
            btn_status.setVisibility(View.VISIBLE);
            if (loanStatus == LoanStatus.Advanceing.getVal()) {
                btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_bg));
                btn_status.setText("联系客服");

            } else {
                btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_grapy_bg));
                btn_status.setText("请耐心等候");
            }
        }
    }

    /**
     * Advanceing opens the contact dialog only when kfQQ was loaded, otherwise a toast asks for a
     * refresh; Repayment opens the repayment screen with loanid; Applying does nothing on tap.
     */
    @Click
    void btn_status() {
        if (loanStatus == LoanStatus.Advanceing.getVal()) {
            if (kfQQ != null && !kfQQ.isEmpty() && !kfQQ.equals("null"))
                setDialog();
            else
                showButtomToast("获取客服QQ失败，请刷新尝试重新获取。");
        }
        if (loanStatus == LoanStatus.Repayment.getVal()) {
            RepaymentActivity_.intent(this).loanid(loanid).start();
        }
    }

    /**
     * show() is called before the window content is replaced, because AlertDialog installs its own
     * layout when first shown and would cover a layout set earlier; the buttons can only be looked
     * up after that.
     */
    void setDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.contact_service);
        alertDialog.setCanceledOnTouchOutside(false);
        Button cancel = window.findViewById(R.id.cancelBN);
        Button qqBn = window.findViewById(R.id.qqBN);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Log.e("咨询客服", "" + kfQQ);
        qqBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When MatchUtil.isQQ accepts kfQQ it is used as the uin in the mqqwpa chat URI
                // and the dialog closes; otherwise kfQQ is opened as a URL in WebActivity and the
                // dialog stays open behind it.
                if (MatchUtil.isQQ(kfQQ)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + kfQQ)));
                    alertDialog.dismiss();
                } else
                    WebActivity_.intent(getContext()).url(kfQQ).pagePolicyCode(WebActivity.PagePolicyCode.QQ).start();
            }
        });
    }

    /**
     * On result 1 the "data" string is parsed as JSON and Status and ApplyID are read as strings
     * and converted; for example Status "3" and ApplyID "25" give loanStatus 3 and loanid 25. The
     * finally block makes showView run even after a JSONException, using whatever fields were set
     * before the error.
     */
    void applyStatus() {
        new APIManager().loan_applyLoanStatus(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                try {
                    if (response.getInt("result") == 1) {
                        String data = response.getString("data");
                        loanStatus = Integer.valueOf(new JSONObject(data).getString("Status"));
                        loanid = Integer.valueOf(new JSONObject(data).getString("ApplyID"));
                        kfQQ = new JSONObject(data).getString("QQ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    showView();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                showView();
            }
        });
    }

    /**
     * On the logged-in path this is what stops the refresh spinner when showView does not reload
     * the list; authenModel is replaced only on success.
     */
    void checkStatus() {
        new APIManager().cert_CertStatus(getContext(), new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                authenModel = (AuthenModel) model;
                refresh.finishRefreshing();
                refresh_status.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                refresh.finishRefreshing();
                refresh_status.finishRefreshing();
            }
        });
    }

    /**
     * Updates the certification data pushed by another screen, with no new request.
     */
    @Subscribe
    public void onMessage(CertificationEvent.reloadEvent event) {
        authenModel = event.authenModel;
    }

    /**
     * A new application changes the loan status, so the whole screen is re-evaluated.
     */
    @Subscribe
    public void onMessage(LoanEvent.applyed event) {
        initStatus();
    }

    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        initStatus();
    }

    /**
     * After login the token now exists, so initStatus switches to the logged-in path.
     */
    @Subscribe
    public void onMessage(UserEvent.loginEvent event) {
        initStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so events stop reaching
        // the fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
