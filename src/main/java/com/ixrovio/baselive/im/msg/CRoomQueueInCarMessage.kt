/*
 * A CRoomPlayWithMessage of type 11417 with no behavior of its own.
 */
package com.ixrovio.baselive.im.msg

class CRoomQueueInCarMessage : CRoomPlayWithMessage(11417)
