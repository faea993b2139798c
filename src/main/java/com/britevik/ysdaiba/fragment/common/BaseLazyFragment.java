/*
 * Base for fragments that declares four first-time and repeat visibility hooks for subclasses. It
 * adds helpers for a pull-to-refresh layout, one reused progress dialog and short toasts.
 */
package com.britevik.ysdaiba.fragment.common;

import android.app.*;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.*;

public abstract class BaseLazyFragment extends Fragment {
    private ProgressDialog progressDialog;

    public abstract void onFirstUserVisible();

    public abstract void onUserVisible();

    public abstract void onFirstUserInvisible();

    public abstract void onUserInvisible();

    protected void initRefresh(TwinklingRefreshLayout refreshLayout, boolean loadMore, RefreshListenerAdapter listener) {
        refreshLayout.setEnableLoadmore(loadMore);
        refreshLayout.setOnRefreshListener(listener);
    }

    protected void showBlackLoading() {
        // Created once and reused, so repeated calls show the same dialog.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
    }

    protected void hideProgressDialog() {
        // Only valid after showBlackLoading has created the dialog.
        progressDialog.dismiss();
    }

    protected void showButtomToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
