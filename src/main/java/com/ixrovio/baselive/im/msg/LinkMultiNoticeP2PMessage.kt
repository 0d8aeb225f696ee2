/*
 * Type 10335 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiNoticeP2PMessage : LinkMultiBaseMessage(10335)
