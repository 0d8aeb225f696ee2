/*
 * Item with an empty alias and preload off; its constructor is protected.
 */
package com.ixrovio.doric.load

class XxqDoricConfigGroup protected constructor() : XxqDoricConfigItem("", false, false)
