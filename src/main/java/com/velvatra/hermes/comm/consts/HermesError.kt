/*
 * A sealed set of errors, each pairing an Int code with a message; InsertDBError uses -1001.
 */
package com.velvatra.hermes.comm.consts

sealed class HermesError(val errorCode: Int, val errorMsg: String) {

    /** 插入DB失败 */
    object InsertDBError : HermesError(-1001, "落库失败")

}
