/*
 * Glide listener that records whether the latest image load failed and logs each load event. The
 * owner passes in the image view, the image string and a caller name, and the name picks the extra
 * error log line. onException sets the failure flag and onResourceReady clears it, so
 * getIsException reflects only the most recent outcome. Both callbacks return false, which leaves
 * Glide to handle the result as usual.
 */
package com.dravinix.memory_butler.Listener;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.dravinix.memory_butler.Fragment.FindFragment;

import java.util.Locale;

public class UserRetryListener<T> implements RetryListener, FindFragment.ImageRefreshListener {
	private static final String TAG="UserRetryListener";
	/**
	 * Starts false and is overwritten by every load callback, so a success after a failure clears
	 * it.
	 */
	boolean isException = false;
	ImageView riv;
	String viewImage;
	String name;

	public UserRetryListener(String viewImage, ImageView riv, String name) {
		this.viewImage = viewImage;
		this.riv = riv;
		this.name = name;
	}

	@Override
	public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
		isException = true;
		Log.e(TAG, String.format(Locale.ROOT, "onException(%s, %s, %s, %s)",
				e, model, target, isFirstResource), e);
		Log.e(TAG, "onException: reset发现页 加载图片出错！！！");
		// name must be non-null here or equals throws; any other name gets only the generic line
		// above.
		if (name.equals("ShopAdapter")) {
			Log.e(TAG, "onException: reset发现页 分类 加载图片出错！！！");
		} else if (name.equals("FindFragment")) {
			Log.e(TAG, "onException: reset发现页 轮播 加载图片出错！！！");
		}
		// Returning false lets Glide carry on with its own failure handling for the target.
		return false;
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		isException = false;
		Log.e(TAG, String.format(Locale.ROOT, "onResourceReady(%s, %s, %s, %s, %s)", resource, model, target, isFromMemoryCache, isFirstResource));

		return false;
	}

	@Override
	public void reset() {
	}

	public boolean getIsException() {
		return isException;
	}

	public String getViewImage() {
		return viewImage;
	}

	@Override
	public void onImageRefresh(FindFragment.ImageRefreshListener listener) {

	}
}
