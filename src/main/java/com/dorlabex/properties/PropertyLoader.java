package com.dorlabex.properties;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * PropertyLoader
 */
public class PropertyLoader {

	/**
	 * Writes the properties to the file, so that PropertyFile.loadProperties reads them back. A
	 * failure is printed, not thrown.
	 * 
	 * @param props
	 * @param fileName
	 *            the file, relative to the working folder
	 */
	public static void saveProperties(Properties props, String fileName) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(fileName);
			props.store(os, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
