package com.obvatra.AquariumMax;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
