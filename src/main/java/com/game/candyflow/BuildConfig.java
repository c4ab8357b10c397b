package com.game.candyflow;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
