/*
 * Reversibly scrambles strings: encode takes the Base64 text of the UTF-8 bytes, XORs those bytes
 * with the key and their position, then Base64-encodes again; decode runs the same steps
 * backwards. Either returns an empty string if UTF-8 is unsupported.
 */
package com.cytenia.base;

import com.google.android.gms.common.util.Base64Utils;
import com.cytenia.base.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class PayloadCipher {
    private static final String TAG = "com.cytenia.base.b0";
    private static final byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();

    public static String encode(String value) {
        try {
            return Base64Utils.encode(xorBytes(Base64Utils.encode(value.getBytes("UTF-8")).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.w(TAG, e.getMessage());
            return "";
        }
    }

    public static String decode(String encodeStr) {
        try {
            return new String(Base64Utils.decode(new String(xorBytes(Base64Utils.decode(encodeStr)), "UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.w(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * 对encodeStr进行异或
     * @param encodeStr
     * @return
     */
    private static byte[] xorBytes(byte[] encodeStr) {
        if (encodeStr == null || encodeStr.length == 0) {
            return encodeStr;
        }
        byte[] xored = new byte[encodeStr.length];
        for (int i = 0; i < encodeStr.length; i++) {
            // XOR with the repeating key byte and the low 8 bits of the index; at i = 300 the
            // index part is 44. XOR undoes itself, so decode reuses this method; null or empty
            // input comes back as is.
            xored[i] = (byte) ((encodeStr[i] ^ key[i % key.length]) ^ (i & 255));
        }
        return xored;
    }
}
