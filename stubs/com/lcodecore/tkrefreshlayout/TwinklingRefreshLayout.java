// Stand-in for TwinklingRefreshLayout (no jar served): a pull down at the top refreshes; no load-more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TwinklingRefreshLayout extends ScrollView {
    private RefreshListenerAdapter listener;
    private boolean refreshing;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub; the real layout turns pull-up load-more on or off with it.
     */
    public void setEnableLoadmore(boolean enableLoadmore) {
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            downY = event.getY();
        else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > 100 && !refreshing && !canScrollVertically(-1)) {
            refreshing = true;
            listener.onRefresh(this);
        }
        return super.dispatchTouchEvent(event);
    }
}
