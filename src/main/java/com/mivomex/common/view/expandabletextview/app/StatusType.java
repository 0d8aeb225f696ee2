package com.mivomex.common.view.expandabletextview.app;

/**
 * Whether an ExpandableTextView shows its whole text (STATUS_EXPAND) or the shortened one.
 */
public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
