// Stand-in for EasyFloat (com.lzf.easyfloat) (not served by any registry reachable here), written for this app's calls.
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.lzf.easyfloat.enums.SidePattern;

/** Supplies the animations a float enters and leaves with; null means none. */
public interface OnFloatAnimator {

    default Animator enterAnim(View view, ViewGroup parentView, SidePattern sidePattern) {
        return null;
    }

    default Animator exitAnim(View view, ViewGroup parentView, SidePattern sidePattern) {
        return null;
    }
}
