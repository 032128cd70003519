package com.quabetix.originalproduct.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void checksLengthBirthDateAndCheckDigit() throws Exception {
        assertEquals("", IdCardValidator.validate("440305198503151238"));
        assertEquals("", IdCardValidator.validate("11010519491231002x"));
        assertEquals("身份证号码校验位错误", IdCardValidator.validate("440305198503151237"));
        assertEquals("身份证号码的出生日期无效", IdCardValidator.validate("440305198502301234"));
        assertNotEquals("", IdCardValidator.validate("44030519850315123"));
        assertNotEquals("", IdCardValidator.validate("4403051985031512A8"));
    }
}
