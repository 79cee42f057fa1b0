/*
 * Holds one order record as a mutable data class whose fields can all be reassigned after
 * construction.
 */
package com.ks.selfhelp.database

data class OderInfo @JvmOverloads constructor(
    var rowid: Long = 0,
    var xuhao: Int = 0,
    var order_no: String = "",
    var member_code: String = "0",
    var order_sumit_time: String = "0",
    var pay_result: String = "0",
    var order_type: Boolean = false,
    var goods_info: String = "0",
    var phone: String = "",
    var password: String = ""
)
