/*
 * Fixes NotifyResult's type parameter to MsgUnionModel and adds no members of its own.
 */
package com.ixrovio.im.data.bean

class NotifyUnionList : NotifyResult<MsgUnionModel>()
