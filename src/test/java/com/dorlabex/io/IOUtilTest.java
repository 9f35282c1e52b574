/*
 * Checks IOUtil against real files in fresh temporary folders. It covers delimited text parsing,
 * recursive file listing with an extension filter, zip entry listing that also looks inside a
 * nested war, refusal of an entry that points outside its extraction folder, and binary writes and
 * reads. The helpers build zip bytes in memory and write them to disk, so each test controls the
 * exact contents.
 */
package com.dorlabex.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Text, delimited, binary and zip files.
 */
public class IOUtilTest {

    private static File tempDir() throws IOException {
        File dir = Files.createTempDirectory("ioutil").toFile();
        // Each call returns a new folder, so tests never see each other's files.
        dir.deleteOnExit();
        return dir;
    }

    /**
     * Arguments alternate name and content. ISO-8859-1 maps each char to exactly one byte, so a
     * string made from bytes with the same charset round-trips unchanged.
     */
    private static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(b)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes("ISO-8859-1"));
            }
        }
        return b.toByteArray();
    }

    private static File write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void delimitedFilesSplitIntoRowsAndFields() throws Exception {
        File dir = tempDir();
        File csv = new File(dir, "a.csv");
        // Blank lines are skipped and empty fields are dropped, so "c,,d" gives {c, d} and two
        // rows remain.
        IOUtil.writeFile(csv, "a,b\n\nc,,d\n");
        String[][] rows = IOUtil.getCommaDelimitedFileContents(csv);
        assertEquals(2, rows.length);
        assertArrayEquals(new String[] {"c", "d"}, rows[1]);
        File tsv = new File(dir, "a.tsv");
        // Tabs split fields and spaces do not, and the \r of a CRLF line end is not kept in the
        // last field.
        IOUtil.writeFile(tsv, "x\ty z\r\n");
        assertArrayEquals(new String[] {"x", "y z"}, IOUtil.getTabDelimitedFileContents(tsv)[0]);
        // An empty file reads as empty text.
        assertEquals("", IOUtil.readTextFile(write(new File(dir, "empty.txt"), new byte[0]), "\n"));
        // The last line is read even without a trailing newline.
        assertEquals(Arrays.asList("one", "two"), IOUtil.readTextLines(new ByteArrayInputStream("one\ntwo".getBytes())));
    }

    @Test
    public void fileNamesAreRelativeToTheFolder() throws Exception {
        File dir = tempDir();
        new File(dir, "sub").mkdir();
        IOUtil.writeFile(new File(dir, "top.xml"), "");
        IOUtil.writeFile(new File(dir, "sub/inner.xml"), "");
        IOUtil.writeFile(new File(dir, "sub/other.txt"), "");
        // Names are relative to the given folder and start with "/", and the .txt file is filtered
        // out. Listing order is not fixed, hence the sort.
        String[] names = IOUtil.getFileNames(dir.getPath(), IOUtil.createFileExtFilter(".xml"));
        Arrays.sort(names);
        assertArrayEquals(new String[] {"/sub/inner.xml", "/top.xml"}, names);
    }

    @Test
    public void zipEntryNamesIncludeThoseOfANestedWar() throws Exception {
        File dir = tempDir();
        byte[] war = zip("WEB-INF/web.xml", "<web-app/>", "index.html", "page");
        // ISO-8859-1 turns each war byte into one char, so the bytes survive being passed through
        // the string-based zip helper.
        String warText = new String(war, "ISO-8859-1");
        File ear = write(new File(dir, "app.ear"), zip("META-INF/application.xml", "<app/>", "app.war", warText));
        String[] names = IOUtil.getZipFileEntryNames(ear.getPath(), IOUtil.createFileExtFilter(".xml"));
        // Entries of the nested war are listed without a prefix, after the outer ones. app.war
        // itself is not .xml, so it is filtered out.
        assertArrayEquals(new String[] {"META-INF/application.xml", "WEB-INF/web.xml"}, names);
        // No copy of the nested war may be left in the system temporary folder under its entry
        // name.
        assertTrue(!new File(System.getProperty("java.io.tmpdir"), "app.war").exists());
    }

    @Test
    public void anEntryPointingOutsideTheTempFolderIsRefused() throws Exception {
        // The entry name "../evil.txt" would resolve above the extraction folder, so extraction
        // must fail with an IOException that names the entry.
        File zipFile = write(new File(tempDir(), "evil.zip"), zip("../evil.txt", "x"));
        try (ZipFile zip = new ZipFile(zipFile)) {
            IOUtil.extractZipEntry(zip, zip.getEntry("../evil.txt"));
            fail();
        }
        catch (IOException e) {
            assertEquals("Zip entry outside of target directory: ../evil.txt", e.getMessage());
        }
    }

    @Test
    public void binaryFilesRoundTrip() throws Exception {
        File file = new File(tempDir(), "data.bin");
        // Includes 0, -1 and both byte extremes so that signed values are exercised.
        byte[] data = {0, 1, -1, 127, -128};
        IOUtil.writeBinaryFile(file, data);
        assertArrayEquals(data, IOUtil.readBinaryFile(file));
        // A shorter write replaces the whole file.
        IOUtil.writeBinaryFile(file, new byte[] {9});
        assertArrayEquals(new byte[] {9}, IOUtil.readBinaryFile(file));
        try {
            IOUtil.writeBinaryFile(file.getParentFile(), data);
            fail();
        }
        catch (IOException e) {
            // a folder cannot be written as a file
        }
    }
}
