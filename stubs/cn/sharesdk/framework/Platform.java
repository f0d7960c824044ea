// Stand-in for ShareSDK (cn.sharesdk): a share target that shares nothing and answers "complete" on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	/** The fields of one share; nothing is shared, so only the text and the image are kept. */
	public static class ShareParams {
		public String text, imageUrl;

		public void setTitle(String title) {
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setComment(String comment) {
		}

		public void setUrl(String url) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setShareType(int shareType) {
		}
	}

	/** The params of the last share, for tests. */
	public static ShareParams lastShared;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Posts onComplete(this, ACTION_SHARE, an empty result) to the listener. */
	public void share(ShareParams params) {
		lastShared = params;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// Every share completes. onError and onCancel are never called here, unlike
					// ShareSDK, where a failed or cancelled share reports through them.
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
