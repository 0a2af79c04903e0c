/*
 * Tests Wordbook against the example configuration, each test on its own context whose H2 database
 * is seeded by the example scripts. A JdbcTemplate on the same data source changes the table
 * directly, so reload behaviour can be checked. The tests cover initialize's required properties,
 * the shared MessageLoader, lookup by type, code-to-word maps and reloading.
 */
package com.quavirex.wordbook;

import static org.junit.Assert.*;

import com.quavirex.wordbook.util.MessageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.jdbc.core.JdbcTemplate;

public class WordbookTest {
	
	private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(WordbookExample.class);
	private final Wordbook wordbook = context.getBean(Wordbook.class);
	private final JdbcTemplate jdbcTemplate = new JdbcTemplate(context.getBean(DataSource.class));
	
	@After
	public void close() {
		context.close();
	}
	
	@Test
	public void initializeRefusesMissingDataSourceOrMessageSource() {
		try {
			// A bare Wordbook has neither property; the data source is expected to be reported
			// first.
			new Wordbook().initialize();
			fail();
		} catch (InvalidPropertyException e) {
			assertEquals("dataSource", e.getPropertyName());
		}
		Wordbook noMessageSource = new Wordbook();
		noMessageSource.setDataSource(context.getBean(DataSource.class));
		// MessageLoader is a static singleton that the context's wordbook bean has already filled,
		// so it is cleared for initialize to find no message source.
		MessageLoader.getInstance().setMessageSource(null);
		try {
			noMessageSource.initialize();
			fail();
		} catch (InvalidPropertyException e) {
			assertEquals("messageSource", e.getPropertyName());
		}
	}
	
	@Test
	public void messageLoaderHoldsTheConfiguredMessageSource() {
		StaticMessageSource messageSource = new StaticMessageSource();
		// The source is read back from the singleton, so setting it through any Wordbook changes
		// what MessageLoader returns everywhere.
		new Wordbook().setMessageSource(messageSource);
		assertSame(messageSource, MessageLoader.getInstance().getMessageSource());
	}
	
	@Test
	public void getWordsByTypeGivesTheWordsOfEachType() {
		List<Word> sexWords = wordbook.getWordsByType(Wordbook.COMMON_SEX);
		// The seed data holds two COMMON_SEX rows.
		assertEquals(2, sexWords.size());
		assertEquals(Wordbook.COMMON_SEX, sexWords.get(0).getTypeName());
		assertEquals(Integer.valueOf(1), wordbook.getWordsByType(Wordbook.LOGIN_TYPE).get(0).getCode());
		// Null and empty type names are expected to give empty lists, not exceptions.
		assertTrue(wordbook.getWordsByType(null).isEmpty());
		assertTrue(wordbook.getWordsByType("").isEmpty());
		assertTrue(wordbook.getWordsByType(Wordbook.TRANSFER_METHOD).isEmpty());
	}
	
	@Test
	public void codeWordMapsMapEachCodeToItsWord() {
		// Copied so that adding the login word below leaves the list returned by Wordbook
		// unchanged.
		List<Word> words = new ArrayList<Word>(wordbook.getWordsByType(Wordbook.COMMON_SEX));
		Map<Integer, Word> codeWordMap = wordbook.getCodeWordMapByType(Wordbook.COMMON_SEX);
		assertEquals(2, codeWordMap.size());
		for (Word word : words) {
			assertSame(word, codeWordMap.get(word.getCode()));
		}
		Word login = wordbook.getWordsByType(Wordbook.LOGIN_TYPE).get(0);
		words.add(login);
		assertSame(login, Wordbook.convert2CodeWordMap(words).get(login.getCode()));
	}
	
	@Test
	public void reloadResourceReadsTheTableAgainAndThrowsAndKeepsWordsWhenItFails() {
		// Inserted behind the wordbook's back, so the word only appears once reloadResource reads
		// the table again.
		jdbcTemplate.update("insert into word (type_name, code) values (?, ?)", Wordbook.TRANSFER_METHOD, 1);
		wordbook.reloadResource();
		assertEquals(1, wordbook.getWordsByType(Wordbook.TRANSFER_METHOD).size());
		jdbcTemplate.execute("drop table word");
		try {
			wordbook.reloadResource();
			fail();
		} catch (RuntimeException e) {
		}
		// After the failed reload, the previously loaded words are still served.
		assertEquals(1, wordbook.getWordsByType(Wordbook.TRANSFER_METHOD).size());
		assertEquals(2, wordbook.getWordsByType(Wordbook.COMMON_SEX).size());
	}
}
