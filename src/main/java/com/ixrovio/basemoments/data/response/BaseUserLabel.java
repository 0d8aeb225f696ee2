/*
 * Plain data holder for a user label's name and numeric type.
 */
package com.ixrovio.basemoments.data.response;

public class BaseUserLabel {
    /**
     * 用户标签
     */
    public String labelName;
    public int labelType;

}
