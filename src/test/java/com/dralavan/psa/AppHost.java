package com.dralavan.psa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralavan.psa.activities.MainActivity;
import com.ralnolia.framework.data.util.UrlUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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
        // a new process: no singleton still holds an earlier test's application
        clearSingleton(android.support.v4.content.LocalBroadcastManager.class);
        clearSingleton(com.dralavan.psa.utils.VolleyNetworkThread.class);
        startedServices.clear();
        shadowOf(AccountManager.get(app())).addAccount(new Account("promoter@example.com", "com.google"));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
    }

    private static void clearSingleton(Class<?> type) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    private static final List<Intent> startedServices = new ArrayList<>();

    /** Runs the service of this type that the app started last, as the system would. */
    public static Intent runStartedService(Class<? extends IntentService> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " start", () -> {
            for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; )
                startedServices.add(next);
            for (Intent intent : startedServices) {
                if (intent.getComponent().getClassName().equals(type.getName()))
                    found[0] = intent;
            }
            return found[0] != null;
        });
        startedServices.clear();
        IntentService service = Robolectric.buildService(type, found[0]).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, found[0]);
        return found[0];
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) {
            TextView view = (TextView) root;
            CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The dialogs showing now, oldest first. */
    public static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing())
                showing.add(dialog);
        }
        return showing;
    }

    /** The texts of the dialogs showing now. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : showingDialogs())
            texts.addAll(texts(dialog.getWindow().getDecorView()));
        return texts;
    }

    /** Clicks a button of the newest showing dialog: android.R.id.button1 (positive) or button2 (negative). */
    public static void clickDialogButton(int id) {
        List<Dialog> showing = showingDialogs();
        showing.get(showing.size() - 1).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first start up to the login screen. */
    public static MainActivity startToLogin() {
        MainActivity activity = launch().setup().get();
        waitFor("login screen", () -> activity.findViewById(R.id.login_button) != null);
        return activity;
    }

    /** Types the retailer code and number and presses Login. */
    public static void login(MainActivity activity, String code, String number) {
        ((EditText) activity.findViewById(R.id.retail_code_edittext)).setText(code);
        ((EditText) activity.findViewById(R.id.promoter_number_edittext)).setText(number);
        activity.findViewById(R.id.login_button).performClick();
    }

    /** A first start, a login and the licence accepted through its button, up to the app list. */
    public static MainActivity openAppList() {
        MainActivity activity = startToLogin();
        login(activity, "RT100", "9876543210");
        waitFor("licence", () -> dialogTexts().contains("Promoter licence"));
        clickDialogButton(android.R.id.button1);
        waitFor("app list", () -> texts(activity.findViewById(R.id.app_recycler_view)).contains("Cricket Live"));
        return activity;
    }

    /** Installs a launchable app on the device, as the store would. */
    public static void installApp(String pkg, String label) throws IOException {
        File apk = new File(app().getFilesDir(), pkg + ".apk");
        apk.createNewFile();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The system's package broadcast, delivered and its service run. */
    public static void packageBroadcast(String action, String pkg) throws Exception {
        Intent intent = new Intent(action, android.net.Uri.parse("package:" + pkg));
        // the system's own broadcast: delivered to the receivers that the manifest registers for it
        for (android.content.BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(intent))
            receiver.onReceive(app(), intent);
        runStartedService(com.dralavan.psa.probe.PackageChangeNotifyService.class);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
