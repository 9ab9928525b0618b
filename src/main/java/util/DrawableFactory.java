package util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds and colour lists that follow a control's state (radius and stroke in pixels).
 */
public class DrawableFactory {
    /**
     * ColorStateList takes the first state set that matches, so the order is the priority: a
     * disabled view shows disabled even while selected or pressed. The empty set matches every
     * state and must stay last, or nothing after it is reached.
     */
    public static ColorStateList stateColors(int disabled, int selected, int pressed, int focused, int normal) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {android.R.attr.state_pressed},
                {android.R.attr.state_focused}, {}},
                new int[]{disabled, selected, pressed, focused, normal});
    }

    /**
     * A filled rounded rectangle in color, or in disabledColor while its view is disabled.
     */
    public static StateListDrawable roundRect(int radius, int color, int disabledColor) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable also takes the first matching entry, so the disabled shape must be
        // added before the empty state set, which matches everything.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, shape(radius, 0, disabledColor, disabledColor));
        drawable.addState(new int[]{}, shape(radius, 0, color, color));
        return drawable;
    }

    /**
     * An outlined rounded rectangle in strokeColor, or in disabledColor while its view is
     * disabled.
     */
    public static StateListDrawable createStrokeDrawable(int radius, int strokeWidth, int strokeColor, int disabledColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, shape(radius, strokeWidth, 0, disabledColor));
        drawable.addState(new int[]{}, shape(radius, strokeWidth, 0, strokeColor));
        return drawable;
    }

    private static Drawable shape(int radius, int strokeWidth, int fillColor, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(fillColor);
        // A strokeWidth of 0 or less gives a filled shape with no outline. The stroke shapes pass
        // fill colour 0, which as an ARGB colour is fully transparent.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}
