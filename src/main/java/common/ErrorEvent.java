/*
 * Holds an int error code, 0 until set, and prints as ErrorEvent plus the code.
 */
package common;

public class ErrorEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ErrorEvent " + code;
    }
}
