package com.quavirex.wordbook.util;

import org.springframework.context.support.AbstractMessageSource;

/**
 * 消息资源的唯一持有者
 */
public class MessageLoader {
	
	/** 唯一实例 */
	private static final MessageLoader INSTANCE = new MessageLoader();
	
	/** 消息资源 */
	private AbstractMessageSource messageSource;
	
	/**
	 * <p>获取唯一实例</p>
	 * @return 唯一实例
	 */
	public static MessageLoader getInstance() {
		return INSTANCE;
	}
	
	/**
	 * <p>获取消息资源</p>
	 * @return 消息资源
	 */
	public AbstractMessageSource getMessageSource() {
		return messageSource;
	}
	
	/**
	 * <p>设置消息资源</p>
	 * @param messageSource 消息资源
	 */
	public void setMessageSource(AbstractMessageSource messageSource) {
		this.messageSource = messageSource;
	}
}
