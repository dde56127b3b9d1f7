package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionData;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.utilities.ExportToExcel;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;

public class FormPage extends CALDEDEXCommonPage {

    protected String[] monthName;
    String InicioBI, FinBI;
    public HashMap<String, String> ADBDCidioma;
    protected String del, al, delPM, alPM, database, brandDatabase, poolName, distribuidorOrigen;
    protected boolean isDistribuidorBDC;

    protected final void exportParticipation(String id, String title, ExportToExcel export,
            ConnectionManager connection, DimensionesADBDC dimension, IndicadoresADBDC indicador) {
        String sentence;
        switch (dimension.ordinal()) {
            case 6:
            case 7:
            case 11:
                sentence = getSentenceTipoDeRechazo(dimension, indicador);
                break;
            default:
                sentence = getSentenceParticipacion(dimension, indicador);
        }
        export.addParticipationSheet(title, connection, sentence);
    }

    protected final void exportEvolution(String id, String title, ExportToExcel export, ConnectionManager connection,
            IndicadoresADBDC indicador) {
        exportEvolution(id, title, export, connection, indicador, null);
    }
    
    protected final void exportEvolution(String id, String title, ExportToExcel export, ConnectionManager connection,
            IndicadoresADBDC indicador, ChartDailyEvolutionProcessData process) {
        export.initEvolution(ChartDailyEvolutionData.EvolutionType.Daily, indicador.getLabel(), del, al);
        int monthIndex = getMonthFrom(del) - 1;
        export.addEvolution(connection, monthName[monthIndex], getEvolucionDiariaSentence(indicador, del, al));
        monthIndex--;
        if (monthIndex < 0) {
            monthIndex = 11;
        }
        export.addEvolution(connection, monthName[monthIndex], getEvolucionDiariaSentence(indicador, delPM, alPM));
        export.closeEvolution();
    }

