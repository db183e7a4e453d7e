/*
 * Converts between numbers and strings, including grouping an int's digits in threes with commas.
 */
package lib.telrevan.util;

public class string_util {
	public static String longToString(long c){
		return String.valueOf(c);
	}
	
	public static String floatToString(float c){
		return String.valueOf(c);
	}

	/**
	 * Throws NumberFormatException for text that is not a decimal int.
	 */
	public static int stringToInt(String str){
		return Integer.valueOf(str);
	}
	
	public static float stringToFloat(String str){
		return Float.valueOf(str);
	}
	
    public static String int_to_string_with_comma(int number) {
		// 将整数转化为字符串
		String s = String.valueOf(number);

		// 使用一个新的字符数组来添加逗号
		int len = s.length();
		// 负号不参与分组
		int first_digit = number < 0 ? 1 : 0;
		// For example, -1234567 has len 8; skipping the sign gives (8-1-1)/3 = 2 commas, so the
		// result is "-1,234,567".
		int num_comma = (len - first_digit - 1) / 3;
		char[] buf = new char[len + num_comma];
		int buf_index = len + num_comma - 1;

		int num_count = 0;
		for (int index = len - 1; index >= 0; --index) {
			buf[buf_index--] = s.charAt(index);
			// The index > first_digit check stops a comma from being placed before the first
			// digit, so 123 stays "123".
			if (++num_count >= 3 && index > first_digit) {
				num_count = 0;
				buf[buf_index--] = ',';
			}
		}

		return new String(buf);
	}
}
