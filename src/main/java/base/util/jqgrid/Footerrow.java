/*
 * Carries a grid footer row: a title shown under the titleRow column and per-column values, which
 * JqGrid.buildFooter copies into userdata.
 */
package base.util.jqgrid;

import java.util.HashMap;
import java.util.Map;

public class Footerrow {
	private String title;
	private String titleRow;
	private Map row = new HashMap();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleRow() {
		return titleRow;
	}

	public void setTitleRow(String titleRow) {
		this.titleRow = titleRow;
	}

	public Footerrow() {
	}

	public Map getRow() {
		return row;
	}

	/**
	 * Merges into the existing map instead of replacing it.
	 */
	public void setRow(Map map) {
		this.row.putAll(map);
	}

	public void setRow(String column, Object value) {
		this.row.put(column, value);
	}

}
