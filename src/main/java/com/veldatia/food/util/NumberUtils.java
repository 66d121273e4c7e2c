package com.veldatia.food.util;

import java.util.regex.Pattern;

public class NumberUtils {

    /** Chinese characters, letters, digits and '_'; the length is checked by the callers. */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

    public static boolean isUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }
}
