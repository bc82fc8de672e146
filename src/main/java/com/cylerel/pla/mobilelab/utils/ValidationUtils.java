/*
 * Validators for user input: email, minimum length, a ten-character phone number, a password
 * pattern and numeric text, plus an InputFilter for decimal fields. The no-locale isNumeric
 * accepts plain digit strings with at most one dot. For other text it falls back to parsesWhole,
 * which requires a NumberFormat to consume the entire value. That overload shares one static
 * DecimalFormat, while the locale overload creates its own.
 */
package com.cylerel.pla.mobilelab.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    public static final int EXPECTED_PHONE_LENGHT = 10;

    /**
     * Created once with the default locale, so the no-locale isNumeric follows the device's
     * separators.
     */
    private static DecimalFormat numberFormat = new DecimalFormat();

    public static boolean validateEmail(String email) {
        if ((email != null) && (!email.isEmpty())) {
            String mailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
                    "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(mailPattern);
            Matcher matcher = pattern.matcher(email);
            return matcher.matches();
        }
        return false;

    }

    /**
     * Null fails. Otherwise the result is true when the length reaches minLenght, so a minimum of
     * 0 accepts empty text.
     */
    public static boolean validateMinChars(String value, int minLenght) {
        boolean result = false;
        if (value == null) {
            return false;
        }
        result = value.length() >= minLenght;
        return result;

    }

    public static boolean validatePhoneNumber(String number) {
        // Checks only the length, so any ten characters pass, digits or not. Null or empty text
        // fails.
        return (!isNullOrEmpty(number)) && (EXPECTED_PHONE_LENGHT == number.length());
    }

    public static boolean validatePassword(String password, boolean specialCharacters) {
        // Accepts 6 to 20 characters: a first letter (or @, #, $ or % when specialCharacters is
        // set), then 5 to 19 word characters. For example, abc123 passes and 1abc23 fails. A null
        // password throws.
        String passwordRegex = specialCharacters ? "^[a-zA-Z@#$%]\\w{5,19}$" : "^[a-zA-Z]\\w{5,19}$";
        Pattern pattern = Pattern.compile(passwordRegex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNumeric(String value) {
        if (!isNullOrEmpty(value)) {
            try {
                // Digits with at most one dot count as numeric.
                if (value.indexOf('.') == value.lastIndexOf('.')
                        && TextUtils.isDigitsOnly(value.replace(".", ""))) {
                    return true;
                } else {
                    // Text like "-5" or "1,000" fails the digit check and is judged by the shared
                    // default-locale DecimalFormat instead.
                    return parsesWhole(numberFormat, value);
                }
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    public static boolean isNumeric(String value, Locale locale) {
        // A new NumberFormat is built on each call, so separators follow the given locale. Under a
        // German locale, "1,5" parses whole.
        NumberFormat numberFormat = NumberFormat.getInstance(locale);

        if (!isNullOrEmpty(value)) {
            try {
                return parsesWhole(numberFormat, value);
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * NumberFormat.parse reads only a leading number, so "12abc" counts only when the whole value
     * is consumed.
     */
    private static boolean parsesWhole(NumberFormat numberFormat, String value) {
        ParsePosition position = new ParsePosition(0);
        return numberFormat.parse(value, position) != null && position.getIndex() == value.length();
    }

    /**
     * InputFilter that limits a decimal text field with a pattern built from digit counts.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        /**
         * Allows up to digitsBeforeZero - 1 integer digits, optionally followed by a dot and up to
         * digitsAfterZero - 1 decimals, or else a lone dot or empty text. With 5 and 3, the
         * pattern becomes [0-9]{0,4}+((\.[0-9]{0,2})?)||(\.)?.
         */
        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," +
                    (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            // Tests dest, the text already in the field before this edit. Returning "" discards
            // the new input, and returning null accepts it unchanged.
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    }
}
