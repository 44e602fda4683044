/*
 * Initializes AppGlobals from an activity and checks the configuration it loads: fixed values for
 * the dispatch address, port and server URL, then the presence of the other keys the app reads.
 * org.json's getString, getInt and getBoolean throw JSONException when a key is missing or cannot
 * be converted, so the loops check each key's presence and type without asserting its value.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new install runs on the bundled configuration template (res/raw/client), loaded by AppGlobals. */
@RunWith(RobolectricTestRunner.class)
public class ConfTemplateTest {

    @After
    public void tearDown() {
        // AppGlobals holds static state, so it is reset after each test.
        AppGlobals.deinitialize();
    }

    @Test
    public void newInstallLoadsTemplateWithTheKeysTheCodeReads() throws Exception {
        // The activity is built but not set up; it serves only as the argument to initialize.
        AppGlobals.initialize(Robolectric.buildActivity(Activity.class).get());

        assertEquals("127.0.0.1", AppGlobals.Conf.getString("tmcpAddrs"));
        assertEquals(7443, AppGlobals.Conf.getInt("tmcpPort"));
        assertTrue(AppGlobals.Conf.getString("API_SERVER_URL").startsWith("http://127.0.0.1"));
        for (String key : new String[]{"CLIENT_SECRET", "BT.Printer.Model", "carReg"})
            AppGlobals.Conf.getString(key);
        for (String key : new String[]{"carId", "pciType", "meterType", "initialFeeType"})
            AppGlobals.Conf.getInt(key);
        for (String key : new String[]{"demoMode", "enableGroupTaxi", "enableLineDrive", "enableLinjakilpi",
                "linedriveExtraButtons", "showLineDriveOnCustomerList", "enableReports", "enableBulletins",
                "enableCancelTrip", "kalustoQuery", "drivingListTodayOnly"})
            AppGlobals.Conf.getBoolean(key);
        // All three of these AppGlobals flags must be on after initialization.
        assertTrue(AppGlobals.EMOD_METER && AppGlobals.EMOD_TDS && AppGlobals.EMOD_IMSG);
    }
}
