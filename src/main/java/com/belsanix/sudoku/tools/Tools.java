package com.belsanix.sudoku.tools;

import android.util.Base64;

import java.util.Arrays;

/**
 * Byte helpers for the saved-field string of GameField: two 4-bit values per byte, byte array
 * slicing, and the text form kept in SharedPreferences.
 */
public class Tools {

    /**
     * Packs two values of 0..15 into one byte, the first in the high quad.
     */
    public static byte setByte(int high, int low) {
        return (byte) ((high << 4) | (low & 0x0F));
    }

    public static int getHighQuad(byte b) {
        return (b >> 4) & 0x0F;
    }

    public static int getLowQuad(byte b) {
        return b & 0x0F;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Both ends are included: split(bytes, 41, 81) gives 41 bytes.
     */
    public static byte[] split(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to + 1);
    }

    public static byte[] split(byte[] bytes, int from) {
        return Arrays.copyOfRange(bytes, from, bytes.length);
    }

    /**
     * A cell's three mark bytes back to its Cell.MARKS_COUNT marks, in the order they were packed.
     */
    public static int[] getMarksFromBytes(byte[] bytes) {
        int[] marks = new int[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            marks[i * 2] = getHighQuad(bytes[i]);
            marks[i * 2 + 1] = getLowQuad(bytes[i]);
        }
        return marks;
    }

    public static int getIntByChar(char c) {
        return c - '0';
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Null when nothing is saved.
     */
    public static byte[] decode(String s) {
        return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
    }
}
