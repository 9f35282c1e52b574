package com.dorlabex;

/**
 * A value held as one string or as several. Extended by the library's caller; see
 * Utils.printAbstractStringValueMap and Utils.extractAbstractStringValue.
 */
public abstract class AbstractStringValue {

	/**
	 * @return true when the value is read with getValues, false when with getValue
	 */
	public abstract boolean isMultiValue();

	public abstract String getValue();

	public abstract String[] getValues();
}
