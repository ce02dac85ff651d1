package com.dralavan.psa.activities;

import static com.dralavan.psa.AppHost.*;
import static org.junit.Assert.*;

import android.view.View;

import com.dralavan.psa.R;
import com.dralavan.psa.utils.Prefs;
import com.ralnolia.framework.data.util.CommonPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
    }

    @Test
    public void firstRunRegistersUserAndOpensLogin() {
        MainActivity activity = launch().setup().get();
        waitFor("login screen", () -> activity.findViewById(R.id.login_button) != null);
        waitFor("token", () -> !CommonPrefs.getPrefUserToken(app()).isEmpty());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals("356938035643809", Prefs.getImeiId(app()));
        assertEquals(server.records("customers").get(0).get("id").getAsString(), Prefs.getUserId(app()));
        assertEquals(server.records("customers").get(0).get("custdev_ref").getAsInt(), Prefs.getCustDeviceRef(app()));
        assertEquals(server.records("tokens").get(0).get("token").getAsString(), CommonPrefs.getPrefUserToken(app()));
    }
}
