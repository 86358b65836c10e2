/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package com.wd6.api;

/**
 * SDK配置错误
 */
public class WD6Exception extends RuntimeException {
    public WD6Exception(String message) {
        super(message);
    }
}
