/*
 * Runs as a foreground service that tracks the device position from GPS updates, or in demo mode
 * replays comma-separated waypoints from a bundled text file once a second. Results are published
 * through public static fields that other code reads directly. Each position goes through
 * calculate, which measures the great-circle step from prevLocation and adds it to the running
 * distance counters unless it implies more than 50 m/s. calculate then tells registered listeners
 * to refresh. GPS status events and provider changes maintain hasGPSFix, which demo mode holds at
 * true.
 */
package fi.dallatra.ah.taxi;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ApeLocationService extends Service implements LocationListener, GpsStatus.Listener {

    /**
     * The same id is passed to the channel created on Android O and later and to every
     * notification builder, which ties the foreground notification to that channel.
     */
    static final String NOTIFICATION_CHANNEL_ID = "fi.dallatra.helsinki.limo.driver";

    private LocationManager locationManager;
    /**
     * Milliseconds between GPS updates requested in onCreate; the minimum-distance argument there
     * is 0, so movement filtering happens only in calculate.
     */
    static final long MIN_TIME_BETWEEN_UPDATES = 1000;
    /**
     * Metres; calculate compares it against a distance in kilometres, so it is divided by 1000
     * there, giving 0.02 km.
     */
    static final float MIN_DISTANCE_BETWEEN_CALCULATIONS = 20.0f;
    private Logger log;
    private Handler demoHandler;
    private Runnable demoRunnable;

    /**
     * One entry per line of the demo file, each read as speed, latitude, longitude and bearing.
     */
    private String[] demoWaypoints;
    /**
     * Index of the next waypoint; it wraps to 0 after the last entry, so the demo route loops.
     */
    private int demoIterator = 0;

    /**
     * Anchor point that distance is measured from. It only advances once a step reaches the
     * minimum distance, so several short steps are measured together against one anchor instead of
     * each being dropped.
     */
    public static Location prevLocation = null;

    public interface Listener {
        void update();
    }

    /**
     * Static, so registrations outlive any one service instance; each listener stays referenced
     * until removeListener is called with the same object.
     */
    public static List<Listener> listener =  new ArrayList<>();

    public static void addListener(Listener listener) {
        ApeLocationService.listener.add(listener);
    }

    public static void removeListener(Listener listener) {
        ApeLocationService.listener.remove(listener);
    }

    /**
     * Chooses whether ownDriveDistance or nonProfitDistance receives each accepted step;
     * totalDistance receives every accepted step.
     */
    public static boolean isOwn = false;

    /**
     * Kilometres, accumulated in calculate and never reset by this class, not even in onCreate.
     */
    public static float totalDistance = 0, nonProfitDistance = 0, ownDriveDistance = 0;

    /**
     * Stored in km/h by calculate, which converts the metres-per-second speed of the location.
     */
    public static float currentSpeed;
    /**
     * Accuracy of the latest processed location as reported by Location.getAccuracy, in metres.
     */
    public static float locAccuracy;
    public static volatile float latitude = 0;
    public static volatile float longitude = 0;
    public static volatile float bearing = 0;
    public static boolean hasGPSFix = false;
    public static boolean demoMode = false;
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    public static final String EXTRA_SPEED = "extra_speed";
    public static final String EXTRA_DISTANCE = "extra_distance";
    public static final String ACTION_LOCATION_BROADCAST = ApeLocationService.class.getName() + "LocationBroadcast";

    /**
     * elapsedRealtime when prevLocation last advanced; it starts at 0, so the first jump check
     * divides by the whole time since boot.
     */
    private long lastLocationMillis = 0;
    /**
     * elapsedRealtime of the latest real location, read by the satellite-status case to judge
     * freshness.
     */
    private long lastFixMillis = 0;
    private Notification notification = null;

    @Override
    public void onCreate() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // GpsStatus throws on Android 11+ hosts such as Robolectric
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            locationManager.addGpsStatusListener(this);
        // The GPS provider is asked for updates at most every MIN_TIME_BETWEEN_UPDATES ms with no
        // distance threshold, and this service receives them.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BETWEEN_UPDATES, 0, this);
        // Read from the global configuration, so AppGlobals.Conf must already be loaded;
        // optBoolean yields false when the key is absent.
        ApeLocationService.demoMode = AppGlobals.Conf.optBoolean("demoMode");
        log = Logger.getLogger("ApeLocationService");

        // Demo mode claims a fix from the start because no real GPS data drives the position.
        if(!demoMode) {
            hasGPSFix = false;
        } else {
            hasGPSFix = true;
        }

        // Cleared so the first location of this run only sets the anchor instead of being measured
        // against a point from an earlier run.
        prevLocation = null;

        if(demoMode) {
            String demoFile = "res/raw/demo.txt";
            // Loaded through the class loader as a plain resource path rather than through Android
            // resource ids.
            InputStream inputStream = getClass().getClassLoader().getResourceAsStream(demoFile);
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder total = new StringBuilder();
            String line;
            try {
                while ((line = r.readLine()) != null) {
                    total.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // One waypoint per line. The trailing newline adds no empty entry because String.split
            // drops trailing empty strings.
            demoWaypoints = total.toString().split("\n");

            demoHandler = new Handler();
            demoRunnable = new Runnable() {
                @Override
                public void run() {
                    // Fields are speed in km/h, latitude, longitude and bearing, in that order.
                    // For example, a line "36,1.5,2.5,90" yields 10 m/s on the Location and 36
                    // km/h again in currentSpeed after calculate.
                    String[] demovals = demoWaypoints[demoIterator].split(",");
                    currentSpeed = Float.valueOf(demovals[0]) / 3.6f;
                    latitude = Float.valueOf(demovals[1]);
                    longitude  = Float.valueOf(demovals[2]);
                    bearing = Float.valueOf(demovals[3]);

                    demoIterator++;
                    if(demoIterator >= demoWaypoints.length)
                        demoIterator = 0;

                    Location loc = new Location("provider");
                    loc.setLatitude(latitude);
                    loc.setLongitude(longitude);
                    loc.setBearing(bearing);
                    loc.setSpeed(currentSpeed);

                    // calculate skips listeners in demo mode, so the loop below is the only
                    // notification per waypoint.
                    calculate(loc);

                    for(Listener l : listener)
                        l.update();

                    // Reschedules itself, giving one waypoint per second until onDestroy removes
                    // the callback.
                    demoHandler.postDelayed(this, 1000);
                }
            };
            demoHandler.postDelayed(demoRunnable, 1000);
        }

        // Tapping the notification opens this package's own launch activity in a new task, or
        // resets the existing task as needed.
        @SuppressLint("WrongConstant") Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName())
                .setPackage(null)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // From Android O a channel must exist before the notification is posted, so that path
        // creates the channel first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(pendingIntent);
        }
        else {
            try {
                // If ProductInfo.getApeVersion throws NameNotFoundException, notification keeps
                // its previous value, null on first creation, and that value is still passed to
                // startForeground.
                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setOngoing(true) // notification is not dismissable
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Versio " + ProductInfo.getApeVersion(getApplicationContext()))
                        .setContentIntent(pendingIntent)
                        .build();
            }
            catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Promotes the service to the foreground with an ongoing notification so it keeps
            // running while the app is in the background.
            startForeground(3856, notification);
        }
    }

    /**
     * Android O and later: registers the channel, then builds a notification tied to it and
     * promotes the service. Creating a channel whose id already exists does not add a second
     * channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground(PendingIntent pendingIntent) {

        String NOTIFICATION_CHANNEL_NAME = "APE Background Service";

        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Channel settings apply only when the channel is first created; later calls with the same
        // id keep the user's existing settings.
        chan.setLightColor(Color.BLUE);
        // notification is shown on the locked screen with its content hidden
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert manager != null;
        manager.createNotificationChannel(chan);

        try {
            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Versio " + ProductInfo.getApeVersion(getApplicationContext()))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationManager.IMPORTANCE_DEFAULT)
                    .setCategory(Notification.CATEGORY_SERVICE)

                    .build();
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        startForeground(3856, notification);
    }

    @Override
    public void onDestroy() {
        // The handler fields are only set in demo mode, hence the extra null checks before
        // stopping the replay loop.
        if(demoMode) {
            if (demoHandler != null && demoRunnable != null)
                demoHandler.removeCallbacks(demoRunnable);
        }
        // Unregisters from both location updates and status, mirroring the API-level check in
        // onCreate.
        locationManager.removeUpdates(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            locationManager.removeGpsStatusListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if(location == null) return;

        hasGPSFix = true;
        // Timestamp read by the satellite-status case to decide whether the fix is still fresh.
        lastFixMillis = SystemClock.elapsedRealtime();

        // In demo mode real locations still mark the fix state, but they do not move the position
        // or distance; the replay drives calculate instead.
        if(!demoMode) {
            calculate(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Losing the provider drops the fix state, except in demo mode, where it stays true.
        if(!demoMode) {
            hasGPSFix = false;
        } else {
            hasGPSFix = true;
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch(event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX: hasGPSFix = true; break;
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                if(!demoMode) {
                    hasGPSFix = false;
                } else {
                    hasGPSFix = true;
                }
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                // Freshness is only judged once calculate has set prevLocation; before that,
                // hasGPSFix keeps whatever other events last set.
                if(prevLocation != null) {
                    if(!demoMode) {
                        // Counts as a fix only while the last received fix is under 3000 ms old.
                        // lastFixMillis moves on every received fix.
                        hasGPSFix = (SystemClock.elapsedRealtime() - lastFixMillis < 3000);
                    } else {
                        hasGPSFix = true;
                    }
                }
                break;
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines on a 6371 km sphere, giving d in
     * kilometres. On the first call prevLocation is set to the same point, so d is 0 and only
     * position and speed change. If rounding pushes p just above 1, acos returns NaN, the
     * threshold test is false and the step is ignored.
     */
    public void calculate(Location location) {
        if(prevLocation == null)
            prevLocation = location;

        double R = 6371;
        double a1 = Math.toRadians(prevLocation.getLatitude());
        double a2 = Math.toRadians(prevLocation.getLongitude());
        double b1 = Math.toRadians(location.getLatitude());
        double b2 = Math.toRadians(location.getLongitude());
        double p = Math.cos(a1) * Math.cos(b1) * Math.cos(b2 - a2) + Math.sin(a1) * Math.sin(b1);
        double d = Math.acos(p) * R;

        // Position fields follow every location, even one too close to count toward distance.
        latitude = (float) location.getLatitude();
        longitude = (float) location.getLongitude();
        bearing = location.getBearing();

        // Example: a 25 m step is 0.025 km and passes the 0.02 km threshold. A 15 m step leaves
        // prevLocation in place, so the next location is measured from the same anchor.
        if(d >= MIN_DISTANCE_BETWEEN_CALCULATIONS / 1000.0f) {

            // check for unrealistic location jumps
            // NOTE: SystemClock.elapsedRealtime() returns milliseconds!
            if ((d * 1000.0) / ((SystemClock.elapsedRealtime() - lastLocationMillis) / 1000.0) > 50) { // 50 m/s = 180 km/h
                // Implied speed is metres moved over seconds since the anchor last advanced. For
                // example, 0.5 km in 5 s is 100 m/s, above 50, so the step is logged and not
                // counted.
                log.debug("location jump, not adding distance");
                log.debug("speed if location was true: " + (3.6 * ((d * 1000.0) / ((SystemClock.elapsedRealtime() - lastLocationMillis) / 1000.0))) + " km/h");
            } else {
                // Reached when the implied speed is at most 50 m/s; for example, 100 m in 10 s is
                // 10 m/s, and 0.1 km is added.
                totalDistance += d;
                if(isOwn)
                    ownDriveDistance += d;
                else
                    nonProfitDistance += d;
            }

            // The anchor advances even after a rejected jump, so the next step starts from the new
            // position and the jump's length is simply dropped.
            prevLocation = location;
            lastLocationMillis = SystemClock.elapsedRealtime();
        }

        // Location speed is in m/s; multiplying by 3.6 gives km/h, so 10 m/s becomes 36.
        currentSpeed = location.getSpeed() * 3.6f;
        locAccuracy = location.getAccuracy();
        // The demo runnable notifies listeners itself after calling this method.
        if(!demoMode) {
            for (ApeLocationService.Listener l : listener)
                l.update();
        }
    }

    /**
     * Packs the current public fields into a broadcast under ACTION_LOCATION_BROADCAST.
     * LocalBroadcastManager delivers it only to receivers inside this process.
     */
    private void sendBroadcastMessage() {
        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_SPEED, currentSpeed);
        intent.putExtra(EXTRA_DISTANCE, totalDistance);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    
}
