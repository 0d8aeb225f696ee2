/*
 * Both public formatters parse the text as BigDecimal, choose how many fraction digits to show,
 * and pass both to format. format groups thousands with the pattern #,##0 and fixes the fraction
 * digits to exactly that count.
 */
package com.ixrovio.wallet.utils

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 钱包金额、钻石数量的显示格式
 */
object WalletStrUtils {

    /**
     * 千分位显示，保留原有小数，例如 "12345" -> "12,345"，"1234.5" -> "1,234.5"；不是数字时原样返回
     */
    @JvmStatic
    fun formatAmount(amount: String?): String {
        // null gives an empty string, and text that does not parse is returned as given. The scale
        // is negative only for forms like "1E+3", and the clamp turns that into 0 digits.
        val value = amount?.trim()?.toBigDecimalOrNull() ?: return amount ?: ""
        return format(value, value.scale().coerceAtLeast(0))
    }

    /**
     * 千分位显示，并去掉小数末尾的 0，例如 "6.00" -> "6"，"1234.50" -> "1,234.5"；不是数字时原样返回
     */
    @JvmStatic
    fun formatNumber(number: String?): String {
        val value = number?.trim()?.toBigDecimalOrNull() ?: return number ?: ""
        // Zero is replaced by BigDecimal.ZERO, so "0.00" shows as "0" with scale 0.
        val stripped = if (value.signum() == 0) BigDecimal.ZERO else value.stripTrailingZeros()
        return format(stripped, stripped.scale().coerceAtLeast(0))
    }

    private fun format(value: BigDecimal, fractionDigits: Int): String {
        // A new DecimalFormat is built per call because it is not thread-safe. It uses the default
        // locale's separators. Rounding never applies, since the digit count equals the scale.
        val format = DecimalFormat("#,##0")
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        return format.format(value)
    }
}
