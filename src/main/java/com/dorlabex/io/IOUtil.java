/*
 * Static helpers for file and archive I/O: reading whole text or binary files, splitting text into
 * rows and fields, writing files, and listing file names under a directory tree or inside a zip.
 * The delimited readers join a file's lines with "\n" through readTextFile, then split that string
 * again with the two parseString overloads. getZipFileEntryNames unpacks each nested .war entry
 * with extractZipEntry, recurses into the temporary copy and deletes it afterwards. Each method
 * that opens a file or reader closes it in a finally block, so errors reach the caller without
 * leaving the handle open.
 */
package com.dorlabex.io;

import com.dorlabex.logging.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class IOUtil {

	/**
	 * Used only by writeBinaryFile, to report bytes written and failures.
	 */
	private static final transient Logger log = LogUtil.getLogger(IOUtil.class);
	/**
	 * Chunk size for copying entry bytes in extractZipEntry, and the size of its output buffer.
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Rows come from lines and fields from tabs. StringTokenizer skips empty tokens, so blank
	 * lines disappear and "a\t\tb" yields ["a", "b"]; rows can therefore differ in length.
	 */
	public static String[][] getTabDelimitedFileContents( File file )
			throws IOException {
		String lineSeparator = "\n";
		String fileContents = readTextFile( file, lineSeparator );
		String fileSeparator = "\t";
		return parseString( fileContents, lineSeparator, fileSeparator );
	}

	/**
	 * Same pipeline as the tab version, but with commas. Quotes are not recognized, so x,"y,z"
	 * yields three fields.
	 */
	public static String[][] getCommaDelimitedFileContents( File file )
			throws IOException {
		String lineSeparator = "\n";
		String fileContents = readTextFile( file, lineSeparator );
		String fileSeparator = ",";
		return parseString( fileContents, lineSeparator, fileSeparator );
	}

	/**
	 * Parse the given content using the specified line-sep and file-sep.
	 */
	public static String[][] parseString( String contents, String lineSeparator, String fileSeparator ) {
		String[] lines = parseString( contents, lineSeparator );
		// One row per non-empty line, each an independent array sized by its own field count.
		String[][] results = new String[lines.length][];
		for ( int i = 0; i < results.length; i++ ) {
			results[i] = parseString( lines[i], fileSeparator );
		}
		return results;
	}

	public static String[] parseString( String contents, String fieldSeparator ) {
		// Every character of fieldSeparator is its own delimiter, and runs of delimiters are
		// skipped. So "a,,b" with "," gives ["a", "b"], a separator of "\r\n" splits on either
		// character, and empty contents give a zero-length array.
		StringTokenizer st = new StringTokenizer( contents, fieldSeparator );
		// countTokens is read before any token is consumed, so the array is sized exactly.
		String[] results = new String[st.countTokens()];
		for ( int i = 0; i < results.length; i++ ) {
			results[i] = st.nextToken();
		}
		return results;
	}

	/**
	 * Returns paths relative to the directory, each starting with "/"; a file sub/a.txt under it
	 * comes back as "/sub/a.txt".
	 */
	public static String[] getFileNames( String dirName, FilenameFilter filter ) {
		File dir = new File( dirName );
		return getFileNames( dir, filter );
	}

	public static String[] getFileNames( File dir, FilenameFilter filter ) {
		String dirName = "";
		// The empty prefix makes top-level files come out as "/name".
		return getRelativeFileNames( dirName, dir, filter );
	}

	/**
	 * Subdirectories are always descended into, whatever the filter says. The filter is only asked
	 * about plain entries, with their containing directory as its first argument, and "/" joins
	 * path parts on every platform.
	 */
	private static String[] getRelativeFileNames( String dirName, File dir, FilenameFilter filter ) {
		List fileNames = new ArrayList();
		// dir must be a readable directory: listFiles returns null otherwise, and the loop then
		// throws NullPointerException.
		File[] files = dir.listFiles();
		for ( int i = 0; i < files.length; i++ ) {
			File file = files[i];
			String fileName = file.getName();
			if ( file.isDirectory()) {
				String nestedDirName = dirName + "/" + fileName;
				String[] nestedFilenames = getRelativeFileNames( nestedDirName, file, filter );
				fileNames.addAll( Arrays.asList( nestedFilenames ));
			}
			else if ( filter.accept( dir, fileName )) {
				fileNames.add( dirName + "/" + fileName );
			}
		}
		return (String[])fileNames.toArray( new String[0] );
	}

	/**
	 * readLine strips every terminator (\n, \r\n or \r), and no separator follows the last line,
	 * so "a\r\nb\n" read with "\n" gives "a\nb". Bytes are decoded with the platform default
	 * charset.
	 */
	public static String readTextFile( File file, String lineSeparator )
			throws IOException {
		FileInputStream fis = null;
		InputStreamReader iReader = null;
		BufferedReader bReader = null;
		try {
			fis = new FileInputStream( file );
			iReader = new InputStreamReader( fis );
			bReader = new BufferedReader( iReader );
			StringBuffer buffer = new StringBuffer();
			String line = bReader.readLine();
			// An empty file gives "". Appending the first line on its own keeps a separator off
			// the front of the result.
			if ( line == null ) {
				return "";
			}
			buffer.append( line );
			while (( line = bReader.readLine()) != null ) {
				buffer.append( lineSeparator ).append( line );
			}
			return buffer.toString();
		}
		finally {
			if ( bReader != null ) {
				bReader.close();
			}
			if ( iReader != null ) {
				iReader.close();
			}
			if ( fis != null ) {
				fis.close();
			}
		}
	}

	/**
	 * Loads the whole file into one array, so memory use equals the file size.
	 */
	public static byte[] readBinaryFile( File file ) throws IOException {
		RandomAccessFile binaryFile = null;
		try {
			binaryFile = new RandomAccessFile( file, "r" );
			long longSize = binaryFile.length();
			// A Java array is indexed by int, so anything over Integer.MAX_VALUE bytes is refused,
			// with IllegalArgumentException rather than IOException.
			if ( longSize > Integer.MAX_VALUE ) {
				throw new IllegalArgumentException( "File is too big " + file.getName());
			}
			byte[] data = new byte[(int)longSize];
			// readFully blocks until the array is full and throws EOFException if the file ends
			// early, for example after shrinking since its length was read.
			binaryFile.readFully( data );
			return data;
		}
		finally {
			if ( binaryFile != null ) {
				binaryFile.close();
			}
		}
	}

	/**
	 * FileWriter creates or truncates the file and encodes with the platform default charset.
	 */
	public static void writeFile( final File optInFile, final String contents )
			throws IOException {
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter( optInFile );
			fileWriter.write( contents );
		}
		finally {
			if ( fileWriter != null ) {
				fileWriter.close();
			}
		}
	}

	public static void writeBinaryFile( final File file, final byte[] reportData )
			throws IOException {
		RandomAccessFile randomAccessFile = null;
		try {
			// Mode "rw" does not truncate, so an existing file is cut to length before the write.
			randomAccessFile = new RandomAccessFile( file, "rw" );
			randomAccessFile.setLength( 0 );
			randomAccessFile.write( reportData );
			// Logged only after the write has succeeded.
			log.info(reportData.length + " bytes written to file=" + file.getAbsolutePath());
		}
		catch ( Exception e ) {
			String msg = "Unable to write file:" + e;
			log.log( Level.FINEST, msg, e );
			// The failure is logged at FINEST and rethrown unchanged. The compiler accepts
			// rethrowing Exception here because the try block can only throw IOException or
			// unchecked exceptions.
			throw e;
		}
		finally {
			if ( randomAccessFile != null ) {
				randomAccessFile.close();
			}
		}
	}

	public static String[] getZipFileEntryNames( final String zipFilename, final FilenameFilter filter )
			throws IOException {
		return getZipFileEntryNames( new File( zipFilename ), filter );
	}

	/**
	 * Lists the names of non-directory entries accepted by the filter, which gets the zip File as
	 * its dir argument. A .war entry is replaced by its own accepted entries, without the .war's
	 * name as a prefix, so app.war holding WEB-INF/web.xml contributes "WEB-INF/web.xml".
	 */
	public static String[] getZipFileEntryNames( final File sourceZipFile, final FilenameFilter filter )
			throws IOException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile( sourceZipFile, ZipFile.OPEN_READ );
			final Enumeration zipFileEntries = zipFile.entries();
			final List entryNames = new ArrayList();
			while ( zipFileEntries.hasMoreElements()) {
				final ZipEntry zipEntry = (ZipEntry)zipFileEntries.nextElement();
				if ( zipEntry.isDirectory()) {
					continue;
				}
				final String currentEntry = zipEntry.getName();
				// The suffix test is case-sensitive, so "APP.WAR" is filtered like any other
				// entry.
				if ( currentEntry.endsWith( ".war" )) {
					File warFile = extractZipEntry( zipFile, zipEntry );
					String[] names = getZipFileEntryNames( warFile, filter );
					entryNames.addAll( Arrays.asList( names ));
					// The temporary copy is removed once its names are collected.
					warFile.delete();
					continue;
				}
				if ( filter.accept( sourceZipFile, currentEntry )) {
					entryNames.add( currentEntry );
				}
			}
			zipFile.close();
			return (String[])entryNames.toArray( new String[0] );
		}
		finally {
			if ( zipFile != null ) {
				zipFile.close();
			}
		}
	}

	/**
	 * Copies one entry into java.io.tmpdir under the entry's own name, replacing any file already
	 * there, and returns the copy; deleting it is up to the caller. An entry name with folders,
	 * such as lib/x.war, needs those folders to exist under the temp directory already, as none
	 * are created here.
	 */
	public static File extractZipEntry( final ZipFile zipFile, final ZipEntry entry ) throws IOException {
		File tmpDir = new File( System.getProperty( "java.io.tmpdir" ));
		BufferedInputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream dest = null;
		try {
			is = new BufferedInputStream( zipFile.getInputStream( entry ));
			File destFile = new File( tmpDir, entry.getName());
			// refuse entries whose names point outside the temp directory
			if ( !destFile.getCanonicalPath().startsWith( tmpDir.getCanonicalPath() + File.separator )) {
				throw new IOException( "Zip entry outside of target directory: " + entry.getName());
			}
			int currentByte;
			byte[] data = new byte[BUFFER_SIZE];
			// write the current file to disk
			fos = new FileOutputStream( destFile );
			dest = new BufferedOutputStream( fos, BUFFER_SIZE );
			// read and write until last byte is encountered
			while (( currentByte = is.read( data, 0, BUFFER_SIZE )) != -1 ) {
				dest.write( data, 0, currentByte );
			}
			return destFile;
		}
		finally {
			// The buffered stream is flushed and closed first, so its pending bytes reach fos
			// before fos is closed.
			if ( dest != null ) {
				dest.flush();
				dest.close();
			}
			if ( fos != null ) {
				fos.close();
			}
			if ( is != null ) {
				is.close();
			}
		}
	}

	/**
	 * A plain case-sensitive suffix test that ignores the directory. Pass ".xml" rather than
	 * "xml", since "xml" also matches "fooxml".
	 */
	public static FilenameFilter createFileExtFilter( final String extension ) {
		return new FilenameFilter() {

			public boolean accept( File dir, String name ) {
				return name.endsWith( extension );
			}
		};
	}

	/**
	 * Returns each line as a String with its terminator stripped, or an empty list for an empty
	 * stream. Decoding uses the platform default charset, and closing the reader also closes the
	 * caller's stream.
	 */
	public static List readTextLines( InputStream inputStream ) throws IOException {
		List records = new ArrayList();
		InputStreamReader in = null;
		BufferedReader bufferedReader = null;
		try {
			in = new InputStreamReader( inputStream );
			bufferedReader = new BufferedReader( in );
			String nextRecord = null;
			while (( nextRecord = bufferedReader.readLine()) != null ) {
				records.add( nextRecord );
			}
		}
		finally {
			if ( bufferedReader != null ) {
				bufferedReader.close();
			}
			if ( in != null ) {
				in.close();
			}
		}
		return records;
	}
}
