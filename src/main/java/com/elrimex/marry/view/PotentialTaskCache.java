/*
 * Maps image names to weakly held download tasks so ImageLoader can find the task in flight for a
 * name. The map is static, so every instance shares it, and a new task replaces the old one.
 */
package com.elrimex.marry.view;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PotentialTaskCache {

	private static final HashMap<String, WeakReference<ImageLoaderTask>> hasTask = 
		new HashMap<String, WeakReference<ImageLoaderTask>>();
	
	public void addImageLoaderTask(String key, ImageLoaderTask task) {
		WeakReference<ImageLoaderTask> imageLoaderTaskReference = 
			new WeakReference<ImageLoaderTask>(task);
		hasTask.put(key, imageLoaderTaskReference);
	}
	
	public ImageLoaderTask getImageLoaderTask(String key) {
		final WeakReference<ImageLoaderTask> imageLoaderTaskReference = 
			hasTask.get(key);
		// A task that has been garbage-collected reads as null, the same as a name that was never
		// added.
		return imageLoaderTaskReference == null ? null : imageLoaderTaskReference.get();
	}
	
}
