/*
 * Robolectric tests of DeviceUtils against a faked display, telephony service, permission set,
 * package manager and cache directory. Each test sets up the fake state first, then checks the
 * values the utility returns.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    /**
     * The Robolectric application, set up fresh for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeAndUnitsComeFromTheDisplay() {
        // xhdpi means density 2, so 360dp by 640dp is 720 by 1280 pixels.
        assertEquals(720, DeviceUtils.getScreenWidth(app));
        assertEquals(1280, DeviceUtils.getScreenHeight(app));
        // density 2: 10.3dp is 20.6px, rounded to 21; 21px is 10.5dp, rounded to 11.
        assertEquals(21, DeviceUtils.dip2px(app, 10.3f));
        assertEquals(11, DeviceUtils.px2dip(app, 21));
    }

    @Test
    public void appAndDeviceIdentity() throws Exception {
        // The app booted from its manifest: its package and version are the fixed ones.
        assertEquals(app.getPackageName(), DeviceUtils.getAppPackageName(app));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                DeviceUtils.getAppVersion(app));

        // The id is set first, so the null below can only come from the missing permission.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertFalse(DeviceUtils.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertNull(DeviceUtils.getDeviceId(app));
        // Once the permission is granted, the same call returns the id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(DeviceUtils.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertEquals("356938035643809", DeviceUtils.getDeviceId(app));

        // On a device Settings.System hands ANDROID_ID on to Settings.Secure; Robolectric keeps
        // one table per class, so the test puts it in the table that the code reads.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", DeviceUtils.getAndroidId());

        // A font scale of 1.15 comes back as the string "1.15".
        RuntimeEnvironment.setFontScale(1.15f);
        assertEquals("1.15", DeviceUtils.getTextSize());
    }

    @Test
    public void userAppsLeaveSystemAppsOut() {
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.user", 0));
        // FLAG_SYSTEM on applicationInfo is the only difference between the two packages.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.system", ApplicationInfo.FLAG_SYSTEM));

        List<String> all = names(DeviceUtils.getInstalledApps(app));
        assertTrue(all.contains("com.example.user"));
        assertTrue(all.contains("com.example.system"));
        // Both packages appear in the full list, but the user list drops the flagged one.
        List<String> user = names(DeviceUtils.getUserInstalledApps(app));
        assertTrue(user.contains("com.example.user"));
        assertFalse(user.contains("com.example.system"));
    }

    @Test
    public void cacheIsCountedAndCleared() throws Exception {
        File cacheDir = app.getCacheDir();
        File sub = new File(cacheDir, "images");
        assertTrue(sub.mkdirs());
        // 1,048,576 plus 524,288 bytes, the second in a subdirectory, make 1.5 MB, hence "1.5M".
        write(new File(cacheDir, "a.bin"), 1024 * 1024);
        write(new File(sub, "b.bin"), 512 * 1024);

        assertEquals("1.5M", DeviceUtils.getTotalCacheSize(app));
        // Clearing also removes files inside subdirectories, after which the size formats as
        // "0.0M".
        DeviceUtils.clearAllCache(app);
        assertFalse(new File(sub, "b.bin").exists());
        assertFalse(new File(cacheDir, "a.bin").exists());
        assertEquals("0.0M", DeviceUtils.getTotalCacheSize(app));

        // A directory that does not exist gives false.
        assertFalse(DeviceUtils.deleteDir(new File(cacheDir, "missing")));
    }

    @Test
    public void formatSizeShowsTenthsOfAMegabyte() {
        // 1,049,600 bytes is 1025 KB: one leftover kilobyte is not a tenth.
        assertEquals("1.0M", DeviceUtils.formatSize(1049600));
        // Zero bytes still shows one decimal place.
        assertEquals("0.0M", DeviceUtils.formatSize(0));
    }

    private static PackageInfo packageInfo(String name, int flags) {
        PackageInfo info = new PackageInfo();
        // The name goes on both objects; the flags go only on applicationInfo.
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }

    private static List<String> names(List<PackageInfo> packages) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : packages) {
            names.add(info.packageName);
        }
        return names;
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes, since only its length matters to the cache size.
            out.write(new byte[size]);
        }
    }
}
