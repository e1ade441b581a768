package values;

@SuppressWarnings("unchecked")
public class ByteValue
{
	/**
	 * Starts at zero. Any code holding the instance may overwrite the public field.
	 */
	public  byte		value = 0x00;//As general util for pack transfer variable

	public  ByteValue(){ }
}
