package com.dalneno.android.rsa;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key, for the request signature (rsign) that
 * RequestParams adds when a request asks for it. The key is the rsa_public_key setting of
 * m_config.xml, which NewsApplication.initMobConfig hands over.
 */
public class RSAUtil {

    private static PublicKey publicKey;

    /**
     * @param key the public key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding
     */
    public static void setPublicKey(String key) throws GeneralSecurityException {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    /**
     * RSA/ECB/PKCS1Padding with the public key.
     *
     * @throws IllegalStateException when no key was set or the cipher refuses
     */
    public static byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
