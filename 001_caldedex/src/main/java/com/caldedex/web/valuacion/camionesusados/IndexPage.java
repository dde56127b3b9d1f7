/*
 * Sets the page up through FormPageValuacion and then calls initForm with TransactionType.Insert.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//*************************************************************************************************
public class       IndexPage      extends FormPageValuacion
{
//*************************************************************************************************
public IndexPage (HttpServletRequest request, HttpServletResponse response)
{
   super(request,response);
   
   // This uses plain initForm, unlike initFormAdd in FormValuacionesCamionesUsadosPage.
   initForm(CommonConstants.TransactionType.Insert);

}
}
