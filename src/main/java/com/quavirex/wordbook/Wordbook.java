/*
 * Caches dictionary words read through MyBatis, grouped by their type name, and serves them per
 * type as lists or as code-keyed maps. setDataSource builds the session factory from the mapper
 * file, and setMessageSource hands the message source to the MessageLoader singleton. Both must be
 * set before initialize, which checks them and fills the cache through reloadResource.
 * reloadResource can be called again later to refresh the same shared map that the getters read.
 */
package com.quavirex.wordbook;

import com.quavirex.wordbook.util.MessageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.context.support.AbstractMessageSource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * 词条类
 */
public class Wordbook {
	
	/** 公告分类 */
	public static final String ANNOUNCEMENT_TYPE = "announcement.type";
	/** 登录相关 */
	public static final String LOGIN_TYPE = "login.type";
	/** 登录用户表类型 */
	public static final String LOGIN_TABLE_TYPE = "login.table_type";
	/** 区号 */
	public static final String COMMON_COUNTRY_ID = "common.country_id";
	/** 性别*/
	public static final String COMMON_SEX = "common.sex";
	/** 银行转账方式 */
	public static final String TRANSFER_METHOD = "bank.transfer_method";
	
	/** 词条缓存 */
	private final Map<String, List<Word>> typeWordsMap = new HashMap<String, List<Word>>();
	
	/** mybatis的会话工厂 */
	private SqlSessionFactory sqlSessionFactory;
	
	@PostConstruct
	public void initialize() throws InvalidPropertyException {
		// If setDataSource failed, it only printed the stack trace and left the factory null, so
		// the failure shows up here as a missing dataSource.
		if (sqlSessionFactory == null) {
			throw new InvalidPropertyException(getClass(), "dataSource", "请给wordbook配置适当的dataSource...");
		}
		if (MessageLoader.getInstance().getMessageSource() == null) {
			throw new InvalidPropertyException(getClass(), "messageSource", "请给wordbook配置适当的messageSource...");
		}
		
		reloadResource();
	}
	
	/**
	 * <p>设置数据源</p>
	 * @param dataSource 数据源
	 */
	public void setDataSource(DataSource dataSource) {
		try {
			SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
			sqlSessionFactoryBean.setDataSource(dataSource);
			// The mapper on the classpath root must define the statement named after the Word
			// class plus ".query", which reloadResource runs.
			sqlSessionFactoryBean.setMapperLocations(new Resource[] {new UrlResource(this.getClass().getResource("/mapper/word-mapper.xml"))});
			
			sqlSessionFactory = sqlSessionFactoryBean.getObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>设置消息资源</p>
	 * @param messageSource 消息资源
	 */
	public void setMessageSource(AbstractMessageSource messageSource) {
		MessageLoader.getInstance().setMessageSource(messageSource);
	}
	
	/**
	 * <p>加载词条资源</p>
	 */
	public void reloadResource() {
		SqlSession sqlSession = null;
		try {
			sqlSession = sqlSessionFactory.openSession();
			List<Word> words = sqlSession.selectList(Word.class.getName() + ".query");
			// The cache is emptied only once the query has returned, so a failed query keeps the words
			// loaded before and its exception goes on to the caller, and a successful one, an empty one
			// too, replaces them.
			typeWordsMap.clear();
			for (Word word : words) {
				String typeName = word.getTypeName();
				// Each type gets one list, created on its first word, and later words of that type
				// are appended in query order; for example, two rows typed common.sex end up as
				// one two-element list.
				List<Word> typedWords = typeWordsMap.get(typeName);
				if (typedWords == null) {
					typedWords = new ArrayList<Word>();
					typeWordsMap.put(typeName, typedWords);
				}
				typedWords.add(word);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still closes the session after this rethrow.
			throw e;
		} finally {
			if (sqlSession != null) {
				sqlSession.close();
			}
		}
	}
	
	/**
	 * <p>按分类标识获取词条</p>
	 * @param type 分类标识
	 * @return 词条列表
	 */
	public List<Word> getWordsByType(String type) {
		// Null, empty and unknown types each get a new empty list, while a known type returns the
		// cached list itself, so edits to it change the cache until the next reload.
		if (type == null || type.isEmpty() || !typeWordsMap.containsKey(type)) {
			return new ArrayList<Word>();
		}
		return typeWordsMap.get(type); 
	}
	
	/**
	 * <p>按分类标识获取词条，并转换成代码-词条映射</p>
	 * @param type 分类标识
	 * @return 词条映射
	 */
	public Map<Integer, Word> getCodeWordMapByType(String type) {
		// An unknown type gives an empty map.
		return convert2CodeWordMap(getWordsByType(type));
	}

	/**
	 * <p>把词条列表转换成代码-词条映射</p>
	 * @param words 词条列表
	 * @return 代码-词条映射
	 */
	public static Map<Integer, Word> convert2CodeWordMap(List<Word> words) {
		Map<Integer, Word> codeWordMap = new HashMap<Integer, Word>();
		for (Word word : words) {
			// Words that share a code overwrite each other, so the later one wins; for example,
			// codes 1, 2, 1 give a two-entry map that holds the third word under key 1.
			codeWordMap.put(word.getCode(), word);
		}
		return codeWordMap;
	}
}
