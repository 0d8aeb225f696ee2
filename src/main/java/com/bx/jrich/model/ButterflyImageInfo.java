/*
 * Image item of rich text. Its constructor fixes the inherited type to 1, and url, imagename,
 * width and height describe the picture.
 */
package com.bx.jrich.model;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * des: 富文本 普通图文
 */
public class ButterflyImageInfo extends ButterflyContentInfo {

    public  ButterflyImageInfo(){
        super();
        AppMethodBeat.i(54489);
        this.type=1;
        AppMethodBeat.o(54489);
    }


    public String url;

    public String imagename;

    /**
     * Boxed, so width and height stay null until assigned.
     */
    public Double width;

    public Double height;
}
