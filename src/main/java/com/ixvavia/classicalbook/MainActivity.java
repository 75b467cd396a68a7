/*
 * Inflates the main layout and gives its pager an adapter with two pages, a ChinaFragment at
 * position 0 and a WestFragment at position 1, which builds each fragment new when the pager asks
 * for it.
 */
package com.ixvavia.classicalbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Launcher: the Chinese shelf on the first page, the Western shelf on the second.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Every position other than 0 gives a WestFragment, and getCount of 2 limits the
				// pager to positions 0 and 1.
				return position == 0 ? new ChinaFragment() : new WestFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
