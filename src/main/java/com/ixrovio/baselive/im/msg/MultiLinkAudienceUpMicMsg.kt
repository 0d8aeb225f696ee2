/*
 * Type 10325; it adds no fields or parsing to LinkMultiBaseMessage.
 */
package com.ixrovio.baselive.im.msg

class MultiLinkAudienceUpMicMsg : LinkMultiBaseMessage(10325)
