// Stand-in for MPAndroidChart (com.github.mikephil.charting) (not served by any registry reachable here), written for this app's calls.
package com.github.mikephil.charting.components;

/** The chart's description; this chart shows no description text, so only the switch is kept. */
public class Description extends ComponentBase {
}
