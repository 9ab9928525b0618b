package app.form;

/**
 * One field of a form as it is shown: its label, value and key.
 */
public class FormItem {
    /**
     * Each field stays null until its setter is called.
     */
    private String name;
    private String value;
    private String key;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
