/*
 * A RouterType whose one-argument constructor sets only the inherited path.
 */
package com.zalritra.appfleet.bean

class PathRouterType : RouterType{

    constructor(): super()

    constructor(path: String?) : this() {
        this.path = path
    }

}
