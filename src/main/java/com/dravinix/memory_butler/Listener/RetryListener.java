/*
 * Glide request listener for drawable loads keyed by a string, with an added reset operation.
 */
package com.dravinix.memory_butler.Listener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public interface RetryListener extends RequestListener<String, GlideDrawable> {
	public void reset();
}
