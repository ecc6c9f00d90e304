/*
 * Holds named int constants inside a nested static class.
 */
package tv.cjump.third;

public final class Resources {
    public static final class Strings {
        /**
         * Compile-time constant, so uses are inlined; sibling packages repeat this value.
         */
        public static final int app_name = 2131755051;
    }
}
