/*
 * Stand-in for the fingerprint dialog library (not served by any registry here): the callback the
 * app implements. Written from the app's callers; see stubs/README.md.
 */
package com.kevalpatel2106.fingerprintdialog;

public interface AuthenticationCallback {

    void fingerprintAuthenticationNotSupported();

    void hasNoFingerprintEnrolled();

    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void authenticationCanceledByUser();

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();
}
