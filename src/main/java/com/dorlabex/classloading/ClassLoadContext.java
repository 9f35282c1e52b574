package com.dorlabex.classloading;

/**
 * This class hold information for an ClassLoadStrategy to decide what classloader
 * it should use.
 * It only holds the class making the request. ClassLoadStrategy can obtain the
 * class name and ClassLoader directly from the Class object.
 *
 */
public class ClassLoadContext
{
	// Class making the loading call.
	private final Class m_caller;

	/**
	 * Get the class making the load call.
	 *
	 * @return Return the class making the load call.
	 */
	public final Class getCallerClass()
	{
		return m_caller;
	}

	/**
	 * Package-private, so only this package creates contexts. The caller class is fixed at
	 * construction.
	 */
	ClassLoadContext( Class caller )
	{
		m_caller = caller;
	}
}
