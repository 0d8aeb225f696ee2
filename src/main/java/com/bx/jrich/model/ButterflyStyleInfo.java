/*
 * Style block for a run of rich text: line spacing, alignment, gradient colours, border, corners
 * and padding, plus the list of text and image items it wraps. Every field is boxed or a
 * reference, so unset values stay null. toRichTextString hands the whole object to
 * RichTextModelUtils for JSON.
 */
package com.bx.jrich.model;

import com.bx.jrich.RichTextModelUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * des:富文本样式
 */
public class ButterflyStyleInfo implements Serializable {
    public Double linespacing;
    public Integer alignment;
    public Double firstlineheadindent;
    public String startcolor;
    public String endcolor;
    public Integer gradientorientation;
    public String labelcolor;
    public String bordercolor;
    public Double borderwidth;
    public Integer rectcorner;
    public Double cornerradius;
    public Double padding;

    public Double paddingleft;

    public Double paddingright;

    public Double paddingtop;

    public Double paddingbottom;
    public Integer verticalalignment;

    /**
     * Holds base-typed items, so text and image items can be mixed and told apart by their type
     * values.
     */
    public List<ButterflyContentInfo> richtextlist;

    public String toRichTextString() {
        AppMethodBeat.i(54493);
        String json = RichTextModelUtils.toJson(this);
        AppMethodBeat.o(54493);
        return json;
    }
}
