/*
 * Returns true when the regex matches nowhere in data, and false as soon as any substring matches.
 */
package com.belvalio.app.livescore.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckData {

    public static boolean checkRegex(String data, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(data);
        return !m.find();
    }
}
