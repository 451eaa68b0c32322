package com.ba.AfyaHealth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ba.gig.Constants.SharingData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubhost.AndroidCaStore;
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
