package com.dralavan.psa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dralavan.psa.activities.MainActivity;
import com.ralnolia.framework.data.util.UrlUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part in the tests: the server replacement, the device's state, and the system's way of
 * starting the app and its services.
 */
public class AppHost {

    private static StubServer server;

    /** A fresh server replacement, with the client pointed at it. */
    public static StubServer startServer() throws IOException {
        if (server != null)
            server.stop();
        server = StubServer.start();
        System.setProperty(UrlUtil.SERVER_PROPERTY, server.url());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with network, a "com.google" account, an IMEI and the granted permissions. */
    public static void setUpDevice() {
        shadowOf(AccountManager.get(app())).addAccount(new Account("promoter@example.com", "com.google"));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
    }

    /** MainActivity started through the launcher intent, as the launcher starts it. */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage("com.dralavan.psa");
        return Robolectric.buildActivity(MainActivity.class, launcher);
    }

    /** Lets the main looper and the background work run until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Runs the next service the app started, as the system would, and returns its intent. */
    public static Intent runStartedService() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null)
            fail("No service was started");
        @SuppressWarnings("unchecked")
        Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        IntentService service = Robolectric.buildService(type, intent).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        return intent;
    }
}
