// Stands for the obfuscated universal-image-loader name com.a.a.b.c.c (RoundedBitmapDisplayer, UIL 1.9.5).
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer {
	public c(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
