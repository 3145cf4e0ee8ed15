package com.garbera.tigrigna;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
