/*
 * Formats a count with Chinese units. Values from 10000 to 999999 get one decimal of 万, values up
 * to 99999999 get a whole number of 万, and larger values get one decimal of 亿.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import java.text.DecimalFormat;

public class NumUtils {
    /**
     * Example: 12345 gives 1.2万. 1234567 gives 123万, because integer division truncates. 123456789
     * gives 1.2亿. Zero and negative numbers are printed as plain digits.
     */
    public static String numberFilter(int number) {
        DecimalFormat format;
        if (number > 9999 && number <= 999999) {
            format = new DecimalFormat("##.#");
            return format.format(number / 10000f) + "万";
        } else if (number > 999999 && number <= 99999999) {
            return (number / 10000) + "万";
        } else if (number > 99999999) {
            format = new DecimalFormat("##.#");
            return format.format(number / 100000000f) + "亿";
        } else {
            return "" + number;
        }
    }
}
