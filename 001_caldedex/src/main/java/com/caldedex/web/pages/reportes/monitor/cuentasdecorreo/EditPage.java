/*
 * Form page for editing a mail account record; after the inherited setup it initializes the form
 * in Update transaction mode.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage {
		
	public EditPage(HttpServletRequest p_oRequest, HttpServletResponse p_oResponse){
		
		super(p_oRequest, p_oResponse);
                
	initForm(CommonConstants.TransactionType.Update);
        
                
        
	}

    
   
}
