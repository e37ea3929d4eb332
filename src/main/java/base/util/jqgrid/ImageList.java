/*
 * Turns jqGrid paging request parameters into a row offset and row count, then wraps a query
 * result map into the paged reply the grid reads. setParameter must run before getParameter,
 * because the reply reuses the page and row count that setParameter stores. Unlike JqGrid, it
 * builds no where clause and returns the raw filters text.
 */
package base.util.jqgrid;

import base.dao.IDAO;
import base.util.jqgrid.gn.GdCardinalInfo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.ui.ModelMap;

public class ImageList {
	private int page = 0;
	private int pageRows = 0;
	private String filters = "";
	private String sort = "";
	private String order = "";
	private int start = 0;
	private int rows = 0;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public ImageList(IDAO dao, String name) {
		try {
			GdCardinalInfo.intialParameter(dao, null);
		} catch (Exception ex) {
			// initialisation failures are ignored
		}
	}

	public ImageList() {
	}

	/**
	 * Example: page 3 with 20 rows gives start 40, so the query skips the first 40 records.
	 */
	public String setParameter(ModelMap modelmap) {
		page = GridUtil.objInt(modelmap.get(GdCardinalInfo
				.getParameterRequestPage()));
		pageRows = GridUtil.objInt(modelmap.get(GdCardinalInfo
				.getParameterRequestRows()));
		sort = GridUtil.objStr(modelmap.get("prm_sort"));
		order = GridUtil.objStr(modelmap.get("prm_order"));
		start = (page - 1) * pageRows;
		rows = pageRows;
		filters = GridUtil.objStr(modelmap.get("filters"));
		return filters;
	}

	@SuppressWarnings("unchecked")
	public Map getParameter(Map map) {
		Map reply = new HashMap();
		reply.put(GdCardinalInfo.getParameterResponseRoot(), map.get("fenyeList"));
		reply.put(GdCardinalInfo.getParameterResponseRowSize(), map
				.get("recordSize"));
		reply.put(GdCardinalInfo.getParameterResponseNowPage(), Integer
				.valueOf(page));
		// The total page count rounds up: 45 records at 20 rows per page gives ceil(2.25) = 3.
		reply.put("json_total", Integer.valueOf((int) Math.ceil(GridUtil
				.objDouble(map.get("recordSize"))
				/ GridUtil.objDouble(rows))));
		// userData is copied only when the source map has that key, even if its value is null.
		if (map.containsKey("userData"))
			reply.put("userData", map.get("userData"));
		return reply;
	}
}
