// Stands for the obfuscated universal-image-loader name com.a.a.b.j (ImageLoaderConfiguration.Builder);
// hands on to UIL 1.9.5.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j {
	private final ImageLoaderConfiguration.Builder builder;

	public j(Context context) {
		builder = new ImageLoaderConfiguration.Builder(context);
	}

	/** threadPoolSize */
	public j a(int size) {
		builder.threadPoolSize(size);
		return this;
	}

	/** threadPriority */
	public j b(int priority) {
		builder.threadPriority(priority);
		return this;
	}

	/** memoryCache */
	public j a(MemoryCache cache) {
		builder.memoryCache(cache);
		return this;
	}

	/** diskCache */
	public j a(DiskCache cache) {
		builder.diskCache(cache);
		return this;
	}

	/** diskCacheFileNameGenerator */
	public j a(FileNameGenerator generator) {
		builder.diskCacheFileNameGenerator(generator);
		return this;
	}

	/** tasksProcessingOrder */
	public j a(com.a.a.b.a.j order) {
		builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
		return this;
	}

	/** denyCacheImageMultipleSizesInMemory */
	public j a() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	/** build */
	public h b() {
		return new h(builder.build());
	}
}
