/*
 * Builds the quote-settings page that shows the current exchange rate and plates tax, each with a
 * save button and a grid of its change log. initForm lays out four rows in order: the
 * exchange-rate input, its log grid, the plates-tax input, and its log grid. Both save buttons
 * post to insert.html with a TypeInsert value of 0 or 1. getTipoDeCambioGrid passes its boolean to
 * getSummarySentence, where it becomes the Tipo filter, so the same 0/1 flag picks both what is
 * saved and which log rows are listed.
 */
package com.caldedex.web.pages.catalogs.tipo.cambio;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Permite ver y guardar la configuracion de cotizacion: tipo de cambio e impuesto placas.
 */
public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

    protected static final String appImage = "actions/brand.png";
    protected static final String appTitle = "Configuraciones De Cotizacion";
    protected static final String appName = "TipoDeCambio";
    protected static final String appURL = "catalogs/tipo/cambio/";
    protected static final String appListTitle = "Tipo de Cambio";
    /**
     * Same id as the exchange-rate input built in getDatosTipoDeCambio, so that input is the focus
     * control handed to the base constructor.
     */
    protected static final String appFocusControl = "TipoDeCambio";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters) {
        String sentence;
        // The boolean is the Tipo filter rather than an on/off switch: true lists Tipo=1 rows
        // (plates tax) and false lists Tipo=0 rows (exchange rate), both for the IdMarca in
        // session, newest first.
        sentence = "Select * From sicopbdc.bitacoratiposdecambio where IdMarca='"+ getSessionValue("IdMarca") +"' And Tipo="+ (applyFilters ? "1" : "0") +" order by fecha desc";
        return sentence;
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {

        //Contenedores de grid
        addLink(getStyle("grid.css"));

        //Configuracion del Form
        initForm(transaction, appName, appTitle, false, false);
        
        //Contenedor principal
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(getDatosTipoDeCambio());
        
        // The rows without a height hold the capture controls and the 250px rows hold the log
        // grids, so each grid sits directly under the input whose changes it records.
        layout.addRow("250px");
        layout.addCol();
        layout.add(getTipoDeCambioGrid("Tipo de Cambio",false));
        
        layout.addRow();
        layout.addCol();
        layout.add(getDatosImpuestoPlacas());
        
        layout.addRow("250px");
        layout.addCol();
        layout.add(getTipoDeCambioGrid("Impuesto placas",true));
        
        
        //Agrega a la pestaña la Capa 
         frame.add(layout);
         

        //Agrega todo a la hoja 
        super.add(frame);

    }

    /**
     * Permite obtener la captura del tipo de cambio
     *
     * @return La capa con los datos
     */
    private Layout getDatosTipoDeCambio() {
        Layout layout = new Layout();

        layout.addRow();
        layout.addCol("30%");
        // The input starts from the stored Cotizacion/TipoCambio setting, and its id TipoDeCambio
        // is the request parameter InsertPage reads when TypeInsert is 0.
        layout.add(getInputText("TipoDeCambio", "Tipo de Cambio", 0, getParametroDeSistema("Cotizacion", "TipoCambio"), CommonConstants.InputCaptureType.Decimal));

        layout.addCol("10%");
        Button button = new Button("SaveTipoCambio", getSystemImage("actions/save.png"), "Guardar", "Permite guardar tipo de cambio");
        // InsertPage reads TypeInsert with getParameterBoolean to choose which value to save; this
        // button sends 0 and the plates-tax button sends 1.
        button.submit("onclick", getURL("catalogs/tipo/cambio/insert.html"), false).addParameter("TypeInsert", "0");
        layout.add(button);
        // The empty 60% column pads the row so the three widths add up to 100%.
        layout.addCol("60%");

        return layout;
    }
    
      /**
     * Permite obtener la captura del impuesto placas
     *
     * @return La capa con los datos
     */
    private Layout getDatosImpuestoPlacas() {
        Layout layout = new Layout();

        layout.addRow();
        layout.addCol("30%");
        layout.add(getInputText("ImpuestoPlacas", "Impuesto placas", 0, getParametroDeSistema("Cotizacion", "ImpuestoPlacas"), CommonConstants.InputCaptureType.Decimal));

        layout.addCol("10%");
        Button button = new Button("SaveimpuestoPlacas", getSystemImage("actions/save.png"), "Guardar", "Permite guardar Impuesto placas");
        // Mirrors the exchange-rate capture, but the input id ImpuestoPlacas and TypeInsert 1
        // route the save to the plates-tax update in InsertPage.
        button.submit("onclick", getURL("catalogs/tipo/cambio/insert.html"), false).addParameter("TypeInsert", "1");
        layout.add(button);
        layout.addCol("60%");

        return layout;
    }

    /**
     * Permite obtener el grid con la bitacora de tipo de cambio o de impuesto placas
     * @param appListTitle titulo del grid
     * @param tipo true para impuesto placas, false para tipo de cambio
     * @return el grid
     */
    protected Grid getTipoDeCambioGrid(String appListTitle, boolean tipo) {
        Grid grid = new Grid("GridTipoDeCambio", appListTitle, true);

        grid.setRequired(false);
        // The key column gets width 0, and the four setValue calls in the loop fill the columns in
        // this same order.
        grid.addColumn("IdTipoDeCambio", "Clave ", 0);
        
        grid.addColumn("TipoDeCambioGrid", tipo? "Impuesto placas":"Tipo de Cambio", 100);
        grid.addColumn("Fecha", "Fecha ", 200);
        grid.addColumn("Usuario", "Usuario ", 400);

        ConnectionManager connectionManager;
        connectionManager = new ConnectionManager(getBDCPoolName());
        // The query runs on the BDC pool; if it fails, the grid is returned with its columns but
        // no rows.
        if (connectionManager.executeQuery(getSummarySentence(tipo))) {
            while (connectionManager.next()) {
                grid.addRow();
                grid.setValue(connectionManager.getString("IdTipoDeCambio"));
                // The result column TipoDeCambio holds the logged value for both kinds, so it
                // fills the second column whichever title that column carries.
                grid.setValue(connectionManager.getString("TipoDeCambio"));
                grid.setValue(connectionManager.getString("Fecha"));
              
                // A new Ejecutivos lookup runs for each log row against the dealer database,
                // turning the stored IdUsuario into the full name shown in the Usuario column.
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                ejecutivos.search("IdEjecutivo='" + connectionManager.getString("IdUsuario") + "'");
                grid.setValue(ejecutivos.getNombreCompleto());
            }
        }
        // Closed whether or not the query succeeded.
        connectionManager.close();

        return grid;
    }
    
    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
