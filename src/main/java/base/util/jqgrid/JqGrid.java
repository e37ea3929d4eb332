/*
 * Builds the server side of a jqGrid request. setParameter reads paging, sorting, sub-grid and
 * search values from the request model and turns the JSON filters into an SQL condition fragment.
 * getParameter wraps a query result map into the reply the grid reads. The fragment is built by
 * fCo, using operator text from fOp; both default to this instance, whose own getCondition and
 * translateSymbolic then apply. getParameter reuses the page and row count stored by setParameter,
 * so setParameter must run first.
 */
package base.util.jqgrid;

import base.dao.IDAO;
import base.util.jqgrid.gn.GdCardinalInfo;
import base.util.jqgrid.search.Icondition;
import base.util.jqgrid.search.Ioperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.ui.ModelMap;

public class JqGrid implements Icondition, Ioperation {
	private int page = 0;
	private int pageRows = 0;
	private String filters = "";
	private String sort = "";
	private String order = "";
	private int start = 0;
	private int rows = 0;
	private int subMainGridId = 0;
	private int subGridId = 0;
	private String args = "";
	private boolean search = false ;
	/**
	 * Replaceable operator translator that is passed to the condition builder; it defaults to
	 * this.
	 */
	private Ioperation fOp = this ; 	
	/**
	 * Replaceable condition builder used by setParameter; it defaults to this.
	 */
	private Icondition fCo = this ; 

	public Ioperation getFOp() {
		return fOp;
	}

	public void setFOp(Ioperation op) {
		fOp = op;
	}

	public Icondition getFCo() {
		return fCo;
	}

	public void setFCo(Icondition co) {
		fCo = co;
	}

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

	public int getSubMainGridId() {
		return subMainGridId;
	}

	public void setSubMainGridId(int subMainGridId) {
		this.subMainGridId = subMainGridId;
	}

	public int getSubGridId() {
		return subGridId;
	}

