/*
 * Tests enabling fingerprint login from the home screen's checkbox and then signing in with it.
 * The sensor state is set on Robolectric's FingerprintManager shadow by the sensor helper. Each
 * case clicks the box and idles the main looper so the scan prompt is up. It then makes the shadow
 * report success or failure, or cancels the prompt, and checks the box, the saved session flag, a
 * toast or a started intent. Because sensor configures the same shadow on every call, a test can
 * change the hardware and the enrolled fingers between clicks.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.ba.gig.Constants.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Fingerprint login: enabled with the drawer's box on the home screen, then used on the login
 * screen, the sensor driven by Robolectric's fingerprint shadow.
 */
public class FingerprintTest extends AppTestCase {

    /**
     * Civil ID of the single-policy member that every test logs in as.
     */
    private static final String ALI = "285050512345";

    @Test
    public void enabledInTheDrawerItSignsInFromTheLoginScreen() throws Exception {
        ShadowFingerprintManager sensor = sensor(true, 1);
        Userprofile home = login(ALI, "Secret3!");
        CheckBox box = home.findViewById(R.id.cb_fingureprint);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scan is answered only after the looper idles, once the screen is listening; success
        // turns the box on and saves the flag.
        sensor.authenticationSucceeds();
        assertTrue(box.isChecked());
        assertTrue(new SessionManager(home).getIsEnableFingurePrint());

        // layout_8 is the drawer's log-out row; the login screen still shows the fingerprint icon
        // because the saved flag survives log-out.
        home.findViewById(R.id.layout_8).performClick();
        Activity loginScreen = next(home);
        View fingerprint = loginScreen.findViewById(R.id.img_fingre_print);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
        fingerprint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sensor.authenticationSucceeds();
        Userprofile again = (Userprofile) next(loginScreen);
        // Two /token requests, one for the password login and one for the fingerprint login, show
        // that the fingerprint path signs in through the same token endpoint and as the same
        // member.
        assertEquals(2, Collections.frequency(server.requests, "/token"));
        assertEquals(ALI, server.tokens.get(new SessionManager(again).getToken()));
        assertTrue(new SessionManager(again).getIsLogin());
    }

    @Test
    public void aFailedScanTellsSoAndLeavesItOff() throws Exception {
        ShadowFingerprintManager sensor = sensor(true, 1);
        Userprofile home = login(ALI, "Secret3!");
        CheckBox box = home.findViewById(R.id.cb_fingureprint);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sensor.authenticationFails();
        assertEquals(home.getString(R.string.cannot_recognize_your_finger_print_please_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
        assertFalse(new SessionManager(home).getIsEnableFingurePrint());
    }

    /** Cancel, no enrolled finger (→ security settings), no sensor (→ its message): the box goes off each time. */
    @Test
    public void withoutAScanItStaysOff() throws Exception {
        sensor(true, 1);
        Userprofile home = login(ALI, "Secret3!");
        CheckBox box = home.findViewById(R.id.cb_fingureprint);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());

        // With hardware but no enrolled finger, the click opens security settings instead of a
        // prompt.
        sensor(true, 0);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(box.isChecked());
        assertFalse(new SessionManager(home).getIsEnableFingurePrint());

        // With no hardware, the click only shows the unsupported-device toast.
        sensor(false, 0);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.device_doesnot_support_fingerprint_authentication), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
        assertFalse(new SessionManager(home).getIsEnableFingurePrint());
    }

    private static ShadowFingerprintManager sensor(boolean hardware, int fingers) {
        // The shadow is extracted from the application's own FingerprintManager, so the app's
        // lookups see the hardware and finger settings set here.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(hardware);
        sensor.setDefaultFingerprints(fingers);
        return sensor;
    }
}
