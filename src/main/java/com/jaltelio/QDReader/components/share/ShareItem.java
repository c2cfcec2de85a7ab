/*
 * Plain holder for one share; ShareTarget is 2 or 1, as MainActivity sets it.
 */
package com.jaltelio.QDReader.components.share;

public class ShareItem {
    public String Url;
    public String Title;
    public String Description;
    public String ImageUrl;
    public int ShareTarget;
}
