/*
 * Opens the service ramp form in update mode, where initForm loads the ramp named by IdRampa and
 * shows its id.
 */
package com.caldedex.web.pages.catalogs.rampas.servicio;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditPage extends FormPage
{
    public EditPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }
}
