package biz.source_code.servletViewer.swt;

import biz.source_code.servletViewer.Version;
import biz.source_code.servletViewer.common.CommandLineParser;
import biz.source_code.servletViewer.common.SwingUtils;

import com.dorlabex.conversions.DateUtil;
import com.dorlabex.properties.PropertyFile;
import com.dorlabex.properties.PropertyLoader;
import com.dorlabex.resources.ResourceWrapper;
import com.dorlabex.utility.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Main class for ServletViewer.
 */
public class Main
{
    /**
     * Version of Servlet Viewer
     */
	private static final String programVersion = Version.getVersionLong();
    /**
     * Display used by the SWT GUI
     */
    private static Display display;

    /**
     * True if creation of the display was tried
     */
    private static boolean displayCreationTried;
    
    /**
     * Instance of the viewer
     */
    private static ServletViewerSwt viewer;
    
    /**
     * -h and -? option
     */
    private static boolean showHelpOption;
    
    private static boolean showBlankOption;
    
    /**
     * -printHelp option
     */
    private static boolean printHelpOption;
    
    /**
     * Debugging level for the servlet viewer itself
     */
    private static int debugLevel;
    
    /**
     * Exit status code, returned if the JVM is terminated by System.exit().
     */
    private static int exitStatusCode;
    
    private static Properties viewerproperties = new Properties();
    // Set when RiskRadar.properties exists but cannot be read; it is then not saved over.
    private static boolean propertiesUnreadable;
	private static String APPLICATION_NAME = Version.getVersionApplicationName()
			; 
	
	public static String getViewerProperty(String key) {
		return viewerproperties.getProperty(key, "");
	}

    /**
     * Main method, which is called by the JVM.
     * 
     * @param argv Command-line arguments (without path to JVM executable and classpath argument)
     */
    public static void main (String argv[]) {
    	// Properties are loaded before the viewer starts and saved only after main2 returns
    	// normally; main2 turns viewer and command-line errors into exit codes, so they still
    	// reach the save.
    	try {
    		loadProperties();
    		main2(argv);
    		saveProperties();
    		
    	}
    	catch (Throwable t) {
    		// A Throwable that reaches here sets exit code 9 unless main2 has already set one; 8 is
    		// set if reporting the error itself fails.
    		if (exitStatusCode == 0) exitStatusCode = 9;
    		try {
    			System.err.print("ServletViewer cascaded error: " + t.toString());
    			t.printStackTrace(System.err);
    		}
    		catch (Throwable t2) {
                exitStatusCode = 8;
    		}
    	}
        if (debugLevel >= 5) System.out.println("Calling System.exit() with exit code " + exitStatusCode + ".");
        // Ends the JVM with the chosen status even if other non-daemon threads are still running.
        System.exit(exitStatusCode);
    }

    /**
     * Maps failures to exit codes: 5 for command-line errors, 9 for anything else. The error
     * message is shown before the finally block disposes the display, because the message box may
     * need it.
     */
    private static void main2 (String argv[]) throws Exception {
    	try {
            main3(argv);
        }
        catch (CommandLineParser.CommandLineException cle) {
            exitStatusCode = 5;
            System.err.println("ServletViewer error: " + cle.getMessage());
            showErrorMessage_catchError("Error: " + cle.getMessage());
            return;
        }
        catch (Throwable t) {
            exitStatusCode = 9;
            System.err.print("ServletViewer error: ");
            t.printStackTrace(System.err);
            showErrorMessage_catchError("Error: " + t.toString());
            return;
        }
    	finally {
    		// Runs after main3's finally, so the viewer is disposed while the display is still
    		// alive.
    		if (display != null) display.dispose();
    	}
    }
        
