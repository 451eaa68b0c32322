package com.ba.gig2.ProgressDialog;

import android.app.ProgressDialog;
import android.content.Context;

public class CreateDialog {

    /**
     * Builds a spinning progress dialog in the given theme (the English or Arabic one). It is not
     * shown here: callers show it when their request starts and dismiss it in the callbacks.
     */
    public static ProgressDialog showProgressDialog(Context context, int themeResId) {
        ProgressDialog dialog = new ProgressDialog(context, themeResId);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
