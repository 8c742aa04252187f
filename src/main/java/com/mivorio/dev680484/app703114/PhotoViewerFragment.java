package com.mivorio.dev680484.app703114;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captions_shown";

	private AssetBitmapLoader loader;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsShown, AssetBitmapLoader loader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		showCaptions(args.getBoolean(CAPTIONS_SHOWN), true);
		// A long-press on the page opens the viewer's context menu.
		registerForContextMenu(view);

		// A page that the system restores after recreation is handed no loader.
		if (loader == null) {
			loader = AssetBitmapLoader.create(getActivity());
		}
		String assetPath = args.getString(ASSET_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		photo.setTag(assetPath);
		BitmapDrawable drawable = loader.load(assetPath, new ImageLoadCallback(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		return view;
	}

	/**
	 * Shows or hides the title and caption; unless forced, only a change is applied.
	 */
	public void showCaptions(boolean show, boolean force) {
		Bundle args = getArguments();
		if (!force && args.getBoolean(CAPTIONS_SHOWN) == show) {
			return;
		}
		args.putBoolean(CAPTIONS_SHOWN, show);
		if (captionPanel != null) {
			captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
