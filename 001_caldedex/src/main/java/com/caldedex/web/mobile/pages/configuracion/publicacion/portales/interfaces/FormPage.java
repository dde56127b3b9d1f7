/*
 * Renders the portal configuration page for one distributor: a status row for each publication
 * portal, with an on/off switch, plus modal forms that edit that portal's contact, phone,
 * call-tracking, credential and location settings. The constructor registers scripts and styles.
 * initForm then resolves the distributor id and its database name, reads the call-tracking flag
 * and loads a shared contact record, and only after that walks the country's visible portals in
 * Posicion order, calling the row and modal builder for each known interface id. Every builder
 * reads the fields idDistribuidor, dealerDataBase and habilitarCalltracking, so those must be set
 * first. The multi* fields captured in the same loop decide whether the group multi-publication
 * modals and card sections appear, and getCard fills the checks* fields that those modals write
 * into hidden inputs. Every save button submits to one handler and is told apart by its BotonModal
 * value.
 */
package com.caldedex.web.mobile.pages.configuracion.publicacion.portales.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.form.Button;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfacesContactos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazAutocosmos;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMercadoLibre;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSeminuevos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.caldedex.web.common.database.sicopdb.PortalInterfazExagono;
import com.caldedex.web.common.database.sicopdb.PortalInterfazFacebook;
import com.caldedex.web.common.database.sicopdb.PortalInterfazGoVirtual;
import com.caldedex.web.common.database.sicopdb.PortalInterfazMilestone;
import com.caldedex.web.common.database.sicopdb.PortalInterfazNissan;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSegundaMano;
import com.caldedex.web.common.database.sicopdb.PortalInterfazSoloAutos;
import com.aire.common.web.elements.html.HTMLButton;
import com.caldedex.web.common.database.sicopbdc.Calltracking;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.caldedex.web.common.database.sicopdb.PaquetesPublicacion;
import com.caldedex.web.common.database.sicopdb.PortalSegundaManoV2;

/**
 * State is kept in instance fields. initForm and getCard write them and the builder methods read
 * them, so the builders rely on initForm having run its setup steps first and in order.
 */
public class FormPage extends CALDEDEXCommonComponents
{
    /**
     * appImage, appTitle and appFocusControl go to the base constructor. appName and appTitle are
     * passed again to the inherited initForm overload called from initForm.
     */
    protected static final String  appImage                             = "actions/logo.png";
    protected static final String  appTitle                             = "Configuracion Portales";
    protected static final String  appName                              = "Configuracion Portales";
    protected static final String  appURL                               = "notificacion/oferta";
    protected static final String  appListTitle                         = "Notificacion";
    protected static final String  appFocusControl                      = "IdNotificacion";

    String                         ColorLetrasTitulo;
    String                         imgLogo;

