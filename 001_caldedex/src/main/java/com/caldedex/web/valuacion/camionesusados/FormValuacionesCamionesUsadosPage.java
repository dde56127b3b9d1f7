/*
 * Sets the page up through FormPageValuacion and then calls initFormAdd with
 * TransactionType.Insert.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//*************************************************************************************************
public class       FormValuacionesCamionesUsadosPage      extends FormPageValuacion
{
//*************************************************************************************************
public FormValuacionesCamionesUsadosPage (HttpServletRequest request, HttpServletResponse response)
{
   super(request,response);
   
   // This runs only after super has received the request and response, and it uses the add variant
   // rather than initForm.
   initFormAdd(CommonConstants.TransactionType.Insert);

}
}
