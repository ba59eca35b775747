// Stand-in for XBanner (com.stx.xhb.xbanner) (not served by any registry reachable here), written for this app's calls.
package com.stx.xhb.xbanner.entity;

/** Base of a banner item; the banner hands the item itself to the loader and click listener. */
public abstract class SimpleBannerInfo {

    /** The image shown for this item (a URL, a resource id, ...). */
    public abstract Object getXBannerUrl();
}
