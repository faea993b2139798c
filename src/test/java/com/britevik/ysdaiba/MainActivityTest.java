/*
 * Robolectric end-to-end tests that drive the real screens against a local Python API server,
 * started before each test and killed after it. Helpers log in through LoginActivity_, open
 * MainActivity and poll with waitFor, which drains the main looper so the requests' posted
 * callbacks run. The phone used to log in selects what the server answers. Tests then check texts,
 * dialogs, toasts and which activities were started.
 */
package com.britevik.ysdaiba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.britevik.ysdaiba.activity.Login.LoginActivity_;
import com.britevik.ysdaiba.activity.certification.NecessaryActivity_;
import com.britevik.ysdaiba.activity.loan.RepaymentActivity_;

import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Process server;
    Activity home;

    @Before
    public void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/api_server.py").start();
        // Blocks until the server writes its first output byte or exits, so no request is sent
        // earlier.
        server.getInputStream().read();
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 300 times every 30 ms, about 9 seconds. Sleeping lets worker threads finish,
        // and idle() runs what they posted to the main looper.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    CharSequence text(int id) {
        return ((TextView) view(id)).getText();
    }

    Activity start(Class<? extends Activity> type, Intent intent) {
        // setup() runs create, start, resume and visible, so bound views and @AfterViews code are
        // in place.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    Activity login(String phone) {
        Activity login = start(LoginActivity_.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    void home(String phone) throws Exception {
        // A null phone skips login, so home loads with whatever token prefs hold already, none in
        // a fresh test.
        if (phone != null)
            waitFor(login(phone)::isFinishing);
        home = start(MainActivity.class, null);
        waitFor(() -> ((ListView) view(R.id.JE_listView)).getCount() == 3 || view(R.id.refresh_status).isShown());
    }

    Intent started(String activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes one recorded intent, so successive calls check starts in the order
        // they happened.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.toString().contains(activity));
        return intent;
    }

    void tap(int item) {
        ((ListView) view(R.id.JE_listView)).performItemClick(null, item, item);
    }

    @Test
    public void loggedOutHome() throws Exception {
        home(null);
        assertEquals("宜速贷吧", text(R.id.mToolbarTitleTV));
        view(R.id.iv_message).performClick();
        started("LoginActivity_");
        view(R.id.iv_wh).performClick();
        // The help icon's intent is replayed in a real WebActivity_ to check the URL built from
        // the policy code.
        android.webkit.WebView page = (android.webkit.WebView) shadowOf(start(WebActivity_.class, started("WebActivity_"))).getContentView();
        assertEquals("http://localhost:8089/page/JieKuanGongLv", shadowOf(page).getLastLoadedUrl());
        tap(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started("LoginActivity_");
    }

    @Test
    public void failedMenuRetriesOnTapAndPull() throws Exception {
        // With the server down, the menu request fails and the blank view must show the retry
        // text.
        stopServer();
        home = start(MainActivity.class, null);
        waitFor(() -> text(R.id.blankLayout).equals("加载失败，点击重试"));
        startServer();
        view(R.id.blankLayout).performClick();
        waitFor(() -> !view(R.id.blankLayout).isShown());
        // A 500-pixel downward drag at the top passes the stub layout's 100-pixel threshold and
        // triggers a refresh, which is expected to show a loading dialog.
        view(R.id.refresh).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view(R.id.refresh).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginThenLoanStatusPanelsAndButton() throws Exception {
        home(null);
        // Logging in while home is open is expected to update its status panel without reopening
        // it.
        login("102");
        waitFor(() -> ("" + text(R.id.tv_status) + text(R.id.btn_status)).equals("审核中请耐心等候"));
        // Phones 103 and 104 each open a status dialog whose QQ button starts something; both
        // intents are checked in order below.
        for (String phone : new String[]{"103", "104"}) {
            home(phone);
            view(R.id.btn_status).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.qqBN).performClick();
        }
        assertEquals("http://localhost:8089/page/QQ", started("WebActivity_").getStringExtra("url"));
        // An empty name matches any intent, so this takes whichever start came next.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", started("").getDataString());
        home("105");
        assertEquals("还款待还款现在就还", "" + text(R.id.mToolbarTitleTV) + text(R.id.tv_status) + text(R.id.btn_status));
        view(R.id.btn_status).performClick();
        Activity repayment = start(RepaymentActivity_.class, started("RepaymentActivity_"));
        repayment.findViewById(R.id.btn_repay).performClick();
        waitFor(() -> repayment.isFinishing() && view(R.id.JE_listView).isShown());
    }

    @Test
    public void productTapChecksCertificationThenApplies() throws Exception {
        // Phone 101 lacks name verification, so a product tap stops at the toast from
        // Global.checkTrueName.
        home("101");
        tap(0);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        home("100");
        // Waits for the message icon to switch to its red-dot image, showing member info has
        // loaded.
        waitFor(() -> shadowOf(((ImageView) view(R.id.iv_message)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_red);
        view(R.id.iv_message).performClick();
        started("MessageActivity_");
        tap(2);
        assertEquals("芝麻信用,运营商", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Re-taps row 0 on each poll until a start is queued; peek leaves that intent for
        // started() to consume.
        waitFor(() -> {
            tap(0);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Activity apply = start(NecessaryActivity_.class, started("NecessaryActivity_"));
        apply.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> apply.isFinishing() && text(R.id.tv_status).equals("审核中"));
    }
}
