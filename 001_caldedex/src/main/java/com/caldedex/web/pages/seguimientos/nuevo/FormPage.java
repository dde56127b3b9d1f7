/*
 * Builds the form for fulfilling one follow-up: a 40% column with the follow-up panel and action
 * buttons, and a 60% column of tabs with the prospect's details and a communication console.
 * initForm loads the prospect and follow-up from request parameters and hands them to
 * getSeguimientoCumplir and getDatosGeneralesCumplir. Each of those runs its own catalog lookups
 * keyed by values of the loaded records, and renders every line through getLabelCumplir wrapped by
 * getTable, with the value HTML-escaped. The constructor builds nothing, so initForm must be
 * called before the page is used, as IndexPage does.
 */
package com.caldedex.web.pages.seguimientos.nuevo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Substatus;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Proposito:  Clase para el manejo de la cumplimiento de seguimientos.
 */
public class FormPage extends CALDEDEXCommonCodeUnified {

    protected static final String appImage = "actions/logo.png";
    protected static final String appTitle = "Datos del seguimiento a cumplir";
    protected String appName = "";
    protected static final String appURL = "seguimientos/nuevo";
    protected static final String appListTitle = "Seguimientos";
    protected static final String appFocusControl = "";

    /**
     * Only passes the static image, title and focus control up; the layout is built later by
     * initForm.
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    public void initForm() {
        // Sets up the base frame used below, with the instance appName, which starts empty.
        initForm(CommonConstants.TransactionType.Insert, appName, appTitle, false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
        frame.getRecordFrame().getTitle().setSubtitle("Información 360");
        frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-bl");
        frame.getRecordFrame().getTitle().setTitletWidth(40);
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
           Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Ids of 20 characters or more are cut to their first 20, so a 25-character value keeps
        // characters 1 to 20; shorter or missing ids pass through unchanged.
        String idSeguimiento = ((isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20) ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento"));
        // Unless SeguimientoCumplido is a valid parameter, the search only finds rows whose
        // Cumplida year is 1900, while cumplirSeguimientoPage writes the current time there.
        String cumplida = (isValidParameter("SeguimientoCumplido") == true) ? "" : " And year(cumplida)=1900 ";
        seguimiento.search(" IdSeguimiento='" + escapeSql(idSeguimiento) + "' " + cumplida);
        Layout main         =   new Layout("100%", "100%");
        main.addRow();
        main.addCol("40%");
        main.add(getSeguimientoCumplir(seguimiento));
        main.addCol("60%");
        Tabs tabs = new Tabs("TabsDatosGenerales", CommonConstants.PositionType.Top);
        tabs.addTab(getSystemImage("actions/datosPros.png"), "Prospecto", "", "Contiene los datos principales.",true);
        tabs.add(getDatosGeneralesCumplir(prospecto, seguimiento));
        // The tab loads the console for the prospect's IdProspecto on mouseup, targeting the
        // iframe named IFrameConsola; the iframe added next must keep that same name.
        tabs.addTab(getSystemImage("actions/360.png"), "Consola de comunicacion", "", "Contiene la Consola comunicacion").navigateTo("onmouseup", getURL("/multi/seguimiento/consola/comunicacion.html?IdProspecto=" + prospecto.getValue("IdProspecto")), null, CommonConstants.TargetType.IFrame, false, "IFrameConsola");
        tabs.add(new HTMLIFrame("IFrameConsola", "multiseguimientos"));
        main.add(tabs);
        frame.add(main); 
        // The frame receives the whole layout only here, after both columns are filled.
        super.add(frame);
        
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * @Proposito: Mostramos los datos principales del seguimiento a cumplir
     * junto con los botones cumplir, intentar, rechazar y descartar.
     * 
     * @param seg seguimiento a cumplir.
     * @return 
     */
    private Layout getSeguimientoCumplir(Seguimientos seg){
        // The detail name is looked up in the brand database from configuration, with the
        // prospect's brand condition appended to the id match.
        TipoActividadDetalle idTipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        idTipoActividadDetalle.search(" IdTipoActividadDetalle = '"+seg.getValue("IdTipoActividadDetalle")+"' "+getMarcaProspecto());
        // Grey header block 105px high, whose left column gets status, detail and committed date
        // and whose right column gets substatus, attempts and owner.
        HTMLDiv continer = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #eeeeee; height: 105px; text-align: left;");
        Layout left = new  Layout();
        Layout rigth = new Layout();
        Status  status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        status.search("IdStatus='"+seg.getValue("IdStatus")+"'");
        Substatus sustatus = new Substatus(getDatasource(getServerPoolName()), getBrandDatabase());
        sustatus.search("IdSubstatus='"+seg.getValue("IdSubstatus")+"'");
        left.addRow();
        left.addCol();
        left.add(getTable(getLabelCumplir("Status",status.getValue("Nombre"))));
        left.addRow();
        left.addCol();
        left.add(getTable(getLabelCumplir("Seg. Detalle",idTipoActividadDetalle.getValue("Nombre"))));
        left.addRow();
        left.addCol();
        // An empty Programada shows SIN FECHA; otherwise only the first 16 characters of the
        // date-time text are kept.
        left.add(getTable(getLabelCumplir("Fecha Compromiso", (seg.isEmpty("Programada")?"SIN FECHA":seg.getDateTime("Programada").substring(0, 16)))));
        Ejecutivos ejetudivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejetudivo.search("IdEjecutivo='"+seg.getValue("IdPropietario")+"'");
        rigth.addRow();
        rigth.addCol();
        rigth.add(getTable(getLabelCumplir("Substatus",sustatus.getValue("Nombre"))));
        rigth.addRow();
        rigth.addCol();
        // The attempt count is Evaluacion plus one, so a stored 2 is shown as 3.
        rigth.add(getTable(getLabelCumplir("No. de intentos",(seg.getInt("Evaluacion")+1)+"")));
        rigth.addRow();
        rigth.addCol("50%");
        rigth.add(getTable(getLabelCumplir("Responsable", ejetudivo.getNombreCompleto())));
        Layout main = new Layout();
        main.addRow();
        main.addCol();
        main.add(left);
        main.addCol();
        main.add(rigth);
        continer.add(main);
        // main is reused as the outer vertical layout: header first, then optional observations,
        // then the outcome inputs, then the buttons.
        main = new  Layout();
        main.addRow();
        main.addCol();
        main.add(continer);
        // The observations block and its 80px container are only added when the follow-up has
        // Observaciones.
        if(!seg.isEmpty("Observaciones")){
            
            HTMLTable hTMLTable = new HTMLTable();
            hTMLTable.addRow();
            hTMLTable.addCol(null, null, null, "width: 100%; padding: 4px 4px 4px 2px;");
            hTMLTable.add(getLabelCumplir("Observaciones Del Seguimiento",seg.getValue("Observaciones")));
            main.addRow();
            main.addCol();
            continer = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #eeeeee; height: 80px; text-align: left;");
            continer.add(hTMLTable);
            main.add(continer);
        }
        continer = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #eeeeee; height: 180px; text-align: left;");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("20%");
        // Outcome option for Exitosa in a 20% column, with a 1000-character comment box on the
        // next row.
        layout.add(addOptions("Exitosa","Seg. exitoso: ",false));
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        InputTextArea inputTextArea = new InputTextArea("ObservacionesCumplimiento", "Observaciones del Cumplimiento", 1000);
        inputTextArea.addStyle("height", "95px");
        layout.add(inputTextArea);
        continer.add(layout);
        main.addRow();
        main.addCol();
        main.add(continer);
        continer = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #eeeeee; height: 60px; text-align: left; ");
               // Shared button style; the four buttons differ only in label and background colour,
               // with Rechazar and Descartar both red.
               String styeButton="border: none; "
                + "color: white; "
                + "padding: 15px 32px; "
                + "text-align: center; "
                + "text-decoration: none; "
                + "display: inline-block; "
                + "font-size: 16px; "
                + "margin: 4px 2px; "
                + "cursor: pointer; "
                + "border-radius: 3px; "
                + "font-size: inherit;";
        continer.add(new HTMLButton(null, null, null, styeButton+" background-color: #1ab394;", null, "Cumplir"));
        continer.add(new HTMLButton(null, null, null,styeButton+" background-color: #008CBA;" , null, "Intentar"));
        continer.add(new HTMLButton(null, null, null,styeButton+ " background-color: #f44336;", null, "Rechazar"));
        continer.add(new HTMLButton(null, null, null,styeButton+" background-color: #f44336;" , null, "Descartar"));
        main.addRow();
        main.addCol();
        main.add(continer);
        return main;
    }
    /**
     * Wraps one label in a one-cell table so each value sits on its own line inside the column
     * layouts.
     */
    private HTMLTable getTable(HTMLLabel label){
        HTMLTable hTMLTable = new HTMLTable();
        hTMLTable.addRow();
        hTMLTable.addCol();
        hTMLTable.add(label);
        return hTMLTable;
    }
    /**
     * @Proposito: Retorna un HTMLLabel con los parametros recibidos para ser usada 
     * como etiqueta de un label.
     * 
     * @param label .- Nombre de la etiqueta.
     * @param value .- Valor que contiene la etiqueta.
     * @return 
     */
    private  HTMLLabel getLabelCumplir(String label,String value){
           // A value of exactly "&nbsp" is output raw with no label, as a blank placeholder;
           // otherwise it is "<b>label:</b> " plus the escaped value, and a null value ends up as
           // the text null.
           return  new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; color: black;", null, ((("&nbsp".equals(value))?value:"<b>"+label+":</b> "+escapeHtml(value))));
    }

