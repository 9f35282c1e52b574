/*
 * Exposes the Commons BeanUtils property helpers, unchanged, under this package.
 */
package com.dorlabex.beans;

public class BeanUtils extends org.apache.commons.beanutils.BeanUtils{

}
