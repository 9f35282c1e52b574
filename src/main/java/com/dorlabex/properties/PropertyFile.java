package com.dorlabex.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * PropertyFile
 */
public class PropertyFile {

	/**
	 * @param fileName
	 *            the file, relative to the working folder
	 * @return the properties stored in that file
	 * @throws IOException
	 *             when the file is missing or cannot be read
	 */
	public static Properties loadProperties(String fileName) throws IOException {
		Properties props = new Properties();
		InputStream is = new FileInputStream(fileName);
		try {
			props.load(is);
		} finally {
			is.close();
		}
		return props;
	}
}
