/*
 * A RouterType that holds a Uri, either parsed from a string or given directly.
 */
package com.zalritra.appfleet.bean

import android.net.Uri

class UriRouterType : RouterType {

    constructor(): super()

    constructor(uri: String?) : this() {
        // Any exception thrown while parsing leaves uri null instead of failing construction.
        try {
            this.uri = Uri.parse(uri)
        }catch (e:Exception){
            this.uri = null
        }

    }

    constructor(uri: Uri?) : this() {
        this.uri = uri
    }

}
