/*
 * Pins PriceFormatter: format drops trailing zeros and absorbs float error such as 0.1f + 0.7f,
 * while formatRank keeps two decimals.
 */
package com.solsato.zhaopin.base

import com.solsato.zhaopin.util.PriceFormatter
import org.junit.Assert.assertEquals
import org.junit.Test

class PriceFormatterTest {
    @Test
    fun formatDropsTrailingZerosAndRankKeepsTwoDecimals() {
        // the hour keys are "0.5", "1", "1.5", "2" ...: 1.5 + 0.5 must select "2"
        assertEquals("2", PriceFormatter.format(1.5f + 0.5f))
        assertEquals("0.5", PriceFormatter.format(0.5))
        assertEquals("3000", PriceFormatter.format(3000))
        assertEquals("0.8", PriceFormatter.format(0.1f + 0.7f))
        assertEquals("129.50", PriceFormatter.formatRank(129.5f))
    }
}
