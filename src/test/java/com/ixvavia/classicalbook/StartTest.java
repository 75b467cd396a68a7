/*
 * Checks that the app runs under FBReaderApplication and that the launcher opens on the Chinese
 * shelf with the Western shelf as its second page, judged by the first name on each.
 */
package com.ixvavia.classicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsOnTheChineseShelfWithTheWesternShelfNext() {
		MainActivity activity = Shelves.start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof FBReaderApplication);
		assertEquals("三\n国\n演\n义", Shelves.name(Shelves.shelf(activity, 0), 0));
		assertEquals("安\n徒\n生\n童\n话\n集", Shelves.name(Shelves.shelf(activity, 1), 0));
	}
}
