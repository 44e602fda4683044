/*
 * Holds fixed product constants and two lookups: the device's Android id from secure settings and
 * the installed version code of this app.
 */
package fi.dallatra.ah.taxi;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class ProductInfo {
    public static final String ProductID = "1";
    public static final String ProductName = "Android/BussiAPE";
    public static final String ProductUpdateChannel = "alpha";
    public static final String RegistrationURL = "http://10.10.85.30/test/android/registration.php";

    /**
     * Returns android device unique id.
     */
    public static String getUniqueDeviceId(ContentResolver cr) {
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads versionCode of the running package; PackageManager throws NameNotFoundException if the
     * package cannot be found.
     */
    public static int getApeVersion(Context ctx) throws PackageManager.NameNotFoundException {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = manager.getPackageInfo(
                ctx.getPackageName(), 0);
        return info.versionCode;
    }
}
