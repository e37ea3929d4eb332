package base.util.jqgrid.search;

// translates a search operation (eq, ne, cn, ...) into its SQL operator
public interface Ioperation {
	/**
	 * Returns only the operator; the grid places field and value around it.
	 */
	String translateSymbolic(String fOperation, String fToperation);
}
