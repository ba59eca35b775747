// Stand-in for NewbieGuide (com.app.hubert.guide) (not served by any registry reachable here), written for this app's calls.
package com.app.hubert.guide.model;

/** One page of a guide: a layout shown over a coloured layer, and the ids in it that move on. */
public class GuidePage {

    private int backgroundColor = 0xB2000000;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** The page's layout, and the ids of its views that close this page when tapped. */
    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        this.clickToDismissIds = clickToDismissIds != null ? clickToDismissIds : new int[0];
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }
}
