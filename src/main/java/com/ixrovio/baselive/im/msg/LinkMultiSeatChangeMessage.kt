/*
 * Type 11547 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiSeatChangeMessage : LinkMultiBaseMessage(11547)
