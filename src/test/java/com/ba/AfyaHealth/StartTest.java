package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: SplashScreen waits its three seconds and opens the login screen on a fresh install,
 * where the app-version check is answered by the replacement server. Running this class
 * alone (mvn -B test -Dtest=StartTest) is the README's start command; it saves
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void freshInstallOpensLoginScreen() throws Exception {
        Activity login = loginScreen();
        System.out.println("Screen opened: " + login.getClass().getSimpleName());
        assertEquals(MainActivity.class, login.getClass());
        // the check's progress dialog (an AlertDialog too) closes on the reply; no update dialog follows
        waitFor(() -> server.requests.contains("/api/Search/AppVersion")
                && (ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertTrue(login.findViewById(R.id.editText_civil_id).isShown());
        screenshot(login, new File("target/start-screen.png"));
    }

    @Test
    public void enforcedUpdateShowsTheUpdateDialog() throws Exception {
        JsonObject device = server.list("appVersions").get(0).getAsJsonObject();
        device.addProperty("minVersion", "2.0.0");
        Activity login = loginScreen();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(device.get("messageEn").getAsString(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // the back key does not close an enforced update
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.ba.gigHealth", shadowOf(login).getNextStartedActivity().getDataString());
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
