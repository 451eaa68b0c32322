/*
 * Covers signing in and what follows it. This includes the session saved on success and used by
 * the next start, server refusals and local input checks, and error pages or empty replies at each
 * network step. It also covers the policy picker for members with several policies, the home
 * advert and its detail page, switching language, logging out, and the screens every home tile and
 * drawer row opens. Tests drive real screens through the helpers login, loginScreen, signIn, next
 * and startedScreen, and steer or check each step through the stub server's routes, data, request
 * log and token map. Replies are read from the latest showing alert through shownMessage, and
 * state from SessionManager and the static fields of SharingData, which some tests clear or set to
 * check what a start restores.
 */
package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.Policies.PolicyDialog;
import com.ba.AfyaHealth.family_detail.FamilyDetailsActivity;
import com.ba.AfyaHealth.nearest_distributor.NearestDistributorSearchFilter;
import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * Log in (and the saved session the next start uses), policy choice, the advert, language, log
 * out and the drawer, through the app's screens against stubs/server.
 */
public class LoginTest extends AppTestCase {

    private static final String ALI = "285050512345";

    @Test
    public void logInOpensHomeAndSavesTheSession() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        // Waiting on CheckCardReceived gives the home screen's start-up requests time to run
        // before the log is checked.
        waitFor(() -> server.requests.contains("/api/Travel/CheckCardReceived"));
        assertTrue(server.requests.containsAll(Arrays.asList("/token", "/api/Members/Notifications", "/api/Members/IsAddressUpdateAllowed")));
        SessionManager session = new SessionManager(home);
        assertTrue(session.getIsLogin());
        // The saved name is the civil ID itself, and the saved token maps on the server back to
        // that member.
        assertEquals(ALI, session.getName());
        assertEquals(ALI, server.tokens.get(session.getToken()));
        assertEquals("100890", session.getPolicyNumber());
        assertEquals("7001", session.getMemberNumber());
        // The update-allowed answer is saved as the string "true".
        assertEquals("true", session.getUpdateAllowed());
        // the password is kept for fingerprint login, sealed: no saved value holds its text
        assertEquals("Secret3!", session.getPassword());
        // Mode 0 is MODE_PRIVATE; every saved value is scanned to show the password text appears
        // in none of them.
        for (Object saved : home.getSharedPreferences("gigLoginPreference", 0).getAll().values()) {
            assertFalse(String.valueOf(saved).contains("Secret3!"));
        }
    }

    @Test
    public void savedSessionStartOpensHome() throws Exception {
        login(ALI, "Secret3!");
        // Both statics are cleared so the asserts below prove the start restored them from the
        // saved session.
        SharingData.device_token_for_registration = null;
        SharingData.Policy_Number = null;
        Activity home = loginScreen();
        assertEquals(Userprofile.class, home.getClass());
        assertEquals("100890", SharingData.Policy_Number);
        // Two ADS requests are expected: one from the home screen the first login opened, and one
        // from the home screen this start opened.
        waitFor(() -> server.requests.stream().filter("/api/Search/ADS"::equals).count() == 2);
        // The restored device token is the saved token, still mapped to the member.
        assertEquals(ALI, server.tokens.get(SharingData.device_token_for_registration));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity loginScreen = loginScreen();
        signIn(loginScreen, ALI, "Wrong99");
        waitFor(() -> "The civil ID or password is incorrect.".equals(shownMessage()));
        assertFalse(new SessionManager(loginScreen).getIsLogin());
        // A null startedScreen shows that the refused login opened nothing.
        assertNull(startedScreen(loginScreen));
    }

    /**
     * An HTML error page or an empty reply at any step of the login, or an error page for the
     * login screen's update check, closes its progress dialog (none crashes the screen), and the
     * member stays on the login screen.
     */
    @Test
    public void errorPagesAndEmptyRepliesEndTheLoginWait() throws Exception {
        StubServer.Reply page = new StubServer.Reply(502, "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
        StubServer.Reply empty = new StubServer.Reply(200, new byte[0], "application/json");
        // Each row pairs a path with the reply it gets, either an empty 200 body or an HTML 502
        // page.
        Object[][] steps = {{"/api/Members/IsAddressUpdateAllowed", empty}, {"/api/Members/IsAddressUpdateAllowed", page},
                {"/api/Members/Notifications", page}, {"/token", page}, {"/token", empty}};
        // The app-version check gets an error page in every round.
        server.route("/api/Search/AppVersion", request -> page);
        for (Object[] step : steps) {
            String path = (String) step[0];
            // step is a fresh loop variable each round, so each lambda returns its own row's
            // reply.
            server.route(path, request -> (StubServer.Reply) step[1]);
            Activity loginScreen = loginScreen();
            // Counting the path's requests before signing in lets the wait require a new request
            // for it rather than one from an earlier round, and then require that no dialog is
            // still showing.
            long before = server.requests.stream().filter(path::equals).count();
            signIn(loginScreen, ALI, "Secret3!");
            waitFor(() -> server.requests.stream().filter(path::equals).count() > before
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            assertNull(startedScreen(loginScreen));
            assertFalse(new SessionManager(loginScreen).getIsLogin());
        }
    }

    /** Error pages for the policy pick and list and for the home screen's advert close their waits. */
    @Test
    public void errorPagesAfterTheLoginEndTheirWaits() throws Exception {
        StubServer.Reply page = new StubServer.Reply(502, "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
        server.route("/api/Search/SmsVisibility", request -> page);
        Activity loginScreen = loginScreen();
        signIn(loginScreen, "289010112345", "Secret1!");
        // This member has two policies, so signing in opens the picker.
        PolicyDialog picker = (PolicyDialog) next(loginScreen);
        RecyclerView list = picker.findViewById(R.id.rv_policies_list);
        waitFor(() -> list.getChildCount() == 2);
        // Picking the second row sends SmsVisibility, whose error page must close the wait and
        // keep the picker from opening home.
        list.getChildAt(1).performClick();
        waitFor(() -> server.requests.contains("/api/Search/SmsVisibility") && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertNull(startedScreen(picker));

        server.route("/api/Family/GetActivePolicyByCivilID", request -> page);
        // The count is taken again so that only a request from this second sign-in ends the wait.
        long before = server.requests.stream().filter("/api/Family/GetActivePolicyByCivilID"::equals).count();
        signIn(loginScreen, "289010112345", "Secret1!");
        next(loginScreen);
        waitFor(() -> server.requests.stream().filter("/api/Family/GetActivePolicyByCivilID"::equals).count() > before
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // the session is saved, so the next start opens the home screen, which asks for its advert
        server.route("/api/Search/ADS", request -> page);
        assertEquals(Userprofile.class, loginScreen().getClass());
        waitFor(() -> server.requests.contains("/api/Search/ADS") && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void signInChecksAndRefusals() throws Exception {
        Activity loginScreen = loginScreen();
        // An 11-digit civil ID fails the local check.
        signIn(loginScreen, "28505051234", "Secret3!");
        assertEquals(loginScreen.getString(R.string.enter_civil_id_digits), shownMessage());
        // A password of two letters between spaces is refused with the minimum-length message;
        // neither check sends a /token request.
        signIn(loginScreen, ALI, " ab ");
        assertEquals(loginScreen.getString(R.string.passwordMinLength), shownMessage());
        assertFalse(server.requests.contains("/token"));

        // An unregistered civil ID and an expired member are refused by the server, so the test
        // waits for their alerts.
        signIn(loginScreen, "312030312345", "Secret9!");
        waitFor(() -> "This civil ID is not registered yet. Please register first.".equals(shownMessage()));
        signIn(loginScreen, "280060612345", "Secret4!");
        waitFor(() -> loginScreen.getString(R.string.member_effective_date_expired).equals(shownMessage()));

        // A one-time code stored under a civil ID in the stub's otps data signs in when entered as
        // the password; the code is removed once used, so a second try is refused as unregistered.
        JsonObject otps = new JsonObject();
        otps.addProperty("291070712345", "4821");
        server.data.add("otps", otps);
        signIn(loginScreen, "291070712345", "4821");
        assertEquals(Userprofile.class, next(loginScreen).getClass());
        assertFalse(otps.has("291070712345"));
        signIn(loginScreen, "291070712345", "4821");
        waitFor(() -> "This civil ID is not registered yet. Please register first.".equals(shownMessage()));
    }

    @Test
    public void severalPoliciesArePickedInPolicyDialog() throws Exception {
        Activity loginScreen = loginScreen();
        signIn(loginScreen, "289010112345", "Secret1!");
        PolicyDialog picker = (PolicyDialog) next(loginScreen);
        RecyclerView list = picker.findViewById(R.id.rv_policies_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("100567", ((TextView) list.getChildAt(0).findViewById(R.id.tv_policy_no)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("100234", ((TextView) row.findViewById(R.id.tv_policy_no)).getText().toString());
        // Effective dates are shown as day/month/year, start then end.
        assertEquals("01/01/2024 - 31/12/2030", ((TextView) row.findViewById(R.id.tv_effective_date)).getText().toString());
        row.performClick();
        Userprofile home = (Userprofile) next(picker);
        // Picking a row finishes the picker, saves 100234 as the session policy and sets member
        // number 5001 for it.
        assertTrue(picker.isFinishing());
        assertEquals("100234", new SessionManager(home).getPolicyNumber());
        assertEquals("5001", SharingData.Member_Number);
        // The policy-picker row layout_10 is shown for a member with several policies; for the
        // single-policy member it is GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_10).getVisibility());
    }

    @Test
    public void advertShowsItsImageAndOpensItsDetailPage() throws Exception {
        // '%', '#' and Arabic text reach the detail page whole
        String html = "<p>20% off at clinic #3 عافية</p>";
        // The detail text of ad AD1 is set before login, so the home advert carries it.
        server.find("ads", "id", "AD1").addProperty("detailEn", html);
        Userprofile home = login("290020212345", "Secret2!");
        waitFor(() -> home.AdDialog != null && home.AdDialog.isShowing());
        ImageView image = home.AdDialog.findViewById(R.id.img_ad);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The advert image is fetched from /files/ad1.png and must be decoded into a
        // 320-pixel-wide bitmap.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(server.requests.contains("/files/ad1.png"));
        home.AdDialog.findViewById(R.id.tv_detail).performClick();
        WebviewDetailActivity detail = (WebviewDetailActivity) next(home);
        assertEquals(home.getString(R.string.detail), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView.LoadData page = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadData();
        // The page reaches the WebView base64-encoded, so '%' and '#' are not read as URL escapes
        // or a fragment, and decoding gives back the exact HTML.
        assertEquals("base64", page.encoding);
        assertEquals(html, new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void arabicIsChosenOnTheLoginScreenAndTheHomeScreen() throws Exception {
        Activity loginScreen = loginScreen();
        // Choosing Arabic restarts the login screen, taken with next, in Arabic.
        loginScreen.findViewById(R.id.textView_arabic).performClick();
        Activity arabic = next(loginScreen);
        assertEquals("تسجيل الدخول", ((TextView) arabic.findViewById(R.id.button_signin)).getText().toString());
        signIn(arabic, ALI, "Wrong99");
        // The server's refusal comes back in Arabic too.
        waitFor(() -> "الرقم المدني أو كلمة المرور غير صحيحة.".equals(shownMessage()));
        signIn(arabic, ALI, "Secret3!");
        Userprofile home = (Userprofile) next(arabic);
        assertEquals("البيانات الشخصية", tileText(home));
        // Choosing the language again on home switches back, giving English tiles and the flag
        // "en".
        home.findViewById(R.id.textView_arabic).performClick();
        Userprofile english = (Userprofile) next(home);
        assertEquals("Personal info", tileText(english));
        assertEquals("en", SharingData.languageFlag);
    }

    @Test
    public void logOutFromTheDrawerReturnsToTheLoginScreen() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        home.findViewById(R.id.btn_menu_user_profile).performClick();
        // layout_8 in the open drawer is the log-out row.
        home.findViewById(R.id.layout_8).performClick();
        Intent intent = startedScreen(home);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the home screen from the task, so back does not return to
        // it; the session and the device token are cleared as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new SessionManager(home).getIsLogin());
        assertNull(SharingData.device_token_for_registration);
        // With no saved session, the next start stays on MainActivity.
        assertEquals(MainActivity.class, loginScreen().getClass());
    }

    @Test
    public void homeTilesAndDrawerRowsOpenTheirScreens() throws Exception {
        Userprofile home = login(ALI, "Secret3!");
        // For this single-policy member the family row shows, the policy-picker and discount rows
        // are hidden, and the SMS box starts checked.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_9).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_10).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_16).getVisibility());
        assertTrue(((CheckBox) home.findViewById(R.id.cb_enable_sms)).isChecked());
        // Each pair maps a home tile (linear_layoutbtn_*) or drawer row (layout_*) to the screen
        // it must start; tile 6 and row 12 both open coverage.
        Object[][] rows = {
                {R.id.linear_layoutbtn_1, PersonalInfo.class}, {R.id.linear_layoutbtn_2, Claims.class},
                {R.id.linear_layoutbtn_3, Limits.class}, {R.id.linear_layoutbtn_4, Complaint.class},
                {R.id.linear_layoutbtn_5, Search2.class}, {R.id.linear_layoutbtn_6, CoverageNetworkActivity.class},
                {R.id.layout_1, PersonalInfo.class}, {R.id.layout_2, Claims.class}, {R.id.layout_3, Limits.class},
                {R.id.layout_4, Complaint.class}, {R.id.layout_5, Search2.class}, {R.id.layout_6, E_insuranceCard.class},
                {R.id.layout_e_card, E_CardsActivity.class}, {R.id.layout_7, ResetPassword.class},
                {R.id.layout_9, FamilyDetailsActivity.class}, {R.id.layout_10, PolicyDialog.class},
                {R.id.layout_11, CardDeliveryActivity.class}, {R.id.layout_12, CoverageNetworkActivity.class},
                {R.id.layout_13, NearestDistributorSearchFilter.class}, {R.id.layout_14, ContactUsActivity.class},
                {R.id.layout_15, DeleteAccount.class}, {R.id.layout_16, DiscountOffersActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            // Each click is checked against the intent it started, one row at a time in order.
            assertEquals(((Class<?>) row[1]).getName(), startedScreen(home).getComponent().getClassName());
        }
    }

    private static String tileText(Activity home) {
        // Reads the label in the first tile's first child, which shows the language in use.
        return ((TextView) ((ViewGroup) home.findViewById(R.id.linear_layoutbtn_1)).getChildAt(0)).getText().toString();
    }

    /** The message of the alert dialog showing last, or null. */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }
}
