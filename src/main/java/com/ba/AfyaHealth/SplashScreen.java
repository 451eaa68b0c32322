/*
 * Holds a splash screen for three seconds on a background thread, then opens Userprofile when the
 * SessionManager reports a logged-in session and MainActivity otherwise. For a logged-in user it
 * first copies the saved token, civil id, policy, member, network and package values into
 * SharingData so later screens can read them. It also stamps SharingData.first and second with the
 * current time.
 */
package com.ba.AfyaHealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;

public class SplashScreen extends Activity {

        SessionManager sessionManager;
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash);
            sessionManager = new SessionManager(SplashScreen.this);

            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The wait runs on this thread rather than the main thread, so the splash
                        // layout stays drawn and responsive for the 3000 ms.
                        sleep(3000);
                        SharingData.Theme = R.style.MyTheme;

                        if (sessionManager.getIsLogin()) {

                            // Restore the saved session before opening the profile
                            SharingData.device_token_for_registration = sessionManager.getToken();

                            SharingData.Update_allowed = sessionManager.getUpdateAllowed();
                            SharingData.IsMoreThanOneActivePolicy = sessionManager.getIsMoreThanOneActivePolicy();
                            // The session's name value becomes civil_id_from_data, which
                            // SearchDetails checks to show its menu button and
                            // Userprofile.getAdsURL sends as CivilID.
                            SharingData.civil_id_from_data = sessionManager.getName();
                            SharingData.Policy_Number = sessionManager.getPolicyNumber();
                            SharingData.Member_Number = sessionManager.getMemberNumber();
                            SharingData.NetworkId = sessionManager.getNetworkId();
                            SharingData.PackageNumber = sessionManager.getPackageNumber();

                            Intent i = new Intent(getApplicationContext(), Userprofile.class);
                            // With both stamps set to now, the gap Userprofile measures in its
                            // first onResume is only the time taken to get there; while that is at
                            // most 60 seconds, the ads request runs.
                            SharingData.first = System.currentTimeMillis();
                            SharingData.second = System.currentTimeMillis();

                            // finish() takes the splash off the back stack, so pressing back on
                            // the next screen does not return here.
                            finish();
                            startActivity(i);

                        } else {

                            Intent i = new Intent(getApplicationContext(),
                                    MainActivity.class);
                            finish();
                            startActivity(i);
                        }

                    } catch (Exception e) {

                    }
                }
            };
            splashTread.start();


        }
    /**
     * Throws a RuntimeException every time it is called.
     */
    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }
}
