/*
 * One ordered step with a resource id, a text and a reference text, all set together by the only
 * constructor.
 */
package com.velnenia.erpandroid.entity;

public class WechatStep {
    public String mResid = "";
    public String mText = "";
    public int mOrder = 0;
    public String mReftext="";
    public WechatStep(int order, String resid, String text, String reftext){
        mOrder = order;
        mResid = resid;
        mText = text;
        mReftext = reftext;
    }
}
