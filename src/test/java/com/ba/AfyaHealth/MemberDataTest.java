/*
 * Drives the member screens end to end under Robolectric against the shared stub `server`. Each
 * test logs in or plants a saved session, taps a home-screen row to reach a screen, and waits for
 * the asynchronous replies to fill the views. It then checks both the views and the records the
 * stub holds. Several tests change the stub mid-test, replacing a route or editing a stored
 * member, to force refusals and error pages after the screen has loaded. The helpers at the bottom
 * cover the repeated steps: opening a row's screen, waiting for the address spinners or the single
 * e-card row, filling the password form, and reading the latest alert's message.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.gig.Constants.Pojo.GetAreas;
import com.ba.gig.Constants.Pojo.GetRegions;
import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Personal info and address, change password, the insurance card and the medical e-card,
 * through the app's screens against stubs/server.
 */
public class MemberDataTest extends AppTestCase {

    /**
     * Civil ID of the member most tests log in as, with password Secret3!. It is also the key for
     * `server.find` lookups and is expected on the barcode and the cards.
     */
    private static final String ALI = "285050512345";

    @Test
    public void personalInfoShowsTheProfileAndSavesTheEditedAddress() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        home.findViewById(R.id.linear_layoutbtn_1).performClick();
        PersonalInfo info = (PersonalInfo) next(home);
        // The region and area spinners fill from separate replies. Asserting the text fields
        // before both saved selections appear would race those replies.
        waitForAddress(info, "Hawalli", "Salmiya");
        assertEquals("Ali Hassan", text(info, R.id.textView_person_name));
        assertEquals("100890", text(info, R.id.textView_policy_no_fromws));
        assertEquals("7001", text(info, R.id.textView_member_no_fromws));
        assertEquals(ALI, text(info, R.id.textView_civil_id));
        assertEquals("Kuwait Petroleum Staff", text(info, R.id.textView_name_fromws));
        assertEquals("01/06/2024 - 31/05/2031", text(info, R.id.textView_date_fromws));
        assertEquals("55500005", text(info, R.id.textView_mobile_fromws));
        assertEquals(info.getString(R.string.label_status_active), text(info, R.id.status));
        assertEquals("1", text(info, R.id.textView_block_fromws));

        // The same view toggles. The first tap unlocks the address fields and relabels the view,
        // and the next tap validates the fields and submits them.
        View update = info.findViewById(R.id.textView_update);
        update.performClick();
        assertEquals(info.getString(R.string.adddress_field_are_editable_now), dialogMessage());
        assertEquals(info.getString(R.string.update_address), text(info, R.id.textView_update));
        info.findViewById(R.id.textView_block_fromws).performClick();
        ((TextView) info.findViewById(R.id.textView_block_fromws)).setText("12");
        ((TextView) info.findViewById(R.id.textView_flat_fromws)).setText("");
        // An empty flat field must be refused with the fill-all-fields message while the other
        // fields are filled.
        update.performClick();
        assertEquals(info.getString(R.string.please_fill_all_filed), dialogMessage());
        ((TextView) info.findViewById(R.id.textView_flat_fromws)).setText("9");
        ((Spinner) info.findViewById(R.id.spinner_govt)).setSelection(2);
        waitForAddress(info, "Farwaniya", "Khaitan");
        update.performClick();
        // The success text is compared as a literal and polled, because it appears only after the
        // update reply arrives.
        waitFor(() -> "Your address has been updated.".equals(dialogMessage()));
        assertEquals(info.getString(R.string.edit_address), text(info, R.id.textView_update));
        // The stub's stored record must now hold the area id of the newly chosen area, not the old
        // one.
        JsonObject address = server.find("members", "civilId", ALI).getAsJsonObject("address");
        assertEquals("301", address.get("areaId").getAsString());

