package com.telvetec.proxygram;

/**
 * The decoder of the app's hidden strings is not part of this source, so decrypt always fails and
 * callers take their own fallback.
 */
public class AesDecryptor {

    public static String decrypt(String encrypted) throws Exception {
        throw new Exception("no decoder");
    }
}
