/*
 * Mutable boolean holder whose public value field starts false.
 */
package values;

@SuppressWarnings("unchecked")
public class BoolValue {

	public  boolean		value = false;

	public  BoolValue(){ }

}
