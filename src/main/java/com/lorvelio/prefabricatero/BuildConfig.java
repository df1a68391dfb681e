package com.lorvelio.prefabricatero;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
