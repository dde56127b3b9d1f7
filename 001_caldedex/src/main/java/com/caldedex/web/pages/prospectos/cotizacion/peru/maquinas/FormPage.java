/*
 * Builds the HTML screens for a prospect's price quotes (proformas): a list of earlier quotes, a
 * new or edit form, a sales-proposal form and an accessory picker, plus price checks that the save
 * endpoints can call. Each public init method follows the same order: add scripts and styles, call
 * the inherited initForm, create the form, load the prospect (and, when AddButton is false, the
 * quote header and detail) from request parameters, build frames with the private builders, attach
 * buttons to the inherited frame, then add that frame to the page. The banVentasEspeciales field,
 * computed once per instance, switches several builders between an extended layout and a simple
 * one. getValidPrecio also stores a side result in descuentoExtra, which callers read afterwards
 * through getDescuentoExtra.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.maquinas;

import com.aire.common.utilities.CommonConstants.AlignType;
import com.aire.common.utilities.CommonConstants.InputCaptureType;
import com.aire.common.utilities.CommonConstants.TransactionType;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Cotizaciones;
import com.caldedex.web.common.database.caldedex.CotizacionesDetalle;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.marca.ColoresAccesorios;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves one request, since the constructor takes the servlet request and response;
 * all builders read request parameters and session values directly rather than receiving them as
 * arguments.
 */
