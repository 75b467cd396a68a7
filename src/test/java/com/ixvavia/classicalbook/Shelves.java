/*
 * Test helpers that start the launcher through Robolectric's full activity setup and reach a
 * shelf's grid, its spine views and their text. The grid is found through the pager's laid-out
 * pages, and spines come straight from the grid's adapter.
 */
package com.ixvavia.classicalbook;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * Starts the app's launcher and reaches its shelves as a user sees them.
 */
class Shelves {

	static MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** The grid on the given page of the launcher's pager, found by where the page lies. */
	static MyGridView shelf(MainActivity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// A page is found by its left edge instead of its child index, so page 1 must lie one
			// pager width across, for example at left 480 in a 480-wide pager.
			if (child.getLeft() == page * pager.getWidth()) {
				return (MyGridView) child.findViewById(R.id.bookShelf);
			}
		}
		throw new AssertionError("no page " + page);
	}

	static TextView spine(MyGridView shelf, int position) {
		// Passing a null convertView makes the adapter build a new spine view on every call.
		return (TextView) shelf.getAdapter().getView(position, null, shelf);
	}

	static String name(MyGridView shelf, int position) {
		return spine(shelf, position).getText().toString();
	}
}
