/*
 * Fingerprints an APK signing certificate in two formats. getSignatureMd5 hashes the first
 * signature of a fixed package name with MD5. It returns lowercase hex without separators, or an
 * empty string if anything throws. getSignatureSha1 hashes the first signature of the calling
 * app's own package with SHA1. It returns uppercase hex pairs joined by colons, or null when the
 * package or the algorithm is not found.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignatureUtils {

    public static String getSignatureMd5(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.kluv.xytiq",
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, so a package signed by several certificates is
            // fingerprinted by that one alone.
            Signature signature = packageInfo.signatures[0];
            return md5Hex(signature.toByteArray());
        } catch (Exception e) {
        }
        return "";
    }

    //获取sha1
    public static String getSignatureSha1(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps negative bytes to 0–255, and a lone digit gets a leading
                // zero, so every byte yields two characters. Example: bytes 0x0A, 0xFF build
                // "0A:FF:".
                String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Cuts the trailing colon, so "0A:FF:" becomes "0A:FF"; a SHA1 digest always has 20
            // bytes, so the string is never empty here.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String md5Hex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(bytes);
        return bytesToHex(messageDigest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Same two-digit padding as the SHA1 code, but lowercase and without separators: 0x0A,
            // 0xFF give "0aff", and a 16-byte MD5 digest gives 32 characters.
            String str = Integer.toString(bytes[i] & 0xFF, 16);
            if (str.length() == 1) {
                str = "0" + str;
            }
            builder.append(str);
        }
        return builder.toString();
    }
}
