package com.telvatra.hgjc.bean

/**
 * The server's answer: code 1 is success, msg explains any other code.
 */
class ResponseDataBaseBean<T> : BaseBean() {
    var code: Int = 0
    var msg: String = ""
    /**
     * Stays null when the answer carries no data field.
     */
    var data: T? = null
}
