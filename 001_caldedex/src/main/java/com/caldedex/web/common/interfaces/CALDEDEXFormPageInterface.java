/*
 * Contract for form pages: prepare the form for a transaction type, build the summary and return
 * its sentence.
 */
package com.caldedex.web.common.interfaces;

import com.aire.common.utilities.CommonConstants;

public interface CALDEDEXFormPageInterface {
	
	public void initForm(CommonConstants.TransactionType transaction);
	
	public void initSummary();

	public String getSummarySentence(boolean formData);

}
