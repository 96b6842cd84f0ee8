package com.pelvivia.internal.response;

import com.pelvivia.util.json.IJsonAble;

/** A server reply, unpacked from the json body by its declared fields. */
public abstract class BaseResponse implements IJsonAble {
}
