/*
 * Builds the body of a detail modal: it reads the Dimension and indicadorActivo request
 * parameters, adds one chart for that dimension to a single layout, and attaches the layout to the
 * page at the end. Without a valid ReporteADBDCBI parameter, the chart is queried through the
 * page's pool connection, and each dimension maps to either a pie chart or a horizontal bar chart.
 * With it, a Redshift connection is built from ReporteDiarioBDC system parameters and the InicioBI
 * and FinBI range is derived from the request. In that case only six dimensions produce a chart.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI.ConnectionAWSredShift;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que pinta el detalle de las graficas de columna para todos los modales
 */
public class DetallesAllPage extends FormPage {

	public DetallesAllPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
        Layout layout = new Layout(0);
        addParameters();
        // Dimension decides which chart the switches below build, while indicadorActivo is passed
        // unchanged into every chart call on both paths.
        DimensionesADBDC dimension = DimensionesADBDC.getDimensionADBDC(getParameterInteger("Dimension"));
        IndicadoresADBDC indicador = IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("indicadorActivo"));

        // A missing or invalid ReporteADBDCBI parameter selects the pool-connection path, and any
        // valid value selects the BI path in the else branch.
        if (!isValidParameter("ReporteADBDCBI")) {

			// idSwitchEmbudo is carried forward only when the request holds a valid value for it.
			if (isValidParameter("idSwitchEmbudo"))
                addParameter("idSwitchEmbudo");
            // Whichever chart the switch builds uses this one pool connection, which is closed
            // right after the switch and before the layout is added.
            ConnectionManager connection = getConnectionManager(this.poolName);
            switch (dimension) {
                case TipoPrimerContacto:
                    addPieChart("FlujoTipoPrimerContacto", this.changelanguage("Flujo Por Tipo de Primer Contacto"), layout, connection, DimensionesADBDC.TipoPrimerContacto, indicador, true);
                    break;
                case Estatus:
                    addPieChart("FlujoStatus", this.changelanguage("Flujo Por Estatus"), layout, connection, DimensionesADBDC.Estatus, indicador, true);
                    break;
                case Proveedor:
                    addPieChart("FlujoProveedor", this.changelanguage("Flujo Por Proveedor"), layout, connection, DimensionesADBDC.Proveedor, indicador, true);
                    break;
                case Distribuidor:
                	// For BDC distributors, the overload with an extra argument of 1 is used,
                	// except for the seven discard, to-try, not-contacted and in-assignment
                	// indicators listed below. Those seven use the same call as non-BDC
                	// distributors.
                	if (this.isDistribuidorBDC) {
                		switch (indicador) {
                		case Descartados:
                		case DescartadosBDC:
                		case PorIntentar:
                		case NoContactados:
                		case NoContactadosBDC:
                		case EnProcesoAsignacion:
                		case EnProcesoAsignacionBDC:
                			addHorizontalBarChart("FlujoDistribuidor", this.changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, true);
                			break;
                		default:
                			addHorizontalBarChart("FlujoDistribuidor", this.changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, 1, true);
                		}
                		
                	} else
                		addHorizontalBarChart("FlujoDistribuidor", this.changelanguage("Flujo Por Distribuidor"), layout, connection, DimensionesADBDC.Distribuidor, indicador, true);
                    break;
                case Ejecutivo:
                    // BDC distributors get a chart keyed FlujoEjecutivosBDC with its own title,
                    // and all others get FlujoEjecutivos.
                    if (this.isDistribuidorBDC)
                        addHorizontalBarChart("FlujoEjecutivosBDC", this.changelanguage("Flujo Por Ejecutivo BDC"), layout, connection, DimensionesADBDC.Ejecutivo, indicador, true);
                    else
                        addHorizontalBarChart("FlujoEjecutivos", this.changelanguage("Flujo Por Ejecutivo"), layout, connection, DimensionesADBDC.Ejecutivo, indicador, true);
                    break;
                case Fuente:
                    addPieChart("FlujoFuente", this.changelanguage("Flujo Por Fuente"), layout, connection, DimensionesADBDC.Fuente, indicador, true);
                    break;
                case Subcampana:
                    addPieChart("FlujoSubcampana", this.changelanguage("Flujo Por Subcampaña"), layout, connection, DimensionesADBDC.Subcampana, indicador, true);
                    break;
                case Auto:
                    addPieChart("FlujoAuto", this.changelanguage("Flujo Por Auto"), layout, connection, DimensionesADBDC.Auto, indicador, true);
                    break;
                case HintCard:
                    addPieChart("FlujoHintCard", this.changelanguage("Flujo Por Hint Card"), layout, connection, DimensionesADBDC.HintCard, indicador, true);
                    break;
                case ConsultaHintCard:
                    addPieChart("FlujoConsultaHintCard", this.changelanguage("Flujo Por Consulta Hint Card"), layout, connection, DimensionesADBDC.ConsultaHintCard, indicador, true);
                    break;
                case TipoDeDescarte:
                    addPieChart("FlujoTipoDeDescarte", this.changelanguage("Flujo Por Tipo de Descarte"), layout, connection, DimensionesADBDC.TipoDeDescarte, indicador, true);
                    break;
                case TipoDeCompra:
                    addPieChart("FlujoTipoDeCompra", this.changelanguage("Flujo Por Tipo de Compra"), layout, connection, DimensionesADBDC.TipoDeCompra, indicador, true);
                    break;
                case TipoDeRechazo:
                    addPieChart("FlujoTipoDerechazo", this.changelanguage("Flujo Por Tipo de Rechazo"), layout, connection, DimensionesADBDC.TipoDeRechazo, indicador, true);
                    break;
                case MarcaDeRechazo:
                    addPieChart("FlujoMarcaDeRechazo", this.changelanguage("Flujo Por Marca de Rechazo"), layout, connection, DimensionesADBDC.MarcaDeRechazo, indicador, true);
                    break;
            }
            // A dimension with no case above adds nothing, so the layout stays empty, but the
            // connection is still closed here.
            connection.close();
		} else {
			// The marcas string is fetched once and handed to every BI chart call in the switch
			// below.
			String 					marcas 					= getMarcasStellantisValidasBI();
			// The distributor group query runs only when the HabilitarDigital session flag is true
			// and the Habilitar/MarcarLead system parameter equals "1".
			if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
				// Consulta grupo de distribuidores BDC
				getDistribuidoresBDC();

			// Month and day are zero-padded when below 10, so a month of 7 and a day of 5 give a
			// start of year-07-01 and an end of year-07-05. The range always begins on day one of
			// the chosen month.
			InicioBI = getParameter("anioBI") + "-" + (getParameterInteger("mesBI")<10 ? "0" + getParameter("mesBI") : getParameter("mesBI")) + "-01";
			FinBI = getParameter("anioBI") + "-" + (getParameterInteger("mesBI")<10 ? "0" + getParameter("mesBI") : getParameter("mesBI")) + "-" + (getParameterInteger("diaBI")<10 ? "0" + getParameter("diaBI") : getParameter("diaBI"));
			
            // All five connection settings come from the ReporteDiarioBDC group of system
            // parameters.
            ConnectionAWSredShift 	connectionBI 			= new ConnectionAWSredShift(getParametroDeSistema("ReporteDiarioBDC", "BI_endPoint"),getParametroDeSistema("ReporteDiarioBDC", "BI_port"),getParametroDeSistema("ReporteDiarioBDC", "BI_dataBase"),getParametroDeSistema("ReporteDiarioBDC", "BI_user"),getParametroDeSistema("ReporteDiarioBDC", "BI_password"));
            // Invoked once before the switch, so every chart method receives the same prepared
            // object, which is closed after the switch.
            connectionBI.ConnectionManager();
			switch (dimension) {
			case Distribuidor:
				// Unlike the pool path, the BI chart titles are passed as literal strings without
				// going through changelanguage.
				addHorizontalBarChartBI("FlujoDistribuidor", "Flujo Por Distribuidor", layout, connectionBI, DimensionesADBDC.Distribuidor, indicador, marcas, true);
				break;
			case Ejecutivo:
				addHorizontalBarChartBI("FlujoEjecutivos", "Flujo Por Ejecutivo", layout, connectionBI, DimensionesADBDC.Ejecutivo, indicador, marcas, true);
				break;
			case Fuente:
				addPieChartBI("FlujoFuente", "Flujo Por Fuente", layout, connectionBI, DimensionesADBDC.Fuente, indicador, marcas, true);
				break;
			case Subcampana:
				addPieChartBI("FlujoSubcampana", "Flujo Por Subcampaña",layout, connectionBI, DimensionesADBDC.Subcampana, indicador, marcas, true);
				break;
			case Auto:
				addPieChartBI("FlujoAuto", "Flujo Por Auto", layout, connectionBI, DimensionesADBDC.Auto, indicador, marcas, true);
				break;
			case TipoDeCompra:
				addPieChartBI("FlujoTipoDeCompra", "Flujo Por Tipo de Compra", layout, connectionBI, DimensionesADBDC.TipoDeCompra, indicador, marcas, true);
				break;
			// Every other dimension, including TipoPrimerContacto, Estatus and Proveedor, builds
			// no chart on the BI path.
			default:
				break;
			}
			// A failure while closing is logged through registerError instead of propagating, so
			// the layout is still added to the page.
			try {
				connectionBI.close();
			} catch (Exception ex) {
				registerError("DetallesAllPage", ex);
			}
	   }
        // Runs after both paths, so the page receives the layout even when no chart was added to
        // it.
        super.add(layout);
        
	}
}
