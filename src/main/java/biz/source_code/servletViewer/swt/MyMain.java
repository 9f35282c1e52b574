package biz.source_code.servletViewer.swt;

/**
 * Entry point that delegates to {@link Main}.
 */
public class MyMain
{

    /**
     * Main method, which is called by the JVM.
     * 
     * @param argv Command-line arguments (without path to JVM executable and classpath argument)
     */
	public static void main (String argv[]) {
		int exitStatusCode = 0;
		try {
    		// Main.main calls System.exit itself, so the lines after it run only if it throws.
    		Main.main(argv);
    	
    	}
    	catch (Throwable t) {
    		exitStatusCode = 9;
    		try {
    			System.err.print("ServletViewer cascaded error: " + t.toString());
    			t.printStackTrace(System.err);
    		}
    		catch (Throwable t2) {
                exitStatusCode = 8;
    		}
    	}
        System.exit(exitStatusCode);
    }
}
