package com.BriveRix.JellyFlop;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
