/*
 * Hashes a string with SHA-256 or SHA-512 through MessageDigest and returns the digest as
 * lowercase hex; null or empty input gives null.
 */
package com.dravinix.memory_butler.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHAUtil {
    public static String SHA256(final String strText) {
        return SHA(strText, "SHA-256");
    }

    public static String SHA512(final String strText) {
        return SHA(strText, "SHA-512");
    }

    private static String SHA(final String strText, final String strType) {
        String strResult = null;
        if (strText != null && strText.length() > 0) {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance(strType);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            messageDigest.update(strText.getBytes());
            byte[] byteBuffer = messageDigest.digest();
            StringBuffer strHexString = new StringBuffer();
            for (int i = 0; i < byteBuffer.length; i++) {
                // Masking with 0xFF keeps negative bytes from being sign-extended, and a one-digit
                // result gets a leading 0, so each byte gives two characters; for example 0x0A
                // becomes "0a", and a SHA-256 result is 64 characters long.
                String hex = Integer.toHexString(0xFF & byteBuffer[i]);
                if (hex.length()==1){
                    strHexString.append('0');
                }
                strHexString.append(hex);
            }
            strResult = strHexString.toString();
        }
        return strResult;
    }
}
