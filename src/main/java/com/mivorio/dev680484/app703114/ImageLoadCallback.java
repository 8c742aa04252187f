package com.mivorio.dev680484.app703114;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail while the view's tag still names its asset; a recycled view has moved
 * on to another one.
 */
public class ImageLoadCallback implements AssetBitmapLoader.OnBitmapLoadedListener {
	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadCallback(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable drawable) {
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
