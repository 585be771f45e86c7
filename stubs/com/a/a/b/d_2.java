// Stands for the obfuscated universal-image-loader name com.a.a.b.d (DisplayImageOptions); hands on
// to com.nostra13.universalimageloader.core.DisplayImageOptions (UIL 1.9.5).
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
