/*
 * Wraps a single token string, empty by default, on BaseBean.
 */
package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

class UserReserveEntity:BaseBean() {
    var token:String = ""
}
