package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * The body of the hot, nearby and followed lists: the page of moments it carries.
 */
public class FunListInfo implements Serializable {

    public FunList funList;

    public FunList getFunList() {
        return funList;
    }
}
