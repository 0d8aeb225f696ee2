/*
 * Maps the integer gender code to a male check, a normalized code and a drawable. Only code 1
 * counts as male; every other int is treated as female.
 */
package com.mivomex.common.util;

import com.mivomex.common.R;

/**
 * Gender helpers: gender 1 is male, 0 female.
 */
public class LiveCommonUtils {

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    public static boolean isMale(int gender) {
        return gender == GENDER_MALE;
    }

    /**
     * Exact text comparison: null, non-numeric text, " 1" or "01" all count as not male.
     */
    public static boolean isMale(String gender) {
        return String.valueOf(GENDER_MALE).equals(gender);
    }

    public static boolean toGender(int gender) {
        return isMale(gender);
    }

    public static int toGenderType(int gender) {
        return isMale(gender) ? GENDER_MALE : GENDER_FEMALE;
    }

    public static int getGenderIcon(boolean male) {
        return male ? R.drawable.ic_male : R.drawable.ic_female;
    }

    public static int getGenderIconRes(int genderType) {
        return getGenderIcon(genderType == GENDER_MALE);
    }
}
