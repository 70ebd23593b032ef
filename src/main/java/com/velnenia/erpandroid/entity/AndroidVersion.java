/*
 * Plain holder for a version lookup result: version number, package link, size, update status and
 * change text.
 */
package com.velnenia.erpandroid.entity;

public class AndroidVersion {
	private static final long serialVersionUID = 1L;

	public int versionno;
	public String apkurl;
	public int apksize;
	public int updatestatus = 0;
	public String modifycontent = "";
}
