/*
 * Robolectric tests that launch MainActivity against the local stub server. Each test starts from
 * a fresh server and a device with network, a Google account and an IMEI. They cover first-run
 * registration and token storage, the advertising id report, the update and no-server dialogs, the
 * double back press, an announcement dialog opened from intent extras, and the setup screens shown
 * when network or account is missing. Tests wait with waitFor for background requests and the main
 * looper, not fixed delays, and most compare what Prefs holds with what the stub server recorded.
 */
package com.dralavan.psa.activities;

import static com.dralavan.psa.AppHost.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.dralavan.psa.R;
import com.dralavan.psa.utils.Prefs;
import com.ralnolia.framework.data.util.CommonPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts first so the client property points at it; the device setup then
        // clears singletons left by earlier tests.
        server = startServer();
        setUpDevice();
    }

    @Test
    public void firstRunRegistersUserAndOpensLogin() {
        MainActivity activity = launch().setup().get();
        waitFor("login screen", () -> activity.findViewById(R.id.login_button) != null);
        // The login screen can appear before the token request ends, so the test waits separately
        // for a non-empty stored token.
        waitFor("token", () -> !CommonPrefs.getPrefUserToken(app()).isEmpty());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals("356938035643809", Prefs.getImeiId(app()));
        // The first customer record on the stub must match the id and custdev_ref that
        // registration stored.
        assertEquals(server.records("customers").get(0).get("id").getAsString(), Prefs.getUserId(app()));
        assertEquals(server.records("customers").get(0).get("custdev_ref").getAsInt(), Prefs.getCustDeviceRef(app()));
        assertEquals(server.records("tokens").get(0).get("token").getAsString(), CommonPrefs.getPrefUserToken(app()));
    }

    @Test
    public void advertisingIdIsStoredAndPostedOnceRegistered() {
        startToLogin();
        // The test waits for the stub's gaidinfo record, then checks that it carries the stored
        // advertising id and custdev_ref.
        waitFor("gaid report", () -> !server.records("gaidinfo").isEmpty());
        assertNotNull(Prefs.getPrefAdvertisingId(app()));
        assertEquals(Prefs.getPrefAdvertisingId(app()), server.records("gaidinfo").get(0).get("GAid").getAsString());
        assertEquals(Prefs.getCustDeviceRef(app()), server.records("gaidinfo").get(0).get("custdev_ref").getAsInt());
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() {
        // Raising app_ver of the first customer_app entry to 2 makes the server report a newer
        // version, so the update dialog this test waits for shows.
        server.data.getAsJsonArray("customer_app").get(0).getAsJsonObject().addProperty("app_ver", 2);
        MainActivity activity = launch().setup().get();
        waitFor("update dialog", () -> dialogTexts().contains("Update available"));
        clickDialogButton(android.R.id.button1);
        assertEquals("https://play.google.com/store/apps/details?id=com.dralavan.ralnolia",
                shadowOf(app()).getNextStartedActivity().getDataString());
        // Accepting the update finishes the activity before any login screen appears.
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.login_button));
    }

    @Test
    public void unreachableServerShowsNoServerDialogThatCloses() {
        // Stopping the stub before launch makes every request fail to connect.
        server.stop();
        MainActivity activity = launch().setup().get();
        waitFor("no-server dialog", () -> dialogTexts().contains("Server not reachable"));
        clickDialogButton(android.R.id.button1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity activity = startToLogin();
        activity.onBackPressed();
        // The first press only shows the hint text and keeps the activity. The second press, made
        // right away, falls inside the two-second window and finishes it.
        waitFor("confirm exit", () -> texts(activity.getWindow().getDecorView()).contains("Press back again to exit"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void announcementIntentShowsItsDialog() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage("com.dralavan.psa")
                .putExtra(MainActivity.EXTRA_DIALOG_TITLE, "New offers")
                .putExtra(MainActivity.EXTRA_DIALOG_MESSAGE, "See https://offers.example today")
                .putExtra(MainActivity.EXTRA_DIALOG_YES, "Show")
                .putExtra(MainActivity.EXTRA_DIALOG_NO, "Later")
                .putExtra(MainActivity.EXTRA_DIALOG_URL, "https://offers.example");
        // The announcement extras ride on the launcher intent, and the dialog shows along with the
        // login screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("login screen", () -> activity.findViewById(R.id.login_button) != null);
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("New offers", "See https://offers.example today", "Show", "Later")));
        clickDialogButton(android.R.id.button1);
        // The positive button opens the extra's URL with ACTION_VIEW.
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://offers.example", opened.getDataString());
    }

    @Test
    public void withoutNetworkNetworkSetupOpensAndLeadsBack() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is what isNetworkAvailable treats as offline. The previous value
        // is kept so it can be restored below.
        shadowOf(cm).setActiveNetworkInfo(null);
        // create() alone is enough, because by then the activity is finishing and has started
        // NetworkSetupActivity.
        MainActivity main = launch().create().get();
        assertTrue(main.isFinishing());
        Intent setup = shadowOf(app()).getNextStartedActivity();
        assertEquals(NetworkSetupActivity.class.getName(), setup.getComponent().getClassName());

        ActivityController<NetworkSetupActivity> screen = Robolectric.buildActivity(NetworkSetupActivity.class, setup).setup();
        screen.get().findViewById(R.id.setup_button).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Pausing and resuming plays the return from system settings. With network back, the setup
        // screen starts MainActivity and finishes.
        screen.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void withoutAccountAccountConfigOpensAndLeadsBack() {
        // With no account at all, the launch goes to AccountConfigActivity instead of the login
        // screen.
        shadowOf(android.accounts.AccountManager.get(app())).removeAllAccounts();
        MainActivity main = launch().create().get();
        assertTrue(main.isFinishing());
        Intent setup = shadowOf(app()).getNextStartedActivity();
        assertEquals(AccountConfigActivity.class.getName(), setup.getComponent().getClassName());

        ActivityController<AccountConfigActivity> screen = Robolectric.buildActivity(AccountConfigActivity.class, setup).setup();
        screen.get().findViewById(R.id.setup_button).performClick();
        Intent add = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, add.getAction());
        // The add-account request is limited to the com.google account type.
        assertArrayEquals(new String[]{"com.google"}, add.getStringArrayExtra(Settings.EXTRA_ACCOUNT_TYPES));
        shadowOf(android.accounts.AccountManager.get(app())).addAccount(new android.accounts.Account("promoter@example.com", "com.google"));
        // With an account now present, the resume leads back to MainActivity, as on the network
        // screen.
        screen.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }
}
