/*
 * Checks how JqGrid reads a request, turns its search filters into a SQL WHERE fragment, refuses
 * bad input, and builds the reply map. Each test uses the default parameter names.
 */
package base.util.jqgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import base.util.jqgrid.search.Icondition;
import base.util.jqgrid.search.Ioperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.ui.ModelMap;

public class JqGridTest {
	/**
	 * Builds a filters request in the form {"groupOp":..,"rules":[..]}. rule gives one rule with
	 * field, op and data.
	 */
	private static ModelMap filters(String groupOp, String rules) {
		return new ModelMap("filters", "{\"groupOp\":\"" + groupOp + "\",\"rules\":[" + rules + "]}");
	}

	private static String rule(String field, String op, String data) {
		return "{\"field\":\"" + field + "\",\"op\":\"" + op + "\",\"data\":\"" + data + "\"}";
	}

	@Test
	public void readsTheRequest() {
		ModelMap request = new ModelMap();
		request.put("prm_page", "3");
		// Values can be strings, Integer or Long, since each is read through its text.
		request.put("prm_rows", Integer.valueOf(20));
		request.put("prm_sort", "name");
		request.put("prm_order", "desc");
		request.put("prm_subMainGridId", "7");
		request.put("prm_subGridId", Long.valueOf(8));
		request.put("prm_args", "a,b");
		// The search flag is case-insensitive, so "TRUE" counts as true.
		request.put("prm_search", "TRUE");
		JqGrid grid = new JqGrid();
		// With no filters in the request, setParameter returns an empty fragment.
		assertEquals("", grid.setParameter(request));
		// Page 3 at 20 rows starts at (3 - 1) * 20 = 40.
		assertEquals(40, grid.getStart());
		assertEquals(20, grid.getRows());
		assertEquals("name desc a,b", grid.getSort() + " " + grid.getOrder() + " " + grid.getArgs());
		assertEquals(7, grid.getSubMainGridId());
		assertEquals(8, grid.getSubGridId());
		assertTrue(grid.isSearch());

		request = new ModelMap("prm_page", "x");
		request.put("prm_search", "yes");
		// Reusing the grid shows that a value absent from the new request is reset, not kept from
		// the earlier call. A page of "x" and no rows give start 0.
		grid.setParameter(request);
		assertEquals(0, grid.getStart());
		assertEquals(0, grid.getSubGridId());
		assertEquals("", grid.getSort());
		// Any text other than "true", such as "yes", reads as false.
		assertFalse(grid.isSearch());
	}

	@Test
	public void buildsTheWhereFragment() {
		// Each condition is prefixed by the group operator, and a single quote in the data is
		// doubled. A field starting with D_ is compared as a date, through trunc and to_date.
		assertEquals(" AND name = 'O''Neil' AND trunc(D_bought) = to_date('2020-01-02','yyyy-mm-dd')",
				new JqGrid().setParameter(filters("AND", rule("name", "ne", "O'Neil") + "," + rule("D_bought", "gt", "2020-01-02"))));
	}

	@Test
	public void anOperationHandedInDecidesTheOperator() {
		JqGrid grid = new JqGrid();
		// An Ioperation handed in supplies each SQL operator, here just the operation in upper
		// case.
		grid.setFOp(new Ioperation() {
			public String translateSymbolic(String fOperation, String fToperation) {
				return fOperation.toUpperCase();
			}
		});
		// cn and nc wrap the data in % signs. in and ni split it on commas into a quoted list. A
		// dotted field such as t.e is accepted.
		assertEquals(" OR a CN '%x%' OR b NC '%y%' OR c IN ('z','u') OR t.e NI ('w') OR f EQ 'v'",
				grid.setParameter(filters("OR", rule("a", "cn", "x") + "," + rule("b", "nc", "y") + ","
						+ rule("c", "in", "z,u") + "," + rule("t.e", "ni", "w") + "," + rule("f", "eq", "v"))));
	}

	@Test
	public void aConditionHandedInBuildsTheFragment() {
		final JqGrid grid = new JqGrid();
		grid.setFCo(new Icondition() {
			public String getCondition(Filters filters, List rules, Ioperation op) {
				// The grid passes itself as the Ioperation.
				assertTrue(op == grid);
				// An Icondition handed in builds the whole fragment from the parsed filters and
				// the rules in their sent order.
				return filters.getGroupOp() + " " + ((Rules) rules.get(1)).getField() + " " + rules.size();
			}
		});
		assertEquals("AND b 2", grid.setParameter(filters("AND", rule("a", "eq", "1") + "," + rule("b", "eq", "2"))));
	}

	@Test
	public void refusesABadGroupOperatorOrField() {
		// A group operator other than AND or OR, or a field containing a space or a quote, raises
		// IllegalArgumentException.
		for (ModelMap request : Arrays.asList(filters("XOR", rule("a", "eq", "1")),
				filters("AND", rule("a b", "eq", "1")), filters("AND", rule("a'--", "eq", "1")))) {
			try {
				new JqGrid().setParameter(request);
				fail("accepted " + request);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void buildsTheReply() {
		JqGrid grid = new JqGrid();
		// Page 2 at 10 rows. With 21 records the total is ceil(21 / 10) = 3 pages.
		grid.setParameter(new ModelMap("prm_page", "2").addAttribute("prm_rows", "10"));
		Map map = new HashMap();
		List rows = Arrays.asList("r1", "r2");
		map.put("fenyeList", rows);
		map.put("recordSize", Integer.valueOf(21));
		map.put("newSql", "sql");
		Footerrow footer = new Footerrow();
		footer.setTitleRow("name");
		footer.setTitle("Total");
		footer.setRow("amount", Integer.valueOf(99));
		map.put("footerrow", footer);
		Map reply = grid.getParameter(map);
		assertEquals(rows, reply.get("json_root"));
		assertEquals(Integer.valueOf(21), reply.get("json_records"));
		assertEquals(Integer.valueOf(2), reply.get("json_page"));
		assertEquals(Integer.valueOf(3), reply.get("json_total"));
		// userdata holds the footer's title under its titleRow key, plus the footer's own values,
		// newSql, and newArgs, which is null when not given.
		Map userdata = new HashMap();
		userdata.put("name", "Total");
		userdata.put("amount", Integer.valueOf(99));
		userdata.put("newSql", "sql");
		userdata.put("newArgs", null);
		assertEquals(userdata, reply.get("userdata"));

		// Without a footerrow, userdata keeps only newSql and newArgs.
		map.remove("footerrow");
		userdata.remove("name");
		userdata.remove("amount");
		assertEquals(userdata, grid.getParameter(map).get("userdata"));
	}
}
