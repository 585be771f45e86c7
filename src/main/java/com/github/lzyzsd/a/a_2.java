package com.github.lzyzsd.a;

public final class a_2 {
}
