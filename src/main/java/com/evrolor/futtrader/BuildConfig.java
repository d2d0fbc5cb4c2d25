package com.evrolor.futtrader;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
