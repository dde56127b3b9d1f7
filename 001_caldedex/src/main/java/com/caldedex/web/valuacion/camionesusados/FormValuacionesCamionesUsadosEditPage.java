/*
 * Sets the page up through its FormPageValuacionEdit parent and then calls initFormEdit with
 * TransactionType.Update.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//*************************************************************************************************
public class       FormValuacionesCamionesUsadosEditPage      extends FormPageValuacionEdit
{
//*************************************************************************************************
public FormValuacionesCamionesUsadosEditPage (HttpServletRequest request, HttpServletResponse response)
{
   super(request,response);
   
   // This runs after super, so the request and response have already been passed to the parent.
   initFormEdit(CommonConstants.TransactionType.Update);

}
}
