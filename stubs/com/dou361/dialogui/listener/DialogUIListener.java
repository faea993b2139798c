// Stand-in for the DialogUI library's listener (no jar served).
package com.dou361.dialogui.listener;

import android.content.DialogInterface;

public abstract class DialogUIListener implements DialogInterface.OnClickListener {
    public abstract void onPositive();

    public abstract void onNegative();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            onPositive();
        else
            onNegative();
    }
}
