/*
 * Builds the form for a prospect's contact channel. It resolves the prospect id from the request,
 * loads that prospect, and lays out its data and the sale data in one full-width column. It then
 * adds a save button that posts to the update page. initForm must be called after construction, as
 * IndexPage does, because it builds on the frame the parent sets up.
 */
package com.caldedex.web.pages.prospectos.historial.contacto;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents
{
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Canales De Contacto";
    protected static final String appName = "CanalesDeContacto";
    protected static final String appURL = "/historialcontactomedio";
    protected static final String appListTitle = "Canales De Contacto";
    protected static final String appFocusControl = "IdProspecto";
    
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
    public void initForm(CommonConstants.TransactionType transaction)
    {
        initForm(transaction, appName, appListTitle, false, false);
        form = addForm("FirmaDeContratoForm", "100%", "100%");
        // Division
        form.addRow();
        form.addCol("100%");
        // Datos del Prospecto
        String idProspecto = getParameter("IdProspecto");
        // Only a '?' after the first character triggers getToken. For example, "123?x" has the '?'
        // at index 3 and is tokenized, while "?x" has it at index 0 and is used as is.
        if (getParameter("IdProspecto").indexOf("?") > 0) {
            idProspecto = getToken(getParameter("IdProspecto"));
        }
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeLiteral(idProspecto) + "' ");
        // Registers the resolved id as a page parameter, not the raw request value.
        addParameter("IdProspecto", idProspecto);
        addDatosProspecto(prospecto, false, false, false);
        form.addRow("100%");
        form.addCol();
        form.add(getLayoutDatosDeLaVenta(prospecto, true));        
        frame.add(form);
        // Button
        frame.addButton(getSystemImage("actions/save.png"),"Guardar","Permite guardar la firma de contrato").submit("onclick", getURL("/historialcontactomedio/update.html")).addParameter("IsFirma", true);
        super.add(frame);
    }  

    /**
     * Doubles backslashes and single quotes so the id stays inside its quoted SQL literal. A null
     * value is returned as null.
     */
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
