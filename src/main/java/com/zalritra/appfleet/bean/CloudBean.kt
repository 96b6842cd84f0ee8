/*
 * Holds a nullable list of TabEntity items, set through the constructor.
 */
package com.zalritra.appfleet.bean

class CloudBean {
    constructor(tabs: List<TabEntity>?) {
        this.tabs = tabs
    }

    var tabs: List<TabEntity>? = null
}
