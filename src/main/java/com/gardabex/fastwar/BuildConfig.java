package com.gardabex.fastwar;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
