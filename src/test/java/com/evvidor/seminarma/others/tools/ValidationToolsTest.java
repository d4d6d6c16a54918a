/*
 * Checks the mobile and email rules with fixed inputs, each case showing one way a value passes or
 * fails.
 */
package com.evvidor.seminarma.others.tools;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that sign-in and registration rest on (the screens use "98"). */
public class ValidationToolsTest {

    @Test
    public void mobileNumbersOfIranInTheirThreeWritings() {
        assertTrue(ValidationTools.isMobileValid("09121234567", "98"));
        assertTrue(ValidationTools.isMobileValid("+989121234567", "98"));
        assertTrue(ValidationTools.isMobileValid("00989121234567", "98"));
        // Without the leading 0, +98 or 0098 the ten digits are refused.
        assertFalse(ValidationTools.isMobileValid("9121234567", "98"));
        // Eleven digits that start with 021 rather than 09 are refused.
        assertFalse(ValidationTools.isMobileValid("02112345678", "98"));
        assertFalse(ValidationTools.isMobileValid("0912123456", "98"));
        assertFalse(ValidationTools.isMobileValid("0912123456a", "98"));
        // The same valid number fails when checked against country code "1".
        assertFalse(ValidationTools.isMobileValid("09121234567", "1"));
        assertFalse(ValidationTools.isMobileValid("null", "98"));
    }

    @Test
    public void emails() {
        assertTrue(ValidationTools.isEmailValid("sara@example.com"));
        assertFalse(ValidationTools.isEmailValid("sara@example"));
        assertFalse(ValidationTools.isEmailValid("sara.example.com"));
        assertFalse(ValidationTools.isEmailValid(""));
        // A null email gives false rather than an exception.
        assertFalse(ValidationTools.isEmailValid(null));
    }
}
