/*
 * Formats and parses dates with a new SimpleDateFormat on each call. It also normalizes a
 * millisecond timestamp by formatting it with a pattern and parsing the text back, which resets
 * every field the pattern leaves out.
 */
package app.display;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	private static String toString(long millis) {
		return new Date(millis).toString();
	}
    public static String format(Date d, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(d);
    }

    // 按pattern格式化后再解析，舍去pattern以外的精度
    public static Date normalizeDate(long millisec, String pattern) throws ParseException
    {
    	// With pattern "yyyy-MM-dd", a mid-afternoon timestamp comes back as midnight of that day
    	// in the default time zone.
    	Date date = new Date(millisec);
    	return DateUtils.parseDate(format(date, pattern),pattern);
    }
    
    public static String formatMillis(long millisec, String pattern) throws ParseException{
    	Date date = normalizeDate(millisec,pattern);
        return DateUtils.format(date, pattern);
    }

    public static Date parseDate(String source, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(source);
    }
}