        // Reopening reloads the profile from the server, so the block, flat and spinners prove the
        // edit was stored and not just left in the old screen's views.
        info.findViewById(R.id.layout_1).performClick();
        PersonalInfo reopened = (PersonalInfo) next(info);
        waitForAddress(reopened, "Farwaniya", "Khaitan");
        assertEquals("12", text(reopened, R.id.textView_block_fromws));
        assertEquals("9", text(reopened, R.id.textView_flat_fromws));
    }

    @Test
    public void theAddressIsEditableOnlyWhenTheServerAllowsIt() throws Exception {
        // Mary may not update her address: the screen offers no edit button
        PersonalInfo info = open(login("290020212345", "Secret2!"), R.id.layout_1);
        waitForAddress(info, "Capital", "Sharq");
        assertEquals(View.GONE, info.findViewById(R.id.textView_update).getVisibility());
        assertFalse(info.findViewById(R.id.spinner_govt).isEnabled());
        // Row layout_8 leaves for the login screen, where Ali is signed in below.
        Activity loginScreen = open(info, R.id.layout_8);

        // Ali was allowed at login, but the permission was withdrawn since: the server refuses
        signIn(loginScreen, ALI, "Secret3!");
        info = open(next(loginScreen), R.id.layout_1);
        waitForAddress(info, "Hawalli", "Salmiya");
        // Revoked only after the screen loaded, so the edit button is still offered. Only the
        // server's refusal can stop the update.
        server.find("members", "civilId", ALI).addProperty("addressUpdateAllowed", false);
        info.findViewById(R.id.textView_update).performClick();
        ((TextView) info.findViewById(R.id.textView_block_fromws)).setText("12");
        info.findViewById(R.id.textView_update).performClick();
        waitFor(() -> dialogMessage().startsWith("Your address cannot be updated online"));
        // The stored block is still 1, so the refused request changed nothing.
        assertEquals("1", server.find("members", "civilId", ALI).getAsJsonObject("address").get("block").getAsString());
    }

    @Test
    public void anErrorPageOrARefusedProfileClosesTheProgressDialog() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        // One HTML 500 reply is reused for each failing route below.
        StubServer.Reply page = new StubServer.Reply(500, "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
        PersonalInfo info = open(home, R.id.linear_layoutbtn_1);
        waitForAddress(info, "Hawalli", "Salmiya");
        server.route("/api/Members/UpdateProfileAddress", request -> page);
        // First tap unlocks the fields and the second submits them unchanged to the error route.
        info.findViewById(R.id.textView_update).performClick();
        info.findViewById(R.id.textView_update).performClick();
        // Requiring both the logged request and the closed dialog shows that the dialog closed
        // after the failed call, not before it was sent.
        waitFor(() -> server.requests.contains("/api/Members/UpdateProfileAddress") && !info.myDialog.isShowing());

        // With the region list failing, a fresh screen must still close its own progress dialog.
        server.route("/api/Search/Regions", request -> page);
        PersonalInfo noRegions = open(home, R.id.linear_layoutbtn_1);
        waitFor(() -> !noRegions.myDialog.isShowing());

        // Ali's membership was withdrawn since he logged in: the profile is refused with a message
        server.list("memberships").remove(server.find("memberships", "civilId", ALI));
        PersonalInfo refused = open(home, R.id.linear_layoutbtn_1);
        waitFor(() -> dialogMessage().startsWith("No membership of yours") && !refused.myDialog.isShowing());
        // Same check with the profile call itself returning the error page.
        server.route("/api/Members/GetProfile", request -> page);
        PersonalInfo noProfile = open(home, R.id.linear_layoutbtn_1);
        waitFor(() -> !noProfile.myDialog.isShowing());
    }

    @Test
    public void aPolicyThatEndedSinceLoginShowsInactive() throws Exception {
        // Sara logged in while her policy was in force; the app reuses the saved session
        Userprofile home = savedSession("280060612345", "100111", "8001");
        PersonalInfo info = open(home, R.id.layout_1);
        // The date field fills asynchronously, so the test waits for text before comparing.
        waitFor(() -> text(info, R.id.textView_date_fromws).length() > 0);
        assertEquals("01/01/2019 - 31/12/2021", text(info, R.id.textView_date_fromws));
        // The session says logged in, but the policy's end date has passed, so the status must
        // read inactive.
        assertEquals(info.getString(R.string.status_User_INACTIVE), text(info, R.id.status));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        ResetPassword reset = open(home, R.id.layout_7);
        reset.findViewById(R.id.btn_info).performClick();
        // The info dialog's OK button must dismiss it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        submitPassword(reset, "NewPass1", "NewPass1");
        // Polled because the session's password is written only after the change request succeeds.
        waitFor(() -> "NewPass1".equals(new SessionManager(reset).getPassword()));
        assertEquals("NewPass1", server.find("members", "civilId", ALI).get("password").getAsString());

        Activity loginScreen = open(reset, R.id.layout_8);
        // Leaving through layout_8 must clear the stored login flag.
        assertFalse(new SessionManager(reset).getIsLogin());
        signIn(loginScreen, ALI, "Secret3!");
        // The old password is refused with the server's message, and the new one then signs in to
        // the home screen.
        waitFor(() -> "The civil ID or password is incorrect.".equals(dialogMessage()));
        signIn(loginScreen, ALI, "NewPass1");
        assertTrue(next(loginScreen) instanceof Userprofile);
    }

    @Test
    public void aChangeTheServerRefusesKeepsTheSavedPassword() throws Exception {
        ResetPassword reset = open(login(ALI, "Secret3!"), R.id.layout_7);
        String saved = new SessionManager(reset).getPassword();
        // The change-password route now answers with a refusal envelope carrying code CD-04 and
        // its messages.
        server.route("/api/Members/ChangePassword", request -> StubServer.envelope("CD-04",
                "Your password was not changed.", "لم يتم تغيير كلمة المرور.", null));
        submitPassword(reset, "NewPass1", "NewPass1");
        waitFor(() -> "Your password was not changed.".equals(dialogMessage()));
        // A refused change must leave the session's stored password as it was.
        assertEquals(saved, new SessionManager(reset).getPassword());
    }

    @Test
    public void eachPasswordRuleHasItsMessage() throws Exception {
        // Built directly with no login, since every case here must fail on the device.
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // Each row holds a new password, its confirmation, and the name of the string resource
        // expected as the error. Every row breaks one rule. For example, "Abc1"/"Abc2" passes the
        // content checks, so only the mismatch message can appear.
        String[][] cases = {
                {"Ab1", "Ab1", "passwordMinLength"}, {"abc1", "abc1", "uppercase"}, {"ABC1", "ABC1", "lowercase"},
                {"Abcd", "Abcd", "onenumber"}, {"Abc1!", "Abc1!", "specialCharacter"}, {"Abc1", "Abc2", "Password_not_match"}};
        for (String[] c : cases) {
            submitPassword(reset, c[0], c[1]);
            // The resource is looked up by name. An unknown name gives 0, and the `getString` call
            // then throws instead of passing.
            int message = reset.getResources().getIdentifier(c[2], "string", reset.getPackageName());
            // The first argument is the failure message, so a failing case reports the rule it was
            // testing.
            assertEquals(c[2], reset.getString(message), String.valueOf(((TextInputLayout) reset.findViewById(R.id.til_new_password)).getError()));
        }
        // The confirmation is checked on its own: "abc1" lacks an uppercase letter, so the error
        // lands on the confirm field, not the new one.
        submitPassword(reset, "Abc1", "abc1");
        assertEquals(reset.getString(R.string.uppercase), String.valueOf(((TextInputLayout) reset.findViewById(R.id.til_confirm_pass)).getError()));
        // None of the invalid forms above may reach the server.
        assertFalse(server.requests.contains("/api/Members/ChangePassword"));
    }

    @Test
    public void insuranceCardShowsTheMemberAndTheBarcode() throws Exception {
        E_insuranceCard card = open(login(ALI, "Secret3!"), R.id.layout_6);
        waitFor(() -> text(card, R.id.textView_bar_code).length() > 0);
        // The civil ID is shown between asterisks in the barcode text.
        assertEquals("*" + ALI + "*", text(card, R.id.textView_bar_code));
        Typeface barcodeFont = ((TextView) card.findViewById(R.id.textView_bar_code)).getTypeface();
        // A barcode needs a font of its own, so the default or a missing typeface fails.
        assertTrue(barcodeFont != null && barcodeFont != Typeface.DEFAULT);
        // The card fields end with two spaces and then the value, so only the ending is compared.
        assertTrue(text(card, R.id.textview_e_Cardcivil_id).endsWith("  " + ALI));
        assertTrue(text(card, R.id.textView_ecard_member_no_fromws).endsWith("  7001"));
        assertTrue(text(card, R.id.textView_ecard_date_fromws).endsWith("  01/06/2024"));
        assertEquals("  علي حسن", text(card, R.id.textView_e_card_person_name));
    }

    @Test
    public void eCardShowsTheMembersCardAndFlipsOnTap() throws Exception {
        E_CardsActivity cards = open(login(ALI, "Secret3!"), R.id.layout_e_card);
        // `waitForCard` returns the single rendered card row.
        View card = waitForCard(cards);
        // EQUATE design: civil id first, the name on the back
        assertEquals("Civil ID", text(card, R.id.lbl_0));
        assertEquals(": " + ALI, text(card, R.id.value_0));
        assertEquals(": Kuwait Petroleum Staff", text(card, R.id.value_2));
        assertEquals("Ali Hassan", text(card, R.id.value_11));
        assertEquals(View.VISIBLE, card.findViewById(R.id.cardFront).getVisibility());

        card.findViewById(R.id.cardFront).performClick();
        // `cardBack` may not exist until the flip happens, so it is null-checked before `isShown`.
        waitFor(() -> cards.findViewById(R.id.cardBack) != null && cards.findViewById(R.id.cardBack).isShown());
        assertFalse(cards.findViewById(R.id.cardFront).isShown());
        cards.findViewById(R.id.cardBack).performClick();
        waitFor(() -> cards.findViewById(R.id.cardFront).isShown());
    }

    @Test
    public void insuranceCardAndECardCloseTheirProgressOnAnEmptyReplyOrAnErrorPage() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        // A 200 reply with an empty body must still close the progress dialog.
        server.route("/api/Members/GetProfile", request -> new StubServer.Reply(200, new byte[0], "application/json"));
        E_insuranceCard card = open(home, R.id.layout_6);
        waitForProgressToClose();
        // With no profile parsed, the barcode stays empty.
        assertEquals("", text(card, R.id.textView_bar_code));

        server.route("/api/Members/GetMemberCard", request -> new StubServer.Reply(500,
                "<html><body>Server error</body></html>".getBytes(StandardCharsets.UTF_8), "text/html"));
        E_CardsActivity cards = open(card, R.id.layout_e_card);
        waitForProgressToClose();
        // The error page leaves the card list with no rows.
        assertEquals(0, ((RecyclerView) cards.findViewById(R.id.eCardRecycler)).getChildCount());
    }

    @Test
    public void familyMembersCardsTakeTheirPolicysDesign() throws Exception {
        // John, principal on the AFYA policy 100234 and on the KNPC policy 100567
        savedSession("289010112345", "100234", "5001");
        // Mary's card on policy 100234 has an empty first label, her name as the first value, and
        // label 1 hidden, unlike the layout for Ali's policy.
        View afya = waitForCard(eCard("290020212345", "100234", "5002"));
        assertEquals("", text(afya, R.id.lbl_0));
        assertEquals("Mary Smith", text(afya, R.id.value_0));
        assertEquals(": 5002", text(afya, R.id.value_4));
        assertEquals(View.GONE, afya.findViewById(R.id.lbl_1).getVisibility());

        // John's card on policy 100567 puts the civil ID label first and his name in value_10.
        View knpc = waitForCard(eCard("289010112345", "100567", "6001"));
        assertEquals("Civil ID", text(knpc, R.id.lbl_0));
        assertEquals(": 6001", text(knpc, R.id.value_1));
        assertEquals("John Smith", text(knpc, R.id.value_10));

        // His son has no card yet: Close leaves the screen
        E_CardsActivity none = eCard("312030312345", "100234", "5003");
        waitFor(() -> "No e-card has been issued for this member yet.".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so that the button's effect shows before `isFinishing`
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.isFinishing());

        // Ali is not of his family
        eCard(ALI, "100890", "7001");
        // John's session may not view Ali's card, and the refusal text is matched by its prefix.
        waitFor(() -> dialogMessage().startsWith("No membership of yours"));
    }

    /** The session an earlier login left; SplashScreen opens the home screen with it. */
    private Userprofile savedSession(String civilId, String policyNo, String memberNo) throws Exception {
        // Written to the application's session store before any screen starts, so the splash
        // screen finds a logged-in member.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setName(civilId);
        // A token from the stub server, so later requests from this session are accepted.
        session.setToken(server.issueToken(civilId));
        session.setPolicyNumber(policyNo);
        session.setMemberNumber(memberNo);
        session.setIsMoreThanOneActivePolicy(false);
        session.setIsLogin(true);
        // The cast holds only because the login flag set above makes `loginScreen()` land on the
        // home screen.
        return (Userprofile) loginScreen();
    }

    /** E_CardsActivity as a family row opens it, for the logged-in member's token. */
    private E_CardsActivity eCard(String civilId, String policyNo, String memberNo) {
        // The extras carry the member whose card is shown. The token still comes from whichever
        // session is stored, John's in the family test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), E_CardsActivity.class)
                .putExtra("CivilId", civilId).putExtra("PolicyNo", policyNo).putExtra("MemberNo", memberNo);
        return Robolectric.buildActivity(E_CardsActivity.class, intent).setup().get();
    }

    /** Taps a drawer row and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        // The unchecked cast defers a wrong screen type to a ClassCastException at the caller's
        // assignment.
        return (T) next(from);
    }

    private static void waitForAddress(PersonalInfo info, String region, String area) throws InterruptedException {
        Spinner regions = info.findViewById(R.id.spinner_govt);
        Spinner areas = info.findViewById(R.id.spinner_area);
        // The null checks come first because the casts below would fail while the adapters are
        // still empty.
        waitFor(() -> regions.getSelectedItem() != null && areas.getSelectedItem() != null
                && region.equals(((GetRegions.DataRegions) regions.getSelectedItem()).getRegionName())
                && area.equals(((GetAreas.DataArea) areas.getSelectedItem()).getRegionAreaName()));
    }

    private static View waitForCard(E_CardsActivity cards) throws InterruptedException {
        RecyclerView recycler = cards.findViewById(R.id.eCardRecycler);
        // Waits for exactly one card. Zero or several rows keep polling until `waitFor` gives up.
        waitFor(() -> recycler.getChildCount() == 1);
        return recycler.getChildAt(0);
    }

    private static void submitPassword(ResetPassword reset, String password, String confirm) {
        ((EditText) reset.findViewById(R.id.editText_new_password)).setText(password);
        ((EditText) reset.findViewById(R.id.editText_confirm_pass)).setText(confirm);
        reset.findViewById(R.id.button_submit_reset_password).performClick();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives an empty string when no alert exists yet, so `equals` and `startsWith` checks
        // inside `waitFor` keep polling instead of throwing.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
