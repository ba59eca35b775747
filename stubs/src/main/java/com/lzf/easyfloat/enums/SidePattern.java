// Stand-in for EasyFloat (com.lzf.easyfloat) (not served by any registry reachable here), written for this app's calls.
package com.lzf.easyfloat.enums;

/** Which edge a dragged float settles against when released (DEFAULT: stays where dropped). */
public enum SidePattern {
    DEFAULT,
    LEFT,
    RIGHT
}
