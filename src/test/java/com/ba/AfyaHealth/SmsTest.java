/*
 * Drives the home screen's SMS checkbox for one logged-in member against the stub server's members
 * record, checking the confirm dialog's text, what reaches the server and the session, and when
 * the box is put back. The first test sets the record to off before login so the box starts
 * unchecked; the other two expect it checked, as the server data gives it. Each test waits on the
 * session flag or the box, because the server reply is handled asynchronously.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.ba.gig.Constants.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * SMS on claim registration: the drawer's box, SmsApplicable's confirm dialog (its "No" is the
 * positive button, as written) and /api/Search/SmsApplicable on stubs/server.
 */
public class SmsTest extends AppTestCase {

    private static final String ALI = "285050512345";

    @Test
    public void turningItOnIsStoredAndReportedAtTheNextLogin() throws Exception {
        JsonObject ali = server.find("members", "civilId", ALI);
        // Changing the record before login means the home screen reads the off state from the
        // login reply.
        ali.addProperty("smsApplicable", false);
        Userprofile home = login(ALI, "Secret3!");
        CheckBox box = home.findViewById(R.id.cb_enable_sms);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());

        box.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.sms_enable_msg), shadowOf(confirm).getMessage().toString());
        // BUTTON_NEGATIVE confirms here, because the dialog's positive button carries "No"; this
        // click is what sends the request.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SessionManager session = new SessionManager(home);
        // The session flag turns true only once the server reply is handled, so the server record
        // is checked after this wait.
        waitFor(session::getIsSmsClaimRegisterApplicable);
        assertTrue(ali.get("smsApplicable").getAsBoolean());
        assertTrue(box.isChecked());

        // The drawer row clicked here leads back to the login screen, where the same member signs
        // in again.
        home.findViewById(R.id.layout_8).performClick();
        Activity loginScreen = next(home);
        // Clearing the stored flag before sign-in means a checked box on the new home screen must
        // come from the login reply, not from the session.
        session.setIsSmsClaimRegisterApplicable(false);
        signIn(loginScreen, ALI, "Secret3!");
        Userprofile again = (Userprofile) next(loginScreen);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_enable_sms)).isChecked());
    }

    @Test
    public void decliningTheDialogPutsTheBoxBack() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        CheckBox box = home.findViewById(R.id.cb_enable_sms);
        assertTrue(box.isChecked());
        box.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.sms_disable_msg), shadowOf(confirm).getMessage().toString());
        assertEquals(home.getString(R.string.NO), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's queued callbacks; no wait on the server is needed, since declining
        // should send nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box.isChecked());
        assertFalse(server.requests.contains("/api/Search/SmsApplicable"));
        assertTrue(server.find("members", "civilId", ALI).get("smsApplicable").getAsBoolean());
    }

    @Test
    public void aRefusalPutsTheBoxBackAndTellsWhy() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        // Turning smsVisible off after login makes the next SmsApplicable call a refusal, whose
        // text the last assertion checks.
        server.find("members", "civilId", ALI).addProperty("smsVisible", false);
        CheckBox box = home.findViewById(R.id.cb_enable_sms);
        box.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click unchecked the box; it is expected to come back checked once the refusal
        // arrives.
        waitFor(box::isChecked);
        assertTrue(new SessionManager(home).getIsSmsClaimRegisterApplicable());
        assertTrue(server.find("members", "civilId", ALI).get("smsApplicable").getAsBoolean());
        assertEquals("SMS on claim registration is not offered for your policy.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
