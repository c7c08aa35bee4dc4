package com.jalnotra.listener;

/**
 * 广告监听器
 */
public interface AdListener {
}
