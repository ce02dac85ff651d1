/*
 * Drives MainActivity under Robolectric through the app list screen against a StubServer, checking
 * three things: what the screen shows, what rows land in the installed-applications table, and
 * which records the server receives. setUp gives each test a fresh server and device before the
 * AppHost helpers open the list. The private helpers find a laid-out row, read a package's
 * op_status through the content resolver, and press a row's download button, returning the
 * activity intent that follows. installClickedApp chains click, install and the ADDED broadcast,
 * so tests that need a tracked install get the click recorded before the install.
 */
package com.dralavan.psa.fragments;

import static com.dralavan.psa.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.dralavan.psa.R;
import com.dralavan.psa.activities.MainActivity;
import com.dralavan.psa.activities.NetworkSetupActivity;
import com.dralavan.psa.models.AppListAdapter;
import com.dralavan.psa.models.AppsToOpenListAdapter;
import com.dralavan.psa.probe.InstalledApplicationInfo;
import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** The licence, the app list, a download, install tracking, finishing the session and logout. */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {

    /**
     * Tests change server.data before the screen loads it, and read posted bodies back through
     * records with a table name.
     */
    private StubServer server;

    /**
     * Runs before every test, so server records and device state are never shared between tests.
     */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
    }

    private static View row(MainActivity activity, int position) {
        // getChildAt indexes laid-out child views, which match adapter positions only while the
        // list is not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.app_recycler_view)).getChildAt(position);
    }

    private static int status(String pkg) {
        // The package is bound as a selection argument rather than written into the query string.
        Cursor c = app().getContentResolver().query(DatabaseContract.InstalledApplications.CONTENT_URI, null,
                "package_name = ?", new String[]{pkg}, null);
        // Gives -1 when the package has no row, so a test can tell "never tracked" apart from any
        // status value.
        int status = c.moveToFirst() ? c.getInt(c.getColumnIndex("op_status")) : -1;
        c.close();
        return status;
    }

    /** Presses the download button of a row and waits for the store to open. */
    private static Intent download(MainActivity activity, int position) {
        row(activity, position).findViewById(R.id.app_download).performClick();
        // The store activity starts only after the click is handled, so the helper waits.
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then takes
        // it off the queue, so later checks in the test see the next started activity.
        waitFor("store", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The first row's app is downloaded, then installed: the system's broadcast runs its service. */
    private static void installClickedApp(MainActivity activity) throws Exception {
        // The click comes first: it records the package as CLICKED, and an install with no click
        // before it is not tracked.
        download(activity, 0);
        installApp("com.example.cricketlive", "Cricket Live");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.cricketlive");
    }

    @Test
    public void licenceAcceptedOnceLoadsTheList() {
        MainActivity activity = openAppList();
        // The licence flag is stored as accepted once the list is opened, and the list holds the
        // five apps in the server data.
        assertTrue(Prefs.getLicenseAcceptedStatus(app()));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.app_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void rejectedLicenceClosesTheApp() {
        MainActivity activity = startToLogin();
        login(activity, "RT100", "9876543210");
        waitFor("licence", () -> dialogTexts().contains("Promoter licence"));
        // button2 is the dialog's negative button: declining the licence closes the activity and
        // leaves the flag false.
        clickDialogButton(android.R.id.button2);
        assertTrue(activity.isFinishing());
        assertFalse(Prefs.getLicenseAcceptedStatus(app()));
    }

    @Test
    public void missingLicenceShowsNoServerDialog() {
        // With the promoter licence removed from the server data, login leads to the
        // server-not-reachable dialog instead of the licence.
        server.data.getAsJsonObject("licenses").remove("promoter");
        MainActivity activity = startToLogin();
        login(activity, "RT100", "9876543210");
        waitFor("no-server dialog", () -> dialogTexts().contains("Server not reachable"));
        // button1 is the positive button; it closes the activity.
        clickDialogButton(android.R.id.button1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appListShowsRowsCountRefreshAndInfo() {
        MainActivity activity = openAppList();
        List<String> first = texts(row(activity, 0));
        // Row 0 has every field, so its name, category, rating and description show as given.
        assertEquals("Cricket Live", first.get(0));
        assertTrue(first.contains("Sports") && first.contains("4.5") && first.contains("Live scores and news."));
        List<String> third = texts(row(activity, 2));
        // Row 2 has no category or description in the data, so placeholder texts take their place.
        assertTrue(third.contains("Category not available") && third.contains("Description not available"));
        // Row 1 has no rating, so its rating view is hidden outright rather than left empty.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.rating).getVisibility());
        // The title carries the item count, with two spaces before the bracket: five apps give
        // "PSA  ( 5 )".
        assertEquals("PSA  ( 5 )", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // a row without a rating, used again for one with a rating, shows it
        RecyclerView list = activity.findViewById(R.id.app_recycler_view);
        RecyclerView.ViewHolder unrated = list.getChildViewHolder(row(activity, 1));
        // Binding row 1's hidden-rating holder to position 0 checks that binding shows the view
        // again rather than only ever hiding it.
        list.getAdapter().onBindViewHolder(unrated, 0);
        assertEquals(View.VISIBLE, unrated.itemView.findViewById(R.id.rating).getVisibility());

        // deepCopy keeps the new entry from sharing one JsonObject with the first app; the new id
        // and name make it a sixth app.
        JsonObject app = server.data.getAsJsonArray("apps").get(0).getAsJsonObject().deepCopy();
        app.addProperty("id", 8);
        app.addProperty("app_name", "Fresh App");
        server.data.getAsJsonArray("apps").add(app);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // a second refresh while the first still loads: each app is listed once
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The wait ends only when no AsyncTask thread is active and the count is 6, so an app
        // appended twice by the overlapping refreshes would leave the count above 6.
        waitFor("reloads", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && list.getAdapter().getItemCount() == 6);

        shadowOf(activity).clickMenuItem(R.id.action_info);
        // The info dialog joins the promoter's name, number and store manager code with newline
        // characters.
        assertTrue(dialogTexts().contains("Name: Ravi Kumar\nContact Number: 9876543210\nStore Manager Code: SM100"));
    }

    @Test
    public void listShowsAgainInAViewMadeAgain() {
        MainActivity activity = openAppList();
        // Detaching and attaching with commitNow destroys the fragment's view and makes a new one
        // on the same fragment; the list must fill the new view.
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("App Fragment");
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        waitFor("app list again", () -> texts(activity.findViewById(R.id.app_recycler_view)).contains("Cricket Live"));
    }

    @Test
    public void adaptersMakeRowsForAnyCategoryAndInsertAddedApps() {
        RecyclerView parent = new RecyclerView(app());
        // Both adapters are built with an empty list and the "games" category, so a row holder
        // must come from the category and view type alone.
        AppListAdapter games = new AppListAdapter(new ArrayList<Object>(), "games", app());
        assertNotNull(games.createViewHolder(parent, games.getItemViewType(0)));
        AppsToOpenListAdapter toOpen = new AppsToOpenListAdapter(new ArrayList<Object>(), "games", app());
        assertNotNull(toOpen.createViewHolder(parent, toOpen.getItemViewType(0)));

        // A one-element array lets the anonymous observer record the insert start; -1 means no
        // insert was seen.
        int[] inserted = {-1};
        toOpen.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
            }
        });
        toOpen.addInstalledApp(new com.dralavan.psa.probe.model.installapps(1));
        // addInstalledApp inserts at the head of the list, so the range starts at position 0.
        assertEquals(0, inserted[0]);
    }

    @Test
    public void downloadFollowsRedirectsToTheStoreAndReportsTheClick() {
        MainActivity activity = openAppList();
        Intent store = download(activity, 0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link's redirects end at a Play store https address, which is opened as an
        // ACTION_VIEW intent.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cricketlive", store.getDataString());
        // The click is stored as CLICKED before the report is sent.
        assertEquals(InstalledApplicationInfo.CLICKED, status("com.example.cricketlive"));
        waitFor("click report", () -> !server.records("appsclick").isEmpty());
        JsonObject click = server.records("appsclick").get(0);
        // The click report marks the redirect as resolved and sends the same final URL the store
        // intent opened.
        assertTrue(click.get("redirection_status").getAsBoolean());
        assertEquals("com.example.cricketlive", click.get("app_package").getAsString());
        assertEquals(store.getDataString(), click.get("final_url").getAsString());
    }

    @Test
    public void scriptRedirectLeadsToMarketLink() {
        MainActivity activity = openAppList();
        // Row 1's link resolves through a script redirect to a market: URI, which becomes the
        // intent data unchanged.
        assertEquals("market://details?id=com.example.wallet", download(activity, 1).getDataString());
    }

    @Test
    public void deadEndLinkOpensInWebViewAndCancelReportsFailure() {
        MainActivity activity = openAppList();
        // Row 2's link leads to no store address, so it is loaded into the WebView with a "Loading
        // app" dialog instead of starting an activity.
        row(activity, 2).findViewById(R.id.app_download).performClick();
        WebView web = activity.findViewById(R.id.webView);
        waitFor("web view", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/redirect/3/0", shadowOf(web).getLastLoadedUrl());
        assertTrue(dialogTexts().contains("Loading app"));

        // Cancelling the dialog reports the click as unresolved, with a JSON null final URL.
        clickDialogButton(android.R.id.button2);
        waitFor("click report", () -> !server.records("appsclick").isEmpty());
        JsonObject click = server.records("appsclick").get(0);
        assertFalse(click.get("redirection_status").getAsBoolean());
        assertTrue(click.get("final_url").isJsonNull());
    }

    @Test
    public void downloadWithoutNetworkOpensNetworkSetup() {
        MainActivity activity = openAppList();
        // A null active network info means no connection, so the click opens NetworkSetupActivity
        // instead of following the link.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(activity, 0).findViewById(R.id.app_download).performClick();
        assertEquals(NetworkSetupActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickedAppInstallAndRemovalAreReported() throws Exception {
        MainActivity activity = openAppList();
        // The wallet row goes straight into the table as INSTALLED without the app being on the
        // device, so it appears in the apps-to-open dialog.
        android.content.ContentValues wallet = new android.content.ContentValues();
        wallet.put("package_name", "com.example.wallet");
        wallet.put("app_name", "Pocket Wallet");
        wallet.put("op_status", InstalledApplicationInfo.INSTALLED);
        app().getContentResolver().insert(DatabaseContract.InstalledApplications.CONTENT_URI, wallet);
        activity.findViewById(R.id.uninstall_app).performClick();
        waitFor("apps to open", () -> dialogTexts().contains("Pocket Wallet"));
        // the wallet is not on the device: its Open button opens nothing
        RecyclerView apps = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.app_to_show_recycler_view);
        apps.getChildAt(0).findViewById(R.id.app_open).performClick();
        assertEquals(View.VISIBLE, apps.getChildAt(0).findViewById(R.id.app_open).getVisibility());

        // The install happens while the apps-to-open dialog is still showing.
        installClickedApp(activity);
        // the open apps dialog refreshes with the new install
        waitFor("refreshed dialog", () -> dialogTexts().contains("Cricket Live") && dialogTexts().contains("Pocket Wallet"));
        assertEquals(InstalledApplicationInfo.INSTALLED, status("com.example.cricketlive"));
        // The install report carries the app name, and the promoter code stored at login.
        JsonObject install = server.records("installappinfo").get(0);
        assertEquals("Cricket Live", install.get("app_name").getAsString());
        assertEquals("PR100", install.get("promoter_id").getAsString());

        // Removing a clicked app that was installed but not opened sets it to UNINSTALLED and
        // posts a second install record with app_status "UN".
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.cricketlive");
        assertEquals(InstalledApplicationInfo.UNINSTALLED, status("com.example.cricketlive"));
        assertEquals("UN", server.records("installappinfo").get(1).get("app_status").getAsString());
    }

    @Test
    public void finishingOpensInstalledAppsThenAsksToUninstall() throws Exception {
        MainActivity activity = openAppList();
        installClickedApp(activity);

        activity.findViewById(R.id.uninstall_app).performClick();
        // With an installed app not yet opened, the dialog lists it.
        waitFor("apps to open", () -> dialogTexts().contains("Open the installed apps") && dialogTexts().contains("Cricket Live"));
        clickDialogButton(android.R.id.button1);
        // Pressing the positive button shows a message instead of going on to uninstall.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Open every installed app first"));

        activity.findViewById(R.id.uninstall_app).performClick();
        waitFor("apps to open", () -> dialogTexts().contains("Open"));
        RecyclerView apps = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.app_to_show_recycler_view);
        // The row's Open button launches the installed package, and its status then becomes
        // OPENED.
        apps.getChildAt(0).findViewById(R.id.app_open).performClick();
        assertEquals("com.example.cricketlive", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        waitFor("opened", () -> status("com.example.cricketlive") == InstalledApplicationInfo.OPENED);

        // Once nothing is waiting to be opened, the positive button starts ACTION_DELETE for this
        // app's own package.
        clickDialogButton(android.R.id.button1);
        Intent uninstall = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.dralavan.psa", uninstall.getDataString());
    }

    @Test
    public void finishingWithNoAppLeftToOpen() {
        MainActivity activity = openAppList();
        // type 2 finds no installed app and no install seen before: type 3 finds an opened one and asks to uninstall
        android.content.ContentValues opened = new android.content.ContentValues();
        opened.put("package_name", "com.example.wallet");
        opened.put("op_status", InstalledApplicationInfo.OPENED);
        // Only an OPENED row exists and no install was seen before, which leads straight to the
        // uninstall intent.
        app().getContentResolver().insert(DatabaseContract.InstalledApplications.CONTENT_URI, opened);
        activity.findViewById(R.id.uninstall_app).performClick();
        waitFor("uninstall", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app()).getNextStartedActivity().getAction());

        // once an install was seen, none left to open shows the no-apps dialog
        Prefs.markAppInstalledProgress(app());
        activity.findViewById(R.id.uninstall_app).performClick();
        waitFor("no-apps dialog", () -> dialogTexts().contains("None of the installed apps is waiting to be opened."));
    }

    @Test
    public void backShowsAppsToOpenFirstThenDoublePressExits() throws Exception {
        MainActivity activity = openAppList();
        installClickedApp(activity);

        activity.onBackPressed();
        // The first back press with an app waiting shows the apps-to-open dialog, without the
        // "Complete" choice, and keeps the activity open.
        waitFor("apps to open", () -> dialogTexts().contains("Cricket Live"));
        assertFalse(dialogTexts().contains("Complete"));
        assertFalse(activity.isFinishing());
        // The dialog is dismissed so the next back press goes on to the exit prompt.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        activity.onBackPressed();
        waitFor("confirm exit", () -> texts(activity.getWindow().getDecorView()).contains("Press back again to exit"));
        // A back press after the prompt finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheListReportsLogout() {
        MainActivity activity = openAppList();
        // Removing the list fragment posts a second attribute record, after the login one, with
        // event "logout".
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("App Fragment")).commitNow();
        waitFor("logout event", () -> server.records("attribute").size() == 2);
        assertEquals("logout", server.records("attribute").get(1).get("event").getAsString());
    }
}
