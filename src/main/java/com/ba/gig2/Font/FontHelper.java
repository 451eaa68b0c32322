package com.ba.gig2.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

    /**
     * Sets the asset font on root and on every TextView below it (buttons and edit texts
     * included). A null root does nothing.
     */
    public static void applyFont(Context context, View root, String assetFontPath) {
        applyFont(root, Typeface.createFromAsset(context.getAssets(), assetFontPath));
    }

    private static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }
}
