/*
 * ApiSubscriber of Boolean with an empty body; all of its behavior comes from ApiSubscriber.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.net.ApiSubscriber

class CustomMessageSubscriber:ApiSubscriber<Boolean>()
