// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play) (not served by any registry reachable here), written for this app's calls.
package com.tencent.liteav.demo.play;

/** Player-wide settings, one instance for the app. */
public class SuperPlayerGlobalConfig {

    /** A window rectangle in px. */
    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    /** Whether the video may go on in a small floating window when the screen is left. */
    public boolean enableFloatWindow = true;
    /** Where the floating window starts. */
    public TXRect floatViewRect = new TXRect();
    /** How many videos are kept in the play cache. */
    public int maxCacheItem = 5;
    /** Hardware decoding. */
    public boolean enableHWAcceleration = true;
    /** 0 fills the view (cropping), 1 fits the video inside it. */
    public int renderMode = 1;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
