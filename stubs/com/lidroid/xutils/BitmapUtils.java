// Stand-in for xUtils 2 (com.lidroid.xutils): display hands the image on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Loads uri (an URL, or a local absolute path) into the view with the app's configured ImageLoader. */
	public void display(ImageView imageView, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
