/*
 * Builds a quotation form for an existing prospect. initForm loads the prospect named by the
 * IdProspecto request parameter, then stacks sections onto the shared form field in a fixed order:
 * prospect data, two side-by-side vehicle blocks, four financing quotations plus extras, current
 * vehicle, sales advisor, and validity and terms. Each section method opens a titled frame, adds
 * rows and columns to form, and closes the frame, so the sections must run one at a time after
 * form exists. Repeated blocks add a numeric suffix to their field names so they submit distinct
 * values. Small query helpers read disclaimer text and Colombian municipality and state data,
 * returning an empty string when nothing matches.
 */
package com.caldedex.web.pages.prospectos.cotizacion.colombia;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage
extends CALDEDEXCommonComponents
implements CALDEDEXGridPageInterface{

    /**
     * Image, title and focus control go to the base constructor, and name and title go to the
     * inherited initForm.
     */
    protected static final String appImage             = "actions/support.png";
    protected static final String appTitle             = "Prospectos Cotización";
    protected static final String appName              = "ProspectosCotizacion";
    protected static final String appURL               = "prospectos/contacto/";
    protected static final String appListTitle         = "Datos del Contacto";
    protected static final String appFocusControl      = "Clave";

    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
    }

    public String getSummarySentence(boolean b){
        return "";
    }

    @Override
    public void initSummary(){
        // This page provides no summary view, so any caller that reaches initSummary gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transactionType){
        // Base initialization must run first. The form created next is stored in the inherited
        // form field, which every add section below writes into.
        initForm(transactionType, appName, appTitle, false, false);
        form = addForm("ProspectosContizacionForm");
        form.addRow();
        form.addCol("100%");
        // Echoes Tipo and openDesktopPage from the incoming request so they travel with the next
        // submission.
        addParameter("Tipo", getParameter("Tipo"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        getSessionValue("IdDistribuidor");
        // The id is quote-escaped before it is spliced into the filter. The loaded record then
        // fills the prospect block and supplies the default car in both vehicle blocks.
        prospecto.search(" IdProspecto='" + escapeLiteral(getParameter("IdProspecto")) + "' ");
        addDatosProspecto(prospecto, false, false, false);
        form.addRow();
        // Two 50% columns hold vehicle blocks 1 and 2, so one quotation can show two vehicles.
        form.addCol("50%");
        addDatosProducto(prospecto, 1);
        form.addCol("50%");
        addDatosProducto(prospecto, 2);
        form.addRow();
        form.addCol("100%");
        // The order of these calls sets the order of the sections on the page, each one appended
        // below the previous.
        addTipoPago();
        addFrameAutoActual(prospecto);
        addDatosAsesor();
        addOtros();
        // The form goes into the frame before the buttons are added, and the frame itself is added
        // to the page last.
        this.frame.add(form);
        String urlReturn, returnToPage;
        // A valid UrlReturnS takes priority over UrlReturn. For example, UrlReturnS=C leads to the
        // messages list, and UrlReturn=D without UrlReturnS leads to the directory. Anything else,
        // including a missing value, leads to the prospect manager.
        if (isValidParameter("UrlReturnS")){
            urlReturn = getParameter("UrlReturnS");
        } else {
            urlReturn = getParameter("UrlReturn");
        }
        if ("C".equals(urlReturn)){
            returnToPage = "prospectos/mensajes/listado/index.html";
        } else if ("D".equals(urlReturn)){
            returnToPage = "directorio/index.html";
        } else {
            returnToPage = "prospectos/manager/index.html";
        }
        // Finalizar only navigates back without submitting the form. It forwards IdProspecto and
        // the raw UrlReturn, not UrlReturnS.
        frame.addButton(getSystemImage("actions/save.png"), "Finalizar", "Finaliza la cotización")
                .navigateTo("onclick", getURL(returnToPage), false)
                .addParameter("IdProspecto", getParameter("IdProspecto"))
                .addParameter("UrlReturn", getParameter("UrlReturn"));
        // Guardar y Ver submits the whole form, including every suffixed field, to the insert
        // page.
        frame.addButton(getSystemImage("actions/save.png"),"Guardar y Ver", "Permite guardar y observar la cotización")
                .submit("onclick", getURL("prospectos/cotizacion/colombia/insert.html"));
        super.add(this.frame);
    }
    
    /**
     * The validity date defaults to today's date. The terms text comes from getDisclaimer, so
     * building this section runs one database query.
     */
    public Frame addOtros(){
        Frame formFrame = addForm().addFrame("Otros");
        form.addRow();
        form.addCol("100%");
        form.add(getInputDate("Vencimiento", "Válido hasta:", getCurrentSQLDate()));
        form.addRow();
        form.addCol("100%");
        form.add(getViewerComment("Terminos", "", getDisclaimer()));
        form.closeFrame();
        return formFrame;
    }
    
    /**
     * Shows the logged-in user as the advisor. The executive record is looked up by the session
     * IdUsuario, and the name is joined as Nombre Paterno Materno with single spaces. The e-mail
     * comes from the session, not from the record.
     */
    public Frame addDatosAsesor(){
        Frame formFrame = addForm()
                .addFrame("Datos Del Asesor Comercial");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo = '" + getSessionValue("IdUsuario") + "'");
        form.addRow();
        form.addCol("33.3%");
        form.add(getViewer("NombreEjecutivo", "Nombre", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno")));
        form.addCol("33.3%");
        form.add(getViewer("eMail", "E-mail", getSessionValue("eMail")));
        form.addCol("33.3%");
        form.add(getViewer("Telefono", "Telefono", ejecutivo.getValue("Telefono")));
        form.closeFrame();
        return formFrame;
    }
    
    /**
     * Builds two labeled bands: FINANCIACIÓN with four quotation forms at 25% each, then
     * ADICIONALES with the extras form. Each label sits in a 1% column next to a 99% filler, and
     * its content goes in the following row.
     */
    public Frame addTipoPago(){
        Frame formFrame = addForm()
        .addFrame("Opciones de pago");
        form.addRow();
        form.addCol("1%");
        HTMLLabel label = new HTMLLabel("","","","font-weight: bold;");
        HTMLLabel label2 = new HTMLLabel("", "", "", "font-weight: bold;");
        label.addContent("FINANCIACIÓN");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("25%");
        layout.add(addCotizacion(1));
        layout.addCol("25%");
        layout.add(addCotizacion(2));
        layout.addCol("25%");
        layout.add(addCotizacion(3));
        layout.addCol("25%");
        layout.add(addCotizacion(4));
        
        form.add(label);
        form.addCol("99%");
        form.addRow();
        form.addCol();
        form.add(layout);
        
        form.addRow();
        form.addCol("1%");
        label2.addContent("ADICIONALES");
        form.add(label2);
        form.addCol("99%");
        form.addRow();
        form.addCol();
        // A fresh Layout keeps the extras out of the quotation row's layout.
        layout = new Layout();
        layout.add(addAdicionales());
        form.add(layout);
        
        form.closeFrame();
        
        return formFrame;
    }
    
    /**
     * Lays out a grid of four rows by four 25% columns. The first column holds a decimal amount
     * (MATRICULA, SOAT, SEGURORIESGO, TOTAL). In rows 1 to 3, the second column holds a nested
     * half-and-half layout pairing an accessory name with its decimal price. The last two columns
     * stay empty so the widths line up.
     */
    public Form addAdicionales(){
        Form formFrame = new Form("Adicionales");
        Layout layout = new Layout();
        formFrame.addRow();
        formFrame.addCol("25%");
        formFrame.add(getInputText("MATRICULA", "Matricula Aprox.", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addCol("25%");
        layout.addRow();
        layout.addCol("50%");
        layout.add(getInputText("ACCESORIOS1", "Accesorios 1", 100));
        layout.addCol("50%");
        layout.add(getInputText("PRECIOACCESORIOS1", "Precio", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.add(layout);
        formFrame.addCol("25%");
        formFrame.addCol("25%");
        formFrame.addRow();
        formFrame.addCol("25%");
        formFrame.add(getInputText("SOAT", "SOAT", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addCol("25%");
        // A new Layout for each row keeps every accessory pair in its own cell.
        layout = new Layout();
        layout.addRow();
        layout.addCol("50%");
        layout.add(getInputText("ACCESORIOS2", "Accesorios 2", 100));
        layout.addCol("50%");
        layout.add(getInputText("PRECIOACCESORIOS2", "Precio", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.add(layout);
        formFrame.addCol("25%");
        formFrame.addCol("25%");
        formFrame.addRow();
        formFrame.addCol("25%");
        formFrame.add(getInputText("SEGURORIESGO","Seguro todo riesgo", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addCol("25%");
        layout = new Layout();
        layout.addRow();
        layout.addCol("50%");
        layout.add(getInputText("ACCESORIOS3", "Accesorios 3", 100));
        layout.addCol("50%");
        layout.add(getInputText("PRECIOACCESORIOS3", "Precio", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.add(layout);
        formFrame.addCol("25%");
        formFrame.addCol("25%");
        formFrame.addRow();
        formFrame.addCol("25%");
        formFrame.add(getInputText("TOTAL", "Total", 100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addCol("25%");
        formFrame.addCol("25%");
        formFrame.addCol("25%");
        
        return formFrame;
    }
    
    /**
     * Builds one stacked column of ten rows: a heading and nine inputs. Every name gets the
     * suffix, so numero 3 yields form Cotizacion3 with fields FIN3 and TIPOPLAN3 through VSA3, and
     * the four quotations submit distinct fields. Only Financiera and Tipo de plan take free text;
     * the rest capture decimals.
     */
    public Form addCotizacion(int numero){
        Form formFrame = new Form("Cotizacion"+numero);
        HTMLLabel label = new HTMLLabel();
        label.addContent("Cotización #"+numero);
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(label);
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("FIN"+numero,"Financiera",100));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("TIPOPLAN"+numero,"Tipo de plan",100));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("CUOTA"+numero,"Cuota inicial",100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("SALDOFIN"+numero,"Saldo a financiar",100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("PLAZO"+numero,"Plazo meses",100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("TASA"+numero,"Tasa",100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("VCM"+numero,"Valor cuota mensual",100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("VSM"+numero,"Valor seguro mensual",100, CommonConstants.InputCaptureType.Decimal));
        formFrame.addRow();
        formFrame.addCol();
        formFrame.add(getInputText("VSA"+numero,"Valor seguro anual",100, CommonConstants.InputCaptureType.Decimal));
        return formFrame;
    }

    /**
     * Builds a vehicle block with cascading selects. The suffix numero (1 or 2 from initForm)
     * produces names such as IdAuto2 and is sent as the Numero parameter with each dependency
     * request, so the request carries which block changed.
     */
    public Frame addDatosProducto(Prospectos prospecto, int numero){
        Frame formFrame = addForm()
                .addFrame("Datos Del Vehiculo");
        form.addRow();
        form.addCol("50%");
        // Cars are limited to the session brand IdMarca, and the prospect's IdAuto is preselected.
        // Changing the car calls modelos.html to get the matching years.
        InputSelect select = getInputSelect("IdAuto"+numero, "Auto_CO", prospecto.getValue("IdAuto"), getServerPoolName(),
                "Select IdAuto, Nombre From " + getCorporateDatabase() + ".autos Where IdMarca = '"+
                getSessionValue("IdMarca") + "' Order by Nombre");
        select.submitDependency("onchange", getURL("/dependencies/prospectos/modelos.html")).addParameter("Numero", numero);
        form.add(select);
        form.addCol("50%");
        form.add(getInputText("PrecioLista"+numero, "Precio de lista", 100, CommonConstants.InputCaptureType.Decimal));
        form.addRow();
        form.addCol("50%");
        // Years are listed for the prospect's car when the page is built. Group By gives one entry
        // per year even when several products share that year.
        select = getInputSelect("Modelo"+numero, "Año", "", getServerPoolName(),
                "Select Modelo, Modelo From " + getBrandDatabase() + ".modelosproductos Where IdAuto = '"+prospecto.getValue("IdAuto")+"'"+
                " Group By Modelo Order by Modelo");
        select.submitDependency("onchange", getURL("/dependencies/prospectos/productos.html")).addParameter("Numero", numero);
        form.add(select);
        form.addCol("50%");
        form.add(getInputText("Bonificacion"+numero, "Bonificación", 100, CommonConstants.InputCaptureType.Decimal));
        form.addRow();
        form.addCol("50%");
        // Version and color start with only a blank-valued placeholder and are filled through the
        // dependency calls: a year change loads versions, and a version change loads colors.
        select = getInputSelect("IdProducto"+numero, "Versión_CO", "(SELECCIONAR)");
        select.addOption("", "(SELECCIONAR)");
        select.submitDependency("onchange", getURL("/dependencies/prospectos/colores.html")).addParameter("Numero", numero);
        form.add(select);
        form.addCol("50%");
        form.add(getInputText("PrecioFinal"+numero, "Precio final", 100, CommonConstants.InputCaptureType.Decimal));
        form.addRow();
        form.addCol("50%");
        select = getInputSelect("IdProductoColor"+numero, "Color_CO", "(SELECCIONAR)");
        select.addOption("", "(SELECCIONAR)");
        form.add(select);
        // An empty half column completes the last row.
        form.addCol("50%");
        form.closeFrame();
        return formFrame;
    }

    /**
     * Reads the quotation disclaimer from the Info table of the session database BaseDeDatos. If
     * several rows match, the last one read wins. No row, or a failed query, yields an empty
     * string.
     */
    public String getDisclaimer(){
        String s = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        if(command.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".Info Where Proceso = 'Cotizacion' and Nombre = 'Disclaimer' ")){
            while(command.next()){
                s = command.getString("Texto");
            }
            command.close();
        }
        command.close();
        return s;
    }
    
    /**
     * Does the same lookup with Nombre 'Distribuidor' and returns the last matching Texto, or an
     * empty string.
     */
    public String getDisclaimerDistribuidor(){
        String s = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        if(command.executeQuery("Select * From "+getSessionValue("BaseDeDatos")+".Info Where Proceso = 'Cotizacion' and Nombre = 'Distribuidor' "))
            while(command.next()){
                s = command.getString("Texto");
            }
        command.close();
        return s;
    }
    
    /**
     * Returns the municipality name for a municipality id from the fixed Colombian schema, or an
     * empty string when the id is not found.
     */
    public String getColoniaCO(String Id){
        String s = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        if(command.executeQuery("Select Nombre From fordcolombia.municipios Where IdMunicipio = '"+escapeLiteral(Id)+"';")){
            while(command.next()){
                s = command.getString("Nombre");
            }
        }
        command.close();
        return s;
    }
    
    /**
     * Returns the state name for a state id, or an empty string when the id is absent.
     */
    public String getEstadoCO(String Id){
        String s = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        if(command.executeQuery("Select Nombre From fordcolombia.estados Where IdEstado = '"+escapeLiteral(Id)+"';")){
            while(command.next()){
                s = command.getString("Nombre");
            }
        }
        command.close();
        return s;
    }
    
    /**
     * Returns the id of the state that the given municipality belongs to, or an empty string when
     * the municipality is unknown.
     */
    public String getColoniaEdoCO(String Id){
        String s = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        if(command.executeQuery("Select IdEstado From fordcolombia.municipios Where IdMunicipio = '"+escapeLiteral(Id)+"';")){
            while(command.next()){
                s = command.getString("IdEstado");
            }
        }
        command.close();
        return s;
    }
    
    /**
     * Doubles backslashes and single quotes so a value stays inside a quoted SQL literal; for
     * example, a'b\c becomes a''b\\c. A null input is returned as null, and string concatenation
     * then renders it as the text null.
     */
    private static String escapeLiteral(String value){
        if (value == null){
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
