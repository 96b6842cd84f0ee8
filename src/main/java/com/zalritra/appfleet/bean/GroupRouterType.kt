/*
 * A RouterType holding a path and group; the constructor takes path first.
 */
package com.zalritra.appfleet.bean

class GroupRouterType : RouterType {

    constructor():super(){}

    constructor(path:String?,group: String?):this(){
        this.group = group
        this.path = path
    }
}
