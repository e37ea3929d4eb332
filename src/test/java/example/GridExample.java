/*
 * Runs a grid against an in-memory database from the command line. It turns its arguments into a
 * request and asks JqGrid for the WHERE fragment and the paging values. It counts and pages the
 * fruit table with those, adds a totals footer, and prints the JSON replies of JqGrid and
 * ImageList.
 */
package example;

import base.dao.IDAO;
import base.util.jqgrid.Footerrow;
import base.util.jqgrid.ImageList;
import base.util.jqgrid.JqGrid;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.ui.ModelMap;

// Plays the application's part: H2 in Oracle mode stands in for its Oracle database,
// Spring's JdbcTemplate is its DAO, and each argument name=value is a request parameter.
public class GridExample {
	/**
	 * Pairs of a search operation and its SQL operator, laid out as name, operator, name,
	 * operator.
	 */
	private static final String[] OPS = { "eq", "=", "ne", "<>", "lt", "<", "le", "<=", "gt", ">", "ge", ">=",
			"cn", "like", "nc", "not like", "in", "in", "ni", "not in" };

	// a new in-memory database holding the shipped gd_cardinal_info table
	public static JdbcTemplate database() {
		// The single connection is kept open so the unnamed in-memory database lasts as long as
		// the JdbcTemplate.
		JdbcTemplate jdbc = new JdbcTemplate(new SingleConnectionDataSource("jdbc:h2:mem:;MODE=Oracle", true));
		jdbc.execute("runscript from 'classpath:/gd_cardinal_info.sql'");
		return jdbc;
	}

	static String sqlOperator(String op) {
		// Steps over the names only, two entries at a time. "ge" returns ">=", and an unknown name
		// throws.
		for (int i = 0; i < OPS.length; i += 2) {
			if (OPS[i].equals(op)) {
				return OPS[i + 1];
			}
		}
		throw new IllegalArgumentException("Unknown operation: " + op);
	}

	public static void main(String[] args) {
		JdbcTemplate jdbc = database();
		jdbc.execute("runscript from 'classpath:/example/grid.sql'");
		IDAO dao = jdbc::queryForList;
		ModelMap request = new ModelMap();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			// Each argument must contain '='. Otherwise indexOf gives -1 and substring throws.
			request.put(arg.substring(0, eq), arg.substring(eq + 1));
		}

		JqGrid grid = new JqGrid(dao, "fruit");
		// Only the operation name picks the operator; the second argument is ignored.
		grid.setFOp((op, type) -> sqlOperator(op));
		// "where 1=1" lets the fragment, which starts with " AND " or " OR " when present, be
		// appended directly.
		String from = " from fruit where 1=1" + grid.setParameter(request);
		// The count and the sum cover every matching row, not just one page. They are read back
		// under the upper-case keys RECORDS and AMOUNT.
		Map<String, Object> totals = jdbc.queryForMap("select count(*) records, sum(amount) amount" + from);
		Map<String, Object> map = new HashMap<>();
		map.put("recordSize", totals.get("RECORDS"));
		// The page is cut with offset start rows and fetch next rows. order by is added only when
		// a sort column was sent.
		map.put("fenyeList", jdbc.queryForList("select id, name, amount, to_char(d_bought, 'yyyy-mm-dd') d_bought" + from
				+ (grid.getSort().isEmpty() ? "" : " order by " + grid.getSort() + " " + grid.getOrder())
				+ " offset " + grid.getStart() + " rows fetch next " + grid.getRows() + " rows only"));
		Footerrow footer = new Footerrow();
		footer.setTitleRow("NAME");
		footer.setTitle("Total");
		footer.setRow("AMOUNT", totals.get("AMOUNT"));
		map.put("footerrow", footer);
		System.out.println(JSONObject.fromObject(grid.getParameter(map)));

		// ImageList reads the same request and replies from the same map.
		ImageList images = new ImageList(dao, "fruit");
		images.setParameter(request);
		System.out.println(JSONObject.fromObject(images.getParameter(map)));
	}
}
