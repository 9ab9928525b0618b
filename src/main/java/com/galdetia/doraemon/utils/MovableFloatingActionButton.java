/*
 * A floating action button that the user can drag anywhere inside its parent, kept within its
 * margins, and that snaps to the nearer left or right edge on release. It handles its own touches.
 * ACTION_DOWN records the offset between finger and view, and ACTION_MOVE moves the view by that
 * offset. ACTION_UP snaps the view and reports a click through the custom listener when the finger
 * moved under 10 pixels on each axis. An optional SwipeRefreshLayout is turned off for the length
 * of a touch.
 */
package com.galdetia.doraemon.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class MovableFloatingActionButton extends ExtendedFloatingActionButton implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, used at ACTION_UP to tell a click from
     * a drag.
     */
    private float downX, downY;
    /**
     * View position minus finger position at ACTION_DOWN, so the view keeps the same spot under
     * the finger while it moves.
     */
    private float offsetX, offsetY;
    private ClickListener clickListener;
    private SwipeRefreshLayout swipeRefreshLayout;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch();
    }


    private void setupTouch() {
        setOnTouchListener(this);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Last clamped position and sizes, shared across touch events so ACTION_UP snaps from wherever
     * the last move left the view; height is set only on moves.
     */
    float posX,posY;
    int width, height, parentWidth, parentHeight;
    @Override

    public boolean onTouch(View view, MotionEvent event) {

        ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Pull-to-refresh is switched off during a drag so vertical moves do not trigger
                // it. It is switched back on at ACTION_UP or ACTION_CANCEL.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(false);
                downX = event.getRawX();
                downY = event.getRawY();
                // Example: with the view at x=500 and the finger at rawX=520, offsetX is -20, so
                // moving the finger to 620 places the view at 600.
                offsetX = view.getX() - downX;
                offsetY = view.getY() - downY;
                // A tap with no move snaps from where the view stands.
                posX = view.getX();
                posY = view.getY();
                width = view.getWidth();
                parentWidth = ((View) view.getParent()).getWidth();
                return true;

            case MotionEvent.ACTION_MOVE:

                width = view.getWidth();
                height = view.getHeight();
                View parent = (View) view.getParent();
                parentWidth = parent.getWidth();
                parentHeight = parent.getHeight();
                posX = event.getRawX() + offsetX;
                posX = Math.max(lParams.leftMargin, posX);
                // Max then min clamps into leftMargin..parentWidth - width - rightMargin; with
                // parent 1080, width 200 and margins 16 the range is 16..864.
                posX = Math.min(parentWidth - width - lParams.rightMargin, posX);
                posY = event.getRawY() + offsetY;
                posY = Math.max(lParams.topMargin, posY);
                posY = Math.min(parentHeight - height - lParams.bottomMargin, posY);
                view.animate().x(posX).y(posY).setDuration(0).start();

                return true;

            case MotionEvent.ACTION_UP:

                if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(true);
                float upX = event.getRawX();
                float upY = event.getRawY();
                float upDX = upX - downX;
                float upDY = upY - downY;
                // Snap to the nearer horizontal edge of the parent.
                if (posX > (parentWidth - width - lParams.rightMargin) / 2) {
                    posX = parentWidth - width - lParams.rightMargin;
                } else {
                    posX = lParams.leftMargin;
                }
                view.animate().x(posX).y(posY).setInterpolator(new OvershootInterpolator()).setDuration(300).start();

                // A touch that barely moved counts as a click.
                if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }

                return false;
            case MotionEvent.ACTION_CANCEL:
                if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(true);
                // Cancel and any other action fall back to the button's own touch handling.
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setCustomClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
