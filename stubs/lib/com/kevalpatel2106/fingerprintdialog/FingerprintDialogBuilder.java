/*
 * Stand-in for the fingerprint dialog library (not served by any registry here), written from the
 * app's callers over Android's own FingerprintManager. See stubs/README.md.
 */
package com.kevalpatel2106.fingerprintdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class FingerprintDialogBuilder {

    private final Context context;
    private String title;
    private String subtitle;
    private String description;
    private String negativeButton;

    public FingerprintDialogBuilder(Context context) {
        this.context = context;
    }

    public FingerprintDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FingerprintDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public FingerprintDialogBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public FingerprintDialogBuilder setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    /**
     * Without fingerprint hardware the callback hears fingerprintAuthenticationNotSupported, with
     * no enrolled finger hasNoFingerprintEnrolled; otherwise the dialog is shown while the sensor
     * listens, and each outcome reaches the matching callback method. Like the sensor's outcomes,
     * the first two are told after show returns (posted to the main thread), so a caller may
     * undo what started the request (e.g. uncheck the box whose listener called show).
     */
    public void show(FragmentManager fragmentManager, final AuthenticationCallback callback) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        Handler mainThread = new Handler(Looper.getMainLooper());
        if (manager == null || !manager.isHardwareDetected()) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.fingerprintAuthenticationNotSupported();
                }
            });
        } else if (!manager.hasEnrolledFingerprints()) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.hasNoFingerprintEnrolled();
                }
            });
        } else {
            FingerprintDialog dialog = new FingerprintDialog();
            dialog.builder = this;
            dialog.manager = manager;
            dialog.callback = callback;
            dialog.show(fragmentManager, FingerprintDialog.class.getName());
        }
    }

    public static class FingerprintDialog extends DialogFragment {

        FingerprintDialogBuilder builder;
        FingerprintManager manager;
        AuthenticationCallback callback;
        private final CancellationSignal cancellationSignal = new CancellationSignal();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    dismissAllowingStateLoss();
                    callback.onAuthenticationSucceeded();
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    dismissAllowingStateLoss();
                    callback.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }
            }, null);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(builder.title)
                    .setMessage(builder.subtitle + "\n\n" + builder.description)
                    .setNegativeButton(builder.negativeButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancellationSignal.cancel();
                            callback.authenticationCanceledByUser();
                        }
                    })
                    .create();
        }

        /** Back or a tap outside: the user gives up, as with the negative button. */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            cancellationSignal.cancel();
            callback.authenticationCanceledByUser();
        }
    }
}
