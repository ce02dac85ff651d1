/*
 * Turns strings into lowercase 32-digit hexadecimal MD5 digests of their UTF-8 bytes, using one
 * lazily created shared instance.
 */
package com.ralnolia.framework.api;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static MD5 ourInstance;
    private MessageDigest md5;

    public static MD5 getInstance() {
        if (ourInstance == null) {
            ourInstance = new MD5();
        }
        return ourInstance;
    }

    private MD5() {
        try {
            this.md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized because all callers share one MessageDigest, whose state would mix if two
     * hashes ran at once; reset clears any leftover input first.
     */
    public synchronized String hash(String source) {
        this.md5.reset();
        try {
            byte[] buffer = this.md5.digest(source.getBytes("UTF-8"));
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0a yields 31
            // characters and needs one zero prepended.
            String key = toHex(buffer);
            // Left-pad with zeros to the full 32 hex digits.
            while (32 - key.length() > 0) {
                key = "0" + key;
            }
            return key;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        return new BigInteger(1, bytes).toString(16).toLowerCase();
    }
}
