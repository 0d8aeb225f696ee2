package com.elralix.model.home.data

import java.io.Serializable

/**
 * 派单大厅的一个 tab
 */
class DispatchTabModel : Serializable
