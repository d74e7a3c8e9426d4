package com.torridor.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs. The dialog on screen is kept in {@link #dialog} so that a screen being stopped
 * can dismiss it. A dialog given actions shows a second button and closes only through its
 * buttons; a plain message has OK alone.
 */
public class DialogUtils {

    public static AlertDialog dialog;

    /** Set once the declaration form has been accepted in this run of the app. */
    public static boolean isDeclarationShow;

    public static void showDialog(Context context, String message) {
        showDialog(context, message, null, null);
    }

    public static void showDialog(Context context, String message, Runnable onOk) {
        showDialog(context, message, onOk, null);
    }

    public static void showDialog(Context context, String message, Runnable onOk, Runnable onCancel) {
        showDialog(context, message, context.getString(android.R.string.ok),
                onOk == null && onCancel == null ? null : context.getString(android.R.string.cancel), onOk, onCancel);
    }

    public static void showDialog(Context context, String message, String positiveText, String negativeText,
                                  final Runnable onPositive, final Runnable onNegative) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(onPositive == null && onNegative == null)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog = null;
                    if (onNegative != null) {
                        onNegative.run();
                    }
                }
            });
        }
        dialog = builder.show();
    }
}
