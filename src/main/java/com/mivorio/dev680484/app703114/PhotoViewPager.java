package com.mivorio.dev680484.app703114;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * Pages kept beside the selected one; the viewer clears them when a page is selected.
	 */
	List<View> secondaryItems;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
