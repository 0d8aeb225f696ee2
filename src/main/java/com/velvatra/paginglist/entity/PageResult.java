package com.velvatra.paginglist.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: its rows, the anchor to ask for the page after it, and whether it is
 * the last page.
 */
public class PageResult<E> implements Serializable {
    public List<E> list;
    public String anchor;
    public boolean end;
}
