/*
 * Checks an 18-character ID in three steps: the format by regex, the birth date at characters 6 to
 * 13 by strict parsing, then the weighted check digit.
 */
package com.bralavo.altsdk.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18-digit resident ID: digits, a real birth date, ISO 7064 MOD 11-2 check digit.
 */
public class IdcardUtils {
    static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validateIDNum(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]"))
            return false;
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing plus the round-trip equality below rejects impossible dates such as
        // a 30th of February. Dates later than now are refused as well.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || !birth.equals(format.format(date)))
                return false;
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already proved the first 17 characters are digits, so each term is a
            // digit from 0 to 9 times its weight.
            sum += (id.charAt(i) - '0') * POWER[i];
        }
        // The last character is uppercased so that a lowercase x matches 'X' in CHECK.
        return CHECK[sum % 11] == Character.toUpperCase(id.charAt(17));
    }
}
