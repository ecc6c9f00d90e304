/*
 * Gives a random int from 0 to Integer.MAX_VALUE - 1: Math.random is below 1 and the cast
 * truncates. randomString returns the same kind of value as decimal text.
 */
package com.midenor.lltg.utils;

public class RandomUtils {

    public static int randomInt() {
        return (int) (Math.random() * Integer.MAX_VALUE);
    }

    public static String randomString() {
        return "" + (int) (Math.random() * Integer.MAX_VALUE);
    }

}
