/*
 * Serializable profile details: string ids, age, gender, avatar and frame, signature,
 * constellation, location, display number and nice-number badge fields; UcUserInfo holds it as
 * basicUserInfo.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class BasicUserInfo implements Serializable {
    /**
     * Gender code for male, as held in gender.
     */
    public static final int MALE = 1; // 男

    public String uid;

    public String accId;

    public String username;

    public int age;

    public int gender;

    public String avatar;

    public String avatarFrame;

    public String signature;

    public String constellation;

    public String province;

    public String city;

    public String showNo;

    // 靓号角标
    public boolean isNiceCode;

    // 靓号荣誉
    public String niceCodeTag;

}
