package base.util.jqgrid.search;

import base.util.jqgrid.Filters;

import java.util.List;

// builds the SQL condition of a search from its filters and rules
public interface Icondition {
	/**
	 * Whatever this returns is the whole fragment the grid hands back.
	 */
	String getCondition(Filters filters, List rules, Ioperation op);
}
