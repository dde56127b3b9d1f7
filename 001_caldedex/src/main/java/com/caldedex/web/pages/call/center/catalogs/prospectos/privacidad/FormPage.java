package com.caldedex.web.pages.call.center.catalogs.prospectos.privacidad;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Página base del catálogo de privacidad de prospectos.
 * 
 */
public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXGridPageInterface
{
    // Constantes a utilizar
    protected final static String appImage = "actions/operator.png";
    /**
     * These constants are passed to the parent constructor and identify the page; appName, appURL
     * and appListTitle are not read in this class.
     */
    protected final static String appTitle = "Prospectos Privacidad";
    protected final static String appName = "ProspectosPrivacidad";
    protected final static String appURL = "call/center/catalogs/prospectos/privacidad/";
    protected final static String appListTitle = "Listado de prospectos";
    protected final static String appFocusControl = "Nombre";
    
    /**
     * Constructor de la clase.
     * 
     * @param request Objeto con las variable de la sesión del usuario.
     * @param response Objeto con la referencia al <code>HttpServletResponse</code> usado por el servlet.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Ejecuta la versión del servlet comun
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Obtiene la sentencia usada para obtener el lsitado.
     * 
     * @param applyFilters Indica si la consulta aplicara los filtros configurados.
     * @return Cadena con la instrucción a utilizar.
     */
    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        // Declara las variables a utilizar
        String sql = "";
        
        // Integra la sentencia a utilizar
        sql += "Select ";
        // The table name carries no database prefix, so it resolves against the connection's
        // default database.
        sql += " * ";
        sql += "From ";
        sql += "EncuestasProspectos ";
        if(applyFilters)
        {
            // Agrega clausula
            sql += " Where ";
            // The filter value is escaped so a quote in the name cannot close the literal.
            sql += " Nombre = '" + escapeLiteral(getParameter("Nombre")) + "' ";
        }
        
        // Regresa el valor
        return sql;
    }

    /**
     * @see CALDEDEXGridPageInterface.initForm(TransactionType)
     */
    @Override
    public void initForm(CommonConstants.TransactionType action)
    {
        // Both grid callbacks throw, so any caller that builds the form or the summary through
        // this page fails at runtime.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @see CALDEDEXGridPageInterface.initSummary()
     */
    @Override
    public void initSummary()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Escapa un valor para usarlo dentro de una literal de texto en SQL.
     */
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
