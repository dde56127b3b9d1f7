/*
 * Builds the post-sale activity form for one sale: initForm loads the sale, prospect and follow-up
 * rows named by request ids, then lays out viewers and inputs on a form that it places in the page
 * frame together with action buttons. Which inputs and buttons appear depends on the session
 * country and on whether stored dates equal the 1900-01-01 marker string. For country CO it also
 * checks the plate format through isValidMatricula and, for one sale type, adds a long block of
 * sale detail fields. Return URLs and the follow-up id from the request are carried forward with
 * addParameter, and the summary hooks of the grid interface are stubbed out.
 */
package com.caldedex.web.pages.prospectos.actividades.posventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface  {
    
    /**
     * Image, title and focus control go to the superclass constructor; appName and appTitle also
     * feed the five-argument initForm.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Actividades Posventa";
    protected static final String appName = "ActividadesPosventa";
    protected static final String appURL = "prospectos/actividades/posventa/";
    protected static final String appListTitle = "Datos del prospecto";
    protected static final String appFocusControl = "Nombre";
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
     @Override
    public String getSummarySentence(boolean applyFilters) {
        // No summary text is produced, whatever applyFilters is.
        return "";
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        addLink(getStyle("grid.css"));
        initForm(transaction, appName, appTitle, false, false);
        addParameter("UrlReturn", this.getParameter("UrlReturn"));
        addParameter("UrlReturnS", this.getParameter("UrlReturnS"));
        addParameter("openDesktopPage", this.getParameter("openDesktopPage"));
        
        if (isValidParameter("IdSeguimiento")) {
            addParameter("IdSeguimiento", this.getParameter("IdSeguimiento"));
        }
       
        // Each record object is filled by a search on one request id and is then read with
        // getValue and isEmpty for the rest of the method.
        Prospectos prospecto = new Prospectos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        Ventas ventas = new Ventas(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
        
        // Backslashes and single quotes are doubled so request values cannot break out of the SQL literal
        ventas.search(" IdVenta='" + String.valueOf(this.getParameter("IdVenta")).replace("\\", "\\\\").replace("'", "''") + "' ");
        // A missing parameter turns into the text "null" through String.valueOf, so the search
        // then looks for that literal id.
        prospecto.search(" IdProspecto='" + String.valueOf(this.getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "' ");
        seguimiento.search(" IdSeguimiento='" + String.valueOf(this.getParameter("IdSeguimiento")).replace("\\", "\\\\").replace("'", "''") + "' ");
        
        
        addParameter("IdSeguimiento", this.getParameter("IdSeguimiento"));
        
        form = addForm("ProspectosSeguimientosForm");
        form.addRow();
        form.addCol("100%");
        addDatosProspecto(prospecto, false, false, false);
        form.addRow();
        // Country CO uses 20% columns so that up to five fields fit on the row; other countries
        // use three columns of 33.3%.
        form.addCol(this.getSessionValue("IdPais").equals("CO") ? "20%" : "33.3%");
        form.add(new Viewer("IdVenta", "Clave de venta", ventas.getValue("IdVenta")));
        form.addCol(this.getSessionValue("IdPais").equals("CO") ? "20%" : "33.3%");
        form.add(new Viewer("VINViewer", "VIN", ventas.getValue("VIN")));
        // The value sits inside a single-quoted attribute, so ampersands and single quotes are
        // turned into entities before it is written.
        form.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + String.valueOf(getParameter("PantallaWhats")).replace("&", "&amp;").replace("'", "&#39;") + "'"));
        if (getSessionValue("IdPais").equals("CO")) {
            // The matriculation date input appears only when the stored date equals the 1900-01-01
            // marker string.
            if ("1900-01-01 00:00:00.0".equals(ventas.getValue("FechaMatricula"))) {
                InputDate date = getInputDate("FechaMatricula", "Fecha de Matriculacion", "");
                form.addCol(this.getSessionValue("IdPais").equals("CO") ? "20%" : "33.3%");
                form.add(date);
            }
            // The stored plate wins when it is not empty, then a valid request parameter, then the
            // empty string.
            String placas = ventas.isEmpty("Placas") ? isValidParameter("Placas") ? getParameter("Placas") : "" : ventas.getValue("Placas");
            // A plate is three letters followed by three digits
            String letras = placas.length() == 6 ? placas.substring(0, 3) : "";
            String numeros = placas.length() == 6 ? placas.substring(3, 6) : "";
            // For "ABC123" the letters part is "ABC" and the digits part is "123", so both checks
            // pass; any plate whose length is not 6 yields empty parts. When FechaMatricula equals
            // the marker, isValidMatricula returns true without looking at them.
            boolean ban1 = this.isValidMatricula("[a-zA-Z]+", letras, ventas, placas);
            boolean ban2 = this.isValidMatricula("[0-9]+", numeros, ventas, placas);
            // The length test reads the stored Placas, not the resolved placas, so a plate that
            // came only from the request still shows the input.
            if (ventas.getValue("Placas").length() != 6 || !ban1 || !ban2) {
                form.addCol(this.getSessionValue("IdPais").equals("CO") ? "20%" : "33.3%");
                form.add(new InputText("Placas", "Matricula", 20, ventas.getValue("Placas"), true));
            }
        }  
        
        form.addCol(this.getSessionValue("IdPais").equals("CO") ? "20%" : "33.3%");

        // The delivery date input defaults to the current date and is shown only while Entrega
        // still equals the marker.
        if ("1900-01-01 00:00:00.0".equals(ventas.getValue("Entrega"))) {
            InputDate date = new InputDate("Entrega", "Fecha de entrega", this.getCurrentSQLDate());
            form.add(date);
        }

        // The sale type key is the brand id from the session with a fixed suffix; for brand "M1"
        // it would be "M1TV00003".
        String IdTipoDeVenta = this.getSessionValue("IdMarca") + "TV00003";

        String label = "Fecha de firma de contrato";
        // requered marks the sale detail inputs as mandatory; requeredFecha stays false and is
        // passed to the brand frame and to both type selectors.
        boolean requered = true;
        boolean requeredFecha = false;
        // The detail block is shown only for CO prospects whose sale type equals the key built
        // above.
        if (getSessionValue("IdPais").equals("CO") && IdTipoDeVenta.equals(prospecto.getValue("IdTipoDeVenta"))) {
            Autos autos = new Autos(this.getDatasource(getServerPoolName()), this.getCorporateCatalogsSeminuevos());
            form.addRow();
            form.addCol("33.3%");
            form.add(new InputText("VIN", "VIN", 20, ventas.getValue("VIN"), requered, CommonConstants.InputCaptureType.Alphanumeric));
            form.addCol("33.3%");
            form.add(new InputText("Pedido", "Pedido", 20, ventas.getValue("Pedido"), requered, CommonConstants.InputCaptureType.Alphanumeric));
            form.addCol("33.3%");
            form.add(new InputText("Factura", "Factura", 20, ventas.getValue("Factura"), requered, CommonConstants.InputCaptureType.Alphanumeric));
            form.addRow();
            form.addCol("33.3%");
            form.add(new Viewer("Facturada", label, ventas.getValue("Facturada")));
            form.addCol("33.3%");
            InputOptions options = new InputOptions("addPost", "¿Definir fecha de entrega?", 2);
            options.addOption("0", "No", true).submitDrillDown("onclick", getURL("fragments/fechaentrega.html"), "DivNo");
            options.addOption("1", "Si", false).submitDrillDown("onclick", getURL("fragments/fechaentrega.html"), "DivNo");
            form.addCol("33.3%");
            form.addRow();
            form.addCol();
            form.add(new HTMLDiv("DivNo", null, null, "display: none;"));
            addFrameMarcasAutosProductosColores(autos, prospecto, true, requeredFecha);
            form.addRow();
            form.addCol("33.3%");
            form.add(new InputText("NoInventario", "No. Inventario", 20, ventas.getValue("NoInventario"), requered));
            form.addCol("33.3%");
            form.add(new InputText("NoMotor", "No. Motor", 20, ventas.getValue("NoMotor"), requered));
            form.addCol("33.3%");
            form.add(new InputText("Certificado", "Cert. Importación", 20, ventas.getValue("Certificado"), requered));
            form.addRow();
            form.addCol("50%");
            form.add(getInputSelectTipoVenta(prospecto, ventas, this.id, requeredFecha));
            form.addCol("50%");
            form.add(getInputSelectTipoCompra(prospecto, ventas, this.id, requeredFecha));
            form.addRow();
            form.addCol("33.3%");
            options = new InputOptions("Usado", "¿Es Auto Usado?", 2);
            options.addOption("0", "No", true);
            options.addOption("1", "Si", false);
            form.add(options);
            form.addCol("33.3%");
            options = new InputOptions("Seguro", "¿Venta con seguro automotriz?", 2);
            options.addOption("0", "No", true);
            options.addOption("1", "Si", false);
            form.add(options);
            form.addCol("33.3%");
            options = new InputOptions("Sustituye", "¿Este auto sustituye a uno de nuestra marca?", 2);
            options.addOption("0", "No", true);
            options.addOption("1", "Si", false);
            form.add(options);
            form.addRow();
            form.addCol("33%");
            form.add(new Viewer("quien", "", "¿Quién maneja el vehículo?"));
            form.addCol("67%");
            form.addRow();
            form.addCol("33%");
            form.add(new InputText("ContactoNombre", "Nombre", 100, ventas.getValue("ContactoNombre"), false));
            form.addCol("33%");
            form.add(new InputText("ContactoPaterno", "Paterno", 100, ventas.getValue("ContactoPaterno"), false));
            form.addCol("33%");
            form.add(new InputText("ContactoMaterno", "Materno", 100, ventas.getValue("ContactoMaterno"), false));
            form.addCol("50%");
            form.addRow();
            form.addCol("100%");
            form.add(new InputTextArea("Observaciones", "Observaciones", 500, ventas.getValue("Observaciones"), requered));
        }
        // The frame gets the finished form before any buttons are added to it.
        this.frame.add(form);
        String urlReturn;
        // UrlReturnS, when valid, takes priority over UrlReturn as the return target for the
        // reprogramming buttons.
        if (isValidParameter("UrlReturnS")) {
            urlReturn = getParameter("UrlReturnS");
        } else {
            urlReturn = this.getParameter("UrlReturn");
        }
        // This save button uses the same condition as the date input above, so it appears only
        // when that input is on the form.
        if (getSessionValue("IdPais").equals("CO") && "1900-01-01 00:00:00.0".equals(ventas.getValue("FechaMatricula"))) {
            this.frame.addButton(getSystemImage("actions/save.png"), "Guardar Fecha y matricula", "Permite guardar fecha de matriculacion y matricula").submit("onclick", getURL("ventas/prospectos/actividades/guardarmatriculacion.html"), true);
        }
        
        // Reprogramming buttons post to the post-sale process only while the delivery date is
        // still the marker.
        if ("1900-01-01 00:00:00.0".equals(ventas.getValue("Entrega"))) {
            initDefaultButtonsReprogramarSeguimiento("prospectos/actividades/posventa/postventaprocess.html", urlReturn);
        }
        // The frame is added to the page last, after all of its fields and buttons.
        super.add(this.frame);
    }
    /**
     * Returns true for any country other than CO and also when FechaMatricula equals the marker.
     * Otherwise the plate must have six characters and the substring must match the whole pattern;
     * Pattern.matches fails on an empty substring because both patterns use +.
     */
    public boolean isValidMatricula(String pattern, String placasSubstring, Ventas ventas, String placas){
        boolean ban = true;
        if(getSessionValue("IdPais").equals("CO") && !"1900-01-01 00:00:00.0".equals(ventas.getValue("FechaMatricula"))){
            if(placas.length()==6){
                ban = Pattern.matches(pattern, placasSubstring);
            }else{
                ban=false;
            }
        }
        return ban;
    }
    
    @Override
    public void initSummary() {
        // Calling initSummary always throws; this page builds only its form.
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
