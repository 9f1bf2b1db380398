package com.cocos.lib;

/**
 * Stand-in for the game engine's helper, which is not part of this app shell. There is no game
 * thread here, so the Runnable runs at once on the caller's thread.
 */
public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
