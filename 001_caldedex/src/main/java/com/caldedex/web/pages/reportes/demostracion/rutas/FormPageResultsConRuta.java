package com.caldedex.web.pages.reportes.demostracion.rutas;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Results page for demonstrations with a route. Only inicializacion is implemented; the grid
 * interface methods throw UnsupportedOperationException.
 */
public class FormPageResultsConRuta extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    //<editor-fold defaultstate="collapsed" desc="  == VARIABLES ==  ">
    protected static final String appImage = "actions/diagram.png"; /* Icono de la pagina */

    protected static final String appTitle = "Detalle Análisis Diario BDC2"; /* Titulo de la pagina */

    protected static final String appName = "DetalleAnalisisDiarioBDC"; /* Nombre de la pagina para ser GRID */

    protected static final String appURL = "reportes/demostracion/rutas/resultsconruta/"; /* URL donde se encuentra la pagina */

    protected static final String appListTitle = ""; /* Descripción de la pagina para mostrar en las busquedas */

    protected static final String appFocusControl = "Titulo"; /*Nombre del primer control de la forma*/

    /**
     * These fields are not read or written in this class.
     */
    String tipo;
    String inicio;
    String fin;
    String subcampana;
    String fuente;
    String tipoPrimerContacto;
    String filtro;
    String sendFiltro;
    String IdSesionToken;

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="  == CONSTRUCTOR ==  ">
    /**
     * Constructor de la clase
     *
     * @param request --> Apuntador al objeto HttpServletResquest
     * @param response--> Apuntador al objeto HttpServletResponse
     */
    public FormPageResultsConRuta(HttpServletRequest request, HttpServletResponse response) {
        // Constructor de la clase de la pagina común del sistema
        super(request, response);
    } // Fin del constructor
    //</editor-fold>

    @Override
    public String getSummarySentence(boolean applyFilters) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Inicializacion del formulario
     */
    protected void inicializacion() {

        // The frame title "RUTAS" is shown in place of appTitle, which this class does not pass to
        // its superclass.
        initApplicationFrame("RUTAS", false, false);

        // The form is added to the frame before the frame is added to the page, so both render
        // when the page is written.
        form = this.addForm("Rutas");
        this.frame.add(form);
        super.add(frame);
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
