/*
 * Loads bitmaps from the app's assets on a background thread and returns them as drawables. load
 * checks a soft-reference cache first and returns a drawable at once on a hit. On a miss it queues
 * a request, starts or replaces the single worker thread, and returns null. The worker takes
 * requests in order, decodes each asset under a size cap, caches it, and posts the listener call
 * through a handler to the thread that built the loader. The queue list guards both the pending
 * requests and the thread field.
 */
package com.mivorio.dev680484.app703114;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetBitmapLoader
{
	private static final String TAG = "AssetBitmapLoader";
	
	public interface OnBitmapLoadedListener
	{
		void onBitmapLoaded(BitmapDrawable drawable);
	}
	
	protected interface BitmapCache
	{
		void put(String key, Bitmap bitmap);
		Bitmap get(String key);
		boolean contains(String key);
	}
	
	protected static final class SoftBitmapCache implements BitmapCache
	{
		/**
		 * The collector may clear a soft reference while its key stays in the map, so contains can
		 * be true while get returns null; callers therefore test both.
		 */
		private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();
        
		public SoftBitmapCache()
		{
		}
		
		public final synchronized Bitmap get(String key)
		{
			return this.bitmaps.get(key).get();
		}
        
		public final synchronized void put(String key, Bitmap bitmap)
		{
			this.bitmaps.put(key, new SoftReference<Bitmap>(bitmap));
		}
		
		public final synchronized boolean contains(String key)
		{
			return this.bitmaps.containsKey(key);
		}
	}
	
	
	private AssetBitmapLoader(BitmapCache cache, Context ctx)
	{
		this.cache = cache;
		this.queue = new ArrayList<LoadRequest>();
		// A weak reference keeps the loader from holding the context alive; once the context is
		// gone, queued requests are dropped without a callback.
		contextRef = new WeakReference<Context>(ctx);
	}
	
	public static AssetBitmapLoader create(Context context)
	{
		return new AssetBitmapLoader(new SoftBitmapCache(), context);
	}
	
	/**
	 * A cache hit returns the drawable and never calls the listener. A miss returns null, and the
	 * listener gets the result later on the handler's thread, or never if the asset cannot be
	 * opened or decoded.
	 */
	public final BitmapDrawable load(String path, final OnBitmapLoadedListener listener)
	{
		if (this.cache.contains(path))
		{
			final Bitmap bitmap = this.cache.get(path);
			if (bitmap != null)
			{
				return new BitmapDrawable(bitmap);
			}
		}
		
		final LoadRequest request = new LoadRequest(path, listener);
		synchronized (this.queue)
		{
			this.queue.add(request);
			
			// A Thread can be started only once, so a finished worker is replaced. A running worker
			// picks up the new request through its loop; one that is leaving has already put a new
			// thread in place under this lock.
			if (thread.getState() == Thread.State.NEW)
			{
				thread.start();
			}
			else if (thread.getState() == Thread.State.TERMINATED)
			{
				thread = new Thread(worker);
				thread.start();
			}
		}

		return null;
	}
	
	final BitmapCache cache;
	private final LoadWorker worker = new LoadWorker();
	/**
	 * Created with no looper argument, it posts to the thread that constructed the loader, so
	 * create must run on a thread that has a looper.
	 */
	private final Handler handler = new Handler();
	private final ArrayList<LoadRequest> queue;
	private WeakReference<Context> contextRef = null;
	
	private Thread thread = new Thread(worker);

	
	final class LoadRequest
	{
		final String path;
		final OnBitmapLoadedListener listener;
		
		public LoadRequest(String path, OnBitmapLoadedListener listener)
		{
			this.path = path;
			this.listener = listener;
		}
	}
	final class LoadWorker implements Runnable
    {
        public final void run()
        {
            synchronized (this)
            {
                while (true)
                {
                	final LoadRequest request;
                	synchronized (queue)
                	{
                		if (queue.size() == 0)
                		{
                			// The fresh, unstarted thread is put in place under the queue lock
                			// before leaving, so the next load starts it instead of counting on
                			// this exiting worker.
                			thread = new Thread(worker);
                			return;
                		}
                		request = queue.remove(0);
                	}
                	if (request == null)
                	{
                		return;
                	}
                	
                	if (cache.contains(request.path) && cache.get(request.path) != null)
                	{
                		// The bitmap is fetched again on the handler thread because the soft
                		// reference may be cleared in between; if it is, nothing is delivered.
                		handler.post(new Runnable()
                		{
                			public final void run()
                			{
                			    if (request.listener == null)
                					{
                						return ;
                					}
                				
                				final Bitmap bitmap = cache.get(request.path);
                				if (bitmap != null)
                				{
                					request.listener.onBitmapLoaded(new BitmapDrawable(bitmap));
                				}
                			}
                		});
                	}
                	else
                	{
                	    Context ctx = null;    
                        if (contextRef != null)
                            ctx = contextRef.get();
                        
                        if (ctx == null)
                            continue;
                        
						try {
							InputStream is = ctx.getResources().getAssets().open(request.path);
							
	                        try
	                        {
	                        	// Cap the decode size to the device limit unless a size is already set
	                        	if (!BitmapUtils.hasMaxSize())
	                        	{
		                        	int max = DeviceUtils.getMaxImageSize();
		                        	if (max > 0)
		                        	{
		                        		// These are static fields, so once set, the cap applies to
		                        		// every later decode in the process.
		                        		BitmapUtils.maxHeight = max;
		                        		BitmapUtils.maxWidth = max;
		                        	}
	                        	}
	                        	
	                            final Bitmap bitmap = BitmapUtils.decode(is, BitmapUtils.getMaxWidth(), BitmapUtils.getMaxHeight());
	                            if (bitmap != null)
	                            {
		                            // Caching before posting means any later load of the same path
		                            // is served at once.
		                            cache.put(request.path, bitmap);

		                            final BitmapDrawable drawable= new BitmapDrawable(ctx.getResources(), bitmap);
		                            
		                            handler.post(new Runnable()
		                            {
		                                public final void run()
		                                {
		                                    if (request.listener != null)
		                                    {
		                                        request.listener.onBitmapLoaded(drawable);
		                                    }
		                                }
		                            });
	                            }
	                        }
	                        finally
	                        {
								// Closing in finally releases the stream even when decoding
								// throws; an IOException here drops the request with no callback.
								is.close();
	                        }
						} catch (IOException e1) {
						}
                	}
                }
            }
        }
    }; 
}
