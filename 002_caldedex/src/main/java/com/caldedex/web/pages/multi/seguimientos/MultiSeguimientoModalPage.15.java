package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDocumentacionCheck;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {
    /**
     * Inicializa el Check List del prospecto.
     *
     * @param prospectos Datos del Prospecto.
     * @param seguimientos Datos del seguimiento.
     */
    private void initCheckList(Prospectos prospectos, Seguimientos seguimientos){
        initForm(transaction, "Seguimientos", "Check List persona fisica", false, false);
        ProspectosDocumentacionCheck docCheck = new ProspectosDocumentacionCheck(getDatasource(getServerPoolName()), getDealerDatabase());
        docCheck.search("IdProspecto='" + seguimientos.getValue("IdProspecto") + "'", "Registro DESC Limit 1");
        Layout layout = new Layout();
        layout.addRow();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("Folio", null, "type='hidden' value='" + docCheck.getValue("Folio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addCol();
        layout.add(getDatosDelCliente(prospectos));
        layout.addRow();
        layout.addCol();
        layout.add(getDocumentacionEnviada(docCheck));
        layout.addRow();
        layout.addCol();
        layout.add(getComentarios(docCheck));
        frame.add(layout);
        if(isValidParameter("AccionRapida")){
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")
                    +"&Tipo="+((isValidParameter("PantallaWhats")) ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospectos.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
        }else{
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }//end if else
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del Pre-perfilamiento.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDCHECK").addParameter("Folio", docCheck.getValue("Folio"));
        super.add(frame);
    }//end initCheckList

    /**
     * Permite genarar el frame de los datos del cliente
     *
     * @param prospectos Datos del Prospecto.
     * @return Frame con los datos del cliente.
     */
    private Frame getDatosDelCliente(Prospectos prospectos){
        Frame frame = addForm().addFrame("DATOS DEL CLIENTE");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("FolioCliente", "Folio del cliente", prospectos.getValue("IdProspecto")));
        layout.addCol();
        layout.add(getViewer("NombreCliente", "Nombre del cliente", prospectos.getNombreCompleto()));
        frame.add(layout);
        return frame;
    }//end getDatosDelCliente

    /**
     * Permite generar el frame de la documentacion enviada
     *
     * @param docCheck Check list de documentacion del prospecto.
     * @return Frame con la documentacion enviada.
     */
    private Frame getDocumentacionEnviada(ProspectosDocumentacionCheck docCheck){
        Frame frame = addForm().addFrame("DOCUMENTACION ENVIADA");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("20%");
        InputSelect select = getInputSelect("TipoDocumentacionEnviada", "Tipo", docCheck.getValue("TipoDocumentacionEnviada"));
        select.addOption("", "(SELECCIONAR)");
        select.addOption("PF", "Persona Fisica");
        select.addOption("PFAE", "Persona FIsica con Actividad Empresarial");
        select.addOption("CT", "Credi Taxi");
        select.addOption("SU", "Subete");
        select.addOption("APF", "Arrendamiento Persona Fisica");
        select.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEDOC");
        layout.add(select);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol().setId("ContinerDoc");
        layout.add(getCheckBoxDocumentacion(docCheck.getValue("TipoDocumentacionEnviada"), docCheck.getValue("DocumentacionEnviada")));
        layout.addRow();
        layout.addCol("20%");
        InputOptions opt = getInputOptions("TipoDocumentacionAval", "", 2, (docCheck.isEmpty()) ? "0" : docCheck.getValue("TipoDocumentacionAval"));
        opt.addOption("0", "Cotitular").submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEDOCCONYU");
        opt.addOption("1", "Aval").submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEDOCCONYU");
        layout.add(opt);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol().setId("ContinerDocAval");
        layout.add(getCheckBoxDocumentacionAval((docCheck.isEmpty()) ? "0" : docCheck.getValue("TipoDocumentacionAval"), (docCheck.isEmpty()) ? "" : docCheck.getValue("DocumentacionAval")));
        frame.add(layout);
        return frame;
    }//end getDocumentacionEnviada

    /**
     * Permite generar los comentarios relevantes de la operacion.
     *
     * @param docCheck Check list de documentacion del prospecto.
     * @return Frame con los comentarios.
     */
    private Frame getComentarios(ProspectosDocumentacionCheck docCheck){
        Frame frame = addForm().addFrame("COMENTARIOS RELEVANTES DE LA OPERACION");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextArea("Comentarios", "", 100, docCheck.getValue("Comentarios")));
        frame.add(layout);
        return frame;
    }//end getComentarios

    /**
     * Permite generar el query de correos
     * @return Query de correos enviados por ejecutivo.
     */
    private String getQueryCorreos(){
        String sql;
        sql= "SELECT IdEjecutivo,\n" +
                "    SUM(a.Enviados) AS Enviados\n" +
                "FROM\n" +
                "    "+ getDealerDatabase()+".AnalisisCorreo a\n" +
                "WHERE\n" +
                "    a.IdEjecutivo IN (SELECT \n" +
                "            IdUsuario\n" +
                "        FROM\n" +
                "            sicopdb.usuarios\n" +
                "        WHERE\n" +
                "            IdBaseDeDatos = '"+ escapeSqlLiteral(getSessionValue("IdBaseDeDatos")) +"')\n" +
                "        AND a.Fecha BETWEEN '"+escapeSqlLiteral(getParameter("Inicio"))+" 00:00:00' AND '"+escapeSqlLiteral(getParameter("Fin"))+" 23:59:59'\n";

        if (isValidParameter("idEjecutivo")){
            sql+=" And IdEjecutivo='"+escapeSqlLiteral(getParameter("idEjecutivo"))+"' ";
        }//end if
        sql+= "        group by idejecutivo";
        return sql;
    }//end getQueryCorreos

    /**
     * Escapa un valor para usarlo dentro de una literal de texto SQL.
     *
     * @param value Valor a escapar.
     * @return Valor escapado.
     */
    private static String escapeSqlLiteral(String value){
        if (value == null){
            return null;
        }//end if
        return value.replace("\\", "\\\\").replace("'", "''");
    }//end escapeSqlLiteral

    /**
     * Permite inicializar el historial de seguimientos atrasados.
     *
     * @param prospecto Datos del Prospecto.
     */
    private void initHistorialPendientes(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Seguimientos atrasados", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol().addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#022986");
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Seguimientos"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(initTableViewActividades(prospecto," "+ " IdTipoActividad <> '"+getParametroDeSistema("IdTipoActividad", "Tarea")+"' And Programada < '"+getFechaInicio(getSessionValue("ZonaHoraria"))+" 00:00:00' ", true));
        super.add(layout);
    }//end initHistorialPendientes

    /**
     * Permite inicalizar el historial de procesos
     *
     * @param prospecto Datos del Prospecto.
     */
    private void initHistorialProcesos(Prospectos prospecto){
        initForm(transaction, "Seguimientos", "Historial de Procesos", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol().setId("TableViewProcess");
        layout.add(tableViewProcess(prospecto));
        frame.add(layout);
        super.add(frame);
    }//end initHistorialProcesos

    /**
     * Permite inicializar el fron de servicios
     */
    private void initServicio(){
        initForm(transaction, "Seguimientos", "Servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(initTableViewServicios());
        super.add(frame);
    }//end initServicio

    /**
     * Permite inicializar los datos de la encuesta.
     *
     * @param prospectos Datos del Prospecto.
     */
    private void initDatosEncuesta(Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Datos encuesta", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        EncuestasProspectos encuestasProspectos = getEncuestasProspectos(true, true);
        frame.add(getAntecedentes(prospectos.getValue("IdProspecto"), getParameter("IdEncuesta"), "", true, encuestasProspectos, getParameter("IdDetalleEncuesta")));
        super.add(frame);
    }//end initDatosEncuesta

    /**
     * Permite generar el historial de las ventas.
     *
     * @param prospecto Datos del Prospecto.
     */
    private void initHistorialVentas(Prospectos prospecto){
        initForm(transaction, "Seguimientos", "Historial de Ventas", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(initTableViewVentas(getQueryVentas(prospecto)));
        super.add(frame);
    }

    /**
     * PErmite mostrar el historico de mensajes enviados por shortMessaje
     *
     * @param prospecto Datos del prospecto.
     * @param seguimientos Seguimientos previos.
     */
    private void initHistorialSMS(Prospectos prospecto, Seguimientos seguimientos){
        initForm(transaction, "Seguimientos", "Historial de SMS", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(initTableViewSMS(getQuerySMS(prospecto, seguimientos)));
        super.add(frame);
    }//end initHistorialSMS

    /**
     * Permite inicializar el histórico de cotización.
     *
     * @param prospecto Datos del Prospecto.
     */
    private void initHistorialCotizaciones(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Historial de SMS", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        if("1".equals(this.getParametroDeSistema("Habilitar", "CotizacionColombia"))){
            String queryCot = "SELECT *, date_format(Registro, '%d-%m-%Y') As Fecha FROM " + this.getDealerDatabase() + ".cotizacionescolombia where IdProspecto='" + prospecto.getValue("IdProspecto") + "'";
            frame.add(this.addHistorialCotizaciones(queryCot));
        }else{
            frame.add(this.addHistorialCotizaciones(getQueryCotizacionesNew(prospecto)));
        }//end if else
        super.add(frame);
    }//end initHistorialCotizaciones

    /**
     * Permite generar el historial de las Oportunidades
     *
     * @param prospecto Dato del Prospecto.
     */
    private void initOportunidades(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Historial de Oportunidades", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        frame.add(getProductoDeIneteresaccordion(layout, prospecto));
        super.add(frame);
    }//end initOportunidades

    /**
     * Permite inicializar el historial de las versiones.
     */
    private void initVersiones() {
        initForm(transaction, "Seguimientos", "Versiones", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        InputSelect input;
        Layout layout1 = new Layout();
        layout1.addRow();

        input= new InputSelect("IdMarca","Marca", "",false);
        layout1.addCol();
        layout1.add(input);

        input= new InputSelect("IdAuto","Auto", "",false);
        layout1.addCol();
        layout1.add(input);
        layout1.addRow();

        layout1.addCol();
        layout1.add(initTableViewVersiones());
        frame.add(layout1);
        super.add(frame);
    }//end initVersiones

    /**
     * Creadom el TableView de los Servicios.
     *
     * @return TableView.
     */
    private TableView initTableViewServicios(){
        TableView tvServicios = new TableView("TableViewSeguimientos");
        tvServicios.addColumn("", "", 1.0, CommonConstants.AlignType.Left);
        tvServicios.addColumn("Fecha", "Fecha servicio", 5.0, CommonConstants.AlignType.Left);
        tvServicios.addColumn("Tipo", "Tipo de servicio", 5.0, CommonConstants.AlignType.Left);
        tvServicios.addColumn("Auto", "Auto", 5.0, CommonConstants.AlignType.Left);
        tvServicios.addColumn("KM", "Kilomegraje", 5.0, CommonConstants.AlignType.Left);
        tvServicios.addColumn("ServiciosExtras", "Servicios extras", 5.0, CommonConstants.AlignType.Left);
        tvServicios.addColumn("Observaciones", "Observaciones", 5.0, CommonConstants.AlignType.Left);
        return tvServicios;
    }//end initTableViewServicios

    /**
     * Creadom el TableView de las Versiones.
     *
     * @return TableView.
     */
    private TableView initTableViewVersiones(){
        TableView tvVersiones = new TableView("TableViewSeguimientos");
        tvVersiones.addColumn("", "", 1.0, CommonConstants.AlignType.Left);
        tvVersiones.addColumn("Version", "Version", 5.0, CommonConstants.AlignType.Left);
        tvVersiones.addColumn("PrecioLista", "Precio Lista", 5.0, CommonConstants.AlignType.Left);
        tvVersiones.addColumn("PrecioLeasing", "Precio Leasing", 5.0, CommonConstants.AlignType.Left);
        tvVersiones.addColumn("PrecioContado", "Precio Contado", 5.0, CommonConstants.AlignType.Left);
        return tvVersiones;
    }//end initTableViewVersiones

    /**
     * Permite listar la Informacion para descartar al prospecto
     *
     * @param seguimiento Datos del seguimiento.
     * @param prospecto Datos del prospecto
     */
    private void initFormDescartar(Seguimientos seguimiento, Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Descartar prospecto", false, false);
        Layout layout = new Layout();
        InputOptions options = new InputOptions("DescartarOptions", "Descartar: ", CommonConstants.OrientationType.Vertical, 1);
        Distribuidores distribuidores =new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidores.search("IdDistribuidor='"+prospecto.getValue("IdDistribuidor")+"'");
        ConnectionManager cm = new ConnectionManager(dataBaseConfiguration("pool", false));
        if (cm.executeQuery("SELECT IdTipoDeRechazo, Nombre FROM " + dataBaseConfiguration("marca", false) + ".tiposderechazo where tipo='D' And Activo=1 And IdMarca='"+((distribuidores.isEmpty("IdMarca") && !"000".equals(distribuidores.getValue("IdMarca"))) ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")) +"';")) {
            while (cm.next()) {
                options.addOption(cm.getString("IdTipoDeRechazo"), cm.getString("Nombre"));
            }//end while
        }//end if
        cm.close();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("IdMotivoDeRechazo", null, "type='hidden' value='" + getParameter("IdMotivoDeRechazo") + "'"));
        if (isValidParameter("Privacidad")){layout.add(new HTMLInput("Privacidad", null, "type='hidden' value="+getParameterBoolean("Privacidad")+""));}

        layout.add(options);
        layout.addRow();
        layout.addCol();
        InputTextArea input = getInputTextArea("ObservacionesDescarte", "Observaciones", 1000, (isValidParameter("Observaciones")) ? getParameter("Observaciones") : seguimiento.getValue("Observaciones"));
        input.addStyle("height","65px");
        layout.add(input);
        frame.add(layout);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/complaints.png"), "Descartar", "Permite descartar al prospecto.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "DE").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta",getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }//end initFormDescartar

    /**
     * Inicializa el formulario para Completar el Cumplimiento del seguimiento.
     *
     * @param prospecto Datos del prospecto.
     */
    private void initFormCumplir(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Seguimiento cumplido de " + prospecto.getValue("Nombre") + " " + prospecto.getValue("Paterno"), false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
        frame.getRecordFrame().getTitle().setTitletWidth(35);
        frame.getRecordFrame().getTitle().setSubtitle("&iquest;Que mas tengo pendiente para hoy?");
        frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-bl");
        Layout main = new Layout("100%", "100%");
        main.addRow();
        main.addCol("35%");
        main.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        main.add(getRightLayout(prospecto));
        main.addCol("65%");
        main.add(getLeftLayout(prospecto));
        if("1".equals(this.getParametroDeSistema("Habilitar", "NuevaPantallaMicroCiclo"))){
            main.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='1'"));
        }
        frame.add(main);
        if (!isServicio()){
            Status status = new Status(this.getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
            status.search("IdStatus='" + prospecto.getValue("IdStatus") + "'");
            String tipo = status.getValue("Tipo");
            String text = ("R".equals(tipo)) ? "Reactivar prospecto" : "Nuevo Seguimiento";
            frame.addLeftButton(getSystemImage("actions/add.png"), text, text).submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso","HIDEMODALNS").addParameter("Accion", "N").addParameter("Tipo", tipo);
        }//end if
        frame.addLeftButton(getSystemImage("actions/ok.png"), "Enterado", "Enterado").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }//end initFormCumplir

    /**
     * Regresa el layout con la ficha de datos del prospecto.
     * </br>
     *
     * Pestaña derecha.
     *
     * @param prospecto Datos del prospecto.
     * @return Tabs.
     */
    private Tabs getRightLayout(Prospectos prospecto) {
        Tabs tab = new Tabs("TabsDatosSeguimientosCumplido", CommonConstants.PositionType.Top);
        tab.addTab(getSystemImage("actions/generados.png"), "Seguimientos generados", "", true);
        tab.add(getseguimientosGenerados(prospecto));
        tab.addTab(getSystemImage("actions/avance.png"), "Avance", "", false);
        tab.add(getDatosActividadCumplida(prospecto));
        return tab;
    }//end getRightLayout
}//end MultiSeguimientoModalPage
