/*
 * Declares an embedded H2 database built from two SQL scripts and a Wordbook bean wired to it,
 * then prints the code and type name of each word whose type is named by the first command-line
 * argument.
 */
package com.quavirex.wordbook;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * 示例：Spring程序声明wordbook，打印命令行所给分类的词条
 */
public class WordbookExample {
	
	/**
	 * <p>示例数据库</p>
	 * @return 数据源
	 */
	@Bean
	public EmbeddedDatabase dataSource() {
		// The scripts run in the order given, so the schema exists before the word rows are
		// inserted.
		return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).addScripts("word-schema.sql", "words.sql").build();
	}
	
	/**
	 * <p>词条bean</p>
	 * @param dataSource 数据源
	 * @return 词条
	 */
	@Bean
	public Wordbook wordbook(DataSource dataSource) {
		Wordbook wordbook = new Wordbook();
		wordbook.setDataSource(dataSource);
		// The message source starts with no messages.
		wordbook.setMessageSource(new StaticMessageSource());
		return wordbook;
	}
	
	public static void main(String[] args) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(WordbookExample.class);
		// Without a command-line argument, args[0] throws ArrayIndexOutOfBoundsException before
		// any lookup.
		for (Word word : context.getBean(Wordbook.class).getWordsByType(args[0])) {
			System.out.println(word.getCode() + " " + word.getTypeName());
		}
		context.close();
	}
}
