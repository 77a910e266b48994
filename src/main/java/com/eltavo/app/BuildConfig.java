package com.eltavo.app;

/**
 * Written by hand: the Maven build has no Android Gradle plugin to generate it. This is a debug
 * build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
