/*
 * Wraps FormField, a field's name, value and key, exposed only through getters with no setters.
 */
package app.model;

public class FormModel {
    public static class FormField {
        private String name;
        private String value;
        private String key;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }
    }
}
