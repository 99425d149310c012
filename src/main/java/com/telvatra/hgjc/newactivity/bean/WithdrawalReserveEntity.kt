/*
 * Holds one money string; unlike its neighbors, it skips BaseBean.
 */
package com.telvatra.hgjc.newactivity.bean

class WithdrawalReserveEntity{
    var money:String = ""
}
