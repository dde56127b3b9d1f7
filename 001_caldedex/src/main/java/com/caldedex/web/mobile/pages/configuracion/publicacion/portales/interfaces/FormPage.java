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

public class FormPage extends CALDEDEXCommonComponents
{
    protected static final String  appImage                             = "actions/logo.png";
    protected static final String  appTitle                             = "Configuracion Portales";
    protected static final String  appName                              = "Configuracion Portales";
    protected static final String  appURL                               = "notificacion/oferta";
    protected static final String  appListTitle                         = "Notificacion";
    protected static final String  appFocusControl                      = "IdNotificacion";

    String                         ColorLetrasTitulo;
    String                         imgLogo;

    Integer                        habilitarCalltracking;
    Integer                        habilitarMercadoLibre;
    Integer                        habilitarAutocosmos;
    Integer                        habilitarSeminuevos;
    Integer                        habilitarSegundaMano;
    Integer                        habilitarExagono;
    Integer                        habilitarMilestone;
    Integer                        habilitarSoloAutos;
    Integer                        habilitarFacebook;
    String                         multiGO                              = "";
    String                         multiMil                             = "";
    String                         multiExa                             = "";
    String                         multiNIC                             = "";
    String                         cheksgo                              = "";
    String                         checksnic                            = "";
    String                         checksexa                            = "";
    String                         checksmile                           = "";

    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);

        setValidateSession(false);

        addScriptReference(getScript("jquery.js"));;
        addScriptReference(getScript("materialize.min.js"));
        addScriptReference(getScript("jquery.ajax-cross-origin.min.js"));
        addScriptReference(getScript("ConfiguracionPublicacionPortales.js"));
        
        addLink(getStyle("Iconsmaterialize.css"));
        addLink(getStyle("materialize.min.css"));
        addLink("https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css");
        addScriptReference("https://unpkg.com/sweetalert/dist/sweetalert.min.js");
        document.getHead().add(new HTMLMeta(null, null, "  name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'"));
    }
    String idDistribuidor = "";
    String    dealerDataBase                       = "";
    public void initForm(CommonConstants.TransactionType transaction, String corporativa)
    {
        if (!"".equals(getParameter("IdDisG"))) {
            idDistribuidor = getParameter("IdDisG");
            // The request value ends up inside SQL literals, so quotes and backslashes are escaped
            if (idDistribuidor != null) {
                idDistribuidor = idDistribuidor.replace("\\", "\\\\").replace("'", "''");
            }
            ConnectionManager cnnD = new ConnectionManager(getBDCPoolName());
            String sql = "select b.nombre from sicopbdc.distribuidores d,sicopbdc.basesdedatos b where d.IdDistribuidor='"+idDistribuidor+"' and d.IdDistribuidor=b.IdBaseDeDatos;";
            if (cnnD.executeQuery(sql) && cnnD.next()) {
                dealerDataBase = cnnD.getString("b.nombre");
            }
            cnnD.close();
        } else {
            idDistribuidor = getSessionValue("IdBaseDeDatos");
            dealerDataBase = getDealerDatabase();
        }
        if(!"".equals(getParametroDeSistema("Habilitar", "CallTracking"))) {
            habilitarCalltracking = Integer.parseInt(getParametroDeSistema("Habilitar", "CallTracking"));
        }
        else {
            habilitarCalltracking = 1;
        }

        DistribuidoresInterfacesContactos distribuidoresInterfacesContactos = new DistribuidoresInterfacesContactos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        distribuidoresInterfacesContactos.search("IdDistribuidor = '" + idDistribuidor + "'");

        initForm(transaction, appName, appTitle, false, false);

        HTMLDiv body = new HTMLDiv("body");
        HTMLDiv body2 = new HTMLDiv("body");
        HTMLDiv body3 = new HTMLDiv("body");
        HTMLDiv body4 = new HTMLDiv("body");
        HTMLDiv body5 = new HTMLDiv("body");
        HTMLDiv body6 = new HTMLDiv("body");

        HTMLDiv nav = new HTMLDiv("", "", "", "background-color: #022986; height: 40px; position: fixed; width: 100%; z-index: 100");
        nav.addContent("<i class=\"material-icons\" style=\"font-size: 30px; color: white\">account_balance</i>");
        nav.addContent("<span style=\"color: white; font-size: 20px\">Configuraciones</span>");
        HTMLDiv br = new HTMLDiv("fila","row");
        HTMLDiv separadorAzul = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #022986; height: 20px;");

        body.add(nav);
        body.add(br);
        body.add(br);
        body.add(br);
        
        ConnectionManager cnn = new ConnectionManager(getServerPoolName());
        cnn.executeQuery(" select idinterfaz,Multipublicacion from sicopdbseminuevos.configuracionportales where idpais='" + getSessionValue("IdPais") + "' and verportal=1 order by Posicion asc;");
        while (cnn.next()) {
            switch (cnn.getString("idinterfaz")) {
            case "MX00000050":
                body.add(mercadolibre());
                body.add(separadorAzul);
                body.add(br);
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
                
            case "MXSM000001":
                body.add(goVirtual());
                body.add(separadorAzul);
                multiGO=cnn.getString("Multipublicacion");
                body.add(br);
                break;

            case "MX00000126":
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
                multiExa=cnn.getString("Multipublicacion");
                body4.add(modalExagono(distribuidoresInterfacesContactos));
                break;

            case "MX00000125": // MILESTONE
                body.add(milestone());
                body.add(separadorAzul);
                body.add(br);
                multiMil = cnn.getString("Multipublicacion");
                body5.add(modalMilestone(distribuidoresInterfacesContactos));
                break;
            default:
                break;
            }
        }
        cnn.close();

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

        if("1".equals(multiGO)) {
            body3.add(this.modalGoVirtual());
        }

        if("1".equals(multiNIC)) {
            body6.add(this.modalNIC());
        }
        
        body.add(new HTMLInput("idDistribuidorVal", "", "type='hidden' value='" + idDistribuidor + "' "));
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
        
        HTMLDiv p = new HTMLDiv();
        p.add(body);
        p.add(body2);
        p.add(body4);
        p.add(body5);
        p.add(body3);
        p.add(body6);

        super.add(p);
        
        if (!"".equals(getParameter("IdDisG"))) {
            HTMLDiv footer = new HTMLDiv("footer","footer");
            
            Button guardar = new Button("guardar", getSystemImage("actions/back.png"), "Regresar", "", CommonConstants.ButtonsType.Normal);
            guardar.addStyle("height", "40px");
            guardar.addStyle("width", "140px");
            guardar.addStyle("float", "right");
            guardar.navigateTo("onclick", getURL("ValidacionSuperUsuario.html"), false);
            footer.add(guardar);
            super.add(footer);
        }
    }
    
    protected HTMLDiv mercadolibre()
    {
        PortalInterfazMercadoLibre portalInterfazMercadoLibre = new PortalInterfazMercadoLibre(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        portalInterfazMercadoLibre.search("IdDistribuidor = '" + idDistribuidor + "'");
        
        HTMLDiv contenedorMercadoLibre = new HTMLDiv("","row");
        HTMLDiv columna1 = new HTMLDiv("","col l3 m2 s1");
        HTMLDiv columna2 = new HTMLDiv("", "col l4 m5 s5");
        HTMLImg imgmercado = new HTMLImg("mercado","responsive-img modal-trigger","href=\"#mercadoModal\" src='"+getSystemImage("actions/mercado.png")+"'");
        columna2.add(imgmercado);
        HTMLDiv columna3 =new HTMLDiv("","switch col l1 m2 s3");
        HTMLDiv br= new HTMLDiv("","row");

        HTMLDiv botonVerficarMercado =new HTMLDiv("", "");
        botonVerficarMercado.addContent("<div id=\"verificarMercadolibre\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
        
        HTMLLabel label = new HTMLLabel("");
        HTMLInput interruptorMercado = new HTMLInput("switchMercado","","type=\"checkbox\"");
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
    protected HTMLDiv semiNuevos()
    {
        PortalInterfazSeminuevos portalInterfazSeminuevos = new PortalInterfazSeminuevos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        portalInterfazSeminuevos.search("IdDistribuidor = '" + idDistribuidor + "'");
        
        HTMLDiv contenedorSemiNuevos = new HTMLDiv("","row");
        HTMLDiv columna1 = new HTMLDiv("","col l3 m2 s1");
        HTMLDiv columna2 = new HTMLDiv("","col l4 m5 s5");
                String img="";
                ConnectionManager cnnImg = new ConnectionManager(getServerPoolName());
                String sql =  "select URLImagen from  sicopdbseminuevos.urlpaisespublicacion where IdPais='"+this.getSessionValue("IdPais")+"';";
                cnnImg.executeQuery(sql);
                if(cnnImg.next()){
                img=getSystemImage(cnnImg.getString("URLImagen"));
                }cnnImg.close();
        HTMLImg imgseminuevos = new HTMLImg("seminuevos","responsive-img modal-trigger","href=\"#seminuevosModal\" src='"+img+"'");
        columna2.add(imgseminuevos);
        HTMLDiv columna3 =new HTMLDiv("","switch col l1 m2 s3");
        HTMLDiv br= new HTMLDiv("","row");
        
        HTMLDiv botonVerficarSeminuevos=new HTMLDiv("", "");
        botonVerficarSeminuevos.addContent("<div id=\"verificarSeminuevos\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
        
        HTMLLabel label = new HTMLLabel("");
        HTMLInput interruptorSeminuevos = new HTMLInput("switchSeminuevos","","type=\"checkbox\"");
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
    protected HTMLDiv autoCosmos()
    {
        PortalInterfazAutocosmos portalInterfazAutocosmos = new PortalInterfazAutocosmos(getDatasource(getServerPoolName()), "sicopdbseminuevos");
        portalInterfazAutocosmos.search("IdDistribuidor = '" + idDistribuidor + "'");
        
        HTMLDiv contenedorAutoCosmos = new HTMLDiv("","row");
        HTMLDiv columna1 = new HTMLDiv("","col l3 m2 s1");
        HTMLDiv columna2 = new HTMLDiv("","col l4 m5 s5");
        HTMLImg imgautocosmos = new HTMLImg("autocosmos","responsive-img modal-trigger","href=\"#autocosmosModal\" src='"+getSystemImage("actions/cosmos.png")+"'");
        columna2.add(imgautocosmos);
        HTMLDiv columna3 =new HTMLDiv("","switch col l1 m2 s3");
        HTMLDiv br= new HTMLDiv("","row");
        
        HTMLDiv botonVerficarAutocosmos = new HTMLDiv("", "");
        botonVerficarAutocosmos.addContent("<div id=\"verificarAutoCosmos\" class=\"waves-effect waves-light btn\" style=\"margin-left:-90px; font-size:10px;\" disabled>Validar Activación</div>");
        
        HTMLLabel label = new HTMLLabel("");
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

}
