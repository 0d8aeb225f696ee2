/*
 * Type 11549 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiStartMessage : LinkMultiBaseMessage(11549)
