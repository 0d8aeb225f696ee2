/*
 * Carries the state of one text-input edit: input type, whether it edits a name, current text,
 * length limit and a target View.
 */
package com.ixrovio.usercenter.data.request;

import android.view.View;

import java.io.Serializable;

/**
 * 当前页面输入编辑框的类型
 */
public class ContentInputInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int inputType;

    public boolean isName;

    public String content;

    public int maxInputLength;

    public View targetView;
}
