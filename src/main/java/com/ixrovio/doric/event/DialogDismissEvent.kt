/*
 * Event object carrying one alias string, which defaults to empty.
 */
package com.ixrovio.doric.event

class DialogDismissEvent(val alias: String = "")
