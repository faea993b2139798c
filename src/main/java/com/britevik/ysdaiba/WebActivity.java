/*
 * Shows one web page in a full-screen WebView. The page comes from an explicit url extra or, when
 * that is absent, from a server page named by a policy code.
 */
package com.britevik.ysdaiba;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.androidannotations.annotations.*;

@EActivity
public class WebActivity extends Activity {
    public enum PagePolicyCode {
        JieKuanGongLv, QQ
    }

    @Extra
    String url;
    @Extra
    PagePolicyCode pagePolicyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // With no url and code QQ this loads api_host + "page/QQ", since an enum prints as its
        // name.
        webView.loadUrl(url != null ? url : getString(R.string.api_host) + "page/" + pagePolicyCode);
    }
}