    protected final boolean export(File excelFile) {
        boolean success = false;
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=" + excelFile.getName());
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "no-store");
        response.addHeader("Cache-Control", "max-age=0");
        response.setContentLength((int) excelFile.length());
        try (FileInputStream input = new FileInputStream(excelFile)) {
            OutputStream output = response.getOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.close();
        } catch (IOException ex) {
            registerError("export", ex);
        }
        return success;
    }

    public void exportProspectDetails(ExportToExcel export, String title) {
        export.initProspectsDetail(poolName, brandDatabase, database, getSessionValue("IdDistribuidor"), distribuidorOrigen,
                isValidParameter("AsignadosSinCita"),
                "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC")),
                getControlIndicadoresObject());
        export.setDataSourceDescartadosRechazados(getDatasource(poolName));
        export.setIndicadorDescartados((IndicadoresADBDC.Descartados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))));
        export.setIndicadorRechazados((IndicadoresADBDC.Rechazados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))) ||
                (IndicadoresADBDC.RechazadosBDC == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))) ||
                (IndicadoresADBDC.RechazadosDistribuidor == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))));
        export.setIndicadorPresentacionConfirmada((IndicadoresADBDC.PresentacionesConfirmadas == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador"))));
        export.setProximoSeguimiento("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento")));
        export.setUltimoIntento("1".equals(getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento")));
        export.setHintCard("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados")));
        export.setBemycar("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR")));
        export.setNuevaAsignacion("1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion")));
        export.addProspectsDetail(getDatasource(poolName), title, getDetalleSentence(false, true));
    }
    
    private String getContactoSentence() {
        String idProspecto = getParameter("IdProspecto");
        /* Escapar el valor del request antes de concatenarlo en la consulta */
        idProspecto = escapeSqlLiteral(idProspecto);
        return "Select * From " + database + ".ProspectosBDCHistorialContacto Where IdProspecto = '"
                + idProspecto + "' Order By Fecha Desc;";
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    protected TableView getDetalleContacto() {
        TableView table = new TableView("DetalleDeContacto");
        try {
            ConnectionManager connection = getConnectionManager(poolName);
            try {
                table.addColumn("Fecha", changelanguage("Fecha"), 10.0, CommonConstants.AlignType.Center);
                table.addColumn("Canal", changelanguage("Canal"), 20.0);
                table.addColumn("Detalle", changelanguage("Detalle"), 70.0);
                if (connection.executeQuery(getContactoSentence())) {
                    while (connection.next()) {
                        table.addRow();
                        table.setValue(connection.getDateTimeLabel("Fecha"));
                        table.setValue(connection.getString("Etiqueta"));
                        switch (connection.getInt("Tipo")) {
                            case 1:
                            case 4:
                                setCreateLinkGrabacion(table, connection.getString("Evidencia"));
                            break;
                            case 2:
                                setCreateLinkAsuntoCorreo(table, connection.getString("IdProspecto"),
                                    connection.getString("Evidencia"));
                                break;
                            default:
                                table.setValue("");
                        }
                    }
                }
            } catch (Exception ex) {
                registerError("getDetalleContacto.ConnectionManager", ex);
            }
            connection.close();
        } catch (Exception ex) {
            registerError("getDetalleContacto", ex);
        }
        return table;
    }
    
    private void setCreateLinkGrabacion(TableView table, String URLaudio) {
        HTMLTd cell = table.setValue("Grabacion");
        cell.addLink();
        cell.addEvent("onclick", "window.open('" + escapeJsString(URLaudio) + "', '_blank');");
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\u0027").replace("\"", "\\u0022")
                .replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026")
                .replace("\r", "\\r").replace("\n", "\\n");
    }
    
    private void setCreateLinkAsuntoCorreo(TableView table, String idProspecto, String idCorreo) {
        String asunto = "";
        String idCuentaCorreo = "";
        ConnectionManager conn = getConnectionManager(poolName);
        if (conn.executeQuery("SELECT * FROM " + database + ".contactocorreo where IdProspecto = '" + escapeSqlLiteral(idProspecto) 
                + "' and IdCorreo = '" + escapeSqlLiteral(idCorreo) + "';")) {
            if (conn.next()) {
                asunto = conn.getString("Asunto");
                idCuentaCorreo = conn.getString("idCuentaCorreo");
            }
        }
        conn.close();
        if (!"".equals(asunto)) {
            HTMLTd cell = table.setValue(asunto);
            cell.addLink();
            cell.navigateTo("onclick", getURL("analisis/diario/bdc/detallecorreo.html"));
            cell.addParameter("idCuentaCorreo", idCuentaCorreo);
            cell.addParameter("idCorreo", idCorreo);
            cell.addParameter("IdProspecto", idProspecto);
            addParameters(cell);
        }
    }

    public ControlIndicadoresObject getControlIndicadoresObject() {
        ControlIndicadoresObject ctrlreturn = new ControlIndicadoresObject(getServerPoolName(), getDealerDatabase(),
                (getParameterInteger("Perspectiva") == 4));
        if (!ctrlreturn.isExiste()) {
            ctrlreturn = new ControlIndicadoresObject(getServerPoolName(), getBrandDatabase(),
                    (getParameterInteger("Perspectiva") == 4));
        }
        return ctrlreturn;
    }
    
    public void getADBDCidioma() {
        if (ADBDCidioma == null) {
            ADBDC20Idioma idiomaADBDC = new ADBDC20Idioma(request, getParametroDeSistema("ReporteDiarioBDC", "Idioma"));
            ADBDCidioma = idiomaADBDC.load();
        }
    }
    
    public String changelanguage(String label) {
        insertRegistroIdioma(label);
        if (!ADBDCidioma.isEmpty() && ADBDCidioma.containsKey(label.toUpperCase())
                && ADBDCidioma.get(label.toUpperCase()) != null && !"".equalsIgnoreCase(ADBDCidioma.get(label.toUpperCase()))) {
            return ADBDCidioma.get(label.toUpperCase());
        } else {
            return label;
        }
    }

    public void insertRegistroIdioma(String label) {
        if ("1".equals(getParametroDeSistema("ADBDCIdioma", "Insertar"))) {
            ConnectionManager conn = getConnectionManager("sicopbdc");
            conn.execute("INSERT IGNORE INTO Sicopbdc.ADBDC20Idioma (Origen, Ingles) VALUES ('" + escapeSqlLiteral(label) + "', '');", false);
            conn.close();
        }
    }

    public boolean showDetallesCorporativo() {
        return "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))
                || "2".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"));
    }
    
    protected void getDistribuidorBDCload() {
        isDistribuidorBDC = getSessionBoolean("HabilitarDigital")
                && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"));
    }

    protected void createGraphics(IndicadoresADBDC indicador, Layout layout, ConnectionManager connection) {
        /*Guardar el ultimo indicador activo como parámetro de la página.*/
        if (isValidParameter("indicadorActivo")) {
            addParameter("indicadorActivo", getParameter("indicadorActivo"));
        } else {
            addParameter("indicadorActivo", indicador.getValue());
        }

        /*Condicionante para conocer el origen de solicitud*/
        if (isValidParameter("ReporteADBDCBI")) {
            addParameter("ReporteADBDCBI", getParameter("ReporteADBDCBI"));
        }

        if (!isValidParameter("ReporteADBDCBI")) {
            /*Obtener si están activas las conversiones GM*/
            boolean ConversionGM = false;
            try {
                ConversionGM = "1".equals(getParametroDeSistemaOrigen(poolName, database, "ReporteDiarioBDC", "ConversionGM"));
            } catch (NamingException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }

            /*Conservar el parámetro idSwitchEmbudo si viene en la solicitud*/
            if (isValidParameter("idSwitchEmbudo")) {
                addParameter("idSwitchEmbudo");
            }

            /*Encabezado inverso para ciertos indicadores*/
            switch (indicador.ordinal()) {
                case 10:
                case 18:
                case 19:
                case 24:
                case 75:
                    addHeader(indicador, layout, true);
                    break;
                default:
                    addHeader(indicador, layout);
            }
            addEvolutionChart("FlujoDiario", changelanguage("Flujo Diario"), layout, connection, indicador);
            if (indicador == IndicadoresADBDC.Prospectos && "1".equals(getParametroDeSistema("ReporteDiarioBDC", "MostrarProdEjecutivos"))) {
                addProductividadData("FlujoProductividad", changelanguage("Productividad Ejecutivos"), layout, connection);
            }
            if (ConversionGM && (indicador == IndicadoresADBDC.CitasContactados || indicador == IndicadoresADBDC.CitasConfirmadas
                    || indicador == IndicadoresADBDC.CitasConfirmadasShow || indicador == IndicadoresADBDC.VentasShow)) {
                addPieChart("FlujoTipoPrimerContacto", changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection,
                        DimensionesADBDC.TipoPrimerContacto, indicador, false);
                addPieChart("FlujoStatus", changelanguage("Flujo Por Estatus"), layout, connection,
                        DimensionesADBDC.Estatus, indicador, false);
            } else if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContactoVista")) || "1".equals(getParametroDeSistema("ReporteDiarioBDC", "FiltroTipoPrimerContacto"))) {
                addPieChart("FlujoTipoPrimerContacto", changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection,
                        DimensionesADBDC.TipoPrimerContacto, indicador, false);
            }
            if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "MostrarProveedor"))) {
                addPieChart("FlujoProveedor", changelanguage("Flujo Por Proveedor"), layout, connection,
                        DimensionesADBDC.Proveedor, indicador, false);
            }
            if (isDistribuidorBDC && indicador == IndicadoresADBDC.Descartados
                    && (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))) {
               addHorizontalBarChart("FlujoMarca", changelanguage("Flujo Por Marca"), layout, connection,
                        DimensionesADBDC.Marca, indicador, false);
            }
            if (isDistribuidorBDC) {
                switch (indicador.ordinal()) {
                    case 3:
                    case 19:
                    case 28:
                    case 54:
                    case 75:
                    case 78:
                    case 79:
                        addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection,
                                DimensionesADBDC.Distribuidor, indicador, false);
                        break;
                    default:
                        addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout,
                            connection, DimensionesADBDC.Distribuidor, indicador, 1, false);
                }
            } else {
                addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection,
                        DimensionesADBDC.Distribuidor, indicador, false);
            }
            if (isDistribuidorBDC) {
                addHorizontalBarChart("FlujoEjecutivosBDC", changelanguage("Flujo Por Ejecutivo BDC"), layout, connection,
                        DimensionesADBDC.Ejecutivo, indicador, false);
            } else {
                addHorizontalBarChart("FlujoEjecutivos", changelanguage("Flujo Por Ejecutivo"), layout, connection,
                        DimensionesADBDC.Ejecutivo, indicador, false);
            }
            addPieChart("FlujoFuente", changelanguage("Flujo Por Fuente"), layout, connection, DimensionesADBDC.Fuente,
                    indicador, false);
            addPieChart("FlujoSubcampana", changelanguage("Flujo Por Subcampaña"), layout, connection,
                    DimensionesADBDC.Subcampana, indicador, false);
            addPieChart("FlujoAuto", changelanguage("Flujo Por Auto"), layout, connection, DimensionesADBDC.Auto,
                    indicador, false);
            if ("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados"))) {
                addPieChart("FlujoHintCard", changelanguage("Flujo Por Hint Card"), layout, connection, 
                        DimensionesADBDC.HintCard, indicador, false);
                addPieChart("FlujoConsultaHintCard", changelanguage("Flujo Por Consulta Hint Card"), layout, connection, 
                        DimensionesADBDC.ConsultaHintCard, indicador, false);
            }
            switch (indicador.ordinal()) {
                case 1:
                case 38:
                    addPieChart("FlujoTipoDeCompra", changelanguage("Flujo Por Tipo de Compra"), layout, connection,
                            DimensionesADBDC.TipoDeCompra, indicador, false);
                    break;
                case 10:
                case 13:
                case 18:
                case 24:
                    if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))) {
                        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "MostrarDatosRechazos"))) {
                            addPieChart("FlujoTipoDerechazo", changelanguage("Flujo Por Tipo de Rechazo"), layout,
                                    connection, DimensionesADBDC.TipoDeRechazo, indicador, false);
                            addPieChart("FlujoMarcaDeRechazo", changelanguage("Flujo Por Marca de Rechazo"), layout,
                                    connection, DimensionesADBDC.MarcaDeRechazo, indicador, false);
                        }
                    } else {
                        addPieChart("FlujoTipoDerechazo", changelanguage("Flujo Por Tipo de Rechazo"), layout, connection,
                                DimensionesADBDC.TipoDeRechazo, indicador, false);
                        addPieChart("FlujoMarcaDeRechazo", changelanguage("Flujo Por Marca de Rechazo"), layout, connection,
                                DimensionesADBDC.MarcaDeRechazo, indicador, false);
                    }
                    break;
                case 19:
                case 75:
                    if ((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))) {
                        if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "MostrarDatosRechazos"))) {
                            addPieChart("FlujoTipoDeDescarte", changelanguage("Flujo Por Tipo de Descarte"), layout,
                                    connection, DimensionesADBDC.TipoDeDescarte, indicador, false);
                        }
                    } else {
                        addPieChart("FlujoTipoDeDescarte", changelanguage("Flujo Por Tipo de Descarte"), layout, connection,
                                DimensionesADBDC.TipoDeDescarte, indicador, false);
                    }
                    break;
                default:
                    break;
            }
        } else {
            createGraphicsBI(indicador, layout);
        }
    }
        
    protected void createGraphicsBI(IndicadoresADBDC indicador, Layout layout) {
        String marcasStellantisValidas = getMarcasStellantisValidasBI();
        if (getSessionBoolean("HabilitarDigital")
                && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"))) {
            getDistribuidoresBDC();
        }
        /* Obtener las fechas*/
        InicioBI = getParameter("anioBI") + "-" + (getParameterInteger("mesBI") < 10 ? "0" + getParameter("mesBI") : getParameter("mesBI")) + "-01";
        FinBI = getParameter("anioBI") + "-" + (getParameterInteger("mesBI") < 10 ? "0" + getParameter("mesBI") : getParameter("mesBI")) + "-" + (getParameterInteger("diaBI") < 10 ? "0" + getParameter("diaBI") : getParameter("diaBI"));
        
        ConnectionAWSredShift connectionBI = new ConnectionAWSredShift(getParametroDeSistema("ReporteDiarioBDC", "BI_endPoint"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_port"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_dataBase"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_user"),
                        getParametroDeSistema("ReporteDiarioBDC", "BI_password"));
        connectionBI.ConnectionManager();
        try {
            switch (indicador.ordinal()) {
                case 10:
                case 18:
                case 19:
                case 24:
                    addHeaderBI(connectionBI, indicador, layout, true, marcasStellantisValidas);
                    break;
                default:
                    addHeaderBI(connectionBI, indicador, layout, false, marcasStellantisValidas);
            }
            addEvolutionChartBI("FlujoDiario", "Flujo Diario", layout, connectionBI, indicador, marcasStellantisValidas);
            
            addHorizontalBarChartBI("FlujoDistribuidor", "Flujo Por Distribuidor", layout,
                    connectionBI, DimensionesADBDC.Distribuidor, indicador, marcasStellantisValidas, false);
            addHorizontalBarChartBI("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, connectionBI,
                    DimensionesADBDC.Ejecutivo, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoFuente", "Flujo Por Fuente", layout, connectionBI, DimensionesADBDC.Fuente,
                    indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoSubcampana", "Flujo Por Subcampaña", layout, connectionBI,
                    DimensionesADBDC.Subcampana, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoAuto", "Flujo Por Auto", layout, connectionBI, DimensionesADBDC.Auto,
                    indicador, marcasStellantisValidas, false);
            
            switch (indicador.ordinal()) {
                case 1:
                case 38:
                    addPieChartBI("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", layout, connectionBI,
                            DimensionesADBDC.TipoDeCompra, indicador, marcasStellantisValidas, false);
                    break;
                default:
                    break;
            }
        } catch (SQLException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
