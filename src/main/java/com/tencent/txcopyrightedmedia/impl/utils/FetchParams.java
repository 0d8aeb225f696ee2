/*
 * Plain fields that describe one fetch; RequestContext reads id, name and path.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class FetchParams {
    public String category;
    public String id;
    public String name;
    public String path;
    public String tag;
}
