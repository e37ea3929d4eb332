package base.util.jqgrid;

// reads the values of a request, which arrive as strings or numbers or are absent
public class GridUtil {
	/**
	 * An absent value reads as the empty string, never null.
	 */
	public static String objStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	// 0 when absent, empty or not a number
	public static double objDouble(Object obj) {
		try {
			return Double.parseDouble(objStr(obj).trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	public static int objInt(Object obj) {
		// The cast truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2.
		return (int) objDouble(obj);
	}

	// true only for "true", in any case
	public static boolean objBoolean(Object obj) {
		return Boolean.valueOf(objStr(obj)).booleanValue();
	}

	public static boolean strIsEmpty(String s) {
		// Whitespace alone counts as empty.
		return s == null || s.trim().length() == 0;
	}
}
