/*
 * JNA binding for one stdcall shell32 function that takes a Unicode application ID.
 */
package biz.source_code.servletViewer.examples;

import com.sun.jna.WString;
import com.sun.jna.win32.StdCallLibrary;

interface Shell32 extends StdCallLibrary {
    public int SetCurrentProcessExplicitAppUserModelID(WString AppId);
}
