/*
 * Plain data holder for two integer ids and a version string, with no behavior of its own.
 */
package com.wd6.moduel.init;

/**
 * assets/WHSDK/SourceInfo.xml 的内容
 */
public class SourceInfo {
    public int userId;
    public int sourceId;
    public String version;
}
