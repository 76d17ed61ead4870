package pay

/** Reads Alipay's payV2 answer: resultStatus ("9000" paid, "6001" cancelled, else failed). */
class PayResult(private val rawResult: Map<String, String>) {
    var resultStatus: String? = null
        private set

    fun parseResult() {
        resultStatus = rawResult["resultStatus"]
    }
}
