/*
 * Returns the raw decrypted bytes and leaves the split into user and password to the caller; a bad
 * Base64 text, wrong key or damaged data surfaces as an exception from decrypt.
 */
package org.elvavan.mobile.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the credentials that the provider's site sends in an install referrer or an elvavan://
 * link. The text is URL-safe Base64 (RFC 4648 section 5, padding optional) of a 16-byte IV
 * followed by the AES-128/CBC/PKCS5Padding encryption of the UTF-8 text "user;password" under the
 * 16-byte key {@link #KEY}.
 */
public final class CredentialDecoder {

    static final byte[] KEY = "elvavan-referrer".getBytes(StandardCharsets.US_ASCII);

    public byte[] decrypt(String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs the IV from the sender, so it is taken as the first 16 decoded bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec(Arrays.copyOf(data, 16)));
        // Only the bytes after the IV are decrypted; PKCS5 padding is stripped here, and a padding
        // mismatch throws.
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
