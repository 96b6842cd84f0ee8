package com.pelvivia.util.json;

/** Marks a class that WlbJsonUtils packs and unpacks by its declared fields. */
public interface IJsonAble {
}
