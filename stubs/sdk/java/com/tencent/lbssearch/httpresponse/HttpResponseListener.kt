// Stand-in for Tencent LBS search's com.tencent.lbssearch.httpresponse.HttpResponseListener (the stand-in never fails).
package com.tencent.lbssearch.httpresponse

fun interface HttpResponseListener<T> {
    fun onSuccess(statusCode: Int, result: T)
}
