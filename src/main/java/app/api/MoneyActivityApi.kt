package app.api

import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.MoneyActInfo
import com.solsato.zhaopin.vm.bean.MoneyPageListReq
import com.solsato.zhaopin.vm.bean.MyBonusItem
import com.solsato.zhaopin.vm.bean.MyInviteItem
import com.solsato.zhaopin.vm.bean.MyWithdrawItem
import com.solsato.zhaopin.vm.bean.MyWithdrawTop
import com.solsato.zhaopin.vm.bean.RankListItem

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 钱包  活动相关api。
 */
interface MoneyActivityApi {

    // 邀请记录
    @POST("solsato-api/v1/active/solsatoActiveInvite/queryActiveInvite")
    suspend fun queryActiveInvitePage(@Body req: MoneyPageListReq): InfoResult<PageResponse<MyInviteItem>>

    // 邀请有奖统计
    @POST("solsato-api/v1/active/solsatoActiveInvite/queryActiveInviteAmount")
    suspend fun queryActiveBonusPage(@Body req: MoneyPageListReq): InfoResult<PageResponse<MyBonusItem>>

    // 提现记录
    @POST("solsato-api/v1/active/solsatoActiveWithdraw/queryActiveWithdraw")
    suspend fun queryActiveWithdrawPage(@Body req: MoneyPageListReq): InfoResult<PageResponse<MyWithdrawItem>>

    // 邀请排行榜
    @POST("solsato-api/v1/active/solsatoActiveInvite/queryActiveInfo")
    suspend fun queryActiveInfoPage(@Body req: MoneyPageListReq): InfoResult<PageResponse<RankListItem>>


    //查询当前连接的二维码信息，返回str
    @POST("solsato-api/v1/active/solsatoActiveWithdraw/queryCustomerImg")
    suspend fun getCustomerImg(): InfoResult<String>

    //修改二维码扫描过
    @POST("solsato-api/v1/active/solsatoActiveInvite/setRecordInfo")
    suspend fun setInviteRecordInfo(@Query("activeId")activeId: Long): InfoResult<Any>

    // 获取活动信息， 邀请码 和 app分享链接
    @POST("solsato-api/v1/active/solsatoActiveInvite/getActiveInfo")
    suspend fun getActiveInfo(): InfoResult<MoneyActInfo>
    //查询累计提现金额和累计赚取金额
    @POST("solsato-api/v1/active/solsatoActiveWithdraw/querySumTotalByActiveIdUserId")
    suspend fun getWithdrawTotal(): InfoResult<MyWithdrawTop>

}
