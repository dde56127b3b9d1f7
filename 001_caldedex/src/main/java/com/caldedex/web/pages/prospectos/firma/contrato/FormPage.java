/*
 * Builds the contract-signing form for one prospect. initForm resolves the IdProspecto request
 * parameter, loads that prospect, and shows its details and sale data inside a single full-size
 * form. It then adds a save button that submits to update.html with IsFirma set.
 */
package com.caldedex.web.pages.prospectos.firma.contrato;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
    /**
     * appImage, appTitle and appFocusControl go to the base constructor, while appName and
     * appTitle go to initForm.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Firma de contrato";
    protected static final String appName = "FirmaDeContrato";
    protected static final String appURL = "/prospectos/firma/contrato";
    protected static final String appListTitle = "Firma de contrato";
    protected static final String appFocusControl = "IdProspecto";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appName, appTitle, false, false);
        form = addForm(appName + "Form", "100%", "100%");
        form.addRow();
        form.addCol("100%");
        String idProspecto = getParameter("IdProspecto");
        // When the raw value has a '?' after its first character, the id is taken from getToken
        // instead of the raw text.
        if (getParameter("IdProspecto").indexOf("?") > 0) {
            idProspecto = getToken(getParameter("IdProspecto"));
        }

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Se escapan las comillas simples para no alterar la consulta
        prospecto.search(" IdProspecto='" + String.valueOf(idProspecto).replace("'", "''") + "' ");
        // Registers the resolved id rather than the raw parameter value.
        addParameter("IdProspecto", idProspecto);
        // This runs after search, so the prospect passed in is already loaded.
        addDatosProspecto(prospecto,false, false,false);
        
        //Agregando datos de la venta
        form.addRow("100%");
        form.addCol();
        form.add(getLayoutDatosDeLaVenta(prospecto, true));       
        
        this.frame.add(form);     
        this.frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar la firma de contrato" ).submit("onclick", getURL("/prospectos/firma/contrato/update.html")).addParameter("IsFirma", true);
        super.add(this.frame);
    }
}
