package com.tencent.tmgp.shlwcatchfish.BD;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
