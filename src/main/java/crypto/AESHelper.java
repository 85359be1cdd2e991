package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values the cloud SDK keeps in preferences. The key is the one FenveNiaSDK stores
 * Base64-encoded under "aes_key" in the "FenveNia_AES" preferences; each value is AES/GCM with a
 * fresh 12-byte IV written in front of the cipher text, the whole Base64-encoded.
 */
public final class AESHelper {

    private static final String KEY_PREFS = "FenveNia_AES";
    private static final String KEY_NAME = "aes_key";
    private static final int IV_LENGTH = 12;

    private AESHelper() {
    }

    /**
     * The stored key, or null when none has been made yet. The preference name of the caller's
     * values is not used: one key serves them all.
     */
    public static SecretKeySpec getKey(Context context, String preferenceName) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String encoded = prefs.getString(KEY_NAME, null);
        if (encoded == null) {
            return null;
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.DEFAULT), "AES");
    }

    public static String encrypt(String value, SecretKey key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, SecretKey key) throws GeneralSecurityException {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
