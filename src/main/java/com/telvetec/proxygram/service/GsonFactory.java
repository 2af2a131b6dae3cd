package com.telvetec.proxygram.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

public class GsonFactory {

    /**
     * Shared Gson instance built once: the default settings, with lenient parsing.
     */
    public static Gson gson = new GsonBuilder().setLenient().create();

    /**
     * Null until assigned, and it must be set before use.
     */
    public static Retrofit retrofit;
}
