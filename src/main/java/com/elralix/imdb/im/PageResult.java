package com.elralix.imdb.im;

import java.util.List;

/**
 * One page of a paged query. cursor and hasMore default to "" and false, and items stays null
 * until a caller sets it.
 */
public class PageResult<T> {
    public List<T> items;
    public String cursor = "";
    public boolean hasMore = false;
}
