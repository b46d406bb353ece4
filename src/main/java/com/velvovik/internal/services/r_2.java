package com.velvovik.internal.services;

/** The app set id (e) and its scope (f). */
public class r_2 {
    public String e;
    public int f;
}
