package pay

/** Reads Alipay's payV2 answer: resultStatus ("9000" paid, "6001" cancelled, else failed), result and memo. */
class PayResult(private val rawResult: Map<String, String>) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    fun parseResult() {
        resultStatus = rawResult["resultStatus"]
        result = rawResult["result"]
        memo = rawResult["memo"]
    }
}
