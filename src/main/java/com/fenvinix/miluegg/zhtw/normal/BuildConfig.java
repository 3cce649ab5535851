package com.fenvinix.miluegg.zhtw.normal;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
