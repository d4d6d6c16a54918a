package com.evvidor.seminarma.others.tools;

import android.util.Patterns;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Checks on user input and server values.
 */
public class ValidationTools {

    private static final String IRAN_COUNTRY_CODE = "98";
    /**
     * An Iranian mobile number without its prefix: 9 and nine more digits, e.g. 9123456789.
     */
    private static final Pattern IRAN_MOBILE = Pattern.compile("9\\d{9}");

    /**
     * True for null and "". Also true for "null", the text that String.valueOf gives for a null
     * value, which is how callers test a nullable number or page.
     */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0 || text.equals("null");
    }

    public static boolean isEmptyOrNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A mobile number of the country with this calling code, written with the trunk 0
     * (09123456789) or with the code itself (+989123456789, 00989123456789). Only Iran's mobile
     * numbers are known, so any other code gives false.
     */
    public static boolean isMobileValid(String number, String countryCode) {
        if (isEmptyOrNull(number) || !IRAN_COUNTRY_CODE.equals(countryCode)) return false;

        String nationalNumber;
        if (number.startsWith("+" + countryCode)) {
            nationalNumber = number.substring(countryCode.length() + 1);
        } else if (number.startsWith("00" + countryCode)) {
            nationalNumber = number.substring(countryCode.length() + 2);
        } else if (number.startsWith("0")) {
            nationalNumber = number.substring(1);
        } else {
            return false;
        }
        return IRAN_MOBILE.matcher(nationalNumber).matches();
    }

    public static boolean isEmailValid(String email) {
        return !isEmptyOrNull(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
