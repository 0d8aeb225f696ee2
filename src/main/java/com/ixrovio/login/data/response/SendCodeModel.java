/*
 * A serializable reply; exist is a boxed Boolean, so it may be null, and unboxing it when null
 * throws.
 */
package com.ixrovio.login.data.response;

import java.io.Serializable;

public class SendCodeModel implements Serializable {
    private static final long serialVersionUID = 1;
    public Boolean exist;
    public String mobileEnc;
    public String mobileHide;
    public String mobileSign;
}
