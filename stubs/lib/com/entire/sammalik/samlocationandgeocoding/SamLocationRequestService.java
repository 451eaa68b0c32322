/*
 * Stand-in for the location/geocoding helper library (not served by any registry here). The app
 * only declares fields of this type and calls startLocationUpdates() when one is set; it never
 * creates one, so this holds that one member. See stubs/README.md.
 */
package com.entire.sammalik.samlocationandgeocoding;

public class SamLocationRequestService {

    /** Nothing to start: the app never hands this class a context or a listener. */
    public void startLocationUpdates() {
    }
}
