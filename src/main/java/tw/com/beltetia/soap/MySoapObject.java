/*
 * Immutable pair of a property label and its string contents; Caller turns each pair into one
 * string-typed property of its SOAP request, with the label as the name.
 */
package tw.com.beltetia.soap;

public class MySoapObject {
    private String Object_Label;
    private String Object_Contents;

    public MySoapObject(String Object_Label, String Object_Contents){
        this.Object_Label = Object_Label;
        this.Object_Contents = Object_Contents;
    }

    public String get_Object_Contents(){
        return this.Object_Contents;
    }

    public String get_Object_Label(){
        return this.Object_Label;
    }
}
