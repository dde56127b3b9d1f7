/*
 * Handles the post from the quote-settings page, doing all of its work in the constructor.
 * TypeInsert chooses between the exchange rate and the plates tax, and getUbicacionConfiguracion
 * finds which database holds that Configuracion row. The numeric value is written there, and a row
 * is then added to the change log. Finally the user is redirected back to the index page or shown
 * an error.
 */
package com.caldedex.web.pages.catalogs.tipo.cambio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.BitacoraTipoDeCambio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Guarda el tipo de cambio o el impuesto placas y lo registra en la bitacora.
 */
public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        String ubicacion;
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        
        // Looked up for the exchange rate even when TypeInsert selects the plates tax; the
        // plates-tax branch below replaces it with its own location.
        ubicacion = getUbicacionConfiguracion("Cotizacion", "TipoCambio");

        String tc = "Update " + ubicacion + ".Configuracion set Valor=" + getParameter("TipoDeCambio") + " Where Proceso = 'Cotizacion' And Variable = 'TipoCambio';";
        
        String ip = "";
        // The plates-tax statement is built only when TypeInsert is true; otherwise ip stays empty
        // and is never executed.
        if(getParameterBoolean("TypeInsert")){
            ubicacion = getUbicacionConfiguracion("Cotizacion", "ImpuestoPlacas");
            ip = "Update " + ubicacion + ".Configuracion set Valor=" + getParameter("ImpuestoPlacas") + " Where Proceso = 'Cotizacion' And Variable = 'ImpuestoPlacas';";
        }
        
        // El valor se concatena sin comillas en la sentencia, solo se aceptan numeros
        String valor = getParameterBoolean("TypeInsert")? getParameter("ImpuestoPlacas"):getParameter("TipoDeCambio");
        // isDecimal runs first, so a non-numeric value never reaches execute; for example "16.50"
        // and ".5" pass, while "1e3" or an empty string go to the error branch.
        if (isDecimal(valor) && connection.execute( getParameterBoolean("TypeInsert")? ip :tc)) {
            BitacoraTipoDeCambio bitacoraTipoDeCambio = new BitacoraTipoDeCambio(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            // The four setValue calls come after this, so the IdMarca, value, Tipo and IdUsuario
            // written are the ones set here. Tipo true or false is the 1 or 0 that FormPage
            // filters its log grids by.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{bitacoraTipoDeCambio});

            bitacoraTipoDeCambio.setValue("IdMarca", getSessionValue("IdMarca"));
            bitacoraTipoDeCambio.setValue("TipoDeCambio", getParameterBoolean("TypeInsert")? getParameter("ImpuestoPlacas"):getParameter("TipoDeCambio"));
            bitacoraTipoDeCambio.setValue("Tipo", getParameterBoolean("TypeInsert"));
            bitacoraTipoDeCambio.setValue("IdUsuario", getSessionValue("IdUsuario"));

            // The configuration update has already run by now, so if this insert fails the new
            // value stays saved and only the log row is missing.
            if (bitacoraTipoDeCambio.insert()){
                getResponseScript().navigateTo(getURL("catalogs/tipo/cambio/index.html"));
            }
            else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Configuracion de Cotizacion");
                getResponseScript().addError("Error al guardar el "+ (getParameterBoolean("TypeInsert")? "Impuesto Placas" :"Tipo de Cambio"));
                getResponseScript().showMessage();
            }
                
        }
        else {                        
                // Reached when the value is not numeric or when the update statement fails.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Configuracion de Cotizacion");
                getResponseScript().addError("Error al guardar el "+ (getParameterBoolean("TypeInsert")? "Impuesto Placas" :"Tipo de Cambio"));
                getResponseScript().showMessage();
        }    
        connection.close();
    }

    private boolean isDecimal(String value) {
        // Accepts an optional sign followed by digits with an optional point, or a point followed
        // by digits. Surrounding spaces are trimmed before matching, and null is rejected.
        return value != null && value.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }
    
    /**
     * Checks the dealer database, then the brand database, then the BDC database for a
     * Configuracion row with this proceso and variable, and returns the name of the first that has
     * it. With a row only in the brand database the result is getBrandDatabase(); with no row
     * anywhere it is an empty string.
     */
    private String getUbicacionConfiguracion(String proceso, String variable){
        String ubicacion = "";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        ConnectionManager connectionbdc = getConnectionManager(getBDCPoolName());
        if (connection.executeQuery("Select Valor From " + getDealerDatabase() + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'")
                && connection.next()) {
            ubicacion = getDealerDatabase();
        } else if (connection.executeQuery("Select Valor From " + getBrandDatabase() + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'")
                && connection.next()) {
            ubicacion = getBrandDatabase();
        } else if (connectionbdc.executeQuery("Select Valor From " + getBDCDatabaseName() + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" + variable + "'")
                && connectionbdc.next()) {
            ubicacion = getBDCDatabaseName();
        }
        connection.close();
        connectionbdc.close();
        return ubicacion;
    }
    

}
