/*
 * Turns any Throwable into an ApiException holding a numeric code and a user-facing message. Types
 * are tested in a fixed order, and the first match returns. HTTP errors take the status as code,
 * and a ServerException keeps its own code. JSON, connection and SSL failures get 1009, 1002 and
 * 1005; everything else gets 1000.
 */
package com.zenrilio.httplibrary.model

import com.google.gson.JsonParseException
import java.net.ConnectException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 转化错误码，记得在这里添加
 */
class ExceptionHelper {

    companion object {

        fun toApiException(e: Throwable) : ApiException{

            var exception : ApiException? = null

            if(e is HttpException){
                //网络http请求错误，由框架自动抛出
                exception = ApiException(e, 1003)
                // Each branch overwrites the initial 1003 with the status, so a 500 yields code
                // 500 and a message ending in [500].
                when(e.code()){
                    401 -> {
                        exception.setMsg("当前登录过期，请重新登录！")
                        exception.setCode(401)
                    }
                    402 ->{
                        exception.setMsg("当前账号已在其他设备登录，请重新登录!")
                        exception.setCode(402)
                    }
                    else ->{
                        exception.setCode(e.code())
                        exception.setMsg("网络开小差了，请检查您的网络状态~~~" + "[${e.code()}]")
                    }
                }
                return exception
            }

            if (e is ServerException){
                //服务器返回的错误码（BaseRspBean），超出约定返回的code
                exception = ApiException(e, e.code)
                exception.setMsg("请求失败[20003]")
                return exception
            }

            // Parse errors from both Gson and org.json map to the same code.
            if (e is JsonParseException || e is JSONException){
                //Json解析的错误
                exception = ApiException(e, 1009)
                exception.setMsg("解析错误")
                return exception
            }

            if (e is ConnectException){
                //网络错误
                exception = ApiException(e, 1002)
                exception.setMsg("网络开小差了，请检查您的网络状态~~~" + "[20001]")
                return exception
            }

            // SSLHandshakeException is not a ConnectException, so it reaches this check.
            if(e is SSLHandshakeException){
                //证书验证错误
                exception = ApiException(e, 1005)
                exception.setMsg("证书验证失败")
                return exception
            }

            //未知错误
            exception = ApiException(e, 1000)
            exception.setMsg("请求失败[20003]")
            return  exception
        }
    }

    /**
     * Inner class, so an instance needs an enclosing ExceptionHelper; whoever raises it sets the
     * server's code.
     */
    inner class ServerException : RuntimeException() {
        /**
         * Stays 0 if never set; toApiException passes this value straight through as the
         * ApiException code.
         */
        var code = 0
        private var msg: String? = null
    }

    class ApiException(e: Throwable, private var code : Int) : Exception(e) {

        /**
         * Kept apart from Throwable.message, so getMsg returns only what setMsg stored, and null
         * until it is set.
         */
        private var msg: String? = null

        fun getCode(): Int {
            return code
        }

        fun setCode(code: Int) {
            this.code = code
        }

        fun setMsg( msg : String?){
            this.msg = msg
        }

        fun getMsg() : String?{
            return msg
        }

    }
}
