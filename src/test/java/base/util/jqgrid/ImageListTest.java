/*
 * Checks the paging arithmetic of ImageList and the reply keys it fills, using the default
 * parameter names.
 */
package base.util.jqgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.ui.ModelMap;

public class ImageListTest {
	@Test
	public void pagesAndReplies() {
		ImageList images = new ImageList();
		ModelMap request = new ModelMap("prm_page", "3").addAttribute("prm_rows", "4")
				.addAttribute("prm_sort", "name").addAttribute("filters", "{\"groupOp\":\"AND\"}");
		// ImageList's setParameter returns the filters text exactly as it was sent.
		assertEquals("{\"groupOp\":\"AND\"}", images.setParameter(request));
		// The start row is (page - 1) * rows, so page 3 with 4 rows gives 8.
		assertEquals(8, images.getStart());
		assertEquals(4, images.getRows());
		assertEquals("name", images.getSort());

		Map map = new HashMap();
		List rows = Collections.singletonList("r");
		map.put("fenyeList", rows);
		map.put("recordSize", "9");
		Map reply = images.getParameter(map);
		assertEquals(rows, reply.get("json_root"));
		assertEquals("9", reply.get("json_records"));
		assertEquals(Integer.valueOf(3), reply.get("json_page"));
		// 9 records at 4 rows a page need ceil(9 / 4) = 3 pages.
		assertEquals(Integer.valueOf(3), reply.get("json_total"));
		// userData appears in the reply only when the input map contains it.
		assertFalse(reply.containsKey("userData"));
		map.put("userData", "u");
		assertEquals("u", images.getParameter(map).get("userData"));
	}
}
