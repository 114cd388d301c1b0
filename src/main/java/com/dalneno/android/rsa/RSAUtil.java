package com.dalneno.android.rsa;

/**
 * RSA encryption with the server's public key, for the request signature (rsign) that
 * RequestParams adds when a request asks for it. The key is not part of these sources, so
 * encryption fails, and so does the request that needs it.
 */
public class RSAUtil {

    /**
     * @throws IllegalStateException always: no public key is available
     */
    public static byte[] encrypt(byte[] data) {
        throw new IllegalStateException("no RSA public key to encrypt with");
    }
}
