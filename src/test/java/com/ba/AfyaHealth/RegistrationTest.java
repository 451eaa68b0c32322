/*
 * Walks the registration screens against the stub server. A member registers with civil ID and
 * mobile, confirms with the code the server keeps under "otps" by civil ID, sets a first password
 * and signs in. Other tests cover refused input, wrong codes, a mobile mismatch, the resend limit,
 * password rules, failing replies and forgotten passwords. Screens are reached by clicking links
 * and taking the started screen with next. Each click idles the main looper; outcomes that need a
 * server reply are awaited with waitFor on the latest showing dialog, and server.requests,
 * server.data and server.list show what reached the server.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ba.AfyaHealth.registration.ConfirmRegister;
import com.ba.AfyaHealth.registration.FirstPasswordChange;
import com.ba.AfyaHealth.registration.ForgotPassword;
import com.ba.AfyaHealth.registration.Register;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Register, confirm with the SMS code (resend, help centre), the first password and the
 * forgotten password, from the login screen's links against stubs/server; the code the server
 * "sends" is read from its data ("otps").
 */
public class RegistrationTest extends AppTestCase {

    /**
     * A 12-digit civil ID for which registration with mobile 55500007 succeeds and shows a member
     * name, so the stub data must hold it as insured, unregistered and with that mobile; the
     * length and mismatch tests below are built around these values.
     */
    private static final String OMAR = "291070712345";

    @Test
    public void registerConfirmSetFirstPasswordAndLogIn() throws Exception {
        ConfirmRegister confirm = codeSentTo(OMAR, "55500007");
        assertEquals("Omar Khalid", ((TextView) confirm.findViewById(R.id.textView_name)).getText().toString());
        // The code is read from the server's otps data rather than fixed, so the test follows
        // whatever code the stub issued.
        type(confirm, R.id.editText_password, server.data.getAsJsonObject("otps").get(OMAR).getAsString());
        click(confirm, R.id.button_Confirm_password);
        FirstPasswordChange first = (FirstPasswordChange) next(confirm);
        // The confirmation message is still the latest showing dialog once FirstPasswordChange has
        // started.
        assertEquals("Your mobile number is confirmed. Please set your password.", dialogMessage());
        type(first, R.id.editText_new_password, "Omar2025!");
        type(first, R.id.editText_confirm_pass, "Omar2025!");
        click(first, R.id.button_submit_reset_password);
        waitFor(() -> "Your password has been changed. Please sign in with it.".equals(dialogMessage()));
        // A completed password change removes the civil ID's entry from otps, so the code cannot
        // be used again.
        assertFalse(server.data.getAsJsonObject("otps").has(OMAR));
        // Accepting the dialog starts the login screen; idling runs that click's work before the
        // started intent is inspected.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the login screen starts a new task, so Back cannot return to the registration screens
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags and comparing against both requires each flag to be set; for
        // example an intent with only NEW_TASK leaves NEW_TASK after the mask, which fails the
        // equality.
        assertEquals(newTask, shadowOf(first).peekNextStartedActivity().getFlags() & newTask);
        Activity loginScreen = next(first);
        assertEquals(MainActivity.class, loginScreen.getClass());
        // Signing in with the newly set password must lead to Userprofile, so the password really
        // reached the server.
        signIn(loginScreen, OMAR, "Omar2025!");
        assertEquals(Userprofile.class, next(loginScreen).getClass());
    }

