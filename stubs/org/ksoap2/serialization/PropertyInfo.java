// Stand-in for kSOAP2's org.ksoap2.serialization.PropertyInfo: one named request value.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public PropertyInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Kept for the caller's sake; every value is written as its text.
     */
    public void setType(Object type) {
        this.type = type;
    }
}
