/*
 * It has no fields, so an instance carries meaning only through its type.
 */
package com.elralix.chatroom.main

class FirstChargePaySuccessModel
