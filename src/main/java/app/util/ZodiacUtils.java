/*
 * Returns the Western star sign, named in Chinese, for a month and day, or an empty string for a
 * month outside 1 to 12.
 */
package app.util;

public class ZodiacUtils {

    public static String getZodiacSign(int month, int day) {
        // 白羊座 [3/21 - 4/20]
        // 金牛座 [4/21 - 5/21]
        // 双子座 [5/22 - 6/21]
        // 巨蟹座 [6/22 - 7/22]
        // 狮子座 [7/23 - 8/23]
        // 处女座 [8/24 - 9/23]
        // 天秤座 [9/24 - 10/23]
        // 天蝎座 [10/24-11/22]
        // 射手座 [11/23-12/21]
        // 摩羯座 [12/22-1/20]
        // 水瓶座 [1/21- 2/19]
        // 双鱼座 [2/20 - 3/20]

        // 星座名
        String[] constellationArr = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座"};
        // 两个星座分割点（每月后一个星座的起始日）
        int[] constellationEdgeDay = {21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22};

        if (month < 1 || month > 12) {
            return "";
        }

        int index = month - 1;

        // 所查询日期在分割日之前，取前一个星座，否则不变
        if (day < constellationEdgeDay[index]) {
            // Adding 11 and taking the remainder steps back one sign, wrapping January back to
            // December's sign. Example: January 10 is before the 21st, so index 0 becomes 11, 摩羯座.
            // March 21 is not before the 21st, so it stays at index 2, 白羊座. The day itself is not
            // range-checked.
            index = (index + 11) % 12;
        }

        // 返回索引指向的星座string
        return constellationArr[index];
    }
}
