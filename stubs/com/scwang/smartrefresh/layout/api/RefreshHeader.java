// Stand-in for SmartRefreshLayout 1.x: the view shown above the content while it refreshes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
