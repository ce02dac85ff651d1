/*
 * Tests the RalnoliaServer client through RalnoliaServerFactory against a StubServer started by
 * AppHost, covering validation, lists, app and game reads, posted records, sign-ups, performance
 * figures and error answers. setUp starts the server and builds a client for each test; tearDown
 * clears UrlUtil.SERVER_PROPERTY. Posts go through client calls, and each test reads them back
 * from the server's records. The map helper builds request bodies from alternating key and value
 * arguments.
 */
package com.ralnolia.framework.api;

import static org.junit.Assert.*;

import com.dralavan.psa.AppHost;
import com.google.gson.JsonObject;
import com.ralnolia.framework.data.util.UrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The client library's public calls, through RalnoliaServerFactory, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RalnoliaServerTest {

    /**
     * The server, whose records show what the client posted.
     */
    private StubServer stub;
    /**
     * The client under test.
     */
    private RalnoliaServer server;

    @Before
    public void setUp() throws Exception {
        stub = AppHost.startServer();
        server = RalnoliaServerFactory.getServer("https://server.example", null, null);
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so the property is cleared after each test.
        System.clearProperty(UrlUtil.SERVER_PROPERTY);
    }

    private static Map<String, Object> map(Object... pairs) {
        // Alternating arguments become entries: map("a", 1, "b", 2) gives {a=1, b=2}. A repeated
        // key keeps its last value, and an odd count of arguments throws at pairs[i + 1].
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void validatesRetailerManagerAndPromoter() throws Throwable {
        // Each validation returns an array, and its first element holds the match.
        assertEquals("City Mobiles", server.ValidateRetailer("RT100", "rt100-key")[0].getRetailer_name());
        assertEquals("Asha Rao", server.ValidateManager("RT100", "SM100", "sm100-key")[0].getManager_name());
        Promoter promoter = server.ValidatePromoter("RT100", "9876543210")[0];
        assertEquals("PR100", promoter.getCc_identifier());
        assertEquals("SM100", promoter.getStoreManager_code());
        // no match is null, not an empty array
        assertNull(server.ValidateRetailer("RT100", "wrong-key"));
        assertNull(server.ValidateManager("RT100", "SM300", "sm300-key"));
        assertNull(server.ValidatePromoter("RT100", "1111111111"));
    }

    @Test
    public void listsManagersAndPromoters() throws Throwable {
        // RT100 has two managers, and SM100 has two promoters listed in server order.
        assertEquals(2, server.getManagersList("RT100").length);
        Promoter[] promoters = server.getPromoterList("RT100", "SM100");
        assertEquals(2, promoters.length);
        assertEquals("Neha Singh", promoters[1].getPromoter_name());
        // A retailer and manager pair with no promoters gives null, not an empty array.
        assertNull(server.getPromoterList("RT200", "SM300"));
    }

    @Test
    public void readsAppDetailsTermsAndLicences() throws Throwable {
        assertEquals(1, server.getCustomerAppDetails().getVersion());
        assertEquals("com.dralavan.psa", server.getCustomerAppDetails().getPackagename());
        assertEquals(3, server.getRetailerAppDetails().getVersion());
        assertEquals("Retailer terms", server.getRetailerTerms().getTerms_title());
        // true asks for the retailer licence, and false for the promoter licence.
        assertEquals("Retailer licence", server.getRetailerLicense(true).getLicenseTitle());
        assertEquals("Promoter licence", server.getRetailerLicense(false).getLicenseTitle());
    }

    @Test
    public void readsAppsAndGames() throws Throwable {
        // The "-app_price" ordering puts the highest price first, and the price comes back as the
        // string "20.0".
        AppStore[] apps = server.getAppRecommendations("RT100", "SM100", "PR100", null, null, "", "-app_price");
        assertEquals(5, apps.length);
        assertEquals("Pocket Wallet", apps[0].getAppName());
        assertEquals("20.0", apps[0].getAppPrice());
        assertEquals(2, server.getGameRecommendations("RT100", null, null, null, null, null, null).length);

        AppStore first = server.getAppInfo("1", "RT100", null, null, null, null, null, null, null);
        AppStore again = server.getAppInfo("1", "RT100", null, null, null, null, null, null, null);
        assertEquals("com.example.cricketlive", first.getAppPackage());
        assertNotNull(first.getAppClickId());
        // Each getAppInfo call gets a new click id, even for the same app.
        assertNotEquals(first.getAppClickId(), again.getAppClickId());
        assertEquals("Road Racer", server.getGameInfo("5", null, null, null, null, null, null, null, null).getAppName());

        // The category "games" with "CA" gives two apps.
        assertEquals(2, server.getAppsInCategory("games", "CA", null, null).length);
        // Of the ids 2, 4 and 6, only two match, returned in id order.
        AppStore[] set = server.getAppsInIdset("apps", "2,4,6", null);
        assertEquals(2, set.length);
        assertEquals(4, set[1].getId());
    }

    @Test
    public void pagedListIsReadToItsLastPageUnlessLimited() throws Throwable {
        // seven apps and games, five a page: without a limit (an empty one too) the client follows "next"
        assertEquals(7, server.getAppsInIdset(null, null, "").length);
        // a limit reads the first page alone
        assertEquals(3, server.getAppsInIdset(null, null, "3").length);
    }

    @Test
    public void reportsDeviceInfoClicksAndAttributes() throws Throwable {
        // Each call posts to the table of the same name.
        server.addDeviceInfo("networkinfo", map("custdev_ref", 7, "imei", "1234"));
        // The click id comes from an app info read, and the click update refers to it.
        String click = server.getAppInfo("2", null, null, null, null, null, null, null, null).getAppClickId();
        server.updateAppClickInfo(map("click_id", click, "redirection_status", true));
        server.addUserAttributes(map("custdev_ref", 7, "event", "login"));

        assertEquals("1234", stub.records("networkinfo").get(0).get("imei").getAsString());
        assertTrue(stub.records("appsclick").get(0).get("redirection_status").getAsBoolean());
        assertEquals("login", stub.records("attribute").get(0).get("event").getAsString());
    }

    @Test
    public void addsUsersAndSignUps() throws Throwable {
        // addUser returns a JSON string; its id asks for a token, which must match the token
        // record on the server.
        JsonObject user = com.google.gson.JsonParser.parseString(server.addUser(map("username", "u-1"))).getAsJsonObject();
        String token = new org.json.JSONObject(server.getUserToken(map("user", user.get("id").getAsString()))).getString("token");
        assertEquals(stub.records("tokens").get(0).get("token").getAsString(), token);

        // A device counts as generated only after a deviceinfo record with the user's custdev_ref
        // and that model.
        assertFalse(server.isMyDeviceGenerated("u-1", "Nova 5"));
        server.addDeviceInfo("deviceinfo", map("custdev_ref", user.get("custdev_ref").getAsInt(), "model", "Nova 5"));
        assertTrue(server.isMyDeviceGenerated("u-1", "Nova 5"));

        server.RetailerSignup(map("retailer_name", "New Shop"));
        // A new manager under RT200 joins the list as its second entry, and its store code then
        // links a new promoter.
        server.addManager(map("retailer_code", "RT200", "manager_name", "Kiran"));
        assertEquals(2, server.getManagersList("RT200").length);
        String managerCode = server.getManagersList("RT200")[1].getStore_code();
        server.addPromoter(map("storeManager_code", managerCode, "promoter_name", "Lata", "ph_number", "9000000009"));
        assertEquals("Lata", server.ValidatePromoter("RT200", "9000000009")[0].getPromoter_name());
        assertEquals("New Shop", stub.records("retailsignup").get(0).get("retailer_name").getAsString());
    }

    @Test
    public void computesRevenueAndPerformanceFromInstalls() throws Throwable {
        // Four install records: one from PR100 and three from PR200, the last marked removed with
        // "UN".
        server.addDeviceInfo("installappinfo", map("promoter_id", "PR100", "custdev_ref", 1, "package_name", "com.example.cricketlive"));
        server.addDeviceInfo("installappinfo", map("promoter_id", "PR200", "custdev_ref", 1, "package_name", "com.example.wallet"));
        server.addDeviceInfo("installappinfo", map("promoter_id", "PR200", "custdev_ref", 2, "package_name", "com.example.wallet"));
        server.addDeviceInfo("installappinfo", map("promoter_id", "PR200", "custdev_ref", 2, "package_name", "com.example.wallet", "app_status", "UN"));

        Retailer retailer = server.getRetailerRevenueInfo("RT100");
        // RT100's figures, computed from those records, are two downloads and 32.0 revenue.
        assertEquals(2, retailer.getRetailer_downloadCount().intValue());
        assertEquals(32.0, retailer.getRetailer_revenue(), 0.001);
        StoreManager[] managers = server.getManagerPerformanceList("RT100", null);
        assertEquals(12.0, managers[0].getManager_revenue(), 0.001);
        // Filtering by "Finance" changes which managers are listed; the second one has one
        // download.
        assertEquals(1, server.getManagerPerformanceList("RT100", "Finance")[1].getManager_download_count());
        Promoter[] promoters = server.getPromoterPerformanceList("RT100", "SM100", null);
        assertEquals(1, promoters[0].getPromoter_downloadCount().intValue());
        // Under SM100, the first promoter has one download and the second has none.
        assertEquals(0, promoters[1].getPromoter_downloadCount().intValue());
    }

    @Test
    public void findsExactMatchingDevicesWithSpecsAndSeller() throws Throwable {
        // The lower-case brand "zento" still finds the Zento device, with its nested brand,
        // network, seller and display details.
        Device[] devices = server.getExactMatchingDevice("zento", "Nova 5");
        assertEquals(1, devices.length);
        assertEquals("Nova 5", devices[0].getDeviceName());
        assertEquals("Zento", devices[0].getBrand().getBrand_name());
        assertEquals("India", devices[0].getBrand().getBrand_origin());
        assertEquals("Band 40", devices[0].getNetwork().getLteIndiaSupport());
        assertEquals("5% off with cards", devices[0].getGeneral().getBestSeller().getSellerOffer());
        assertEquals(6.5, devices[0].getDisplay().getScreenSize(), 0.001);
        // A partial name such as "Nova" finds nothing and gives an empty array, not null.
        assertEquals(0, server.getExactMatchingDevice("zento", "Nova").length);
    }

    @Test
    public void errorAnswersBecomeWSErrorAndNoServerIOException() throws Throwable {
        try {
            server.getUserToken(map("user", "999"));
            fail();
        } catch (WSError e) {
            // Field errors become one line per field: a leading space, a count, the field name, a
            // colon and the message, each ended by the line separator.
            assertEquals(" 1.user:Unknown user." + System.getProperty("line.separator"), e.getMessage());
        }
        try {
            server.getManagersList("NOPE");
            fail();
        } catch (WSError e) {
            // An error answer with no fields gives the plain message "failure".
            assertEquals("failure", e.getMessage());
        }
        try {
            server.getAppInfo("99", null, null, null, null, null, null, null, null);
            fail();
        } catch (WSError e) {
            assertEquals("failure", e.getMessage());
        }
        // With the server stopped, the call throws IOException rather than WSError.
        stub.stop();
        try {
            server.getCustomerAppDetails();
            fail();
        } catch (IOException e) {
            // unreachable server
        }
    }
}
