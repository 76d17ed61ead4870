/*
 * Declares the signed-in user's endpoints as Retrofit suspend functions: phone lookup, login,
 * account binding, profile and IM account reads, and profile and device updates. Calls that only
 * change state type their data as Any, so callers look at the success flag and the message.
 */
package api

import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.LoginReq
import com.solsato.zhaopin.vm.bean.LoginResp
import com.solsato.zhaopin.vm.bean.UserAuthReq
import com.solsato.zhaopin.vm.bean.UserBasicInfo
import com.solsato.zhaopin.vm.bean.UserIMAcct
import com.solsato.zhaopin.vm.bean.UserLatLonReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 用户服务。
 */
interface UserApi {

    /**
     * phoneNum, login and bindInfo all post the same LoginReq body; only login replies with a
     * LoginResp.
     */
    @POST("solsato-api/v1/user/solsatoRecruitmentUser/getPhoneNum")
    suspend fun phoneNum(@Body loginReq: LoginReq): InfoResult<String>

    @POST("solsato-api/v1/user/solsatoRecruitmentUser/login")
    suspend fun login(@Body loginReq: LoginReq): InfoResult<LoginResp>

    @POST("solsato-api/v1/user/solsatoRecruitmentUser/bindInfo")
    suspend fun bindInfo(@Body loginReq: LoginReq): InfoResult<Any>

    /**
     * Sends no user id; when the service comes from AppModel.createService, the token header names
     * the caller.
     */
    @GET("solsato-api/v1/user/solsatoRecruitmentUser/getUserBasicInfo")
    suspend fun userBasicInfo(): InfoResult<UserBasicInfo>

    /**
     * A POST with no body: Retrofit URL-encodes avatarUrl into the query string. updateImNickname
     * and updateOaid work the same way.
     */
    @POST("solsato-api/v1/user/solsatoRecruitmentUser/updateUserHead")
    suspend fun updateUserHead(@Query("avatarUrl") avatarUrl: String): InfoResult<Any>

    @POST("solsato-api/v1/user/solsatoUserAuth/addOrUpdateAuth")
    suspend fun addOrUpdateAuth(@Body userAuthReq: UserAuthReq): InfoResult<Any>

    @GET("solsato-api/v1/user/solsatoRecruitmentUser/getThirdInstantAccount")
    suspend fun thirdInstantAccount(): InfoResult<UserIMAcct>

    @POST("solsato-api/v1/user/solsatoRecruitmentUser/updateImNickname")
    suspend fun updateImNickname(@Query("nickname") nickname: String): InfoResult<Any>

    @POST("solsato-api/v1/user/solsatoRecruitmentUser/updateLatLon")
    suspend fun updateLatLon(@Body userLatLonReq: UserLatLonReq): InfoResult<Any>

    @POST("solsato-api/v1/user/solsatoRecruitmentUser/updateOaid")
    suspend fun updateOaid(@Query("oaid") oaid: String): InfoResult<Any>
}
