// Stands for the obfuscated universal-image-loader name com.a.a.b.f (DisplayImageOptions.Builder);
// hands on to UIL 1.9.5.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class f {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** showImageOnLoading */
	public f a(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	/** showImageForEmptyUri */
	public f b(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	/** showImageOnFail */
	public f c(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	/** cacheInMemory */
	public f a(boolean on) {
		builder.cacheInMemory(on);
		return this;
	}

	/** cacheOnDisk */
	public f b(boolean on) {
		builder.cacheOnDisk(on);
		return this;
	}

	/** displayer */
	public f a(BitmapDisplayer displayer) {
		builder.displayer(displayer);
		return this;
	}

	/** build */
	public d_2 a() {
		return new d_2(builder.build());
	}
}
