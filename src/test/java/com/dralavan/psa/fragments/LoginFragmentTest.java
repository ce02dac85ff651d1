/*
 * Drives the login screen of MainActivity under Robolectric against a StubServer, checking both
 * the promoter codes kept in Prefs and the attribute records the server receives. setUp gives each
 * test a fresh server and device, startToLogin reaches the form, and login fills in a retailer
 * code and phone number. Success is seen through the licence dialog that follows. Failure is seen
 * through the absence of a stored promoter code, plus either a field error or a shared
 * login-failed message.
 */
package com.dralavan.psa.fragments;

import static com.dralavan.psa.AppHost.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.dralavan.psa.R;
import com.dralavan.psa.activities.MainActivity;
import com.dralavan.psa.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Promoter login, its input rule and its three failure answers. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Holds the server for this test; the success test reads its attribute records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
    }

    private static void waitForLoginError(MainActivity activity) {
        // Both failure answers from the server end in this same message, so one helper checks them
        // both.
        waitFor("login error", () -> texts(activity.getWindow().getDecorView()).contains("Login failed: check the retailer code and number"));
    }

    @Test
    public void knownPromoterIsStoredAndReported() {
        MainActivity activity = startToLogin();
        login(activity, "RT100", "9876543210");
        // The licence dialog appears only after a successful login, so by then the codes should be
        // in Prefs.
        waitFor("licence", () -> dialogTexts().contains("Promoter licence"));

        // The promoter and store manager codes come from the server's answer; the retailer code
        // and number are the ones typed in.
        assertEquals("PR100", Prefs.getPromoterCode(app()));
        assertEquals("SM100", Prefs.getStoreManagerCode(app()));
        assertEquals("RT100", Prefs.getRetailerCode(app()));
        assertEquals("9876543210", Prefs.getPromoterPhNumber(app()));
        waitFor("login event", () -> !server.records("attribute").isEmpty());
        // The first attribute record is the login event, tagged with the promoter code.
        assertEquals("login", server.records("attribute").get(0).get("event").getAsString());
        assertEquals("PR100", server.records("attribute").get(0).get("promoter_id").getAsString());
    }

    @Test
    public void numberThatIsNotTenDigitsMarksTheField() {
        MainActivity activity = startToLogin();
        // A five-digit number fails the 10-digit rule before anything is sent.
        login(activity, "RT100", "98765");
        assertEquals("Enter a 10-digit number", ((EditText) activity.findViewById(R.id.promoter_number_edittext)).getError().toString());
        // The error marks the number field only, and no promoter code is stored.
        assertNull(((EditText) activity.findViewById(R.id.retail_code_edittext)).getError());
        assertNull(Prefs.getPromoterCode(app()));
    }

    @Test
    public void unknownPromoterShowsLoginError() {
        MainActivity activity = startToLogin();
        // The number matches no promoter, so the server finds no promoter.
        login(activity, "RT100", "1111111111");
        waitForLoginError(activity);
        assertNull(Prefs.getPromoterCode(app()));
    }

    @Test
    public void serverErrorShowsLoginError() {
        MainActivity activity = startToLogin();
        // A retailer code the server answers with an error gives the same message as no match, and
        // nothing is stored.
        login(activity, "NOPE", "9876543210");
        waitForLoginError(activity);
        assertNull(Prefs.getPromoterCode(app()));
    }
}