	public void setSubGridId(int subGridId) {
		this.subGridId = subGridId;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	/**
	 * Hands the DAO and this grid to GdCardinalInfo's initialisation. Unlike in ImageList, any
	 * exception here reaches the caller.
	 */
	public JqGrid(IDAO dao, String name) {
		GdCardinalInfo.intialParameter(dao, this);
	}

	public JqGrid() {
	}

	@SuppressWarnings("unchecked")
	public String setParameter(ModelMap modelmap) {
		page = GridUtil.objInt(modelmap.get(GdCardinalInfo
				.getParameterRequestPage()));
		pageRows = GridUtil.objInt(modelmap.get(GdCardinalInfo
				.getParameterRequestRows()));
		sort = GridUtil.objStr(modelmap.get(GdCardinalInfo
				.getParameterRequestSort()));
		order = GridUtil.objStr(modelmap.get(GdCardinalInfo
				.getParameterRequestOrder()));
		subMainGridId = GridUtil.objInt(modelmap.get(GdCardinalInfo
				.getParameterRequestSubMainGridId()));
		subGridId = GridUtil.objInt(modelmap.get(GdCardinalInfo
				.getParameterRequestSubGridId()));
		args = GridUtil.objStr(modelmap.get(GdCardinalInfo
				.getParameterRequestArgs()));
		search = GridUtil.objBoolean(modelmap.get(GdCardinalInfo
				.getParameterRequestIsSearch()));
		// Zero-based row offset: page 2 with 10 rows gives start 10.
		start = (page - 1) * pageRows;
		rows = pageRows;
		StringBuffer  whereStr = new StringBuffer ();
		filters = GridUtil.objStr(modelmap.get("filters"));
		if(!GridUtil.strIsEmpty(filters)){
	        // Wrapping the text in brackets lets the single filter object parse as a one-element
	        // array, of which only element 0 is used.
	        JSONArray array = JSONArray.fromObject("[" + filters + "]");
	    	JSONObject js=array.getJSONObject(0);
	        Filters src = new Filters();
	        src.setGroupOp(GridUtil.objStr(js.get("groupOp"))) ;
	        src.setRules(GridUtil.objStr(js.get("rules")));
	       
	        List list = parseRules(src.getRules());
	        // With an empty group operator no condition is added and an empty string is returned,
	        // even though the rules were already parsed.
	        if (!GridUtil.strIsEmpty(src.getGroupOp())) {
	            whereStr.append(fCo.getCondition(src, list, fOp));
	        }
		}
		return whereStr.toString() ;
	}

	/**
	 * Converts a JSON array of rule objects into Rules beans, one per element and in input order;
	 * an empty array gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	private static List  parseRules(String json) {
		List  rules = new ArrayList();
		JSONArray array = JSONArray.fromObject(json);
		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			Rules rule = (Rules) JSONObject.toBean(jsonObject, Rules.class);
			rules.add(rule);
		}
		return rules;
	}

	/**
	 * Flattens the Footerrow stored under footerrow into one map: the title under its titleRow
	 * key, then each column value. A column with the same name as titleRow therefore replaces the
	 * title.
	 */
	@SuppressWarnings("unchecked")
	private static Map  buildFooter(Map  map) {
		Footerrow footerrow = (Footerrow) map.get("footerrow");
		Map userdata = new HashMap();
		userdata.put(footerrow.getTitleRow(), footerrow.getTitle());
		for (Iterator iterator = footerrow.getRow().keySet().iterator(); iterator
				.hasNext();) {
			String column = (String) iterator.next();
			userdata.put(column, footerrow.getRow().get(column));
		}

		return userdata;
	}

	@SuppressWarnings("unchecked")
	public Map  getParameter(Map  map) {
		Map  reply = new HashMap ();
		reply.put(GdCardinalInfo.getParameterResponseRoot(), map.get("fenyeList"));
		reply.put(GdCardinalInfo.getParameterResponseRowSize(), map
				.get("recordSize"));
		reply.put(GdCardinalInfo.getParameterResponseNowPage(), Integer
				.valueOf(page));
		// Pages round up: 45 records at 20 rows gives ceil(2.25) = 3.
		int total = (int) Math.ceil(GridUtil.objDouble(map.get("recordSize"))
				/ GridUtil.objDouble(rows));
		reply.put(GdCardinalInfo.getParameterResponsePageSize(), Integer
				.valueOf(total));
		// userdata is present in every reply. newSql and newArgs are written after the footer
		// values, so they win over footer columns with those names.
		if (map.containsKey("footerrow") && map.get("footerrow") != null) {
			Map  userdata = buildFooter(map);
			userdata.put("newSql", map.get("newSql"));
	        userdata.put("newArgs", map.get("newArgs"));
			reply.put("userdata", userdata);
		} else {
			 Map  userdata = new HashMap ();
			 userdata.put("newSql", map.get("newSql"));
	         userdata.put("newArgs", map.get("newArgs"));
			 reply.put("userdata", userdata);
		}
		return reply;
	}

	public boolean isSearch() {
		return search;
	}

	public void setSearch(boolean search) {
		this.search = search;
	}

	/**
	 * Each rule becomes a condition prefixed by the group operator, so the result starts with, for
	 * example, " AND" and can be appended after existing conditions. Example with the default
	 * translator: groupOp AND and rule name cn ab give " AND name = '%ab%'".
	 */
	public String getCondition(Filters filters,List  rules,Ioperation op){
		StringBuffer buf = new StringBuffer();
		 String groupOp = checkGroupOp(filters.getGroupOp()); 
		 Iterator iterator = rules.iterator();
		 while(iterator.hasNext()){
			 Rules rule = (Rules)iterator.next(); 
			 // Field names go into the SQL unquoted, so they are validated first; values are
			 // quoted and escaped instead.
			 checkField(rule.getField());
			 // Fields starting with d_ in any case are compared by day: the column is truncated
			 // and data is read as yyyy-mm-dd through to_date.
			 if(rule.getField().toLowerCase().startsWith("d_")){
				 buf.append(" ").append(groupOp).append(" trunc(").append(rule.getField())
				  .append(") ").append(op.translateSymbolic(rule.getOp(), "")).
				  append(" to_date('").append(escapeQuotes(rule.getData())).append("','yyyy-mm-dd')");
			 }else{
				  buf.append(" ").append(groupOp).append(" ").append(rule.getField()).append(" ").append(op.translateSymbolic(rule.getOp(), ""));
		            // cn and nc wrap the value in % wildcards; the operator text itself still
		            // comes from op.
		            if ((rule.getOp().toLowerCase().equals("cn")) || (rule.getOp().toLowerCase().equals("nc"))) {
		                buf.append(" '%").append(escapeQuotes(rule.getData())).append("%'");
		            } else if ((rule.getOp().toLowerCase().equals("in")) || (rule.getOp().toLowerCase().equals("ni"))) {
		                // in and ni split data on commas into a quoted list, so a,b becomes
		                // ('a','b'). Quotes are escaped before the commas are expanded, so the
		                // quotes added here stay literal.
		                buf.append(" ('").append(escapeQuotes(String.valueOf(rule.getData())).replace(",", "','")).append("')");
		            } else { 
		                buf.append(" '").append(escapeQuotes(rule.getData())).append("'");
		            }
			 }
		 }
		 return buf.toString() ;
	}

	// doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// a group operator joins conditions and may only be AND or OR
	private static String checkGroupOp(String groupOp) {
		// Surrounding whitespace is allowed and the match ignores case; the trimmed value keeps
		// its original case.
		if (groupOp == null || !(groupOp.trim().equalsIgnoreCase("AND") || groupOp.trim().equalsIgnoreCase("OR"))) {
			throw new IllegalArgumentException("Invalid group operator: " + groupOp);
		}
		return groupOp.trim();
	}

	// a field is a column name, optionally qualified by a table alias
	private static void checkField(String field) {
		// Example: t.name passes, while "name desc" fails because of the space.
		if (field == null || !field.matches("[A-Za-z0-9_$#.]+")) {
			throw new IllegalArgumentException("Invalid field name: " + field);
		}
	}
	
	// default mapping: every operation is translated to "="
	public String translateSymbolic(String fOperation, String fToperation){
		return "=";
	}

}
