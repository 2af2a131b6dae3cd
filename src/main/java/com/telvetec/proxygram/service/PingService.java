package com.telvetec.proxygram.service;

import com.telvetec.proxygram.Model.PingResponse;

import retrofit2.http.d;
import retrofit2.http.l;

/**
 * The reply body maps to PingResponse, and the path is relative to the Retrofit base URL.
 */
public interface PingService {
    @d
    @l("check-ping/check")
    retrofit2.b<PingResponse> checkPing(@retrofit2.http.b("address") String address);
}
