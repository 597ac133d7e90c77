/*
 * Writes small XML files into a JUnit temporary folder, parses them with CacheConfig.parseXML and
 * checks the resulting CacheBean list field by field.
 */
package com.meltano.cache.config;

import static org.junit.Assert.assertEquals;

import com.meltano.cache.entity.CacheBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheConfigTest {

	/**
	 * The three placeholders are the name, the host suffix and max-total, e.g. ("a", "1", "7")
	 * gives host h1:6380 and max-total 7. The newlines inside cache-config make the test check
	 * that whitespace text is not counted as a setting.
	 */
	private static final String CACHE = "<cache name=\"%s\"><cache-class>x.Manager</cache-class>"
			+ "<cache-hosts>h%s:6380</cache-hosts><cache-connect-timeout>1500</cache-connect-timeout>"
			+ "<cache-config>\n<max-total>%s</max-total>\n<test-on-borrow>true</test-on-borrow>\n</cache-config></cache>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each body is wrapped in a caches root element and written as UTF-8 before parsing.
	 */
	private List<CacheBean> parse(String body) throws Exception {
		File file = folder.newFile();
		FileOutputStream out = new FileOutputStream(file);
		out.write(("<caches>" + body + "</caches>").getBytes("UTF-8"));
		out.close();
		CacheConfig config = new CacheConfig();
		config.parseXML(file);
		return config.getCacheBeans();
	}

	@Test
	public void parsesEachCache() throws Exception {
		List<CacheBean> beans = parse(String.format(CACHE, "a", "1", "7") + String.format(CACHE, "b", "2", "9"));
		assertEquals(2, beans.size());
		CacheBean a = beans.get(0);
		assertEquals("a", a.getName());
		assertEquals("x.Manager", a.getClassName());
		assertEquals("h1:6380", a.getHosts());
		assertEquals(1500, a.getTimeout());
		// Two settings despite the newlines around them, so only the element children are taken.
		assertEquals(2, a.getConfigMap().size());
		assertEquals("7", a.getConfig("max-total"));
		assertEquals("true", a.getConfig("test-on-borrow"));
		assertEquals("b", beans.get(1).getName());
		assertEquals("9", beans.get(1).getConfig("max-total"));
	}

	@Test
	public void keepsBeansBeforeUnnamedCache() throws Exception {
		// The second cache has no name attribute; the earlier bean "a" is kept and the unnamed one
		// is not added.
		List<CacheBean> beans = parse(String.format(CACHE, "a", "1", "7") + "<cache><cache-class>y</cache-class></cache>");
		assertEquals(1, beans.size());
		assertEquals("a", beans.get(0).getName());
	}
}
