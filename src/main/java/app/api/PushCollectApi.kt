package app.api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.HuaweiInfoReq
import com.solsato.zhaopin.vm.bean.OppoInfoReq
import com.solsato.zhaopin.vm.bean.VivoInfoReq
import com.solsato.zhaopin.vm.bean.XiaomiReq

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 推送收集服务。
 */
interface PushCollectApi {


    /**
     * 提交推送消息
     */
    @POST("solsato-api/v1/collect/solsatoCollect/send")
    suspend fun sendVivoInfo(@Body req: VivoInfoReq): InfoResult<Any>

    /**
     * 提交推送消息 华为
     */
    @POST("solsato-api/v1/collect/solsatoCollect/huaweiSend")
    suspend fun sendHuaweiInfo(@Body req: HuaweiInfoReq): InfoResult<Any>


    /**
     * 提交推送消息 OPPO
     */
    @POST("solsato-api/v1/collect/solsatoCollect/oppoSend")
    suspend fun sendOppoInfo(@Body req: OppoInfoReq): InfoResult<Any>

    /**
     * 提交推送消息 XIAOMI
     */
    @POST("solsato-api/v1/collect/solsatoCollect/xiaomiSend")
    suspend fun sendXiaomiInfo(@Body req: XiaomiReq): InfoResult<Any>

}
