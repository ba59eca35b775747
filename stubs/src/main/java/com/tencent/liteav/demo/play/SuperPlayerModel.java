// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play) (not served by any registry reachable here), written for this app's calls.
package com.tencent.liteav.demo.play;

/** What to play: a title and the video URL. */
public class SuperPlayerModel {
    public String title = "";
    public String url = "";
}
