package app.api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.AddRecordReq
import com.solsato.zhaopin.vm.bean.EditRecordReq
import com.solsato.zhaopin.vm.bean.PageListModifyResp
import com.solsato.zhaopin.vm.bean.PageListResp
import com.solsato.zhaopin.vm.bean.RecordDayListResp
import com.solsato.zhaopin.vm.bean.RecordListReq
import com.solsato.zhaopin.vm.bean.RecordUserListReq
import com.solsato.zhaopin.vm.bean.WorkRecordDtl
import com.solsato.zhaopin.vm.bean.WorkRecordMoren
import com.solsato.zhaopin.vm.bean.WorkRecordMorenReq
import com.solsato.zhaopin.vm.bean.WorkerOut

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 记工服务。
 */

interface WorkRecordApi {

    /**
     *获取记工记录列表
     */
    @POST("solsato-api/v1/jigong/solsatoWorkRecord/{projectId}/queryProjectWorkerRecordList")
    suspend fun queryProjectWorkerRecords( @Path(value = "projectId") projectId: Long,
                                            @Body req : RecordListReq): InfoResult<PageListResp>

    /**
     * 查询可以记录的工友列表
     */
    @POST("solsato-api/v1/jigong/solsatoProjectUserWorker/{projectId}/queryCanRecordList")
    suspend fun queryRecordableWorkers(@Path(value = "projectId") projectId: Long,
                                        @Body req : RecordUserListReq):InfoResult<List<WorkerOut>>


    /**
     * 添加记工记录
     */
    @POST("solsato-api/v1/jigong/solsatoWorkRecord/{projectId}/add")
    suspend fun addWorkRecord(@Path(value = "projectId") projectId: Long, @Body req: AddRecordReq): InfoResult<Any>

    /**
     * 修改记工记录
     */
    @PUT("solsato-api/v1/jigong/solsatoWorkRecord/update")
    suspend fun updateWorkRecord(@Body req: EditRecordReq): InfoResult<Any>

    /**
     * 删除记工记录
     */
    @DELETE("solsato-api/v1/jigong/solsatoWorkRecord/{ids}")
    suspend fun deleteWorkRecord(@Path(value = "ids") ids: Long): InfoResult<Any>

    /**
     * 查询项目下考勤每天考勤总数,时间是 yyyy-MM-dd
     */
    @GET ("solsato-api/v1/jigong/solsatoWorkRecord/{projectId}/calcDayWorkCount")
    /**
     * The first argument fills the {projectId} path segment. Both startTime and endTime are non-null and are
     * always sent. They go out as plain query text without any date conversion, so callers must
     * format them before the call. The list holds one RecordDayListResp per day the server reports
     * within that range. An HTTP error status surfaces as an exception from this suspend call, so
     * callers need a catch around it.
     */
    suspend fun calcDayWorkCount(@Path(value = "projectId") projectId: Long,
                                 @Query(value = "startTime") startTime: String,
                                 @Query(value = "endTime") endTime: String): InfoResult<List<RecordDayListResp>>

    /**
     * 查询单个记工记录
     */
    @GET("solsato-api/v1/jigong/solsatoWorkRecord/{id}")
    suspend fun getWorkRecord(@Path(value = "id") id: Long):InfoResult<WorkRecordDtl>

    /**
     * 查询默认数据
     */
    @GET("solsato-api/v1/jigong/solsatoProjectRecordOption/{projectId}/queryOptions")
    suspend fun getWorkRecordOptions(@Path(value = "projectId")  projectId: Long) :InfoResult<WorkRecordMoren>

    /**
     * 添加或修改默认数据
     */
    @POST("solsato-api/v1/jigong/solsatoProjectRecordOption/addOrUpdateOptions")
    suspend fun addOrUpdateRecordOptions(@Body req: WorkRecordMorenReq) :InfoResult<Any>


    /**
     *获取修改记工记录列表
     */
    @POST("solsato-api/v1/jigong/solsatoWorkRecordLog/{id}/queryWorkLogRecordList")
    suspend fun queryWorkRecordLogs( @Path(value = "id") recordId: Long,
                                            @Query("pageNum") pageNum :Int ,
                                            @Query("pageSize") pageSize :Int): InfoResult<PageListModifyResp>


}
