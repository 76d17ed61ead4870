// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA: the platform type (no platform is used).
package com.umeng.socialize.bean

enum class SHARE_MEDIA
