/*
 * Mutable diamond entry behind AbstractDiamondInfo, whose getters turn an unset amount or price
 * into an empty string.
 */
package com.ixrovio.wallet.data.response

class DiamondInfo : AbstractDiamondInfo() {
    /**
     * 数量
     */
    private var amount: String? = null
    /**
     * 是否第一次提示
     */
    private var firstTips = false
    /**
     * 所需人民币-显示
     */
    private var price: String? = null

    /**
     * Amount stays null until setAmount runs, so earlier reads yield "" rather than null.
     */
    override fun getAmount(): String {
        return amount?:""
    }

    override fun getPrice(): String {
        return price?:""
    }

    /**
     * False until setFirstTips(true) is called.
     */
    override fun isFirstTips(): Boolean {
        return firstTips
    }

    fun setAmount(amount: String) {
        this.amount = amount
    }

    override fun setFirstTips(firstTips: Boolean) {
        this.firstTips = firstTips
    }

    fun setPrice(price: String) {
        this.price = price
    }
}
