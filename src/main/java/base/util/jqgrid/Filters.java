/*
 * Holds a grid search filter: the group operator that joins its rules, and those rules as raw JSON
 * text.
 */
package base.util.jqgrid;

public class Filters {
	private String groupOp;
	private String rules;

	public String getGroupOp() {
		return groupOp;
	}

	public void setGroupOp(String groupOp) {
		this.groupOp = groupOp;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}
}
