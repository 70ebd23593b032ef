/*
 * Plain message holder whose type, payload, attachment and time are all strings that start empty.
 */
package com.velnenia.erpandroid.entity;

public class ClientMsg {
	public String msgtype="";
	public String data="";
	public String attachment="";
	public String time="";
}
