/*
 * Null-tolerant string helpers for testing, comparing, splitting and trimming strings, used for
 * parsing the countries data and the sunspot text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
	
	public static boolean isEmpty( String value ) {
		return value == null || value.length() == 0;
	}

	public static boolean isEqual( String a, String b ) {
		// A null first argument gives false, even when b is also null.
		return a != null && a.equals( b );
	}

	public static boolean startsWith( String string, String prefix, boolean ignoreCase ) {
		boolean result = false;
		if( string != null && prefix != null ) {
			result = prefix.length() <= string.length()
					&& string.regionMatches( ignoreCase, 0, prefix, 0, prefix.length() );
		} else if( string == null && prefix == null ) {
			result = true;
		}
		return result;
	}

	/**
	 * Runs of separators merge and leading or trailing ones are dropped, so "a,,b," gives a and b;
	 * null input gives null.
	 */
	public static String[] split(String string, char separator) {
		String[] result;
		if( string == null ) {
			result = null;
		} else {
			int len = string.length();
			if( len == 0 ) {
				result = ArrayConstants.EMPTY_STRING_ARRAY;
			} else {
				List<String> list = new ArrayList<String>();
				int i = 0;
				int start = 0;
				boolean match = false;
				while( i < len ) {
					if( string.charAt( i ) == separator ) {
						if( match ) {
							list.add( string.substring( start, i ) );
							match = false;
						}
						start = ++i;
					} else {
						match = true;
						i++;
					}
				}
				if( match ) {
					list.add( string.substring( start, i ) );
				}
				result = list.toArray( new String[ list.size() ] );
			}
		}
		return result;
	}

	// true when the value holds at least one non-whitespace character
	public static boolean isNotBlank( String value ) {
		boolean blank = true;
		if( value != null ) {
			int len = value.length();
			// Stops at the first non-whitespace character.
			for( int i = 0; blank && i < len; i++ ) {
				blank = Character.isWhitespace( value.charAt( i ) );
			}
		}
		return !blank;
	}

	public static boolean isEqualIgnoreCase( String a, String b ) {
		return a != null && a.equalsIgnoreCase( b );
	}

	public static int indexOf( String value, String needle ) {
		return value == null ? -1 : value.indexOf( needle );
	}

	public static boolean containsIgnoreCase(String haystack, String needle) {
		boolean result = false;
		if( haystack != null ) {
			int foundFrom = 0;
			// needle must not be null; an empty needle matches any non-null haystack, since a
			// zero-length region always matches.
			int needleLen = needle.length();
			int haystackLen = haystack.length();
			while( !result && foundFrom <= haystackLen - needleLen ) {
				if( haystack.regionMatches( true, foundFrom, needle, 0, needleLen ) ) {
					result = true;
				} else {
					foundFrom++;
				}
			}
		}
		return result;
	}

	/**
	 * Splits on any character in delimiter, treating runs as one gap: splitAny("a b\tc", " \t")
	 * gives a, b and c. Null gives null.
	 */
	public static String[] splitAny(String string, String delimiter) {
		String[] result;
		if(string == null)
			result = null;
		else {
			int len = string.length();
			if(len == 0)
				result = ArrayConstants.EMPTY_STRING_ARRAY;
			else {
				List<String> list = new ArrayList<String>();
				int i = 0;
				int start = 0;
				boolean match = false;
				// A one-character delimiter uses a direct char compare instead of indexOf on each
				// character.
				if(delimiter.length() == 1) {
					int delimiterChar = delimiter.charAt(0);
					do {
						if(i >= len)
							break;
						if(string.charAt(i) == delimiterChar) {
							if(match) {
								list.add(string.substring(start, i));
								match = false;
							}
							start = ++i;
						} else {
							match = true;
							i++;
						}
					} while(true);
				} else {
					do {
						if(i >= len)
							break;
						if(delimiter.indexOf(string.charAt(i)) >= 0) {
							if(match) {
								list.add(string.substring(start, i));
								match = false;
							}
							start = ++i;
						} else {
							match = true;
							i++;
						}
					} while(true);
				}
				if(match)
					list.add(string.substring(start, i));
				result = list.toArray(new String[list.size()]);
			}
		}
		return result;
	}

	/**
	 * Strips prefix when the string starts with it in any case, so ("ABcd", "ab") gives "cd";
	 * empty or null strings come back unchanged.
	 */
	public static String removeStartIgnoreCase(String string, String prefix) {
		if(!isEmpty(string)) {
			String result = string;
			if(!isEmpty(prefix) && startsWith(string, prefix, true))
				result = string.substring(prefix.length());
			return result;
		} else {
			return string;
		}
	}
}
