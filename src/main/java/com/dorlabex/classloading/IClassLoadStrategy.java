package com.dorlabex.classloading;

/**
 * Interface for ClassLoader "strategy" object.Instances of this interface can be
 * used to choose the desired <code>ClassLoader</code> to
 * be used to load a class.
 * 
 *
 */
public interface IClassLoadStrategy {
	/**
	 * Get the <code>ClassLoader</code> to be used in loading the class for
	 * context.
	 * 
	 * @see ClassLoadContext
	 * 
	 * @param context
	 *            Context information passed to strategy object.
	 * @return Return the classloader to be used to load the class.
	 */
	ClassLoader getClassLoader(ClassLoadContext context);
}
