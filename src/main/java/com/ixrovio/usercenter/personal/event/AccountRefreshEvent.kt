package com.ixrovio.usercenter.personal.event

/**
 * Carries an integer action code, and this class gives values no meaning.
 */
class AccountRefreshEvent(
    val action: Int
) {

    companion object

}
