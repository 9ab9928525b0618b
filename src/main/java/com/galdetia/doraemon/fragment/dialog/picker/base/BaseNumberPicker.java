/*
 * A NumberPicker that is built under the app's NumberPicker theme and can recolor the divider
 * lines around the selected value. The recolor looks up the superclass's divider field by name and
 * swaps in a flat color drawable. If no field has that name, the call does nothing; any reflection
 * error is printed and swallowed.
 */
package com.galdetia.doraemon.fragment.dialog.picker.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bookfastpos.jumpclub.R;

import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;

public class BaseNumberPicker extends NumberPicker {

    public BaseNumberPicker(Context context, AttributeSet attrs) {
        // Wrapping the context lets the theme's attributes reach the picker before the superclass
        // reads them during construction.
        super(new ContextThemeWrapper(context, R.style.NumberPickerTheme), attrs);
    }

    // The divider drawable is a private field of NumberPicker, so it is replaced via reflection.
    public void setNumberPickerDividerColor(int color){
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(this, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
