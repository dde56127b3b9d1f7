/*
 * Saves the choices made in a modal onto the prospect. It loads the record and overwrites IdAuto,
 * Modelo, IdProducto and IdColor only where the request gives a valid value. It then updates the
 * record, closes the dialog and submits to the enviodms page.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CloseModalPage extends CALDEDEXCommonComponents
{
    public CloseModalPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "'");
        // Absent or invalid parameters leave the stored value as it was loaded.
        if(isValidParameter("IdAuto")) {
            prospectos.setValue("IdAuto", getParameter("IdAuto"));
        }
        if(isValidParameter("Modelo")) {
            prospectos.setValue("Modelo", getParameter("Modelo"));
        }
        if(isValidParameter("IdProducto")) {
            prospectos.setValue("IdProducto", getParameter("IdProducto"));
        }
        if(isValidParameter("IdColor")) {
            prospectos.setValue("IdColor", getParameter("IdColor"));
        }
        // The update runs before the dialog closes and before the next page is submitted.
        prospectos.update();
        getResponseScript().hideModalDialog();
        getResponseScript().submit(getURL("prospectos/manager/enviodms.html"), false);
    }

    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
