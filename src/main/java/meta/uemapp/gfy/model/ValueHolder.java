/*
 * Holds a single string value, set at construction and publicly mutable.
 */
package meta.uemapp.gfy.model;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
