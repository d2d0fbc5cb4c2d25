/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding. Each call rebuilds the
 * key from a fixed prefix plus the device's current local date, and uses a fixed padded IV.
 * encryptAES and decryptAES derive the key the same way, so ciphertext decrypts only on the same
 * calendar day it was made; after midnight the keys differ and doFinal fails or yields other
 * bytes. Neither method keeps state, and both pass on whatever the cipher provider throws.
 */
package com.evrolor.common.crypto;

import android.text.format.DateFormat;

import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    /* The AES encryption settings.*/
    public static final int AES_BIT = (24 * 8);

    /* The AES encryption settings.*/
    public static final String ENCRYPTION_KEY_PREFIX = "KEY_PREFIX";
    public static final char ENCRYPTION_PADDING_CHAR = '*';
    public static final int ENCRYPTION_KEY_SIZE = 24;
    public static final String ENCRYPTION_IV = "CFSGCryptoIV";
    public static final int ENCRYPTION_IV_SIZE = 16;

    /**
     * Padds a string to the specified size.
     *
     * @param s The string to pad.
     * @param size The size to pad to.
     */
    private String pad(String s, int size, char padChar) {
        // Appends padChar until the length reaches size; a string already at or over size comes
        // back unchanged, never truncated.
        StringBuffer sb = new StringBuffer(s);
        while (sb.length() < size)
            sb.append(padChar);
        return sb.toString();
    }

    /**
     * Encrypts a string using 192-bit AES.
     *
     * @param s The string to encrypt.
     */
    public byte[] encryptAES(String s) throws Exception {
        String todayStr = DateFormat.format("MMddyyyy", new Date()).toString();
        // The 10-character prefix plus the 8-character MMddyyyy date gives 18 characters, padded
        // with six '*' to 24. As single-byte characters that is 24 bytes, a 192-bit AES key.
        String keyStr = pad(ENCRYPTION_KEY_PREFIX + todayStr, ENCRYPTION_KEY_SIZE, ENCRYPTION_PADDING_CHAR);
        // The 12-character IV string is padded with four '*' to the 16 bytes AES-CBC needs, so the
        // IV is identical on every call.
        String IVStr = pad(ENCRYPTION_IV, ENCRYPTION_IV_SIZE, ENCRYPTION_PADDING_CHAR);

        byte[] keyByte = keyStr.getBytes();
        // getBytes uses the platform default charset, and decryptAES rebuilds the string with that
        // same default.
        byte[] inputByte = s.getBytes();
        byte[] iv = IVStr.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));

        return cipher.doFinal(inputByte);
    }

    /**
     * Decrypts data using 192-bit AES.
     *
     * @param encryptData The data to decrypt.
     */
    public String decryptAES(byte[] encryptData) throws Exception {
        String todayStr = DateFormat.format("MMddyyyy", new Date()).toString();
        String keyStr = pad(ENCRYPTION_KEY_PREFIX + todayStr, ENCRYPTION_KEY_SIZE, ENCRYPTION_PADDING_CHAR);
        String IVStr = pad(ENCRYPTION_IV, ENCRYPTION_IV_SIZE, ENCRYPTION_PADDING_CHAR);

        byte[] keyByte = keyStr.getBytes();
        byte[] iv = IVStr.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyByte, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] outputByte = cipher.doFinal(encryptData);

        return new String(outputByte);
    }
}
