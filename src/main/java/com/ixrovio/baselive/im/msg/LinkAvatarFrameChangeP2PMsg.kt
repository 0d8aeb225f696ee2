/*
 * Type 10342 variant of the multi-link message that adds nothing to the shared parse.
 */
package com.ixrovio.baselive.im.msg

class LinkAvatarFrameChangeP2PMsg : LinkMultiBaseMessage(10342)
