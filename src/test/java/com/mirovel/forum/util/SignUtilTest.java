/*
 * Checks the request signature against an MD5 computed here: the hex digest of the nonce, the JSON
 * text of the data and the timestamp joined as strings, with the user id before the timestamp in
 * the user variant. SignUtil's output is lowercased before comparing, so only its hex digits and
 * its length of 32 count.
 */
package com.mirovel.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

/** The codeSign that BaseApi sends with every signed request. */
public class SignUtilTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x puts back leading zeros
        // that the number would drop, so the result is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signIsTheMd5OfNonceDataAndTime() throws Exception {
        JSONObject data = new JSONObject();
        data.put("params", "x");
        String sign = SignUtil.sign("abc", data, 1500000000000L);
        assertEquals(md5("abc" + data.toString() + 1500000000000L), sign.toLowerCase());
        assertEquals(32, sign.length());
    }

    @Test
    public void theUserIsPartOfTheSignature() throws Exception {
        JSONObject data = new JSONObject();
        String mine = SignUtil.signWithUser("n", data, "7", 1L);
        assertEquals(md5("n" + data.toString() + "7" + 1L), mine.toLowerCase());
        // A different user id, or none, must give a different signature.
        assertNotEquals(mine, SignUtil.signWithUser("n", data, "8", 1L));
        assertNotEquals(mine, SignUtil.sign("n", data, 1L));
    }
}
