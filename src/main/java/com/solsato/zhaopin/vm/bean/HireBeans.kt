package com.solsato.zhaopin.vm.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A job position: list row and detail. auditStatus 1 open, 2 rejected, 3 closed. */
data class JobHomeItem(
    val jobReleasePositionId: Long = 0L,
    val jobTitle: String? = null,
    val companyName: String? = null,
    val area: String? = null,
    val city: String? = null,
    val address: String? = null,
    val salaryType: Int = 0,
    val salaryStart: Float = 0f,
    val salaryEnd: Float = 0f,
    val mobile: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val userName: String? = null,
    val distance: Float = 0f,
    val isTop: Int = 0,
    val isUrgent: Int = 0,
    val keywordTitleTagList: List<String>? = null,
    val keywordTitleTagDetailList: List<JobTagReq>? = null,
    val wayngyiAccountId: String? = null,
    val lat: String = "",
    val lon: String = "",
    val auditStatus: Int = 0,
    val createTime: String? = null,
    val jobContent: String? = null
) : Serializable

data class JobTagReq(val keywordTagName: String? = null) : Serializable

/** A job expectation (own) or a talent row. */
data class JobExpectItem(
    val jobExpectationsId: Long = 0L,
    val cityCode: String = "",
    val city: String? = null,
    val jobCategoryId: Long = 0L,
    val jobCategoryName: String? = null,
    val age: Int = 0,
    val userName: String? = null,
    val personalAdvantages: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val mobile: String? = null,
    val userId: Long = 0L
)

