/*
 * Static helpers that build and at once show an AlertDialog with one Close button, then give its
 * message text a font loaded from the app assets. The three dialog variants differ only in what
 * Close does: it dismisses, it also finishes the calling Activity, or it restarts at MainActivity
 * in a fresh task and finishes the caller. Two more helpers replace the window's soft-input mode
 * to show or hide the keyboard.
 */
package com.ba.gig2.Show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.ba.AfyaHealth.MainActivity;
import com.ba.gigHealth.R;

public class ShowMessage {

    //region DIALOG
    public static AlertDialog Show_dialog(final  String info, final Context context) {
        // The plain variant: Close only dismisses. It is the only variant that hands the dialog
        // back, so the caller can dismiss it later.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(info)
                .setPositiveButton(context.getString(R.string.Close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .create();
        if (dialog!=null)
        {
            if (dialog.isShowing()){
                dialog.dismiss();
            }else {
                dialog.show();
            }
        }

        // The message view is looked up only after show(), because the dialog's content is set up
        // when it is shown. Before show the view may not be found, and the calls below would fail.
        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        // createFromAsset throws if the font file is missing from the assets folder. The typeface
        // is read again on every call.
        Typeface face = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        messageText.setGravity(Gravity.AXIS_PULL_BEFORE);
        messageText.setTypeface(face);
        return dialog;
    }

    /**
     * Close also finishes the Activity that opened the dialog, so context must be an Activity or
     * the cast in the click handler fails. Dismissing with back or a tap outside
     * (setCancelable(true)) does not finish it.
     */
    public static void showDialogWithCancel(String s, final Context context) {

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(s)
                .setPositiveButton(context.getString(R.string.Close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                ((Activity)context).finish();
                            }
                        })
                .create();
        if (dialog.isShowing()){
            dialog.dismiss();
        }else {
            dialog.show();
        }

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        Typeface face = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        messageText.setGravity(Gravity.AXIS_PULL_BEFORE);
        messageText.setTypeface(face);

    }

    /**
     * Close sends the user to MainActivity and then finishes the caller. As with
     * showDialogWithCancel, context must be an Activity, and cancelling by back or outside tap
     * skips the redirect.
     */
    public static void showDialogForFirstPasswordWithCancel(String s, final  Context context) {

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(s)
                .setPositiveButton(context.getString(R.string.Close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Intent intent = new Intent(context,
                                        MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts MainActivity as the
                                // root of a cleared task, so back does not return to screens
                                // opened before it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                ((Activity)context).startActivity(intent);
                                ((Activity)context).finish();
                            }
                        })
                .create();
        if (dialog.isShowing()){
            dialog.dismiss();
        }else {
            dialog.show();
        }

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        dialog.setCancelable(true);
        Typeface face = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        messageText.setGravity(Gravity.AXIS_PULL_BEFORE);
        messageText.setTypeface(face);

    }
    //endregion


    //region keyboard
    public static void showkeyboard(Activity activity) {
        // STATE_VISIBLE asks for the keyboard when the window takes focus, and ADJUST_NOTHING
        // stops the layout from resizing or panning around it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    public static void hidekeyboard(Activity activity) {
        // This sets the whole mode, so the ADJUST_NOTHING flag set by showkeyboard is dropped
        // here.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    //endregion
}
