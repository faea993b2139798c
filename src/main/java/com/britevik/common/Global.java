/*
 * Gates user actions on login and identity. AlertLogin offers a dialog whose positive button
 * starts the generated login screen. checkTrueName passes only when TrueName is exactly 1;
 * otherwise it shows a toast and returns false.
 */
package com.britevik.common;

import android.app.AlertDialog;
import android.content.*;
import android.widget.Toast;

import com.britevik.ysdaiba.activity.Login.LoginActivity_;
import com.britevik.ysdaiba.model.AuthenModel;

public class Global {
    public static void AlertLogin(final Context context) {
        new AlertDialog.Builder(context).setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity_.intent(context).start();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public static boolean checkTrueName(Context context, AuthenModel authenModel) {
        // A null model counts as unverified and gets the toast too.
        if (authenModel != null && authenModel.getTrueName() == 1)
            return true;
        Toast.makeText(context, "请先完成实名认证", Toast.LENGTH_SHORT).show();
        return false;
    }
}
