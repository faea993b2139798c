// Stand-in for the DialogUI library (no jar served): a framework alert dialog.
package com.dou361.dialogui;

import android.app.*;

import com.dou361.dialogui.listener.DialogUIListener;

public class DialogUIUtils {
    public static Dialog showAlert(Activity activity, CharSequence title, CharSequence msg, DialogUIListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
    }
}
