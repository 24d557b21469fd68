package com.talronex.musicdownloader.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads artwork into image views off the main thread: remote images by URL and local album art
 * from the media store.
 */
public class MyImageUtil {

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	private final Context ctx;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

	public MyImageUtil(Context ctx) {
		this.ctx = ctx;
	}

	public void loadImage(final String url, final ImageView imageView) {
		load(url, imageView, new Loader() {
			@Override
			public Bitmap load() {
				return loadRemoteImageBig(url);
			}
		});
	}

	public void loadImageLocal(final long albumId, final ImageView imageView) {
		load(String.valueOf(albumId), imageView, new Loader() {
			@Override
			public Bitmap load() {
				return getArtworkAudio(ctx, albumId, 100, 100);
			}
		});
	}

	/**
	 * The tag keeps the key of the latest request, so a recycled row shows only its own image.
	 */
	private void load(final String key, final ImageView imageView, final Loader loader) {
		imageView.setTag(key);
		imageView.setImageDrawable(null);
		if (TextUtils.isEmpty(key)) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = loader.load();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp != null && key.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/**
	 * The album's art from the media store, scaled down to about w by h; null when it has none.
	 */
	public static Bitmap getArtworkAudio(Context ctx, long albumId, int w, int h) {
		Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
		try (ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r")) {
			if (pfd == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
			options.inSampleSize = sampleSize(options, w, h);
			options.inJustDecodeBounds = false;
			try (ParcelFileDescriptor again = ctx.getContentResolver().openFileDescriptor(uri, "r")) {
				return BitmapFactory.decodeFileDescriptor(again.getFileDescriptor(), null, options);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The image at url in full size; null on failure.
	 */
	public Bitmap loadRemoteImageBig(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int w, int h) {
		int size = 1;
		while (options.outWidth / (size * 2) >= w && options.outHeight / (size * 2) >= h) {
			size *= 2;
		}
		return size;
	}

	private interface Loader {
		Bitmap load();
	}
}
