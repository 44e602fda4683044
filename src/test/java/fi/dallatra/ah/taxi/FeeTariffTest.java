/*
 * Tests the fee table and fee counters: that the bundled table matches the shape of the server's
 * XML, the initial fee by time of day and on a holiday, a GPS jump that the location service
 * drops, distance counted across a gap, and a discount taken from an edited price. setUp gives
 * every test an empty configuration, a fresh TravelPaymentManager and the bundled table. Initial
 * fee tests move the default time zone so the current time looks like a chosen Wednesday hour, and
 * write a one-line holidays file; tearDown restores both.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import fi.dallatra.ah.taxi.afs.ApeFS;
import fi.dallatra.ah.taxi.schoolDrives.SchoolFeeCounter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fee table (bundled res/raw/feetable.json, and the server's XML in the same shape), the day
 * and night initial fee, a holiday, and a GPS jump over 180 km/h that the location service drops.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeTariffTest {

    // Ahead of target/classes on the class path: holidays.txt of one test
    private static final File HOLIDAYS = new File("target/test-classes/res/raw/holidays.txt");
    /**
     * The default zone at construction, restored after every test because initialFee changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        AppGlobals.Conf = new JSONObject();
        AppGlobals.TPM = new TravelPaymentManager(RuntimeEnvironment.getApplication(), 1, 1, 1, "y");
        // AFS is set to null only for the load, so the bundled table is used; the old value is put
        // back afterwards.
        ApeFS afs = AppGlobals.AFS;
        AppGlobals.AFS = null; // no saved copy: the bundled table
        FeeTable.loadFeeTable();
        AppGlobals.AFS = afs;
    }

    @After
    public void tearDown() {
        // Restores the default zone and removes the holidays file, so a holiday written by one
        // test cannot affect another.
        TimeZone.setDefault(zone);
        HOLIDAYS.delete();
    }

    @Test
    public void bundledTableHasTheShapeOfTheServers() throws Exception {
        JSONObject bundled = FeeTable.getFeeTable();
        Context ctx = RuntimeEnvironment.getApplication();
        // A fresh ApeFS rooted at the app's files directory is in place before the XML is loaded.
        AppGlobals.AFS = new ApeFS(ctx, ctx.getFilesDir().getPath());
        FeeTable.loadFeeTableXml(new String(Files.readAllBytes(new File("stubs/dispatch/data/feetable.xml").toPath()),
                StandardCharsets.UTF_8));
        // Each path is split into the object name and the array name; entries are matched by index
        // for id, price within 0.001 and label.
        for (String group : new String[] {"Fees/Fee", "Extras/Extra", "InitialFees/InitialFee"}) {
            String[] g = group.split("/");
            for (int i = 0; i < bundled.getJSONObject(g[0]).getJSONArray(g[1]).length(); i++) {
                JSONObject a = bundled.getJSONObject(g[0]).getJSONArray(g[1]).getJSONObject(i);
                JSONObject b = FeeTable.getFeeTable().getJSONObject(g[0]).getJSONArray(g[1]).getJSONObject(i);
                assertEquals(a.getString("id"), b.getString("id"));
                assertEquals(a.getDouble("price"), b.getDouble("price"), 0.001);
                assertEquals(a.getString("label"), b.getString("label"));
            }
        }
        // The loaded table has six fee labels.
        assertEquals(6, FeeTable.getFeeLabels().size());
    }

    @Test
    public void dayTariff() throws Exception {
        // 10:00 on an ordinary Wednesday gives the day initial fee of 5.90.
        assertEquals(5.90f, initialFee(10, false), 0.001f);
    }

    @Test
    public void nightTariff() throws Exception {
        // 22:00 gives the night initial fee of 9.00.
        assertEquals(9.00f, initialFee(22, false), 0.001f);
    }

    @Test
    public void holidayIsNightAllDay() throws Exception {
        // 10:00 on a holiday gives the night fee, 9.00.
        assertEquals(9.00f, initialFee(10, true), 0.001f);
    }

    @Test
    public void gpsJumpOver180KmhIsDropped() {
        Robolectric.buildService(ApeLocationService.class).create();
        SchoolFeeCounter counter = new SchoolFeeCounter(false, 0);
        counter.setFeeType(1);
        ApeLocationService.addListener(counter);
        // Fixes ten seconds apart: 0.0009 degrees of latitude is about 100 m, or 36 km/h, and is
        // counted; the next 0.009 degrees is about 1 km, or 360 km/h, and is dropped, leaving 0.1
        // km.
        fix(60.1700);
        fix(60.1709); // 100 m in 10 s
        fix(60.1799); // 1 km in 10 s: 360 km/h
        ApeLocationService.removeListener(counter);
        assertEquals(0.1f, counter.getTripDistance(), 0.01f);
    }

    @Test
    public void newTableTunnelIsChargedOnceAsItsStraightLine() {
        FeeCounter counter = new FeeCounter(false, 1);
        counter.setFeeType(1);
        // Sets the static position directly, with no Location fix, and then runs the looper 30
        // seconds before the second reading.
        ApeLocationService.latitude = 60.1700f;
        ApeLocationService.longitude = 24.93f;
        counter.updateNoFix();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ApeLocationService.latitude = 60.1790f; // 1 km in 30 s
        counter.update();
        // The static position is reset so it does not carry into other tests.
        ApeLocationService.latitude = 0;
        ApeLocationService.longitude = 0;
        assertEquals(1.0f, counter.getTripDistance(), 0.01f);
    }

    @Test
    public void discountOfAnEditedPriceIsTakenFromThatPrice() {
        SchoolFeeCounter counter = new SchoolFeeCounter(false, 0);
        counter.setFeeType(1);
        counter.setContractAmount(20f);
        counter.setPriceEdited(true);
        counter.setDiscount(0.1f);
        // 10 % of the edited price of 20 gives a discount of -2.
        assertEquals(-2f, counter.getDiscountAmount(), 0.001f);
    }

    /** A meter started on a Wednesday at the given hour, the day a holiday or not. */
    private float initialFee(int hour, boolean holiday) throws Exception {
        // Keeps today's minutes and moves forward to the next Wednesday, or stays on today if it
        // is one.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        while (at.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY)
            at.add(Calendar.DATE, 1);
        // The new offset is the gap to the target plus the current offset, so "now" reads as that
        // Wednesday hour; for example, from Monday 08:00 to Wednesday 22:00 it grows by 62 hours,
        // which fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (at.getTimeInMillis() - System.currentTimeMillis())
                + zone.getOffset(System.currentTimeMillis()), "test"));
        // Formatted in the new default zone, so this is the Wednesday's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        HOLIDAYS.getParentFile().mkdirs();
        // A holiday test lists today; otherwise a date long past is written, so that no day is a
        // holiday.
        Files.write(HOLIDAYS.toPath(), (holiday ? today : "2000-01-01").getBytes(StandardCharsets.UTF_8));
        SchoolFeeCounter counter = new SchoolFeeCounter(false, 0);
        counter.setFeeType(1);
        return counter.getTotalSum();
    }

    private void fix(double lat) {
        // Moves the clock ten seconds before each fix, which sets the time gap the speed is
        // computed from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(24.93);
        loc.setSpeed(15f);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(loc);
        // Runs the main looper so the fix reaches the service and its listeners before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
