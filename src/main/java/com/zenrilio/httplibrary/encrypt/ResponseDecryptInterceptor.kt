/*
 * Proceeds with the request and, for successful responses with a body, decrypts the whole body
 * text with SecJob.decryptString. It then swaps in a trimmed plaintext body with the same content
 * type. Any decryption error is logged and the response is returned as received.
 */
package com.zenrilio.httplibrary.encrypt

import android.content.Context
import android.util.Log
import com.zalritra.encrypt.SecJob
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ResponseDecryptInterceptor(private val context : Context): Interceptor {

    private val TAG = "RespDecryptInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                try {
                    val source = body.source()
                    source.request(Long.MAX_VALUE) // 直到全部缓存
                    val buffer = source.buffer() // 缓冲流
                    val utf8 = Charset.forName("UTF-8")
                    var charset = utf8
                    val contentType = body.contentType()
                    // Falls back to UTF-8 when the content type is absent or names no charset.
                    charset = contentType?.charset(utf8) ?: utf8
                    // Reading a clone leaves the buffered bytes in place, so if decryption throws,
                    // the original body is still readable downstream.
                    val encryptedText = buffer.clone().readString(charset)// 拷贝读取缓冲流
                    val decryptText = SecJob.decryptString(context, encryptedText) //解密返回的数据
                    val body = ResponseBody.create(contentType, decryptText.trim())
                    response = response.newBuilder().body(body).build()
                } catch (e: Exception){
                    Log.e(TAG,"解密异常====》$e")
                }

            } else {
                Log.i(TAG, "响应体为空")
            }
        }
        return response
    }

}
