package com.jalnotra.config;

/**
 * 广告配置（横幅与备用）
 */
public class AdSettings {
}
