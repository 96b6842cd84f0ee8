package com.galdetix.shell.okhttp;

public final class R {
}
