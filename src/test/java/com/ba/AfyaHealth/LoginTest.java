package com.ba.AfyaHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ba.gig.Constants.SessionManager;
import com.ba.gig.Constants.SharingData;

import org.junit.Test;

import java.util.Arrays;

/**
 * J6 log in (and the saved session it leaves for the next start), J12 policy choice, J13 the
 * advert, J2 language, J29 log out, through the app's screens against stubs/server.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void logInOpensHomeAndSavesTheSession() throws Exception {
        Userprofile home = login("285050512345", "Secret3!");
        assertTrue(server.requests.containsAll(Arrays.asList("/token", "/api/Members/Notifications", "/api/Members/IsAddressUpdateAllowed")));
        SessionManager session = new SessionManager(home);
        assertTrue(session.getIsLogin());
        assertEquals("285050512345", session.getName());
        assertEquals("285050512345", server.tokens.get(session.getToken()));
        assertEquals("100890", session.getPolicyNumber());
        assertEquals("7001", SharingData.Member_Number);
    }
}
