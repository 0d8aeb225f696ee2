/*
 * Type 10330 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiOnSeatActorMessage : LinkMultiBaseMessage(10330)
