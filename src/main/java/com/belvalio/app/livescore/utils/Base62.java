package com.belvalio.app.livescore.utils;

import java.math.BigInteger;

/**
 * Base-62 text (0-9, A-Z, a-z) of a number.
 */
public class Base62 {
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final BigInteger BASE = BigInteger.valueOf(62);

    /**
     * The sign is dropped: callers build the number from arbitrary bytes, so it can be negative.
     */
    public static String encode(BigInteger number) {
        BigInteger value = number.abs();
        StringBuilder builder = new StringBuilder();
        // A do-while, so zero gives "0" rather than an empty string.
        do {
            BigInteger[] quotientAndRemainder = value.divideAndRemainder(BASE);
            builder.append(ALPHABET.charAt(quotientAndRemainder[1].intValue()));
            value = quotientAndRemainder[0];
        } while (value.signum() > 0);
        // Digits come out least significant first. For example, 62 gives '0' then '1', so "01"
        // reverses to "10".
        return builder.reverse().toString();
    }
}
