package base.dao;

import java.util.List;

// the application's data access, handed in to the grids
public interface IDAO {
	// the rows of a query, each a Map from column name to value
	List queryForList(String sql);
}
