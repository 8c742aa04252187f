package com.mivorio.dev680484.app703114;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that sizes one or both dimensions from the drawable's intrinsic aspect ratio. It
 * can also cap the available space at a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
	private final boolean heightFromWidth;
	private final boolean widthFromHeight;
	private final int parentViewId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// aspectFlags is a bit set. Bit 1 derives height from width, bit 2 derives width from
		// height, and both together fit the image inside the available box.
		heightFromWidth = (ta.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1;
		widthFromHeight = (ta.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2;
		// -1 means no ancestor cap.
		parentViewId = ta.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
		widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int paddingHoriz = getPaddingLeft() + getPaddingRight();
		int paddingVert = getPaddingTop() + getPaddingBottom();

		// Adjust the size we can measure ourselves up to based on the parent's size if it's available
		double w = MeasureSpec.getSize(widthMeasureSpec) - paddingHoriz;
		double h = MeasureSpec.getSize(heightMeasureSpec) - paddingVert;
		// The ancestor is only consulted when a ratio differs from 1.
		if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
			ViewParent vp = getParent();
			while (vp != null) {
				View parentView = (View) vp;
				if (parentView != null) {
					if (parentView.getId() == parentViewId) {
						ViewGroup.LayoutParams p = parentView.getLayoutParams();
						if (p != null) {
							// A fixed layout size wins over the measured size. A non-positive cap
							// leaves the bound unchanged. Example: ancestor width 400, widthRatio
							// 0.5 and padding 20 give a cap of 180.
							double ws = p.width > 0 ? p.width : parentView.getMeasuredWidth();
							ws = ws * widthRatio - paddingHoriz;
							double hs = p.height > 0 ? p.height : parentView.getMeasuredHeight();
							hs = hs * heightRatio - paddingVert;
							if (ws > 0 && w > ws) {
								w = ws;
							}
							if (hs > 0 && h > hs) {
								h = hs;
							}
						}
						// The search stops at the first ancestor with the matching id, even if it
						// has no layout params.
						break;
					} else {
						vp = parentView.getParent();
					}
				} else {
					break;
				}
			}
		}

		Drawable d = getDrawable();

		if (null != d) {
			if (heightFromWidth && widthFromHeight) {
				// We'll resize our width AND height to be no larger than the passed in width and height
				// and maintain our ratio.

				double dW = d.getIntrinsicWidth();
				double dH = d.getIntrinsicHeight();

				// A drawable with no intrinsic size reports -1, which falls back to default
				// measuring.
				if (dW > 0 && dH > 0) {
					// Calculate width so it fits within our bounds
					double dWW = Math.abs(w / dW);
					// Calculate height so it fits within our bounds
					double dHH = Math.abs(h / dH);

					// Scale using the smallest one
					double scaled = Math.min(dWW, dHH);
					// Example: a 200x100 drawable in a 300x300 box scales by 1.5 (not 3), giving
					// 300x150 plus padding. Adding .5 rounds to the nearest pixel.
					super.onMeasure(
							MeasureSpec.makeMeasureSpec((int) (dW * scaled + .5) + paddingHoriz, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec((int) (dH * scaled + .5) + paddingVert, MeasureSpec.EXACTLY));

				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			} else if (heightFromWidth) {
				// We are going to resize our height to maintain the aspect ratio of the image based on our
				// width. This will never make our view wider than the passed in width.

				double dW = d.getIntrinsicWidth();

				if (dW > 0) {
					double dH = d.getIntrinsicHeight();
					double ratio = dH / dW;
					// Example: a 160x90 drawable at width 320 gets height 180. The width spec is
					// passed through unchanged.
					h = w * ratio;

					super.onMeasure(widthMeasureSpec,
							MeasureSpec.makeMeasureSpec((int) (h + .5) + paddingVert, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			} else if (widthFromHeight) {
				// We are going to resize our width to maintain the aspect ratio of the image based on our
				// height. This will never make our view taller than the passed in height.

				double dH = d.getIntrinsicHeight();

				if (dH > 0) {
					double dW = d.getIntrinsicWidth();
					double ratio = dW / dH;
					w = h * ratio;

					super.onMeasure(MeasureSpec.makeMeasureSpec((int) (w + .5) + paddingHoriz, MeasureSpec.EXACTLY),
							heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
