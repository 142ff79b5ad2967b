// Stand-in for the ST25 SDK's Helper, written for this project: only what the app calls.
package com.st.st25sdk;

public class Helper {
    /** Hex text to bytes; an odd length gets a leading zero, so "1" gives [0x01]. */
    public static byte[] convertHexStringToByteArray(String hex) {
        if (hex.length() % 2 != 0) hex = "0" + hex;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] reverseByteArray(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) reversed[i] = bytes[bytes.length - 1 - i];
        return reversed;
    }
}
