/*
 * Type 11604 variant of the multi-link message that uses the shared fields and parse unchanged.
 */
package com.ixrovio.baselive.im.msg

class LinkAvatarFrameChangeMessage : LinkMultiBaseMessage(11604)
