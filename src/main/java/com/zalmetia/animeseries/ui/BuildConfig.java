package com.zalmetia.animeseries.ui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
