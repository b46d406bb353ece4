package com.velvovik.internal.services;

/** The app set id and its scope. */
public class AppSetId {
    public String id;
    public int scope;
}
