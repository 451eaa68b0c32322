/*
 * Stand-in for the fingerprint dialog library (not served by any registry here). See stubs/README.md.
 */
package com.kevalpatel2106.fingerprintdialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerprintUtils {

    /** Opens the system security settings, where a fingerprint can be enrolled. */
    public static void openSecuritySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
