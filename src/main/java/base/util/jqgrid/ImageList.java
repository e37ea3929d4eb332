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
		Map map1 = new HashMap();
		map1.put(GdCardinalInfo.getParameterResponseRoot(), map.get("fenyeList"));
		map1.put(GdCardinalInfo.getParameterResponseRowSize(), map
				.get("recordSize"));
		map1.put(GdCardinalInfo.getParameterResponseNowPage(), Integer
				.valueOf(page));
		map1.put("json_total", Integer.valueOf((int) Math.ceil(GridUtil
				.objDouble(map.get("recordSize"))
				/ GridUtil.objDouble(rows))));
		if (map.containsKey("userData"))
			map1.put("userData", map.get("userData"));
		return map1;
	}
}
