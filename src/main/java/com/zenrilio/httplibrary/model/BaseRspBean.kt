package com.zenrilio.httplibrary.model

import java.io.Serializable

/**
 * 约定response返回的公共参数
 * 任务传入的泛型：实体bean需要对大小写敏感的才需要添加注解@
 * @SerializedName("version_name") val versionName String
 */
data class BaseRspBean<T : Any?>(val msg : String? = null, val code : Int = 0, val data : T? = null): Serializable
