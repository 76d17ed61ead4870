package com.solsato.zhaopin.base.api

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.base.util.LocalStorage
import com.solsato.zhaopin.util.AppConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the view models: builds Retrofit services on AppConfig.baseUrl, sending the stored
 * token, and runs their calls.
 */
open class AppModel : ViewModel() {

    fun <T> createService(service: Class<T>): T {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = LocalStorage.getString("key_token") ?: ""
                chain.proceed(chain.request().newBuilder().header("token", token).build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    /**
     * Runs the call in viewModelScope and posts its result to liveData. A thrown error (no
     * connection, HTTP error status, unreadable reply) posts a failed InfoResult instead.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> request(liveData: MutableLiveData<R>, block: suspend () -> InfoResult<*>) {
        viewModelScope.launch {
            val result = try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: HttpException) {
                InfoResult.failure<Any>("服务器错误 (${e.code()})")
            } catch (e: Exception) {
                InfoResult.failure<Any>("网络请求失败: ${e.message ?: e.javaClass.simpleName}")
            }
            liveData.postValue(result as R)
        }
    }
}
