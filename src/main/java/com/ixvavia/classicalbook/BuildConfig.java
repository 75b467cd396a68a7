package com.ixvavia.classicalbook;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
