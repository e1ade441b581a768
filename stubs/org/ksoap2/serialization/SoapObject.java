// Stand-in for kSOAP2's org.ksoap2.serialization.SoapObject: an element with its namespace, name and ordered properties.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    final String namespace;
    final String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    /**
     * Package-private here, unlike kSOAP2, where this overload is public; readValue uses it to
     * store reply children.
     */
    SoapObject addProperty(String name, Object value) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(name);
        propertyInfo.setValue(value);
        return addProperty(propertyInfo);
    }

    /**
     * As kSOAP2 prints it: name{prop=value; prop2=value2; }.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (PropertyInfo propertyInfo : properties) {
            text.append(propertyInfo.name).append('=').append(propertyInfo.value).append("; ");
        }
        return text.append('}').toString();
    }
}
