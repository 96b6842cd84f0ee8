/*
 * Wraps one Int in a private mutable field and exposes nothing.
 */
package com.zenrilio.httplibrary.util

class IntHolder(private var value : Int){

}
