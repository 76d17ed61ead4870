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

data class VipBossItem(val days: Int = 0, val nums: Int = 0)

data class RoleAdd1(val name: String, val roleType: Int, val birthYear: Int, val birthMonth: Int) : Serializable

class BossStatBean

class BuyBeanReq2

class BuyBeanReq3

class BuyDetailBean

data class ChangeRoleResp(val roleType: Int = 0)

class CompanyInfo

class CompanyInfoAdd

class CompanyInfoEdit

class EditJobExpectReq

class JobExpectResp

class JobJubaoReq

class JobTagAdd

class PositionLeft

class ResumeEditBean

class RoleAddBossReq

class RoleAddWorkerReq

class VipBossConfigBean

class ZhaopinDetail

class ZhiPageListResp

class ZhiweiEditReq

class ZhiweiListReq
