package com.belvalio.app.livescore.utils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Thousands grouping for star counts, e.g. 1234567 gives "1,234,567".
 */
public class Formatter {
    private static Formatter formatter;

    public static synchronized Formatter getInstance() {
        if (formatter == null) {
            formatter = new Formatter();
        }
        return formatter;
    }

    public String formatNumber(long number) {
        // Locale.US always groups with ',', which formatNumberByLocale relies on. A negative
        // number keeps its sign, e.g. -1234 gives "-1,234".
        return String.format(Locale.US, "%,d", number);
    }

    /**
     * Groups with the current locale's separator when that is '.', otherwise with ','. Input
     * fields strip only these two before parsing the text back.
     */
    public String formatNumberByLocale(long number) {
        char separator = DecimalFormatSymbols.getInstance().getGroupingSeparator() == '.' ? '.' : ',';
        // For example, 1234567 gives "1.234.567" where the locale groups with '.'. A locale that
        // groups with a space still gets ','.
        return formatNumber(number).replace(',', separator);
    }
}
