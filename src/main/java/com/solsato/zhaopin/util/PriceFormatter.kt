package com.solsato.zhaopin.util

import java.math.BigDecimal
import java.math.RoundingMode

object PriceFormatter {
    /** At most two decimals, trailing zeros dropped: 2.0 -> "2", 0.50 -> "0.5". */
    fun format(value: Number?): String =
        decimal(value).stripTrailingZeros().toPlainString()

    /** Money on the rank and bonus views: always two decimals. */
    fun formatRank(value: Number?): String = decimal(value).toPlainString()

    private fun decimal(value: Number?) =
        BigDecimal(value?.toString() ?: "0").setScale(2, RoundingMode.HALF_UP)
}
