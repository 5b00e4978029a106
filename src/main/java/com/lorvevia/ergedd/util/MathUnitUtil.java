/*
 * Formats a count as a short figure. Below 10000 it is printed as is. From 10000 up it is divided
 * by 10000 and suffixed 万, and from 100000000 up it is divided by 100000000 and suffixed 亿,
 * keeping at most one truncated decimal; any exception yields "0".
 */
package com.lorvevia.ergedd.util;

import java.math.BigDecimal;

public class MathUnitUtil {
    public static String formatNum(long num) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            BigDecimal tenBDecimal = new BigDecimal("1000");
            BigDecimal thoungandBDecimal = new BigDecimal("10000");
            BigDecimal hundredsBDecimal = new BigDecimal("100000000");
            BigDecimal numBDecimal = new BigDecimal(num);
            String temp = "";
            String unit = "";
            // Negative numbers fall into this branch and print in full; for example, -20000 gives
            // "-20000".
            if (numBDecimal.compareTo(thoungandBDecimal) == -1) {
                stringBuffer.append(numBDecimal.toString());
            } else if ((numBDecimal.compareTo(thoungandBDecimal) == 0
                    ? true
                    : numBDecimal.compareTo(thoungandBDecimal) == 1 ? true : false)
                    && numBDecimal.compareTo(hundredsBDecimal) == -1) {
                // Division by a power of ten always terminates, so divide without a MathContext
                // does not throw here; 12345 gives 1.2345.
                temp = numBDecimal.divide(thoungandBDecimal).toString();
                unit = "万";
            } else if (numBDecimal.compareTo(hundredsBDecimal) == 0 || numBDecimal.compareTo(hundredsBDecimal) == 1) {
                temp = numBDecimal.divide(hundredsBDecimal).toString();
                unit = "亿";
            }
            if (!temp.equals("")) {
                int position = temp.indexOf(".");
                if (position == -1) {
                    stringBuffer.append(temp);
                    stringBuffer.append(unit);
                } else {
                    // keep one decimal place unless it is zero
                    if (!temp.substring(position + 1, position + 2).equals("0")) {
                        stringBuffer.append(temp.substring(0, position + 2));
                        stringBuffer.append(unit);
                    } else {
                        stringBuffer.append(temp.substring(0, position));
                        stringBuffer.append(unit);
                    }
                }
            }
            if (stringBuffer.length() == 0) {
                return "0";
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
