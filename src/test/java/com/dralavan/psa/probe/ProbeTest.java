/*
 * Tests ProbehandlerService's device data sync and the install-tracking status moves of
 * InstalledApplicationInfo, under Robolectric against a StubServer. The column helper reads one
 * column of every row in a content-provider table, so each test can compare stored rows with the
 * records posted to the server. The tracking tests call InstalledApplicationInfo directly or send
 * package broadcasts, with a promoter code set first.
 */
package com.dralavan.psa.probe;

import static com.dralavan.psa.AppHost.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dralavan.psa.storage.DatabaseContract;
import com.dralavan.psa.utils.Prefs;
import com.dralavan.psa.utils.RecyclerUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The device data sync, and the install-tracking moves of InstalledApplicationInfo. */
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
    }

    private static List<String> column(Uri table, String column) {
        // Walks every row of the table and collects the named column as strings in cursor order;
        // an empty table gives an empty list.
        List<String> values = new ArrayList<>();
        Cursor c = app().getContentResolver().query(table, null, null, null, null);
        while (c.moveToNext())
            values.add(c.getString(c.getColumnIndex(column)));
        c.close();
        return values;
    }

    @Test
    public void bootstrapStoresAndPostsEachProbe() throws Exception {
        // The app is installed before login so that the applications probe finds it during the
        // sync.
        installApp("com.example.notes", "Notes");
        startToLogin();
        // runStartedService returns the intent that started ProbehandlerService, and the sync is
        // started with the START_DATA_SYNC action.
        Intent sync = runStartedService(ProbehandlerService.class);
        assertEquals(RecyclerUtils.START_DATA_SYNC, sync.getAction());

        // Each single-row probe stores exactly one row in its table.
        assertEquals(1, column(DatabaseContract.AndroidInfo.CONTENT_URI, "sdk").size());
        assertEquals(1, column(DatabaseContract.HardwareInfo.CONTENT_URI, "model").size());
        assertEquals(1, column(DatabaseContract.NetworkInfo.CONTENT_URI, "imei").size());
        assertTrue(column(DatabaseContract.Applications.CONTENT_URI, "app_name").contains("Notes"));

        // Every posted record carries the same custdev_ref that was stored in Prefs.
        int ref = Prefs.getCustDeviceRef(app());
        JsonObject software = server.records("softwareinfo").get(0);
        assertEquals(android.os.Build.VERSION.SDK_INT, software.get("android_sdk").getAsInt());
        assertEquals(ref, software.get("custdev_ref").getAsInt());
        assertTrue(server.records("appinfo").stream().anyMatch(r -> r.get("package_name").getAsString().equals("com.example.notes")));
        assertEquals(android.os.Build.MODEL, server.records("deviceinfo").get(0).get("model").getAsString());
        assertEquals(ref, server.records("deviceinfo").get(0).get("custdev_ref").getAsInt());
        // The IMEI is the value set for the device in setUp.
        assertEquals("356938035643809", server.records("networkinfo").get(0).get("imei").getAsString());

        // a sync of one probe alone keeps the other probes' rows, and sends only its own
        new MainProbeHandler(app()).applyProbes(new String[]{"android-info-probe"});
        // Applying only the android-info probe leaves the network table with its one row and posts
        // no new networkinfo record, while softwareinfo gets a second record.
        assertEquals(java.util.Collections.singletonList("356938035643809"), column(DatabaseContract.NetworkInfo.CONTENT_URI, "imei"));
        assertEquals(1, server.records("networkinfo").size());
        assertEquals(2, server.records("softwareinfo").size());
    }

    @Test
    public void trackedAppMovesOnlyAlongClickedInstalledOpened() throws Throwable {
        Prefs.setPromoterCode(app(), "PR100");
        installApp("com.example.wallet", "Pocket Wallet");
        InstalledApplicationInfo info = new InstalledApplicationInfo(app());
        info.process("com.example.wallet");
        // an install with no click before it changes nothing
        assertFalse(info.MarkPackageStatusInstalled("com.example.wallet"));

        // A second click on the same package leaves a single row.
        info.InsertPackageClicked("com.example.wallet");
        info.InsertPackageClicked("com.example.wallet");
        assertEquals(1, column(DatabaseContract.InstalledApplications.CONTENT_URI, "op_status").size());
        // A package cannot go from clicked straight to opened.
        assertFalse(info.MarkPackageStatusOpened("com.example.wallet"));

        // The sync moves the clicked, installed package to INSTALLED, and queryInstalledApps then
        // lists it once under its name.
        info.SyncToServer();
        assertTrue(info.IsPackage_exists("com.example.wallet", InstalledApplicationInfo.INSTALLED));
        // The size check guards the get call, so a wrong count fails the assertion instead of
        // throwing.
        assertEquals("Pocket Wallet", info.queryInstalledApps().size() == 1
                ? ((com.dralavan.psa.probe.model.installapps) info.queryInstalledApps().get(0)).getApp_name() : null);

        // Opening moves the package out of the installed list and into the opened list.
        assertTrue(info.MarkPackageStatusOpened("com.example.wallet"));
        assertTrue(info.queryInstalledApps().isEmpty());
        assertEquals(1, info.queryOpenedApps().size());
        // an opened app keeps its status when removed
        assertFalse(info.MarkPackageStatusUninstalled("com.example.wallet"));
    }

    @Test
    public void installOfAnAppNotClickedIsNotReported() throws Exception {
        // A promoter code is set, so only the missing click can stop the report.
        Prefs.setPromoterCode(app(), "PR100");
        installApp("com.example.wallet", "Pocket Wallet");
        // The ADDED broadcast for a package never clicked posts no record and stores no row.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.wallet");
        assertTrue(server.records("installappinfo").isEmpty());
        assertTrue(column(DatabaseContract.InstalledApplications.CONTENT_URI, "op_status").isEmpty());
    }
}
