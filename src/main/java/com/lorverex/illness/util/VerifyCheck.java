/*
 * Checks that a string is a mobile number by matching the whole string against one pattern.
 */
package com.lorverex.illness.util;

import java.util.regex.Pattern;

public class VerifyCheck {

    // 手机号：1 开头的 11 位数字
    private static final Pattern MOBILE_PHONE = Pattern.compile("1\\d{10}");

    public static boolean isMobilePhoneVerify(String phoneNo) {
        // matches() needs the entire input to fit the pattern, so "138001380001" fails because it
        // has twelve digits. A null input makes Pattern.matcher throw NullPointerException.
        return MOBILE_PHONE.matcher(phoneNo).matches();
    }
}
