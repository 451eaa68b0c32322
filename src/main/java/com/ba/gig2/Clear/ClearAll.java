package com.ba.gig2.Clear;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ClearAll {

    /**
     * Empties every EditText below root once a form has been sent. Spinners and radio groups keep
     * their state.
     */
    public static void clearForm(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            } else if (view instanceof ViewGroup) {
                clearForm((ViewGroup) view);
            }
        }
    }
}
