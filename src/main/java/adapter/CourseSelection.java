/*
 * A plain holder: Item carries an id, a name, a brand and a code, each set through its setter and
 * null until then.
 */
package adapter;

/**
 * Today's bookings, as the check-in dialog offers them.
 */
public class CourseSelection {
    /**
     * Unlike CourseAdapter.Course, every field here is mutable, the id included, and a new Item
     * starts with all four null.
     */
    public static class Item {
        private String id;
        private String name;
        private String brand;
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
