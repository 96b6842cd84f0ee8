/*
 * Encrypts outgoing request parameters with SecJob.encryptString before passing the request down
 * the OkHttp chain. For GET and DELETE, the encoded query is encrypted and the URL is rebuilt as
 * scheme, host, port and path plus a single param value. For other methods, the body text is
 * encrypted and wrapped in a JSON map holding version 1.0 and the cipher as data. Requests without
 * a body and multipart uploads pass through untouched. Any exception sends the unmodified request
 * instead.
 */
package com.zenrilio.httplibrary.encrypt

import android.content.Context
import android.util.Log
import com.zenrilio.httplibrary.json.JsonUtils
import com.zalritra.encrypt.SecJob
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 通用请求加密拦截器
 *     1.从请求中获取对应参数，除了get的url中直接携带参数。其他需要从流中重新拼装数据
 *     2.一般正常请求都是application/json，文件上传（暂时不处理不加密）是multipart/form-data
 */
class RequestEncryptInterceptor(  private var context: Context ) : Interceptor {

    private val TAG = "ReqEncryptInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 1.get请求加密、body请求加密
        // 1.1.get请求加密，encodedPath(不带参数) 上带查询query
        // 1.2.body参数加密
        var request = chain.request()

        val utf8 : Charset = Charset.forName("UTF-8")

        var method = request.method().lowercase().trim()
        //“get请求放参数是放在url后”
        var url = request.url()
        // Keeps the explicit port even when it is the default, so an https URL on port 443 still
        // carries :443. The original query is left off.
        val redirectUrl : String = "${url.scheme()}://${url.host()}:${url.port()}${url.encodedPath()}"
            .trim()
        val baseUrl : String = "${url.scheme()}://${url.host()}/".trim()

        when {
            method == "get" || method == "delete" -> {
                val nameQueryParam = url.encodedQuery()
                if(nameQueryParam!=null){
                    try {
                        var nameQueryParamResponse = request.url().encodedQuery()
                        if(nameQueryParamResponse!=null){
                            val enEntityContent = SecJob.encryptString(context, nameQueryParamResponse)
                            // The whole encoded query, for example a=1&b=2, is encrypted as one
                            // string and sent as the single param value.
                            val updateUrl = "$redirectUrl?param=$enEntityContent"
                            request = request.newBuilder().url(updateUrl).build()
                        }
                    } catch ( e : Exception) {
                        e.printStackTrace()
                        return chain.proceed(request)
                    }
                }
            }
            else -> {
                // Requests without a body pass through unchanged.
                var body: RequestBody? = request.body() ?: return chain.proceed(request)
                var contentType: MediaType? = body?.contentType()
                if (contentType != null) {
                    contentType.charset(utf8)
                    val contentType_str: String = contentType.type().lowercase()
                    // type() is the top-level type, so multipart/form-data matches here and file
                    // uploads go out unencrypted.
                    if (contentType_str == "multipart") {
                        //文件上传，暂时不进行加密
                        return chain.proceed(request)
                    }
                }
                try {
                    //mapParameters
                    val map = HashMap<String, String>()
                    map["version"] = "1.0"

                    //获取参数
                    val buf = Buffer()
                    body?.writeTo(buf)
                    // The body is read as UTF-8, whatever charset the content type declares.
                    val enEntityContent = buf.readUtf8()
                    val enMapParam = SecJob.encryptString(context, enEntityContent)
                    //添加新参数
                    map["data"] = enMapParam
                    val jsonString = JsonUtils.toJson(map)
                    //构建新RequestBody
                    body = RequestBody.create(contentType, jsonString)
                    //修改为新的Request，即修改参数
                    var requestOptions: Request.Builder = request.newBuilder()
                    // Only POST and PUT get the new body; any other method, such as PATCH, keeps
                    // its original body.
                    when (method) {
                        "post" -> {
                            requestOptions = requestOptions.post(body)
                        }
                        "put" -> {
                            requestOptions = requestOptions.put(body)
                        }
                    }
                    request = requestOptions.build()
                } catch (e: Exception) {
                    Log.e(TAG,"加密异常====》$e")
                    // request is reassigned only after every step succeeds, so a failure sends the
                    // original request.
                    return  chain.proceed(request)
                }
            }
        }
        return  chain.proceed(request)
    }

}
