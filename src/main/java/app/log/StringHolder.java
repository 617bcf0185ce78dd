/*
 * Mutable holder for one String, read through getValue and replaced through setValue; null is
 * accepted.
 */
package app.log;

public class StringHolder {
    private String value;
    public StringHolder(String value) {
        this.value=value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
