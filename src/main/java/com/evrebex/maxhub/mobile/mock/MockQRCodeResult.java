/*
 * Fixed scan-result string for testing the code that parses a scanned code without a real scan.
 */
package com.evrebex.maxhub.mobile.mock;

/**
 * 模拟二维码扫描结果
 */
public class MockQRCodeResult {
    public static String QR_STRING = "https://www.share.example/transassistant/?mh1={\"ap\":\"192.168.54.1\",\"ip\":\"192.168.1.187\",\"p\":\"12345678\",\"port\":7385,\"s\":\"MAXHUB-859\"}";
}
