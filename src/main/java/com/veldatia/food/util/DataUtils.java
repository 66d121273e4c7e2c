/*
 * Treats a null collection the same as an empty one.
 */
package com.veldatia.food.util;

import java.util.Collection;

public class DataUtils {

    public static boolean isEmpty(Collection<?> data) {
        return data == null || data.isEmpty();
    }
}
