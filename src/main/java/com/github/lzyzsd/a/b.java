package com.github.lzyzsd.a;

public final class b {
    public static final int webviewjavascriptbridge = 2131034112;
}
