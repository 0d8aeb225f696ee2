/*
 * A CRoomPlayWithMessage of type 11416 with no behavior of its own.
 */
package com.ixrovio.baselive.im.msg

class CRoomInCarMessage : CRoomPlayWithMessage(11416)
