/*
 * Contract for grid pages: build and return the Grid, prepare the form and summary, and return the
 * summary sentence.
 */
package com.caldedex.web.common.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;

public interface CALDEDEXGridPageInterface {
	
	public Grid initGrid();
	
	public void initForm(CommonConstants.TransactionType transaction);
	
	public void initSummary();
	
	public String getSummarySentence(boolean where);

}
