/*
 * Converts strings to and from AES ciphertext written as uppercase hex. The public encrypt and
 * decrypt methods turn the key and text into bytes with the platform default charset, run them
 * through a Cipher built from the bare "AES" transformation, and use bytesToHex and hexToBytes for
 * the text form. Decrypting only works with the same key string and the same charset used to
 * encrypt.
 */
package com.mirovel.forum.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public AesUtils() {
    }

    /**
     * 加密
     * @param key 加密密码
     * @param content 需要加密的内容
     * @return 十六进制表示的密文
     */
    public static String encrypt(String key, String content) throws Exception {
        return bytesToHex(aesEncrypt(key.getBytes(), content.getBytes()));
    }

    /**
     * 解密
     *
     * @param key 解密密钥
     * @param content 十六进制表示的待解密内容
     * @return 解密后的字符串
     */
    public static String decrypt(String key, String content) throws Exception {
        return new String(aesDecrypt(key.getBytes(), hexToBytes(content)));
    }

    private static byte[] aesEncrypt(byte[] bKey, byte[] bSrc) throws Exception {
        // The key bytes are used directly as the AES key, so the key string must encode to 16, 24
        // or 32 bytes, or init throws.
        SecretKeySpec key = new SecretKeySpec(bKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(bSrc);
    }

    private static byte[] aesDecrypt(byte[] bKey, byte[] encrypted) throws Exception {
        SecretKeySpec key = new SecretKeySpec(bKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(encrypted);
    }

    public static byte[] hexToBytes(String str) {
        // An odd-length input silently drops its last character.
        int len = str.length() / 2;
        byte[] strb = new byte[len];

        for (int i = 0; i < len; i++) {
            // Each two-character pair is parsed as base 16, so lowercase is accepted too, and
            // byteValue wraps 255 to -1, as in "FF" giving -1.
            strb[i] = Integer.valueOf(str.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }

        return strb;
    }

    private static final String HEX_NUMBER = "0123456789ABCDEF";

    /** 将字节数组转换成十六进制表示 */
    public static String bytesToHex(byte[] data) {
        // A null array gives an empty string instead of throwing.
        if (data == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer(data.length * 2);

        for (int i = 0; i < data.length; i++) {
            appendHexByte(sb, data[i]);
        }

        return sb.toString();
    }

    /** 转换一个字节，输出为十六进制字节到指定StringBuffer */
    private static void appendHexByte(StringBuffer sb, byte aByte) {
        // Masking with 0x0F undoes sign extension: for -1 (0xFF), shifting by 4 still gives -1,
        // the mask gives 15, and the output is "FF".
        sb.append(HEX_NUMBER.charAt((aByte >> 4) & 0x0F)).append(HEX_NUMBER.charAt(aByte & 0x0F));
    }
}
