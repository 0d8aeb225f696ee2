/*
 * Base rich-text item holding a type tag and link fields, which subclasses extend with their own
 * fields. toRichTextString returns RichTextModelUtils' JSON form of the object.
 */
package com.bx.jrich.model;

import com.bx.jrich.RichTextModelUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * des: 富文本内容  一个基类，或者叫抽象类
 * 以下只列出了需要赋值的关键字段 其他字段可以自己添加
 */
public class ButterflyContentInfo implements Serializable {

    /**
     * Subclass constructors set this: 0 for text, 1 for image. It stays null if the base class is
     * created directly.
     */
    public Integer type;

    public String link;

    public String linkaction;


    public String toRichTextString() {
        AppMethodBeat.i(54486);
        String json = RichTextModelUtils.toJson(this);
        AppMethodBeat.o(54486);
        return json;
    }
}
