/*
 * Contract for pages that build their tree through initTree.
 */
package com.caldedex.web.common.interfaces;

public interface CALDEDEXTreePageInterface {

	public void initTree();
	
}
