/*
 * Declares the Retrofit suspend calls for construction-site projects: listing, creating, editing,
 * deleting, finishing and restoring them, plus the default project, its managers and workers, and
 * home-page statistics. Most calls put the project id in the URL path. getProjectHomeStatics sends
 * it as a query parameter instead, and listProjects pages through a GongdiListReq body.
 * updateProject, finishProject and restoreProject use PUT, and deleteProject uses DELETE.
 * addProject, getProjectBasicInfo, getDefaultProjectInfo and addTempProject all decode into
 * GongdiListResp, so one project model serves each.
 */
package app.api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.GongdiAddReq
import com.solsato.zhaopin.vm.bean.GongdiEditReq
import com.solsato.zhaopin.vm.bean.GongdiHomeTopBean
import com.solsato.zhaopin.vm.bean.GongdiListReq
import com.solsato.zhaopin.vm.bean.GongdiListResp
import com.solsato.zhaopin.vm.bean.PageListGongdiResp
import com.solsato.zhaopin.vm.bean.ProjectUserResp

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 工地项目服务。
 */
interface ProjectApi {

    //获取项目列表
    @POST("solsato-api/v1/jigong/solsatoProject/list")
    suspend fun listProjects(@Body req: GongdiListReq): InfoResult<PageListGongdiResp>


    //添加工地
    @POST("solsato-api/v1/jigong/solsatoProject/add")
    suspend fun addProject( @Body req : GongdiAddReq): InfoResult<GongdiListResp>

    //修改工地
    @PUT("solsato-api/v1/jigong/solsatoProject/updateProject")
    suspend fun updateProject( @Body req : GongdiEditReq): InfoResult<Any>

    //项目基本信息
    @GET("solsato-api/v1/jigong/solsatoProject/{id}/basicInfo")
    suspend fun getProjectBasicInfo(@Path(value = "id") id: Long): InfoResult<GongdiListResp>

    /**
     * 删除项目
     */
    @DELETE( "solsato-api/v1/jigong/solsatoProject/{id}")
    suspend fun deleteProject( @Path(value = "id") id: Long): InfoResult<Any>

    /**
     * 项目完工
     */
    @PUT("solsato-api/v1/jigong/solsatoProject/{id}/finish")
    suspend fun finishProject(@Path(value = "id") id: Long): InfoResult<Any>

    /**
     * 项目恢复
     */
    @PUT("solsato-api/v1/jigong/solsatoProject/{id}/restore")
    suspend fun restoreProject( @Path(value = "id") id: Long): InfoResult<Any>

    /**
     * 获取默认工地信息
     */
    @GET ("solsato-api/v1/jigong/solsatoProject/defaultInfo")
    /**
     * No id is sent, so the server settles which project counts as default. It shares
     * GongdiListResp with addTempProject, so a default fetched here and one just created there
     * fill the same model.
     */
    suspend fun getDefaultProjectInfo(): InfoResult<GongdiListResp>


    /**
     * 获取项目中的管理者和工友信息
     */
    @GET("solsato-api/v1/jigong/solsatoProject/{projectId}/projectOwnerWorkerInfo")
    suspend fun getProjectOwnerWorker(@Path(value = "projectId") projectId: Long): InfoResult<ProjectUserResp>


    /**
     * 添加默认项目
     */
    @POST("solsato-api/v1/jigong/solsatoProject/addTemp")
    suspend fun addTempProject(): InfoResult<GongdiListResp>


    /**
     * 获取项目首页统计
     */
    @GET("solsato-api/v1/jigong/solsatoProject/homePageStatics")
    suspend fun getProjectHomeStatics(@Query("projectId") projectId: Long): InfoResult<GongdiHomeTopBean>

}
