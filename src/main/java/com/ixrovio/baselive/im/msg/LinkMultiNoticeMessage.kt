/*
 * Type 11581 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiNoticeMessage : LinkMultiBaseMessage(11581)
