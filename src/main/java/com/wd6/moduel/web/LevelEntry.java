package com.wd6.moduel.web;

/**
 * 会话中保存的等级信息
 */
public class LevelEntry {
}
