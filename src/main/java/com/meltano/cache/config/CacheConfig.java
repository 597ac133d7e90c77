/*
 * SAX handler that turns the cache XML file into a list of CacheBean. Each cache element starts a
 * bean. cache-class, cache-hosts and cache-connect-timeout set its fields, every element inside
 * cache-config is stored in its config map by element name, and the closing cache tag appends the
 * bean. Parsing state lives in fields, so one instance suits one file. Parse errors are logged
 * rather than thrown, so callers get only the beans completed before the error.
 */
package com.meltano.cache.config;

import com.meltano.cache.entity.CacheBean;
import com.meltano.cache.util.AssertUtil;
import com.meltano.cache.util.NumberUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CacheConfig extends DefaultHandler {

	private static Logger logger = Logger.getLogger(CacheConfig.class);
	private SAXParserFactory factory;
	private CacheBean cacheBean;
	/**
	 * Holds the most recent text passed to characters; endElement uses it as the value of the
	 * element being closed.
	 */
	private String currentValue;
	/**
	 * True between the opening and closing cache-config tags, which sends endElement down the
	 * config-map path.
	 */
	private boolean isConfig = false;
	private List<CacheBean> cacheBeans = new ArrayList<CacheBean>();

	public CacheConfig() {
		this.factory = SAXParserFactory.newInstance();
		this.factory.setNamespaceAware(false);
		this.factory.setValidating(false);
		// do not resolve external entities or DTDs
		try {
			this.factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			logger.warn("XML parser features not supported", e);
		}
	}

	public void parseXML(File xmlFile) {
		try {
			logger.debug(new StringBuilder("初始化缓存配置文件：").append(xmlFile.getAbsolutePath()).toString());
			SAXParser parser = this.factory.newSAXParser();
			parser.parse(xmlFile, this);
		} catch (Exception e) {
			logger.error("解析缓存配置文件失败", e);
		}
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// Matched case-insensitively, so CACHE also starts a new bean; the other tag names must
		// match exactly.
		if (name.equalsIgnoreCase("cache")) {
			this.isConfig = false;
			this.cacheBean = new CacheBean();
			String cacheName = attributes.getValue("name");
			// The name attribute becomes the bean's key in CacheManager's registry, so it is
			// required.
			AssertUtil.isNotNull(cacheName, "缓存名称不能为空");
			this.cacheBean.setName(cacheName);
		} else if ("cache-config".equals(name)) {
			this.isConfig = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (this.isConfig) {
			// Whitespace-only text is skipped, such as indentation before the closing cache-config
			// tag.
			if ((null != this.currentValue) && (this.currentValue.trim().length() > 0)) {
				// The element name becomes the key: for example, <pool-size>8</pool-size> stores
				// pool-size → "8".
				this.cacheBean.addConfig(name, this.currentValue);
			}
			if ("cache-config".equals(name)) {
				this.isConfig = false;
			}
		} else if ("cache-class".equals(name)) {
			AssertUtil.isNotNull(this.currentValue, "缓存处理类[cache-class]不能为空");
			this.cacheBean.setClassName(this.currentValue);
		} else if ("cache-hosts".equals(name)) {
			AssertUtil.isNotNull(this.currentValue, "缓存服务器地址[cache-hosts]不能为空");
			this.cacheBean.setHosts(this.currentValue);
		} else if ("cache-connect-timeout".equals(name)) {
			AssertUtil.isNotNull(this.currentValue, "连接缓存服务器超时时间[cache-connect-timeout]不能为空");
			// The text is converted with NumberUtil.toInt before it is stored as the timeout.
			this.cacheBean.setTimeout(NumberUtil.toInt(this.currentValue));
		} else if ("cache".equals(name)) {
			// A bean reaches the list only when its closing tag is seen.
			this.cacheBeans.add(this.cacheBean);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		this.currentValue = new String(ch, start, length);
	}

	public List<CacheBean> getCacheBeans() {
		// Returns the live list, not a copy.
		return this.cacheBeans;
	}
}
