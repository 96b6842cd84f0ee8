package com.zalritra.appfleet.bean

import android.net.Uri

/** Target of a route: an ARouter path (and group) or a uri. */
open class RouterType {
    /**
     * Every field starts null. Set the ones the target needs.
     */
    var path: String? = null
    var group: String? = null
    var uri: Uri? = null
}
