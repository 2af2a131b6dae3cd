package com.telvetec.proxygram.service;

import com.google.gson.c;
import com.google.gson.internal.o;
import com.google.gson.j;
import com.google.gson.x;

import java.util.ArrayList;
import java.util.HashMap;

public class GsonFactory {

    /**
     * Shared Gson instance built once with explicit constructor settings.
     */
    public static j gson = new j(o.g, c.IDENTITY, new HashMap<>(), false, false, false, true, false, true, false, x.DEFAULT, new ArrayList<>());

    /**
     * Null until assigned, and it must be set before use.
     */
    public static retrofit2.o retrofit;
}
