/*
 * Builds a screen of three image views in code and loads one image into each, in three Volley
 * styles: a plain ImageRequest, an ImageLoader backed by an LruCache, and a NetworkImageView. It
 * also sends a POST StringRequest with form fields and logs the reply, and it builds a
 * JsonArrayRequest that shows its result in a toast. One RequestQueue serves every request and is
 * created before any load call; onStop cancels what is still queued.
 */
package com.stone.use.volley;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class MainActivity extends Activity 
{
	/**
	 * Created in onCreate and shared by every loader and by onStop.
	 */
	private RequestQueue requestQueue;
	private ImageView imageView;
	private ImageView thumbnailView;
	private NetworkImageView networkImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The screen has no layout file: the three image views are made here.
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(imageView = new ImageView(this));
		content.addView(thumbnailView = new ImageView(this));
		content.addView(networkImageView = new NetworkImageView(this));
		setContentView(content);

		// Must run before the load calls below, since each one adds work to this queue.
		requestQueue = Volley.newRequestQueue(this);
		loadImage(imageView, ImageUrls.urls[3]);
		loadImageWithCache(thumbnailView, ImageUrls.urls[1]);
		loadNetworkImage(networkImageView, ImageUrls.urls[2]);
		Map<String, String> map=new HashMap<String, String>();
		// The form fields sent come from the getParams override below, not from the map declared
		// above.
		StringRequest strReuqest=new StringRequest(Request.Method.POST, "", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				logResponse(response);
			}

			public void logResponse(String jsonObject) {
				Log.v("", "=========" + jsonObject);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.v("", "=========" + error.getMessage());
			}

		}) {
			 // Volley calls this when it builds the POST body and encodes the entries as
			 // application/x-www-form-urlencoded.
			 @Override
			protected Map<String,String> getParams() throws AuthFailureError {

			 Map<String,String> map = new HashMap<String, String>();
			 map.put("params1","value1");
			 map.put("params2","value2");

			 return map;
			 }
		};
		requestQueue.add(strReuqest);
		
		JsonArrayRequest strArray = new JsonArrayRequest("",
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						showArray(response);
					}

					public void showArray(JSONArray jsonObject) {
						String arrayText = jsonObject.toString();
						Toast.makeText(MainActivity.this, jsonObject.toString(),
								Toast.LENGTH_LONG).show();
						System.out.println("----------:" + jsonObject.toString());
					}
				}, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		requestQueue.cancelAll("");
		// indexOf("") returns 0 for any string, so this filter matches every request and cancels
		// all of them.
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return request.getUrl().indexOf("") != -1;
			}
		});
	}

	private void loadImage(final ImageView view, String url) {
		ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				setBitmap(response);
			}

			public void setBitmap(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}
		}, view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.RGB_565, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

		});
		requestQueue.add(imageRequest);
		requestQueue.start();
	}

	private void loadImageWithCache(ImageView view, String url) {
		// The cast applies to maxMemory before the division; with a 256 MiB heap, 268435456 / 8 =
		// 33554432 bytes (32 MiB).
		int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;
		// A new cache is made on each call, so it only serves the loader built in this method.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxSize) {
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			};

			protected int sizeOfBitmap(String key, Bitmap value) {
				int bytesPerPixel;
				// The variable holds the whole bitmap's byte count, not a per-pixel figure; a
				// 100x50 ARGB_8888 bitmap gives 400 row bytes × 50 = 20000.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					bytesPerPixel = value.getByteCount();
				} else {
					bytesPerPixel = value.getRowBytes() * value.getHeight();
				}
				return bytesPerPixel;
			}

		};
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}
		};

		ImageLoader loader = new ImageLoader(requestQueue, imageCache);
		// Shows the rotate icon while loading and the delete icon if the load fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, android.R.drawable.ic_menu_rotate,
				android.R.drawable.ic_delete);
		loader.get(url, listener);
	}

	private void loadNetworkImage(NetworkImageView imageView, String url) {
		// The budget is 8 × 1024 × 1024 = 8388608 bytes, since sizeOf reports each bitmap in
		// bytes.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
			protected int sizeOf(String key, Bitmap bitmap) {
				return sizeOfBitmap(key, bitmap);
			}

			protected int sizeOfBitmap(String data, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			};
		};
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}
		};
		ImageLoader loader = new ImageLoader(requestQueue, imageCache);
		// A resource id of 0 means no placeholder and no error drawable are shown.
		imageView.setDefaultImageResId(0);
		imageView.setErrorImageResId(0);
		imageView.setImageUrl(url, loader);
	}
}
