/*
 * Holds one shared zero-length String array, so callers can reuse it instead of allocating new
 * empty arrays.
 */
package unnamed;

public final class ArrayConstants {

	public static final String[] EMPTY_STRING_ARRAY = new String[0];
}
