package com.weldara.app.data;

/** Forgets the library and the viewed list, as a new process would. */
public final class Singletons {
    public static void reset() {
        VideoLibrary.library = null;
        ViewedVideoList.vvl = null;
    }
}
