/*
 * Overlays an indeterminate large spinner on an activity's root view and toggles it. The
 * constructor adds a full-size, centred RelativeLayout holding the bar to the root and then hides
 * it.
 */
package com.ba.AfyaHealth;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressBArHandler {

    private Context mContext;

    private ProgressBar mProgressBar;

    ViewGroup layout;

    public ProgressBArHandler(Context context) {
        mContext = context;

        // The cast needs the context to be an Activity, and any other Context throws
        // ClassCastException.
        layout = (ViewGroup) ((Activity)mContext).findViewById(android.R.id.content)
                .getRootView();

        mProgressBar = new ProgressBar(mContext,null,android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = new RelativeLayout(mContext);

        rl.setGravity(Gravity.CENTER);
        rl.addView(mProgressBar);

        layout.addView(rl, params);

        hide();
    }

    /**
     * show and hide always change the bar's visibility and the root's enabled state together.
     */
    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
        layout.setEnabled(false);
    }

    public void hide() {
        mProgressBar.setVisibility(View.INVISIBLE);
        layout.setEnabled(true);
    }
}
