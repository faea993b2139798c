/*
 * Shows one empty-state view for a list: hidden when count is positive, otherwise showing a
 * no-data or load-failed text whose tap runs retry.
 */
package com.britevik.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class BlankViewDisplay {
    public static void setBlank(int count, Context context, boolean success, View blankLayout, View.OnClickListener retry) {
        blankLayout.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        ((TextView) blankLayout).setText(success ? "暂无数据" : "加载失败，点击重试");
        blankLayout.setOnClickListener(retry);
    }
}