    private static void main3 (String argv[]) throws Throwable {
        try {
            viewer = new ServletViewerSwt();
            
            // Parse the command-line
            parseCommandLineArgs(argv);
            if (printHelpOption) {
                showHelp(true);
                return;  // Don't create the Display, so no X-Server access is needed on Unix
            }

            // The Display must only be created once per JVM
            // The help options leave appName unset, and GTK refuses a null application name.
            Display.setAppName(viewer.appName != null ? viewer.appName : APPLICATION_NAME);
            // Set before construction so that, if new Display() throws, showErrorMessageSwt does
            // not try to create a second Display.
            displayCreationTried = true;
            display = new Display();
            
            if (showHelpOption) {
                showHelp(false);
                return;
            }
            // Start the viewer
            viewer.display = display;
            // The viewer needs the display assigned before start().
            viewer.start();
            
            // Message dispatch loop, terminates if the viewer is terminated.
            messageDispatchLoop();
            
            // If a error occured in the viewer, rethrow the exception.
            if (viewer.fatalErrorException != null) {
            	// Rethrown so main2 reports it with exit code 9 and an error message box.
            	throw viewer.fatalErrorException;
            }
        }
    	finally {
    		if (viewer != null) viewer.dispose();
    	}
    }
    
    /**
     * Handles the display messages until viewer.terminated is set
     * or the display is disposed.
     */
    private static void messageDispatchLoop() {
        if (debugLevel >= 5) System.out.println("messageDispatchLoop started.");

        // Exits when the viewer sets terminated or when the display is disposed. When no event is
        // pending, sleep() blocks until the next one arrives.
        while (!viewer.terminated && !display.isDisposed()) {
            if (! display.readAndDispatch()) display.sleep();
        }

        if (debugLevel >= 5) System.out.println("messageDispatchLoop terminating, viewer.terminated=" + viewer.terminated + ", display.isDisposed()=" + display.isDisposed() + ".");
    }

    /**
     * Displays a error message. First tries to display an SWT message box, but
     * if that fails, a Swing message box is shown.
     * 
     * @param msg Error message
     */
    private static void showErrorMessage_catchError(String msg) {
        if (showErrorMessageSwt_catchError(msg)) return;

        showErrorMessageSwing_catchError(msg);
    }
    
    /**
     * Catches any exception occurring in showErrorMessageSwt().
     */
    private static boolean showErrorMessageSwt_catchError(String msg) {
        try {
            return showErrorMessageSwt(msg);
        }
        catch (Throwable t) {
            System.err.println("Error from showErrorMessageSwt(): " + t.toString());
            return false;
        }
    }
    
    /**
     * Catches any exception occurring in showErrorMessageSwing().
     */
    private static boolean showErrorMessageSwing_catchError(String msg) {
    	try {
            SwingUtils.showErrorMessage(msg, "Servlet Viewer");
            return true;
        }
        catch (Throwable t) {
            System.err.println("Error in showErrorMessageSwing(): " + t.toString());
            return false;
        }
    }

    /**
     * Tries to show a SWT error message.
     * 
     * @param msg Error message
     * @return True if the message was displayed, false if no display is available
     */
    private static boolean showErrorMessageSwt(String msg) {
    	// Creates the Display lazily, at most once per run. After any earlier attempt, including a
    	// failed one, false is returned so the caller falls back to Swing.
    	if (display == null) {
            if (displayCreationTried) return false;

            // Create the Display object
            displayCreationTried = true;
            display = new Display();
    	}
    	if (display.isDisposed()) return false;
    	
        SwtUtils.showMessageBox(
            display,
            msg,
            "Servlet Viewer",
            SWT.APPLICATION_MODAL | SWT.OK);
        
        return true;
    }
    
    /**
     * Parses the command-line arguments and initializes the viewer.
     * 
     * @param argv Command-line arguments
     */
    private static void parseCommandLineArgs (String argv[]) {
        CommandLineParser clp = new CommandLineParser(argv);
        
        // With no arguments the short help is shown, and the WAR-file check below is never
        // reached.
        if (clp.eol()) {
        	showHelpOption = true;
        	showBlankOption = true;
        	return;
        }
        
        while (! clp.eol()) {
            if (clp.isSwitch()) 
                processSwitch(clp);
            else 
                processPositionalParameter(clp);
        }

        // The help options do not require a WAR file.
        if (showHelpOption || printHelpOption) return;

        // Some necessary checks
        if (viewer.appName == null || viewer.appName.indexOf("Default") > -1) viewer.appName = Version.getDescription();
        // Reported by main2 with exit code 5.
        if (viewer.warFileName == null) throw new CommandLineParser.CommandLineException("Missing name of WAR file.");
    }
    
