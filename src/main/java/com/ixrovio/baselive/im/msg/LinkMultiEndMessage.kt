/*
 * Type 11550 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiEndMessage : LinkMultiBaseMessage(11550)
