/*
 * Builds the shared request state and link parameters for the forms of the daily BDC analysis
 * report. A page calls initRequestData first: it reads the period type, dimension, indicator and
 * dimension id from the request into protected fields, sets the current and previous periods, then
 * calls initData. The addParameters overloads then copy those fields, plus every filter that
 * passed isValidParameter, onto either a given HTMLElement or the page itself, so links and forms
 * carry the user's filters forward. addParametersPools does the same for the pool screens, and
 * getSentenceOrigen builds the stored-procedure call text that loads the origin data for the
 * session's distributor.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.web.elements.HTMLElement;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {
	/**
	 * Period choices for the report; each constant carries the integer code used in the
	 * TipoDePeriodo request parameter.
	 */
	public enum TipoPeriodo {
		
		Hoy(1), Semana(2), Mes(3), Bimestre(4), Trimestre(5), Semestre(6), PeriodoAbierto(10);
	
		/**
		 * Code given to each constant; getTipoPeriodo maps codes with its own switch and does not
		 * read this field.
		 */
		private int value;
		
		TipoPeriodo(int value) {
			
			this.value = value;
		}

		/**
		 * Maps a request code back to a constant. Any code not listed, including 1, 0, negatives
		 * and unused numbers such as 7, falls to the default and yields Hoy, so this never returns
		 * null. For example, 10 gives PeriodoAbierto and 8 gives Hoy.
		 */
		public static TipoPeriodo getTipoPeriodo(int value) {
			
			switch (value) {
				case 2: return TipoPeriodo.Semana;
				case 3: return TipoPeriodo.Mes;
				case 4: return TipoPeriodo.Bimestre;
				case 5: return TipoPeriodo.Trimestre;
				case 6: return TipoPeriodo.Semestre;
				case 10: return TipoPeriodo.PeriodoAbierto;
				default: return TipoPeriodo.Hoy;
			}
		}
	}
	
	/**
	 * Period type chosen for this request, set by initRequestData and never null after it runs.
	 */
	protected TipoPeriodo tipoPeriodo;
	/**
	 * Raw IdDimension request value, or null when the parameter is not valid.
	 */
	protected String idDimension;
	/**
	 * Indicator chosen in the request, or null; when set it takes precedence over any indicator
	 * passed to addParameters.
	 */
	protected IndicadoresADBDC indicadorRequest;
	/**
	 * Dimension chosen in the request, or null; written back on links as its ordinal.
	 */
	protected DimensionesADBDC dimensionRequest;
	
	/**
	 * Reads the request into the fields above, and must run before the addParameters methods,
	 * which read indicadorRequest and dimensionRequest. The fields are assigned before initData is
	 * called, so initData runs with them already set.
	 */
	protected void initRequestData() {
		
		// A missing or invalid TipoDePeriodo falls back to Mes rather than to Hoy, the fallback
		// getTipoPeriodo uses for unknown codes.
		tipoPeriodo = isValidParameter("TipoDePeriodo") ? TipoPeriodo.getTipoPeriodo(getParameterInteger("TipoDePeriodo")) : TipoPeriodo.Mes;
		// Both the current period and the previous one are derived from the same period type,
		// current first.
		getPeriodo(tipoPeriodo);
		getPeriodoAnterior(tipoPeriodo);
		// Indicator and dimension are read as integers and turned into enum values; an invalid
		// parameter leaves the field null, and the addParameters methods then omit the matching
		// link parameter.
		indicadorRequest = isValidParameter("Indicador") ? IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) : null;
		dimensionRequest = isValidParameter("Dimension") ? DimensionesADBDC.getDimensionADBDC(getParameterInteger("Dimension")) : null;
		idDimension = isValidParameter("IdDimension") ? getParameter("IdDimension") : null;
		initData();
	}
	
	/**
	 * Shortest overload. The null argument resolves to the IndicadoresADBDC overload, because a
	 * primitive boolean cannot take null, and that overload passes mismaDimension as true. So a
	 * call with only an element adds no fallback indicator and keeps IdDimension.
	 */
	protected void addParameters(HTMLElement element) {
		
		addParameters(element, null);
	}
	
	/**
	 * Keeps the current indicator from the request but lets the caller drop the dimension-specific
	 * values by passing false.
	 */
	protected void addParameters(HTMLElement element, boolean mismaDimension) {
		
		addParameters(element, null, mismaDimension);
	}
	
	/**
	 * Supplies a fallback indicator while keeping the same dimension.
	 */
	protected void addParameters(HTMLElement element, IndicadoresADBDC indicador) {
		
		addParameters(element, indicador, true);
	}
	
	/**
	 * Writes every filter that is valid in the current request onto the element so the target page
	 * sees the same selection. The indicador argument is used only when the request has no
	 * indicator of its own. With mismaDimension false, IdDimension and ejecutivosAgencia are left
	 * out, so the link points to the dimension as a whole rather than the selected member.
	 */
	protected void addParameters(HTMLElement element, IndicadoresADBDC indicador, boolean mismaDimension) {
		
		if (dimensionRequest != null) {
			// Written as the enum ordinal, so the number depends on where the constant sits in the
			// declaration of DimensionesADBDC.
			element.addParameter("Dimension", dimensionRequest.ordinal());
		}
		// The indicator from the request wins; for example, with indicadorRequest set and a
		// different indicador passed in, only the request's indicator is written.
		if (indicadorRequest != null) {
			element.addParameter("Indicador", indicadorRequest.ordinal());
		}
		else if (indicador != null) {
			element.addParameter("Indicador", indicador.ordinal());
		}
		// IdDimension is copied straight from the request, not from the idDimension field, and
		// only when the link stays on the same dimension.
		if (isValidParameter("IdDimension") && mismaDimension) {
			element.addParameter("IdDimension", getParameter("IdDimension"));
		}
		if (isValidParameter("TipoDePeriodo")) {
			element.addParameter("TipoDePeriodo", getParameter("TipoDePeriodo"));
		}
		if (isValidParameter("IdDistribuidorOrigen")) {
			element.addParameter("IdDistribuidorOrigen", getParameter("IdDistribuidorOrigen"));
		}
		if (isValidParameter("IdMarca")) {
			element.addParameter("IdMarca", getParameter("IdMarca"));
		}
		if (isValidParameter("IdMarcaAuto")) {
			element.addParameter("IdMarcaAuto", getParameter("IdMarcaAuto"));
		}
		if (isValidParameter("IdDistribuidor")) {
			element.addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
		}
		if (isValidParameter("IdGrupo")) {
			element.addParameter("IdGrupo", getParameter("IdGrupo"));
		}
		if (isValidParameter("IdEjecutivo")) {
			element.addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		}
		// Each date is checked once under its prefix, and then all three parts are copied
		// together, so a date is either passed whole or not at all.
		if (isValidDateParameter("FechaDel")) {
			element.addParameter("FechaDelYear", getParameter("FechaDelYear"));
			element.addParameter("FechaDelMonth", getParameter("FechaDelMonth"));
			element.addParameter("FechaDelDay", getParameter("FechaDelDay"));
		}
		if (isValidDateParameter("FechaAl")) {
			element.addParameter("FechaAlYear", getParameter("FechaAlYear"));
			element.addParameter("FechaAlMonth", getParameter("FechaAlMonth"));
			element.addParameter("FechaAlDay", getParameter("FechaAlDay"));
		}
		if (isValidParameter("IdGrupoCorporativo")) {
			element.addParameter("IdGrupoCorporativo", getParameter("IdGrupoCorporativo"));
		}
		if (isValidParameter("IdFuente")) {
			element.addParameter("IdFuente", getParameter("IdFuente"));
		}
		if (isValidParameter("IdSubcampana")) {
			element.addParameter("IdSubcampana", getParameter("IdSubcampana"));
		}
		if (isValidParameter("IdHorario")) {
			element.addParameter("IdHorario", getParameter("IdHorario"));
		}
		if (isValidParameter("IdOrigenCaida")) {
			element.addParameter("IdOrigenCaida", getParameter("IdOrigenCaida"));
		}
		if (isValidParameter("IdTipoPrimerContacto")) {
			element.addParameter("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
		}
		if (isValidParameter("IdStatus")) {
			element.addParameter("IdStatus", getParameter("IdStatus"));
		}
		if (isValidParameter("IdPauta")) {
			element.addParameter("IdPauta", getParameter("IdPauta"));
		}
		//Oferta Comercial
		if (isValidParameter("IdOfertaComercial")) {
			element.addParameter("IdOfertaComercial", getParameter("IdOfertaComercial"));
		}
		//Horario
		if (isValidParameter("IdHorario")) {
			element.addParameter("IdHorario", getParameter("IdHorario"));
		}
		//Origen Caida
		if (isValidParameter("IdOrigenCaida")) {
			element.addParameter("IdOrigenCaida", getParameter("IdOrigenCaida"));
		}
		//ConsultaEstadoDistribuidor
		if (isValidParameter("IdEstadoDistribuidor")) {
			element.addParameter("IdEstadoDistribuidor", getParameter("IdEstadoDistribuidor"));
		}
		//Plaza
		if (isValidParameter("IdPlaza")) {
			element.addParameter("IdPlaza", getParameter("IdPlaza"));
		}
		//Region
		if (isValidParameter("IdRegion")) {
			element.addParameter("IdRegion", getParameter("IdRegion"));
		}
		//Embudo Hint Card
		if (isValidParameter("filtroHintCard")) {
			element.addParameter("filtroHintCard", getParameter("filtroHintCard"));
		}
		//Consulta Hint Card
		if (isValidParameter("filtroConsultaHintCard")) {
			element.addParameter("filtroConsultaHintCard", getParameter("filtroConsultaHintCard"));
		}
		//Origen CAC
		if (isValidParameter("filtroOrigenCAC")) {
			element.addParameter("filtroOrigenCAC", getParameter("filtroOrigenCAC"));
		}
		//Tipo de Venta
		if (isValidParameter("IdTipoDeVenta")) {
			element.addParameter("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
		}
		//Validar
		if (isValidParameter("ValidarVenta")) {
			element.addParameter("ValidarVenta", "1");
		}
		else if (isValidParameter("ValidarShow")) {
			element.addParameter("ValidarShow", "1");
		}
		else if (isValidParameter("ValidarQueja")) {
			element.addParameter("ValidarQueja", "1");
		}
		else if (isValidParameter("ValidarCierre")) {
			element.addParameter("ValidarCierre", "1");
		}
		//Asignados Sin Cita
		if (isValidParameter("AsignadosSinCita")) {
			element.addParameter("AsignadosSinCita", "1");
		}
		//Busqueda Prospecto
		if (isValidParameter("NombreSearch")) {
			element.addParameter("NombreSearch", getParameter("NombreSearch"));
		}
		if (isValidParameter("TelefonoSearch")) {
			element.addParameter("TelefonoSearch", getParameter("TelefonoSearch"));
		}
		if (isValidParameter("EmailSearch")) {
			element.addParameter("EmailSearch", getParameter("EmailSearch"));
		}
		//Indicador Rank Ejecutivo
		if (isValidParameter("IndicadorRow")) {
			element.addParameter("IndicadorRow", getParameter("IndicadorRow"));
		}
		if (isValidParameter("IndicadorRowValue")) {
			element.addParameter("IndicadorRowValue", getParameter("IndicadorRowValue"));
		}
		if (isValidParameter("IndicadorCol")) {
			element.addParameter("IndicadorCol", getParameter("IndicadorCol"));
		}
		
		//Switch Resumen
		if (isValidParameter("idSwitchResumen")) {
			element.addParameter("idSwitchResumen", getParameter("idSwitchResumen"));
		}
		//Switch Embudo
		if (isValidParameter("idSwitchEmbudo")) {
			element.addParameter("idSwitchEmbudo", getParameter("idSwitchEmbudo"));
		}
		//Tipo de embudo
		if (isValidParameter("ejecutivosAgencia")&& mismaDimension) {
			element.addParameter("ejecutivosAgencia", getParameterBoolean("ejecutivosAgencia").booleanValue());
		}
		if (isValidParameter("BotonDistEjec20")) {
			element.addParameter("BotonDistEjec20", getParameter("BotonDistEjec20"));
		}
		//Detalle de productividad
		if (isValidParameter("Perspectiva")) {
			// Perspectiva is re-read as an integer, unlike most filters, which are forwarded as
			// raw strings.
			element.addParameter("Perspectiva", getParameterInteger("Perspectiva"));
		}
		if (isValidParameter("DistribuidorEject20")) {
			element.addParameter("DistribuidorEject20", getParameter("DistribuidorEject20"));
		}
		if (isValidParameter("detalleProductividad")) {
			element.addParameter("detalleProductividad", getParameter("detalleProductividad"));
		}
		if (isValidParameter("IdEjecutivoDetProd")) {
			element.addParameter("IdEjecutivoDetProd", getParameter("IdEjecutivoDetProd"));
		}
		if (isValidParameter("IndicadorDetProd")) {
			element.addParameter("IndicadorDetProd", getParameter("IndicadorDetProd"));
		}
		if (isValidParameter("grupoStellantis")) {
			element.addParameter("grupoStellantis", getParameter("grupoStellantis"));
		}
		//Actividad de ventas
		if (isValidParameter("indicadorADBDC")) {
			element.addParameter("indicadorADBDC", getParameter("indicadorADBDC"));
		}
		//En matriz de resultados
		if (isValidParameter("indicadorActivo")) {
			element.addParameter("indicadorActivo", getParameter("indicadorActivo"));
		}
		//Power BI
		if (isValidParameter("ReporteADBDCBI")) {
			element.addParameter("ReporteADBDCBI", getParameter("ReporteADBDCBI"));
		}
		if (isValidParameter("anioBI")) {
			element.addParameter("anioBI", getParameter("anioBI"));
		}
		if (isValidParameter("mesBI")) {
			element.addParameter("mesBI", getParameter("mesBI"));
		}
		if (isValidParameter("diaBI")) {
			element.addParameter("diaBI", getParameter("diaBI"));
		}
		if (isValidParameter("IdFuenteBI")) {
			element.addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
		}
		if (isValidParameter("IdSubcampanaBI")) {
			element.addParameter("IdSubcampanaBI", getParameter("IdSubcampanaBI"));
		}
	}
	
	/**
	 * Same copy as the element overloads, but adds the parameters to the page itself through its
	 * inherited addParameter. It has no fallback indicator and no mismaDimension switch, so
	 * IdDimension and ejecutivosAgencia always travel when valid, and it also forwards
	 * backBusquedaProspecto, which the element version does not.
	 */
	protected void addParameters() {
		
		// As in the element version, dimension and indicator come from the fields set by
		// initRequestData and are written as ordinals.
		if (dimensionRequest != null) {
			addParameter("Dimension", dimensionRequest.ordinal());
		}
		if (indicadorRequest != null) {
			addParameter("Indicador", indicadorRequest.ordinal());
		}
		if (isValidParameter("IdDimension")) {
			addParameter("IdDimension", getParameter("IdDimension"));
		}
		if (isValidParameter("TipoDePeriodo")) {
			addParameter("TipoDePeriodo", getParameter("TipoDePeriodo"));
		}
		if (isValidParameter("IdDistribuidorOrigen")) {
			addParameter("IdDistribuidorOrigen", getParameter("IdDistribuidorOrigen"));
		}
		if (isValidParameter("IdMarca")) {
			addParameter("IdMarca", getParameter("IdMarca"));
		}
		if (isValidParameter("IdMarcaAuto")) {
			addParameter("IdMarcaAuto", getParameter("IdMarcaAuto"));
		}
		if (isValidParameter("IdDistribuidor")) {
			addParameter("IdDistribuidor", getParameter("IdDistribuidor"));
		}
		if (isValidParameter("IdGrupo")) {
			addParameter("IdGrupo", getParameter("IdGrupo"));
		}
		if (isValidParameter("IdEjecutivo")) {
			addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		}
		// Dates travel as three parts under the same all-or-nothing check as in the element
		// version.
		if (isValidDateParameter("FechaDel")) {
			addParameter("FechaDelYear", getParameter("FechaDelYear"));
			addParameter("FechaDelMonth", getParameter("FechaDelMonth"));
			addParameter("FechaDelDay", getParameter("FechaDelDay"));
		}
		if (isValidDateParameter("FechaAl")) {
			addParameter("FechaAlYear", getParameter("FechaAlYear"));
			addParameter("FechaAlMonth", getParameter("FechaAlMonth"));
			addParameter("FechaAlDay", getParameter("FechaAlDay"));
		}
		if (isValidParameter("IdGrupoCorporativo")) {
			addParameter("IdGrupoCorporativo", getParameter("IdGrupoCorporativo"));
		}
		if (isValidParameter("IdFuente")) {
			addParameter("IdFuente", getParameter("IdFuente"));
		}
		if (isValidParameter("IdSubcampana")) {
			addParameter("IdSubcampana", getParameter("IdSubcampana"));
		}
		if (isValidParameter("IdHorario")) {
			addParameter("IdHorario", getParameter("IdHorario"));
		}
		if (isValidParameter("IdOrigenCaida")) {
			addParameter("IdOrigenCaida", getParameter("IdOrigenCaida"));
		}
		if (isValidParameter("IdTipoPrimerContacto")) {
			addParameter("IdTipoPrimerContacto", getParameter("IdTipoPrimerContacto"));
		}
		if (isValidParameter("IdStatus")) {
			addParameter("IdStatus", getParameter("IdStatus"));
		}
		if (isValidParameter("IdPauta")) {
			addParameter("IdPauta", getParameter("IdPauta"));
		}
		//Oferta Comercial
		if (isValidParameter("IdOfertaComercial")) {
			addParameter("IdOfertaComercial", getParameter("IdOfertaComercial"));
		}
		//Horario
		if (isValidParameter("IdHorario")) {
			addParameter("IdHorario", getParameter("IdHorario"));
		}
		//Origen Caida
		if (isValidParameter("IdOrigenCaida")) {
			addParameter("IdOrigenCaida", getParameter("IdOrigenCaida"));
		}
		//ConsultaEstadoDistribuidor
		if (isValidParameter("IdEstadoDistribuidor")) {
			addParameter("IdEstadoDistribuidor", getParameter("IdEstadoDistribuidor"));
		}
		//Plaza
		if (isValidParameter("IdPlaza")) {
			addParameter("IdPlaza", getParameter("IdPlaza"));
		}
		//Region
		if (isValidParameter("IdRegion")) {
			addParameter("IdRegion", getParameter("IdRegion"));
		}
		//Embudo Hint Card
		if (isValidParameter("filtroHintCard")) {
			addParameter("filtroHintCard", getParameter("filtroHintCard"));
		}
		//Consulta Hint Card
		if (isValidParameter("filtroConsultaHintCard")) {
			addParameter("filtroConsultaHintCard", getParameter("filtroConsultaHintCard"));
		}
		//Origen CAC
		if (isValidParameter("filtroOrigenCAC")) {
			addParameter("filtroOrigenCAC", getParameter("filtroOrigenCAC"));
		}
		//Tipo de Venta
		if (isValidParameter("IdTipoDeVenta")) {
			addParameter("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
		}
		//Validar
		if (isValidParameter("ValidarVenta")) {
			addParameter("ValidarVenta", "1");
		}
		else if (isValidParameter("ValidarShow")) {
			addParameter("ValidarShow", "1");
		}
		else if (isValidParameter("ValidarQueja")) {
			addParameter("ValidarQueja", "1");
		}
		else if (isValidParameter("ValidarCierre")) {
			addParameter("ValidarCierre", "1");
		}
		//Asignados Sin Cita
		if (isValidParameter("AsignadosSinCita")) {
			addParameter("AsignadosSinCita", "1");
		}
		//Busqueda Prospecto
		if (isValidParameter("NombreSearch")) {
			addParameter("NombreSearch", getParameter("NombreSearch"));
		}
		if (isValidParameter("TelefonoSearch")) {
			addParameter("TelefonoSearch", getParameter("TelefonoSearch"));
		}
		if (isValidParameter("EmailSearch")) {
			addParameter("EmailSearch", getParameter("EmailSearch"));
		}
		//Busqueda Prospectos
		if (isValidParameter("backBusquedaProspecto")) {
			addParameter("backBusquedaProspecto", "1");
		}
		if (isValidParameter("IndicadorRow")) {
			addParameter("IndicadorRow", getParameter("IndicadorRow"));
		}
		if (isValidParameter("IndicadorRowValue")) {
			addParameter("IndicadorRowValue", getParameter("IndicadorRowValue"));
		}
		if (isValidParameter("IndicadorCol")) {
			addParameter("IndicadorCol", getParameter("IndicadorCol"));
		}
		
		//Switch Resumen
		if (isValidParameter("idSwitchResumen")) {
			addParameter("idSwitchResumen", getParameter("idSwitchResumen"));
		}
		//Switch Embudo
		if (isValidParameter("idSwitchEmbudo")) {
			addParameter("idSwitchEmbudo", getParameter("idSwitchEmbudo"));
		}
		//Tipo de embudo
		if (isValidParameter("ejecutivosAgencia")) {
			addParameter("ejecutivosAgencia", getParameterBoolean("ejecutivosAgencia").booleanValue());
		}
		if (isValidParameter("BotonDistEjec20")) {
			addParameter("BotonDistEjec20", getParameter("BotonDistEjec20"));
		}
		//Detalle de productividad
		if (isValidParameter("Perspectiva")) {
			addParameter("Perspectiva", getParameterInteger("Perspectiva"));
		}
		if (isValidParameter("DistribuidorEject20")) {
			addParameter("DistribuidorEject20", getParameter("DistribuidorEject20"));
		}
		if (isValidParameter("detalleProductividad")) {
			addParameter("detalleProductividad", getParameter("detalleProductividad"));
		}
		if (isValidParameter("IdEjecutivoDetProd")) {
			addParameter("IdEjecutivoDetProd", getParameter("IdEjecutivoDetProd"));
		}
		if (isValidParameter("IndicadorDetProd")) {
			addParameter("IndicadorDetProd", getParameter("IndicadorDetProd"));
		}
		if (isValidParameter("grupoStellantis")) {
			addParameter("grupoStellantis", getParameter("grupoStellantis"));
		}
		//Actividad de ventas
		if (isValidParameter("indicadorADBDC")) {
			addParameter("indicadorADBDC", getParameter("indicadorADBDC"));
		}
		//En matriz de resultados
		if (isValidParameter("indicadorActivo")) {
			addParameter("indicadorActivo", getParameter("indicadorActivo"));
		}
		//Power BI
		if (isValidParameter("ReporteADBDCBI")) {
			addParameter("ReporteADBDCBI", getParameter("ReporteADBDCBI"));
		}
		if (isValidParameter("anioBI")) {
			addParameter("anioBI", getParameter("anioBI"));
		}
		if (isValidParameter("mesBI")) {
			addParameter("mesBI", getParameter("mesBI"));
		}
		if (isValidParameter("diaBI")) {
			addParameter("diaBI", getParameter("diaBI"));
		}
		if (isValidParameter("IdFuenteBI")) {
			addParameter("IdFuenteBI", getParameter("IdFuenteBI"));
		}
		if (isValidParameter("IdSubcampanaBI")) {
			addParameter("IdSubcampanaBI", getParameter("IdSubcampanaBI"));
		}
	}
	
	/**
	 * Forwards the filters used by the pool screens onto the element. Dimension and indicator are
	 * not included, and each date part is checked and copied on its own, so a partial date, for
	 * example only FechaDelYear, is passed as it is.
	 */
	protected void addParametersPools(HTMLElement element) {
		if(isValidParameter("idPool")) {
			element.addParameter("idPool", getParameter("idPool"));
		}
		if(isValidParameter("IdEjecutivo")) {
			element.addParameter("IdEjecutivo", getParameter("IdEjecutivo"));
		}
		if(isValidParameter("NombrePool")) {
			element.addParameter("NombrePool", getParameter("NombrePool"));
		}
		if(isValidParameter("NombreIndicadorPool")) {
			element.addParameter("NombreIndicadorPool", getParameter("NombreIndicadorPool"));
		}
		if(isValidParameter("TotalOperadores")) {
			element.addParameter("TotalOperadores", getParameter("TotalOperadores"));
		}
		if(isValidParameter("NombreIndicador")) {
			element.addParameter("NombreIndicador", getParameter("NombreIndicador"));
		}
		if(isValidParameter("FechaBusqueda")) {
			element.addParameter("FechaBusqueda", getParameter("FechaBusqueda"));
		}
		// Period type is forwarded as the raw request string, not as the tipoPeriodo field.
		if(isValidParameter("TipoDePeriodo")) {
			element.addParameter("TipoDePeriodo", getParameter("TipoDePeriodo"));
		}
		if(isValidParameter("FechaDelDay")) {
			element.addParameter("FechaDelDay", getParameter("FechaDelDay"));
		}
		if(isValidParameter("FechaDelMonth")) {
			element.addParameter("FechaDelMonth", getParameter("FechaDelMonth"));
		}
		if(isValidParameter("FechaDelYear")) {
			element.addParameter("FechaDelYear", getParameter("FechaDelYear"));
		}
		if(isValidParameter("FechaAlDay")) {
			element.addParameter("FechaAlDay", getParameter("FechaAlDay"));
		}
		if(isValidParameter("FechaAlMonth")) {
			element.addParameter("FechaAlMonth", getParameter("FechaAlMonth"));
		}
		if(isValidParameter("FechaAlYear")) {
			element.addParameter("FechaAlYear", getParameter("FechaAlYear"));
		}
		if(isValidParameter("IdGrupoTrabajo")) {
			element.addParameter("IdGrupoTrabajo", getParameter("IdGrupoTrabajo"));
		}
		// Navigation values such as back and URLconsumoPools are copied unchanged so the pool
		// screens can route back to the page that opened them.
		if(isValidParameter("back")) {
			element.addParameter("back", getParameter("back"));
		}
		if(isValidParameter("URLconsumoPools")) {
			element.addParameter("URLconsumoPools", getParameter("URLconsumoPools"));
		}
		if(isValidParameter("MostrarDetallesEjecutivo")) {
			element.addParameter("MostrarDetallesEjecutivo", getParameter("MostrarDetallesEjecutivo"));
		}
	}
	
	/* Sentencia que obtiene el origen segun el distribuidor de la sesion */
	protected String getSentenceOrigen() {
		// Picks one of three stored-procedure calls, all taking the session distributor id as
		// their only argument.
		String origen;
		// The corporate branch applies when the distributor id equals the brand id followed by
		// "000", for example IdMarca 12 and IdDistribuidor 12000, and the DetallesCoorporativo
		// system parameter is "1". Because it is tested first, it wins even when the Origen
		// parameter is also "1".
		if((getSessionValue("IdMarca")+ "000").equals(getSessionValue("IdDistribuidor"))
				&& "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))) {
			origen = "CALL sicopbdc.getOrigenADBDCDetallesCoorporativo('" + getSessionValue("IdDistribuidor") +  "');";
		}else if("1".equals(getParametroDeSistema("ReporteDiario", "Origen"))) {
			origen = "CALL sicopbdc.getOrigenAnalisisDiarioBDCDemo('" + getSessionValue("IdDistribuidor") +  "');";
		}else {
			origen = "CALL sicopbdc.getOrigenAnalisisDiarioBDC('" + getSessionValue("IdDistribuidor") +  "');";
		}
		// Returns the statement text only; running it is left to the caller.
		return origen;
	}
	
}
