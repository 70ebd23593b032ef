package com.velnenia.erpandroid.entity;

/**
 * What every noneuser/ endpoint answers: code 0 is success, msg tells why not, data is the payload.
 */
public class ResultJson<T> {
	public int code;
	public String msg = "";
	public T data;
}
