/*
 * Checks strings by trying to parse them: isBoolean ignores case, and isFloat accepts whatever
 * Double.parseDouble does. isNumber accepts only whole numbers within long range, so
 * 9223372036854775808 fails.
 */
package com.cytenia.base.common.utils;

public class NumberUtils {

    public static boolean isBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    public static boolean isFloat(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumber(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
