package com.torderix.a.a.j;

/**
 * Functional types of the hybrid SDK.
 */
public class a {

    /**
     * Takes one value.
     */
    public interface c<T> {
        void accept(T t);
    }
}
