package com.ixrovio.basemoments.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list from the server: the items, the cursor of the next page (anchor) and whether
 * this is the last page.
 */
public class BaseListBean<T> implements Serializable {

    public List<T> list;
    public String anchor;
    public boolean end;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
