/*
 * Static text helpers: text width and a display-width rule that counts characters outside the
 * single-width ranges as two, truncation by that rule, and search-term splitting for mixed Chinese
 * and Latin input. They also extract substrings between markers, join lists, parse numbers with
 * zero fallbacks, and format dates, durations and byte sizes. Date formatting goes through
 * formatDate, which creates a new SimpleDateFormat per call; only currentTimeString uses the
 * shared DATE_FORMAT_PART. isEmpty, used across the class, also treats the literal text "null" as
 * empty.
 */
package com.lorvevia.ergedd.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static float GetTextWidth(String text, float textSize) {
        if (isEmpty(text)) {
            return 0;
        }
        Paint FontPaint = new TextPaint();
        FontPaint.setTextSize(textSize);
        // Adds a tenth of the text size, truncated to an int, as padding. For example, textSize 36
        // adds 3 to the width of the trimmed text.
        return FontPaint.measureText(text.trim()) + (int) (textSize * 0.1);
    }


    /**
     * Returns a space for null or empty input. A non-empty string still throws when index is out
     * of range.
     */
    public static char chatAt(String str, int index) {
        if (str != null && str.length() > 0) {
            return str.charAt(index);
        }
        return ' ';
    }

    /**
     * A null array and null elements are skipped, so concat("a", null, "b") gives "ab".
     */
    public static String concat(String... strings) {
        StringBuffer retStr = new StringBuffer();
        if (strings != null) {
            for (String str : strings) {
                if (str != null) {
                    retStr.append(str);
                }
            }
        }

        return retStr.toString();
    }

    public static String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(date);
    }

    public static String currentTimeString() {
        return DATE_FORMAT_PART.format(Calendar.getInstance().getTime());
    }

    public static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Backslash comes first so that escapes added for later characters are not escaped
            // again. For example, "a.b" becomes "a\.b".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        return keyword;
    }

    /**
     * Returns the text between first and the next occurrence of last after it, or "" when either
     * is missing or last is empty. An empty first starts at index 0. For example, "a[b]c" with "["
     * and "]" gives firstI 1, lastI 3 and "b".
     */
    public static String findString(String source, String first, String last) {
        String subValue = "";
        int from = first.length();
        int firstI = isEmpty(first) ? 0 : source.indexOf(first);
        if (firstI > -1) {
            int lastI = isEmpty(last) ? -1 : source.indexOf(last, from + firstI);
            if (lastI > -1) {
                subValue = source.substring(firstI + first.length(), lastI);
            }
        }
        return subValue;
    }

    /**
     * Takes milliseconds and leaves hours unpadded: 3725000 gives "1:02:05", 65000 gives "01:05",
     * and zero or negative gives "00:00".
     */
    public static String formPlayerTimer(int msec) {
        if (msec <= 0) {
            return "00:00";
        } else {
            long s = msec / 1000;
            int sec = (int) (s % 60);
            int min = (int) (s / 60 % 60);
            int hour = (int) (s / 3600);
            StringBuilder sb = new StringBuilder();
            Formatter formatter = new Formatter(sb, Locale.getDefault());
            if (hour > 0) {
                return formatter.format("%d:%02d:%02d", hour, min, sec).toString();
            } else {
                return formatter.format("%02d:%02d", min, sec).toString();
            }
        }
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DEFAULT_DATETIME_PATTERN);
    }

    /**
     * Formats the current date in the named zone; TimeZone.getTimeZone falls back to GMT for an
     * unknown ID.
     */
    public static String formatGMTDate(String timezone) {
        Calendar cld = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
        dateFormat.setTimeZone(cld.getTimeZone());
        return dateFormat.format(cld.getTime());
    }

    /**
     * Units step at 1024 with one decimal: 1536 / 1024 = 1.5 gives "1.5KB", and 500 gives "500B".
     * The decimal separator follows the default locale.
     */
    public static String generateFileSize(long size) {
        String returnSize = "";
        if (size < KB) {
            returnSize = size + "B";
        } else if (size < MB) {
            returnSize = String.format("%.1f", (double) size / KB) + "KB";
        } else if (size < GB) {
            returnSize = String.format("%.1f", (double) size / MB) + "MB";
        } else {
            returnSize = String.format("%.1f", (double) size / GB) + "GB";
        }

        return returnSize;
    }

    /**
     * Unlike formPlayerTimer, hours are zero-padded here: 3725000 gives "01:02:05".
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * duration is in seconds and hours are dropped: 3725 gives 62 % 60 = 2 minutes, 5 seconds,
     * "02:05".
     */
    public static String gennerTime(int duration) {
        return String.format("%02d:%02d", duration / 60 % 60, duration % 60);
    }

    public static String getDate() {
        return formatDate(new Date(), DEFAULT_DATE_PATTERN);
    }

    public static String getDateTime() {
        return formatDate(new Date(), DEFAULT_DATETIME_PATTERN);
    }

    private static String getEnglish(String str){
        // The negated class lists the caret as well, so ASCII letters, digits and '^' survive and
        // everything else is removed.
        String all = "[^a-z^A-Z0-9]";
        return str.replaceAll(all, "");
    }

    /**
     * Characters accepted by isDbcCase count 1 and all others count 2; for example, "ab中" gives 1
     * + 1 + 2 = 4.
     */
    public static int getLength(String str) {
        int chinese_len = 0;
        int english_len = 0;
        for (int i = 0; i < str.length(); i++) {
            if (isDbcCase(str.charAt(i))) {
                english_len += 1;
            } else {
                chinese_len += 1;
            }
        }
        System.out.println("#### LEN =" + (english_len + chinese_len * 2));

        return english_len + chinese_len * 2;
    }

    public static List<String> getSearchList(String str) {
        return showSplitStr(str);
    }

    public static boolean isBlank(String s) {
        return TextUtils.isEmpty(s);
    }

    private static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }


    public static boolean isEmpty(String str) {
        // Treats "null" in any letter case as empty, unlike isBlank, which only checks null and
        // zero length.
        return str == null || str.length() == 0 || str.equalsIgnoreCase("null");
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The separator after the last item is cut by its length. String.valueOf yields "null" for a
     * null separator, matching what StringBuffer appended. For example, ["a","b"] with "," gives
     * "a,b".
     */
    public static String join(ArrayList<String> arrayList, String splits) {
        StringBuffer stringBuffer = new StringBuffer();
        if (arrayList != null && arrayList.size() > 0) {
            for (String str : arrayList) {
                stringBuffer.append(str);
                stringBuffer.append(splits);
            }
            stringBuffer.delete(stringBuffer.length() - String.valueOf(splits).length(), stringBuffer.length());
        }
        return stringBuffer.toString();
    }


    /**
     * Keeps the longest prefix whose width, by getLength's rule, is at most len, and never splits
     * a double-width character. For example, "ab中文" with len 3 gives running widths 1, 2, 4 and
     * returns "ab".
     */
    public static String left(String str, int len) {
        if (getLength(str) <= len) {
            return str;
        }
        char ch[] = str.toCharArray();
        int clen = 0;
        String tmp = "";

        for (int k = 0; k < ch.length; k++) {
            clen += isDbcCase(ch[k]) ? 1 : 2;
            if (clen > len) {
                return tmp;
            }
            tmp += ch[k];
            if (clen == len) {
                return tmp;
            }
        }

        return "";
    }


    /**
     * Splits on single spaces and returns unique terms in first-seen order. A token without
     * Chinese is kept whole. A token with Chinese adds its letter-digit part, then each character
     * of the pieces around it. For example, "abc中文" gives "abc", "中", "文".
     */
    private static List<String> showSplitStr(String str){
        String strArrays[] = str.split(" ");
        List<String> slist = new ArrayList<String>();
        for (String string : strArrays) {
            if (isContainChinese(string)) {
                String englishString = getEnglish(string);
                if (!slist.contains(englishString)) {

                    slist.add(englishString);
                }
                // englishString is used as a regular expression by split.
                String temp[] = string.split(englishString);
                for(String str1:temp){
                    if(!TextUtils.isEmpty(str1)){

                        char[] charStr = str1.toCharArray();
                        for (char c : charStr) {
                            String cstr= String.valueOf(c);
                            if(!slist.contains(cstr)){
                                slist.add(cstr);
                            }

                        }
                    }

                }
            }else {
                if(!slist.contains(string)){
                    slist.add(string);
                }
            }

        }
        return slist;

    }



    /**
     * Any parse failure, including null input, gives 0.
     */
    public static float str2float(String str) {
        float str2float = 0;
        try {
            str2float = Float.parseFloat(str);
        } catch (Exception e) {
            str2float = 0;
        }
        return str2float;
    }

    public static int str2int(String str) {
        int str2int = 0;
        try {
            str2int = Integer.parseInt(str);
        } catch (Exception e) {
            str2int = 0;
        }
        return str2int;
    }

    /**
     * Like findString, but returns everything after first when last is empty or missing, and
     * returns defaults when first is missing. For example, "k=v;x" with "k=" and ";" gives "v",
     * and "k=v" also gives "v".
     */
    public static String substring(String source, String first, String last, String defaults) {
        String subValue = defaults;
        int from = first.length();
        int firstI = isEmpty(first) ? 0 : source.indexOf(first);
        if (firstI > -1) {
            int lastI = isEmpty(last) ? -1 : source.indexOf(last, from + firstI);
            if (lastI > -1) {
                subValue = source.substring(firstI + first.length(), lastI);
            } else {
                subValue = source.substring(firstI + first.length());
            }
        }
        return subValue;
    }

    public static String trim(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }

    private static final String DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
    private static final String DEFAULT_FILE_PATTERN = "yyyy-MM-dd-HH-mm-ss";
    public static final String EMPTY = "";
    /**
     * These are doubles, so generateFileSize divides without integer truncation.
     */
    private static final double KB = 1024;
    private static final double MB = 1024 * 1024;
    private static final double GB = 1024 * 1024 * 1024;
    public static final SimpleDateFormat DATE_FORMAT_PART = new SimpleDateFormat("HH:mm");

    /**
     * Characters 32 to 127 and 0xFF61 to 0xFF9F count as single width; all others count as double
     * in getLength and left.
     */
    public static boolean isDbcCase(char c) {
        if (c >= 32 && c <= 127) {
            return true;
        } else if (c >= 0xFF61 && c <= 0xFF9F) {
            return true;
        }
        return false;
    }

    public static String formatDateTime(long time) {
        return formatDate(new Date(time), DEFAULT_DATETIME_PATTERN);
    }

    public static String formatDate(long date, String pattern) {
        return formatDate(new Date(date), pattern);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_DATE_PATTERN);
    }


    public static String formatDate(long date) {
        return formatDate(new Date(date), DEFAULT_DATE_PATTERN);
    }


    public static String makeSafe(String in) {
        return in == null ? "" : in;
    }

    public static String substring(String source, String first, String last) {
        return substring(source, first, last, "");
    }

    public static String join(Iterator<String> iterator, String splits) {
        StringBuffer stringBuffer = new StringBuffer();
        String str;
        if (iterator != null) {
            while (iterator.hasNext()) {
                str = iterator.next();
                stringBuffer.append(str);
                stringBuffer.append(splits);
            }
            // The trailing separator is removed only when something was appended, so an empty
            // iterator gives "".
            if (stringBuffer.length() > 0) {
                stringBuffer.delete(stringBuffer.length() - String.valueOf(splits).length(), stringBuffer.length());
            }
        }
        return stringBuffer.toString();
    }

}
