package fi.dallatra.ah.taxi.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for string formatting
 */
public class ApeFormat {
	/**
	 * Formats number for money, 0.00
	 */
	public static NumberFormat moneyFormat() {
		// Uses the default locale's symbols, so the separator may be a comma; rounds half-even, so
		// 3.5 gives "3.50" and 0.125 gives "0.12".
		return new DecimalFormat("0.00");
	}
	
	/**
	 * Kilometer number format, as 0.0 km
	 * @return new NumberFormat for km
	 */
	public static NumberFormat kilometerFormat() {
		// The quoted 'km' is a literal suffix, so 12.34 gives "12.3 km".
		return new DecimalFormat("0.0 'km'");
	}
	
	/**
	 * Kilometer number format without space (0.00)
	 */
	public static NumberFormat kilometerFormatNoSpace2dec() {
		return new DecimalFormat("0.00'km'");
	}
	
	/**
	 * Minute number format without space (0.00)
	 */
	public static NumberFormat minutesFormatNoSpace2dec() {
		return new DecimalFormat("0.00'min'");
	}
	
	/**
	 * Returns date time format factory, dd.MM.yyyy HH:mm
	 * @return SimpleDateFormat date time format factory
	 */
	public static SimpleDateFormat dateTimeFormat() {
		// SimpleDateFormat is not thread-safe, so each call returns a new instance for the caller
		// to own.
		return new SimpleDateFormat("dd.MM.yyyy HH:mm"); 
	}
	
	/**
	 * Factory for date time format without year:
	 * dd.MM. HH:mm
	 * @return SimpleDateFormat date time format factory
	 */
	public static SimpleDateFormat dateTimeNoYearFormat() {
		return new SimpleDateFormat("dd.MM. HH:mm");
	}
	
	/**
	 * Date format factory for dd.MM.yyyy
	 */
	public static SimpleDateFormat dateFormat() {
		return new SimpleDateFormat("dd.MM.yyyy");
	}
	
	/**
	 * Returns sql time format factory, yyyy-MM-dd HH:mm:ss
	 * @return SimpleDateFormat sql date time format factory
	 */
	public static SimpleDateFormat sqlDateTimeFormat() {
		// HH is 24-hour and the default time zone applies, e.g. "2024-01-05 14:07:00".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Returns the current time
	 * @return current Date
	 */
	public static Date now() {
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}
	
	/**
	 * Returns sql date format factory, yyyy-MM-dd
	 * @return SimpleDateFormat sql date format factory
	 */
	public static SimpleDateFormat sqlDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
	
	/**
	 * Clock time format factory,  "HH:mm"
	 */
	public static SimpleDateFormat clockFormat() {
		return new SimpleDateFormat("HH:mm");
	}
	
	/**
	 * Converts seconds to "m min s s" string
	 * 
	 * @param totalSeconds
	 */
	public static String secondsToMMSS(float totalSeconds) {
		// Fractions are truncated toward zero: 125.9 gives "2 min 5 s"; -65 gives "-1 min -5 s".
		int isek = (int) totalSeconds;
		int m = isek / 60;
		int s = isek % 60;
		return String.format("%d min %d s", m, s);
	}

	/**
	 * Surrounds string with a CDATA section
	 * @param s String to wrap
	 */
	public static String escapeXml(String s) {
		// The text must not contain "]]>", which would end the section early; null becomes the
		// literal text "null".
		return "<![CDATA[" + s + "]]>";
	}

}
