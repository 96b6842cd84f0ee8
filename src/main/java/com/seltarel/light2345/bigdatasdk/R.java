package com.seltarel.light2345.bigdatasdk;

public final class R {
}
