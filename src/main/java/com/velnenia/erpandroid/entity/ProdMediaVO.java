/*
 * One product image record from ImageHashMatcher: record id, product id and image hash string.
 */
package com.velnenia.erpandroid.entity;

public class ProdMediaVO
{
    public String id = "";
    public String prodid = "";
    public String imghashstr = "";
}
