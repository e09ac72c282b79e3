package com.example.lorvirix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
