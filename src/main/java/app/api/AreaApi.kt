package app.api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.DistrictObj

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 区域服务。
 */
interface AreaApi {


    //获取区域树
    @GET("solsato-api/v1/zhaopin/solsatoArea/getAreaTree")
    suspend fun getAreaTree(@Query("level") level: Int, @Query("parentCode") parentCode: String): InfoResult<List<DistrictObj>>


}
