/*
 * Retrofit endpoint that form-POSTs a proxy address to check-ping/check and returns a call
 * yielding a PingResponse.
 */
package com.telvetec.proxygram.service;

import com.telvetec.proxygram.Model.PingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PingService {
    @FormUrlEncoded
    @POST("check-ping/check")
    Call<PingResponse> checkPing(@Field("address") String address);
}
