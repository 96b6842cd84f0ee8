/*
 * A serializable user profile in which every field is nullable and mutable.
 */
package com.zalritra.appfleet.bean

import java.io.Serializable

data class UserBean(
    var userId: String?,
    var nickName: String?,
    var birth: String?,
    var sex: Int?,
    var constellation: String?
) : Serializable
