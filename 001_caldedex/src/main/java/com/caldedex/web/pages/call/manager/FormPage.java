/*
 * Supplies the call manager form shell. Its static constants give the icon, title, focus control
 * and app name to the inherited constructor and to initForm, and the constructor registers
 * Telefono as a parameter. initForm only forwards the transaction type with the app name and
 * title.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
   protected static final String appImage = "actions/telephone.png";
   protected static final String appTitle = "Llamada";
   protected static final String appName = "CallManager";
   protected static final String appURL = "prospectos/manager/";
   protected static final String appListTitle = "AdministraciÃ³n de Llamadas";
   protected static final String appFocusControl = "Titulo";
   
   public FormPage(HttpServletRequest request, HttpServletResponse response)
   { 
      super(request, response, appImage, appTitle, appFocusControl, false);
      addParameter("Telefono");
   }

   public void initForm(CommonConstants.TransactionType transaction)
   { 
      initForm(transaction, appName, appTitle);
   }
}