    // Convierte los caracteres especiales de HTML en entidades para mostrar el texto tal cual.
    private static String escapeHtml(String value) {
        // Null passes through as null; otherwise & < > " and ' are replaced by entities, so A&B
        // becomes A&amp;B.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * @Proposito: Indica si el texto tiene mas de cuatro palabras y mas de 30 caracteres.
     * @param token texto a revisar.
     * @return 
     */
    private  boolean getTokenNombreCount(String token){
        // True only for text of more than four whitespace-separated words and more than 30
        // characters.
        boolean ban=false;
        StringTokenizer st = new StringTokenizer(token);
        if (st.countTokens()>4 && token.length()>30){
            // The first count splits on any whitespace but this loop splits on spaces only, so
            // five words of 31+ characters separated by spaces give true, while the same words
            // separated by tabs give false because this loop sees one token.
            StringTokenizer  stFrom = new StringTokenizer(token, " ");
            int count=1;
            while (stFrom.hasMoreTokens()) {
                stFrom.nextToken();
                if(count==4){
                    ban=true;
                }
                count++;
            }
        }
        return ban;
    }
    private HTMLDiv getDatosGeneralesCumplir(Prospectos prospecto,Seguimientos segs) {
  // Registration is parsed as yyyy-MM-dd HH:mm:ss and redisplayed as dd-MM-yy HH:mm.
  SimpleDateFormat fechaHora = new SimpleDateFormat("dd-MM-yy HH:mm");
           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Frame formFrame = addForm().addFrame("Datos principales del prospecto");
        formFrame.getTitle().getBody().addSubclass("bk-bl");
        // Vehicle and product catalogs come from the corporate catalog database, while the type of
        // close and source come from the brand database.
        Autos autoInteres = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
        Fuentes fuente = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        autoInteres.search(" IdAuto='" + prospecto.getValue("IdAuto") + "' ");
        Productos producto = new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        producto.search(" IdProducto='" + prospecto.getValue("IdProducto") + "' ");
        
        Layout main = new Layout();
        Layout left = new Layout();
        Layout center = new Layout();
        Layout  rigth =  new Layout();
        left.addRow();
        left.addCol();
        left.add(getTable(getLabelCumplir("Nombre Completo",prospecto.getValue("Nombre") + " " + prospecto.getValue("SegundoNombre") + " " + prospecto.getValue("Paterno") + " " + prospecto.getValue("Materno"))));
        // The distributor is read from the sicopbdc datasource and database instead of the server
        // pool.
        Distribuidores distribuidor = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidor.search("IdDistribuidor='"+prospecto.getValue("IdDistribuidor")+"'");
        left.addRow();
        left.addCol();
        left.add(getTable(getLabelCumplir("Distribuidor",distribuidor.getValue("Nombre"))));
        left.addRow();
        left.addCol();
        TipoDePrimerContacto tipoDeContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
        tipoDeContacto.search("IdTipoPrimerContacto = '" + prospecto.getValue("IdTipoPrimerContacto") + "'");
        // Catalog lookups that find no row show (Sin definir) instead of a name.
        left.add(getTable(getLabelCumplir("Tipo de primer contacto",(tipoDeContacto.isEmpty() ? "(Sin definir)" : tipoDeContacto.getValue("Nombre")))));
        left.addRow();
        left.addCol();
        tipoDeCierre.search("IdTipoDeCierre = '" + prospecto.getValue("IdTipoDeCierre") + "'");
        left.add(getTable(getLabelCumplir("Posibilidad de Cierre",(tipoDeCierre.isEmpty() ? "(Sin definir)" : tipoDeCierre.getValue("Nombre")))));
        ProspectosProcesosDeCompra prosPros =  new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        // The purchase process is taken from the follow-up's IdProceso, not from the prospect.
        prosPros.search("IdProceso='"+segs.getValue("IdProceso")+"'");
        left.addRow();
        left.addCol();
        // The VIN viewer only appears when the process has a Vin, placed in a second column of the
        // row opened above.
        if(!prosPros.isEmpty("Vin")){
            left.addCol();
            left.add(new Viewer("AutoEntregarViewer", "Auto por entregar", prosPros.getValue("Vin")));
        }
        center.addRow();
        center.addCol();
        // Registration is shown only when the prospect was found; a parse failure is logged and
        // leaves that row's cell empty.
        if(!prospecto.isEmpty()){
            try {
                center.add(getTable(getLabelCumplir("Fecha de Registro",fechaHora.format(simpleDateFormat.parse(prospecto.getValue("Registro"))))));
            } catch (ParseException ex) {
                Logger.getLogger(CALDEDEXCommonCodeUnified.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        center.addRow();
        center.addCol();
        Ejecutivos ejetudivo =  new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The executive shown here is the prospect's owner, whereas the follow-up panel uses the
        // follow-up's owner.
        ejetudivo.search("IdEjecutivo='"+prospecto.getValue("IdPropietario")+"'");
        center.add(getTable(getLabelCumplir("Ejecutivo", ejetudivo.getNombreCompleto())));
        center.addRow();
        center.addCol();
        fuente.search("IdFuente = '" + prospecto.getValue("IdFuente") + "'");
        center.add(getTable(getLabelCumplir("Fuente",(fuente.isEmpty() ? "(Sin definir)" : fuente.getValue("Nombre")))));
        center.addRow();
        center.addCol();
        TiposDeCompra tipoDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
        tipoDeCompra.search("IdTipoDeCompra='" + prospecto.getValue("IdTipoDeCompra") + "'");
        center.add(getTable(getLabelCumplir("Forma de pago",(tipoDeCompra.isEmpty() ? "(Sin definir)" : tipoDeCompra.getValue("Nombre")))));
        rigth.addRow();
        rigth.addCol();
        rigth.add(getTable(getLabelCumplir("Clave",prospecto.getValue("IdProspecto"))));
        rigth.addRow();
        // Without IdShift an "&nbsp" placeholder fills the row so the right column keeps its
        // height.
        if(!prospecto.isEmpty("IdShift")){
        rigth.addCol();
        rigth.add(getTable(getLabelCumplir("Id Lead",prospecto.getValue("IdShift"))));
        }else{
            rigth.addCol();
            rigth.add(getTable(getLabelCumplir("&nbsp","&nbsp")));
        }
        rigth.addRow();
        rigth.addCol();
        SubCampana subCampana =  new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
        subCampana.search("IdSubcampana = '" + prospecto.getValue("IdSubcampana") + "'");
        // The subcampaign is searched in the brand database first and, when no row is found there,
        // in the dealer database.
        if (subCampana.isEmpty()) {
            subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
            subCampana.search("IdSubcampana = '" + prospecto.getValue("IdSubcampana") + "'");
        }
        rigth.add(getTable(getLabelCumplir("Subcampaña",(subCampana.isEmpty() ? "(Sin definir)" : subCampana.getValue("Nombre")))));
        rigth.addRow();
        rigth.addCol();
         ProspectosDatosAdicionales prospectosDatosAdicionales =  new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosDatosAdicionales.search("IdProspecto='"+prospecto.getValue("IdProspecto")+"'");
        // With no additional-data row the text Sin Enganche/Apartado is shown instead of Apartado.
        rigth.add(getTable(getLabelCumplir("Enganche/Apartado",( prospectosDatosAdicionales.isEmpty()?"Sin Enganche/Apartado":prospectosDatosAdicionales.getValue("Apartado")))));
        main.addRow();
        main.addCol();
        main.add(left);
        main.addCol();
        main.add(center);
        main.addCol();
        main.add(rigth);
        main.addRow();
        main.addCol();
        // Prospect observations prefill a 2000-character text area.
        InputTextArea inputTextArea = getInputTextArea("ObservacionesProspecto", "Observaciones Prospecto", 2000, prospecto.getValue("Observaciones"));
        inputTextArea.addStyle("height", "65px");
        main.add(inputTextArea);
          // When the system parameter Habilitar for ClaveApartado is "1" the vehicle-of-interest
          // block is left out; any other value adds it.
          if("1".equals(getParametroDeSistema("Habilitar", "ClaveApartado"))){
               } else {
                 main.addRow();
                main.addCol();
                main.add(autoDeInteres(prospecto));
               }
       // The current-vehicle row is only added when IdMarcaAnterior is set, with the id
       // ContinerAutoActual.
       if(!prospecto.isEmpty("IdMarcaAnterior")){
        main.addRow().setId("ContinerAutoActual");
        main.addCol();
        main.add(autoActual(prospecto));
       }
        // The whole details layout is returned inside a full-height grey container that becomes
        // the Prospecto tab's content.
        HTMLDiv continer = new HTMLDiv("", "navbar navbar-caldedex", "", "background-color: #eeeeee; height: 100%; text-align: left;");
        continer.add(main);
        return continer;
    }
    
}
