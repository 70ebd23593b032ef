package com.velnenia.erpandroid.interfaces;

import com.velnenia.erpandroid.entity.AndroidVersion;
import com.velnenia.erpandroid.entity.ResultJson;
import com.velnenia.erpandroid.entity.WechatresVO;

import i.a0.d_2;
import i.a0.p;

import java.util.List;

/**
 * Each endpoint sits under the noneuser/ path and wraps its payload in ResultJson.
 */
public interface NoneUserService {
    @d_2("noneuser/androidversion")
    i.d_2<ResultJson<AndroidVersion>> getAndroidversion(@p("softwareversion") String softwareversion);

    @d_2("noneuser/findWechatres")
    i.d_2<ResultJson<List<WechatresVO>>> findWechatres(@p("versioncode") Integer versioncode);

    @d_2("noneuser/mainh5version")
    i.d_2<ResultJson<String>> getH5version();
}
