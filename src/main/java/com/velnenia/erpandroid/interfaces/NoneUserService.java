/*
 * Retrofit interface for three GET endpoints under noneuser, each returning a ResultJson wrapper:
 * version lookup by software version, resource list by version code, and the H5 version string.
 */
package com.velnenia.erpandroid.interfaces;

import com.velnenia.erpandroid.entity.AndroidVersion;
import com.velnenia.erpandroid.entity.ResultJson;
import com.velnenia.erpandroid.entity.WechatresVO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface NoneUserService {
    @GET("noneuser/androidversion")
    Call<ResultJson<AndroidVersion>> getAndroidversion(@Query("softwareversion") String softwareversion);

    @GET("noneuser/findWechatres")
    Call<ResultJson<List<WechatresVO>>> findWechatres(@Query("versioncode") Integer versioncode);

    @GET("noneuser/mainh5version")
    Call<ResultJson<String>> getH5version();
}
