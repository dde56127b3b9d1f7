/*
 * Builds the dealer-data administration screens as server-side component trees. initForm assembles
 * a left-side tab strip: the first tab, the main-data layout, is built in this class, while every
 * other tab only carries a URL or iframe target and appears when its system parameter, session
 * flag or permission allows. getDatosPrincipales stacks one Frame per section, each filled by
 * querying the records and parameters of the session's IdDistribuidor. The BYDINTERFAZ sections
 * share instance fields, so addDistribuidorBYD must run before addGeneralBYD and addWareHouseBYD,
 * which read the address and codes it stores. The notification builders also share boolean flags,
 * so addGeneralNoti has to run before anything tests isNotificacionesHabilitadas. Other entry
 * points build the order and fleet-sheet upload pages, the category form, and standalone frames
 * for BDC settings, alerts, e-mail confirmation and executive schedules.
 */
package com.caldedex.web.pages.datos.distribuidor;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTime;
import com.aire.common.web.elements.html.ui.form.UploadFiles;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorMetas;
import com.caldedex.web.common.database.caldedex.distribuidor.DistribuidorServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionCategorias;
import com.caldedex.web.common.database.sicopbdc.DistribuidorbdcGM;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.ConfiguracionNotificaciones;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresBDCGM;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionCiudadesBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionEstadosBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionGetDealerBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionPaisesBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends the shared page base and uses its inherited frame, form, id, request and response. It
 * implements the grid-page interface only through the two empty summary methods below.
 */
public class FormPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface{
    /**
     * The image, the title and the focus-control id (PlantillaEmail) are handed to the base
     * constructor. The name, URL and list title are kept alongside them as constants.
     */
    protected static final String appImage = "actions/support.png";
    protected static final String appTitle = "Datos de Ditribuidor";
    protected static final String appName = "DatosDistribuidor";
    protected static final String appURL = "datos/distribuidor/";
    protected static final String appListTitle = "Caltalogo Datos de Distribuidor";
    protected static final String appFocusControl = "PlantillaEmail";