public class FormPage 
extends CALDEDEXCommonComponents
implements CALDEDEXGridPageInterface  
{
    /**
     * appImage, appTitle and appFocusControl go to the superclass constructor; appName and
     * appTitle are passed again to the inherited initForm by every init method.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Proforma";
    protected static final String appName = "ProspectosCotizacion";
    protected static final String appURL = "prospectos/cotizacion/peru/maquinas";
    protected static final String appListTitle = "Historial de Proformas";
    protected static final String appFocusControl = "Clave";
    
    /**
     * Formats amounts as currency for the quote grid and the total-discount viewer; each page
     * instance has its own formatter.
     */
    NumberFormat formatoImporte = NumberFormat.getCurrencyInstance(new Locale("us", "US"));
    /**
     * Written only by getValidPrecio through setDescuentoExtra, and only when a dealer price row
     * exists and no DescuentoD value was posted; otherwise it keeps its earlier value, which
     * starts at 0.
     */
    public double descuentoExtra = 0;
    /**
     * True when the system parameter CotizacionPeru/VentasCoorporativas is "1" or isFlotilla
     * accepts the posted IdProspecto. It is evaluated during construction, right after the
     * superclass constructor, and it chooses between the radio or checkbox accessory controls, the
     * wrapped or plain price viewers, the extra delivery fields and the four freight rows.
     */
    public boolean banVentasEspeciales = "1".equals(getParametroDeSistema("CotizacionPeru","VentasCoorporativas")) || isFlotilla(getParameter("IdProspecto"));
    
    public FormPage(HttpServletRequest request, HttpServletResponse response) 
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
    /**
     * Always returns an empty summary, whatever applyFilters is.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) 
    {
        return "";
    }
    
    /**
     * Builds the quote history screen: prospect data, a grid of the prospect's quotes, and buttons
     * for add, edit, sales proposal and reprint.
     */
    @Override
    public void initForm(TransactionType transaction)  
    {     
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));       
        addLink(getStyle("grid.css"));
        
        // Runs the inherited set-up with this page's name and title before the form is created and
        // before anything is added to this.frame.
        initForm(transaction, appName, appTitle, false, false);
        form = this.addForm("CotizacionForm", "100%", "100%"); 
        
        form.addRow();
        form.addCol("100%");
       
        String idProspecto = getParameter("IdProspecto");
        
        // A value such as "123?x" is reduced through getToken; a "?" at position 0 is not matched
        // because the test is > 0. The parameter must be present, because indexOf is called on it
        // directly.
        if (getParameter("IdProspecto").indexOf("?") > 0)
        {
            idProspecto = getToken(getParameter("IdProspecto"));
        }
       
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        // escapeSql doubles quotes and backslashes before the id is placed inside the quoted
        // condition.
        prospecto.search(" IdProspecto='" + escapeSql(idProspecto) + "' ");

        // Carries the cleaned id, not the raw parameter, together with the return and navigation
        // values used by the buttons below.
        addParameter("IdProspecto",idProspecto);
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage",getParameter("openDesktopPage"));
        addParameter("Tipo",getParameter("Tipo"));

        addDatosProspecto(prospecto, false, false, false);
        
        form.addRow("100%");
        form.addCol();
        form.add(getCotizacionGrid(prospecto,appListTitle));
        
        this.frame.add(form);
        
        // The three left buttons open desktop pages whose URLs come from system parameters in the
        // Cotizacion group, so changing a target needs no code change.
        this.frame.addLeftButton(getSystemImage("apps/Traffic Jam-100.png"), "Historial del Vehículo", "Permite visualizar Historial del Vehículo").openDesktopPage("onclick", "Historial del Vehículo", getParametroDeSistema("Cotizacion","URLHistorialVehiculos"), true, true, false, false);
        this.frame.addLeftButton(getSystemImage("actions/tracing.png"), "Accesorios ", "Permite visualizar Accesorios").openDesktopPage("onclick", "Accesorios", getParametroDeSistema("Cotizacion","URLAccesorios"), true, true, false, false);
        this.frame.addLeftButton(getSystemImage("actions/inventario.png"), "Visualizar Inventario", "Permite visualizar inventario").openDesktopPage("onclick", "Inventario", getParametroDeSistema("Cotizacion","URL"), true, true, false, false);
        // AddButton=1 tells initFormAdd to start a new quote: it skips the quote lookup and shows
        // the product selectors.
        this.frame.addButton(getSystemImage("actions/add.png"), "Agregar Proforma", "Permite agregar una Proforma").navigateTo("onclick", getURL("prospectos/cotizacion/peru/maquinas/add.html"),false).addParameter("openDesktopPage",getParameter("openDesktopPage")).addParameter("AddButton", "1");
        
        // Only profile "1" gets the edit button, which sends AddButton=0 so that initFormAdd loads
        // the selected quote by IdCotizacion.
        if("1".equals(getSessionValue("IdPerfil")))
        {
            this.frame.addButton(getSystemImage("actions/edit.png"), "Editar Proforma", "Permite Editar una Proforma").navigateTo("onclick", getURL("prospectos/cotizacion/peru/maquinas/add.html"),true).addParameter("openDesktopPage",getParameter("openDesktopPage")).addParameter("AddButton", "0");
        }
        
        // getPrimerDuplicado must not return null, since isEmpty is called on its result.
        String idPrimerDuplicado = getPrimerDuplicado(prospecto.getValue("IdProspecto"));  
        
        // The sales-proposal button is hidden only when all three hold: the prospect is marked
        // Duplicado, a first duplicate id exists, and the session enables duplicates.
        if (!prospecto.getBoolean("Duplicado") || idPrimerDuplicado.isEmpty() || !getSessionBoolean("HabilitarDuplicados"))
        {
            this.frame.addButton(getSystemImage("actions/dms.png"), "Propuesta de Venta", "Permite generar la Propuesta de Venta").navigateTo("onclick", getURL("prospectos/cotizacion/peru/maquinas/datosenviodms.html")).addParameter("openDesktopPage",getParameter("openDesktopPage"));
        }

        // Posts to insert.html with Reimpresion=1, which makes getValidReimpresion return true
        // without the price check.
        this.frame.addButton(getSystemImage("actions/pdf.png"), "Re-Imprimir cotización en PDF", "Permite Reimprimir una cotizacion en formato PDF").submit("onclick",getURL("prospectos/cotizacion/peru/maquinas/insert.html")).addParameter("Reimpresion", "1").addParameter("TipoExtencion", "PDF");

        // The DOC variant appears only when the Prospectos restriction "Generar proforma DOC" is
        // granted; the same test guards the DOC save button in initFormAdd.
        if (getRestriccion("Prospectos", "Generar proforma DOC"))
        {
            this.frame.addButton(getSystemImage("actions/word.jpg"), "Re-Imprimir cotización en DOC", "Permite Reimprimir una cotizacion en formato DOC").submit("onclick",getURL("prospectos/cotizacion/peru/maquinas/insert.html")).addParameter("Reimpresion", "1").addParameter("TipoExtencion", "DOC");
        }

        super.add(this.frame);  
        
    }
    
    /**
     * Builds the add or edit form. With AddButton true, the quote tables stay unsearched, the
     * product selectors are shown and the buttons post to insert.html as PDF or DOC. With
     * AddButton false, the quote and detail are loaded by IdCotizacion, the selectors are left
     * out, and a single Save button posts to update.html.
     */
    public void initFormAdd(TransactionType transaction)  
    {        
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));    
        addLink(getStyle("grid.css"));
        
        initForm(transaction, appName, appTitle, false, false);
        
        form = this.addForm("CotizacionAddForm", "100%", "100%"); 
        
        Layout main = new Layout();
  
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        
        Cotizaciones cotizaciones = new  Cotizaciones(getDatasource(getServerPoolName()),getDealerDatabase());
        // When adding, the Cotizaciones and CotizacionesDetalle objects are never searched, so
        // getFramePrecios reads whatever an unsearched table returns for its values.
        if (!getParameterBoolean("AddButton"))
        {   
            cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        }
        
        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
        if (!getParameterBoolean("AddButton"))
        {
            cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        }
        
        addParameter("IdProspecto",getParameter("IdProspecto"));                 
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage",getParameter("openDesktopPage"));
        addParameter("Tipo",getParameter("Tipo"));
        
        Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        // The prospect's car row provides the IdMarca value that the multibrand and used-car
        // selector builders start from.
        autos.search(" IdAuto='" + prospecto.getValue("IdAuto") + "' ");
        
        if (getParameterBoolean("AddButton"))
        {
            main.addRow();
            main.addCol();
            main.add(addFrameMarcasAutosProductosColoresCotizaciones(autos,prospecto,false,false,true));
        }
        
        main.addRow();
        main.addCol();
        main.add(getFramePrecios(prospecto,cotizacionesDetalle));
        
        frame.add(main);
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("prospectos/cotizacion/peru/maquinas/index.html"),false).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage",getParameter("openDesktopPage"));
      
        // Only new quotes get the PDF and DOC buttons; each posts to insert.html with
        // TipoExtencion naming the output format.
        if (getParameterBoolean("AddButton"))
        {
            frame.addButton(getSystemImage("actions/pdf.png"), "Guardar y generar PDF", "Permite guardar la proforma y generar PDF").submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/insert.html")).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage",getParameter("openDesktopPage")).addParameter("TipoExtencion", "PDF");
            
            if (getRestriccion("Prospectos", "Generar proforma DOC"))
            {
                frame.addButton(getSystemImage("actions/word.jpg"), "Guardar y generar DOC", "Permite guardar la proforma y generar DOC").submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/insert.html")).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage",getParameter("openDesktopPage")).addParameter("TipoExtencion", "DOC");
            }
        }
        else
        {
            // Edits post to update.html and pass IdCotizacion explicitly, so the target knows
            // which quote to overwrite.
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar la proforma").submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/update.html")).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage",getParameter("openDesktopPage")).addParameter("IdCotizacion", getParameter("IdCotizacion"));
        }
        
        super.add(this.frame); 
        
    }
    
    /**
     * Builds the sales-proposal form: quote data, a product viewer with colour selection, and
     * guarantor data, submitted to enviodms.html. The prospect and quote are loaded the same way
     * as in initFormAdd.
     */
    public void initFormEnvioDMS (TransactionType transaction)  
    {
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addLink(getStyle("grid.css"));

        initForm(transaction, appName, appTitle, false, false);
        
        form = this.addForm("CotizacionAddForm", "100%", "100%"); 

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        
        Cotizaciones cotizaciones = new  Cotizaciones(getDatasource(getServerPoolName()),getDealerDatabase());
        if (!getParameterBoolean("AddButton"))
        {  
            cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        }
        
        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
        if (!getParameterBoolean("AddButton"))
        {
            cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        }
        
        addParameter("IdProspecto",getParameter("IdProspecto"));                 
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage",getParameter("openDesktopPage"));
        addParameter("Tipo",getParameter("Tipo")); 
        
        Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        autos.search(" IdAuto='" + prospecto.getValue("IdAuto") + "' ");
        
        Layout main = new Layout();
        
        main.addRow();
        main.addCol();
        main.add(getDatosAdicionales(prospecto,cotizacionesDetalle));
        
        main.addRow();
        main.addCol();
        // The colour is required unless the system parameter Flotilla/ColorRequerido is exactly
        // "0"; the parameter must not be null, because equals is called on it.
        main.add(addFrameViewerAutoColores(cotizacionesDetalle,!getParametroDeSistema("Flotilla","ColorRequerido").equals("0")));
        
        main.addRow();
        main.addCol();
        main.add(getDatosAval(cotizacionesDetalle,cotizaciones));
        
        frame.add(main);
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("prospectos/cotizacion/peru/maquinas/index.html"),false).addParameter("UrlReturn", getParameter("UrlReturn")).addParameter("UrlReturnS", getParameter("UrlReturnS")).addParameter("openDesktopPage",getParameter("openDesktopPage"));
        
        // Only openDesktopPage is attached to the button; all other values reach enviodms.html
        // through the form fields and the page parameters added above.
        frame.addButton(getSystemImage("actions/dms.png"), "Propuesta de Venta", "Permite geberar la Propuesta de Venta").submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/enviodms.html")).addParameter("openDesktopPage",getParameter("openDesktopPage"));
        
        super.add(this.frame); 
    }
    
    /**
     * Builds the accessory picker for one product; its Agregar button posts to precios.html with
     * TipoPrecio=3.
     */
    public void initFormAddAccesorios(TransactionType transaction)  
    {        
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addLink(getStyle("grid.css"));
        
        initForm(transaction, appName, appTitle, false, false);
        
        form = this.addForm("CotizacionAddForm", "100%", "100%"); 
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
        
        Cotizaciones cotizaciones = new  Cotizaciones(getDatasource(getServerPoolName()),getDealerDatabase());
        if (!getParameterBoolean("AddButton"))
        {  
            cotizaciones.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        }
        
        CotizacionesDetalle cotizacionesDetalle = new CotizacionesDetalle(getDatasource(getServerPoolName()),getDealerDatabase());
        if (!getParameterBoolean("AddButton"))
        {
            cotizacionesDetalle.search("IdCotizacion='" + escapeSql(getParameter("IdCotizacion")) + "'");
        }
        
        addParameter("IdProspecto",getParameter("IdProspecto"));
        // IdProducto is passed on because getAccesorios filters the accessory list by it.
        addParameter("IdProducto",getParameter("IdProducto"));               
        addParameter("UrlReturn", getParameter("UrlReturn"));
        addParameter("UrlReturnS", getParameter("UrlReturnS"));
        addParameter("openDesktopPage",getParameter("openDesktopPage"));
        addParameter("Tipo",getParameter("Tipo")); 
        
        Layout main = new Layout();
        
        main.addRow();
        main.addCol();
        main.add(getAccesorios());
        
        frame.add(main);
        
        frame.addButton(getSystemImage("actions/add.png"), "Agregar", "Permite agregar el accesorio").submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/precios.html?TipoPrecio=3")).addParameter("openDesktopPage",getParameter("openDesktopPage"));

        super.add(this.frame); 
    } 
    
    /**
     * Returns the accessory frame: a choice of what to include, the accessory select, price
     * viewers, quantity, and an empty ColorDiv container.
     */
    private Frame getAccesorios()
    {   
        Frame frameForm = new Frame(null,"Accesorios");
        Layout main = new Layout();
        
        main.addRow();
        main.addCol();
        
        // Special sales get three radio options (Accesorios, selected by default, Cortesía and
        // Otros); other sales get a single Cortesía checkbox. Every option posts to cortesia.html
        // when clicked.
        if(banVentasEspeciales)
        {
            InputOptions inputOptions = new InputOptions("CortesiaOtros","Incluir:",3);
            inputOptions.addOption("0","Accesorios",true).submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/cortesia.html"), false);
            inputOptions.addOption("1","Cortesía",false).submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/cortesia.html"), false);
            inputOptions.addOption("2","Otros",false).submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/cortesia.html"), false);
            
            main.add(inputOptions); 
        }
        else
        {
            InputCheckbox checkbox = new InputCheckbox("Cortesia","Incluir:", 3);
            checkbox.addOption("1","Cortesía").submit("onclick", getURL("prospectos/cotizacion/peru/maquinas/cortesia.html"), false);
            main.add(checkbox);  
        }
        
        main.addRow();
        main.addCol();
        
        // Lists only active accessories of the requested product, sorted by name; changing the
        // selection posts to precios.html with TipoPrecio=2.
        InputSelect inputSelect = new InputSelect("IdAccesorio", "Accesorio");
        inputSelect.addOptions(getServerPoolName(),"Select IdAccesorio, Nombre From " + getBrandDatabase() + ".productosaccesorios Where IdProducto='" + escapeSql(getParameter("IdProducto")) + "' And Activo = 1 Order by nombre", "(SELECCIONAR)");
        inputSelect.submit("onchange", getURL("prospectos/cotizacion/peru/maquinas/precios.html?TipoPrecio=2"), false);
        main.add(inputSelect);  
        
        // Each price is stored twice: a hidden input holds the value and a viewer shows it. In
        // special sales the pair sits inside the CortesiaOtrosDiv container; otherwise the pair
        // goes straight into the row.
        if (banVentasEspeciales)
        {
            Layout mainOtros = new Layout();
            
            mainOtros.addRow();
            mainOtros.addCol();
            mainOtros.add(new HTMLInput("PrecioUSD",null,"type='hidden'"));
            mainOtros.add(new Viewer("PrecioUSDF","Precio USD"));
            mainOtros.addCol();
            mainOtros.add(new HTMLInput("PrecioS",null,"type='hidden'"));
            mainOtros.add(new Viewer("PrecioSF","Precio S"));
            
            DisplayContainer div = new DisplayContainer("CortesiaOtrosDiv", null, "height: 100%; width: 100%;", null);
            div.add(mainOtros);
            main.addCol();
            main.add(div);
        }
        else
        {
            main.addCol();
            main.add(new HTMLInput("PrecioUSD",null,"type='hidden'"));
            main.add(new Viewer("PrecioUSDF","Precio USD"));   
            main.addCol();
            main.add(new HTMLInput("PrecioS",null,"type='hidden'"));
            main.add(new Viewer("PrecioSF","Precio S"));
        }
       
        main.addCol();
        // Quantity defaults to 1 and accepts integers only.
        main.add(getInputText("Cantidad","Cantidad",10,"1",InputCaptureType.Integer)); 
        
        main.addRow();
        main.addCol("40%");
        // ColorDiv is added empty; it only gives the colour area an id and a 40% column.
        DisplayContainer div = new DisplayContainer("ColorDiv", null, "height: 100%; width: 100%;", null);
        main.add(div);
        main.addCol("60%");
        
        frameForm.add(main);

        return frameForm;
    }
    
    /**
     * Returns the quote-data frame: the quote number from the request, the prospect's customer
     * data (editable or read-only), the total discount, and three cost inputs that start at 0.
     */
    private Frame getDatosAdicionales(Prospectos prospecto, CotizacionesDetalle cotizacionesDetalle)
    {
        Frame frameForm = new Frame(null,"Datos de la proforma");
        Layout main = new Layout();
        
        main.addRow();
        main.addCol("15%");
        main.add(new Viewer("IdCotizacion","No. Cotizacion",getParameter("IdCotizacion")));

        main.addCol("85%");

        Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        autos.search(" IdAuto='" + prospecto.getValue("IdAuto") + "' ");

        main.addRow();
        main.addCol();
        
        // Only the exact value "1" in CotizacionPeru/EditarDatos makes the customer data editable;
        // any other value, including empty, shows viewers.
        if ("1".equals(getParametroDeSistema("CotizacionPeru","EditarDatos")))
        {    
            getDatosEditables(main,prospecto); 
        }
        else
        {
            getDatosNoEditables(main, prospecto);
        }
        
        main.addRow();
        main.addCol("33.3");
        // Shows DescuentoAgencia from the quote detail as the total discount, formatted with the
        // currency formatter.
        main.add(getViewer("Descuento","Descuento Total",formatoImporte.format(cotizacionesDetalle.getDouble("DescuentoAgencia"))));
        main.addCol("33.3"); 
        // Insurance, administrative and financial costs always start at "0" and are never
        // prefilled from the stored detail.
        main.add(getInputText("SeguroDegravamen","Seguro Degravamen",10,"0",InputCaptureType.Decimal));
        
        main.addRow();
        main.addCol();
        main.add(getInputText("GastosAdministrativos","Gastos Administrativos",10,"0",InputCaptureType.Decimal)); 
        main.addCol();
        main.add(getInputText("GastosFinancieros","Gastos Financieros",10,"0",InputCaptureType.Decimal));
          
        frameForm.add(main);
        
        return frameForm;
    }
    
    /**
     * Shows the prospect's person type, document type and number as text, resolving each stored id
     * to a name through getNombre with type codes 1 to 4.
     */
    private void getDatosNoEditables(Layout main, Prospectos prospecto)
    {
        main.add(getViewer("IdTipoPersonaViewer","Tipo de persona",getNombre("1",prospecto.getValue("IdTipoPersona"),getServerPoolName()))); 
        main.addCol();
        // The document type is looked up through the BDC pool, because getQuery reads it from the
        // BDC database.
        main.add(getViewer("TipoDocumentoViewer","Tipo de Documento",getNombre("2",prospecto.getValue("TipoDocumento"),getBDCPoolName())));
        main.addCol();
        main.add(getViewer("NumeroDocumentoViewer","Numero del Documento",prospecto.getValue("RFC")));

        main.addRow();
        main.addCol("33.3%");
        // The final-customer select is preselected with the prospect's own id. Its first option is
        // the prospect itself (from getProspectoSentence), followed by the prospect's contacts
        // that have a non-empty name.
        InputSelect select = getInputSelect("IdContacto", "Cliente Final", prospecto.getValue("IdProspecto"));
        select.addOptions(getServerPoolName(), getProspectoSentence(prospecto.getValue("IdProspecto")), "(Seleccionar)");        
        select.addOptions(getServerPoolName(),"Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ProspectosContactos Where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Nombre<>'' Order By Nombre");
        main.add(select);
        main.addCol("10%");
        main.addCol("56.7%");
        
        main.addRow();
        main.addCol("50%");
        main.add(getViewer("IdTipoDeVentaViewer","Tipo de Venta",getNombre("3",prospecto.getValue("IdTipoDeVenta"),getServerPoolName())));
        main.addCol("50%");
        main.add(getViewer("IdTipoDeCompraViewer","Forma de pago",getNombre("4",prospecto.getValue("IdTipoDeCompra"),getServerPoolName())));
    }
    
    /**
     * Editable counterpart of getDatosNoEditables with the same three rows, plus a button that
     * opens the contact page in a 350x280 modal dialog.
     */
    private void getDatosEditables(Layout main, Prospectos prospecto)
    {
        // For a prospect row that was not found, the person type falls back to the system
        // parameter Prospectos/IdTipoPersona.
        InputSelect select = getInputSelect("IdTipoPersona", "Tipo de persona",prospecto.isEmpty() ? getParametroDeSistema("Prospectos", "IdTipoPersona") : prospecto.getValue("IdTipoPersona"));
        select.addOptions(getServerPoolName(),"Select IdTipoPersona, Nombre From sicopdb.tiposdepersona Where Activo <> 0 And IdMarca='" + getSessionValue("IdMarca") +"' Order By Orden", "(Seleccionar)");          
        main.add(select);
        main.addCol();
        select = getInputSelect("TipoDocumento", "Tipo de Documento", prospecto.getValue("TipoDocumento"));
        select.addOptions(getBDCPoolName(),"Select IdTipoDeDocumento, Nombre From " + getBDCDatabaseName() + ".tipodedocumento Where Activo <> 0 And IdPais='" + getSessionValue("IdPais")  + "' Order By Nombre", "(Seleccionar)");
        main.add(select);
        main.addCol();
        main.add(getInputText("NumeroDocumento", "Numero del Documento", 50, prospecto.getValue("RFC")));
        main.addRow();
        main.addCol("33.3%");
        select = getInputSelect("IdContacto", "Cliente Final", prospecto.getValue("IdProspecto"));
        select.addOptions(getServerPoolName(), getProspectoSentence(prospecto.getValue("IdProspecto")), "(Seleccionar)");        
        select.addOptions(getServerPoolName(),"Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ProspectosContactos Where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Nombre<>'' Order By Nombre");
        main.add(select);
        // The dialog URL carries CotizacionPeru=1 so the contact page can tell it was opened from
        // here.
        Button button = new Button("ButtonSearchProspecto",getSystemImage("actions/add.png"),"Agregar Contacto","Permite agregar contactos");
        button.openModalDialog("onClick","Agregar Contacto", getURL("prospectos/contacto/index.html?CotizacionPeru=1"), 350, 280);
        main.addCol("10%");
        main.add(button);
        main.addCol("56.7%");
        
        main.addRow();
        main.addCol("50%");
        main.add(getInputSelectTipoVenta(prospecto, null, id, true));
        main.addCol("50%");
        main.add(getInputSelectTipoCompra(prospecto, null, id, true));
    }
    
    /**
     * Returns the Nombre of the first row that getQuery's statement returns on the given pool, or
     * an empty string when the query fails or finds no row; the connection is closed before
     * returning.
     */
    private String getNombre(String tipo, String value, String pool)
    {   
        String nombre = "";
        
        ConnectionManager connectionManager = new ConnectionManager(pool);
        // For an unknown tipo, getQuery returns an empty statement; the result then depends on how
        // executeQuery handles it.
        if (connectionManager.executeQuery(getQuery(tipo,value)) && connectionManager.next())
        {
            nombre = connectionManager.getString("Nombre");
        }
        
        connectionManager.close();
        
        return nombre;
    }
    
    /**
     * Maps a type code to a name lookup: "1" person type filtered by session IdMarca, "2" document
     * type filtered by session IdPais in the BDC database, "3" sale type and "4" purchase type in
     * the database named by session Marca. Any other code returns an empty string.
     */
    private String getQuery(String tipo, String value)
    {
        // The value argument is inserted into these statements without escaping.
        if("1".equals(tipo))
        {
            return "Select Nombre From sicopdb.tiposdepersona Where Activo <> 0 And IdMarca='" + getSessionValue("IdMarca") + "' And IdTipoPersona='" + value + "'  Order By Orden"; 
        }
        
        if("2".equals(tipo))
        {
            return "Select Nombre From " + getBDCDatabaseName() + ".tipodedocumento Where Activo <> 0 And IdTipoDeDocumento='" + value + "' And IdPais='" + getSessionValue("IdPais") + "' Order By Nombre";
        }
        
        if("3".equals(tipo))
        {
            return "Select Nombre From " + getSessionValue("Marca")  + ".listadetiposdeventa where IdTipoDeVenta='" + value + "' Order By Nombre";
        }
        
        if("4".equals(tipo))
        {
            return "Select Nombre From " + getSessionValue("Marca")  + ".listadetiposdecompra where IdTipoDeCompra='" + value + "' Order By Nombre";
        }
        
        return "";
    }
    
    /**
     * Returns a two-column query, id and full name, that InputSelect uses as option value and
     * label for the prospect. In MySQL, CONCAT returns NULL if any part is NULL, so a missing
     * middle name gives an empty label.
     */
    protected String getProspectoSentence(String IdProspecto)
    {
        StringBuilder s = new StringBuilder( "Select ");
        s.append( "  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
        s.append( "From ");
        s.append( "    " + getDealerDatabase() + ".Prospectos a ");
        s.append( "Where ");
        s.append( "    a.IdProspecto = '" + IdProspecto + "' ");
        s.append( "Order By ");
        s.append( "    a.Nombre, a.Paterno, a.Materno;" );
        return s.toString();
    }
    
    /**
     * Returns the guarantor frame, prefilled from the quote detail, plus the observations text
     * area taken from the quote header.
     */
    private Frame getDatosAval(CotizacionesDetalle cotizacionesDetalles, Cotizaciones cotizaciones)
    {
        Frame frameForm = new Frame(null,"Datos del aval");
        Layout main = new Layout();
        
        main.addRow();
        main.addCol();
        InputText inputText = getInputText("NombreAval", "Nombres y Apellidos/Razón Social", 0, cotizacionesDetalles.getValue("NombreAval"));
        main.add(inputText);
        
        main.addRow();
        main.addCol();
        inputText = getInputText("DireccionAval", "Direccion", 0, cotizacionesDetalles.getValue("DireccionAval"));
        main.add(inputText);
        
        main.addRow();
        main.addCol();
        inputText = getInputText("DepertamentoAval", "Departamento", 0, cotizacionesDetalles.getValue("DepertamentoAval"));
        main.add(inputText);
        
        main.addCol();
        inputText = getInputText("ProvinciaAval", "Provincia", 0, cotizacionesDetalles.getValue("ProvinciaAval"));
        main.add(inputText);
        
        main.addCol();
        inputText = getInputText("DistritoAval", "Distrito", 0, cotizacionesDetalles.getValue("DistritoAval"));
        main.add(inputText);
        
        main.addCol();
        inputText = getInputText("cpAval", "Codigo Postal", 0, cotizacionesDetalles.getValue("cpAval"),InputCaptureType.Integer);
        main.add(inputText);
        
        main.addRow();
        main.addCol();
        // Observations come from the Cotizaciones header, not from the detail, and are limited to
        // 1000 characters.
        main.add(getInputTextArea("Observaciones", "Observaciones", 1000, cotizaciones.getValue("Observaciones")));  
 
        frameForm.add(main);

        return frameForm;
    }
    
    /**
     * Returns the price frame: an optional lot input, the list price in USD and soles, an optional
     * hours input, the agency discount and final price, optional extra prices, and, for new quotes
     * only, delivery and observation fields.
     */
    private Frame getFramePrecios(Prospectos prospecto,CotizacionesDetalle cotizacionesDetalle )
    { 
        Frame frameForm = new Frame(null,"Precios del Producto de interes");
        Layout main = new Layout();
        DecimalFormat formatter = new DecimalFormat("#,###,###.00");
        // An empty Cotizacion/TipoCambio means a rate of 1; a non-numeric value makes parseDouble
        // throw NumberFormatException.
        double tipoCambio = "".equals(getParametroDeSistema("Cotizacion","TipoCambio")) ? 1 : Double.parseDouble(getParametroDeSistema("Cotizacion","TipoCambio"));
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
        seguimientos.search(" IdProspecto='" + prospecto.getValue("IdProspecto") + "' ");
        // precioFinal is ValorAuto minus ValorDescuento; for example 20000 - 1500 gives 18500.0.
        double precio = cotizacionesDetalle.getDouble("ValorAuto");
        Double precioFinal = cotizacionesDetalle.getDouble("ValorAuto") - cotizacionesDetalle.getDouble("ValorDescuento");
     
        // Only the Liquidacion sale type gets a lot field; leaving it posts to precios.html with
        // TipoPrecio=1.
        if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion")))
        {   main.addRow();
            main.addCol("12.5%");
            InputText inputText = getInputText("Lote", "No. de lote", 12, "");
            inputText.submit("onblur", getURL("prospectos/cotizacion/peru/maquinas/precios.html"), false).addParameter("TipoPrecio", "1");
            main.add(inputText);
            main.addCol("87.5%");
        }
        
        main.addRow();
        main.addCol("25%");
        // Leaving the list price posts to ajuste/precio.html, the same endpoint the discount field
        // uses with Descuento=1.
        InputText inputTextPrecio = getInputText("PrecioListaD", "Precio de Lista USD$", 15, String.valueOf(precio), InputCaptureType.Decimal);
        inputTextPrecio.submit("onblur", getURL("prospectos/cotizacion/peru/maquinas/ajuste/precio.html"), false);
        main.add(inputTextPrecio);
        main.addCol("25%");
        
        main.addRow();
        main.addCol("25%");
        // Example: a list price of 20000 at a rate of 3.75 gives a hidden value of 75000.0 and a
        // viewer showing "S/ 75,000.00". Because the pattern has no required integer digit, 0
        // shows as "S/ .00".
        main.add(new HTMLInput("PrecioListaS",null,"type='hidden' value='" + precio*tipoCambio + "'"));
        main.add(getViewer("PrecioListaSF", "Precio de Lista Soles", "S/ " + formatter.format(precio*tipoCambio)));
        main.addCol("25%");
        
        // Only the Renta sale type gets the hours field, prefilled from the stored Horas.
        if(prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Renta")))
        {
            main.addCol("25%");
            InputText inputText = getInputText("Horas","Horas",10,"" + cotizacionesDetalle.getInt("Horas"),InputCaptureType.Integer);
            main.add(inputText); 
        }
        
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("25%");
        
        // Leaving the discount posts to ajuste/precio.html with Descuento=1.
        InputText inputText = getInputText("DescuentoAgencia","Descuento Agencia",10,"" + cotizacionesDetalle.getDouble("DescuentoAgencia"),InputCaptureType.Decimal);
        inputText.submit("onblur", getURL("prospectos/cotizacion/peru/maquinas/ajuste/precio.html"), false).addParameter("Descuento", "1");
        layout.add(inputText);
        
        boolean viewPrecioFinal = prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion")) || 
        prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota")) ||
        prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Endoso")) ||
        prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "EndosoFlota")) ? true : false;
 
        layout.addCol("25%");
        // The final price is shown as a raw Double, for example "18500.0", not through the
        // currency formatter.
        layout.add(getViewer("PrecioFinal", "Precio Final", "" + precioFinal)); 
        layout.addCol("50%");
        
        // DescuentosDiv holds the discount and final-price row in one container with an id.
        DisplayContainer div = new DisplayContainer("DescuentosDiv", null, "height: 100%; width: 100%;", null);
        div.add(layout);
        
        main.addRow();
        main.addCol();
        main.add(div);
        
        main.addRow();
        main.addCol("40%");
        main.addRow();
        main.addCol("30%");
        
        if (!banVentasEspeciales)
        {
            main.addCol("70%");
        }
        
        main.addRow();
        
        main.addCol("30%");
        
        // The extra-price area is left empty for a new quote, or when equipment, service and
        // training prices are all zero.
        if (cotizacionesDetalle.isEmpty() || (cotizacionesDetalle.getDouble("PrecioEquipamiento") == 0 && cotizacionesDetalle.getDouble("PrecioServicio") == 0 && cotizacionesDetalle.getDouble("PrecioCapacitacion") == 0))
        {   
            main.add(new HTMLDiv("DivDatosAdicionales"));
        }
        else
        {   
            // Each flag is price > 0. Example: equipment 300, service 0 and training 50 show the
            // equipment and training inputs and leave the service column blank.
            main.add(new HTMLDiv("DivDatosAdicionales").add(getDatosAdicionalesPrecio(cotizacionesDetalle.getDouble("PrecioEquipamiento") > 0, cotizacionesDetalle.getDouble("PrecioServicio") > 0, cotizacionesDetalle.getDouble("PrecioCapacitacion") > 0, cotizacionesDetalle.getDouble("PrecioEquipamiento"), cotizacionesDetalle.getDouble("PrecioServicio"), cotizacionesDetalle.getDouble("PrecioCapacitacion"))));
        }
        
        main.addCol("70%");
        
        // Delivery, after-sales, address and observation inputs appear only when AddButton is
        // true; the first three only for special sales.
        if (getParameterBoolean("AddButton"))
        {
            if (banVentasEspeciales)
            {
                main.addRow();
                main.addCol();
                main.add(getInputText("PlazoDeEntrega","Plazo de entrega",100,getParametroDeSistema("Cotizacion","PlazoDeEntrega")));
                
                main.addCol("80%");
                
                main.addRow();
                main.addCol();
                main.add(getInputTextAreaObservaciones("ServicioPostVenta", "Servicio PostVenta", getParametroDeSistema("Cotizacion","ServicioPostVenta"))); 
                
                main.addRow();
                main.addCol();
                // The dealer address is the Calle, Colonia and Delegacion of the distributor whose
                // id equals the session IdBaseDeDatos, joined with spaces.
                Distribuidores distribuidoresSicopbdc = new Distribuidores(getDatasource(getBDCPoolName()),getBDCDatabaseName());
                distribuidoresSicopbdc.search("IdDistribuidor='" + getSessionValue("IdBaseDeDatos") + "'");
                main.add(getInputTextAreaObservaciones("Direcciones", "Direcciones", distribuidoresSicopbdc.getValue("Calle") + " " + distribuidoresSicopbdc.getValue("Colonia") + " " + distribuidoresSicopbdc.getValue("Delegacion")));
            }
            
            main.addRow();
            main.addCol();
            // Every new quote gets this observations text area, with or without special sales.
            main.add(getInputTextAreaObservaciones("Observaciones", "Observaciones")); 
        }
        
        frameForm.add(main);
        
        return frameForm;
    }
    
    /**
     * Returns the price from the brand's Productosprecios for the given condition, product, model
     * and price type, limited to rows whose validity range contains today. It returns 0 when no
     * row matches and the first row when several match.
     */
    protected double getPreciosSearch(String idProducto,String codicion,String modelo, String tipoPrecio)
    {
        double precio = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // tipoPrecio is inserted without quotes, so it must be numeric text such as "1".
        if (connectionManager.executeQuery("Select Precio from " + getBrandDatabase() + ".Productosprecios Where curdate() between iniciovigencia and finvigencia and Condicion = '" + escapeSql(codicion) + "' And IdProducto='" + escapeSql(idProducto) + "' And Modelo='" + escapeSql(modelo) + "' And TipoPrecio=" + tipoPrecio + "") && connectionManager.next())
        {
            precio = connectionManager.getDouble("Precio");
        }
        connectionManager.close();
                
        return  precio;
    }
    
    /**
     * Returns the active liquidation price for a lot number under a fixed condition code, or 0
     * when none is found; only the lot is used in the query.
     */
    protected double getPrecioLiquidacion(String idProducto,String lote)
    {
        double precio = 0;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        
        // The lot is escaped; the condition code is fixed in the statement.
        if (connectionManager.executeQuery("Select Precio from " + getBrandDatabase() + ".Liquidaciones where Condicion = 'ZK07' And NoInventario='" + escapeSql(lote) + "' And Activo=1;") && connectionManager.next())
        {
            precio = connectionManager.getDouble("Precio");
        }
        connectionManager.close();
                
        return  precio;
    }
    
    /**
     * No summary is built for this page.
     */
    @Override
    public void initSummary() 
    {
        
    }
   
    /**
     * Builds the quote history grid. The columns depend on the prospect's sale type: Renta adds
     * hours and hourly rate, and Venta adds final price and version. Each row sets the same number
     * of values, under the same conditions, so cells stay aligned with their columns.
     */
    protected Grid getCotizacionGrid(Prospectos prospecto,String appListTitle)
    {
        Grid grid = new Grid("GridCotizaciones", appListTitle, true);
        
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
        seguimientos.search(" IdProspecto='" + prospecto.getValue("IdProspecto") + "' ");
        
        grid.setRequired(true);
        grid.addColumn("IdCotizacion","Clave ",200.0); 
        grid.addColumn("Producto","Producto ",400.0); 
        grid.addColumn("Fecha","Fecha ",150.0); 
          
        // The same sale-type tests are repeated per row below; changing one without the other
        // shifts cell values into the wrong columns.
        if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Renta")))
        { 
            grid.addColumn("Hrs","Hrs ",AlignType.Center,295.0); 
            grid.addColumn("UsoHorario","Tarifa Horaria", AlignType.Left,295.0); 
        }
        
        if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Venta")))
        {
            grid.addColumn("PrecioFinal","Precio Final", 295.0);
            grid.addColumn("Version","Versión", 295.0);
        }
       
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // If the query fails, the grid is returned with columns and no rows; the connection is
        // closed either way.
        if (connectionManager.executeQuery(getQueryCotizaciones(prospecto)))
        {
            while(connectionManager.next())
            {
                grid.addRow();
                grid.setValue(connectionManager.getString("IdCotizacion")); 

                // Two lookups run for every quote row, one for the car name and one for the
                // product name, which form the label "car, model, product".
                Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
                autos.search("IdAuto='" + connectionManager.getString("IdAuto") + "'");
                Productos productos = new Productos(getDatasource(getServerPoolName()),getBrandDatabase());
                productos.search("IdProducto='" + connectionManager.getString("IdProducto") + "'");
                grid.setValue(autos.getValue("Nombre") + ", " + connectionManager.getString("Modelo") + ", " + productos.getValue("Nombre")); 
                grid.setValue(connectionManager.getString("Fecha"));
                
                if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Renta")))                                              
                {                
                    grid.setValue(connectionManager.getString("Horas"));
                    // Empty hours count as 1. Example: ValorAuto 12000 over 400 hours gives a rate
                    // of 30. An empty ValorAuto makes parseDouble throw.
                    double horas = Double.parseDouble( connectionManager.getString("Horas").equals("") ? "1" : connectionManager.getString("Horas") );
                    double valorAuto = Double.parseDouble( connectionManager.getString("ValorAuto") );
                    double tarifaHoraria = valorAuto / horas;
                    
                    // Zero hours give Infinity (or NaN when ValorAuto is also 0); both are shown
                    // as 0.
                    if(Double.isNaN( tarifaHoraria ) || Double.isInfinite( tarifaHoraria ))
                    {
                        tarifaHoraria = 0;
                    }
                    
                    grid.setValue(String.valueOf(formatoImporte.format(tarifaHoraria))); 
                }

                if (prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Venta")))
                {
                    // Final price is ValorAuto minus DescuentoAgencia; for example 25000 - 2000
                    // gives 23000, shown as currency.
                    double precioFinalAuto = (Double.parseDouble(connectionManager.getString("ValorAuto")) - Double.parseDouble(connectionManager.getString("DescuentoAgencia")));
                    grid.setValue(String.valueOf(formatoImporte.format(precioFinalAuto)));

                    // The Version column reads the product name from the corporate catalog, while
                    // the Producto column reads it from the brand database.
                    Productos producto = new Productos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
                    producto.search("IdProducto = '" + connectionManager.getString("IdProducto") + "'");
                    grid.setValue(producto.getValue("Nombre"));
                }
            }
        }
        
        connectionManager.close();
 
        return grid;
    }
    
    /**
     * Returns the quotes of one prospect, joined with their detail rows and the product table,
     * newest id first, with the date formatted as day-month-year hour:minute.
     */
    private String getQueryCotizaciones(Prospectos prospecto)
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append("Select a.IdCotizacion,a.Referencia,date_format(a.Fecha, '%d-%m-%Y %H:%i') As Fecha ,b.IdProducto, b.IdPlazo, b.Modelo, b.Tasa, b.ValorAuto, b.DescuentoAgencia, a.IdProspecto, c.IdAuto, a.Observaciones, b.Horas From ");
        // The dealer database name comes from the session value BaseDeDatos here, not from
        // getDealerDatabase.
        sb.append( getSessionValue("BaseDeDatos") + ".Cotizaciones a, ");
        sb.append( getSessionValue("BaseDeDatos") + ".CotizacionesDetalle b, ");
        // The product table is read from the brand database named by session Marca, unless used
        // cars or multibrand is enabled, in which case it is read from sicopdb.
        sb.append( (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getSessionValue("Marca") : "sicopdb" ) + ".Productos c  Where ");
        sb.append( "a.IdCotizacion = b.IdCotizacion And ");
        sb.append( "a.Idprospecto = '");
        sb.append( prospecto.getValue("IdProspecto") + "' And ");
        sb.append( "b.IdProducto = c.IdProducto ");
        // Grouping by quote leaves one row per quote; in MySQL, the other detail columns are then
        // taken from one of that quote's detail rows, with no guaranteed choice.
        sb.append( "Group by a.IdCotizacion Order By a.IdCotizacion Desc");

        return sb.toString();
    }

    /**
     * Builds the product selectors in one of three layouts, chosen by session flags: multibrand,
     * single brand (neither multibrand nor used cars), or used cars. Controls are placed through
     * the inherited form field, while the method returns the frame made by addForm().addFrame.
     */
    private Frame addFrameMarcasAutosProductosColoresCotizaciones(Autos autos,Table table,boolean colorInterior,boolean requered, boolean cotizacion) 
    {
        Frame formFrame = this.addForm().addFrame("Producto de Interes");
        
        form.addRow();
        
        // Each layout puts brand or car, model and product selectors first, then exterior colour
        // and, when colorInterior is true, interior colour.
        if (getSessionBoolean("HabilitarMultimarca"))
        {
            form.addCol("33.3%");
            form.add(getInputSelectIdMultiMarca(table, autos.getValue("IdMarca")));
            
            // On mobile ("1") every selector starts a new row; on desktop they share the row in
            // percentage columns.
            if ("1".equals(getIsMobile()))
            {    
                form.addRow();
            }

            form.addCol("33.3%");
            form.add(getInputSelectAutoMultiMarca(autos.getValue("IdMarca"),table));
            
            if ("1".equals(getIsMobile()))
            {    
                form.addRow();
            }

            form.addCol("33.3%");
            form.add(getInputSelectModeloMultiMarca(table,table.getValue("IdAuto")));

            form.addRow();

            form.addCol(!colorInterior ? "50%" : "33.3%");
            form.add(getInputSelectIdProductoMultiMarca(table, table.getValue("IdAuto")));
            
            if ("1".equals(getIsMobile()))
            {    
                form.addRow();
            }
            
            form.addCol(!colorInterior ? "50%" : "33.3%");
            form.add(getInputSelectIdColorMultiMarca(table,table.getValue("IdProducto"),false));

            if (colorInterior)
            {
                if ("1".equals(getIsMobile()))
                {    
                    form.addRow();
                }

                form.addCol("50%");
                form.add(getInputSelectIdColorMultiMarcaInterior(table,table.getValue("IdProducto"),true));
            }
            else
            {
                // On desktop, without an interior colour, an empty 50% column fills the rest of
                // the colour row.
                if ("0".equals(getIsMobile()))
                {
                    form.addCol("50%");
                }
            }
        }
        else
        {
            // Reached only without multibrand, so this branch runs exactly when used cars is also
            // off.
            if (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos"))
            {
                form.addCol("40%");
                form.add(getInputSelectAuto(getSessionValue("IdMarca"), table));
                
                if ("1".equals(getIsMobile()))
                {    
                    form.addRow();
                }

                form.addCol("10%");
                form.add(getInputSelectModelo(table,table.getValue("IdAuto")));
                
                if ("1".equals(getIsMobile()))
                {    
                    form.addRow();
                }

                form.addCol("50%");
                form.add(getInputSelectIdProducto(table,table.getValue("IdAuto"),cotizacion));
                          
                form.addRow();

                form.addCol("50%");
                form.add(getInputSelectIdColor(table,table.getValue("IdProducto"),false,requered)); 
               
                if (colorInterior)
                {
                    if ("1".equals(getIsMobile()))
                    {    
                        form.addRow();
                    }

                    form.addCol("50%");
                    form.add(getInputSelectIdColorInterior(table,table.getValue("IdProducto"),requered));
                }
                else
                {
                    if ("0".equals(getIsMobile()))
                    {
                        form.addCol("50%"); 
                    }
                }
            }
            else
            {
                // The used-car selectors start from the prospect car's IdMarca and pass the car
                // row itself to the car and product selectors.
                form.addCol("33.3%");
                form.add(getInputSelectMarcaSeminuevosNew(autos.getValue("IdMarca")));
                
                if ("1".equals(getIsMobile()))
                {    
                    form.addRow();
                }

                form.addCol("33.3%");
                form.add(getInputSelectModeloSeminuevosNew(table,autos.getValue("IdMarca")));
                
                if ("1".equals(getIsMobile()))
                {    
                    form.addRow();
                }

                form.addCol("33.3%");
                form.add(getInputSelectAutoSeminuevosNew(table,autos));
                form.addRow();

                form.addCol(!colorInterior ? "50%" : "33.3%");
                form.add(getInputSelectProductoSeminuevosNew(table,autos));
                
                if ("1".equals(getIsMobile()))
                {    
                    form.addRow();
                }
                
                form.addCol(!colorInterior ? "50%" : "33.3%");
                form.add(getInputSelectColoresSeminuevos(table,table.getValue("IdProducto"),false));

                if (colorInterior)
                {
                    if ("1".equals(getIsMobile()))
                    {    
                        form.addRow();
                    }

                    form.addCol("50%");
                    form.add(getInputSelectIdColorInteriorSeminuevos(table,table.getValue("IdProducto")));
                }
                else
                {
                    if ("0".equals(getIsMobile()))
                    {
                        form.addCol("50%");
                    }
                }
            }
        }  
        
        return formFrame;
    }
    
    /**
     * Shows the quoted product as fixed text ("car - product - model") and offers only the
     * exterior colour select, marked required according to requered.
     */
    private Frame addFrameViewerAutoColores(Table table, boolean requered) 
    {
        Frame formFrame = this.addForm().addFrame("Producto de Interes");
        
        // Same database choice as getQueryCotizaciones: the brand database for a single brand, the
        // corporate catalog when multibrand or used cars is enabled.
        Productos productos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
        productos.search("IdProducto='" + table.getValue("IdProducto") + "'");
        
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        autos.search("IdAuto='" + productos.getValue("IdAuto") + "'");
        
        form.addRow();
        
        form.addCol("50%");
        // The car is found through the product's IdAuto, not through the prospect.
        form.add(new Viewer("NombreAuto", "Producto de Interes", autos.getValue("Nombre") + " - " + productos.getValue("Nombre") + " - " + table.getValue("Modelo")));   
        
        form.addCol("50%");
        form.add(getInputSelectIdColor(table,table.getValue("IdProducto"),false,requered));      
        
        return formFrame;
    }
    
    /**
     * Returns true without a price check when the request is a reprint, or when the sale type is
     * Liquidacion, LiquidacionFlota, Endoso or EndosoFlota; otherwise it returns the result of
     * getValidPrecio.
     */
    protected boolean getValidReimpresion(double impPlacas, Prospectos prospectos)
    {
        boolean ban;
     
        // isValidParameter decides whether Reimpresion counts as present, so the reprint buttons
        // only need to send it.
        if (!isValidParameter("Reimpresion") && !prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Liquidacion")) && !prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "LiquidacionFlota")) && !prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "Endoso")) && !prospectos.getValue("IdTipoDeVenta").equals(getParametroDeSistema("IdTipoDeVenta", "EndosoFlota")) )
        {
            ban = getValidPrecio(impPlacas);
        }
        else
        {
            ban = true;
        }
        
        return ban;
    }  
        
    /**
     * Uses the posted DescuentoAgencia as the discount.
     */
    protected boolean getValidPrecio(double impPlacas)
    {        
        return getValidPrecio(impPlacas,getParameterDouble("DescuentoAgencia"));
    }
    
    /**
     * Checks that the posted quote does not fall below the dealer price. The quote total is list
     * price minus discount, plus the freight and plate amounts checked in FleteCheck. The dealer
     * price is the matching Productosprecios price for TipoPrecio 1, reduced by the special price
     * unless DescuentoD is non-zero. Profile "1" always passes.
     */
    protected boolean getValidPrecio(double impPlacas, double descuento)
    {
        boolean ban = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // With no dealer price row valid today for the posted product and model, the result stays
        // false for every profile except "1".
        if (connectionManager.executeQuery("Select * from " + getBrandDatabase() + ".Productosprecios Where curdate() between iniciovigencia and finvigencia and Condicion = 'ZP02' And IdProducto='" + escapeSql(getParameter("IdProducto")) + "' And Modelo='" + escapeSql(getParameter("Modelo")) + "' And TipoPrecio=1") && connectionManager.next())
        {
            // The special-discount price comes from a second lookup for the same product and model
            // under another condition code; it is 0 when that lookup finds no row.
            double precioDescuentoEspecial = getPreciosSearch(getParameter("IdProducto"),"zk04",getParameter("Modelo"),"1");
            
            double descuentoD = 0;
            double descuentoAgencia = 0;
            double importePlacas = 0;
            double flete = 0;
            
            // Reads every checked FleteCheck value, not just the first; when no box is checked the
            // array is null and all optional amounts stay 0.
            String[] parameters = request.getParameterValues("FleteCheck");
            if (parameters != null)
            {
                for (int i=0; i <= parameters.length-1; i++)
                { 
                    // 1 adds the posted freight, 2 adds impPlacas, and 3 reads DescuentoD, which
                    // only turns off the special-discount reduction below. Other numbers are
                    // ignored, and a non-numeric value throws NumberFormatException.
                    switch(Integer.parseInt(parameters[i]))
                    {
                        case 1:
                            flete = getParameterDouble("PrecioFleteD");
                        break;
                        case 2:
                            importePlacas = impPlacas;
                        break;
                        case 3:
                            descuentoD = getParameterDouble("DescuentoD");
                        break;
                    }
                } 
                
            }
            
            // Only a positive discount is subtracted; zero or negative values leave the list price
            // unchanged.
            if (descuento > 0)
            {
                descuentoAgencia = descuento;
            }
            
            // Example: list 30000, discount 2000, freight 500 and no plates give a total of 28500.
            double totalPrecio = (getParameterDouble("PrecioListaD")-descuentoAgencia);
            double precioConcesionario = connectionManager.getDouble("Precio");
            
            // Continuing the example: dealer price 27000 and special price 1000 give a threshold
            // of 26000, so the check passes and descuentoExtra becomes 1000. A DescuentoD of 0
            // counts the same as an unchecked box.
            if (descuentoD==0)
            {
                precioConcesionario = connectionManager.getDouble("Precio")-precioDescuentoEspecial; 
                setDescuentoExtra(precioDescuentoEspecial);
            } 
            
            totalPrecio = totalPrecio+flete+importePlacas;
            // Equal amounts pass, since the comparison is >=.
            ban = totalPrecio >= precioConcesionario ? true : false;
        }
        
        // Profile "1" overrides the result after the lookup has already run.
        if("1".equals(getSessionValue("IdPerfil")))
        {
            ban = true;
        }
        
        connectionManager.close();
        
        return ban;
    } 

    /**
     * Meaningful only after getValidPrecio has run on this instance.
     */
    public double getDescuentoExtra()
    {
        return descuentoExtra;
    }
   
    /**
     * Called by getValidPrecio with the special-discount price.
     */
    public void setDescuentoExtra(double descuentoExtra)
    {
        this.descuentoExtra = descuentoExtra;
    }
   
    /**
     * Joins the names of a quote's accessories, either free ones (price 0, cortesia true) or
     * priced ones, each followed by ", COLOR- " and the colour description when a colour row is
     * found. No separator is added between accessories, so "TAPETES" and "FAROS" give
     * "TAPETESFAROS".
     */
    private String getCortesiaAccesorio(boolean cortesia, String idCotizacion)
    {
        String resultado = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery(getsentencecortesiaAccesorio(cortesia, idCotizacion)))
        {
            while(connectionManager.next())
            {
                ColoresAccesorios coloresAccesorios = new ColoresAccesorios(getDatasource(getServerPoolName()), getBrandDatabase());
                // One colour lookup runs for each accessory row.
                coloresAccesorios.search("IdColor='" + connectionManager.getString("a.IdColor") + "'");
                
                // Returns an empty string when the query fails or finds no accessories.
                resultado += connectionManager.getString("Nombre") + (!coloresAccesorios.isEmpty("IdColor") ? ", COLOR- " + coloresAccesorios.getValue("Descripcion") : "" );     
            }
        }

        connectionManager.close();
        
        return resultado; 
    }
    
    /**
     * Returns the accessory query for one quote, joining the dealer's quote accessories with the
     * brand's accessory names.
     */
    private String getsentencecortesiaAccesorio(boolean cortesia, String idCotizacion)
    {
        String s = "SELECT a.idCotizacion, a.idAccesorio, b.Nombre, a.IdColor ";
        s += " FROM " + getDealerDatabase() + ".cotizacionaccesorios a, " + getBrandDatabase() + ".productosAccesorios b ";
        s += " WHERE a.idAccesorio = b.IdAccesorio ";
        // cortesia chooses equality or inequality against the price 0.0000, which splits free from
        // priced accessories.
        s += " AND a.Precio " + (cortesia ? "=" : "<>") + " '0.0000' ";
        s += " AND a.IdCotizacion = '" + idCotizacion + "';";
        return s;  
    }
    
    /**
     * Returns the freight and plate inputs. Freight is shown when FleteCheck is "1" or
     * booleanFlete is true: special sales get four freight prices, each with a destination, and
     * other sales get a single "Precio USD" field. Plates are shown only for special sales, when
     * FleteCheck is "2" or booleanPlacas is true.
     */
    protected Layout getFletePrecio(double flete, boolean booleanFlete, boolean booleanPlacas, double flete2, double flete3, double flete4, double placas,String destino1,String destino2,String destino3, String destino4)
    {
        Layout layout = new Layout();
       
        layout.addRow();
        layout.addCol();

        // getParameter returns only the first posted FleteCheck value, so when several boxes are
        // checked only that first value is compared here.
        if ("1".equals(getParameter("FleteCheck")) || booleanFlete)
        {  
            // The same PrecioFleteD field is labelled "Precio Flete 1" in special sales and
            // "Precio USD" otherwise; getValidPrecio reads it under either label.
            String labelFlete = banVentasEspeciales ? "Precio Flete 1" : "Precio USD";
            
            InputText inputText = getInputText("PrecioFleteD", labelFlete , 10, "" + flete,InputCaptureType.Decimal);
            
            layout.add(inputText);
            
            if (banVentasEspeciales)
            {
                layout.addCol();
                layout.add(new InputText("DestinoFlete1", "Destino 1", 100, "" + destino1, false));
                
                layout.addCol(); 
                inputText = getInputText("PrecioFlete2D", "Precio Flete 2" , 10, "" + flete2,InputCaptureType.Decimal); 
                layout.add(inputText);
                
                layout.addCol(); 
                layout.add(new InputText("DestinoFlete2", "Destino 2", 100, "" + destino2, false));
                
                layout.addCol();
                inputText = getInputText("PrecioFlete3D", "Precio Flete 3" , 10, "" + flete3,InputCaptureType.Decimal);
                layout.add(inputText);
                
                layout.addCol();
                layout.add(new InputText("DestinoFlete3", "Destino 3", 100, "" + destino3, false));
                
                layout.addCol(); 
                inputText = getInputText("PrecioFlete4D", "Precio Flete 4" , 10, "" + flete4,InputCaptureType.Decimal); 
                layout.add(inputText);
                
                layout.addCol();
                layout.add(new InputText("DestinoFlete4", "Destino 4", 100, "" + destino4, false));
            } 
        }     

        // The plates field also needs special sales, while the freight block does not.
        if (banVentasEspeciales && ("2".equals(getParameter("FleteCheck")) || booleanPlacas))
        {  
            layout.addCol();
        
            layout.add(new InputText("PrecioPlacas", "Precio Placas" , 10, "" + placas,InputCaptureType.Decimal)); 
        } 
        
        return layout; 
    }
    
    /**
     * Always creates three columns so positions stay fixed; each price input is added only when
     * its flag is true and its price is not negative.
     */
    protected Layout getDatosAdicionalesPrecio(boolean equipamiento, boolean servicio, boolean capacitacion, double precioEquipamiento, double precioServicio, double precioCapacitacion)
    {
        Layout layout = new Layout();
         
        layout.addRow();
        layout.addCol();
        
        // Called from getFramePrecios with flags set to price > 0, so a zero price leaves its
        // column blank.
        if (equipamiento && precioEquipamiento >= 0)
        {
            layout.add(new InputText("PrecioEquipamiento", "Precio USD Equipamiento" , 10, "" + precioEquipamiento, InputCaptureType.Decimal));
        }
        
        layout.addCol();
        
        if (servicio && precioServicio >= 0)
        {
            layout.add(new InputText("PrecioServicio","Precio USD Servicio" , 10, "" + precioServicio, InputCaptureType.Decimal));
        }
        
        layout.addCol();
        if (capacitacion && precioCapacitacion >= 0)
        {
            layout.add(new InputText("PrecioCapacitacion","Precio USD Capacitacion",10,"" + precioCapacitacion, InputCaptureType.Decimal)); 
        } 
        
        return layout; 
    }
   
    /**
     * Rounds to the given number of decimals. Math.rint rounds halves to even, so Redondear(1.125,
     * 2) gives 1.12. Digits above 9 overflow the int cast, and negative digits give 0 and a
     * division by zero.
     */
    protected static double Redondear(double numero, int digitos)
    {
        int cifras = (int) Math.pow(10, digitos);
        // The value is scaled to an integer count of units, rounded, then scaled back; for example
        // 3.14159 with 2 digits becomes 314.159, then 314, then 3.14.
        return Math.rint(numero*cifras)/cifras;
    }
    
    /**
     * Returns null for null. Otherwise it doubles each backslash and each single quote, so
     * O'Brien\ becomes O''Brien\\; the result is meant to sit inside single quotes in a statement.
     */
    protected static String escapeSql(String value)
    {
        // Backslashes are handled first; the quote step adds no backslashes, so the two
        // replacements do not affect each other.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
