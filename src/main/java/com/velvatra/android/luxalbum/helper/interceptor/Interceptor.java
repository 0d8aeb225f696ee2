/*
 * Accepts or rejects one AlbumItem and declares which MimeTypes it covers; SelectionSpec keeps a
 * list of them.
 */
package com.velvatra.android.luxalbum.helper.interceptor;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.Set;

public interface Interceptor {

    Set<MimeType> getSupportedTypes();

    boolean isAccepted(AlbumItem albumItem);
}
