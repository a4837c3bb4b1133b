/*
 * Number helpers for the app's text input. The parsers fall back to a default instead of throwing.
 * The comparers treat unparsable text as zero. The money checks use a pattern allowing at most two
 * decimals. The remaining helpers cover display formatting: masking phone-like numbers, trimming
 * trailing zeros from amounts, and snapping scores to half steps.
 */
package com.gl365.android.sale.util;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {

	/**
	 * The default is returned for null, empty or unparsable text, including surrounding spaces or
	 * out-of-range values. For example, "12a" gives the default.
	 */
	public static int parseInt(String intStr, int defaultValue) {
		if (intStr == null || intStr.length() == 0) {
			return defaultValue;
		}

		int value = defaultValue;

		try {
			value = Integer.parseInt(intStr);
		} catch (Exception e) {
			value = defaultValue;
		}

		return value;
	}

	public static long parseLong(String intStr, long defaultValue) {
		if (intStr == null || intStr.length() == 0) {
			return defaultValue;
		}

		long value = defaultValue;

		try {
			value = Long.parseLong(intStr);
		} catch (Exception e) {
			value = defaultValue;
		}

		return value;
	}

	/**
	 * The default is a long and is widened to float. The same applies to parseDouble.
	 */
	public static float parseFloat(String floatStr, long defaultValue) {
		if (floatStr == null || floatStr.length() == 0) {
			return defaultValue;
		}

		float value = defaultValue;

		try {
			value = Float.parseFloat(floatStr);
		} catch (Exception e) {
			value = defaultValue;
		}

		return value;
	}
	
	public static double parseDouble(String doubleStr, long defaultValue) {
		if (doubleStr == null || doubleStr.length() == 0) {
			return defaultValue;
		}

		double value = defaultValue;

		try {
			value = Double.parseDouble(doubleStr);
		} catch (Exception e) {
			value = defaultValue;
		}

		return value;
	}

	/**
	 * True when the first value is greater than or equal to the second. For example, ("1.5","2")
	 * gives false, ("2","2") gives true, and ("x","0") gives true because unparsable text counts
	 * as 0.
	 */
	public static boolean compareDouble(String dataStr1, String dataStr2) {
		boolean result = true;
		double val1 = NumberUtil.parseDouble(dataStr1, 0);
		double val2 = NumberUtil.parseDouble(dataStr2, 0);
		
		// BigDecimal built from a double holds its exact binary value, so the ordering is the same
		// as comparing the doubles.
		BigDecimal data1 = new BigDecimal(val1);
		BigDecimal data2 = new BigDecimal(val2);

		if(data1.compareTo(data2) < 0){
			result = false;			
		}else if(data1.compareTo(data2) == 0){
			//not make sense
		}
		return result;
	}
	
	/**
	 * Returns -1, 0 or 1 with the same parsing rules as compareDouble.
	 */
	public static int compareDoubleNum(String dataStr1, String dataStr2) {
		double val1 = NumberUtil.parseDouble(dataStr1, 0);
		double val2 = NumberUtil.parseDouble(dataStr2, 0);
		
		BigDecimal data1 = new BigDecimal(val1);
		BigDecimal data2 = new BigDecimal(val2);

		if(data1.compareTo(data2) < 0){
			return -1;			
		}else if(data1.compareTo(data2) == 0){
			return 0;
		}
		
		return 1;
	}
	
	public static boolean isMoneyNumber(String str) {
		// Accepts an integer part without leading zeros, or a single 0, optionally followed by a
		// dot and up to two digits. "12.50" and "1." pass; "012" and "1.234" fail.
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher match = pattern.matcher(str);
		if (match.matches() == false) {
			return false;
		} else {
			// Only the bare "0" is rejected here, so "0.00" still counts as a money number.
			if (str.length() == 1 && "0".equals(str)) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Same pattern as isMoneyNumber, but "0" is accepted.
	 */
	public static boolean isLdMoneyNumber(String str) {
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher match = pattern.matcher(str);
		if (match.matches() == false) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns a random UUID as 36 upper-case characters, including hyphens.
	 */
	public static String getGuid() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		return str.toUpperCase();
	}

	/**
	 * Keeps all but the last 8 characters, then masks 4 and keeps the last 4. For example,
	 * "12345678901" gives "123****8901". Null or anything shorter than 11 characters gives an
	 * empty string.
	 */
	public static String getHideNumber(String num){
		String number = "";
		if (num != null && num.length() >= 11) {
			int size = num.length();
			number = num.substring(0, size - 8) + "****" + num.substring(size - 4, size);
		}
		return number;
	}

	/**
	 * 末尾为0或.0的去除， 2000转为2000元，3500.5转为3500.5元
	 */
	public static String moneyConvert(String money) {
		// Non-numeric text makes Float.valueOf throw. Examples: "2000.0" gives "2000", "3500.5"
		// gives "3500.5", and "3.14159" gives "3.14".
		if(!TextUtil.isEmptyTrim(money)){
			float f = Float.valueOf(money);
			if (f == (int) f) {
				money = "" + (int) f;
			} else if (f * 10 == (int) (f * 10)) {
				money = String.format("%.1f", f);
			} else {
				money = String.format("%.2f", f);
			}
		}

		return money;
	}

	/**
	 * Snaps the fractional part to 0, 0.5 or 1. For example, 3.2 gives 3.0, 3.5 gives 3.5, and
	 * 3.85 gives 4.0. For negative scores the cast truncates toward zero and the negative fraction
	 * maps to 0, so -2.7 gives -2.0.
	 */
	public static float convertScore(float score) {
		int intData = (int)score;
		float decData = score-intData;

		if (decData < 0.3) {
			decData = 0;
		} else if (decData >= 0.3 && decData < 0.8) {
			decData = 0.5f;
		} else{
			decData = 1;
		}
		return intData+decData;
	}
}
