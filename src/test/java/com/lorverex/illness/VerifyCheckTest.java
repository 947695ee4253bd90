/*
 * Checks the mobile number rule. Eleven digits starting with 1 pass; ten or twelve digits, a
 * leading 2, or a trailing letter fail.
 */
package com.lorverex.illness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorverex.illness.util.VerifyCheck;

import org.junit.Test;

public class VerifyCheckTest {

    @Test
    public void aMobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(VerifyCheck.isMobilePhoneVerify("13800138000"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("1380013800"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("138001380001"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("23800138000"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("1380013800a"));
    }
}
