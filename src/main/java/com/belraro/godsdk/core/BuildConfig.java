package com.belraro.godsdk.core;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
