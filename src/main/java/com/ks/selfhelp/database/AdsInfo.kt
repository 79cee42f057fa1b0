/*
 * Holds one ad record in a mutable data class, where every property has a default.
 */
package com.ks.selfhelp.database

data class AdsInfo @JvmOverloads constructor(
    var rowid: Long = 0,
    var SN: String = "",
    var merchant_name: String = "",
    var URL: String = "",
    var MD5: String = "",
    var image_size:String="0",
    var startDate:String="",
    var endDate:String="",
    var impression:String="",
    var state:String="",
    var id: String = "",
    var title: String = "",
    var shualian_type: String = "",
    var oss_path:String="",
    var filecrc:String="",
    var atype:String=""
)
