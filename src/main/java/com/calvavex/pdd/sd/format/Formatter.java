/*
 * Turns a double into text whose number of fraction digits shrinks as the value grows.
 * format(double) picks a digit count from a ladder of thresholds and passes it to format(double,
 * int). That method builds a DecimalFormat for the default locale, fixed to exactly that many
 * fraction digits with grouping off. main prints a sample table through the one-argument form.
 */
package com.calvavex.pdd.sd.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 Simple-minded formatter that prints values to different number of decimal
 places depending on their size.

 <li>values < 1.0E-4 will be printed to 6 decimal places

 */
public class Formatter {
    // default threshold values.
    private static final int MANTISSA_6 = 6;
    private static final double VALUE_6DP = 0.0001;

    private static final int MANTISSA_5 = 5;
    private static final double VALUE_5DP = 0.001;

    private static final int MANTISSA_4 = 4;
    private static final double VALUE_4DP = 0.01;

    private static final int MANTISSA_3 = 3;
    private static final double VALUE_3DP = 0.1;

    private static final int MANTISSA_2 = 2;
    private static final double VALUE_2DP = 1000;

    private static final int MANTISSA_1 = 1;
    private static final double VALUE_1DP = 10000;

    private static final int MANTISSA_0 = 0;

    public Formatter() {
    }

    /**
     * Tests run upward and the first match wins: 0.0 gets 0 places, below 0.0001 gets 6, below
     * 0.001 gets 5, below 0.01 gets 4, below 0.1 gets 3, below 1000 gets 2, below 10000 gets 1,
     * and anything larger gets 0. Negative values are below 0.0001 and so get 6 places. For
     * example, 0.00005923 gives 0.000059 and 543.1239999 gives 543.12.
     */
    public static String format(double value) {
        int mantissa = 0;

        if (value == 0.0)
            mantissa = MANTISSA_0;
        else if (value < VALUE_6DP)
            mantissa = MANTISSA_6;
        else if (value < VALUE_5DP)
            mantissa = MANTISSA_5;
        else if (value < VALUE_4DP)
            mantissa = MANTISSA_4;
        else if (value < VALUE_3DP)
            mantissa = MANTISSA_3;
        else if (value < VALUE_1DP) {
            if (value < VALUE_2DP)
                mantissa = MANTISSA_2;
            else
                mantissa = MANTISSA_1;
        } else
            mantissa = MANTISSA_0;

        return format(value, mantissa);
    }

    public static String format(double value, int mantissa) {
        // Minimum and maximum are both set, so trailing zeros are kept: 8762.992345 with 1 gives
        // 8763.0. The decimal separator follows the default locale, and with grouping off
        // 10000.99999 prints as 10001 rather than with a thousands separator.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMinimumFractionDigits(mantissa);
        df.setMaximumFractionDigits(mantissa);
        df.setGroupingUsed(false);

        return df.format(value);
    }

    public static void main(String[] args) {
        double[] test = {
                0.0,
                0.0000592300,
                0.00054920,
                0.0039620,
                0.018760,
                0.432700,
                7.621000,
                43.13567000,
                543.12399990,
                8762.99234500,
                10000.999990};

        for (int i = 0; i < test.length; i++) {
            System.out.println("Value '" + test[i] + "'\t" +
            		"formats to '" + format(test[i]) + "'");
        }
    }
}
