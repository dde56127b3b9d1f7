/*
 * Refills two dropdowns in the client response script with the same five fixed options, each
 * pairing a label with a type code. After filling each list, it clears a control's selected value.
 */
package com.caldedex.web.pages.dashboard;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateRenglonColumnaPage extends CALDEDEXCommonCodeUnified
{
    public UpdateRenglonColumnaPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        getResponseScript().setActiveControl("ColumnFilter");
        getResponseScript().cleanOptions();
        // The union yields one row per option, and the type codes run 1, 2, 3, 5, 6 with no 4.
        String s = "Select \'Auto\' as ColumnFilter, \'1\' as tipo\nunion\nSelect \'Fuente\' as ColumnFilter, \'2\' as tipo\nunion\nSelect \'Posibilidad de Cierre\' as ColumnFilter, \'3\' as tipo\nunion\nSelect \'Tiempo\' as ColumnFilter, \'5\' as tipo\nunion\nSelect \'Tipo de Primer Contacto\' as ColumnFilter, \'6\' as tipo";
        getResponseScript().addOptions(getServerPoolName(), s, "(SELECCIONAR)");
        getResponseScript().setControlValue("ColumnFilter", "");
        // The row list repeats the same steps, but the options query runs against the seminuevo
        // server pool instead of the main one.
        getResponseScript().setActiveControl("RowFilter");
        getResponseScript().cleanOptions();
        getResponseScript().addOptions(getServerSeminuevo(), s, "(SELECCIONAR)");
        getResponseScript().setControlValue("IdAuto", "");
    }

}
