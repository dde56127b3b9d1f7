package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.common.CALDEDEXTable;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.AsignacionOrdenesDeSoporteUsuarios;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.EjecutivosCallCenter;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopbdc.UsuariosBDCGM;
import com.caldedex.web.common.database.sicopbdc.UsuariosDatosAssurant;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio  implements  CALDEDEXGridPageInterface
{
     /**
      * Page constants: appURL is the relative base joined to index.html, add.html, edit.html,
      * erase.html and the sub-page links, appTitle is both the form title and the application name
      * that initGrid hands to getRestriccion, and appImage, appTitle and appFocusControl are
      * passed to the base constructor.
      */
     protected static final String appImage = "actions/operator.png",
                                                         appTitle = "Ejecutivos",
                                                         appName = "Ejecutivos",
                                                         appURL = "call/center/catalogs/usuariosejecutivos/",
                                                         appListTitle = "Listado de Usuarios",
                                                         appFocusControl = "Nombre";     
    /**
     * Java runs field initializers after the super constructor returns, so this system-parameter
     * lookup already sees the request state set up by the base page; the flag is true only when
     * the Habilitar/Servicio parameter is exactly "1" and it then decides tabs, roles, the ROP
     * option and the Distribuidores choice.
     */
    private final boolean servicio = "1".equals(getParametroDeSistema("Habilitar", "Servicio"));
    /**
     * Comma-terminated list of segmentation ids already turned into reassignment frames in this
     * request, for example "2,5,"; getReturnIdSegmentacionProspecto appends to it and the block
     * branch of initForm drops the last character to build a NOT IN list, so an empty value means
     * no exclusion.
     */
    private String idSegmentaciones="";

    /**
     * Hands the image, title and focus field to the base page, adds email.js to every page built
     * from this class (getCorreo adds it again) and sets "Ejecutivos" as the application name.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);
        this.addScriptReference(getScript("email.js"));
        this.setAplicacion("Ejecutivos"); 
    }    

    public String getIdSegmentaciones()
    {
        return idSegmentaciones;
    }

    /**
     * Replaces the accumulated list outright; any value set here must keep the trailing comma,
     * because initForm strips one final character before placing it inside NOT IN (...).
     */
    public void setIdSegmentaciones(String idSegmentaciones)
    {
        this.idSegmentaciones = idSegmentaciones;
    }

    /**
     * Returns the SELECT shared by the grid and the summary: executives joined to their
     * distributor, puesto and user row in the BDC database, with Activo turned into the words
     * Activo/Inactivo and a full-name column without the second name. Every optional clause ends
     * in "And" because the fixed IdDistribuidor clause always closes the WHERE list; a new filter
     * must follow the same pattern or the SQL breaks. Rows are ordered by first, second, paternal
     * and maternal name.
     */
    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        String sentence = "Select ";
        sentence += "  a.IdEjecutivo, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) As NombreCompleto, ";
        sentence += "    a.Celular, a.Telefono, d.eMail, a.IdGrupo, ";
        sentence += "    b.IdDistribuidor, b.Nombre As Distribuidor, ";
        sentence += "    c.IdPuesto, c.Nombre As Puesto, ";
        sentence += "    Case When a.Activo <> 0 Then 'Activo' Else 'Inactivo' End As Activo, Vencimiento, a.NumeroRCN ";
        sentence += "From ";
        sentence += "  " + this.getBDCDatabaseName() + ".Ejecutivos a, ";
        sentence += "  " + this.getBDCDatabaseName() + ".Distribuidores b, ";
        sentence += "  " + this.getBDCDatabaseName() + ".Puestos c, ";
        sentence += "  " + this.getBDCDatabaseName() + ".Usuarios d ";
        sentence += "Where ";
        sentence += "  a.IdDistribuidor = b.IdDistribuidor And ";
        sentence += "  a.IdPuesto = c.IdPuesto And ";
        // A session whose IdPuesto is PR014 sees only executives whose puesto is PR014 or PR011;
        // every other session sees all puestos except those two, so the two sets never overlap.
        if (this.getSessionValue("IdPuesto").equals("PR014"))
        { // Si es un supervisor...
            sentence += "  a.IdPuesto In ('PR014', 'PR011') And ";
        } else 
        {
            sentence += "  a.IdPuesto Not In ('PR014', 'PR011') And ";
        }
        sentence += "  a.IdEjecutivo = d.IdUsuario And ";
        // Each text filter is applied only when the parameter is present and non-empty, and its
        // value passes through sqlText first, so a quote is doubled: a key filter of it's becomes
        // a.IdEjecutivo = 'it''s'.
        if (this.isValidParameter("IdClaveFiltro") && !this.getParameter("IdClaveFiltro").equals("") )
        {
          sentence += " a.IdEjecutivo = '"+ this.sqlText(this.getParameter("IdClaveFiltro")) +   "' And " ;
        }
        if (this.isValidParameter("NombreFiltro") && !this.getParameter("NombreFiltro").equals("") )
        {
          // The name filter matches a substring of all four name parts joined by single spaces, so
          // typing a first and paternal name together only matches when the second name is empty
          // (leaving two spaces would then be needed); the NombreCompleto column shown in the grid
          // leaves the second name out.
          sentence += " CONCAT(a.Nombre,' ',a.SegundoNombre,' ',a.Paterno,' ',a.Materno) LIKE '%"+ this.sqlText(this.getParameter("NombreFiltro")) +   "%' And " ;
        }
        if (this.isValidParameter("IdPerfilFiltro") && !this.getParameter("IdPerfilFiltro").equals("") )
        {
          sentence += " d.IdPerfil = '"+ this.sqlText(this.getParameter("IdPerfilFiltro")) +   "' And " ;
        }
        // Only the values 0 and 1 add a clause; the grid's (SELECCIONAR) option posts 10, which
        // matches neither case and so leaves active and inactive executives together in the list.
        if (this.isValidParameter("IdActivoFiltro"))
        {
          switch (this.getParameterInteger("IdActivoFiltro"))
          {
                case 0 :
                       sentence += " a.Activo = '"+ this.getParameter("IdActivoFiltro") +   "' And " ;
                       break;
                case 1 :
                       sentence += " a.Activo = '"+ this.getParameter("IdActivoFiltro") +   "' And " ;
                       break;
    
          }
        }
        // applyFilters restricts the result to the IdEjecutivo of the request; initSummary passes
        // true to fetch one row and initGrid passes false to list everyone.
        if(applyFilters)
        {
            sentence += "a.IdEjecutivo ='" + this.getParameter("IdEjecutivo") + "' And ";
        }
        // A session group that is null, empty or ten zeros counts as "no group"; any other value
        // limits the list to executives of that group. getSentencesGrupoDeTrabajo and the IdGrupo
        // default in initForm use the same three-way test.
        if (null != this.getSessionValue("IdGrupo") && !"".equals(this.getSessionValue("IdGrupo")) && !"0000000000".equals(this.getSessionValue("IdGrupo")))
        {
            sentence += " a.IdGrupo='" + this.getSessionValue("IdGrupo") + "' And ";
        }        
        // The distributor clause is last and has no trailing And, which is what lets every clause
        // before it end in one; the session IdDistribuidor is always applied.
        sentence += "  a.IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "' ";
        sentence += "Order By ";
        sentence += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno ";
        return sentence;
    }

    /**
     * Builds the monthly sale-goal form for the executive in the request: one row of selectors
     * (period, sale type, optional brand or used-car cascade, auto) followed by twelve month
     * inputs. The selectors reload the stored goals through metadeventaselect.html and the save
     * button posts everything to metadeventainsert.html with the same IdEjecutivo.
     */
    public void initFormMetaDeVenta(CommonConstants.TransactionType transaction)
    {
        this.initForm(transaction, appTitle, appName); 
        this.addLink(this.getStyle("tabs.css"));

        // Reads the executive from the dealer database by the raw IdEjecutivo parameter; the
        // record supplies the frame title and the id passed to the sale-type and auto selects.
        Ejecutivos unEjecutivoBD  = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        unEjecutivoBD.search("IdEjecutivo ='" + this.getParameter("IdEjecutivo") + "'");
        Tabs tabs = new Tabs(this.id + "Tabs", CommonConstants.PositionType.Left);

        tabs.addTab(this.getSystemImage("actions/record.png"), "Metas De Ventas", "Contiene los datos de meta de ventas", true);
        this.addForm();

        //*************** Meta de Venta
        this.form.addFrame("Meta de ventas: " + unEjecutivoBD.getValue("Nombre") + " " + unEjecutivoBD.getValue("Paterno") + " " + unEjecutivoBD.getValue("Materno"));
        this.form.addRow();
        // With multibrand or used-car mode on, the selector row holds four 25% columns; otherwise
        // three columns of 33.3% (period, sale type and auto), and the same expression repeats for
        // each column so the widths stay consistent.
        this.form.addCol(this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos") ? "25%" : "33.3%");
        this.form.add(this.getInputSelectPeriodo());
        this.form.addCol(this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos") ? "25%" : "33.3%"); 
        this.form.add(this.getInputSelectIdTipoDeVenta(unEjecutivoBD));
        // Used-car mode swaps the single auto select for a cascade read from the used-car server:
        // Modelo posts to the brands dependency page, Marca posts to the autos page, and only the
        // Auto select reloads the goals through metadeventaselect.html with the executive id.
        // These three columns take no explicit width.
        if(this.getSessionBoolean("HabilitarSeminuevos")) 
        {
            this.form.addCol();
            InputSelect modelo = this.getInputSelect("Modelo", "Modelo", "");
            String query = this.getQueryModelosAtm();
            modelo.addOptions(this.getServerSeminuevo(), query, "(SELECCIONAR)");
            modelo.submit("onchange", this.getURL("dependencies/seminuevos/nuevos/catalogos/marcas.html?autoActual=true&TipoCatalogo=1"), false);
            this.form.add(modelo);
            
            this.form.addCol();
            InputSelect marca = this.getInputSelect("IdMarca", "Marca", "");
            query = this.getQueryMarcasAtm("");
            marca.addOptions(this.getServerSeminuevo(), query, "(SELECCIONAR)");
            marca.submit("onchange", this.getURL("dependencies/seminuevos/nuevos/catalogos/autos.html?autoActual=true&TipoCatalogo=1"), false);
            this.form.add(marca);
            
            this.form.addCol();
            InputSelect auto = this.getInputSelect("IdAuto", "Auto");
            query = this.getQeryAutosAtm("", "");
            auto.addOptions(this.getServerSeminuevo(), query, "(SELECCIONAR)");
            auto.submitDependency("onchange", this.getURL("/call/center/catalogs/usuariosejecutivos/metadeventaselect.html?IdEjecutivo=" + this.getParameter("IdEjecutivo") + ""));
            this.form.add(auto); 
        }
        else 
        {
            // In multibrand mode (and not used-car mode) a brand select sits between sale type and
            // auto; the width check inside is always true at this point, so it is 25%.
            if (this.getSessionBoolean("HabilitarMultimarca"))
            { // Si esta habilitada la multimarca...
                this.form.addCol(this.getSessionBoolean("HabilitarMultimarca")?"25%":"33.3%");
                this.form.add(this.getInputSelectIdMultiMarca(unEjecutivoBD, ""));
            }
        }
        // Outside used-car mode the auto select is always added; it gets an empty brand id when
        // multibrand is on and the session IdMarca otherwise, which
        // getInputSelectAutoMetasDeVentas uses to fill its options.
        if(!this.getSessionBoolean("HabilitarSeminuevos")) 
        {
            this.form.addCol(this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos") ? "25%" : "33.3%"); 
            this.form.add(this.getInputSelectAutoMetasDeVentas(this.getSessionBoolean("HabilitarMultimarca") || this.getSessionBoolean("HabilitarSeminuevos") ? "" : this.getSessionValue("IdMarca"), unEjecutivoBD));
        }
        this.form.addRow();
        this.form.addCol("25%");
        // Twelve decimal inputs named M1 to M12, one per month in calendar order, four per row and
        // each starting at 0.0; these names are the parameters the save button posts.
        this.form.add( this.getInputText("M1","Enero",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M2","Febrero",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M3","Marzo",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M4","Abril",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addRow();
        this.form.addCol("25%");
        this.form.add( this.getInputText("M5","Mayo",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M6","Junio",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M7","Julio",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M8","Agosto",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addRow();
        this.form.addCol("25%");
        this.form.add( this.getInputText("M9","Septiembre",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M10","Octubre",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M11","Noviembre",10, "0.0", CommonConstants.InputCaptureType.Decimal));
        this.form.addCol("25%");
        this.form.add( this.getInputText("M12","Diciembre",10, "0.0", CommonConstants.InputCaptureType.Decimal));

        tabs.add(this.form);
        this.frame.add(tabs);
        this.initReturnButton(appURL + "index.html");
        // The save button carries IdEjecutivo in the URL, because the month inputs alone do not
        // say whose goals they are.
        this.frame.addButton(this.getSystemImage("actions/save.png"),"Guardar" ,"Guarda los cambios de meta de venta.", CommonConstants.ButtonsType.Default).submit("onclick",this.getURL("call/center/catalogs/usuariosejecutivos/metadeventainsert.html?IdEjecutivo=" + this.getParameter("IdEjecutivo") + ""));
           
        super.add(this.frame);
    }

    /**
     * Builds a single form to enter the capture goal of every active executive at once, one row
     * per executive with a read-only name and an editable goal, plus buttons to run the assignment
     * page or save the edited values.
     */
    public void initFormMetaDeCaptacion(CommonConstants.TransactionType transaction)
    {
        this.initForm(transaction, appTitle, appName); 
        this.addLink(this.getStyle("tabs.css"));
        // The query takes all active executives of the dealer database, with no distributor, group
        // or puesto filter, so this list can differ from the grid.
        String s = "Select IdEjecutivo, Nombre, Paterno, Materno, MetaCaptacion from " + this.getDealerDatabase() + ".ejecutivos where ";
        s += "Activo = 1";
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());

        Tabs tabs = new Tabs(this.id + "Tabs", CommonConstants.PositionType.Left);
        tabs.addTab(this.getSystemImage("actions/record.png"), "Metas De Captacion", "Contiene los datos de meta de ventas", true);
        this.addForm();

        //*************** Meta de Captacion
        this.form.addFrame("Meta de captacion");
        if( connection.executeQuery(s) )
        {
            while( connection.next() )
            {
                this.form.addRow();
                this.form.addCol("70%");
                this.form.add(new Viewer("Ejecutivo","Nombre",  connection.getString("Nombre") + " " + connection.getString("Paterno") + " " + connection.getString("Materno") ));
                this.form.addCol("30%");
                // Each goal input is named E followed by the executive id, so one submit carries
                // every goal keyed by its executive; the stored MetaCaptacion is the starting
                // value.
                this.form.add(this.getInputText("E" + connection.getString("IdEjecutivo"),"Meta",10, connection.getString("MetaCaptacion") , CommonConstants.InputCaptureType.Decimal));
            }
        }
        // The connection is closed after the loop whether or not the query ran; the form is still
        // built, just with no rows, when it fails.
        connection.close();
        
        tabs.add(this.form);
        this.frame.add(tabs);
        this.initReturnButton(appURL + "index.html");
        // Asignar Meta posts to asignarmetacaptacion.html and Guardar posts the E-prefixed inputs
        // to updateMetaCaptacion.html.
        this.frame.addButton(this.getSystemImage("actions/todo.png"),"Asignar Meta" ,"Asigna meta de capacion").submit("onclick",this.getURL("call/center/catalogs/usuariosejecutivos/asignarmetacaptacion.html"));
        this.frame.addButton(this.getSystemImage("actions/save.png"),"Guardar" ,"Guarda los cambios hechos al registro actual", CommonConstants.ButtonsType.Default).submit("onclick",this.getURL("call/center/catalogs/usuariosejecutivos/updateMetaCaptacion.html"));
           
        super.add(this.frame);
    }

    /**
     * Builds the complaint/urgent notice form: one row per executive returned by the inherited
     * sentence, each with send-active and send-period options and the date of the last sent mail;
     * Guardar posts all rows to quejasurgentesinsert.html.
     */
    public void initFormAvisoQuejasUrgentes(CommonConstants.TransactionType transaction)
    {
        this.initForm(transaction, appTitle, appName); 
        this.addLink(this.getStyle("tabs.css"));
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());

        Tabs tabs = new Tabs(this.id + "Tabs", CommonConstants.PositionType.Left);
        tabs.addTab(this.getSystemImage("actions/record.png"), "Aviso Quejas/Urgentes", "Contiene los datos de Aviso Quejas/Urgentes", true);
        this.addForm();

        //*************** Aviso Quejas/Urgentes
        this.form.addFrame("Aviso Quejas/Urgentes");
        // Rows come from the inherited sentences.getSentence(); each row must provide the columns
        // read below: IdEjecutivo, Ejecutivo, ActivoEnvio, TipoEnvio and UltimoEnvioEmailQuejas.
        if( connection.executeQuery(sentences.getSentence()) )
        {
            while( connection.next() )
            {
                this.form.addRow();
                this.form.addCol("30%");
                this.form.add(new Viewer("Ejecutivo","Nombre",  connection.getString("Ejecutivo") ));

                this.form.addCol("23.3%");
                // Send-active options are named A plus the executive id. Value 0 is labelled Si
                // and 1 No, so a stored ActivoEnvio of 0 preselects Si; any other stored value
                // preselects neither.
                InputOptions options = new InputOptions("A" + connection.getString("IdEjecutivo"), "Activo envio", 2);
                options.addOption("0", "Si",         "0".equals(connection.getString("ActivoEnvio")));
                options.addOption("1", "No",         "1".equals(connection.getString("ActivoEnvio")));
                this.form.add(options);

                this.form.addCol("23.3%");
                // Period options are named P plus the id: 0 daily, 1 weekly, 2 monthly; a
                // TipoEnvio outside 0 to 2 leaves none preselected.
                options = new InputOptions("P" + connection.getString("IdEjecutivo"), "Periodo envio", 3);
                options.addOption("0", "Diario",         "0".equals(connection.getString("TipoEnvio")));
                options.addOption("1", "Semanal",        "1".equals(connection.getString("TipoEnvio")));
                options.addOption("2", "Mensual",        "2".equals(connection.getString("TipoEnvio")));
                this.form.add(options);


                this.form.addCol("23.3%");
                this.form.add(new Viewer("Fecha","Fecha ultimo envio",  connection.getString("UltimoEnvioEmailQuejas") ));
            }
        }
        connection.close();
        
        tabs.add(this.form);
        this.frame.add(tabs);
        this.initReturnButton(appURL + "index.html");
        this.frame.addButton(this.getSystemImage("actions/save.png"),"Guardar" ,"Guarda los cambios hechos al registro actual", CommonConstants.ButtonsType.Default).submit("onclick",this.getURL("call/center/catalogs/usuariosejecutivos/quejasurgentesinsert.html"));
           
        super.add(this.frame);
    }

    /**
     * Builds the main executive form for insert, update or block (the Delete transaction). It
     * loads six records for the executive, lays out main data, phones and role-dependent
     * configuration, then adds the tabs that load sub-pages, and finally chooses the buttons. Many
     * fields depend on the session IdPuesto (PR014 versus others), the session flags and system
     * parameters, so the same URL renders different fields per user and installation.
     */
    public void initForm(CommonConstants.TransactionType transaction, boolean isAllObject)
    {
        com.caldedex.web.common.database.sicopbdc.Ejecutivos ejecutivo = new com.caldedex.web.common.database.sicopbdc.Ejecutivos(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        Usuarios usuario = new Usuarios(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        UsuariosBDCGM usuariosbdcgm = new UsuariosBDCGM(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        EjecutivosCallCenter ejecutivosCallCenter = new EjecutivosCallCenter(this.getDatasource(this.getBDCPoolName()), this.getDealerDatabase());
        Ejecutivos unEjecutivoBD = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        com.caldedex.web.common.database.caldedex.distribuidor.Usuarios unUsuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(this.getDatasource(this.getServerPoolName()), this.getDatabaseName());
        String s;
        // Delete and Update load all six records by the escaped IdEjecutivo parameter, while any
        // other transaction leaves them empty so fields fall back to blank or to the defaults
        // written below. s remembers the mode for the Delete-only reassignment block, the button
        // choice and the Update-only Compartir cartera tab.
        switch (transaction)
        {
              case Delete:
                   usuario.search("IdUsuario ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   usuariosbdcgm.search("IdUsuario ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   ejecutivo.search("IdEjecutivo ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   unUsuariosBD.search("IdUsuario ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   unEjecutivoBD.search("IdEjecutivo ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   ejecutivosCallCenter.search("IdEjecutivo ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");                   
                   s = "Delete";
                    break;
              case Update :
                   usuario.search("IdUsuario ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   usuariosbdcgm.search("IdUsuario ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   ejecutivo.search("IdEjecutivo ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");
                   unUsuariosBD.search("IdUsuario ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");                   
                   unEjecutivoBD.search("IdEjecutivo ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'"); 
                   ejecutivosCallCenter.search("IdEjecutivo ='" + this.sqlText(this.getParameter("IdEjecutivo")) + "'");                   
                  s = "Update";
                   break;
              default:
                   s = "Insert";
        }

        // The title names the executive only when the BDC record was found, using the full name
        // from the dealer record; a new executive gets the plain application name.
        this.initForm(transaction, appTitle, ejecutivo.isEmpty() ? appName : "Ejecutivo- " + unEjecutivoBD.getNombreCompleto(), false, false);
        this.addLink(this.getStyle("tabs.css"));
        Tabs tabs = new Tabs(this.id + "Tabs", CommonConstants.PositionType.Left);
        tabs.addTab(this.getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
        this.addForm();

        //Pestaña de Datos Principales
        this.form.addFrame("Datos Principales");
        this.form.addRow();
        this.form.addCol("150px");
        this.form.add(new Viewer("IdEjecutivo","Clave",  ejecutivo.getValue("IdEjecutivo") ));

        this.form.addCol("30%");
        this.form.add(this.getInputText("Nombre", "Nombre", 30, ejecutivo, CommonConstants.InputCaptureType.Alphabetic));

        this.form.addCol("30%");
        this.form.add(this.getInputText("Paterno", "Apellido Paterno", 30, ejecutivo, CommonConstants.InputCaptureType.Alphabetic));
        
        // The maternal name field is left out when the session country is AR; initGrid drops the
        // same column for the same country.
        if(!"AR".equals(this.getSessionValue("IdPais")))
        {
            this.form.addCol("30%");
            this.form.add(this.getInputText("Materno", "Apellido Materno", 30, ejecutivo, CommonConstants.InputCaptureType.Alphabetic));
        }
        
        this.form.addRow();
        this.form.addCol("15%");
        // Gender is a two-way M/F choice preselected from the stored Genero value; a new executive
        // starts with neither.
        InputOptions optionsGenero = new InputOptions("Genero", "Genero", 2, ejecutivo.getValue("Genero"));
        optionsGenero.addOption("M", "Masculino");
        optionsGenero.addOption("F", "Femenino");
        this.form.add(optionsGenero);
        // PozoActivo is shown to non-PR014 sessions only and defaults to "0" when no dealer record
        // exists.
        if (!this.getSessionValue("IdPuesto").equals("PR014"))
        { // Si el usuario no es un supervisor...
            this.form.addCol("15%");
            this.form.add(this.getInputOptionsSiNo("PozoActivo", "&iquest;Activar Pozo?", 2, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("PozoActivo") : "0")); 
        }
        // Profile select filled by getSentencesPerfil and preselected with the stored IdPerfil, or
        // empty for a new executive; it is built even when the hidden-input branch below is taken.
        InputSelect selectPerfil = new InputSelect("IdPerfil", "Perfil", !unUsuariosBD.isEmpty() ? unUsuariosBD.getValue("IdPerfil") : "", false);
        selectPerfil.addOptions(this.getServerPoolName(), this.getSentencesPerfil(), "(SELECCIONAR)");
        // Client script for the profile select: value 1 shows the coaching question by walking
        // four parent nodes up from the element AplicarCoachingLayout, any other value hides it.
        // The server-side visibility rule on the AplicarCoaching options below uses the same
        // profile 1, so both must change together.
        String scriptE = " if(this.value == '1'){ ";
        scriptE += " document.getElementById('AplicarCoachingLayout').parentNode.parentNode.parentNode.parentNode.style.display = 'block' ";
        scriptE += " } ";        
        scriptE += " else{ ";
        scriptE += " document.getElementById('AplicarCoachingLayout').parentNode.parentNode.parentNode.parentNode.style.display = 'none' ";
        scriptE += " } ";
        selectPerfil.addEvent("onchange", scriptE);
        // With the CambiosCAC parameter on, or in multi-follow-up mode, the profile is not
        // editable here: the stored value (empty for a new executive) travels as a hidden IdPerfil
        // input so the save still receives it.
        if(!"1".equals(this.getParametroDeSistema("Habilitar", "CambiosCAC")) && !this.isMultiSeguimiento())
        {
            this.form.addCol("15%");
            this.form.add(selectPerfil);
        }
        else{ 
            this.form.add( new HTMLInput("IdPerfil", null, "type='hidden' value='" + (!unUsuariosBD.isEmpty() ? unUsuariosBD.getValue("IdPerfil") : "") + "'"));
        }
        // Puesto options come from one of three sources: a fixed list from the BDC Puestos table
        // when CambiosCAC is on, otherwise brand roles limited by a system parameter for non-PR014
        // sessions, or only PR011 and PR014 for PR014 sessions.
        InputSelect selectPuesto = this.getInputSelect("IdPuesto", "Puesto", ejecutivo.getValue("IdPuesto"));
        if("1".equals(this.getParametroDeSistema("Habilitar", "CambiosCAC")))
        {
            selectPuesto.addOptions(this.getBDCPoolName(), "Select IdPuesto, Nombre From " + this.getBDCDatabaseName() + ".Puestos Where Activo <> 0 And IdPuesto In ('PR021', 'PR022','PR023','PR024','PR007') Order By Nombre", "(SELECCIONAR)");
        }
        else{
            if(!this.getSessionValue("IdPuesto").equals("PR014"))
            { // Si el usuario no es un supervisor...
                // The allowed role ids are pasted unchanged inside IN (...), so the
                // ModuloUsuarios/Puestos parameter must already be a quoted, comma-separated list;
                // an empty parameter produces IN () in the SQL.
                String w = " And IdRol In (" + this.getParametroDeSistema("ModuloUsuarios", "Puestos") + ")";
                selectPuesto.addOptions(this.getServerPoolName(), "Select IdRol, Nombre From " + this.getBrandDatabase() + ".Roles Where Activo <> 0 " + w + " Order By Nombre", "(SELECCIONAR)");
            }
            else
            { // Roles de Usuarios que puede ver el Supervisor...
                selectPuesto.addOptions(this.getServerPoolName(), "Select IdRol, Nombre From " + this.getBrandDatabase() + ".Roles Where Activo <> 0 And IdRol In ('PR011', 'PR014') Order By Nombre", "(SELECCIONAR)");
            }
        }
         
        // In multi-follow-up mode a puesto change immediately posts to the process page with
        // TipoProceso CHANGEPUESTO.
        if(this.isMultiSeguimiento())
        {
            selectPuesto.submit("onchange", this.getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso", "CHANGEPUESTO");
        }
        this.form.addCol("15%");
        this.form.add(selectPuesto);  

        // Business unit select for non-PR014 sessions, listing the active units of the brand
        // database and preselected from the dealer record.
        if (!this.getSessionValue("IdPuesto").equals("PR014"))
        { // Si el usuario no es un supervisor...
            this.form.addCol("15%");          
            InputSelect selectUnidad = this.getInputSelect("IdUnidad", "Unidad de negocio", unEjecutivoBD.getValue("IdUnidad"));
            selectUnidad.addOptions(this.getServerPoolName(), "Select IdUnidad, Nombre From " + this.getBrandDatabase() + ".unidadesdenegocio Where Activo <> 0 Order By Nombre", "(SELECCIONAR)");
            this.form.add(selectUnidad);
        }
        this.form.addCol("15%");
        // Quejas and Urgentes are checked only when the call-center record holds exactly "1"; a
        // missing record or a null value reads as unchecked.
        InputCheckbox checkbox = this.getInputCheckbox("Quejas", "", 2, ejecutivosCallCenter);
        checkbox.addOption("1", "Quejas", (ejecutivosCallCenter.getValue("Quejas")!= null) ? (ejecutivosCallCenter.getValue("Quejas").equals("1") ? true : false) : false);

        this.form.addCol("15%");
        InputCheckbox checkbox2 = this.getInputCheckbox("Urgentes", "", 2, ejecutivosCallCenter);
        checkbox2.addOption("1", "Urgentes", (ejecutivosCallCenter.getValue("Urgentes")!= null) ? (ejecutivosCallCenter.getValue("Urgentes").equals("1") ? true : false) : false);

        this.form.addRow();
        // The single RCN field appears only for non-PR014 sessions with MultiEnvioDMS off, and not
        // when digital mode and MarcarLead are both on; with MultiEnvioDMS on, the multiple-RCN
        // block further down takes its place.
        if ((!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) && !this.getSessionValue("IdPuesto").equals("PR014") && !"1".equals(this.getParametroDeSistema("Habilitar", "MultiEnvioDMS")))
        { // Si el usuario no es un supervisor...
            this.form.addCol("20%");
            this.form.add(this.getInputText("NumeroRCN", "RCN", 20, ejecutivo, CommonConstants.InputCaptureType.Alphanumeric));
        }
        
        this.form.addCol("20%");
        // CURP is read from the dealer record and limited to 18 alphanumeric characters.
        this.form.add(this.getInputText("Curp", "CURP", 18, unEjecutivoBD, CommonConstants.InputCaptureType.Alphanumeric));

        Layout ingresoLayout = new Layout();
        ingresoLayout.addRow();
        ingresoLayout.addCol();

        ingresoLayout.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 14px; color: #5EAB1;", null, "Fecha de Ingreso:"));
        
        // Native browser date input with id Ingreso; when the stored value equals the literal
        // default date in the comparison, an empty value is rendered so the picker shows blank.
        HTMLInput hTMLInput = new HTMLInput(null, null ,"id='Ingreso' type='date' value='" + ( "1900-01-01".equals(unEjecutivoBD.getValue("Ingreso")) ? "" : unEjecutivoBD.getValue("Ingreso") ) + "'");
        ingresoLayout.addRow();
        ingresoLayout.addCol();
        ingresoLayout.add(hTMLInput);

        this.form.addCol();
        this.form.add(ingresoLayout);

        this.form.addCol("15%");
        // Coaching options default to the stored AplicarCoaching; they are visible only when the
        // stored profile is exactly "1" and hidden for any other profile or a null one (a new
        // executive), which matches the client script on the profile select.
        InputOptions options2 = new InputOptions("AplicarCoaching", "&iquest;Permitir aplicar coaching?", 2, ejecutivo.getValue("AplicarCoaching"));
        options2.addOption("1", "Si", true);
        options2.addOption("0", "No", false);
        if (unUsuariosBD.getValue("IdPerfil") != null && !unUsuariosBD.getValue("IdPerfil").equals("1"))
            options2.setVisiblity(false);
        else if(unUsuariosBD.getValue("IdPerfil") == null)
            options2.setVisiblity(false);
        this.form.add(options2);

        this.form.addCol("65%");

        // With MultiEnvioDMS on, a "Multiple RCN" frame lets the user pick, delete or add RCN
        // numbers; each action posts to the process page with its own TipoProceso (MULTIRCNCHANGE,
        // MULTIRCNDELETE, MULTIRCNADD).
        if ("1".equals(this.getParametroDeSistema("Habilitar", "MultiEnvioDMS")))
        {
            this.form.addRow();
            this.form.addCol("15%");
            this.form.addFrame("Multiple RCN");

            this.form.addRow();
            this.form.addCol("25%");
            InputSelect selectMultipleRCN = new InputSelect("LNumeroRCN", "Numeros RCN", "(SELECCIONAR)", false);
            selectMultipleRCN.submit("onchange", this.getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso", "MULTIRCNCHANGE");
            // Reads the executive's RCN numbers and their principal flag from the dealer
            // database's multiplercn table.
            String query = "SELECT \n"
                         + "    NumeroRCN, principal\n"
                         + "FROM\n"
                         + "    " + this.getDealerDatabase() + ".multiplercn\n"
                         + "WHERE\n"
                         + "    IdEjecutivo = '" + this.getParameter("IdEjecutivo") + "';";  
            ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
            // (AGREGAR) is always the first option and preselected; each stored RCN follows, and
            // the one whose principal column is "1" is flagged selected as well. When the query
            // fails the select holds only its default text.
            if(connectionManager.executeQuery(query))
            {
                selectMultipleRCN.addOption("AGREGAR", "(AGREGAR)", true);
                while(connectionManager.next())
                {
                    if(connectionManager.getString("principal").equals("1"))
                    {
                        selectMultipleRCN.addOption(connectionManager.getString("NumeroRCN"), connectionManager.getString("NumeroRCN"), true);
                    }
                    else{
                        selectMultipleRCN.addOption(connectionManager.getString("NumeroRCN"), connectionManager.getString("NumeroRCN"), false);
                    }
                }
            }
            
            if(connectionManager != null)
                connectionManager.close();
            
            this.form.add(selectMultipleRCN);

            this.form.addCol("5%");
            // The Eliminar button starts hidden with display none and posts MULTIRCNDELETE when
            // clicked.
            Button b = new Button("btnEliminar", null, "Eliminar", "Permite eliminar un numero RCN");
            b.addStyle("display", "none");
            b.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso", "MULTIRCNDELETE");
            b.addStyle("margin", "15px 10px 0 0");
            this.form.add(b);

            this.form.addCol("70%");


            this.form.addRow();
            this.form.addCol("25%");
            // NewNumeroRCN takes up to 10 alphanumeric characters, and the Guardar button next to
            // it posts it with MULTIRCNADD.
            InputText inputMultipleRCN = new InputText("NewNumeroRCN", "Agregar RCN", 10, CommonConstants.InputCaptureType.Alphanumeric);
            this.form.add(inputMultipleRCN);

            this.form.addCol("5%");
            b = new Button("btnAgregar", null, "Guardar", "Permite guardar un numero RCN");
            b.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso", "MULTIRCNADD");
            b.addStyle("margin", "15px 10px 0 0");
            this.form.add(b);

            this.form.addCol("70%");
        }
        
        this.form.addRow();
        this.form.addCol("15%");        
        this.form.addFrame("Telefonos");

        this.form.addRow();
        this.form.addCol("25%");
        // Phone and mobile come from the BDC record and accept only digits, 10 for the phone and
        // 13 for the mobile.
        InputText inputTextTel = this.getInputText("Telefono", "Telefono", 10, ejecutivo, CommonConstants.InputCaptureType.Integer);
        this.form.add(inputTextTel);

        this.form.addCol("25%");
        InputText inputTextCel = this.getInputText("Celular", "Movil", 13, ejecutivo, CommonConstants.InputCaptureType.Integer);
        this.form.add(inputTextCel);
       

        this.form.addCol("25%");
        // Radio and Clave/Radio come from the dealer record and are empty for a new executive.
        InputText inputTextRadio = this.getInputText("Radio", "Radio", 30, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("Radio") : "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputTextRadio);

        this.form.addCol("25%");
        InputText inputTextClaveRadio = this.getInputText("ClaveRadio", "Clave/Radio", 30, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("ClaveRadio") : "", CommonConstants.InputCaptureType.Integer);
        this.form.add(inputTextClaveRadio);


        // In the Delete transaction the form ends after main data and phones: only the optional
        // reassignment block is added and no other tabs appear.
        if("Delete".equals(s))
        {
            // Reassignment is offered only when the user record is active, that is, when the
            // action will block the executive; blocking an inactive one is in fact an unblock and
            // needs no reassignment.
            if(unUsuariosBD.getBoolean("Activo"))
            {
                InputOptions options = new InputOptions("InputOptionsReasignar", "Desea Reasignar Cartera", 2);                
                // In the segmentation mode the Si/No choice posts to reasignar.html as a plain
                // submit; otherwise it uses a drill-down submit targeting the element id
                // DivReasignar, the same id the segmentation mode gives its own cell.
                if(this.isStellantis())
                {
                    options.addOption("1", "Si", true).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/reasignar.html"), false);
                    options.addOption("0", "No", false).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/reasignar.html"), false);
                }
                else
                {
                    options.addOption("1", "Si", true).submitDrillDown("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/reasignar.html"), "DivReasignar");
                    options.addOption("0", "No", false).submitDrillDown("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/reasignar.html"), "DivReasignar");
                }
                this.form.addRow();
                this.form.addCol("15%"); 
                this.form.addFrame("Reasignacion"); 
                this.form.addRow();
                this.form.addCol("25%"); 
                this.form.add(options); 
                this.form.addCol("75%"); 
                this.form.addRow();                
                this.form.addCol();
                // Builds one selection frame per segmentation found among the executive's
                // prospects. For each owned prospect, getReturnIdSegmentacionProspecto finds its
                // latest segmentation and records it, while w, computed just before that call,
                // excludes ids recorded earlier. Example: prospects P1 and P2 both in segmentation
                // 2; P1 runs with w empty, yields a frame for 2 and leaves "2,"; P2 runs with NOT
                // IN (2), so the same id returns no row.
                if(this.isStellantis())
                {
                    Layout layout = new Layout("100%");
                    ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
                    String query = "";
                    query = "Select idProspecto from " + this.getDealerDatabase() + ".Prospectos where idPropietario = '" + this.getParameter("IdEjecutivo") + "' ";
                    if(connectionManager.executeQuery(query))
                    {
                        while(connectionManager.next())
                        {
                            // A separate manager is opened per prospect for the segmentation query
                            // while connectionManager keeps iterating the prospect rows, and each
                            // is closed after its loop.
                            ConnectionManager marcas = new ConnectionManager(this.getServerPoolName());
                            String w = this.idSegmentaciones.isEmpty() ? "" : " And b.IdMarcaSegmentacion not in " + "(" + this.idSegmentaciones.substring(0, this.idSegmentaciones.length() - 1) + ") " ;
                            if(marcas.executeQuery("select distinct b.IdMarcaSegmentacion, b.Nombre from sicopdb.Marcas a, sicopdb.marcasegmentacion b where a.IdMarcaSegmentacion=b.IdMarcaSegmentacion and b.IdMarcaSegmentacion='" + this.getReturnIdSegmentacionProspecto(connectionManager.getString("IdProspecto")) + "' " + w + ";"))
                            {
                               while(marcas.next())
                                {
                                    layout.addRow();
                                    layout.addCol();
                                    layout.add(this.addFrameReasignarStellantisUsuarios("Seleccionar Ejecutivos " + marcas.getString("Nombre") + ":", marcas.getString("IdMarcaSegmentacion")));
                                }
                            }
                           marcas.close();
                        }
                    }
                    connectionManager.close();

                    this.form.addRow();
                    // The layout of segmentation frames goes into a cell with id DivReasignar, the
                    // same id used as the drill-down target by the other mode.
                    this.form.addCol().setId("DivReasignar"); 
                    this.form.add(layout);
                }
                else
                {
                    // Outside the segmentation mode a single executive selector frame is added,
                    // passing the dealer record's Digital flag.
                    this.addFrameReasignar("Seleccionar Ejecutivos:", unEjecutivoBD.getBoolean("Digital"));
                }
            }          
           
            tabs.add(this.form);
        }
        else 
        {
            this.form.addRow();
            this.form.addCol("15%"); 
            // Configuration for non-PR014 sessions: optional segmentation checkboxes, then work
            // group, report options, capture goal and the Digital flag depending on digital and
            // service modes.
            if (!this.getSessionValue("IdPuesto").equals("PR014"))
            {

                // Segmentation checkboxes are named marcasegmentacion, each checked when the
                // executive already holds a brand of that segmentation. In digital mode with
                // MarcarLead the list comes from getDistribuidoresSegmentacion across the BDC
                // distributors; otherwise from the equivalences of the session's own database id.
                // The posted values are read back by the segmentation check and the segmentation
                // brand save further down.
                if(this.isStellantis())
                {
                    this.form.addFrame("Configuracion Segmentacion Stellantis");
                    this.form.addRow();
                    this.form.addCol();
                    checkbox2 = this.getInputCheckbox("marcasegmentacion", "", 4,"");
                    ConnectionManager cm = new ConnectionManager(this.getServerPoolName());
                    String query;
                    if(this.getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
                    {
                        query = "Select DISTINCT IdMarcaSegmentacion, Nombre from sicopdb.marcasegmentacion where IdMarcaSegmentacion in ("+this.getDistribuidoresSegmentacion()+");" ;
                    }
                     else{
                        query = "Select DISTINCT a.IdMarcaSegmentacion, a.Nombre from sicopdb.marcasegmentacion a,  sicopdb.distribuidoresEQUIVALENCIAS b where a.IdMarcaSegmentacion=b.IdMarcaSegmentacion and b.IdDistribuidor='" + this.getSessionValue("IdBaseDeDatos") + "'" ;
                    }
                    if(cm.executeQuery(query))
                    {
                        while(cm.next())
                        {
                            checkbox2.addOption(cm.getString("IdMarcaSegmentacion"), cm.getString("Nombre"), this.isMarcaSeleccionStellantis(this.getParameter("IdEjecutivo"), cm.getString("IdMarcaSegmentacion")));
                        }
                    } 
                    cm.close();
                    this.form.add(checkbox2) ;
                }

                this.form.addFrame("Configuracion");
                this.form.addRow();
                this.form.addCol(this.getSessionBoolean("HabilitarDigital") ? "50%" : "25%"); 
                // The work group defaults to the session group unless that is null, empty or ten
                // zeros, in which case ten zeros is used; a stored dealer value wins whenever the
                // record exists.
                String idGrupo = null != this.getSessionValue("IdGrupo") && !"".equals(this.getSessionValue("IdGrupo")) && !"0000000000".equals(this.getSessionValue("IdGrupo")) ? this.getSessionValue("IdGrupo") : "0000000000";
                InputSelect selectGrupDeTrabajo = new InputSelect("IdGrupo", "Grupo de Trabajo", !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("IdGrupo") : idGrupo, false);
                selectGrupDeTrabajo.addOptions(this.getServerPoolName(), this.getSentencesGrupoDeTrabajo(), "(SELECCIONAR)");
                this.form.add(selectGrupDeTrabajo);

                // Without digital mode, three fields follow: both report flags and an optional
                // capture goal; the capture goal is marked not required so an empty value still
                // saves.
                if(!this.getSessionBoolean("HabilitarDigital"))
                {
                    this.form.addCol(this.getSessionBoolean("HabilitarEjecutivoDigital") ? "16.6" : "25%");
                    this.form.add(this.getInputOptionsSiNo("RepresentarReporteVentas", "&iquest;Representar en reporte de ventas?", 2, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("RepresentarReporteVentas") : ""));

                    this.form.addCol(this.getSessionBoolean("HabilitarEjecutivoDigital") ? "16.6" : "25%");
                    this.form.add(this.getInputOptionsSiNo("RepresentarReporteROP", "&iquest;Representar en reporte ROP?", 2, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("RepresentarReporteROP") : ""));
                
                    this.form.addCol(this.getSessionBoolean("HabilitarEjecutivoDigital") ? "16.6" : "25%");
                    InputText inputTextMeta = this.getInputText("MetaCaptacion", "Meta de captacion", 30,  !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("MetaCaptacion") : "", CommonConstants.InputCaptureType.Decimal);
                    inputTextMeta.setRequired(false);
                    this.form.add(inputTextMeta);
                }
                else if(!servicio){
                    this.form.addCol("50%");
                    this.form.add(this.getInputOptionsSiNo("RepresentarReporteROP", "&iquest;Representar en reporte ROP?", 2, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("RepresentarReporteROP") : ""));
                }

                // The Digital flag shows only when HabilitarEjecutivoDigital is on and defaults to
                // "0" for a new executive.
                if(this.getSessionBoolean("HabilitarEjecutivoDigital"))
                {
                    this.form.addCol(this.getSessionBoolean("HabilitarEjecutivoDigital") ? "16.6" : "25%");
                    this.form.add(this.getInputOptionsSiNo("Digital", "&iquest;Es un Ejecutivo 2.0?", 2, !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("Digital") : "0"));
                }
                
            }
            this.form.addRow();
            this.form.addCol("25%");
            // Work hours are parsed as HH:MM from the stored text, hours from characters 0–1 and
            // minutes from 3–4: a stored 08:30:00 gives 8 and 30. No stored start defaults to 0:00
            // and no stored end to 23:59, a whole-day span.
            if (unUsuariosBD.isEmpty("HoraInicio"))
            {
                this.form.add(new InputTime("HoraInicio", "Horario Inicial de trabajo", 0, "Hrs.", 0, "Min."));
            }
            else 
            {
                this.form.add(new InputTime("HoraInicio", "Horario Inicial de trabajo", Integer.parseInt(unUsuariosBD.getValue("HoraInicio").substring(0, 2)), "Hrs.", Integer.parseInt(unUsuariosBD.getValue("HoraInicio").substring(3, 5)), "Min."));
            }
            
            this.form.addCol("25%");
            if (unUsuariosBD.isEmpty("HoraFin"))
            {
                this.form.add(new InputTime("HoraFin", "Horario Final de trabajo", 23, "Hrs.", 59, "Min."));
            }
            else
            {
                this.form.add(new InputTime("HoraFin", "Horario Final de trabajo", Integer.parseInt(unUsuariosBD.getValue("HoraFin").substring(0, 2)), "Hrs.", Integer.parseInt(unUsuariosBD.getValue("HoraFin").substring(3, 5)), "Min."));
            }
            // Used-car mode adds a Si/No check option read from the BDC user-data table; each
            // choice posts the toggle process. The user and password inputs render only when the
            // stored flag is on, while both cells keep their ids UserAssurantContiner and
            // PassAssurantContiner even when left empty. The save routine at the end of the class
            // deletes the stored row when the user input is not posted.
            if(this.getSessionBoolean("HabilitarSeminuevos")) 
            {
                UsuariosDatosAssurant assurant = new UsuariosDatosAssurant(this.getDatasource("sicopbdc"), "sicopbdc");
                assurant.search("IdUsuario='" + this.getParameter("IdEjecutivo") + "'");
                this.form.addCol("10%");
                InputOptions inputOptions = new InputOptions("OptionsAssurant", "&iquest;Permitir realizar check Assurant?", 2);
                inputOptions.addOption("1", "Si", assurant.getBoolean("Assurant")).submit("onclick", this.getURL("multi/seguimiento/accion/process.html?TipoProceso=CHECKASSURANT"), false);
                inputOptions.addOption("0", "No", !assurant.getBoolean("Assurant")).submit("onclick", this.getURL("multi/seguimiento/accion/process.html?TipoProceso=CHECKASSURANT"), false);
                this.form.add(inputOptions);
                
                if (assurant.getBoolean("Assurant")) {
                    this.form.addCol("20%").setId("UserAssurantContiner");
                    inputTextTel = this.getInputText("UserAssurant", "Usuario Assurant", 100, assurant);
                    this.form.add(inputTextTel);
                    this.form.addCol("20%").setId("PassAssurantContiner");
                    this.form.add(this.getInputPassword("PassAssurant", "Password Assurant", 100, assurant.getValue("PassAssurant")));
                }
                else {
                    
                    this.form.addCol("20%").setId("UserAssurantContiner");
                    this.form.addCol("20%").setId("PassAssurantContiner");
                }

            }
            else 
            {
                this.form.addCol("50%");
            }
            
            this.form.addRow();
            // With Usuarios/MostrarHorario equal to "1" a schedule-type select from the corporate
            // Horarios table is added; either branch fills 50% of the row.
            if("1".equals(this.getParametroDeSistema("Usuarios", "MostrarHorario")))
            { 
                this.form.addCol("25%");
                InputSelect select = this.getInputSelect("IdHorario", "Tipo Horario", unEjecutivoBD);
                select.addOptions(this.getServerPoolName(), "SELECT IdHorario, Nombre FROM " + this.getCorporateDatabase() + ".Horarios WHERE Activo <> 0");
                this.form.add(select);

                this.form.addCol("25%");
            }
            else 
            {                
                this.form.addCol("50%");
            }

            // Only a PR018 session sees the access-level select, which defaults to 003 for a new
            // executive; other sessions get a blank 50% cell so the row keeps its width.
            if ("PR018".equals(this.getSessionValue("IdPuesto")))
            {                
                this.form.addCol("25%");
                InputSelect inputSelect = new InputSelect("IdNivelDeAcceso", "Nivel de Acceso", !unEjecutivoBD.isEmpty() ? unEjecutivoBD.getValue("IdNivelDeAcceso") : "003", false);  
                inputSelect.addOptions(this.getServerPoolName(), "Select IdNivelDeAcceso, Nombre From NivelDeAcceso Where Activo = 1 Order By Nombre Desc", "(SELECCIONAR)");
                this.form.add(inputSelect);
            }
            else
            {
                this.form.addCol("50%");

            }

            this.form.addRow();
            this.form.addCol("15%");
            this.form.addFrame("Datos del usuario");

            //Pestaña de Datos del usuario
            this.form.addRow();

                // The login field is hidden in digital mode; e-mail, password and confirmation are
                // always present.
                if(!this.getSessionBoolean("HabilitarDigital"))
                {
                    this.form.addCol("25%");
                    this.form.add(this.getInputText("Login", "Usuario", 100, usuario.getValue("Login"), CommonConstants.InputCaptureType.Alphabetic));
                }

                this.form.addCol("25%");
                this.form.add(this.getInputText("eMail", "Correo electronico", 100, usuario.getValue("eMail"), CommonConstants.InputCaptureType.AnyCharacter));

                this.form.addCol("25%");
                // The stored password is not sent to the page: left blank, the update keeps it.
                if(usuario.getValue("Password") != null && !usuario.getValue("Password").equals(""))
                    usuario.setValue("Password", "");
                
                this.form.add(this.getInputPassword("Password", "Clave de acceso", 100, usuario));
                this.form.addCol("25%");
                // The confirmation field reads the same record after the blanking above, so both
                // password inputs start empty; moving this read above the blanking would put the
                // stored value into the page.
                this.form.add(this.getInputPassword("Confirmation", "Confirmacion", 100, usuario.getValue("Password")));
                
                // With the MonitorBDC parameter on, the appointment and contact goals are read
                // from the BDC GM user record and added as decimal inputs.
                if ("1".equals(this.getParametroDeSistema("MonitorBDC", "MonitorBDC")))
                {
                    this.form.addFrame("Configuracion de Metas");
                    this.form.addRow();

                    this.form.addCol("25%");
                    this.form.add(this.getInputText("MetaCitas", "Metas de Citas", 100, usuariosbdcgm.getValue("MetaCitas"), CommonConstants.InputCaptureType.Decimal));

                    this.form.addCol("25%");
                    this.form.add(this.getInputText("MetaContactos", "Metas de Contacto", 100, usuariosbdcgm.getValue("MetaContactos"), CommonConstants.InputCaptureType.Decimal));
                }
            
            tabs.add(this.form);

            // Non-PR014 sessions get relation tabs; each tab loads its sub-page URL, and which
            // ones appear depends on multi-follow-up, service, middleware and several system
            // parameters.
            if (!this.getSessionValue("IdPuesto").equals("PR014"))
            { // Si el usuario no es un supervisor...                           
                if(this.isMultiSeguimiento())
                {
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Roles", null, "Roles asociados al vendedor",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/roles.html"));
                }
                // In service mode without middleware configuration, sale type, business type and
                // first-contact type tabs are added; in service mode with middleware configuration
                // none of the three appear.
                if(this.servicio && !this.isConfiguracionMiddleware())  {
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Tipos de venta" ,null, "Tipos de venta asociados al vendedor",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/tiposdeventa.html"));
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Tipos de negocio" ,null, "Tipos de negocio asociados al vendedor",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/tiposdenegocio.html"));                   
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Tipos Primer Contacto" ,null, "Permite configurar los tipos de primer contacto asociado al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/tiposdeprimercontacto.html"));

                }   else if(!this.servicio){
                        tabs.addTab(this.getSystemImage("actions/record.png"),
                               "Tipos de venta" ,null, "Tipos de venta asociados al vendedor",
                               this.getURL("call/center/catalogs/usuariosejecutivos/tiposdeventa.html"));
                        tabs.addTab(this.getSystemImage("actions/record.png"),
                               "Tipos de negocio" ,null, "Tipos de negocio asociados al vendedor",
                               this.getURL("call/center/catalogs/usuariosejecutivos/tiposdenegocio.html"));
                        // The work group tab needs both MonitorBDC and AsignacionGrupos equal to
                        // "1".
                        if ("1".equals(this.getParametroDeSistema("MonitorBDC", "MonitorBDC")) && "1".equals(this.getParametroDeSistema("MonitorBDC", "AsignacionGrupos"))) { // Sólo si está habilitado el Monitor BDC con asignación por grupos...
                            tabs.addTab(this.getSystemImage("actions/record.png"), "Grupos de Trabajo" ,null, "Grupos de Trabajo de Asignacion de Ejecutivos 2.0",this.getURL("call/center/catalogs/usuariosejecutivos/gruposdetrabajo.html"));
                        }
                        // Compartir cartera appears only when editing an existing executive and
                        // not when the session brand is 183.
                        if ("Update".equals(s) && !"183".equals(this.getSessionValue("IdMarca"))) 
                        { // Sólo para actualizar... //
                            tabs.addTab(this.getSystemImage("actions/record.png"), "Compartir cartera" ,null, "Permite compartir la cartera con otros vendedores",this.getURL("call/center/catalogs/usuariosejecutivos/compartircartera.html"));
                        }
                } 
               
                
                if ("1".equals(this.getParametroDeSistema("Habilitar", "Restricciones")))
                { // Si están habilitadas las restricciones...
                    tabs.addTab(this.getSystemImage("actions/record.png"), "Restricciones", null, "Permite configurar las restricciones del usuario", this.getURL("call/center/catalogs/usuariosejecutivos/restricciones.html"));
                }
                
                // Outside service mode the first-contact tab is added here; in service mode it was
                // only added in the branch above, so it never appears twice.
                if(!this.servicio){
                        tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Tipos Primer Contacto" ,null, "Permite configurar los tipos de primer contacto asociado al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/tiposdeprimercontacto.html"));
                }
                
                // Java binds && tighter than ||, so the Asignacion Lead tab shows when digital
                // mode and MarcarLead are both on, or when Usuarios/MarcasDistribuidores is "1" on
                // its own.
                if (this.getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ||
                    "1".equals(this.getParametroDeSistema("Usuarios", "MarcasDistribuidores")))
                { // Si esta habilitado el digital y esta configurado para usar Lead ya sea multimarca/digital
                    // Se habilita este boton para configurar de manera independiente por cada ejecutivo...
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Asignacion Lead" ,null, "Permite configurar las marcas asociados al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/marcas.html"));
                }
                
                if(this.getSessionBoolean("HabilitarCorreo"))
                {
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Datos de Correo" ,null, "Permite configurar los datos de correo asociados al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/correo.html"));
                }
                if(this.getSessionBoolean("Telefonia"))
                {
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Datos de Telefonia" ,null, "Permite configurar los datos de telefonia asociados al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/telefonia.html"));
                }
                if(this.getSessionBoolean("HabilitarSeminuevos"))
                {
                    tabs.addTab(this.getSystemImage("actions/record.png"), "Sitios de SemiNuevos" ,null, "Permite configurar los Sitios de seminuevos",this.getURL("call/center/catalogs/usuariosejecutivos/interfaces.html"));
                }
            } else 
            {
                if(this.getSessionBoolean("HabilitarCorreo"))
                {
                    tabs.addTab(this.getSystemImage("actions/record.png"), "Datos de Correo" , null, "Permite configurar los datos de correo asociados al usuario",this.getURL("call/center/catalogs/usuariosejecutivos/correo.html"));
                }
                if(this.getSessionBoolean("Telefonia"))
                {
                    tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Datos de Telefonia" ,null, "Permite configurar los datos de telefonia asociados al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/telefonia.html"));
                } 
                tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Dias y Horarios" ,null, "Permite configurar los dias y horarios de soporte asociados al usuario",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/diashoras.html"));
            }
            
            
            // The subcampaign restriction tab depends only on CambiosCAC, so it is added for every
            // session kind outside the Delete transaction.
            if("1".equals(this.getParametroDeSistema("Habilitar", "CambiosCAC")))
            { // Si estan habilitados los cambios CAC se restringe por subcampana...
                tabs.addTab(this.getSystemImage("actions/record.png"),
                                   "Restriccion por subcampana" ,null, "Permite configurar las restircciones por subcampana",
                                   this.getURL("call/center/catalogs/usuariosejecutivos/resticcion/subcampanas.html"));                  
            }              
        }
        
        this.frame.add(tabs);

        // The Delete transaction blocks an active user and unblocks an inactive one; the button
        // label, icon and confirm text all follow the user's Activo flag, and the button posts to
        // delete.html.
        if("Delete".equals(s))
        {
            String name;
            String image;
            if(unUsuariosBD.getBoolean("Activo"))
            {
                 name = "Bloquear";
                 image = "cancel";
            }
            else 
            {
               name = "Desbloquear";
               image = "ok";
            }
            this.initReturnButton(appURL + "index.html");
            this.frame.addButton(this.getSystemImage("actions/" + image + ".png"), name, name + " el registro actual",
                CommonConstants.ButtonsType.Default).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/delete.html"),
                "confirm('&iquest;Confirma que desea " + name.toLowerCase() + " el ejecutivo?')");
        }
        else
        {
            // Insert and Update use the default buttons rooted at appURL.
            this.initDefaultButtons(appURL);
        }
        super.add(this.frame);  
    }

    /**
     * Returns the latest segmentation id for one prospect, or "" when the query fails or finds no
     * row. As a side effect it appends the found id and a comma to idSegmentaciones, which the
     * block branch of initForm relies on to skip segmentations it already showed.
     */
    protected String getReturnIdSegmentacionProspecto(String idProspecto)
    {
        String idSegmentacion = "";
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
        if(connectionManager.executeQuery(this.getQuerySegmentacion(idProspecto)))
        {
            if(connectionManager.next())
            {
                idSegmentacion = connectionManager.getString("IdMarcaSegmentacion");
                this.idSegmentaciones += connectionManager.getString("IdMarcaSegmentacion") + ",";
            }
        }
        connectionManager.close();
        return idSegmentacion;
    }

    /**
     * Builds the query for a prospect's most recent open interest: business processes joined to
     * product-interest rows with Status 0, their autos and the autos' brands, newest Fecha first
     * and LIMIT 1, so only one segmentation id comes back. Outside digital mode with MarcarLead,
     * it also requires the segmentation to be one the session database id is equivalent to.
     */
    private  String getQuerySegmentacion( String idProspecto)
    {
        String query = "SELECT DISTINCT\n"
                                    + "    IdMarcaSegmentacion\n"
                                    + "FROM\n"
                                    + "    " + this.getDealerDatabase() + ".ProspectosTipoNegocio c,\n"
                                    + "    " + this.getDealerDatabase() + ".prospectostipoproductodeinteres d,\n"
                                    + "    sicopdb.marcas e,\n"
                                    + "    sicopdb.autos f\n"
                                    + "WHERE\n"
                                    + "        c.IdProceso = d.IdProceso\n"
                                    + "        AND d.IdAuto = f.IdAuto\n"
                                    + "        AND e.IdMarca = f.IdMarca\n"
                                    + "        AND c.IdProspecto = '" + idProspecto + "'\n";
        
       if(!this.getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
       {
           query +="        AND IdMarcaSegmentacion IN (SELECT \n"
                                    + "            IdMarcaSegmentacion\n"
                                    + "        FROM\n"
                                    + "            sicopdb.distribuidoresEQUIVALENCIAS\n"
                                    + "        WHERE\n"
                                    + "            IdDistribuidor = '" + this.getSessionValue("IdBaseDeDatos") + "')\n";
       }
       query += " And d.Status=0 ORDER BY Fecha desc, IdMarcaSegmentacion limit 1;";
       return query;
    }

    /**
     * Returns the comma-separated segmentation ids, other than 0, of every BDC distributor sharing
     * the session database id. Distributor ids are joined with "','" and the last two characters
     * trimmed: ids A and B give "A','B','", trimmed to "A','B'", wrapped as ('A','B').
     * Segmentations 1 and 3 then return "1,3"; none returns "".
     */
    private String getDistribuidoresSegmentacion(){
    
        String idMarcaSegmentacion = "";
        String idDistribuidores = "";
        ConnectionManager connectionManager = this.getConnectionManager("sicopbdc");
        if(connectionManager.executeQuery("select IdDistribuidor from sicopbdc.distribuidoresbdc where idbasededatos='" + this.getSessionValue("IdBaseDeDatos") + "';"))
        {
            while(connectionManager.next())
            {
                idDistribuidores += connectionManager.getString("IdDistribuidor") + "','";
            }
        }
        connectionManager.close();

        connectionManager = this.getConnectionManager("ATENEASERVER3306");
        if(connectionManager.executeQuery("Select IdMarcaSegmentacion from sicopdb.distribuidoresEQUIVALENCIAS where IdDistribuidor in ('"+idDistribuidores.substring(0, idDistribuidores.length()-2)+") And IdMarcaSegmentacion<>0  group by IdMarcaSegmentacion;"))
        {
            while(connectionManager.next())
            {
                idMarcaSegmentacion += connectionManager.getString("IdMarcaSegmentacion") + ",";
            }
        }
        connectionManager.close();
        return idMarcaSegmentacion.isEmpty() ? ""  : idMarcaSegmentacion.substring(0, idMarcaSegmentacion.length() -1);
    }

     /**
      * Returns true whenever the segmentation mode is off. In that mode it returns true only when
      * at least one posted marcasegmentacion value is 1 to 5: values 7 and 3 give true, 7 alone
      * gives false, and no values give false. Integer.parseInt throws NumberFormatException on a
      * non-numeric value.
      */
     protected boolean isSelectSagementacionStellantis( )
    {
       boolean  ban = true;
       if(this.isStellantis())
       {
          ban = false;
            String[] parameters = this.request.getParameterValues("marcasegmentacion");
            if(parameters != null)
            {
                for(int i = 0; i <= parameters.length -1; i++ )
                {
                    switch (Integer.parseInt(parameters[i]))
                    {
                        case 1 : ban = true;
                                break;     
                        case 2 : ban = true;
                                break;     
                        case 3 : ban = true;
                                break;    
                        case 4 : ban = true;
                                break;
                        case 5 : ban = true;
                                break;
                    }
                }
            }
            else{
                ban = false;
            }
       }
       return ban;
    }
    
    /**
     * Builds the telephony frame for one user. User, password and agent fall back to the session
     * distributor's defaults when the user has no telephony row; extension and server always come
     * from the user's row.
     */
    protected Frame getTelefonia(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", this.getSystemImage("actions/00001.png"), "Telefonia");
        Layout layout = new Layout();
        
        Distribuidores distribuidor = new Distribuidores(this.getDatasource(this.getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + this.getSessionValue("IdDistribuidor") + "'");
        
        EjecutivosTelefonia telefonia = new EjecutivosTelefonia(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        telefonia.search("IdEjecutivo = '" + IdUsuario + "'");
        
        layout.addRow();
        layout.addCol("20%");
        layout.add(this.getInputText("UserTelefonia", "Usuario",50 , telefonia.isEmpty() ? distribuidor.getValue("UsuarioTelefonia") : telefonia.getValue("User")));
        layout.addCol("20%");
        layout.add(this.getInputText("PasswordTelefonia", "Contrasena",50 , telefonia.isEmpty() ? distribuidor.getValue("PasswordTelefonia") : telefonia.getValue("Password")));
        layout.addCol("20%");
        layout.add(this.getInputText("Agente","Agente",50 , telefonia.isEmpty() ? distribuidor.getValue("Agente") : telefonia.getValue("Agente")));
        layout.addCol("20%");
        layout.add(this.getInputText("Extension","Extension",50 ,  telefonia.getValue("Extension") ));
        // The server IP field is added only when the session's ProveedorTelefonico is 1.
        if(this.getSessionInteger("ProveedorTelefonico")==1)
        {
            layout.addCol("20%");
            layout.add(this.getInputText("Servidor","IP Servidor",50 ,  telefonia.getValue("Servidor") ));
        }
        frameR.add(layout);
        
        return frameR;
    }

     /**
      * Builds the mail account frame for one user: server and port fields from the user's account
      * or the distributor defaults, address and user name, an optional password, TLS and active
      * options, and an SSO section whose extra fields are shown only when SSO is on.
      */
     protected Frame getCorreo(String IdUsuario)
    {
        this.addScriptReference(getScript("email.js"));
        CuentasDeCorreo correo = new CuentasDeCorreo(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        Distribuidores distribuidor = new Distribuidores(this.getDatasource(this.getServerPoolName()), "sicopdb");
        // The default servers come from the distributor whose id is the session IdBaseDeDatos,
        // while getTelefonia looks its distributor up by IdDistribuidor.
        distribuidor.search("IdDistribuidor = '" + this.getSessionValue("IdBaseDeDatos") + "'");
        correo.search("IdUsuario = '" + IdUsuario + "'");
        
        Frame frameR = new Frame("MainDataFrame", this.getSystemImage("actions/send.png"), "Correo");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("25%"); 
        // Each server and port field takes the account's value when the account exists, otherwise
        // the distributor's; eMail and User have no fallback and start empty for a new account.
        if(!correo.isEmpty())
            layout.add(this.getInputText("ServidorPOP", "Servidor POP",50, correo.getValue("ServidorPOP")));
        else 
            layout.add(this.getInputText("ServidorPOP", "Servidor POP",50, distribuidor.getValue("ServidorPOP")));
        layout.addCol("25%"); 
        if(!correo.isEmpty())
            layout.add(this.getInputText("PuertoPOP", "Puerto POP",6, correo.getValue("PuertoPOP"), CommonConstants.InputCaptureType.Integer));
        else 
            layout.add(this.getInputText("PuertoPOP", "Puerto POP",6, distribuidor.getValue("PuertoPOP"), CommonConstants.InputCaptureType.Integer));
        
        layout.addRow();
        layout.addCol("25%"); 
        if(!correo.isEmpty())
            layout.add(this.getInputText("ServidorSMTP", "Servidor SMTP",50, correo.getValue("ServidorSMTP")));
        else 
            layout.add(this.getInputText("ServidorSMTP", "Servidor SMTP",50, distribuidor.getValue("ServidorSMTP")));
        layout.addCol("25%"); 
        if(!correo.isEmpty())
            layout.add(this.getInputText("PuertoSMTP", "Puerto SMTP",6, correo.getValue("PuertoSMTP"), CommonConstants.InputCaptureType.Integer));
        else 
            layout.add(this.getInputText("PuertoSMTP", "Puerto SMTP",6, distribuidor.getValue("PuertoSMTP"), CommonConstants.InputCaptureType.Integer));
        

        layout.addRow();
        layout.addCol("25%"); 
        layout.add(this.getInputText("eMailCorreo","E-mail",100, correo.getValue("eMail") ));
        layout.addCol("25%"); 
        layout.add(this.getInputText("User","Usuario",50, correo.getValue("User") ));
        layout.addCol("25%"); 
        // When the mail manager reports password synchronization set to 1, the password field and
        // its column are left out.
        EjecutivoDatoseMail ejecutivoDatoseMail = new EjecutivoDatoseMail(this.request, this.response);
        ejecutivoDatoseMail.search();
        if(!(ejecutivoDatoseMail.getSincronizarPassword()==1))
        {
            // The stored password is not sent to the page: left blank, the update keeps it.
            layout.add(this.getInputPassword("PasswordCorreo","Password",50, "" ));
            layout.addCol("25%");
        }
        layout.addRow();
         layout.addCol("25%");
        InputOptions option = new InputOptions("STARTTLS","Activar TLS",2,correo.getValue("STARTTLS"));
        option.addOption("1","Si");
        option.addOption("0","No");
        layout.add(option);
        layout.addCol("25%");
        option = new InputOptions("ActivoMail", "Activo", 2, correo.getValue("Activo"));
        option.addOption("1", "Si");
        option.addOption("0", "No");
        layout.add(option);
        layout.addCol("25%");
        option = new InputOptions("MantenerCorreosServidor", "Mantener correos en bandeja del servidor", 2, correo.getValue("MantenerCorreosServidor"));
        option.addOption("1", "Si");
        option.addOption("0", "No");
       
        // The SSO option and the extra-data container agree: stored SSO "1" selects Si and shows
        // the container, any other stored value selects No and hides it, and a new account or null
        // SSO behaves as "0". Clicking either option runs validarSSO() on the client.
        HTMLDiv base = new HTMLDiv("FrameAdicionalesBase");
        option = new InputOptions("CorreosServidorSSO", "Provedor Azure (Microsoft/Outlook)", 2, correo.getValue("SSO")!= null ? correo.getValue("SSO") : "0"); 
        if(!correo.isEmpty()&& correo.getValue("SSO")!= null)
        {
            if(correo.getValue("SSO").equals("1"))
            {
                option.addOption("1", "Si", true).addEvent("onClick", "validarSSO()");
                option.addOption("0", "No", false).addEvent("onClick", "validarSSO()"); 
                base.addStyle("display", "block");
            }
            else
            {
                option.addOption("1", "Si", false).addEvent("onClick", "validarSSO()");
                option.addOption("0", "No", true).addEvent("onClick", "validarSSO()");   
                base.addStyle("display", "none"); 
            }
        }
        else
        {
            option.addOption("1", "Si", false).addEvent("onClick", "validarSSO()");
            option.addOption("0", "No", true).addEvent("onClick", "validarSSO()");
            base.addStyle("display", "none");
        }
        
        layout.add(option);
        frameR.add(layout);   
        
        layout.addRow(); 
        Layout layoutAdicionales  = new Layout();
        Layout aux = new Layout();
        // Each extra field uses its system parameter through validarvacio, falling back to the
        // default given or "". The inputs are disabled, and browsers do not post disabled inputs,
        // so these values are display-only unless the client script enables them (the EditarSSO
        // option runs validarEditarSSO()).
        String authority = this.validarvacio(this.getParametroDeSistema("AzureAD", "authority"), "https://login.microsoftonline.com");        
        String client_id = this.validarvacio(this.getParametroDeSistema("AzureAD", "client_id"), "");
        String client_secret = this.validarvacio(this.getParametroDeSistema("AzureAD", "client_secret"), "");
        String secret = this.validarvacio(this.getParametroDeSistema("AzureAD", "secret"), "");
        String tenant_id = this.validarvacio(this.getParametroDeSistema("AzureAD", "tenant_id"), "");
        String uri = this.validarvacio(this.getParametroDeSistema("AzureAD", "urlURI"), "https://www.portal.example" + this.getURL("index.html"));
        Frame frameDatosAdicionales = new  Frame("FrameAdicionales","Datos Microsoft");                
        layoutAdicionales.addRow();   
        layoutAdicionales.addCol("50%");
        InputText input = this.getInputText("authority", "authority", 100, authority); 
        input.addAttribute("disabled", "true");
        layoutAdicionales.add(input); 
        layoutAdicionales.addCol("50%");
        input = this.getInputText("client_id", "client_id", 100, client_id); 
        input.addAttribute("disabled", "true");
        layoutAdicionales.add(input); 
        
        layoutAdicionales.addRow();   
        layoutAdicionales.addCol("50%");
        input = this.getInputText("client_secret", "client_secret", 100, client_secret); 
        input.addAttribute("disabled", "true");
        layoutAdicionales.add(input); 
        layoutAdicionales.addCol("50%");
        input = this.getInputText("secret", "secret", 100, secret); 
        input.addAttribute("disabled", "true");
        layoutAdicionales.add(input); 
        
        layoutAdicionales.addRow();   
        layoutAdicionales.addCol("50%");
        input = this.getInputText("tenant_id", "tenant_id", 100, tenant_id); 
        input.addAttribute("disabled", "true");
        layoutAdicionales.add(input); 
        layoutAdicionales.addCol("50%");
        input = this.getInputText("urlURI", "urlURI (URL de trabajo portal)", 100, uri); 
        input.addAttribute("disabled", "true");
        layoutAdicionales.add(input);  
        aux.addRow();
        aux.addCol("25%");
        option = new InputOptions("EditarSSO", "Editar Credenciales", 2, "0");
        option.addOption("1", "Si", false).addEvent("onClick", "validarEditarSSO()");
        option.addOption("0", "No", true).addEvent("onClick", "validarEditarSSO()");
        aux.add(option);
        aux.addCol("25%");        
        aux.addCol("25%");
        aux.addCol("25%");
        frameDatosAdicionales.add(aux);
        frameDatosAdicionales.add(layoutAdicionales);       
       
       
        base.add(frameDatosAdicionales);  
               
        frameR.add(base);
        return frameR;
    }
    
    /**
     * Returns the first value when it is usable, else the second, else "". A value is unusable
     * when null, empty, or equal to "null" or "na" in any case: ("NA", "x") gives "x", (null,
     * "null") gives "".
     */
    public String validarvacio(String primerCampo, String segundoCampo)
    {
        String texto="";
        if(primerCampo==null)
        {
            primerCampo="";
        }
        
        if(segundoCampo==null)
        {
            segundoCampo="";
        }        
        if((!primerCampo.equals(""))&&!(primerCampo.toLowerCase().equals("null"))&&!(primerCampo.toLowerCase().equals("na")))
        {
            texto=primerCampo;
        }
        else if((!segundoCampo.equals(""))&&!(segundoCampo.toLowerCase().equals("null"))&&!(segundoCampo.toLowerCase().equals("na")))
        {
            texto=segundoCampo;
        }
        else
        {
            texto="";
        }
        return texto;
    }
    
    /**
     * Builds the support days-and-hours frame: seven weekday checkboxes and one schedule option
     * per support assignment. The user's assignment record is read through the write pool, while
     * the list of schedules uses the read-only pool.
     */
    protected Frame getDias(String IdUsuario)
    {
        ConnectionManager connection = this.getConnectionManager(this.getBDCReadOnlyPoolName());
        AsignacionOrdenesDeSoporteUsuarios asignacion = new AsignacionOrdenesDeSoporteUsuarios(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
        asignacion.search("IdUsuario = '" + IdUsuario + "'");
        
        Frame frameR = new Frame("MainDataFrame", this.getSystemImage("actions/send.png"), "Dias y Horas");        
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        
        InputCheckbox check = new InputCheckbox("Dias","Dias:",7);

        // A day is checked only when a record exists and its column is true; with no record all
        // seven start unchecked.
        if(!asignacion.isEmpty() && asignacion.getBoolean("Lunes"))
        {
            check.addOption("Lunes", "Lunes", true) ;
        }
        else
        {
            check.addOption("Lunes", "Lunes");
        }
        if(!asignacion.isEmpty() && asignacion.getBoolean("Martes"))
        {
            check.addOption("Martes", "Martes", true);
        }
        else
        {
            check.addOption("Martes", "Martes");
        }
        if(!asignacion.isEmpty() && asignacion.getBoolean("Miercoles"))
        {
            check.addOption("Miercoles", "Miercoles", true);
        }
        else
        {
            check.addOption("Miercoles", "Miercoles");
        }
        if(!asignacion.isEmpty() && asignacion.getBoolean("Jueves"))
        {
            check.addOption("Jueves", "Jueves", true);
        }
        else
        {
            check.addOption("Jueves", "Jueves");
        }
        if(!asignacion.isEmpty() && asignacion.getBoolean("Viernes"))
        {
            check.addOption("Viernes", "Viernes", true);
        }
        else
        {
           check.addOption("Viernes", "Viernes");
        }
        if(!asignacion.isEmpty() && asignacion.getBoolean("Sabado"))
        {
            check.addOption("Sabado", "Sabado", true);
        }
        else
        {
            check.addOption("Sabado", "Sabado");
        }
        if(!asignacion.isEmpty() && asignacion.getBoolean("Domingo") )
        {
            check.addOption("Domingo", "Domingo", true);
        }
        else
        {
           check.addOption("Domingo", "Domingo");
        } 

        layout.add(check);  
        
        layout.addRow();
        layout.addCol();
        InputOptions options;
        //Carga dinamica el select
        if(!asignacion.isEmpty())
            options = new InputOptions("IdAsignacion","Horario",asignacion.getValue("IdAsignacion"),1);
        else 
            options = new InputOptions("IdAsignacion","Horario",1);
        
        // One option per support assignment, labelled with its morning and afternoon start and end
        // times; when the user has a record its IdAsignacion is preselected.
        if( connection.executeQuery("Select HorarioInicioMatutino, HorarioFinMatutino, HorarioInicioVespertino, HorarioFinVespertino From " + this.getBDCDatabaseName() + ".asignacionordenesdesoporte") )
        {
            while( connection.next() )
            {
                options.addOption(connection.getString("IdAsignacion"), "Horario Inicio Matutino: " + connection.getString("HorarioInicioMatutino") + " - Horario Fin Matutino: " + connection.getString("HorarioFinMatutino")+" || Horario Inicio Vespertino: " + connection.getString("HorarioInicioVespertino") + " - Horario Fin Vespertino: " + connection.getString("HorarioFinVespertino"));                      
            }
        }         
        connection.close();

        layout.add(options);
        frameR.add(layout);
     
        return frameR;        
    }

    /**
     * Builds the restrictions frame: a hidden marker, a button that opens other executives'
     * restrictions in a modal, and one frame per application with a Si/No option per action.
     * guardarRestricciones reads the marker and the RS-prefixed options back.
     */
    protected Frame getResricciones( String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame","Restricciones");

        // The hidden UsuariosRestricciones input tells guardarRestricciones that this frame was on
        // the page; without it the save skips restrictions entirely.
        frameR.add(new HTMLInput("UsuariosRestricciones", null, "type='hidden' value='1'"));
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        if(connection.executeQuery("Select Distinct Aplicacion From " + this.getDealerDatabase() + ".Restricciones Order By Aplicacion"))
        {
            int f = 0;
            // The modal URL carries the ResponseContainerId of the current request and the button
            // floats right at 100px wide.
            Button b = new Button("btnEjecutivos", null, "Ejecutivos", "Permite ver las restricciones de otros ejecutivos");
            b.openModalDialog("onclick", "Consultar restricciones", this.getURL("usuarios/ejecutivosModal.html?ResponseContainerId=" + this.getParameter("ResponseContainerId")), 1000, 600);
            b.addStyle("width", "100px");
            b.addStyle("float", "right");
            b.addStyle("margin", "5px 5px 0 0");            
            Layout lay = new Layout();
            lay.add(b);
            frameR.add(lay);

            while(connection.next())
            {
                Frame frameC;
                String ac;
                String ap;
                // The application named Ejecutivos is titled "Asesores comerciales" when the
                // session country is CO (compared case-insensitively) and "Ejecutivos" otherwise;
                // ap always keeps the stored name for the detail query.
                if(connection.getString("Aplicacion").equals("Ejecutivos"))
                {
                    if (this.getSessionValue("IdPais").equalsIgnoreCase("CO"))
                    {
                        String nom = " Asesores comerciales";
                        frameC = new Frame("ApplicacionFrame" + f, "frame","Restricciones en: " + nom);
                        ap = connection.getString("Aplicacion");
                    }
                    else
                    {
                        String nom = " Ejecutivos";
                        frameC = new Frame("ApplicacionFrame" + f, "frame","Restricciones en: " + nom);
                        ap = connection.getString("Aplicacion");
                    }
                }
                else
                {
                     ap = connection.getString("Aplicacion");
                     frameC = new Frame("ApplicacionFrame" + f, "frame","Restricciones en: " + ap);
                }
               
                Layout layout = new Layout("100%");
                ConnectionManager detail = this.getConnectionManager(this.getServerPoolName());
                if(detail.executeQuery("Select Distinct IdRestriccion, Accion From " + this.getDealerDatabase() + ".Restricciones Where Aplicacion = '" + ap + "' Order By Accion"))
                {
                   while(detail.next())
                   {
                       InputOptions options;
                       // Restriction APLICA0017 is rendered only when HabilitarCatalogos is on;
                       // otherwise it is skipped and no RS input is posted for it.
                       if ("APLICA0017".equals(detail.getString("IdRestriccion")))
                       {
                           if (this.getSessionBoolean("HabilitarCatalogos"))
                           { // Si estan habilitados los catalogos...
                               ac = detail.getString("Accion").toLowerCase();
                               layout.addRow();
                               layout.addCol("50%");
                               // Options are named RS plus the restriction id, and the current
                               // state comes from getRestriccion with the application name, the
                               // action in lower case and the user id; "1" means granted.
                               options = new InputOptions("RS" + detail.getString("IdRestriccion"),
                                                                    "&iquest;Permitir " + ac + "?",
                                                                    this.getRestriccion(ap, ac, IdUsuario) ? "1" : "0", 2);
                               options.addOption("1","Si");
                               options.addOption("0","No");
                               layout.add(options);
                               layout.addCol("50%");
                           }
                       } else 
                       {
                           ac = detail.getString("Accion").toLowerCase();
                           layout.addRow();
                           layout.addCol("50%");
                           options = new InputOptions("RS" + detail.getString("IdRestriccion"),
                                                                "&iquest;Permitir " + ac + "?",
                                                                this.getRestriccion(ap, ac, IdUsuario) ? "1" : "0", 2);
                           options.addOption("1","Si");
                           options.addOption("0","No");
                           layout.add(options);
                           layout.addCol("50%");
                       } 
                   }
                }
                detail.close();

                frameC.add(layout);
                frameR.add(frameC);
                // f numbers the frames so each gets a distinct id: ApplicacionFrame0,
                // ApplicacionFrame1 and so on.
                f++;
            }
        }
        connection.close();
        return frameR;
    }

     /**
      * True when the executive holds at least one brand of the given segmentation id, using the In
      * form of the segmented brand query; false when the query fails or returns nothing.
      */
     private boolean isMarcaSeleccionStellantis(String idUsuario, String id)
    {
       boolean ban = false;
       ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());
       if(connectionManager.executeQuery(this.getSentenceMarcasStellantis(idUsuario, true, id)))
       {
           if(connectionManager.next())
           {
               ban = true;
           }
       }
       connectionManager.close();
       return ban;
    }

    /**
     * Returns the executive's segmentation ids as a list: it starts from " ", appends each id with
     * a comma and drops the last character, so ids 1 and 3 give " 1,3" and no rows give "".
     */
    protected String getMarcasSeleccionStellantis(String idUsuario)
    {
        String segmentacion = " ";
        ConnectionManager connectionManager = new ConnectionManager(this.getServerPoolName());

        if(connectionManager.executeQuery(this.getQueryMarcasSeleccionStellantis(idUsuario)))
        {
            while(connectionManager.next())
            {
                segmentacion += connectionManager.getString("IdMarcaSegmentacion")  + ",";
            }
        }
        connectionManager.close();
        return segmentacion.substring(0, segmentacion.length() -1);
    }

    /**
     * Distinct segmentation ids of at least 1 across the brands assigned to the executive in the
     * dealer database.
     */
    private String getQueryMarcasSeleccionStellantis(String idUsuario)
    {
        return "SELECT DISTINCT\n"
                + "    (IdMarcaSegmentacion)\n"
                + "FROM\n"
                + "    " + this.getDealerDatabase() + ".EjecutivosMarcas a,\n"
                + "    sicopdb.marcas b\n"
                + "WHERE\n"
                + "    IdEjecutivo = '" + idUsuario + "'\n"
                + "        AND a.idMarca = b.idMarca\n"
                + "        AND IdMarcaSegmentacion >= 1";
    }

       
    /**
     * Builds the assignment frame for one executive: a choice of assignment type and a container
     * showing the relation widget for the type stored in the dealer record's MarcaDistribuidor.
     */
    protected Frame getMarcasDataFrame(String idUsuario)
    {
        Ejecutivos unEjecutivoBD = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        unEjecutivoBD.search("IdEjecutivo='" + idUsuario + "'");
        Frame frameR = new Frame("MainDataFrame", "frame", "Marcas");      
        frameR.setScrollable(false);
        
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        int tipo = 0;
        // A null MarcaDistribuidor means type 0 (brands); a non-numeric value throws
        // NumberFormatException.
        if(null != unEjecutivoBD.getValue("MarcaDistribuidor"))
        {
            tipo = Integer.parseInt(unEjecutivoBD.getValue("MarcaDistribuidor"));
        }
        InputOptions inputOptions = new InputOptions("MarcasDistribuidoresOptions", "", 3);
        inputOptions.addOption("0", "Marcas", tipo == 0 ).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/marcas/distribuidores.html"), false).addParameter("IdEjecutivo", idUsuario);
        // Java binds && before ||, so Distribuidores is offered when digital mode and MarcarLead
        // are both on, or when service mode is on.
        if(this.getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) || servicio)
        {
            inputOptions.addOption("1", "Distribuidores", tipo == 1).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/marcas/distribuidores.html"), false).addParameter("IdEjecutivo", idUsuario);
        }
        
        inputOptions.addOption("2", "Subcampana", tipo == 2 ).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/marcas/distribuidores.html"), false).addParameter("IdEjecutivo", idUsuario);
        if("1".equals(this.getParametroDeSistema("Habilitar", "AsignacionPorAuto")))
        {
            inputOptions.addOption("3", "Auto", tipo == 3).submit("onclick", this.getURL("call/center/catalogs/usuariosejecutivos/marcas/distribuidores.html"), false).addParameter("IdEjecutivo", idUsuario);
        }

        // The type options are shown only when Usuarios/MarcasDistribuidores is "1"; otherwise the
        // hidden type and the matching relation still render, so the stored type keeps working.
        if ("1".equals(this.getParametroDeSistema("Usuarios", "MarcasDistribuidores")))
        {
            layout.add(inputOptions);
        }
        layout.addRow();                
        layout.addCol();
        // The hidden TipoAsignacionBan input posts the type that was rendered, so a save can tell
        // which relation widget the request holds.
        layout.add(new HTMLInput("TipoAsignacionBan", null, "type='hidden' value='" + tipo + "'"));
        DisplayContainer div = new DisplayContainer("MarcasDistribuidoresDiv", null, "height: 100%; width: 100%;", null);

        // Type 0 shows brands, 1 distributors and 3 autos; 2 and any other value show
        // subcampaigns.
        switch(tipo)
        {
              case 0 : div.add(getMarcas(idUsuario));
                    break;
              case 1 : div.add(getDistribuidores(idUsuario));
                    break;
              case 3: div.add(getAutos(idUsuario));
                    break;
              default:
                  div.add(getSubcampanasRelation(idUsuario));
                    break;
        }        
        layout.add(div);

        frameR.add(layout);       
        return frameR;
    }
    
    protected InputRelation getMarcas(String IdUsuario)
    {
        return getMarcas(IdUsuario, "");
    }

    /**
     * Relation widget named ColumnsMarcasQuery: the source side lists brands not yet assigned and
     * the destiny side the assigned ones, both from getSentenceMarcas; getInsertMarcas reads the
     * posted destiny values under the same name.
     */
    protected InputRelation getMarcas(String IdUsuario, String ids)
    {
        InputRelation relation = new InputRelation("ColumnsMarcasQuery", "Marcas disponibles", "Marcas asignadas", false);
        relation.setAddAllImage(this.getSystemImage("actions/next.png"));
        relation.setAddAllTooltip("Asocia todos los registros");
        relation.setAddImage(this.getSystemImage("actions/last.png"));
        relation.setAddTooltip("Asocia el registro seleccionado");
        relation.setRemoveImage(this.getSystemImage("actions/first.png"));
        relation.setRemoveTooltip("Remueve el registro seleccionado");
        relation.setRemoveAllImage(this.getSystemImage("actions/previous.png"));
        relation.setRemoveAllTooltip("Remueve todos los registros asociados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceMarcas(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceMarcas(IdUsuario, true));
            return relation;
    }

    protected InputRelation getDistribuidores(String IdUsuario)
    {
        // Distributor relation named ColumnsDistribuidoresQuery, filled from
        // getSentenceDistribuidores and saved by getInsertDistribuidores.
        InputRelation relation = new InputRelation("ColumnsDistribuidoresQuery", "Distribuidores disponibles", "Distribuidores asignadas", false);
        relation.setAddAllImage(this.getSystemImage("actions/next.png"));
        relation.setAddAllTooltip("Asocia todos los registros");
        relation.setAddImage(this.getSystemImage("actions/last.png"));
        relation.setAddTooltip("Asocia el registro seleccionado");
        relation.setRemoveImage(this.getSystemImage("actions/first.png"));
        relation.setRemoveTooltip("Remueve el registro seleccionado");
        relation.setRemoveAllImage(this.getSystemImage("actions/previous.png"));
        relation.setRemoveAllTooltip("Remueve todos los registros asociados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceDistribuidores(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceDistribuidores(IdUsuario, true));
            return relation;
    }

    protected InputRelation getSubcampanasRelation(String IdUsuario)
    {
        // Subcampaign relation named ColumnsSubcampanasQuery, filled from getSentenceSubcampanas
        // and saved by getInsertSubcampanas.
        InputRelation relation = new InputRelation("ColumnsSubcampanasQuery", "Subcampanas disponibles", "Subcampanas asignadas", false);
        relation.setAddAllImage(this.getSystemImage("actions/next.png"));
        relation.setAddAllTooltip("Asocia todos los registros");
        relation.setAddImage(this.getSystemImage("actions/last.png"));
        relation.setAddTooltip("Asocia el registro seleccionado");
        relation.setRemoveImage(this.getSystemImage("actions/first.png"));
        relation.setRemoveTooltip("Remueve el registro seleccionado");
        relation.setRemoveAllImage(this.getSystemImage("actions/previous.png"));
        relation.setRemoveAllTooltip("Remueve todos los registros asociados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceSubcampanas(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceSubcampanas(IdUsuario, true));
            return relation;
    }

    protected InputRelation getAutos(String IdUsuario)
    {
        // Auto relation named ColumnsAutosQuery, filled from getSentenceAutos (autos of the
        // session brand) and saved by getInsertAutos.
        InputRelation relation = new InputRelation("ColumnsAutosQuery", "Autos disponibles", "Autos asignadas", false);
        relation.setAddAllImage(this.getSystemImage("actions/next.png"));
        relation.setAddAllTooltip("Asocia todos los registros");
        relation.setAddImage(this.getSystemImage("actions/last.png"));
        relation.setAddTooltip("Asocia el registro seleccionado");
        relation.setRemoveImage(this.getSystemImage("actions/first.png"));
        relation.setRemoveTooltip("Remueve el registro seleccionado");
        relation.setRemoveAllImage(this.getSystemImage("actions/previous.png"));
        relation.setRemoveAllTooltip("Remueve todos los registros asociados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceAutos(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceAutos(IdUsuario, true));
            return relation;
    }    

    /**
     * Frame with a relation of distributors of the session brand, split by whether the user
     * appears in sicopdb.usuariosdistribuidores.
     */
    protected Frame getDistribuidoresDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "CompartirCartera");        
        frameR.setScrollable(false);

        InputRelation relation = this.getInputRelation("ColumnsTiposVentaQuery", "Distribuidores disponibles","Distribuidores asignados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceDistribuidor(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceDistribuidor(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);
        return frameR;
    }

    /**
     * Frame for sharing the executive's portfolio; the relation is named CompartirRelation, may be
     * left empty, and guardarCompartirCartera reads it.
     */
    protected Frame getCompartirCarteraDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "CompartirCartera");        
        frameR.setScrollable(false);
        
        InputRelation relation = this.getInputRelation("CompartirRelation","Ejecutivos disponibles", "Ejecutivos asignados");        
        relation.setRequired(false);
        relation.addSourceOptions(this.getServerPoolName(), getSentenceCompartirCartera(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceCompartirCartera(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);
        return frameR;
    }

    /**
     * Frame with the sale-type relation named ColumnsTiposVentaQuery, saved by
     * getInsertTiposDeVenta.
     */
    protected Frame getTiposVentaDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Tipos de Venta");        
        frameR.setScrollable(false);

        InputRelation relation = this.getInputRelation("ColumnsTiposVentaQuery", "Tipos de venta disponibles","Tipos de venta asignados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceTiposVenta(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceTiposVenta(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);        
        return frameR;
    }

    /**
     * Frame with the role relation named ColumnsRolesQuery; it may be empty, and any change posts
     * to the process page with TipoProceso VIEWSEGUIMIENTOS.
     */
    protected Frame getRolesDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Roles");        
        frameR.setScrollable(false);
        
        InputRelation relation = this.getInputRelation("ColumnsRolesQuery", "Roles disponibles","Roles asignados");
        relation.setRequired(false);
        relation.addSourceOptions(this.getServerPoolName(), getSentenceRoles(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceRoles(IdUsuario, true));
        
        relation.submit("onchange", this.getURL("multi/seguimiento/accion/process.html"),false)
                .addParameter("TipoProceso", "VIEWSEGUIMIENTOS");
        
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);
        return frameR;
    }

    /**
     * Frame with the used-car sites relation named ColumnsSitiosDeSemiNuevosQuery, saved by
     * getSitiosSemiNuevos.
     */
    protected Frame getInterfacesDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Sitios de SemiNuevos");        
        frameR.setScrollable(false);

        InputRelation relation = this.getInputRelation("ColumnsSitiosDeSemiNuevosQuery", "Sitios de SemiNuevos disponibles","Sitios de SemiNuevos asignados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceSitiosSemiNuevos(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceSitiosSemiNuevos(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);
        return frameR;
    }
    
    /**
     * Frame for subcampaign restrictions: the source list starts empty and is filled after a
     * source is picked in the select above it, while the destiny list shows the executive's
     * current restrictions for the session brand.
     */
    protected Frame getRestriccionesSubcampanasDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Restriccion por subcampana");        
        frameR.setScrollable(false);
        
        InputRelation relation = new InputRelation("ColumnsRestriccionesSubcampanasQuery", "Subcampana disponibles", "Subcampana asignados", false);
        relation.setAddAllImage(this.getSystemImage("actions/next.png"));
        relation.setAddAllTooltip("Asocia todos los registros");
        relation.setAddImage(this.getSystemImage("actions/last.png"));
        relation.setAddTooltip("Asocia el registro seleccionado");
        relation.setRemoveImage(this.getSystemImage("actions/first.png"));
        relation.setRemoveTooltip("Remueve el registro seleccionado");
        relation.setRemoveAllImage(this.getSystemImage("actions/previous.png"));
        relation.setRemoveAllTooltip("Remueve todos los registros asociados");        
        relation.addSourceOptions(this.getServerPoolName(), "");
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceRestriccionesSubcampanas(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        
        layout.addCol("30%");
        layout.add(this.getInputSelectIdFuenteUsuarios(this.getSessionValue("IdMarca"))); 
       
        layout.addCol("70%");
         
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);  
        return frameR;
    }

    /**
     * Source select with the default id, label and empty text for the session brand.
     */
    protected InputSelect getInputSelectIdFuenteUsuarios(String idMarca)
    {
        return getInputSelectIdFuenteUsuarios("IdFuente", "Fuente", "(SELECCIONAR)", idMarca);
    }

    /**
     * Source select whose change posts to subcampanas.html. With CambiosCAC on and a non-empty
     * Subcampanas session variable it lists only the sources returned by
     * getQueryFuentesSubcampanas, otherwise every source of the brand sentence.
     */
    protected InputSelect getInputSelectIdFuenteUsuarios(String id, String label, String emptyString, String idMarca )
    {
        InputSelect select = new InputSelect(id, label, "", false);
        String query = this.sentences.getSentenceFuentes(idMarca);
        if("1".equals(this.getParametroDeSistema("Habilitar", "CambiosCAC")) && !"".equals(this.getSessionVariable("Subcampanas")) )  // para cargar solo las fuentes que tengan asociadas subcampanas
        {
            query = this.getQueryFuentesSubcampanas();
        }
        select.addOptions(this.getServerPoolName(), query, emptyString);
        select.submit("onchange",this.getURL("call/center/catalogs/usuariosejecutivos/subcampanas.html"),false);
        return select;
    }

    /**
     * Frame with the business-type relation named ColumnsTiposNegocioQuery, saved by
     * getInsertTiposNegocio.
     */
    protected Frame getTiposNegocioDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Tipos de Negocio");        
        frameR.setScrollable(false);

        InputRelation relation = this.getInputRelation("ColumnsTiposNegocioQuery", "Tipos de negocio disponibles", "Tipos de negocio asignados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceTiposNegocio(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceTiposNegocio(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);        
        return frameR;
    }

    /**
     * Frame with the first-contact type relation named ColumnsTipoPrimerContactoQuery; it may be
     * empty and is saved by getInsertTipoPrimerContacto.
     */
    protected Frame getTipoPrimerContactoDataFrame(String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Tipos de Primer Contacto");        
        frameR.setScrollable(false);        

        InputRelation relation = this.getInputRelation("ColumnsTipoPrimerContactoQuery", "Tipos de Primer Contacto disponibles", "Tipos de Primer Contacto asignados");
        relation.setRequired(false);
        relation.addSourceOptions(this.getServerPoolName(), getSentenceTipoPrimerContacto(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceTipoPrimerContacto(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);        
        return frameR;
    }
 
    /**
     * Brands of the session distributor split by assignment: b true gives the executive's brands
     * (In), b false the remaining ones (Not In). The same flag pattern is used by every relation
     * query below, with true feeding the destiny side and false the source side.
     */
    private String getSentenceMarcas( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
           i=" In ";
        }
        String s = "Select \n";
        s += "    a.IdMarca, a.Nombre\n";
        s += "From\n";
        s += "    " + this.getCorporateCatalogsSeminuevos() + ".Marcas a,\n";
        s += "    sicopdb.distribuidoresmarcas b\n";
        s += "Where\n";
        s += "    a.IdMarca " + i +" (Select \n";
        s += "            IdMarca\n";
        s += "        From\n";
        s += "            " + this.getDealerDatabase() + ".EjecutivosMarcas \n";
        s += "        Where\n";
        s+= "            IdEjecutivo = '" + IdEjecutivo + "')\n";
        s+= "            And b.IdDistribuidor='" + this.getSessionValue("IdBaseDeDatos")+"'\n";
        // In the segmentation mode only brands with segmentation 0 are listed, matching the save
        // routines that, in that mode, delete only segmentation-0 brand rows.
        if(isStellantis())
        {
            s+= " And IdMarcaSegmentacion = 0 " ;
        }
        s+= "            And a.IdMarca=b.IdMarca\n";
        
        return s;
        
    }


    private String getSentenceMarcasStellantis(String IdEjecutivo, boolean b)
    {
        return getSentenceMarcasStellantis(IdEjecutivo, b, "");
    }

     /**
      * Brands of the given segmentation ids split by assignment; id is pasted inside IN (...), so
      * it must be a comma-separated list.
      */
     private String getSentenceMarcasStellantis(String IdEjecutivo, boolean b, String id)
    {
        String i =" Not In ";
        if(b)
        {
           i=" In ";
        }
        return "SELECT \n"
                + "    a.IdMarca, a.Nombre\n"
                + "FROM\n"
                + "    sicopdb.Marcas a\n"
                + "WHERE\n"
                + "    a.IdMarca " + i + " (SELECT \n"
                + "            IdMarca\n"
                + "        FROM\n"
                + "            " + this.getDealerDatabase() + ".EjecutivosMarcas\n"
                + "        WHERE\n"
                + "            IdEjecutivo = '" + IdEjecutivo + "')\n"
                + "        AND a.IdMarcaSegmentacion IN (" + id + ");";
    }

    /**
     * Distributors registered in distribuidoresbdc for the session database id, split by whether
     * the executive has them in EjecutivosDistribuidores.
     */
    private String getSentenceDistribuidores( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
           i=" In ";
        }
        String s = "Select \n";
        s += "    a.IdDistribuidor, a.Nombre\n";
        s += "From\n";
        s += "    sicopdb.distribuidoresbdc b JOIN \n";
        s += "    sicopdb.distribuidores a ON (A.IdDistribuidor = B.IdDistribuidor)\n";
        s += "Where\n";
        s += "    a.IdDistribuidor " + i +" (Select \n";
        s += "            IdDistribuidor\n";
        s += "        From\n";
        s += "            " + this.getDealerDatabase() + ".EjecutivosDistribuidores \n";
        s += "        Where\n";
        s += "            IdEjecutivo = '" + IdEjecutivo + "')\n";
        s += "            And b.IdBaseDeDatos='" + this.getSessionValue("IdBaseDeDatos") + "'\n";

        return s;
        
    }
    
    /**
     * Active subcampaigns of the source set in the Internet/IdFuente system parameter, split by
     * the executive's EjecutivosSubcampanas rows.
     */
    private String getSentenceSubcampanas( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
           i=" In ";
        }
        return "SELECT IdSubcampana, Nombre FROM " + this.getDealerDatabase() + ".listadesubcampanas WHERE Activo <> 0 AND IdFuente = '" + this.getParametroDeSistema("Internet", "IdFuente") + "' AND IdSubcampana " + i + " (SELECT IdSubcampana FROM " + this.getDealerDatabase() + ".ejecutivossubcampanas WHERE IdEjecutivo = '" + IdEjecutivo + "');";
    }
    
    /**
     * Active autos of the session brand ordered by name, split by the executive's EjecutivosAutos
     * rows.
     */
    private String getSentenceAutos( String IdEjecutivo, boolean b)
    {
        String i = " Not In ";
        if(b)
        {
           i = " In ";
        }
        return "SELECT IdAuto, Nombre FROM sicopdb.Autos WHERE Activo <> 0 AND IdMarca = '" + this.getSessionValue("IdMarca") + "' AND IdAuto " + i + " (SELECT IdAuto FROM " + this.getDealerDatabase() + ".EjecutivosAutos WHERE IdEjecutivo = '" + IdEjecutivo + "') Order by Nombre ;";
    }

    private String getSentenceDistribuidor( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
           i=" In ";
        }
        String s = "Select \n";
        s += "    IdDistribuidor, Nombre\n";
        s += "From\n";
        s += "    sicopdb.distribuidores\n";
        s += "Where\n";
        s += "    IdDistribuidor " + i + " (Select \n";
        s += "            IdDistribuidor\n";
        s += "        From\n";
        s += "            sicopdb.usuariosdistribuidores\n";
        s += "        Where\n";
        s += "            IdUsuario = '" + IdEjecutivo + "')\n";
        s += "        and idmarca = '" + this.getSessionValue("IdMarca") + "';";
        
        return s;
    }

    /**
     * Executives of the session database ordered by full name: b true lists those the executive
     * already shares with, b false the rest (by putting Not before the IN).
     */
    private String getSentenceCompartirCartera( String IdEjecutivo, boolean b)
    {
        String s = "Select";
        s += "  IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Nombre ";
        s += "From ";
        s += "  " + this.getSessionValue("BaseDeDatos") + ".Ejecutivos ";
        s += "Where ";
        s += "  " + (b ? "" : "Not ") + "IdEjecutivo In (";
        s += "    Select IdEjecutivoCompartir From " + this.getSessionValue("BaseDeDatos") + ".EjecutivosCompartirCartera Where IdEjecutivo = '" + IdEjecutivo + "'";
        s += "  ) ";
        s += "Order By ";
        s += "  Concat(Nombre, ' ', Paterno, ' ', Materno)";
        
        return s;
    }

    // Year of the sale goals: five years back to next year, the request's or the current year selected; a change reloads the goals
    private InputSelect getInputSelectPeriodo()
    {
        int year = this.getCurrentYear();
        InputSelect select = new InputSelect("Periodo", "Periodo", this.isValidParameter("Periodo") ? this.getParameter("Periodo") : String.valueOf(year), true);
        for (int i = year - 5; i <= year + 1; i++)
        {
            select.addOption(i);
        }
        select.submitDependency("onchange", this.getURL("/call/center/catalogs/usuariosejecutivos/metadeventaselect.html?IdEjecutivo=" + this.getParameter("IdEjecutivo")));
        return select;
    }

    // The sale types assigned to the executive; a change reloads the goals
    private InputSelect getInputSelectIdTipoDeVenta(Ejecutivos ejecutivo)
    {
        InputSelect select = new InputSelect("IdTipoDeVenta", "Tipo de Venta", this.getParameter("IdTipoDeVenta"), true);
        // Only sale types already assigned to the executive (the In form) are offered, so an
        // executive with none assigned shows only (SELECCIONAR).
        select.addOptions(this.getServerPoolName(), this.getSentenceTiposVenta(ejecutivo.getValue("IdEjecutivo"), true), "(SELECCIONAR)");
        select.submitDependency("onchange", this.getURL("/call/center/catalogs/usuariosejecutivos/metadeventaselect.html?IdEjecutivo=" + this.getParameter("IdEjecutivo")));
        return select;
    }

    // The active autos of the brand; choosing one loads the executive's goals of that auto
    private InputSelect getInputSelectAutoMetasDeVentas(String idMarca, Ejecutivos ejecutivo)
    {
        InputSelect select = new InputSelect("IdAuto", "Auto", this.getParameter("IdAuto"), true);
        select.addOptions(this.getServerPoolName(), this.sentences.getSentenceAuto(idMarca), "(SELECCIONAR)");
        select.submitDependency("onchange", this.getURL("/call/center/catalogs/usuariosejecutivos/metadeventaselect.html?IdEjecutivo=" + ejecutivo.getValue("IdEjecutivo")));
        return select;
    }

    /**
     * Sale types other than ten zeros, split by the executive's assignments and ordered by brand
     * and name; with NombreMarcaCatalogos on, the label is "brand- name".
     */
    private String getSentenceTiposVenta( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
            i=" In ";
        String nombre = "Nombre";
        if("1".equals(this.getParametroDeSistema("Habilitar", "NombreMarcaCatalogos")))
        {
            nombre = " concat(Marca,'- ',Nombre) ";
        }
        return "Select  IdTipoDeVenta, " + nombre + " From " + this.getDealerDatabase() + ".listadetiposdeventa Where IdTipoDeVenta Not In ('0000000000') And IdTipoDeVenta " + i + " (Select IdTipoDeVenta From " + this.getDealerDatabase() + ".EjecutivosTiposDeVenta Where IdEjecutivo = '" + IdEjecutivo + "') Order By Marca, Nombre";
    }
    
    /**
     * Brand roles with bpm 1 that also appear in the brand configuration's PuestosActividades,
     * split by the executive's puestos from getUsuariosPuestos; service mode further requires
     * UsoEtapa 2.
     */
    private String getSentenceRoles( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        String rolesServicio = servicio?" And UsoEtapa=2 ":"";
        if(b)
            i=" In ";

        return "Select  IdRol, Concat(Nombre, ' - ', Descripcion) From " + this.getBrandDatabase() + ".Roles Where bpm=1 And IdRol " + i + " " + getUsuariosPuestos(IdEjecutivo)+" And  IdRol In (Select IdPuesto From "+this.dataBaseConfiguration("marca", true)+".PuestosActividades)"+rolesServicio;       
    }

    /**
     * Returns the executive's puestos as a quoted SQL list: rows PR01 and PR02 build
     * "('PR01','PR02'," and drop the final comma before closing, giving ('PR01','PR02'). No rows
     * give (''), so the In form matches nothing and the Not In form matches every role.
     */
    private String getUsuariosPuestos(String IdEjecutivo)
    {
        String sT1="(", idRoles;        
        ConnectionManager connectionManager = new ConnectionManager(this.getBDCPoolName());
        int count=0;
        if(connectionManager.executeQuery("Select IdPuesto from sicopbdc.usuariospuestos where IdUsuario='"+IdEjecutivo+"'"))
        {
            while(connectionManager.next())
            {
                sT1 += "'"+ connectionManager.getString("IdPuesto") +"',";
                count++;
            }
        }
        connectionManager.close();

        if(count==0)
        {
            idRoles = "('')";
        }
        else
        {
            idRoles = sT1.substring(0, sT1.length() -1);
            idRoles+=")";
        }
        return idRoles;
    }

    /**
     * Business types from sicopdb.TiposNegocio split by the executive's ejecutivostiposnegocio
     * rows.
     */
    private String getSentenceTiposNegocio( String IdEjecutivo, boolean b)
    {
        String i = " Not In ";
        if(b)
        {
           i = " In ";
        }
        return "Select  IdTipoNegocio, Nombre From sicopdb.TiposNegocio Where IdTipoNegocio " + i + " (Select IdTipoNegocio From " + this.getDealerDatabase() + ".ejecutivostiposnegocio Where IdEjecutivo = '" + IdEjecutivo + "')";
    }

    /**
     * Interfaces enabled for the session database id, split by the executive's rows in the
     * corporate interfacesusuarios table; the Activo and Aseguradora conditions follow the
     * subquery and apply to the outer query.
     */
    private String getSentenceSitiosSemiNuevos( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
            i=" In ";
        }
        String s = "Select  distinct a.IdInterfaz, a.Nombre From sicopdb.interfaces a, sicopdb.distribuidoresinterfaces b Where a.IdInterfaz=b.IdInterfaz And b.IdDistribuidor='" + this.getSessionValue("IdBaseDeDatos") + "'And b.IdInterfaz " + i + " (Select IdInterfaz From " + this.getCorporateDatabase() + ".interfacesusuarios ";
        s += "Where IdUsuario = '" + IdEjecutivo + "') ";
        s += " And Activo = 1 And Aseguradora = 0 ";
        return s;
    }

    /**
     * Subcampaigns of the session brand ordered by name, split by the executive's
     * restriccionessubcampanas rows; every column is selected.
     */
    private String getSentenceRestriccionesSubcampanas(String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
           i=" In ";
        }
        return "SELECT \n"
                            + "    *\n"
                            + "FROM\n"
                            + "  \n"
                            + "    "+ this.getDealerDatabase() +".listadesubcampanas \n"
                            + "WHERE\n"
                            + "   IdSubcampana " + i + " (Select IdSubcampana From " + this.getDealerDatabase() + ".restriccionessubcampanas where IdEjecutivo='" + IdEjecutivo + "') and idMarca='" + this.getSessionValue("IdMarca") + "' Order by Nombre ASC ";
    }
    
    /**
     * Active, selectable first-contact types limited by Postventa: 1 when the inherited
     * isServicio() is true and 0 otherwise, split by the executive's assignments, with the same
     * optional brand prefix in the label as sale types.
     */
    private String getSentenceTipoPrimerContacto(String IdEjecutivo, boolean b)
    {
        String i = " Not In ";
        if(b)
        {
            i = " In ";
        }
        String nombre = "Nombre";
        if("1".equals(this.getParametroDeSistema("Habilitar", "NombreMarcaCatalogos")))
        {
            nombre = " concat(Marca,'- ',Nombre) ";
        }        
        String w = this.isServicio() ? " Postventa = 1 ": " Postventa = 0 ";
        return "SELECT IdTipoPrimerContacto," + nombre + "   FROM "+this.getBrandDatabase()+".listadetiposdeprimercontacto where IdTipoPrimerContacto " + i +"(SELECT IdTipoPrimerContacto FROM "+ getDealerDatabase() + ".ejecutivostipodeprimercontacto where idEjecutivo='" + IdEjecutivo + "') And Activo = 1 And Seleccionable = 1 And IdTipoPrimerContacto In (Select IdTipoPrimerContacto From "+this.getBrandDatabase()+".tiposdeprimercontacto where "+w+" )  Order By Marca, Nombre;";
    }
    

    /**
     * Builds the list grid: toolbar filters for key, name and active state, search and clear
     * buttons, action buttons shown only when getRestriccion grants them for appTitle, the
     * columns, and data from getSummarySentence(false) on the BDC pool.
     */
    @Override
    public Grid initGrid()
    {
        Grid grid = this.initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None);

        grid.addToToolbar(new InputText("IdClaveFiltro","Clave",100, this.getParameter("IdClaveFiltro"), false),"80px");
        grid.addToToolbar(new InputText("NombreFiltro","Nombre",100, this.getParameter("NombreFiltro"), false),"70%");
        InputSelect select = new InputSelect("IdPerfilFiltro","Perfil", this.getParameter("IdPerfilFiltro"), false);
        select.addOptions(this.getServerPoolName(), this.getSentencesPerfil(),"(SELECCIONAR)");
        // The Activo filter offers 10 for no choice, 1 and 0; getSummarySentence adds a clause
        // only for 0 or 1.
        select = new InputSelect("IdActivoFiltro","Activo", this.getParameter("IdActivoFiltro"), false);
        select.addOption(10,"(SELECCIONAR)");
        select.addOption(1, "Si");
        select.addOption(0, "No");
        grid.addToToolbar(select,"20%");
        grid.addButton(this.getSystemImage("actions/search.png"), "Permite buscar un ejecutivo con los filtros seleccionados").navigateTo("onclick", this.getURL("/" + appURL + "index.html"), false);
        grid.addButton(this.getSystemImage("actions/clear.png"), "Permite borrar los filtros" ).submit("onclick", this.getURL("/" + appURL + "clear.html"), false);

        if (this.getRestriccion(appTitle, "Agregar", this.getSessionValue("IdUsuario")))
        {
            grid.addButton(this.getSystemImage("actions/add.png"), "Permite agregar un registro").navigateTo("onclick", this.getURL(appURL + "add.html"), false);
        }
        if (this.getRestriccion(appTitle, "Editar", this.getSessionValue("IdUsuario")))
        { // Si se tiene restriccion de Editar...
            grid.addButton(this.getSystemImage("actions/edit.png"),"Permite editar el registro seleccionado").navigateTo("onclick",this.getURL(appURL + "edit.html"));
        }
        if (this.getRestriccion(appTitle, "Bloquear", this.getSessionValue("IdUsuario")))
        {
            grid.addButton(this.getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear ejecutivos").navigateTo("onclick", this.getURL("/" + appURL + "erase.html"));
        }
        if (this.getRestriccion(appTitle, "MetaVentas", this.getSessionValue("IdUsuario")))
        {
            grid.addButton(this.getSystemImage("actions/tabular.png"), "Permite asignar metas de venta").navigateTo("onclick", this.getURL("/" + appURL + "metadeventas.html"));
        }
        if (this.getRestriccion(appTitle, "Asignar Meta de Captacion", this.getSessionValue("IdUsuario")))
        { // Si se tiene restriccion para Asignar Metas de Captacion...
            grid.addButton(this.getSystemImage("actions/todo.png"), "Permite asignar metas de captacion").navigateTo("onclick", this.getURL("/" + appURL + "metadecaptacion.html"), false);
        }

        grid.addColumn("IdEjecutivo", "Clave", 100);
        grid.addColumn("Nombre", "Nombre", 160);
        grid.addColumn("SegundoNombre", "Segundo Nombre", 160);
        grid.addColumn("Paterno", "A. Paterno", 160);
        // The maternal-name column is omitted when the session country is AR, matching the form.
        if(!"AR".equals(this.getSessionValue("IdPais")))
            grid.addColumn("Materno", "a. Materno",160);
        grid.addColumn("Puesto", "Puesto",160);
        grid.addColumn("Activo", "Activo",80);
        grid.addColumn("Telefono", "Telefono",160);
        grid.addColumn("Celular","Celular", 100);
        grid.addColumn("eMail", "Correo", 550);
        // The RCN column header comes from the application configuration rather than a fixed text.
        grid.addColumn("NumeroRCN", this.getConfiguracionAplicacion("Ejecutivos", "NumeroRCN"), 80);
        grid.loadData(this.getBDCPoolName(), this.getSummarySentence(false));

        return grid;
    }

    /**
     * Shows a summary of the executive in the request using getSummarySentence(true) on the
     * read-only pool: name, key, puesto, mail, expiry and state from the first row, or a "no
     * record" view when no row comes back. The inner catch handles query or read failures so the
     * connection is still closed, and the outer catch handles failures getting the connection.
     */
    @Override
    public void initSummary()
    {
        SummaryView view = null;

        try {
            ConnectionManager connection = this.getConnectionManager(this.getBDCReadOnlyPoolName());

            try {
                if (connection.executeQuery(this.getSummarySentence(true)) && connection.next())
                {
                    view = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("NombreCompleto"));
                    view.addPropertyValue("Clave: ", connection.getString("IdEjecutivo"));
                    view.addPropertyValue("Puesto:", connection.getString("Puesto"));
                    view.addPropertyValue("eMail:", connection.getString("eMail"));
                    view.addPropertyValue("Vencimiento:", connection.getDateLabel("Vencimiento"));
                    view.addPropertyValue("Activo:", connection.getString("Activo"));
                } else
                {
                    view = new SummaryView("SummaryView", "Ejecutivos: No existe un registro asociado.");
                }
            } catch (Exception e)
            {
                this.registerError("SummaryPage", e);
            }

            connection.close();
        } catch (Exception e)
        {
            this.registerError("SummaryPage", e);
        }

        this.setElement(view);
    }
    
    /**
     * Uses the column named like the input id as the value; getInputPassword("Password", ...,
     * usuario) shows usuario's Password column.
     */
    protected InputPassword getInputPassword(String id, String label, int length, Table table)
    {
       return this.getInputPassword(id, label, length, table.getValue(id));
    }

    protected InputPassword getInputPassword(String id, String label, int length, String value)
    {
        return new InputPassword(id, label, length, value);
    }

    /**
     * Escapes backslashes and then single quotes for a quoted SQL literal: it's becomes it''s and
     * a\b becomes a\\b. A null value is returned as null.
     */
    private String sqlText(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private String getSentencesUnidadNegocion()
    {
        String s = "Select ";
        s += "a.IdUnidad, a.Nombre ";
        s += "From " + this.getBrandDatabase() + ".unidadesdenegocio a ";
        s += "Where ";
        s += "a.IdMarca = '" + this.getSessionValue("IdMarca") + "' And ";
        s += "Not a.IdUnidad In ('0000000000') And ";
        s += "a.Activo <> 0 ";
        s += "Order By ";
        s += "a.Nombre;";

        return s;
    }

    /**
     * Profiles offered for selection: non-PR014 sessions get ids 1 to 3, 10 and 24, PR014 sessions
     * get 16 and 17, and service mode adds 22 and 23; ordered by name.
     */
    private String getSentencesPerfil()
    {
        String s = "Select ";
        s += "  a.IdPerfil, a.Nombre  ";
        s += "From ";
        s += "  " + this.getDatabaseName() + ".perfiles a ";
        s += "Where ";
        if (!this.getSessionValue("IdPuesto").equals("PR014"))
        { // Si el usuario no es un supervisor...
            s += "  a.Activo <> 0 && IdPerfil Between 1 AND 3 OR IdPerfil = 10 OR IdPerfil = 24 ";
        } else
        { // Roles de Usuarios que puede ver el Supervisor...
            s += "  a.Activo <> 0 && IdPerfil In (17, 16) ";
        }
        if ("1".equals(this.getParametroDeSistema("Habilitar", "Servicio")))
        { // Si esta habilitado el modulo de servicio...
            s += " Or IdPerfil = 22 Or IdPerfil = 23 ";
        }
        s += "Order By ";
        s += "  a.Nombre;";
        return s;
    }
     /**
      * Active work groups of the dealer database ordered by name; a real session group (not null,
      * empty or ten zeros) limits the list to that group alone.
      */
     private String getSentencesGrupoDeTrabajo()
    {
        String s = "Select ";
        s += "gt.IdGrupo, gt.Nombre ";
        s += "From " + this.getDealerDatabase() + ".gruposdetrabajo gt  ";
        s += "Where ";
        s += "gt.Activo  <> 0 ";
        if(null != this.getSessionValue("IdGrupo") && !"".equals(this.getSessionValue("IdGrupo")) && !"0000000000".equals(this.getSessionValue("IdGrupo")))
        {
            s += " And  gt.IdGrupo='" + this.getSessionValue("IdGrupo") + "' ";
        }        
        s += "Order By ";
        s += "gt.Nombre;";
        return s;
    }

    
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Saves the restriction options only when the restrictions frame was on the page (its hidden
     * marker was posted). It deletes all of the user's rows, then for every restriction of every
     * application inserts one row with Conceder 1 when RS plus its id was posted as true and 0
     * otherwise, so each restriction ends with exactly one row.
     */
    protected void guardarRestricciones(String IdEjecutivo)
    {
        //Restricciones
        if (this.isValidParameter("UsuariosRestricciones"))
        { // Si esta habilitado el modulo de restricciones...
            try {
                ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
                ConnectionManager save = this.getConnectionManager(this.getServerPoolName());

                try {
                    save.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".RestriccionesUsuarios Where IdUsuario = '" + IdEjecutivo + "'");
                    save.close();

                    if (connection.executeQuery("Select Distinct Aplicacion From " + this.getSessionValue("BaseDeDatos") + ".Restricciones Order By Aplicacion"))
                    {
                        while (connection.next())
                        {
                            String ap = connection.getString("Aplicacion");
                            ConnectionManager detail = this.getConnectionManager(this.getServerPoolName());
                            if (detail.executeQuery("Select Distinct IdRestriccion, Accion From " + this.getSessionValue("BaseDeDatos") + ".Restricciones Where Aplicacion = '" + ap + "' Order By Accion"))
                            {
                                save = this.getConnectionManager(this.getServerPoolName());
                                while (detail.next())
                                {
                                    String idR = detail.getString("IdRestriccion");
                                    save.execute("Insert Into " + this.getSessionValue("BaseDeDatos") + ".RestriccionesUsuarios(IdRestriccion, IdUsuario, Conceder) Values(" +
                                                                        "'" + idR + "', '" + IdEjecutivo + "', " + (this.getParameterBoolean("RS" + idR) ? 1 : 0) + ")");
                                }
                                save.close();
                            }
                            detail.close();
                        }
                    }
                } catch (Exception e)
                {
                    this.registerError("guardarRestricciones.ConnectionManager", e);
                }

                connection.close();
            } catch (Exception e)
            {
                this.registerError("guardarRestricciones", e);
            }
        }
    }

    /**
     * Replaces the executive's sale types with the posted ColumnsTiposVentaQuery values. A null
     * array means nothing is deleted or inserted. Otherwise the delete is committed on its own
     * connection first and the inserts then run one by one on the second connection, with each
     * value escaped by sqlText. The result is true in every path shown.
     */
    protected boolean getInsertTiposDeVenta(String IdEjecutivo)
    {
        boolean b = true;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsTiposVentaQuery");

        connection.beginTransaction();

        if (tv == null)
        { // Si no se seleccionaron tipos de venta...
            b = true; // La transaccion se completa con exito...
        }
        else
        {
            String s = "";
            connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".EjecutivosTiposDeVenta Where Idejecutivo = '" + IdEjecutivo + "' ;") ;

            if (b)
            {
                connection.commit();
                b = true;
            }
            else
            {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getSessionValue("BaseDeDatos") +".EjecutivosTiposDeVenta values ('" + IdEjecutivo + "','" + this.sqlText(tv[e]) + "')");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
        
        return b;
    }

    /**
     * Replaces the user's puestos in sicopbdc.UsuariosPuestos only when the request carries
     * PantallaRoles, so a save that did not include the roles page leaves them untouched. An empty
     * selection deletes all puestos and inserts none; each insert opens and closes its own
     * connection.
     */
    protected boolean getInsertRoles(String IdEjecutivo)
    {
        boolean b = true;
        String[] tv = this.request.getParameterValues("ColumnsRolesQuery");

        if (this.isValidParameter("PantallaRoles"))
        { 
            String s = "";
            ConnectionManager connection = getConnectionManager(this.getBDCPoolName());
            connection.execute("Delete From sicopbdc.UsuariosPuestos Where IdUsuario = '" + IdEjecutivo + "' ;") ;
            connection.close();

            if(tv!=null)
            {
                for (int e = 0; e < tv.length; e++)
                {
                    ConnectionManager insert = getConnectionManager(this.getBDCPoolName());
                    insert.execute("Insert Into sicopbdc.UsuariosPuestos values ('" + IdEjecutivo + "','" + tv[e] + "')");
                    insert.close();
                }
            }
            
        }
        return b;
    }

     /**
      * Same flow as getInsertTiposDeVenta for business types: no posted values changes nothing;
      * otherwise the committed delete runs first and the inserts follow on the second connection.
      */
     protected boolean getInsertTiposDeNegocio(String IdEjecutivo)
    {
        boolean b = true;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsTiposNegocioQuery");

        connection.beginTransaction();

        if (tv == null)
        { 
            b = true; 
        }
        else
        {
            String s = "";
            connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".ejecutivostiposnegocio Where Idejecutivo = '" + IdEjecutivo + "' ;") ;

            if (b)
            {
                connection.commit();
                b = true;
            }
            else
            {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getSessionValue("BaseDeDatos") +".ejecutivostiposnegocio values ('" + IdEjecutivo + "','" + tv[e] + "')");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
        return b;
    }

     /**
      * Replaces first-contact types only when PantallaTipoPrimerContacto is posted; with the
      * marker present, an empty selection clears every row for the executive.
      */
     protected boolean getInsertTipoPrimerContacto(String IdEjecutivo)
     {
         boolean b = true;         
         String[] tv = this.request.getParameterValues("ColumnsTipoPrimerContactoQuery");

        if (this.isValidParameter("PantallaTipoPrimerContacto"))
        { 
            ConnectionManager connection = getConnectionManager(this.getServerPoolName());
            connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".ejecutivostipodeprimercontacto Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            connection.close();

            if(tv!=null)
            {
                for (int e = 0; e < tv.length; e++)
                {
                    ConnectionManager insert = getConnectionManager(this.getServerPoolName());
                    insert.execute("Insert Into " + this.getSessionValue("BaseDeDatos") + ".ejecutivostipodeprimercontacto values ('" + IdEjecutivo + "','" + tv[e] + "')");
                    insert.close();
                }
            }
        }
        return b;
     }
     
     /**
      * Rebuilds the executive's portfolio sharing when PantallaCompartirCartera is posted: it
      * clears the shared list and the IdCompartir mark on every owned prospect and follow-up,
      * inserts the chosen executives, and then spreads the prospects whose follow-ups fall on the
      * owner's upcoming non-working days over them.
      */
     protected void guardarCompartirCartera(com.caldedex.web.common.database.sicopbdc.Ejecutivos ejecutivo)
     {
         if (this.isValidParameter("PantallaCompartirCartera"))
         {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".EjecutivosCompartirCartera Where IdEjecutivo = '" + ejecutivo.getValue("IdEjecutivo") + "'");
            // Clearing IdCompartir first means prospects whose follow-ups no longer fall on a
            // non-working day, or all prospects when nobody is chosen, end up unshared.
            connection.execute("Update " + this.getSessionValue("BaseDeDatos") + ".Prospectos Set IdCompartir = '' Where IdPropietario = '" + ejecutivo.getValue("IdEjecutivo") + "'");
            connection.execute("Update " + this.getSessionValue("BaseDeDatos") + ".Seguimientos Set IdCompartir = '' Where IdPropietario = '" + ejecutivo.getValue("IdEjecutivo") + "'");

            String[] idEjecutivos = this.request.getParameterValues("CompartirRelation");
            if (null != idEjecutivos)
            {
                ConnectionManager detail = this.getConnectionManager(this.getServerPoolName());
                for(int i = 0; i < idEjecutivos.length; i++)
                {
                    connection.execute("Insert Into " + this.getSessionValue("BaseDeDatos") + ".EjecutivosCompartirCartera(IdEjecutivo, IdEjecutivoCompartir) Values('" + ejecutivo.getValue("IdEjecutivo") + "', '" + this.sqlText(idEjecutivos[i]) + "')");
                }

                // Selects distinct prospects with follow-ups scheduled from now on whose date is
                // one of the owner's non-working days from today onwards.
                String s = "Select Distinct IdProspecto From " + this.getSessionValue("BaseDeDatos") + ".Seguimientos Where IdPropietario = '" + ejecutivo.getValue("IdEjecutivo") + "' And Cast(Programada As Date) In (";
                s += " Select Fecha From " + this.getSessionValue("BaseDeDatos") +".EjecutivosDiasInhabiles Where IdEjecutivo In ('" + ejecutivo.getValue("IdEjecutivo") + "') And Fecha >= Now()";
                s += ") And Programada >= Now();";

                if( connection.executeQuery( s ) )
                {
                    int c = 0;
                    while( connection.next() )
                    {
                        // Round robin over the chosen executives: with two chosen and five
                        // prospects, indexes go 0, 1, 0, 1, 0. Updates run on detail while
                        // connection is still iterating the select, and each prospect's follow-ups
                        // on those days get the same IdCompartir as the prospect.
                        if (c == idEjecutivos.length) {
                            c = 0;
                        }
                        String idProspecto = connection.getString("IdProspecto");
                        detail.execute("Update " + this.getSessionValue("BaseDeDatos") + ".Prospectos Set IdCompartir = '" + idEjecutivos[c] + "' Where IdProspecto = '" + idProspecto + "'");

                        s = "Update " + this.getSessionValue("BaseDeDatos")+ ".Seguimientos Set IdCompartir = '" + idEjecutivos[c] + "' Where IdProspecto = '" + idProspecto + "' And Cast(Programada As Date) In (";
                        s += "  Select Fecha From " + this.getSessionValue("BaseDeDatos") + ".EjecutivosDiasInhabiles Where IdEjecutivo In ('" + ejecutivo.getValue("IdEjecutivo") + "') And Fecha >= Now() ";
                        s += ") And Programada >= Now();";
                        detail.execute(s);
                        c++;
                    }
                }

                detail.close();
            }
            connection.close();
         }
     }

     /**
      * Saves the distributor assignment. It first clears the executive's brands (only
      * segmentation-0 brands in the segmentation mode), distributors, subcampaigns and autos, so
      * an executive holds one assignment type at a time; it commits those deletes and then inserts
      * each posted distributor with the current time and the session user.
      */
     protected void getInsertDistribuidores(String IdEjecutivo)
    {
        boolean b = true;

        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsDistribuidoresQuery");

        connection.beginTransaction();
        if(!isStellantis()){
        connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
        }else
        {
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo +
                    "' And IdMarca in (select IdMarca from sicopdb.Marcas where IdMarcaSegmentacion = 0)") ;//IdEjecutivo, IdMarca, Fecha, IdUsuario
        }
        connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosDistribuidores Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
        connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosSubcampanas Where IdEjecutivo = '" + IdEjecutivo + "' ;");
        connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosAutos Where IdEjecutivo = '" + IdEjecutivo + "' ;");
        if (tv == null)
        { // Si no se seleccionaron distribuidores...
            b = true; // La transaccion se completa con exito...
            connection.commit();
        }
        else
        {
            String s = "";
            if (b)
            {
                connection.commit();
                b = true;
            }
            else {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosDistribuidores values ('" + IdEjecutivo + "','" + tv[e] + "', now(),'" + this.getSessionValue("IdUsuario") + "')");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
    }
     
      /**
       * Replaces the executive's segmented brands: it deletes brands with a non-zero segmentation,
       * then inserts every brand whose segmentation was posted as marcasegmentacion. Only values 1
       * to 5 are kept, so posted 3 and 1 give "3,1," and IN (3,1).
       */
      protected void getInsertMarcasStellantis(String IdEjecutivo)
    {
            ConnectionManager delete = this.getConnectionManager(this.getServerPoolName());
             delete.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo +
                    "' And IdMarca in (select IdMarca from sicopdb.Marcas where IdMarcaSegmentacion <> 0)") ;//IdEjecutivo, IdMarca, Fecha, IdUsuario
             delete.close();
        String inMarcas = "";
        String[] parameters = request.getParameterValues("marcasegmentacion");
        if(parameters != null)
        {
            for(int i = 0; i <= parameters.length -1; i++ )
            {

                switch (Integer.parseInt(parameters[i]))
                {
                    case 1 : inMarcas +="1,";
                            break;     
                    case 2 : inMarcas +="2,";
                            break;     
                    case 3 : inMarcas +="3,";
                            break;    
                    case 4 : inMarcas +="4,";
                            break;
                    case 5 : inMarcas +="5,";
                            break;
                }
            }
        }
       else{
           inMarcas = " ";
       }
        
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        if(connection.executeQuery("Select IdMarca from sicopdb.Marcas where IdMarcaSegmentacion IN (" + inMarcas.substring(0, inMarcas.length() -1 ) + ")"))
        {
             while(connection.next())
             {
                    ConnectionManager  insert = this.getConnectionManager(this.getServerPoolName());
                    insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosMarcas values ('" + IdEjecutivo + "','" + connection.getString("IdMarca") + "', now(),'" + this.getSessionValue("IdUsuario") + "');");      
                    insert.close();
             }
        }
        connection.close();
    }

    /**
     * Saves the brand assignment with the same clearing as getInsertDistribuidores (brands,
     * distributors, subcampaigns and autos), commits it, and inserts each posted
     * ColumnsMarcasQuery value with the current time and the session user; no posted values leave
     * the executive with no assignment of any type.
     */
    protected void getInsertMarcas(String IdEjecutivo)
    {
      boolean b = true;
        
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsMarcasQuery");

        connection.beginTransaction();
        if(!isStellantis())
        {
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
        }
        else{
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo +
                    "' And IdMarca in (select IdMarca from sicopdb.Marcas where IdMarcaSegmentacion = 0)") ;//IdEjecutivo, IdMarca, Fecha, IdUsuario
        }
        connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosDistribuidores Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
        connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosSubcampanas Where IdEjecutivo = '" + IdEjecutivo + "' ;");
        connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosAutos Where IdEjecutivo = '" + IdEjecutivo + "' ;");
        if (tv == null)
        { // Si no se seleccionaron marcas...
            b = true; // La transaccion se completa con exito...
            connection.commit();
        }
        else
        {
            String s = "";
            if (b)
            {
                connection.commit();
                b = true;
            }
            else {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosMarcas values ('" + IdEjecutivo + "','" + tv[e] + "', now(),'" + this.getSessionValue("IdUsuario") + "');");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
    }

     /**
      * Replaces the user's used-car sites in the corporate InterfacesUsuarios table; no posted
      * values changes nothing, otherwise the committed delete runs before one insert per value.
      */
     protected boolean getSitiosSemiNuevos(String IdEjecutivo)
    {
        boolean b = true;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsSitiosDeSemiNuevosQuery");

        connection.beginTransaction();

        if (tv == null)
        { // Si no se seleccionaron sitios de seminuevos...
            b = true; // La transaccion se completa con exito...
        }
        else
        {
            String s = "";
            connection.execute("Delete From " + this.getCorporateDatabase() + ".InterfacesUsuarios Where IdUsuario = '" + IdEjecutivo + "' ;") ;

            if (b)
            {
                connection.commit();
                b = true;
            }
            else
            {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getCorporateDatabase() + ".InterfacesUsuarios values ('" + IdEjecutivo + "','" + tv[e] + "');");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
        return b;
    }
    
     /**
      * Replaces the executive's subcampaign restrictions with the posted values; no posted values
      * changes nothing, otherwise a committed delete precedes the inserts.
      */
     protected boolean getRestriccionesSubcampanas(String IdEjecutivo)
    {
        boolean b = true;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsRestriccionesSubcampanasQuery");

        connection.beginTransaction();

        if (tv == null)
        { // Si no se seleccionaron subcampanas...
            b = true; // La transaccion se completa con exito...
        }
        else
        {
            String s = "";
            connection.execute("Delete From " + this.getDealerDatabase() + ".RestriccionesSubcampanas Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;

            if (b)
            {
                connection.commit();
                b = true;
            }
            else {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getDealerDatabase() + ".RestriccionesSubcampanas values ('" + IdEjecutivo + "','" + tv[e] + "');");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
        return b;
    }
     
    private boolean getSearchEjecutivoLead(String idEjecutivo)
    {
        boolean b = false;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        if(connection.executeQuery("Select IdEjecutivo from " + this.getDealerDatabase() + ".configuracioninterfazwebejecutivos where IdEjecutivo='" + idEjecutivo + "';"))
        {
            if(connection.next())
            {
                b = true;
            }
        }
        connection.close();

        return b;
    }

     /**
      * Replaces the executive's call-center row with the given complaint and urgent flags; an
      * empty flag becomes 0 and the values go into the SQL unquoted. The insert runs whether or
      * not the delete succeeded, and the result reports only the delete's outcome.
      */
     protected boolean getInsertEjecutivosCallCenter(String IdEjecutivo, String quejas, String urgentes)
    {
        boolean b = true;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());

        connection.beginTransaction();


        if (urgentes.equals(""))
            urgentes = "0";
        if (quejas.equals(""))
            quejas = "0";

        if (connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosCallCenter Where IdEjecutivo = '" + IdEjecutivo + "'"))
        {
            connection.commit();
            insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosCallCenter values ('" + IdEjecutivo + "'," + quejas + ", " + urgentes + " )");
            b = true;
        } else
        {
            connection.rollback();
            insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosCallCenter values ('" + IdEjecutivo + "'," + quejas + ", " + urgentes + " )");
            b = false;
        }

        insert.close();
        connection.close();
        return b;
    }

    /**
     * Inserts one user-distributor link with the session user and returns whether the insert
     * succeeded.
     */
    protected boolean getInsertUsuariosDistribuidores(String IdUsuario, String IdDistribuidor)
    {
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        boolean b = connection.execute("Insert Into sicopdb.UsuariosDistribuidores Values ('"+ IdUsuario +"','"+ IdDistribuidor +"','" + this.getSessionValue("IdUsuario") + "')");
        connection.close();
        return b;
    }

    /**
     * Makes sure the web-interface configuration row with ID session database id plus 0001 exists
     * (D12 gives D120001), then replaces the executive's rows with one per posted
     * ColumnsTiposNegocioQuery value, all seven days enabled and the replacement taken from
     * getSearchIdRemplazo. Java renders the day flags as the literals true and false.
     */
    public boolean getInsertConfiguracionInterfazWeb(String IdEjecutivo)
    {
        boolean b;
        b = true;
        String[] tv = this.request.getParameterValues("ColumnsTiposNegocioQuery");
        String ID = this.getSessionValue("IdBaseDeDatos") + "0001";

        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        // When the check query fails or returns no row, the configuration row is inserted first,
        // so it exists before the executive rows reference its ID.
        if(!connection.execute("Select IdConfiguracionInterfazWeb From " + this.getDealerDatabase() + ".configuracioninterfazweb where IdConfiguracionInterfazWeb='" + ID + "'") || !connection.next())
        {
            connection.execute(this.getInsertConfiguracionInterfazWeb());
        }
        connection.close();

        connection = this.getConnectionManager(this.getServerPoolName());
        connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".configuracioninterfazwebejecutivos where IdEjecutivo='" + IdEjecutivo + "';");
        connection.close();
        if(null != tv)
        {
            for(int e = 0; e < tv.length; e++)
            {
                connection = this.getConnectionManager(this.getServerPoolName());
                connection.execute(this.getInsertConfiguracionInterfazWebEjecutivos(IdEjecutivo,true,true,true,true,true,true,true, getSearchIdRemplazo(IdEjecutivo), tv[e]));
                connection.close();
            }
        }
        return b;
    }
    
    /**
     * Returns the first executive this one shares its portfolio with, by ascending IdEjecutivo, or
     * "" when there is none; it is called once per inserted row.
     */
    private String getSearchIdRemplazo(String idEjecutivo)
    {
        String idRemplazo="";
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        if(connection.executeQuery("SELECT IdEjecutivoCompartir FROM " + this.getSessionValue("BaseDeDatos") + ".ejecutivoscompartircartera where IdEjecutivo='" + idEjecutivo + "' Order By IdEjecutivo Asc Limit 1;"))
        {
            if(connection.next())
            {
                idRemplazo = connection.getString("IdEjecutivoCompartir");
            }
        }   
        connection.close();
        return idRemplazo;
    }

    /**
     * Only removes the executive's web-interface rows and always returns true.
     */
    public boolean getUpdateConfiguracionInterfazWeb(String IdEjecutivo)
    {
        boolean b;
        b = true;

        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".configuracioninterfazwebejecutivos where IdEjecutivo='" + IdEjecutivo + "';");
        connection.close();

        return b;
    }    
    
    /**
     * Insert for one executive row: the configuration ID, the executive, seven day flags, the
     * replacement, three Now() timestamps with the session user twice, and the business type, in
     * the table's column order.
     */
    private String getInsertConfiguracionInterfazWebEjecutivos(String IdEjecutivo, boolean Lunes, boolean Martes, boolean Miercoles, boolean Jueves, boolean Viernes, boolean Sabado, boolean Domingo, String IdReemplazo, String IdTipoNegocio)
    {
        String s = "";
        String ID = this.getSessionValue("IdBaseDeDatos") + "0001";
        s += "Insert Into " + this.getSessionValue("BaseDeDatos") + ".configuracioninterfazwebejecutivos Values (";
        s += "'" + ID + "',";
        s += "'" + IdEjecutivo + "',";
        s += "" + Lunes + ",";
        s += "" + Martes + ",";
        s += "" + Miercoles + ",";
        s += "" + Jueves + ",";
        s += "" + Viernes + ",";
        s += "" + Sabado + ",";
        s += "" + Domingo + ",";
        s += "'" + IdReemplazo + "',";
        s += "Now(),";
        s += "Now(),";
        s += "'" + this.getSessionValue("IdUsuario") + "',";
        s += "Now(),";
        s += "'" + this.getSessionValue("IdUsuario") + "',";
        s += "'" + IdTipoNegocio + "'";
        s += ")";
        return s;
    }
    
    /**
     * Insert for the configuration row: both time spans run from today 7:00 to 21:00 built from
     * the current year, month and day getters, followed by 0, an empty text, the posted
     * mailResponsablePIPER, and creation and update stamps with the session user.
     */
    private String getInsertConfiguracionInterfazWeb()
    {
        String s = "";
        String ID = this.getSessionValue("IdBaseDeDatos") + "0001";

        String im = this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay()+ " 7:00";
        String fm = this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay()+ " 21:00";
        String iv = this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay()+ " 7:00";
        String fv = this.getCurrentYear() + "-" + this.getCurrentMonth() + "-" + this.getCurrentDay()+ " 21:00";
        
        
        
        s += "Insert Into " + this.getSessionValue("BaseDeDatos") + ".configuracioninterfazweb Values (";
        s += "'" + ID + "',";
        s += "'" + im + "',";
        s += "'" + fm + "',";
        s += "'" + iv + "',";
        s += "'" + fv + "',";
        s += "0,";
        s += "'',";
        s += "'" + this.getParameter("mailResponsablePIPER") + "',";
        s += "Now(),";
        s += "'" + this.getSessionValue("IdUsuario") + "',";
        s += "Now(),";
        s += "'" + this.getSessionValue("IdUsuario") + "'";
        s += ")";
       
        return s;
    }

    /**
     * Replaces the executive's work groups with the posted ColumnsGruposTrabajoQuery values; no
     * posted values changes nothing, otherwise a committed delete precedes the inserts.
     */
    protected boolean getInsertGruposDeTrabajo(String IdEjecutivo)
    {
        boolean b = true;
        ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
        ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
        String[] tv = this.request.getParameterValues("ColumnsGruposTrabajoQuery");

        connection.beginTransaction();

        if (tv == null)
        { // Si no se seleccionaron grupos de trabajo...
            b = true; // La transaccion se completa con exito...
        }
        else
        {
            String s = "";
            connection.execute("Delete From " + this.getSessionValue("BaseDeDatos") + ".ejecutivosgrupodetrabajo Where Idejecutivo = '" + IdEjecutivo + "' ;") ;

            if (b)
            {
                connection.commit();
                b = true;
            }
            else
            {
                connection.rollback();
                b = false;
            }

            for(int e = 0; e < tv.length; e++)
            {
                insert.execute("Insert Into " + this.getSessionValue("BaseDeDatos") + ".ejecutivosgrupodetrabajo values ('" + IdEjecutivo + "','" + tv[e] + "')");

            }
            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
        return b;
    }
     /**
      * Frame with the work-group relation named ColumnsGruposTrabajoQuery, saved by
      * getInsertGruposDeTrabajo.
      */
     protected Frame getGruposTrabajoDataFrame( String IdUsuario)
    {
        Frame frameR = new Frame("MainDataFrame", "frame", "Grupos de Trabajo de Asignacion de Ejecutivos 2.0");
        frameR.setScrollable(false);

        InputRelation relation = this.getInputRelation("ColumnsGruposTrabajoQuery", "Grupos de Trabajo disponibles", "Grupos de Trabajo Asignados");
        relation.addSourceOptions(this.getServerPoolName(), getSentenceGrupoTrabajo(IdUsuario, false));
        relation.addDestinyOptions(this.getServerPoolName(), getSentenceGrupoTrabajo(IdUsuario, true));
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        frameR.add(layout);
        return frameR;
    }
      /**
       * Work groups of the dealer database split by the executive's ejecutivosgrupodetrabajo rows.
       */
      private String getSentenceGrupoTrabajo( String IdEjecutivo, boolean b)
    {
        String i =" Not In ";
        if(b)
        {
            i=" In ";
        }
        return "Select  IdGrupo, Nombre From " + this.getDealerDatabase() + ".gruposdetrabajo Where IdGrupo " + i + " (Select IdGrupo From " + this.getDealerDatabase() + ".ejecutivosgrupodetrabajo Where IdEjecutivo = '" + IdEjecutivo + "')";
    }

    /**
     * With no posted subcampaigns, only the subcampaign rows are deleted. Otherwise brands
     * (segmentation-0 only in the segmentation mode), distributors, subcampaigns and autos are all
     * cleared, and each posted subcampaign is inserted with the current time and the session user.
     */
    protected void getInsertSubcampanas(String IdEjecutivo)
    {
        String[] subcampanas = this.request.getParameterValues("ColumnsSubcampanasQuery");
        if(subcampanas == null)
        {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosSubcampanas Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            connection.close();
        }
        else
        {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            if(!isStellantis()){
                connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            }else
            {
                connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo +
                        "' And IdMarca in (select IdMarca from sicopdb.Marcas where IdMarcaSegmentacion = 0)") ;//IdEjecutivo, IdMarca, Fecha, IdUsuario
            }
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosDistribuidores Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosSubcampanas Where IdEjecutivo = '" + IdEjecutivo + "' ;");
            connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosAutos Where IdEjecutivo = '" + IdEjecutivo + "' ;");
            connection.close();

            ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
            for(int i = 0; i < subcampanas.length; i++)
            {
                insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosSubcampanas values ('" + IdEjecutivo + "','" + subcampanas[i] + "', now(),'" + this.getSessionValue("IdUsuario") + "');");
            }
            insert.close();
        }
    }
    
    /**
     * Same flow as getInsertSubcampanas for autos: no posted values deletes only auto rows,
     * otherwise all assignment tables are cleared before the posted autos are inserted.
     */
    protected void getInsertAutos(String IdEjecutivo)
    {
        String[] subcampanas = this.request.getParameterValues("ColumnsAutosQuery");
        if(subcampanas == null)
        {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosAutos Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            connection.close();
        }
        else
        {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
            if(!isStellantis()){
                connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            }else
            {
                connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosMarcas Where IdEjecutivo = '" + IdEjecutivo +
                        "' And IdMarca in (select IdMarca from sicopdb.Marcas where IdMarcaSegmentacion = 0)") ;//IdEjecutivo, IdMarca, Fecha, IdUsuario
            }
            connection.execute("Delete From " + this.getDealerDatabase() + ".EjecutivosDistribuidores Where IdEjecutivo = '" + IdEjecutivo + "' ;") ;
            connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosSubcampanas Where IdEjecutivo = '" + IdEjecutivo + "' ;");
            connection.execute("Delete From " + getDealerDatabase() + ".EjecutivosAutos Where IdEjecutivo = '" + IdEjecutivo + "' ;");
            connection.close();

            ConnectionManager insert = this.getConnectionManager(this.getServerPoolName());
            for(int i = 0; i < subcampanas.length; i++)
            {
                insert.execute("Insert Into " + this.getDealerDatabase() + ".EjecutivosAutos values ('" + IdEjecutivo + "','" + subcampanas[i] + "', now(),'" + this.getSessionValue("IdUsuario") + "');");
            }
            insert.close();
        }
    }
    
     /**
      * Copies the executive's record to every database listed by getQuerySynchronize for its
      * distributor. servidor and baseDeDatos are column names in that result (such as Servidor and
      * BaseDeDatos or their Origen variants) and pick which pool and database receive the copy;
      * the source is always this page's server pool, matched by IdEjecutivo.
      */
     protected void getSynchronize(Ejecutivos ejecutivoBD, String servidor, String baseDeDatos, CALDEDEXTable.SyncType st)
    {
        ConnectionManager connectionManager = new ConnectionManager("sicopbdc");

        if(connectionManager.executeQuery(this.getQuerySynchronize(ejecutivoBD.getValue("IdDistribuidor"))))
        {
            while(connectionManager.next())
            {
                ConnectionManager source = new ConnectionManager(this.getServerPoolName());
                ConnectionManager destiny = new ConnectionManager(connectionManager.getString(servidor));
                ejecutivoBD.setSyncType(st);
                ejecutivoBD.synchronize(source, destiny, connectionManager.getString(baseDeDatos), false, "IdEjecutivo='" + ejecutivoBD.getValue("IdEjecutivo") + "'");
                source.close();
                destiny.close();
            }
        }

        connectionManager.close();
    }

    /**
     * Lists the synchronization targets with connection details for both sides. Marca drops the
     * last three characters of the target database name, so a nine-character name keeps six. In
     * digital mode it matches the given id as target database and excludes the same id as origin;
     * otherwise it matches the distributor id. Only entries with Sincronizacion not 0 are
     * returned.
     */
    protected String getQuerySynchronize(String idBaseDeDatos)
    {
        String s = "Select Distinct ";
        s += "  c.PoolDeConexion As Servidor, b.IdBaseDeDatos, b.Nombre As BaseDeDatos, c.Puerto, c.User, c.Password, SubString(b.Nombre, 1, Length(b.Nombre) - 3) As Marca, ";
        s += "  e.PoolDeConexion As ServidorOrigen, d.IdBaseDeDatos As IdBaseDeDatosOrigen, d.Nombre As BaseDeDatosOrigen, e.Puerto As PuertoOrigen, e.User As UserOrigen, e.Password As PasswordOrigen, f.Nombre As MarcaOrigen ";
        s += "From ";
        s += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.BasesDeDatos d, sicopbdc.Servidores e, sicopbdc.Marcas f ";
        s += "Where ";
        s += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
        s += "  b.IdServidor = c.IdServidor And ";
        s += "  a.IdDistribuidor = d.IdBaseDeDatos And ";
        s += "  d.IdServidor = e.IdServidor And ";
        s += "  a.IdMarca = f.IdMarca And ";
        s += "  a.Sincronizacion <> 0 And ";
        if(this.getSessionBoolean("HabilitarDigital"))
        {
            s += "  a.IdBaseDeDatos = '" + idBaseDeDatos + "' And d.IdBaseDeDatos <> '" + idBaseDeDatos + "' ";
        }
        else
        {
            s += "  a.IdDistribuidor = '" + idBaseDeDatos + "' ";
        }
        s += "Order By ";
        s += "  b.Nombre, d.Nombre";

        return s;
    }

    /**
     * In used-car mode saves the executive's check settings from the posted option, user and
     * password. With no stored row a row is added only when UserAssurant is posted; with a stored
     * row, a posted user updates it and a missing one deletes it, and the form renders that input
     * only when the stored flag is on.
     */
    protected void getDatosAssurant(String idEjecutivo)
    {
        if(this.getSessionBoolean("HabilitarSeminuevos")) 
        {
            UsuariosDatosAssurant assurant = new UsuariosDatosAssurant(this.getDatasource("sicopbdc"), "sicopbdc");
            assurant.search("IdUsuario='" + idEjecutivo + "'");
            if(assurant.isEmpty())
            {
                if(isValidParameter("UserAssurant"))
                {
                    assurant.addRow();
                    assurant.setValue("IdUsuario", idEjecutivo);
                    assurant.setValue("Assurant", getParameter("OptionsAssurant"));
                    assurant.setValue("UserAssurant", getParameter("UserAssurant"));
                    assurant.setValue("PassAssurant", getParameter("PassAssurant"));
                    assurant.insert(false);    
                }
            }
            else
            {   
                if(isValidParameter("UserAssurant"))
                {
                    assurant.setValue("Assurant", getParameter("OptionsAssurant"));
                    assurant.setValue("UserAssurant", getParameter("UserAssurant"));
                    assurant.setValue("PassAssurant", getParameter("PassAssurant"));
                    assurant.update(false);
                }
                else 
                {
                    ConnectionManager connectionManager  = new ConnectionManager("sicopbdc");
                    connectionManager.execute("Delete FROM sicopbdc.UsuariosDatosAssurant WHERE IdUsuario='" + idEjecutivo + "'");
                    connectionManager.close();
                }
            }
        }
    }
}
