/*
 * Serializable data holder with two public string fields and no behaviour.
 */
package com.zenlanex.entity;

import java.io.Serializable;

/**
 * 一个换乘方案：roteplan 为乘坐的线路（如 "1路—2路"），plandetail 为各段说明，以 '/' 分隔
 */
public class ChangeList implements Serializable {

	public String roteplan;
	public String plandetail;
}
