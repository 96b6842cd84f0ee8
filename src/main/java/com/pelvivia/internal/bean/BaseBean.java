package com.pelvivia.internal.bean;

import com.pelvivia.util.json.IJsonAble;

/** A request body; HttpRequestHelper packs it to json and encrypts it. */
public abstract class BaseBean implements IJsonAble {
}