    /**
     * Flags raised while the notification sections render. Each builder sets its flag to true when
     * a stored option is 1. Nothing in this class sets a flag back to false apart from the setters
     * of notificacionesHabilitadas and administradorNotificacion, so a flag raised by one builder
     * stays raised for later calls on the same instance.
     */
    protected boolean notificacionCita=false;
    protected boolean notificacionConfirmacion=false;
    protected boolean notificacionAsignacion=false;
    protected boolean notificacionesHabilitadas=false;
    protected boolean administradorNotificacion =false;

    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
    }

    @Override
    public String getSummarySentence(boolean applyFilters){
        return "";
    }

    @Override
    public void initSummary(){
    }

    /**
     * Builds the page that uploads an order file. The five-argument initForm runs first. Then a
     * single upload control and a back button are added to the inherited frame, and that frame is
     * added to the page last.
     */
    public void initFormPedido(CommonConstants.TransactionType transaction){
        initForm(transaction, "SubirArchivo", "Subir " + "Archivo", false, false);

            // Drag-and-drop upload control that posts each file to uploadpedido.html. Its title
            // attribute becomes the tooltip over the drop area, and its label limits it to one
            // file.
            UploadFiles Files = new UploadFiles("ArchivoPedido", getSystemImage("actions/attachment.png"), "Adjuntar Pedido (Maximo 1)", getURL("datos/distribuidor/uploadpedido.html"), getSystemImage("actions/add.png"));
            Files.setTemporalId("1");
            Files.addAttribute("title", "Arrastre aquí para adjuntar");
            frame.add(Files);

        // The back parameter, with value return, goes along with the navigation to the dealer
        // index page.
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return").navigateTo("onclick", getURL("datos/distribuidor/index.html"));
        super.add(frame);
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction){
        addLink(getStyle("tabs.css"));
        addScriptReference(getScript("ValidaFiltros.js"));
        addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("validaMetas.js"));
        addScriptReference(getScript("FocusDomain.js"));

        // The tab strip's id is the inherited id plus Tabs, and its tabs are placed down the left
        // side.
        Tabs Tabs=new Tabs(id+"Tabs",CommonConstants.PositionType.Left);

        // Sets up the inherited frame titled Datos de Distribuidor, which later receives the tab
        // strip and the save button.
        initForm(transaction, "DatosDistribuidor", "Datos de Distribuidor",false, false);

            // The first tab. Its content is added inline in the next step instead of being loaded
            // from a URL.
            Tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);

        // An IOException while building the main data (the logos section declares it) is logged at
        // SEVERE and that tab is left without content. The remaining tabs and the save button are
        // still added.
        try{
            Tabs.add(getDatosPrincipales());
        }catch(IOException ex){
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null,ex);
        }

        // Always present. The tipoSelect=CIW query parameter is passed to
        // configuracioninterfazweb.html.
        Tabs.addTab(getSystemImage("actions/record.png"), "Configuracion Interfaz WEB", "", "Configuracion Interfaz WEB", getURL("datos/distribuidor/configuracioninterfazweb.html?tipoSelect=CIW"));

        // Each optional tab compares its parameter with the string 1, so any other value, an empty
        // one included, leaves the tab out.
        if ("1".equals(getParametroDeSistema("Habilitar","ConfiguracionNotificaciones"))) {
            Tabs.addTab(getSystemImage("actions/record.png"), "Configuracion Notificaciones", "", "Configuracion de Notificaciones", getURL("datos/distribuidor/configuracionnotificaciones.html"));
        }

        // Alert tab, added when Alertamiento/HabilitarAlertamiento is 1; its URL is not under
        // datos/distribuidor.
        if (getParametroDeSistema("Alertamiento", "HabilitarAlertamiento").equals("1")) {
            Tabs.addTab(getSystemImage("actions/record.png"), "Alertamiento BDC", "", "Alertamiento BDC", getURL("AlertamientoBDC.html"));
        }
        
        // Needs both the MonitorBDC parameter and the user's Configuracion BDC permission; either
        // one alone is not enough.
        if ("1".equals(getParametroDeSistema("MonitorBDC", "MonitorBDC")) && getRestriccion("Aplicaciones", "Configuracion BDC")) {
            Tabs.addTab(getSystemImage("actions/record.png"), "Configuración BDC", "", "Configuracion BDC", getURL("datos/distribuidor/configuracionbdc.html"));
        }
        
        // Contacts tab, shown when Habilitar/ContactoseMail is 1.
        if("1".equals(getParametroDeSistema("Habilitar", "ContactoseMail"))){
            Tabs.addTab(getSystemImage("actions/record.png"), "Contactos", "", "Contactos", getURL("datos/distribuidor/contactos.html"));
        }

        // Multi-follow-up dealers get the goals tab here and the template-sending tab further
        // down.
        if(isMultiSeguimiento())
            Tabs.addTab(getSystemImage("actions/record.png"), "Metas Multi Seguimientos", "", "Metas Multi Seguimientos", getURL("datos/distribuidor/metas/multi/seg.html"));

            // The checklist tabs are mutually exclusive. When NuevoCheck is 1, the workspace
            // iframe version is used. Otherwise the classic checklist tabs are used, but only when
            // service is on, when used cars are enabled with NuevaValuacion, or when
            // NuevoConValuacion is 1. In every other case no checklist tab is added.
            if ("1".equals(getParametroDeSistema("Habilitar", "NuevoCheck"))) {

                // The workspace URL carries the session's database, brand, e-mail and user id,
                // plus getMD5Code of the user id as Token.
                String getURLBPM = "/9.0/workspace/CatalogoCheckList.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario"));
                // A mouse-up on this tab loads the URL into the IFrameCheck iframe added right
                // after it; the tab has no content URL of its own.
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuracion Check List", "", "Contiene la Informacion Check List").navigateTo("onmouseup", getURLBPM, null, CommonConstants.TargetType.IFrame, false, "IFrameCheck");
                Tabs.add(new HTMLIFrame("IFrameCheck", "multiseguimientos"));
                
            }else if (isServicio() || (getSessionBoolean("HabilitarSeminuevos") && "1".equals(getParametroDeSistema("Habilitar", "NuevaValuacion")))||("1".equals(getParametroDeSistema("Valuacion", "NuevoConValuacion")))) {
                // Classic checklist tabs: the mechanical and legal responsible-person tabs come
                // first, and both are always added in this branch.
                Tabs.addTab(getSystemImage("actions/record.png"), "Check List Mecanico", "", "Responsable Check List Mecanico", getURL("datos/distribuidor/configuracioncheckmecanico.html"));
                Tabs.addTab(getSystemImage("actions/record.png"), "Check List Legal", "", "Responsable Check List Legal", getURL("datos/distribuidor/configuracionchecklegal.html"));
                
                // Only the next tab depends on this Deshabilitar parameter being empty. The two
                // tabs after it are added whenever this branch runs.
                if("".equals(getParametroDeSistema("Deshabilitar","ConfiguracionCheckListMecanico")))
                    Tabs.addTab(getSystemImage("actions/record.png"), "Configuracion Check List Mecanico", "", "Configuracion Check List Mecanico", getURL("datos/distribuidor/configuraciontomaauto.html"));
                    Tabs.addTab(getSystemImage("actions/record.png"), "Configuracion Check List", "", "Configuracion Check List", getURL("datos/distribuidor/precionegociar.html"));
                    Tabs.addTab(getSystemImage("actions/record.png"), "Confirmación de Email", "", "Configuracion de Email", getURL("datos/distribuidor/confirmaciondeemail.html"));
            }

            // Score goals tab, when MonitorBDC/Habilitar Score BDC is 1.
            if(getParametroDeSistema("MonitorBDC", "Habilitar Score BDC").equals("1")){
                Tabs.addTab(getSystemImage("actions/record.png"), "Metas Score BDC", "", "Metas Score BDC", getURL("datos/distribuidor/metasscorebdc.html"));
            }

            // The quotation tab appears when either Cotizacion or CotizacionColombia is 1, and
            // only once even when both are.
            if("1".equals( getParametroDeSistema("Habilitar", "Cotizacion"))||"1".equals( getParametroDeSistema("Habilitar", "CotizacionColombia"))){
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración Cotizaion", "", "Configuración Cotizaion", getURL("datos/distribuidor/configuracion/cotizacion.html"));
            }

            // Package configuration tab, when Habilitar/ConfiguracionPaquetes is 1.
            if("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionPaquetes"))){
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración Paquetes", "", "Configuración Paquetes", getURL("datos/distribuidor/configuracion/paquetes.html"));
            }

            // MDM configuration tab, when Habilitar/ConfiguracionMDM is 1.
            if("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))){
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración MDM", "", "Configuración MDM", getURL("datos/distribuidor/configuracion/mdm.html"));
            }

            // Exactly one of two messaging tabs is added. The wa/bdc.html variant is used when the
            // session's digital flag is on and MarcarLead is 1; the plain wa.html variant is used
            // otherwise.
            if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración WhatsApp/Messenger", "", "Configuración WhatsApp", getURL("datos/distribuidor/configuracion/wa/bdc.html"));
            else
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración WhatsApp/Messenger", "", "Configuración WhatsApp", getURL("datos/distribuidor/configuracion/wa.html"));

            // After-sales tabs. The configuration tab is added whenever middleware configuration
            // applies. The categories and schedules tabs are added only when the session dealer,
            // or one of the user's digital dealers, has IdInterfaz 1.
            if (isConfiguracionMiddleware()) {
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración postventa", "", "Configuración postventa", getURL("datos/distribuidor/configuracion/middleware.html"));

                // Checks whether any digital dealer linked to the user uses the middleware interface
                boolean mwSeekop = false;
                // Lists the digital dealers tied to the session's database that the current user
                // is assigned to through the dealer database's ejecutivosdistribuidores, ordered
                // by name.
                ConnectionManager distribuidores = new ConnectionManager(getServerPoolName());
                DistribuidoresMiddleware middleware;
                String dMiddleware = "Select IdDistribuidorDigital From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + getDealerDatabase() + ".ejecutivosdistribuidores c " +
                                     "Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo='" + getSessionValue("IdUsuario") + "' And  a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' Order by b.Nombre;";
                // Loads each digital dealer's middleware record in turn and stops at the first
                // whose IdInterfaz is 1. An empty result or a failed query leaves mwSeekop false.
                if (distribuidores.executeQuery(dMiddleware)) {
                    while (distribuidores.next()) {
                        middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                        middleware.search("IdDistribuidor='" + distribuidores.getString("a.IdDistribuidorDigital") + "'");

                        if ("1".equals(middleware.getValue("IdInterfaz"))) {
                            mwSeekop = true;
                            break;
                        }
                    }
                }
                // The connection is closed after the loop, whether the query ran or not.
                distribuidores.close();

                // Next comes the session dealer's own middleware record. A match here or among the
                // digital dealers is enough.
                DistribuidoresMiddleware middleware2 = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
                middleware2.search("IdDistribuidor='" + getSessionValue("IdDistribuidor") + "'");

                if ("1".equals(middleware2.getValue("IdInterfaz")) || mwSeekop) {
                    // The categories tab also needs MostrarCatalogoCategorias to be 1; the
                    // schedules tab does not.
                    if ("1".equals(getParametroDeSistema("Habilitar", "MostrarCatalogoCategorias")))
                        Tabs.addTab(getSystemImage("actions/record.png"), "Categorias postventa", "", "Categorias postventa", getURL("datos/distribuidor/categorias/middleware.html"));

                    Tabs.addTab(getSystemImage("actions/record.png"), "Configuración horarios postventa", "", "Configuración horarios postventa", getURL("datos/distribuidor/ejecutivos/middleware.html"));
                }
            }

            // Second multi-follow-up tab, for template sending to orphan prospects.
            if(isMultiSeguimiento())
                Tabs.addTab(getSystemImage("actions/record.png"), "Configuración envio plantillas", "", "Configuración envio plantillas", getURL("datos/distribuidor/configuracion/prospectos/huerfanos.html"));

            // Like the workspace checklist, the QR tab loads a workspace page into its own iframe,
            // here given only the dealer database id.
            if ("1".equals(getParametroDeSistema("Habilitar", "QRAltaProspecto"))) {
                String getURLBPM = "/9.0/workspace/QR-Alta.html?IdDist=" + getSessionValue("IdBaseDeDatos");
                Tabs.addTab(getSystemImage("actions/record.png"), "Qr Alta Prospecto", "", "Contiene Qr Alta Prospecto").navigateTo("onmouseup", getURLBPM, null, CommonConstants.TargetType.IFrame, false, "IFrameQr");
                Tabs.add(new HTMLIFrame("IFrameQr", "multiseguimientos"));
            }

        // The tab strip goes into the frame before the button, so the button is placed after all
        // the tabs.
        frame.add(Tabs);

            // Submitting posts the form to update.html.
            frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos de distribuidor").submit("onclick", getURL("datos/distribuidor/update.html"));
        
        super.add(frame);

    }

    /**
     * Stacks the main-data frames one per row, in a fixed order. In the BYDINTERFAZ branch,
     * addDistribuidorBYD must be called before addGeneralBYD and addWareHouseBYD, because those
     * two read the address fields and the country code it stores.
     */
    private Layout getDatosPrincipales() throws IOException{
        Layout layoutPrincipal = new Layout();

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();

        // With BYDINTERFAZ/HABILITAR at 1, the dealer interface frame takes the first row. The BYD
        // general frame and the warehouse frame then share the next column, and the plain general
        // frame is not shown.
        if("1".equals(getParametroDeSistema("BYDINTERFAZ","HABILITAR"))){
            layoutPrincipal.add(addDistribuidorBYD());

            layoutPrincipal.addRow();
                layoutPrincipal.addCol();
                    layoutPrincipal.add(addGeneralBYD());
                    layoutPrincipal.add(addWareHouseBYD());
        }else{
            layoutPrincipal.add(addGeneral());
        }

        // GM dealer frame, when DatosDistribuidor/DistribuidorGM is 1.
        if("1".equals(getParametroDeSistema("DatosDistribuidor","DistribuidorGM"))){
            layoutPrincipal.addRow();
                layoutPrincipal.addCol();
                    layoutPrincipal.add(addDistribuidorGMC());
        }

        // Dealers whose session country is PE also get the block-text frame here and the
        // fleet-sheet upload further down.
        if ("PE".equals(getSessionValue("IdPais"))) {
            layoutPrincipal.addRow();
                layoutPrincipal.addCol();
                    layoutPrincipal.add(addBloqueos());
        }

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addConfiguraciones());

        // The used-car frame needs the session flag HabilitarSeminuevos.
        if (getSessionBoolean("HabilitarSeminuevos")){
            layoutPrincipal.addRow();
                layoutPrincipal.addCol();
                    layoutPrincipal.add(addSeminuevos());
        }

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addObjetivos());

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addCorreo());

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addTelefonia());

        // These two rows are added with no content.
        layoutPrincipal.addRow();
            layoutPrincipal.addCol();

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addPozo());

        // Service configuration appears only for dealers with service enabled.
        if (isServicio()){
            layoutPrincipal.addRow();
                layoutPrincipal.addCol();
                    layoutPrincipal.add(addConfiguracionServicio());
        }

        layoutPrincipal.addRow();
            // Half-width column for the order-upload button; the fleet-sheet button for PE uses
            // the same width.
            layoutPrincipal.addCol("50%");
                layoutPrincipal.add(addPedido());

        if("PE".equals(getSessionValue("IdPais"))){
            layoutPrincipal.addRow();
                layoutPrincipal.addCol("50%");
                    layoutPrincipal.add(addFichaFlotilla());
        }

        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addQuejas());

        // Logos go last; their builder is the one that can throw the IOException handled in
        // initForm.
        layoutPrincipal.addRow();
            layoutPrincipal.addCol();
                layoutPrincipal.add(addImagenesMarcaDistribuidor());
        return layoutPrincipal;
    }

    /**
     * Two-list picker over the dealer's active, authorized profile-1 users. The left list holds
     * those who still receive urgent complaints, and the right list holds those who omit them.
     * Both lists are filled by getQuejasUrgentes.
     */
    public Frame addQuejas(){
        Frame formFrame = new Frame("QuejasUrgentes", "Quejas Urgentes");
        Form form = new Form("FormQuejasUrgentes");

        form.addRow();
            form.addCol();

        InputRelation relation = getInputRelation("QuejasUrgentesRelation", "Sin Omitir Quejas Urgentes", "Omitir Quejas Urgentes");
            relation.addSourceOptions(getServerPoolName(), getQuejasUrgentes(true));
            relation.addDestinyOptions(getServerPoolName(), getQuejasUrgentes(false));

        form.add(relation);
        formFrame.add(form);

        return formFrame;
    }

    /**
     * Builds the query for the notification picker: active profile-1 users matched to executives.
     * With keyValue true it returns those not yet in ejecutivosnotificiones (available); with
     * false it returns those already there (to notify). Each executive therefore lands in exactly
     * one list.
     */
    private String getEjecutivosNotificaciones(boolean keyValue) {
        String queryString = "SELECT distinct (u.IdUsuario), concat( e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Nombre ";
        queryString += "From "+getDealerDatabase()+".ejecutivos e, "+getCorporateDatabase()+".usuarios u ";
        queryString += "WHERE e.Idejecutivo=u.Idusuario and u.IdPerfil=1 and u.activo=1";
        queryString += " and e.Idejecutivo " + (keyValue ? "NOT" : "") + " IN (select IdEjecutivo from "+getCorporateDatabase()+".ejecutivosnotificiones) ";
        queryString += "ORDER BY Nombre;";
        return queryString;
    }
    
    /**
     * keyValue true selects users whose OmitirQuejasUrgentes is anything but 1, NULL included;
     * false selects exactly those set to 1. A null Boolean would throw when the if unboxes it.
     */
    public String getQuejasUrgentes(Boolean keyValue){
        String queryString = " Select ";

        queryString += " IdUsuario, Nombre ";
        queryString += " From ";
        queryString += " sicopdb.usuarios ";
        queryString += " Where ";
        queryString += " Activo <> 0 And ";
        queryString += " Autorizado <> 0 And ";
        queryString += " IdPerfil = 1 And ";
        queryString += " IdBaseDeDatos = '" + getSessionValue("IdBaseDeDatos") + "' And ";
        if (keyValue){
            // NULL is tested explicitly because in SQL a comparison with NULL is neither true nor
            // false. Without the test, users with NULL would drop out of both lists.
            queryString += " (OmitirQuejasUrgentes <> 1 OR OmitirQuejasUrgentes IS NULL) ";
        }else{
            queryString += " OmitirQuejasUrgentes = 1 ";
        }
        queryString += " Order by ";
        queryString += " Nombre ";

        return queryString;
    }

    /**
     * Street, zip and phone taken from the dealer address that addDistribuidorBYD finds. They stay
     * empty when nothing is found, and addGeneralBYD then falls back to the stored BDC values.
     */
    String streetOneBYD = "";
    String zipCodeBYD = "";
    String telephoneBYD = "";

    /**
     * Builds the dealer interface frame. It gets a token, asks for the dealer organization tree
     * and logs the request and answer to seekopBitacora. It then finds the session dealer's node
     * by its equivalence code and fills the shared address fields and codes from it. Last, it
     * draws the country, state and city selects with the reload button, and above them a form with
     * the API keys.
     */
    public Frame addDistribuidorBYD() {
        // Reset so that the warning below reflects only the catalog calls made by this frame.
        mostrarMensaje=false;
        Frame formFrame = new Frame("ConfiguracionDistribuidarBYD", " Configuracion de Distribuidor-BYD");
        String addressCode = "";
        Form form = new Form("FormConfiguracionBYD");
        // The token is requested with the BYDINTERFAZ URL, user and password parameters and is
        // reused by the dealer lookup and the three catalog calls below.
        connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"), getParametroDeSistema("BYDINTERFAZ", "APIUSER"), getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
        String tokenBYD = token.getToken();
        connectionGetDealerBYD dealerBYD = new connectionGetDealerBYD(getParametroDeSistema("BYDINTERFAZ", "URLDEALERINFO"), tokenBYD);
        // Each API call in these builders is written to the log service with its request body and
        // response. The object is built only for that effect.
        new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Informacion Distribuidor BYD", dealerBYD.getJsonInputString(), dealerBYD.getRespuestaApi(),"MX00000204","GET");

        // The dealer's code on the interface side. It is empty when no equivalence row exists;
        // then no node matches and the shared fields keep their current values.
        String auxIdDistribuidor=buscarDistribuidorEquivalencia(getSessionValue("IdDistribuidor"));
        // Nothing is filled when the call fails or returns no dealer data. The state and city
        // codes then come from configuration below.
        if (dealerBYD.isSucces() && dealerBYD.getDataDealer() != null) {
            // Search order: the root organization, then each child, then each grandchild. The
            // first node whose org code matches supplies the address.
            if (auxIdDistribuidor.equals(dealerBYD.getDataDealer().getOrgCode())) {
                addressCode = dealerBYD.getDataDealer().getOrgCode();
                if (dealerBYD.getDataDealer().getDeliveryAddress() != null) {
                    // At the root only the first delivery address is read.
                    addressCode = dealerBYD.getDataDealer().getDeliveryAddress()[0].getAddressCode();
                    countryCode = dealerBYD.getDataDealer().getDeliveryAddress()[0].getCountryCode();
                    stateCode = dealerBYD.getDataDealer().getDeliveryAddress()[0].getStateCode();
                    cityCode = dealerBYD.getDataDealer().getDeliveryAddress()[0].getCityCode();
                    streetOneBYD = dealerBYD.getDataDealer().getDeliveryAddress()[0].getStreetOne();
                    zipCodeBYD = dealerBYD.getDataDealer().getDeliveryAddress()[0].getZipCode();
                    telephoneBYD = dealerBYD.getDataDealer().getDeliveryAddress()[0].getTelephone();
                }
            } else if (dealerBYD.getDataDealer().getChildOrg() != null) {
                // Setting i, and j further down, to the array length ends the loops right after a
                // match, acting as a break.
                for (int i = 0; i < dealerBYD.getDataDealer().getChildOrg().length; i++) {
                    if (dealerBYD.getDataDealer().getChildOrg()[i].getOrgCode().equals(auxIdDistribuidor)) {
                        if (dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress() != null) {
                            // For a matched child every delivery address is read in turn, so the
                            // last one wins. With two addresses, the second one's street, zip and
                            // codes are kept.
                            for (int j = 0; j < dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress().length; j++) {
                                addressCode = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getAddressCode();
                                countryCode = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getCountryCode();
                                stateCode = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getStateCode();
                                cityCode = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getCityCode();
                                streetOneBYD = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getStreetOne();
                                zipCodeBYD = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getZipCode();
                                telephoneBYD = dealerBYD.getDataDealer().getChildOrg()[i].getDeliveryAddress()[j].getTelephone();
                            }
                        }
                        i = dealerBYD.getDataDealer().getChildOrg().length;
                    } else if (dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg() != null) {
                        for (int j = 0; j < dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg().length; j++) {
                            if (dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getOrgCode().equals(auxIdDistribuidor)) {
                                if (dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress() != null) {
                                    for (int k = 0; k < dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress().length; k++) {
                                        addressCode = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getAddressCode();
                                        countryCode = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getCountryCode();
                                        stateCode = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getStateCode();
                                        cityCode = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getCityCode();
                                        streetOneBYD = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getStreetOne();
                                        zipCodeBYD = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getZipCode();
                                        telephoneBYD = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg()[j].getDeliveryAddress()[k].getTelephone();
                                    }

                                }
                                // A grandchild match ends both the grandchild loop and the child
                                // loop in the same way.
                                j = dealerBYD.getDataDealer().getChildOrg()[i].getChildOrg().length;
                                i = dealerBYD.getDataDealer().getChildOrg().length;
                            }
                        }
                    }
                }
            }
        }

        form.addRow();
            // State and city fall back to the dealer's own BYDINTERFAZ configuration rows when the
            // API supplied none, for example when the node had no delivery address.
            if(stateCode == null || stateCode.isEmpty()){
                stateCode=getParametroDeSistemaDistribuidor("BYDINTERFAZ", "STATECODE");
            }
            if(cityCode == null || cityCode.isEmpty()){
                cityCode=getParametroDeSistemaDistribuidor("BYDINTERFAZ", "CITYCODE");
            }
            // The empty extension keeps the control ids PaisesBYD, EstadoBYD and CiudadBYD; the
            // warehouse frame uses WH instead.
            addBYDPaises("", form, tokenBYD);
            addBYDEstados("", form, countryCode, stateCode, tokenBYD);  
            addBYDCiudades("",form,cityCode, countryCode, stateCode, tokenBYD);
            // Any failed catalog call above has set mostrarMensaje, so a red line asks the user to
            // reload.
            if (mostrarMensaje) {
                form.addRow();
                    form.addCol("100%");
                        HTMLLabel l = new HTMLLabel("");
                        l.setContent("No se han obtenido los catalogos BYD de manera correcta, se recomienda recargar");
                        l.addStyle("color", "#FF0000");
                    form.add(l);
            }
        // The second form shows the API keys from the dealer's configuration. It is added to the
        // frame before the catalogs form, so it appears above it.
        Form form2 = new Form("FormConfiguracionBYD");
            form2.addRow();
                form2.addCol("40%");
                    form2.add(getInputText("userKey", "User Key", 100, getParametroDeSistemaDistribuidor("BYDINTERFAZ", "APIUSER")));
                form2.addCol("40%");
                    form2.add(getInputText("passwordKey", "Paswword Key", 100, getParametroDeSistemaDistribuidor("BYDINTERFAZ", "APIPASSWORD")));

        DisplayContainer recuperarDatosContent = new DisplayContainer("ContConfiguracionBYD2", null, null, null, form2.getContent());
        DisplayContainer datosContent = new DisplayContainer("ContConfiguracionBYD", null, null, null, form.getContent());
        formFrame.add(recuperarDatosContent);
        formFrame.add(datosContent);
        return formFrame;
    }
    
    /**
     * Builds the warehouse frame. Name, contact, phone and two street lines come from BYDINTERFAZ
     * parameters. It adds its own country, state and city selects with the WH suffix, and a button
     * that posts to accionesBYD.html with accion=guardarWH.
     */
    public Frame addWareHouseBYD() {
        mostrarMensaje=false;
        Frame formFrame = new Frame("ConfiguracionDistribuidarBYD", "Configuracion de WareHouse-BYD");
 
        String whName=getParametroDeSistema("BYDINTERFAZ", "WHName");
        // An empty WHName defaults to the dealer's name plus WAREHOUSE; a dealer named Centro
        // gives Centro WAREHOUSE.
        if(whName.isEmpty()){
           whName=getNombreDistribuidor(getSessionValue("IdDistribuidor"))+" WAREHOUSE";
        }
        String whContactName=getParametroDeSistema("BYDINTERFAZ", "WHContactName");
        String whTelefono=getParametroDeSistema("BYDINTERFAZ", "WHContactTelefono");
        String whDireccion=getParametroDeSistema("BYDINTERFAZ", "WHDireccion");
        String whDireccion2=getParametroDeSistema("BYDINTERFAZ", "WHDireccion2");

        Form form = new Form("FormConfiguracionBYD");
        Form form2 = new Form("FormConfiguracionWHBYD2");
            form2.addRow();
                form2.addCol("40%");
                    form2.add(getInputText("WareHouseNameBYD", "Nombre WareHouse", 100, whName));
                form2.addCol("40%");
                    form2.add(getInputText("ContactoBYD", "Nombre Contacto WareHouse", 100, whContactName));
                form2.addCol("20%");
                    form2.add(getInputText("TelefonoContactoBYD", "Telefono Contacto WareHouse", 100, whTelefono));
             form2.addRow();
                form2.addCol("50%");
                    form2.add(getInputText("DireccionBYD", "Calle 1 WareHouse", 100, whDireccion));
                form2.addCol("50%");
                    form2.add(getInputText("DireccionBYD2", "Calle 2 WareHouse", 100, whDireccion2));
                form2.addRow();
                    form2.addCol("100%");
        form.addRow();

        // A new token is requested here instead of reusing the one from addDistribuidorBYD.
        connectionTokenBYD token = new connectionTokenBYD(getParametroDeSistema("BYDINTERFAZ", "URLTOKEN"), getParametroDeSistema("BYDINTERFAZ", "APIUSER"), getParametroDeSistema("BYDINTERFAZ", "APIPASSWORD"));
        String tokenBYD = token.getToken();
        // The countries select keeps the countryCode field set by the dealer frame, because
        // addBYDPaises overwrites it only when empty. The states list is requested for that field,
        // while the cities list uses the WHcountryCode parameter.
        addBYDPaises("WH", form, tokenBYD);
        addBYDEstados("WH", form, countryCode,getParametroDeSistema("BYDINTERFAZ", "WHstateCode"), tokenBYD);
        addBYDCiudades("WH", form,getParametroDeSistema("BYDINTERFAZ", "WHcityCode"), getParametroDeSistema("BYDINTERFAZ", "WHcountryCode"), getParametroDeSistema("BYDINTERFAZ", "WHstateCode"), tokenBYD);  

        if (mostrarMensaje) {
            form.addRow();
                form.addCol("100%");
                    HTMLLabel l = new HTMLLabel("");
                    l.setContent("No se han obtenido los catalogos BYD de manera correcta, se recomienda recargar");
                    l.addStyle("color", "#FF0000");
                form.add(l);
        }

        // The catalogs form is nested inside the details form, and that details form is the only
        // container added to the frame.
        DisplayContainer datosContent = new DisplayContainer("ContConfiguracionWHBYD", null, null, null, form.getContent());
        form2.add(datosContent);
        DisplayContainer recuperarDatosContent = new DisplayContainer("ContConfiguracionWH-BYD", null, null, null, form2.getContent());
        formFrame.add(recuperarDatosContent);
        formFrame.addButton(getSystemImage("actions/save.png"), "Guardar WareHouse", "Permite guardar los datos del Ware House").submit("onclick", getURL("accionesBYD.html?accion=guardarWH"),false);
        return formFrame;
    }
    /**
     * Codes shared by the interface builders. The dealer frame fills them from the API or from
     * configuration, and addBYDPaises sets countryCode only while it is still empty.
     */
    String countryCode = "";
    String stateCode = "";
    String cityCode = "";
    /**
     * Set by any catalog call that fails. Each frame resets it before its calls and tests it after
     * them.
     */
    boolean mostrarMensaje=false;
    /**
     * Adds a 25% column with the country select. The API returns a single country, which becomes
     * the only option and is preselected. On failure the select falls back to MX Mexico and the
     * warning flag is set.
     */
    public void addBYDPaises(String extencion, Form form, String token) {

        form.addCol("25%");
        connectionPaisesBYD con = new connectionPaisesBYD(getParametroDeSistema("BYDINTERFAZ", "URLPAISES"), token);
        new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Informacion Paises BYD", con.getJsonInputString(), con.getRespuestaApi(),"MX00000204","POST");

        InputSelect PaisesBYD = getInputSelect("PaisesBYD"+extencion, "Pais");
            PaisesBYD.setRequired(false);

        if (con.isSucces()) {
            if (con.getDataDealer() != null) {
                // countryCode is replaced only while empty, so a code from the dealer's address
                // takes priority over the catalog's.
                if(countryCode.equals(""))
                    this.countryCode = con.getDataDealer().getCountryCode();
                  PaisesBYD.addOption(con.getDataDealer().getCountryCode(), con.getDataDealer().getCountryName(), true);
            }
        } else {
            PaisesBYD.addOption("MX", "Mexico", true);
            mostrarMensaje=true;
        }
        form.add(PaisesBYD);
    }

    /**
     * Adds the states select for idpais. The state whose code equals the re-encoded idBuscado is
     * preselected, after a -SELECCIONAR- option with value 0. If the call fails, only the searched
     * code is offered, as both value and label, and the warning flag is set.
     */
    public void addBYDEstados(String extencion, Form form,String idpais,String idBuscado, String token) {
        idBuscado=CodificarTexto(idBuscado);
        form.addCol("25%");
        connectionEstadosBYD con = new connectionEstadosBYD(getParametroDeSistema("BYDINTERFAZ", "URLESTADOS"), token, idpais);
        new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Informacion Estados BYD", con.getJsonInputString(), con.getRespuestaApi(),"MX00000204","POST");
        InputSelect EstadosBYD = getInputSelect("EstadoBYD"+extencion, "Estado");
        EstadosBYD.setRequired(false);
            EstadosBYD.addOption("0", "-SELECCIONAR-", true);
            if (con.isSucces()) {
                if (con.getDataDealer() != null) {
                    for (int i = 0; i < con.getDataDealer().length; i++) {
                        // String comparison with the API's state codes; a null code from the API
                        // simply never matches.
                        if(idBuscado.equals(con.getDataDealer()[i].getStateCode())){
                            EstadosBYD.addOption(con.getDataDealer()[i].getStateCode(),con.getDataDealer()[i].getStateName(), true);
                        }else{
                            EstadosBYD.addOption(con.getDataDealer()[i].getStateCode(),con.getDataDealer()[i].getStateName(), false);
                        }
                    }
                }
            } else {
                EstadosBYD.addOption(idBuscado, idBuscado, true);
                mostrarMensaje=true;
            }
            // Changing the select posts validarSelect plus the extension with select=2. With
            // extension WH the action becomes validarSelectWH, so the two frames send different
            // actions.
            EstadosBYD.submit("onchange", getURL("accionesBYD.html?accion=validarSelect"+extencion+"&select=2"),false);
        form.add(EstadosBYD);
    }

    /**
     * Same pattern for the cities of idpais and idestado. It also fills the row's last 25% column
     * with a Recargar button.
     */
    public void addBYDCiudades(String extencion, Form form,String idBuscado, String idpais,String idestado, String token) {
        idBuscado=CodificarTexto(idBuscado);
        form.addCol("25%");
        connectionCiudadesBYD con = new connectionCiudadesBYD(getParametroDeSistema("BYDINTERFAZ", "URLCIUDADES"), token, idpais, idestado);
        new seekopBitacora(getParametroDeSistema("BitacoraSKP", "URL"), getSessionValue("IdDistribuidor"), "Informacion Ciudades BYD", con.getJsonInputString(), con.getRespuestaApi(),"MX00000204","POST");
        InputSelect CiudadesBYD = getInputSelect("CiudadBYD"+extencion, "Cuidad");
            CiudadesBYD.setRequired(false);
            CiudadesBYD.addOption("0", "-SELECCIONAR-", true);

            if (con.isSucces()) {
                if (con.getDataDealer() != null) {
                    for (int i = 0; i < con.getDataDealer().length; i++) {
                        if(idBuscado.equals(con.getDataDealer()[i].getCityCode())){
                            CiudadesBYD.addOption(con.getDataDealer()[i].getCityCode(), con.getDataDealer()[i].getCityName(), true);
                        }else{
                            CiudadesBYD.addOption(con.getDataDealer()[i].getCityCode(), con.getDataDealer()[i].getCityName(), false);
                        }
                    }
                }
            } else {
                CiudadesBYD.addOption(idBuscado, idBuscado, true);
                mostrarMensaje=true;
            }
            // An event with empty name and action; the city select posts nothing when it changes.
            CiudadesBYD.addEvent("", "");
        form.add(CiudadesBYD);
        
        form.addCol("25%");
            // Reload posts accion=recargar with the same extension, so each frame reloads under
            // its own suffix.
            form.add(new Button("reload", getSystemImage("actions/refresh.png"), "Recargar", "Permite recargar los catalogos").submit("onclick", getURL("accionesBYD.html?accion=recargar&extencion="+extencion),false));
    }
    /**
     * Returns dato unchanged when isUTF8 accepts it. Otherwise it takes the string's bytes in the
     * platform default charset and decodes them as UTF-8.
     */
    private String CodificarTexto(String dato){
        
        if(isUTF8(dato)){
            return dato;
        }else{
           return  new String(dato.getBytes(), StandardCharsets.UTF_8);
          
        }
    }
    /**
     * Encodes the string as UTF-8 and decodes the bytes again with a strict decoder. It returns
     * false only when that decoder throws.
     */
    private boolean isUTF8(String input) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        try {
            decoder.decode(ByteBuffer.wrap(input.getBytes(StandardCharsets.UTF_8)));
        } catch (CharacterCodingException e) {
            return false;
        }
        return true;
    }
    /**
     * Returns the first IdEquivalencia for the dealer with provider BYD, or an empty string when
     * the query fails or finds nothing. The connection is closed before returning.
     */
    private String buscarDistribuidorEquivalencia(String idDistribuidor){
        String idEncontrado="";
        String sql="SELECT \n" +
                "    IdEquivalencia\n" +
                "FROM\n" +
                "    sicopdb.distribuidoresequivalencias\n" +
                "WHERE\n" +
                "    IdDistribuidor = '"+idDistribuidor+"'\n" +
                "        AND idProveedor = 'BYD';";
        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if(cm.executeQuery(sql)){
            if(cm.next()){
                idEncontrado=cm.getString("IdEquivalencia");
            }
        }
        if(cm!=null)
            cm.close();
        return idEncontrado;
    }

    /**
     * Frame with the e-mail and the numeric clave from the session dealer's DistribuidorbdcGM
     * record, read from the BDC pool and database.
     */
    public Frame addDistribuidorGMC(){
        Frame formFrame = new Frame("ConfiguracionDistribuidarGMC", " Configuracion de Distribuidor-GM");
        
        Form form = new Form("FormConfiguracionDistribuidorGMC");
        
        DistribuidorbdcGM distribuidorbdcGM = new DistribuidorbdcGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidorbdcGM.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
            form.addRow();
                form.addCol("20%");
                    form.add(getInputText("eMail","Correo electrónico", 100, distribuidorbdcGM.getValue("eMail"), CommonConstants.InputCaptureType.eMail));
                form.addCol("25%");
                    form.add(getInputText("clave","Clave Distribuidor", 40, distribuidorbdcGM.getValue("clave"), CommonConstants.InputCaptureType.Integer));
                
        formFrame.add(form);
        
        return formFrame;
    }
    
    /**
     * Frame with the survey select, which lists all surveys of the dealer database by name with
     * (SELECCIONAR) as the blank choice. For multi-follow-up dealers it also holds the
     * administrator responsible for activities.
     */
    public Frame addConfiguraciones(){
        Frame formFrame = new Frame("DistribuidoresMetas", "Configuraciones");
        Form form = new Form("FormDistribuidoresMetas");

        DistribuidorMetas distribuidoresMetas = new DistribuidorMetas(getDatasource(getServerPoolName()), getDealerDatabase());
        distribuidoresMetas.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        form.addRow();
            form.addCol("25%");
                InputSelect relation = getInputSelect("IdEncuesta","Encuesta");
                    relation.addOptions(getServerPoolName(),"Select"+
                                                                " IdEncuesta,"+
                                                                " Nombre "+
                                                            " From"+
                                                                " " + getDealerDatabase() + ".Encuestas " +
                                                            "Order By"+
                                                                " Nombre Asc", "(SELECCIONAR)");
                form.add(relation);
        
        // The trailing filler columns keep each row at 100%: 25 + 25 + 50 with the administrator
        // select, 25 + 75 without it.
        if(isMultiSeguimiento()){
            Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
            distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
            form.addCol("25%");
                // Preselected from the sicopdb dealer row; the choices are active profile-1 users
                // of the session's database.
                InputSelect idAdministradorActividades = getInputSelect("IdAdministradorActividades","Administrador responsable de actividades",distribuidor.getValue("IdAdministradorActividades"),getServerPoolName(),"Select IdUsuario, Nombre From sicopdb.usuarios Where Activo <> 0 And IdPerfil = 1 And IdBaseDeDatos = '" + getSessionValue("IdBaseDeDatos") + "'");
                    form.add(idAdministradorActividades);
            form.addCol("50%");
        }else{
            form.addCol("75%");
        }
        
        formFrame.add(form);

        return formFrame;
    }

    /**
     * Used-car frame: an optional CodigoSpinCar input, the template-method radio (D, M or G), and
     * the Me Interesa template select read from the database that method points to.
     */
    private Frame addSeminuevos() {
        Frame formFrame = new Frame("FrameSeminuevos", "Seminuevos");
        Form form = new Form("FormSeminuevos");

        com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidor = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        form.addRow();
        
        if("1".equals(getParametroDeSistema("Habilitar","SpinCar"))){
            form.addCol("20%");
                // The CodigoSpinCar input appears only when its Habilitar parameter is 1. With no
                // BDC dealer record it shows an empty value.
                form.add(getInputText("CodigoSpinCar", "Codigo SpinCar", 50, distribuidor.isEmpty() ? "" : distribuidor.getValue("CodigoSpinCar"), CommonConstants.InputCaptureType.AnyCharacter));
        }
                
                form.addCol("20%");
                    // The current method comes from Metodo/PlantillaMeInteresa. Each option posts
                    // to process.html with TipoProceso METODOPLANTILLA.
                    InputOptions MetodoDePlantillaMeInteresa = new InputOptions("MetodoDePlantillaMeInteresa", "", getParametroDeSistema("Metodo", "PlantillaMeInteresa"), 3);
                    MetodoDePlantillaMeInteresa.addOption("D", "Distribuidor").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "METODOPLANTILLA");
                    MetodoDePlantillaMeInteresa.addOption("M", "Marca").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "METODOPLANTILLA");
                    MetodoDePlantillaMeInteresa.addOption("G", "Grupo").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "METODOPLANTILLA");

            form.add(MetodoDePlantillaMeInteresa);

            form.addCol("20%").setId("PlantillaMeInteresaContiner");

                String dataBase = "";

                // Maps the method to a database. D uses the dealer database. M uses the brand
                // database with 000 appended, so brand XYZ gives XYZ000. Any other value uses the
                // group inventory named by a parameter when TipoInventario is 1, or the brand
                // database plus inventario when it is 2. With neither, dataBase stays empty.
                switch(getParametroDeSistema("Metodo", "PlantillaMeInteresa")){
                    case "D":{
                        dataBase = getDealerDatabase();
                        break;
                    }
                    case "M":{
                        dataBase = getBrandDatabase() + "000";
                        break;
                    }
                    default:{
                        if("1".equals(getParametroDeSistema("Habilitar", "TipoInventario"))){
                            dataBase = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
                        }else if("2".equals(getParametroDeSistema("Habilitar", "TipoInventario"))){
                           dataBase = getBrandDatabase() + "inventario";
                        }
                        break;
                    }
                }

                InputSelect PlantillaMeInteresa = getInputSelect("PlantillaMeInteresa", "Plantilla envio Me Interesa");
                    PlantillaMeInteresa.addOption("", "(SELECCIONAR)");

                ConnectionManager manager = new ConnectionManager(getServerPoolName());

                // Only templates of category usuario are listed. An option is preselected when its
                // plantillaMeInteresa column is true, so the current choice is stored in the
                // template rows themselves.
                if(manager.executeQuery("SELECT id_plantilla, nombre_plantilla, plantillaMeInteresa FROM " + dataBase + ".plantillas where categoria='usuario';")){
                    while(manager.next()){
                        PlantillaMeInteresa.addOption(manager.getString("id_plantilla"), manager.getString("nombre_plantilla"), manager.getBoolean("plantillaMeInteresa"));
                    }
                }
                manager.close();

            form.add(PlantillaMeInteresa);

            form.addCol("60%");

        formFrame.add(form);
        return formFrame;
    }
    
    /**
     * Monthly targets frame: five decimal inputs of up to six characters. Each shows 0 when the
     * dealer has no metas row.
     */
    public Frame addObjetivos(){
        Frame formFrame = new Frame("DistribuidoresMetas", "ObjetivosMensuales");
        Form form = new Form("FormDistribuidoresMetas");

        DistribuidorMetas distribuidoresMetas = new DistribuidorMetas(getDatasource(getServerPoolName()), getDealerDatabase());
        distribuidoresMetas.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        form.addRow();
            form.addCol("20%");
                form.add(getInputText("ventas","Ventas", 6, distribuidoresMetas.isEmpty() ? "0" : distribuidoresMetas.getValue("Venta"), CommonConstants.InputCaptureType.Decimal));
            form.addCol("20%");
                form.add(getInputText("prospeccion","Prospección", 6, distribuidoresMetas.isEmpty() ? "0" : distribuidoresMetas.getValue("Prospeccion"), CommonConstants.InputCaptureType.Decimal));
            form.addCol("20%");
                form.add(getInputText("visita","Visita", 6, distribuidoresMetas.isEmpty() ? "0" : distribuidoresMetas.getValue("Visitas"), CommonConstants.InputCaptureType.Decimal));   
            form.addCol("20%");
                form.add(getInputText("demostraciones","Demostraciones", 6, distribuidoresMetas.isEmpty() ? "0" : distribuidoresMetas.getValue("Demostraciones"), CommonConstants.InputCaptureType.Decimal));
            form.addCol("20%");
                form.add(getInputText("cotizaciones","Cotizaciones", 6, distribuidoresMetas.isEmpty() ? "0" : distribuidoresMetas.getValue("Cotizaciones"), CommonConstants.InputCaptureType.Decimal));

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Block-text frame. The text comes from the Corporativo/MensajeBloqueo parameter.
     */
    public Frame addBloqueos() {
        Frame formFrame = new Frame("ProspectosBloqueos", "Bloqueo");
        Form form = new Form("FormProspectosBloqueos");

        DistribuidorMetas distribuidoresBloqueos = new DistribuidorMetas(getDatasource(getServerPoolName()), getDealerDatabase());
        distribuidoresBloqueos.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        form.addRow();
            form.addCol("50%");
                form.add(getInputText("Bloqueo","Texto de bloqueo", 100, getParametroDeSistema("Corporativo", "MensajeBloqueo")));

        formFrame.add(form);
        return formFrame;
    }

    public Frame addPedido() {
        Frame formFrame = new Frame("SubirPedido", "Subir formato de pedido");
        Form form = new Form("FormSubirPedido");

            form.addRow();
                form.addCol("20%");
                    // The button navigates to subirpedido.html; nothing is uploaded from this
                    // frame itself.
                    form.add(new Button("ChangeArchivo", null, "Subir pedido", "Permite subir un pedido").navigateTo("onclick", getURL("datos/distribuidor/subirpedido.html"),false));
                form.addCol("80%");

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Profit traffic-light frame. It holds the minimum and maximum profit as whole numbers from
     * the Utilidad parameters, and the valuation assignment method (0 Reloj, 1 Manual, 2 Subasta)
     * stored under SeekOpMobile/ValuacionAsignacionManual.
     */
    private Frame addSemaforo() {
        Frame formFrame = new Frame("Semaforo", "Configuración de Semaforo de Utilidad");
        Form form = new Form("SemaforoUtilidad");

            DistribuidorMetas distribuidoresMetas = new DistribuidorMetas(getDatasource(getServerPoolName()), getDealerDatabase());
            distribuidoresMetas.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
            
            form.addRow();
                form.addCol("30%");
                    form.add(getInputText("Minimo","Utilidad Minima", 10, getParametroDeSistema("Utilidad", "UtilidadMinima"), CommonConstants.InputCaptureType.Integer));
                form.addCol("70%");
            
            form.addRow();
                form.addCol("30%");
                    form.add(getInputText("Maximo","Utilidad Máxima", 10, getParametroDeSistema("Utilidad", "UtilidadMaxima"), CommonConstants.InputCaptureType.Integer));
                form.addCol("70%");
                    
            form.addRow();
                form.addCol("30%");
                    InputOptions MetodoDeAsignacion=new InputOptions("MetodoDeAsignacion", "Metodo de asignacion", getParametroDeSistema("SeekOpMobile", "ValuacionAsignacionManual"), 3);
                        MetodoDeAsignacion.addOption("0", "Reloj");
                        MetodoDeAsignacion.addOption("1", "Manual");
                        MetodoDeAsignacion.addOption("2", "Subasta");
                    form.add(MetodoDeAsignacion);
                form.addCol("70%");

        formFrame.add(form);
        return formFrame;
    }

    /**
     * General valuation frame. It holds the options for the initial checklist value, taken from
     * CheckList/ValorInicial.
     */
    private Frame addConfiguaracionesGenerales() {
        Frame formFrame = new Frame("General", "Configuración General");
        Form form = new Form("SemaforoUtilidad");

            form.addRow();
                form.addCol("33.3%");
                
            Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
            distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");

                    getInputSelect("IdAdministradorAutoriza", "Administrador que autoriza valuaciones", distribuidor.getValue("IdAdministradorAutoriza"),getServerPoolName(),"Select IdEjecutivo, Concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ejecutivos Where Activo <> 0 Order by Nombre");
                    InputOptions TipoInicialSubcategorias = new InputOptions("TipoInicialSubcategorias", "Valor inicial Check List", getParametroDeSistema("CheckList", "ValorInicial"), 5);
                        
                        // When this Habilitar flag is 1, the labels are Cumple estandares,
                        // Ajustar/reparar and N/A, and code 2 (Malo) appears only if
                        // Valuacion/ShowMalo is 1. Otherwise all five classic labels are offered.
                        // Codes 0 to 4 keep the same numbers in both sets.
                        if ("1".equals(getParametroDeSistema("Habilitar", "ValuacionTipoNissan"))){
                            TipoInicialSubcategorias.addOption("0", "Ninguno");
                            TipoInicialSubcategorias.addOption("1", "Cumple estandares");
                            if("1".equals(getParametroDeSistema("Valuacion", "ShowMalo"))){
                                TipoInicialSubcategorias.addOption("2", "Malo");
                            }
                            TipoInicialSubcategorias.addOption("3", "Ajustar/reparar");
                            TipoInicialSubcategorias.addOption("4", "N/A");
                        }else{
                            TipoInicialSubcategorias.addOption("0", "Ninguno");
                            TipoInicialSubcategorias.addOption("1", "Bueno");
                            TipoInicialSubcategorias.addOption("2", "Malo");
                            TipoInicialSubcategorias.addOption("3", "Regular");
                            TipoInicialSubcategorias.addOption("4", "No aplica");
                        }
                    form.add(TipoInicialSubcategorias);

                form.addCol("33.3%");
                form.addCol("33.3%");

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Stacks the general configuration frame above the profit traffic-light frame.
     */
    protected Layout layoutConfiguraciones(){
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
                layout.add(addConfiguaracionesGenerales());
        
        layout.addRow();
            layout.addCol();
                layout.add(addSemaforo());

        return layout;
    }

    /**
     * Pool frame from the session dealer's sicopdb row: the pool user, 0 to 15 days before a
     * prospect falls to the pool, 0 to 3 grace days, and whether the pool is active.
     */
    public Frame addPozo() {
        Frame formFrame = new Frame("ConfiguracionPozo", "Configuración de pozo");
        Form form = new Form("FormConfiguracionPozo");

        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");

        form.addRow();
            form.addCol("25%");
                // Preselected from IdEjecutivoPozo. The choices are the dealer's active executives
                // with their full names.
                InputSelect idEjecutivoPozo = getInputSelect("IdEjecutivoPozo", "Usuario pozo", distribuidor.getValue("IdEjecutivoPozo"),getServerPoolName(),"Select IdEjecutivo, Concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ejecutivos Where Activo <> 0 Order by Nombre");
                    form.add(idEjecutivoPozo);
            form.addCol("25%");
                InputSelect diasPozo = getInputSelect("DiasPozo", "Días para caer a pozo", distribuidor.getValue("DiasPozo"));
                    diasPozo.addOption("0", "0 Días");
                    diasPozo.addOption("1", "1 Días");
                    diasPozo.addOption("2", "2 Días");
                    diasPozo.addOption("3", "3 Días");
                    diasPozo.addOption("4", "4 Días");
                    diasPozo.addOption("5", "5 Días");
                    diasPozo.addOption("6", "6 Días");
                    diasPozo.addOption("7", "7 Días");
                    diasPozo.addOption("8", "8 Días");
                    diasPozo.addOption("9", "9 Días");
                    diasPozo.addOption("10", "10 Días");
                    diasPozo.addOption("11", "11 Días");
                    diasPozo.addOption("12", "12 Días");
                    diasPozo.addOption("13", "13 Días");
                    diasPozo.addOption("14", "14 Días");
                    diasPozo.addOption("15", "15 Días");
                    form.add(diasPozo);
            form.addCol("25%");
                InputSelect diasPozoGracia = getInputSelect("DiasPozoGracia", "Días de gracia", distribuidor.getValue("DiasPozoGracia"));
                    diasPozoGracia.addOption("0", "0 Días");
                    diasPozoGracia.addOption("1", "1 Días");
                    diasPozoGracia.addOption("2", "2 Días");
                    diasPozoGracia.addOption("3", "3 Días");
                    form.add(diasPozoGracia);
            form.addCol("25%");
                // Yes/No radio with the stored PozoActivo value passed as the current choice.
                InputOptions pozoActivo = new InputOptions("PozoActivo", "¿Activar pozo?",2 ,distribuidor.getValue("PozoActivo"));
                    pozoActivo.addOption("1", "Si");
                    pozoActivo.addOption("0", "No");
                    form.add(pozoActivo);

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Service control-tower frame from the corporate DistribuidorServicio record: reception
     * period, opening and closing time, and who authorizes taking a car.
     */
    public Frame addConfiguracionServicio() {
        Frame formFrame = new Frame("ConfiguracionServicio", "Servicio / Torre de Control");
        Form form = new Form("FormConfiguracionServicio");

        DistribuidorServicio servicio = new DistribuidorServicio(getDatasource(getServerPoolName()), getCorporateDatabase());
        servicio.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");

        form.addRow();
            form.addCol("20%");
                // A dealer with no service row starts at 20 minutes; missing times start at 08:00
                // and 18:00.
                InputSelect periodo = getInputSelect("PeriodoRecepcion", "Periodo de Recepción", servicio.isEmpty() ? "20" : servicio.getValue("Periodo"));
                    periodo.addOption("15", "15 minutos");
                    periodo.addOption("20", "20 minutos");
                    periodo.addOption("30", "30 minutos");
                    periodo.setRequired(false);
                    form.add(periodo);
            form.addCol("15%");
                if(servicio.isEmpty("HoraInicio")){
                    form.add(new InputTime("HoraInicio", "Horario Inicial", 8, "Hrs.", 0,"Min."));
                }else{
                    // Times are read as HH:MM, with hours from characters 0 and 1 and minutes from
                    // characters 3 and 4; 09:45:00 gives 9 and 45.
                    form.add(new InputTime("HoraInicio", "Horario Inicial", Integer.parseInt(servicio.getValue("HoraInicio").substring(0, 2)), "Hrs.", Integer.parseInt(servicio.getValue("HoraInicio").substring(3, 5)),"Min."));
                }
            form.addCol("15%");
                if(servicio.isEmpty("HoraFin")){
                    form.add(new InputTime("HoraFin", "Horario Final", 18, "Hrs.", 0,"Min."));
                }else{
                    form.add(new InputTime("HoraFin", "Horario Final", Integer.parseInt(servicio.getValue("HoraFin").substring(0, 2)), "Hrs.", Integer.parseInt(servicio.getValue("HoraFin").substring(3, 5)),"Min."));
                }
            form.addCol("25%");
                // This select is bound to the servicio record itself and lists active executives
                // by full name.
                form.add(getInputSelect("IdAutorizacionTomaAuto", "Autorización de Toma de Auto", servicio,getServerPoolName(),"SELECT IdEjecutivo, CONCAT(Nombre,' ',Paterno,' ',Materno) AS Ejecutivo FROM "+getDealerDatabase()+".Ejecutivos WHERE Activo = 1;"));
            form.addCol("25%");

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Mail frame with the POP and SMTP server names and whole-number ports from the dealer's
     * sicopdb row.
     */
    public Frame addCorreo(){
        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        Frame formFrame = new Frame("DatosCorreo", "Datos Correo");
            formFrame.setScrollable(false);

        Form form = new Form("FormDatosCorreo");

            form.addRow();
                form.addCol("25%");
                    form.add(getInputText("ServidorPOP", "Servidor POP", 50, distribuidor.getValue("ServidorPOP")));
                form.addCol("25%");
                    form.add(getInputText("PuertoPOP", "Puerto POP", 6, distribuidor.getValue("PuertoPOP"), CommonConstants.InputCaptureType.Integer));
                form.addCol("25%");
                    form.add(getInputText("ServidorSMTP", "Servidor SMTP", 50, distribuidor.getValue("ServidorSMTP")));
                form.addCol("25%");
                    form.add(getInputText("PuertoSMTP", "Puerto SMTP", 6, distribuidor.getValue("PuertoSMTP"), CommonConstants.InputCaptureType.Integer));
                    
        formFrame.add(form);
        return formFrame;
    }

    /**
     * Firewall credentials from the DistribuidoresBDCGM record. The password and confirmation
     * inputs both start with the stored password, so an unchanged form submits matching values.
     */
    public Frame addDatosFirewall(){
        
        DistribuidoresBDCGM distribuidorBDCGM = new DistribuidoresBDCGM(getDatasource(getServerPoolName()), "sicopdb");
        distribuidorBDCGM.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        Frame formFrame = new Frame("DatosFirewall", "Datos Firewall-GM");
            formFrame.setScrollable(false);

        Form form = new Form("FormDatosFirewall");

            form.addRow();
                form.addCol("33%");
                    form.add(getInputText("LoginFirewall", "Usuario", 100, distribuidorBDCGM.getValue("LoginFirewall"), CommonConstants.InputCaptureType.AnyCharacter));
                form.addCol("33%");
                    form.add(new InputPassword("PasswordFirewall", "Clave de acceso", 100, distribuidorBDCGM.getValue("PasswordFirewall"), false));
                form.addCol("33%");
                    form.add(new InputPassword("ConfirmationFirewall", "Confirmación", 100, distribuidorBDCGM.getValue("PasswordFirewall"), false));

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Same layout for the Lead-It credentials kept in that same record.
     */
    public Frame addDatosLeadIt(){

        DistribuidoresBDCGM distribuidorBDCGM = new DistribuidoresBDCGM(getDatasource(getServerPoolName()), "sicopdb");
        distribuidorBDCGM.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        Frame formFrame = new Frame("DatosLeadIt", "Datos Lead-It");
            formFrame.setScrollable(false);

        Form form = new Form("FormDatosLeadIt");

            form.addRow();
                form.addCol("33%");
                    form.add(getInputText("LoginLeadIt", "Usuario", 100, distribuidorBDCGM.getValue("LoginLeadIt"), CommonConstants.InputCaptureType.AnyCharacter));
                form.addCol("33%");
                    form.add(new InputPassword("PasswordLeadIt", "Clave de acceso", 100, distribuidorBDCGM.getValue("PasswordLeadIt"), false));
                form.addCol("33%");
                    form.add(new InputPassword("ConfirmationleadIt", "Confirmación", 100, distribuidorBDCGM.getValue("PasswordLeadIt"), false));

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Telephony frame: user, password and agent from the dealer row, and the new-prospect
     * extension from the Telefonia parameter.
     */
    public Frame addTelefonia(){

        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        
        Frame formFrame = new Frame("DatosTelefonia", "Datos Telefonia");
            formFrame.setScrollable(false);

        Form form = new Form("FormDatosTelefonia");

            form.addRow();
                form.addCol("25%");
                    form.add(getInputText("UsuarioTelefonia", "Usuario", 50, distribuidor.getValue("UsuarioTelefonia")));
                form.addCol("25%");
                    form.add(getInputText("PasswordTelefonia", "Password", 50, distribuidor.getValue("PasswordTelefonia")));
                form.addCol("25%");
                    form.add(getInputText("Agente", "Agente", 50, distribuidor.getValue("Agente")));
                form.addCol("25%");
                    form.add(getInputText("ExtensionNuevoProspecto", "Ext.", 50, getParametroDeSistema("Telefonia", "ExtensionNuevoProspecto")));
                    
        formFrame.add(form);
        return formFrame;
    }

    /**
     * General data frame with read-only ids and names, editable address, time zone, phones, web
     * pages and service hours. Values come from the dealer row in sicopdb, the BDC dealer row, and
     * the brand row in the used-car catalogs.
     */
    public Frame addGeneral() {

        Frame formFrame = new Frame("DatosGenerales", "Datos Generales");
            formFrame.setScrollable(false);

        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidorBDC = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());

        Marcas marca = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        distribuidorBDC.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        // Runs after distribuidor.search because the brand key comes from that row.
        marca.search("IdMarca = '" + distribuidor.getValue("IdMarca") + "'");

        // addForm, not a plain Form, so this form is registered with the page.
        Form form = addForm("FormDatosDistribuidor");
            
            form.addRow();
                form.addCol("25%");
                    form.add(getViewer("IdDistribuidor", "IdDistribuidor", distribuidor.getValue("IdDistribuidor")));
                form.addCol("25%");
                    form.add(getViewer("Nombre", "Distribuidor", distribuidor.getValue("Nombre")));
                form.addCol("25%");
                    form.add(getViewer("IdMarca", "IdMarca", distribuidor.getValue("IdMarca")));
                form.addCol("25%");
                    form.add(getViewer("Marca", "Marca", marca.getValue("Nombre")));
                    
            form.addRow();
                form.addCol("25%");
                    form.add(getInputText("Calle", "Calle", 100, distribuidorBDC.getValue("Calle")));
                form.addCol("25%");
                    form.add(getInputText("Colonia", "Colonia", 100, distribuidorBDC.getValue("Colonia")));
                form.addCol("25%");
                    form.add(getInputText("CodigoPostal", "Codigo Postal", 5, distribuidorBDC.getValue("CP")));
                form.addCol("25%");
                    form.add(getInputText("Delegacion", "Delegación", 100, distribuidorBDC.getValue("Delegacion")));
                    
            form.addRow();
                form.addCol("20%");
                    // The time zone has its own query on the same dealer row and stays empty when
                    // nothing is found; the connection is closed right after the single read.
                    String zonaHoraria="";
                    ConnectionManager cm=new ConnectionManager(getServerPoolName());
                    if(cm.executeQuery("Select ZonaHoraria From sicopdb.Distribuidores where IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'")){
                        if(cm.next())
                            zonaHoraria=cm.getString("ZonaHoraria");
                    }
                    cm.close();
                    form.add(getInputText("ZonaHoraria", "Zona Horaria", 100, zonaHoraria));
                form.addCol("16.6%");
                    form.add(getInputText("Lada", "Lada", 5, distribuidorBDC.getValue("Lada")));
                form.addCol("16.6%");
                    form.add(getInputText("Telefonos", "Telefono", 100, distribuidorBDC.getValue("Telefonos")));
                form.addCol("16.6%");
                    form.add(getInputText("WhatsApp", "WhatsApp", 100, distribuidorBDC.getValue("WhatsApp")));
                form.addCol("16.6%");
                    form.add(getInputText("PaginaWEB", "Página Web", 100, distribuidor.getValue("PaginaWEB")));
                form.addCol("16.6%");
                    form.add(getInputText("PaginaWEBCotizador", "Página Web Cotizador", 100, distribuidor.getValue("PaginaWEBCotizador")));

            form.addRow();
                form.addCol("25%");
                    // Service hours come from getDatosDistribuidor, which gives 00:00:00 for a
                    // missing row. 08:30:00 gives 8 hours and 30 minutes.
                    String inicioAtencion = getDatosDistribuidor("InicioAtencion");
                    form.add(new InputTime("InicioAtencion", "Inicio Horario de Atención", Integer.parseInt(inicioAtencion.substring(0, 2)), "Hr.", Integer.parseInt(inicioAtencion.substring(3, 5)),"Min."));
                form.addCol("25%");
                    String finAtencion =getDatosDistribuidor("FinAtencion");
                    form.add(new InputTime("FinAtencion", "Termino Horario de Atención", Integer.parseInt(finAtencion.substring(0, 2)), "Hr.", Integer.parseInt(finAtencion.substring(3, 5)),"Min."));
                form.addCol("25%");
                form.addCol("25%");

        formFrame.add(form);

        return formFrame;
    }
    /**
     * Same frame as addGeneral, except that street, zip and phone prefer the values
     * addDistribuidorBYD stored from the API. When those are null or empty, the BDC dealer row's
     * values are used.
     */
    public Frame addGeneralBYD() {
        
        Frame formFrame = new Frame("DatosGenerales", "Datos Generales");
            formFrame.setScrollable(false);
        
        Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
        com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidorBDC = new com.caldedex.web.common.database.sicopbdc.Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        
        Marcas marca = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        distribuidorBDC.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
        marca.search("IdMarca = '" + distribuidor.getValue("IdMarca") + "'");
        
        Form form = addForm("FormDatosDistribuidor");
            
            form.addRow();
                form.addCol("25%");
                    form.add(getViewer("IdDistribuidor", "IdDistribuidor", distribuidor.getValue("IdDistribuidor")));
                form.addCol("25%");
                    form.add(getViewer("Nombre", "Distribuidor", distribuidor.getValue("Nombre")));
                form.addCol("25%");
                    form.add(getViewer("IdMarca", "IdMarca", distribuidor.getValue("IdMarca")));
                form.addCol("25%");
                    form.add(getViewer("Marca", "Marca", marca.getValue("Nombre")));
                    
            form.addRow();
                form.addCol("25%");
                    // With streetOneBYD empty, the BDC row's Calle is shown; with a street from
                    // the API, that street is shown.
                    form.add(getInputText("Calle", "Calle", 100, (streetOneBYD!=null && !streetOneBYD.isEmpty())?streetOneBYD:distribuidorBDC.getValue("Calle")));
                form.addCol("25%");
                    form.add(getInputText("Colonia", "Colonia", 100, distribuidorBDC.getValue("Colonia")));
                form.addCol("25%");
                    form.add(getInputText("CodigoPostal", "Codigo Postal", 5, (zipCodeBYD!=null && !zipCodeBYD.isEmpty())?zipCodeBYD:distribuidorBDC.getValue("CP")));
                form.addCol("25%");
                    form.add(getInputText("Delegacion", "Delegación", 100, distribuidorBDC.getValue("Delegacion")));
                    
            form.addRow();
                form.addCol("20%");
                    String zonaHoraria="";
                    ConnectionManager cm=new ConnectionManager(getServerPoolName());
                    if(cm.executeQuery("Select ZonaHoraria From sicopdb.Distribuidores where IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'")){
                        if(cm.next())
                            zonaHoraria=cm.getString("ZonaHoraria");
                    }
                    cm.close();
                    form.add(getInputText("ZonaHoraria", "Zona Horaria", 100, zonaHoraria));
                form.addCol("16.6%");
                    form.add(getInputText("Lada", "Lada", 5, distribuidorBDC.getValue("Lada")));
                form.addCol("16.6%");
                    form.add(getInputText("Telefonos", "Telefono", 100, telephoneBYD!=null && !telephoneBYD.isEmpty()?telephoneBYD:distribuidorBDC.getValue("Telefonos")));
                form.addCol("16.6%");
                    form.add(getInputText("WhatsApp", "WhatsApp", 100, distribuidorBDC.getValue("WhatsApp")));
                form.addCol("16.6%");
                    form.add(getInputText("PaginaWEB", "Página Web", 100, distribuidor.getValue("PaginaWEB")));
                form.addCol("16.6%");
                    form.add(getInputText("PaginaWEBCotizador", "Página Web Cotizador", 100, distribuidor.getValue("PaginaWEBCotizador")));

            form.addRow();
                form.addCol("25%");
                    String inicioAtencion = getDatosDistribuidor("InicioAtencion");
                    form.add(new InputTime("InicioAtencion", "Inicio Horario de Atención", Integer.parseInt(inicioAtencion.substring(0, 2)), "Hr.", Integer.parseInt(inicioAtencion.substring(3, 5)),"Min."));
                form.addCol("25%");
                    String finAtencion =getDatosDistribuidor("FinAtencion");
                    form.add(new InputTime("FinAtencion", "Termino Horario de Atención", Integer.parseInt(finAtencion.substring(0, 2)), "Hr.", Integer.parseInt(finAtencion.substring(3, 5)),"Min."));
                form.addCol("25%");
                form.addCol("25%");

        formFrame.add(form);

        return formFrame;
    }
    
    /**
     * Frame with a button that navigates to subirficha.html; it is shown only for PE dealers.
     */
    public Frame addFichaFlotilla() {
        Frame formFrame = new Frame("SubirPedido", "Subir ficha de flotilla");
        Form form = new Form("FormSubirFichaFlotilla");

            form.addRow();
                form.addCol("20%");
                    form.add(new Button("ChangeArchivoficha", null, "Subir ficha", "Permite subir una ficha de flotilla").navigateTo("onclick", getURL("datos/distribuidor/subirficha.html"),false));
                form.addCol("80%");

        formFrame.add(form);
        return formFrame;
    }
    
    /**
     * Fleet-sheet upload page, built like initFormPedido but posting to uploadficha.html. The drop
     * area is held in a table cell 350px wide and 450px high.
     */
    public void initFormFichaFlotilla(CommonConstants.TransactionType transaction) {
        initForm(transaction, "SubirArchivo", "Subir " + "Archivo", false, false);

            UploadFiles Files = new UploadFiles("ArchivoFichaFlotilla", getSystemImage("actions/attachment.png"), "Adjuntar Ficha (Maximo 1)", getURL("datos/distribuidor/uploadficha.html"), getSystemImage("actions/add.png"));
            Files.setTemporalId("1");
            Files.addAttribute("title", "Arrastre aquí para adjuntar");

            HTMLTable tableDiv = new HTMLTable(null, null, null, "width: 350px;");
                tableDiv.addRow();
                    tableDiv.addCol(null, null, null, "height: 450px;");
                        tableDiv.add(Files);

            frame.add(tableDiv);

        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back", "return").navigateTo("onclick", getURL("datos/distribuidor/index.html"));
        super.add(frame);
    }

    /**
     * Top notification section: the Si/No radio for sending notifications and a block with the
     * active checkbox and the executives picker. The radio shows Si when the Envio SMS or eMail
     * parameter, or any of the eight stored flags, is 1. That result is kept in
     * notificacionesHabilitadas for later callers.
     */
    public Layout addGeneralNoti(ConfiguracionNotificaciones obj) {

        Layout Layout= new Layout();

        Layout.addRow();
            Layout.addCol("5%");
            Layout.addCol("30%");
            InputOptions Notificaciones = new InputOptions("Notificaciones", "¿Enviar Notificaciones?", 2);
            if ("1".equals(getParametroDeSistema("Envio", "SMS")) || "1".equals(getParametroDeSistema("Envio", "eMail"))||"1".equals(obj.getValue("llegoEjecutivo")) ||"1".equals(obj.getValue("llegoAdministrador"))||"1".equals(obj.getValue("confirmacionCliente")) ||
               "1".equals(obj.getValue("confirmacionEjecutivo")) ||"1".equals(obj.getValue("confirmacionAdministrador"))||
               "1".equals(obj.getValue("asignacionCliente")) || "1".equals(obj.getValue("asignacionVendedor"))||
               "1".equals(obj.getValue("asignacionAdministrador"))) {
                notificacionesHabilitadas=true;
            }
            // Both options post to controlnotificaciones.html with ctlrNotificacion=1.
            Notificaciones.addOption("1", "Si",isNotificacionesHabilitadas()).submit("onclick",getURL("datos/distribuidor/controlnotificaciones.html"),false).addParameter("ctlrNotificacion","1");
            Notificaciones.addOption("0", "No",!isNotificacionesHabilitadas()).submit("onclick",getURL("datos/distribuidor/controlnotificaciones.html"),false).addParameter("ctlrNotificacion","1");

            Layout.add(Notificaciones);
            Layout.addCol("65%");

        Layout.addRow();
            Layout.addCol("15%");
            Layout.addCol("20%");
           // This block is visible only while notifications are off, the reverse of the detail
           // block built in addDatosConfiguracionNotificaciones.
           HTMLDiv ctrlNotificaciones = new HTMLDiv("ctrlNotificacionesActivo", null, null, "height: 100%; width: 100%; "+((!isNotificacionesHabilitadas())?"":"display: none;"));
                ctrlNotificaciones.add(notificacionesActivos(obj));
                Layout.addCol("65%");
            Layout.addRow();
                Layout.addCol("100%");

                // The suffix s gives this picker the id NotificacionNs, which keeps it apart from
                // the NotificacionNn picker in the detail block.
                ctrlNotificaciones.add(addNoti("s"));

                Layout.add(ctrlNotificaciones);

        return Layout;
    }
    /**
     * A single checked checkbox that posts to controlnotificaciones.html when clicked.
     */
    private Layout notificacionesActivos(ConfiguracionNotificaciones obj){
        Layout Layout = new Layout();
        Layout.addRow();
            InputCheckbox notificacionactivo = new InputCheckbox("notificacionactivo","",1);
                notificacionactivo.addOption("1","Notifición",true).submit("onclick",getURL("datos/distribuidor/controlnotificaciones.html"),false).addAttribute("disabled", false);
            Layout.add(notificacionactivo);
            return Layout;
    }
    /**
     * Channel checkboxes: SMS and Mail are checked from the Envio parameters, and the third is
     * always checked. An empty div with id DatosEjecutivoNotificacionDisplay follows.
     */
    public Layout DatosNotificacion() {
        Layout Layout= new Layout();

            Layout.addRow();
                Layout.addCol("100%");
                HTMLLabel et=new HTMLLabel("et",null,null,null,null,"Tipos de Notificación");
                Layout.add(et);

            Layout.addRow();
                Layout.addCol("33%");
                    InputCheckbox SMS = new InputCheckbox("SMS","",1);
                    SMS.addOption("1","SMS","1".equals(getParametroDeSistema("Envio", "SMS")));
                    Layout.add(SMS);

                Layout.addCol("33%");
                    InputCheckbox Mail = new InputCheckbox("Mail","",1);
                    Mail.addOption("2","Mail","1".equals(getParametroDeSistema("Envio", "eMail")));
                    Layout.add(Mail);

                Layout.addCol("34%");
                    InputCheckbox Notificacion = new InputCheckbox("Notificacion","",1);
                        Notificacion.addOption("3","Notificion",true).addAttribute("disabled", false);
                    Layout.add(Notificacion);

            Layout.addRow();
                Layout.addCol("100%");
           new InputCheckbox("notificacionLlegaCita","Enviar Notificacion cuando llegue a la cita",1);
                        HTMLDiv DatosEjecutivoNotificacionDisplay = new HTMLDiv("DatosEjecutivoNotificacionDisplay", null, null,  "height: 100%; width: 100%;");
                        Layout.add(DatosEjecutivoNotificacionDisplay);
        return Layout;
    }
    /**
     * Arrival-at-appointment option, checked when the executive or administrator arrival flag is
     * 1; its recipient block is hidden otherwise. The flag is computed before tipNoti runs, and
     * both test the same two fields, so the checkbox and the block agree.
     */
    public Layout notificacionLlegaCita(ConfiguracionNotificaciones obj) {
        Layout Layout= new Layout();
            Layout.addRow();
                Layout.addCol();
                    InputCheckbox tiposNoti = new InputCheckbox("tiposNoti","",1);
                    if ("1".equals(obj.getValue("llegoEjecutivo")) || "1".equals(obj.getValue("llegoAdministrador"))){
                        notificacionCita=true;
                    }
                    tiposNoti.addOption("1", "Enviar notificación cuando llegue a la cita",notificacionCita).submit("onclick",getURL("datos/distribuidor/controlnotificaciones.html"),false);
                    Layout.add(tiposNoti);
                    HTMLDiv ctrlTiposNotiDisplay = new HTMLDiv("ctrlTiposNotiDisplay", null, null, "height: 100%; width: 100%; "+(notificacionCita?"":"display: none;"));
                        ctrlTiposNotiDisplay.add(tipNoti(obj));
                    Layout.addRow();
                        Layout.addCol();
                    Layout.add(ctrlTiposNotiDisplay);

        return Layout;
    }
    /**
     * Recipient checkboxes for the arrival notice, Ejecutivo and Administrador, taken from
     * llegoEjecutivo and llegoAdministrador. An administrator flag also raises
     * administradorNotificacion.
     */
    public Layout tipNoti(ConfiguracionNotificaciones obj) {
        Layout Layout= new Layout();

            Layout.addRow();
                Layout.addCol("5%");
                Layout.addCol("20%");
                    InputCheckbox Ejecutiviocita = new InputCheckbox("Ejecutiviocita","Tipo de Usuario",1);
                    boolean ejecutivo = false;
                    if ("1".equals(obj.getValue("llegoEjecutivo"))) {
                        ejecutivo = true;
                        notificacionCita=true;
                    }
                    Ejecutiviocita.addOption("1", "Ejecutivo",ejecutivo);
                    Layout.add(Ejecutiviocita);

                InputCheckbox Opciones = new InputCheckbox("Opciones","",1);
                    boolean administrador = false;
                    if ("1".equals(obj.getValue("llegoAdministrador"))) {
                        administrador = true;
                        notificacionCita=true;
                        administradorNotificacion = true;
                    }
                    Opciones.addOption("1", "Administrador",administrador);
                    Layout.add(Opciones);
                Layout.addCol("75%");

        return Layout;
    }
    /**
     * Confirmation option, checked when any of the three confirmation flags is 1; its recipient
     * block from tN is hidden otherwise.
     */
    public Layout notificacionConf(ConfiguracionNotificaciones obj) {
        Layout Layout= new Layout();
        Layout.addRow();
            Layout.addCol();
                InputCheckbox tiposNotif = new InputCheckbox("tiposNotif","",1);
                if ("1".equals(obj.getValue("confirmacionCliente")) || "1".equals(obj.getValue("confirmacionEjecutivo")) ||"1".equals(obj.getValue("confirmacionAdministrador"))) {
                    notificacionConfirmacion=true;
                }
                tiposNotif.addOption("1", "Enviar notificación de confirmación",notificacionConfirmacion).submit("onclick",getURL("datos/distribuidor/controlnotificaciones.html"),false);
                Layout.add(tiposNotif);
                HTMLDiv ctrlTiposNotifDisplay = new HTMLDiv("ctrlTiposNotifDisplay", null, null, "height: 100%; width: 100%; "+(notificacionConfirmacion?"":"display: none;"));
                    ctrlTiposNotifDisplay.add(tN(obj));
            Layout.addRow();
                Layout.addCol();
            Layout.add(ctrlTiposNotifDisplay);
            return Layout;
    }
    /**
     * Confirmation recipients Cliente, Ejecutivo and Administrador, each checked when its stored
     * flag is 1. The administrator flag also raises administradorNotificacion.
     */
    public Layout tN(ConfiguracionNotificaciones obj) {
        Layout Layout = new Layout();

            Layout.addRow();
                Layout.addCol("5%");
                Layout.addCol("20%");
                    InputCheckbox cliente = new InputCheckbox("clienteconf","Tipos de usuario",1);
                    boolean cliente2=false;
                    if ("1".equals(obj.getValue("confirmacionCliente"))) {
                        cliente2 = true;
                    }
                    cliente.addOption("1", "Cliente", cliente2);
                    Layout.add(cliente);
                InputCheckbox Ejecutivocnf = new InputCheckbox("Ejecutivoconf","",1);
                    boolean Ejecutivo=false;
                    if ("1".equals(obj.getValue("confirmacionEjecutivo"))) {
                        Ejecutivo = true;
                    }
                    Ejecutivocnf.addOption("1", "Ejecutivo", Ejecutivo);
                    Layout.add(Ejecutivocnf);
                // The administrator checkbox has the control id cliente.
                InputCheckbox clienteCita =new InputCheckbox("cliente","",1);
                    boolean Administrador=false;
                    if ("1".equals(obj.getValue("confirmacionAdministrador"))){
                    Administrador=true;
                    administradorNotificacion=true;
                    }
                    clienteCita.addOption("1","Administrador",Administrador);
                    Layout.add(clienteCita);
                Layout.addCol("75%");
        return Layout;
    }

    /**
     * Reminder option, always checked, followed by the hours select from RC.
     */
    public Layout recordatorioCita(ConfiguracionNotificaciones obj) {
        Layout Layout= new Layout();
            Layout.addRow();
                Layout.addCol("100%");
                InputCheckbox RecordatorioCita = new InputCheckbox("RecordatorioCita","",1);
                    RecordatorioCita.addOption("1","Enviar recordatorio de cita",true).addAttribute("disabled", false);
                Layout.add(RecordatorioCita);
            Layout.add(RC(obj));
        return Layout;
    }

    /**
     * Hours before the appointment when the reminder goes out: 24, 48 or 72, preselected from the
     * stored recordatorio value.
     */
    public Layout RC(ConfiguracionNotificaciones obj) {
        Layout Layout = new Layout();
            Layout.addRow();
                Layout.addCol("5%");
                Layout.addCol("20%");
                    InputSelect enviar =getInputSelect("enviar", "Enviar", obj.getValue("recordatorio"));
                        enviar.addOption("24","24 horas");
                        enviar.addOption("48","48 horas");
                        enviar.addOption("72","72 horas");
                        enviar.setRequired(false);
                        Layout.add(enviar);
                Layout.addCol("75%");

        return Layout;
    }
    /**
     * Assignment option, checked when any of the three assignment flags is 1; its NA recipient
     * block is hidden otherwise.
     */
    public Layout notificacionAsignacion(ConfiguracionNotificaciones obj) {
        Layout Layout= new Layout();
            Layout.addRow();
                Layout.addCol("100%");
                InputCheckbox notifiAsi= new InputCheckbox("notifiAsi","",1);
                if ("1".equals(obj.getValue("asignacionCliente"))|| "1".equals(obj.getValue("asignacionVendedor")) ||"1".equals(obj.getValue("asignacionAdministrador"))) {
                    notificacionAsignacion=true;
                }
                notifiAsi.addOption("1", "Enviar notificación de Asignación",notificacionAsignacion).submit("onclick",getURL("datos/distribuidor/controlnotificaciones.html"),false);
                Layout.add(notifiAsi);
                HTMLDiv ctrlnotificacionAsignacionDisplay = new HTMLDiv("ctrlnotificacionAsignacionDisplay", null, null, "height: 100%; width: 100%; "+(notificacionAsignacion?"":"display: none;"));
                    ctrlnotificacionAsignacionDisplay.add(NA(obj));
            Layout.add(ctrlnotificacionAsignacionDisplay);
           return Layout;
    }

    /**
     * Assignment recipients Cliente, Vendedor and Administrador, each from its stored flag.
     * Administrador also raises administradorNotificacion.
     */
    public Layout NA(ConfiguracionNotificaciones obj) {
        Layout Layout = new Layout();
            Layout.addRow();
                Layout.addCol("5%");
                Layout.addCol("20%");
                     InputCheckbox Clienteasig = new InputCheckbox("Clienteasig","Tipos de usuario",1);
                        boolean cliente3 = false;
                            if ("1".equals(obj.getValue("asignacionCliente"))) {
                                cliente3 = true;
                            }
                        Clienteasig.addOption("1", "Cliente",cliente3);
                        Layout.add(Clienteasig);

                    InputCheckbox Vendendorasig = new InputCheckbox("Vendendorasig","",1);
                        boolean Vendedor=false;
                            if ("1".equals(obj.getValue("asignacionVendedor"))) {
                                Vendedor = true ;
                            }
                        Vendendorasig.addOption("1", "Vendendor",Vendedor);
                        Layout.add(Vendendorasig);

                        InputCheckbox asignacion = new InputCheckbox("asignacion","",1);
                        boolean administrador=false;
                            if ("1".equals(obj.getValue("asignacionAdministrador"))) {
                                administrador = true;
                                administradorNotificacion=true;
                            }
                            asignacion.addOption("1", "Administrador",administrador);
                        Layout.add(asignacion);
                    Layout.addCol("75%");
               Layout.addRow();
           Layout.addCol("100%");
        return Layout;
    }

    /**
     * Frame with the executives picker. auxId only changes the control id: s gives NotificacionNs
     * and n gives NotificacionNn.
     */
    public Frame addNoti(String auxId){
        Frame formFrame = new Frame("Notificacion", "Notificación");
        Form form = new Form("Notificacion");
            form.addRow();
                form.addCol("100%");
                    String ctrlNoti="NotificacionN"+auxId;
                    InputRelation notificacion = getInputRelation(ctrlNoti, "Ejecutivos disponibles", "Ejecutivos a notificar");
                    notificacion.addSourceOptions(getServerPoolName(), getEjecutivosNotificaciones(true));
                    notificacion.addDestinyOptions(getServerPoolName(), getEjecutivosNotificaciones(false));

                form.add(notificacion);

        formFrame.add(form);
        return formFrame;
    }

    /**
     * Builds the whole notification configuration for the given stored record. When
     * validaDistribuidor finds no active SMS configuration, an alert is queued, but the form is
     * built anyway. addGeneralNoti must run before the detail block's visibility is computed,
     * because it sets notificacionesHabilitadas.
     */
    public Layout addDatosConfiguracionNotificaciones(ConfiguracionNotificaciones obj) {
        Frame formFrame = new Frame("DatosGeneralesNotificacion", "Datos Generales Notificación");
        Layout layout=new Layout();
        Layout layoutPrincipal=new Layout();
        layout.addRow();

            layout.addCol();
                if(!validaDistribuidor()){
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Alerta");
                    getResponseScript().addMessage("El distribuidor no tiene activo el servicio");
                    getResponseScript().showMessage();
                }

                layout.add(addGeneralNoti(obj));
                // The detail block is shown only while notifications are on. It holds the
                // channels, the three notices, the reminder and a second executives picker.
                HTMLDiv ctrlNotificaciones = new HTMLDiv("ctrlNotificacionesDisplay", null, null, "height: 100%; width: 100%; "+((isNotificacionesHabilitadas())?"":"display: none;"));
                    ctrlNotificaciones.add(datosDetalles(obj));
                layout.addRow();
                layout.addCol("100%");

                ctrlNotificaciones.add(addNoti("n"));
                layout.addRow();
                     layout.addCol();
                layout.add(ctrlNotificaciones);
        formFrame.add(layout);
        layoutPrincipal.add(formFrame);
        return layoutPrincipal;
    }
    /**
     * Looks up the session dealer in the BDC database's distribuidoresconfiguracionsms. It returns
     * true only when a row exists with Activo exactly 1, so a row with Activo 2 passes the SQL
     * filter but still gives false. Any exception is recorded with registerError and the result
     * stays false.
     */
    public boolean validaDistribuidor() {
    boolean activo = false;
        try {
            ConnectionManager con = new ConnectionManager(getBDCPoolName());
            
            String s = "";
            try {
                s = "SELECT \n";
                s += "* FROM ";
                s += getBDCDatabaseName() + ".distribuidoresconfiguracionsms \n";
                s += "WHERE\n";
                s += "IdDistribuidor= '" + getSessionValue("IdDistribuidor") + "' and  Activo <> 0";
                
                if (con.executeQuery(s)) {
                    if (con.next())
                        activo = "1".equals(con.getString("Activo")) ? true : false;
                }
            }
            catch (Exception e) {
                registerError("", e);
            }
            // Closed inside the outer try, after the inner try has absorbed any query error.
            con.close();
        }
        catch (Exception e) {
            registerError("", e);
        }
        return activo;
    }
    /**
     * Detail block: channels, arrival notice, confirmation notice, reminder and assignment notice,
     * one per row in that order.
     */
    private Layout datosDetalles(ConfiguracionNotificaciones obj) {
        Layout Layout= new Layout();

            Layout.addRow();
                Layout.addCol();
                Layout.add(DatosNotificacion());

            Layout.addRow();
                Layout.addCol();
                    Layout.add(notificacionLlegaCita(obj));
            Layout.addRow();
                Layout.addCol();
                    Layout.add(notificacionConf(obj));
            Layout.addRow();
                Layout.addCol();
                    Layout.add(recordatorioCita(obj));
            Layout.addRow();
                Layout.addCol();
                    Layout.add(notificacionAsignacion(obj));
            Layout.addRow();
                Layout.addCol();
        return Layout;
    }
    /**
     * Reflects the stored options only after addGeneralNoti has run on this instance.
     */
    public boolean isNotificacionesHabilitadas() {
        return notificacionesHabilitadas;
    }

    /**
     * The builders only ever raise this flag, so this setter is the way to lower it.
     */
    public void setNotificacionesHabilitadas(boolean notificacionesHabilitadas) {
        this.notificacionesHabilitadas = notificacionesHabilitadas;
    }

    /**
     * Raised by tipNoti, tN or NA when an administrator recipient is stored.
     */
    public boolean isAdministradorNotificacion() {
        return administradorNotificacion;
    }

    public void setAdministradorNotificacion(boolean administradorNotificacion) {
        this.administradorNotificacion = administradorNotificacion;
    }

    /**
     * Logos frame. The brand logo column appears only when CambioImagenMarca is 1; the dealer logo
     * column always appears.
     */
    public Frame addImagenesMarcaDistribuidor() throws IOException{
        Frame formFrame;
        Layout layout = new Layout("logos");
                layout.addRow("100%");
                    if ("1".equals(getParametroDeSistema("Habilitar", "CambioImagenMarca"))) {
                        layout.addCol("50%");
                            layout.add(LogoMarca());
                    }
                layout.addCol("50%");
                    layout.add(LogoDistribuidor());
            formFrame=new Frame("logo", "Logos");
            formFrame.setScrollable(false);
            formFrame.add(layout);
        return formFrame;
    }

    /**
     * When the brand's file exists, the image source is cargalogo.html with tipo=1&operacion=1;
     * otherwise an empty photo is shown. The Cambiar button opens the same page with operacion=2
     * in a modal dialog.
     */
    public Frame LogoMarca() {
        Frame formFrame = new Frame("logoMarca", "Marca");
        formFrame.setScrollable(false);
        Form formFotoPerfil = new Form("FormFotoPerfil");
            formFotoPerfil.addRow();
            formFotoPerfil.addCol();
                HTMLImg logoMarca = new HTMLImg("LogoMarca", "class='logoMarca' src='" + (HasLogo(getSessionValue("IdMarca")) ? getURL("datosdistribuidor/cargalogo.html?tipo=1&operacion=1") : getSystemImage("photo/empty.png")) + "' style='height: 80px;'");
                formFotoPerfil.add(logoMarca);
            formFotoPerfil.addRow();
                formFotoPerfil.addCol("35%");
                formFotoPerfil.addCol("30%");
                formFotoPerfil.add(new Button("Cambiar", null, "Cambiar", "Permite cambiar el logo de la marca").openModalDialog("onclick", "Sube Logo", getURL("datosdistribuidor/cargalogo.html?tipo=1&operacion=2&")));
                formFotoPerfil.addCol("35%");
                formFrame.add(formFotoPerfil);
        return formFrame;
    }
    /**
     * Dealer logo, built the same way with tipo=2 and the dealer id. The image sits in a div with
     * id logoDistrubuidorContainer and keeps the id LogoMarca.
     */
    public Frame LogoDistribuidor() throws IOException{
        Frame formFrame = new Frame("logoDistribuidor", "Distribuidor");
        formFrame.setScrollable(false);
        HTMLDiv logo = new HTMLDiv("logoDistrubuidorContainer");
        Form formFotoPerfil = new Form("FormFotoPerfil");
            formFotoPerfil.addRow();
            formFotoPerfil.addCol();
                HTMLImg logoDistribuidor = new HTMLImg("LogoMarca", "class='logoMarca' src='" +(HasLogo(getSessionValue("IdDistribuidor"))? getURL("datosdistribuidor/cargalogo.html?tipo=2&operacion=1") : getSystemImage("photo/empty.png")) + "' style='height: 80px;'");
                logo.add(logoDistribuidor);
            formFotoPerfil.add(logo);
            formFotoPerfil.addRow();
                formFotoPerfil.addCol("35%");
                formFotoPerfil.addCol("30%");
                formFotoPerfil.add(new Button("Cambiar", null, "Cambiar", "Permite cambiar el logo de la marca").openModalDialog("onclick", "Sube Logo", getURL("datosdistribuidor/cargalogo.html?tipo=2&operacion=2&")));
                formFotoPerfil.addCol("35%");
                formFrame.add(formFotoPerfil);
        return formFrame;
    }
    /**
     * Tells whether a JPG exists for id under the files root. Ids shorter than 4 characters are
     * brands, so ABC gives MARCAS\ABC.jpg. Longer ids are dealers, under MARCAS\DISTRIBUIDORES.
     * The paths use backslash separators, and a null id would throw on length().
     */
    public boolean HasLogo(String id) {
        boolean haslogo= false;
        String pathlogo ="";
        if(id.length() < 4){
           pathlogo = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\" + id + ".jpg";
        }else{
           pathlogo = getRutaArchivos()+ "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + id + ".jpg";
        }

        File logo = new File (pathlogo);

        if(logo.exists()){
        haslogo= true;
        }
        return haslogo;
    }

    /**
     * Category form. On Update the record is loaded by the escaped IdCategoria parameter; on
     * Insert it stays empty, so the inputs are bound to an empty record. The category frame sits
     * above the subcategories frame.
     */
    public void getFormCateforias(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Categorias", "Categoria", false, false);
        // Replaces the inherited form with a new one registered as categoriasForm.
        form = addForm("categoriasForm");
        
        ValuacionCategorias categoria = new ValuacionCategorias(getDatasource(getServerPoolName()), getDataBaseConfiguracion());
        
        switch(transaction){
            case Update:{
                categoria.search("IdCategoria = '" + escaparLiteralSQL(getParameter("IdCategoria")) + "'");
                break;
            }
        }
        
        Layout layout = new Layout();
        
            layout.addRow();
                layout.addCol().add(getCategorias(categoria));
                
            layout.addRow();
                // The subcategories frame is keyed by the loaded category's IdCategoria.
                layout.addCol().add(getFrameSubcategorias(categoria.getValue("IdCategoria")));
        
        form.addRow();
            form.addCol();
                form.add(layout);
        
        frame.add(form);
        
        // Insert posts to insertcategoria.html and Update to updatecategoria.html; any other
        // transaction type gets no save button.
        switch(transaction){
            case Insert:{
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("datos/distribuidor/insertcategoria.html"));
                break;
            }
            case Update:{
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("datos/distribuidor/updatecategoria.html"));
                break;
            }
        }
            
        super.add(frame);
    }

    /**
     * Doubles each backslash and each single quote so the value fits inside a quoted SQL literal;
     * O'Neil becomes O''Neil. A null value is returned as null.
     */
    private String escaparLiteralSQL(String valor) {
        if (valor == null)
            return null;
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Category frame bound to the record: read-only id, title up to 300 characters, observations
     * up to 500, and an Activo select with SI and NO.
     */
    public Frame getCategorias(ValuacionCategorias categoria) {
        Frame formFrame=new Frame("FrameCategorias","Datos de la Categoria");
        Form form = new Form("FormCategorias");
            form.addRow();
                form.addCol("10%");
                    form.add(getViewer("IdCategoria", "IdCategoria", categoria));

                form.addCol("20%");
                    form.add(getInputText("Titulo", "Titulo", 300, categoria));
                    
                form.addCol("30%");
                    form.add(getInputText("Observaciones", "Observaciones", 500, categoria));
                    
                form.addCol("10%");
                    InputSelect activo = getInputSelect("Activo", "Activo", categoria);
                        activo.addOption("1", "SI");
                        activo.addOption("0", "NO");
                        activo.setRequired(false);
                    form.add(activo);
                    
                form.addCol("30%");
                    
            formFrame.add(form);
        return formFrame;
    }

    /**
     * Negotiation settings frame. It has four number inputs marked 1 to 100 for the negotiation,
     * minimum, maximum and penalty percentages, then the default proposals (1 to 5) and maximum
     * proposals (2 to 5). Every value is read with the brand-scoped getParametroDeSistema under
     * the Servicio process.
     */
    protected Frame addConfiguracionPreciosNegociar(){

        Frame formFrame = new Frame("FrameConfiguracionPreciosNegociar", "Configuracion Check List Legal");
        Form form = new Form("FormConfiguracionPreciosNegociar");
        Layout layoutConfiguracionPreciosNegociar =new Layout();

            layoutConfiguracionPreciosNegociar.addRow();

              layoutConfiguracionPreciosNegociar.addCol("80%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLLabel("labelPorcentajeNegociacion",null,"nowrap='true'; align='left'"," float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ",null,"Porcentaje Negociación: "));
              layoutConfiguracionPreciosNegociar.addCol("20%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLInput("PorcentajeNegociacion",null, "type='number' min='1' max='100' value='"+getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getSessionValue("IdMarca"),"Servicio","PorcentajeNegociacion")+"'  pattern='([0-9]|[0-9])' ", "width:50px; height:17px; position: relative; bottom:0; left:0"));

            layoutConfiguracionPreciosNegociar.addRow();
                layoutConfiguracionPreciosNegociar.addCol("80%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLLabel("labelPorcentajeNegociacionMin",null,"nowrap='true'; align='left'"," float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ",null,"Porcentaje Negociación Minima: "));
                layoutConfiguracionPreciosNegociar.addCol("20%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLInput("PorcentajeNegociacionMin",null, "type='number' min='1' max='100' value='"+getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getSessionValue("IdMarca"),"Servicio","PorcentajeNegociacionMin")+"'  pattern='([0-9]|[0-9])' ", "width:50px; height:17px; position: relative; bottom:0; left:0"));

            layoutConfiguracionPreciosNegociar.addRow();
                layoutConfiguracionPreciosNegociar.addCol("80%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLLabel("labelPorcentajeNegociacionMax",null,"nowrap='true'; align='left'"," float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ",null,"Porcentaje Negociación Maxima: "));
                layoutConfiguracionPreciosNegociar.addCol("20%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLInput("PorcentajeNegociacionMax",null, "type='number' min='1' max='100' value='"+getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getSessionValue("IdMarca"),"Servicio","PorcentajeNegociacionMax")+"'  pattern='([0-9]|[0-9])' ", "width:50px; height:17px; position: relative; bottom:0; left:0"));

            layoutConfiguracionPreciosNegociar.addRow();
                layoutConfiguracionPreciosNegociar.addCol("80%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLLabel("labelPorcentajePenalizacionPermitido",null,"nowrap='true'; align='left'"," float left; text-transform: capitalize; color:#5EAB1F; padding: 2px 2px 0px 2px; font: 12px Tahoma; ",null,"Porcentaje Penalizacion Permitido: "));
                layoutConfiguracionPreciosNegociar.addCol("20%").addStyle("text-align","left");
        layoutConfiguracionPreciosNegociar.add(new HTMLInput("PorcentajePenalizacionPermitido",null, "type='number' min='1' max='100' value='"+getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getSessionValue("IdMarca"),"Servicio","PorcentajePenalizacionPermitido")+"'  pattern='([0-9]|[0-9])' ", "width:50px; height:17px; position: relative; bottom:0; left:0"));

            // The percentages layout takes a 20% column, and an empty 80% column completes the
            // row.
            form.addRow();
                form.addCol("20%");
                    form.add(layoutConfiguracionPreciosNegociar);
                

            form.addCol("80%");

            form.addRow();
                form.addCol("20%");
                    InputSelect select = getInputSelect("NumeroPropuestasDefault", "Numero Propuestas Default",getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getSessionValue("IdMarca"),"Servicio","NumeroPropuestasDefault"));
                        select.addOption("1", "1");
                        select.addOption("2", "2");
                        select.addOption("3", "3");
                        select.addOption("4", "4");
                        select.addOption("5", "5");
                        select.setRequired(false);

                    form.add(select);
                form.addCol("80%");
            form.addRow();
                form.addCol("20%");
                    InputSelect selectMax = getInputSelect("NumeroPropuestasMaxima", "Numero Propuestas Maximas",getParametroDeSistema(getServerPoolName(), getDealerDatabase(), getSessionValue("IdMarca"),"Servicio","NumeroPropuestasMaxima"));
                        selectMax.addOption("2", "2");
                        selectMax.addOption("3", "3");
                        selectMax.addOption("4", "4");
                        selectMax.addOption("5", "5");
                        selectMax.setRequired(false);
                    form.add(selectMax);
                form.addCol("80%");

        formFrame.add(form);

    return formFrame;
    }

    /**
     * Reads one column of the session dealer's sicopdb row. campo is used as the column name in
     * both the SELECT and getString, so it must be a real column. It returns 00:00:00 when the
     * query fails or finds no row, so the HH:MM parsing in the general frames always has a value
     * for a missing row.
     */
    private String getDatosDistribuidor(String campo){
        String dato="00:00:00";

        ConnectionManager cm=new ConnectionManager(getServerPoolName());
        if(cm.executeQuery("Select "+campo+" From sicopdb.Distribuidores Where IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"';")){
            if(cm.next())
                dato=cm.getString(campo);
        }
        cm.close();

        return dato;
    }
    
    /**
     * Reads Valor from the dealer database's configuracion table for the given proceso and
     * variable. It returns an empty string when there is no row.
     */
    private String getParametroDeSistemaDistribuidor(String proceso, String variable){
        String valor="";
        
        String sql="SELECT \n" +
                    "    Valor\n" +
                    "FROM\n" +
                    "    "+getDealerDatabase()+".configuracion\n" +
                    "WHERE\n" +
                    "    Proceso = '"+proceso+"'\n" +
                    "        AND Variable = '"+variable+"';";
        ConnectionManager cm=new ConnectionManager(getServerPoolName());
        if(cm.executeQuery(sql)){
            if(cm.next())
                valor=cm.getString("Valor");
        }
        if(cm!=null)
            cm.close();
        
        return valor;
    }
    /**
     * True when a configuracion row exists for the proceso and variable, even if its Valor is
     * empty.
     */
    private boolean existsParametroDeSistemaDistribuidor(String proceso, String variable){
        boolean exists=false;
        
        String sql="SELECT \n" +
                    "    Valor\n" +
                    "FROM\n" +
                    "    "+getDealerDatabase()+".configuracion\n" +
                    "WHERE\n" +
                    "    Proceso = '"+proceso+"'\n" +
                    "        AND Variable = '"+variable+"';";
        ConnectionManager cm=new ConnectionManager(getServerPoolName());
        if(cm.executeQuery(sql)){
            if(cm.next())
                exists=true;
        }
        if(cm!=null)
            cm.close();
        
        return exists;
    }
    /**
     * Dealer name from sicopdb.distribuidores, empty when not found; the warehouse frame uses it
     * for its default name.
     */
    private String getNombreDistribuidor(String idDistribuidor){
        String nombre="";
        String sql="SELECT \n" +
                "    Nombre\n" +
                "FROM\n" +
                "    sicopdb.distribuidores\n" +
                "WHERE\n" +
                "    IdDistribuidor = '"+idDistribuidor+"';";
        ConnectionManager cm=new ConnectionManager(getServerPoolName());
        if(cm.executeQuery(sql)){
            if(cm.next())
                nombre=cm.getString("Nombre");
        }
        if(cm!=null)
            cm.close();
        return nombre;
    }

    /** The "Configuracion Interfaz WEB" tab: the form of configuracion/interfazweb (the dealer's update page saves it with that page). */
    public Frame addDatosConfiguracionInterfazWeb() {
        // A new page object built over the same request and response produces the frame, so the
        // settings are read exactly as that page reads them.
        return new com.caldedex.web.pages.configuracion.interfazweb.FormPage(request, response).addDatosConfiguracionInterfazWeb();
    }

    /**
     * The BDC monitor settings: the dealer's editable configuracion rows of proceso MonitorBDC, one field named as
     * the Variable by its Tipo (8 milliseconds, 9 minutes as hours and minutes; 1 a check box; 20 on the executives
     * of a list; else text), as the dealer's update page reads them.
     */
    public Frame addDatosConfiguracionBDC() {
        Frame frame = new Frame("ConfiguracionBDC", "Configuraci\u00f3n BDC");
        Layout layout = new Layout("100%");
        ConnectionManager connection = new ConnectionManager(getServerPoolName());
        // Only editable rows of proceso MonitorBDC are shown, one per row, in the order the
        // database returns them.
        if (connection.executeQuery("SELECT Variable, Valor, Tipo FROM " + getDealerDatabase() + ".configuracion WHERE proceso = 'MonitorBDC' AND Editable = 1;")) {
            while (connection.next()) {
                // A NULL Valor becomes empty: 0 minutes for the time types, unchecked for type 1,
                // blank text, and no chosen executives for the list types.
                String variable = connection.getString("Variable"), valor = connection.getString("Valor") == null ? "" : connection.getString("Valor");
                int tipo = connection.getInt("Tipo");
                layout.addRow();
                layout.addCol("100%");
                if (tipo == 8 || tipo == 9) {
                    // Type 8 stores milliseconds and type 9 stores minutes. 5400000 with type 8
                    // gives 90 minutes, shown as 1 h 30 min; 135 with type 9 gives 2 h 15 min. A
                    // value that is not all digits shows 0:00.
                    long minutos = valor.matches("\\d+") ? Long.parseLong(valor) / (tipo == 8 ? 60000 : 1) : 0;
                    layout.add(new InputTime(variable, variable, (int) (minutos / 60), "Hrs.", (int) (minutos % 60), "Min."));
                } else if (tipo == 1) {
                    InputCheckbox checkbox = new InputCheckbox(variable, "&nbsp", 1);
                    checkbox.addOption("1", variable, "1".equals(valor));
                    layout.add(checkbox);
                } else if (tipo < 20) {
                    layout.add(getInputText(variable, variable, 60, valor));
                } else {
                    // The stored list holds quoted ids separated by commas, such as 'E1','E2'.
                    // Each executive id is wrapped in quotes before FIND_IN_SET, so E1 matches its
                    // item. Doubling backslashes and quotes keeps the list intact inside the SQL
                    // literal.
                    String lista = valor.replace("\\", "\\\\").replace("'", "''");
                    String query = "Select IdEjecutivo, Concat_Ws(' ', Nombre, Paterno, Materno) From " + getDealerDatabase() + ".Ejecutivos Where Activo = 1 And Find_In_Set(Concat('''', IdEjecutivo, ''''), '" + lista + "') ";
                    InputRelation relation = getInputRelation(variable, "Ejecutivos disponibles", variable);
                    // Position 0 (not in the list) fills the available side, and positions above 0
                    // fill the chosen side; both are ordered by full name.
                    relation.addSourceOptions(getServerPoolName(), query + "= 0 Order By 2");
                    relation.addDestinyOptions(getServerPoolName(), query + "> 0 Order By 2");
                    layout.add(relation);
                }
            }
        }
        connection.close();
        frame.add(layout);
        return frame;
    }

    /**
     * The BDC alerts of the brand's surveys: for each survey, its check box (chk), the kind of alert (isTiempo: 1
     * none, 2 by time, 3 always), individual or general (is), the minutes (txt) and the executives to alert, as the
     * dealer's update page reads them.
     */
    public Frame getFrameAlertamiento() {
        Frame frame = new Frame("AlertamientoBDC", "Alertamiento BDC");
        Layout layout = new Layout("100%");
        // One row per active survey of the brand database. IFNULL turns a missing type or minutes
        // into 0, so the mapping below always receives a string.
        for (java.util.List<String> encuesta : queryRows(getServerPoolName(), "Select IdEncuesta, Nombre, IfNull(TipoDeAlertamiento, '0'), IfNull(AlertamientoMinutos, '0') From " + getBrandDatabase() + ".Encuestas Where Activo = 1 Order By Nombre")) {
            String id = encuesta.get(0), tipo = encuesta.get(2);
            layout.addRow();
            layout.addCol("20%");
            InputCheckbox chk = new InputCheckbox("chk", "&nbsp", 1);
            // All surveys share the control name chk and differ by option value, the survey id. A
            // survey is checked unless its stored type is 0.
            chk.addOption(id, encuesta.get(1), !"0".equals(tipo));
            layout.add(chk);
            layout.addCol("20%");
            // Stored type to the two selects: 0 gives no alert and Individual; 1 gives by time and
            // Individual; 2 gives by time and General; 3 gives always and Individual. Any other
            // value is treated like 1.
            InputSelect tiempo = getInputSelect("isTiempo" + id, "Alertamiento", "0".equals(tipo) ? "1" : "3".equals(tipo) ? "3" : "2");
            tiempo.addOption("1", "Sin alertamiento");
            tiempo.addOption("2", "Por tiempo");
            tiempo.addOption("3", "Siempre");
            layout.add(tiempo);
            layout.addCol("15%");
            InputSelect cumplimiento = getInputSelect("is" + id, "Cumplimiento", "2".equals(tipo) ? "2" : "1");
            cumplimiento.addOption("1", "Individual");
            cumplimiento.addOption("2", "General");
            layout.add(cumplimiento);
            layout.addCol("10%");
            layout.add(getInputText("txt" + id, "Minutos", 5, encuesta.get(3)));
            layout.addCol("35%");
            // The executives picker lists active executives, split by whether
            // AlertamientoEjecutivosBDC links them to this survey. The survey id has its quotes
            // doubled before it goes into the subquery.
            String query = "Select IdEjecutivo, Concat_Ws(' ', Nombre, Paterno, Materno) From " + getDealerDatabase() + ".Ejecutivos Where Activo = 1 And IdEjecutivo ";
            String alertados = " In (Select IdEjecutivo From " + getDealerDatabase() + ".AlertamientoEjecutivosBDC Where IdEncuesta = '" + id.replace("'", "''") + "') Order By 2";
            InputRelation ejecutivos = getInputRelation("ColumnsRelacionEjecutivos" + id, "Ejecutivos", "Ejecutivos a alertar");
            ejecutivos.addSourceOptions(getServerPoolName(), query + "Not" + alertados);
            ejecutivos.addDestinyOptions(getServerPoolName(), query + alertados);
            layout.add(ejecutivos);
        }
        frame.add(layout);
        return frame;
    }

    /**
     * The e-mail confirmation of the dealer's service: whether it is used (confirmarEmail shows or hides the
     * executives) and the executives who confirm (checkListConfirmacionDeEmail, saved in DistribuidoresConfirmacionEmail).
     */
    public Frame addConfirmacionDeEmail(DistribuidorServicio servicio) {
        Frame frame = new Frame("ConfirmacionDeEmail", "Confirmaci\u00f3n de Email");
        java.util.Set<String> marcados = new java.util.HashSet<>();
        // The ids stored for the dealer are read with a bound parameter. Any stored id turns the
        // select to Si and shows the checklist.
        for (java.util.List<String> row : queryRows(getServerPoolName(), "Select IdConfirmacionEmail From " + getCorporateDatabase() + ".DistribuidoresConfirmacionEmail Where IdDistribuidor = ?", getSessionValue("IdDistribuidor"))) {
            marcados.add(row.get(0));
        }
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol("30%");
        InputSelect confirmar = getInputSelect("confirmarEmail", "Confirmar Email", marcados.isEmpty() ? "0" : "1");
        confirmar.addOption("0", "No");
        confirmar.addOption("1", "Si");
        // Changing the select posts to controlconfirmacionemail.html.
        confirmar.submit("onchange", getURL("datos/distribuidor/controlconfirmacionemail.html"), true);
        layout.add(confirmar);
        layout.addCol("70%");
        HTMLDiv div = new HTMLDiv("divRelation");
        // With no stored ids, the checklist div starts hidden.
        if (marcados.isEmpty()) {
            div.addStyle("display", "none");
        }
        InputCheckbox responsables = new InputCheckbox("checkListConfirmacionDeEmail", "Ejecutivos que confirman", 3);
        // All active executives, ordered by name, each checked when its id is among the stored
        // ones.
        for (java.util.List<String> row : queryRows(getServerPoolName(), "Select IdEjecutivo, Concat_Ws(' ', Nombre, Paterno, Materno) From " + getDealerDatabase() + ".Ejecutivos Where Activo = 1 Order By Nombre, Paterno")) {
            responsables.addOption(row.get(0), row.get(1), marcados.contains(row.get(0)));
        }
        div.add(responsables);
        layout.add(div);
        frame.add(layout);
        return frame;
    }

    /**
     * The schedules of one executive (tipo: Mecanico, Legal or Web plus the business type): for each, its days and
     * its morning and afternoon hours; each change goes to detallesEjecutivo (or detallesEjecutivoWeb), which keeps
     * it in the session's list.
     */
    public Layout getDatosEjecutivo(java.util.ArrayList<DatosEjecutivoObject> ejecutivo, String tipo) {
        Layout layout = new Layout("100%");
        layout.addRow();
        // The container id drops a Web prefix: WebNuevos gives HorariosEjecutivosNuevosDisplay,
        // and Mecanico gives HorariosEjecutivosMecanicoDisplay.
        layout.addCol("100%").setId("HorariosEjecutivos" + (tipo.startsWith("Web") ? tipo.substring(3) : tipo) + "Display");
        layout.add(getConfiguracionHorario(ejecutivo, tipo, tipo.startsWith("Web") ? "datos/distribuidor/detallesEjecutivoWeb.html" : "datos/distribuidor/detallesEjecutivo.html"));
        return layout;
    }

    /** As getDatosEjecutivo, changes going to urlDetalles, with a button to add a schedule and one to delete each (addHorarioEjecutivo.html). */
    public Layout getConfiguracionHorario(java.util.ArrayList<DatosEjecutivoObject> ejecutivo, String tipo, String urlDetalles) {
        // Web mode comes from either the tipo prefix or a detallesEjecutivoWeb URL. In that mode
        // tipo gets the Web prefix back, so Mecanico with a web URL becomes WebMecanico, and the
        // control ids use that form.
        boolean web = tipo.startsWith("Web") || (urlDetalles != null && urlDetalles.contains("detallesEjecutivoWeb"));
        String tipoCheckList = tipo.startsWith("Web") ? tipo.substring(3) : tipo;
        tipo = web ? "Web" + tipoCheckList : tipo;
        // A null or empty URL falls back to detallesEjecutivo.html.
        urlDetalles = urlDetalles == null || urlDetalles.isEmpty() ? "datos/distribuidor/detallesEjecutivo.html" : urlDetalles;
        String url = getURL(urlDetalles);
        // Further parameters are joined with & when the URL already has a query, with ? otherwise.
        // In web mode IdTipoNegocio with the business type is added too.
        String parametros = (url.contains("?") ? "&" : "?") + (web ? "IdTipoNegocio=" + tipoCheckList + "&" : "");
        Layout horarios = new Layout("100%");
        String[] dias = {"Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado", "Domingo"};
        for (int i = 0; i < ejecutivo.size(); i++) {
            DatosEjecutivoObject datos = ejecutivo.get(i);
            horarios.addRow();
            // Only the first schedule carries the replacement select; later rows leave that column
            // empty.
            if (i == 0) {
                horarios.addCol("25%");
                InputSelect reemplazo = getInputSelect("IdReemplazo" + tipo + "0", "Reemplazo", datos.getIdReemplazo(), getServerPoolName(),
                    "Select IdEjecutivo, Concat_Ws(' ', Nombre, Paterno, Materno) From " + getDealerDatabase() + ".Ejecutivos Where Activo = 1 Order By 2");
                // Every control posts its own id as RequestControlId and its row as
                // IndexActualizacion, such as LunesMecanico2 with IndexActualizacion=2.
                reemplazo.submit("onchange", url + parametros + "RequestControlId=IdReemplazo" + tipo + "0&IndexActualizacion=0", true);
                horarios.add(reemplazo);
            } else {
                horarios.addCol("25%");
            }
            horarios.addCol("35%");
            Layout diasLayout = new Layout();
            diasLayout.addRow();
            // Seven checkboxes from Lunes to Domingo, each named by day, tipo and row and checked
            // from getValueDia.
            for (String dia : dias) {
                InputCheckbox checkDias = new InputCheckbox(dia + tipo + i, "&nbsp", 1);
                checkDias.addOption("1", dia, datos.getValueDia(dia));
                checkDias.submit("onclick", url + parametros + "RequestControlId=" + dia + tipo + i + "&IndexActualizacion=" + i, true);
                diasLayout.addCol();
                diasLayout.add(checkDias);
            }
            horarios.add(diasLayout);
            String[][] horas = {{"HorarioInicioMatutino", datos.getHorarioInicioMatutino()}, {"HorarioFinMatutino", datos.getHorarioFinMatutino()},
                {"HorarioInicioVespertino", datos.getHorarioInicioVespertino()}, {"HorarioFinVespertino", datos.getHorarioFinVespertino()}};
            for (String[] hora : horas) {
                horarios.addCol("9%");
                // A missing time, or one shorter than five characters, shows as 00:00; 07:30 gives
                // 7 hours and 30 minutes.
                String valor = hora[1] == null || hora[1].length() < 5 ? "00:00" : hora[1];
                InputTime time = new InputTime(hora[0] + tipo + i, hora[0].replace("Horario", ""), Integer.parseInt(valor.substring(0, 2)), "Hrs.", Integer.parseInt(valor.substring(3, 5)), "Min.");
                // The time control reports its id with an Hour suffix.
                time.submit("onchange", url + parametros + "RequestControlId=" + hora[0] + tipo + i + "Hour&IndexActualizacion=" + i, true);
                horarios.add(time);
            }
            horarios.addCol("4%");
            // The delete button posts the row index under EliminarDato plus the business type,
            // such as EliminarDatoLegal=1, together with the detail URL.
            horarios.add(new Button("EliminarDato" + tipoCheckList + i, getSystemImage("actions/delete.png"), "Permite eliminar el horario")
                .submit("onclick", getURL("datos/distribuidor/addHorarioEjecutivo.html?tipoCheckList=" + tipoCheckList + "&EliminarDato" + tipoCheckList + "=" + i + "&IdTipoNegocio=" + tipoCheckList + "&urlDetalles=" + urlDetalles), true));
        }
        // After the rows, one button adds a schedule through the same addHorarioEjecutivo.html
        // page. With an empty list only this button is shown.
        horarios.addRow();
        horarios.addCol("100%");
        horarios.add(new Button("AgregarHorario" + tipoCheckList, getSystemImage("actions/add.png"), "Permite agregar un horario")
            .submit("onclick", getURL("datos/distribuidor/addHorarioEjecutivo.html?tipoCheckList=" + tipoCheckList + "&IdTipoNegocio=" + tipoCheckList + "&urlDetalles=" + urlDetalles), true));
        return horarios;
    }
}
