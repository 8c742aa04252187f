/*
 * Robolectric tests for the gallery's view and image helpers. They check that a column grid widens
 * its span count with the recycler's width, that an aspect-ratio image view sizes itself from its
 * drawable, and that the asset bitmap loader caches results and ignores missing files. They also
 * check subsampled decoding and that a detaching recycler drops its adapter. Photo paths and the
 * wait for an asynchronously loaded image come from GalleryIndexTest.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Gives a new recycler with a two-column ColumnGridLayoutManager its width through layout,
	 * attaches it, and reads the span count only after attaching. Each call installs a new content
	 * root, so any earlier recycler is detached.
	 */
	private static int spanCountAtWidth(Activity activity, int width) {
		RecyclerView recycler = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(manager);
		recycler.layout(0, 0, width, 100);
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		root.addView(recycler);
		return manager.getSpanCount();
	}

	@Test
	public void columnGridAddsColumnsOnlyWhenWide() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// At the reference width the grid keeps its given 2 columns, and at twice that width it
		// has 4.
		int reference = DisplayHelper.getReferenceWidth(activity);
		assertEquals(2, spanCountAtWidth(activity, reference));
		assertEquals(4, spanCountAtWidth(activity, reference * 2));
		// Attached again, the grid starts from its given count, not from the one it computed.
		FrameLayout root = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		RecyclerView recycler = (RecyclerView) root.getChildAt(0);
		root.removeView(recycler);
		root.addView(recycler);
		// Starting again from the given 2 at twice the reference width gives 4 again, where
		// starting from the computed 4 would give 8.
		assertEquals(4, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		// A zero width never takes the grid below its given count of 2.
		assertEquals(2, spanCountAtWidth(activity, 0));
	}

	/**
	 * The width is exact and the height only an upper bound, so the view can pick its height from
	 * the drawable's intrinsic ratio.
	 */
	private AspectRatioImageView measured(String flags, int drawableWidth, int drawableHeight, int width, int height) {
		AspectRatioImageView view = new AspectRatioImageView(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFlags, flags).build());
		ShapeDrawable drawable = new ShapeDrawable();
		drawable.setIntrinsicWidth(drawableWidth);
		drawable.setIntrinsicHeight(drawableHeight);
		view.setImageDrawable(drawable);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		return view;
	}

	@Test
	public void aspectRatioImageViewFitsItsDrawable() {
		// A 200×100 drawable at an exact width of 300 gives 300·100/200 = 150, which is under the
		// 300 limit, so the width stays 300.
		AspectRatioImageView fitted = measured("heightFromWidth|widthFromHeight", 200, 100, 300, 300);
		assertEquals(300, fitted.getMeasuredWidth());
		assertEquals(150, fitted.getMeasuredHeight());
		// 320·90/160 = 180, well inside the 1000 bound.
		AspectRatioImageView heightFromWidth = measured("heightFromWidth", 160, 90, 320, 1000);
		assertEquals(320, heightFromWidth.getMeasuredWidth());
		assertEquals(180, heightFromWidth.getMeasuredHeight());
	}

	@Test
	public void assetBitmapLoaderCachesAndSkipsMissingAssets() throws Exception {
		AssetBitmapLoader loader = AssetBitmapLoader.create(context);
		ImageView view = new ImageView(context);
		String path = GalleryIndexTest.PHOTO_DIR + "photo_1.jpg";
		view.setTag(path);
		// An uncached path returns null at once and delivers later through the callback, which
		// gets the same view and path as the tag.
		assertNull(loader.load(path, new ImageLoadCallback(view, path)));
		Bitmap loaded = GalleryIndexTest.awaitImage(view).getBitmap();
		// Once loaded, the same path returns the cached drawable synchronously even with no
		// listener, holding the bitmap that was delivered.
		BitmapDrawable cached = loader.load(path, null);
		assertNotNull(cached);
		assertEquals(loaded, cached.getBitmap());

		final boolean[] called = {false};
		// A missing asset also returns null, and its listener must never run.
		assertNull(loader.load("missing.jpg", new AssetBitmapLoader.OnBitmapLoadedListener() {
			@Override
			public void onBitmapLoaded(BitmapDrawable drawable) {
				called[0] = true;
			}
		}));
		// The pause lets the background load finish, and idling the main looper runs anything it
		// posted, so the check below can see a late call.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(called[0]);
	}

	@Test
	public void bitmapUtilsSubsamplesToFit() throws Exception {
		try (InputStream in = context.getAssets().open(GalleryIndexTest.PHOTO_DIR + "photo_1.jpg")) {
			// Decoding against a 50×50 bound yields 40×30, so the result fits inside the bound.
			Bitmap bitmap = BitmapUtils.decode(in, 50, 50);
			assertEquals(40, bitmap.getWidth());
			assertEquals(30, bitmap.getHeight());
		}
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
		// A one-item adapter whose holders wrap plain views is enough to show whether it is still
		// attached.
		recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(new View(parent.getContext())) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 1;
			}
		});
		root.addView(recycler);
		assertNotNull(recycler.getAdapter());
		root.removeView(recycler);
		// Removing the view from its parent clears the adapter that was present while it was
		// attached.
		assertNull(recycler.getAdapter());
	}
}
