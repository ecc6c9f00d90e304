/*
 * Declares an empty public class with no fields or methods.
 */
package tv.cjump.first;

public class Placeholder {
}