    @Test
    public void aCodeReplyWithoutDataStillOpensTheCodeScreen() throws Exception {
        Register register = (Register) open(loginScreen(), R.id.textView_register);
        // Both reply codes carry null data; each pass re-routes the stub, refills the form and
        // still expects ConfirmRegister showing the typed civil ID.
        for (String code : new String[] {"CD-03", "CD-08"}) {
            server.route("/api/Register/RegisterNewUser", request -> StubServer.envelope(code,
                    "A code was sent to your mobile. Please enter it to confirm.", "تم إرسال رمز إلى هاتفك.", null));
            type(register, R.id.editText_civil_id, OMAR);
            type(register, R.id.editText_mobile_number, "55500007");
            click(register, R.id.button_Register);
            ConfirmRegister confirm = (ConfirmRegister) next(register);
            assertEquals(OMAR, ((TextView) confirm.findViewById(R.id.textView_civil_id)).getText().toString());
        }
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        ConfirmRegister confirm = codeSentTo(OMAR, "55500007");
        // A two-digit code is refused on the screen itself, before any request: RegisterComplete
        // is never called.
        type(confirm, R.id.editText_password, "12");
        click(confirm, R.id.button_Confirm_password);
        assertFalse(server.requests.contains("/api/Register/RegisterComplete"));
        StringBuilder wrong = new StringBuilder();
        // Adding one to each digit modulo ten gives a code of the same length that differs in
        // every position, for example 0937 becomes 1048, so the server and not the length check
        // must refuse it.
        for (char digit : server.data.getAsJsonObject("otps").get(OMAR).getAsString().toCharArray()) {
            wrong.append((digit - '0' + 1) % 10);
        }
        type(confirm, R.id.editText_password, wrong.toString());
        click(confirm, R.id.button_Confirm_password);
        waitFor(() -> "The code is not correct.".equals(dialogMessage()));
        // A refused code starts no screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void mobileMismatchShowsHintThenReportsToCrmAndOffersCall() throws Exception {
        Register register = (Register) open(loginScreen(), R.id.textView_register);
        type(register, R.id.editText_civil_id, OMAR);
        // One digit pair differs from the mobile on record, 55500007.
        type(register, R.id.editText_mobile_number, "55500099");
        click(register, R.id.button_Register);
        waitFor(() -> "The mobile number does not match the one we have.".equals(dialogMessage()));
        // The hint is the hint string followed by four X's and the last four digits of the stored
        // mobile: 55500007 gives XXXX0007.
        assertEquals(register.getString(R.string.hint) + "XXXX0007", ((TextView) register.findViewById(R.id.tv_mobile_hint)).getText().toString());
        // The first mismatch only shows the hint; no CRM report is filed yet.
        assertEquals(0, server.list("crmReports").size());
        // Pressing Register again with the same mismatch files one CRM report with the typed civil
        // ID and mobile and shows a dialog offering the help number.
        click(register, R.id.button_Register);
        waitFor(() -> dialogMessage() != null && dialogMessage().contains("1800100"));
        JsonObject report = server.list("crmReports").get(0).getAsJsonObject();
        assertEquals(OMAR, report.get("civilId").getAsString());
        assertEquals("55500099", report.get("mob").getAsString());
        assertCallOffered(register, "tel:1800100");
    }

