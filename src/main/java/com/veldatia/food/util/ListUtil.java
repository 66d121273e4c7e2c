/*
 * Null-tolerant size checks: a null collection counts as empty, so callers need no null test of
 * their own.
 */
package com.veldatia.food.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A null collection counts as size 0.
     */
    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
