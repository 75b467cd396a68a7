/*
 * A GridView that adds no behaviour and has only the constructor that inflating from layout XML
 * needs.
 */
package com.ixvavia.classicalbook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The bookshelf grid that china_fragment.xml inflates.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
