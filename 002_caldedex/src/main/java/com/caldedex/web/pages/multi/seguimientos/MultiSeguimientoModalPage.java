package com.caldedex.web.pages.multi.seguimientos;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import apiolx.ApiOLX;
import apiolx.ConsultaOLX;
import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.components.Scheduler;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDate;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.ActivityView;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.aire.common.web.elements.html.ui.views.TaskView;
import com.caldedex.Objetos.GR_Autos_Obj;
import com.caldedex.Objetos.GR_Find_Vin_Master_Obj;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.TiposDeCompra;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraReprogramaciones;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.CitasDeServicioMiddleware;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Promociones;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDocumentacionCheck;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosResultadosServicio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTramitesDetalles;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.caldedex.distribuidor.SeguimientosTareas;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.caldedex.distribuidor.TelefonosBloqueadosWhatsapp;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMiddleware;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.call.center.consola.EncuestasProspectosListas;
import com.seekop.mw.common.ApiAgendaOcupado;
import com.seekop.mw.connections.ApiConnAgendaSearch;
import com.seekop.mw.connections.ApiConnectionToken;
import com.seekop.susukiecuador.connections.SusukiEcuCantonesConn;
import com.seekop.susukiecuador.connections.SusukiEcuProvinciasConn;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

// Modal page for follow-ups: sets up its scripts and styles, loads the prospect and the follow-up,
// and dispatches the request by its Tipo parameter to the matching form or history view.
public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = "Seguimientos";
    protected static final String appName = "Seguimientos";
    protected static final String appURL = "multi/seguimiento/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "";

    private String idDistribuidor = "";
    private String idTipoActividadDetalle = "";
    private String idStatus = "";
    private String idSubstatus = "";


    public MultiSeguimientoModalPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appName, appListTitle);

        addScriptReference(getScript("CalendarFunctions.js"));
        addScriptReference(getScript("CalendarCreation.js"));
        addScriptReference(getScript("PostventaToyota.js"));
        addLink(this.getStyle("CalendarUploadingImages.css"));
        addLink(this.getStyle("CalendarTheme.css"));

        document.addEndInitialization("$(function() {" +
                "$('.ui-datepicker-trigger').css('width','0px');" +
                "$('#txtDate').datepicker({" +
                "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," +
                "buttonImageOnly: true," +
                "showOn: 'button'," +
                "buttonText: 'Fecha'," +
                "changeDay: true," +
                "changeMonth: true," +
                "changeYear: true," +
                "onClose: function(dateText, inst) {" +
                "$('#FechaYear').val(dateText.split('/')[2]);" +
                "$('#FechaMonth').val(dateText.split('/')[0]);" +
                "$('#FechaDay').val(dateText.split('/')[1]);}});" +
                "});" +
                "$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');" +
                "$('img.ui-datepicker-trigger').prop('alt','Fecha')");

        document.addEndInitialization("$(function() {" +
                "$('.ui-datepicker-trigger').css('width','0px');" +
                "$('#txtDate1').datepicker({" +
                "buttonImage: '" + getSystemImage("actions/Calendar 30.png") + "'," +
                "buttonImageOnly: true," +
                "showOn: 'button'," +
                "buttonText: 'Fecha'," +
                "changeDay: true," +
                "changeMonth: true," +
                "changeYear: true," +
                "onClose: function(dateText, inst) {" +
                "$('#FechaDepositoYear').val(dateText.split('/')[2]);" +
                "$('#FechaDepositoMonth').val(dateText.split('/')[0]);" +
                "$('#FechaDepositoDay').val(dateText.split('/')[1]);}});" +
                "});" +
                "$('.ui-datepicker-trigger').css({'width':'30px','height':'30px','margin-top':'10px'}).css('cursor','pointer');" +
                "$('img.ui-datepicker-trigger').prop('alt','Fecha')");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search(" IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "' ");

        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        String strIdSeguimiento = isValidParameter("IdSeguimiento") && getParameter("IdSeguimiento").length() >= 20 ? getParameter("IdSeguimiento").substring(0, 20) : getParameter("IdSeguimiento");
        if ("1".equals(getParameter("ButtonRepro")) && isValidParameter("IdSeguimientoCita")) {
            strIdSeguimiento = getParameter("IdSeguimientoCita");
        }
        if ("PESTANADATOSCUMPLIMIENTO".equals(getParameter("Tipo")) && !getSessionVariable("IdSeguimientoAccion" + prospecto.getValue("IdProspecto")).isEmpty() && null != getSessionVariable("IdSeguimientoAccion" + prospecto.getValue("IdProspecto"))) {
            seguimientos.search(" IdSeguimiento='" + String.valueOf(getSessionVariable("IdSeguimientoAccion" + prospecto.getValue("IdProspecto"))).replace("\\", "\\\\").replace("'", "''") + "' ");
        } else if (strIdSeguimiento.isEmpty()) { //BUSCAR POR IDPROSPECTO Y FECHA CUMPLIDA
            seguimientos.search(" IdProspecto='" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "' And Year(Cumplida)=1900 ", "programada ASC limit 1");
        } else {
            seguimientos.search(" IdSeguimiento='" + strIdSeguimiento.replace("\\", "\\\\").replace("'", "''") + "' ");
        }

        if (!prospecto.isEmpty()) {
            updateProspecto(prospecto, seguimientos);
        }


        ProspectosProcesosDeCompra proProcesoDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!proProcesoDeCompra.tableExists()) {
            proProcesoDeCompra.createTable();
        }

        if (null != getParameter("Tipo")) {
            switch (getParameter("Tipo")) {
                case "D":
                    initFormDescartar(seguimientos, prospecto);
                    break;
                case "C":
                    initFormCumplir(prospecto);
                    break;
                case "R":
                    initFormRechazar(prospecto, seguimientos);
                    break;
                case "RP":
                    initFormReprogramar(seguimientos);
                    break;
                case "WA":
                    initFormWhatsApp(prospecto, seguimientos);
                    break;
                case "SMS":
                    initFormSMS(prospecto, seguimientos);
                    break;
                case "ENC":
                    getEncuestas(seguimientos);
                    break;
                case "TCO":
                    initFormTramites(prospecto, seguimientos, "TCO");
                    break;
                case "TCR":
                    initFormTramites(prospecto, seguimientos, "TCR");
                    break;
                case "TAF":
                    initFormTramites(prospecto, seguimientos, "TAF");
                    break;
                case "CV":
                    initFormConfirmacionDeVehiculo(prospecto, seguimientos);
                    break;
                case "FP":
                    initFormConfirmacionFormaDePago(prospecto, seguimientos);
                    break;
                case "COAP":
                    initFormConfirmacionDeVehiculoApartado(prospecto, seguimientos);
                    break;
                case "PROINTE":
                    initFormPestanaDeVehiculoApartado(prospecto, seguimientos);
                    break;
                case "ASC":
                    initFormStatusDeCredito(prospecto, seguimientos);
                    break;
                case "ASA":
                    initFormStatusDeArrendamiento(prospecto, seguimientos);
                    break;
                case "ASTAUTO":
                    initFormStatusDeAutofinanciamineto(prospecto, seguimientos);
                    break;
                case "STATUSGENERIC":
                    initFormStatusGenerico(prospecto, seguimientos);
                    break;
                case "DATOSENTREGA":
                    initFormConfirmarEntrega(prospecto, seguimientos);
                    break;
                case "ASI":
                    initFormStatusDeInvestigacion(prospecto, seguimientos);
                    break;
                case "SDEP":
                    initFormStatusDeDeposito(prospecto, seguimientos, "Actualizar estatus de deposito Contado", " a.Uso in (41,42,43) ");
                    break;
                case "SDEPCR":
                    initFormStatusDeDeposito(prospecto, seguimientos, "Actualizar estatus de deposito Credito", " a.Uso in (45,46,47) ");
                    break;
                case "SDEPAR":
                    initFormStatusDeDeposito(prospecto, seguimientos, "Actualizar estatus de deposito Arrendamiento", " a.Uso in (48,49,50) ");
                    break;
                case "SDEPAF":
                    initFormStatusDeDeposito(prospecto, seguimientos, "Actualizar estatus de deposito Autofinanciamiento", " a.Uso in (51,52,53) ");
                    break;
                case "ACTS":
                    initFormActividadSeguimiento(prospecto, seguimientos);
                    break;
                case "FC":
                    initFormFirmaDeContrato(prospecto, seguimientos);
                    break;
                case "PROMO":
                    initFormPromociones(prospecto);
                    break;
                case "ATTACH":
                    initFormAtach(prospecto);
                    break;
                case "PROMODETALLE":
                    getPromoDetalle(prospecto);
                    break;
                case "LE":
                case "INV":
                    initFormInventario(prospecto, seguimientos);
                    break;
                case "VAL":
                    initFormValuacion(prospecto, seguimientos);
                    break;
                case "COC":
                    initFormConfirmacionCita(prospecto, seguimientos);
                    break;
                case "CACDETALLE":
                    initFormCancelacionDeCita(prospecto, seguimientos);
                    break;
                case "iFrameTCO":
                    initConfirmacionFormaDePago(seguimientos, "TCO");
                    break;
                case "iFrameTCR":
                    initConfirmacionFormaDePago(seguimientos, "TCR");
                    break;
                case "iFrameTAF":
                    initConfirmacionFormaDePago(seguimientos, "TAF");
                    break;
                case "DP":
                    initHistorialDatosPrincipales(prospecto, seguimientos);
                    break;
                case "HS":
                    initHistorialSeguimientos(prospecto);
                    break;
                case "PA":
                    initProcesoActual(prospecto);
                    break;
                case "NOTAS":
                    initHistorialNotas(prospecto);
                    break;
                case "HV":
                    initHistorialVentas(prospecto);
                    break;
                case "HSMS":
                    initHistorialSMS(prospecto, seguimientos);
                    break;
                case "HCOTI":
                    initHistorialCotizaciones(prospecto);
                    break;
                case "NP":
                    initFormNuevoProceso(prospecto, seguimientos);
                    break;
                case "LEA":
                    initFormLeasing(prospecto, seguimientos);
                    break;
                case "HO":
                    initOportunidades(prospecto);
                    break;
                case "IV":
                    initVersiones();
                    break;
                case "SERV":
                    initServicio();
                    break;
                case "DATOSENCU":
                    initDatosEncuesta(prospecto);
                    break;
                case "IC":
                    initFormIniciarCompra(prospecto, seguimientos);
                    break;
                case "LED":
                    initFormListaDeEsperaDetalle(prospecto, seguimientos);
                    break;
                case "CDG":
                    initFormDatosGenerales(prospecto, seguimientos);
                    break;
                case "GLLD":
                    initFormGuiaDeLlamadaDinamica(prospecto, seguimientos);
                    break;
                case "NIPT":
                case "NINP":
                    initFormIniciarNuevoCompra(prospecto, seguimientos);
                    break;
                case "PDNT":
                    initHistorialPendientes(prospecto);
                    break;
                case "PROCESS":
                    initHistorialProcesos(prospecto);
                    break;
                case "SSEA":
                    initFormSeguimientoStatusEntregaDeAuto(prospecto, seguimientos);
                    break;
                case "DBC":
                    initFormDatosGeneralesBuroDeCredito(prospecto, seguimientos);
                    break;
                case "RAE":
                    initFormRegistroAutoEntrega(prospecto, seguimientos);
                    break;
                case "CDD":
                    initFormConfirmarDatosDelBeneficiario(prospecto, seguimientos);
                    break;
                case "CDO":
                    getConfirmacionDeDocumentacion(prospecto, seguimientos);
                    break;
                case "INVP":
                    initFormInventarioPedidos(prospecto, seguimientos);
                    break;
                case "HIN":
                    initHistorialIntentos(seguimientos);
                    break;
                case "DRCC":
                    initDirecciones(prospecto);
                    break;
                case "HISEMAILS":
                    initHistorialeMails();
                    break;
                case "PREF":
                    initPerfilamiento(prospecto, seguimientos);
                    break;
                case "CHECK":
                    initCheckList(prospecto, seguimientos);
                    break;
                case "CONFIGMODACTI":
                    initConfiguracionModuloActividades();
                    break;
                case "ENVIOADJU":
                    initArchivosAdjuntosEnvio();
                    break;
                case "CANCELACTIVITY":
                    initCancelTarea(seguimientos);
                    break;
                case "COMMENTACTIVITY":
                    initComentarTarea(seguimientos);
                    break;
                case "NEWACTIVITY":
                    initNuevoSeguimientoMicrociclo(seguimientos, prospecto);
                    break;
                case "LLDESEGUI":
                    initLlamadaDeSeguimiento(seguimientos, prospecto);
                    break;
                case "RECAPRO":
                    initRecalificarProspecto(seguimientos, prospecto);
                    break;
                case "PROSPENR":
                    initProspectoEnriquecido(prospecto);
                    break;
                case "ADICIONALES":
                    initProspectoAdicinales(prospecto, seguimientos);
                    break;
                case "CRONOS":
                    initCronos();
                    break;
                case "CONWABDC":
                    initConfiguracionWABDC();
                    break;
                case "DUPLITEL":
                    initDuplicadosTelefono();
                    break;
                case "HISTORYSCORE":
                    initHistorialScore();
                    break;
                case "VAOLX":
                    initValuarOLX(seguimientos, prospecto);
                    break;
                case "MTTO":
                    initValuarMtto(prospecto);
                    break;
                case "TARJCLIEN":
                    initTarjetaCliente(prospecto);
                    break;
                case "ACCE":
                    initFormAccesorios(prospecto, seguimientos);
                    break;
                case "ADJDOC":
                    initFormUpLoad(prospecto, seguimientos);
                    break;
                case "PANTAFI":
                    initFormPantallaFI(prospecto, seguimientos);
                    break;
                case "ENVIOINFOAD":
                    initFormEnvioInfoAdi(prospecto);
                    break;
                case "CITAEXTRA":
                case "CITASERVICIO":
                    initFormApiAgenda(prospecto, seguimientos);
                    break;
                case "ADDCLIENTE":
                    initFormAddCliente(prospecto);
                    break;
                case "DIRECTORYCLIENT":
                    initFormDirectorioCliente();
                    break;
                case "ADDCLIENTENEW":
                    initFormAddClientenEW(prospecto);
                    break;
                case "CONSUMOPAQUETES":
                    initFormPaqueteServicio(prospecto, seguimientos);
                    break;
                case "ACTUALIZADATOSFACTURA":
                    initFormDatosFacturacion(prospecto, seguimientos);
                    break;
                case "ADDDIRECTORIOCITAS":
                    initFormDirectorioAddCita(prospecto);
                    break;
                case "DESBLOQPROSPECTO":
                    initFormDesbloqueoProspecto(prospecto);
                    break;
                case "PROCESOVENTA":
                    initFormProcesoDeVenta(prospecto, seguimientos);
                    break;
                case "CONFIRMACIONRECHAZO":
                    initFormConfirmacionDeRechazo(prospecto, seguimientos);
                    break;
                case "AUTOSVISITADOS":
                    initFormAutosVisitados();
                    break;
                case "HISTPOOLS":
                    initHistorialPools(prospecto);
                    break;
                case "DUPLICADOS":
                    initHistorialDuplicados(prospecto);
                    break;
                case "ENVIOEMAILOBSERVA":
                case "ENVIOMENSAJEOBSERVA":
                    getEnvioeMailMensajeObvservacion(prospecto, seguimientos);
                    break;
                case "ENVIOTOMAAUTO":
                    getEnvioTomaAuto(prospecto, seguimientos);
                    break;
                case "CALIFICARAUTO":
                    getCalificarAuto(prospecto, seguimientos);
                    break;
                case "CALIFICARCLIENTE":
                    getCalificarCliente(prospecto, seguimientos);
                    break;
                case "DESBLOQPROSPECTOBDC":
                    initFormDesbloqueoProspectoBDC(prospecto);
                    break;
                case "CLOSEWA":
                    initFormCloseWa();
                    break;
                case "PERFILAMIENTOFLOTILLAS":
                    initFormPerfilamientoFlotillas(prospecto, seguimientos);
                    break;
                case "SCORE":
                    initFormScore(prospecto);
                    break;
                case "LISTAPROSPV":
                    initListaProspectosPV();
                    break;
                case "PESTANADATOSPROSPECTO":
                    initPestanaDatosProspecto(prospecto, seguimientos);
                    break;
                case "FICHAPROSPECTO":
                    initFichaProspecto(prospecto);
                    break;
                case "PESTANADATOSGENERALES":
                    initDatosProspecto(prospecto, seguimientos);
                    break;
                case "PESTANADATOSCUMPLIMIENTO":
                    initDatosCumplimiento(prospecto, seguimientos);
                    break;

                case "TABLECANALCOMUNCAION":
                    initTablaCanalesComunicaion(prospecto, seguimientos);
                    break;
                case "ACTUALIZARDATOSVENTA":
                    initFormActualizaDatosVenta(prospecto, seguimientos);
                    break;
                case "WHATSAPPCONVERSACION":
                    initWhatsAppConversacion(prospecto);
                    break;
                case "REPROGRAMARDEMO":
                    initFormRegprogramarDemo(seguimientos);
                    break;
                default:
                    break;

            }
        }

        boolean bCambiosDaltonPostventa = ("1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonPostventa")));
        super.addScriptReference("https://cdn.jsdelivr.net/npm/sweetalert2@11");

        if (bCambiosDaltonPostventa)
        {
            super.addScriptReference("https://code.jquery.com/jquery-3.5.1.slim.min.js");
            super.addScriptReference("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js");
            super.addScriptReference("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.min.js");
            super.addLink("","https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css","");
            String strCSSAd = "";

            HTMLDiv divCssAd = new HTMLDiv("");
            strCSSAd += "<style>\n";
            strCSSAd += "#myTable {\n";
            strCSSAd += "  display: block;\n";
            strCSSAd += "  max-height: 200px;\n";
            strCSSAd += "  overflow-y: auto;\n";
            strCSSAd += "  border-collapse: collapse;\n";
            strCSSAd += "  width: 100%;\n";
            strCSSAd += "  border: 1px solid #007bff;\n";
            strCSSAd += "}\n";
            strCSSAd += "\n";
            strCSSAd += "#myTable th, #myTable td {\n";
            strCSSAd += "  text-align: left;\n";
            strCSSAd += "  padding: 8px;\n";
            strCSSAd += "}\n";
            strCSSAd += "\n";
            strCSSAd += "#myTable tr:nth-child(even) {background-color: ##96BE1F;}\n";
            strCSSAd += "#myTable tr:hover {background-color: #ddd;}\n";
            strCSSAd += "\n";
            strCSSAd += "#myTable th {\n";
            strCSSAd += "  background-color: #022986;\n";
            strCSSAd += "  color: white;\n";
            strCSSAd += "}\n";
            strCSSAd += "\n";
            strCSSAd += "@media (max-width: 768px) {\n";
            strCSSAd += "  #myTable {\n";
            strCSSAd += "    width: 100%;\n";
            strCSSAd += "  }\n";
            strCSSAd += "}\n";

            strCSSAd += ".checkbox-group {\n";
            strCSSAd += "  font-family: Arial, sans-serif; /* Escoge la fuente que prefieras */\n";
            strCSSAd += "  font-size: 14px; /* Ajusta el tamano de la fuente segun necesites */\n";
            strCSSAd += "}\n";
            strCSSAd += "\n";
            strCSSAd += ".checkbox-group label {\n";
            strCSSAd += "  margin-bottom: 5px; /* Ajusta el espaciado entre cada checkbox */\n";
            strCSSAd += "  cursor: pointer; /* Cambia el cursor para indicar que es clickeable */\n";
            strCSSAd += "}\n";
            strCSSAd += "\n";
            strCSSAd += ".checkbox-group input[type=\"checkbox\"] {\n";
            strCSSAd += "  margin-right: 5px; /* Espacio entre el checkbox y el texto */\n";
            strCSSAd += "}";
            strCSSAd += "</style>";
            divCssAd.addContent(strCSSAd);

            super.add(divCssAd);
        }
    }


	private void initFormRegprogramarDemo(Seguimientos seguimientos) {
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		
		initForm(transaction, "Seguimientos", "Reporgramar Demo", false, false);
		
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		Layout 		main	= new Layout(); 
		
		main.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		main.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeHtml(getParameter("IdDetalleEncuesta")) + "'"));
		main.add(new HTMLInput("IdSeguimientoCita", null, "type='hidden' value='" + escapeHtml(getParameter("IdSeguimientoCita")) + "'"));
		main.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + seguimientos.getValue("IdProspecto") + "'"));
		main.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeHtml(getParameter("notClose")) + "'"));
		main.add(new HTMLInput("UrlReturn", null, "type='hidden' value='" + escapeHtml(getParameter("UrlReturn")) + "'"));
		main.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeHtml(getParameter("PantallaWhats")) + "'"));
		main.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + escapeHtml(getParameter("NuevoSeguimientoMicroCiclos")) + "'"));

		main.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + escapeHtml(getParameter("ModalResumen")) + "'"));
		main.add(new HTMLInput("Modal", null, "type='hidden' value='" + escapeHtml(getParameter("Modal")) + "'"));
		main.add(new HTMLInput("NewProgramada", null, "type='hidden' value='" + escapeHtml(getParameter("NewProgramada")) + "'"));

		main.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + escapeHtml(getParameter("IdDistribuidorDigital")) + "'"));
		main.add(new HTMLInput("NoMotor", null, "type='hidden' value='" + escapeHtml(getParameter("NoMotor")) + "'"));
		main.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeHtml(getParameter("Tipo")) + "'"));

		main.add(new HTMLInput("ControlAnterior", null, "type='hidden'"	));

		main.add(new HTMLInput("AgendaInicio", null, "type='hidden' value='" + escapeHtml(getParameter("AgendaInicio")) + "'"	));
		main.add(new HTMLInput("AgendaFin", null, "type='hidden' value='" + escapeHtml(getParameter("AgendaFin")) + "'"	));
		main.add(new HTMLInput("AgendaIntervalo", null, "type='hidden' value='" + escapeHtml(getParameter("AgendaIntervalo")) + "'"	));
		
		main.addRow();
		main.addCol("50%");
		
		main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Montserrat, sans-serif; font-size: 20px; ", null, "Fecha: <b>" + escapeHtml(getParameter("ProgramadaFormat")) + "</b>"));
		main.addCol("50%").setId("ContinerNewDate");
		main.addRow();
		main.addCol("30%");
		
		String 		baseDeDatos = getBaseDeDatos(getParameter("IdDistribuidorDigital"));
		String 		pool		= getPoolName(baseDeDatos);
		InputSelect inputSelect = new InputSelect("IdEjecutivoDigital", "Ejecutivo", getParameter("IdEjecutivoDigital"), true);
		String		query		= "Select a.IdEjecutivo, Concat(b.Nombre, ' ', b.Paterno, ' ', b.Materno) As Ejecutivo "   			
									+ "From " + baseDeDatos + ".ConfiguracionInterfazWEBEjecutivos a, " + baseDeDatos + ".Ejecutivos b "
									+ " Where b.IdEjecutivo = a.IdEjecutivo "
									+ "And a.IdTipoNegocio = '" + getSessionValue("IdTipoNegocio") + "' "
									+ "And b.Digital = 1 AND " + diaSemana() + "='1' "
									+ " Order By b.Nombre;";  
		
		inputSelect.addOptions(pool, query, "(SELECCIONAR)");
		inputSelect.submit("onchange", getURL("multi/seguimiento/process.html?IdDistribuidorDigital=" + getParameter("IdDistribuidorDigital") + "&ProgramadaFormat=" + getParameter("ProgramadaFormat") + "&TipoProceso=NAVIGATESCHEDULE&IdSeguimientoCita=" + seguimientos.getValue("IdSeguimiento") + "&IdProspecto=" + seguimientos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita")), false);
		main.add(inputSelect);

		main.addCol("70%");
		main.addRow("500px");
		main.addCol().setId("SchedulerDiv");
		
		Scheduler scheduler		= getSchedulerGrid(true);
		
		main.add(scheduler);
		
		frame.add(main);
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior").navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=COC"), false)
				.addParameter("IdProspecto",seguimientos.getValue("IdProspecto"))
				.addParameter("IdSeguimiento",seguimientos.getValue("IdSeguimiento"))
				.addParameter("isCita",getParameter("isCita"));

		frame.addButton(getSystemImage("actions/rellocate.png"), "Reprogramar demo", "Permite Reprogramar demo")
			.submit("onclick", getURL("multi/seguimiento/process.html"), true)
			.addParameter("TipoProceso", "REPROGRAMARDEMO");
		
		super.add(frame);
	}

	
	private void initWhatsAppConversacion(Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "", false, false);

		frame.add(new HTMLIFrame("IFrameFichaProspecto","multiseguimientos","src='/9.0/workspace/chatwp.html?" + "SoloChat=true" + "&IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdDistribuidorAsignado=" + getSessionValue("IdBaseDeDatos") + "&IdProspecto=" + escapeHtml(getParameter("IdProspecto")) + "&PoolName=" +getPoolName(getSessionValue("BaseDeDatos")) + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario")) + "'"));

		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.navigateTo("onclick", getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" +  (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		}
		
		super.add(frame);
	}

	
	private void initFormActualizaDatosVenta(Prospectos prospecto, Seguimientos seguimientos) {	
		initForm(transaction, "Seguimientos", "Datos de la venta", false, false);
		
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

		Layout	main	= new Layout();

		main.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeHtml(getParameter("Tipo")) + "'"));
		main.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		main.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));
		
		main.add(new HTMLInput("IdColor", null, "type='hidden'"));
		main.add(new HTMLInput("IdColorInterior", null, "type='hidden'"));
		main.add(new HTMLInput("ConfigureCodeSelectHidden", null, "type='hidden'"));
		main.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeHtml(getParameter("AccionRapida")) + "'"));

		main.addRow();
		main.addCol();
		main.add(initTableViewVentas(getQueryVentas(prospecto)));
		
		ConnectionManager 	connectionManager = new ConnectionManager(getServerPoolName());
		
		if(connectionManager.executeQuery(getQueryVentasBYD(prospecto))) {
			if(connectionManager.next()) {
				main.add(new HTMLInput("IdVenta", null, "type='hidden' value='" + connectionManager.getString("IdVenta") + "'"));
				
				InputOptions 	inputOptions = new InputOptions("ConfigureCode", "", CommonConstants.OrientationType.Vertical, 2);	
				ConnectionManager cm = new ConnectionManager(getServerPoolName());
				int 	contar = 0;
				
				if(cm.executeQuery("Select configureCode, configuracionName, appearanceColor, interiorColor, idColor, idColorInterior from " + getDealerDatabase() + ".configurationcode where idProducto='" + connectionManager.getString("IdProducto") + "';")) {
					while(cm.next()) {
						inputOptions.addOption(cm.getString("configureCode"), cm.getString("configuracionName") + " | " + cm.getString("appearanceColor") + " | " + cm.getString("interiorColor"), false).submit("onclick", getURL("multi/negocio/accion/process.html?TipoProceso=DATOSBYD"), false)
								.addParameter("ConfigureCodeSelect", cm.getString("configureCode"))
								.addParameter("idColorSelectBYD", cm.getString("idColor"))
								.addParameter("idColorInteriorSelectBYD", cm.getString("idColorInterior"));
						contar++;
					}
				}
				
				cm.close();
				main.addRow();
				main.addCol();
				// Hidden default option so no configuration is preselected
				inputOptions.addOption("-1", "", true).addStyle("display", "none");
				
				if(contar > 0) {
					main.add(inputOptions);
				}
			}
		}
		connectionManager.close();

		frame.add(main);

		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
			.navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" +  (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		
		frame.addButton(getSystemImage("actions/ok.png"), "Guardar", "Permite guardar datos de la venta")
			.submit("onclick", getURL("multi/negocio/accion/process.html"), true)
			.addParameter("TipoProceso", "ACTUALIZARDATOSVENTA");
		
		super.add(frame);
	}

	
	private final String  getQueryVentasBYD(Prospectos prospecto) {
		String dias		= getParametroDeSistema("Dias", "RegistroDeVentas");
		return "Select IdGarantia, IdVenta, Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,VIN, IdAuto, Modelo, IdProducto, Placas, IdTipoDeCompra, Seguro From " + getDealerDatabase() + ".Ventas where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Registro Between " 
				+ "Date_Add(Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 00:00:00'), " + "Interval -" + ("".equals(dias) ? 30 : dias) + " Day) And " 
				+ "Date_Format(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d 23:59:59') limit 1";
	}

	
	private static String escapeHtml(String value) {
		if(value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(char c : value.toCharArray()) {
			switch(c) {
				case '&':	sb.append("&amp;"); break;
				case '<':	sb.append("&lt;"); break;
				case '>':	sb.append("&gt;"); break;
				case '"':	sb.append("&quot;"); break;
				case '\'':	sb.append("&#39;"); break;
				default:	sb.append(c);
			}
		}
		return sb.toString();
	}

	
	private void initTablaCanalesComunicaion(Prospectos prospecto, Seguimientos seguimientos) {
		addStyles();
	
		TableView tableView = new TableView("TableViewCanalesComunicaion", "tableview", "");

		if("eMail".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "eMail", 10.0, CommonConstants.AlignType.Left);

			tableeMails(prospecto, tableView);
		} else if("WA".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "Whatsapp", 10.0, CommonConstants.AlignType.Left);

			tableTelefonos(prospecto, seguimientos, tableView);
		} else if("SMS".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "SMS", 10.0, CommonConstants.AlignType.Left);
			
			tableTelefonos(prospecto, seguimientos, tableView);
		} else if("CALL".equals(getParameter("TipoTable"))) {
			tableView.addColumn("Button", "", .5, CommonConstants.AlignType.Left);
			tableView.addColumn("Calidad", "", .5, CommonConstants.AlignType.Center);
			tableView.addColumn("CanalCominucacion", "Telefono", 10.0, CommonConstants.AlignType.Left);

			tableTelefonos(prospecto, seguimientos, tableView);
		}
		
		super.add(tableView);
	}

	
	private void tableeMails(Prospectos prospecto, TableView tableView) {
		if(!prospecto.getValue("eMail").isEmpty()) {
			tableView.addRow();
			tableView.setValue(geteMailToolbar(prospecto, prospecto.getValue("eMail")));
			
			if(prospecto.isEmpty() || "0".equals(prospecto.getValue("Calidad")) || "".equals(prospecto.getValue("Calidad"))) {
				tableView.setValue("");
			} else {
				tableView.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "E"), "1"));
			}

			tableView.setValue(prospecto.getValue("eMail"));
		}

		if(!prospecto.getValue("eMailOficina").isEmpty()) {
			tableView.addRow();
			tableView.setValue(geteMailToolbar(prospecto, prospecto.getValue("eMailOficina")));

			if(prospecto.isEmpty() || "0".equals(prospecto.getValue("Calidad")) || "".equals(prospecto.getValue("Calidad"))) {
				tableView.setValue("");
			} else {
				tableView.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "E"), "1"));
			}

			tableView.setValue(prospecto.getValue("eMailOficina"));
		}
	}


    private void tableTelefonos(Prospectos prospecto, Seguimientos seguimientos, TableView tableViewDatosDictamen) {
        Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidores.search("IdDistribuidor='" + prospecto.getValue("IdDistribuidor") + "'");

        SerialTelefonico st = new SerialTelefonico();
        if (!prospecto.getValue("Telefono1").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Telefono1"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }

            }
        }
        if (!prospecto.getValue("Telefono2").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Telefono2"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }

            }
        }
        if (!prospecto.getValue("Oficina1").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Oficina1"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }

            }
        }
        if (!prospecto.getValue("Oficina2").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Oficina2"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }
            }
        }
        if (!prospecto.getValue("Celular").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Celular"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }
            }
        }
    }


    private Toolbar geteMailToolbar(Prospectos prospecto, String Email) {
        Toolbar toolbar = new Toolbar("ToolbareMail");
        toolbar.addButton("https://static.example/assets/img/mdi-email-multiple.svg", "Envio de correo").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDEMAIL")
                .addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("From", Email).addParameter("Prospecto", prospecto.getNombreCompleto()).addParameter("isConsola", "").addParameter("Count", 1)
                .addParameter("AccionRapida", 1).addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("ModalCanales", "1");
        return toolbar;
    }


    private Toolbar getWaToolbar(Prospectos prospecto, Seguimientos seguimientos, String telefono) {
        Toolbar toolbar = new Toolbar("ToolbarWA");
        toolbar.addButton("https://static.example/assets/img/mdi-whatsapp-multi.svg", "Enviar whatsapp").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDWA")
                .addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("TelefonoWhats", telefono).addParameter("Count", 1)
                .addParameter("AccionRapida", 1).addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("ModalCanales", "1");
        return toolbar;
    }


    private Toolbar getSMSToolbar(Prospectos prospecto, String telefono) {
        Toolbar toolbar = new Toolbar("ToolbarSMS");
        toolbar.addButton("https://static.example/assets/img/mdi-sms-multi.svg", "Enviar SMS").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDSMS")
                .addParameter("TelefonoMovil", telefono).addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("Count", 1).addParameter("AccionRapida", 1)
                .addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("ModalCanales", "1");
        return toolbar;
    }


    private Toolbar getCallToolbar(Prospectos prospecto, String telefono) {
        Toolbar toolbar = new Toolbar("ToolbarTel");
        toolbar.addButton("https://static.example/assets/img/mdi-phone-in-talk.svg", "Realizar llamada").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDPHONE")
                .addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("Count", 1).addParameter("ModalCanales", "1").addParameter("AccionRapida", 1)
                .addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("Telefono", telefono);
        return toolbar;
    }


    private void initFichaProspecto(Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Ficha del prospecto", false, false);
        frame.add(new HTMLIFrame("IFrameFichaProspecto", "multiseguimientos",
                "src='" + getURL(new StringBuilder().append("prospectos/ficha/index.html?AccionRapida=1&IdProspecto=").append(prospectos.getValue("IdProspecto")).append("&UrlReturn=D&IdSeguimiento=").toString())
                        + "'"));

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        }
        super.add(frame);
    }


    private void initPestanaDatosProspecto(Prospectos prospectos, Seguimientos seguimientos) {

        addStyles();

        Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        auto.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");
        String iMarca = auto.getValue("IdMarca");

        String sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdSubcampanaContacto='"
                + prospectos.getValue("IdSubcampana") + "' And IdMarca='" + iMarca + "'";
        String idPlantilla = getIdPlantilla(sql1);

        if (idPlantilla.isEmpty()) {
            sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                    + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdMarca='" + iMarca + "'";
            idPlantilla = getIdPlantilla(sql1);
        }

        if (idPlantilla.isEmpty()) {
            sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                    + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdSubcampanaContacto='"
                    + prospectos.getValue("IdSubcampana") + "'";
            idPlantilla = getIdPlantilla(sql1);
        }

        if (idPlantilla.isEmpty()) {
            sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                    + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdSubcampanaContacto='' And IdMarca=''";
            idPlantilla = getIdPlantilla(sql1);
        }

        if ("1".equals(getParametroDeSistema("TomarGuia", "BDC"))) {
            idPlantilla = getParameter("IdEncuestaEP");

        }
        DisplayContainer displayContainer = new DisplayContainer("AcccionContainer");
        displayContainer.add(addTabsDatosGenerales(prospectos, seguimientos, ""));
        super.add(displayContainer);

    }


    private void initDatosProspecto(Prospectos prospectos, Seguimientos seguimientos) {

        addStyles();

        super.add(getDatosGenerales(prospectos, seguimientos.getValue("IdTipoNegocio")));

    }


    private void initDatosCumplimiento(Prospectos prospectos, Seguimientos seguimientos) {

        addStyles();

        boolean isActivityTask = getParametroDeSistema("IdTipoActividad", "Tarea").equals(seguimientos.getValue("IdTipoActividad"));

        // The brand id comes from the request, so quotes and backslashes are escaped before it goes into the filter
        String w = getParameter("IdMarcaEP").length() > 0 ? " And IdMarca = '" + getParameter("IdMarcaEP").replace("\\", "\\\\").replace("'", "''") + "'  " : "";

        TipoActividadDetalle tad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tad.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + (w.isEmpty() ? getMarcaProspecto() : w));

        Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        etapas.search("IdEtapa='" + tad.getValue("IdEtapa") + "'");

        addParameter("PantallaWhats", getParameter("PantallaWhats"));

        DisplayContainer displayContainer = new DisplayContainer("CumplimientoContainer");
        displayContainer.add(addDatosCumplimientoSeguimientoWA(prospectos, seguimientos, isActivityTask, etapas));
        super.add(displayContainer);

    }


    private void addStyles() {
        addLink(getStyle("form.css"));
        addLink(getStyle("listview.css"));
        addLink(getStyle("carditem.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("encuesta.css"));
        addLink(getStyle("accordion.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("record.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("toolbar.css"));
    }


    private void initListaProspectosPV() {
        initForm(transaction, "Seguimientos", "Clientes", false, false);
        TableView tableView = new TableView("TableViewAdicionales", "tableview", "");
        tableView.addColumn("ButtonCumplir", "", 0.1, CommonConstants.AlignType.Left);
        tableView.addColumn("Cliente", "Cliente", 3.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Seguimiento", "Seguimiento", 1.0, CommonConstants.AlignType.Left);
        tableView.addColumn("SubCampana", "SubCampa&ntilde;a", 1.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Fecha", "Fecha", 1.5, CommonConstants.AlignType.Left);

        ConnectionManager dbm = new ConnectionManager(getServerPoolName());
        if (dbm.executeQuery(queryProspectosMDM())) {
            while (dbm.next()) {
                tableView.addRow();

                Button bCumplir = new Button("ButtonCumplir", getSystemImage("actions/ok.png"), "", "");
                bCumplir.submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "ABRIRCUMPLIMIENTO")
                        .addParameter("IdProspecto", dbm.getString("IdProspecto")).addParameter("IdSeguimiento", dbm.getString("IdSeguimiento"))
                        .addParameter("VinSearch", getParameter("VinSearch"));
                tableView.setValue(bCumplir);

                tableView.setValue(dbm.getString("Prospecto"));
                tableView.setValue(dbm.getString("b.TipoActividadDetalle"));

                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search(" IdProspecto='" + dbm.getString("b.IdProspecto") + "' ");
                Subcampanas subCampanas = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
                subCampanas.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
                if (subCampanas.isEmpty()) {
                    subCampanas = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampanas.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
                }
                tableView.setValue(subCampanas.getValue("Nombre"));

                tableView.setValue(dbm.getString("Programada"));

            }
        }
        dbm.close();

        frame.add(tableView);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar").addEvent("onclick", "window.parent.dialog.hide()");
        
        super.add(frame);
    }

	
	private String queryProspectosMDM() {
	String sqlquery ="SELECT \n"
	+ "    Prospecto,\n"
	+ "    DATE_FORMAT(Programada, '%d-%m-%Y %H:%i') AS Programada,\n"
	+ "    b.TipoActividadDetalle,\n"
	+ "    b.IdProspecto,\n"
	+ "    b.IdSeguimiento\n"
	+ "FROM\n"
	+ "    " + getDealerDatabase() + ".encuestasprospectos a,\n"
	+ "    " + getDealerDatabase() + ".listadeseguimientos b\n"
	+ "WHERE\n"
	+ "    a.idprospecto = b.idprospecto\n";
	
	// escape request values before placing them inside SQL string literals
	String vinSearch = escapeLiteral(getParameter("VinSearch"));
	String placasSearch = escapeLiteral(getParameter("PlacasSearch"));
	sqlquery += (isValidParameter("VinSearch")?"and (a.vin='" + vinSearch + "' or a.Observaciones like '%Vin: " + vinSearch + "%')":"and (a.Observaciones like '%Placas: " + placasSearch + "%')");
	sqlquery+= "        AND IdTipoActividadDetalle IN (SELECT \n"
	+"            IdTipoActividadDetalle\n"
	+"        FROM\n"
	+"            " + dataBaseConfiguration("marca", true) + ".TipoActividadDetalle\n"
	+"        WHERE\n"
	+"            uso IN (73))\n"
	+"        AND YEAR(Cumplida) = 1900 And b.Programada >= CURDATE() - INTERVAL 120 DAY\n"
	+"ORDER BY Programada DESC;";

	return sqlquery;
	}

	
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	
	private void initFormScore(Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "Score", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		Layout layout = new Layout();
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		
		layout.addRow();
		layout.addCol();
		
		int cntCols = 0;
		Layout main = new Layout();
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		if (connection.executeQuery("Select * from " + getDealerDatabase() + ".PROSPECTOPERFIL where IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "'")) {
			if (connection.next()) {
				
				layout.addRow();
				//div Score
				main.addRow();
				main.addCol("10%");
				main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px;  text-align: center; line-height: 50px;", null, "Score"));
				main.addCol("25%");
				
				HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
				String cssClass = "cardgreySeekOp";
				
				CardToolsTip tip = new CardToolsTip("CardToolsTip", cssClass, "", connection.getString("SCORE") + "&nbsp;pts.", "", true, null, "#FFFFFF");
				table.addCol(null, null, null, "width: 80%;", null, "&nbsp;");
				table.addCol(null, null, null, "width: 80%;", null, tip.getContent());
				table.addCol(null, null, null, "width: 20%;", null, getElementHTMLImg(getPointsScore(Integer.valueOf(connection.getString("SCORE")).intValue())).getContent());
				
				main.add(table);
				main.addCol("65%");
				
				layout.addCol();
				layout.add(main);
				layout.addRow();
				
				//div momento de compra 
				if (!connection.getString("MOMENTO_COMPRA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Momento de compra"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("MOMENTO_COMPRA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Medio De contacto
				if (!connection.getString("MEDIO_CONTACTO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Medio de contacto"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("MEDIO_CONTACTO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Forma de pago
				if (!connection.getString("FORMA_PAGO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Forma de pago"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("FORMA_PAGO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Pago inicial
				if (!connection.getString("PAGO_INICIAL").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Pago inicial"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("PAGO_INICIAL") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Historial crediticio
				if (!connection.getString("HISTORIAL_CREDITICIO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Historial de certificacion"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("HISTORIAL_CREDITICIO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Fecha de visita
				if (!connection.getString("FECHA_VISITA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Fecha de visita"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("FECHA_VISITA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Como nos conocio
				if (!connection.getString("COMO_NOS_CONOCIO").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Como nos conocio"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("COMO_NOS_CONOCIO") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//div Auto a cuenta
				if (!connection.getString("AUTO_A_CUENTA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Auto a cuenta"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("AUTO_A_CUENTA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				
				//div Horario de visita
				if (!connection.getString("HORARIO_VISITA").isEmpty()) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Horario visita"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("HORARIO_VISITA") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
				

			//si 2 articulos ya imprimidos, manda un renglon
			if (2 == cntCols)
			{
					layout.addRow();
					cntCols = 0;
			}
			main = new Layout();
			main.addRow();
			main.addCol();
			main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
			main.addCol("100%");
			main.addRow();
			main.addCol();
			main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
			main.addCol("100%");
			layout.addCol("50%");
			layout.add(main);

		}
	}
	connection.close();
	cntCols = 0;
	
		//--------------- Query: ProspectosDatosAdicionales -----------
			connection = new ConnectionManager(getServerPoolName());
			if (connection.executeQuery("Select * From " + getDealerDatabase() + ".ProspectosDatosAdicionales Where IdProspecto='" + escapeLiteral(prospecto.getValue("IdProspecto")) + "';")) {
				if (connection.next()) {
					
					layout.addRow();
					//tiempoDeCompra
					if (!connection.getString("tiempoDeCompra").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Tiempo De Compra"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("tiempoDeCompra") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//propietarioDelAuto
					if (!connection.getString("propietarioDelAuto").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Propietario Del Auto"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("propietarioDelAuto") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//autoCambio
					if (!connection.getString("autoCambio").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Auto a Cambio"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("autoCambio") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//enganche
					if (!connection.getString("enganche").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Enganche"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("enganche") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//cpInteres
					if (!connection.getString("cpInteres").isEmpty()) {
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "CP de Interes"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("cpInteres") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
					//idDistribuidorInteres
					if (!connection.getString("idDistribuidorInteres").isEmpty()) {
						Distribuidores distribuidor = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
						distribuidor.search("IdDistribuidor='" + escapeLiteral(connection.getString("idDistribuidorInteres")) + "'");
						
						main = new Layout();
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Distribuidor de Interes"));
						main.addCol("100%");
						
						main.addRow();
						main.addCol();
						main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + distribuidor.getValue("Nombre") + "</b>"));
						main.addCol("100%");
						layout.addCol("50%");
						layout.add(main);
						
						cntCols++;
					}
							
					//si 2 articulos ya imprimidos, manda un renglon
					if (2 == cntCols)
					{
						layout.addRow();
						cntCols = 0;
					}
				//fechaCitaInteres
				if (!"1900-01-01".equals(connection.getString("fechaCitaInteres")) && !"".equals(connection.getString("fechaCitaInteres"))) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Fecha cita de interes"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("fechaCitaInteres") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
				//horacitaInteres
				if (!"00:00:00".equals(connection.getString("horacitaInteres")) && !"".equals(connection.getString("horacitaInteres"))) {
					main = new Layout();
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Hora cita de interes"));
					main.addCol("100%");
					
					main.addRow();
					main.addCol();
					main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + connection.getString("horacitaInteres") + "</b>"));
					main.addCol("100%");
					layout.addCol("50%");
					layout.add(main);
					
					cntCols++;
				}
						
				//si 2 articulos ya imprimidos, manda un renglon
				if (2 == cntCols)
				{
					layout.addRow();
					cntCols = 0;
				}
					
					
				main = new Layout();
				main.addRow();
				main.addCol();
				main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
				main.addCol("100%");
				main.addRow();
				main.addCol();
				main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, ""));
				main.addCol("100%");
				layout.addCol("50%");
				layout.add(main);
			}
		}
		connection.close();
		
		frame.add(layout);
		super.add(frame);
	}

	
	private void initFormCloseWa() {
		initForm(transaction, "Seguimientos", "", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

		document.addEndInitialization("top.silentRequest(window, this, '/8.0/workspace/multi/seguimiento/process.html?TipoProceso=CLOSEWA', false)");
		super.add(frame);
	}


    private void initFormDesbloqueoProspectoBDC(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Desbloqueo de prospecto", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

        layout.addRow();
        layout.addCol();

        InputSelect inputSelectEjecutivoDigital = getInputSelect("IdEjecutivo", "Ejecutivos", "");

        String sentenceIdEjecutivoDigital = "";
        if (isStellantis()) {
            Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            autos.search("IdAuto='" + prospecto.getValue("IdAuto") + "'");

            sentenceIdEjecutivoDigital = "Select distinct c.IdEjecutivo, Concat(c.Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getDealerDatabase() + ".EjecutivosMarcas b, " + getDealerDatabase() + ".Ejecutivos c, sicopdb.Marcas d " +
                    "Where b.IdEjecutivo = c.IdEjecutivo And b.IdMarca = d.IdMarca And d.IdMarcaSegmentacion ='" + getMarcaSegmentacion(autos.getValue("IdMarca")) + "' " +
                    "And c.Digital <> 0 And c.Activo <> 0 Order By Concat(c.Nombre, ' ', Paterno, ' ', Materno)";

        } else {
            if (getParametroDeSistema("MonitorBDC", "NoValidarGrupoTrabajo").equalsIgnoreCase("1")) {

                sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getDealerDatabase() + ".Ejecutivos " +
                        "Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlValue(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " +
                        "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            } else {

                sentenceIdEjecutivoDigital = "Select distinct IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getDealerDatabase() + ".Ejecutivos " +
                        "Where Digital <> 0 And Activo <> 0 And IdDistribuidor In ('" + (isValidParameter("IdDistribuidorDigital") ? escapeSqlValue(getParameter("IdDistribuidorDigital")) : prospecto.getValue("IdDistribuidor")) + "') " +
                        (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo")) ? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' " : "") +
                        "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
            }
        }
        inputSelectEjecutivoDigital.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
        layout.add(inputSelectEjecutivoDigital);

        addCitas(layout);

        layout.addRow();
        layout.addCol();

        InputTextArea inputTextAreaObservaciones = getInputTextArea("Observaciones", "Observaciones", 4000);
        inputTextAreaObservaciones.addStyle("height", "100px");
        layout.add(inputTextAreaObservaciones);

        frame.add(layout);

        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/ok.png"), "Desbloquear prospecto", "Permite Desbloquear prospecto").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "DESBLOQPROSPECTOBDC");

        super.add(frame);
    }


    private void initFormPerfilamientoFlotillas(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Perfilamiento de Flotilla", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        layout.addRow();
        layout.addCol();

        HTMLDiv contDatosFlotillas = new HTMLDiv("perfilamientoFlotillasObjetivosPrincipal");
        contDatosFlotillas.add(this.getLayoutFlotillasObjetivos());

        layout.add(contDatosFlotillas);

        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Perfilar Flotilla", "Permite Perfilar la Flotilla").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "PERFILAMIENTOFLOTILLAS");

        super.add(frame);
    }


    private Layout addCitas(Layout layout) {
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

        layout.addRow();
        layout.addCol();

        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "ï¿½Cuando quieres tu seguimiento?"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
        layout.addCol("5%");
        layout.add(
                getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display",
                        "none").addStyle("width", "80px"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallle(" a.Cita =1 and a.bdc = 1 ", seguimientos, seguimientos.isEmpty() ? getSessionValue("IdTipoNegocio") : seguimientos.getValue("IdTipoNegocio")));
        return layout;
    }


    private void getCalificarCliente(Prospectos prospecto, Seguimientos seguimientos) {
        this.addLink(this.getStyle("tableview.css"));

        initForm(transaction, "Seguimientos", "Calificar estatus del Cliente", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        EncuestasProspectos encuestasProspectos = new EncuestasProspectos(
                getDatasource(getPoolNameSource()), getDealerDatabase());

        encuestasProspectos.search("IdDetalleEncuesta='" + escapeSqlValue(getParameter("IdDetalleEncuesta")) + "'");
        if (encuestasProspectos.isEmpty()) {
            encuestasProspectos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' Order by Consulta ASC limit 1");
        }

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encuestasProspectos.getValue("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));

        layout.addRow();
        layout.addCol();

        InputOptions inputOptions = new InputOptions("StatusCliente", "Status", CommonConstants.OrientationType.Vertical, 1);

        ConnectionManager connectionManager = new ConnectionManager(getBDCPoolName());

        if (connectionManager.executeQuery("Select IdSubStatusCliente, Nombre From seekoppostventa.SubStatusCliente where Activo=1")) {
            while (connectionManager.next()) {
                inputOptions.addOption(
                        connectionManager.getString("IdSubStatusCliente"), connectionManager.getString("Nombre"),
                        connectionManager.getString("IdSubStatusCliente").equals(encuestasProspectos.getValue("IdSubStatusCliente")));
            }
        }

        connectionManager.close();

        layout.add(inputOptions);

        layout.addRow();
        layout.addCol().setId("ContinerStatusCliente");

        frame.add(layout);

        if (isValidParameter("AccionRapida")) {

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Guardar", "Permite calificar status del Cliente").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "CALIFICARCLIENTE");

        super.add(frame);
    }


    private void getCalificarAuto(Prospectos prospecto, Seguimientos seguimientos) {
        this.addLink(this.getStyle("tableview.css"));

        initForm(transaction, "Seguimientos", "Calificar estatus del Auto", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        EncuestasProspectos encuestasProspectos = new EncuestasProspectos(
                getDatasource(getPoolNameSource()), getDealerDatabase());

        encuestasProspectos.search("IdDetalleEncuesta='" + escapeSqlValue(getParameter("IdDetalleEncuesta")) + "'");
        if (encuestasProspectos.isEmpty()) {
            encuestasProspectos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' Order by Consulta ASC limit 1");
        }

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encuestasProspectos.getValue("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));

        layout.addRow();
        layout.addCol();

        InputOptions inputOptions = new InputOptions("StatusAuto", "Status", 2);
        inputOptions.addOption("1", "Activo",
                encuestasProspectos.getBoolean("StatusAuto")).submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso",
                "SELECTSTATUSAUTO");
        inputOptions.addOption("0", "Inactivo",
                !encuestasProspectos.getBoolean("StatusAuto")).submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso",
                "SELECTSTATUSAUTO");

        layout.add(inputOptions);

        layout.addRow();
        layout.addCol().setId("ContinerStatusAuto");

        InputSelect inputSelectSubStatusAuto = new InputSelect("IdSubStatusAuto", "SubStatus", encuestasProspectos.getValue(
                "IdSubStatusAuto"), true);
        inputSelectSubStatusAuto.addOptions(getBDCPoolName(),
                "Select IdSubStatusAuto, Nombre From seekoppostventa.SubStatusAuto where Activo=1 And Tipo="
                        + encuestasProspectos.getBoolean("StatusAuto") + "", "(SELECCIONAR)");

        layout.add(inputSelectSubStatusAuto);

        frame.add(layout);

        if (isValidParameter("AccionRapida")) {

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Guardar", "Permite calificar status del Auto").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "CALIFICARAUTO");

        super.add(frame);
    }


    private void getEnvioTomaAuto(Prospectos prospecto, Seguimientos seguimientos) {
        this.addLink(this.getStyle("tableview.css"));

        initForm(transaction, "Seguimientos", "ENVIOEMAILOBSERVA".equals(getParameter("Tipo")) ? "Envia eMail" : "Envia mensaje", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        Layout layout = new Layout();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + (seguimientos.isEmpty() ? "" : seguimientos.getValue("IdSeguimiento")) + "'"));

        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        layout.addRow();
        layout.addCol();

        InputText inputTextMarca = new InputText("Marca", "Marca", 10, true);
        layout.add(inputTextMarca);

        inputTextMarca = new InputText("Auto", "Auto", 10, true);
        layout.addCol();
        layout.add(inputTextMarca);

        frame.add(layout);

        if (isValidParameter("AccionRapida")) {

            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?AccionRapida=1"
                            + "&PantallaWhats=" + getParameter("PantallaWhats")
                            + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                            + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                            + "&ModalResumen=" + getParameter("ModalResumen")
                            + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Toma de auto", "Permite enviar notificacion").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "INDICAENVIODISPO");

        super.add(frame);
    }

	
	// Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
	private static String escapeSqlValue(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled so a trailing backslash cannot swallow the closing quote, and
		// single quotes are doubled; null passes through unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}


	private static String escapeAttribute(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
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


	private void getEnvioeMailMensajeObvservacion(Prospectos prospecto,Seguimientos seguimientos) {
		addLink(getStyle("tableview.css"));
		initForm(transaction,"Seguimientos","ENVIOEMAILOBSERVA".equals(getParameter("Tipo"))?"Envia eMail":"Envia mensaje",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		Layout main = new Layout();
		main.add(new HTMLInput("IdSeguimiento",null,"type='hidden' value='"+(seguimientos.isEmpty()?"":seguimientos.getValue("IdSeguimiento"))+"'"));
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.add(new HTMLInput("IdEncuestaEP",null,"type='hidden' value='"+escapeAttribute(getParameter("IdEncuestaEP"))+"'"));
		main.add(new HTMLInput("IdDetalleEncuesta",null,"type='hidden' value='"+escapeAttribute(getParameter("IdDetalleEncuesta"))+"'"));
		main.add(new HTMLInput("IdPlantilla",null,"type='hidden' value='"+escapeAttribute(getParameter("IdPlantilla"))+"'"));
		main.add(new HTMLInput("PantallaWhats",null,"type='hidden' value='"+escapeAttribute(getParameter("PantallaWhats"))+"'"));
		main.add(new HTMLInput("notClose",null,"type='hidden' value='"+escapeAttribute(getParameter("notClose"))+"'"));
		main.add(new HTMLInput("AccionRapida",null,"type='hidden' value='"+escapeAttribute(getParameter("AccionRapida"))+"'"));
		main.addRow();main.addCol();
		InputTextArea text=getInputTextArea("Observaciones","Observaciones",4000);
		text.addStyle("height","250px");
		main.add(text);
		frame.add(main);
		if(isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")),false);
		else
			frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		frame.addButton(getSystemImage("actions/ok.png"),"Enviar","Permite enviar notificacion").submit("onclick", getURL("multi/seguimiento/accion/process.html"),true).addParameter("TipoProceso","ENVIOEMAILOBSERVA".equals(getParameter("Tipo"))?"INDICAENVIOEMAIL":"INDICAENVIOMENSAJE").addParameter("EnvioConObservacion", "1");
		super.add(frame);
	}

	
	private void initHistorialDuplicados(Prospectos prospecto) {
		addLink(getStyle("tableview.css"));
		initForm(transaction,"Seguimientos","Prospectos Duplicados",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		TableView view=new TableView("TableViewPools","tableview","");
		view.addColumn("Prospecto", "Prospecto", 8.0, CommonConstants.AlignType.Left);
		ConnectionManager cm= new ConnectionManager(getServerPoolName());
		if (cm.executeQuery("Select concat(nombre, ' ', segundonombre, ' ', Paterno, ' ', materno) as Prospecto from "+getDealerDatabase()+".ProspectosDuplicados Where IdProspectoDuplicado='"+prospecto.getValue("IdProspecto")+"';")) {
			while (cm.next()) {
				view.addRow();
				view.setValue(cm.getString("Prospecto"));
			}
		}
		cm.close();
		frame.add(view);
		super.add(frame);
	}

	
	private void initHistorialPools(Prospectos prospecto) {
		addLink(getStyle("tableview.css"));
		initForm(transaction,"Seguimientos","Historial de Pools",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		TableView view=new TableView("TableViewPools","tableview","");
		view.addColumn("Encuesta", "Encuesta", 8.0, CommonConstants.AlignType.Left);
		view.addColumn("UltimoPrimerContacto", "Proximo contacto", 8.0, CommonConstants.AlignType.Left);
		view.addColumn("Status", "Status", 8.0, CommonConstants.AlignType.Left);
		ConnectionManager cm= new ConnectionManager(getServerPoolName());
		if (cm.executeQuery("Select IdEncuesta, IdInterfaz From "+getDealerDatabase()+".EncuestasProspectos Where IdProspecto='"+prospecto.getValue("IdProspecto")+"';")) {
			while (cm.next()) {
				Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
				seguimiento.search(" IdSeguimiento='"+cm.getString("IdInterfaz")+"' ");
				if (!seguimiento.isEmpty()) {
					view.addRow();
					Encuestas encuesta = new Encuestas(getDatasource(getServerPoolName()), getBrandDatabase());
					encuesta.search("IdEncuesta='"+cm.getString("IdEncuesta")+"'");
				
					view.setValue(encuesta.getValue("Titulo"));

					// Programmed date shown as dd-MM-yyyy; left empty when it cannot be parsed
					java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String nuevaFecha = "";
					try {
						java.util.Date fechaProgramada = df.parse(seguimiento.getValue("Programada"));
						nuevaFecha = new java.text.SimpleDateFormat("dd-MM-yyyy").format(fechaProgramada);

					} catch (ParseException ex) {
						ex.printStackTrace();
					}

					view.setValue(nuevaFecha);

					Status s = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
					s.search("IdStatus='" + seguimiento.getValue("IdStatus") + "'");
					view.setValue(seguimiento.isEmpty() ? "-" : s.getValue("Nombre"));
				}
			}
		}
		cm.close();
		frame.add(view);
		super.add(frame);
	}

	
	
	
	private void initFormAutosVisitados() {
		initForm(transaction, "Seguimientos", "Proceso", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		addLink("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css");
		addScriptReference("https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js");
		addScriptReference("https://code.jquery.com/jquery-3.6.0.slim.js");
		addLink(getStyle("autosInteres.css"));
		frame.add(getAutosVisitados());
		super.add(frame);
	}

	
	private void initFormProcesoDeVenta(Prospectos prospecto,Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Proceso", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		ProspectosDatosAdicionales prospectosDatosAdicionales= new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
		
		
		Layout main = new Layout();
		main.add(new HTMLInput("IdSeguimiento",null,"type='hidden' value='"+(seguimientos.isEmpty()?"":seguimientos.getValue("IdSeguimiento"))+"'"));
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.add(new HTMLInput("IdEncuestaEP",null,"type='hidden' value='"+escapeAttribute(getParameter("IdEncuestaEP"))+"'"));
		main.add(new HTMLInput("IdDetalleEncuesta",null,"type='hidden' value='"+escapeAttribute(getParameter("IdDetalleEncuesta"))+"'"));
		main.add(new HTMLInput("IdPlantilla",null,"type='hidden' value='"+escapeAttribute(getParameter("IdPlantilla"))+"'"));
		main.add(new HTMLInput("PantallaWhats",null,"type='hidden' value='"+escapeAttribute(getParameter("PantallaWhats"))+"'"));
		main.add(new HTMLInput("notClose",null,"type='hidden' value='"+escapeAttribute(getParameter("notClose"))+"'"));
		main.add(new HTMLInput("AccionRapida",null,"type='hidden' value='"+escapeAttribute(getParameter("AccionRapida"))+"'"));
		main.addRow();main.addCol();
		InputOptions inputOptions=new InputOptions("ProcesoDeVenta","",1,prospectosDatosAdicionales.getValue("ProcesoDeVenta"));
		inputOptions.addOption("1", "En proceso de Venta");
		inputOptions.addOption("2", "Requiere Informacion adicional");
		main.add(inputOptions);
		frame.add(main);
		
		frame.addButton(getSystemImage("actions/ok.png"),"Aceptar","Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOVENTA");
		if(isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")),false);
		else	
			frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
		
	}

	
	private void initFormConfirmacionDeRechazo(Prospectos prospecto,Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Confirmacion", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		ProspectosDatosAdicionales prospectosDatosAdicionales= new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
		
		Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
		rechazos.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "' Order by Registro Desc Limit 1");
		
		Layout main = new Layout();
		
		main.add(new HTMLInput("IdSeguimiento",null,"type='hidden' value='"+(seguimientos.isEmpty()?"":seguimientos.getValue("IdSeguimiento"))+"'"));
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.add(new HTMLInput("IdEncuestaEP",null,"type='hidden' value='"+escapeAttribute(getParameter("IdEncuestaEP"))+"'"));
		main.add(new HTMLInput("IdDetalleEncuesta",null,"type='hidden' value='"+escapeAttribute(getParameter("IdDetalleEncuesta"))+"'"));
		main.add(new HTMLInput("IdPlantilla",null,"type='hidden' value='"+escapeAttribute(getParameter("IdPlantilla"))+"'"));
		main.add(new HTMLInput("PantallaWhats",null,"type='hidden' value='"+escapeAttribute(getParameter("PantallaWhats"))+"'"));
		main.add(new HTMLInput("notClose",null,"type='hidden' value='"+escapeAttribute(getParameter("notClose"))+"'"));
		main.add(new HTMLInput("IdRechazo",null,"type='hidden' value='"+rechazos.getValue("IdRechazo")+"'"));
		main.add(new HTMLInput("AccionRapida",null,"type='hidden' value='"+escapeAttribute(getParameter("AccionRapida"))+"'"));
		
		String motivoRechazo = "";
        String tipoRechazo = "";
        
		ConnectionManager connectionManager=new ConnectionManager(getServerPoolName());
		
		if(connectionManager.executeQuery("select b.nombre as MotivoRechazo, c.nombre as TipoRechazo from "+getDealerDatabase()+".rechazos a, "+getBrandDatabase()+".motivosderechazo b, "+getBrandDatabase()+".tiposderechazo c where idprospecto='"+prospecto.getValue("IdProspecto")+"' and a.IdMotivoDeRechazo=b.IdMotivoDeRechazo and a.IdTipoDeRechazo=c.IdTipoDeRechazo")){
			if(connectionManager.next()) {
				motivoRechazo=connectionManager.getString("MotivoRechazo");
				tipoRechazo=connectionManager.getString("TipoRechazo");
			}
		}
		connectionManager.close();
		
		main.addRow();main.addCol();
		main.add(new HTMLInput("IdSeguimientoCumplimiento",null,"type='hidden' value='"+seguimientos.getValue("IdSeguimiento")+"'"));
		main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",null,"Tipo y Motivo de rechazo:"));
		main.addCol("100%");
		main.addRow();main.addCol();
		main.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ",null,"<b>"+motivoRechazo+" | "+tipoRechazo+"</b>"));
		main.addCol("100%");
		main.addRow();main.addCol();
		InputOptions inputOptions=new InputOptions("ConfirmacionDeRechazo","",1,prospectosDatosAdicionales.getValue("ConfirmacionDeRechazo"));
		inputOptions.addOption("1", "Confirmar rechazo.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		inputOptions.addOption("2", "Recalificar el motivo y tipo de rechazo.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		inputOptions.addOption("3", "Generar un seguimiento de Llamada de presentacion por reactivacion y reasignacion.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		inputOptions.addOption("4", "Generar un seguimiento de Llamada de presentacion por reactivacion.")
		.submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","PROCESOCONFIRMACION");
		main.add(inputOptions);
		
		main.addRow();
		main.addCol().setId("ContinerConfirmacionDeRechazo");
		main.addRow();
		main.addCol().setId("ContainerRechazar");
		main.addRow().setId("ObservacionesContiner");
		main.addCol();
		frame.add(main);
		frame.addButton(getSystemImage("actions/ok.png"),"Aceptar","Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"),false).addParameter("TipoProceso","CONFIRMACIONRECHAZO");
		if(isValidParameter("AccionRapida")) 
			frame.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")+"&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="+getParameter("ModalResumen")+"&IdEncuestaEP="+getParameter("IdEncuestaEP")),false);
		else	
			frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
		
	}

	
	private void initFormDesbloqueoProspecto(Prospectos prospecto) {
		initForm(transaction,"Seguimientos","Desbloqueo de prospecto",false,false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		Layout main = new Layout();
		main.add(new HTMLInput("IdProspecto",null,"type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));
		main.addRow();main.addCol();
		InputTextArea text=getInputTextArea("Observaciones","Observaciones",4000);
		text.addStyle("height","250px");
		main.add(text);
		frame.add(main);
		frame.addLeftButton(getSystemImage("actions/close.png"),"Cerrar","Cerrar pagina").addEvent("onclick",(isValidParameter("modalReferenceV9")?"top.closeModalReference(false)":"window.parent.dialog.hide()"));
		frame.addButton(getSystemImage("actions/ok.png"),"Desbloquear prospecto","Permite Desbloquear prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html"),true).addParameter("TipoProceso","DESBLOQPROSPECTO");
		super.add(frame);	
	}


	private void initFormDatosFacturacion(Prospectos prospecto,Seguimientos seguimiento){
		
		this.initForm(this.transaction, "Seguimientos","Datos de facturacion", false, false);
		
		this.frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		Layout layout = new Layout();
		layout.add( new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+(seguimiento.isEmpty() ? "" : seguimiento.getValue("IdSeguimiento"))+"'") );
		layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+prospecto.getValue("IdProspecto")+"'") );
		layout.add( new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+this.getParameter("IdEncuestaEP")+"'"));
		layout.add( new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='"+this.getParameter("IdDetalleEncuesta")+"'"));
		layout.add( new HTMLInput("IdPlantilla", null, "type='hidden' value='"+this.getParameter("IdPlantilla")+"'"));
		layout.add( new HTMLInput("PantallaWhats", null, "type='hidden' value='"+this.getParameter("PantallaWhats")+"'"));
		layout.add( new HTMLInput("notClose", null, "type='hidden' value='"+this.getParameter("notClose")+"'"));
		layout.add( new HTMLInput("AccionRapida", null, "type='hidden' value='"+this.getParameter("AccionRapida")+"'") );

		//Busca el ejecutivo del usuario en sesion
		Ejecutivos ejecutivo = new Ejecutivos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		ejecutivo.search("IdEjecutivo ='"+this.getSessionValue("IdUsuario")+"'");
		
		boolean editTipoCompra = prospecto.isEmpty("IdTipoDeCompra") || "0000000000".equals(prospecto.getValue("IdTipoDeCompra"));
		
		boolean rcnNotEmpty = false;
		layout.addRow();
		//Sino cuenta con RCN se solicita el dato al usuario ejecutivo.
		if( ejecutivo.isEmpty("NumeroRCN") ){
			layout.addCol("20%");
			
			InputText inputText = new InputText("NumeroRCN", "Numero de Vendedor", 20, true);
			
			layout.add( inputText);
			rcnNotEmpty = true;
			if( !editTipoCompra )
				layout.addCol("80%");
		}
		
		if( editTipoCompra ) {
			
			InputSelect select = getInputSelect("IdTipoDeCompra", "Tipo De Compra", prospecto.getValue("IdTipoDeCompra"));
			String idMarca = this.getIdMarcaDistribuidorDigital();
			String w = idMarca.isEmpty() ? "" : " And IdMarca='"+idMarca+"'";
			String usoW = this.isValidParameter("Uso") ? " And Uso='"+this.getParameter("Uso").replace("\\", "\\\\").replace("'", "''")+"' " : "";
			
			select.addOptions(this.getServerPoolName(), "Select IdTipoDeCompra, Nombre From "+this.getBrandDatabase()+".TiposDeCompra Where Activo <> 0 "+w+usoW+" Order By Nombre", "(SELECCIONAR)");
			
			layout.addCol("20%");
			layout.add(select);
			if( rcnNotEmpty )
				layout.addCol("60%");
			else
				layout.addCol("80%");
		}

		layout.addRow();
		
		layout.addCol();
		layout.add(this.getDireccion(prospecto, "Facturacion", "Facturacion", "Facturacion"));
		
 		this.frame.add(layout);

 		if( this.isValidParameter("AccionRapida") ) {
 			
 			this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", 
 					this.getURL("multi/seguimiento/modal.html?"
 					+"AccionRapida=1&"
 					+"PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="+
 					(this.isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")+"&"+
 					"NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&"+
 					"IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="+"&"+
 					"ModalResumen="+this.getParameter("ModalResumen")+"&"+
 					"IdEncuestaEP="+this.getParameter("IdEncuestaEP")) 
 					, false)
 					;
 		} else {
    		this.frame.addLeftButton(this.getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
    	}


		this.frame.addButton(this.getSystemImage("actions/save.png"),
							 "Guardar",
							 "Permite guardar datos de facturacion"
				).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ACTUALIZADATOSFACTURA");
		
		super.add( this.frame);
	}

	
	private void initFormPaqueteServicio(Prospectos prospecto,Seguimientos seguimiento){
		
		this.initForm(this.transaction, "Seguimientos","Paquetes de servicio", false, false);
		
		this.frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		Layout layout = new Layout();
		layout.add( new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+(seguimiento.isEmpty() ? "" : seguimiento.getValue("IdSeguimiento"))+"'") );
		layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+prospecto.getValue("IdProspecto")+"'") );
		layout.add( new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+this.getParameter("IdEncuestaEP")+"'"));
		layout.add( new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='"+this.getParameter("IdDetalleEncuesta")+"'"));
		layout.add( new HTMLInput("IdPlantilla", null, "type='hidden' value='"+this.getParameter("IdPlantilla")+"'"));
		layout.add( new HTMLInput("PantallaWhats", null, "type='hidden' value='"+this.getParameter("PantallaWhats")+"'"));
		layout.add( new HTMLInput("notClose", null, "type='hidden' value='"+this.getParameter("notClose")+"'"));
		layout.add( new HTMLInput("AccionRapida", null, "type='hidden' value='"+this.getParameter("AccionRapida")+"'") );
		
		layout.addRow();
		layout.addCol("30%");
		InputText inputText = this.getInputText("VIN","VIN", 17);
		layout.add(inputText);
		layout.addCol("10%");
		Button button = new Button("ButtonSearch", this.getSystemImage("actions/search.png"),"Buscar","Buscar");
		button.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SEARCHPAQUETES");
		layout.add(button);
		layout.addCol("60%");
		
		layout.addRow();
		layout.addCol().setId("TableViewContiner");
		
 		this.frame.add(layout);

 		if( this.isValidParameter("AccionRapida") ) {
 			
 			this.frame.addLeftButton(this.getSystemImage("actions/back.png"), "Regresar", "Regresar")
 					  .navigateTo("onclick", this.getURL("multi/seguimiento/modal.html?"
 					  +"AccionRapida=1&"
 					  +"PantallaWhats="+this.getParameter("PantallaWhats")+"&Tipo="
 					  +(this.isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")+"&"
 					  +"NuevoSeguimientoMicroCiclos="+this.getParameter("NuevoSeguimientoMicroCiclos")+"&"
 					  +"IdProspecto="+prospecto.getValue("IdProspecto")+"&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="+"&"
 					  +"ModalResumen="+this.getParameter("ModalResumen")+"&"
 					  +"IdEncuestaEP="+this.getParameter("IdEncuestaEP")) 
 					, false)
 					;
 		} else {
    		this.frame.addLeftButton(this.getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
    				  .addEvent("onclick", "window.parent.dialog.hide()");
    	}


		this.frame.addButton(this.getSystemImage("actions/ok.png"),
							 "Consumir paquete",
							 "Permite Consumir paquete de servicio"
				).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true)
				.addParameter("TipoProceso", "APLICARPAQUETE");
		
		super.add( this.frame);
	}

	
	private void initFormAddClientenEW(Prospectos prospecto){
		this.initForm(this.transaction, "Seguimientos","Datos generales", false, false);
		this.frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		
		boolean cambiosAyasa = "1".equals(getParametroDeSistema("Habilitar", "CambiosAyasa"));
		boolean ban360 = ( ("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))) || cambiosAyasa ) 
				&& !this.isValidParameter("PantallaWhats");
		if( ban360 ) {
			this.frame.getRecordFrame().getTitle().setSubtitle(cambiosAyasa ? "Busqueda de cliente" : "Informacion 360");
			this.frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-gr");
			this.frame.getRecordFrame().getTitle().setTitletWidth(40);
		}

		this.addScriptReference(this.getScript("ProporcionaeMail.js"));
		this.addScriptReference(this.getScript("jquery.js"));
		this.addScriptReference(this.getScript("FocusDomain.js"));
		this.addScriptReference(this.getScript("FocusDomainOficina.js"));
		this.addScriptReference(this.getScript("boleto.js"));
		
		this.addScriptReference(this.getScript("ValidacionTelefono.js"));
		this.addScriptReference(this.getScript("ValidacioneMail.js"));
		
		this.addLink( this.getStyle("landingCitaDeServicio.css"));
		
		
		Layout layout = new Layout();
		this.getLayoutCitaNew(layout,prospecto);
		Layout mainLayout = new Layout("100%", "100%");
		mainLayout.addRow();
		mainLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='"+this.getParameter("PantallaWhats")+"'"));
		mainLayout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+this.getParameter("IdTipoNegocio")+"'"));
		mainLayout.add(new HTMLInput("TipoProceso",null,"type='hidden' value='ADDCLIENTE'"));
 				
		this.document.addEndInitialization("  var botonAbreModal; " +  
		" $('#paqueteBtn').click(function() { " +
		    "    botonAbreModal = $(this); " +
		    "    var vincitaDeServicio = $('#VINCitaDeServicio').val(); "+
 		    "    if(vincitaDeServicio) {\n" +
		        "      $('#paqueteModal').modal('show'); " +
		    "    } else { " +
		      "      alert('Por favor, llena el campo VINCitaDeServicio antes de seleccionar un paquete.'); "+
		    "    } " +
		"  }); " +
		"  $('.seleccionarBtn').click(function() { "+
		    "    var nombrePaquete = $(this).data('nombre'); "+
		    "    var idPaquete = $(this).data('id'); "+
		    "    if(confirm('&iquest;Estas seguro de que quieresss seleccionar ' + nombrePaquete + '?')) { "+
		        "      $(botonAbreModal).text(nombrePaquete); "+
		        "      $(botonAbreModal).data('id', idPaquete); "+
		        "      $('#idPaqueteSeleccionado').val(idPaquete); "+
		        "      $('#paqueteModal').modal('hide'); "+
		    "    } "+
		"  });");
 		
		if( ban360 ) {
			
			mainLayout.addCol("40%");
			
	   		mainLayout.add( new HTMLInput("Servicio", null, "type='hidden' value='1'") );
   			HTMLDiv divCitas = new HTMLDiv(null, null, null, "overflow: auto; width:100%; height:100%;");
   			divCitas.add(layout);
   			
   			mainLayout.add( divCitas );
   			
    		Layout columnLayout = new Layout("100%", "100%");
    		columnLayout.addRow();
    		columnLayout.addCol();
    		columnLayout.add( new HTMLIFrame("IFrame360", "multiseguimientos") );
    		
    		mainLayout.addCol("60%");
    		mainLayout.add( columnLayout );
			
		} else {
			
			mainLayout.addCol();
			mainLayout.add(layout);
		}
		this.frame.add( mainLayout );
		this.frame.addButton(this.getSystemImage("actions/save.png"),
							 "Guardar y generar otra cita",
							 "Permite Guardar cliente y generar otra cita"
					).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true)
					.addParameter("TipoProceso", "ADDCLIENTE")
					.addParameter("SchedulerYear", this.getParameter("SchedulerYear"))
    				.addParameter("SchedulerMonth", this.getParameter("SchedulerMonth"))
    				.addParameter("SchedulerDay", this.getParameter("SchedulerDay"))
    				.addParameter("ADDCITAAGENDA", this.getParameter("ADDCITAAGENDA"))
    				.addParameter("IdEjecutivoFilter", this.getParameter("IdEjecutivoFilter"))
    				.addParameter("generarNuevaCita","1")
					.addEvent("onmousemove","validacionTelefono(); validacioneMail();");
		this.frame.addButton(this.getSystemImage("actions/save.png"),
							 "Guardar y salir",
							 "Permite Guardar cliente"
					).submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true)
					.addParameter("TipoProceso", "ADDCLIENTE")
					.addParameter("SchedulerYear", this.getParameter("SchedulerYear"))
    				.addParameter("SchedulerMonth", this.getParameter("SchedulerMonth"))
    				.addParameter("SchedulerDay", this.getParameter("SchedulerDay"))
    				.addParameter("ADDCITAAGENDA", this.getParameter("ADDCITAAGENDA"))
    				.addParameter("IdEjecutivoFilter", this.getParameter("IdEjecutivoFilter"))
					.addEvent("onmousemove","validacionTelefono(); validacioneMail();");

		if( this.isValidParameter("mdmId") && !this.isValidParameter("PantallaWhats") ) {
			this.document.addEndInitialization("top.silentRequest(window, this, '"+this.getURL("multi/seguimiento/accion/process.html?TipoProceso=NAVIGATE360CITA&mdmId="+this.getParameter("mdmId"))+"', false);");
		}
		
		super.add( this.frame);
	}


	private void getLayoutCitaNew(Layout layout,Prospectos prospecto){
		String Token = "";
		String DMS = "";
		
		String idDistribuidorDigital = !prospecto.isEmpty("IdDistribuidor") ? 
				prospecto.getValue("IdDistribuidor") :
				this.getParameter("IdDistribuidorDigital");
		DistribuidoresMiddleware dm = new DistribuidoresMiddleware(this.getDatasource("sicopbdc"),"sicopbdc");
        dm.search("IdDistribuidor='"+idDistribuidorDigital.replace("\\", "\\\\").replace("'", "''")+"'");
        String ApiKey = "";
        String ApiSecret = "";
        String IdDist = "";

        ApiKey = dm.getValue("ApiKey");
        ApiSecret = dm.getValue("ApiSecret");
        IdDist = dm.getValue("IdMiddleware");

        String url = this.getParametroDeSistema("ApiMiddleware", "Token");

        if (!dm.isEmpty()) {
        	com.seekop.mw.connections.ApiConnectionToken conex = new com.seekop.mw.connections.ApiConnectionToken(ApiKey, ApiSecret, IdDist, url);
        	Token = conex.getToken();
        	DMS = dm.getValue("IdInterfaz");
        	
        	if (null != Token) {
        		layout.add(new HTMLInput("Token", null,
    					"type='hidden' value='" + Token + "'"));
				layout.add(new HTMLInput("DMS", null,
						"type='hidden' value='" + DMS + "'"));
        	}
        } else {
        	layout.add(new HTMLInput("Token", null, "type='hidden'"));
			layout.add(new HTMLInput("DMS", null, "type='hidden'"));
        }
		boolean ban = "1".equals(getParametroDeSistema("Habilitar", "SeleccionEjecutivo"));

			layout.addRow();
			layout.addCol();
			
			if( prospecto.isEmpty() )
				layout.add( new HTMLInput("IdProspecto", null, "type='hidden'"));
			else
				layout.add( new HTMLInput("IdProspecto", null, "type='hidden' value='"+prospecto.getValue("IdProspecto")+"'"));

	   		/*Busqueda por VIN y placas*/
	   		if("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM")) && "MX".equals(this.getSessionValue("IdPais")) && !isValidParameter("PantallaWhats") ) {
	   			layout.addRow();
	   			layout.addCol("50%");

   				InputText inputText = this.getInputText("VinSearch", "Vin", 17, this.getParameter("VinSearch"), CommonConstants.InputCaptureType.Alphanumeric);
   	   			inputText.submit("onblur", this.getURL("prospectos/dependencies/validacion/nombre.html"), false);
   				
       			layout.add(inputText);
       			
	   			layout.addCol("50%");
       			inputText = this.getInputText("PlacasSearch", "Placas", 10, this.getParameter("PlacasSearch"), CommonConstants.InputCaptureType.Alphanumeric);
   	   			inputText.submit("onblur", this.getURL("prospectos/dependencies/validacion/nombre.html"), false);
   				
       			layout.add(inputText);
       			layout.addRow();
	   		}
	   		
	   		this.getDatosGenerales(layout, prospecto, false);

	   		InputSelect select = this.getInputSelect("IdDistribuidorDigital", "Seleccione distribuidor", idDistribuidorDigital);
	   		select.submit( "onchange", this.getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTDIST&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="), false);
	   		
	   		if (3 != this.getSessionInteger("IdPerfil") && 24 != this.getSessionInteger("IdPerfil")) {
				select.addOption("", "(Seleccionar)");
				this.addOptionEsatdos(select, "", false, idDistribuidorDigital);
	   		} else {
	   			String query = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, "
	   					+ this.getDealerDatabase()
	   					+ ".ejecutivosdistribuidores c Where b.IdDistribuidor=c.IdDistribuidor And c.IdEjecutivo='"
	   					+ this.getSessionValue("IdUsuario")
	   					+ "' And "
	   					+ " a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '"
	   					+ this.getSessionValue("IdBaseDeDatos") + "' Order by b.Nombre;";
	   			select.addOptions(this.getServerPoolName(), query,
						"(SELECCIONAR)");
			}
	   		

				layout.addRow();
				layout.addCol("50%");
				
			layout.add(select);
		
			if( ban && !idDistribuidorDigital.isEmpty() || this.isValidParameter("ADDCITAAGENDA")){
				layout.addCol("50%").setId("EjecutivoContiner");
				String IdEjecutivo = this.isValidParameter("IdEjecutivoFilter")
		   					? this.getParameter("IdEjecutivoFilter"): this.getParameter("IdEjecutivoServicio");
			   	
			   	if("1".equals(getParametroDeSistema("Habilitar", "RequeridoEjecutivoServicio"))){
			   		select = this.getInputSelect("IdEjecutivoServicio", "Seleccione ejecutivo", IdEjecutivo);
			   	}else{
			   		select = new InputSelect("IdEjecutivoServicio", 
							"Seleccione ejecutivo", IdEjecutivo, false);
			   }
			   	

			   select.submit("onchange", this.getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTEJEC"), false);
			   	
			   	String sT1 = "(";
			   	ConnectionManager conet1 = new ConnectionManager(this.dataBaseConfiguration("pool",false));
			   	if(conet1.executeQuery("select IdEjecutivo from "+this.dataBaseConfiguration("baseDeDatos",false)+".ejecutivosmiddleware;"))
		        {
		           while(conet1.next()) {
		        	sT1 += "'"+conet1.getString("IdEjecutivo") + "',";
		            }
		        }
		        conet1.close();
		        // Sin ejecutivos en middleware la lista queda vacia pero valida
		        String idEjecutivos = sT1.length() > 1 ? sT1.substring(0, sT1.length()-1) : "(''";
		        idEjecutivos = idEjecutivos + ")";
			   	select.addOptions(this.getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) as nombre from "+this.getDealerDatabase()+".Ejecutivos where IdEjecutivo in "+idEjecutivos , "(CUALQUIERA)");
	
		   		layout.add(select);
	   		} else {
	   			layout.addCol("50%").setId("EjecutivoContiner");
	   		}
	   		boolean banHorarios = !dm.isEmpty();
			if(banHorarios) {
				CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
				
				if(this.isValidParameter("IdCitaMiddleware")) {
					cdsm.search("IdCitaMiddleware='"+this.getParameter("IdCitaMiddleware").replace("\\", "\\\\").replace("'", "''")+"'");
				}
				
		   		Layout layoutLocal = new Layout();
		   		layoutLocal.addRow();
		   		layoutLocal.addCol();
		    	layoutLocal.add(this.addDatosDelAuto(cdsm,Token, dm));
	
		   		layoutLocal.addRow();
		   		layoutLocal.addCol();
		   		layoutLocal.add(this.addTipoCita(prospecto));
		   		layoutLocal.addRow();
		    	layoutLocal.addCol();
		    	layoutLocal.add(this.addFechaCitaDeServicio(cdsm));
		    	
		    	layout.addRow();
				layout.addCol().setId("DatosCitaContiner");
		    	layout.add(layoutLocal);
	
		    	layout.addRow();
		        layout.addCol().setId("HorariosContiner");
		        layout.add(this.addHorariosCitaDeServicio(Token, DMS, cdsm));
		    	
		        layout.add(new HTMLInput("CountHorarios", null, "type='hidden' value='"+this.getCountHorarios()+"'"));
			} else {
				layout.addRow();
				layout.addCol();
		    	layout.add(new HTMLInput("CountHorarios", null, "type='hidden' value='"+this.getCountHorarios()+"'"));
				layout.addRow();
				layout.addCol().setId("DatosCitaContiner");
		    	layout.addRow();
		        layout.addCol().setId("HorariosContiner");
			}
	}


    private static String sqlString(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }


    private void initFormApiAgenda(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Cita de servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        boolean ban360 = "1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM")) && !isValidParameter("ButtonRepro");
        if (ban360) {
            frame.getRecordFrame().getTitle().setSubtitle("Informacion 360");
            frame.getRecordFrame().getTitle().getSubtitle().addSubclass("bk-gr");
            frame.getRecordFrame().getTitle().setTitletWidth(40);
        }

        addLink(getStyle("landingCitaDeServicio.css"));
        addScriptReference(getScript("directory.js"));

        String idDistribuidorDigital = !prospecto.isEmpty("IdDistribuidor") ? prospecto.getValue("IdDistribuidor") : getParameter("IdDistribuidorDigital");

        DistribuidoresMiddleware middleware = new DistribuidoresMiddleware(getDatasource("sicopbdc"), "sicopbdc");
        middleware.search("IdDistribuidor='" + sqlString(idDistribuidorDigital) + "'");

        Layout layout = new Layout();
        layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + idDistribuidorDigital + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("HorarioSelect", null, "type='hidden'"));
        layout.add(new HTMLInput("HorarioSelectFin", null, "type='hidden'"));
        layout.add(new HTMLInput("IdEjecutivosMiddleware", null, "type='hidden'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        String idSeguimiento = getSessionVariable("IdSeguimientoACumplir" + getParameter("IdSeguimiento"));
        String idTarea = getSessionVariable("IdTarea" + getParameter("IdSeguimiento"));

        SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientosTareas.search("IdSeguimiento='" + idSeguimiento + "' And IdTarea='" + idTarea + "'");

        String token = "";
        String dms = "";

        String apiKey = middleware.getValue("ApiKey");
        String apiSecret = middleware.getValue("ApiSecret");
        String idDist = middleware.getValue("IdMiddleware");
        String url = getParametroDeSistema("ApiMiddleware", "Token");

        if (!middleware.isEmpty()) {
            com.seekop.mw.connections.ApiConnectionToken connectionApi = new com.seekop.mw.connections.ApiConnectionToken(apiKey, apiSecret, idDist, url);
            token = connectionApi.getToken();
            dms = middleware.getValue("IdInterfaz");

            if (null != token) {
                layout.add(new HTMLInput("Token", null, "type='hidden' value='" + token + "'"));
                layout.add(new HTMLInput("DMS", null, "type='hidden' value='" + dms + "'"));
            }
        }

        CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(getDatasource(getServerPoolName()), getDealerDatabase());
        if (!"CITAEXTRA".equals(getParameter("Tipo")) && seguimientosTareas.getBoolean("Cumplida")) {
            cdsm.search("IdProceso='" + seguimientos.getValue("IdProceso") + "' And Status not in (2,3)");
        }

        if (cdsm.isEmpty()) {
            cdsm.search("IdCitaMiddleware='" + sqlString(getParameter("IdCitaMiddleware")) + "'");
        }

        boolean ban = "1".equals(getParametroDeSistema("Habilitar", "SeleccionEjecutivo"));
        if (ban && !idDistribuidorDigital.isEmpty()) {
            if ("1".equals(getParametroDeSistema("Habilitar", "CambioCitaAgencia"))) {
                InputSelect select = new InputSelect("IdDistribuidorDigital", "Seleccione distribuidor", idDistribuidorDigital);

                select.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTDIST&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="), false);
                if (3 != getSessionInteger("IdPerfil") && 24 != getSessionInteger("IdPerfil")) {
                    select.addOption("", "(Seleccionar)");
                    addOptionEsatdos(select, "", false, idDistribuidorDigital);
                } else {
                    String s = "Select IdDistribuidorDigital, b.Nombre "
                            + "From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b, " + getDealerDatabase() + ".ejecutivosdistribuidores c "
                            + "Where b.IdDistribuidor=c.IdDistribuidor "
                            + "And c.IdEjecutivo='" + getSessionValue("IdUsuario") + "' "
                            + "And  a.IdDistribuidorDigital = b.IdDistribuidor "
                            + "And a.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' "
                            + "Order by b.Nombre;";
                    select.addOptions(getServerPoolName(), s, "(SELECCIONAR)");
                }

                layout.addRow();
                layout.addCol("30%");
                layout.add(select);
                layout.addCol("70%");
            }

            String idEjecutivoServicio = getParameter("IdEjecutivoServicio");
            if (isValidParameter("ButtonRepro")) {
                String urlAgendaSearch = getParametroDeSistema("ApiMiddleware", "AgendaSearch");

                ApiConnAgendaSearch agendaSearch = new ApiConnAgendaSearch(token, apiKey, apiSecret, cdsm.getValue("IdCitaMiddleware"), urlAgendaSearch);
                try {
                    for (ApiAgendaOcupado apiAgendaOcupado : agendaSearch.getApiAgendaOcupado()) {
                        ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
                        if (connectionManager.executeQuery("select IdEjecutivo from " + dataBaseConfiguration("baseDeDatos", false) + ".ejecutivosmiddleware where IdEjecutivosMiddleware='" + apiAgendaOcupado.getIdEjecutivo() + "';")) {
                            if (connectionManager.next()) {
                                idEjecutivoServicio = connectionManager.getString("IdEjecutivo");
                            }
                        }
                        connectionManager.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            layout.addRow();
            layout.addCol("30%").setId("EjecutivoContiner");
            InputSelect select = new InputSelect("IdEjecutivoServicio", isValidParameter("ButtonRepro") ? "Ejecutivo de servicio" : "Seleccione ejecutivo", idEjecutivoServicio, false);
            select.submit("onchange", getURL("multi/seguimiento/accion/process.html?TipoProceso=SELECTEJEC"), false);
            String sT1 = "(";

            ConnectionManager connectionManager = new ConnectionManager(dataBaseConfiguration("pool", false));
            if (connectionManager.executeQuery("select IdEjecutivo from " + dataBaseConfiguration("baseDeDatos", false) + ".ejecutivosmiddleware;")) {
                while (connectionManager.next()) {
                    sT1 += "'" + connectionManager.getString("IdEjecutivo") + "',";
                }
            }
            connectionManager.close();
            String idEjecutivos = sT1.substring(0, sT1.length() - 1);

            idEjecutivos += ")";
            select.addOptions(getServerPoolName(), "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) as nombre from " + getDealerDatabase() + ".Ejecutivos where IdEjecutivo in " + idEjecutivos, "(CUALQUIERA)");
            if (isValidParameter("ButtonRepro")) {
                select.addAttribute("disabled", "disabled");
            }
            layout.add(select);
            layout.addCol("70%");
        }

        if (!isValidParameter("IdDetalleEncuesta")) {
            layout.addRow();
            layout.addCol("50%");
            InputOptions primerContacto = new InputOptions("MedioContactoCita", "Medio de Contacto:", 2);
            if (!isValidParameter("PantallaWhats")) {
                primerContacto.addOption("1", "Llamada entrante");
            }
            primerContacto.addOption("2", "Whatsapp");
            layout.add(primerContacto);
            layout.addCol("50%");
        }

        boolean banHorarios = !middleware.isEmpty();
        if (banHorarios) {
            Layout layoutDatosCita = new Layout();

            ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
            prospectosMDMIds.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'  and IdMDM<>''");

            if ("CITAEXTRA".equals(getParameter("Tipo")) && !prospectosMDMIds.isEmpty("IdMDM")) {
                CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);
                ArrayList<GR_Autos_Obj> arrDatos = commonResponse.initProspectosBDCAutos(prospecto, false, prospectosMDMIds.getValue("IdMDM"));

                int arraySize = 0;
                if (arrDatos != null && !arrDatos.isEmpty()) {
                    arraySize = arrDatos.size();
                }

                if (arraySize > 0) {
                    layoutDatosCita.addRow();
                    layoutDatosCita.addCol();
                    layoutDatosCita.add(addAutosMdm(prospecto, prospectosMDMIds.getValue("IdMDM"), arrDatos));
                }
            }

            if ("1".equals(getParametroDeSistema("Habilitar", "CedulaSuzukiEcuador"))) {
                String apiKeyG = getParametroDeSistema("ApiMiddleware", "APIKeyGlobalInventario");
                String apiSecretG = getParametroDeSistema("ApiMiddleware", "APISecretGlobalInventario");
                String urlG = getParametroDeSistema("ApiMiddleware", "Token");

                ApiConnectionToken connectionApi = new ApiConnectionToken(apiKeyG, apiSecretG, "", urlG);
                String tokenG = connectionApi.getToken();

                layoutDatosCita.addRow();
                layoutDatosCita.addCol("50%");

                InputSelect inputSelect = getInputSelect("IdProvincia", "Provincia");
                inputSelect.addOption("", "(SELECCIONAR)");
                inputSelect.submit("onchange", getURL("multi/seguimiento/process.html"), false)
                        .addParameter("TipoProceso", "SEARCHCANTON")
                        .addParameter("Token", tokenG);

                String urlAgendaSearch = getParametroDeSistema("ApiMiddleware", "AgendaSearch");

                String idProvincia = prospecto.isEmpty() ? "" : prospecto.getValue("Municipio");
                String idCanton = prospecto.isEmpty() ? "" : prospecto.getValue("Colonia");
                String calle = prospecto.isEmpty() ? "" : prospecto.getValue("Calle");
                String numeroCasa = prospecto.isEmpty() ? "" : prospecto.getValue("CalleNoInt");

                if (isValidParameter("IdCitaMiddleware")) {
                    try {
                        ApiConnAgendaSearch ocupadoAgenda = new ApiConnAgendaSearch(token, apiKey, apiSecret, getParameter("IdCitaMiddleware"), urlAgendaSearch);
                        for (int i = 0; i < ocupadoAgenda.getApiAgendaOcupado().length; i++) {
                            idProvincia = ocupadoAgenda.getApiAgendaOcupado()[i].getIdProvincia();
                            idCanton = ocupadoAgenda.getApiAgendaOcupado()[i].getIdCanton();
                            calle = ocupadoAgenda.getApiAgendaOcupado()[i].getCalle();
                            numeroCasa = ocupadoAgenda.getApiAgendaOcupado()[i].getNoInt();
                        }
                    } catch (Exception e) {

                    }
                }

                SusukiEcuProvinciasConn provinicias = new SusukiEcuProvinciasConn(tokenG, getUrlOlap());
                try {
                    if (provinicias.getSources().getProvincias().length > 0) {
                        for (int i = 0; i < provinicias.getSources().getProvincias().length; i++) {
                            if ("true".equals(provinicias.getSources().getProvincias()[i].getActivo())) {
                                inputSelect.addOption(
                                        provinicias.getSources().getProvincias()[i].getIdProvincia(),
                                        provinicias.getSources().getProvincias()[i].getNombre(),
                                        idProvincia.toUpperCase().equals(provinicias.getSources().getProvincias()[i].getIdProvincia().toUpperCase()));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                layoutDatosCita.add(inputSelect);
                layoutDatosCita.addCol("50%");

                inputSelect = getInputSelect("IdCanton", "Canton");
                inputSelect.addOption("", "(SELECCIONAR)");

                if (!"".equals(idCanton.trim())) {
                    SusukiEcuCantonesConn cantones = new SusukiEcuCantonesConn(tokenG, idProvincia, getUrlOlap());
                    try {
                        if (cantones.getSources().getCantones().length > 0) {
                            for (int i = 0; i < cantones.getSources().getCantones().length; i++) {
                                if ("true".equals(cantones.getSources().getCantones()[i].getActivo())) {
                                    inputSelect.addOption(
                                            cantones.getSources().getCantones()[i].getIdCanton(),
                                            cantones.getSources().getCantones()[i].getNombre(),
                                            idCanton.toUpperCase().equals(cantones.getSources().getCantones()[i].getIdCanton().toUpperCase()));
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                layoutDatosCita.add(inputSelect);
                layoutDatosCita.addRow();
                layoutDatosCita.addCol("33%");
                InputText inputText = getInputText("RFC", "RFC", 40, prospecto.getValue("RFC"));

                layoutDatosCita.add(inputText);
                layoutDatosCita.addCol("33%");

                inputText = getInputText("NumeroCasa", "No. Casa", 40, numeroCasa);
                layoutDatosCita.add(inputText);
                layoutDatosCita.addCol("33%");
                inputText = getInputText("Calle", "Calle", 100, calle);
                layoutDatosCita.add(inputText);
                layoutDatosCita.addRow();
            }

            layoutDatosCita.addRow();
            layoutDatosCita.addCol();
            layoutDatosCita.add(addDatosDelAuto(cdsm, token, middleware));

            layoutDatosCita.addRow();
            layoutDatosCita.addCol();
            layoutDatosCita.add(addTipoCita(prospecto));

            layoutDatosCita.addRow();
            layoutDatosCita.addCol();
            layoutDatosCita.add(addFechaCitaDeServicio(cdsm));

            layout.addRow();
            layout.addCol().setId("DatosCitaContiner");
            layout.add(layoutDatosCita);

            layout.addRow();
            layout.addCol().setId("HorariosContiner");
            layout.add(addHorariosCitaDeServicio(token, dms, cdsm));

            layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("CountHorarios", null, "type='hidden' value='" + getCountHorarios() + "'"));
        }

        Layout main = new Layout("100%", "100%");
        main.addRow();

        if (ban360) {
            main.addCol("40%");
            main.add(new HTMLInput("Servicio", null, "type='hidden' value='1'"));
            HTMLDiv div = new HTMLDiv(null, null, null, "overflow: auto; width:100%; height:100%;");
            div.add(layout);
            main.add(div);
            Layout right = new Layout("100%", "100%");
            right.addRow();
            right.addCol();
            HTMLIFrame iFrame = new HTMLIFrame("IFrame360", null, null, "height: 100%; width: 100%;");
            right.add(iFrame);
            main.addCol("60%");
            main.add(right);
        } else {
            main.addCol();
            main.add(layout);
        }

        frame.add(main);

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                    .navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1"
                    + "&PantallaWhats=" + getParameter("PantallaWhats")
                    + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                    + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                    + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                    + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
                    + "&ModalResumen=" + getParameter("ModalResumen")
                    + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                    .addEvent("onclick", "window.parent.dialog.hide()");
        }

        if ("CITAEXTRA".equals(getParameter("Tipo"))) {
            frame.addButton(getSystemImage("actions/rellocate.png"), "Programar Cita Extra", "Permite Programar Cita Extra")
                    .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
                    .addParameter("TipoProceso", "ADDCITAS")
                    .addParameter("ButtonRepro", "");
        } else {
            frame.addButton(getSystemImage("actions/rellocate.png"), !cdsm.isEmpty() ? "Reagendar Cita" : "Programar Cita", "Permite Programar Cita")
                    .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
                    .addParameter("TipoProceso", "ADDCITAS")
                    .addParameter("ButtonRepro", getParameter("ButtonRepro"));
        }

        if (ban360) {
            document.addEndInitialization("submitSearch360('" + prospecto.getValue("IdProspecto") + "');");
        }

        super.add(frame);
    }


    private void initFormDirectorioCliente() {
        initForm(transaction, "Seguimientos", "Directorio clientes de servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        addLink(getStyle("landingCitaDeServicio.css"));
        addLink(getStyle("tableview.css"));
        addScriptReference(getScript("directory.js"));

        ProspectosResultadosServicio prospectosResultadosServicio = new ProspectosResultadosServicio(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosResultadosServicio.setNameSuffix(getSessionValue("IdUsuario"));

        if (!prospectosResultadosServicio.tableExists()) {
            prospectosResultadosServicio.createTable();
        }

        Layout layout = new Layout("100%", "100%");
        layout.add(new HTMLInput("DirectorioServicio", null, "type='hidden' value='1'"));

        layout.addRow();
        layout.addCol("45%");
        layout.add(addDatosDeBusqueda());

        HTMLDiv div = new HTMLDiv(null, null, null, "overflow: auto; height:100%; width:100%;");
        div.add(addDatosDeCita());

        layout.addCol("55%");
        layout.add(div);

        frame.add(layout);

        document.addEndInitialization("submitDirectorySearchService();");

        super.add(frame);
    }


    private Layout addDatosDeBusqueda() {
        Layout main = new Layout("100%", "100%");

        main.addRow();
        main.addCol();
        main.add(initGridCitaDeServicio());

        return main;
    }


    private Layout addDatosDeCita() {
        Layout main = new Layout();

        main.addRow();
        main.addCol("100%");
        main.addCol().setId("ButtonContiner");

        HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto;");

        main.addRow();
        main.addCol().setId("DivContiner");
        main.add(div);

        main.addRow();
        main.addCol().setId("LayoutCitasContiner");

        return main;
    }

    private void initFormDirectorioAddCita(Prospectos prospectos)
    {
        initForm(transaction, "Seguimientos", "Citas de servicio", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        addLink(getStyle("landingCitaDeServicio.css"));
        addLink(getStyle("tableview.css"));
        frame.add(addDatosDeCitaNew(prospectos));
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }


    private Layout addDatosDeCitaNew(Prospectos prospectos)
    {
        Layout main = new Layout();
        main.addRow();
        main.addCol("100%");
        main.addCol().setId("ButtonContiner");
        Button button = new Button("ButtonAdd", getSystemImage( "actions/add.png"), "Agregar cita", "Agregar cita");
        button.submit("onclick", getURL("multi/seguimiento/directorio/select.html?TipoProceso=CONTINERREPROCITA"),false).addParameter("IdProspecto", prospectos.getValue("IdProspecto"));
        main.add(button);
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select IdCita From " + getDealerDatabase() + ".citasdeserviciomiddleware where IdProspecto='"  + prospectos.getValue("IdProspecto") + "' limit 1") && connectionManager.next())
        {
        	HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto; height:230px;");
	        div.add(getTableViewCitas());
	        main.addRow();
	        main.addCol().setId("DivContiner");
	        main.add(div);
        }
        else
        {
		HTMLDiv div = new HTMLDiv("TableViewContiner", null, null, "overflow: auto;");
        div.add(getTableViewCitas());
        main.addRow();
        main.addCol().setId("DivContiner");
        main.add(div);
        }
        connectionManager.close();
        main.addRow();
        main.addCol().setId("LayoutCitasContiner");
        return main;
    }


    private void initFormAddCliente(Prospectos prospecto)
    {
        initForm(transaction, "Seguimientos", "Datos generales", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");       
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("boleto.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));

        addLink(getStyle("landingCitaDeServicio.css"));
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
        getLayoutCitasDeServicios(layout, prospecto);
		frame.add(layout);
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite Guardar cliente").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ADDCLIENTE").addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
        super.add(frame);
    }


    private Grid initGridCitaDeServicio()
    {
        Grid grid = initGrid("", "multi/seguimiento/", CommonConstants.GridButtonsType.None, false);
        grid.addColumn("IdProspecto", "IdProspecto", 0.0);
        grid.addColumn("ProspectoNombreCompleto", "Nombre", 300.0);
        grid.addColumn("ProspectoEmail", "eMail", 500.0);
        grid.addColumn("ProspectoTelefono1", "Telefono 1", 160.0);
        grid.addColumn("ProspectoTelefono2", "Telefono 2", 160.0);
        grid.addColumn("ProspectoCelular", "Telefono 3", 160.0);
        grid.addButton(getSystemImage("actions/search.png"), "Aplica los filtros de busqueda rapida").submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        grid.addButton(getSystemImage("actions/clear.png"), "Elimina los filtros aplicados").submit("onclick", getURL("multi/seguimiento/directorio/select.html?TipoProceso=CLEANFILTRO"), false);
        grid.addSpace("100%");
        initGridNavigationServicio(grid);
        grid.addRowToToolbar();
        InputText text = getInputText("IdCitaSearch", "No. de Cita", 230, getSessionVariable("IdCitaSearch"), CommonConstants.InputCaptureType.Integer);
        text.setRequired(false);
        grid.addToToolbar(text, "25%");
        if (getSessionValue("IdPais").equalsIgnoreCase("CO") || getSessionValue("IdPais").equalsIgnoreCase("PE"))
        {
            text = getInputText("NombreCompleto", "(Nombre, Empresa, Documento)", 230, getSessionVariable("NombreCompleto"));
        }
        else
        {
            text = getInputText("NombreCompleto", "(Nombre, Empresa, RFC)", 230, getSessionVariable("NombreCompleto"));
        }
        text.setRequired(false);
        grid.addToToolbar(text, "25%");
        InputText tel = getInputText("telefonoR", "Telefono", 230, getSessionVariable("telefonoR"), CommonConstants.InputCaptureType.Integer);
        tel.setRequired(false);
        InputText emp = getInputText("correoR", "Correo", 230, getSessionVariable("correoR"));
        emp.setRequired(false);
        grid.addToToolbar(tel, "25%");
        grid.addToToolbar(emp, "25%");
        grid.setSelectionURL(getURL("multi/seguimiento/directorio/select.html?TipoProceso=SELECTDIRECTORIO"));
        return grid;
    }


    private void initGridNavigationServicio(Grid grid)
    {
        grid.addSpace("100%");
        grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));

        Button button = grid.addButton(getSystemImage( "actions/first.png"), "Se desplaza a la primer pagina");
        button.addParameter("NavigateTo", "1");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        button = grid.addButton(getSystemImage("actions/previous.png"), "Se desplaza a la pagina anterior");
        button.addParameter("NavigateTo", "2");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);

        HTMLTable table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Pagina");
        table.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "de");
        table.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
        grid.addToToolbar(table, "200px");
        button = grid.addButton(getSystemImage("actions/next.png"), "Se desplaza a la pagina siguiente");
        button.addParameter("NavigateTo", "3");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        button = grid.addButton(getSystemImage("actions/last.png"), "Se desplaza a la ultima pagina");
        button.addParameter("NavigateTo", "4");
        button.submit("onclick", getURL("multi/seguimiento/directorio/search.html"), false);
        table = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        table.addRow();
        table.addCol(null, null, null, "width: 100%;");
        table.addCol(null, "gridlabel", "nowrap='true'", null, null, "Registros");
        table.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
    }


    private void initFormEnvioInfoAdi(Prospectos prospecto)
    {
        initForm(transaction, "Seguimientos", "Envio de informacion", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        Layout layout = new Layout();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.addRow();
        layout.addCol().setId("ContinerDocumentos");
        layout.add(getDocumentacion("1"));
        layout.addRow();
        layout.addCol().setId("ATTACHConteiner");
        frame.add(layout);
        super.add(frame);
    }


    private void initFormPantallaFI(Prospectos prospectos, Seguimientos seguimientos)
    {
        initForm(transaction, "Seguimientos", "Microciclos", false, false);
        Productos productos = new Productos(getDatasource(getServerPoolName()), ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()));
        String producto = productos.search("IdProducto = '" + prospectos.getValue("IdProducto") + "'") ? productos.getValue("Nombre") : "";
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String auto = autos.search("IdAuto = '" + prospectos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";

        Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        status.search(" IdStatus='" + prospectos.getValue("IdStatus") + "' " + getMarcaProspecto());
        com.aire.common.web.elements.html.ui.containers.Layout l = new com.aire.common.web.elements.html.ui.containers.Layout();
        l.addRow();
        l.addCol();
        l.add(new HTMLInput("IdSeguimientoCumplimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        l.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Prospecto:"));
        l.addCol("100%");
        l.addRow();
        l.addCol();
        l.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + prospectos.getNombreCompleto() + "</b>"));

        Layout r = new Layout();
        r.addRow();
        r.addCol();
        r.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "Auto de interes:"));
        r.addCol("100%");
        r.addRow();
        r.addCol();
        r.add(new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, "<b>" + (getSessionBoolean("HabilitarMultimarca") ? marca + " | " : "") + auto + " | " + producto + "</b>"));

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(l);
        layout.addCol();
        layout.add(r);
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(addSeguimientos(seguimientos, prospectos));
        frame.add(layout);
        super.add(frame);
    }


    private Frame addSeguimientos(Seguimientos seguimientos, Prospectos prospectos)
    {
        Frame formFrame = addForm().addFrame("Seguimientos");
        formFrame.getTitle().getBody().addSubclass("bk-bl");
        com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.addRow("600px");
        layout.addCol("25%");
        TaskView taskView = new TaskView("TaskViewSeguimientos");
        InputSelect inputSelect = new InputSelect("MostrarSeguimientos", "Mostrar", getParameter("MostrarSeguimientos"), false);
        inputSelect.addOption("1", "Todas", true);
        inputSelect.addOption("2", "Cumplidas");
        inputSelect.addOption("3", "No Cumplidas");
        inputSelect.navigateTo("onchange", getURL("multi/seguimiento/modal.html?Tipo=PANTAFI&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento")), false);
        taskView.addToHeader(inputSelect, "50%");
        inputSelect = new InputSelect("IdEtapaSearch", "Etapas", getParameter("IdEtapaSearch"), false);
        inputSelect.addOptions(getServerPoolName(), "Select * from " + getBrandDatabase() + ".Etapas where Activo=1 order by Nombre ASC", "Todas");
        inputSelect.navigateTo("onchange", getURL("multi/seguimiento/modal.html?Tipo=PANTAFI&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento")), false);
        taskView.addToHeader(inputSelect, "50%");
        getSeguimientos(taskView);
        layout.add(taskView);
        layout.addCol("75%");
        layout.add(new HTMLIFrame("IframeMicroCiclo", null, null, "width:100%; height:100%;"));
        formFrame.add(layout);
        return formFrame;
    }


    private void initTarjetaCliente(Prospectos prospectos)
    {
		initForm(transaction, "Seguimientos", "Tarjeta de cliente", false, false);
		addScriptReference(getScript("ProporcionaeMail.js"));
		addScriptReference(getScript("FocusDomain.js"));
		addScriptReference(getScript("FocusDomainOficina.js"));
		addScriptReference(getScript("boleto.js"));
		addScriptReference(getScript("ValidacionTelefono.js"));
		addScriptReference(getScript("ValidacioneMail.js"));

		com.aire.common.web.elements.html.ui.containers.Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		layout.add(new HTMLInput("recepcion", null, "type='hidden' value='" + getParameterBoolean("recepcion") + "'"));
		layout.addRow();
		layout.addCol();
		layout.add(getDatosPrincipalesProspectos(prospectos));
		layout.addRow();
		layout.addCol();
		layout.add(getTelefonosCorreos(prospectos, true));
		layout.addRow();
		layout.addCol();
		layout.add(addFrameDirecciones(prospectos, false, false, false));
		frame.add(layout);
		frame.addButton(getSystemImage("actions/pdf.png"), "Ver tarjeta", "Permite generar nuevo seguimiento").submit("onclick", getURL("/dashboard/redirect/detail/sesiones/bdc.html?verTarjeta=1&IdProspecto=" + prospectos.getValue("IdProspecto")), true);
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDG").addParameter("TarjetaCliente", "1").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
		super.add(frame);
	}


	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}


    private Layout getDatosPrincipalesProspectos(Prospectos prospectos)
    {
        Layout layout = new com.aire.common.web.elements.html.ui.containers.Layout();
        layout.addRow();
        layout.addCol();
        if (getSessionInteger("IdPerfil") == 1 || prospectos.isEmpty() || "1".equals(getParametroDeSistema("Prospectos", "EditarNombre")))
        {
            layout.addRow();
            layout.addCol("25%");
            InputText inputText = getInputText("Nombre", "Nombre", 40, prospectos.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("SegundoNombre", "Segundo Nombre", 40, prospectos.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("Paterno", "Apellido Paterno", 40, prospectos.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            if(!"AR".equals(getSessionValue("IdPais")))
            {
                layout.addCol("25%");
                inputText = getInputText("Materno", "Apellido Materno", 40, prospectos.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
                inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
                layout.add(inputText);  
            }                     
        }
        else
        {
            layout.addRow();
            layout.addCol("25%");
            layout.add(getViewer("Nombre", "Nombre", prospectos.getValue("Nombre")));
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            layout.add(getViewer("SegundoNombre", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            layout.add(getViewer("Paterno", "Apellido Paterno", prospectos.getValue("Paterno")));
            if ("1".equals(getIsMobile())) layout.addRow();
            if(!"AR".equals(getSessionValue("IdPais")))
            {
                layout.addCol("25%");
                layout.add(getViewer("Materno", "Apellido Materno", prospectos.getValue("Materno")));
            }            
        }
        return layout;
    }


    private void initValuarMtto( Prospectos prospectos )
    {
        initForm(transaction, "Seguimientos", "Precios de Matenimiento", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
        String tempValue = "";
        String IdDetalleEnc = "";
        if(getParameter("IdDetalleEncuesta").isEmpty()){
            IdDetalleEnc = getSessionVariable("IdDetalleEncuesta");
        }else{
            IdDetalleEnc = getParameter("IdDetalleEncuesta");
        }
        
        ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            
            if (connection.executeQuery(
                    "select IdLista from " + getDealerDatabase() +".encuestasprospectoslistas Where IdDetalleEncuesta = '"+ escapeSqlValue(IdDetalleEnc) +"' "
                    )) {
                if(connection.next()){
                    ConnectionManager connection2 = new ConnectionManager(getDatasource(getServerPoolName()));
                    if (connection2.executeQuery("Select * From "+ getDealerDatabase()+ ".encuestasprospectosqb" 
                            + connection.getString("IdLista") + " Where IdDetalleEncuesta = '"+ escapeSqlValue(IdDetalleEnc) +"';")) {
                        if (connection2.next()) {
                            tempValue = connection2.getString("Vin");
                        } 
                    }
                    connection2.close();
                }
            } 
        
        connection.close();
        
        CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request,response);
        ArrayList<GR_Find_Vin_Master_Obj> arrDatosServicio = commonResponse.initVINBDCServicios(prospectos, false,tempValue);
        String value = "";
        Layout layout = new Layout();
        if (null != arrDatosServicio) {
            for (int i = 0; i < arrDatosServicio.size(); i++) {
                
                String auto = arrDatosServicio.get(i).getMarca() + " " + arrDatosServicio.get(i).getModelo() + " " + arrDatosServicio.get(i).getAniomodelo();
                    ConnectionManager autoCliente = new ConnectionManager(getServerPoolName());
                    if (autoCliente.executeQuery("SELECT IdAutoCliente, IdAuto, Modelo FROM " + getDealerDatabase() + ".autosdelcliente where Vin ='"+arrDatosServicio.get(i).getVin()+"';") && autoCliente.next()) {
                            ConnectionManager updateServicio = new ConnectionManager(getServerPoolName());
                            updateServicio.execute("Update " + getDealerDatabase() + ".autosdelcliente set Vin='"+arrDatosServicio.get(i).getVin()+"', Marca='"+arrDatosServicio.get(i).getMarca()+"', Auto='"+arrDatosServicio.get(i).getModelo()+"', Modelo='"+arrDatosServicio.get(i).getAniomodelo()+"', Kilometraje='"+arrDatosServicio.get(i).getKm()+"', Placas='"+arrDatosServicio.get(i).getPlacas()+"' where IdAutoCliente='"+autoCliente.getString("IdAutoCliente")+"'");
                            updateServicio.close();
                            value = autoCliente.getString("Modelo");
                    }
                    else{
                            String idAuto = getIdAutoServicio(arrDatosServicio.get(i).getMarca().replace("CORP", ""), arrDatosServicio.get(i).getModelo());
                            ConnectionManager connectionUpdate = new ConnectionManager(getServerPoolName());
                            connectionUpdate.execute("INSERT INTO " + getDealerDatabase() + ".autosdelcliente(" + "IdProspecto," + "IdAuto," + "Modelo," + "IdProducto," + "Marca," + "Auto," + "Version," + "VIN," + "Kilometraje," + "Placas) " + "VALUES(" + "'" + escapeSqlValue(getParameter("IdProspecto")) + "'," + "'" + idAuto + "'," + "'" + arrDatosServicio.get(i).getAniomodelo() + "'," + "''," + "'" + arrDatosServicio.get(i).getMarca().replace("CORP", "") + "'," + "'" + arrDatosServicio.get(i).getModelo() + "'," + "'" + arrDatosServicio.get(i).getVersion() + "'," + "'" + arrDatosServicio.get(i).getVin() + "'," + "'" + arrDatosServicio.get(i).getKm() + "'," + "'" + arrDatosServicio.get(i).getPlacas() + "');");
                            connectionUpdate.close();
                            value = arrDatosServicio.get(i).getAniomodelo();
                    }
                    autoCliente.close();
                    layout.addRow();
                    layout.addCol();
                    layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null,
                    "Datos del auto:"));
                    layout.addCol("100%");
                    
                        layout.addRow();
                        layout.addCol();
                        layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null,
                            "<b>" + auto + "</b>"));
                        layout.addCol("100%");
                
            }
        }
        TableView table = new TableView("TableViewAdicionales", "tableview", "");

        table.addColumn("Mantenimiento", "Mantenimiento", 8, CommonConstants.AlignType.Left);
        table.addColumn("Precio", "Precio o Promocion", 2, CommonConstants.AlignType.Right);

        ConnectionManager cm = new ConnectionManager( getServerPoolName() );
        if (cm.executeQuery("Select * From " + getDealerDatabase() + ".PreciosMantenimientoAutos Where (IdAuto='" + escapeSqlValue(getParameter("IdAutoMtto")) + "' or IdAuto='TOD0000')  And (Curdate() Between Iniciovigencia And Finvigencia Or Year(Iniciovigencia)=1900) And Activo = 1;")){
            while (cm.next()) {
                table.addRow();
                table.setValue(cm.getString("Nombre"));
                if("0".equals(cm.getString("Tipo"))){
                    DecimalFormat formato = new DecimalFormat("#,###");
                    String valorFormateado = formato.format(Double.parseDouble(cm.getString("Precio")));
                    table.setValue("$" + valorFormateado);
                }
                else{
                    table.setValue(cm.getString("Promocion"));
                }
            }
        }
        cm.close();
        layout.addRow();
        layout.addCol();
        layout.add( table );
        

        layout.addRow();
        layout.addCol();
        layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null,
                    "Otros Autos."));
        layout.addCol("100%");
        
        layout.addRow();
        layout.addCol("30%");
            InputSelect inputSelect = getInputSelect("ModeloMtto", "Modelo");
            inputSelect.addOptions(getServerPoolName(),"Select distinct Modelo, Modelo from " + getDealerDatabase() + ".preciosmantenimientoautos where Activo=1 and Modelo <> 'TOD0' order by modelo desc", "(SELECCIONAR)");
            inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEAUTO");
        layout.add(inputSelect);
        layout.addCol("70%");
            inputSelect = getInputSelect("IdAutoMtto", "Auto");
            inputSelect.addOptions(getServerSeminuevo(), "", "(SELECCIONAR)");
            inputSelect.submit( "onchange", getURL( "multi/seguimiento/accion/process.html" ), false ).addParameter("TipoProceso", "CHANGEMTTO");
        layout.add(inputSelect);
        layout.addCol("70%");
        layout.addRow();
        layout.addCol().setId("TableMttoContiner");
        
        frame.add(layout);
        super.add(frame);
    }

    
    private String getIdAutoServicio(String marca, String auto){
        String idAuto = "";
        ConnectionManager connection = new ConnectionManager(getServerSeminuevo());
        if(connection.executeQuery(sentences.getSentenceMarcasSeminuevosServicio(getIdDistribuidorGenerico(), getSessionValue("IdPais"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")), marca))){
            if(connection.next()){
                ConnectionManager autos = new ConnectionManager(getServerSeminuevo());
                if(autos.executeQuery(sentences.geSentenceAutosSeminuevosServicio(connection.getString("IdMarca"), auto, true, "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))))
                    if(autos.next()){
                        idAuto = autos.getString("IdAuto");
                }
                autos.close();
            }
        }
        connection.close();
        return idAuto;
    }

    
    private void initValuarOLX( Seguimientos seguimientos, Prospectos prospectos )
    {
        initForm(transaction, "Seguimientos", "Valuar vehiculo con OLX", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+ seguimientos.getValue("IdSeguimiento") +"'")); 
            layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='"+ prospectos.getValue("IdProspecto") +"'")); 
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+ getParameter( "IdEncuestaEP" ) +"'")); 
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='"+ getParameter( "IdDetalleEncuesta" ) +"'")); 
            layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='"+ getParameter( "IdPlantilla" ) +"'")); 
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='"+ getParameter( "PantallaWhats" ) +"'")); 
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='"+ getParameter( "notClose" ) +"'")); 
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='"+ getParameter( "AccionRapida" ) +"'")); 
            ApiOLX aolx = new ApiOLX(getParametroDeSistema("URL", "OLX"));
            ArrayList<ConsultaOLX> valoresOLX = aolx.getMarcasOLX(getSessionValue("IdPais"));
            InputSelect marca = getInputSelect("IdMarcaActualOLX", "Marca");
            marca.submit( "onchange", getURL( "dependencies/olx/autos.html" ), false );
            marca.addOption("", "(SELECCIONAR)");
            for (int i = 0; i < valoresOLX.size(); i++) {
                marca.addOption(valoresOLX.get(i).getId(), valoresOLX.get(i).getNombre());
            }
        layout.addRow();
        layout.addCol();
        layout.add(marca);
        layout.addCol(); 
            InputSelect auto = getInputSelect("IdAutoActualOLX", "Auto");
            auto.submit( "onchange", getURL( "dependencies/olx/modelos.html" ), false );
            auto.addOption("", "(SELECCIONAR)");
        layout.add(auto);
        layout.addRow();
        layout.addCol("20%");
            InputSelect modelo = getInputSelect("ModeloActualOLX", "Modelo");
            modelo.submit( "onchange", getURL( "dependencies/olx/productos.html" ), false );
            modelo.addOption("", "(SELECCIONAR)");
        layout.add(modelo);
        layout.addCol("80%");
            InputSelect producto = getInputSelect("IdProductoActualOLX", "Producto");
            producto.addOption("", "(SELECCIONAR)");
        layout.add(producto);
        
        layout.addRow();
        layout.addCol("40%");
        layout.add(getInputText("KilometrajeOLX", "Kilometraje", 10, CommonConstants.InputCaptureType.Integer));
        Button buscar = new Button( "ButtonOLX", getSystemImage( "actions/olx.png" ), "Obtener Precio", "Obtener Precio");
        buscar.submit( "onclick", getURL( "dependencies/olx/precio.html" ), true );
        layout.addCol("20%");
        layout.add( buscar );
        layout.addCol("40%");
        InputText precio = new InputText("PrecioOLX", "Precio", 10, false); 
        precio.addAttribute("disabled", "disabled");
        layout.add( precio );
        
        layout.addRow();
        layout.addCol().setId("HistorialValuacionOLX");
        
            TableView table = new TableView("TableViewAdicionales", "tableview", "");
            
            table.addColumn("Marca", "Marca", 2, CommonConstants.AlignType.Left);
            table.addColumn("Auto", "Auto", 2, CommonConstants.AlignType.Left);
            table.addColumn("Modelo", "Modelo", 2, CommonConstants.AlignType.Left);
            table.addColumn("Producto", "Producto", 3, CommonConstants.AlignType.Left);
            table.addColumn("Precio", "Precio", 2, CommonConstants.AlignType.Right);
            
            ConnectionManager cm = new ConnectionManager( getServerPoolName() );
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".valuacionolx where IdProspecto='"+prospectos.getValue("IdProspecto")+"' Order by Registro desc;")){
                while (cm.next()) {
                    table.addRow();
                    Marcas mar;
                    mar = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                    String marcas = "";
                    if(mar.search("IdMarca = '"+cm.getString("IdMarcaActual")+"'")){
                        marcas = mar.getValue("Nombre");
                    }
                    table.setValue(marcas);
                    Autos aut;
                    aut = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                    String autos = "";
                    if(aut.search("IdAuto = '"+cm.getString("IdAutoActual")+"'")){
                        autos = aut.getValue("Nombre");
                    }
                    table.setValue(autos);
                    table.setValue(cm.getString("ModeloActual"));
                    Productos prod;
                    prod = new Productos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                    String version = "";
                    if(prod.search("IdProducto = '"+ cm.getString("IdProductoActual") +"'")){
                        version = prod.getValue("Nombre");
                    }
                    table.setValue(version);
                    if("0".equals(cm.getString("Precio"))){
                        table.setValue("$0");
                    }
                    else{
                        DecimalFormat formato = new DecimalFormat("#,###");
                        String valorFormateado = formato.format(Double.parseDouble(cm.getString("Precio")));
                        table.setValue("$" + valorFormateado);
                    }
                }
            }
            cm.close();
        layout.add( table );
        
        frame.add(layout);
        if( !isValidParameter("EdicionProspecto") )
        {
            if( isValidParameter("AccionRapida") )
            {
                frame.addLeftButton( getSystemImage( "actions/back.png" ), "Regresar", "Regresar" ).navigateTo( "onclick", getURL( "multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter( "PantallaWhats" ) + "&Tipo=" + ( isValidParameter( "PantallaWhats" )  ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO" ) + "&NuevoSeguimientoMicroCiclos=" + getParameter( "NuevoSeguimientoMicroCiclos" ) + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter( "ModalResumen" ) + "&IdEncuestaEP=" + getParameter( "IdEncuestaEP" ) ), false );
            }
            else
            {
                frame.addLeftButton( getSystemImage( "actions/close.png" ), "Cerrar", "Cerrar pagina" ).addEvent("onclick", "window.parent.dialog.hide()");
            }
            frame.addButton( getSystemImage( "actions/ok.png" ), "Aceptar", "Aceptar" ).submit( "onclick", getURL( "multi/seguimiento/accion/process.html" ), true ).addParameter("TipoProceso", "GVALOLX");
        }
        super.add(frame);
    }

    
    
    private void initHistorialScore(){
        initForm(transaction, "Seguimientos", "Scoring", false, false);

        TableView table = new TableView("TableViewAdicionales", "tableview", "");

        table.addColumn("IdReferencia", "", 2.5, CommonConstants.AlignType.Left);
        table.addColumn("Concepto", "Score", 0.5, CommonConstants.AlignType.Right);

        ConnectionManager cm = new ConnectionManager( getServerPoolName() );
        if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".prospectosscoring where IdProceso='"+getParameter( "IdProceso")+"' And Scoring > 0 Order by Fecha Asc;")){
            while (cm.next()) {
                String color = cm.getDouble("Scoring") < 0 ? "color:red;" : "color:green;"; 
                table.addRow();
                    table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, 
                    getScoreMessage(cm.getString("Tipo"), cm.getString("IdReferencia"), getServerPoolName(), getBrandDatabase())).getContent() + "</br>" +
                    new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, 
                    dateFormatter(cm.getString("Fecha"), true)).getContent());
                    String scoring = cm.getDouble("Scoring") % 1 == 0 ? ""+String.format("%.0f", cm.getDouble("Scoring")) : ""+cm.getDouble("Scoring");
                    table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; " + color, null, 
                     (cm.getDouble("Scoring") < 0 ? "" : "+") + scoring + " pts.") );
            }
        }
        cm.close();
        ProspectosTipoDeNegocio pros;
        pros = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        pros.search("IdProceso='"+getParameter( "IdProceso")+"'");
        String scoring = pros.getDouble("Scoring") % 1 == 0 ? ""+String.format("%.0f", pros.getDouble("Scoring")) : ""+pros.getDouble("Scoring");
        table.addRow();
        table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, 
            "Total"));
        table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, 
            scoring + " pts."));
        frame.add(table); 
        frame.addButton( getSystemImage( "actions/ok.png"), "Aceptar", "Aceptar").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }

    
    private void initCronos(){
        initForm(transaction, "Seguimientos", "Pausa", false, false);
        addScriptReference(getScript("/Chronos.js"));
        addLink(getStyle("carditem.css"));
        HTMLTable container = new HTMLTable(null, "cardblueSeekOpcontainer", "border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'");
        HTMLTable card = new HTMLTable(id, "cardblueSeekOp", "border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 100%;");
        HTMLTable item = new HTMLTable(null, "cardblueSeekOpinfo", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        item.addRow();
        item.addCol(id + "Title1", "cardblueSeekOptitle", null, null, null, new HTMLLabel( "PausaLabel" , null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 80px; font-weight: bold;", null, 
                        "00:00:00").getContent());
        card.addRow();
            card.addCol(null, "cardblueSeekOpinfo", null, "width: 100%;").add( item );
        container.addRow();
        container.addCol(null, "cardblueSeekOpcontainer").add( card );
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 50px; font-weight: bold;", null, 
                    "Tiempo en pausa:"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(container);
        
        Button button = new Button( "PausaButton", getSystemImage( "actions/pause.png" ), "Reanudar", "" );
        button.submit( "onclick", getURL( "call/center/consola/operadorpausa.html" ), false );
        
        layout.addRow();
        layout.addCol();
        layout.add(button);
        layout.addCol("100%");
        frame.add(layout);
        String Estado = String.valueOf(request.getSession().getAttribute("pausaEstado"));
        if("1".equals(Estado)){
            document.addEndInitialization("resume();");
        }
        else{
            document.addEndInitialization("start();");
        }
        super.add(frame);
    }

	private void initProspectoAdicinales(Prospectos prospecto, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Adicionales", false, false);
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
		tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol("30%");
		layout.add(new HTMLInput("Observaciones", null, "type='hidden' value='" + getParameter("Observaciones") + "'"));
		layout.add(new HTMLInput("Folio", null, "type='hidden' value='" + getParameter("Folio") + "'"));
		layout.add(new HTMLInput("IdRampa", null, "type='hidden' value='" + getParameter("IdRampa") + "'"));

		layout.add(new HTMLInput("Programada", null, "type='hidden' value='" + getParameter("Programada") + "'"));
		layout.add(new HTMLInput("PantallaCita", null, "type='hidden' value='" + getParameter("PantallaCita") + "'"));
		layout.add(new HTMLInput("IdProspectoAdicional", null, "type='hidden' value='" + getParameter("IdProspectoAdicional") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("InsertEdit", null, "type='hidden' value='" + (isValidParameter("IdProspectoAdicional") ? "1" : "") + "'"));

		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		String obs = "";
		String obsCliente = "";
		String autoriza = "";
		String idAdicional = "";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("SELECT Observaciones, ObservacionesCliente, Autoriza, IdAdicional FROM " + getDealerDatabase() + ".prospectosadicionales Where IdProspecto='" + escapeSqlValue(prospecto.getValue("IdProspecto")) + "' And Folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdProspectoAdicional='" + escapeSqlValue(getParameter("IdProspectoAdicional")) + "';") && connectionManager.next()) {
			obs = connectionManager.getString("Observaciones");
			obsCliente = connectionManager.getString("ObservacionesCliente");
			autoriza = connectionManager.getString("Autoriza");
			idAdicional = connectionManager.getString("IdAdicional");
		}
		connectionManager.close();
		InputSelect inputSelect = getInputSelect("IdAdicional", "Adicionales", idAdicional);
		inputSelect.addOptions(getServerPoolName(), "Select IdAdicional, Nombre from " + getBrandDatabase() + ".Adicionales where Activo=1 Order by Nombre;", "(SELECCIONAR)");
		if (isValidParameter("IdProspectoAdicional") || "74".equals(tipoActividadDetalle.getValue("Uso"))) {
			inputSelect.addAttribute("disabled", "disabled");
		}
		layout.add(inputSelect);
		layout.addCol("70%");
		layout.addRow();
		layout.addCol();
		InputTextArea inputTextArea = getInputTextArea("ObservacionesCliente", "Observaciones del Cliente", 500, obsCliente);
		if ("74".equals(tipoActividadDetalle.getValue("Uso"))) {
			inputTextArea.addAttribute("disabled", "disabled");
		}
		layout.add(inputTextArea);
		if (!"73".equals(tipoActividadDetalle.getValue("Uso")) && !"72".equals(tipoActividadDetalle.getValue("Uso")) && !"16".equals(tipoActividadDetalle.getValue("Uso"))) {
			layout.addRow();
			layout.addCol();
			inputTextArea = getInputTextArea("ObservacionesAdicionales", "Observaciones servicio", 500, obs);
			if ("74".equals(tipoActividadDetalle.getValue("Uso"))) {
				inputTextArea.addAttribute("disabled", "disabled");
			}
			layout.add(inputTextArea);
			layout.addRow();
			layout.addCol();
			InputOptions inputOptions = new InputOptions("Autorizo", "Autoriza cliente", 2, autoriza);
			inputOptions.addOption("0", "No");
			inputOptions.addOption("1", "Si");
			if ("74".equals(tipoActividadDetalle.getValue("Uso"))) {
				layout.add(new Viewer("AutorizoViewer", "Autoriza cliente", "0".equals(autoriza) ? "No" : "Si"));
				layout.addCol("70%");
			} else {
				layout.add(inputOptions);
			}
		}
		frame.add(layout);
		if (isValidParameter("PantallaCita")) {
			frame.addLeftButton(getSystemImage("icons8/citaDeServicio/back.png"), "Regresar", "Regresar").submit("onclick", getURL("multi/seguimiento/accion/process.html?TipoProceso=OPENMODAL&BackCitas=1&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&IdCitaServicio=" + getParameter("IdCitaServicio") + "&IdTipoActividadDetalle=" + getParameter("IdTipoActividadDetalle")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar").addEvent("onclick", "window.parent.dialog.hide()");
		}
		if (!"74".equals(tipoActividadDetalle.getValue("Uso"))) {
			frame.addButton(getSystemImage("icons8/citaDeServicio/save.png"), "Guardar", "Permite guardar adicionales").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "SAVEADI").addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("IdCitaServicio", getParameter("IdCitaServicio")).addParameter("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));
		}
		super.add(frame);
	}


	private void initProspectoEnriquecido(Prospectos prospecto) {
		initForm(transaction, "Seguimientos", "Prospecto enriquecido", false, false);
		ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosMDMIds.search("IdProspecto='" + escapeSqlValue(prospecto.getValue("IdProspecto")) + "' And IdMDM='" + escapeSqlValue(getParameter("IdMdm")) + "'");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "<b>El prospecto " + prospecto.getNombreCompleto() + "</b>"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "<b>se enriquecio con los siguientes datos: </b>"));
		layout.addCol("100%");
		if (!getParameter("Nombre").equals(prospecto.getValue("Nombre"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("Nombre").equals(prospecto.getValue("Nombre")) ? "Nombre: " + prospecto.getValue("Nombre") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (!getParameter("SegundoNombre").equals(prospecto.getValue("SegundoNombre"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("SegundoNombre").equals(prospecto.getValue("SegundoNombre")) ? "Segundo Nombre: " + prospecto.getValue("SegundoNombre") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (!getParameter("Paterno").equals(prospecto.getValue("Paterno"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("Paterno").equals(prospecto.getValue("Paterno")) ? "Paterno: " + prospecto.getValue("Paterno") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (!getParameter("Materno").equals(prospecto.getValue("Materno"))) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (!getParameter("Materno").equals(prospecto.getValue("Materno")) ? "Materno: " + prospecto.getValue("Materno") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel1")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel1") ? "Telefono: " + prospecto.getValue("Oficina1") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel2")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel2") ? "Telefono: " + prospecto.getValue("Oficina2") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel3")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel3") ? "Telefono: " + prospecto.getValue("Telefono1") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel4")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel4") ? "Telefono: " + prospecto.getValue("Telefono2") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("Tel5")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("Tel5") ? "Telefono: " + prospecto.getValue("Celular") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("eMail1")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("eMail1") ? "eMail: " + prospecto.getValue("eMail") + "</br>" : "")));
			layout.addCol("100%");
		}
		if (prospectosMDMIds.getBoolean("eMail2")) {
			layout.addRow();
			layout.addCol();
			layout.add(new HTMLLabel(null, null, null, null, null, (prospectosMDMIds.getBoolean("eMail2") ? "eMail: " + prospecto.getValue("eMailOficina") + "</br>" : "")));
			layout.addCol("100%");
		}
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, null, null, "</br>" + (prospectosMDMIds.getValue("Calificacion").isEmpty() ? "" : "Calificacion: " + prospectosMDMIds.getValue("Calificacion"))));
		layout.addCol("100%");
		frame.add(layout);
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Aceptar").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
	}


	private void initRecalificarProspecto(Seguimientos seguimientos, Prospectos prospectos) {
		initForm(transaction, "Seguimientos", isValidParameter("PantallaReactivar") ? "Reactivar al prospecto: " + prospectos.getNombreCompleto() : "Recalificacion del prospecto", false, false);
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		layout.add(new HTMLInput("recepcion", null, "type='hidden' value='" + getParameterBoolean("recepcion") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		boolean ban = isValidationDate(prospectos) || "1".equals(getParametroDeSistema("Habilitar", "ReactivacionGM"));
		layout.add(getCalificacionProspectos(prospectos, ban));

		if ("1".equals(getParametroDeSistema("Habilitar", "SeleccionAutosRecalificar"))) {
			Prospectos p = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			if (!isValidParameter("PantallaReactivar")) {
				p = prospectos;
			}
			layout.addRow();
			layout.addCol();
			layout.add(addFrameProductoDeInteresAutomotrizMultiNegocio(p, getSessionValue("IdTipoNegocio")));
		}
		frame.add(layout);
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		if (isValidParameter("PantallaReactivar")) {
			frame.addButton(getSystemImage("actions/save.png"), "Reactivar prospecto", "Permite recalificacion del prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "REACTPROS").addParameter("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle")).addParameter("IdStatus", getParameter("IdStatus")).addParameter("IdSubstatus", getParameter("IdSubstatus")).addParameter("IdEtapa", getParameter("IdEtapa")).addParameter("IdProspecto", getParameter("IdProspecto")).addParameter("recepcion", getParameterBoolean("recepcion").booleanValue());
		} else {
			frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite recalificacion del prospecto").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "VALIDREACPROS");
		}
		super.add(frame);
	}


	private void initConfiguracionWABDC() {
		initForm(transaction, "Seguimientos", "Configuraciion WhatsApp", false, false);
		frame.add(getDatosWA(getParameter("IdDistribuidor")));
		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("datos/distribuidor/index.html"), false);
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite generar nuevo seguimiento").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SAVEWABDC");
		super.add(frame);
	}


	private void initDuplicadosTelefono() {
		initForm(transaction, "Seguimientos", "Prospectos con telefonos duplicados", false, false);
		Layout layout = new Layout("100%", "100%");
		int count = 0;
		TelefonosBloqueadosWhatsapp bloqueadosWhatsapp = new TelefonosBloqueadosWhatsapp(getDatasource(getServerPoolName()), getDealerDatabase());
		bloqueadosWhatsapp.search("Telefono='" + escapeSqlValue(getParameter("TelefonoDuplicado")) + "'");
		do {
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.search("IdProspecto='" + bloqueadosWhatsapp.getValue("IdProspecto") + "'");
			if (!prospectos.isEmpty()) {
				count++;
			}
		} while (bloqueadosWhatsapp.moveNext());
		layout.addRow();
		String mensaje = "El Telefono " + escapeHtml(getParameter("TelefonoDuplicado")) + " esta repetido con " + count + " prospectos.";
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-weight:bold; color: #000000;", null, mensaje));
		String idPrimerProspecto = getProspectoTelefonoDuplicado(getParameter("TelefonoDuplicado"));
		String idSegundoProspecto = getProspectoTelefonoDuplicado(getParameter("TelefonoDuplicado"), idPrimerProspecto);
		layout.add(new HTMLInput("TelefonoDuplicado", null, "type='hidden' value='" + getParameter("TelefonoDuplicado") + "'"));
		layout.add(new HTMLInput("ClaveFinal", null, "type='hidden' value='" + idPrimerProspecto + "'"));
		layout.addRow("100%");
		layout.addCol("33%");
		Tabs tabs = new Tabs(id + "Tabs1", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
		tabs.add(getControlFormPrimer(idPrimerProspecto));
		tabs.addTab(getSystemImage("actions/record.png"), "Seguimientos", "", "Contiene los seguimientos del prospecto.", getURL("prospectos/manager/seguimientos.html?IdProspecto=" + idPrimerProspecto + "&Duplicados=1"));
		layout.add(tabs);
		if ("1".equals(getIsMobile())) {
			layout.addRow();
		}
		layout.addCol("33%");
		tabs = new Tabs(id + "Tabs2", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/record.png"), "Datos Principales", "Contiene los datos principales.", true);
		tabs.add(getControlFormSegundo(idSegundoProspecto));
		tabs.addTab(getSystemImage("actions/record.png"), "Seguimientos", "", "Contiene los seguimientos del prospecto.", getURL("prospectos/manager/seguimientos.html?IdProspecto=" + idSegundoProspecto + "&Duplicados=1"));
		layout.add(tabs);
		if ("1".equals(getIsMobile())) {
			layout.addRow();
		}
		layout.addCol("33%");
		tabs = new Tabs(id + "Tabs2", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/record.png"), "Duplicados", "Contiene los datos principales.", true);
		tabs.add(getControlFormProspectosTelefonoDuplicado(getParameter("TelefonoDuplicado"), idPrimerProspecto, idSegundoProspecto));
		layout.add(tabs);

		frame.add(layout);
		if (1 == getSessionInteger("IdPerfil")) {
			frame.addButton(getSystemImage("actions/save.png"), "Definir propietario del telefono", "Definir propietario del telefono").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "DEFINPROTEL");
		}
		super.add(frame);
	}


	private String getProspectoTelefonoDuplicado(String telefono) {
		return getProspectoTelefonoDuplicado(telefono, "");
	}


    private static String escapeSql(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }


    private String getProspectoTelefonoDuplicado(String telefono, String idProspectoUno) {
        String idProspecto = "";
        String wP = idProspectoUno.isEmpty() ? "" : "And b.IdProspecto <> '" + escapeSql(idProspectoUno) + "'";
        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if (cm.executeQuery("select a.IdProspecto from " + getDealerDatabase()
                + ".telefonosbloqueadoswhatsapp a, " + getDealerDatabase()
                + ".prospectos b where a.IdProspecto=b.IdProspecto And Telefono='" + escapeSql(telefono) + "' " + wP
                + " Order by Registro Desc limit 1;")) {
            if (cm.next()) {
                idProspecto = cm.getString("IdProspecto");
            }
        }
        cm.close();
        return idProspecto;
    }


    private Frame getControlFormProspectosTelefonoDuplicado(String telefonoDuplicado, String idPrimerProspecto, String idSegundoProspecto) {
        Frame frameDatos = new Frame("ProspectosTelefonoDuplicado", getSystemImage("actions/duplicated.png"), "Prospectos Duplicados con el telefono: " + escapeHtml(telefonoDuplicado));
        DisplayContainer container = new DisplayContainer("DuplicadosContiner");
        container.add(getCardProspectoTelefonoDuplicado(idPrimerProspecto, idSegundoProspecto));
        frameDatos.add(container);
        return frameDatos;
    }


    private Frame getControlFormSegundo(String IdProspecto) {
        Frame frameDatos = new Frame("SegundoFrame", getSystemImage("actions/duplicated.png"), "Segundo prospecto dado de alta");
        frameDatos.add(getDatos(IdProspecto));
        return frameDatos;
    }


    private Frame getControlFormPrimer(String IdProspecto) {
        Frame frameDatos = new Frame("PrimerFrame", getSystemImage("actions/duplicated.png"), "Primer prospecto dado de alta");
        frameDatos.add(getDatos(IdProspecto, true));
        return frameDatos;
    }


    private Layout getDatos(String IdProspecto) {
        return getDatos(IdProspecto, false);
    }

    
    private Layout getDatos(String IdProspecto, boolean primerProspecto) {
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(IdProspecto) + "'");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdPropietario")) + "'");
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        status.search("IdStatus='" + escapeSql(prospectos.getValue("IdStatus")) + "'");
        String label = primerProspecto
                ? "Primer"
                : "Dos";
        InputCheckbox box = new InputCheckbox(
                "Prospecto" + (primerProspecto ? "1" : "2"),
                "Propietario del telefono",
                1
        );
        box.addOption("0", "", primerProspecto).submit(
                "onclick",
                getURL("prospectos/duplicados/bdc/select/principal.html"),
                 false
        ).addParameter("DuplicadoTelefono", "1");
        DisplayContainer container = new DisplayContainer("ContainerProspecto" + (primerProspecto ? "1" : "2"));
        container.add(box);
        Layout layout = new Layout("100%");
        layout.addRow("41px");
        layout.addCol("33.3%");
        layout.add(
                new Viewer(
                        "Clave" + label + "Prospecto",
                        "Clave",
                        prospectos.getValue("IdProspecto")
                )
        );
        layout.addCol("33.3%");
        layout.add(
                new Viewer(
                        "Status" + label + "Prospecto",
                        "Status",
                        status.getValue("Nombre")
                )
        );
        layout.addCol("33.3%");
        layout.add(container);
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Nombre" + label + "Prospecto",
                        "Nombre",
                        prospectos.getValue("Nombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Nombre2" + label + "Prospecto",
                        "Segundo Nombre",
                        prospectos.getValue("SegundoNombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Paterno" + label + "Prospecto",
                        "Paterno",
                        prospectos.getValue("Paterno")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Materno" + label + "Prospecto",
                        "Materno",
                        prospectos.getValue("Materno")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "PrimerContacto" + label + "Prospecto",
                        "Primer Contacto",
                        prospectos.getDate("PrimerContacto")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ejecutivo" + label + "Prospecto",
                        "Ejecutivo",
                        ejecutivo.isEmpty()
                        ? ""
                        : ejecutivo.getNombreCompleto()
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        fuentes.search("IdFuente='" + escapeSql(prospectos.getValue("IdFuente")) + "'");
        layout.add(
                new Viewer(
                        "Fuente" + label + "Prospecto",
                        "Fuente",
                        fuentes.getValue("Nombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        subCampana.search("IdSubcampana='" + escapeSql(prospectos.getValue("IdSubcampana")) + "'");
        layout.add(
                new Viewer(
                        "SubcCampana" + label + "Prospecto",
                        "SubCampana",
                        subCampana.getValue("Nombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Telefono1" + label + "Prospecto",
                        "Telefono 1",
                        prospectos.getValue("Telefono1")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext3" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext3")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Telefono2" + label + "Prospecto",
                        "Telefono 2",
                        prospectos.getValue("Telefono2")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext4" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext4")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Celular" + label + "Prospecto",
                        "Telefono 3",
                        prospectos.getValue("Celular")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext5" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext5")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Oficina1" + label + "Prospecto",
                        "Telefono 4",
                        prospectos.getValue("Oficina1")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext1" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext1")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Oficina2" + label + "Prospecto",
                        "Telefono 5",
                        prospectos.getValue("Oficina2")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext2" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext2")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "eMail" + label + "Prospecto",
                        "eMail",
                        prospectos.getValue("eMail")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "eMailOficina" + label + "Prospecto",
                        "eMail Oficina",
                        prospectos.getValue("eMailOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Calle" + label + "Prospecto",
                        "Calle Particular",
                        prospectos.getValue("Calle")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CalleNo" + label + "Prospecto",
                        "No. Particular",
                        prospectos.getValue("CalleNo")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Colonia" + label + "Prospecto",
                        "Colonia Particular",
                        prospectos.getValue("Colonia")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new Viewer(
                        "Ciudad" + label + "Prospecto",
                        "Ciudad Particular",
                        prospectos.getValue("Ciudad")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Municipio" + label + "Prospecto",
                        "Municipio Particular",
                        prospectos.getValue("Municipio")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CP" + label + "Prospecto",
                        "C.P. Particular",
                        prospectos.getValue("CP")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CalleOficina" + label + "Prospecto",
                        "Calle Oficina",
                        prospectos.getValue("CalleOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CalleNoOficina" + label + "Prospecto",
                        "No. Oficina",
                        prospectos.getValue("CalleNoOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "ColoniaOficina" + label + "Prospecto",
                        "Colonia Oficina",
                        prospectos.getValue("ColoniaOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CiudadOficina" + label + "Prospecto",
                        "Ciudad Oficina",
                        prospectos.getValue("CiudadOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "MunicipioOficina" + label + "Prospecto",
                        "Municipio Oficina",
                        prospectos.getValue("MunicipioOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CPOficina" + label + "Prospecto",
                        "C.P. Oficina",
                        prospectos.getValue("CPOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Empresa" + label + "Prospecto",
                        "Empresa",
                        prospectos.getValue("Empresa")
                )
        );
        return layout;
    }

    
    private void initLlamadaDeSeguimiento(Seguimientos seguimientos, Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Programacion de seguimiento", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("MicroCiclo", null, "type='hidden' value='" + getParameter("MicroCiclo") + "'"));
        layout.add(new HTMLInput("Observaciones", null, "type='hidden' value='" + getParameter("Observaciones") + "'"));
        layout.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + getParameter("NuevoSeguimientoMicroCiclos") + "'"));
        layout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + getParameter("ModalResumen") + "'"));
        layout.add(new HTMLInput("IdSeguimientoCumplimiento", null, "type='hidden' value='" + getParameter("IdSeguimientoCumplimiento") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addRow();
        layout.addCol();
        addLink(getStyle("tableview.css"));
        TableView view = new TableView("TableViewSeguimientos", "tableview", "");
        boolean viewBoolean = true;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select IdSeguimiento, Year(cumplida) As YearCumplida, Programada, Date_Format(Programada, '%d-%m-%Y %H:%i') As Fecha, IdPropietario, Observaciones, IdTipoActividadDetalle From " + getDealerDatabase() + ".seguimientos where IdProspecto='" + escapeSql(prospectos.getValue("IdProspecto")) + "'; ")) {
            while (connectionManager.next()) {
                if (getParameter("IdTipoActividadDetalle").equals(connectionManager.getString("IdTipoActividadDetalle"))) {
                    if (viewBoolean) {
                        view.addColumn("Buttons", "", 2.0, CommonConstants.AlignType.Left);
                        view.addColumn("Programada", "Fecha", 5.0, CommonConstants.AlignType.Left);
                        view.addColumn("SeguimientoDetalle", "Seg. Det.", 5.0, CommonConstants.AlignType.Left);
                        view.addColumn("Ejecutivo", "Ejecutivo", 5.0, CommonConstants.AlignType.Left);
                        view.addColumn("Obs", "Obs.", 5.0, CommonConstants.AlignType.Left);
                        viewBoolean = false;
                    }
                    String color = "";
                    if (!"1900".equals(connectionManager.getString("YearCumplida"))) {
                        color = "";
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date fechaInicial = new Date();
                        Date fechaFinal = new Date();
                        try {
                            fechaInicial = dateFormat.parse(connectionManager.getString("Programada"));
                            fechaFinal = dateFormat.parse(getCurrentSQLDate());
                        } catch (ParseException ex) {
                            Logger.getLogger(CALDEDEXCommonPage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        int dias = (int) ((fechaFinal.getTime() - fechaInicial.getTime()) / 86400000);
                        if (dias == 1) {
                            color = "amarillo";
                        } else if (dias > 1) {
                            color = "rojo";
                        } else if (dias < 1) {
                            color = "verde";
                        }
                    }
                    view.addRow();
                    if (isValidParameter("IdSeguimientoCumplimiento")) {
                        if (!getParameter("IdSeguimientoCumplimiento").equals(connectionManager.getString("IdSeguimiento"))) {
                            view.setValue(getToolBar(connectionManager.getString("IdSeguimiento"), true, true, true, true, "Mannager")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                        } else {
                            view.setValue("")
                                    .addStyle("background-color", getTonalidadColor(color))
                                    .addStyle("border-style", "solid")
                                    .addStyle("border-width", "1px")
                                    .addStyle("border-color", "#D8D8D8");
                        }
                    } else {
                        view.setValue("")
                                .addStyle("background-color", getTonalidadColor(color))
                                .addStyle("border-style", "solid")
                                .addStyle("border-width", "1px")
                                .addStyle("border-color", "#D8D8D8");
                    }
                    view.setValue(connectionManager.getString("Fecha")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSql(connectionManager.getString("IdTipoActividadDetalle")) + "' " + getMarcaProspecto());
                    view.setValue(tipoActividadDetalle.getValue("Nombre")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='" + escapeSql(connectionManager.getString("IdPropietario")) + "'");
                    view.setValue(ejecutivos.getNombreCompleto()).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                    view.setValue(connectionManager.getString("Observaciones")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                }
            }
        }
        connectionManager.close();
        layout.add(view);
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextAreaObservaciones("Observaciones", "Observaciones"));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite generar nuevo seguimiento").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "NS");
        super.add(frame);
    }


    private void initNuevoSeguimientoMicrociclo(Seguimientos seguimientos, Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Nuevo Seguimiento", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + encodeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + encodeAttribute(getParameter("IdStatus")) + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + encodeAttribute(getParameter("IdSubstatus")) + "'"));
        layout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + encodeAttribute(getParameter("ModalResumen")) + "'"));

        if (isValidParameter("SchedulerDay")) {
            layout.add(new HTMLInput("SchedulerDay", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerDay")) + "'"));
            layout.add(new HTMLInput("SchedulerHour", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerHour")) + "'"));
            layout.add(new HTMLInput("SchedulerMinute", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerMinute")) + "'"));
            layout.add(new HTMLInput("SchedulerMonth", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerMonth")) + "'"));
            layout.add(new HTMLInput("SchedulerYear", null, "type='hidden' value='" + encodeAttribute(getParameter("SchedulerYear")) + "'"));
        }
        if ("1".equals(getParametroDeSistema("Habilitar", "NuevaPantallaMicroCiclo"))) {
            layout.add(getLayoutMicroCiclos(prospectos));
        } else {
            getMultiSeguimiento(layout, seguimientos, prospectos);
        }

        frame.add(layout);

        if (isValidParameter("ModalResumen")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").
                    submit("onclick", this.getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "HIDEMODALNS").addParameter("Accion", "R");

            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        super.add(frame);
    }


    private void initCancelTarea(Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Cancelar Tarea", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + seguimientos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + encodeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encodeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + encodeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + encodeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + encodeAttribute(getParameter("notClose")) + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextAreaObservaciones("ObservacionesCancelacion", "Observaciones"));

        frame.add(layout);

        frame.addButton(getSystemImage("actions/cancel.png"), "Cancelar", "Permite cancelar la tarea").
                submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).
                addParameter("TipoProceso", "CANCELACTIVITY");

        super.add(frame);
    }


    private void initComentarTarea(Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Comentar Tarea", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + seguimientos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + encodeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encodeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + encodeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + encodeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + encodeAttribute(getParameter("notClose")) + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextAreaObservaciones("Comentarios", "Observaciones"));

        frame.add(layout);

        frame.addButton(getSystemImage("actions/edit.png"), "Comentar", "Permite Comentar la tarea").
                submit("onclick", this.getURL("multi/seguimiento/accion/process.html")).
                addParameter("TipoProceso", "COMMENTACTIVITY");
        super.add(frame);
    }


    private void getConfirmacionDeDocumentacion(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Confirmacion de Documentacion", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + encodeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + encodeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + encodeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + encodeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + encodeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("DocumentacionCompleta",null,"type='hidden' value=''"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + encodeAttribute(getParameter("AccionRapida")) + "'"));


        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Se cuenta con la documentacion necesaria para iniciar los tramites?"));
        layout.addCol("100%");
        Button si = new Button("ButtonSi", getSystemImage("actions/ok.png"), "Si", "Documentacion Completa");
        si.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("ButtonDocumentacionCompleta", "Si").addParameter("TipoProceso", "BUDC");
        layout.addRow();
        layout.addCol();
        layout.add(si);

         Button no = new Button("ButtonNo", getSystemImage("actions/cancel.png"), "No", "Documentacion Incompleta");
         no.submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), false).addParameter("ButtonDocumentacionCompleta", "No").addParameter("TipoProceso", "BUDC");
         layout.addCol();
         layout.add(no);
         layout.addCol("70%");

          layout.addRow();
        layout.addCol().setId("ContainerObservaciones");

        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html" + "?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=" + "&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios").submit("onclick", this.getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GBUDC").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));

        super.add(frame);
    }


    private void initConfirmacionFormaDePago(Seguimientos seguimientos, String tipo) {
        initForm(transaction, "Seguimientos", "Confirmacion de forma de pago", false, false);
        frame.add(getTramites(seguimientos, tipo));
        super.add(frame);
    }


    private void initHistorialDatosPrincipales(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "", false, false);

        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");

        frame.add(getDatosGenerales(prospecto, seguimientos.getValue("IdTipoNegocio")));
        super.add(frame);
    }


    private void initHistorialSeguimientos(Prospectos prospecto) {
        document.getBody().addStyle("zoom", "80%");
        initForm(transaction, "Seguimientos", "Seguimientos", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(new DisplayContainer("DisplayContainerSeguimientos", null, null, null, getLayoutHistorialSeguimientosFiltros(prospecto, " And IdPropietario='" + getSessionValue("IdUsuario") + "' ").getContent()));
        super.add(frame);
    }


    private void initProcesoActual(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Proceso actual", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        frame.add(getseguimientosGenerados(prospecto));
        super.add(frame);
    }


    private void initHistorialNotas(Prospectos prospecto) {
        initForm(transaction, "Seguimientos", "Notas", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        Layout layout = new Layout();
        layout.addRow();

        // cards per row, a new row starts after four
        int count = 0;
        ConnectionManager cm = new ConnectionManager(getServerPoolName());

        if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".prospectosnotasdirecciones where IdProspecto='" + prospecto.getValue("IdProspecto") + "';")) {
            while (cm.next()) {
                if (!"0".equals(cm.getString("Longitud")) && !"0".equals(cm.getString("Latitud"))) {
                    layout.addCol("25%");
                    CardItem card = new CardItem(null, "card", isColor(2), getSystemImage("actions/map.png"), null, cm.getString("Nota"), null, null);
                    card.addStyle("background-color", "#96be1f");
                    card.navigateTo("onclick", "https://www.google.com/maps/search/?api=1&query=" + cm.getString("Longitud") + "," + cm.getString("Latitud") + "", CommonConstants.TargetType.Blank);
                    layout.add(card);
                } else {
                    layout.addCol("25%");
                    CardItem card = new CardItem(null, "card", isColor(2), null, null, cm.getString("Nota"), null, null);
                    card.addStyle("background-color", "#96be1f");
                    layout.add(card);
                }

                count++;
                if (4 == count) {
                    layout.addRow();
                    count = 0;
                }
            }
        }
        // fill the rest of the last row
        switch (count) {
            case 1:
                layout.addCol("75%");
                break;
            case 2:
                layout.addCol("50%");
                break;
            case 3:
                layout.addCol("25%");
                break;
        }

        cm.close();

        frame.add(layout);

        super.add(frame);
    }


    private void initHistorialIntentos(Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Historial de Seguimientos", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
        addLink(getStyle("tableview.css"));
        TableView view = new TableView("TableViewSeguimientos", "tableview", "");
        view.addColumn("Observaciones", "Observaciones", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Ejecutivo", "Ejecutivo", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Fecha", "Fecha", 5.0, CommonConstants.AlignType.Left);

        BitacoraReprogramaciones bitacoraReprogramaciones = new BitacoraReprogramaciones(getDatasource(getServerPoolName()), getDealerDatabase());
        bitacoraReprogramaciones.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");

        if (!bitacoraReprogramaciones.isEmpty()) {
            do {
                view.addRow();
                view.setValue(bitacoraReprogramaciones.getValue("Observaciones"));
                Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                ejecutivos.search("IdEjecutivo='" + bitacoraReprogramaciones.getValue("IdModificado") + "'");
                view.setValue(ejecutivos.getNombreCompleto());
                view.setValue(bitacoraReprogramaciones.getDateTime("Modificado"));

            } while (bitacoraReprogramaciones.moveNext());
        }

        frame.add(view);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }


    private void initDirecciones(Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Direcciones", false, false);
        frame.add(addFrameDirecciones(prospectos, true, true, true));
        super.add(frame);
    }


    private void initHistorialeMails() {
        initForm(transaction, "Seguimientos", "Historial de Correos", false, false);
        Layout layout = new Layout();
        layout.addRow("800px");
        layout.add(new HTMLInput("Inicio", null, "type='hidden' value='" + encodeAttribute(getParameter("Inicio")) + "'"));
        layout.add(new HTMLInput("Fin", null, "type='hidden' value='" + encodeAttribute(getParameter("Fin")) + "'"));
        layout.addCol("30%");
        Grid grid = getGrid("GridEjecutivos", "Ejecutivos");
        grid.setRequired(false);
        grid.addColumn("IdEjecutivo", "Ejecutivos", CommonConstants.AlignType.Center, 0.0);
        grid.addColumn("Ejecutivos", "Nombre", 350.0);
        grid.addColumn("Total", "#", 50.0);
        grid.setSelectionURL(this.getURL("multi/seguimiento/accion/process.html" + "?TipoProceso=SETCONT"));
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(getQueryCorreos())) {
            while (connectionManager.next()) {
                if (connectionManager.getInt("Enviados") > 0) {
                    grid.addRow();
                    grid.setValue(connectionManager.getString("IdEjecutivo"));
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='" + connectionManager.getString("IdEjecutivo") + "'");

                    grid.setValue(ejecutivos.getNombreCompleto());
                    grid.setValue(connectionManager.getInt("Enviados"));
                }
            }
        }
        connectionManager.close();
        layout.add(grid);
        layout.addCol("70%");

        layout.add(initGridEmail("Historial de correos", "", true));
        frame.add(layout);
        super.add(frame);
    }


    private static String encodeAttribute(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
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

    private void initPerfilamiento( Prospectos prospecto, Seguimientos seguimientos )
    {
        initForm( transaction, "Seguimientos", "Pre-perfilamiento financiero", false, false );

        ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento( getDatasource( getServerPoolName()), getDealerDatabase() );

        if( isValidParameter( "Folio" ) )
            perfilamiento.search( "Folio='" + escapeSqlLiteral( getParameter( "Folio" ) ) + "'" );
        else
            perfilamiento.search( "IdProspecto='" + escapeSqlLiteral( prospecto.getValue( "IdProspecto" ) ) + "'", "Registro DESC Limit 1" );

        Layout perfilamientoLayout = new Layout();
        perfilamientoLayout.add( new HTMLInput( "IdSeguimiento", null, "type='hidden' value='" + ( seguimientos.isEmpty() ? perfilamiento.getValue( "IdSeguimiento" ) : seguimientos.getValue( "IdSeguimiento" ) ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdProspecto", null, "type='hidden' value='" + prospecto.getValue( "IdProspecto" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdEncuestaEP", null, "type='hidden' value='" +  getParameter( "IdEncuestaEP" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdDetalleEncuesta", null, "type='hidden' value='" +  getParameter( "IdDetalleEncuesta" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "IdPlantilla", null, "type='hidden' value='" +  getParameter( "IdPlantilla" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "PantallaWhats", null, "type='hidden' value='" +  getParameter( "PantallaWhats" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "notClose", null, "type='hidden' value='" +  getParameter( "notClose" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "Folio", null, "type='hidden' value='" +  perfilamiento.getValue( "Folio" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "Notificacion", null, "type='hidden' value='" +  getParameter( "Notificacion" ) + "'" ) );
        perfilamientoLayout.add( new HTMLInput( "AccionRapida", null, "type='hidden' value='" +  getParameter( "AccionRapida" ) + "'" ) );

        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getDatosDeSolicitud( perfilamiento ) );
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getDatosDelAuto( prospecto, perfilamiento ) );
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getDatosBuroDeCredito( perfilamiento  ) );
        perfilamientoLayout.addRow();
        perfilamientoLayout.addCol();
        perfilamientoLayout.add( getOtrosDatos( perfilamiento ) );
        frame.add( perfilamientoLayout );
        if( isValidParameter( "AccionRapida" ) )
        {
            frame.addLeftButton( getSystemImage( "actions/back.png" ),
                                    "Regresar",
                                    "Regresar")
                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter( "PantallaWhats" )
                                        + "&Tipo=" + ( isValidParameter( "PantallaWhats" ) ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO" )+
                                         "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") +
                                         "&IdProspecto=" + prospecto.getValue( "IdProspecto" ) + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter( "ModalResumen" ) +
                                         "&IdEncuestaEP=" + getParameter( "IdEncuestaEP" ) ), false );
        } else {
            frame.addLeftButton(getSystemImage( "actions/close.png" ), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton( getSystemImage( "actions/sendA.png" ),
                         "Enviar pre-perfilamiento",
                         "Permite enviar pre-perfilamiento" )
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
             .addParameter("TipoProceso", "GPF")
             .addParameter("EnvioSolicitud", "2")
             .addParameter("Status", "1")
             .addParameter("Folio", perfilamiento.getValue("Folio"));

        frame.addButton( getSystemImage( "actions/sendA.png" ),
                         "Enviar solicitud",
                         "Permite enviar solicitud" )
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
             .addParameter("TipoProceso", "GPF")
             .addParameter("EnvioSolicitud", "1")
             .addParameter("Status", "1")
             .addParameter("Folio", perfilamiento.getValue("Folio"));

        frame.addButton( getSystemImage( "actions/save.png" ),
                         "Guardar",
                         "Permite guardar datos del Pre-perfilamiento." )
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "GPF")
              .addParameter("Folio", perfilamiento.getValue("Folio"));
        super.add(frame);
    }


    //Perfilamiento Financiero.
    private Frame getDatosDeSolicitud( ProspectosPerfilamiento perfilamiento )
    {
        Frame formFrame = addForm().addFrame("Datos de la solicitud");

        Layout layoutTipoSolicitud = new Layout();
        layoutTipoSolicitud.addRow();
        layoutTipoSolicitud.addCol();

        InputOptions IdTipoDeSolicitudTipoSolInputOptions = new InputOptions( "TipoDeSolicitud",
                "Tipo de solicitud", 4, perfilamiento.getValue("TipoDeSolicitud") );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "0", "Credito Simple" );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "1", "Arrendamiento" );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "2", "Credi Taxi" );
        IdTipoDeSolicitudTipoSolInputOptions.addOption( "3", "Subete" );
        layoutTipoSolicitud.add( IdTipoDeSolicitudTipoSolInputOptions );

        formFrame.add( layoutTipoSolicitud );

        return formFrame;
    }


    private Frame getDatosPrincipales( Prospectos prospecto, Seguimientos seguimientos )
    {
        Frame formFrame = addForm().addFrame( "Datos del Prospecto" );

        Layout layoutPrincipal = new Layout();
            layoutPrincipal.addRow();
            layoutPrincipal.addCol("20%");

        InputOptions NacionalidadInputOptions = new InputOptions( "Nacionalidad", "Nacionalidad", 2 );
        NacionalidadInputOptions.addOption( "0", "Mexicana" );
        NacionalidadInputOptions.addOption( "1", "Extranjero" ) ;
        layoutPrincipal.add( NacionalidadInputOptions );

        String value = "checked";
        layoutPrincipal.addRow();
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/facebook.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("facebook", "name='facebook' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/instagram.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("instagram", "name='instagram' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/twitter.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("twitter", "name='twitter' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/linkedin.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("linkedin", "name='linkedin' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLImg( null, null, "src='" + getSystemImage( "redesSociales/myspace.png" ) + "' ", "height: 30px;  width: 30px;" ) );
        layoutPrincipal.addCol( "1%" );
            layoutPrincipal.add( new HTMLInput("myspace", "name='myspace' type='checkbox'" + value + ";" ) );
        layoutPrincipal.addCol( "100%" );


        formFrame.add( layoutPrincipal );

        return formFrame;
    }


    private Frame getDatosDelAuto( Prospectos prospecto, ProspectosPerfilamiento perfilamiento )
    {
        Frame formFrame = addForm().addFrame( "Datos del auto" );

        Layout layoutAuto = new Layout();
        layoutAuto.addRow();
        layoutAuto.addCol();

        Autos autos = new Autos( getDatasource( getServerPoolName()), getCorporateCatalogsSeminuevos() );
        autos.search(" IdAuto='" + escapeSqlLiteral( !perfilamiento.isEmpty() ?  perfilamiento.getValue( "IdAuto") : prospecto.getValue( "IdAuto") ) +"' ");

        addLayoutMarcasAutosProductosColores( layoutAuto, autos, ( !perfilamiento.isEmpty() ? perfilamiento : prospecto ), false );

        layoutAuto.addRow();
        layoutAuto.addCol( "50%" );
        InputSelect IdActividadEconomicaInputSelect = getInputSelect( "IdActividadEconomica", "Actividad Economica",
                perfilamiento.getValue( "IdActividadEconomica" ) );
        IdActividadEconomicaInputSelect.addOptions(
                getServerPoolName(),
                "select IdActividadEconomica, Nombre from " + getBrandDatabase() + ".ActividadesEconomicas Order by Nombre;" ,
                "(SELECCIONAR)");
        layoutAuto.add( IdActividadEconomicaInputSelect );
        layoutAuto.addCol( "50%" );

        layoutAuto.addRow();
        layoutAuto.addCol();
        layoutAuto.add( getInputTextArea( "ObservacionesActividadEconomica", "Observaciones Actividad Economica", 500,  perfilamiento.getValue( "ObservacionesActividadEconomica" ) ) );

        layoutAuto.addRow();
        layoutAuto.addCol( "50%" );
        IdActividadEconomicaInputSelect = getInputSelect( "IdUsoDelVehiculo", "Uso Del Vehiculo", perfilamiento.getValue( "IdUsoDelVehiculo" ) );
        IdActividadEconomicaInputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false )
                            .addParameter( "TipoProceso", "UDV" );
        IdActividadEconomicaInputSelect.addOptions(
                getServerPoolName(),
                "select IdUsoVehiculo, Nombre from " + getBrandDatabase() + ".UsoDelVehiculoNuevo Order by Nombre;" ,
                "(SELECCIONAR)");
        layoutAuto.add( IdActividadEconomicaInputSelect );

        if( "UV00000002".equals( perfilamiento.getValue( "IdUsoDelVehiculo" ) ) )
        {
            layoutAuto.addCol( "50%" )
                      .setId( "ContainerTipoCarga" );
            InputSelect IdTipoDeCargaInputSelect = getInputSelect( "IdTipoDeCarga", "Tipo de Carga", perfilamiento.getValue( "IdTipoDeCarga" ) );

            IdTipoDeCargaInputSelect.addOptions(
                getServerPoolName(), "select IdTipoCarga, Nombre from " + getBrandDatabase() + ".TiposDeCarga Order by Nombre",
                "(SELECCIONAR)" );
            layoutAuto.add( IdTipoDeCargaInputSelect );
        }else{
            layoutAuto.addCol( "50%" )
                      .setId( "ContainerTipoCarga" );
        }

        layoutAuto.addRow();
        layoutAuto.addCol();
        layoutAuto.add( getInputTextArea( "ObservacionesUsoDelVehiculo", "Observaciones Uso Del Vehiculo", 500,  perfilamiento.getValue( "ObservacionesUsoDelVehiculo" ) ) );

        layoutAuto.addRow();
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "IngresosMensuales", "Ingresos Mensuales Promedio Comprobables", 10, perfilamiento.getValue( "IngresosMensuales"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "PagoInicial", "Pago Inicial Deseado", 10, perfilamiento.getValue( "PagoInicial"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "40%" );

        layoutAuto.addRow();
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "IngresosMensualesNo", "Ingresos Mensuales Promedio No Comprobables", 10, perfilamiento.getValue( "IngresosMensualesNo"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "30%" );
        layoutAuto.add( getInputText( "PagoMensual", "Pago Mensual Deseado", 10, perfilamiento.getValue( "PagoMensual"), CommonConstants.InputCaptureType.Decimal ) );
        layoutAuto.addCol( "40%" );


        formFrame.add( layoutAuto );

        return formFrame;
    }


    private Frame getDatosBuroDeCredito( ProspectosPerfilamiento perfilamiento  )
    {
        Frame formFrame = addForm().addFrame( "Entrevista del buro de credito" );

        Layout layoutBuroCredito = new Layout();
        layoutBuroCredito.addRow();
        InputCheckbox IdTipoCreditoInputCheckbox = new InputCheckbox("CreditoVigente", 
                "&iquest;Actualmente cuenta usted con algun credito vigente?",
                CommonConstants.OrientationType.Vertical, "", 5, false);
        IdTipoCreditoInputCheckbox.addOption( "0", "Tarjeta de credito", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "0" )  );
        IdTipoCreditoInputCheckbox.addOption( "1", "Automotriz", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "1" )  );
        IdTipoCreditoInputCheckbox.addOption( "2", "Inmobiliario", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "2" )  );
        IdTipoCreditoInputCheckbox.addOption( "3", "Telefonia", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "3" )  );
        IdTipoCreditoInputCheckbox.addOption( "4", "Ninguno", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "CreditoVigente" ).contains( "4" )  );
        layoutBuroCredito.addCol();
            layoutBuroCredito.add( IdTipoCreditoInputCheckbox );

        layoutBuroCredito.addRow();
        InputOptions UltimosMesesInputOoptions = new InputOptions("UltimosMeses",                        
                "En los ultimos 3 meses a solicitado algun tipo de credito y que este haya sido declinado",
                CommonConstants.OrientationType.Vertical,
                perfilamiento.isEmpty() ? "2" : perfilamiento.getValue( "UltimosMeses" ), 3, false );
        UltimosMesesInputOoptions.addOption("0", "Si solicite y fue aceptado")
                     .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), false )
                     .addParameter("TipoProceso", "CSUM");
        UltimosMesesInputOoptions.addOption("1", "Si solicite y fue rechazado")
                     .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), false )
                     .addParameter("TipoProceso", "CSUM");
        UltimosMesesInputOoptions.addOption("2", "No he solicitado")
                     .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), false )
                     .addParameter("TipoProceso", "CSUM");
        layoutBuroCredito.addCol( "25%" );
            layoutBuroCredito.add( UltimosMesesInputOoptions );
        layoutBuroCredito.addCol( "25%" );

        layoutBuroCredito.addCol( "50%" );

        layoutBuroCredito.addRow();
        if( "0".equals( perfilamiento.getValue("UltimosMeses") ) || "1".equals( perfilamiento.getValue("UltimosMeses") ) )
        {
            layoutBuroCredito.addCol()
                                .setId( "ContainerTipoCredito" );
            IdTipoCreditoInputCheckbox = new InputCheckbox("IdTipoCreditoUltimosMeses", 
                "Tipo de credito ultimos 3 meses",                
                CommonConstants.OrientationType.Vertical, "", 5, false);
            IdTipoCreditoInputCheckbox.addOption( "0", "Tarjeta de credito", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "0" )  );
            IdTipoCreditoInputCheckbox.addOption( "1", "Automotriz", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "1" )  );
            IdTipoCreditoInputCheckbox.addOption( "2", "Inmobiliario", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "2" )  );
            IdTipoCreditoInputCheckbox.addOption( "3", "Telefonia", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "3" )  );
            IdTipoCreditoInputCheckbox.addOption( "4", "Ninguno", perfilamiento.isEmpty() ? false : perfilamiento.getValue( "IdTipoCreditoUltimosMeses" ).contains( "4" )  );
            layoutBuroCredito.add( IdTipoCreditoInputCheckbox );

        } else {
            layoutBuroCredito.addCol()
                                .setId( "ContainerTipoCredito" );
        }

        layoutBuroCredito.addRow();
        UltimosMesesInputOoptions = new InputOptions("DudasStatus", 
                "Tiene usted al dia de hoy, dudas sobre su estatus en buro de credito", 
                CommonConstants.OrientationType.Vertical,
                perfilamiento.getValue( "DudasStatus" ), 2,false );
        UltimosMesesInputOoptions.addOption("0", "No dudas, todo ok");
        UltimosMesesInputOoptions.addOption("1", "Si tengo dudas");
        layoutBuroCredito.addCol( "25%" );
            layoutBuroCredito.add( UltimosMesesInputOoptions );
        layoutBuroCredito.addCol( "75%" );

        formFrame.add( layoutBuroCredito );

        return formFrame;
    }


    private Frame getOtrosDatos( ProspectosPerfilamiento perfilamiento )
    {
        Frame formFrame = addForm().addFrame( "Otros datos" );

        Layout layoutOtros = new Layout();

        layoutOtros.addRow();
        InputSelect IdOcupacionInputSelect = getInputSelect( "IdOcupacion", "Ocupacion", perfilamiento.getValue( "IdOcupacion" ) );
        IdOcupacionInputSelect.addOptions(
                getServerPoolName(),
                "select IdOcupacion, Nombre from " + getBrandDatabase() + ".Ocupaciones Order by Nombre;" ,
                "(SELECCIONAR)");
        layoutOtros.addCol( "25%" );
            layoutOtros.add( IdOcupacionInputSelect );

        InputDate FechaEstimadaCompraInputDate = new InputDate( "FechaEstimadaCompra", "Fecha estimada de compra", perfilamiento.getValue( "FechaEstimadaCompra" ), false );
        layoutOtros.addCol( "25%" );
            layoutOtros.add( FechaEstimadaCompraInputDate );
        layoutOtros.addCol( "50%" );

        formFrame.add( layoutOtros );

        return formFrame;
    }

    
    private void initArchivosAdjuntosEnvio()
    {
        initForm( transaction, "Seguimientos", "Seleccione archivos ha enviar", false, false );
        addLink(getStyle("tableview.css"));

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        
        layout.add( new HTMLInput( "IdProspecto", null, "type='hidden' value='" + getParameter( "IdProspecto" ) + "'" ) );
        
        ConnectionManager connectionManager = getConnectionManager(getDatasource( getServerPoolName() ));

        TableView tableView = new TableView( "TableViewSeguimientos", "tableview", "" );

        tableView.addColumn("", "", 1.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Archivo", "Archivo", 10.0, CommonConstants.AlignType.Left);

        String query = "SELECT IdArchivo, NombreArchivo FROM " + getDealerDatabase() + ".prospectosarchivosadjuntos where IdProspecto='" + escapeSqlLiteral( getParameter( "IdProspecto" ) ) + "';";

        if( connectionManager.executeQuery( query ) ) {            
            while ( connectionManager.next() ) {
                tableView.addRow();
                tableView.setValue( new HTMLInput( connectionManager.getString( "IdArchivo") , null, "name='" + connectionManager.getString( "IdArchivo") + "' type='checkbox' checked" ) );
                tableView.setValue( connectionManager.getString( "NombreArchivo" ) );
            }
        }
        connectionManager.close();
        layout.add( tableView );

        frame.add( layout );
        
        frame.addButton(getSystemImage( "actions/sendA.png" ), "Enviar correo", "" )
                .submit( "onclick", getURL("multi/seguimiento/accion/process.html"), true )
                .addParameter( "TipoProceso", "ENVIOADJU" );
        super.add(frame);
        
    }


    private void initConfiguracionModuloActividades()
    {
        initForm( transaction, "Seguimientos", "Seguimientos", false, false );

        Layout  layout = new Layout();
        
        layout.addRow();
        layout.addCol( "30%" );
        
        InputText correoInputText = new InputText( "Correo", "Correo", 500 );
        layout.add( correoInputText );
        
        layout.addCol( "10%" ).setId( "ModuloActividadesContainer" );
        
        layout.addCol( "10%" );
        Button button = new Button( "searchB", getSystemImage( "actions/searchmobile.png" ), "Buscar", "Buscar" );
        button.submit( "onclick", getURL( "multi/seguimiento/accion/process.html" ) )
                .addParameter( "TipoProceso", "CHANGEMOAC" );
        layout.add( button );
        
        layout.addCol( "60%" );
        
        layout.addRow();
        layout.addCol();
        ViewerComment viewerComment = new ViewerComment("URLViewer", "URL");
        layout.add( viewerComment );
        button = new Button( "saveB", getSystemImage( "actions/save.png" ), "Guardar", "Guardar" );
        button.submit( "onclick", getURL( "multi/seguimiento/accion/process.html" ) )
                .addParameter( "TipoProceso", "SAVEMOAC" );
        layout.addRow();
        layout.addCol( "10%" );
        layout.add( button );
        layout.addCol( "80%" );        
        
        
        frame.add( layout );
        super.add(frame);

    }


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
    //end getRightLayout

    /*
     * Builds the modal forms and panels for follow-up activities: completed-activity history,
     * pending activities, rejection, rescheduling, WhatsApp sending and paperwork (tramites).
     */


	private Frame getDatosActividadCumplida(Prospectos prospectos) {
		Frame formFrame = addForm().addFrame("");
		formFrame.getTitle().getBody().addSubclass("bk-gr");
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
        seguimientos.search(" IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimientoCumplido")) + "' ");
		TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + getMarcaProspecto());
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "El avance con tu prospecto <br> " + prospectos.getNombreCompleto() + " es:"));
        layout.addCol("100%");
	    layout.addRow();
	    layout.addCol();
	    layout.add(historialActividadesCumplidas(seguimientos, seguimientos.getValue("IdProceso")));
	    layout.addRow();
	    layout.addCol();
	    layout.add(historialActividadesNoCumplidas(seguimientos, seguimientos.getValue("IdProceso")));
	    formFrame.add(layout);
        return formFrame;
	}


	private Tabs getLeftLayout(Prospectos prospectos) {
		Tabs tabs = new Tabs("TabsPendientes", CommonConstants.PositionType.Top);
		tabs.addTab(getSystemImage("actions/deldia.png"), "Del dia", "", true);
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.addCol("100%");
		layout.addRow();
		layout.addCol().addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#022986");
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Seguimientos"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol().setId("ContinerActividadesDelDia");
		layout.add(initTableViewActividades(prospectos, " IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And Programada BETWEEN '" + getFechaInicio(getSessionValue("ZonaHoraria")) + " 00:00:00' AND '" + getFechaFin(getSessionValue("ZonaHoraria")) + "' ", false));
		layout.addRow();
		layout.addCol().addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#022986");
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Tareas"));
		layout.addCol("100%");
		layout.addRow();
		layout.addCol();
		layout.add(initTableViewActividades(prospectos, " IdTipoActividad='" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' And Programada BETWEEN '" + getFechaInicio(getSessionValue("ZonaHoraria")) + " 00:00:00' AND '" + getFechaFin(getSessionValue("ZonaHoraria")) + "' ", true));
		tabs.add(layout);
		// Overdue activities are loaded into the iframe when the tab is selected
		tabs.addTab(getSystemImage("actions/atrasados.png"), "Atrasados", "", "").navigateTo("onmouseup", getURL("multi/seguimiento/modal.html?Tipo=PDNT&IdProspecto=" + prospectos.getValue("IdProspecto")), null, CommonConstants.TargetType.IFrame, false, "IFramePendientes");
		tabs.add(new HTMLIFrame("IFramePendientes", "multiseguimientos"));
		return tabs;
	}


	private void initFormRechazar(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Atencion/Contacto", false, false);
		frame.add(getLayoutRechazos(prospectos, seguimientos));
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" ).addEvent("onclick", isValidParameter("modalReferenceV9") ? "top.closeModalReference(false)" : "window.parent.dialog.hide()");
		frame.addButton(getSystemImage("actions/cancel.png"), "Rechazar", "Permite Rechazar al prospecto.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "RECHAZOREPROGRAMAR").addParameter("notClose", getParameter("notClose"));
		super.add(frame);
	}


	private void initFormReprogramar(Seguimientos seguimientos) {
		addLink(getStyle("calendar.css"));
		addLink(getStyle("scheduler.css"));
		addLink(getStyle("tabs.css"));
		addLink(getStyle("activity.css"));
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));
		initForm(transaction, "Seguimientos", "Reprogramar seguimiento", false, false);
		frame.add(getLayoutReprogramar(seguimientos));
		//Esto es para que no aparezca boton de cacelar
		if(!isValidParameter("NuevoSeguimientoMicroCiclos") && !isValidParameter("Asignacion")) {
			if(!"REPCITA".equals(getParameter("TipoProceso"))) {
				frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" ).addEvent("onclick", isValidParameter("modalReferenceV9") ? "top.closeModalReference(false)" : "window.parent.dialog.hide()");
			} else {
				//Boton para regresar a la reagenda de cita
				frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior").navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=IC"), false).addParameter("IdProspecto", seguimientos.getValue("IdProspecto")).addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("isCita", getParameter("isCita"));
			}
		}
		String parameter = "";
		if(isValidParameter("IdSeguimientoCita")) {
			parameter = "Reprogramada";
		}
		frame.addButton(getSystemImage("actions/rellocate.png"), "Reprogramar", "Permite Reprogramar la actividad.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "RP").addParameter("notClose", getParameter("notClose")).addParameter("StatusConfirmacion", parameter).addParameter("PantallaWhats", getParameter("PantallaWhats"));
		super.add(frame);
	}


	private void initFormWhatsApp(Prospectos prospecto, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Envio de WhatsApp", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        List<String> listaTelefonos = new ArrayList<>();
        getCountMovile(prospecto, listaTelefonos, true);
		if(!isValidParameter("WhatsAppCaldedex")) {
	        layout.addRow();
	        layout.addCol();
	        InputSelect inputSelect = new InputSelect("IdPlantillaWA", "Plantilla", getParameter("IdPlantilla"), false);
	        inputSelect.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase() + ".plantillaswhatsapp Where Activo=1", "(SELECCIONAR)");
	        inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "WAPLANTILLAS");
			layout.add(inputSelect);
			String mensajeReemplazado = processReplaceVaribles(getMessageWhatsApp(getParameter("IdPlantilla")), prospecto.getValue("IdProspecto"), getParameter("IdSeguimiento"));
	        InputTextArea inputTextArea = getInputTextArea("PlantillaWhatsApp", "Texto de WhatsApp", 1000, mensajeReemplazado);
	        layout.add(inputTextArea);
	        InputOptions checkbox = new InputOptions("Telefonos", "Telefonos", 2);
	        for (int i = 0; i < listaTelefonos.size(); i++) {
	        	checkbox.addOption(listaTelefonos.get(i), listaTelefonos.get(i));
			}
	        layout.addRow();
	        layout.addCol();
	        layout.add(checkbox);
		} else {
			HTMLTable table = new HTMLTable();
			for (int i = 0; i < listaTelefonos.size(); i++) {
		        table.addRow();
		        table.addCol();
		        table.add(new HTMLLabel(null, null, null, "font-size: 16px;", null, listaTelefonos.get(i)));
		        table.add(new HTMLImg(null, null, "src='" + getSystemImage("actions/whatsapp.png") + "' ", "height: 20px;  width: 20px; cursor:pointer;").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "WAS").addParameter("TelefonoWhats", listaTelefonos.get(i)));
			}
	        layout.add(table);
		}
        frame.add(layout);
		if(!isValidParameter("WhatsAppCaldedex")) {
	        frame.addButton(getSystemImage("actions/whatsapp.png"), "Enviar", "Permite enviar WhatsApp a los telefono seleccionados" ).submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "WA");
		}
		super.add(frame);
	}


	private InputSelect getPlazo(Table table) {
		InputSelect inputSelect = getInputSelect("Plazo", "Plazo", table.getValue("Plazo"));
		inputSelect.addOption("", "(SELECCIONAR)");
		inputSelect.addOption("3", "3 meses");
		inputSelect.addOption("6", "6 meses");
		inputSelect.addOption("9", "9 meses");
		inputSelect.addOption("12", "12 meses");
		inputSelect.addOption("18", "18 meses");
		inputSelect.addOption("24", "24 meses");
		inputSelect.addOption("36", "36 meses");
		inputSelect.addOption("48", "48 meses");
		inputSelect.addOption("60", "60 meses");
		inputSelect.addOption("72", "72 meses");
		return inputSelect;
	}


	private void initFormTramites(Prospectos prospecto, Seguimientos seguimientos, String tipo) {
		String title = "";
		if (null != tipo) switch (tipo) {
			case "TCO" -> title = "Tramite de contado";
			case "TCR" -> title = "Tramite de credito";
			case "TAF" -> title = "Tramite de autofinanciemiento";
		}
		initForm(transaction, "Seguimientos", title, false, false);
		ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()), getDealerDatabase());
		tramitesDetalles.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") +  "'");
		ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" +   prospecto.getValue("IdProspecto")  +  "'");
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		layout.addRow();
		if (null != tipo) switch (tipo) {
			case "TCO" -> {
				idTipoActividadDetalle = getParametroDeSistema("TipoActividadDetalle", "SeguimientoTramiteContado");
				layout.addCol();
				layout.add(getInputText("Apartado", "Apartado", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
			}
			case "TCR" -> {
				idTipoActividadDetalle = getParametroDeSistema("TipoActividadDetalle", "SeguimientoTramiteCredito");
				layout.addCol("30%");
				layout.add(getPlazo(tramitesDetalles));
				layout.addCol("20%");
				layout.add(getInputText("Enganche", "Enganche", 50,!prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
				layout.addCol("50%");
				InputOptions inputOptions = new InputOptions("TipoCredito", "Tipo de credito", 2, tramitesDetalles.getValue("TipoDeCredito"));
				inputOptions.addOption("1", "Credito Bancario");
				inputOptions.addOption("2", "Otro");
				layout.add(inputOptions);
			}
			case "TAF" -> {
				idTipoActividadDetalle = getParametroDeSistema("TipoActividadDetalle", "SeguimientoTramiteAutoFina");
				InputSelect inputSelect = getInputSelect("IdPlan", "Planes", tramitesDetalles.getValue("IdPlan"));
				inputSelect.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM " + getBrandDatabase() + ".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
				layout.addCol();
				layout.add(inputSelect);
			}
		}
		TipoActividadDetalle actividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        actividadDetalle.search("IdTipoActividadDetalle='"  +  idTipoActividadDetalle  +  "'"  +  getMarcaProspecto());
        if(!actividadDetalle.isEmpty()) {
	        layout.addRow();
	        layout.addCol();
	        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"  ));
	        layout.addCol("80%");
	        layout.addRow();
	        layout.addCol("20%");
	        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
	        layout.addCol("80%");
	        layout.addRow();
	        layout.addCol();
	        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null,  "Se programara un seguimiento de:"));
	        layout.addCol("80%");
			Etapas etapas = new Etapas(getDatasource(getServerPoolName()), getBrandDatabase());
			etapas.search("IdEtapa='" + actividadDetalle.getValue("IdEtapa") + "'");
			CardItem card = new CardItem(actividadDetalle.getValue("IdTipoActividadDetalle"), "card", isColor(8), "".equals(actividadDetalle.getValue("Imagen")) ? getSystemImage("actions/no_media.png") : actividadDetalle.getValue("Imagen"), null, actividadDetalle.getValue("Nombre"), actividadDetalle.getValue("Observaciones"), null);
			card.addStyle("background-color", etapas.getValue("Color"));
	        layout.addRow();
	        layout.addCol();
	        layout.add(card);
		}
		frame.add(layout);
		if(isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);	
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina" ).addEvent("onclick", "window.parent.dialog.hide()");
		}
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", tipo).addParameter("IdSubstatus", actividadDetalle.getValue("IdSubstatus")).addParameter("IdStatus", actividadDetalle.getValue("IdStatus")).addParameter("IdEtapa", actividadDetalle.getValue("IdEtapa")).addParameter("IdTipoActividadDetalle", actividadDetalle.getValue("IdTipoActividadDetalle")).addParameter("IdTipoActividad", actividadDetalle.getValue("IdTipoActividad"));
		super.add(frame);
	}

	
	private void initFormSeguimientoStatusEntregaDeAuto(Prospectos prospecto,Seguimientos seguimiento) {
		initForm(transaction,"Seguimientos", "Seguimiento al status de entrega del auto",false, false);

		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol();

		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Que deseas hacer?"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
		formLayout.addCol("80%");
		formLayout.addRow();
		formLayout.addCol();

		InputOptions OpcStatusCredito= new InputOptions("StatusEntrega", "", 1, "");
		OpcStatusCredito.addOption("1", "Se adjudico el auto", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		OpcStatusCredito.addOption("2", "Se subasto el auto", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		OpcStatusCredito.addOption("3", "Se rechazo el credito", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		OpcStatusCredito.addOption("4", "Credito abierto", false).submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CSSEA");
		
		formLayout.add(OpcStatusCredito);
		
		formLayout.addRow();
		formLayout.addCol().setId("FechaAdjudicacionContainer");
		InputDate FechaAdjudicacion = new InputDate("FechaAdjudicacion", "Fecha adjudico", getCurrentSQLDate());
		formLayout.add(FechaAdjudicacion);

		frame.add(formLayout);
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar","Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASSEA");
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")
					+ "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto=" + prospecto.getValue("IdProspecto")+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}

		super.add(frame);
	}


	/**
	 * Formulario para programar el seguimiento de la firma de contrato.
	 */
	private void initFormFirmaDeContrato(Prospectos prospecto,Seguimientos seguimiento) {
		initForm(transaction, "Seguimientos","Firma de contrato", false, false);

		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol();

		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
		formLayout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
		formLayout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
		formLayout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		formLayout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
		
		
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));
		
		formLayout.addCol("80%");
		formLayout.addRow();
		formLayout.addCol("20%");
		
		formLayout.add(getInputDateTimeProgramadaNuevo("Fecha", "Fecha", seguimiento, ""));
		
		formLayout.addCol("80%");
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(getActividadesDetallleStatusCredito(" a.TramiteCompra = 1 ","2"));
		
		frame.add(formLayout);
		
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")
					+ "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto=" + prospecto.getValue("IdProspecto")+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar","Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.TramiteCompra = 1 ");

		super.add(frame);
	}


	/**
	 * Iniciar compra cuando ya se tiene un proceso de compra
	 */
	private void initFormIniciarCompraExistente(Prospectos prospecto, Seguimientos seguimiento) {

		initForm(transaction, "Seguimientos", "Iniciar Compra", false, false);
		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol();
		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
		formLayout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
		formLayout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
		formLayout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
		formLayout.add(new HTMLInput("Uso", null, "type='hidden' value=''"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		String strProducto="";
		String vehiculo="";
		String marca="";
		Productos products = new Productos( getDatasource(getServerPoolName()),  (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()));
		if (products.search("IdProducto = '" + prospecto.getValue("IdProducto") + "'"))
			strProducto=products.getValue("Nombre");
		Autos automoviles = new Autos( getDatasource(getServerPoolName()),  getCorporateCatalogsSeminuevos());
		if (automoviles.search("IdAuto = '" + products.getValue("IdAuto") + "'"))
			vehiculo=automoviles.getValue("Nombre");
		Marcas marca1= new Marcas( getDatasource(getServerPoolName()),  getCorporateCatalogsSeminuevos());
		if (marca1.search("IdMarca = '" + automoviles.getValue("IdMarca") + "'"))
			marca=marca1.getValue("Nombre");

		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold; color: #5499C7;", null, "Ya existe un proceso de compra iniciado con el auto: "+(getSessionBoolean("HabilitarMultimarca")?marca+ " - ":"")+vehiculo+ " - "+strProducto));
		formLayout.addCol("100%");
		
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(historialActividadesCumplidas(seguimiento,seguimiento.getValue("IdProceso")));
		
		formLayout.addRow();
		formLayout.addCol();
		
		formLayout.add(historialActividadesNoCumplidas(seguimiento,seguimiento.getValue("IdProceso")));
		
		formLayout.addRow();
		formLayout.addCol();

		formLayout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null,"&iquest;Que quieres hacer?"));

		formLayout.addCol("80%");
		frame.add(formLayout);
		frame.addButton(getSystemImage("actions/planner.png"), "Continuar con el proceso actual","Permite continuar con el proceso actual").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CPA").addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento")).addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("ButtonTC", "");
		frame.addButton(getSystemImage("actions/planner.png"), "Cambiar proceso","Permite iniciar otro proceso.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CPA").addParameter("IdSeguimiento", seguimiento.getValue("IdSeguimiento")).addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("ButtonTC", "INP");
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		super.add(frame);
	}


	/**
	 * Formulario para iniciar el proceso de compra del prospecto.
	 */
	private void initFormIniciarCompra(Prospectos prospecto, Seguimientos seguimiento) {
		
		initForm(transaction, "Seguimientos", "Programar seguimiento", false, false);
		
		Layout formLayout = new Layout();
		formLayout.addRow();
		formLayout.addCol("40%");
		
		formLayout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimiento.getValue("IdSeguimiento") + "'"));
		formLayout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
		formLayout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
		formLayout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
		formLayout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
		formLayout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
		formLayout.add(new HTMLInput("Uso", null, "type='hidden' value=''"));
		formLayout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
		formLayout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
		formLayout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
		formLayout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
		formLayout.add(new HTMLInput("MicroCiclo", null, "type='hidden' value='" + escapeAttribute(getParameter("MicroCiclo")) + "'"));
		formLayout.add(new HTMLInput("Observaciones", null, "type='hidden' value='" + escapeAttribute(getParameter("Observaciones")) + "'"));
		formLayout.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + escapeAttribute(getParameter("NuevoSeguimientoMicroCiclos")) + "'"));
		formLayout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + escapeAttribute(getParameter("ModalResumen")) + "'"));
		formLayout.add(new HTMLInput("PantallaCumplimiento", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaCumplimiento")) + "'"));
		formLayout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
		formLayout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));

		ProspectosTramitesDetalles Detalles= new ProspectosTramitesDetalles(getDatasource(getServerPoolName()),getDealerDatabase());
		Detalles.search("IdSeguimiento='"+seguimiento.getValue("IdSeguimiento")+"'");
		
		ProspectosDatosAdicionales ProspectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()),getDealerDatabase());
		ProspectosDatosAdicionales.search("IdProspecto='"+prospecto.getValue("IdProspecto")+"'");
		
		TiposDeCompra TiposDeCompra = new TiposDeCompra(getDatasource(getServerPoolName()),getBrandDatabase());
		TiposDeCompra.search("IdTipoDeCompra='"+prospecto.getValue("IdTipoDeCompra")+"'");
		
		formLayout.add(getAutosCompra(prospecto));
		
		if ("218".equals(getParameter("Uso"))) {
			formLayout.add(getActividadesDetallleStatusCredito(" (a.Uso = 9 Or a.Uso = 10 Or a.Uso = 11) ","2"));
			formLayout.addCol("60%").setId("FormaDePago");
		}else{
			formLayout.add(getActividadesDetallleStatusCredito(" (a.TramiteCompra = 1 Or a.Uso = 56 Or a.Uso = 65 Or a.Uso = 66) ","2"));
			formLayout.addCol("60%").setId("FormaDePago");
			if(TiposDeCompra.getValue("Tipo") !=null){
			switch (TiposDeCompra.getValue("Tipo")) {
				case "21":{
					formLayout.addCol();
					formLayout.add(getInputText("Apartado", "Apartado", 50, !ProspectosDatosAdicionales.isEmpty("Apartado")?ProspectosDatosAdicionales.getValue("Apartado"):Detalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
					
				}break;
				case "22": {
					formLayout.addCol("30%");
					formLayout.add(getPlazo(Detalles));
					
					formLayout.addCol("20%");
					formLayout.add(getInputText("Enganche", "Enganche", 50, !ProspectosDatosAdicionales.isEmpty("Apartado")?ProspectosDatosAdicionales.getValue("Apartado"):Detalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
					formLayout.addCol("50%");
					InputOptions Tipo_Credito= new InputOptions("TipoCredito", "Tipo de credito", 2, Detalles.getValue("TipoDeCredito"));
					Tipo_Credito.addOption("1", "Credito Bancario");
					Tipo_Credito.addOption("2", "Otro");
					formLayout.add(Tipo_Credito);
				}break;
				case "23": {
					InputSelect IdPlan = getInputSelect("IdPlan", "Planes", Detalles.getValue("IdPlan"));
					IdPlan.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM "+getBrandDatabase()+".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
					formLayout.addCol();
					formLayout.add(IdPlan);
				}break;
				}
			}
		}
		
		frame.add(formLayout);
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "ASC").addParameter("wUsos", " (a.TramiteCompra = 1 Or a.Uso = 56 Or a.Uso = 65 Or a.Uso = 66) ").addParameter("IniciarCompra", "1");
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar","Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="+getParameter("PantallaWhats")+"&Tipo="+(isValidParameter("PantallaWhats")?"PESTANADATOSCUMPLIMIENTO":"PESTANADATOSPROSPECTO")
					+ "&NuevoSeguimientoMicroCiclos="+getParameter("NuevoSeguimientoMicroCiclos")+"&IdProspecto=" + prospecto.getValue("IdProspecto")+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") +"&IdEncuestaEP="+getParameter("IdEncuestaEP")), false);
		} else {
			if (!isValidParameter("NuevoSeguimientoMicroCiclos")) {
				frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
			}
		}

		super.add(frame);
		
	}


	private void initFormIniciarNuevoCompra(Prospectos prospecto, Seguimientos seguimientos)
	{
		initForm(transaction, "Seguimientos", "Iniciar Compra", false, false);

		Layout layout;

		layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

		layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
		
		layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
		layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
		layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
		layout.add(new HTMLInput("Uso", null, "type='hidden' value=''"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));

		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));

		layout.add(getAutosCompra(prospecto));

		ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()), getDealerDatabase());
		tramitesDetalles.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");

		ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectosDatosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");

		TiposDeCompra compra = new TiposDeCompra(getDatasource(getServerPoolName()), getBrandDatabase());
		compra.search("IdTipoDeCompra='" + prospecto.getValue("IdTipoDeCompra") + "'");

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));

		layout.addCol("80%");
		layout.addRow();
		layout.addCol("20%");
		layout.add(getInputDateTimeProgramadaNuevo("Fecha", "Fecha",seguimientos, ""));

		layout.addCol("80%");
		layout.addRow();
		layout.addCol();
		layout.add(getActividadesDetallleStatusCredito(" a.TramiteCompra = 1 ", "2"));

		layout.addRow().setId("FormaDePago");
		layout.addCol();
		if (null != compra.getValue("Tipo"))
			switch (compra.getValue("Tipo"))
			{
			case "21":
				layout.addCol();
				layout.add(getInputText("Apartado", "Apartado", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
				break;
			case "22":
				layout.addCol("30%");
				layout.add(getPlazo(tramitesDetalles));

				layout.addCol("20%");
				layout.add(getInputText("Enganche", "Enganche", 50, !prospectosDatosAdicionales.isEmpty("Apartado") ? prospectosDatosAdicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche"), CommonConstants.InputCaptureType.Decimal));
				layout.addCol("50%");
				InputOptions inputOptions = new InputOptions("TipoCredito", "Tipo de credito", 2, tramitesDetalles.getValue("TipoDeCredito"));
				inputOptions.addOption("1", "Credito Bancario");
				inputOptions.addOption("2", "Otro");
				layout.add(inputOptions);
				break;
			case "23":
				InputSelect inputSelect = getInputSelect("IdPlan", "Planes", tramitesDetalles.getValue("IdPlan"));
				inputSelect.addOptions(getServerPoolName(), "SELECT IdPlan, Notas FROM " + getBrandDatabase() + ".planes where curdate() between Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') and Vigencia;", "(SELECCIONAR)");
				
				layout.addCol();
				layout.add(inputSelect);
				break;
			default:
				break;
			}
			
		frame.add(layout);


		frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior").navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=COC"), false).addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("isCita", getParameter("isCita"));
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "NASC").addParameter("wUsos", " a.TramiteCompra = 1 ");

		super.add(frame);
	}
	

	
	
	private Layout historialActividadesCumplidas(Seguimientos seguimientos, String idProceso)
	{
		Layout result = new Layout();
		result.addRow();
		result.addCol();
		result.add(new HTMLLabel(null, null, null, "font-size:14px; font-weight: bold;", null, "Seguimientos cumplidos"));
		result.addCol("100%");

		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("select nombre from " + getDealerDatabase() + ".seguimientos a, " + dataBaseConfiguration() + ".tipoactividaddetalle b where IdProspecto='" + seguimientos.getValue("IdProspecto") + "' and a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and year(cumplida)<>1900 And IdProceso='" + idProceso + "' order by Programada asc"))
			while (connectionManager.next())
			{
				result.addRow();
				result.addCol();
				HTMLImg img = new HTMLImg("imgaeMailOficina", null, "title='Cumplida' src='" + getSystemImage("actions/ok.png") + "'", "height='20px' width='20px'");
				result.add(new HTMLDiv("DivImgaeMail", null, null, null, null, img.getContent()));

				result.addCol();
				result.add(new HTMLLabel(null, null, null, null, null, connectionManager.getString("Nombre")));
				result.addCol("100%");
			}
		connectionManager.close();

		return result;
	}


	
	
	private Layout historialActividadesNoCumplidas(Seguimientos seguimientos, String idProceso)
	{
		Layout result = new Layout();
		result.addRow();
		result.addCol();
		result.add(new HTMLLabel(null, null, null, "font-size:14px; font-weight: bold;", null, "Seguimientos por cumplirse"));
		result.addCol("100%");


		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("select Nombre, IdSeguimiento, a.IdTipoActividadDetalle, a.IdPropietario from " +getDealerDatabase() + ".seguimientos a, " + dataBaseConfiguration() + ".tipoactividaddetalle b where IdProspecto='" + seguimientos.getValue("IdProspecto") + "' and a.IdTipoActividadDetalle=b.IdTipoActividadDetalle and year(cumplida)=1900 And a.IdSeguimiento<>'" + seguimientos.getValue("IdSeguimiento") + "' And IdProceso='" + idProceso + "' order by Orden desc"))
			while (connectionManager.next())
			{
				Frame formFrame = addForm().addFrame(connectionManager.getString("Nombre"));
				formFrame.getTitle().getBody().addSubclass("bk-gr");

				
				Layout tareas = new Layout();
				tareas.addRow();
				tareas.addCol();
				tareas.add(new HTMLLabel(null, null, null, "font-size:12px; font-weight: bold;", null, "Objetivos del seguimiento a cumplir"));
				tareas.addCol("100%");


				ConnectionManager em = new ConnectionManager(dataBaseConfiguration("pool", false));
				if (em.executeQuery("Select IdComponente, IdTarea, Requerida, Nombre  from " + dataBaseConfiguration("marca", true) + ".ActividadesTareas where IdTipoActividadDetalle='" + connectionManager.getString("IdTipoActividadDetalle") + "' Order By Orden ASC"))
					while (em.next())
					{
						SeguimientosTareas seguimientosTareas = new SeguimientosTareas(getDatasource(getServerPoolName()), getDealerDatabase());
						seguimientosTareas.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "' And IdTarea='" + em.getString("IdTarea") + "'");

						tareas.addRow();
						tareas.addCol();
						HTMLImg img = new HTMLImg("Img" + em.getString("IdTarea"), null, "title='Cumplida' src='" + (seguimientosTareas.getBoolean("Cumplida") ? getSystemImage("actions/ok.png") : getSystemImage("actions/close.png")) + "'", "height='20px' width='20px'");
						tareas.add(img);

						tareas.addCol();
						tareas.add(new HTMLLabel(null, null, null, null, null, em.getString("Nombre") + " " + (em.getBoolean("Requerida") ? "" : "(Opcional)")));
						tareas.addCol("100%");
					}
				em.close();


				tareas.addRow();
				tareas.addCol();
				Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
				ejecutivos.search("IdEjecutivo='" + connectionManager.getString("IdPropietario") + "'");
				tareas.add(new HTMLLabel(null, null, null, "font-size:12px; font-weight: bold;", null, ejecutivos.getNombreCompleto()));
				tareas.addCol("100%");
				
				formFrame.add(tareas);

								
				// No cumplidos
				result.addRow();
				result.addCol();
				result.add(formFrame);
			}
		connectionManager.close();

		return result;
	}


	
	
	protected void initFormPromociones(Prospectos prospecto)
	{
		initForm(transaction, "Seguimientos", "Promociones", false, false);

		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");

		frame.add(getLayoutPromo(prospecto));
		super.add(frame);
	}


	
	
	private void initFormAtach(Prospectos prospecto)
	{
		initForm(transaction, "Seguimientos", "Archivos Adjuntos", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");

		Layout layout = new Layout();

		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

		layout.addRow();
		layout.addCol("50%").setId("ContinerArchivosAdjuntos");
		layout.add(getSummaryViewAdjuntos());
		layout.addCol("5%");
		Button button = new Button("ButtonAddFiles", getSystemImage("actions/addFiles.png"), "Permite adjuntar archivos");
		button.openModalDialog("onclick", "Adjuntar Archivos", getURL("prospectos/archivosadjuntos/Index.html"), 600, 400).addParameter("AdjuntarMulriseguimiento", "1");
		layout.add(button);
		layout.addCol("45%");


		layout.addRow();
		layout.addCol().setId("ContinerDocumentos");
		layout.add(getDocumentacion("0"));

		layout.addRow();
		layout.addCol().setId("ATTACHConteiner");



		frame.add(layout);

		if (isBotonEnvioDalton(prospecto))
			frame.addButton(getSystemImage("actions/upload.png"), "Enviar documentos al DMS", "Permite enviar documentos al DMS.").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "SENDDMS");
		
		super.add(frame);
	}


	private void getPromoDetalle(Prospectos prospectos)
	{
		Promociones promociones = getObjetPromociones();
		promociones.search("IdPromocion='" + escapeSqlValue(getParameter("IdPromocion")) + "'");

		getResponseScript().cleanContainer("PromoContiner");

		Layout layout = new Layout();

		layout.addRow();
		layout.addCol();
		layout.add(new HTMLImg(null, null, "src='" + (promociones.isEmpty("Imagen") ? getSystemImage("actions/no_media.png") : promociones.getValue("Imagen")) + "'", "width:100%;", null, null));

		layout.addRow();
		layout.addCol();
		layout.add(new ViewerComment("ViewerDetalle", "Detalle", promociones.getValue("Detalle")));


		getResponseScript().setContainerContent("PromoContiner", layout.getContent());

		promociones = getPromocionesDisponibles(prospectos);
		if (!promociones.isEmpty())
			do
			{
				if (getParameter("IdPromocion").equals(promociones.getValue("IdPromocion")))
					getResponseScript().setStyleTo(promociones.getValue("IdPromocion"), "backgroundColor", "#4BB1D0");
				else
					getResponseScript().setStyleTo(promociones.getValue("IdPromocion"), "backgroundColor", "#717588");
			}
			while (promociones.moveNext());
	}


	
	
	private void initFormStatusDeCredito(Prospectos prospecto, Seguimientos seguimientos)
	{
		initForm(transaction, "Seguimientos", "Status de credito", false, false);

		Layout layout;

		layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));

		layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
		
		layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
		layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
		layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));

		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		layout.addRow();
		layout.addCol();
		layout.add(getAutosCompra(prospecto));
		layout.addRow();
		layout.addCol();
		layout.add(getActividadesDetallleStatusCredito(" a.StatusCredito = 1 "));

		frame.add(layout);

		if (isValidParameter("AccionRapida"))
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);			

		else
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");

		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.StatusCredito = 1 ");

		super.add(frame);
	}


    private void initFormStatusDeArrendamiento(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Status de arrendamiento", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getAutosCompra(prospecto));
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallleStatusCredito(" a.Uso in (54) "));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.Uso in (54) ");
        super.add(frame);
    }


    private void initFormStatusDeAutofinanciamineto(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Status de Autofinanciamiento", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addRow();
        layout.addCol();
        layout.add(getAutosCompra(prospecto));
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallleStatusCredito(" a.Uso in (68) "));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.Uso in (68) ");
        super.add(frame);
    }


    private void initFormStatusGenerico(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", getParameter("Titulo").replace("%20", " "), false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        if (isValidParameter("Postventa")) {
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            // the request value is escaped before it goes into the SQL filter
            citaServicio.search("IdProspecto = '" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "'", " Registro DESC Limit 1 ");
            ConnectionManager cm = new ConnectionManager(getServerPoolName());
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='" + citaServicio.getValue("IdAutoCliente") + "';") && cm.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, (isValidParameter("Postventa") ? "Auto para servicio: " : "Auto de interes actual: ")));
                layout.addCol("100%");
                CardItem card = new CardItem("AutoServicio" + cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("actions/auto.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                card.addStyle("background-color", "#96be1f");
                layout.addRow();
                layout.addCol();
                layout.add(card);
            }
            cm.close();
        } else {
            layout.addRow();
            layout.addCol();
            layout.add(getAutosCompra(prospecto));
        }
        layout.addRow();
        layout.addCol();
        if (isValidParameter("MostarFecha")) {
            layout.addRow();
            layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, (isValidParameter("Postventa") ? "Fecha de entrega del vehiculo" : "&iquest;Cuando quieres tu seguimiento?")));
            layout.addCol("100%");
            layout.addRow();
            layout.addCol("20%");
            layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
            layout.addCol("5%");
            layout.add(getInputText("txtDate", "txtDate", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "80px"));
            layout.addCol("100%");
            layout.addRow();
            layout.addCol();
        }
        String whereUso = getParameter("WhereUso").replace("%20", " ");
        layout.add(getActividadesDetallleStatusCredito(whereUso.matches("(\\s|[(),=<>]|\\d+|a\\.\\w+|(?i:and|or|in)\\b)+") ? " " + whereUso + " " : " 1 = 0 "));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + (idTipoActividadDetalle.isEmpty() ? getParameter("IdTipoActividadDetalle") : idTipoActividadDetalle) + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + (idStatus.isEmpty() ? getParameter("IdStatus") : idStatus) + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + (idSubstatus.isEmpty() ? getParameter("IdSubstatus") : idSubstatus) + "'"));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " " + getParameter("WhereUso").replace("%20", " ") + " ");
        super.add(frame);
    }


    private void initFormConfirmarEntrega(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", getParameter("Titulo").replace("%20", " "), false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("CambioFecha", null, "type='hidden' value=''"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        if (isValidParameter("Postventa")) {
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            // the request value is escaped before it goes into the SQL filter
            citaServicio.search("IdProspecto = '" + String.valueOf(getParameter("IdProspecto")).replace("\\", "\\\\").replace("'", "''") + "'", " Registro DESC Limit 1 ");
            ConnectionManager cm = new ConnectionManager(getServerPoolName());
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='" + citaServicio.getValue("IdAutoCliente") + "';") && cm.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, (isValidParameter("Postventa") ? "Auto para servicio: " : "Auto de interes actual: ")));
                layout.addCol("100%");
                CardItem card = new CardItem("AutoServicio" + cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("actions/auto.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                card.addStyle("background-color", "#96be1f");
                layout.addRow();
                layout.addCol();
                layout.add(card);
            }
            cm.close();
        } else {
            layout.addRow();
            layout.addCol();
            layout.add(getAutosCompra(prospecto));
        }
        // pending delivery follow-up: activity use 74 first, then use 77
        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" Uso = 74 " + getMarcaProspecto());
        Seguimientos s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        s.search(" IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And Year(Cumplida)=1900 And IdProspecto='" + prospecto.getValue("IdProspecto") + "' ", "Registro DESC Limit 1");
        if (s.isEmpty()) {
            tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
            tipoActividadDetalle.search(" Uso = 77 " + getMarcaProspecto());
            s = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            s.search(" IdTipoActividadDetalle='" + tipoActividadDetalle.getValue("IdTipoActividadDetalle") + "' And Year(Cumplida)=1900 And IdProspecto='" + prospecto.getValue("IdProspecto") + "' ", "Registro DESC Limit 1");
        }
        layout.add(new HTMLInput("IdSeguimientoEntrega", null, "type='hidden' value='" + s.getValue("IdSeguimiento") + "'"));
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fechaStr = "";
        String hora = "";
        try {
            Date fechaProgramada = dateFormat.parse(s.getValue("Programada"));
            fechaStr = new SimpleDateFormat("EEEE dd 'de' MMMM").format(fechaProgramada);
            hora = new SimpleDateFormat("HH:mm").format(fechaProgramada);
        } catch (ParseException ex) {
            Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        layout.addRow();
        layout.addCol().setId("LabelEntregaContiner");
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Fecha de entrega del vehiculo."));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:18px;", null, "El dia " + fechaStr + " a las " + hora));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol().setId("ButtonContiner");
        Button button = new Button("CambiarFecha", getSystemImage("actions/rellocate.png"), "Cambiar fecha", "Cambiar fecha");
        button.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEDATE");
        layout.add(button);
        layout.addCol("100%");
        layout.addRow();
        layout.addCol().setId("CambioFechaContiner");
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Confirmar", "Permite confirmar proceso").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CONFENTREGA");
        super.add(frame);
    }


    /**
     *  Metodo para inicializar la vista de status de investigacion
     * @param prospecto
     * @param seguimientos
     */
    
    private void initFormStatusDeInvestigacion(Prospectos prospecto, Seguimientos seguimientos)
    {
        initForm(transaction, "Seguimientos", "Status de investigacion", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
        
        layout.addRow();
            layout.addCol();
            layout.add(getAutosCompra(prospecto));
            
            
            
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallleStatusCredito(" a.Uso in (38,39,40) "));
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("wUsos", " a.Uso in (38,39,40) ");
        super.add(frame);
    }


    private void initFormStatusDeDeposito(Prospectos prospecto, Seguimientos seguimientos, String title, String uso)
    {
        initForm(transaction, "Seguimientos", title, false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            layout.add(new HTMLInput("ActualizarStatusDeCredito", null, "type='hidden' value='1'"));
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
       
        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        procesosDeCompra.search("IdProceso='" + seguimientos.getValue("IdProceso") + "'");
        getDatosBeneficiarioLabel(layout, procesosDeCompra, prospecto);
        
        
        
        layout.addRow();
            layout.addCol();
            layout.addCol("100%");
            
        layout.addRow();
            layout.addCol();
            layout.add(getActividadesDetallleStatusCredito(uso));
            
               
            
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ASC").addParameter("wUsos", uso);
        super.add(frame);
    }

    
    
    private void initFormConfirmarDatosDelBeneficiario(Prospectos prospecto, Seguimientos seguimientos)
    {
        initForm(transaction, "Seguimientos", "Confirmacion de datos del depositante", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
        
        
        this.getDatosBeneficiario(layout, seguimientos, prospecto);
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "RCDD").addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }


    private void getDatosBeneficiario(Layout layout, Seguimientos seguimientos, Prospectos prospectos)
    {
        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        procesosDeCompra.search("IdProceso='" + seguimientos.getValue("IdProceso") + "'");
        
        
        layout.addRow();
            layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Datos del depositante"));
            layout.addCol("100%");
        layout.addRow();
            layout.addCol("33.3%");
            layout.add(getInputText("NombreBeneficiario", "Nombre del depositante", 500, procesosDeCompra.isEmpty("NombreBeneficiario") ?prospectos.getNombreCompleto(): procesosDeCompra.getValue("NombreBeneficiario")));
            layout.addCol("33.3%");
            layout.add(getInputText("Deposito", "Cantidad estimada del deposito", 100, procesosDeCompra.getValue("Deposito"), CommonConstants.InputCaptureType.Decimal));
        layout.addRow();
            layout.addCol();
            InputOptions inputOptions = getInputOptions("TipoDeposito", "Tipo de Deposito", 2, procesosDeCompra.getValue("TipoDeposito"));
            inputOptions.addOption("1", "Transferencia bancaria");
            inputOptions.addOption("2", "Deposito en caja");
            layout.add(inputOptions);
            layout.addCol();
            InputDate date = getInputDate("FechaDeposito", "Fecha estimada de deposito", procesosDeCompra.isEmpty() ? getFechaProgramada(true) : procesosDeCompra.getValue("FechaDeposito"));
            layout.add(date);
            layout.addCol("5%");
            layout.add(getInputText("txtDate1", "txtDate1", 0, "text", CommonConstants.InputCaptureType.Integer).addStyle("display", "none").addStyle("width", "5px"));
        
        
    }


    private void getDatosBeneficiarioLabel(Layout layout, ProspectosProcesosDeCompra procesosDeCompra, Prospectos prospectos)
    {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
            String producto = productos.search("IdProducto = '" + prospectos.getValue("IdProducto") + "'") ? productos.getValue("Nombre") : "";
        
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
            String auto = autos.search("IdAuto = '" + prospectos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";

        CardItem card = new CardItem("AutoInteres", "card", isColor(2), getSystemImage("actions/auto.png"), null, "Auto de interes", ("Auto: " + auto + " Modelo: " + prospectos.getValue("Modelo") + " Version: " + producto),null);
        layout.addRow();
            layout.addCol("30%");
            layout.addCol("40%");
            layout.add(card);
            layout.addCol("30%");
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Nombre del Depositante: " + (procesosDeCompra.isEmpty("NombreBeneficiario") ? prospectos.getNombreCompleto() : procesosDeCompra.getValue("NombreBeneficiario"))));
            layout.addCol("100%");
            HTMLTable table = new HTMLTable();
            table.addRow(null, null, null, "height: 42px;");
            table.addCol(null, null, null, "width: 35%;");
            table.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Deposito esperado: " + nf.format(procesosDeCompra.getDouble("Deposito"))));
            table.addCol(null, null, null, "width: 1%;");
            table.addCol(null, null, null, "width: 5%;").setId("ContinerDeposito");
            table.addCol(null, null, null, "width: 100%;");
            layout.addRow();
            layout.addCol();
            layout.add(table);
        
    }

    
    /**
     * Metodo para inicializar la vista de llamada de seguimiento
     * @param prospecto
     * @param seguimientos
     */
    private void initFormActividadSeguimiento(Prospectos prospecto, Seguimientos seguimientos)
    {
        initForm(transaction, "Seguimientos", "Llamada de seguimiento", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null,"type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null,"type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("Tipo", null,"type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        
        
        
        layout.addRow();
            layout.addCol();
            layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));
            layout.addCol("80%");
        
        layout.addRow();
            layout.addCol("20%");
            layout.add(getInputDateTimeProgramadaNuevo("Fecha", "Fecha",seguimientos,""));
            layout.addCol("80%");
        
        layout.addRow();
        layout.addCol();
        layout.add(getActividadesDetallleStatusCredito(" a.ActividadSeguimiento = 1 ","3"));
        
            
            
           
        
        frame.add(layout);
        
        if (isValidParameter("AccionRapida")){
              frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        } else {
              frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina")
                      .addEvent("onclick", "window.parent.dialog.hide()");
        }
        
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ASC").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("wUsos", " a.ActividadSeguimiento = 1 ").addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }


    private void initFormConfirmacionCita(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Confirmar Cita", false, false);

        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();

        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        if (isServicio()) {
            layout.addRow();
            layout.addCol("50%");

            InputOptions primerContacto = new InputOptions("MedioConfirmacion", "Medio de Confirmacion:", 2);
            if (!isValidParameter("PantallaWhats")) {
                String labelLlamadaEntrante = getParametroDeSistema("Label", "LlamadaEntrante");
                primerContacto.addOption("1", labelLlamadaEntrante.isEmpty() ? "Llamada entrante" : labelLlamadaEntrante);
            }
            primerContacto.addOption("2", "Whatsapp");
            layout.add(primerContacto);
            layout.addCol("50%");
        }
        HTMLTable activities = new HTMLTable(null, className + "activitiescontainer", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");

        TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + (getMarcaProspecto()));

        Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        etapas.search("IdEtapa='" + tipoActividadDetalle.getValue("IdEtapa") + "'");

        String idCita = "";

        if ("2".equals(etapas.getValue("Tipo"))) {
            CitasDeServicio citaServicio = new CitasDeServicio(getDatasource(getServerPoolName()), getDealerDatabase());
            citaServicio.search("IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "'", " Registro DESC Limit 1 ");

            idCita = citaServicio.getValue("IdCita");

            ConnectionManager cm = new ConnectionManager(getServerPoolName());
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".autosdelcliente where IdAutoCliente='" + citaServicio.getValue("IdAutoCliente") + "';") && cm.next()) {
                layout.addRow();
                layout.addCol();
                layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Auto para servicio: "));
                layout.addCol("100%");

                CardItem card = new CardItem("AutoServicio" + cm.getString("IdAutoCliente"), "card", isColor(2), getSystemImage("actions/auto.png"), null, cm.getString("Marca") + " " + cm.getString("Auto") + " " + cm.getString("Modelo"), "Km.- " + (cm.getString("Kilometraje").isEmpty() ? "Sin definir" : cm.getString("Kilometraje")) + ", placas- " + (cm.getString("Placas").isEmpty() ? "Sin definir" : cm.getString("Placas")), null);
                card.addStyle("background-color", "#96be1f");

                layout.addRow();
                layout.addCol();
                layout.add(card);
            }
            cm.close();
        }

        String origenW = "";
        if (!(seguimientos.isEmpty("IdOrigen")) && !("00000000000000000000".equals(seguimientos.getValue("IdOrigen")))) {
            origenW = " And IdSeguimiento='" + seguimientos.getValue("IdOrigen") + "' ";
        }
        int count = 0;

        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select * From " + getDealerDatabase() + ".Seguimientos where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Year(Cumplida)=1900" + (origenW))) {
            while (connectionManager.next()) {
                count++;
            }
        }
        connectionManager.close();

        connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select *, Day(Programada) as Dia, Month(Programada) as Mes, Year(Programada) as Anio, DATE_FORMAT(Programada, '%d-%m-%Y %H:%i') AS ProgramadaFormat From " + getDealerDatabase() + ".Seguimientos where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Year(Cumplida)=1900" + (count > 0 ? origenW : ""))) {
            while (connectionManager.next()) {
                tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + connectionManager.getString("IdTipoActividadDetalle") + "' " + (getMarcaProspecto()));

                if (tipoActividadDetalle.getBoolean("Cita") || "208".equals(tipoActividadDetalle.getValue("Uso"))) {
                    ProspectosVisitasDelDia visitasDelDia = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    visitasDelDia.search("IdProspecto = '" + prospecto.getValue("IdProspecto") + "' And IdSeguimiento = '" + seguimientos.getValue("IdSeguimiento") + "'");

                    if (visitasDelDia.isEmpty() || !("000000011".equals(visitasDelDia.getValue("Status")) || "000000011".equals(visitasDelDia.getValue("Status")))) {
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // Parsear la cadena a un objeto Date
                        String fechaStr = "";
                        String hora = "";
                        try {
                            Date fechaProgramada = dateFormat.parse(connectionManager.getString("Programada"));

                            // Formatear la fecha a una cadena deseada
                            SimpleDateFormat sdfStr = new SimpleDateFormat("EEEE dd 'de' MMMM");
                            fechaStr = sdfStr.format(fechaProgramada);

                            // Formatear solo la hora a una cadena deseada
                            SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");
                            hora = sdfHora.format(fechaProgramada);
                        } catch (ParseException ex) {
                            Logger.getLogger(MultiSeguimientoModalPage.class.getName()).log(Level.SEVERE, null, ex);

                        }

                        ActivityView activity = addActivity(activities, tipoActividadDetalle.isEmpty("Imagen") ? getSystemImage("actions/no_media.png") : tipoActividadDetalle.getValue("Imagen"), "", connectionManager.getString("Prospecto"), tipoActividadDetalle.getValue("Nombre"), "El dia " + fechaStr + " a las " + hora, connectionManager.getString("Observaciones"));

                        activity.addAction(getSystemImage("actions/cancel.png"), "208".equals(tipoActividadDetalle.getValue("Uso")) ? "Permite cancelar la demo" : "Permite cancelar la cita").submit("onclick", getURL("multi/seguimiento/modal.html?Tipo=CACDETALLE&TipoProceso=CANCITA&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&returnUrl=A&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita") + "&StatusConfirmacion=Cancelada&Uso=" + tipoActividadDetalle.getValue("Uso")));

                        Seguimientos seguimientosMiddleware = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                        seguimientosMiddleware.search("IdSeguimiento='" + connectionManager.getString("IdSeguimiento") + "'");

                        CitasDeServicioMiddleware cdsm = new CitasDeServicioMiddleware(getDatasource(getServerPoolName()), getDealerDatabase());
                        cdsm.search("IdCitaMiddleware='" + seguimientosMiddleware.getValue("IdDetalle") + "'");

                        if ("2".equals(etapas.getValue("Tipo")) || !cdsm.isEmpty()) {
                            activity.addAction(getSystemImage("actions/rellocate.png"), "Permite reprogramar la actividad").submit("onclick", getURL("multi/seguimiento/accion/process.html?ButtonRepro=1&IdCita=" + idCita + "&Programada=" + connectionManager.getString("Programada") + "" + "&TipoProceso=CHANGEMODAL&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita") + ""), false).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("IdCitaMiddleware", seguimientosMiddleware.getValue("IdDetalle"));
                        } else {
                            if ("208".equals(tipoActividadDetalle.getValue("Uso"))) {
                                Demostraciones demostraciones = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
                                demostraciones.search("IdProspecto='" + connectionManager.getString("IdProspecto") + "' Order by Fecha ASC");

                                activity.addAction(getSystemImage("actions/rellocate.png"), "Permite reprogramar la demo").navigateTo("onclick", getURL("multi/seguimiento/modal.html?NewProgramada=" + connectionManager.getString("Programada") + "&NoMotor=" + demostraciones.getValue("NoMotor") + "&IdDistribuidorDigital=" + prospecto.getValue("IdDistribuidor") + "&ProgramadaFormat=" + connectionManager.getString("ProgramadaFormat") + "&Tipo=REPROGRAMARDEMO&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita") + ""), false).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
                            } else {
                                activity.addAction(getSystemImage("actions/rellocate.png"), "Permite reprogramar la actividad").redirect("onclick", getURL("multi/seguimiento/modal.html?Tipo=RP&TipoProceso=REPCITA&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&isCita=" + getParameter("isCita"))).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
                            }
                        }

                        if (!(isValidParameter("isCita"))) {
                            activity.addAction(getSystemImage("icons8/consolaDeContacto/accept.png"), "208".equals(tipoActividadDetalle.getValue("Uso")) ? "Permite confirmar la demo" : "Permite confirmar la cita").submit("onclick", getURL("multi/seguimiento/accion/process.html?Uso=" + tipoActividadDetalle.getValue("Uso") + "&TipoProceso=CONCITA&IdSeguimientoCita=" + connectionManager.getString("IdSeguimiento") + "&IdProspecto=" + connectionManager.getString("IdProspecto") + "&StatusConfirmacion=Confirmada")).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
                        }

                        layout.addRow();
                        layout.addCol();
                        layout.add(activity);
                    }
                }
            }
        }
        connectionManager.close();
        frame.add(layout);

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + ""), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        super.add(frame);
    }


    private void initFormValuacion(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Valuacion", false, false);

        form = addForm("ValuacionForm");
        form.addRow();

        form.addCol("100%");
        form.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        form.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        form.add(new HTMLInput("Tipo", null, "type='hidden' value='" + getParameter("Tipo") + "'"));
        form.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));

        String envioValuavion = "";

        if (getCountDistribuidores() >= 1) {
            Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());
            if ("".equals(getParameter("NuevaValuacion"))) {
                if (isValidParameter("IdValuacion")) {
                    valuacion.search("IdValuacion='" + escapeSqlLiteral(getParameter("IdValuacion")) + "'");
                } else {
                    valuacion.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Idstatus in(0,1,2,3)", "Solicitud desc limit 1");
                }
            }
            boolean ban = false;

            if ("".equals(valuacion.getValue("IdMarcaAnterior"))) {
                ban = true;
            }
            String idDistribuidorValuacion;
            if (getSessionBoolean("HabilitarSeminuevos")) {
                idDistribuidorValuacion = valuacion.isEmpty() ? getSessionValue("IdBaseDeDatos") : valuacion.getValue("IdDistribuidorValuacion");
            } else {
                idDistribuidorValuacion = "";
            }
            String query = "";

            if ((valuacion.getInt("IdStatus") < 3 || valuacion.isEmpty()) && !(getSessionInteger("idPerfil") == 10)) {
                if (!idDistribuidorValuacion.isEmpty()) {
                    query = Sentence(valuacion.getValue("IdDistribuidorValuacion"));
                } else {
                    query = "";
                }
            }
            envioValuavion = "1";
            boolean nuevoInventario;
            if (1 == getCountDistribuidores()) {
                addFrameDistribuidorValuacionViewer(prospecto, valuacion, idDistribuidor);
                nuevoInventario = "1".equals(getConfiguracion(idDistribuidor));
            } else {
                addFrameDistribuidorValuacion(prospecto, query, valuacion);
                nuevoInventario = "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual"));
            }

            addFrameAutoActual("Datos del auto a valuar", !ban ? prospecto : valuacion, true, nuevoInventario, false, nuevoInventario);
        } else {
            boolean nuevoInventario;
            if (1 == getCountDistribuidores()) {
                nuevoInventario = "1".equals(getConfiguracion(""));
            } else {
                nuevoInventario = "1".equals(getParametroDeSistema("Habilitar", "NuevosCatalogosAutoActual"));
            }
            addFrameAutoActual("Datos del auto a valuar", prospecto, true, nuevoInventario, false, nuevoInventario);

        }

        frame.add(form);

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP") + ""), false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }

        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "ENVVAL").addParameter("envioValuavion", envioValuavion).addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));

        super.add(frame);
    }


  private void initFormInventario(Prospectos prospecto, Seguimientos seguimientos) {

    initForm(transaction, "Seguimientos", "Confirmacion de auto del Inventario", false, false);
    Layout layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol();
    layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
    layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
    layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
    layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
    Grid grid = getGrid("GridInventario", "Inventario");
    grid.setRequired(false);
    if ("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))){
      getCatalogosSeminuevosFiltrosVentas(grid, "1");
         } else if (getSessionBoolean("HabilitarSeminuevos")) {
      getProductosDeInteresSeminuevosSearch(grid);
    } else {
      getProductosDeInteresTradicionalSearch(grid, "1");
    }
    grid.addColumn("#", CommonConstants.AlignType.Left, 60d);
    grid.addColumn("IdInventario", "IdInventario", CommonConstants.AlignType.Center, 0d);
    grid.addColumn("Auto", 580D);
    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
    String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
    if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado")) && null!=getParametroDeSistema("Habilitar", "TipoInventario") ) {
      switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
        case "0":
	  baseDeDatos = getDataBaseInventario();
          break;
        case "1":
	  baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
          break;
        case "2":
	  baseDeDatos = getBrandDatabase();
          break;
        default:
          break;
      }
    }
    if (connectionManager.executeQuery("Select IdInventario, NoSerie, IdProducto, IdColor, IdColorInterior from " + baseDeDatos + ".Inventario Where Activo=1 And Vendido=0 And IdProspecto='' limit 100")) {
      int count = 1;
      while (connectionManager.next()) {
        grid.addRow();
        grid.setValue(count);
        grid.setValue(connectionManager.getString("IdInventario"));
        Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        String producto = productos.search("IdProducto = '" + connectionManager.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String auto = autos.search("IdAuto = '" + productos.getValue("IdAuto") + "'") ? autos.getValue("Nombre") : "";
        Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        String marca = marcas.search("IdMarca = '" + autos.getValue("IdMarca") + "'") ? marcas.getValue("Nombre") : "";
        Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        String color = colores.search("IdColor = '" + connectionManager.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
        colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
        String colorInterior = colores.search("IdColor = '" + connectionManager.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
        grid.setValue(marca + " - " + auto + " - " + producto + " - " + color + " - " + colorInterior);
        count++;
      }
    }
    connectionManager.close();
    layout.addRow("300px");
    layout.addCol();
    layout.add(grid);
    frame.add(layout);
    if ("LE".equals(getParameter("Tipo"))) {
      frame.addButton(getSystemImage("actions/ok.png"), "Lista de espera", "Permite guardar datos del tramite.").navigateTo("onclick", getURL("multi/seguimiento/modal.html"), false).addParameter("Tipo", "LED");
    } else {
      frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "INV").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
    }

    if (isValidParameter("AccionRapida")) {
      frame.addLeftButton(getSystemImage("actions/back.png")
              , "Regresar", "Regresar")
        .navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats="
                + getParameter("PantallaWhats") + "&Tipo="
                + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen="
                + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                , false);
    } else {
      frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
    }
    super.add(frame);
  }


  private void initFormInventarioPedidos(Prospectos prospecto, Seguimientos seguimientos) {

    addScriptReference(getScript("clouseModalHandlerBeforeSubmit.js"));
    initForm(transaction, "Seguimientos", "Inventario", false, false);
    Layout layout = new Layout("100%", "100%");
    layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
    layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
    layout.add(new HTMLInput("Tipo", null, "type='hidden' value='" + escapeAttribute(getParameter("Tipo")) + "'"));
    boolean cambiosDaltonNuevos = "1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
    Grid grid = getGrid("GridInventario", "Inventario");
    grid.setRequired(false);
    if(cambiosDaltonNuevos){
      InputText inputText = new InputText("AutoSearch", "Auto", 100, false);
      inputText.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
      grid.addToToolbar(inputText, "200");
      inputText = new InputText("ModeloSearch", "Modelo", 100, "", false, CommonConstants.InputCaptureType.Integer);
      inputText.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
      grid.addToToolbar(inputText, "200");
      inputText = new InputText("VersionSearch", "Version", 100, false);
      inputText.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
      grid.addToToolbar(inputText, "200");
    } else {
      if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))){
        getCatalogosSeminuevosFiltrosVentas(grid, "1");
      } else
      if (getSessionBoolean("HabilitarSeminuevos")) {
        getProductosDeInteresSeminuevosSearch(grid);
      } else {
        getProductosDeInteresTradicionalSearch(grid, "1");
      }
    }

    InputText noSerieInv = new InputText("NoSerieInv", "No. Serie", 150, getParameter("NoSerieInv"), false);
    noSerieInv.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
    grid.addRowToToolbar();
    grid.addToToolbar(noSerieInv, "200");

    InputText placas = new InputText("Placas", "Placas", 150, getParameter("Placas"), false);
    placas.addEvent("onblur", "validarSiExisteModal('" + getURL("multi/seguimiento/accion/process.html") + "')");
    grid.addToToolbar(placas, "200");

    grid.addColumn("#", CommonConstants.AlignType.Left, 60d);
    grid.addColumn("IdInventario", "IdInventario", CommonConstants.AlignType.Left, 0d);
    grid.addColumn("Vin","No. de serie",CommonConstants.AlignType.Left,200d);
    if(cambiosDaltonNuevos){
      grid.addColumn("Ingreso","Ingreso",110d);
      grid.addColumn("Auto", "Auto sugerido", 240d);
      grid.addColumn("Modelo","Modelo", CommonConstants.AlignType.Left, 80d);
      grid.addColumn("Version", "Version sugerida", 700D);
      grid.addColumn("Placas", "Placas", 100d);
      grid.addColumn("Color", "Color sugerido", 240d);
      grid.addColumn("Color Interior sugerido", "Color Interior", 240d);
    } else {
      grid.addColumn("Auto", "Auto", 240d);
      grid.addColumn("Modelo","Modelo", CommonConstants.AlignType.Left, 80d);
      grid.addColumn("Version", "Version", 700D);
      grid.addColumn("Placas", "Placas", 100d);
      grid.addColumn("Color", "Color", 240d);
      grid.addColumn("Color Interior", "Color Interior", 240d);
    }
    grid.addColumn("No. Inventario", "No. Inventario", 180D);
    grid.addColumn("Ubicacion", "Distribuidor", 400d);
    grid.addColumn("Certificado", "Certificado", 160D);
    grid.addColumn("Certificado", "Certificacion", CommonConstants.AlignType.Left, 160D);
    grid.addColumn("Kilometraje", "Kilometraje", CommonConstants.AlignType.Right, 160D);
    grid.addColumn("Precio de compra", "Precio de compra", CommonConstants.AlignType.Right, 160D);
    grid.addColumn("Precio de venta", "Precio de venta", CommonConstants.AlignType.Right, 160D);
    grid.addColumn("Observaciones", "Observaciones", 450D);

    String baseDeDatos = "1".equals(getParametroDeSistema("Inventario", "Centralizado")) ? getBrandDatabase() : getDataBaseInventario();
    String w = "";
    if ("1".equals(getParametroDeSistema("Habilitar", "InventarioUnificado"))) {
      if(null!=getParametroDeSistema("Habilitar", "TipoInventario") ) {
	switch (getParametroDeSistema("Habilitar", "TipoInventario")) {
          case "0":
	    baseDeDatos = getDataBaseInventario();
            break;
          case "1":
	    baseDeDatos = getParametroDeSistema("Obtener", "NombreInventarioGrupo");
            break;
          case "2":
	    baseDeDatos = getBrandDatabase();
            break;
          default:
            break;
	}
      }
    } else if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario"))){
      w+=" And IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"' ";
    }
    ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
    if (connectionManager.executeQuery(getSummarySentenceVentasInventario(false, baseDeDatos ,false))) {
      int count = 1;
      while (connectionManager.next()) {
        grid.addRow();
        grid.setValue(count);
        grid.setValue(connectionManager.getString("IdInventario"));
        grid.setValue(connectionManager.getString("NoSerie"));
        if(cambiosDaltonNuevos){
          grid.setValue(connectionManager.getString("IngresoFormat"));
          grid.setValue(connectionManager.getString("autoSugerido"));
          grid.setValue(connectionManager.getString("Modelo"));
          grid.setValue(connectionManager.getString("versionSugerida"));
        } else {
          Productos productos = new Productos(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
          String producto = productos.search("IdProducto = '" + connectionManager.getString("IdProducto") + "'") ? productos.getValue("Nombre") : "";
          Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
          String auto = autos.search("IdAuto = '" + connectionManager.getString("IdAuto") + "'") ? autos.getValue("Nombre") : "";
          Marcas marcas = new Marcas(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
          String marca = marcas.search("IdMarca = '" + connectionManager.getString("IdMarca") + "'") ? marcas.getValue("Nombre") : "";
          grid.setValue(auto);
          grid.setValue(connectionManager.getString("Modelo"));
          String prod =  "".equals(producto) ? connectionManager.getString("Versionsugerida")  : producto;
          grid.setValue(prod);
        }
        grid.setValue(connectionManager.getString("Placas"));
        if(cambiosDaltonNuevos){
          grid.setValue(connectionManager.getString("colorSugerido"));
          grid.setValue(connectionManager.getString("colorInteriorSugerido"));
        } else {
          Colores colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
          String color = colores.search("IdColor = '" + connectionManager.getString("IdColor") + "'") ? colores.getValue("Nombre") : "";
          grid.setValue(color);
          colores = new Colores(getDatasource(getServerPoolName()), !getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
          String colorInterior = colores.search("IdColor = '" + connectionManager.getString("IdColorInterior") + "'") ? colores.getValue("Nombre") : "";
          grid.setValue(colorInterior);
        }

        grid.setValue(connectionManager.getString("NoInventario"));
        grid.setValue(connectionManager.getString("UbicacionInv"));
        grid.setValue(connectionManager.getString("Certificado"));
        grid.setValue(connectionManager.getBoolean("Autorizado") ? "Si" : "No");
        grid.setValue(connectionManager.getString("Kilometraje"));
        grid.setValue(connectionManager.getString("precioCompra"));
        grid.setValue(connectionManager.getString("precioVenta"));
        grid.setValue(connectionManager.getString("Observaciones"));
        count++;
      }
    }
    connectionManager.close();
    layout.addRow("400px");
    layout.addCol();
    layout.add(grid);
    frame.add(layout);
    if(isValidParameter("Pedido")){
      if(cambiosDaltonNuevos){
        frame.addButton(getSystemImage("actions/ok.png"), "Seleccionar", "Permite seleccionar datos del tramite.").submit("onclick", getURL("multi/seguimiento/process.html"), true).addParameter("TipoProceso", "VALIDINGRESO");
      } else {
        frame.addButton(getSystemImage("actions/ok.png"), "Seleccionar", "Permite seleccionar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "INVP");
      }      
    } else {
      frame.addButton(getSystemImage("actions/ok.png"), "Seleccionar", "Permite seleccionar datos del tramite.").addEvent("onclick", "window.parent.dialog.hide();window.application.openModalDialog(window, 'Consultar inventario', '"+getURL("prospectos/ordenventa/add.html?Tipo=INVP&peticion=1")+"', 1200, 600, this);");
    }
    frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
    super.add(frame);
  }


	private void initFormGuiaDeLlamadaDinamica(Prospectos prospecto, Seguimientos seguimientos) {
       
		addLink(getStyle("master.css"));
		initForm(transaction, "Seguimientos", "Guia de llamada"+getNombreEncuesta(), false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-bl");
		DisplayContainer container = new DisplayContainer("ContinerGuiasDeLlamadas");		
		container.add(layoutEncuestas(prospecto,seguimientos));			
		frame.add(container);
                if("1".equals(getParametroDeSistema("Habilitar", "BotonQuejas"))){
                    frame.addLeftButton(getSystemImage("actions/quejas.png"), "Levantar ticket", "Levantar ticket")
                    .openDesktopPage("onclick", "Ticket del prospecto: "+prospecto.getNombreCompleto(),"/9.0/workspace/quejasContainerV3.html?QuejaContainer=0&IdDistribuidor="+getSessionValue("IdBaseDeDatos")+"&IdMarca="+getSessionValue("IdMarca")+"&eMail="+getSessionValue("eMail")+"&RegistryId="+getSessionValue("IdUsuario")+"&Token="+getMD5Code(getSessionValue("IdUsuario")) , true, true);
                }
		super.add(frame);
	}


    // --- Ventana de Datos Generales de un Prospecto ---

    private void initFormDatosGenerales(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Datos generales", false, false);
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("boleto.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        if (!prospecto.isEmpty("IdDistribuidor"))
            layout.add(new HTMLInput("IdDistribuidorDigital", null, "type='hidden' value='" + prospecto.getValue("IdDistribuidor") + "'"));
        layout.addRow();
        layout.addCol();
        if ("1".equals(getParametroDeSistema("Agregar", "BusquedaPorCedula"))) {
            layout.addRow();
            layout.addCol("25%");
            InputText inputText = getInputText("CURP", "CURP", 20, prospecto.getValue("CURP"), CommonConstants.InputCaptureType.AnyCharacter);
            inputText.submit("onblur", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "CONSUMODATOSCEDULA");
            layout.add(inputText);
            layout.addCol("75%");
        }
        layout.addRow();
        layout.addCol();
        getDatosGenerales(layout, prospecto);
        boolean validacionCuentaAuto = "1".equals(getParametroDeSistema("Habilitar", "CheckNoCuentaConAutoActual"));
        String cuentaAutoActual = validacionCuentaAuto ? " validacionAutoActual();" : "";
        frame.add(layout);
        if (isValidParameter("AccionRapida"))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        else
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDG").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();" + cuentaAutoActual);
        super.add(frame);
    }



    // --- Ventana en donde se colocan los datos generales del Prospecto para poder iniciar la consulta a Buro de Credito ---

    private void initFormDatosGeneralesBuroDeCredito(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Datos generales para consulta de buro de credito", false, false);
        addScriptReference(getScript("ProporcionaeMail.js"));
        addScriptReference(getScript("FocusDomain.js"));
        addScriptReference(getScript("FocusDomainOficina.js"));
        addScriptReference(getScript("boleto.js"));
        addScriptReference(getScript("ValidacionTelefono.js"));
        addScriptReference(getScript("ValidacioneMail.js"));
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.addRow();
        layout.addCol();
        if ((getSessionInteger("IdPerfil") != 1) && (!prospecto.isEmpty("Nombre")) && !"1".equals(getParametroDeSistema("Prospectos", "EditarNombre"))) {
            layout.addCol("25%");
            Viewer viewer = getViewer("Nombre", "Nombre", prospecto.getValue("Nombre"));
            layout.add(viewer);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            viewer = getViewer("SegundoNombre", "Segundo Nombre", prospecto.getValue("SegundoNombre"));
            layout.add(viewer);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            viewer = getViewer("Paterno", "Apellido Paterno", prospecto.getValue("Paterno"));
            layout.add(viewer);
            if ("1".equals(getIsMobile())) layout.addRow();
            if (!"AR".equals(getSessionValue("IdPais"))) {
                layout.addCol("25%");
                viewer = getViewer("Materno", "Apellido Materno", prospecto.getValue("Materno"));
                layout.add(viewer);
            }
        } else {
            layout.addCol("25%");
            InputText inputText = getInputText("Nombre", "Nombre", 40, prospecto.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("SegundoNombre", "Segundo Nombre", 40, prospecto.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            layout.addCol("25%");
            inputText = getInputText("Paterno", "Apellido Paterno", 40, prospecto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
            inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
            layout.add(inputText);
            if ("1".equals(getIsMobile())) layout.addRow();
            if (!"AR".equals(getSessionValue("IdPais"))) {
                layout.addCol("25%");
                inputText = getInputText("Materno", "Apellido Materno", 40, prospecto.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
                inputText.addEvent("onblur", "top.silentRequest(window, this, '" + getURL("prospectos/dependencies/validacion/nombre.html") + "', false);");
                layout.add(inputText);
            }
        }
        layout.addRow();
        layout.addCol();
        layout.add(getTelefonosCorreos(prospecto, true));
        layout.addRow();
        layout.addCol("20%");
        String s[] = prospecto.getValue("FechaNacimiento").substring(0, 10).split("-");
        layout.add(getInputSelectMes(s[1], s[0]));
        layout.addCol("20%");
        InputSelect combo = getInputSelect("DiasMes", "Dia de cumplea&ntilde;os", s[0].contains("1900") ? "" : s[2]);
        combo.addOption("(SELECCIONAR)");
        int diasM = 0;
        switch (Integer.parseInt(s[1])) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                diasM = 31;
                break;
            case 2:
                if (((getCurrentYear() % 4 == 0) && (getCurrentYear() % 100 != 0)) || (getCurrentYear() % 400 == 0))
                    diasM = 29;
                else
                    diasM = 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                diasM = 30;
                break;
        }
        for (int i = 1; diasM >= i; i++) {
            combo.addOption((i + "").length() == 1 ? "0" + i : "" + i, (i + "").length() == 1 ? "0" + i : "" + i);
        }
        layout.add(combo);
        layout.addCol("20%");
        combo = getInputSelect("Periodo", "A&ntilde;o de Cumplea&ntilde;os", s[0].contains("1900") ? "" : s[0]);
        combo.addOption("(SELECCIONAR)");
        for (int i = getCurrentYear() - 90; getCurrentYear() - 17 >= i; i++) {
            combo.addOption(i + "", i + "");
        }
        layout.add(combo);
        layout.addCol("20%");
        InputText inputText = getInputText("RFC", getSessionValue("IdPais").equalsIgnoreCase("AR") ? "CUIT/CUIL" : "RFC", 50, prospecto.getValue("RFC"));

        if (getSessionValue("IdPais").equalsIgnoreCase("AR"))
            inputText.addEvent("onkeyup", "validarCuil(this);");

        layout.add(inputText);
        layout.addCol("20%");
        layout.add(getInputText("CURP", "CURP", 20, prospecto.getValue("CURP"), CommonConstants.InputCaptureType.AnyCharacter));

        layout.addRow();
        layout.addCol();
        layout.add(addFrameProspectosDirecciones(prospecto, "Particular", false));
        layout.addRow();
        layout.addCol();
        layout.add(addFrameProspectosDirecciones(prospecto, "Trabajo", false));
        layout.addRow();
        layout.addCol();
        layout.add(addFrameProspectosDirecciones(prospecto, "Facturacion", false));
        frame.add(layout);
        if (isValidParameter("AccionRapida"))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        else
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");

        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar los datos").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "GDBC").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats")).addEvent("onmousemove", "validacionTelefono(); validacioneMail();");
        super.add(frame);
    }


    // --- Ventana en donde se muestra el detalle de un registro de los prospectos en espera ---

    private void initFormListaDeEsperaDetalle(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Lista de Espera", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        HTMLLabel label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Prospecto: ");
        layout.add(label);
        layout.addCol("80%");
        Viewer viewer = new Viewer("NombreCompleto", "Nombre", prospecto.getNombreCompleto());
        layout.addRow();
        layout.addCol();
        layout.add(viewer);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "El vehiculo de interes es:");
        layout.add(label);
        layout.addCol("80%");
        Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());

        autos.search(" IdAuto='" + seguimientos.getValue("IdAuto") + "' ");
        addLayoutMarcasAutosProductosColores(layout, autos, seguimientos, false);

        layout.addRow();
        layout.addCol();
        label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando es la fecha estimada?");
        layout.add(label);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
        layout.addCol("80%");

        frame.add(layout);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "LEG").addParameter("notClose", getParameter("notClose")).addParameter("IdEncuestaEP", getParameter("IdEncuestaEP")).addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta")).addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }


    // --- Ventana de confirmacion de la forma de pago y el monto destinado a la compra ---

    private void initFormConfirmacionFormaDePago(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Confirmacion de forma de pago", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        HTMLLabel label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cual va hacer tu forma de pago?");
        layout.add(label);
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.addCol("80%");
        layout.addRow();
        layout.addCol("30%");
        InputSelect inputSelect;
        String idMarca = getIdMarcaDistribuidorDigital();
        if ("0000000000".equals(prospecto.getValue("IdTipoDeCompra")))
            inputSelect = getInputSelect("IdTipoDeCompra", "Forma de pago", getParametroDeSistema("Prospectos", "IdTipoDeCompra"));
        else
            inputSelect = getInputSelect("IdTipoDeCompra", "Forma de pago", prospecto.getValue("IdTipoDeCompra"));
        String w = idMarca.isEmpty() ? "" : " And IdMarca='" + idMarca + "'";
        inputSelect.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre From " + getSessionValue("Marca") + ".TiposDeCompra Where Activo <> 0 " + w + " Order By Nombre", "(Seleccionar)");
        layout.add(inputSelect);
        layout.addCol("70%");
        layout.addRow();
        layout.addCol();
        label = new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Que monto tienes destinado para tu compra?");
        layout.add(label);
        layout.addCol("80%");
        layout.addRow();
        layout.addCol("30%");
        ProspectosDatosAdicionales datosAdicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()), getDealerDatabase());
        datosAdicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
        layout.add(new InputText("Apartado", "", 10, datosAdicionales.isEmpty("Apartado") ? "0" : datosAdicionales.getValue("Apartado")));
        layout.addCol("70%");
        frame.add(layout);
        if (isValidParameter("AccionRapida"))
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospecto.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        else
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "FP");
        super.add(frame);
    }

    /*
     * Builds the modal form variants for follow-up actions: cancelling an appointment,
     * a new process, leasing, delivery registration, vehicle confirmation and document upload.
     */


    private void initFormCancelacionDeCita(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Cancelacion de cita", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdSeguimientoCita", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSeguimientoCita")) + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Porque vas a cancelar la cita?"));
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        InputTextArea inputTextArea = new InputTextArea("ObservacionesDescarte","Observaciones",1000);
        inputTextArea.addStyle("height", "65px");
        layout.add(inputTextArea);
        frame.add(layout);
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar a la pagina anterior")
             .navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=COC"), false)
             .addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento"))
             .addParameter("isCita", getParameter("isCita"));
        frame.addButton(getSystemImage("actions/cancel.png"), ("208".equals(getParameter("Uso"))?"Cancelar demo":"Cancelar cita"), "Permite cancelar la cita.")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "CACITA")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("StatusConfirmacion", "Cancelada")
             .addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }


    private void initFormNuevoProceso(Prospectos prospecto, Seguimientos seguimientos) {
        initForm(transaction, "Seguimientos", "Nuevo Proceso", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoActividadDetalle")) + "'"));
            layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdStatus")) + "'"));
            layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + escapeAttribute(getParameter("IdSubstatus")) + "'"));
            layout.add(new HTMLInput("isEncuestaBDC", null, "type='hidden' value='" + escapeAttribute(getParameter("isEncuestaBDC")) + "'"));
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Que deseas hacer?"));
        layout.addCol("100%");
            layout.addRow();
            layout.addCol("30%");
            InputOptions inputOptions = new InputOptions("NuevoProcesoOptions","",2,"");
            inputOptions.addOption("1", "Unir con proceso actual.")
                        .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                        .addParameter("TipoProceso", "NSAI");
            inputOptions.addOption("2", "Mantener proceso actual e iniciar uno nuevo")
                        .submit("onclick", getURL("multi/seguimiento/accion/process.html"), false)
                        .addParameter("TipoProceso", "NSAI")
                        .addParameter("notClose", getParameter("notClose"))
                        .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
                        .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
                        .addParameter("PantallaWhats", getParameter("PantallaWhats"));
            layout.add(inputOptions);
            layout.addCol("70%");
            layout.addRow();
            layout.addCol();
            getMultiSeguimiento(layout,seguimientos,prospecto);
        frame.add(layout);
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "PNP")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("isEncuestaBDC", getParameter("isEncuestaBDC"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("PantallaWhats", getParameter("PantallaWhats")); 
        super.add(frame);
    }


    private void initFormLeasing(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Leasing", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        InputOptions inputOptions = new InputOptions("TipoLeasing", "&iquest;Que tipo de Leasing necesitas?", "", 2);
        inputOptions.addOption("1", "Tradicional", true);
        inputOptions.addOption("0", "Flotillas", false);
        layout.add(inputOptions);
        layout.addRow();
        layout.addCol();
        ProspectosTramitesDetalles tramitesDetalles = new ProspectosTramitesDetalles(getDatasource(getServerPoolName()),getDealerDatabase());
        tramitesDetalles.search("IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "'");
        layout.add(getPlazo(tramitesDetalles));
        layout.addRow();
        layout.addCol();
        ProspectosDatosAdicionales adicionales = new ProspectosDatosAdicionales(getDatasource(getServerPoolName()),getDealerDatabase());
        adicionales.search("IdProspecto='" + prospecto.getValue("IdProspecto") + "'");
        layout.add(new InputText("Apartado", "Monto", 20, !adicionales.isEmpty("Apartado") ? adicionales.getValue("Apartado") : tramitesDetalles.getValue("Enganche")));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen")
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "PNP")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }


    private void initFormRegistroAutoEntrega(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Registro del auto de entrega", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        ProspectosProcesosDeCompra procesosDeCompra = new ProspectosProcesosDeCompra(getDatasource(getServerPoolName()), getDealerDatabase());
        procesosDeCompra.search("IdProceso='" + seguimientos.getValue("IdProceso") + "'");
        layout.add(getInputText("VIN", "VIN", 17, procesosDeCompra.getValue("Vin")));
        InputDate inputDate = new InputDate("FechaEstimadaEntrega", "Fecha Estimada de Entrega", (procesosDeCompra.isEmpty("FechaEstimadaEntrega")? getCurrentSQLDate() : procesosDeCompra.getValue("FechaEstimadaEntrega")));
        layout.addCol();
        layout.add(inputDate);
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen") 
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guradar cambios")
             .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "IRAE")
             .addParameter("notClose", getParameter("notClose"))
             .addParameter("IdEncuestaEP", getParameter("IdEncuestaEP"))
             .addParameter("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"))
             .addParameter("PantallaWhats", getParameter("PantallaWhats"));
        super.add(frame);
    }


    private void initFormConfirmacionDeVehiculo(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Confirmar Auto de Interes", false, false);
        addParameter("DatosGenerales","1");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
            layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
            layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
            layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
            layout.add(new HTMLInput("CounteMail", null, "type='hidden' value='" + escapeAttribute(getParameter("CounteMail")) + "'"));
            layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + escapeAttribute(getParameter("IdTipoNegocio")) + "'"));
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        if("1".equals(getParametroDeSistema("Habilitar", "FlujoFlotillas")) && prospecto.getValue("IdTipoDeVenta").equals(getParametroDeSistema("TipoDeVenta", "Flotillas"))) {
            layout.add(getFlotillaDeInteres(prospecto));
        } else {
            layout.add(getAutoDeInteres(prospecto));
        }
        boolean accesorios = false;
        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if(cm.executeQuery("SELECT IdAccesorio FROM " + getBrandDatabase() + ".accesorios where Activo=1;") &&  cm.next()) {
            accesorios = true;
        }
        cm.close();
        if(accesorios)
            getAccesorios(layout);
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen") 
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.")
            .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
             .addParameter("TipoProceso", "CV");
        super.add(frame);
    }


    private void initFormUpLoad(Prospectos prospecto, Seguimientos seguimientos)  {
        initForm(transaction, "Seguimientos", "Documentos adjuntos", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospecto.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + escapeAttribute(getParameter("IdEncuestaEP")) + "'"));
        layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + escapeAttribute(getParameter("IdDetalleEncuesta")) + "'"));
        layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + escapeAttribute(getParameter("IdPlantilla")) + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + escapeAttribute(getParameter("PantallaWhats")) + "'"));
        layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + escapeAttribute(getParameter("notClose")) + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + escapeAttribute(getParameter("AccionRapida")) + "'"));
        layout.addRow();
        layout.addCol().setId("ContinerDocumentos");
            layout.add( getDocumentacion("0") );
            layout.addRow();
        layout.addCol().setId("ATTACHConteiner");
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar")
                                .navigateTo("onclick", getURL("multi/seguimiento/modal.html?"
                                        +"AccionRapida=1"
                                        + "&PantallaWhats=" + getParameter("PantallaWhats")
                                        + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                                        + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos")
                                        + "&IdProspecto=" + prospecto.getValue("IdProspecto")
                                        + "&IdTipoActividadDetalle="
                                        + "&IdStatus="
                                        + "&IdSubstatus="
                                        + "&ModalResumen=" + getParameter("ModalResumen") 
                                        + "&IdEncuestaEP=" + getParameter("IdEncuestaEP"))
                                , false);
        } else {
            frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
        }
        if (isBotonEnvioDalton(prospecto)) {
            frame.addButton(getSystemImage("actions/upload.png"), "Enviar documentos al DMS", "Permite enviar documentos al DMS.")
                    .submit("onclick", getURL("multi/seguimiento/process.html"), true)
                    .addParameter("TipoProceso", "SENDDMS");
        }
        frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.")
                .submit("onclick", getURL("multi/seguimiento/accion/process.html"), true)
                .addParameter("TipoProceso", "ACTUAOBJE");
        super.add(frame);
    }


    private boolean isBotonEnvioDalton(Prospectos prospectos) {
		boolean ban = false;
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("SELECT  distinct(idprospecto) FROM " + getDealerDatabase() + ".pedidos " + 
				"WHERE iddms != '' AND idsicop != '' AND vin != '' And IdProspecto='"+prospectos.getValue("IdProspecto")+"' " + 
				"ORDER BY Registro DESC;") && connectionManager.next()) {
			ban = true;
        }
		connectionManager.close();

		// Fall back to quotes that already carry a VIN
		if(!ban) {
			connectionManager = new ConnectionManager(getServerPoolName());
			if (connectionManager.executeQuery("SELECT  distinct(idprospecto) FROM " + getDealerDatabase() + ".detalleapicotizacion " + 
					"WHERE Vin != '' And IdProspecto='"+prospectos.getValue("IdProspecto")+"' " + 
					"ORDER BY FechaRegistro DESC;") && connectionManager.next()) {
				ban = true;
	        }
			connectionManager.close();
		}
		
		return ban;
	}

	
	/**
	 * Inits the form accesorios.
	 *
	 * @param prospectos the prospectos
	 */
	private void initFormAccesorios(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Accesorios", false, false);
		addParameter("DatosGenerales", "1");
		// Inicializamos el edit form
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='" + getParameter("IdPlantilla") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		
		getAccesorios(layout);
		//Inicializamos el frame
		frame.add(layout);
		
		frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		
		super.add(frame);
	}

	
	private void getAccesorios(Layout layout) {
		//Accesorios
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "Accesorios"));
		layout.addCol("100%");
		
		layout.addRow();
		layout.addCol("50%");
		InputSelect accesorio = new InputSelect("IdAccesorio", "Accesorio", getParameter("IdPlantilla"), false);
		accesorio.addOption("", "(SELECCIONAR)");
		
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		
		if(cm.executeQuery("SELECT * FROM " + getBrandDatabase() + ".accesorios where Activo=1 order by Nombre asc;")) {
			
			while(cm.next()) {
				DecimalFormat formato = new DecimalFormat("#,###");
				String valorFormateado = formato.format(Double.parseDouble(cm.getString("Precio")));
				accesorio.addOption(cm.getString("IdAccesorio"), cm.getString("Nombre") + ", precio: $" + valorFormateado);
			}
		}
		
		cm.close();
		
		layout.add(accesorio);
		
		Button addAccesorio = new Button("ButtonAdd", getSystemImage("actions/add.png"), "Agregar Accesorio", "Agregar Accesorio");
		
		addAccesorio.submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "ADDACC");
		
		layout.addCol("10%");
		layout.add(addAccesorio);
		layout.addCol("40%");
		
		layout.addRow();
		layout.addCol().setId("AccesoriosConteiner");
		layout.add(getTablaAccesorios());
		
	}

	
	/**
	 * Inits the form confirmacion de vehiculo apartado.
	 *
	 * @param prospectos the prospectos
	 */
	private void initFormConfirmacionDeVehiculoApartado(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Confirmacion de apartado y beneficio", false, false);
		addParameter("DatosGenerales", "1");
		
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
		
		if(prospectoTipoNegocio.isEmpty()) {
			prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
		}
		
		// Inicializamos el edit form
		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='" + getParameter("IdEncuestaEP") + "'"));
		layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='" + getParameter("IdDetalleEncuesta") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("notClose", null, "type='hidden' value='" + getParameter("notClose") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		
		layout.addRow();
		layout.addCol("20%");
		InputOptions loteriaYesOrNot = new InputOptions("IsCliente", "Es cliente", 2);
		loteriaYesOrNot.addOption("1", "Si", prospectoTipoNegocio.getBoolean("IsCliente"));
		loteriaYesOrNot.addOption("0", "No", !prospectoTipoNegocio.getBoolean("IsCliente"));
		layout.add(loteriaYesOrNot);
		layout.addCol("80%");
		
		layout.addRow();
		layout.addCol();
		layout.add(getAutoDeInteres(prospectos));
		
		//Inicializamos el frame
		frame.add(layout);
		
		if (isValidParameter("AccionRapida")) {
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
		} else {
			frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar pagina").addEvent("onclick", "window.parent.dialog.hide()");
		}
		
		frame.addButton(getSystemImage("actions/ok.png"), "Aceptar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "CV");
		
		super.add(frame);
	}

	
	/**
	 * Inits the form pestana de vehiculo apartado.
	 *
	 * @param prospectos the prospectos
	 * @param seguimientos the seguimientos
	 */
	private void initFormPestanaDeVehiculoApartado(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Productos de interes", false, false);
		addParameter("DatosGenerales", "1");
		
		ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And Activo = 1 ", " Registro Desc Limit 1");
		
		if(prospectoTipoNegocio.isEmpty()) {
			prospectoTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ", " Registro Desc Limit 1");
		}
		
		frame.add(getProductoDeInteresApartado(prospectos, seguimientos, prospectoTipoNegocio));
		
		boolean accesorios=false;
		
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		
		if(cm.executeQuery("SELECT IdAccesorio FROM " + getBrandDatabase() + ".accesorios where Activo=1;")) {
			if(cm.next())accesorios=true;
		}
		
		cm.close();
		
		if(accesorios) {
			frame.addButton(getSystemImage("actions/add.png"), "Accesorios", "Permite ver los accesorios").openModalDialog("onclick", "Accesorios", getURL("multi/seguimiento/modal.html"), 800, 600).addParameter("Tipo", "ACCE");
		}
		
		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite guardar datos del tramite.").submit("onclick", getURL("multi/seguimiento/accion/process.html")).addParameter("TipoProceso", "CV");
		
		super.add(frame);
	}

	
	
	/**
	 * Inits the form sms.
	 *
	 * @param prospectos the prospectos
	 */
	private void initFormSMS(Prospectos prospectos, Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Envio de SMS", false, false);
		frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
		
		Layout layout = new Layout();
		
		layout.addRow();
		layout.addCol();
		InputSelect plantilla = new InputSelect("IdPlantillaSMS", "Plantilla", getParameter("IdPlantilla"), false);
		plantilla.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase()+ ".plantillassms Where Activo=1", "(SELECCIONAR)");
		plantilla.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "SMSPLANTILLAS");
		layout.add(plantilla);
		
		layout.addRow();
		layout.addCol();
		layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
		layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
		layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
		
		String mensajeReemplazado = processReplaceVaribles(getMessageSMS(getParameter("IdPlantilla")), prospectos.getValue("IdProspecto"), getParameter("IdSeguimiento"));
		InputTextArea sms = getInputTextArea("PlantillaSMS", "Texto del SMS", 1000, mensajeReemplazado);
		
		layout.add(sms);
		
		List<String> ListaTelefonos = new ArrayList<String>();
		getCountMovile(prospectos, ListaTelefonos, true);
		
		InputCheckbox telefonos = new InputCheckbox("Telefonos", "Telefonos", 2);
		
		for(int i = 0; i < ListaTelefonos.size(); i++) {
			telefonos.addOption(ListaTelefonos.get(i), ListaTelefonos.get(i), ListaTelefonos.get(i).equals(getParameter("TelefonoMovil")));
		}
		
		layout.addRow();
		layout.addCol();
		layout.add(telefonos);
		
		frame.add(layout);
		
		frame.addButton(getSystemImage("actions/send.png"), "Enviar", "Permite enviar SMS a los telefono seleccionados").submit("onclick", getURL("multi/seguimiento/accion/process.html"), true).addParameter("TipoProceso", "SMS");
		
		if (isValidParameter("AccionRapida")) {
			String nameContiner="";
			
			if (isValidParameter("PantallaWhats")) {
				if ("1".equals(getSessionVariable("TipoDePantalla"+getParameter("IdProspecto")))) {
					nameContiner="PESTANADATOSCUMPLIMIENTO";
				}else{
					nameContiner="PESTANADATOSPROSPECTO";
				}
			}else{
				nameContiner="PESTANADATOSPROSPECTO";
			}
			
			frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" +nameContiner + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + ""), false);
		}
		
		super.add(frame);
	}

	
	/**
	 * Regresa el contenido del SMS.
	 *
	 * @param idPlantilla - Identificador de la plantilla
	 * @return String
	 */
	private String getMessageSMS(String idPlantilla) {
		String contenido = "";
		
		try {
			ConnectionManager database = new ConnectionManager(getServerPoolName());
			
			try {
				if(database.executeQuery("Select Contenido From " + getDealerDatabase() + ".plantillassms Where IdPlantilla = '" + escapeSqlLiteral(idPlantilla) + "' ")) {
					while(database.next())
						contenido = database.getString("Contenido");
				}
			}catch(Exception ex) {
				registerError("getMessageSMSCommon.Connecionmanager", ex);
			}
			
			database.close();
		} catch(Exception ex) {
			registerError("getMessageSMSCommon", ex);
		}
		
		return contenido;
	}

	
	/**
	 * Update prospecto.
	 *
	 * @param prospectos the prospectos
	 * @param seguimientos the seguimientos
	 */
	private void updateProspecto(Prospectos prospectos, Seguimientos seguimientos) {
		
		if (isValidParameter("IdAuto")) prospectos.setValue("IdAuto", getParameter("IdAuto"));
		if (isValidParameter("Modelo")) prospectos.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto")) prospectos.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor")) prospectos.setValue("IdColor", getParameter("IdColor"));
		if (isValidParameter("ObservacionesProspecto")) prospectos.setValue("Observaciones", getParameter("ObservacionesProspecto"));
		prospectos.update(false);
		
		if (isValidParameter("IdAuto")) seguimientos.setValue("IdAuto", getParameter("IdAuto"));
		if (isValidParameter("Modelo")) seguimientos.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto")) seguimientos.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor")) seguimientos.setValue("IdColor", getParameter("IdColor"));
		
		if (isValidParameter("ObservacionesCumplimiento")) seguimientos.setValue("ObservacionesCumplimiento", getParameter("ObservacionesCumplimiento"));
		seguimientos.update();
		
		if(!seguimientos.isEmpty("IdProceso")) {
			getProspectoTipoDeNogocio(prospectos, seguimientos.getValue("IdProceso"));
		}
		
	}

	
	/**
	 * Actualiza el tipo de negocio del prospecto.
	 *
	 * @param prospectos the prospectos
	 * @param idProceso the id proceso
	 */
	private void getProspectoTipoDeNogocio(Prospectos prospectos, String idProceso) {
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		tipoNegocio.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + escapeSqlLiteral(prospectos.getValue("PrimerContacto")) + "' And IdProceso='" + escapeSqlLiteral(idProceso) + "'");
		
		if (isValidParameter("IdStatus")) tipoNegocio.setValue("IdStatus", getParameter("IdStatus"));
		if (isValidParameter("IdFuente")) tipoNegocio.setValue("IdFuente", getParameter("IdFuente"));
		if (isValidParameter("IdSubcampana")) tipoNegocio.setValue("IdSubcampana", getParameter("IdSubcampana"));
		if (isValidParameter("IdTipoDeCierre")) tipoNegocio.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
		if (isValidParameter("IdTipoPrimerContacto")) tipoNegocio.setValue("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
		if (isValidParameter("IdAuto")) {
			tipoNegocio.setValue("IdMarca", getParameter("IdAuto").substring(0,3));
			tipoNegocio.setValue("IdAuto", getParameter("IdAuto"));
		}
		if (isValidParameter("Modelo")) tipoNegocio.setValue("Modelo", getParameter("Modelo"));
		if (isValidParameter("IdProducto")) tipoNegocio.setValue("IdProducto", getParameter("IdProducto"));
		if (isValidParameter("IdColor")) tipoNegocio.setValue("IdColor", getParameter("IdColor"));
		
		if(isValidParameter("PantallaInteresScoring")) {
			String marcas[] = request.getParameterValues("InteresMarca");
			
			if(marcas!=null) {
				
				for(int i=0; i<= marcas.length - 1; i++)
				{
					switch (Integer.parseInt(marcas[i])){
					case 1:
						tipoNegocio.setValue("InteresMarca", "1");
					}
				}
				
			}else {
				tipoNegocio.setValue("InteresMarca", "0");//No tiene interes en ninguna marca
			}
			
			ResponseBPM bpm = new ResponseBPM(request, response);
			bpm.bpmReview(getParameter("IdProspecto"), "5");
			
		}
		
		tipoNegocio.setValue("IdTipoNegocio", isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta"));
		
		tipoNegocio.update(false);
	}

	
	private void getEncuestas(Seguimientos seguimientos) {
		initForm(transaction, "Seguimientos", "Guia de llamada", false, false);
		
		HTMLTable tb = new HTMLTable();
		

		addSessionVariables(getPoolNameSource(), "Select * From " + getDealerDatabase() + ".DatosDeEncuestaMultiSeguimiento Where IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "' And IdSeguimiento='" + escapeSqlLiteral(getParameter("IdSeguimiento")) +"';");
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		
		if(cm.executeQuery("SELECT Titulo FROM " + getBrandDatabase() + ".encuestas Where IdEncuesta='" + escapeSqlLiteral(getParameter("IdPlantilla")) + "';")) {
			if(cm.next()) {
				tb.addRow();
				tb.addCol("30%");
				tb.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, cm.getString("Titulo")));
				tb.addCol("70%");
				
				ConnectionManager cm2 = new ConnectionManager(getServerPoolName());
				
				if(cm2.executeQuery("SELECT Pregunta FROM " + getBrandDatabase() + ".encuestaspreguntas Where IdEncuesta='" + escapeSqlLiteral(getParameter("IdPlantilla")) + "';")) {
					
					while(cm2.next()) {
						tb.addRow();
						tb.addCol();
						tb.add(new HTMLLabel(null, null, null, "font-size:14px; color:white;", null, "-"));
						tb.addRow();
						tb.addCol("30%");
						tb.add(new HTMLLabel(null, null, null, "font-size:14px;", null, getPreguntaConFormato(cm2.getString("Pregunta"), seguimientos)));
						tb.addCol("70%");
					}
				}
				cm2.close();
			}
		}
		cm.close();
		
		frame.add(tb);
		super.add(frame);
	}

	
	private int getCountDistribuidores() {
		int count=0;
		if(getSessionBoolean("HabilitarSeminuevos")) {
			idDistribuidor=getSessionValue("IdBaseDeDatos");
			count=1;
		}else{
			ConnectionManager cm = new ConnectionManager(getServerPoolName());
			StringBuilder sentence = new StringBuilder();
			
			sentence.append("Select IdDistribuidorSemiNuevos FROM sicopdb.distribuidores, sicopdb.distribuidoresnuevosseminuevos where IdDistribuidorNuevo = '");
			sentence.append(escapeSqlLiteral(getSessionValue("IdBaseDeDatos")));
			sentence.append("' And IdDistribuidor = IdDistribuidorSemiNuevos Order By Nombre");
		
			if(cm.executeQuery(sentence.toString())) {
				while(cm.next()) {
					count++;
					idDistribuidor=cm.getString("IdDistribuidorSemiNuevos");
				}
			}
		
		cm.close();
		}
		return count;
	}

	
	protected String Sentence(String IdDistribuidor) {
		StringBuilder sentence = new StringBuilder();
	
		sentence.append("Select a.IdEjecutivo, Concat(a.Nombre, ' ', a.Paterno, ' ', a.Materno) as nombre FROM ");
		
		sentence.append(getSessionBoolean("HabilitarSeminuevos")?
				getDealerDatabase(): getBuscaNombreDistribuidor(IdDistribuidor));
		
		sentence.append(".Ejecutivos a, ");
	
		sentence.append(getSessionBoolean("HabilitarSeminuevos")?
				getDealerDatabase():getBuscaNombreDistribuidor(IdDistribuidor));

		sentence.append(".configuracioninterfazwebejecutivos b, sicopdb.usuarios c where a.IdEjecutivo = b.IdEjecutivo and a.IdEjecutivo = c.IdUsuario and b.IdEjecutivo = c.IdUsuario And b.IdTipoNegocio = '" + getParametroDeSistema("TipoNegocio", "Toma") + "' and (IdPerfil = 10 or IdPerfil = 1);");
		
		return sentence.toString();
	}

    /**
     * <b>Description:</b> <br>
     * Pagina modal de seguimiento para cada actividad
     */


    /**
     *
     * @return String
     */
    private String getQueryVentas(Prospectos prospecto)
    {
        // Consulta de ventas del prospecto
        String s = "";
        s += "Select ";
        s += "IdGarantia, ";
        s += "IdVenta, ";
        s += "Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, ";
        s += "Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, ";
        s += "Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,";
        s += "VIN, ";
        s += "IdAuto, ";
        s += "IdProducto, ";
        s += "Placas, ";
        s += "IdTipoDeCompra ";
        s += "From " + getDealerDatabase() + ".Ventas where ";
        s += "IdProspecto='" + prospecto.getValue("IdProspecto") + "'";

        return s;

    }


    /**
     *
     * @return String
     */
    private String getQuerySMS(Prospectos prospecto, Seguimientos seguimientos)
    {

        String s = "";
        s += "SELECT ";
        s += "IdProspecto, ";
        s += "IdSeguimiento, ";
        s += "MensajeEnvio, ";
        s += "Date_Format(Registro, '%d/%m/%Y %H:%i') As Registro ";
        s += "FROM " + getDealerDatabase() + ".bitacoraenviosms ";
        s += "where ";
        s += "IdProspecto='" + prospecto.getValue("IdProspecto") + "' ";
        s += "And IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "' ";
        s += "Order by Registro;";

        return s;
    }


    /**
     *
     * @param pregunta
     * @return String
     */
    protected String getPreguntaConFormato(String pregunta, Seguimientos seguimientos)
    {
        String preguntaFormato = "";

        if (isCallCenter())
        {
            preguntaFormato = this.replaceVariablesValues(pregunta, "", "");
        }
        else
            if (pregunta.contains("[Seguimiento.ProgramadaFecha]") ||
                    pregunta.contains("[Seguimiento.ProgramadaHora]"))
            {
                preguntaFormato = replaceseguimientoProgramado(pregunta, seguimientos);
            }
            else
                if (isCallCenter())
                {
                    preguntaFormato = this.replaceVariablesValues(replaceseguimientoProgramado(pregunta, seguimientos));
                }
                else
                {
                    preguntaFormato = this.replaceVariablesValues(pregunta, "", "");
                }

        return preguntaFormato;
    }


    /**
     *
     * @param idsTipoActividadDetalles
     * @return Layout
     */
    protected Layout getActividadesDetallleStatusCredito(String idsTipoActividadDetalles)
    {
        return getActividadesDetallleStatusCredito(idsTipoActividadDetalles, "1");
    }


    /**
     *
     * @param idsTipoActividadDetalles
     * @param validacion
     * @return Layout
     */
    protected Layout getActividadesDetallleStatusCredito(String idsTipoActividadDetalles, String validacion)
    {

        Layout layout = new Layout();
        Layout layoutDetalle = new Layout();
        layout.addRow();

        // Sin filtro recibido se cargan las actividades de cita (si viene el parametro Cita)
        // o las de arranque; con filtro se usa el recibido
        String w = (idsTipoActividadDetalles.isEmpty()) ? isValidParameter("Cita") ? " (a.Cita=1 Or a.Uso = 55 And a.Uso <> 64)" : " a.Arranque=1 " : idsTipoActividadDetalles;

        String wT = "1".equals(getParametroDeSistema("Habilitar", "FiltroTareas"))
                ? " And a.IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' " : "";

        int numero;
        if (!idsTipoActividadDetalles.isEmpty() && !isValidParameter("NuevoProspecto"))
        {
            numero = 2;
        }
        else
        {
            numero = 2;
        }

        String baseDeDatos = dataBaseConfiguration("baseDeDatos", true);
        String marca = dataBaseConfiguration("marca", false);
        String pool = dataBaseConfiguration("pool", false);

        String wMultinegocio = "1".equals(getParametroDeSistema("Habilitar", "MultiNegocio")) ? " And a.idTipoNegocio='" +
                escapeSqlLiteral(getParameter("IdTipoNegocio")) + "' " : "";

        String isBDC = "";
        if ("1".equals(getParametroDeSistema("Habilitar", "BanderaBDCseguimientos")))
        {
            isBDC = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ? "" +
                    " And a.BDC = 1 " : " And a.BDC = 0 ";
        }

        ConnectionManager connectionManager = new ConnectionManager(pool);
        if (connectionManager.executeQuery("SELECT " +
                "a.IdTipoActividad, " +
                "a.IdTipoActividadDetalle, " +
                "a.Nombre, " +
                "a.Observaciones, " +
                "a.Imagen, " +
                "a.IdEtapa, " +
                "a.IdStatus, " +
                "a.IdEtapa, " +
                "a.IdSubstatus, " +
                "a.Uso " +
                "FROM " + baseDeDatos + ".tipoactividaddetalle a, " +
                marca + ".Etapas b " +
                "where " + w + " " +
                "And a.IdEtapa=b.IdEtapa " +
                "And a.Activo=1 " + wT + "" +
                isBDC + wMultinegocio +
                getMarcaProspecto() +
                " Order By b.orden asc, a.Nombre ASC ;"))
        {
            int count = 0;
            int countA = 0;
            while (connectionManager.next())
            {
                layout.addCol("50%");

                Etapas etapas = new Etapas(getDatasource(pool), marca);
                etapas.search("IdEtapa='" + connectionManager.getString("IdEtapa") + "'");
                CardItem card = new CardItem(
                        connectionManager.getString("IdTipoActividadDetalle"),
                        "card",
                        isColor(8),
                        "".equals(connectionManager.getString("Imagen")) ? getSystemImage("actions/no_media.png") :
                                connectionManager.getString("Imagen"),
                        null,
                        connectionManager.getString("Nombre"),
                        connectionManager.getString("Observaciones"),
                        null);

                card.addStyle("background-color", etapas.getValue("Color"));
                card.addParameter("IdTipoActividad", connectionManager.getString("IdTipoActividad"));
                card.addParameter("IdTipoActividadDetalle", connectionManager.getString("IdTipoActividadDetalle"));

                // Se conservan los valores de la ultima actividad cargada
                idTipoActividadDetalle = connectionManager.getString("IdTipoActividadDetalle");

                card.addParameter("IdEtapa", connectionManager.getString("IdEtapa"));
                card.addParameter("IdStatus", connectionManager.getString("IdStatus"));
                idStatus = connectionManager.getString("IdStatus");
                card.addParameter("IdSubstatus", connectionManager.getString("IdSubstatus"));
                idSubstatus = connectionManager.getString("IdSubstatus");
                card.addParameter("Uso", connectionManager.getString("Uso"));
                card.addParameter("NuevoProspecto", getParameter("NuevoProspecto"));
                card.addParameter("idsTipoActividadDetalles", idsTipoActividadDetalles);
                card.submit("onclick", getURL("multi/seguimiento/change/process.html"), false)
                        .addParameter("ValidarStatusCredito", validacion);

                card.addStyle("height", "20px");
                layout.add(card);
                count++;

                layout.addRow();
                layout.add(new HTMLInput(connectionManager.getString("IdTipoActividadDetalle"), null, "type='hidden' value='" + connectionManager.getString("IdTipoActividadDetalle") + "'"));

                layoutDetalle.addRow();
                layoutDetalle.addCol().setId("TypeStatusCredit" + connectionManager.getString("IdTipoActividadDetalle"));
                layoutDetalle.addRow();
                countA++;
            }

            if (!"IC".equals(getParameter("Tipo")))
            {
                // En caso de solo cargar una actividad detalle
                if (1 == count)
                {
                    layout.addCol("50%");
                }
                else
                {
                    layout.addCol((1 == numero) ? "50%" : "25%");
                    layout.addCol((1 == numero) ? "50%" : "25%");
                }
            }

            layout.addRow();
            layout.addCol();
            layout.add(layoutDetalle);

            // Si se carga mas de una actividad no se conserva ninguna seleccion
            if (countA > 1)
            {
                this.idTipoActividadDetalle = "";
                this.idStatus = "";
                this.idSubstatus = "";
            }
        }
        connectionManager.close();

        return layout;
    }


    /**
     *
     * @param idProspecto
     * @param observacionesCallCenter
     * @return Layout
     */
    private Layout getAntecedentes(
            String idProspecto, String idEncuesta, String observacionesCallCenter, boolean isBDC,
            EncuestasProspectos encuestasProspectos, String idDetalleEncuesta)
    {

        String MDMAUTO = "";
        String MDMMARCA = "";
        String MDMPRODUCTO = "";
        boolean isMDMVIN = false;

        Layout layout = new Layout();

        TableView view;
        view = new TableView("AntecedentesTable");
        view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Ingreso", "Ingreso", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Queja", "Queja", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Urgente", "Urgente", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Intentos", "Intentos", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 60.0);

        //Buscar en la encuesta
        Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        encuesta.addRow();
        encuesta.setValue("IdEncuesta", idEncuesta);
        encuesta.searchById();

        /* BDC - INICIO */
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        if (isBDC)
        {
            prospectos.addRow();
            prospectos.setValue("IdProspecto", idProspecto);
            prospectos.searchById();
        }
        /* BDC - FIN */

        try
        {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try
            {
                if (connection.executeQuery("Select " +
                        "NombreCompleto, " +
                        "Empresa, " +
                        "Distribuidor, " +
                        "Ejecutivo, " +
                        "eMail, " +
                        "eMailOficina, " +
                        "IdProspecto, " +
                        "Marca, Auto, Producto, " +
                        "Observaciones, " +
                        "Encuesta, " +
                        "PrimerContacto, " +
                        "Registro, " +
                        "Queja, " +
                        "Urgente, " +
                        "Intento From " +
                        ((isBDC) ? getDealerDatabase() : getBDCDatabaseName()) + ".DatosDeEncuesta " +
                        "Where " +
                        "IdProspecto = '" + idProspecto + "' " +
                        "And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' " +
                        "Order By Registro Desc"))
                {
                    if (connection.next())
                    {
                        layout.addRow();
                        layout.addCol();
                        layout.add(getViewer("Encuesta",
                                "Guia",
                                encuesta.getValue("Titulo")));

                        layout.addRow();
                        layout.addCol();
                        if (isBDC)
                        {
                            layout.add(new Viewer("NombreCompletoViewer",
                                    "Nombre del Prospecto",
                                    prospectos.getNombreCompleto()));
                        }
                        else
                        {
                            layout.add(new Viewer("NombreCompletoViewer",
                                    "Nombre del Prospecto",
                                    connection.getString("NombreCompleto")));
                        }

                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Empresa",
                                "Empresa",
                                connection.getString("Empresa")));

                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Distribuidor",
                                "Distribuidor",
                                connection.getString("Distribuidor")));

                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Ejecutivo",
                                "Ejecutivo",
                                connection.getString("Ejecutivo")));

                        if (isCallCenter())
                        {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new Viewer("eMail",
                                    "eMail",
                                    connection.getString("eMail")));

                            layout.addCol();
                            layout.add(new Viewer("eMailOficina",
                                    "eMail Oficina",
                                    connection.getString("eMailOficina")));
                        }
                        else
                        {

                            layout.addRow();
                            layout.addCol();
                            layout.add(new Viewer("MediContacto",
                                    "Medio de contacto",
                                    getMedioContacto()));

                            /* BDC - INICIO */
                            if (!isBDC)
                            {
                                if (connection.getString("eMail").length() > 0 && !"@".equals(connection.getString("eMail")))
                                {
                                    layout.addCol();
                                    layout.add(eMailLabel("eMail",
                                            connection.getString("eMail"),
                                            connection.getString("NombreCompleto"),
                                            connection.getString("IdProspecto"),
                                            ""));
                                }

                                if (connection.getString("eMailOficina").length() > 0 &&
                                        !"@".equals(connection.getString("eMailOficina")))
                                {
                                    layout.addCol();
                                    layout.add(eMailLabel("eMail Oficina",
                                            connection.getString("eMailOficina"),
                                            connection.getString("NombreCompleto"),
                                            connection.getString("IdProspecto"),
                                            ""));
                                }
                            }
                            else
                            {
                                if (prospectos.getValue("eMail").length() > 0 && !"@".equals(prospectos.getValue("eMail")))
                                {
                                    layout.addCol();
                                    if (getSessionVariable("ConsolaBDCPool").equals("1"))
                                    {
                                        layout.add(eMailLabel("eMail",
                                                prospectos.getValue("eMail"),
                                                prospectos.getNombreCompleto(),
                                                prospectos.getValue("IdProspecto"),
                                                "", "1"));
                                    }
                                    else
                                    {

                                        layout.add(eMailLabel("eMail",
                                                prospectos.getValue("eMail"),
                                                prospectos.getNombreCompleto(),
                                                prospectos.getValue("IdProspecto"),
                                                ""));
                                    }
                                }

                                if (prospectos.getValue("eMailOficina").length() > 0 &&
                                        !"@".equals(prospectos.getValue("eMailOficina")))
                                {
                                    layout.addCol();
                                    if (getSessionVariable("ConsolaBDCPool").equals("1"))
                                    {
                                        layout.add(eMailLabel("eMail Oficina",
                                                prospectos.getValue("eMailOficina"),
                                                prospectos.getNombreCompleto(),
                                                connection.getString("IdProspecto"),
                                                "", "1"));
                                    }
                                    else
                                    {

                                        layout.add(eMailLabel("eMail Oficina",
                                                prospectos.getValue("eMailOficina"),
                                                prospectos.getNombreCompleto(),
                                                connection.getString("IdProspecto"),
                                                ""));
                                    }
                                }
                            }
                            /* BDC - FIN */
                        }

                        SummaryView summaryViewServicio = null;

                        boolean isEncuestasProspectosListas =
                                getParametroDeSistema("Habilitar", "EncuestasProspectosListas").equals("1");

                        if (isEncuestasProspectosListas)
                        {
                            EncuestasProspectosListas encuestasProspectosListas = new EncuestasProspectosListas(request, response);
                            summaryViewServicio = encuestasProspectosListas.getDataExport(encuestasProspectos,
                                    getDatasource(getPoolNameSource()),
                                    getDealerDatabase(), idDetalleEncuesta);

                            isMDMVIN = encuestasProspectosListas.isVin();
                            MDMMARCA = encuestasProspectosListas.getMdmmarca();
                            MDMAUTO = encuestasProspectosListas.getMdmauto();
                            MDMPRODUCTO = encuestasProspectosListas.getMdmproducto();
                        }

                        layout.addRow();
                        layout.addCol("20%");
                        layout.add(new Viewer("Marca",
                                "Marca",
                                isMDMVIN && MDMMARCA.length() > 0 ? MDMMARCA : connection.getString("Marca")));

                        layout.addCol("30%");
                        layout.add(new Viewer("Auto",
                                "Auto",
                                isMDMVIN && MDMAUTO.length() > 0 ? MDMAUTO : connection.getString("Auto")));

                        layout.addCol("50%");
                        layout.add(new Viewer("Producto",
                                "Producto",
                                isMDMVIN && MDMPRODUCTO.length() > 0 ? MDMPRODUCTO : connection.getString("Producto")));

                        if (isEncuestasProspectosListas && isMDMVIN)
                        {
                            layout.addRow();
                            layout.addCol();
                            layout.add(summaryViewServicio);
                        }

                        // aqui el cc observaciones
                        if (observacionesCallCenter.length() > 0)
                        {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new ViewerComment("ObservacionCC",
                                    "Observacion anterior",
                                    observacionesCallCenter));
                        }

                        layout.addRow();
                        layout.addCol();
                        layout.add(new ViewerComment("ObservacionProspecto",
                                "Observacion del prospecto",
                                connection.getString("Observaciones")));

                        String enAn = "";
                        do
                        {

                            String en = connection.getString("Encuesta");

                            if (!en.equalsIgnoreCase(enAn))
                            {
                                view.addGroup(en);
                                enAn = en;
                            }

                            view.addRow();
                            view.setValue(connection.getString("PrimerContacto"));
                            view.setValue(connection.getString("Registro"));
                            view.setValue(connection.getBoolean("Queja") ? "Si" : "No");
                            view.setValue(connection.getBoolean("Urgente") ? "Si" : "No");
                            view.setValue(connection.getString("Intento"));
                            view.setValue(connection.getString("Observaciones"));

                        } while (connection.next());
                    }
                }
            }
            catch (Exception e)
            {
                registerError("getAntecedentes", e);
            }
            connection.close();
        }
        catch (Exception e)
        {
            registerError("getAntecedentes", e);
        }

        layout.addRow();
        layout.addCol();
        layout.add(view);

        if (getParametroDeSistema("MonitorBDC", "HistorialencuestasIntentos").equalsIgnoreCase("1"))
        {
            layout.addRow();
            layout.addCol();
            layout.add(getHistorialencuestasIntentos(idProspecto));
        }

        if (!isCallCenter())
        {
            view = new TableView("AntecedentesSeguimientosTable");
            view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("TipoActividad", "Activdad", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("TipoActividadDetalle", "Activdad/Detalle", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("Programada", "Programada", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("Observaciones", "Observaciones", 30.0, CommonConstants.AlignType.Center);
            view.addColumn("cumplida", "cumplida", 5.0, CommonConstants.AlignType.Center);
            view.addColumn("observacionescumplimiento", "observacionescumplimiento", 30.0, CommonConstants.AlignType.Center);

            ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
            if (connectionSeguimiento.executeQuery("Select " +
                    "TipoActividad, " +
                    "TipoActividadDetalle, " +
                    "Programada, " +
                    "Observaciones, " +
                    "cumplida, " +
                    "observacionescumplimiento, " +
                    "Ejecutivo From " +
                    ((isBDC) ? getDealerDatabase() : getBDCDatabaseName()) + ".listadeseguimientos " +
                    "  Where " +
                    "IdProspecto = '" + idProspecto + "' " +
                    "Order By Programada Desc"))
            {
                if (connectionSeguimiento.next())
                {
                    do
                    {
                        view.addRow();
                        view.setValue(connectionSeguimiento.getString("Ejecutivo"));
                        view.setValue(connectionSeguimiento.getString("TipoActividad"));
                        view.setValue(connectionSeguimiento.getString("TipoActividadDetalle"));
                        view.setValue(connectionSeguimiento.getString("Programada"));
                        view.setValue(connectionSeguimiento.getString("Observaciones"));
                        view.setValue(connectionSeguimiento.getString("cumplida"));
                        view.setValue(connectionSeguimiento.getString("observacionescumplimiento"));

                    } while (connectionSeguimiento.next());
                }
            }
            connectionSeguimiento.close();

            layout.addRow();
            layout.addCol();
            layout.add(view);
        }

        return layout;
    }


    /**
     *
     * @return string
     */
    private String getMedioContacto()
    {
        String s = "";
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.addRow();
        prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
        prospectos.searchById();
        ProspectosTipoDeNegocio negocio;
        negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        negocio.search("IdProspecto='" + getSessionVariable("IdProspecto") + "' " +
                "And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");

        if (negocio.getValue("MedioContacto").equalsIgnoreCase("0"))
        {
            s = "Telefono/Email";
        }
        else
            if (negocio.getValue("MedioContacto").equalsIgnoreCase("1"))
            {
                s = "Telefono";
            }
            else
                if (negocio.getValue("MedioContacto").equalsIgnoreCase("2"))
                {
                    s = "Email";
                }

        return s;
    }


    /**
     *
     * @param idProspecto
     * @return TableView
     */
    private TableView getHistorialencuestasIntentos(String idProspecto)
    {
        TableView view;
        view = new TableView("HistorialIntentosTable");
        view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Intento", "Intento", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Fecha", "Fecha", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 60.0);

        String sentence = "";
        sentence += " SELECT ";
        sentence += " IdEncuesta, Titulo, IdDetalleEncuesta, IdProspecto, NombreCompleto, ";
        sentence += " PrimerContacto, Registro, Intento, IdUsuario, Inicio, consulta, ";
        sentence += " Observaciones, Ejecutivo ";
        sentence += " FROM ";
        sentence += " " + getSessionValue("BaseDeDatos") + ".encuestasintentoshistorial";
        sentence += " WHERE ";
        sentence += " IdProspecto = '" + idProspecto + "' And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' ";
        
        String enAn="";

        ConnectionManager connection = this.getConnectionManager(this.getPoolNameSource());
        try
        {
            if (connection.executeQuery(sentence))
            {
                if (connection.next())
                {
                    do
                    {
                        String en = connection.getString("Titulo");
                        
                        if (!en.equalsIgnoreCase(enAn))
                        {
                            view.addGroup(en);
                            enAn = en;
                        }

                        view.addRow();
                        view.setValue(connection.getString("PrimerContacto"));
                        view.setValue(connection.getString("Intento"));
                        view.setValue(connection.getString("Inicio"));
                        view.setValue(connection.getString("Ejecutivo"));
                        view.setValue(connection.getString("Observaciones"));

                    } while (connection.next());
                }
            }
        }
        catch (Exception e)
        {
            registerError("getHistorialencuestasIntentos.ConnectionManager", e);
        }
        connection.close();
        return view;
    }

	/**
	 * This functions inits and loads the object for each transaction
	 * delete / update
	 * 
	 * @param isBDC si el boolean es true, traer a la tabla encuestasprospectos
	 * de la sucursal si el boolean es false, traer la tabla encuestasprospectos
	 * de la base de datos del BDC
	 * @return EncuestasProspectos
	 */
	protected EncuestasProspectos getEncuestasProspectos(boolean asignar, boolean isBDC) {
		EncuestasProspectos prospectos = null;
		
		if (isBDC) {
			 prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
		}
		else {
			prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		}
		
		// Only Delete and Update load the existing row by IdDetalleEncuesta; any other transaction
		// gets back an empty table object.
		switch (transaction) {
			case Delete:
			case Update:
				initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] { prospectos });
				prospectos.addRow();
				prospectos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
				prospectos.searchById();
				break;
		}
		
		return prospectos;
	}

	
	private String getScoreMessage(String tipo , String idReferencia , String poolName , String marca){
		String accion = "";
		switch(tipo){
			case "0" :
			case "1" : 
				TipoActividadDetalle tad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)) , dataBaseConfiguration("marca", true));
				tad.search("IdTipoActividadDetalle = '" + escapeSqlValue(idReferencia) + "'" +  getMarcaProspecto());
				// Tipo "1" means the follow-up was completed and "0" means it was scheduled; both
				// read the activity name from the same table.
				accion = "1".equals(tipo) ? "cumplio" : "programa";
				if(!tad.isEmpty())
					return "Se <b>" + accion + "</b> un seguimiento de tipo <b>" + tad.getValue("Nombre") + "</b>";
				
				return "Actividad programada";
			case "2" :
				// An idReferencia of "0" means interest only in the given brand; any other value
				// means other brands.
				if("0".equals(idReferencia))
					return "El prospecto esta interesado unicamente en autos <b>" + marca + "</b>";
				
				return "El prospecto esta interesado en comprar otras marcas";
			case "3" :
			case "6" :
				TipoDeCierre tdcierre = new TipoDeCierre(getDatasource(poolName) , marca);
				tdcierre.search("IdTipoDeCierre = '" + escapeSqlValue(idReferencia) + "'");
				// Tipo "6" reports a cancelled closing type and "3" an assigned one.
				accion = "6".equals(tipo) ? "cancelar" : "asignar";
				if(!tdcierre.isEmpty())
					return "Se le <b>"+ accion +"</b> al prospecto el tipo de cierre <b>" + tdcierre.getValue("Nombre") + "</b>";
				
				return "Se le <b>"+ accion +"</b> al prospecto un tipo de cierre.";
			case "4" :
			case "7" :
				accion = "7".equals(tipo) ? "ya no compraria" : "compraria";
				TiposDeCompra tdcompra = new TiposDeCompra(getDatasource(poolName) , marca);
				tdcompra.search("IdTipoDeCompra = '" + escapeSqlValue(idReferencia) + "'");
				if(!tdcompra.isEmpty())
					return "El prospecto <b>" + accion + "</b> mediante el siguiente tipo de compra: <b>" + tdcompra.getValue("Nombre") + "</b>";
				
				return "El prospecto <b>" + accion + "</b> por un tipo de compra.";
			case "5" :
				if("0".equals(idReferencia))
					return "El prospecto ya no esta interesado solo en autos <b>" + marca + "</b>";
				
				return "El prospecto ya no esta interesado en comprar otras marcas";
		}
		// An unknown tipo yields an empty message rather than null.
		return "";
	}

	
	// Arma la consulta del inventario con los filtros recibidos en la peticion
	private String getSummarySentenceVentasInventario(boolean applyFilters, String baseDeDatos, boolean semi) {
        String w = "";
        String s = "";
        if (isValidParameter("NoSerieInv")) {
            w += "  And i.NoSerie ='" + escapeSqlValue(getParameter("NoSerieInv").trim()) + "'\n";
        }
        
        // The product catalog is sicopdbseminuevos for semi, the corporate catalog when multibrand
        // or used cars are enabled, and otherwise the brand database.
        if (isValidParameter("MarcaId")) 
        	w += "  And (i.IdMarca ='" + escapeSqlValue(getParameter("MarcaId")) + "' OR i.IdProducto in(SELECT IdProducto FROM " + (semi ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos where IdMarca='" + escapeSqlValue(getParameter("MarcaId")) + "')) ";
        
        if (isValidParameter("AutoId")) 
        	w += "  And (i.IdAuto ='" + escapeSqlValue(getParameter("AutoId")) + "' OR i.IdProducto in(SELECT IdProducto FROM " + (semi ? "sicopdbseminuevos" : (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos where IdAuto='" + escapeSqlValue(getParameter("AutoId")) + "'))";
        
        if (isValidParameter("Model"))
            w += "  And i.Modelo ='" + escapeSqlValue(getParameter("Model")) + "'\n";
        
        if (isValidParameter("ProductoId")) 
            w += "  And i.IdProducto ='" + escapeSqlValue(getParameter("ProductoId")) + "'\n";

		// The cross join resets @rownum to 0 inside this same statement, so Count numbers the
		// returned rows from 1 on every run without a separate SET.
		s += "  SELECT  i.*, @rownum := @rownum + 1 As Count, " +
				"Date_Format(Ingreso, '%d/%m/%Y') As IngresoFormat, " +
				"Date_Format(Apartado, '%d/%m/%Y') As ApartadoFormat, " +
				"e.Nombre as UbicacionInv " +
				" FROM     " + baseDeDatos + ".inventario i " +
				"LEFT JOIN    sicopdb.Distribuidores e ON e.iddistribuidor = i.iddistribuidor " +
				"cross join (select @rownum := 0) r " +
				" where ";
		
		if (isValidParameter("Activo")) {
			s += " i.Activo = '" + escapeSqlValue(getParameter("Activo")) + "' ";
		}
		else {
			s += " i.Activo = 1 ";
		}

		// Pressing the "clear" button skips the Mostrar filter entirely, so sold and unsold cars
		// both show.
		if (!"clear".equals(getParameter("boton"))) {
			// Si no es un boton clear, leer los parametros
			if (isValidParameter("Mostrar") && (getParameterInteger("Mostrar") >= 0)) {
				// The Activo clause is always written first, so s is never empty here and the And
				// is always added.
				if (s.length() > 0)
					s += " And ";
				
				switch (getParameterInteger("Mostrar")) {
					case 2: // 2 representa los autos apartados
						// An Apartado year of 1900 or 0 marks a car that was never reserved; any
						// other year counts as reserved.
						s += "(Year(Apartado) <> 1900 And Year(Apartado) <> 0000) ";
						break;
					case 3: // 3 representa los autos no apartados
						s += "(Year(Apartado) = 1900 or Year(Apartado) = 0000) ";
						break;
					default:
						// Any other non-negative Mostrar value is compared directly with Vendido,
						// for example 0 for unsold and 1 for sold.
						s += "Vendido = " + getParameterInteger("Mostrar") + " ";
						break;
				}
			}
			else if (getParameterInteger("Mostrar") != -1) {
				if (s.length() > 0)
					s += " And ";
				
				s += "Vendido = 0 ";
			}
		}
		
		if (applyFilters) {
			// With applyFilters the result narrows to the single inventory row named by
			// IdInventario.
			s += " And IdInventario='" + escapeSqlValue(getParameter("IdInventario")) + "' ";
		}
		
		/*
		 * Si esta habilitado el parametro NuevoInventario, entonces solo mostrar los autos
		 * de los distribuidores permitidos para el usuario.
		 */
		if ( "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")) ) {
			// The distributor filter applies only when the system parameter NuevoInventario is
			// exactly "1".
			s += " And i.IdDistribuidor IN ('" + getDistribuidoresSeguiridad(getSessionValue("IdUsuario"), getSessionValue("IdDistribuidor"), false) + "') ";
		}
		
		// Each clause in w starts with And, so it can follow the where conditions directly; it is
		// empty when no search parameter was valid.
		s += "" + w; // Nomas agregara algo a 'w' si alguno de los anteriores parametros es valido.
		
		boolean cambiosDaltonNuevos = "1".equals(getParametroDeSistema("Habilitar", "CambiosDaltonNuevos"));
		if (cambiosDaltonNuevos)
			s += " Order by Ingreso ASC limit 50 ";
		else
			s += " Order by NoSerie ASC limit 50 ";
		
		return s;
	}

    // Helpers of the follow-up modal's forms ------------------------------------------------

    private int countHorarios = 0;

    /** An image of the source, size 1 = 24 px (2 = 48 px, ...). */
    private HTMLImg getElementHTMLImg(String src, String size) {
        int px = 24 * Math.max(1, size == null || !size.matches("\\d+") ? 1 : Integer.parseInt(size));
        return new HTMLImg(null, null, "src='" + escapeAttribute(src) + "' alt='' width='" + px + "' height='" + px + "'");
    }

    private HTMLImg getElementHTMLImg(String src) {
        return getElementHTMLImg(src, "1");
    }

    /** The background of a follow-up row by its color: amarillo (due today), rojo (late), verde (on time). */
    private String getTonalidadColor(String color) {
        switch (color == null ? "" : color) {
            case "amarillo": return "#FFF3CD";
            case "rojo": return "#F8D7DA";
            case "verde": return "#D4EDDA";
            default: return "#FFFFFF";
        }
    }

    /** The prospect's general data: name, telephones and e-mails, and the business type. */
    private Layout getDatosGenerales(Prospectos prospecto, String idTipoNegocio) {
        Layout layout = new Layout("100%");
        getDatosGenerales(layout, prospecto, true);
        List<String> negocio = queryFirstRow(getServerPoolName(), "Select Nombre From " + getCorporateDatabase() + ".TiposNegocio Where IdTipoNegocio = ?", idTipoNegocio);
        if (negocio != null && !negocio.isEmpty()) {
            layout.addRow();
            layout.addCol();
            layout.add(getViewer("TipoNegocio", "Tipo de negocio", negocio.get(0)));
        }
        return layout;
    }

    private void getDatosGenerales(Layout layout, Prospectos prospecto) {
        getDatosGenerales(layout, prospecto, true);
    }

    private void getDatosGenerales(Layout layout, Prospectos prospecto, boolean nombre) {
        if (nombre) {
            layout.addRow();
            layout.addCol();
            layout.add(getViewer("NombreProspecto", "Prospecto", prospecto.getNombreCompleto()));
        }
        layout.addRow();
        layout.addCol();
        layout.add(getTelefonosCorreos(prospecto));
    }

    /** The prospect's address of the type (columns Calle, CalleNo, Colonia, CP), inputs named Calle, NumeroExterior, Colonia, CodigoPostal with the prefix. */
    private Layout getDireccion(Prospectos prospecto, String tipo, String prefijo, String titulo) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-weight: bold;", null, "Direccion " + titulo));
        layout.addRow();
        for (String[] campo : new String[][] {{"Calle", "Calle", "Calle"}, {"NumeroExterior", "Numero", "CalleNo"}, {"Colonia", "Colonia", "Colonia"}, {"CodigoPostal", "C.P.", "CP"}}) {
            layout.addCol();
            layout.add(getInputText(campo[0] + prefijo, campo[1], 100, prospecto.getValue(campo[2] + tipo).isEmpty() ? prospecto.getValue(campo[2]) : prospecto.getValue(campo[2] + tipo)));
        }
        return layout;
    }

    /** The car of the service appointment (model, plates, VIN). */
    private Layout addDatosDelAuto(CitasDeServicioMiddleware cita, String token, DistribuidoresMiddleware distribuidor) {
        Layout layout = new Layout("100%");
        layout.addRow();
        for (String[] campo : new String[][] {{"Modelo", "Modelo"}, {"Placas", "Placas"}, {"Vin", "VIN"}}) {
            layout.addCol();
            layout.add(getInputText(campo[0], campo[1], 50, cita.isEmpty() ? getParameter(campo[0]) : cita.getValue(campo[0])));
        }
        return layout;
    }

    /** Where the service takes place: at the workshop or at the client's address (Uso 76). */
    private InputSelect addTipoCita(Prospectos prospecto) {
        InputSelect select = new InputSelect("TipoCita", "Tipo de cita", getParameter("TipoCita"), true);
        select.addOption("Taller", "En el taller");
        select.addOption("Domicilio", "A domicilio");
        return select;
    }

    /** The date of the service appointment (FechaCita), the appointment's own or today. */
    private InputDate addFechaCitaDeServicio(CitasDeServicioMiddleware cita) {
        return new InputDate("FechaCita", "Fecha de la cita", cita.isEmpty() || cita.getValue("Fecha").startsWith("1900") ? getCurrentSQLDate() : cita.getValue("Fecha"), true);
    }

    /** The free half hours (8:00 to 18:00) of the appointment's date: those without another appointment of the dealer; getCountHorarios counts them. */
    private InputSelect addHorariosCitaDeServicio(String token, String dms, CitasDeServicioMiddleware cita) {
        String fecha = isValidParameter("FechaCita") ? getParameter("FechaCita") : cita.isEmpty() || cita.getValue("Fecha").length() < 10 ? getCurrentSQLDate() : cita.getValue("Fecha").substring(0, 10);
        List<String> ocupadas = new ArrayList<>();
        for (List<String> row : queryRows(getServerPoolName(), "Select Date_Format(Fecha, '%H:%i') From " + getDealerDatabase()
                + ".citasdeserviciomiddleware Where Date(Fecha) = ? And IdCita <> ?", fecha, cita.isEmpty() ? "" : cita.getValue("IdCita"))) {
            ocupadas.add(row.get(0));
        }
        InputSelect select = new InputSelect("HoraCita", "Horario", "", true);
        countHorarios = 0;
        for (int minutos = 8 * 60; minutos < 18 * 60; minutos += 30) {
            String hora = String.format("%02d:%02d", minutos / 60, minutos % 60);
            if (!ocupadas.contains(hora)) {
                select.addOption(hora, hora);
                countHorarios++;
            }
        }
        return select;
    }

    private int getCountHorarios() {
        return countHorarios;
    }

    /** The prospect's cars in the master data (MDM) to choose the one of the appointment. */
    private InputSelect addAutosMdm(Prospectos prospecto, String idMDM, ArrayList<GR_Autos_Obj> autos) {
        InputSelect select = new InputSelect("VinMDM", "Auto del cliente", getParameter("VinMDM"), false);
        for (GR_Autos_Obj auto : autos == null ? new ArrayList<GR_Autos_Obj>() : autos) {
            select.addOption(auto.getVin(), auto.getMarca() + " " + auto.getModelo() + " " + auto.getAniomodelo() + " " + auto.getPlacas());
        }
        return select;
    }

    /** The prospect's documents (ProspectosArchivosAdjuntos): "1" those to send, "0" all. */
    private Layout getDocumentacion(String envio) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(getTableOfRows("Documentacion", new String[] {"Archivo", "Tamano"}, queryRows(getServerPoolName(), "Select NombreArchivo, Tamano From " + getDealerDatabase()
                + ".ProspectosArchivosAdjuntos Where IdProspecto = ? And (? = '0' Or Envio = 1)", getParameter("IdProspecto"), envio)));
        return layout;
    }

    /** The follow-up's actions (fulfil, reschedule, reject, discard) as a toolbar, each where asked. */
    private Toolbar getToolBar(String idSeguimiento, boolean cumplir, boolean reprogramar, boolean rechazar, boolean descartar, String origen) {
        Toolbar toolbar = new Toolbar("Toolbar" + idSeguimiento);
        String[][] acciones = {{"C", "actions/ok.png", "Cumplir"}, {"RP", "actions/calendar.png", "Reprogramar"}, {"R", "actions/cancel.png", "Rechazar"}, {"D", "actions/delete.png", "Descartar"}};
        boolean[] mostrar = {cumplir, reprogramar, rechazar, descartar};
        for (int i = 0; i < acciones.length; i++) {
            if (mostrar[i]) {
                toolbar.addButton(getSystemImage(acciones[i][1]), acciones[i][2]).navigateTo("onclick", getURL("multi/seguimiento/modal.html?Tipo=" + acciones[i][0]
                        + "&IdSeguimiento=" + idSeguimiento + "&IdProspecto=" + getParameter("IdProspecto") + "&Origen=" + origen), false);
            }
        }
        return toolbar;
    }

    /** The paperwork (ProspectosTramitesDetalles) of the follow-up: down payment, plan, term and credit type. */
    private Layout getTramites(Seguimientos seguimientos, String tipo) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(getTableOfRows("Tramites" + tipo, new String[] {"Enganche", "Plan", "Plazo", "Tipo de credito"}, queryRows(getServerPoolName(), "Select Enganche, IdPlan, Plazo, TipoDeCredito From "
                + getDealerDatabase() + ".ProspectosTramitesDetalles Where IdSeguimiento = ?", seguimientos.getValue("IdSeguimiento"))));
        return layout;
    }

    /** The follow-ups the prospect's activities generated (all of them, newest first). */
    private Layout getseguimientosGenerados(Prospectos prospecto) {
        return getLayoutHistorialSeguimientosFiltros(prospecto, "");
    }

    /** The brand, car, version and color selects of the table (see addFrameMarcasAutosProductosColores), added to the layout. */
    private void addLayoutMarcasAutosProductosColores(Layout layout, Autos autos, Table table, boolean colorInterior) {
        layout.addRow();
        layout.addCol("30%");
        layout.add(getInputSelectAuto(getSessionValue("IdMarca"), table));
        layout.addCol("30%");
        layout.add(getInputSelectModelo(table, table.getValue("IdAuto")));
        layout.addRow();
        layout.addCol("30%");
        layout.add(getInputSelectIdProducto(table, table.getValue("IdAuto"), false));
        layout.addCol("30%");
        layout.add(getInputSelectIdColor(table, table.getValue("IdProducto"), false, false));
        if (colorInterior) {
            layout.addCol("30%");
            layout.add(getInputSelectIdColorInterior(table, table.getValue("IdProducto"), false));
        }
    }

    /** The cars the request's prospect visited: his open processes. */
    private HTMLTable getAutosVisitados() {
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.addRow();
        prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
        return getProcesosAbiertos(prospecto);
    }

    /** The prospect's activities (follow-ups) that meet the condition, with their state when asked. */
    private HTMLTable initTableViewActividades(Prospectos prospecto, String condicion, boolean conEstado) {
        List<List<String>> rows = queryRows(getServerPoolName(), "Select Programada, IfNull((Select b.Nombre From " + getBrandDatabase() + ".TipoActividadDetalle b Where b.IdTipoActividadDetalle = a.IdTipoActividadDetalle), ''), Observaciones"
                + (conEstado ? ", If(Year(Cumplida) > 1900, 'Cumplida', 'Pendiente')" : "") + " From " + getDealerDatabase() + ".Seguimientos a"
                + " Where a.IdProspecto = ? And " + condicion + " Order By Programada", prospecto.getValue("IdProspecto"));
        return getTableOfRows("TableViewActividades", conEstado ? new String[] {"Programada", "Actividad", "Observaciones", "Estado"} : new String[] {"Programada", "Actividad", "Observaciones"}, rows);
    }

    /** The documents sent (DocumentacionEnviada, a comma list) as checks, of the type chosen. */
    private InputCheckbox getCheckBoxDocumentacion(String tipo, String documentacion) {
        return getCheckBoxDocumentos("DocumentacionEnviada", "Documentacion enviada", tipo, documentacion);
    }

    private InputCheckbox getCheckBoxDocumentacionAval(String tipo, String documentacion) {
        return getCheckBoxDocumentos("DocumentacionAval", "Documentacion del aval", tipo, documentacion);
    }

    private InputCheckbox getCheckBoxDocumentos(String id, String label, String tipo, String documentacion) {
        InputCheckbox checkbox = new InputCheckbox(id, label, 2);
        List<String> enviados = java.util.Arrays.asList((documentacion == null ? "" : documentacion).split(","));
        for (String[] documento : new String[][] {{"INE", "Identificacion oficial"}, {"CD", "Comprobante de domicilio"}, {"CI", "Comprobante de ingresos"}, {"EC", "Estados de cuenta"}}) {
            checkbox.addOption(documento[0], documento[1], enviados.contains(documento[0]));
        }
        return checkbox;
    }

    /** Today (yyyy-MM-dd) in the time zone given (the server's when it is not one). */
    private String getFechaInicio(String zonaHoraria) {
        java.time.ZoneId zona;
        try {
            zona = zonaHoraria == null || zonaHoraria.isEmpty() ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(zonaHoraria);
        } catch (java.time.DateTimeException e) {
            zona = java.time.ZoneId.systemDefault();
        }
        return java.time.LocalDate.now(zona).toString();
    }

    /** The last day of the range that starts today: today as well. */
    private String getFechaFin(String zonaHoraria) {
        return getFechaInicio(zonaHoraria);
    }

    /** The prospect's business processes (ProspectosTipoDeNegocio). */
    private HTMLTable tableViewProcess(Prospectos prospecto) {
        return getTableOfRows("TableViewProcess", new String[] {"Proceso", "Tipo de negocio", "Activo"}, queryRows(getServerPoolName(), "Select IdProceso, IdTipoNegocio, Activo From "
                + getDealerDatabase() + ".ProspectosTipoNegocio Where IdProspecto = ?", prospecto.getValue("IdProspecto")));
    }

    /** The SMS of the sentence in a grid. */
    private Grid initTableViewSMS(String sentence) {
        return loadGrid("TableViewSMS", "Mensajes SMS", getServerPoolName(), sentence);
    }

    /** The rejection of the follow-up: the brand's rejection types and the comment. */
    private Layout getLayoutRechazos(Prospectos prospecto, Seguimientos seguimientos) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        InputSelect select = new InputSelect("IdTipoDeRechazo", "Tipo de rechazo", getParameter("IdTipoDeRechazo"), true);
        select.addOptions(getServerPoolName(), "Select IdTipoDeRechazo, Nombre From " + getBrandDatabase() + ".TipoDeRechazo Order By Nombre", "(SELECCIONAR)");
        layout.add(select);
        layout.addRow();
        layout.addCol();
        layout.add(new InputTextArea("Observaciones", "Observaciones", 500));
        return layout;
    }

    /** The text of the dealer's WhatsApp template. */
    private String getMessageWhatsApp(String idPlantilla) {
        List<String> plantilla = queryFirstRow(getServerPoolName(), "Select Contenido From " + getDealerDatabase() + ".PlantillasWhatsApp Where IdPlantilla = ?", idPlantilla);
        return plantilla == null || plantilla.isEmpty() || plantilla.get(0) == null ? "" : plantilla.get(0);
    }

    /** The cars the prospect is buying (his processes' cars of interest). */
    private Layout getAutosCompra(Prospectos prospecto) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:16px; font-weight: bold;", null, "Autos de la compra"));
        layout.addRow();
        layout.addCol();
        layout.add(getProcesosAbiertos(prospecto));
        return layout;
    }

    /** The promotions the prospect can take. */
    private Layout getLayoutPromo(Prospectos prospecto) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        Promociones promociones = getPromocionesDisponibles(prospecto);
        layout.add(getTableOfRows("Promociones", new String[] {"Promocion"}, promociones.isEmpty() ? new ArrayList<List<String>>()
                : java.util.Collections.singletonList(java.util.Collections.singletonList(promociones.getValue("Titulo")))));
        return layout;
    }

    /** The dealer's promotions (the first active one loaded). */
    private Promociones getPromocionesDisponibles(Prospectos prospecto) {
        Promociones promociones = getObjetPromociones();
        promociones.search("Activo = 1");
        return promociones;
    }

    /** The request's prospect's attached files. */
    private Layout getSummaryViewAdjuntos() {
        return getDocumentacion("0");
    }

    /** Adds the activity to the table of activities. */
    private ActivityView addActivity(HTMLTable activities, String image, String datetime, String title, String activity, String detail, String description) {
        ActivityView view = new ActivityView("Activity" + activities.rowCount(), image, datetime, title, activity, detail, description);
        activities.addRow();
        activities.addCol().add(view);
        return view;
    }

    /** The dealer that values the car (read only). */
    private void addFrameDistribuidorValuacionViewer(Prospectos prospecto, Valuacion valuacion, String idDistribuidor) {
        Frame distribuidor = addForm().addFrame("Distribuidor que valua");
        List<String> nombre = queryFirstRow(getBDCPoolName(), "Select Nombre From " + getBDCDatabaseName() + ".Distribuidores Where IdDistribuidor = ?", idDistribuidor);
        distribuidor.add(getViewer("Distribuidor", "Distribuidor", nombre == null || nombre.isEmpty() ? idDistribuidor : nombre.get(0)));
    }

    /** The dealers of the sentence to choose the one that values the car. */
    private void addFrameDistribuidorValuacion(Prospectos prospecto, String sentence, Valuacion valuacion) {
        Frame distribuidor = addForm().addFrame("Distribuidor que valua");
        distribuidor.add(getInputSelect("IdDistribuidor", "Distribuidor", valuacion.isEmpty() ? "" : valuacion.getValue("IdDistribuidor"), getBDCPoolName(), sentence));
    }

    /** The current car's frame from a valuation or a prospect (the prospect's own frame for a prospect). */
    private Frame addFrameAutoActual(String title, Table table, boolean color, boolean kilometraje, boolean placas, boolean nuevoInventario) {
        if (table instanceof Prospectos) {
            Frame frame = addFrameAutoActual(title, (Prospectos) table, false, kilometraje, placas);
            if (color) { // the valuation's insert (prospectos/valuacion/valuador/insert.html) reads the colour as IdColor
                frame.add(getInputSelect("IdColor", "Color", "", getServerSeminuevo(), sentences.getSentenceColorValuacion(nuevoInventario), "(SELECCIONAR)"));
            }
            return frame;
        }
        Frame frame = addForm().addFrame(title);
        for (String campo : new String[] {"IdMarca", "IdAuto", "Modelo", "Color", "Kilometraje", "Placas"}) {
            frame.add(getViewer(campo, campo, table.getValue(campo)));
        }
        return frame;
    }

    private void getCatalogosSeminuevosFiltrosVentas(Grid grid, String multiNegocio) {
        getCatalogosSeminuevosFiltrosVentas(grid, "1".equals(multiNegocio));
    }

    /** " - " and the name of the request's survey (IdEncuestaEP), "" without one. */
    private String getNombreEncuesta() {
        List<String> encuesta = queryFirstRow(getBDCPoolName(), "Select Titulo From " + getBDCDatabaseName() + ".Encuestas Where IdEncuesta = ?", getParameter("IdEncuestaEP"));
        return encuesta == null || encuesta.isEmpty() || encuesta.get(0) == null ? "" : " - " + encuesta.get(0);
    }

    /** The survey's questions (request IdEncuestaEP), each with its answer field (Respuesta + IdPregunta). */
    private Layout layoutEncuestas(Prospectos prospecto, Seguimientos seguimientos) {
        Layout layout = new Layout("100%");
        for (List<String> pregunta : queryRows(getBDCPoolName(), "Select IdPregunta, Titulo From " + getBDCDatabaseName() + ".EncuestasPreguntas Where IdEncuesta = ? Order By IdPregunta",
                getParameter("IdEncuestaEP"))) {
            layout.addRow();
            layout.addCol();
            layout.add(new InputTextArea("Respuesta" + pregunta.get(0), replaceseguimientoProgramado(pregunta.get(1), seguimientos), 500));
        }
        return layout;
    }

    /** The prospect's fleet of interest (Flotillas). */
    private Layout getFlotillaDeInteres(Prospectos prospecto) {
        return getLayoutFlotillas(false);
    }

    /** The prospect's car of interest (brand, car, version). */
    private Layout getAutoDeInteres(Prospectos prospecto) {
        Layout layout = new Layout("100%");
        layout.addRow();
        for (String[] campo : new String[][] {{"IdMarca", "Marca"}, {"IdAuto", "Auto"}, {"IdProducto", "Version"}}) {
            layout.addCol();
            layout.add(getViewer(campo[0] + "Interes", campo[1], prospecto.getValue(campo[0])));
        }
        return layout;
    }

    /** The accessories of the request's prospect's quotes (CotizacionAccesorios of his Cotizaciones). */
    private HTMLTable getTablaAccesorios() {
        return getTableOfRows("TablaAccesorios", new String[] {"Accesorio", "Precio"}, queryRows(getServerPoolName(), "Select a.IdAccesorio, a.Precio From " + getDealerDatabase()
                + ".CotizacionAccesorios a, " + getDealerDatabase() + ".Cotizaciones b Where a.IdCotizacion = b.IdCotizacion And b.IdProspecto = ?", getParameter("IdProspecto")));
    }

    /** The car set apart for the process: the car of interest and the process's data. */
    private Layout getProductoDeInteresApartado(Prospectos prospecto, Seguimientos seguimientos, ProspectosTipoDeNegocio proceso) {
        Layout layout = getAutoDeInteres(prospecto);
        layout.addRow();
        layout.addCol();
        layout.add(getViewer("ProcesoApartado", "Proceso", proceso.isEmpty() ? "" : proceso.getValue("IdProceso")));
        return layout;
    }

    /** The database of the dealer. */
    private String getBuscaNombreDistribuidor(String idDistribuidor) {
        return getBaseDeDatos(idDistribuidor);
    }

    /** The question with the follow-up's date ([Seguimiento.ProgramadaFecha], d/M/yyyy) and time ([Seguimiento.ProgramadaHora], H:m). */
    private String replaceseguimientoProgramado(String pregunta, Seguimientos seguimientos) {
        if (pregunta == null || seguimientos.isEmpty() || seguimientos.getValue("Programada").length() < 16) {
            return pregunta;
        }
        java.time.LocalDateTime programada = java.time.LocalDateTime.parse(seguimientos.getValue("Programada").substring(0, 16).replace(' ', 'T'));
        String fecha = programada.getDayOfMonth() + "/" + programada.getMonthValue() + "/" + programada.getYear();
        String hora = programada.getHour() + ":" + programada.getMinute();
        return pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(), fecha).replace("[Seguimiento.ProgramadaFecha]", fecha)
                .replace("[Seguimiento.ProgramadaHora]".toUpperCase(), hora).replace("[Seguimiento.ProgramadaHora]", hora);
    }
}
