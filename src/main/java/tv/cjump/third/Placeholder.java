/*
 * Declares an empty public class with no fields or methods.
 */
package tv.cjump.third;

public class Placeholder {
}
