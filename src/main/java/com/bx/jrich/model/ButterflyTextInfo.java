/*
 * Text item of rich text. Its constructor fixes the inherited type to 0. The font, colour, size,
 * kerning and decoration fields are boxed and stay null until assigned.
 */
package com.bx.jrich.model;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * des: 富文本 文本
 */
public class ButterflyTextInfo extends ButterflyContentInfo {

    public  ButterflyTextInfo(){
        super();
        AppMethodBeat.i(54495);
        this.type=0;
        AppMethodBeat.o(54495);
    }

    public String text;

    public Double textsize;

    public String fontname;

    public String textcolor;
    public String backgroundcolor;
    public String textstyle;
    public Boolean strikethrough;
    public Boolean underline;
    public Double kerning;


}
