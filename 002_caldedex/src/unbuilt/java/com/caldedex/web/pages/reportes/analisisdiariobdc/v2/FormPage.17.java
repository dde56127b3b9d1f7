/*
 * Builds the chart layout for one daily-analysis indicator, along one of two paths picked by
 * whether the request carries "ReporteADBDCBI". Without it, createGraphics adds a header, a daily
 * evolution chart and pie and horizontal-bar breakdowns through the supplied ConnectionManager.
 * Which charts appear depends on the indicator, on system parameters, on session flags and on
 * isDistribuidorBDC. With it, createGraphicsBI sets the InicioBI/FinBI range from request
 * parameters and opens its own connection from system parameters. It then draws a fixed chart set
 * filtered by the quoted brand list from getMarcasStellantisValidasBI. addHeaderBI reads InicioBI
 * and FinBI, so those must be set before it runs.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.commons.Title;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;

public class FormPage extends CALDEDEXCommonPage {
    /**
     * Start of the range, formatted by createGraphicsBI as year-month-01 and read by addHeaderBI
     * for card text and the comparison range.
     */
    String InicioBI;
    /**
     * End of the range, the chosen day of the same month, set together with InicioBI.
     */
    String FinBI;
    /**
     * Passed to getSumBI when the header's comparison total is computed.
     */
    protected DimensionesADBDC dimensionRequest;
    /**
     * Used with poolName only for the ConversionGM system parameter lookup in createGraphics.
     */
    protected String database;
    protected String poolName;
    /**
     * Selects the BDC chart variants: distributor charts with or without the extra 1 argument, the
     * executive chart id, and the brand chart for Descartados.
     */
    protected boolean isDistribuidorBDC;

    protected void createGraphics(IndicadoresADBDC indicador, Layout layout, ConnectionManager connection) {
        // Prefers the request's indicadorActivo over the indicator's own value, so an explicit
        // choice is kept.
        if (isValidParameter("indicadorActivo")) addParameter("indicadorActivo", getParameter("indicadorActivo"));
        else addParameter("indicadorActivo", indicador.getValue());

        // Re-adds ReporteADBDCBI only when the request already holds a valid value; the same check
        // then picks the path below.
        if (isValidParameter("ReporteADBDCBI")) addParameter("ReporteADBDCBI", getParameter("ReporteADBDCBI"));

        if (!isValidParameter("ReporteADBDCBI")) {
            boolean ConversionGM = false;
            // ConversionGM stays false if the lookup throws NamingException, so the citas/ventas
            // branch further down is then skipped.
            try {
                ConversionGM = "1".equals(getParametroDeSistemaOrigen(poolName, database, "ReporteDiarioBDC", "ConversionGM"));
            } catch (NamingException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (isValidParameter("idSwitchEmbudo")) addParameter("idSwitchEmbudo");

            // Rejection and discard indicators get the extra true argument; all others use the
            // three-argument addHeader.
            switch (indicador) {
                case RechazadosBDC:
                case RechazadosDistribuidor:
                case Descartados:
                case DescartadosBDC:
                case Rechazados:
                    addHeader(indicador, layout, true);
                    break;
                default:
                    addHeader(indicador, layout);
            }
            addEvolutionChart("FlujoDiario", changelanguage("Flujo Diario"), layout, connection, indicador);
            // The executive productivity block appears only for Prospectos, and only when
            // MostrarProdEjecutivos is "1".
            if(indicador == IndicadoresADBDC.Prospectos && "1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarProdEjecutivos"))) {
                addProductividadData("FlujoProductividad", changelanguage("Productividad Ejecutivos"), layout, connection);
            }

            // With ConversionGM on, the four citas/ventas indicators get both the
            // first-contact-type and status pies. In every other case the first-contact-type pie
            // still appears if either filter parameter is "1", but the status pie does not.
            if(ConversionGM && (indicador == IndicadoresADBDC.CitasContactados || indicador == IndicadoresADBDC.CitasConfirmadas || indicador == IndicadoresADBDC.CitasConfirmadasShow || indicador == IndicadoresADBDC.VentasShow )) {
                addPieChart("FlujoTipoPrimerContacto", changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection, DimensionesADBDC.TipoPrimerContacto, indicador, false);
                addPieChart("FlujoStatus", changelanguage("Flujo Por Estatus"), layout, connection, DimensionesADBDC.Estatus, indicador, false);
            } else if("1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContactoVista")) || "1".equals(getParametroDeSistema("ReporteDiarioBDC","FiltroTipoPrimerContacto"))) {
                addPieChart("FlujoTipoPrimerContacto", changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection, DimensionesADBDC.TipoPrimerContacto, indicador, false);
            }
            
            if("1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarProveedor"))) {
                addPieChart("FlujoProveedor", changelanguage("Flujo Por Proveedor"), layout, connection, DimensionesADBDC.Proveedor, indicador, false);
            }
            // The brand bar chart needs all of these: BDC distributor mode, the Descartados
            // indicator, and the multi-brand or pre-owned session flag.
            if(isDistribuidorBDC && indicador == IndicadoresADBDC.Descartados) {
                if(getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos")) {
                    addHorizontalBarChart("FlujoMarca", changelanguage("Flujo Por Marca"), layout, connection, DimensionesADBDC.Marca, indicador, false);
                }
            }
            // In BDC mode the listed pending, uncontacted and discard indicators use the overload
            // without the 1 argument, and every other indicator passes 1. Outside BDC mode the
            // overload without it is always used.
            if (isDistribuidorBDC) {
                switch (indicador) {
                    case PorIntentar:
                    case NoContactados:
                    case EnProcesoAsignacion:
                    case NoContactadosBDC:
                    case EnProcesoAsignacionBDC:
                    case Descartados:
                    case DescartadosBDC:
                        addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, false);
                        break;
                    default:
                        addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, 1, false);
                }
            } else {
                addHorizontalBarChart("FlujoDistribuidor", changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, false);
            }
            // Only the chart id and title differ between modes; both break down by
            // DimensionesADBDC.Ejecutivo.
            if(isDistribuidorBDC) {
                addHorizontalBarChart("FlujoEjecutivosBDC", changelanguage("Flujo Por Ejecutivo BDC"), layout, connection, DimensionesADBDC.Ejecutivo, indicador, false);
            } else {
                addHorizontalBarChart("FlujoEjecutivos", changelanguage("Flujo Por Ejecutivo"), layout, connection, DimensionesADBDC.Ejecutivo, indicador, false);
            }
            addPieChart("FlujoFuente", changelanguage("Flujo Por Fuente"), layout, connection, DimensionesADBDC.Fuente, indicador, false);
            addPieChart("FlujoSubcampana", changelanguage("Flujo Por Subcampaña"), layout, connection, DimensionesADBDC.Subcampana, indicador, false);
            addPieChart("FlujoAuto", changelanguage("Flujo Por Auto"), layout, connection, DimensionesADBDC.Auto, indicador, false);
            // Both hint-card pies depend on the single Habilitar/AutosVisitados parameter.
            if("1".equals(getParametroDeSistema("Habilitar","AutosVisitados"))) {
                addPieChart("FlujoHintCard", changelanguage("Flujo Por Hint Card"), layout, connection, DimensionesADBDC.HintCard, indicador, false);
                addPieChart("FlujoConsultaHintCard", changelanguage("Flujo Por Consulta Hint Card"), layout, connection, DimensionesADBDC.ConsultaHintCard, indicador, false);
            }

            // Indicator-specific extra pies; indicators not listed here add nothing more.
            switch (indicador) {
                case EnProceso:
                case EnProcesoDescartados:
                    addPieChart("FlujoTipoDeCompra", changelanguage("Flujo Por Tipo de Compra"), layout, connection, DimensionesADBDC.TipoDeCompra, indicador, false);
                    break;
                case RechazadosBDC:
                case RechazadosDistribuidor:
                case Rechazados:
                case RechazadosPeriodo:
                    // Brand-level users only see rejection data when the system parameter enables it
                    if((getSessionValue("IdMarca")+"000").equals(getSessionValue("IdDistribuidor"))) {
                        if("1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarDatosRechazos"))) {
                            addPieChart("FlujoTipoDerechazo", changelanguage("Flujo Por Tipo de Rechazo"), layout, connection, DimensionesADBDC.TipoDeRechazo, indicador, false);
                            addPieChart("FlujoMarcaDeRechazo", changelanguage("Flujo Por Marca de Rechazo"), layout, connection, DimensionesADBDC.MarcaDeRechazo, indicador, false);
                        }
                    } else {
                        addPieChart("FlujoTipoDerechazo", changelanguage("Flujo Por Tipo de Rechazo"), layout, connection, DimensionesADBDC.TipoDeRechazo, indicador, false);
                        addPieChart("FlujoMarcaDeRechazo", changelanguage("Flujo Por Marca de Rechazo"), layout, connection, DimensionesADBDC.MarcaDeRechazo, indicador, false);
                    }
                    break;
                case Descartados:
                case DescartadosBDC:
                    // Same brand-level test as for rejections: the session's IdMarca with "000"
                    // appended must equal IdDistribuidor, so IdMarca "7" matches IdDistribuidor
                    // "7000". Such users see the discard-type pie only when MostrarDatosRechazos
                    // is "1"; everyone else always sees it.
                    if((getSessionValue("IdMarca")+"000").equals(getSessionValue("IdDistribuidor"))) {
                        if("1".equals(getParametroDeSistema("ReporteDiarioBDC","MostrarDatosRechazos"))) {
                            addPieChart("FlujoTipoDeDescarte", changelanguage("Flujo Por Tipo de Descarte"), layout, connection, DimensionesADBDC.TipoDeDescarte, indicador, false);
                        }
                    } else {
                        addPieChart("FlujoTipoDeDescarte", changelanguage("Flujo Por Tipo de Descarte"), layout, connection, DimensionesADBDC.TipoDeDescarte, indicador, false);
                    }
                    break;
            }
        } else {
            // The BI path receives no ConnectionManager, because createGraphicsBI opens and closes
            // its own connection.
            createGraphicsBI(indicador, layout);
        }
    }

    protected void createGraphicsBI(IndicadoresADBDC indicador, Layout layout) {
        // Computed before the connection opens; empty unless the dealer check inside passes, and
        // then passed unchanged to every chart below.
        String marcasStellantisValidas = getMarcasStellantisValidasBI();
        if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
            getDistribuidoresBDC();

        // The month and day are zero-padded but the year is not, so mesBI 3 and diaBI 9 give an
        // InicioBI ending "-03-01" and a FinBI ending "-03-09".
        InicioBI = String.format("%d-%02d-01", getParameterInteger("anioBI"), getParameterInteger("mesBI"));
        FinBI = String.format("%d-%02d-%02d", getParameterInteger("anioBI"), getParameterInteger("mesBI"), getParameterInteger("diaBI"));
        // Endpoint, port, database and login all come from ReporteDiarioBDC system parameters with
        // the BI_ prefix.
        ConnectionAWSredShift connectionBI = new ConnectionAWSredShift(getParametroDeSistema("ReporteDiarioBDC", "BI_endPoint"),
                getParametroDeSistema("ReporteDiarioBDC", "BI_port"), getParametroDeSistema("ReporteDiarioBDC", "BI_dataBase"),
                getParametroDeSistema("ReporteDiarioBDC", "BI_user"), getParametroDeSistema("ReporteDiarioBDC", "BI_password"));
        // Called before any chart query runs on connectionBI.
        connectionBI.ConnectionManager();
        try {
            // Here the true flag, which swaps red and green on the variation card, goes only to
            // these four indicators.
            switch (indicador) {
                case RechazadosBDC:
                case RechazadosDistribuidor:
                case Descartados:
                case Rechazados:
                    addHeaderBI(connectionBI, indicador, layout, true, marcasStellantisValidas);
                    break;
                default:
                    addHeaderBI(connectionBI, indicador, layout, false, marcasStellantisValidas);
            }

            // Chart titles on this path are passed as literal strings, without changelanguage.
            addEvolutionChartBI("FlujoDiario", "Flujo Diario", layout, connectionBI, indicador, marcasStellantisValidas);
            addHorizontalBarChartBI("FlujoDistribuidor", "Flujo Por Distribuidor", layout, connectionBI, DimensionesADBDC.Distribuidor, indicador, marcasStellantisValidas, false);
            addHorizontalBarChartBI("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, connectionBI, DimensionesADBDC.Ejecutivo, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoFuente", "Flujo Por Fuente", layout, connectionBI, DimensionesADBDC.Fuente, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoSubcampana", "Flujo Por Subcampaña", layout, connectionBI, DimensionesADBDC.Subcampana, indicador, marcasStellantisValidas, false);
            addPieChartBI("FlujoAuto", "Flujo Por Auto", layout, connectionBI, DimensionesADBDC.Auto, indicador, marcasStellantisValidas, false);
            switch (indicador) {
                case EnProceso:
                case EnProcesoDescartados:
                    addPieChartBI("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", layout, connectionBI, DimensionesADBDC.TipoDeCompra, indicador, marcasStellantisValidas, false);
                    break;
                default:
                    break;
            }
        } catch (SQLException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Runs after the chart block has finished or has logged an SQLException, in its own try so
        // a failing close is only logged.
        try {
            connectionBI.close();
        } catch (SQLException ex) {
            Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the brand names the current user may see, quoted and comma separated,
     * or "''" when none match; empty when the dealer is not Stellantis.
     */
    protected String getMarcasStellantisValidasBI() {
        // Stays empty when the dealer check fails; the caller passes it on as is.
        String marcasStellantisValidas = "";
        if (isStellantis()) {
            try {
                // Uses the server pool's connection, not connectionBI, because brand rights live
                // in the main databases.
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    // Joins segmentation to brands to the dealer database's EjecutivosMarcas,
                    // keeping the brands linked to the logged-in user's IdUsuario; DISTINCT stops
                    // a brand from being listed twice.
                    String query = "SELECT \n"
                            + "\tDistinct b.IdMarca, UPPER(b.Nombre) as Marca\n"
                            + "FROM \n"
                            + "   CaldedexDB.MarcaSegmentacion a Inner Join \n"
                            + "   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n"
                            + "   " + getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n"
                            + "Where\n"
                            + "\tc.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";

                    // Optional narrowing by segmentation group and by brand; backslashes and
                    // single quotes are doubled before the value is placed inside quotes.
                    if (isValidParameters("grupoStellantisBI"))
                        query += " And b.IdMarcaSegmentacion = '" + String.valueOf(getParameter("grupoStellantisBI")).replace("\\", "\\\\").replace("'", "''") + "' ";

                    if (isValidParameters("IdMarcaAutoBI"))
                        query += " And b.IdMarca = '" + String.valueOf(getParameter("IdMarcaAutoBI")).replace("\\", "\\\\").replace("'", "''") + "' ";

                    query += ";";

                    // Each row appends a quoted name and a comma, and the trailing comma is then
                    // cut, so rows A and B yield "'A','B'".
                    if (connection.executeQuery(query)) {
                        while (connection.next()) {
                            marcasStellantisValidas += "'" + connection.getString("Marca") + "',";
                        }
                        if (marcasStellantisValidas.length() > 0) {
                            marcasStellantisValidas = marcasStellantisValidas.substring(0, marcasStellantisValidas.length() - 1);
                        }
                    }
                    // When the dealer check passed but no rows came back, the result becomes "''"
                    // rather than empty. If the inner try throws before this line, this step is
                    // skipped and the value collected so far is returned.
                    if (marcasStellantisValidas.length() == 0)
                        marcasStellantisValidas = "''";

                } catch (Exception e) {
                    registerError("getMarcasStellantisValidas.ConnectionManager", e);
                }
                // Runs after the inner catch, so the connection is closed whether the query
                // succeeded or was logged as an error.
                connection.close();
            } catch (Exception e) {
                registerError("getMarcasStellantisValidas", e);
            }
        }
        return marcasStellantisValidas;
    }

    /**
     * Draws a title row and three cards: the value passed in the request, the total over the
     * comparison range, and the variation between them. Red or green follows the direction of
     * change, swapped when inverso is true.
     */
    protected void addHeaderBI(ConnectionAWSredShift connection, IndicadoresADBDC indicador, Layout layout, boolean inverso, String marcasStellantisValidas) {
        // Both bounds of the comparison range come from getPM_BI, so InicioBI and FinBI must
        // already be set.
        String InicioBIPM = getPM_BI(InicioBI);
        String FinBIPM = getPM_BI(FinBI);

        double vValue = 0;
        String primerTitulo, segundoTitulo, tercerTitulo;
        primerTitulo = "Mes Actual";
        segundoTitulo = "Mes Anterior";
        tercerTitulo = "Variacion";

        String cmDescripcion, pmDescripcion, vDescripcion, image;
        CommonConstants.CardType type;
        cmDescripcion = indicador.getLabel() + " del " + InicioBI + " al " + FinBI;
        pmDescripcion = indicador.getLabel() + " del " + InicioBIPM + " al " + FinBIPM;

        // The current value is read from the CurrentValue request parameter, not queried; only the
        // comparison value comes from getSumBI, using the BI_esquema schema.
        double cmValue = getParameterDouble("CurrentValue"), pmValue = 0;
        pmValue = getSumBI(connection, getParametroDeSistema("ReporteDiarioBDC", "BI_esquema"), indicador, dimensionRequest, InicioBIPM, FinBIPM, marcasStellantisValidas);
        // A zero comparison total would make the ratio divide by zero. This branch avoids that,
        // leaving vValue at 0 so the variation card reads 0 percent with a yellow card.
        if (pmValue == 0) {
            image = getSystemImage("actions/infinity.png");
            type = CommonConstants.CardType.Yellow;
            vDescripcion = "No hay datos reportados en el mes anterior";
        } else {
            // The relative change without its sign: current 120 against 100 gives 0.2 as an
            // increase, and 80 against 100 gives 0.2 as a decrease.
            vValue = Math.abs(1 - cmValue / pmValue);
            if (cmValue > pmValue) {
                image = getSystemImage("actions/increase.png");
                type = (inverso) ? CommonConstants.CardType.Red : CommonConstants.CardType.Green;
                vDescripcion = "Hubo un incremento del " + getPercentFormat(vValue) + " con respecto al mes anterior";
            } else if (cmValue < pmValue) {
                image = getSystemImage("actions/decrease.png");
                type = (inverso) ? CommonConstants.CardType.Green : CommonConstants.CardType.Red;
                vDescripcion = "Hubo un decremento del " + getPercentFormat(vValue) + " con respecto al mes anterior";
            } else {
                image = getSystemImage("actions/neutral.png");
                type = CommonConstants.CardType.Grey;
                vDescripcion = "El indicador se mantuvo estable";
            }
        }

        // The title takes its own full-width row; the cards share a second row split 30%, 30% and
        // 40%.
        layout.addRow();
        layout.addCol();
        Title title = new Title("ScoreCardHeader", "scorecardheader", indicador.getLabel());
        layout.add(title);
        layout.addRow();
        layout.addCol("30%");
        CardItem card = new CardItem("CurrentMonth", "card", CommonConstants.CardType.Blue, null, getDecimalFormat(cmValue), primerTitulo, cmDescripcion, "");
        layout.add(card);
        layout.addCol("30%");
        card = new CardItem("PreviousMonth", "card", CommonConstants.CardType.Yellow, null, getDecimalFormat(pmValue), segundoTitulo, pmDescripcion, "");
        layout.add(card);
        layout.addCol("40%");
        card = new CardItem("Variation", "card", type, image, getPercentFormat(vValue), tercerTitulo, vDescripcion, "");
        layout.add(card);
    }
}
