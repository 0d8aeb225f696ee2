/*
 * Declares an empty class with no properties, constructor arguments or members.
 */
package com.elralix.chatroom.main

class BlindBoxDialogModel
