package com.caldedex.web.pages.multi.seguimientos;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosProcesosDeCompra;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
}
