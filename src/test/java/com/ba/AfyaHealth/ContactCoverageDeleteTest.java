/*
 * Exercises three drawer screens against the stub server: the contact screen's call dialogs and
 * their phone intents, the coverage list of limits per benefit, and account deletion with its
 * confirmation dialog. Each test signs in or stays on the login screen, clicks a tile or drawer
 * row, takes the screen that opens with next, and then inspects its views. It also checks the
 * intents started through the activity shadow, the stub server's request log and data, and the
 * saved session. Permissions are granted before every test, and one test denies CALL_PHONE to
 * follow the permission-request path instead of the call. Helpers pick a policy for the
 * multi-policy member, flatten a coverage row to text and read the showing alert's message.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Contact us, coverage and delete account, through the app's screens against
 * stubs/server. John Smith (policy 100234) has approved claims against his benefits; Ali Hassan
 * (100890) has no limits.
 */
public class ContactCoverageDeleteTest extends AppTestCase {

    /** The member once allowed what every drawer screen asks for on opening. */
    @Before
    public void grantPermissions() {
        // These grants are set before each test; the drawer test later denies CALL_PHONE to take
        // the request branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void contactUsFromTheLoginScreenDialsTheHotline() throws Exception {
        Activity login = loginScreen();
        ((BottomNavigationView) login.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_contact_us);
        Activity contact = next(login);
        assertTrue(contact instanceof ContactUsActivity);
        // Opened from the login screen, the menu button is GONE; opened from the drawer, as in the
        // next test, it is VISIBLE.
        assertEquals(View.GONE, contact.findViewById(R.id.btn_menu).getVisibility());
        assertEquals("1800100", text(contact, R.id.textView_hotline_number));
        assertEquals("5550100", text(contact, R.id.textView_help_center_number));

        contact.findViewById(R.id.layout_hotline).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1800100", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // In these dialogs the negative button dials and the positive one cancels, so the call is
        // started with BUTTON_NEGATIVE.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dial shows up as the next activity the contact screen started: a direct ACTION_CALL
        // on a tel: URI of the shown number.
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1800100", call.getDataString());
    }

