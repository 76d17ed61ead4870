package app.api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.GyqAddReq

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 招聘服务。
 */
interface PostedRecordApi {

    /**
     * 工地圈添加一条记录
     */
    @POST("solsato-api/v1/hire/solsatoWorkerPostedRecord/addPosted")
    suspend fun addPostedRecord(@Body req: GyqAddReq): InfoResult<Any>


}
