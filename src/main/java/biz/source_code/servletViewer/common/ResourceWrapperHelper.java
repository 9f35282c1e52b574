package biz.source_code.servletViewer.common;

import com.dorlabex.resources.ResourceWrapper;

/**
 * The resource wrapper under the name that this package's ResourceLocator uses.
 */
public class ResourceWrapperHelper extends ResourceWrapper {

    public ResourceWrapperHelper(String fileName, String path) {
        super(fileName, path);
    }
}