    @Test
    public void contactUsFromTheDrawerCancelDialsNothingAndCallWithoutPermissionAsksForIt() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        home.findViewById(R.id.layout_14).performClick();
        Activity contact = next(home);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.btn_menu).getVisibility());

        contact.findViewById(R.id.layout_help_center).performClick();
        // The positive button cancels, so the dialog closes and no intent is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(contact).getNextStartedActivity());

        contact.findViewById(R.id.layout_help_center).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5550100", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // CALL_PHONE is denied only after the dialog is shown, so pressing call must now ask for
        // the permission instead of dialling.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the permission request is started; the null that follows shows that no call intent
        // came after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contact).getNextStartedActivity().getAction());
        assertNull(shadowOf(contact).getNextStartedActivity());
        // The request uses code 101 and asks for CALL_PHONE first.
        ShadowActivity.PermissionsRequest request = shadowOf(contact).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
    }

    @Test
    public void coverageShowsTheMembersBalancePerBenefit() throws Exception {
        Userprofile home = john();
        home.findViewById(R.id.linear_layoutbtn_6).performClick();
        Activity coverage = next(home);
        assertTrue(coverage instanceof CoverageNetworkActivity);
        ListView list = coverage.findViewById(R.id.listView_coverage);
        waitFor(() -> list.getAdapter() != null);
        // Policy 100234 lists four benefits, each row reading plan, benefit, total, used and
        // remaining. Remaining is total minus used, for example 300.000 - 20.500 = 279.500, and an
        // unused benefit shows 0.000 used.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Outpatient Dental 300.000 20.500 279.500", row(list, 0));
        assertEquals("Outpatient Consultations 1500.000 120.000 1380.000", row(list, 1));
        assertEquals("Outpatient Optical 200.000 0.000 200.000", row(list, 2));
        assertEquals("Inpatient Hospital stay 20000.000 850.000 19150.000", row(list, 3));
    }

    @Test
    public void coverageOfAMemberWithoutLimitsShowsNoRecordAndAForeignPolicyIsRefused() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        home.findViewById(R.id.layout_12).performClick();
        Activity coverage = next(home);
        // A member with no limits gets the no-record layout, and no adapter is ever set on the
        // list.
        waitFor(() -> coverage.findViewById(R.id.layout_no_record_found).getVisibility() == View.VISIBLE);
        assertNull(((ListView) coverage.findViewById(R.id.listView_coverage)).getAdapter());

        // A policy that is not his (as a stale SharingData would send) gets the server's refusal shown.
        SharingData.Policy_Number = "100234";
        // Reopening after changing the shared policy number shows that the coverage request takes
        // its policy from SharingData, and the server's refusal is shown in an alert.
        home.findViewById(R.id.layout_12).performClick();
        next(home);
        waitFor(() -> "This membership is not yours.".equals(shownMessage()));
    }

    @Test
    public void deleteAccountConfirmedLogsOutAndLoggingInAgainIsRefused() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        home.findViewById(R.id.layout_15).performClick();
        Activity delete = next(home);
        delete.findViewById(R.id.btn_delete_account).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(delete.getString(R.string.delete_account_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Here the negative button confirms: it sends DeleteMemberProfile, clears the session and
        // returns to MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity loginScreen = next(delete);
        assertTrue(loginScreen instanceof MainActivity);
        assertFalse(new SessionManager(loginScreen).getIsLogin());
        assertTrue(server.requests.contains("/api/Members/DeleteMemberProfile"));

        // With the member removed from the stub, the same credentials now get the not-registered
        // message and no screen opens.
        signIn(loginScreen, "285050512345", "Secret3!");
        waitFor(() -> "This civil ID is not registered yet. Please register first.".equals(shownMessage()));
        assertNull(shadowOf(loginScreen).getNextStartedActivity());
    }

    @Test
    public void decliningKeepsTheAccount() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        home.findViewById(R.id.layout_15).performClick();
        Activity delete = next(home);
        delete.findViewById(R.id.btn_delete_account).performClick();
        // The positive button declines: the delete screen finishes without starting another
        // screen, no delete request is sent, the session stays logged in and the stored password
        // is untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isFinishing());
        assertNull(shadowOf(delete).getNextStartedActivity());
        assertFalse(server.requests.contains("/api/Members/DeleteMemberProfile"));
        assertTrue(new SessionManager(delete).getIsLogin());
        assertEquals("Secret3!", server.find("members", "civilId", "285050512345").get("password").getAsString());
    }

    /** Logs John in and picks policy 100234 in PolicyDialog, as he would. */
    private Userprofile john() throws Exception {
        Activity loginScreen = loginScreen();
        signIn(loginScreen, "289010112345", "Secret1!");
        Activity policies = next(loginScreen);
        RecyclerView rows = policies.findViewById(R.id.rv_policies_list);
        // This member has two policies, so login opens the policy list; the test waits until both
        // rows are bound before matching.
        waitFor(() -> rows.getChildCount() == 2);
        // Rows are matched by their policy-number text rather than their position, so list order
        // does not matter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_policy_no)).getText().toString().equals("100234")) {
                rows.getChildAt(i).findViewById(R.id.main_layout_row).performClick();
            }
        }
        return (Userprofile) next(policies);
    }

    /** A coverage row's plan, benefit, total, used and remaining, as its adapter binds it. */
    private static String row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate and bind a fresh row, so any
        // position can be read, whether laid out or not.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : new int[] {R.id.textview_1, R.id.textview_2, R.id.total_amount_fromws, R.id.used_amount_fromws, R.id.balance_amount_fromws}) {
            // Texts are joined with single spaces and none before the first, giving for example
            // "Outpatient Dental 300.000 20.500 279.500".
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert exists or the latest one is dismissed, so waitFor keeps
        // polling until the expected message is actually on screen.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
