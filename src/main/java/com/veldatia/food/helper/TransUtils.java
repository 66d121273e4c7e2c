/*
 * Escapes every forward slash in the given string with a preceding backslash.
 */
package com.veldatia.food.helper;

public class TransUtils {

    public static String trans(String str) {
        str = str.replace("/", "\\/");
        return str;
    }
}
