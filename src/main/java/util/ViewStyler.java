/*
 * Applies colours, tints, outlines and spacing to existing views; each method changes only the
 * given view or drawable.
 */
package util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Colours and spacing applied to views at run time, from the brand's theme.
 */
public class ViewStyler {
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate keeps the tint off other drawables loaded from the same resource, and wrap lets
        // the tint list work through DrawableCompat on every API level.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setImageTint(ImageView view, int color) {
        setImageTint(view, ColorStateList.valueOf(color));
    }

    public static void setImageTint(ImageView view, ColorStateList colors) {
        view.setImageTintList(colors);
    }

    /**
     * Tints the view's background; 0 takes the tint off.
     */
    public static void setBackgroundTint(View view, int color) {
        // A colour of 0 clears the tint, so fully transparent black can't be used as a tint here.
        view.setBackgroundTintList(color == 0 ? null : ColorStateList.valueOf(color));
    }

    /**
     * Tints the icons beside a text.
     */
    public static void setDrawableTint(TextView view, int color) {
        view.setCompoundDrawableTintList(ColorStateList.valueOf(color));
    }

    /**
     * Outlines the view in the colour, with rounded ends.
     */
    public static void setStrokeColor(View view, int color) {
        GradientDrawable outline = new GradientDrawable();
        // A 100-pixel radius fully rounds the short ends of views up to 200 pixels tall; the shape
        // has no fill, only a 2-pixel line.
        outline.setCornerRadius(100);
        outline.setStroke(2, color);
        view.setBackground(outline);
    }

    public static void setTopMargin(View view, int margin) {
        // The cast throws ClassCastException when the parent's layout params lack margins; setting
        // them back makes the view lay out again.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setPadding(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }
}
