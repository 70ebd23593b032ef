/*
 * One named key/value resource record with a version code, as listed by
 * NoneUserService.findWechatres.
 */
package com.velnenia.erpandroid.entity;

public class WechatresVO {

    public Long id;

    /**资源名*/
    public String name;

    /**资源key*/
    public String key;

    /**资源值*/
    public String value;

    /**版本号*/
    public Integer versioncode;
}