    /**
     * Called by parseCommandLineArgs() for processing switches.
     * 
     * @param clp
     */
    private static void processSwitch (CommandLineParser clp) {
        if (clp.check("-h") || clp.check("-?")) {
            showHelpOption = true;
        }
        else if (clp.check("-printHelp")) {
            printHelpOption = true;
        }
        else if (clp.check("-defaultsDescriptor")) {
            viewer.defaultsDescriptor = clp.nextArg();
        }
        else if (clp.check("-port")) {
            viewer.port = clp.nextArgInt();
        }
        else if (clp.check("-allowRemoteConnections")) {
            viewer.allowRemoteConnections = true;
        }
        else if (clp.check("-appName")) {
            viewer.appName = clp.nextArg();
        }
        else if (clp.check("-browser")) {
            viewer.browserStyle = decodeBrowserType(clp.nextArg());
        }
        else if (clp.check("-debugLevel")) {
            debugLevel = clp.nextArgInt();
        }
        else if (clp.getToken().startsWith("-psn_")) {
            // Ignore the -psn_... parameter that Mac OS X may pass.
            clp.skipToken();
            // When the token count is 1, the line holds nothing but this token, so it is treated
            // like an empty command line.
            if (clp.getNoOfTokens() == 1) showHelpOption = true;
        }
        else {
            throw new CommandLineParser.CommandLineException("Unrecognized command-line option \"" + clp.getToken() + "\".");
        }
    }
    
    /**
     * Decodes the text description of the browser brand and converts it to
     * the corresponding SWT constant.
     * 
     * @param s Text description of the browser brand.
     * @return Corresponding "SWT.XX" constant
     */
    private static int decodeBrowserType (String s) {
        // Matching is case-insensitive. SWT.NONE leaves the choice of browser to the platform.
        if (s.equalsIgnoreCase("default")) return SWT.NONE;
        if (s.equalsIgnoreCase("Mozilla")) return SWT.MOZILLA;

        throw new CommandLineParser.CommandLineException("Undefined Browser Type \"" + s + "\".");
    }

    /**
     * Called by parseCommandLineArgs() for processing positional parameters.
     * 
     * @param clp
     */
    private static void processPositionalParameter (CommandLineParser clp) {
        // Only one positional parameter, the WAR file, is accepted. A second one ends with exit
        // code 5.
        switch (clp.nextParameterPosition()) {
            case 0: {
                viewer.warFileName = clp.nextArg();
                break;
            }
            default: {
                throw new CommandLineParser.CommandLineException("Unexpected extra positional parameter on command line.");
            }
        }
    }
    
    static private void loadProperties() {
	    ResourceWrapper[] resourceWrapper =
			{
				new ResourceWrapper("application.jpg", "/"),
				new ResourceWrapper("application.jpg", ServletViewerSwt.class.getPackage().getName()),
				new ResourceWrapper("application.ico", "./icons"),
				new ResourceWrapper("RiskRadarStandalone.properties", ".") };
			
    	try {
			// A load failure is ignored; the empty check below then supplies defaults.
			viewerproperties = PropertyFile.loadProperties("RiskRadar.properties");
		} catch (Exception e) {
			// A missing file is silent. A file that exists but cannot be read is kept as it is,
			// and the defaults below serve this run only.
			propertiesUnreadable = new File("RiskRadar.properties").exists();
			if (propertiesUnreadable) System.err.println("RiskRadar.properties could not be read and is not saved over: " + e);
		}
    	// When the file is missing or empty, the directory defaults are written and saved at once,
    	// so the file exists on the next start.
    	if(viewerproperties.isEmpty()) {
    		viewerproperties.put("DB_DATA", getDataDirectory());
    		viewerproperties.put("DB_TEMP", getTempDirectory());
    		saveProperties();
    	}

	}

	private static String getTempDirectory() {
		// Falls back from TEMP to TMP, then to the JVM's temporary folder.
		String dataFolder = System.getenv("TEMP");
		if(StringUtils.isNullOrEmpty(dataFolder)) {
			dataFolder = System.getenv("TMP");
		}
		if(StringUtils.isNullOrEmpty(dataFolder)) {
			dataFolder = System.getProperty("java.io.tmpdir");
		}
		return dataFolder;
	}
    
