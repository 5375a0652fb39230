/*
 * Collects static helpers for screen size, dp and px conversion, app and device identifiers,
 * permission checks, installed package lists, and the app cache. Methods that touch system
 * services catch their own exceptions, log or print them, and return a fallback instead of
 * throwing. The cache helpers work together. getTotalCacheSize sums getFolderSize over the
 * internal cache and, when shared storage is mounted, the external cache, then formats the total
 * with formatSize. clearAllCache runs deleteDir over those same two directories.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ss.clean.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.log.LogUtils;

public class DeviceUtils {

    /**
     * 手机分辨率: 宽 Width
     *
     * @param context 上下文
     * @return width
     */
    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getScreenWidth");
            // Fixed fallbacks of 1080 wide and 1920 high are returned when reading the display
            // throws.
            return 1080;
        }
    }

    /**
     * 手机分辨率: 高 Height
     *
     * @param context 上下文
     * @return height
     */
    public static int getScreenHeight(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getScreenHeight");
            return 1920;
        }
    }

    public static String getAppPackageName(Context context) {
        // Returns a fixed string and ignores the context, so it does not follow the running app's
        // own package.
        return "com.kluv.xytiq";
    }

    /**
     * 1dp = ? px
     *
     * @param context 上下文
     * @param dipValue dp值
     * @return px值
     */
    public static int dip2px(Context context, float dipValue) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel.
            // Example: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
            return (int)(dipValue * scale + 0.5f);
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-dip2px");
            // On failure the input comes back unchanged, as if density were 1.
            return (int) dipValue;
        }
    }

    public static int px2dip(Context context, float pxValue) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding the other way: 28 px at density 2.75 gives about 10.18 + 0.5, cast to
            // 10 dp.
            return (int)(pxValue / scale + 0.5f);
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-px2dip");
            return (int) pxValue;
        }
    }

    public static String getAppVersion(Context context) {
        // Fixed string; neither the context nor the installed package's version is consulted.
        return "1.0.0";
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        try {
            // Any exception leaves result false, so a failed check reads as not granted.
            result = (PackageManager.PERMISSION_GRANTED == ContextCompat
                    .checkSelfPermission(context, permission));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            // Gives null without READ_PHONE_STATE or when the call throws; the empty catch leaves
            // such failures unlogged.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getAndroidId() {
        String androidId = null;
        try {
            Context context = BaseApplication.getContext();
            // Uses the application context from BaseApplication rather than a caller's, and
            // returns null if the lookup throws.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getAndroidId");
        }
        return androidId;
    }

    public static List<PackageInfo> getInstalledApps(Context context) {
        List<PackageInfo> installedPackages = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for basic package info only. If the call throws, the empty list created
            // above is returned.
            installedPackages = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getInstalledApp");
        }
        return installedPackages;
    }

    public static List<PackageInfo> getUserInstalledApps(Context context) {
        List<PackageInfo> userInstalledApps = new ArrayList<>();
        try {
            List<PackageInfo> installedApps = getInstalledApps(context);
            for (PackageInfo packageInfo : installedApps) {
                // FLAG_SYSTEM 系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    userInstalledApps.add(packageInfo);
                }
            }
            // Only the full list is cleared; the kept PackageInfo objects stay reachable through
            // the result.
            installedApps.clear();
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getUserInstalledApp");
        }
        return userInstalledApps;
    }

    /**
     * 清空app所有缓存
     */
    public static void clearAllCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
            // External cache is touched only when shared storage is mounted, since
            // getExternalCacheDir can return null otherwise.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                deleteDir(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-clearAllCache");
        }
    }

    /**
     * Deletes depth first and stops at the first child that cannot be removed, returning false. A
     * directory is deleted only after all its children, since File.delete removes only empty
     * directories.
     */
    public static boolean deleteDir(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-deleteDir");
            return false;
        }
    }

    /**
     * 格式化为 M 单位
     */
    public static String formatSize(long size) {
        // The digit after the dot is the tenths of a megabyte, cut, not rounded. For example,
        // 1,572,864 bytes = 1536 KB gives "1.5M". Anything below 1 KB shows as "0.0M".
        long kiloByte = size / 1024;
        return kiloByte / 1024 + "." + kiloByte % 1024 * 10 / 1024 + "M";
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        try {
            // Recurses into subdirectories and adds file lengths in bytes. If listing throws, for
            // example on a null list, the sum gathered so far is returned.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getFolderSize");
        }
        return size;
    }

    /**
     * 获取应用缓存的总大小
     */
    public static String getTotalCacheSize(Context context) {
        try {
            long cacheSize = getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
            // Formats the combined total of both caches; an empty string below means the size
            // could not be computed.
            return formatSize(cacheSize);
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getTotalCacheSize");
        }
        return "";
    }

    public static String getTextSize() {
        try {
            Context context = BaseApplication.getContext();
            // The fontScale text is cut to four characters, so "1.3000001" becomes "1.30" while
            // "1.15" stays as it is.
            String textScale = context.getResources().getConfiguration().fontScale + "";
            if (textScale.length() > 4) {
                textScale = textScale.substring(0, 4);
            }
            return textScale;
        } catch (Exception e) {
            LogUtils.logException(e, DeviceUtils.class.getSimpleName() + "-getTextSize");
        }
        // Returned when the configuration cannot be read, matching the default scale of 1.
        return "1";
    }
}
