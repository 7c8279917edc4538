// 地图SDK替身：MKSuggestionResult 检索结果（本替身不做这类检索，只供监听接口的签名使用）。
package com.baidu.mapapi.search;

/**
 * Empty stub; the SDK class holds suggestion entries.
 */
public class MKSuggestionResult {
}
