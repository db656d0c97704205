/*
 * Builds a two-button alert with AlertDialog.Builder and shows it. The negative button calls the
 * listener's cancel, and the positive button calls confirm with others[0]. The shown dialog is
 * kept in a static field so dismiss can close it later. others must have at least one entry and
 * listener must be non-null, because both are used when the buttons are set up or pressed.
 */
package com.example.zhipu.huangsf.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One alert at a time: a title, a message, a cancel button and a confirm button labelled
 * others[0], whose text is passed to confirm.
 */
public class JDialog {
    /**
     * The dialog most recently returned by show. dismiss clears it, so a second dismiss does
     * nothing.
     */
    private static AlertDialog sDialog;

    public static void showAlertView(boolean cancelable, Context context, int theme, String title, String message,
                                     String cancel, final String[] others, final OnAlertViewClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton(others[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm(others[0]);
                    }
                });
        sDialog = builder.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    public interface OnAlertViewClickListener {
        void confirm(String result);

        void cancel();
    }
}
