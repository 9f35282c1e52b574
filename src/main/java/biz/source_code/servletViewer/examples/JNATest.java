/*
 * Loads the Windows shell32 library through JNA with Unicode function and type mappers, then sets
 * the process's explicit AppUserModelID, which Windows uses to group the process's windows on the
 * taskbar.
 */
package biz.source_code.servletViewer.examples;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.WString;
import com.sun.jna.win32.W32APIFunctionMapper;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;

public class JNATest {
    public static void main(final String[] args) {

        // Initialization boilerplate, change if needed
        Map<String, Object> WIN32API_OPTIONS = new HashMap<String, Object>() {
           {
              put(Library.OPTION_FUNCTION_MAPPER, W32APIFunctionMapper.UNICODE);
              put(Library.OPTION_TYPE_MAPPER,     W32APITypeMapper.UNICODE);
           }
        };
        Shell32 shell32 = Native.loadLibrary("shell32", Shell32.class, WIN32API_OPTIONS);

        // Example call
        WString wAppId = new WString("Vendor.MyJavaApplication");
        // Must run before any window is shown for the ID to apply to it.
        shell32.SetCurrentProcessExplicitAppUserModelID(wAppId);
     }
}
