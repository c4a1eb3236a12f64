/*
 * Singleton helpers that turn text into numbers and fall back to a default value when parsing
 * fails, instead of throwing.
 */
package com.belvalio.app.livescore.utils;

public class Converter {
    private static Converter converter;

    private Converter() {

    }

    public static synchronized Converter getInstance() {
        if (converter == null) {
            converter = new Converter();
        }

        return converter;
    }

    /**
     * Splits on single spaces and sums the tokens, where a token of the form a/b counts as a
     * divided by b, so "1 1/2" gives 1.5f and "0.5/1" gives 0.5f. Empty tokens produced by
     * repeated spaces are skipped.
     */
    public float convertKeoToFloat(String strKeo) {
        String str;
        String[] strArray;
        float result = 0f;
        try {
            strArray = strKeo.split(" ");
            for (int i = 0; i < strArray.length; i++) {
                str = strArray[i];
                if (str.contains("/")) {
                    String[] strArr = str.split("/");
                    String sa = strArr[0];
                    String sb = strArr[1];
                    // This is float division, so "1/0" adds Infinity instead of throwing; a token
                    // such as "1/" throws ArrayIndexOutOfBoundsException.
                    result += Float.parseFloat(sa) / Float.parseFloat(sb);
                } else {
                    str = str.replaceAll(" ", "");
                    if (str.length() > 0) {
                        result += Float.parseFloat(str);
                    }
                }

            }
        } catch (Exception ex) {
            // Any parse error stops the loop, and the method returns the sum so far: "1 abc" gives
            // 1.0f, and a null input gives 0f.
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range input, so "12a" and a value above
     * Long.MAX_VALUE both give 0.
     */
    public long convertStringToLong(String timeStamp) {
        long time;
        try {
            time = Long.parseLong(timeStamp);
        } catch (Exception ex) {
            time = 0;
        }
        return time;
    }
}
