// Stands for the obfuscated universal-image-loader name com.a.a.b.g (ImageLoader); hands on to
// com.nostra13.universalimageloader.core.ImageLoader (UIL 1.9.5).
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g {
	private static final g INSTANCE = new g();

	/** getInstance */
	public static g a() {
		return INSTANCE;
	}

	/** init */
	public void a(h configuration) {
		ImageLoader.getInstance().init(configuration.configuration);
	}

	/** displayImage with the default options */
	public void a(String uri, ImageView view) {
		ImageLoader.getInstance().displayImage(uri, view);
	}

	/** displayImage */
	public void a(String uri, ImageView view, d_2 options) {
		ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.options);
	}
}