    @Test
    public void resendOnceThenHelpCentreOffer() throws Exception {
        ConfirmRegister confirm = codeSentTo(OMAR, "55500007");
        Button resend = confirm.findViewById(R.id.btn_Resend_OTP);
        // Resend starts disabled and becomes enabled only after two minutes of main-looper time.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(resend.isEnabled());
        resend.performClick();
        waitFor(() -> "A new code was sent to your mobile.".equals(dialogMessage()));
        // Each successful resend disables the button again until the next two minutes pass.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The second resend sends nothing: ResendOtp is recorded once, and the help-centre dialog
        // shows instead, offering its number.
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getString(R.string.gig_help_center), dialogMessage());
        assertEquals(1, server.requests.stream().filter("/api/Register/ResendOtp"::equals).count());
        assertCallOffered(confirm, "tel:5550100");
    }

    @Test
    public void firstPasswordRulesShowTheirMessages() throws Exception {
        // The screen is built directly with the CivilID and Password extras it reads, skipping
        // registration.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstPasswordChange.class)
                .putExtra("CivilID", OMAR).putExtra("Password", "1234");
        FirstPasswordChange first = Robolectric.buildActivity(FirstPasswordChange.class, intent).setup().get();
        TextInputLayout newPassword = first.findViewById(R.id.til_new_password);
        TextInputLayout confirmPassword = first.findViewById(R.id.til_confirm_pass);
        // Each row holds the new password, the confirmation, the field expected to show the error,
        // and the expected message. Ab1 is too short; Abcd 12 fails only the symbol rule, so a
        // space does not count as a symbol; a confirmation lacking an uppercase letter puts the
        // error on the confirm field; a well-formed but different confirmation gives the mismatch
        // message on the new-password field.
        Object[][] cases = {
                {"Ab1", "Ab1", newPassword, R.string.passwordMinLength},
                {"abcd1!", "abcd1!", newPassword, R.string.uppercase},
                {"ABCD1!", "ABCD1!", newPassword, R.string.lowercase},
                {"Abcd!!", "Abcd!!", newPassword, R.string.onenumber},
                {"Abcd 12", "Abcd 12", newPassword, R.string.onesymbols},
                {"Abcd1!", "abcd1!", confirmPassword, R.string.uppercase},
                {"Abcd1!", "Abcd2!", newPassword, R.string.Password_not_match},
        };
        for (Object[] rule : cases) {
            type(first, R.id.editText_new_password, (String) rule[0]);
            type(first, R.id.editText_confirm_pass, (String) rule[1]);
            click(first, R.id.button_submit_reset_password);
            // String.valueOf turns a missing error into "null", so a rule that did not fire shows
            // up as a text mismatch instead of a NullPointerException.
            assertEquals(first.getString((Integer) rule[3]), String.valueOf(((TextInputLayout) rule[2]).getError()));
        }
        // No rule case may reach the token request.
        assertFalse(server.requests.contains("/token"));
    }

    @Test
    public void firstPasswordSaysSoWhenTheTokenRequestFailsWithoutAReadableBody() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstPasswordChange.class)
                .putExtra("CivilID", OMAR).putExtra("Password", "1234");
        FirstPasswordChange first = Robolectric.buildActivity(FirstPasswordChange.class, intent).setup().get();
        // Both an HTML 500 page and an empty 503 body must show the connection-issue dialog, and
        // ChangePassword is never requested after the failed token call.
        for (StubServer.Reply reply : new StubServer.Reply[] {errorPage(), new StubServer.Reply(503, new byte[0], "text/plain")}) {
            // The lambda captures this iteration's reply, which is effectively final inside the
            // loop.
            server.route("/token", request -> reply);
            type(first, R.id.editText_new_password, "Omar2025!");
            type(first, R.id.editText_confirm_pass, "Omar2025!");
            click(first, R.id.button_submit_reset_password);
            waitFor(() -> first.getString(R.string.internet_connected_issue).equals(dialogMessage()));
        }
        assertFalse(server.requests.contains("/api/Members/ChangePassword"));
    }

    @Test
    public void forgotPasswordClosesItsSpinnerOnAnErrorPage() throws Exception {
        server.route("/api/Register/ForgotPassword", request -> errorPage());
        ForgotPassword forgot = (ForgotPassword) open(loginScreen(), R.id.textView_forgot_password);
        type(forgot, R.id.editText_civil_id_forgot_pass, "285050512345");
        click(forgot, R.id.button_submit);
        // The progress dialog is captured right after the click, so the wait checks that this very
        // dialog closes after the error page.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertTrue(server.requests.contains("/api/Register/ForgotPassword"));
    }

    @Test
    public void forgotPasswordSendsATemporaryPassword() throws Exception {
        ForgotPassword forgot = (ForgotPassword) open(loginScreen(), R.id.textView_forgot_password);
        type(forgot, R.id.editText_civil_id_forgot_pass, "285050512345");
        click(forgot, R.id.button_submit);
        waitFor(() -> "A temporary password was sent to your mobile.".equals(dialogMessage()));
        // The stub records the temporary password and the mobile it went to; signing in with that
        // password proves it was set for the account.
        JsonObject sms = server.list("passwordResets").get(0).getAsJsonObject();
        assertEquals("55500005", sms.get("mobile").getAsString());
        login("285050512345", sms.get("password").getAsString());
    }

    @Test
    public void forgotPasswordChecksTheCivilId() throws Exception {
        ForgotPassword forgot = (ForgotPassword) open(loginScreen(), R.id.textView_forgot_password);
        // An 11-digit civil ID is refused on the screen; the 12-digit unknown one below reaches
        // the server and is refused there, and neither records a password reset.
        type(forgot, R.id.editText_civil_id_forgot_pass, "28505051234");
        click(forgot, R.id.button_submit);
        assertEquals(forgot.getString(R.string.invalidCivilId), dialogMessage());
        type(forgot, R.id.editText_civil_id_forgot_pass, "299999999999");
        click(forgot, R.id.button_submit);
        waitFor(() -> "No registered member has this civil ID.".equals(dialogMessage()));
        assertEquals(0, server.list("passwordResets").size());
    }

    @Test
    public void registerChecksLengthsAndRefusesUninsuredAndRegistered() throws Exception {
        Register register = (Register) open(loginScreen(), R.id.textView_register);
        // Both length checks run before any request: an 11-digit civil ID first, then a 7-digit
        // mobile; RegisterNewUser is requested only for the later cases.
        type(register, R.id.editText_civil_id, "29107071234");
        type(register, R.id.editText_mobile_number, "55500007");
        click(register, R.id.button_Register);
        assertEquals(register.getString(R.string.invalidCivilId), dialogMessage());
        type(register, R.id.editText_civil_id, OMAR);
        type(register, R.id.editText_mobile_number, "5550007");
        click(register, R.id.button_Register);
        assertEquals(register.getString(R.string.invalidPhoneNumber), dialogMessage());
        assertFalse(server.requests.contains("/api/Register/RegisterNewUser"));
        // Uninsured and already-registered civil IDs pass the length checks and are refused by the
        // server, and no screen starts.
        type(register, R.id.editText_civil_id, "299999999999");
        type(register, R.id.editText_mobile_number, "55500007");
        click(register, R.id.button_Register);
        waitFor(() -> "This civil ID is not insured with us.".equals(dialogMessage()));
        type(register, R.id.editText_civil_id, "289010112345");
        type(register, R.id.editText_mobile_number, "55500001");
        click(register, R.id.button_Register);
        waitFor(() -> "This civil ID is already registered. Please sign in.".equals(dialogMessage()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    /** From the login screen's Register link to ConfirmRegister, once the server has issued a code. */
    private ConfirmRegister codeSentTo(String civilId, String mobile) throws Exception {
        Register register = (Register) open(loginScreen(), R.id.textView_register);
        type(register, R.id.editText_civil_id, civilId);
        type(register, R.id.editText_mobile_number, mobile);
        click(register, R.id.button_Register);
        ConfirmRegister confirm = (ConfirmRegister) next(register);
        // The issued code must have as many characters as the pin_length integer resource.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.pin_length),
                server.data.getAsJsonObject("otps").get(civilId).getAsString().length());
        return confirm;
    }

    private static StubServer.Reply errorPage() {
        // A 500 reply whose body is HTML, so the screen gets a reply that is not JSON.
        return new StubServer.Reply(500, "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
    }

    /** The dialog offers Call; with CALL_PHONE granted, Call dials the number. */
    private static void assertCallOffered(Activity screen, String number) {
        // CALL_PHONE is granted before the negative button, which serves as Call here, is pressed;
        // with the permission the screen starts an ACTION_CALL intent for the tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    private static Activity open(Activity from, int link) throws Exception {
        // click already idles the looper, so the started screen is available to next.
        click(from, link);
        return next(from);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // Idling runs the work the click posted, so dialogs and started activities are visible at
        // once; work that waits on a server reply still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog showing last, or null when none shows. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that was dismissed counts as none, so waitFor conditions only match a dialog
        // that is still showing.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }
}
