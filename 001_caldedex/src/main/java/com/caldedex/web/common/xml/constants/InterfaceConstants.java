/*
 * Declares a plain enum with two constants and no codes or methods.
 */
package com.caldedex.web.common.xml.constants;

public interface InterfaceConstants
{
	public enum InterfaceType
	{
		MySQL,
		SQLServer;
	}
}
