/*
 * Encrypts text with a built-in RSA public key and PKCS#1 padding, splitting it into blocks
 * because one RSA operation takes only a bounded number of bytes. encrypt(raw) gets the key from
 * getPublicKey and delegates to encrypt(raw, key). That method encrypts each UTF-8 block
 * separately, joins the cipher blocks and Base64-encodes the result. Failures are printed and turn
 * into a null return rather than an exception.
 */
package com.evrolor.common.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 *
 * For big string, we have to split it into small chunks for the truncation length or it will get
 * exception
 *
 * Make sure the encrypted String is URL encoded
 */
public class RSACrypto {
    private static final String CRYPTO_TRANSFORM = "RSA/ECB/PKCS1Padding";
    private static final String KEYFACTORY_ALGORITHM = "RSA";

    // number of characters encrypted per RSA block, at most
    static final int TRUNK_SIZE = 64;

    // bytes that one block of the 1024-bit key holds with PKCS#1 padding
    static final int BLOCK_BYTES = 117;

    /** @param raw
     *
     * @return Base64-encoded String */
    public static String encrypt(String raw) {
        return encrypt(raw, getPublicKey());
    }

    /** @param raw
     * @return Base64-encoded String */
    public static String encrypt(String raw, Key key) {
        try {
            Cipher c = Cipher.getInstance(CRYPTO_TRANSFORM);
            c.init(Cipher.ENCRYPT_MODE, key);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // store raw values offset in chunk
            int offset = 0;
            // Example: 100 Chinese characters take 3 UTF-8 bytes each. The first chunk starts at
            // 64 characters (192 bytes) and shrinks to 39 (117 bytes); the next also shrinks to
            // 39, and the last 22 (66 bytes) fit, giving three cipher blocks. An empty string
            // skips the loop and yields an empty Base64 string.
            while (offset < raw.length()) {
                // the last block may be smaller
                int size = Math.min(TRUNK_SIZE, raw.length() - offset);
                // multibyte characters, e.g. Chinese, take up to 3 bytes each: fewer fit a block
                while (raw.substring(offset, offset + size).getBytes("UTF-8").length > BLOCK_BYTES)
                    size--;

                // do block encoding
                byte[] c_bytes = c.doFinal(raw.substring(offset, offset + size).getBytes("UTF-8"));
                // Each cipher block is as long as the key modulus in bytes, whatever the input
                // size, so a receiver can split the decoded bytes at that length and decrypt block
                // by block.
                baos.write(c_bytes);
                offset += size;
            }
            baos.flush();

            // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so callers
            // URL-encode the result before placing it in a query.
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, including a null raw or a null key, lands here, and encrypt returns
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /** @return RSA Public Key */
    static PublicKey getPublicKey() {
        // The modulus and public exponent are decimal strings turned into a key through
        // RSAPublicKeySpec; the key is rebuilt on every call.
        final String PUBLIC_KEY_MOD = "129883054986806925164994172555863607163247631562179592386602843738910435190120768086206156984307963643699314488827567456296759510339545407993308745716974376505617207310768747154225222424517560982645793705294561401768807906689590423512977896064362144809497772179919118216853333617141201177304518338920767421249";
        final String PUBLIC_KEY_EXP = "65537";

        try {
            BigInteger mod = new BigInteger(PUBLIC_KEY_MOD);
            BigInteger exp = new BigInteger(PUBLIC_KEY_EXP);
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(mod, exp);

            KeyFactory fact = KeyFactory.getInstance(KEYFACTORY_ALGORITHM);
            return fact.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Reached only when key construction fails; encrypt then receives a null key and returns
        // null.
        return null;
    }

}
