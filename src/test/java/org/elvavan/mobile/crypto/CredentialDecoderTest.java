/*
 * Checks CredentialDecoder against messages built here in the format it reads: a random 16-byte IV
 * followed by the AES-CBC, PKCS5-padded ciphertext under CredentialDecoder.KEY, in URL-safe Base64
 * without padding or line breaks. A text with spaces, separators and a non-ASCII letter must come
 * back byte for byte as UTF-8, and three bad inputs must each throw.
 */
package org.elvavan.mobile.crypto;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CredentialDecoderTest {

    /** What the provider's site sends, in the format the decoder's comment gives. */
    public static String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CredentialDecoder.KEY, "AES"),
                new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[16 + body.length];
        System.arraycopy(iv, 0, data, 0, 16);
        System.arraycopy(body, 0, data, 16, body.length);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void decryptsWhatTheSiteSendsAndRefusesAnythingElse() throws Exception {
        assertEquals("user;pa ss/é", new String(new CredentialDecoder().decrypt(encrypt("user;pa ss/é")),
                StandardCharsets.UTF_8));
        // Cutting four characters drops three bytes: for x the data is 16 + 16 = 32 bytes, 43
        // characters, and 39 characters leave 29 bytes, 13 after the first 16, not a whole block.
        for (String bad : new String[]{"not base64 at all!", "c2hvcnQ", encrypt("x").substring(4)}) {
            try {
                new CredentialDecoder().decrypt(bad);
                fail(bad);
            } catch (Exception expected) {
                // refused
            }
        }
    }
}
