// Stand-in for NewbieGuide (com.app.hubert.guide) (not served by any registry reachable here), written for this app's calls.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Guides shown over an activity's content, page after page. Each label's guide is shown at most
 * setShowCounts times; the count is kept in SharedPreferences.
 */
public final class NewbieGuide {

    static final String PREFS = "NewbieGuide";

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    /** How many times the guide with this label has been shown. */
    public static int getShownCount(Context context, String label) {
        return prefs(context).getInt(label, 0);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static final class Builder {
        private final Fragment fragment;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label = "default";
        private int showCounts = 1;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** The name the show count is kept under. */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** The most times this guide is ever shown. */
        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        /** Shows the first page unless the guide was already shown enough times; returns whether it showed. */
        public boolean show() {
            Activity activity = fragment.getActivity();
            if (activity == null || pages.isEmpty()) {
                return false;
            }
            SharedPreferences prefs = prefs(activity);
            int shown = prefs.getInt(label, 0);
            if (shown >= showCounts) {
                return false;
            }
            prefs.edit().putInt(label, shown + 1).apply();
            ViewGroup content = activity.findViewById(android.R.id.content);
            FrameLayout layer = new FrameLayout(activity);
            layer.setClickable(true); // the guide takes the touches meant for the screen below
            content.addView(layer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showPage(layer, 0);
            return true;
        }

        private void showPage(final FrameLayout layer, final int index) {
            if (index >= pages.size()) {
                ViewGroup parent = (ViewGroup) layer.getParent();
                if (parent != null) {
                    parent.removeView(layer);
                }
                return;
            }
            GuidePage page = pages.get(index);
            layer.removeAllViews();
            layer.setBackgroundColor(page.getBackgroundColor());
            View.OnClickListener next = v -> showPage(layer, index + 1);
            if (page.getLayoutRes() != 0) {
                View view = LayoutInflater.from(layer.getContext()).inflate(page.getLayoutRes(), layer, false);
                layer.addView(view);
                for (int id : page.getClickToDismissIds()) {
                    View target = view.findViewById(id);
                    if (target != null) {
                        target.setOnClickListener(next);
                    }
                }
            }
            // a page without its own close buttons moves on with a tap anywhere
            layer.setOnClickListener(page.getClickToDismissIds().length == 0 ? next : null);
            if (page.getClickToDismissIds().length != 0) {
                layer.setClickable(true);
            }
        }
    }
}
