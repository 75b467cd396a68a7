/*
 * Robolectric tests that start the launcher and read each shelf through its grid's adapter. Both
 * shelves must hold 50 spines, with the expected names at the first and last positions. The spine
 * text size must step down as a book's name gets longer.
 */
package com.ixvavia.classicalbook;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

	@Test
	public void eachShelfShowsItsFiftyNamesInOrder() {
		MainActivity activity = Shelves.start();
		MyGridView china = Shelves.shelf(activity, 0);
		MyGridView west = Shelves.shelf(activity, 1);
		assertEquals(50, china.getAdapter().getCount());
		// Names are expected one character per line, so each title reads top to bottom like a book
		// spine.
		assertEquals("三\n国\n演\n义", Shelves.name(china, 0));
		assertEquals("中\n庸", Shelves.name(china, 49));
		assertEquals(50, west.getAdapter().getCount());
		assertEquals("安\n徒\n生\n童\n话\n集", Shelves.name(west, 0));
		assertEquals("我\n是\n猫", Shelves.name(west, 49));
	}

	@Test
	public void textSizeFollowsNameLength() {
		MainActivity activity = Shelves.start();
		MyGridView china = Shelves.shelf(activity, 0);
		MyGridView west = Shelves.shelf(activity, 1);
		// 三国演义 (4), 官场现形记 (5), 初刻拍案惊奇 (6)
		assertEquals(18f, Shelves.spine(china, 0).getTextSize(), 0f);
		assertEquals(16f, Shelves.spine(china, 13).getTextSize(), 0f);
		assertEquals(14f, Shelves.spine(china, 18).getTextSize(), 0f);
		// 飘 (1), 巴黎圣母院 (5), 安徒生童话集 (6)
		assertEquals(18f, Shelves.spine(west, 1).getTextSize(), 0f);
		assertEquals(16f, Shelves.spine(west, 2).getTextSize(), 0f);
		assertEquals(14f, Shelves.spine(west, 0).getTextSize(), 0f);
	}
}
