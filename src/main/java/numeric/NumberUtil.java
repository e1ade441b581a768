package numeric;

import java.util.ArrayList;
import java.util.LinkedList;

public class NumberUtil {
	// round to greater or equal power of two.
	static public int roundUpToPowerOfTwo(int n) {
		n--;
		n |= n >> 1;
		n |= n >> 2;
		n |= n >> 4;
		n |= n >> 8;
		n |= n >> 16;
		return n + 1;
	}

	// append padded digits of given number to array list.
	// put 0 to the left to pad width if number has less digits.
	// if width is not specified, the function will put least digits of the
	// number.
	static public void appendPaddedDigits(long n, int width, ArrayList<Integer> array) {
		// check for invalid arg.
		if (array == null)
			return;

		// process for minus number.
		if (n <= 0)
			n = -n;

		LinkedList stack = new LinkedList<Integer>();
		do {
			long q = n / 10;
			stack.addFirst((int) (n % 10));
			if (q == 0)
				break;
			n = q;
		} while (true);

		if (stack.size() < width) {
			int padWidth = width - stack.size();
			// padded digit.
			for (int i = 0; i < padWidth; i++)
				array.add(0);
		}
		// added originized digits to array.
		for (int val : (LinkedList<Integer>) stack)
			array.add(val);
	}
}
