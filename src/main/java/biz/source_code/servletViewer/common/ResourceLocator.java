package biz.source_code.servletViewer.common;

import java.net.URL;

/**
 * ResourceLocator
 * 
 * Prints the URL that each lookup method (Class, context ClassLoader,
 * system ClassLoader) finds for a set of resources.
 */
public class ResourceLocator {

    //create a pretty "report"
    private void locate(final ResourceWrapperHelper[] resources)
		{
			// Looks up each resource six ways and prints each URL, or "null" when a lookup finds
			// nothing.
			for (ResourceWrapperHelper rw : resources)
			{
			  System.out.println("*** Resource: " + rw.getFileName());

			  // first get the Class and ClassLoader
			  Class<?> targetClass = this.getClass();
			  // Unlike Class, ClassLoader.getResource does not strip a leading "/". Absolute names
			  // therefore usually give null here, and root-relative names are the ones expected to
			  // resolve.
			  ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

			  // find using the Class getResource method
			  URL urlAbs1 = targetClass.getResource(rw.getAbsoluteName());
			  System.out.println("[method: CLASS][resource ID: " + rw.getAbsoluteName() + "][URL: " + urlAbs1 + "]");

			  // Class.getResource resolves a name without a leading "/" against this class's
			  // package.
			  URL urlRelToClass1 = targetClass.getResource(rw.getNameRelativeTo(targetClass));
			  System.out.println("[method: CLASS][resource ID: " + rw.getNameRelativeTo(targetClass) + "][URL: " + urlRelToClass1 + "]");

			  // find using the Context ClassLoader's getResource method
			  URL urlAbs2 = classLoader.getResource(rw.getAbsoluteName());
			  System.out.println("[method: CONTEXT CLASS LOADER][resource ID: " + rw.getAbsoluteName() + "][URL: " + urlAbs2 + "]");

			  URL urlRelToRoot2 = classLoader.getResource(rw.getNameRelativeToRoot());
			  System.out.println("[method: CONTEXT CLASS LOADER][resource ID: " + rw.getNameRelativeToRoot() + "][URL: " + urlRelToRoot2 + "]");

			  //find using the System ClassLoader's getResource method
				URL urlAbs3 = ClassLoader.getSystemResource(rw.getAbsoluteName());
			  System.out.println("[method: CLASS LOADER][resource ID: " + rw.getAbsoluteName() + "][URL: " + urlAbs3 + "]");

			  // The system class loader sees only the application class path, so it can miss
			  // resources that the context loader finds.
			  URL urlRelToRoot3 = ClassLoader.getSystemResource(rw.getNameRelativeToRoot());
			  System.out.println("[method: CLASS LOADER][resource ID: " + rw.getNameRelativeToRoot() + "][URL: " + urlRelToRoot3 + "]");    }
		}

    /**
     * The paths are sample locations. Resources missing from the class path show up as null URLs.
     */
    public static void main(final String[] args)
		{
			//create the resources to find
			ResourceWrapperHelper[] resources = {	new ResourceWrapperHelper("RiskRadar.lic",             "/"                                  ),
																						new ResourceWrapperHelper("root.txt",                  "/"                                  ),
																						new ResourceWrapperHelper("same.txt",                  "/com/littletutorials/res"           ),
																						new ResourceWrapperHelper("parent.txt",                "/com/littletutorials"               ),
																						new ResourceWrapperHelper("sub.txt",                   "/com/littletutorials/res/subpk"     ),
																						new ResourceWrapperHelper("other.txt",                 "/com/littletutorials/otherpk"       )
																					};
			//create a ResourceLocator and call 'locate' (as in determining each resource's URL)
			ResourceLocator rl = new ResourceLocator();
			rl.locate(resources);
		}
}
