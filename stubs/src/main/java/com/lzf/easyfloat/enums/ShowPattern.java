// Stand-in for EasyFloat (com.lzf.easyfloat) (not served by any registry reachable here), written for this app's calls.
package com.lzf.easyfloat.enums;

/** Where a float is shown; this stand-in shows floats inside the current activity only. */
public enum ShowPattern {
    CURRENT_ACTIVITY
}
