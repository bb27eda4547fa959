// Stand-in for litesuits' Check helper, which no registry here serves: null-or-empty tests.
package com.litesuits.common.assist;

import java.util.Collection;

public final class Check {
    private Check() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
