package values;

@SuppressWarnings("unchecked")
public class IntValue
{
	public  int		value = 0; //As general util for pack transfer variable

	public  IntValue(){ }

	/**
	 * Seeds the holder. The no-argument form leaves value at zero.
	 */
	public  IntValue(int v){ value = v; }
}
