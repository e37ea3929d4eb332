/*
 * Checks that the gd_cardinal_info table renames grid parameters, that an emptied table restores
 * the defaults, and that ImageList can be built even when the DAO fails.
 */
package base.util.jqgrid.gn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.dao.IDAO;
import base.util.jqgrid.ImageList;
import base.util.jqgrid.JqGrid;

import java.util.HashMap;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.ui.ModelMap;

import example.GridExample;

public class GdCardinalInfoTest {
	@Test
	public void namesComeFromTheTableAndGoBackToTheDefaults() {
		JdbcTemplate jdbc = GridExample.database();
		IDAO dao = jdbc::queryForList;
		// Renames prm_page to page and json_root to rows. Any name left out of the table keeps its
		// default, such as prm_rows.
		jdbc.update("insert into gd_cardinal_info values ('prm_page', 'page'), ('json_root', 'rows')");
		JqGrid grid = new JqGrid(dao, "grid");
		grid.setParameter(new ModelMap("page", "3").addAttribute("prm_rows", "5"));
		// The page is read from "page": (3 - 1) * 5 = 10.
		assertEquals(10, grid.getStart());
		assertTrue(grid.getParameter(new HashMap()).containsKey("rows"));

		jdbc.update("delete from gd_cardinal_info");
		// Building a grid with a DAO reloads the shared names, and the now-empty table brings back
		// every default.
		new JqGrid(dao, "grid");
		assertEquals("prm_page", GdCardinalInfo.getParameterRequestPage());
		assertEquals("json_root", GdCardinalInfo.getParameterResponseRoot());
	}

	@Test
	public void anImageListBuildsOverAFailingDao() {
		// The DAO throws on every query. The test passes as long as the constructor does not
		// throw.
		new ImageList(sql -> {
			throw new IllegalStateException("no database");
		}, "images");
	}
}
