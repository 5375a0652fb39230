/*
 * Checks the signing-certificate digests that SignatureUtils reports for the app's own package. It
 * first expects an empty MD5 string while no signature is set. It then puts one fixed 64-byte
 * certificate into the shadow package info and expects both digests to equal ones computed here
 * with MessageDigest.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SignatureUtilsTest {

    @Test
    public void signatureDigestsOfTheAppPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", SignatureUtils.getSignatureMd5(app));

        byte[] cert = new byte[64];
        for (int i = 0; i < cert.length; i++) {
            // A fixed pattern keeps the digests the same on every run; the int is cut to its low
            // byte, so i = 0 gives -100 and i = 4 gives 48.
            cert[i] = (byte) (i * 37 - 100);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};

        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
            md5.append(String.format("%02x", b));
        }
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert)) {
            // A colon goes before every pair but the first, so SHA-1's 20 bytes give 40 hex digits
            // plus 19 colons, the 59 checked below; MD5's 16 bytes give 32 digits with no colons.
            sha1.append(sha1.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertEquals(32, md5.length());
        assertEquals(59, sha1.length());
        assertEquals(md5.toString(), SignatureUtils.getSignatureMd5(app));
        assertEquals(sha1.toString(), SignatureUtils.getSignatureSha1(app));
    }
}
