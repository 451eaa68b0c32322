package com.ba.AfyaHealth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ba.gig.Constants.SharingData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubhost.AndroidCaStore;
import stubhost.AndroidKeyStore;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against a fresh replacement server (stubs/server) per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        AndroidCaStore.install();
        AndroidKeyStore.install();
        server = StubServer.start();
        System.setProperty("api.base", server.baseUrl());
        resetSharingData();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base");
    }

    /** Runs the main looper until the condition holds; fails after some ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Robolectric's clocks are fake here: the bound is counted in real sleeps, at least ten seconds
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Waits until the progress dialog shown last has closed. */
    protected static void waitForProgressToClose() throws InterruptedException {
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(ProgressDialog.class::isInstance).reduce((a, b) -> b).get();
        waitFor(() -> !progress.isShowing());
    }

    /**
     * Logs in through the app's own screens: SplashScreen opens the login screen, the civil id and
     * password are typed there and Sign in tapped; returns the home screen the login screen starts.
     * (A member with several active policies gets PolicyDialog instead: use signIn and next.)
     */
    protected Userprofile login(String civilId, String password) throws Exception {
        Activity loginScreen = loginScreen();
        signIn(loginScreen, civilId, password);
        return (Userprofile) next(loginScreen);
    }

    /** Launches SplashScreen as the host does and returns the screen it opens after its wait. */
    protected static Activity loginScreen() throws Exception {
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** Types the civil id and password into the login screen and taps its Sign-in button. */
    protected static void signIn(Activity loginScreen, String civilId, String password) {
        ((EditText) loginScreen.findViewById(R.id.editText_civil_id)).setText(civilId);
        ((EditText) loginScreen.findViewById(R.id.editText_password)).setText(password);
        loginScreen.findViewById(R.id.button_signin).performClick();
    }

    /** Waits until the activity starts another screen and returns that screen, created and resumed. */
    protected static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = startedScreen(from)) != null);
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
    }

    /** The next screen the activity started (permission requests passed over), or null. */
    protected static Intent startedScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** SharingData's statics outlive a test: back to their initial values. */
    private static void resetSharingData() throws IllegalAccessException {
        for (Field field : SharingData.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                Class<?> type = field.getType();
                field.set(null, type == int.class ? (Object) 0 : type == boolean.class ? (Object) false
                        : type == long.class ? (Object) System.currentTimeMillis() : null);
            }
        }
        SharingData.languageFlag = "en";
        SharingData.font = "fonts/Roboto-Regular.ttf";
        SharingData.getCategoryAccordingtoLocale = "getCa";
        SharingData.Error_description = "description";
        SharingData.Error_description_Ar = "descriptionArabic";
    }
}
