/*
 * Grid layout manager that may raise the requested column count so items on a wide RecyclerView
 * stay near a reference width. setSpanCount records the base count, and attaching to a window
 * stores the RecyclerView weakly and applies computeSpanCount to that base. If the view has no
 * width yet, a one-shot global layout listener reruns the computation after layout. Detaching
 * clears the reference, so a computation then returns the base count unchanged.
 */
package com.mivorio.dev680484.app703114;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(int spanCount) {
		RecyclerView recyclerView = recyclerRef.get();
		if (recyclerView == null) {
			return spanCount;
		}
		int recyclerViewWidth = recyclerView.getWidth();
		// A width of zero means the view has not been laid out, so the base count is kept for now
		// and a listener retries once layout finishes.
		if (recyclerViewWidth == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
			return spanCount;
		}
		Context context = recyclerView.getContext();
		if (!DisplayHelper.supportsColumnScaling(context)) {
			return spanCount;
		}
		// Try up to 9 extra columns and keep the count whose item width is closest to the desired one
		int desiredItemSize = DisplayHelper.getReferenceWidth(context) / spanCount;
		int realCount = spanCount;
		int minDiff = Integer.MAX_VALUE;
		int lastDiff = Integer.MAX_VALUE;
		// Example: base 2 and reference width 720 give a desired size of 360; on a width of 1440,
		// 2 columns differ by 360, 3 by 120, 4 by 0, and 5 by 72, which exceeds the last
		// difference and stops the loop, returning 4.
		for (int i = 0; i < 9; i++) {
			int columnCount = i + spanCount;
			int itemSize = recyclerViewWidth / columnCount;
			int diff = Math.abs(itemSize - desiredItemSize);
			if (diff < minDiff) {
				minDiff = diff;
				realCount = columnCount;
			} else if (diff > lastDiff) {
				break;
			}
			lastDiff = diff;
		}
		return realCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		recyclerRef = new WeakReference<>(recyclerView);
		super.setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		recyclerRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// Later recomputations start from this value. Computed counts are set through super, so they
		// never become the base for the next one.
		this.spanCount = spanCount;
	}

	protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanUpdateListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// The listener removes itself before recomputing, so each one runs once; older
			// platform versions only offer the older removal method name.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
		}
	}
}
