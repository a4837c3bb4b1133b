/*
 * Signs raw bytes with SHA1withRSA using an RSA private key passed as Base64 PKCS#8 text, and
 * returns the signature as Base64; any failure, from Base64 decoding through key parsing to
 * signing, reaches the caller as an exception.
 */
package com.gl365.android.sale.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtils {

    public static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * 用PKCS#8私钥（Base64）对数据签名，返回Base64签名
     */
    public static String sign(byte[] data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(key);
        signature.update(data);
        // NO_WRAP leaves out line breaks and a trailing newline, so the signature is one unbroken
        // line.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
