// Stands for the obfuscated universal-image-loader name com.a.a.a.a.b.c (Md5FileNameGenerator, UIL 1.9.5).
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
