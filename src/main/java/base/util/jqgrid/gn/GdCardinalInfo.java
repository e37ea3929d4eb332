/*
 * Holds the request and reply parameter names in one static map that every grid shares.
 * intialParameter reads gd_cardinal_info into a new map and swaps it in whole. Each getter then
 * returns the name the table gives for its default, or the default itself when the table has no
 * row for it. After a reload, every caller sees the names from the most recent load.
 */
package base.util.jqgrid.gn;

import base.dao.IDAO;
import base.util.jqgrid.JqGrid;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// the names of the grids' request and reply parameters, shared by all grids;
// each default name is replaced by the one that gd_cardinal_info gives for it
public class GdCardinalInfo {
	/**
	 * Starts empty, so each getter returns its default until intialParameter has run.
	 */
	private static Map names = new HashMap();

	@SuppressWarnings("unchecked")
	public static void intialParameter(IDAO dao, JqGrid grid) {
		// The rows go into a fresh map and it replaces names only at the end, so a reload never
		// mixes old and new entries. If the query throws, names keeps the previous load.
		Map map = new HashMap();
		for (Iterator iterator = dao.queryForList(
				"select param_name, param_value from gd_cardinal_info")
				.iterator(); iterator.hasNext();) {
			Map row = (Map) iterator.next();
			// Rows are read by the upper-case keys PARAM_NAME and PARAM_VALUE. A repeated
			// param_name keeps the value from the last row.
			map.put(row.get("PARAM_NAME"), row.get("PARAM_VALUE"));
		}
		names = map;
	}

	private static String name(String defaultName) {
		String s = (String) names.get(defaultName);
		// A missing or null value falls back to the default, so an empty table restores every
		// default name.
		return s == null ? defaultName : s;
	}

	public static String getParameterRequestPage() {
		return name("prm_page");
	}

	public static String getParameterRequestRows() {
		return name("prm_rows");
	}

	public static String getParameterRequestSort() {
		return name("prm_sort");
	}

	public static String getParameterRequestOrder() {
		return name("prm_order");
	}

	public static String getParameterRequestSubMainGridId() {
		return name("prm_subMainGridId");
	}

	public static String getParameterRequestSubGridId() {
		return name("prm_subGridId");
	}

	public static String getParameterRequestArgs() {
		return name("prm_args");
	}

	public static String getParameterRequestIsSearch() {
		return name("prm_search");
	}

	public static String getParameterResponseRoot() {
		return name("json_root");
	}

	public static String getParameterResponseRowSize() {
		return name("json_records");
	}

	public static String getParameterResponseNowPage() {
		return name("json_page");
	}

	public static String getParameterResponsePageSize() {
		return name("json_total");
	}
}
