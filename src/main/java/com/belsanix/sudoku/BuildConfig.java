package com.belsanix.sudoku;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
