/*
 * Stand-in for the maker's common library (com.my.mycommon), which no registry serves:
 * only the members that this project calls, written from their callers.
 */
package com.my.mycommon.xml;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * Unmarshals XML documents found on the classpath; a document that isn't there, or that can't be
 * read, fails with its name.
 */
public final class JAXBUtil {

	private JAXBUtil() {
	}

	public static Object unmarshal(Class<?> clazz, String xmlInClassPath) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try (InputStream in = loader.getResourceAsStream(xmlInClassPath)) {
			if (in == null) {
				throw new IllegalArgumentException("xml not found in classpath: " + xmlInClassPath);
			}
			Unmarshaller unmarshaller = JAXBContext.newInstance(clazz).createUnmarshaller();
			// An exception thrown while unmarshalling, such as an adapter's check, stops it;
			// other events are passed over as JAXB does by default.
			unmarshaller.setEventHandler(event -> event.getLinkedException() == null);
			return unmarshaller.unmarshal(in);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("can't unmarshal " + xmlInClassPath, e);
		}
	}
}
