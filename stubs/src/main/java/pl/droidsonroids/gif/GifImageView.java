// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the served library decodes GIFs in a native
// library built only for Android devices, which cannot load on this host. Written for this app's calls.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows a GifDrawable set on it; src and background from XML are shown as they are. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
