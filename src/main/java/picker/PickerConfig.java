/*
 * Carries the settings a picker is built from: a fixed picker type and several strings. minTime
 * and maxTime can be set but have no getters. PickerFragment reads message, selectedDate, minDate
 * and maxDate while it builds its view, so values set after that are not read again.
 */
package picker;

import app.checkio.BaseDialogFragment;

/**
 * What a picker shows. For TEACHER: message is the teacher's id, selectedDate the teacher's name
 * (the title), and minDate/maxDate bound the classes' start time.
 */
public class PickerConfig {
    /**
     * The type is fixed at construction, and the other fields stay null until set.
     */
    private final BaseDialogFragment.PickerType type;
    private String message;
    private String selectedDate;
    private String minDate;
    private String maxDate;
    private String minTime;
    private String maxTime;

    public PickerConfig(BaseDialogFragment.PickerType type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }
}
