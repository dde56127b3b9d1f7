// Replaces the missing com.aire.common web framework: date, number and error helpers shared by controls and pages.
package com.aire.common.web.elements;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class WebUtilities {
    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);
    private static final String[] MONTHS = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
        "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    private WebUtilities() {
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String now(String pattern) {
        return format(pattern, new Date());
    }

    public static int now(int field) {
        int value = Calendar.getInstance().get(field);
        return field == Calendar.MONTH ? value + 1 : value;
    }

    public static String getMonthName(int month) {
        return month >= 1 && month <= 12 ? MONTHS[month - 1] : "";
    }

    /** Leading integer of a CSS length such as "100px" (0 when there is none). */
    public static int getInteger(String value) {
        if (value == null) {
            return 0;
        }
        String digits = value.trim().replaceAll("^(-?\\d+).*$", "$1");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getDecimalFormat(double value, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), SYMBOLS).format(value);
    }

    /** A ratio (0.25) as a percentage text ("25.00 %"). */
    public static String getPercentFormat(double ratio, int decimals) {
        return getDecimalFormat(ratio * 100, decimals) + " %";
    }

    public static String getCurrencyFormat(double value) {
        return "$ " + getDecimalFormat(value, 2);
    }

    public static void registerError(String source, Throwable e) {
        Logger.getLogger(source == null ? "web" : source).log(Level.SEVERE, source, e);
    }
}
