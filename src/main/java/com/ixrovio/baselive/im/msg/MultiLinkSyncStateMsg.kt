/*
 * Type 10323 variant of the multi-link message with no extra fields.
 */
package com.ixrovio.baselive.im.msg

class MultiLinkSyncStateMsg : LinkMultiBaseMessage(10323)
