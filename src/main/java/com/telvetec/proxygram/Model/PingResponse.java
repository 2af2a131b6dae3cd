/*
 * Holds the JSON reply of a ping check, a status string and a ping time, filled by Gson.
 */
package com.telvetec.proxygram.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PingResponse {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("pingTime")
    @Expose
    public Integer pingTime;

}
