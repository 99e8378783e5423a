package com.torderix.a.a.o;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class m {

    /**
     * True for a collection with at least one element.
     */
    public static boolean a(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
