/*
 * Empty class with no state; instances differ only by object identity.
 */
package com.elralix.chatroom.main

class MasterGuardMedalModel
