// Stand-in for EasyFloat (com.lzf.easyfloat) (not served by any registry reachable here), written for this app's calls.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

/**
 * Floating views inside an activity: show() inflates the layout into a small draggable frame that
 * is added on top of the activity's content, so the activity's findViewById finds its views at
 * once. The frame is placed by gravity plus offsets, can be dragged, and on release settles
 * against the side given by the side pattern.
 */
public final class EasyFloat {

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        private int layoutId;
        /**
         * The show pattern is stored but never read, so every float sits in this activity's
         * content view; EasyFloat shows ALL_TIME, FOREGROUND and BACKGROUND floats as system
         * windows that need the overlay permission.
         */
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean dragEnable = true;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /** Places the float by gravity within the content, then moves it by the offsets (px). */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public void show() {
            if (layoutId == 0) {
                throw new IllegalStateException("EasyFloat: setLayout() was not called");
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            FloatFrame frame = new FloatFrame(activity, sidePattern, dragEnable);
            LayoutInflater.from(activity).inflate(layoutId, frame, true);
            content.addView(frame, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final int g = gravity;
            final int ox = offsetX;
            final int oy = offsetY;
            frame.setVisibility(View.INVISIBLE);
            frame.post(() -> {
                frame.place(g, ox, oy);
                frame.setVisibility(View.VISIBLE);
            });
        }
    }

    /** The frame holding a float's layout; it takes over a touch once it turns into a drag. */
    private static final class FloatFrame extends FrameLayout {
        private final SidePattern side;
        private final boolean dragEnable;
        private final int touchSlop;
        private float downX;
        private float downY;
        private float startX;
        private float startY;
        private boolean dragging;

        FloatFrame(Context context, SidePattern side, boolean dragEnable) {
            super(context);
            this.side = side;
            this.dragEnable = dragEnable;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void place(int gravity, int offsetX, int offsetY) {
            View parent = (View) getParent();
            if (parent == null) {
                return;
            }
            int pw = parent.getWidth();
            int ph = parent.getHeight();
            int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
            float x;
            switch (abs & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT:
                    x = pw - getWidth();
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    x = (pw - getWidth()) / 2f;
                    break;
                default:
                    x = 0;
            }
            float y;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    y = ph - getHeight();
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (ph - getHeight()) / 2f;
                    break;
                default:
                    y = 0;
            }
            moveTo(x + offsetX, y + offsetY);
        }

        /** Moves the float, keeping it wholly inside its parent. */
        private void moveTo(float x, float y) {
            View parent = (View) getParent();
            if (parent == null) {
                return;
            }
            setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
            setY(Math.max(0, Math.min(y, parent.getHeight() - getHeight())));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            track(ev);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            return dragEnable;
        }

        private void track(MotionEvent ev) {
            if (!dragEnable) {
                return;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startX = getX();
                    startY = getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveTo(startX + dx, startY + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        settle();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        private void settle() {
            View parent = (View) getParent();
            if (parent == null || side == SidePattern.DEFAULT) {
                return;
            }
            // Only RIGHT settles at the right edge, and every other pattern except DEFAULT ends at
            // the left edge in this stub, whereas EasyFloat also has patterns that settle to the
            // top, the bottom or the nearest side.
            float targetX = side == SidePattern.RIGHT ? parent.getWidth() - getWidth() : 0;
            animate().x(targetX).setDuration(200).start();
        }
    }
}