/** A recruiter's job category chip. */
data class ZhiweiItem(
    val jobCategoryName: String? = null,
    val cityCode: String = "",
    val jobCategoryId: Long = 0L
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jobCategoryName)
        dest.writeString(cityCode)
        dest.writeLong(jobCategoryId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ZhiweiItem> {
        override fun createFromParcel(source: Parcel) =
            ZhiweiItem(source.readString(), source.readString() ?: "", source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<ZhiweiItem>(size)
    }
}

/** Extras of a push notification; keyLong is the position id. */
data class JpushExtraData(val keyLong: Long? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(keyLong)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<JpushExtraData> {
        override fun createFromParcel(source: Parcel) =
            JpushExtraData(source.readValue(Long::class.java.classLoader) as Long?)

        override fun newArray(size: Int) = arrayOfNulls<JpushExtraData>(size)
    }
}

data class JobHomeListReq(
    val jobCategoryId: Long,
    val cityCode: String,
    val lat: String,
    val lon: String,
    val pageSize: Int,
    val pageNum: Int
)

/** type 1 page view, 2 chat opened. */
data class ZhiweiLookReq(val releasePositionId: Long, val userId: Long, val type: Int)

data class VipBuyStatus(val status: Int = 0)

/** A membership plan; rightsInterestsCardType 1 day, 2 week, 3 month, 4 year. */
data class VipInfoData(
    val rightsInterestsConfigDetailId: Long = 0L,
    val rightsInterestsConfigId: Long = 0L,
    val days: Int = 0,
    val currentPrice: Float = 0f,
    val sourcePrice: Float = 0f,
    val rightsInterestsCardType: Int = 0,
    val nums: Int = 0
)

data class BuyBeanReq1(
    val rightsInterestsConfigDetailId: Long,
    val rightsInterestsConfigId: Long,
    val buyType: Int,
    val payType: Int
)

/** A purchase record; status 1 means in effect. */
data class BuyRecordBean(
    val type: Int = 0,
    val rightsInterestsCardType: Int = 0,
    val status: Int = 0,
    val payTime: String? = null,
    val expireOutTime: String? = null,
    val payPrice: Float = 0f
)

data class BuyRecordPageReq(val roleType: Int, val pageNum: Int, val pageSize: Int)

data class BuyBeanCity(val id: Long = 0L, val cityCode: String? = null, val cityName: String? = null) : Serializable

data class VipBossItem(val days: Int = 0, val nums: Int = 0, val rightsInterestsConfigDetailId: Long = 0L)

data class RoleAdd1(val name: String, val roleType: Int, val birthYear: Int, val birthMonth: Int) : Serializable

/** Counts of one position's records: count of the asked type; views (type 1), chats (type 2), phone calls. */
data class BossStatBean(
    val releasePositionId: Long = 0L,
    val type: Int = 0,
    val count: Int = 0,
    val viewCount: Int = 0,
    val chatCount: Int = 0,
    val callCount: Int = 0
)

/** Buys a top option (VipBossConfigBean type 1) for a position, in the chosen cities. */
data class BuyBeanReq2(
    val rightsInterestsConfigDetailId: Long,
    val releasePositionId: Long,
    val payType: Int,
    val cityList: List<BuyBeanCity>
)

/** Buys an urgent option (VipBossConfigBean type 2) for a position. */
data class BuyBeanReq3(val rightsInterestsConfigDetailId: Long, val releasePositionId: Long, val payType: Int)

/** A position's last paid top/urgent purchase; status 1 in effect, 2 expired. */
data class BuyDetailBean(
    val orderNo: String? = null,
    val type: Int = 0,
    val releasePositionId: Long = 0L,
    val days: Int = 0,
    val nums: Int = 0,
    val payPrice: Float = 0f,
    val payTime: String? = null,
    val expireOutTime: String? = null,
    val status: Int = 0,
    val cityList: List<BuyBeanCity>? = null
)

data class ChangeRoleResp(val userId: Long = 0L, val roleType: Int = 0)

data class CompanyInfo(
    val companyId: Long = 0L,
    val userId: Long = 0L,
    val companyName: String? = null,
    val address: String? = null
)

data class CompanyInfoAdd(val companyName: String, val address: String)

/** Only the fields given are changed. */
data class CompanyInfoEdit(val companyName: String? = null, val address: String? = null)

/** Only the fields given are changed. */
data class EditJobExpectReq(val jobExpectationsId: Long, val cityCode: String? = null, val jobCategoryId: Long? = null)

/** The user's expectations with their job-seeking (1 seeking, 2 not) and phone-assist states. */
data class JobExpectResp(
    val jobSeekStatus: Int = 0,
    val telephoneAssistStatus: Int = 0,
    val list: List<JobExpectItem>? = null
)

/** Reports a position. */
data class JobJubaoReq(val releasePositionId: Long, val content: String)

data class JobTagAdd(
    val keywordTitleTagId: Long = 0L,
    val categoryId: Long = 0L,
    val type: Int = 0,
    val keywordTagName: String? = null
)

/** A job category; top-level ones carry their children. */
data class PositionLeft(
    val jobCategoryId: Long = 0L,
    val jobCategoryName: String? = null,
    val parentId: Long = 0L,
    val children: List<PositionLeft>? = null
)

/** Only the fields given are changed. */
data class ResumeEditBean(val workYears: Int? = null, val workExperience: String? = null)

/** A new position; salaryType 1 monthly, 2 daily. */
data class RoleAddBossReq(
    val jobTitle: String,
    val jobCategoryId: Long,
    val provinceCode: String,
    val cityCode: String,
    val areaCode: String,
    val address: String,
    val lat: String,
    val lon: String,
    val salaryType: Int,
    val salaryStart: Float,
    val salaryEnd: Float,
    val keywordTitleTagList: List<String>,
    val jobContent: String
)

data class RoleAddWorkerReq(val cityCode: String, val jobCategoryId: Long)

/** A top (type 1) or urgent (type 2) option and its items. */
data class VipBossConfigBean(
    val rightsInterestsConfigId: Long = 0L,
    val type: Int = 0,
    val name: String? = null,
    val itemList: List<VipBossItem>? = null
)

/** A user's profile and online resume (own or a talent's) with the user's expectations. */
data class ZhaopinDetail(
    val userId: Long = 0L,
    val userName: String? = null,
    val age: Int = 0,
    val sex: Int = 0,
    val avatar: String? = null,
    val mobile: String? = null,
    val personalAdvantages: String? = null,
    val jobSeekStatus: Int = 0,
    val resumeOnlineId: Long = 0L,
    val workYears: Int = 0,
    val workExperience: String? = null,
    val jobExpectationsList: List<JobExpectItem>? = null
)

/** One page of the recruiter's own positions. */
data class ZhiPageListResp(
    val total: Int = 0,
    val pageNum: Int = 0,
    val pageSize: Int = 0,
    val list: List<JobHomeItem>? = null
)

/** Only the fields given are changed. */
data class ZhiweiEditReq(
    val jobReleasePositionId: Long,
    val jobTitle: String? = null,
    val jobCategoryId: Long? = null,
    val provinceCode: String? = null,
    val cityCode: String? = null,
    val areaCode: String? = null,
    val address: String? = null,
    val lat: String? = null,
    val lon: String? = null,
    val salaryType: Int? = null,
    val salaryStart: Float? = null,
    val salaryEnd: Float? = null,
    val keywordTitleTagList: List<String>? = null,
    val jobContent: String? = null
)

/** auditStatus null lists all of the recruiter's positions. */
data class ZhiweiListReq(val auditStatus: Int?, val pageNum: Int, val pageSize: Int)