    /**
     * Assigned in initForm from the Habilitar/CallTracking system parameter, with 1 when that
     * parameter is empty. Every modal compares it with 1, which unboxes the Integer, so it must be
     * set before any modal builder runs or the comparison throws NullPointerException. Any value
     * other than 1 drops the call-tracking checkbox and number selector from all modals.
     */
    Integer                        habilitarCalltracking;
    Integer                        habilitarMercadoLibre;
    Integer                        habilitarAutocosmos;
    Integer                        habilitarSeminuevos;
    Integer                        habilitarSegundaMano;
    Integer                        habilitarExagono;
    Integer                        habilitarMilestone;
    Integer                        habilitarSoloAutos;
    Integer                        habilitarFacebook;
    /**
     * Each one receives the Multipublicacion column of its portal's configuracionportales row
     * during the loop in initForm. Only the exact text "1" switches the group feature on. multiGO
     * and multiNIC decide whether modalGoVirtual and modalNIC are built at all, and multiMil and
     * multiExa decide whether modalMilestone and modalExagono show their card section. The ""
     * default means off when the portal is not listed.
     */
    String                         multiGO                              = "";
    String                         multiMil                             = "";
    String                         multiExa                             = "";
    String                         multiNIC                             = "";
    /**
     * Comma-terminated lists of sibling distributor ids that already have a multipublication row,
     * appended by getCard for the interface id it is given. For example, two preselected ids A and
     * B give "A,B,". Each group modal copies its list into a hidden input after building its
     * cards, so only cards built earlier in the same render are counted. Nothing in this class
     * clears the lists.
     */
    String                         cheksgo                              = "";
    String                         checksnic                            = "";
    String                         checksexa                            = "";
    String                         checksmile                           = "";

    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);

        setValidateSession(false);

        // jQuery is registered before every other script. The inline scripts emitted by
        // modalGoVirtual, modalNIC, modalMilestone and modalExagono call $ when the document is
        // ready, so jQuery must already be loaded by then.
        addScriptReference(getScript("jquery.js"));;
        addScriptReference(getScript("materialize.min.js"));
        addScriptReference(getScript("jquery.ajax-cross-origin.min.js"));
        // The page script is registered after jQuery and Materialize, so both are already loaded
        // when it runs.
        addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
        
        // The grid, modal, switch, lever, filled-in and btn classes used by every builder below
        // are Materialize classes, styled by the stylesheet registered here.
        addLink(getStyle("Iconsmaterialize.css"));
        addLink(getStyle("materialize.min.css"));
        addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        addScriptReference("https://unpkg.com/sweetalert/dist/sweetalert.min.js");
        // The viewport meta fixes the layout at device width and turns off pinch zoom through
        // maximum-scale=1.0 and user-scalable=no.
        document.getHead().add(new HTMLMeta(null, null, "  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
    }
    /**
     * Distributor whose configuration is shown. initForm takes it either from the IdDisG request
     * parameter, with backslashes and quotes escaped, or from the session's IdBaseDeDatos value.
     * Every row, modal and getCard query filters on it, the hidden input idDistribuidorVal carries
     * it into the page, and each save button sends it as IdDistribuidor. In the IdDisG branch the
     * field keeps the escaped form, so that form is what all later code sees.
     */
    String idDistribuidor = "";
    /**
     * Name of the distributor's own database. It is used as the schema of the ejecutivos query
     * that fills each contact selector and is sent on save as getDealer. It stays "" when the
     * IdDisG lookup finds no row.
     */
    String    dealerDataBase                       = "";
    /**
     * Sets up the shared fields and then builds the whole page, so it must run before the page is
     * output. The order inside is fixed: distributor and database name first, then the
     * call-tracking flag, then the shared contact record, and only then the rows and modals that
     * use all three.
     */
    public void initForm(CommonConstants.TransactionType transaction, String corporativa)
    {
        // A non-empty IdDisG parameter names the distributor explicitly. Only in that case is the
        // database name looked up in sicopbdc and a back button added at the bottom of the page.
        if (!"".equals(getParameter("IdDisG"))) {
            idDistribuidor = getParameter("IdDisG");
            // The request value ends up inside SQL literals, so quotes and backslashes are escaped
            if (idDistribuidor != null) {
                idDistribuidor = idDistribuidor.replace("\\", "\\\\").replace("'", "''");
            }
            // The lookup runs on the BDC pool and reads only sicopbdc tables.
            ConnectionManager cnnD = new ConnectionManager(getBDCPoolName());
            // The join matches IdDistribuidor against IdBaseDeDatos, so a name is found only when
            // the distributor id is also a basesdedatos key.
            String sql = "select b.nombre from sicopbdc.distribuidores d,sicopbdc.basesdedatos b where d.IdDistribuidor='"+idDistribuidor+"' and d.IdDistribuidor=b.IdBaseDeDatos;";
            // A failed query or an empty result leaves dealerDataBase at "". The column is read by
            // its qualified label b.nombre.
            if (cnnD.executeQuery(sql) && cnnD.next()) {
                dealerDataBase = cnnD.getString("b.nombre");
            }
            cnnD.close();
        } else {
            // Without IdDisG both values come from the session through the base class, and
            // IdBaseDeDatos serves as the distributor id.
            idDistribuidor = getSessionValue("IdBaseDeDatos");
            dealerDataBase = getDealerDatabase();
        }
        // An empty parameter counts as enabled (1). Otherwise the text must parse as an int: "0"
        // hides call tracking in every modal, and non-numeric text makes Integer.parseInt throw
        // NumberFormatException before any content is built.
        if(!"".equals(getParametroDeSistema("Habilitar", "CallTracking"))) {
            habilitarCalltracking = Integer.parseInt(getParametroDeSistema("Habilitar", "CallTracking"));
        }
        else {
            habilitarCalltracking = 1;
        }

        // Loaded once and passed to the modal builders. modalMercadoLibre, modalSeminNuevos and
        // modalAutoCosmos read store, location, expiration, province, city and credential values
        // from it.
        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '" + idDistribuidor + "'");

        initForm(transaction, appName, appTitle, false, false);

        // Six containers gather the output. body takes the nav, the portal rows and most portal
        // modals. body2 takes the informational modals, body4 and body5 take the modals from
        // modalExagono and modalMilestone, and body3 and body6 take the group modals from
        // modalGoVirtual and modalNIC.
        HTMLDiv body = new HTMLDiv("body");
        HTMLDiv body2 = new HTMLDiv("body");
        HTMLDiv body3 = new HTMLDiv("body");
        HTMLDiv body4 = new HTMLDiv("body");
        HTMLDiv body5 = new HTMLDiv("body");
        HTMLDiv body6 = new HTMLDiv("body");

        // The bar is fixed at the top, 40px tall, with z-index 100 so scrolled content passes
        // beneath it. The three row divs added after it leave room for it.
        HTMLDiv nav = new HTMLDiv("", "", "", "background-color: #022986; height: 40px; position: fixed; width: 100%; z-index: 100");
        nav.addContent("<i class=\"material-icons\" style=\"font-size: 30px; color: white\">account_balance</i>");
        nav.addContent("<span style=\"color: white; font-size: 20px\">Configuraciones</span>");
        // One row div serves every line break on the main container; the same object is passed to
        // add each time.
        HTMLDiv br = new HTMLDiv("fila","row");
        // This same separator object follows every portal row added in the loop.
        HTMLDiv separadorAzul = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #022986; height: 20px;");

        body.add(nav);
        body.add(br);
        body.add(br);
        body.add(br);
        
        ConnectionManager cnn = new ConnectionManager(getServerPoolName());
        // The country comes from the session and only portals with verportal=1 are listed, ordered
        // by Posicion. The database therefore decides which rows appear and in what order.
        cnn.executeQuery(" select idinterfaz,Multipublicacion from sicopdbseminuevos.configuracionportales where idpais='" + getSessionValue("IdPais") + "' and verportal=1 order by Posicion asc;");
        while (cnn.next()) {
            // Each recognised id adds its row, the separator and a row break; any other id reaches
            // default and adds nothing. idinterfaz must not be null, because a switch on a null
            // String throws NullPointerException.
            switch (cnn.getString("idinterfaz")) {
            case "MX00000050":
                body.add(mercadolibre());
                body.add(separadorAzul);
                body.add(br);
                // For these portals the modal is appended to body right after the row, so it sits
                // in the main container and the row's logo opens it through its href.
                body.add(modalMercadoLibre(distribuidoresInterfacesContactos));
                break;

            case "MX00000005":
                body.add(semiNuevos());
                body.add(separadorAzul);
                body.add(br);
                body.add(modalSeminNuevos(distribuidoresInterfacesContactos));
                break;
                
            case "MX00000003":
                body.add(autoCosmos());
                body.add(separadorAzul);
                body.add(br);
                body.add(modalAutoCosmos(distribuidoresInterfacesContactos));
                break;
                
            case "MX00000080":
                body.add(segundaMano());
                body.add(separadorAzul);
                body.add(br);
                body.add(modalSegundaMano(distribuidoresInterfacesContactos));
                break;
                
            case "IMX0000004":
                body.add(soloAutos());
                body.add(separadorAzul);
                body.add(br);
                body.add(modalSoloAutos(distribuidoresInterfacesContactos));
                break;
                
            case "MXF0000001":
                body.add(facebook());
                body.add(separadorAzul);
                body.add(br);
                body.add(modalFacebook(distribuidoresInterfacesContactos));
                break;
                
            // No modal is added in this case; only the Multipublicacion flag is kept. The group
            // modal is built after the loop, and only when that flag is "1".
            case "MXSM000001":
                body.add(goVirtual());
                body.add(separadorAzul);
                multiGO=cnn.getString("Multipublicacion");
                body.add(br);
                break;

            case "MX00000126":
                // The row shows only when the session IdMarca is exactly "210". multiNIC is stored
                // whatever the brand, so modalNIC can still be built after the loop.
                if("210".equals(this.getSessionValue("IdMarca"))) {
                    body.add(this.nissan());
                    body.add(separadorAzul);
                    body.add(br);
                }
                multiNIC=cnn.getString("Multipublicacion");
                break;

            case "MX00000072":
                body.add(exagono());
                body.add(separadorAzul);
                body.add(br);
                // multiExa must be assigned before modalExagono runs on the next line, because
                // that builder reads it to decide whether to add its card section. Swapping the
                // two lines would always leave that section out.
                multiExa=cnn.getString("Multipublicacion");
                body4.add(modalExagono(distribuidoresInterfacesContactos));
                break;

            case "MX00000125": // MILESTONE
                body.add(milestone());
                body.add(separadorAzul);
                body.add(br);
                // Same ordering rule as the case above: modalMilestone on the next line reads
                // multiMil.
                multiMil = cnn.getString("Multipublicacion");
                body5.add(modalMilestone(distribuidoresInterfacesContactos));
                break;
            default:
                break;
            }
        }
        // Closed only after the loop, since every case still reads Multipublicacion from the
        // current row.
        cnn.close();

        // The informational modals are added whatever portals the loop found, so their ids always
        // exist on the page.
        body2.add(modalInformativo());
        body2.add(modalInformativoPrimeraVezMercado());
        body2.add(modalInformativoNotieneDatos());
        body2.add(modalInformativoNotieneDatosSeminuevos());
        body2.add(modalInformativoSeminuevosCredencialesIncorrectas());
        body2.add(modalInformativoNotieneDatosAutocosmos());
        body2.add(modalInformativoAutoCosmosCredencialesIncorrectas());
        body2.add(modalInformativoNotieneDatosSegundaMano());
        body2.add(modalInformativoNotieneDatosSoloAutos());
        body2.add(modalInformativoNotieneDatosExagono());
        body2.add(modalInformativoNotieneDatosMilestone());
        body2.add(modalInformativoExagonoCredencialesIncorrectas());
        body2.add(modalInformativoSegundaManoCredencialesIncorrectas());
        body2.add(modalInformativoSoloAutosCredencialesIncorrectas());
        body2.add(modalInformativoFacebookCredencialesIncorrectas());

        // With no MXSM000001 entry in the loop, multiGO keeps its "" default and no group modal is
        // built.
        if("1".equals(multiGO)) {
            body3.add(this.modalGoVirtual());
        }

        // Same rule for modalNIC, driven by multiNIC.
        if("1".equals(multiNIC)) {
            body6.add(this.modalNIC());
        }
        
        // atributoHtml escapes the id because it sits inside a single-quoted value attribute. A
        // quote in the id becomes &#39; and cannot end the attribute early.
        body.add(new HTMLInput("idDistribuidorVal", "", "type='hidden' value='" + atributoHtml(idDistribuidor) + "' "));
        // Defines the footer class used by the back-button container below: fixed at the bottom
        // edge, full width, white background.
        body.addContent("<style>\n"
                + ".footer {\n"
                + "  position: fixed;\n"
                + "  left: 0;\n"
                + "  bottom: 0;\n"
                + "  width: 100%;\n"
                + "  background-color: white;\n"
                + "  color: white;\n"
                + "  text-align: center;\n"
                + "}\n"
                + "</style>");
        
        // The containers are nested in this order, which is also their order in the markup: main
        // rows, informational modals, the exagono and milestone modals, then the two group modals.
        HTMLDiv p = new HTMLDiv();
        p.add(body);
        p.add(body2);
        p.add(body4);
        p.add(body5);
        p.add(body3);
        p.add(body6);

        super.add(p);
        
        // The back button exists only when IdDisG was given, matching the branch at the top of
        // this method that took the distributor from the request.
        if (!"".equals(getParameter("IdDisG"))) {
            HTMLDiv footer = new HTMLDiv("footer","footer");
            
            // Despite the variable name, this button is labelled Regresar and is wired through
            // navigateTo to the ValidacionSuperUsuario page, not through submit.
            Button guardar = new Button("guardar", getSystemImage("actions/back.png"), "Regresar", "", CommonConstants.ButtonsType.Normal);
            guardar.addStyle("height", "40px");
            guardar.addStyle("width", "140px");
            guardar.addStyle("float", "right");
            guardar.navigateTo("onclick", getURL("ValidacionSuperUsuario.html"), false);
            footer.add(guardar);
            super.add(footer);
        }
    }
    
    /**
     * Builds this portal's status row: spacer, logo, switch with a disabled verification button
     * below it, and an empty result image. Only PortalActivo is read from the distributor's portal
     * row. The ids mercado, switchMercado, verificarMercadolibre and validacionMercado identify
     * each part of the row.
     */
    protected HTMLDiv mercadolibre()
    {
        PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        portalInterfazMercadoLibre.search("IdDistribuidor = '" + idDistribuidor + "'");
        
        HTMLDiv contenedorMercadoLibre = new HTMLDiv("","row");
        HTMLDiv columna1 = new HTMLDiv("","col l3 m2 s1");
        HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
        // The href names mercadoModal, the container id that modalMercadoLibre builds, so the logo
        // opens that modal. Renaming one side means renaming the other.
        HTMLImg imgmercado = new HTMLImg("mercado","responsive-img modal-trigger","href=\"#mercadoModal\" src='"+getSystemImage("actions/mercado.png")+"'");
        columna2.add(imgmercado);
        HTMLDiv columna3 =new HTMLDiv("","switch col l1 m2 s3");
        HTMLDiv br= new HTMLDiv("","row");

        HTMLDiv botonVerficarMercado =new HTMLDiv("", "");
        botonVerficarMercado.addContent("<div id=\"verificarMercadolibre\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
        
        HTMLLabel label = new HTMLLabel("");
        HTMLInput interruptorMercado = new HTMLInput("switchMercado","","type=\"checkbox\"");
        // The switch starts on only when PortalActivo is exactly "1". "0", other text or a null
        // value all render it off with value 0. The checked attribute and the value are set
        // together and must agree.
        if(portalInterfazMercadoLibre.getValue("PortalActivo")!=null) {
            if(portalInterfazMercadoLibre.getValue("PortalActivo").equals("1")) {
                interruptorMercado.addAttribute("checked","");
                interruptorMercado.addAttribute("value","1");
            }
            else {
                interruptorMercado.addAttribute("value", "0");
            }
        }
        else {
            interruptorMercado.addAttribute("value", "0");
        }
        HTMLDiv span = new HTMLDiv("","lever");
        
        label.add(interruptorMercado);
        label.add(span);

        columna3.add(label);
        // The four row breaks push the verification button below the switch. All four are the same
        // object.
        columna3.add(br);
        columna3.add(br);
        columna3.add(br);
        columna3.add(br);
        columna3.add(botonVerficarMercado);
        
        HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
        HTMLImg validacion = new HTMLImg("validacionMercado","responsive-img");
        columna4.add(validacion);

        contenedorMercadoLibre.add(columna1);
        contenedorMercadoLibre.add(columna2);
        contenedorMercadoLibre.add(columna3);
        contenedorMercadoLibre.add(columna4);
        
        return contenedorMercadoLibre;
    }
    /**
     * Builds this portal's status row with the same structure as mercadolibre(), except that the
     * logo path depends on the session country.
     */
    protected HTMLDiv semiNuevos()
    {
        PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        portalInterfazSeminuevos.search("IdDistribuidor = '" + idDistribuidor + "'");
        
        HTMLDiv contenedorSemiNuevos = new HTMLDiv("","row");
        HTMLDiv columna1 = new HTMLDiv("","col l3 m2 s1");
        HTMLDiv columna2 = new HTMLDiv("","col l4 m5 s5");
                String img="";
                // The logo path comes from urlpaisespublicacion for the session country, and only
                // the first row is used. With no row, img stays "" and the image is rendered with
                // an empty src.
                ConnectionManager cnnImg = new ConnectionManager(getServerPoolName());
                String sql =  "select URLImagen from  sicopdbseminuevos.urlpaisespublicacion where IdPais='"+this.getSessionValue("IdPais")+"';";
                cnnImg.executeQuery(sql);
                if(cnnImg.next()){
                img=getSystemImage(cnnImg.getString("URLImagen"));
                }cnnImg.close();
        // The href names seminuevosModal, the container id that modalSeminNuevos builds.
        HTMLImg imgseminuevos = new HTMLImg("seminuevos","responsive-img modal-trigger","href=\"#seminuevosModal\" src='"+img+"'");
        columna2.add(imgseminuevos);
        HTMLDiv columna3 =new HTMLDiv("","switch col l1 m2 s3");
        HTMLDiv br= new HTMLDiv("","row");
        
        HTMLDiv botonVerficarSeminuevos=new HTMLDiv("", "");
        botonVerficarSeminuevos.addContent("<div id=\"verificarSeminuevos\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
        
        HTMLLabel label = new HTMLLabel("");
        HTMLInput interruptorSeminuevos = new HTMLInput("switchSeminuevos","","type=\"checkbox\"");
        // Same switch rule as the other rows: only PortalActivo "1" renders it checked with value
        // 1.
        if(portalInterfazSeminuevos.getValue("PortalActivo")!=null) {
            if(portalInterfazSeminuevos.getValue("PortalActivo").equals("1")) {
                interruptorSeminuevos.addAttribute("checked","");
                interruptorSeminuevos.addAttribute("value","1");
            }
            else {
                interruptorSeminuevos.addAttribute("value", "0");
            }
        }
        else {
            interruptorSeminuevos.addAttribute("value", "0");
        }
        HTMLDiv span = new HTMLDiv("","lever");
        
        label.add(interruptorSeminuevos);
        label.add(span);

        columna3.add(label);
        columna3.add(br);
        columna3.add(br);
        columna3.add(br);
        columna3.add(br);
        columna3.add(botonVerficarSeminuevos);
        
        HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
        HTMLImg validacion = new HTMLImg("validacionSeminuevos","responsive-img");
        columna4.add(validacion);
        
        contenedorSemiNuevos.add(columna1);
        contenedorSemiNuevos.add(columna2);
        contenedorSemiNuevos.add(columna3);
        contenedorSemiNuevos.add(columna4);
        
        return contenedorSemiNuevos;
    }
    /**
     * Builds this portal's status row, with the same layout as mercadolibre() and a fixed logo
     * file.
     */
    protected HTMLDiv autoCosmos()
    {
        PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        portalInterfazAutocosmos.search("IdDistribuidor = '" + idDistribuidor + "'");
        
        HTMLDiv contenedorAutoCosmos = new HTMLDiv("","row");
        HTMLDiv columna1 = new HTMLDiv("","col l3 m2 s1");
        HTMLDiv columna2 = new HTMLDiv("","col l4 m5 s5");
        // The href names autocosmosModal, the container id that modalAutoCosmos builds.
        HTMLImg imgautocosmos = new HTMLImg("autocosmos","responsive-img modal-trigger","href=\"#autocosmosModal\" src='"+getSystemImage("actions/cosmos.png")+"'");
        columna2.add(imgautocosmos);
        HTMLDiv columna3 =new HTMLDiv("","switch col l1 m2 s3");
        HTMLDiv br= new HTMLDiv("","row");
        
        HTMLDiv botonVerficarAutocosmos = new HTMLDiv("", "");
        botonVerficarAutocosmos.addContent("<div id=\"verificarAutoCosmos\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
        
        HTMLLabel label = new HTMLLabel("");
        // The switch id is switchAutocosmos and the verification button id is verificarAutoCosmos;
        // the two differ in capitalisation, so scripts must use each exactly as written.
        HTMLInput interruptorAutoCosmos = new HTMLInput("switchAutocosmos","","type=\"checkbox\"");
        if(portalInterfazAutocosmos.getValue("PortalActivo")!=null) {
            if(portalInterfazAutocosmos.getValue("PortalActivo").equals("1")) {
                interruptorAutoCosmos.addAttribute("checked","");
                interruptorAutoCosmos.addAttribute("value","1");
            }
            else {
                interruptorAutoCosmos.addAttribute("value", "0");
            }
        }
        else {
            interruptorAutoCosmos.addAttribute("value", "0");
        }
        HTMLDiv span = new HTMLDiv("","lever");
        
        label.add(interruptorAutoCosmos);
        label.add(span);

        columna3.add(label);
        columna3.add(br);
        columna3.add(br);
        columna3.add(br);
        columna3.add(br);
        columna3.add(botonVerficarAutocosmos);
        
        HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
        HTMLImg validacion = new HTMLImg("validacionAutocosmos","responsive-img");
        columna4.add(validacion);
                
        contenedorAutoCosmos.add(columna1);
        contenedorAutoCosmos.add(columna2);
        contenedorAutoCosmos.add(columna3);
        contenedorAutoCosmos.add(columna4);
        
        return contenedorAutoCosmos;
    }


	/**
	 * Builds the Solo Autos row: an empty spacer column, the portal logo, the activation switch
	 * with a validation button below it, and an empty validation image. Every other method here
	 * follows this layout with its own ids.
	 */
	protected HTMLDiv soloAutos() {
		PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		// Single quotes are doubled so an apostrophe in the id stays inside the SQL literal. For
		// example, an id of O'X is sent as 'O''X'.
		portalInterfazSoloAutos.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorSoloAutos = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// The image is the modal trigger: the modal-trigger class and the href point at the dialog
		// id to open. Renaming that dialog means changing this href too.
		HTMLImg imgSoloAutos = new HTMLImg("soloautos", "responsive-img modal-trigger","href=\"#soloAutosModal\" src='" + this.getSystemImage("actions/soloautos.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarSoloAutos = new HTMLDiv("","");
		
		// The button is rendered disabled, so it does nothing until something on the page enables
		// it. Its id follows the pattern verificar plus the portal name.
		botonVerficarSoloAutos.addContent("<div id=\"verificarSoloAutos\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		HTMLInput interruptorSoloAutos = new HTMLInput("switchSoloAutos", "", "type=\"checkbox\"");
		// The switch starts checked only when PortalActivo is exactly "1". A missing row or a null
		// column leaves it unchecked with value 0, and so does any other text such as "true" or "
		// 1".
		if(portalInterfazSoloAutos.getValue("PortalActivo") != null){
			
			if(portalInterfazSoloAutos.getValue("PortalActivo").equals("1")){
				// The checked attribute is what sets the switch's visible state. The value
				// attribute carries the same 1 or 0 separately, so both must be changed together.
				interruptorSoloAutos.addAttribute("checked", "");
				interruptorSoloAutos.addAttribute("value", "1");
				
			}else{
				interruptorSoloAutos.addAttribute("value", "0");
			}
			
		}else{
			interruptorSoloAutos.addAttribute("value", "0");
		}
		
		// Inside the label, the lever div must come after the checkbox. The Materialize-style
		// switch class on the column relies on that order to draw the toggle.
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorSoloAutos);
		label.add(span);
		columna3.add(label);
		// The row divs push the validation button down below the switch. The same instance is
		// added four times.
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarSoloAutos);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		// This image is created with no source and stays empty here. Its id validacion plus the
		// portal name is how this row's validation result area is identified.
		HTMLImg validacion = new HTMLImg("validacionSoloAutos", "responsive-img");
		columna4.add(validacion);
		
		// Columns are added left to right in this order. The first column is an intentionally
		// empty spacer that offsets the logo.
		contenedorSoloAutos.add(columna1);
		contenedorSoloAutos.add(columna2);
		contenedorSoloAutos.add(columna3);
		contenedorSoloAutos.add(columna4);
		
		return contenedorSoloAutos;
	}
	
	/**
	 * Builds the Facebook row, with the same layout and rules as the Solo Autos row.
	 */
	protected HTMLDiv facebook() {
		PortalInterfazFacebook portalInterfazFacebook = new PortalInterfazFacebook(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazFacebook.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorFacebook = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// The href names facebookModal, the container id that modalFacebook builds.
		HTMLImg imgSoloAutos = new HTMLImg("facebook", "responsive-img modal-trigger","href=\"#facebookModal\" src='" + this.getSystemImage("actions/facebook.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarFacebook = new HTMLDiv("","");
		
		botonVerficarFacebook.addContent("<div id=\"verificarFacebook\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		// The switch id is switchFacebook; its start state follows PortalActivo as in the other
		// rows.
		HTMLInput interruptorFacebook = new HTMLInput("switchFacebook", "", "type=\"checkbox\"");
		
		if(portalInterfazFacebook.getValue("PortalActivo") != null){
			
			if(portalInterfazFacebook.getValue("PortalActivo").equals("1")){
				interruptorFacebook.addAttribute("checked", "");
				interruptorFacebook.addAttribute("value", "1");
				
			}else{
				interruptorFacebook.addAttribute("value", "0");
			}
			
		}else{
			interruptorFacebook.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorFacebook);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarFacebook);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionFacebook", "responsive-img");
		columna4.add(validacion);
		
		contenedorFacebook.add(columna1);
		contenedorFacebook.add(columna2);
		contenedorFacebook.add(columna3);
		contenedorFacebook.add(columna4);

		return contenedorFacebook;
	}

	/**
	 * Builds the GoVirtual row. Unlike Solo Autos, this row has only the switch, with no
	 * validation button and no spacer rows below it.
	 */
	protected HTMLDiv goVirtual() {
		PortalInterfazGoVirtual portalInterfazGoVirtual = new PortalInterfazGoVirtual(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazGoVirtual.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorFacebook = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// The modal id here is govirtual, with no Modal suffix, unlike most of the other rows.
		HTMLImg imgSoloAutos = new HTMLImg("govirtual", "responsive-img modal-trigger","href=\"#govirtual\" src='" + this.getSystemImage("actions/go-virtual.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		
		HTMLLabel label = new HTMLLabel("");		
		// The switch id is switchGoVirtual, even though the local variable is named for another
		// portal.
		HTMLInput interruptorFacebook = new HTMLInput("switchGoVirtual", "", "type=\"checkbox\"");
		if(portalInterfazGoVirtual.getValue("PortalActivo") != null){
			
			if(portalInterfazGoVirtual.getValue("PortalActivo").equals("1")){
				interruptorFacebook.addAttribute("checked", "");
				interruptorFacebook.addAttribute("value", "1");
				
			}else{
				interruptorFacebook.addAttribute("value", "0");
			}
			
		}else{
			interruptorFacebook.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorFacebook);
		label.add(span);
		columna3.add(label);
		// A result image with id validacionGoVirtual is still built, although this row has no
		// verification button.
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionGoVirtual", "responsive-img");
		columna4.add(validacion);
		
		contenedorFacebook.add(columna1);
		contenedorFacebook.add(columna2);
		contenedorFacebook.add(columna3);
		contenedorFacebook.add(columna4);

		return contenedorFacebook;
	}

	/**
	 * Builds the Nissan row, with only the switch and no validation button, the same as GoVirtual.
	 */
	protected HTMLDiv nissan() {
		PortalInterfazNissan portalInterfazNissan = new PortalInterfazNissan(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazNissan.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorFacebook = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// Both the image id and the modal it opens are nic. The switch and validation ids use
		// Nissan instead.
		HTMLImg imgSoloAutos = new HTMLImg("nic", "responsive-img modal-trigger","href=\"#nic\" src='" + this.getSystemImage("actions/nissan.png") + "' width=\"400px\"");
		columna2.add(imgSoloAutos);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLLabel label = new HTMLLabel("");		
		// The switch id is switchNissan, while the logo and its href use nic.
		HTMLInput interruptorFacebook = new HTMLInput("switchNissan", "", "type=\"checkbox\"");
		if(portalInterfazNissan.getValue("PortalActivo") != null){
			
			if(portalInterfazNissan.getValue("PortalActivo").equals("1")){
				interruptorFacebook.addAttribute("checked", "");
				interruptorFacebook.addAttribute("value", "1");
				
			}else{
				interruptorFacebook.addAttribute("value", "0");
			}
			
		}else{
			interruptorFacebook.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorFacebook);
		label.add(span);
		columna3.add(label);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionNissan", "responsive-img");
		columna4.add(validacion);
		
		contenedorFacebook.add(columna1);
		contenedorFacebook.add(columna2);
		contenedorFacebook.add(columna3);
		contenedorFacebook.add(columna4);

		return contenedorFacebook;
	}

	/**
	 * Builds the Segunda Mano row, with the same layout as Solo Autos, including the validation
	 * button.
	 */
	protected HTMLDiv segundaMano() {
		PortalInterfazSegundaMano portalInterfazSegundaMano = new PortalInterfazSegundaMano(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazSegundaMano.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorSegundaMano = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// No width is passed here, so the logo's size comes only from the responsive-img class.
		// The Solo Autos, Facebook, GoVirtual and Nissan logos are all fixed at 400px.
		HTMLImg imgsegundamano = new HTMLImg("segundamano", "responsive-img modal-trigger","href=\"#segundaManoModal\" src='" + this.getSystemImage("actions/segundamano.png") + "'");
		columna2.add(imgsegundamano);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarSegundaMano = new HTMLDiv("","");
		
		botonVerficarSegundaMano.addContent("<div id=\"verificarSegundaMano\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		// The switch id is switchSegundaMano and the verification button id is
		// verificarSegundaMano.
		HTMLInput interruptorSegundaMano = new HTMLInput("switchSegundaMano", "", "type=\"checkbox\"");
		
		if(portalInterfazSegundaMano.getValue("PortalActivo") != null){
			
			if(portalInterfazSegundaMano.getValue("PortalActivo").equals("1")){
				interruptorSegundaMano.addAttribute("checked", "");
				interruptorSegundaMano.addAttribute("value", "1");
				
			}else{
				interruptorSegundaMano.addAttribute("value", "0");
			}
			
		}else{
			interruptorSegundaMano.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorSegundaMano);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarSegundaMano);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionSegundaMano", "responsive-img");
		columna4.add(validacion);
		
		contenedorSegundaMano.add(columna1);
		contenedorSegundaMano.add(columna2);
		contenedorSegundaMano.add(columna3);
		contenedorSegundaMano.add(columna4);

		return contenedorSegundaMano;
	}

	/**
	 * Builds the Exagono row, with the same layout as Segunda Mano.
	 */
	protected HTMLDiv exagono() {
		PortalInterfazExagono portalInterfazExagono = new PortalInterfazExagono(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazExagono.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorExagono = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// This logo is loaded as a .jpg, while the other portals use .png files.
		HTMLImg imgsegundamano = new HTMLImg("exagono", "responsive-img modal-trigger","href=\"#exagonoModal\" src='" + this.getSystemImage("actions/Exagono.jpg") + "'");
		columna2.add(imgsegundamano);
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarSegundaMano = new HTMLDiv("","");
		
		// The button is the Exagono one, even though the variable holding it is named for Segunda
		// Mano.
		botonVerficarSegundaMano.addContent("<div id=\"verificarExagono\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		// The switch id is switchExagono; its start state follows PortalActivo as in the other
		// rows.
		HTMLInput interruptorExagono= new HTMLInput("switchExagono", "", "type=\"checkbox\"");
		
		if(portalInterfazExagono.getValue("PortalActivo") != null){
			
			if(portalInterfazExagono.getValue("PortalActivo").equals("1")){
				interruptorExagono.addAttribute("checked", "");
				interruptorExagono.addAttribute("value", "1");
				
			}else{
				interruptorExagono.addAttribute("value", "0");
			}
			
		}else{
			interruptorExagono.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorExagono);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarSegundaMano);
		
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionExagono", "responsive-img");
		columna4.add(validacion);
		
		contenedorExagono.add(columna1);
		contenedorExagono.add(columna2);
		contenedorExagono.add(columna3);
		contenedorExagono.add(columna4);

		return contenedorExagono;
	}

	/**
	 * Builds the Milestone row, with the same layout as Segunda Mano.
	 */
	protected HTMLDiv milestone() {
		PortalInterfazMilestone portalInterfazMilestone = new PortalInterfazMilestone(this.getDatasource(this.getServerPoolName()), "sicopdbseminuevos");
		portalInterfazMilestone.search("IdDistribuidor = '" + String.valueOf(idDistribuidor).replace("'", "''") + "'");
		HTMLDiv contenedorMilestone = new HTMLDiv("","row");
		HTMLDiv columna1 = new HTMLDiv("", "col l3 m2 s1");
		
		HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
		// This image opens the modal with id milestoneModal. Any dialog meant to open from this
		// logo must use that id.
		HTMLImg imgmilestone = new HTMLImg("milestone", "responsive-img modal-trigger","href=\"#milestoneModal\" src='" + this.getSystemImage("actions/Milestone.png") + "'");
		columna2.add(imgmilestone);
		
		HTMLDiv columna3 = new HTMLDiv("", "switch col l1 m2 s3");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv botonVerficarMilestone = new HTMLDiv("","");
		
		botonVerficarMilestone.addContent("<div id=\"verificarMilestone\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
		
		HTMLLabel label = new HTMLLabel("");		
		// The switch id is switchMilestone; its start state follows PortalActivo as in the other
		// rows.
		HTMLInput interruptorMilestone = new HTMLInput("switchMilestone", "", "type=\"checkbox\"");
		
		if(portalInterfazMilestone.getValue("PortalActivo") != null){
			
			if(portalInterfazMilestone.getValue("PortalActivo").equals("1")){
				interruptorMilestone.addAttribute("checked", "");
				interruptorMilestone.addAttribute("value", "1");
				
			}else{
				interruptorMilestone.addAttribute("value", "0");
			}
			
		}else{
			interruptorMilestone.addAttribute("value", "0");
		}
		
		HTMLDiv span = new HTMLDiv("", "lever");		
		label.add(interruptorMilestone);
		label.add(span);
		columna3.add(label);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(br);
		columna3.add(botonVerficarMilestone);
		HTMLDiv columna4 = new HTMLDiv("", "col l1 m1 s2");
		HTMLImg validacion = new HTMLImg("validacionMilestone", "responsive-img");
		columna4.add(validacion);
		
		contenedorMilestone.add(columna1);
		contenedorMilestone.add(columna2);
		contenedorMilestone.add(columna3);
		contenedorMilestone.add(columna4);
		
		return contenedorMilestone;
	}


	/**
	 * Construye el modal de configuración de Milestone.
	 * @param distribuidoresInterfacesContactos
	 * @return
	 */
			
	protected HTMLDiv modalMilestone(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		// The distributor id goes through literalSql, so a quote in it is doubled inside the
		// literal.
		PortalInterfazMilestone portalInterfazMilestone= new PortalInterfazMilestone(getDatasource(getServerPoolName()),"sicopdbseminuevos");
		portalInterfazMilestone.search("IdDistribuidor = '"+literalSql(idDistribuidor)+"'");
		
		
		// milestoneModal is the id that milestone()'s logo href points at. modal-fixed-footer is
		// the Materialize variant that keeps the footer visible while the content scrolls.
		HTMLDiv contenedorModalMilestone = new HTMLDiv("milestoneModal","modal modal-fixed-footer");
		
		HTMLDiv br = new HTMLDiv("" ,"row");
		
		HTMLDiv modalContent = new HTMLDiv("","modal-content");

		modalContent.addContent("<h4 class=\"center\">Milestone</h4>");

		HTMLDiv formulario = new HTMLDiv("","row");

		HTMLDiv contenedorContacto = new HTMLDiv( "", "col l6 m6 s12");
		contenedorContacto.addContent("<label>Nombre del contacto *</label>");
		contenedorContacto.addContent("<select id=\"IdContactoMilestone\">");
		// A stored, non-blank contact becomes the first option, selected and disabled, showing the
		// HTML-escaped NombreContacto. Otherwise the first option is an empty Seleccionar. Either
		// way the full executive list follows, so a stored contact also appears a second time as a
		// normal option.
		if(   portalInterfazMilestone.getValue("IdContacto")!=null && portalInterfazMilestone.getValue("IdContacto").trim().length()!=0 ){
	        	contenedorContacto.addContent("<option value='"+portalInterfazMilestone.getValue("IdContacto")+"' disabled selected>"+atributoHtml(portalInterfazMilestone.getValue("NombreContacto"))+"</option>");
	         }else{
	        	 contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
             }
			try {
				ConnetionPortales cn = new ConnetionPortales();
				// The distributor id is bound as a statement parameter. The database name cannot
				// be bound by JDBC, so identificadorSql quotes it instead; a name db`x becomes
				// `db``x`.
				PreparedStatement ps=cn.getConexionPortales().prepareStatement("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from "+ identificadorSql(dealerDataBase)+".ejecutivos where IdDistribuidor=? Order by nombrecontacto;");
				 ps.setString(1, idDistribuidor);
				 ResultSet rs= ps.executeQuery(); 
				 while (rs.next()) {
					 // Each executive becomes an option whose value is IdEjecutivo and whose text
					 // is the concatenated name with a trailing space, HTML-escaped.
					 contenedorContacto.addContent("<option value='"+rs.getString("IdEjecutivo")+"'>"+ atributoHtml(rs.getString("nombrecontacto"))+"</option>");
				 }
				 rs.close();
				 ps.close();
				 cn.getConexionPortales().close();
			} catch (SQLException e) {
			}
			
	         
		// The select tag is opened and closed as raw strings, so every option must be added
		// between those two calls.
		contenedorContacto.addContent("</select>");

		HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
		contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
		// The email field is required and capped at 100 characters; its value is the stored
		// ContactoEmail.
		HTMLInput inputEmail = new HTMLInput("ContactoEmailMilestone","active validate","type=\"email\" required");
		inputEmail.addAttribute("maxlength","100");
	    inputEmail.addAttribute("value",portalInterfazMilestone.getValue("ContactoEmail"));
        contenedorEmail.add(inputEmail);
        contenedorEmail.addContent("<label>Email del contacto *</label>");
        HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("","col l3 m3 s12");
        contenedorTelefoniaAsignada.add(br);
	    // The call-tracking record is looked up on the BDC pool, keyed by the stored
	    // TelefonoAsignado number.
	    Calltracking serialesRastreo= new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");

	    // The checkbox starts checked only when the stored number exists in calltracking with
	    // activo exactly "1". A null stored number, a number not found, or any other activo value
	    // gives an unchecked box.
	    if(portalInterfazMilestone.getValue("TelefonoAsignado")!=null){
	    	serialesRastreo.search("did= '"+literalSql(portalInterfazMilestone.getValue("TelefonoAsignado"))+"'");
	    	if( !serialesRastreo.isEmpty()){
	               if(  serialesRastreo.getValue("activo").equals("1")){
	            	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />"); 
	               }else{
	            	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" class=\"filled-in\" />");
	               }
	        }else{
        	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" class=\"filled-in\" />"); 
	        }
        }else{
     	   contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMilestone\" type=\"checkbox\" class=\"filled-in\" />");
        }
        contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckMilestone\">Call Tracking</label>");
        contenedorTelefoniaAsignada.add(br);
	     
		// The number selector starts hidden with display:none; nothing in this class makes it
		// visible.
		HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorMilestone","col l4 m4 s12", "","display:none;");
		contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
		 // This reuses the lookup made above. With activo "1" or "0" the selector is disabled and
		 // shows the stored number. Any other activo value, a number not found, or no stored
		 // number gives an editable selector starting at Seleccionar Número. For example, activo
		 // "0" gives an unchecked box but a locked selector holding the number.
		 if(portalInterfazMilestone.getValue("TelefonoAsignado")!=null){
	        if( !serialesRastreo.isEmpty()){
	               if( !serialesRastreo.getValue("activo").equals("1") && !serialesRastreo.getValue("activo").equals("0") ){
	            	contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\">");
	 	            contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
	               }else{
	            	   contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\" disabled>");
	            	   contenedorTelefonoRastreador.addContent("<option value='"+serialesRastreo.getValue("did")+"' disabled selected>"+serialesRastreo.getValue("did")+"</option>");
	               } 
	        }else{
	        	 contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\">");
            	 contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
	        }
        }else{
        	contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMilestone\">");
           	contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
        }
		 
        ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
        // Free numbers are those with activo=0 and an empty Iddistribuidor. They are appended in
        // every case, so when the selector is disabled they are present but cannot be picked.
        if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';"))
        {
            while(telefonosRastreador.next())
                contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
        }
        telefonosRastreador.close();
        contenedorTelefonoRastreador.addContent("</select>");
        
		HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
		contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
		// The contact phone is required, capped at 13 characters, and calls soloNumerosMilestone
		// on blur; that function is not defined in this class.
		HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoMilestone","active validate","type=\"tel\" required");
		inputTelefonoContacto.addStyle("height","42px");
        inputTelefonoContacto.addAttribute("maxlength","13");
   	    inputTelefonoContacto.addEvent("onblur","return soloNumerosMilestone()");
        inputTelefonoContacto.addAttribute("value",portalInterfazMilestone.getValue("TelefonoAsociado"));
        contenedorTelefonoContacto.add(inputTelefonoContacto);
        contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelMilestone\">Teléfono de publicación *</label>");

		HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
		// The cancel button closes the modal through its modal-close class. The save button
		// submits to the shared save handler with BotonModal clicmilestone, the distributor id,
		// and the database name as getDealer.
		HTMLButton botonCancelar = new HTMLButton("cancelarMilestone", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
		HTMLButton botonAceptar = new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
		modalFooter.add(botonCancelar);
		modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
		   .addParameter("BotonModal","clicmilestone")
		   .addParameter("IdDistribuidor",idDistribuidor)
		   .addParameter("getDealer",dealerDataBase));

		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(br);
		// Both call-tracking containers join the form only when the flag is 1. With call tracking
		// off, the modal shows neither the checkbox nor the number selector.
		if(habilitarCalltracking == 1) {
				formulario.add(contenedorTelefoniaAsignada);
				formulario.add(contenedorTelefonoRastreador);
		}
		
		formulario.add(contenedorTelefonoContacto);
		
		HTMLDiv multi = new HTMLDiv();
	    // idGrupo holds the corporate group, and c counts the cards placed in the current row.
	    String idGrupo=""; int c=0;
	    
	    ConnectionManager cnnCorpo = new ConnectionManager(getBDCPoolName()), cnnCorpo2 = new ConnectionManager(getBDCPoolName());
	    // The group is found from the session's IdDistribuidor, which can differ from the
	    // idDistribuidor field when the page was opened with IdDisG. Only active distributors
	    // match.
	    String sql="select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
	    		+ " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+ literalSql(getSessionValue("IdDistribuidor"))+"' and d.Activo=1;";

	    // Only the first row is read. With no row, idGrupo stays "" and the next query looks for
	    // group ''.
	    if(cnnCorpo.executeQuery(sql)){ if(cnnCorpo.next()) idGrupo=cnnCorpo.getString("dg.IdGrupoCorporativo");}

		cnnCorpo.close();
		
		
	    // Lists the other active distributors of the same group, leaving out the session
	    // distributor itself.
	    String sqlD="select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
	    		+ " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+ literalSql(idGrupo)+"'  and dg.IdDistribuidor<>'"+ literalSql(getSessionValue("IdDistribuidor"))+"' and d.Activo=1;";
	    
	    cnnCorpo2.executeQuery(sqlD);

		multi.addContent("<h5 class=\"center\">MultiPublicacion</h5>");
		
		// Tarjetas de los demás distribuidores del grupo, dos por renglón
		while(cnnCorpo2.next()){
			// Cards go two to a row: the first card of a row opens a div, and the second closes it
			// and resets c. With three siblings, cards one and two share a row, card three opens
			// another, and the check after the loop closes it. With none, no row div is written.
			if(++c==1) multi.addContent("<div class=\"row\">");
			// The interface id passed is MX00000125, the same id whose loop case builds this
			// modal, so getCard appends the preselected ids to checksmile.
			multi.addContent(getCard(cnnCorpo2.getString("d.Nombre"),cnnCorpo2.getString("dg.IdDistribuidor"),"mile","MX00000125") );
			if (c==2) {multi.addContent("</div>"); c=0;}
		}
		if (c==1) multi.addContent("</div>");
		cnnCorpo2.close();
		
		
		modalContent.add(formulario);
		// The cards were built above even when multiMil is not "1", so checksmile grows either
		// way; only the display depends on the flag.
		if  ("1".equals(multiMil)) {
		modalContent.add(multi);
		// The hidden input is written after every getCard call, so its value holds all preselected
		// ids, for example "A,B," for two.
		modalContent.addContent(" <input id=\"checkmile\" name=\"checkmile\" type=\"hidden\" value='"+checksmile+"'/>");			
		// The script overrides opacity (2 is clamped to 1) and pointer-events so the native mile
		// checkboxes are visible and clickable. On any change it rebuilds the comma list from the
		// checked boxes' ids into checkmile; checking A and then C gives "A,C,".
		modalContent.addContent("<script>$( document ).ready(function() {\n    $(\".mile\").css(\"opacity\", \"2\"); $(\".mile\").css(\"pointer-events\", \"all\");"
		                              + "     $(\".mile\").change(function() { var sThisValm=''; $('.mile:checkbox:checked').each(function () { sThisValm+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checkmile').val(sThisValm);  console.log(sThisValm); }); });</script>");
		}
		// Content goes in before the footer, the same order as the other portal modals.
		contenedorModalMilestone.add(modalContent);
		contenedorModalMilestone.add(modalFooter);

		return contenedorModalMilestone;
	}
	/**
	 * Doubles backslashes and single quotes for a value placed inside a quoted SQL literal: O'X
	 * becomes O''X and a\b becomes a\\b. String.valueOf turns null into the text "null".
	 */
	private static String literalSql(Object valor) {
		return String.valueOf(valor).replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Replaces & first, so the ampersands of the entities added afterwards are not escaped again:
	 * a<b"c becomes a&lt;b&quot;c. A null value comes out as the text "null".
	 */
	private static String atributoHtml(String valor) {
		return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Wraps a name in backticks and doubles any backtick inside it, as MySQL quotes identifiers:
	 * db`x becomes `db``x`, and null gives `null`.
	 */
	private static String identificadorSql(String nombre) {
		return "`" + String.valueOf(nombre).replace("`", "``") + "`";
	}

	/**
	 * Splits on "-", joins the first three parts with "/", then keeps what comes before the first
	 * space. For "A-B-C D" the parts are A, B and "C D", the join is "A/B/C D", and the result is
	 * A/B/C. Parts after a third dash are dropped, fewer than three parts throw
	 * ArrayIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	protected String FormatearHora(String parametroFecha) {
		String fechaExpiracion = parametroFecha;
		String fechaFormateadaDeExpiracion1 = "";
		String fechaFormateadaDeExpiracion2 = "";
		String[] arrayFechaExpiracion1 = fechaExpiracion.split("-");
		fechaFormateadaDeExpiracion1 = arrayFechaExpiracion1[0] + "/" + arrayFechaExpiracion1[1] + "/"
				+ arrayFechaExpiracion1[2];
		String[] arrayFechaExpiracion2 = fechaFormateadaDeExpiracion1.split(" ");
		fechaFormateadaDeExpiracion2 = arrayFechaExpiracion2[0];
		return fechaFormateadaDeExpiracion2;
	}
	/**
	 * A generic modal whose heading tituloInformativo and paragraph datosInformativo hold
	 * placeholder text. Those ids are how the two elements are addressed, and the placeholder text
	 * shows unless something replaces it.
	 */
	protected HTMLDiv modalInformativo() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativo","modal");

		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativo\">Modal Header</h4>");
		cuerpo.addContent("<p id=\"datosInformativo\">A bunch of text</p>");

		HTMLDiv footer = new HTMLDiv("","modal-footer");
		// The modal-close class makes the Aceptar link close the modal with no handler of its own.
		footer.addContent("<a href=\"#!\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</a>");

		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	/**
	 * Lists the data needed the first time this portal is set up. Its Aceptar element is a div
	 * with class modal-close, so it closes the modal, and with id AceptarPrimeraVezMercado, which
	 * is how the element is found.
	 */
	protected HTMLDiv modalInformativoPrimeraVezMercado() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoPrimeraVezMercado","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoPrimeraVezMercado\">Mercado Libre</h4>");
		cuerpo.addContent("<h6 id=\"datosInformativoPrimeraVezMercado\">Detectamos que es la primera vez que configuras el portal de mercado libre a continuación se abrirá una ventana para configurarlo, debes contar con los siguientes datos:</h6>");
		cuerpo.addContent("<h6>1.- <b>Email o usuario</b> con el que estas registrado en mercado libre.</h6>");
		cuerpo.addContent("<h6>2.- <b>Clave</b> asociada al usuario o email registrado en mercado libre.</h6>");
		cuerpo.addContent("<h6><b>Nota: </b>Es importante habilitar las ventanas emergentes en la barra de direcciones de tu navegador. Para más información da clic <a href=\"https://support.google.com/chrome/answer/95472?co=GENIE.Platform%3DDesktop&hl=es-419\"  target=\"_blank\">aquí</a>.</h6>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraVezMercado\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	/**
	 * Asks for missing activation data. Both the heading and the message carry their own ids,
	 * while the later notice modals give an id only to the heading.
	 */
	protected HTMLDiv modalInformativoNotieneDatos() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatos","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoNotieneDatos\">Mercado Libre</h4>");
		cuerpo.addContent("<h6 id=\"datosInformativoNotieneDatos\">No hay datos para activación de mercado libre por favor agregalos.</h6>");
		cuerpo.addContent("<h6><b>Nota: </b>Importante contar con un email y número de teléfono para tu activación de mercado libre.</h6>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraNotieneDatos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	/**
	 * Lists, as numbered paragraphs under a bold heading, the two values this portal needs before
	 * activation.
	 */
	protected HTMLDiv modalInformativoNotieneDatosSeminuevos() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosSeminuevos","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoNotieneDatosSeminuevos\"><b>Seminuevos.com</b></h4>");
		cuerpo.addContent("<p>Para la activación de seminuevos debes contar con los siguientes datos: </p>");
		cuerpo.addContent("<p>1.- <b>Dealer Id</b> (Dato proporcionado al realizar tu alta de servicio en seminuevos.com).</p>");
		cuerpo.addContent("<p>2.- <b>Usuario Latam</b> (Dato proporcionado al realizar tu alta de servicio en seminuevos.com).</p>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraNotieneDatosSeminuevos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}
	/**
	 * Error notice for rejected credentials on this portal. The Aceptar id follows the same
	 * AceptarPrimera plus modal name pattern as the others.
	 */
	protected HTMLDiv modalInformativoSeminuevosCredencialesIncorrectas() {
		HTMLDiv contenedorModal = new HTMLDiv("modalInformativoSeminuevosCredencialesIncorrectas","modal");
		HTMLDiv cuerpo = new HTMLDiv("","modal-content");
		cuerpo.addContent("<h4 id=\"tituloInformativoSeminuevosCredencialesIncorrectas\"><b>Seminuevos.com</b></h4>");
		cuerpo.addContent("<p>Tus credenciales son incorrectas verifica que <b>Dealer Id</b> o <b>Usuario Latam</b> sean correctos, o revisa que Seekop sea tu publicador con la ayuda de tu ejecutivo de cuenta.</p>");
		HTMLDiv footer = new HTMLDiv("","modal-footer");
		footer.addContent("<div id=\"AceptarPrimeraSeminuevosCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
		contenedorModal.add(cuerpo);
		contenedorModal.add(footer);
		return contenedorModal;
	}


    /**
     * Modal warning that the credentials are wrong or that this system is not set as the
     * publisher. The container id is how page script finds and opens it, so keep it in step with
     * that script if it changes.
     */
    protected HTMLDiv modalInformativoSegundaManoCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoSegundamanoCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoSegundamanoCredencialesIncorrectas\">Segundamano.com</h4>");
        cuerpo.addContent("<p>Tus credenciales son incorrectas o Seekop no es tu publicador en la configuración de Segunda Mano.</p>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        // The "modal-close" class makes the button dismiss the modal on click, with no handler
        // needed. The id exists so scripts can find the button directly.
        footer.addContent("<div id=\"AceptarPrimeraSegundamanoCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Same structure as the other credential modals. Only the ids and the message change.
     */
    protected HTMLDiv modalInformativoSoloAutosCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoSoloautosCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoSoloautosCredencialesIncorrectas\">Soloautos</h4>");
        // This text is inserted as raw HTML, so any angle brackets in it are parsed as markup and
        // not shown as literal text.
        cuerpo.addContent("<p>Tus credenciales son incorrectas, favor de verficiar con el equipo de SoloAutos (Laura Gomez <laura.gomez@correo.example>).</p>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        footer.addContent("<div id=\"AceptarPrimeraSoloautosCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * The message also covers an expired token, not just wrong credentials.
     */
    protected HTMLDiv modalInformativoFacebookCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoFacebookCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoFacebookCredencialesIncorrectas\"><b>Facebook</b></h4>");
        cuerpo.addContent("<p>Tus credenciales son incorrectas o el Token se ha vencido, verifica la configuración.</p>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        footer.addContent("<div id=\"AceptarPrimeraNotieneDatosFacebook\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * This message uses an h6 with its own id, unlike the paragraph in the sibling modals. Scripts
     * or styles that select the message by id depend on that.
     */
    protected HTMLDiv modalInformativoExagonoCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoExagonoCredencialesIncorrectas", "modal");
        // Cuerpo modal.
        HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
        cuerpo.addContent("<h4 id=\"tituloInformativoExagonoCredencialesIncorrectas\">Exagono</h4>");
        cuerpo.addContent("<h6 id=\"datosInformativoExagonoCredencialesIncorrectas\">Tus credenciales son incorrectas verifica que tu <b>clave corporativa</b> sea correcta.</h6>");
        // Pie del  modal..
        HTMLDiv footer = new HTMLDiv("", "modal-footer");
        footer.addContent("<div id=\"AceptarPrimeraExagonoCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
        // Coloca las partes del modal.
        contenedorModal.add(cuerpo);
        contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Lists the data needed before activation. The items are separate headings, so each one
     * renders as its own line.
     */
    protected HTMLDiv modalInformativoNotieneDatosAutocosmos() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosAutocosmos", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent("<h4 id=\"tituloInformativoNotieneDatosAutocosmos\">Autocosmos</h4>");
                cuerpo.addContent(
                        "<h6>Para la activación de autocosmos debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Login</b> (Dato proporcionado al realizar tu alta de servicio en autocosmos.com).</h6>");
                cuerpo.addContent("<h6>2.- <b>Signature</b> (Dato proporcionado al realizar tu alta de servicio en autocosmos.com).</h6>");
                cuerpo.addContent("<h6>3.- <b>Email</b> y <b>contraseña</b> para ingresar a autocosmos.com</h6>");
                // The link opens in a new tab through target="_blank", which keeps the
                // configuration page open behind it.
                cuerpo.addContent("<h6><b>Nota: </b>Es importante habilitar las ventanas emergentes en la barra de direcciones de tu navegador. Para más información da clic <a href=\"https://support.google.com/chrome/answer/95472?co=GENIE.Platform%3DDesktop&hl=es-419\"  target=\"_blank\">aquí</a>.</h6>");
            
            // Pie del  modal..
            HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent("<div id=\"AceptarPrimeraNotieneDatosAutocosmos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
           
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * The heading is bold here, and the text points to the login or signature values as the likely
     * error.
     */
    protected HTMLDiv modalInformativoAutoCosmosCredencialesIncorrectas() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoAutoCosmosCredencialesIncorrectas", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoAutoCosmosCredencialesIncorrectas\"><b>Autocosmos</b></h4>");
                cuerpo.addContent(
                        "<p >Tus credenciales son incorrectas, verifica que Seekop sea tu publicador o que tu <b>Login</b> o <b>Signature</b> sean correctos</p>");
            
            // Pie del  modal..
            HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraAutoCosmosCredencialesIncorrectas\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Each addContent call appends in order, so the list shows on screen in the order of these
     * calls.
     */
    protected HTMLDiv modalInformativoNotieneDatosSegundaMano() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosSegundaMano", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosSegundaMano\">Segunda Mano</h4>");
                cuerpo.addContent("<h6>Para la activación de Segunda Mano debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Email </b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Teléfono</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Nombre del Usuario</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Nombre del Dealer</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Delegación</b> (Dato asociado al portal de Segunda Mano).</h6>");
                cuerpo.addContent("<h6>2.- <b>Municipio</b> (Dato asociado al portal de Segunda Mano).</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosSegundaMano\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
/**
 * Lists the values needed to activate this portal before they are entered in the form.
 */
protected HTMLDiv modalInformativoNotieneDatosSoloAutos() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosSoloAutos", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosSegundaMano\">Solo Autos</h4>");
                cuerpo.addContent("<h6>Para la activación de Solo Autos debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Client Id </b> (Dato asociado al portal de Solo Autos).</h6>");
                cuerpo.addContent("<h6>2.- <b>Client Secret</b> (Dato asociado al portal de Solo Autos).</h6>");
                cuerpo.addContent("<h6>2.- <b>Seller Identifier</b> (Dato asociado al portal de Solo Autos).</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosSoloAutos\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }

/**
 * Some items here open a bold tag in the string. The rest of the heading renders bold until the
 * browser closes the tag.
 */
protected HTMLDiv modalInformativoNotieneDatosExagono() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosExagono", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosExagono\">Exagono</h4>");
                cuerpo.addContent("<h6>Para la activación de exagono debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Clave corporativa.</b></h6>");
                cuerpo.addContent("<h6>2.- <b>Dominio del sitio.</h6>");
                cuerpo.addContent("<h6>2.- <b>Marca del distribuidor.</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosExagono\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
    /**
     * Crea el modal informativo no tiene datos milestone.
     * @return el objeto con el modal informativo no tiene datos milestone.
     */
    protected HTMLDiv modalInformativoNotieneDatosMilestone() {
        // Crea modal.
        HTMLDiv contenedorModal = new HTMLDiv("modalInformativoNotieneDatosMilestone", "modal");
            // Cuerpo modal.
            HTMLDiv cuerpo = new HTMLDiv("", "modal-content");
                cuerpo.addContent(
                        "<h4 id=\"tituloInformativoNotieneDatosMilestone\">Milestone</h4>");
                cuerpo.addContent("<h6>Para la activación de milestone debes contar con los siguientes datos: </h6>");
                cuerpo.addContent("<h6>1.- <b>Email de Contacto</b> (Dato asociado al portal de Milestone).</h6>");
                cuerpo.addContent("<h6>2.- <b>Teléfono de Contacto</b> (Dato asociado al portal de Milestone).</h6>");
                // Pie del  modal..
                HTMLDiv footer = new HTMLDiv("", "modal-footer");
                footer.addContent(
                        "<div id=\"AceptarPrimeraNotieneDatosMilestone\" class=\"modal-close waves-effect waves-green btn-flat green\">Aceptar</div>");
            // Coloca las partes del modal.
            contenedorModal.add(cuerpo);
            contenedorModal.add(footer);
        return contenedorModal;
    }
    
     /**
      * Returns the JDBC driver class name for MySQL Connector/J as a plain string. Anything that
      * loads it by name fails at run time, not at compile time, if the driver jar is not on the
      * classpath.
      */
     protected String getDriver() {
        return "com.mysql.jdbc.Driver";
    }


    /**
     * Builds this portal's modal: contact, email, store, expiration date, call tracking, contact
     * and WhatsApp phones, and state, city and neighbourhood selectors. Stored values come from
     * the portal row and from the shared contact record passed in; each list comes from its own
     * query.
     */
    protected HTMLDiv modalMercadoLibre(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {

        PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        // literalSql doubles any quote or backslash in the id before it goes into the search
        // filter.
        portalInterfazMercadoLibre.search("IdDistribuidor = '" + literalSql(idDistribuidor) + "'");

        String fechaExpiracion = "";
        // The expiration date is read from the shared record only when that record is non-empty;
        // otherwise the field shows "".
        if (!distribuidoresInterfacesContactos.isEmpty()) {
            fechaExpiracion = distribuidoresInterfacesContactos.getValue("MercLibExpDate");
        }
        // mercadoModal is the id that mercadolibre()'s logo href points at.
        HTMLDiv contenedorModalMercadoLibre = new HTMLDiv("mercadoModal", "modal modal-fixed-footer");
        HTMLDiv br = new HTMLDiv("", "row");
        HTMLDiv modalContent = new HTMLDiv("", "modal-content");
        modalContent.addContent("<h4 class=\"center\">Mercado libre</h4>");


        HTMLDiv formulario = new HTMLDiv("", "row");

        //Nombre del contacto
        HTMLDiv contenedorContacto = new HTMLDiv("","col l6 m6 s12");
        contenedorContacto.addContent("<label>Nombre del contacto *</label>");
        contenedorContacto.addContent("<select id=\"IdContactoMercadoLibre\">");
        //Se valida si fue guardado el dato en la tabla de portales.
        if(portalInterfazMercadoLibre.getValue("IdContacto")!=null) {
            // A blank IdContacto is handled like a null one: both give the Seleccionar option.
            if (portalInterfazMercadoLibre.getValue("IdContacto").trim().length() != 0) {
                contenedorContacto.addContent("<option value=\'"+portalInterfazMercadoLibre.getValue("IdContacto")+"\' disabled selected>"+atributoHtml(portalInterfazMercadoLibre.getValue("NombreContacto"))+"</option>");
            }else{
                contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
            }
        }else{
            contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
        }
        ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
        // The same executive query as the other modals, run through ConnectionManager with the id
        // escaped by literalSql and the database name quoted by identificadorSql.
        if(ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + identificadorSql(dealerDataBase) + ".ejecutivos where IdDistribuidor=\'" + literalSql(idDistribuidor) + "\' Order by nombrecontacto;")) {
            while(ejecutivos.next()) {
                contenedorContacto.addContent("<option value=\'" + ejecutivos.getString("IdEjecutivo") + "\'>" + atributoHtml(ejecutivos.getString("nombrecontacto")) + "</option>");
            }
        }
        ejecutivos.close();
        contenedorContacto.addContent("</select>");
        //Email del contacto
        HTMLDiv contenedorEmail = new HTMLDiv("", "input-field col l6 m6 s12");
        contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
        HTMLInput inputEmail = new HTMLInput("ContactoEmailMercadoLibre", "active validate", "type=\"email\" required");
        inputEmail.addAttribute("maxlength", "100");
        inputEmail.addAttribute("value", portalInterfazMercadoLibre.getValue("ContactoEmail"));
        contenedorEmail.add(inputEmail);
        contenedorEmail.addContent("<label>Email del contacto *</label>");

        //Sucursal
        HTMLDiv contenedorSucursal = new HTMLDiv("sucursal", " col l5 m5 s12");
        contenedorSucursal.addContent("<label>Tienda/Sucursal *</label>");

        // The store field shows MerclibStore from the shared record as its value when that value
        // is set and not blank; otherwise it shows the placeholder Sin sucursal asociada.
        if(distribuidoresInterfacesContactos.getValue("MerclibStore")!=null) {
            if (distribuidoresInterfacesContactos.getValue("MerclibStore").trim().length() != 0) {
                contenedorSucursal.addContent("<input type=\'text\' class=\'active validate tooltipped\' value=\'"+distribuidoresInterfacesContactos.getValue("MerclibStore")+"\' />");
            } else {
                contenedorSucursal.addContent("<input type=\'text\' class=\'active validate tooltipped\' placeholder=\'Sin sucursal asociada\' />");
            }
        }else{
            contenedorSucursal.addContent("<input type=\'text\' class=\'active validate tooltipped\' placeholder=\'Sin sucursal asociada\' />");
        }

        contenedorSucursal.addContent("</select>");

        //Fecha de expiracion
        HTMLDiv contenedorFechaExpiracion = new HTMLDiv("", "col l6 m6 s12");
        contenedorFechaExpiracion.addContent("<label>Fecha de vigencia</label>");
        // The expiration field is readonly with a tooltip; its value is the stored text as is,
        // with no reformatting.
        HTMLInput inputFechaExpiracion = new HTMLInput("MercLibExpDate", "tooltipped", "type=\"datetime\" ");
        inputFechaExpiracion.addAttribute("data-position","bottom");
        inputFechaExpiracion.addAttribute("data-delay","50");
        inputFechaExpiracion.addAttribute("data-tooltip", "Dato informativo de mercado libre.");
        inputFechaExpiracion.addAttribute("readonly", "readonly");
        inputFechaExpiracion.addAttribute("value", fechaExpiracion);
        contenedorFechaExpiracion.add(inputFechaExpiracion);

        //Telefonia Asignada CHECK
        HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
        contenedorTelefoniaAsignada.add(br);
        Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
        // Same checkbox rule as in modalMilestone: only a found number whose activo is "1" checks
        // the box.
        if(portalInterfazMercadoLibre.getValue("TelefonoAsignado")!= null) {
            serialesRastreo.search("did= '" + literalSql(portalInterfazMercadoLibre.getValue("TelefonoAsignado")) + "'");
            if(!serialesRastreo.isEmpty()) {
                if (serialesRastreo.getValue("activo").equals("1")) {
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" " +
                            "type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
                } else {
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" type=\"checkbox\" class=\"filled-in\" />");
                }
            } else {
                contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" type=\"checkbox\" class=\"filled-in\" />");
            }
        } else {
            contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckMercadoLibre\" type=\"checkbox\" class=\"filled-in\" />");
        }
        contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckMercadoLibre\">Call Tracking</label>");
        contenedorTelefoniaAsignada.add(br);

        HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreador", "col l4 m4 s12", "", "display:none;");
        contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
        if (portalInterfazMercadoLibre.getValue("TelefonoAsignado")!= null) {
            if(!serialesRastreo.isEmpty()) {
                // The test reads "neither 1 nor 0", so activo "1" or "0" gives the disabled
                // selector holding the stored number, and anything else gives the editable one.
                if (!serialesRastreo.getValue("activo").equals("1") && !serialesRastreo.getValue("activo").equals("0")) {
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\">");
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                } else {
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\" disabled>");
                    contenedorTelefonoRastreador.addContent("<option value=\'" + serialesRastreo.getValue("did") + "\' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
                }
            }else{
                contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\">");
                contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
            }
        } else {
            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoMercadoLibre\">");
            contenedorTelefonoRastreador.addContent("<option value=\"\"  selected>Seleccionar Número</option>");
        }
        ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
        // Appends the free numbers, those with activo=0 and no distributor, after the first option
        // in every case.
        if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = ''" + ";")) {
            while(telefonosRastreador.next()) {
                contenedorTelefonoRastreador.addContent("<option value=\'" + telefonosRastreador.getString("did") + "\'>" + telefonosRastreador.getString("did") + "</option>");
            }
        }
        telefonosRastreador.close();
        contenedorTelefonoRastreador.addContent("</select>");
        // fin call tracking

        //Telefono contacto
        HTMLDiv contenedorTelefonoContacto = new HTMLDiv("", "input-field col l4 m4 s12");
        contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
        HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoMercadoLibre", "active validate", "type=\"tel\" required");
        inputTelefonoContacto.addStyle("height","42px");
        inputTelefonoContacto.addAttribute("maxlength", "13");
        // The contact phone validates on blur with soloNumerosMercado, the same function the
        // WhatsApp field uses.
        inputTelefonoContacto.addEvent("onblur", "return soloNumerosMercado()");
        inputTelefonoContacto.addAttribute("value", portalInterfazMercadoLibre.getValue("TelefonoAsociado"));
        contenedorTelefonoContacto.add(inputTelefonoContacto);
        contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabel\">Teléfono de publicación *</label>");

        //Telefono whatsapp
        HTMLDiv contenedorTelefonoContactoWhats = new HTMLDiv("", "input-field col l5 m5 s12");
        contenedorTelefonoContactoWhats.addContent("<i class=\"material-icons prefix\">phone_iphone</i>");
        // The WhatsApp input has no required attribute, so the form accepts it empty.
        HTMLInput inputTelefonoContactoWhats = new HTMLInput("TelefonoAsociadoMercadoLibreWhats", "", "type=\"tel\"");
        inputTelefonoContactoWhats.addStyle("height","42px");
        inputTelefonoContactoWhats.addAttribute("maxlength", "13");
        inputTelefonoContactoWhats.addEvent("onblur", "return soloNumerosMercado()");
        ConnectionManager cnnwhats = new ConnectionManager(getServerPoolName());
        String whats="";
        // WhatsApp is read in a separate query on the same portal table, taking one matching row.
        // With no row the field stays empty.
        String sql = "SELECT Whatsapp FROM sicopdbseminuevos.portalinterfazmercadolibre where IdDistribuidor=\'"+literalSql(idDistribuidor)+"\' limit 1;";
        cnnwhats.executeQuery(sql);
        if (cnnwhats.next()){
            whats=cnnwhats.getString("Whatsapp");
        }
        cnnwhats.close();
        inputTelefonoContactoWhats.addAttribute("value", whats);
        contenedorTelefonoContactoWhats.add(inputTelefonoContactoWhats);
        contenedorTelefonoContactoWhats.addContent("<label id=\"telefonoContactoLabel\">WhatsApp *</label>");

        //Estado
        HTMLDiv contenedorEstado = new HTMLDiv("", "col l4 m4 s12");
        contenedorEstado.addContent("<label>Estado *</label>");
        contenedorEstado.addContent("<select id=\"selectEstadoMercadoLibreEstados\">");
        // The stored state, from MercLibState_Id and MercLibState_Name in the shared record,
        // becomes a disabled, selected first option. A null or blank id gives Seleccionar.
        if(distribuidoresInterfacesContactos.getValue("MercLibState_Id")!=null){
            if (distribuidoresInterfacesContactos.getValue("MercLibState_Id").trim().length() != 0) {
                contenedorEstado.addContent("<option value=\'" + distribuidoresInterfacesContactos.getValue("MercLibState_Id") + "\' disabled selected>" + distribuidoresInterfacesContactos.getValue("MercLibState_Name") + "</option>");
            } else {
                contenedorEstado.addContent("<option value=\"\" selected>Seleccionar</option>");
            }
        }else{
            contenedorEstado.addContent("<option value=\"\" selected>Seleccionar</option>");
        }

        ConnectionManager  estados = new ConnectionManager(getServerPoolName());
            // All states for the session country follow, ordered by name.
            if(estados.executeQuery("Select IdEstado, Nombre from sicopdbseminuevos.mercadolibreestados where IdPais=\'" + getSessionValue("IdPais") + "\' Order by Nombre;")) {
            while(estados.next()) {
                contenedorEstado.addContent("<option value=\'" + estados.getString("IdEstado") + "\'>" + estados.getString("Nombre") + "</option>");
            }
        }
        estados.close();
            contenedorEstado.addContent("</select>");

        //Ciudad
        HTMLDiv contenedorCiudad = new HTMLDiv("", "col l4 m4 s12");
        contenedorCiudad.addContent("<label>Ciudad *</label>");
        contenedorCiudad.addContent("<select id=\"selectEstadoMercadoLibreCiudades\">");
        if(distribuidoresInterfacesContactos.getValue("MercLibCity_Id")!=null) {
            // The selector gets a city list only when a city is stored, read with a prepared
            // statement bound to the stored state id. Otherwise it holds only a prompt to choose
            // the state first.
            if (distribuidoresInterfacesContactos.getValue("MercLibCity_Id").trim().length() != 0) {
                contenedorCiudad.addContent("<option value=\'" + distribuidoresInterfacesContactos.getValue("MercLibCity_Id") + "\' disabled selected>" + distribuidoresInterfacesContactos.getValue("MercLibCity_Name") + "</option>");
                // Poblar select con las ciudades del estado guardado
                try {
                    ConnetionPortales cn = new ConnetionPortales();
                    PreparedStatement ps = cn.getConexionPortales().prepareStatement("Select IdCiudad, Nombre from sicopdbseminuevos.mercadolibreciudades where IdEstado=? Order by Nombre;");
                    ps.setString(1, distribuidoresInterfacesContactos.getValue("MercLibState_Id"));
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        contenedorCiudad.addContent("<option value=\'" + rs.getString("IdCiudad") + "\'>" + rs.getString("Nombre") + "</option>");
                    }
                    rs.close();
                    ps.close();
                    cn.getConexionPortales().close();
                } catch (SQLException e) {
                    // On SQLException the error text goes to standard output and the selector
                    // keeps the options added so far.
                    System.out.println("error: " + e.toString());
                }

            } else {
                contenedorCiudad.addContent("<option value=\"\"selected>Seleccionar Estado</option>");
            }
        }else{
            contenedorCiudad.addContent("<option value=\"\"selected>Seleccionar Estado</option>");
        }

        contenedorCiudad.addContent("</select>");

        //Colonia
        HTMLDiv contenedorColonia = new HTMLDiv("", "col l4 m4 s12");
        contenedorColonia.addContent("<label>Colonia *</label>");
        contenedorColonia.addContent("<select id=\"selectEstadoMercadoLibreColonias\">");
        if(distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Id")!=null) {
            // The neighbourhood list is filled only when a neighbourhood is stored, with the query
            // bound to the stored city id.
            if (distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Id").trim().length() != 0) {
                contenedorColonia.addContent("<option value=\'" + distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Id") + "\' disabled selected>" + distribuidoresInterfacesContactos.getValue("MercLibNeighborhood_Name") + "</option>");
                // Poblar select con las colonias de la ciudad guardada
                try {
                    ConnetionPortales cn = new ConnetionPortales();
                    PreparedStatement ps = cn.getConexionPortales().prepareStatement("Select idcolonia, Nombre,IdCiudad from sicopdbseminuevos.mercadolibrecolonias where idCiudad=? Order by Nombre;");
                    ps.setString(1, distribuidoresInterfacesContactos.getValue("MercLibCity_Id"));
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        contenedorColonia.addContent("<option value=\'" + rs.getString("idcolonia") + "\'>" + rs.getString("Nombre") + "</option>");
                    }
                    rs.close();
                    ps.close();
                    cn.getConexionPortales().close();
                } catch (SQLException e) {
                    System.out.println("error: " + e.toString());
                }

            } else {
                contenedorColonia.addContent("<option value=\"\" selected>Seleccionar Ciudad</option>");
            }
        }else{
            contenedorColonia.addContent("<option value=\"\" selected>Seleccionar Ciudad</option>");
        }
            contenedorColonia.addContent("</select>");


        //Footer botones
        HTMLDiv modalFooter = new HTMLDiv("", "modal-footer");

        HTMLButton botonCancelar = new HTMLButton("cancelarMercado", "modal-action modal-close btn waves-effect waves-light red left", "", "", "", "Cancelar");

        HTMLButton botonAceptar = new HTMLButton("", "modal-action btn waves-effect waves-light blue right", "", "", "", "Guardar");
        modalFooter.add(botonCancelar);
        //botón de submit para guardar los cambios
        modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
                .addParameter("BotonModal", "clicmercado")
                .addParameter("IdDistribuidor", idDistribuidor)
                .addParameter("getDealer", dealerDataBase)
        );
        // Layout order: contact and email, then store and date, call tracking when enabled, the
        // two phones, and finally the three location selectors.
        formulario.add(contenedorContacto);
        formulario.add(contenedorEmail);

        formulario.add(br);
        formulario.add(contenedorSucursal);
        formulario.add(contenedorFechaExpiracion);

        formulario.add(br);
        // CallTracking
        if(habilitarCalltracking == 1) {
            formulario.add(contenedorTelefoniaAsignada);
            formulario.add(contenedorTelefonoRastreador);
        }
        formulario.add(contenedorTelefonoContacto);
        formulario.add(contenedorTelefonoContactoWhats);

        formulario.add(br);
        formulario.add(contenedorEstado);
        formulario.add(contenedorCiudad);
        formulario.add(contenedorColonia);
        modalContent.add(formulario);
        contenedorModalMercadoLibre.add(modalContent);
        contenedorModalMercadoLibre.add(modalFooter);
        return contenedorModalMercadoLibre;
    }


    // Builds the seminuevos modal form, with its contact, phone, call tracking, Nitro credit, province and city fields.
    protected HTMLDiv modalSeminNuevos(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos ) {
        PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(this.getDatasource(this.getServerPoolName()),"sicopdbseminuevos");
        // literal doubles backslashes and single quotes in the id before it goes into the filter.
        portalInterfazSeminuevos.search("IdDistribuidor = '"+literal(idDistribuidor)+"'");
        HTMLDiv contenedorModalSeminNuevos = new HTMLDiv("seminuevosModal","modal modal-fixed-footer");
        HTMLDiv br   = new HTMLDiv("","row");

        HTMLDiv modalContent = new HTMLDiv("", "modal-content");
        ConnectionManager cnnImg = new ConnectionManager(this.getServerPoolName());

        String txt        = "";
        // The site name used as the heading and in the tooltips comes from urlpaisespublicacion
        // for the session country. With no row it is "".
        String sql        = "select nombresitio from  sicopdbseminuevos.urlpaisespublicacion where IdPais='"+this.getSessionValue("IdPais")+"';";

        cnnImg.executeQuery(sql);
        if(cnnImg.next()){
            txt = cnnImg.getString("nombresitio");
        }
        cnnImg.close();

        // Título con el nombre del sitio de publicación
        modalContent.addContent("<h4 class=\"center\">"+txt+"</h4>");

        // Formulario: los campos obligatorios llevan el signo * en su label.
        HTMLDiv formulario = new HTMLDiv("", "row");

        // Seleccionar nombre de contacto
        HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
        contenedorContacto.addContent("<label>Nombre del contacto *</label>");
        contenedorContacto.addContent("<select id=\"IdContactoSeminuevos\">");
        // A null or blank stored contact gives Seleccionar; otherwise the stored contact is the
        // disabled, selected first option.
        if(portalInterfazSeminuevos.getValue("IdContacto") == null || portalInterfazSeminuevos.getValue("IdContacto").trim().length()==0){
            contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
        }else{
            contenedorContacto.addContent("<option value='"+portalInterfazSeminuevos.getValue("IdContacto")+"' disabled selected>"+atributoHtml(portalInterfazSeminuevos.getValue("NombreContacto"))+"</option>");
        }
        ConnectionManager ejecutivos = new ConnectionManager(this.getServerPoolName());
        // The database name is quoted by identificador and the id escaped by literal before both
        // go into the executive query.
        if( ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,\' \',paterno,\' \',materno,\' \') as nombrecontacto from "+identificador(this.dealerDataBase)+".ejecutivos where IdDistribuidor='"+literal(idDistribuidor)+"' Order by nombrecontacto;") ){
            while ( ejecutivos.next()) {
                contenedorContacto.addContent("<option value='"+ejecutivos.getString("IdEjecutivo")+"'>"+atributoHtml(ejecutivos.getString("nombrecontacto"))+"</option>");
            }
        }
        ejecutivos.close();
        contenedorContacto.addContent("</select>");

        // Contenedor Dealer Id
        HTMLDiv contenedorDealerSeminuevos = new HTMLDiv("","input-field col l6 m6 s12");
        contenedorDealerSeminuevos.addContent("<i class=\"material-icons prefix\">adjust</i>");
        // Dealer Id is required, limited to 10 characters, and checked on blur by
        // soloNumerosSeminuevosDealer.
        HTMLInput inputDealerSeminuevos = new HTMLInput("DealerSeminuevos","active validate tooltipped","type=\"text\" required");
        inputDealerSeminuevos.addAttribute("data-position","bottom");
        inputDealerSeminuevos.addAttribute("data-delay","50");
        // The tooltip appends the lowercased site name; a site name of AbC gives "Dato
        // proporcionado por abc".
        inputDealerSeminuevos.addAttribute("data-tooltip","Dato proporcionado por "+txt.toLowerCase());
        inputDealerSeminuevos.addAttribute("maxlength", "10");
        inputDealerSeminuevos.addEvent("onblur","return soloNumerosSeminuevosDealer()");
        inputDealerSeminuevos.addAttribute("value",portalInterfazSeminuevos.getValue("DealerSeminuevos"));
        contenedorDealerSeminuevos.add(inputDealerSeminuevos);
        contenedorDealerSeminuevos.addContent("<label>Dealer Id*</label>");
        
        // Contenedor Email
        HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
        contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
        HTMLInput inputEmail = new HTMLInput("ContactoEmailSeminuevos","active validate","type=\"email\" required");
        inputEmail.addAttribute("maxlength", "100");
        inputEmail.addAttribute("value",portalInterfazSeminuevos.getValue("ContactoEmail"));
        contenedorEmail.add(inputEmail);
        contenedorEmail.addContent("<label>Email del contacto *</label>");

        // Contenedor Usuario Latam
        HTMLDiv contenedorUsuarioLatam = new HTMLDiv("","input-field col l6 m6 s12");
        contenedorUsuarioLatam.addContent("<i class=\"material-icons prefix\">account_balance_wallet</i>");
        // Usuario Latam follows the same rules as Dealer Id and is filled from the stored
        // UserId_Latam.
        HTMLInput inputUsuarioLatam = new HTMLInput("UserId_Latam","active validate tooltipped","type=\"text\" required");
        inputUsuarioLatam.addAttribute("data-position","bottom");
        inputUsuarioLatam.addAttribute("data-delay","50");
        inputUsuarioLatam.addAttribute("data-tooltip","Dato proporcionado por "+txt.toLowerCase());
        inputUsuarioLatam.addAttribute("maxlength", "10");
        inputUsuarioLatam.addEvent("onblur","return soloNumerosSeminuevosUsuarioLatam()");
        inputUsuarioLatam.addAttribute("value",portalInterfazSeminuevos.getValue("UserId_Latam"));
        contenedorUsuarioLatam.add(inputUsuarioLatam);
        contenedorUsuarioLatam.addContent("<label>Usuario Latam *</label>");


        // Contenedor Telefonia Asignada checkbox de CallTracking de telefono
        HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("","col l3 m3 s12");
        contenedorTelefoniaAsignada.add(br);
        
        Calltracking serialesRastreo = new Calltracking(this.getDatasource (this.getBDCPoolName() ), "sicopbdc" );
        // Para mantener el checked del telefono seleccionado si se ha guardado con anterioridad
        if(portalInterfazSeminuevos.getValue("TelefonoAsignado") != null){
            // Same call-tracking lookup, keyed by the stored number.
            serialesRastreo.search("did= '"+portalInterfazSeminuevos.getValue("TelefonoAsignado")+"'");
            if(!serialesRastreo.isEmpty()){
                if(serialesRastreo.getValue("activo").equals("1")){
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
                }else{
                    contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" class=\"filled-in\" />");
                }
            }else{
                contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" class=\"filled-in\" />");
            }
        }else{
            contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSeminuevos\" type=\"checkbox\" class=\"filled-in\" />");
        }
        contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckSeminuevos\">Call Tracking</label>");
        contenedorTelefoniaAsignada.add(br);

        HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorSeminuevos","col l4 m4 s12","","display:none;" );
        contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");


        if(portalInterfazSeminuevos.getValue("TelefonoAsignado") != null){
            if(!serialesRastreo.isEmpty()){
                // Here the test is written positively: activo "1" or "0" locks the selector on the
                // stored number, and any other value leaves it editable.
                if(serialesRastreo.getValue("activo").equals("1") || serialesRastreo.getValue("activo").equals("0")){
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\" disabled>");//aqui se selección y carga el telefono
                    contenedorTelefonoRastreador.addContent("<option value='"+serialesRastreo.getValue("did")+"' disabled selected>"+serialesRastreo.getValue("did")+"</option>");
                }else{
                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\">");//aqui se selección y carga el telefono
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                }
            }else{
                contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\">");//aqui se selección y carga el telefono
                contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
            }
        }else{
            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSeminuevos\">");//aqui se selección y carga el telefono
            contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
        }
        
        ConnectionManager telefonosRastreador = new ConnectionManager( this.getBDCPoolName() );
        if( telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")){
            while ( telefonosRastreador.next()) {
                contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
            }
        }
        telefonosRastreador.close();
        contenedorTelefonoRastreador.addContent("</select>");


        
        // Contenedor de régistrar teléfono de contacto
        HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
        contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
        HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoSeminuevos","active validate","type=\"tel\" required");
		inputTelefonoContacto.addStyle("height", "42px");
		inputTelefonoContacto.addAttribute("maxlength", "13");
        inputTelefonoContacto.addEvent("onblur","return soloNumerosSeminuevos()");
        inputTelefonoContacto.addAttribute("value",portalInterfazSeminuevos.getValue("TelefonoAsociado"));
        contenedorTelefonoContacto.add(inputTelefonoContacto);
        contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelSeminuevos\">Teléfono de publicación *</label>");

        // LABEL TENGO CREDITOS NITRO, CHECKBOX
        HTMLDiv contenedorCheckBoxNitrosActivos = new HTMLDiv("contenedorCheckBoxNitrosActivos", "col l6 m6 s12");
        contenedorCheckBoxNitrosActivos.add(br);
        PaquetesPublicacion paquetesnitro = new PaquetesPublicacion(this.getDatasource(this.getServerPoolName()),"sicopdbseminuevos" );
        // The Nitro package is looked up by interface MX00000037, this distributor and the package
        // name Nitro. When a row exists, the checkbox is rendered checked and disabled.
        paquetesnitro.search("IdInterfaz = 'MX00000037' and IdDistribuidor = '"+literal(idDistribuidor)+"' and NombrePaquete = 'Nitro' ");

        if(!paquetesnitro.isEmpty()){
            contenedorCheckBoxNitrosActivos.addContent("<input id=\"checkBoxNitrosActivos\" type=\"checkbox\" checked=\"checked\"  disabled=\"disabled\"  class=\"filled-in\" />");
            contenedorCheckBoxNitrosActivos.addContent("<label for=\"checkBoxNitrosActivos\">Tengo creditos nitro.</label>");
        }else{    
            contenedorCheckBoxNitrosActivos.addContent("<input id=\"checkBoxNitrosActivos\" type=\"checkbox\" class=\"filled-in\" />");
            contenedorCheckBoxNitrosActivos.addContent("<label for=\"checkBoxNitrosActivos\">Tengo creditos nitro.</label>");
        }
        contenedorCheckBoxNitrosActivos.add(br);


        // Contenedor creditos Nitro
        HTMLDiv contenedorNitroSeminuevos = new HTMLDiv("contenedorNitroSeminuevos","input-field col l6 m6 s12");
        contenedorNitroSeminuevos.addContent("<i class=\"material-icons prefix\">adjust</i>");
        
        PaquetesPublicacion paquetesNitro = new PaquetesPublicacion(this.getDatasource(this.getServerPoolName()),"sicopdbseminuevos" );
        // The same search runs again into a second object, whose cantidadTotal becomes the credit
        // field's value.
        paquetesNitro.search("IdInterfaz = 'MX00000037' and IdDistribuidor = '"+literal(idDistribuidor)+"' and NombrePaquete = 'Nitro' ");
        HTMLInput inputNitroSeminuevos = new HTMLInput("nitroSeminuevos","active validate tooltipped","type=\"text\" required");
        inputNitroSeminuevos.addAttribute("data-position","bottom");
        inputNitroSeminuevos.addAttribute("data-delay","50");
        inputNitroSeminuevos.addAttribute("data-tooltip","Creditos nitro en "+txt.toLowerCase());
        inputNitroSeminuevos.addAttribute("maxlength", "10");
        // The credit field is required, limited to 10 characters, and validated on blur by its own
        // handler.
        inputNitroSeminuevos.addEvent("onblur","return soloNumerospublicacionesCreditoNitroSeminuevos()");
        inputNitroSeminuevos.addAttribute("value",paquetesNitro.getValue("cantidadTotal"));
        contenedorNitroSeminuevos.add(inputNitroSeminuevos);
        contenedorNitroSeminuevos.addContent("<label>Creditos Nitro</label>");

        // Contenedor Provincia
        HTMLDiv contenedorProvincia= new HTMLDiv("","col l6 m6 s12");
        contenedorProvincia.addContent("<label>Provincia *</label>");
        contenedorProvincia.addContent("<select id=\"selectProvinciaSeminuevos\">");
        // A null provinceID_Latam gives Seleccionar. Otherwise the stored id's name is looked up
        // for the session country.
        if( distribuidoresInterfacesContactos.getValue("provinceID_Latam") == null ){
            contenedorProvincia.addContent("<option value=\"\" selected>Seleccionar</option>");
        }else {
            //-- Proceso para mostrar la provincia guardada desde base de datos
            String provinceID_Latam = distribuidoresInterfacesContactos.getValue("provinceID_Latam");

            ConnectionManager provincias = new ConnectionManager(this.getServerPoolName());
            String mercLibCity_Name = "";
            provincias.executeQuery("Select Nombre from sicopdbseminuevos.latamprovinces where id='"+provinceID_Latam+"' and IdPais='"+this.getSessionValue("IdPais")+"'  Order by Nombre;");
            if(provincias.next()){
                mercLibCity_Name = provincias.getString("Nombre");
            }
            provincias.close();
            // An id of "0" or a blank one gives a disabled Seleccione option with value 0.
            // Otherwise the stored province shows by name, or with empty text when the lookup
            // found nothing.
            if (provinceID_Latam.equals("0") || provinceID_Latam == null || provinceID_Latam.trim().length() == 0 ) {
                contenedorProvincia.addContent("<option value='0' disabled selected>Seleccione</option>");
            }else{
                contenedorProvincia.addContent("<option value='"+provinceID_Latam+"' disabled selected>"+mercLibCity_Name+"</option>");
            }
        }

        //-- Proceso para mostrar las provincias del pais desde base de datos
        ConnectionManager provincias = new ConnectionManager(this.getServerPoolName());
        // All provinces of the country follow in every case, ordered by name.
        if( provincias.executeQuery("Select id, nombre from sicopdbseminuevos.latamprovinces where IdPais='"+this.getSessionValue("IdPais")+"' Order by Nombre;") ){
            while ( provincias.next()) {
                contenedorProvincia.addContent("<option value='"+provincias.getString("id")+"'>"+provincias.getString("nombre")+"</option>");
            }
        }
        provincias.close();
        contenedorProvincia.addContent("</select>");

        // Contenedor Ciudad
        HTMLDiv contenedorCiudad= new HTMLDiv("","col l6 m6 s12");
        contenedorCiudad.addContent("<label>Ciudad *</label>");
        contenedorCiudad.addContent("<select id=\"selectSeminuevosCiudades\">");
        // A null city id, or one equal to "0", gives the Seleccionar Provincia prompt with no city
        // list.
        if( distribuidoresInterfacesContactos.getValue("cityID_Latam") == null || distribuidoresInterfacesContactos.getValue("cityID_Latam").equals("0") ){
            contenedorCiudad.addContent("<option value=\"\"selected>Seleccionar Provincia</option>");
            
        }else{

            String  cityID_Latam = distribuidoresInterfacesContactos.getValue("cityID_Latam");
            ConnectionManager ciudadesLatam = new ConnectionManager(this.getServerPoolName());
            ciudadesLatam.executeQuery("Select name from sicopdbseminuevos.latamcities where id='"+cityID_Latam+"' and IdPais='"+this.getSessionValue("IdPais")+"' Order by name;");
            String cityName_latam="";
            if(ciudadesLatam.next()){
                cityName_latam = ciudadesLatam.getString("name");
            }
            ciudadesLatam.close();

            if (cityID_Latam.equals("0") || cityID_Latam == null || cityID_Latam.trim().length() == 0 ) {
                contenedorCiudad.addContent("<option value='0' disabled selected>Seleccione</option>");
            }else{
                // Otherwise the stored city becomes the first option, followed by the cities of
                // the stored province in the session country.
                contenedorCiudad.addContent("<option value='"+cityID_Latam+"' disabled selected>"+cityName_latam+"</option>");

                ConnectionManager latamcities = new ConnectionManager(this.getServerPoolName());
                if( latamcities.executeQuery("Select id, name from sicopdbseminuevos.latamcities where idProvince='"+distribuidoresInterfacesContactos.getValue("provinceID_Latam")+"' and IdPais='"+this.getSessionValue("IdPais")+"' Order by name;") ){
                    while ( latamcities.next()) {
                        contenedorCiudad.addContent("<option value='"+latamcities.getString("id")+"'>"+latamcities.getString("name")+"</option>");
                    }
                }
                latamcities.close();
            }
        }   

        contenedorCiudad.addContent("</select>");

        // Contenedor cierre modal
        HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
        HTMLButton botonCancelar = new HTMLButton("cancelarSeminuevos","modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
        HTMLButton botonAceptar= new HTMLButton("", "modal-action btn waves-effect waves-light blue right","","","", "Guardar");
        modalFooter.add(botonCancelar);
        // Save sends BotonModal clicseminuevos together with the distributor id and the database
        // name.
        modalFooter.add(botonAceptar.submit("onclick", this.getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html") )
                    .addParameter("BotonModal","clicseminuevos")
                    .addParameter("IdDistribuidor",idDistribuidor)
                    .addParameter("getDealer",dealerDataBase)
                    );

        // Order: contact, email, Dealer Id, Usuario Latam, Nitro credits, call tracking when
        // enabled, phone, then province and city.
        formulario.add(contenedorContacto);
        formulario.add(contenedorEmail);
        formulario.add(contenedorDealerSeminuevos);
        formulario.add(contenedorUsuarioLatam);
        formulario.add(br);
        formulario.add(contenedorNitroSeminuevos);
        formulario.add(br);
        if(habilitarCalltracking == 1){
            formulario.add(contenedorTelefoniaAsignada);
            formulario.add(contenedorTelefonoRastreador);
        }

        formulario.add(contenedorTelefonoContacto);

        formulario.add(br);
        formulario.add(contenedorProvincia);
        formulario.add(contenedorCiudad);
        modalContent.add(formulario);
        contenedorModalSeminNuevos.add(modalContent);
        contenedorModalSeminNuevos.add(modalFooter);
        return contenedorModalSeminNuevos;
    }

    // Escapes a value to be placed inside a quoted SQL string literal.
    private static String literal(String valor) {
        if (valor == null) {
            return null;
        }
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    // Quotes a database name to be used as an SQL identifier.
    private static String identificador(String nombre) {
        return "`" + String.valueOf(nombre).replace("`", "``") + "`";
    }


	//Segunda Mano
	/**
	 * Builds the second-hand ("segunda mano") modal, filling its contact,
	 * call-tracking and location selectors from the database.
	 */
	protected HTMLDiv modalSegundaMano(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos){
		// Stored values here come from PortalSegundaManoV2, a different class from the
		// PortalInterfazSegundaMano that segundaMano() reads for the switch.
		PortalSegundaManoV2 portalInterfazSegundaMano = new PortalSegundaManoV2(getDatasource(getServerPoolName()), "sicopdbseminuevos");
		portalInterfazSegundaMano.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
		HTMLDiv contenedorModalSegundaMano = new HTMLDiv("segundaManoModal","modal modal-fixed-footer");
		HTMLDiv br = new HTMLDiv("","row");
		HTMLDiv modalContent = new HTMLDiv("","modal-content");
		modalContent.addContent("<h4 class=\"center\">Segunda Mano</h4>");
		HTMLDiv formulario = new HTMLDiv("","row");
		HTMLDiv contenedorContacto = new HTMLDiv("","col l6 m6 s12");
		contenedorContacto.addContent("<label>Nombre del contacto *</label>");
		contenedorContacto.addContent("<select id=\"IdContactoSegundaMano\">");
		// A stored, non-blank contact is the disabled, selected first option; otherwise the first
		// option is Seleccionar.
		if (portalInterfazSegundaMano.getValue("IdContacto") != null && portalInterfazSegundaMano.getValue("IdContacto").trim().length() != 0){
			contenedorContacto.addContent("<option value='" + portalInterfazSegundaMano.getValue("IdContacto") + "' disabled selected>" + atributoHtml(portalInterfazSegundaMano.getValue("NombreContacto")) + "</option>");
		} else {
			contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
		}
		ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
		// The database name is quoted by sqlIdentifier and the id escaped by sqlLiteral before
		// both go into the executive query.
		if (ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(dealerDataBase) + ".ejecutivos where IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' Order by nombrecontacto;")) {
			while (ejecutivos.next()) {
				contenedorContacto.addContent("<option value='" + ejecutivos.getString("IdEjecutivo") + "'>" + atributoHtml(ejecutivos.getString("nombrecontacto")) + "</option>");
			}
		}
		ejecutivos.close();
		contenedorContacto.addContent("</select>");
		
		HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
		contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
		HTMLInput inputEmail = new HTMLInput("ContactoEmailSegundaMano","active validate","type=\"email\" required");
		inputEmail.addAttribute("maxlength", "100");
		inputEmail.addAttribute("value", portalInterfazSegundaMano.getValue("ContactoEmail"));
		contenedorEmail.add(inputEmail);
		contenedorEmail.addContent("<label>Email del contacto *</label>");
		
		HTMLDiv contenedorNombres = new HTMLDiv("","input-field col l6 m6 s12");
		// The dealer name is required, limited to 100 characters, and filled from the stored
		// NombreDealer.
		HTMLInput inputDealer = new HTMLInput("nombredealer","active validate","type=\"text\" required");
		inputDealer.addAttribute("maxlength", "100");
		inputDealer.addAttribute("value", portalInterfazSegundaMano.getValue("NombreDealer"));
		contenedorNombres.add(inputDealer);
		contenedorNombres.addContent("<label>Nombre del Dealer *</label>");
		
		HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("","col l3 m3 s12");
		contenedorTelefoniaAsignada.add(br);
		com.caldedex.web.common.database.sicopbdc.Calltracking serialesRastreo = new com.caldedex.web.common.database.sicopbdc.Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
		if(portalInterfazSegundaMano.getValue("TelefonoAsignado") != null){
			serialesRastreo.search("did= '" + sqlLiteral(portalInterfazSegundaMano.getValue("TelefonoAsignado")) + "'");
			if(!serialesRastreo.isEmpty()){
				if(serialesRastreo.getValue("activo").equals("1")){
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
				}else{
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" class=\"filled-in\" />");
				}
			}else{
				contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" class=\"filled-in\" />");
			}
		}else{
			contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSegundaMano\" type=\"checkbox\" class=\"filled-in\" />");
		}
		contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckSegundaMano\">Call Tracking</label>");
		contenedorTelefoniaAsignada.add(br);
		
		HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorSegundaMano", "col l4 m4 s12", "", "display:none;");
		contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
		if(portalInterfazSegundaMano.getValue("TelefonoAsignado") != null){
			if(!serialesRastreo.isEmpty()){
				// activo "1" or "0" locks the selector on the stored number; any other value
				// leaves it editable.
				if(serialesRastreo.getValue("activo").equals("1") || serialesRastreo.getValue("activo").equals("0")){
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\" disabled>");
					contenedorTelefonoRastreador.addContent("<option value='" + serialesRastreo.getValue("did") + "' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
				}else{
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\">");
					contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
				}
			}else{
				contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\">");
				contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
			}
		}else{
			contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSegundaMano\">");
			contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
		}
		
		ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
		if (telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
			while (telefonosRastreador.next()) {
				contenedorTelefonoRastreador.addContent("<option value='" + telefonosRastreador.getString("did") + "'>" + telefonosRastreador.getString("did") + "</option>");
			}
		}
		telefonosRastreador.close();
		contenedorTelefonoRastreador.addContent("</select>");
		
		HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
		contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
		HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoSegundaMano","active validate","type=\"tel\" required");
		inputTelefonoContacto.addStyle("height", "42px");
		inputTelefonoContacto.addAttribute("maxlength", "13");
		// The phone is checked on every key release (onkeyup), not on blur as in several other
		// modals.
		inputTelefonoContacto.addEvent("onkeyup", "return soloNumerosSegundaMano()");
		inputTelefonoContacto.addAttribute("value", portalInterfazSegundaMano.getValue("TelefonoAsociado"));
		contenedorTelefonoContacto.add(inputTelefonoContacto);
		contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelSegundaMano\">Teléfono de publicación *</label>");
		
		//IdEstado
		HTMLDiv contenedorEstadoSegundaMano = new HTMLDiv("","col l4 m4 s12");
		contenedorEstadoSegundaMano.addContent("<label>Estado *</label>");
		contenedorEstadoSegundaMano.addContent("<select id=\"selectEstadoSegundaManoEstados\">");
		// The stored state, from segundamanoestadoid and segundamanoestadonombre, comes first when
		// set and not blank, and all states of the session country follow.
		if (portalInterfazSegundaMano.getValue("segundamanoestadoid") != null && portalInterfazSegundaMano.getValue("segundamanoestadoid").trim().length() != 0){
			contenedorEstadoSegundaMano.addContent("<option value='" + portalInterfazSegundaMano.getValue("segundamanoestadoid") + "' disabled selected>" + portalInterfazSegundaMano.getValue("segundamanoestadonombre") + "</option>");
		} else {
			contenedorEstadoSegundaMano.addContent("<option value=\"\" selected>Seleccionar Estado</option>");
		}
		ConnectionManager estadosSegundaMano = new ConnectionManager(getServerPoolName());
		if (estadosSegundaMano.executeQuery("Select IdEstado, Estado from sicopdbseminuevos.estadossegundamano where IdPais='" + sqlLiteral(getSessionValue("IdPais")) + "' Order by Estado;")){
			while(estadosSegundaMano.next()){
				contenedorEstadoSegundaMano.addContent("<option value='" + estadosSegundaMano.getString("IdEstado") +"'>" + estadosSegundaMano.getString("Estado") + "</option>");
			}
		}
		estadosSegundaMano.close();
		contenedorEstadoSegundaMano.addContent("</select>");
		
		HTMLDiv contenedorCiudadSegundaMano = new HTMLDiv("","col l4 m4 s12");
		contenedorCiudadSegundaMano.addContent("<label>Municipio *</label>");
		contenedorCiudadSegundaMano.addContent("<select id=\"selectSegundaManoMunicipio\">");
		// The municipality list is filled only when a municipality is stored, filtered by the
		// stored state id.
		if (portalInterfazSegundaMano.getValue("segundamanomunicipioid") != null && portalInterfazSegundaMano.getValue("segundamanomunicipioid").trim().length() != 0){
			contenedorCiudadSegundaMano.addContent("<option value='" + portalInterfazSegundaMano.getValue("segundamanomunicipioid") + "' disabled selected>" + portalInterfazSegundaMano.getValue("segundamanomunicipionombre") + "</option>");
			ConnectionManager ciudadesSegundaMano = new ConnectionManager(getServerPoolName());
			if (ciudadesSegundaMano.executeQuery("Select IdMunicipio, Municipio from sicopdbseminuevos.municipiossegundamano where IdEstado='" + sqlLiteral(portalInterfazSegundaMano.getValue("segundamanoestadoid"))+ "' Order by Municipio;")){
				while(ciudadesSegundaMano.next()){
					contenedorCiudadSegundaMano.addContent("<option value='" + ciudadesSegundaMano.getString("IdMunicipio") +"'>" + ciudadesSegundaMano.getString("Municipio") + "</option>");
				}
			}
			ciudadesSegundaMano.close();
		} else {
			contenedorCiudadSegundaMano.addContent("<option value=\"\"selected>Seleccionar Municipio</option>");
		}
		contenedorCiudadSegundaMano.addContent("</select>");
		
		HTMLDiv contenedorColoniaSegundaMano = new HTMLDiv("","col l4 m4 s12");
		contenedorColoniaSegundaMano.addContent("<label>Colonia *</label>");
		contenedorColoniaSegundaMano.addContent("<select id=\"selectSegundaManoColonias\">");
		// The Colonia selector is filled from delegacionessegundamano, filtered by the stored
		// municipality id, and only when a colonia is stored.
		if (portalInterfazSegundaMano.getValue("segundamanocoloniaid") != null && portalInterfazSegundaMano.getValue("segundamanocoloniaid").trim().length() != 0){
			contenedorColoniaSegundaMano.addContent("<option value='" + portalInterfazSegundaMano.getValue("segundamanocoloniaid") + "' disabled selected>" + portalInterfazSegundaMano.getValue("segundamanocolonianombre") + "</option>");
			ConnectionManager coloniasSegundaMano = new ConnectionManager(getServerPoolName());
			if (coloniasSegundaMano.executeQuery("Select IdDelegacion, Delegacion from sicopdbseminuevos.delegacionessegundamano where IdMunicipio='" + sqlLiteral(portalInterfazSegundaMano.getValue("segundamanomunicipioid"))+ "' Order by Delegacion;")){
				while(coloniasSegundaMano.next()){
					contenedorColoniaSegundaMano.addContent("<option value='" + coloniasSegundaMano.getString("IdDelegacion") +"'>" + coloniasSegundaMano.getString("Delegacion") + "</option>");
				}
			}
			coloniasSegundaMano.close();
		}else{
			contenedorColoniaSegundaMano.addContent("<option value=\"\" selected>Seleccionar Colonia</option>");
		}
		contenedorColoniaSegundaMano.addContent("</select>");
		
		HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
		HTMLButton botonCancelar = new HTMLButton("cancelarSegundaMano","modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
		HTMLButton botonAceptar = new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
		modalFooter.add(botonCancelar);
		// Save sends BotonModal clicsegundamano together with the distributor id and the database
		// name.
		modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html")).addParameter("BotonModal", "clicsegundamano").addParameter("IdDistribuidor", idDistribuidor).addParameter("getDealer", dealerDataBase));

		// Order: contact, email, call tracking when enabled, dealer name, phone, then state,
		// municipality and colonia.
		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(br);
		if(habilitarCalltracking==1){
			formulario.add(contenedorTelefoniaAsignada);
			formulario.add(contenedorTelefonoRastreador);
		}
		formulario.add(contenedorNombres);
		formulario.add(contenedorTelefonoContacto);
		formulario.add(br);
		formulario.add(contenedorEstadoSegundaMano);
		formulario.add(contenedorCiudadSegundaMano);
		formulario.add(contenedorColoniaSegundaMano);
		
		modalContent.add(formulario);
		contenedorModalSegundaMano.add(modalContent);
		contenedorModalSegundaMano.add(modalFooter);
		return contenedorModalSegundaMano;
	}

	/**
	 * Same escaping as literalSql: valueOf, then backslashes and single quotes doubled; null
	 * becomes "null".
	 */
	private static String sqlLiteral(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Same quoting as identificadorSql, used by the modals that follow.
	 */
	private static String sqlIdentifier(String name) {
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}

	
	/**
	 * Builds the Autocosmos modal with its contact, call-tracking and package fields.
	 */
	protected HTMLDiv modalAutoCosmos(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		
		PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(
				getServerPoolName()), "sicopdbseminuevos");
		portalInterfazAutocosmos.search("IdDistribuidor = '" + sqlLiteral(idDistribuidor) + "'");
		
		HTMLDiv contenedorModalAutoCosmos = new HTMLDiv("autocosmosModal",
				"modal modal-fixed-footer");
		
		HTMLDiv br = new HTMLDiv("", "row");
		
		HTMLDiv modalContent = new HTMLDiv("", "modal-content");
		
		modalContent.addContent("<h4 class=\"center\">Autocosmos</h4>");
		
		HTMLDiv formulario = new HTMLDiv("", "row");
		// Contenedor nombre de contacto
		HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
		contenedorContacto.addContent("<label>Nombre del contacto *</label>");
		contenedorContacto.addContent("<select id=\"IdContactoAutocosmos\">");
		
		// A stored, non-blank contact is the disabled, selected first option; otherwise the first
		// option is Seleccionar.
		if (portalInterfazAutocosmos.getValue("IdContacto") != null && portalInterfazAutocosmos.getValue("IdContacto").trim().length() != 0) {
			contenedorContacto.addContent("<option value='" + portalInterfazAutocosmos.getValue("IdContacto") + "' disabled selected>" + atributoHtml(portalInterfazAutocosmos.getValue("NombreContacto")) + "</option>");
		} else {
			contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
		}
		
		ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
		if (ejecutivos.executeQuery
				("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from " + sqlIdentifier(dealerDataBase) + ".ejecutivos where IdDistribuidor='" + sqlLiteral(idDistribuidor) + "' Order by nombrecontacto;")) {
			while (ejecutivos.next()) {
				contenedorContacto.addContent("<option value='" + ejecutivos.getString("IdEjecutivo") + "'>" + atributoHtml(ejecutivos.getString("nombrecontacto")) + "</option>");
			}
		}
		ejecutivos.close();
		
		contenedorContacto.addContent("</select>");
		
		// Contenedor correo electronico de contacto
		HTMLDiv contenedorEmail = new HTMLDiv("", "input-field col l6 m6 s12");
		contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
		HTMLInput inputEmail = new HTMLInput("ContactoEmailAutocosmos", "active validate", "type=\"email\" required");
		inputEmail.addAttribute("maxlength", "100");
		inputEmail.addAttribute("value", portalInterfazAutocosmos.getValue("ContactoEmail"));
		contenedorEmail.add(inputEmail);
		contenedorEmail.addContent("<label>Email del contacto *</label>");
		// contenedor de usuario
		HTMLDiv contenedorLogin = new HTMLDiv("", "input-field col l6 m6 s12");
		contenedorLogin.addContent("<i class=\"material-icons prefix\">person_pin</i>");
		// Login is typed email, so the browser checks it as an email address. Its value comes from
		// the shared record, not from the portal row.
		HTMLInput inputLogin = new HTMLInput("Login", "active validate tooltipped",
				"type=\"email\" required");
		inputLogin.addAttribute("data-position", "bottom");
		inputLogin.addAttribute("data-delay", "50");
		inputLogin.addAttribute("data-tooltip", "Dato proporcionado por autocosmos.com");
		inputLogin.addAttribute("maxlength", "100");
		inputLogin.addAttribute("value", distribuidoresInterfacesContactos.getValue("Login"));
		contenedorLogin.add(inputLogin);
		contenedorLogin.addContent("<label>Login *</label>");
		// contenedor de signature
		HTMLDiv contenedorSignature = new HTMLDiv("", "input-field col l6 m6 s12");
		contenedorSignature.addContent("<i class=\"material-icons prefix\">verified_user</i>");
		HTMLInput inputSignature = new HTMLInput("Signature",
				"active validate tooltipped", "type=\"text\" required");
		inputSignature.addAttribute("data-position", "bottom");
		inputSignature.addAttribute("data-delay", "50");
		inputSignature.addAttribute("data-tooltip", "Dato proporcionado por autocosmos.com");
		inputSignature.addAttribute("maxlength", "50");
		// Signature also comes from the shared record and is capped at 50 characters.
		inputSignature.addAttribute("value", distribuidoresInterfacesContactos.getValue("Signature"));
		contenedorSignature.add(inputSignature);
		contenedorSignature.addContent("<label>Signature *</label>");

		// Apartado de Caltracking
		HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
		contenedorTelefoniaAsignada.add(br);


		Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()),
				"sicopbdc");

		if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null) {
			serialesRastreo.search("did= '" + sqlLiteral(portalInterfazAutocosmos.getValue("TelefonoAsignado")) + "'");
			if (!serialesRastreo.isEmpty()) {
				if (serialesRastreo.getValue("activo").equals("1")) {
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
				} else {
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" class=\"filled-in\" />");
				}
			} else {
				contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" class=\"filled-in\" />");
			}
		} else {
			contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckAutocosmos\" type=\"checkbox\" class=\"filled-in\" />");
		}
		contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckAutocosmos\">Call Tracking</label>");
		contenedorTelefoniaAsignada.add(br);
		
		// Contenedor Que muesta el call tracking rastreo
		HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorAutocosmos", "col l4 m4 s12", "", "display:none;");
		contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación</label>");
	
		if (portalInterfazAutocosmos.getValue("TelefonoAsignado") != null) {
			if (!serialesRastreo.isEmpty()) {
				// The test reads "neither 1 nor 0", so activo "1" or "0" gives the disabled
				// selector with the stored number.
				if (!(serialesRastreo.getValue("activo").equals("1")) && !(serialesRastreo.getValue("activo").equals("0"))) {
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\">");
					contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
				} else {
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\" disabled>");
					contenedorTelefonoRastreador.addContent("<option value='" + serialesRastreo.getValue("did") + "' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
					
				}
			} else {
				contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\" >");
				contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
			}
		} else {
			contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoAutoCosmos\" >");
			contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
		}

		ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
		if (telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
			while (telefonosRastreador.next()) {
				contenedorTelefonoRastreador.addContent("<option value='" + telefonosRastreador.getString("did") + "'>" + telefonosRastreador.getString("did") + "</option>");
			}
		}
		telefonosRastreador.close();

		contenedorTelefonoRastreador.addContent("</select>");
		// Contenedor telefono
		HTMLDiv contenedorTelefonoContacto = new HTMLDiv("", "input-field col l5 m5 s12");
		contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
		HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoAutocosmos",
				"active validate", "type=\"tel\" required");
		inputTelefonoContacto.addStyle("height", "42px");
		inputTelefonoContacto.addAttribute("maxlength", "13");
		inputTelefonoContacto.addEvent("onblur", "return soloNumerosAutocosmos()");
		inputTelefonoContacto.addAttribute("value", portalInterfazAutocosmos.getValue("TelefonoAsociado"));
		contenedorTelefonoContacto.add(inputTelefonoContacto);
		contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelAutocosmos\">Teléfono de publicación *</label>");
		// An empty column that takes up space beside the inventory checkbox.
		HTMLDiv contenedorTitutloPublicacion = new HTMLDiv("", ("col l7 m7 s12"), "");
		// checkbox
		HTMLDiv contenedorCheckBoxInventarioPublicado = new HTMLDiv("", "col l5 m5 s12");
		contenedorCheckBoxInventarioPublicado.add(br);
		PaquetesPublicacion paquetesPublicacionEstandarActuales2 = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		// When a package named Estandar exists for interface MX00000003 and this distributor, the
		// inventory checkbox is rendered checked, disabled and hidden, with no label. Otherwise it
		// shows with its label.
		paquetesPublicacionEstandarActuales2.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Estandar' ");

		if (!paquetesPublicacionEstandarActuales2.isEmpty()) {
			// ocultar input
			contenedorCheckBoxInventarioPublicado.addContent("<input id=\"checkBoxInventarioPublicado\" type=\"checkbox\" checked=\"checked\" disabled=\"disabled\"  class=\"filled-in\" style=\"display:none;\" />");
		} else {
			// no existen paquetes, mostrar input de checkbox
			contenedorCheckBoxInventarioPublicado.addContent("<input id=\"checkBoxInventarioPublicado\" type=\"checkbox\" class=\"filled-in\" />");
			contenedorCheckBoxInventarioPublicado.addContent("<label for=\"checkBoxInventarioPublicado\">Ya tengo inventario públicado</label>");
		
		}
		contenedorCheckBoxInventarioPublicado.add(br);

		// Publicacion Simples
		// solo titulo
		HTMLDiv contenedorTitutloPublicacionSimples = new HTMLDiv("", "col l2 m2 s12", "");
		contenedorTitutloPublicacionSimples.addContent("<p>Simples</p>");

		// Imput publicaciones simples contratadas
		HTMLDiv contenedorPublicacionesSimplesContratadas = new HTMLDiv("", "input-field col l4 m4 s12");
		contenedorPublicacionesSimplesContratadas.addContent("<i class=\"material-icons prefix\">star_border</i>");
		HTMLInput inputPublicacionesSimplesContratadas = new HTMLInput(
				"publicacionesSimplesContratadasAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesSimplesContratadas.addStyle("height", "42px");
		inputPublicacionesSimplesContratadas.addAttribute("maxlength", "10");
		inputPublicacionesSimplesContratadas.addEvent("onblur", "soloNumerospublicacionesSimplesContratadasAutocosmos()");
		PaquetesPublicacion paquetesPublicacionSimplesContratados = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionSimplesContratados.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Simple' ");
		// The contracted count is the Simple package's cantidadTotal, or 0 when there is no
		// package. The Estandar and Destacado fields below follow the same rule.
		if (!paquetesPublicacionSimplesContratados.isEmpty()) {
			inputPublicacionesSimplesContratadas.addAttribute("value",
					paquetesPublicacionSimplesContratados.getValue("cantidadTotal"));

		} else {
			inputPublicacionesSimplesContratadas.addAttribute("value", 0);
		}
		contenedorPublicacionesSimplesContratadas.addContent("<label>Contratadas</label>");
		contenedorPublicacionesSimplesContratadas.add(inputPublicacionesSimplesContratadas);

		// Input publicaciones simples actuales
		HTMLDiv contenedorPublicacionesSimplesActuales = new HTMLDiv("contenedorPublicacionesSimplesActuales", "input-field col l4 m4 s12", "", "display:none");
		contenedorPublicacionesSimplesActuales.addContent("<i class=\"material-icons prefix\">star_border</i>");
		HTMLInput inputPublicacionesSimplesActuales = new HTMLInput(
				"publicacionesSimplesActualesAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesSimplesActuales.addStyle("height", "42px");
		inputPublicacionesSimplesActuales.addAttribute("maxlength", "10");
		inputPublicacionesSimplesActuales.addEvent("onblur", "return soloNumerospublicacionesSimplesActualesAutocosmos()");
		PaquetesPublicacion paquetesPublicacionSimplesActuales = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionSimplesActuales.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Simple' ");
		
		contenedorPublicacionesSimplesActuales.addContent("<label>Actuales</label>");
		contenedorPublicacionesSimplesActuales.add(inputPublicacionesSimplesActuales);
		// Publicaciones Estandar
		// solo titulo
		HTMLDiv contenedorTitutloPublicacionEstandar = new HTMLDiv("", "col l2 m2 s12", "");
		contenedorTitutloPublicacionEstandar.addContent("<p>Estandar</p>");

		// Imput publicaciones estandar contratadas
		HTMLDiv contenedorPublicacionesEstandarContratadas = new HTMLDiv("", "input-field col l4 m4 s12");
		contenedorPublicacionesEstandarContratadas.addContent("<i class=\"material-icons prefix\">star_half</i>");
		HTMLInput inputPublicacionesEstandarContratadas = new HTMLInput(
				"publicacionesEstandarContratadasAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesEstandarContratadas.addStyle("height", "42px");
		inputPublicacionesEstandarContratadas.addAttribute("maxlength", "10");
		inputPublicacionesEstandarContratadas.addEvent("onblur",
				"return soloNumerospublicacionesEstandarContratadasAutocosmos()");
		PaquetesPublicacion paquetesPublicacionEstandarContratadas = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionEstandarContratadas.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Estandar' ");
		if (!paquetesPublicacionEstandarContratadas.isEmpty()) {
			inputPublicacionesEstandarContratadas.addAttribute("value", paquetesPublicacionEstandarContratadas.getValue("cantidadTotal"));
		} else {
			inputPublicacionesEstandarContratadas.addAttribute("value", 0);
		}
		contenedorPublicacionesEstandarContratadas.addContent("<label>Contratadas</label>");
		contenedorPublicacionesEstandarContratadas.add(inputPublicacionesEstandarContratadas);

		// Imput publicaciones estandar actuales
		HTMLDiv contenedorPublicacionesEstandarActuales = new HTMLDiv("contenedorPublicacionesEstandarActuales", "input-field col l4 m4 s12", "", "display:none");
		contenedorPublicacionesEstandarActuales.addContent("<i class=\"material-icons prefix\">star_half</i>");
		HTMLInput inputPublicacionesEstandarActuales = new HTMLInput("publicacionesEstandarActualesAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesEstandarActuales.addStyle("height", "42px");
		inputPublicacionesEstandarActuales.addAttribute("maxlength", "10");
		inputPublicacionesEstandarActuales.addEvent("onblur", "return soloNumerospublicacionesEstandarActualesAutocosmos()");
		PaquetesPublicacion paquetesPublicacionEstandarActuales = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionEstandarActuales.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Estandar' ");

		contenedorPublicacionesEstandarActuales.addContent("<label>Actuales</label>");
		contenedorPublicacionesEstandarActuales.add(inputPublicacionesEstandarActuales);

		// Publicaciones Destacadas
		// solo titulo
		HTMLDiv contenedorTitutloPublicacionDestacados = new HTMLDiv("", "col l2 m2 s12", "");
		contenedorTitutloPublicacionDestacados.addContent("<p>Destacados</p>");

		// Imput publicaciones destacadas contratadas
		HTMLDiv contenedorPublicacionesDestacadasContratadas = new HTMLDiv("", "input-field col l4 m4 s12");
		contenedorPublicacionesDestacadasContratadas.addContent("<i class=\"material-icons prefix\">star</i>");
		HTMLInput inputPublicacionesDestacadasContratadas = new HTMLInput(
				"publicacionesDestacadasContratadasAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesDestacadasContratadas.addStyle("height", "42px");
		inputPublicacionesDestacadasContratadas.addAttribute("maxlength", "10");
		inputPublicacionesDestacadasContratadas.addEvent("onblur",
				"return soloNumerospublicacionesDestacadasContratadasAutocosmos()");
		PaquetesPublicacion paquetesPublicacionDestacadosContratados = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionDestacadosContratados.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Destacado' ");
		if (!paquetesPublicacionDestacadosContratados.isEmpty()) {
			inputPublicacionesDestacadasContratadas.addAttribute("value",
					paquetesPublicacionDestacadosContratados.getValue("cantidadTotal"));
		} else {
			inputPublicacionesDestacadasContratadas.addAttribute("value", 0);
		}
		contenedorPublicacionesDestacadasContratadas.addContent("<label>Contratadas</label>");
		contenedorPublicacionesDestacadasContratadas.add(inputPublicacionesDestacadasContratadas);

		// imput publicaciones Destacadas actuales
		HTMLDiv contenedorPublicacionesDestacadasActuales = new HTMLDiv("contenedorPublicacionesDestacadasActuales", "input-field col l4 m4 s12", "", "display:none");
		contenedorPublicacionesDestacadasActuales.addContent("<i class=\"material-icons prefix\">star</i>");
		HTMLInput inputPublicacionesDestacadasActuales = new HTMLInput(
				"publicacionesDestacadasActualesAutocosmos", "active validate", "type=\"tel\" required");
		inputPublicacionesDestacadasActuales.addStyle("height", "42px");
		inputPublicacionesDestacadasActuales.addAttribute("maxlength", "10");
		inputPublicacionesDestacadasActuales.addEvent("onblur",
				"return soloNumerospublicacionesDestacadasActualesAutocosmos()");
		PaquetesPublicacion paquetesPublicacionDestacadosActuales = new PaquetesPublicacion(
				getDatasource(getServerPoolName()), "sicopdbseminuevos");
		paquetesPublicacionDestacadosActuales.search("IdInterfaz = 'MX00000003' and IdDistribuidor = '"
				+ sqlLiteral(idDistribuidor) + "' and NombrePaquete = 'Destacado' ");
		contenedorPublicacionesDestacadasActuales.addContent("<label>Actuales</label>");
		contenedorPublicacionesDestacadasActuales.add(inputPublicacionesDestacadasActuales);

		// Junta y Estructura del contenido del modal
		HTMLDiv modalFooter = new HTMLDiv("", "modal-footer");
		HTMLButton botonCancelar = new HTMLButton("cancelarAutocosmos", "modal-action modal-close btn waves-effect waves-light red left", "", "", "", "Cancelar");

		HTMLButton botonAceptar = new HTMLButton("", "modal-action btn waves-effect waves-light blue right", "", "", "", "Guardar");

		modalFooter.add(botonCancelar);

		// Save sends BotonModal clicautocosmos together with the distributor id and the database
		// name.
		modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
				.addParameter("BotonModal", "clicautocosmos")
				.addParameter("IdDistribuidor", idDistribuidor)
				.addParameter("getDealer",dealerDataBase));

		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(contenedorLogin);
		formulario.add(contenedorSignature);

		// Layout: the identification fields first, then call tracking when enabled, the phone, the
		// inventory checkbox, and one row per package type with its title, contracted and current
		// fields.
		formulario.add(br);
		if (habilitarCalltracking==1) {
			formulario.add(contenedorTelefoniaAsignada);

			formulario.add(contenedorTelefonoRastreador);
		}
		formulario.add(contenedorTelefonoContacto);
		formulario.add(br);
		formulario.add(contenedorTitutloPublicacion);
		formulario.add(contenedorCheckBoxInventarioPublicado);
		formulario.add(br);
		formulario.add(contenedorTitutloPublicacionSimples);
		formulario.add(contenedorPublicacionesSimplesContratadas);
		formulario.add(contenedorPublicacionesSimplesActuales);
		formulario.add(br);
		formulario.add(contenedorTitutloPublicacionEstandar);
		formulario.add(contenedorPublicacionesEstandarContratadas);
		formulario.add(contenedorPublicacionesEstandarActuales);
		formulario.add(br);
		formulario.add(contenedorTitutloPublicacionDestacados);
		formulario.add(contenedorPublicacionesDestacadasContratadas);
		formulario.add(contenedorPublicacionesDestacadasActuales);
		formulario.add(br);
		
		modalContent.add(formulario);

		contenedorModalAutoCosmos.add(modalContent);
		contenedorModalAutoCosmos.add(modalFooter);

		return contenedorModalAutoCosmos;
	}


	/**
	 * Builds the HTML modal used to configure the Solo Autos portal interface:
	 * contact selection, client data, call tracking phone and WhatsApp fields,
	 * and the footer buttons.
	 */
	protected HTMLDiv modalSoloAutos(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		PortalInterfazSoloAutos portalInterfazSoloAutos = new PortalInterfazSoloAutos(getDatasource(getServerPoolName()),"sicopdbseminuevos");
		portalInterfazSoloAutos.search("IdDistribuidor = '" + idDistribuidor + "'");
		HTMLDiv contenedorModalSoloAutos = new HTMLDiv("soloAutosModal","modal modal-fixed-footer");
			HTMLDiv br = new HTMLDiv("", "row");
		HTMLDiv modalContent = new HTMLDiv("", "modal-content");
		modalContent.addContent("<h4 class=\"center\">Solo Autos</h4>");
		HTMLDiv formulario = new HTMLDiv("", "row");
			HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
				contenedorContacto.addContent("<label>Nombre del contacto *</label>");
					contenedorContacto.addContent("<select id=\"IdContactoSoloAutos\">");
							// A stored, non-blank contact is the disabled, selected first option;
							// otherwise the first option is Seleccionar.
							if (portalInterfazSoloAutos.getValue("IdContacto") != null && portalInterfazSoloAutos.getValue("IdContacto").trim().length() != 0) {
								contenedorContacto.addContent("<option value='" + portalInterfazSoloAutos.getValue("IdContacto") + "' disabled selected>"+ atributoHtml(portalInterfazSoloAutos.getValue("NombreContacto")) + "</option>");
							} else {
								contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
							}
							ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());
							// Here the database name and the id are joined into the query as they
							// stand.
							String queryejecutivos = "Select IdEjecutivo, concat(nombre,\' \',paterno,\' \',materno,\' \') as nombrecontacto from "+dealerDataBase+".ejecutivos "
									+ "where IdDistribuidor=\'"+idDistribuidor+"\' Order by nombrecontacto;";
							if (ejecutivos.executeQuery(queryejecutivos)) {

								while (ejecutivos.next()) {

									contenedorContacto.addContent("<option value='"+ ejecutivos.getString("IdEjecutivo") + "'>"+ atributoHtml(ejecutivos.getString("nombrecontacto")) + "</option>");

								 }
								}
							ejecutivos.close();
							contenedorContacto.addContent("</select>");
				HTMLDiv contenedorClientId = new HTMLDiv("", "input-field col l6 m6 s12");
					contenedorClientId.addContent("<i class=\"material-icons prefix\">user</i>");
					// Client Id, Client Secret and Seller Identifier are required text fields of
					// up to 300 characters, filled from clientId, clientSecret and
					// sellerIdentifier.
					HTMLInput inputClienteId = new HTMLInput("ClienteIdSoloAutos","active validate", "type=\"text\" required");
					inputClienteId.addAttribute("maxlength", "300");
					inputClienteId.addAttribute("value", portalInterfazSoloAutos.getValue("clientId"));
					contenedorClientId.add(inputClienteId);
					contenedorClientId.addContent("<label>Client Id*</label>");
				HTMLDiv contenedorClientSe = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorClientSe.addContent("<i class=\"material-icons prefix\">user</i>");
					HTMLInput inputClientSe = new HTMLInput("ClienteSeSoloAutos","active validate","type=\"text\" required");
					inputClientSe.addAttribute("maxlength", "300");
					inputClientSe.addAttribute("value", portalInterfazSoloAutos.getValue("clientSecret"));
					contenedorClientSe.add(inputClientSe);
					contenedorClientSe.addContent("<label>Client Secret*</label>");												
				//Inpt para sellerid
				HTMLDiv contenedorsellerid = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorsellerid.addContent("<i class=\"material-icons prefix\">email</i>");
					HTMLInput inputSellerId = new HTMLInput("SellerIdSoloAutos","active validate","type=\"text\" required");
					inputSellerId.addAttribute("maxlength", "300");
					inputSellerId.addAttribute("value", portalInterfazSoloAutos.getValue("sellerIdentifier"));
					contenedorsellerid.add(inputSellerId);
					contenedorsellerid.addContent("<label>Seller Identifier*</label>");				
				HTMLDiv contenedorNombres = new HTMLDiv("", "input-field col l6 m6 s12");						
					HTMLInput inputDealer = new HTMLInput("nombredealer","active validate","type=\"text\" required");
					inputDealer.addAttribute("maxlength", "100");
					inputDealer.addAttribute("value", portalInterfazSoloAutos.getValue("NombreDealer"));
					contenedorNombres.add(inputDealer);
					contenedorNombres.addContent("<label>Nombre del Dealer *</label>");							
				HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
					contenedorTelefoniaAsignada.add(br);
					Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");				
					if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null) {
						serialesRastreo.search("did= '" + portalInterfazSoloAutos.getValue("TelefonoAsignado") + "'");

						if (!serialesRastreo.isEmpty()) {

							// Only activo "1" checks the box, as in the other modals.
							if (serialesRastreo.getValue("activo").equals("1")) {								
								contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
							} else {
								contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" class=\"filled-in\" />");
							}
						} else {
							contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" class=\"filled-in\" />");
						}
					} else {
						contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckSoloAutos\" type=\"checkbox\" class=\"filled-in\" />");
					}
					contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckSoloAutos\">Call Tracking</label>");				
					contenedorTelefoniaAsignada.add(br);

				HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorSoloAutos", "col l4 m4 s12", "", "display:none;");
					contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");							
					if (portalInterfazSoloAutos.getValue("TelefonoAsignado") != null) {
						if (!serialesRastreo.isEmpty()) {
							// The test reads "neither 1 nor 0", so activo "1" or "0" locks the
							// selector on the stored number.
							if (!serialesRastreo.getValue("activo").equals("1") && !serialesRastreo.getValue("activo").equals("0")) {
								contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\">");
								contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
							} else {
								contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\" disabled>");
								contenedorTelefonoRastreador.addContent("<option value='" + serialesRastreo.getValue("did") + "' disabled selected>" + serialesRastreo.getValue("did") + "</option>");
							}
						} else {
							contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\">");
							contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
						}
					} else {
						contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoSoloAutos\">");
						contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
					}
					ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());
					if (telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
						while (telefonosRastreador.next()) {
							contenedorTelefonoRastreador.addContent("<option value='" + telefonosRastreador.getString("did") + "'>" + telefonosRastreador.getString("did") + "</option>");
						}
					}
					telefonosRastreador.close();
					contenedorTelefonoRastreador.addContent("</select>");
				HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
					contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
					HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoSoloAutos","active validate","type=\"tel\" required");
					inputTelefonoContacto.addStyle("height", "42px");
					inputTelefonoContacto.addAttribute("maxlength", "13");
					// The contact phone validates on key release, while the WhatsApp field below
					// uses the same function on blur.
					inputTelefonoContacto.addEvent("onkeyup", "return soloNumerosSoloAutos()");
					inputTelefonoContacto.addAttribute("value", portalInterfazSoloAutos.getValue("TelefonoAsociado"));
					contenedorTelefonoContacto.add(inputTelefonoContacto);
					contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelSoloAutos\">Teléfono de publicación *</label>");			

				//whatsapp
				HTMLDiv contenedorTelefonoContactoWhats = new HTMLDiv("","input-field col l5 m5 s12");
					contenedorTelefonoContactoWhats.addContent("<i class=\"material-icons prefix\">phone_iphone</i>");
					HTMLInput inputTelefonoContactoWhats = new HTMLInput("TelefonoAsociadoSoloAutosWhats","","type=\"tel\"");
					inputTelefonoContactoWhats.addStyle("height", "42px");
					inputTelefonoContactoWhats.addAttribute("maxlength", "13");
					inputTelefonoContactoWhats.addEvent("onblur", "return soloNumerosSoloAutos()");
					
					ConnectionManager cnnwhats = new ConnectionManager(getServerPoolName()); String whats = "";
					// WhatsApp comes from a separate query on this portal's table, one row at
					// most. With no row the field is empty.
					String sql = "SELECT Whatsapp FROM sicopdbseminuevos.portalinterfazsoloautos where IdDistribuidor='"+idDistribuidor+"' limit 1;";
					cnnwhats.executeQuery(sql);
					if(cnnwhats.next()) { whats = cnnwhats.getString("Whatsapp"); }
					cnnwhats.close();
					inputTelefonoContactoWhats.addAttribute("value", whats);
					// The note paragraph is added as content of the input object itself, not of
					// its container.
					inputTelefonoContactoWhats.addContent("<p style='font-size: 0.800em;margin-top:-10px;'>"
							+ "(Nota: WhastApp en el sitio de SoloAutos es un servicio adicional, por lo que solo los dealers con este servicio podrán utilizarlo.)</p>");
					contenedorTelefonoContactoWhats.add(inputTelefonoContactoWhats);
					contenedorTelefonoContactoWhats.addContent("<label id=\"telefonoContactoLabel\">WhatsApp</label>");			
				//Footer
				HTMLDiv modalFooter = new HTMLDiv("", "modal-footer");
					HTMLButton botonCancelar = new HTMLButton("cancelarSoloAutos","modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
					HTMLButton botonAceptar = new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
					modalFooter.add(botonCancelar);
					// Save sends BotonModal clicsoloautos together with the distributor id and the
					// database name.
					modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
							.addParameter("BotonModal", "clicsoloautos")
							.addParameter("IdDistribuidor", idDistribuidor)
							.addParameter("getDealer", dealerDataBase));

				// Order: contact, the three credential fields, call tracking when enabled, dealer
				// name, phone and WhatsApp.
				formulario.add(contenedorContacto);
				formulario.add(contenedorClientId);
				formulario.add(contenedorClientSe);
				formulario.add(contenedorsellerid);
				
				formulario.add(br);
				if (habilitarCalltracking==1) {
					formulario.add(contenedorTelefoniaAsignada);
					formulario.add(contenedorTelefonoRastreador);
				}
				formulario.add(contenedorNombres);				
				formulario.add(contenedorTelefonoContacto);				
				formulario.add(contenedorTelefonoContactoWhats);
				formulario.add(br);					
			modalContent.add(formulario);
			contenedorModalSoloAutos.add(modalContent);
			contenedorModalSoloAutos.add(modalFooter);
		return contenedorModalSoloAutos;
	}

	
	
	/**
	 * The bare brace blocks in this method only limit variable scope; they do not change what is
	 * built.
	 */
	protected HTMLDiv modalFacebook(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos) {
		PortalInterfazFacebook portalInterfazFacebook =new PortalInterfazFacebook (getDatasource(getServerPoolName()), "sicopdbseminuevos");
		portalInterfazFacebook.search("IdDistribuidor = '"+literalSql(idDistribuidor)+"'");
		HTMLDiv p = new HTMLDiv("facebookModal","modal modal-fixed-footer");
		{
			HTMLDiv br = new HTMLDiv("","row");
			HTMLDiv modalContent = new HTMLDiv("","modal-content");
			modalContent.addContent("<h4 class=\"center\">Facebook</h4>");
			HTMLDiv formulario = new HTMLDiv("","row");
			HTMLDiv contenedorContacto = new HTMLDiv("", "col l6 m6 s12");
			{
				contenedorContacto.addContent("<label>Nombre del contacto *</label>");
				contenedorContacto.addContent("<select id=\"IdContactoFacebook\">");
			
				// A null or blank stored contact gives Seleccionar; otherwise the stored contact
				// is the disabled, selected first option.
				if(portalInterfazFacebook.getValue("IdContacto")==null ||portalInterfazFacebook.getValue("IdContacto").trim().length()==0) {
					contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");
			
				} else {
					contenedorContacto.addContent("<option value='"+portalInterfazFacebook.getValue("IdContacto")+"' disabled selected>"+atributoHtml(portalInterfazFacebook.getValue("NombreContacto"))+"</option>");
				}
		
			
			
				ConnectionManager ejecutivos= new ConnectionManager(getServerPoolName());
				if(ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from "+ identificadorSql(dealerDataBase)+".ejecutivos where IdDistribuidor='"+literalSql(idDistribuidor)+"' Order by nombrecontacto;"))
				{
					while(ejecutivos.next()) {
						contenedorContacto.addContent("<option value='"+ejecutivos.getString("IdEjecutivo")+"'>"+atributoHtml(ejecutivos.getString("nombrecontacto"))+"</option>");
					}
				}
				ejecutivos.close();
				contenedorContacto.addContent("</select>");

			}	
			HTMLDiv contenedorEmail = new HTMLDiv("", "input-field col l6 m6 s12");
			{
				contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
				HTMLInput inputEmail = new HTMLInput("emailFacebook", "active validate",	"type=\"email\" required");
				{
					inputEmail.addAttribute("maxlength", "300");
					// The email comes from the email column, not ContactoEmail, and may be up to
					// 300 characters.
					inputEmail.addAttribute("value", portalInterfazFacebook.getValue("email"));
					
					contenedorEmail.add(inputEmail);
					contenedorEmail.addContent("<label>Email *</label>");

				}
			}
			HTMLDiv contenedorClientId = new HTMLDiv("", "input-field col l6 m6 s12");
			{
				contenedorClientId.addContent("<i class=\"material-icons prefix\"></i>");
				HTMLInput inputClienteId = new HTMLInput("tokenFacebook", "active validate",	"type=\"text\" required");
				{
					inputClienteId.addAttribute("maxlength", "300");
					// The token is a required text field of up to 300 characters, filled from the
					// token column.
					inputClienteId.addAttribute("value",portalInterfazFacebook.getValue("token"));
					
					contenedorClientId.add(inputClienteId);
					contenedorClientId.addContent("<label>Token *</label>");

				}

			}
			HTMLDiv contenedorNombres=new HTMLDiv("", "input-field col l6 m6 s12");
			{
				HTMLInput inputDealer = new HTMLInput("nombredealerFacebook", "active validate",	"type=\"text\" required");
				{
					inputDealer.addAttribute("maxlength", "100");
					inputDealer.addAttribute("value", portalInterfazFacebook.getValue("NombreDealer"));
					
					contenedorNombres.add(inputDealer);
					contenedorNombres.addContent("<label>Nombre del Dealer *</label>");
				}
			}
			HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
			contenedorTelefoniaAsignada.add(br);
			Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()),"sicopbdc");
			
			// The null check comes first here, but the resulting checkbox states match the other
			// modals.
			if(portalInterfazFacebook.getValue("TelefonoAsignado")==null) {
				contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" class=\"filled-in\" />");
			} else {						
				serialesRastreo.search("did= '"+portalInterfazFacebook.getValue("TelefonoAsignado")+"'");
				if(!serialesRastreo.isEmpty()) {
					if(serialesRastreo.getValue("activo").equals("1")) {
						contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />");
					} else {
						contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" class=\"filled-in\" />");
					}
					
				} else {
					contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckFacebook\" type=\"checkbox\" class=\"filled-in\" />");
				}
			}
			contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckFacebook\">Call Tracking</label>");
			contenedorTelefoniaAsignada.add(br);
			
			HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorFacebook", "col l4 m4 s12","","display:none;");
			{
				contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");
			
				if(portalInterfazFacebook.getValue("TelefonoAsignado")==null) {
					contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\">");
					contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
		
				
				} else {
					if(!serialesRastreo.isEmpty()) {
						// activo "1" or "0" locks the selector on the stored number; any other
						// value leaves it editable.
						if(serialesRastreo.getValue("activo").equals("1")||serialesRastreo.getValue("activo").equals("0")) {
							contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\" disabled>");
							contenedorTelefonoRastreador.addContent("<option value='"+serialesRastreo.getValue("did")+"' disabled selected>"+serialesRastreo.getValue("did")+"</option>");
							
						}else {
							contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\">");
							contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
	
						}
					}else {
						contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoFacebook\">");
						contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
				
					}
					
				}
				
				ConnectionManager telefonosRastreador=new ConnectionManager(getBDCPoolName());
				if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")) {
					while(telefonosRastreador.next()) {
						contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
					}
				} 
				 
				telefonosRastreador.close();
				contenedorTelefonoRastreador.addContent("</select>");
				  
			}
			HTMLDiv contenedorTelefonoContacto = new HTMLDiv("", "input-field col l5 m5 s12");
			{
				contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
				HTMLInput inputTelefonoContacto = new HTMLInput("TelefonoAsociadoFacebook", "active validate",	"type=\"tel\" required");
				{
					inputTelefonoContacto.addStyle("height", "42px");
					inputTelefonoContacto.addAttribute("maxlength", "13");
					// The phone validates on key release with soloNumerosFacebook.
					inputTelefonoContacto.addEvent("onkeyup", "return soloNumerosFacebook()");
					inputTelefonoContacto.addAttribute("value", portalInterfazFacebook.getValue("TelefonoAsociado"));
					
					contenedorTelefonoContacto.add(inputTelefonoContacto);
					contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelFacebook\">Teléfono de publicación *</label>");
				}
			}
			HTMLDiv modalFooter= new HTMLDiv("","modal-footer");
			{
				HTMLButton botonCancelar= new HTMLButton("cancelarFacebook", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
				HTMLButton botonAceptar= new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
				modalFooter.add(botonCancelar);
				// Save sends BotonModal clicfacebook together with the distributor id and the
				// database name.
				modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
						.addParameter("BotonModal","clicfacebook")
						.addParameter("IdDistribuidor",idDistribuidor)
						.addParameter("getDealer",dealerDataBase));
			}
			formulario .add(contenedorContacto);
			formulario.add(contenedorEmail);
			formulario.add(contenedorClientId);
			formulario .add(br);
			// The flag is compared through intValue, which needs a non-null value just as the
			// unboxing in the other modals does.
			if(habilitarCalltracking.intValue()==1)
			{
				formulario.add(contenedorTelefoniaAsignada);
				formulario.add(contenedorTelefonoRastreador);
			}
			formulario.add(contenedorNombres);
			formulario.add(contenedorTelefonoContacto);
			formulario.add(br);
			modalContent.add(formulario);
			p.add(modalContent);
			p.add(modalFooter);
		}
		return p;
	}
	//MODAL GO. VIRTUAL
			protected HTMLDiv modalGoVirtual() {
				String idGrupo="";
				ConnectionManager cnnCorpoN1 = new ConnectionManager(getBDCPoolName());
				ConnectionManager cnnCorpoN2 = new ConnectionManager(getBDCPoolName());
				// The group comes from the session's IdDistribuidor. With no matching active row,
				// idGrupo stays "" and the sibling query looks for group ''.
				String sql="select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
				" where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
				if (cnnCorpoN1.executeQuery(sql)) {
					if (cnnCorpoN1.next()) {
						idGrupo=cnnCorpoN1.getString("dg.IdGrupoCorporativo");
					}
				}
				cnnCorpoN1.close();
				// The container id is govirtualModal.
				HTMLDiv p = new HTMLDiv("govirtualModal","modal modal-fixed-footer");
				{  
			    String sqlD="select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
			    " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+idGrupo+"'  and dg.IdDistribuidor<>'"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
				cnnCorpoN2.executeQuery(sqlD);
				HTMLDiv modalContent=new HTMLDiv("","modal-content");
				modalContent.addContent("<h4 class=\"center\">Go Virtual</h4>");
				int c=0;
				while(cnnCorpoN2.next()) {
					
					// Same two-per-row counting as in modalMilestone: the first card opens a row
					// div, the second closes it and resets c.
					c++;
					if(c==1) {
						modalContent.addContent("<div class=\"row\">");
						}
					// Cards use class govc and interface MXSM000001, which getCard maps to
					// cheksgo.
					modalContent.addContent(getCard(cnnCorpoN2.getString("d.Nombre"),cnnCorpoN2.getString("dg.IdDistribuidor"),"govc","MXSM000001"));
					
					if(c==2) {
						modalContent.addContent("</div>");
						c=0;
						}
						}
				if(c==1) {
					modalContent.addContent("</div>");
				}
				 cnnCorpoN2.close();
				 HTMLDiv modalFooter= new HTMLDiv("","modal-footer");
				  {
					  HTMLButton botonCancelar= new HTMLButton("cancelarGoVirtual", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
					  HTMLButton botonAceptar= new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
					  modalFooter.add(botonCancelar);
					  // Save sends BotonModal clicgovirtual together with the distributor id and
					  // the database name.
					  modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
							  .addParameter("BotonModal","clicgovirtual").addParameter("IdDistribuidor",idDistribuidor).addParameter("getDealer",dealerDataBase));
			      }
				 
				 // Here the footer is added before the content, the reverse of the portal modals,
				 // so it comes first in the markup.
				 p.add(modalFooter);
				 p.add(modalContent);
				 
				 // Written after the loop, so the value holds every id getCard preselected.
				 p.addContent(" <input id=\"checksgo\" name=\"checksgo\" type=\"hidden\" value='"+cheksgo+"'/>");
				 // The script shows and enables the govc boxes and, on each change, writes the
				 // checked ids as a comma list into checksgo; checking A and B gives "A,B,".
				 p.addContent("<script>$( document ).ready(function() {\n"
					 		+ "    $(\".govc\").css(\"opacity\", \"2\"); $(\".govc\").css(\"pointer-events\", \"all\"); " + 
					 		"    $(\".govc\").change(function() { var sThisVal=''; $('.govc:checkbox:checked').each(function () { sThisVal+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checksgo').val(sThisVal);  console.log(sThisVal); }); });"
				 		+ "</script>");

				}  
			return p;
			}
			
			//MODAL NISSAN
			
	protected HTMLDiv modalNIC() {
		
		// Builds the same group modal as modalGoVirtual for interface MX00000126, with class
		// nicCheck and the checksnic list. initForm calls it only when multiNIC is "1".
		String idGrupo="";
		ConnectionManager cnnCorpoN1 = new ConnectionManager(getBDCPoolName());
		ConnectionManager cnnCorpoN2 = new ConnectionManager(getBDCPoolName());
		String sql="select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
		" where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
		if (cnnCorpoN1.executeQuery(sql)) {
			if (cnnCorpoN1.next()) {
				idGrupo=cnnCorpoN1.getString("dg.IdGrupoCorporativo");
			}
		}
		cnnCorpoN1.close();
		// The container id is nicModal.
		HTMLDiv p = new HTMLDiv("nicModal","modal modal-fixed-footer");
		{  
	    String sqlD="select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n" + 
	    " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+idGrupo+"'  and dg.IdDistribuidor<>'"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
		cnnCorpoN2.executeQuery(sqlD);
		HTMLDiv modalContent=new HTMLDiv("","modal-content");
		modalContent.addContent("<h4 class=\"center\">Nissan</h4>");
		int c=0;
		while(cnnCorpoN2.next()) {
			c++;
			if(c==1) {
				
				modalContent.addContent("<div class=\"row\">");
				}
			// Interface MX00000126 makes getCard append preselected ids to checksnic.
			modalContent.addContent(getCard(cnnCorpoN2.getString("d.Nombre"),cnnCorpoN2.getString("dg.IdDistribuidor"),"nicCheck","MX00000126"));
			
			if(c==2) {
				modalContent.addContent("</div>");
				c=0;
				}
				}
		if(c==1) {
			modalContent.addContent("</div>");
		}
		 cnnCorpoN2.close();
		 HTMLDiv modalFooter= new HTMLDiv("","modal-footer");
		  {
			  HTMLButton botonCancelar= new HTMLButton("cancelarNic", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
			  HTMLButton botonAceptar= new HTMLButton("","modal-action btn waves-effect waves-light blue right","","","","Guardar");
			  modalFooter.add(botonCancelar);
			  // Save sends BotonModal clicnic together with the distributor id and the database
			  // name.
			  modalFooter.add(botonAceptar.submit("onclick",getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html"))
					  .addParameter("BotonModal","clicnic").addParameter("IdDistribuidor",idDistribuidor).addParameter("getDealer",dealerDataBase));
	      }
		 
		 p.add(modalFooter);
		 p.add(modalContent);
		 // Written after all cards are built, so the value is the full preselected list.
		 p.addContent(" <input id=\"checksnic\" name=\"checksnic\" type=\"hidden\" value='"+checksnic+"'/>");
		 
		 // Same sync script as modalGoVirtual, here on nicCheck boxes and the checksnic input.
		 p.addContent("<script>$( document ).ready(function() {\n"
			 		+ "    $(\".nicCheck\").css(\"opacity\", \"2\"); $(\".nicCheck\").css(\"pointer-events\", \"all\"); " + 
			 		"    $(\".nicCheck\").change(function() { var sThisValn=''; $('.nicCheck:checkbox:checked').each(function () { sThisValn+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checksnic').val(sThisValn);  console.log(sThisValn); }); });"
			 		+ "</script>");

		}  
	return p;
}


/**
 * Returns one card: the distributor name as the heading and a checkbox whose id is that
 * distributor's id and whose name and class are tipo. The box starts checked when
 * multipublicaciondistribuidores already links this distributor to the page's distributor for
 * IdInterfaz, and in that case the id is also appended to that interface's checks field.
 */
private String getCard(String nombre,String idDistribuidor2,String tipo,String IdInterfaz){

 String html =" <div class=\"col s12 m6\"><div class=\"card\">\n"+
"        <div class=\"card-content\" style=\"text-align: center;\">\n" +
"          <h5 style=\"font-size: 13px\">" +nombre+"</h5>\n";
        // The three placeholders are the card's distributor, the page distributor as
        // IdDistribuidorPrincipal, and the interface id.
        String sql = "SELECT IdDistribuidor FROM sicopdbseminuevos.multipublicaciondistribuidores where IdDistribuidor=? and IdDistribuidorPrincipal=? and IdInterfaz=?;";
        try {
            ConnetionPortales cn = new ConnetionPortales();
            PreparedStatement ps =cn.getConexionPortales().prepareStatement(sql);
            ps.setString(1, idDistribuidor2);
            // This binds the idDistribuidor field, whereas the sibling lists come from the
            // session's IdDistribuidor.
            ps.setString(2, idDistribuidor);
            ps.setString(3, IdInterfaz);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                html+="<input id=\""+idDistribuidor2+"\" name=\""+tipo+"\" type=\"checkbox\" class=\""+tipo+"\" checked/>\n";
                     // Only these four interface ids have a list. Any other id still gets a
                     // checked box but records nothing.
                     switch (IdInterfaz) {
                        case "MXSM000001":
                        cheksgo += idDistribuidor2 + ",";
                            break;
                        case "MX00000126":
                        checksnic += idDistribuidor2 + ",";
                            break;
                        case "MX00000072":  
                        checksexa += idDistribuidor2 + ",";
                            break;
                        case "MX00000125":
                        checksmile += idDistribuidor2 + ",";
                            break;
                        default:
                            break;  
                    }
            // The result set, statement and connection are closed in both branches before the card
            // markup is finished.
            rs.close();
            ps.close();
            cn.getConexionPortales().close();
            }else{
                    html+="<input id=\""+idDistribuidor2+"\" name=\""+tipo+"\" type=\"checkbox\" class=\""+tipo+"\" />\n";
                    rs.close();
                    ps.close();
                    cn.getConexionPortales().close();
            }
             // Closes card-content, card and the column div, in that order.
             html += "        </div>\n" +
"      </div></div>\n";
        } catch (SQLException e) {
        }
	// If an SQLException is raised, the markup built up to that point is returned.
	return html;
}
	/**
	 * Builds this portal's modal: contact, email, call tracking, phone, corporate key, a hidden
	 * site domain and a brand selector, plus the group card section when multiExa is "1".
	 */
	protected HTMLDiv modalExagono(DistribuidoresInterfacesContactos distribuidoresInterfacesContactos)
	{
		
        PortalInterfazExagono   portalInterfazExagono = new PortalInterfazExagono(getDatasource(getServerPoolName()),"sicopdbseminuevos");
        portalInterfazExagono.search("IdDistribuidor = '"+this.idDistribuidor+"'");

		// exagonoModal is the id that exagono()'s logo href points at.
		HTMLDiv contenedorModalExagono = new HTMLDiv("exagonoModal","modal modal-fixed-footer");
		HTMLDiv br = new HTMLDiv("", "row");
		HTMLDiv modalContent = new HTMLDiv("", "modal-content");
			modalContent.addContent("<h4 class=\"center\">Exagono</h4>");
			HTMLDiv formulario = new HTMLDiv("","row");
				HTMLDiv contenedorContacto = new HTMLDiv("","col l6 m6 s12");
					contenedorContacto.addContent("<label>Nombre del contacto *</label>");
						 contenedorContacto.addContent("<select id=\"IdContactoExagono\">");
                             if(portalInterfazExagono.getValue("IdContacto")!=null && portalInterfazExagono.getValue("IdContacto").trim().length()!=0)
                             {
                                 // A stored, non-blank contact is the disabled, selected first
                                 // option; otherwise the first option is Seleccionar.
                                 contenedorContacto.addContent("<option value='"+ portalInterfazExagono.getValue("IdContacto") + "' disabled selected>"+ atributoHtml(portalInterfazExagono.getValue("NombreContacto")) + "</option>");
                             } 
                             else  
                                contenedorContacto.addContent("<option value=\"\" selected>Seleccionar</option>");    

                            ConnectionManager ejecutivos = new ConnectionManager(getServerPoolName());               
                            // The database name and the id are joined into this query as they
                            // stand.
                            if(ejecutivos.executeQuery("Select IdEjecutivo, concat(nombre,' ',paterno,' ',materno,' ') as nombrecontacto from "+dealerDataBase+".ejecutivos where IdDistribuidor='"+idDistribuidor+"' Order by nombrecontacto;")){
                                while(ejecutivos.next()){                                             
                                    contenedorContacto.addContent("<option value='"+ejecutivos.getString("IdEjecutivo")+"'>"+atributoHtml(ejecutivos.getString("nombrecontacto"))+"</option>");
                                }
                            }
                            ejecutivos.close();
                            contenedorContacto.addContent("</select>");

				HTMLDiv contenedorEmail = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorEmail.addContent("<i class=\"material-icons prefix\">email</i>");
					HTMLInput inputEmail = new HTMLInput( "ContactoEmailExagono", "active validate", "type=\"email\" required");
					inputEmail.addAttribute("maxlength", "100");
                    inputEmail.addAttribute("value",portalInterfazExagono.getValue("ContactoEmail"));
					contenedorEmail.add(inputEmail);
					contenedorEmail.addContent("<label>Email del contacto *</label>");

				HTMLDiv contenedorTelefoniaAsignada = new HTMLDiv("", "col l3 m3 s12");
                contenedorTelefoniaAsignada.add(br);
                
                Calltracking serialesRastreo = new Calltracking(getDatasource(getBDCPoolName()), "sicopbdc");
               
                if(portalInterfazExagono.getValue("TelefonoAsignado")!=null)
                {    
                    serialesRastreo.search("did= '"+portalInterfazExagono.getValue("TelefonoAsignado")+"'");                
                    if(!serialesRastreo.isEmpty()){
                        // Only a found number whose activo is "1" checks the box.
                        if(serialesRastreo.getValue("activo").equals("1")){
                            contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" checked=\"checked\" class=\"filled-in\"  />"); 
                        }else
                          contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" class=\"filled-in\" />");   

                    } 
                    else
                          contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" class=\"filled-in\" />"); 
                
                } 
                else 
                     contenedorTelefoniaAsignada.addContent("<input id=\"telefoniaAsignadaCheckExagono\" type=\"checkbox\" class=\"filled-in\" />"); 

                contenedorTelefoniaAsignada.addContent("<label for=\"telefoniaAsignadaCheckExagono\">Call Tracking</label>");
                contenedorTelefoniaAsignada.add(br);            
	

				HTMLDiv contenedorTelefonoRastreador = new HTMLDiv("contenedorTelefonRastreadorExagono","col l4 m4 s12","","display:none;");
					contenedorTelefonoRastreador.addContent("<label>Teléfono de publicación *</label>");

                   

                    if(portalInterfazExagono.getValue("TelefonoAsignado")!=null){
                     if(!serialesRastreo.isEmpty()){
                        // activo "1" or "0" locks the selector on the stored number; any other
                        // value leaves it editable.
                        if(serialesRastreo.getValue("activo").equals("1") || serialesRastreo.getValue("activo").equals("0"))
                        {        
                            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\" disabled>");  
                            contenedorTelefonoRastreador.addContent("<option value='"+ serialesRastreo.getValue("did") + "' disabled selected>"+ serialesRastreo.getValue("did") + "</option>");  
                        }    
                        else{ 
                            contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\">");
                            contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                        } 
                    }else{ 

                    contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\">");
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                }
                }else
                    {
                        contenedorTelefonoRastreador.addContent("<select id=\"TelefonoAsignadoExagono\">");
                    contenedorTelefonoRastreador.addContent("<option value=\"\" selected>Seleccionar Número</option>");
                 }

                ConnectionManager telefonosRastreador = new ConnectionManager(getBDCPoolName());               
                    if(telefonosRastreador.executeQuery("SELECT did FROM sicopbdc.calltracking where activo=0 and Iddistribuidor = '';")){
                        while(telefonosRastreador.next()){                                             
                            contenedorTelefonoRastreador.addContent("<option value='"+telefonosRastreador.getString("did")+"'>"+telefonosRastreador.getString("did")+"</option>");
                        }
                    }
                telefonosRastreador.close();
                contenedorTelefonoRastreador.addContent("</select>");





				HTMLDiv contenedorTelefonoContacto = new HTMLDiv("","input-field col l5 m5 s12");
					contenedorTelefonoContacto.addContent("<i class=\"material-icons prefix\">phone</i>");
					HTMLInput inputTelefonoContacto = new HTMLInput( "TelefonoAsociadoExagono", "active validate", "type=\"tel\" required");
					inputTelefonoContacto.addStyle("height","42px");
					inputTelefonoContacto.addAttribute("maxlength", "13");
					// The phone validates on blur with soloNumerosExagono.
					inputTelefonoContacto.addEvent("onblur", "return soloNumerosExagono()");
					inputTelefonoContacto.addAttribute("value", portalInterfazExagono.getValue("TelefonoAsociado"));
					contenedorTelefonoContacto.add(inputTelefonoContacto);
					contenedorTelefonoContacto.addContent("<label id=\"telefonoContactoLabelExagono\">Teléfono de publicación *</label>");

				HTMLDiv contenedorClaveCorporativa = new HTMLDiv("","input-field col l6 m6 s12");
					contenedorClaveCorporativa.addContent("<i class=\"material-icons prefix\">vpn_key</i>");
					// The input id is ClaveCorportativaExagono, spelled that way, so scripts must
					// use that exact id.
					HTMLInput inputClaveCorporativa = new HTMLInput( "ClaveCorportativaExagono", "active validate", "type=\"text\" required");
					inputClaveCorporativa.addAttribute("maxlength", "100");
                    inputClaveCorporativa.addAttribute("value", portalInterfazExagono.getValue("ClaveCorporativa"));
					contenedorClaveCorporativa.add(inputClaveCorporativa);
					contenedorClaveCorporativa.addContent("<label>Clave corporativa *</label>");

				HTMLDiv contenedorDominioDelSitio = new HTMLDiv("","input-field col l6 m6 s12");
				// The domain field is hidden and disabled, so it carries the stored
				// Dominiodelsitio without being shown or edited.
				contenedorDominioDelSitio.addStyle("display","none");
					contenedorDominioDelSitio.addContent("<i class=\"material-icons prefix\">domain</i>");
					HTMLInput inputDominioDelSitio = new HTMLInput( "DominioDelSitioExagono", "active validate", "type=\"text\" required");
					inputDominioDelSitio.addAttribute("disabled","disabled");
					inputDominioDelSitio.addAttribute("maxlength", "100");
                    inputDominioDelSitio.addAttribute("value", portalInterfazExagono.getValue("Dominiodelsitio"));
					contenedorDominioDelSitio.add(inputDominioDelSitio);
					contenedorDominioDelSitio.addContent("<label>Dominio del sitio  *</label>");
					
				HTMLDiv contenedorMarcasExagono = new HTMLDiv("","col l6 m6 s12");
					contenedorMarcasExagono.addContent("<label>Marca Distribuidor*</label>");
						 contenedorMarcasExagono.addContent("<select id=\"selectMarcaDistribuidorExagono\">");

                        // A stored brand, from MarcaDistribuidorid and MarcaDistribuidornombre, is
                        // the disabled, selected first option when set and not blank.
                        if(portalInterfazExagono.getValue("MarcaDistribuidorid")!=null && portalInterfazExagono.getValue("MarcaDistribuidorid").trim().length()!=0)
                        {    
                            contenedorMarcasExagono.addContent("<option value='"+ portalInterfazExagono.getValue("MarcaDistribuidorid") + "' disabled selected>"+ portalInterfazExagono.getValue("MarcaDistribuidornombre") + "</option>");
                        }
                        else{
                            contenedorMarcasExagono.addContent("<option value=\"\" selected>Seleccionar</option>");
                        } 

                        ConnectionManager marcasExagono = new ConnectionManager(getServerPoolName());               
                            // Only brands with activo '1' are listed, ordered by name.
                            if(marcasExagono.executeQuery("select idmarca, nombre from sicopdbseminuevos.marcasExagono where activo ='1' Order by nombre;")){
                            while(marcasExagono.next()){
                                contenedorMarcasExagono.addContent("<option value='"+marcasExagono.getString("idmarca")+"'>"+marcasExagono.getString("nombre")+"</option>");
                            }
                        } 
                        marcasExagono.close();
                        contenedorMarcasExagono.addContent("</select>");
					
		HTMLDiv modalFooter = new HTMLDiv("","modal-footer");
			HTMLButton botonCancelar = new HTMLButton("cancelarExagono", "modal-action modal-close btn waves-effect waves-light red left","","","","Cancelar");
			HTMLButton botonAceptar = new HTMLButton("", "modal-action btn waves-effect waves-light blue right","","","","Guardar");
				modalFooter.add(botonCancelar);
				// Save sends BotonModal clicexagono together with the distributor id and the
				// database name.
				modalFooter.add(botonAceptar.submit("onclick", getURL("/mobile/configuracion/publicacion/portales/interfaces/actualizarguardar.html")).addParameter("BotonModal", "clicexagono").addParameter("IdDistribuidor", idDistribuidor).addParameter("getDealer", dealerDataBase));

		formulario.add(contenedorContacto);
		formulario.add(contenedorEmail);
		formulario.add(br);

        // The call-tracking containers join the form only when the flag is 1.
        if(habilitarCalltracking==1){
		formulario.add(contenedorTelefoniaAsignada);
		formulario.add(contenedorTelefonoRastreador);
        }

		formulario.add(contenedorTelefonoContacto);
		formulario.add(br);
		formulario.add(contenedorClaveCorporativa);
		formulario.add(contenedorDominioDelSitio);
		formulario.add(contenedorMarcasExagono);

        HTMLDiv multi = new HTMLDiv();
                    String idGrupo = "";
                    ConnectionManager cnnCorpo = new ConnectionManager(getBDCPoolName());
                    ConnectionManager cnnCorpo2 = new ConnectionManager(getBDCPoolName());
                    // Same group lookup as modalMilestone, keyed by the session's IdDistribuidor;
                    // with no row the group is "".
                    String sql = "select d.Nombre,dg.IdGrupoCorporativo from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
                            + " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdDistribuidor='"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
                    if(cnnCorpo.executeQuery(sql)){
                        if(cnnCorpo.next()){
                            idGrupo = cnnCorpo.getString("dg.IdGrupoCorporativo");
                        }
                    }
                    cnnCorpo.close();
                    String sqlD = "select d.Nombre, dg.IdDistribuidor from sicopbdc.distribuidores d,sicopbdc.distribuidoresgruposcorporativos dg \n"
                            + " where d.IdDistribuidor=dg.IdDistribuidor and dG.IdGrupoCorporativo='"+idGrupo+"'  and dg.IdDistribuidor<>'"+getSessionValue("IdDistribuidor")+"' and d.Activo=1;";
                   cnnCorpo2.executeQuery(sqlD);
                    multi.addContent("<h5 class=\"center\">MultiPublicacion</h5>");
                    // two cards per row
                    int c = 0;
                    while(cnnCorpo2.next()){
                        c++;
                        if(c==1){

                            multi.addContent("<div class=\"row\">");
                        }
                        // Cards use class exac and interface MX00000072, which getCard maps to
                        // checksexa.
                        multi.addContent( getCard(cnnCorpo2.getString("d.Nombre"),cnnCorpo2.getString("dg.IdDistribuidor"),"exac","MX00000072"));
                        if(c==2){
                            multi.addContent("</div>");
                            c=0;
                        }
                    }
                    // Closes a row left open by an odd number of cards.
                    if(c==1){
                        multi.addContent("</div>");
                    }
                    cnnCorpo2.close();
		modalContent.add(formulario);
		// The cards above were built whatever multiExa is, so checksexa grows either way; only the
		// display depends on the flag.
		if("1".equals(multiExa)){
                   modalContent.add(multi);
                   // Written after every getCard call, so the value is the full preselected list.
                   modalContent.addContent(" <input id=\"checksexa\" name=\"checksexa\" type=\"hidden\" value='"+checksexa+"'/>");
                  // Same sync script as the other group sections, here on exac boxes and the
                  // checksexa input.
                  modalContent.addContent("<script>$( document ).ready(function() {\n   " +
"    $(\".exac\").css(\"opacity\", \"2\"); $(\".exac\").css(\"pointer-events\", \"all\");" +
"     $(\".exac\").change(function() { var sThisVale=''; $('.exac:checkbox:checked').each(function () { sThisVale+=(this.checked ? $(this).attr('id')+',' : ''); });  $('#checksexa').val(sThisVale);  console.log(sThisVale); }); });</script>");
                }


	// Content goes in before the footer, as in the other portal modals.
	contenedorModalExagono.add(modalContent);
	contenedorModalExagono.add(modalFooter);


    return contenedorModalExagono;
	}
}
