package com.solsato.zhaopin

import android.app.Application
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solsato.zhaopin.base.util.LocalStorage

/** The application: opens LocalStorage and gives every refresh layout a load-more footer. */
class AppDroid : Application() {

    override fun onCreate() {
        super.onCreate()
        LocalStorage.init(this)
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    /**
     * The signed-in user's id and current role (2 = recruiter, else job seeker), kept in
     * LocalStorage. A separate object, as the framework's hidden Context.getUserId(): Int would
     * clash with getUserId(): Long on the Application.
     */
    object Session {
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_ROLE = "key_role"

        fun getUserId(): Long = LocalStorage.getLong(KEY_USER_ID, 0L)

        fun currentRole(): Int = LocalStorage.getInt(KEY_ROLE, 0)

        fun setRole(role: Int) = LocalStorage.putInt(KEY_ROLE, role)
    }

    companion object {
        fun getInstance(): Session = Session
    }
}
