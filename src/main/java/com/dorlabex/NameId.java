package com.dorlabex;

/**
 * A named object with an id. Implemented by the library's caller; see Utils.printNameIds.
 */
public interface NameId {

	String getName();

	Integer getId();
}
