// Stand-in for SmartRefreshLayout 1.x: the states a layout passes through as it refreshes or loads.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
