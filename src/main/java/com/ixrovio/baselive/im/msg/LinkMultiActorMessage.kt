/*
 * Type 11567 variant of the multi-link message that uses the shared fields and parse unchanged.
 */
package com.ixrovio.baselive.im.msg

class LinkMultiActorMessage : LinkMultiBaseMessage(11567)
