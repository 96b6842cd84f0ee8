package com.melrevik.relinker;

public final class R {
}
