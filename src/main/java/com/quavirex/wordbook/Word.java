package com.quavirex.wordbook;

/**
 * 词条
 */
public class Word {
	
	/** 分类标识 */
	private String typeName;
	/** 代码 */
	private Integer code;
	
	/**
	 * <p>获取分类标识</p>
	 * @return 分类标识
	 */
	public String getTypeName() {
		return typeName;
	}
	
	/**
	 * <p>获取代码</p>
	 * @return 代码
	 */
	public Integer getCode() {
		return code;
	}
}
