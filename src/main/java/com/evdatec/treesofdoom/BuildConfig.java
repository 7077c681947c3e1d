package com.evdatec.treesofdoom;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
