package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

/**
 * Login and user-info answer; userinfo is null when the server knows no user.
 */
class NewLoginBean : BaseBean() {
    var userinfo: UserInfo? = null

    class UserInfo {
        var id: Int = 0
        var user_id: String = ""
        var username: String = ""
        var nickname: String = ""
        var mobile: String = ""
        var avatar: String = ""
        /**
         * The login screen stores this, and RetrofitManager then sends it as the token header on
         * every later request.
         */
        var token: String = ""
        var money: String = ""
        var is_vip: Int = 0
        var bind_ali_account: String = ""
        var bind_ali_name: String = ""
    }
}