    private static String getDataDirectory() {
		String dataFolder = System.getenv("APPDATA");
    	dataFolder = System.getProperty("user.home") + "\\Local Settings\\ApplicationData"; // Keys are: "user.home", "user.name", et al.
    	dataFolder = System.getProperty("user.dir");
	    dataFolder = System.getenv("HOMEDRIVE") + System.getenv("HOMEPATH"); // produces c:/users/name
	    dataFolder  = System.getenv("LOCALAPPDATA"); // produces c:/users/name/appdata/local
	    dataFolder  = System.getenv("ProgramData");  // produces c:/program data
	    dataFolder  = System.getenv("PUBLIC");

	    // Create a new File object.
	    File directory = new File (".");
		try {
		    // Only this canonical working-directory path, when it succeeds, feeds the drive
		    // extraction below.
		    dataFolder  = directory.getCanonicalPath(); // produces the current working directory
		} catch (Exception e) {
		System.out.println("Exceptione is =" + e.getMessage());

		}
	    // Splits on backslashes. For example, "C:\work\app" gives "C:", so the result is
	    // "C:\RiskRadar" on Windows. A path without backslashes stays whole, e.g. "/home/u" gives
	    // "/home/u/RiskRadar".
	    String []parts = dataFolder.split("\\\\");  // first element is the drive, e.g. 'c:'
	    String fs = System.getProperty("file.separator");
	    String drive = parts[0];
	    dataFolder  = drive + fs + "RiskRadar"; // produces c:/RiskRadar
	

	    return dataFolder;
	    
	    
    }
    
    private static void saveProperties() {
		if (propertiesUnreadable) return;
		
		// The time and version are stamped on every save.
		viewerproperties.setProperty("LAST_SAVE", DateUtil.formatDate(new Date(), 0));
		viewerproperties.setProperty("VERSION", Version.getVersionLong()); // Application Version
		PropertyLoader.saveProperties(viewerproperties, "RiskRadar.properties");
		
	}
    
    /**
     * Displays a help message text on the command-line and optionally in an SWT message box.
     *  
     * @param printOnly
     */
    private static void showHelp (boolean printOnly) {
        String msg = "";
        // The short text is used only for an empty command line; see parseCommandLineArgs.
        if (showBlankOption) {
        	msg = "Risk Radar Standalone " + programVersion + "\n\n" + 
            "Options:\n\n" +
            " -port <portNo>\n" +
            "    TCP port number for the internal HTTP server, or 0 to use a dynamic port.\n" +
            "    The defalt value is 0.\n\n";
        }
        else {
        	msg = "Servlet Viewer " + programVersion + "\n\n" + 
            "Usage: Viewer [-options] warFile\n\n" +
            "Parameters:\n\n" +
            " warFile\n" +
            "    The name of a *.war file that contains the servlet.\n\n" +
            "Options:\n\n" +
            " -port <portNo>\n" +
            "    TCP port number for the internal HTTP server, or 0 to use a dynamic port.\n" +
            "    The defalt value is 0.\n\n" +
            " -allowRemoteConnections\n" +
            "    Without this option, the TCP port of the internal HTTP server is bound to\n" +
            "    the Localhost (127.0.0.1) interface and can only be accessed from the\n" +
            "    local computer. If this option is specified, the port is opened on all\n" +
            "    interfaces and can be accessed from other computers.\n\n" +
            " -defaultsDescriptor < file>\n" +
            "    Name of the defaults descriptor file or \"-\" for no defaults descriptor.\n" +
            "    The default value is \"org/mortbay/jetty/webapp/webdefault.xml\", which is\n" +
            "    contained within jetty.jar.\n\n" +
            " -appName <appName>\n" +
            "    Application name. Default is \"Servlet Viewer\".\n\n" +
            " -browser <browserType>\n" +
            "    On Windows, \"-browser Mozilla\" may be specified to use Mozilla (XULRunner)\n" +
            "    instead of Internet Explorer.";
        }
        
        System.out.println(msg);

        // With printOnly no Display has been created, so the message box must be skipped.
        if (! printOnly) {
            SwtUtils.showMessageBox(
                display,
                msg,
                "Servlet Viewer",
                SWT.APPLICATION_MODAL | SWT.OK);
        }
    }
}
