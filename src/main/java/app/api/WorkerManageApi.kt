/*
 * Declares the endpoints for the workers of a project as Retrofit suspend functions: add, edit,
 * read, two list queries, setting salary, and batch actions. The batch actions put projectId in
 * the path and send the chosen worker ids as a bare JSON body array.
 */
package app.api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.WorkerAddReq
import com.solsato.zhaopin.vm.bean.WorkerAllListReq
import com.solsato.zhaopin.vm.bean.WorkerEditReq
import com.solsato.zhaopin.vm.bean.WorkerInfo
import com.solsato.zhaopin.vm.bean.WorkerListReq
import com.solsato.zhaopin.vm.bean.WorkerListResp
import com.solsato.zhaopin.vm.bean.WorkerOut
import com.solsato.zhaopin.vm.bean.WorkerSalaryReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 项目工人管理服务。
 */
interface WorkerManageApi {

    @POST("solsato-api/v1/jigong/solsatoProjectUserWorker/add")
    suspend fun addWorkerInfo(@Body workerAddReq: WorkerAddReq): InfoResult<Any?>

    /**
     * Gson writes the id list as a JSON array, so workers 3 and 7 go out as [3,7]; an empty list
     * goes out as [].
     */
    @POST("solsato-api/v1/jigong/solsatoProjectUserWorker/{projectId}/delete")
    suspend fun deleteWorker(@Path("projectId") projectId: Long, @Body workerList: List<Long>): InfoResult<Any?>

    @PUT("solsato-api/v1/jigong/solsatoProjectUserWorker/update")
    suspend fun editWorkerInfo(@Body workerEditReq: WorkerEditReq): InfoResult<Any?>

    /**
     * Both ids are path segments, so project 12 and worker 34 give
     * …/solsatoProjectUserWorker/12/34.
     */
    @GET("solsato-api/v1/jigong/solsatoProjectUserWorker/{projectId}/{workerId}")
    suspend fun getWorkerInfo(@Path("projectId") projectId: Long, @Path("workerId") workerId: Long): InfoResult<WorkerInfo>

    /**
     * Replies with a plain list of WorkerOut, where queryWorkerList replies with a WorkerListResp
     * wrapper.
     */
    @POST("solsato-api/v1/jigong/solsatoProjectUserWorker/queryCurAllList")
    suspend fun queryCurAllList(@Body workerAllListReq: WorkerAllListReq): InfoResult<List<WorkerOut>>

    @POST("solsato-api/v1/jigong/solsatoProjectUserWorker/queryWorkerList")
    suspend fun queryWorkerList(@Body workerListReq: WorkerListReq): InfoResult<WorkerListResp>

    @POST("solsato-api/v1/jigong/solsatoProjectUserWorker/setSalary")
    suspend fun setSalaryInfo(@Body workerSalaryReq: WorkerSalaryReq): InfoResult<Any?>

    /**
     * Has the same shape as deleteWorker, a project path and an id-array body, but is sent as a
     * PUT. workerReOnJob below is built the same way.
     */
    @PUT("solsato-api/v1/jigong/solsatoProjectUserWorker/{projectId}/offJob")
    suspend fun workerOffJob(@Path("projectId") projectId: Long, @Body workerList: List<Long>): InfoResult<Any?>

    @PUT("solsato-api/v1/jigong/solsatoProjectUserWorker/{projectId}/reOnJob")
    suspend fun workerReOnJob(@Path("projectId") projectId: Long, @Body workerList: List<Long>): InfoResult<Any?>
}
