/*
 * Builds the shared request state and the outgoing link or form parameters for the daily-analysis
 * report pages. initRequestData reads the period type, indicator, dimension and dimension id from
 * the request, then calls initData last. The addParameters family copies every request parameter
 * it recognises, when present, either onto a given HTMLElement or onto the page itself, so the
 * next request keeps the current filters. getSeminuevos and getParametroDeSistemaOrigen each open
 * a connection from poolName, run a lookup and close it, returning an empty string when nothing is
 * found.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.caldedex.web.common.CALDEDEXCommonPage;

public class FormPage extends CALDEDEXCommonPage {

	/**
	 * Period chosen for the request: Mes when TipoDePeriodo is absent, otherwise the value mapped
	 * by TipoPeriodo.getTipoPeriodo.
	 */
	protected TipoPeriodo tipoPeriodo;
	/**
	 * Raw IdDimension request value, or null when initRequestData finds it invalid or absent.
	 */
	protected String idDimension;
	/**
	 * Indicator taken from the Indicador request parameter; null when it is absent, so
	 * addParameters can fall back to its indicador argument.
	 */
	protected IndicadoresADBDC indicadorRequest;
	/**
	 * Dimension taken from the Dimension request parameter; null when absent, in which case no
	 * Dimension parameter is forwarded.
	 */
	protected DimensionesADBDC dimensionRequest;
	/**
	 * Schema prefixes put in front of Configuracion in getParametroDeSistemaOrigen; this class
	 * never assigns them, so they must be set before that method runs, or the query text will
	 * contain "null".
	 */
	protected String database;
	protected String brandDatabase;
	/**
	 * Pool name passed to getConnectionManager by both lookup methods.
	 */
	protected String poolName;
	
	/**
	 * Period types with numeric codes 1 to 6 and 10; the codes are the values accepted from the
	 * TipoDePeriodo request parameter.
	 */
	public static enum TipoPeriodo {
		Hoy(1),
		Semana(2),
		Mes(3),
		Bimestre(4),
		Trimestre(5),
		Semestre(6),
		PeriodoAbierto(10);
		
		/**
		 * Holds the code given in the constructor; getTipoPeriodo maps codes with its own switch
		 * and does not read this field.
		 */
		private int value;
		
		private TipoPeriodo( int aValue ) {
			this.value = aValue;
		}
		
		/**
		 * Maps a numeric code to its period, e.g. 3 gives Mes and 10 gives PeriodoAbierto; codes
		 * 7, 8, 9 or any other unlisted code fall to the default.
		 */
		public static TipoPeriodo getTipoPeriodo( int aValue ) {
			TipoPeriodo periodo;
			switch( aValue ) {
				case 1:
					periodo = Hoy;
				break;
				case 2:
					periodo = Semana;
				break;
				case 3:
					periodo = Mes;
				break;
				case 4:
					periodo = Bimestre;
				break;
				case 5:
					periodo = Trimestre;
				break;
				case 6:
					periodo = Semestre;
				break;
				case 10:
					periodo = PeriodoAbierto;
				break;
				// An unknown code gives Hoy. This differs from initRequestData, which uses Mes
				// only when the parameter is missing or invalid, so a parsed 7 yields Hoy, not
				// Mes.
				default:
					periodo = Hoy;
			}
			return( periodo );
		}
	};
	// Devuelve "Seminuevos" si el distribuidor de origen tiene habilitados los seminuevos, o "" en otro caso
	protected String getSeminuevos(){
		// Stays empty when no row matches, when the flag is false, or when an exception is thrown
		// before the assignment.
		String seminuevos = "";
		try {
            // A failure here is caught by the outer handler, which then skips the close call.
            ConnectionManager connectionManager = this.getConnectionManager( this.poolName );
            try{
                // Se escapan las comillas y diagonales del parametro antes de incluirlo en la consulta
                String idDistribuidorOrigen = String.valueOf( this.getParameter( "IdDistribuidorOrigen" ) ).replace( "\\", "\\\\" ).replace( "'", "''" );
                // If IdDistribuidorOrigen is absent, String.valueOf turns the null into the text
                // "null", and that is the id that gets looked up.
                if( connectionManager.executeQuery("Select HabilitarSeminuevos From Sicopdb.Distribuidores Where IdDistribuidor = '" + idDistribuidorOrigen + "';" )  ) {
                    // Only the first matching row is read.
                    if( connectionManager.next() ) {
                        seminuevos = ( connectionManager.getBoolean( "HabilitarSeminuevos" ) ? "Seminuevos" : "" );
                    }
                }
            }catch(Exception e ){
                // The query error is logged under its own key, and control still reaches the close
                // call below.
                this.registerError("getSeminuevos.ConnectionManager", e);
            }
            // Placed after the inner try, so the connection is closed whether or not the query
            // failed.
            connectionManager.close();
        }catch( Exception e ) {
            // Catches failures from getConnectionManager or from close, logged under a different
            // key from query errors.
            this.registerError("getSeminuevos", e);
        }

        return seminuevos;
    }
	
	/**
	 * Looks up Valor for the given proceso and variable in database's Configuracion table first,
	 * then in brandDatabase's. The second query runs only when the first fails or returns no row.
	 * Returns "" when neither has a row. The arguments are concatenated into the SQL text as
	 * given.
	 */
	public String getParametroDeSistemaOrigen( String proceso, String variable ) {
		String parametro = "";
		ConnectionManager connectionManager = this.getConnectionManager( this.poolName );
		// Because of short-circuit evaluation, next() is called only when executeQuery returned
		// true, and a false result from either call moves on to the brandDatabase query.
		if( connectionManager.executeQuery( "Select Valor From " + this.database + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '" 
				+ variable + "'" ) && connectionManager.next() )
			parametro = connectionManager.getString( "Valor" );
		else if( connectionManager.executeQuery( "Select Valor From " + this.brandDatabase + ".Configuracion Where Proceso = '" + proceso + "' And Variable = '"
				+ variable + "'" ) && connectionManager.next() )
			parametro = connectionManager.getString( "Valor" );
		// Reached only when neither query throws, since this method has no try block.
		connectionManager.close();
		return( parametro );
	}
	
	/**
	 * Fills the request fields from parameters, then calls initData, which runs after all of them
	 * are set and can read them.
	 */
	protected void initRequestData() {
		// A missing or invalid TipoDePeriodo defaults to Mes; a valid but unknown code becomes Hoy
		// through getTipoPeriodo.
		this.tipoPeriodo = this.isValidParameter( "TipoDePeriodo" ) ? TipoPeriodo.getTipoPeriodo( this.getParameterInteger( "TipoDePeriodo" ) ) : TipoPeriodo.Mes;
		// Both inherited period calculations get the period just chosen, so they must run after
		// tipoPeriodo is assigned.
		this.getPeriodo( this.tipoPeriodo );
		this.getPeriodoAnterior(this.tipoPeriodo);
		// Each of the three fields is reset to null explicitly when its parameter is missing, so a
		// value from an earlier call never carries over.
		if( this.isValidParameter( "Indicador" ) )
			this.indicadorRequest = IndicadoresADBDC.getIndicadoresADBDC( this.getParameterInteger( "Indicador" ) );
		else
			this.indicadorRequest = null;
		if( this.isValidParameter( "Dimension" ) )
			this.dimensionRequest = DimensionesADBDC.getDimensionADBDC( this.getParameterInteger( "Dimension" ) );
		else
			this.dimensionRequest = null;
		if( this.isValidParameter( "IdDimension" ) )
			this.idDimension = this.getParameter( "IdDimension" );
		else
			this.idDimension = null;
		
		// Called last, after the period and the three request fields are set.
		this.initData();
	}
	
	/**
	 * The null argument resolves to the IndicadoresADBDC overload, since null cannot be a boolean;
	 * the result is no fallback indicator and mismaDimension true.
	 */
	protected void addParameters( HTMLElement element ) {
		this.addParameters( element, null );
	}

	/**
	 * Same as the full form with no fallback indicator, letting the caller drop IdDimension and
	 * ejecutivosAgencia by passing false.
	 */
	protected void addParameters( HTMLElement element, boolean mismaDimension ) {
		this.addParameters( element, null,mismaDimension );
	}
	
	/**
	 * Keeps the current dimension (mismaDimension true) and uses indicador only when the request
	 * carries no Indicador.
	 */
	protected void addParameters( HTMLElement element, IndicadoresADBDC indicador ) {
		this.addParameters( element, indicador,true );
	}
	
	/**
	 * Copies each recognised request parameter onto element when isValidParameter accepts it;
	 * invalid or absent parameters are left out instead of being sent empty. mismaDimension false
	 * leaves out IdDimension and ejecutivosAgencia, for links that open a different dimension.
	 */
	protected void addParameters( HTMLElement element, IndicadoresADBDC indicador,boolean mismaDimension ) {
		// The enum goes out as its ordinal, not the raw request text that initRequestData parsed.
		if( this.dimensionRequest != null )
			element.addParameter( "Dimension", this.dimensionRequest.ordinal() );
		// A request indicator takes precedence; the indicador argument is used only when the
		// request has none.
		if( this.indicadorRequest != null )
			element.addParameter( "Indicador", this.indicadorRequest.ordinal() );
		else if( indicador != null )
			element.addParameter( "Indicador", indicador.ordinal() );
		// IdDimension is read again from the request here, not from the idDimension field.
		if( this.isValidParameter( "IdDimension" ) && mismaDimension) {
			element.addParameter( "IdDimension", this.getParameter( "IdDimension" ) );
		}
		if( this.isValidParameter( "TipoDePeriodo" ) )
			element.addParameter( "TipoDePeriodo", this.getParameter( "TipoDePeriodo" ) );
		if( this.isValidParameter( "IdDistribuidorOrigen" ) )
			element.addParameter( "IdDistribuidorOrigen", this.getParameter( "IdDistribuidorOrigen" ) );
		if( this.isValidParameter( "IdMarca" ) )
			element.addParameter( "IdMarca", this.getParameter( "IdMarca" ) );
		if( this.isValidParameter( "IdMarcaAuto" ) )
			element.addParameter( "IdMarcaAuto", this.getParameter( "IdMarcaAuto" ) );
		if( this.isValidParameter( "IdDistribuidor" ) )
			element.addParameter( "IdDistribuidor", this.getParameter( "IdDistribuidor" ) );
		if( this.isValidParameter( "IdGrupo" ) )
			element.addParameter( "IdGrupo", this.getParameter( "IdGrupo" ) );
		if( this.isValidParameter( "IdEjecutivo" ) )
			element.addParameter( "IdEjecutivo", this.getParameter( "IdEjecutivo" ) );
		// Validity is checked on the base name, and then its three parts, Year, Month and Day, are
		// copied separately.
		if( this.isValidDateParameter( "FechaDel" ) ) {
			element.addParameter( "FechaDelYear", this.getParameter( "FechaDelYear" ) );
			element.addParameter( "FechaDelMonth", this.getParameter( "FechaDelMonth" ) );
			element.addParameter( "FechaDelDay", this.getParameter( "FechaDelDay" ) );
		}
		if( this.isValidDateParameter( "FechaAl" ) ) {
			element.addParameter( "FechaAlYear", this.getParameter( "FechaAlYear" ) );
			element.addParameter( "FechaAlMonth", this.getParameter( "FechaAlMonth" ) );
			element.addParameter( "FechaAlDay", this.getParameter( "FechaAlDay" ) );
		}
		if( this.isValidParameter( "IdGrupoCorporativo" ) )
			element.addParameter( "IdGrupoCorporativo", this.getParameter( "IdGrupoCorporativo" ) );
		if( this.isValidParameter( "IdFuente" ) )
			element.addParameter( "IdFuente", this.getParameter( "IdFuente" ) );
		if( this.isValidParameter( "IdSubcampana" ) )
			element.addParameter( "IdSubcampana", this.getParameter( "IdSubcampana" ) );
		if( this.isValidParameter( "IdHorario" ) )
			element.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );
		if( this.isValidParameter( "IdOrigenCaida" ) )
			element.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );
		if( this.isValidParameter( "IdTipoPrimerContacto" ) )
			element.addParameter( "IdTipoPrimerContacto", this.getParameter( "IdTipoPrimerContacto" ) );
		if( this.isValidParameter( "IdStatus" ) )
			element.addParameter( "IdStatus", this.getParameter( "IdStatus" ) );
		if( this.isValidParameter( "IdPauta" ) )
			element.addParameter( "IdPauta", this.getParameter( "IdPauta" ) );
		if( this.isValidParameter( "IdOfertaComercial" ) )
			element.addParameter( "IdOfertaComercial", this.getParameter( "IdOfertaComercial" ) );
		if( this.isValidParameter( "IdHorario" ) )
			element.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );		
		if( this.isValidParameter( "IdOrigenCaida" ) )
			element.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );	
		if( this.isValidParameter( "IdEstadoDistribuidor" ) )
			element.addParameter( "IdEstadoDistribuidor", this.getParameter( "IdEstadoDistribuidor" ) );
		if( this.isValidParameter( "IdPlaza" ) )
			element.addParameter( "IdPlaza", this.getParameter( "IdPlaza" ) );
		if( this.isValidParameter( "IdRegion" ) )
			element.addParameter( "IdRegion", this.getParameter( "IdRegion" ) );
		if( this.isValidParameter( "filtroHintCard" ) )
			element.addParameter( "filtroHintCard", this.getParameter( "filtroHintCard" ) );
		if( this.isValidParameter( "filtroConsultaHintCard" ) )
			element.addParameter( "filtroConsultaHintCard", this.getParameter( "filtroConsultaHintCard" ) );
		if( this.isValidParameter( "filtroOrigenCAC" ) )
			element.addParameter( "filtroOrigenCAC", this.getParameter( "filtroOrigenCAC" ) );			
		if( this.isValidParameter( "IdTipoDeVenta" ) )
			element.addParameter( "IdTipoDeVenta", this.getParameter( "IdTipoDeVenta" ) );	
		// The four Validar flags exclude one another: only the first one present, in the order
		// Venta, Show, Queja, Cierre, is forwarded, always as "1".
		if( this.isValidParameter( "ValidarVenta" ) )
			element.addParameter( "ValidarVenta", "1" );
		else if( this.isValidParameter( "ValidarShow" ) )
			element.addParameter( "ValidarShow", "1" );
		else if( this.isValidParameter( "ValidarQueja" ) )
			element.addParameter( "ValidarQueja", "1" );
		else if( this.isValidParameter( "ValidarCierre" ) )
			element.addParameter( "ValidarCierre", "1" );
		// The flag is re-sent as "1" whatever value the request carried.
		if( this.isValidParameter( "AsignadosSinCita" ) )
			element.addParameter( "AsignadosSinCita", "1" );
		if( this.isValidParameter( "NombreSearch" ) )
			element.addParameter( "NombreSearch", this.getParameter( "NombreSearch" ) );
		if( this.isValidParameter( "TelefonoSearch" ) )
			element.addParameter( "TelefonoSearch", this.getParameter( "TelefonoSearch" ) );
		if( this.isValidParameter( "EmailSearch" ) )
			element.addParameter( "EmailSearch", this.getParameter( "EmailSearch" ) );
		if( this.isValidParameter( "IndicadorRow" ) )
			element.addParameter( "IndicadorRow", this.getParameter( "IndicadorRow" ) );
		if( this.isValidParameter( "IndicadorRowValue" ) )
			element.addParameter( "IndicadorRowValue", this.getParameter( "IndicadorRowValue" ) );
		if( this.isValidParameter( "IndicadorCol" ) )
			element.addParameter( "IndicadorCol", this.getParameter( "IndicadorCol" ) );
		
		if( this.isValidParameter( "idSwitchResumen" ) )
			element.addParameter( "idSwitchResumen", this.getParameter( "idSwitchResumen"));
		
		if( this.isValidParameter( "idSwitchEmbudo" ) )
			element.addParameter( "idSwitchEmbudo", this.getParameter( "idSwitchEmbudo" ) );
		
		// Re-parsed as a Boolean and sent as a primitive boolean, so the outgoing value is the
		// normalised true or false, not the raw text.
		if( this.isValidParameter( "ejecutivosAgencia" ) && mismaDimension )
			element.addParameter( "ejecutivosAgencia", this.getParameterBoolean("ejecutivosAgencia").booleanValue() );
		
		if( this.isValidParameter( "BotonDistEjec20" ) )
			element.addParameter( "BotonDistEjec20", this.getParameter( "BotonDistEjec20" ) );
		
		// Forwarded as the parsed Integer rather than the raw string.
		if( this.isValidParameter( "Perspectiva" ) )
			element.addParameter( "Perspectiva", this.getParameterInteger("Perspectiva"));
		
		if( this.isValidParameter( "DistribuidorEject20" ) )
			element.addParameter( "DistribuidorEject20", this.getParameter( "DistribuidorEject20" ) );
		if(this.isValidParameter("detalleProductividad")	)
			element.addParameter("detalleProductividad", this.getParameter("detalleProductividad"));
		
		if( this.isValidParameter("IdEjecutivoDetProd") )
			element.addParameter("IdEjecutivoDetProd",this.getParameter("IdEjecutivoDetProd"));
		if( this.isValidParameter("IndicadorDetProd") )
			element.addParameter("IndicadorDetProd",this.getParameter("IndicadorDetProd"));
		if( this.isValidParameter("grupoStellantis") )
			element.addParameter("grupoStellantis",this.getParameter("grupoStellantis"));
		if( this.isValidParameter("indicadorADBDC") )
			element.addParameter("indicadorADBDC",this.getParameter("indicadorADBDC"));
		if( this.isValidParameter("indicadorActivo") )
			element.addParameter("indicadorActivo",this.getParameter("indicadorActivo"));
		
		// Parametros para la conexion al  BI
		if( this.isValidParameter("ReporteADBDCBI") )
			element.addParameter("ReporteADBDCBI",this.getParameter("ReporteADBDCBI"));
		
		if( this.isValidParameter("anioBI") )
			element.addParameter("anioBI",this.getParameter("anioBI"));
		
		if( this.isValidParameter("mesBI") )
			element.addParameter("mesBI",this.getParameter("mesBI"));
		
		if( this.isValidParameter("diaBI") )
			element.addParameter("diaBI",this.getParameter("diaBI"));	
		
		if( this.isValidParameter("IdFuenteBI") )
			element.addParameter("IdFuenteBI",this.getParameter("IdFuenteBI"));
		
		if( this.isValidParameter("IdSubcampanaBI") )
			element.addParameter("IdSubcampanaBI",this.getParameter("IdSubcampanaBI"));
		
		if( this.isValidParameter("ColumnOpBoot") )
			element.addParameter("ColumnOpBoot",this.getParameter("ColumnOpBoot"));
		
		if( this.isValidParameter("IndicadorOpBoot") )
			element.addParameter("IndicadorOpBoot",this.getParameter("IndicadorOpBoot"));
	}
	
	/**
	 * Adds the same set of parameters to the page itself instead of to an element. IdDimension and
	 * ejecutivosAgencia are added without a mismaDimension condition, there is no fallback
	 * indicator, and backBusquedaProspecto is forwarded as well.
	 */
	protected void addParameters() {
		if( this.dimensionRequest != null )
			this.addParameter( "Dimension", this.dimensionRequest.ordinal() );
		if( this.indicadorRequest != null )
			this.addParameter( "Indicador", this.indicadorRequest.ordinal() );
		// Added whenever it is valid, since this variant has no mismaDimension switch.
		if( this.isValidParameter( "IdDimension" ) ) {
			this.addParameter( "IdDimension", this.getParameter( "IdDimension" ) );
		}
		if( this.isValidParameter( "TipoDePeriodo" ) )
			this.addParameter( "TipoDePeriodo", this.getParameter( "TipoDePeriodo" ) );
		if( this.isValidParameter( "IdDistribuidorOrigen" ) )
			this.addParameter( "IdDistribuidorOrigen", this.getParameter( "IdDistribuidorOrigen" ) );
		if( this.isValidParameter( "IdMarca" ) )
			this.addParameter( "IdMarca", this.getParameter( "IdMarca" ) );
		if( this.isValidParameter( "IdMarcaAuto" ) )
			this.addParameter( "IdMarcaAuto", this.getParameter( "IdMarcaAuto" ) );
		if( this.isValidParameter( "IdDistribuidor" ) )
			this.addParameter( "IdDistribuidor", this.getParameter( "IdDistribuidor" ) );
		if( this.isValidParameter( "IdGrupo" ) )
			this.addParameter( "IdGrupo", this.getParameter( "IdGrupo" ) );
		if( this.isValidParameter( "IdEjecutivo" ) )
			this.addParameter( "IdEjecutivo", this.getParameter( "IdEjecutivo" ) );
		// As in the element variant, the date is validated as a whole and copied as three parts.
		if( this.isValidDateParameter( "FechaDel" ) ) {
			this.addParameter( "FechaDelYear", this.getParameter( "FechaDelYear" ) );
			this.addParameter( "FechaDelMonth", this.getParameter( "FechaDelMonth" ) );
			this.addParameter( "FechaDelDay", this.getParameter( "FechaDelDay" ) );
		}
		if( this.isValidDateParameter( "FechaAl" ) ) {
			this.addParameter( "FechaAlYear", this.getParameter( "FechaAlYear" ) );
			this.addParameter( "FechaAlMonth", this.getParameter( "FechaAlMonth" ) );
			this.addParameter( "FechaAlDay", this.getParameter( "FechaAlDay" ) );
		}
		if( this.isValidParameter( "IdGrupoCorporativo" ) )
			this.addParameter( "IdGrupoCorporativo", this.getParameter( "IdGrupoCorporativo" ) );
		if( this.isValidParameter( "IdFuente" ) )
			this.addParameter( "IdFuente", this.getParameter( "IdFuente" ) );
		if( this.isValidParameter( "IdSubcampana" ) )
			this.addParameter( "IdSubcampana", this.getParameter( "IdSubcampana" ) );
		if( this.isValidParameter( "IdHorario" ) )
			this.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );
		if( this.isValidParameter( "IdOrigenCaida" ) )
			this.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );
		if( this.isValidParameter( "IdTipoPrimerContacto" ) )
			this.addParameter( "IdTipoPrimerContacto", this.getParameter( "IdTipoPrimerContacto" ) );
		if( this.isValidParameter( "IdStatus" ) )
			this.addParameter( "IdStatus", this.getParameter( "IdStatus" ) );
		if( this.isValidParameter( "IdPauta" ) )
			this.addParameter( "IdPauta", this.getParameter( "IdPauta" ) );
		
		if( this.isValidParameter( "IdOfertaComercial" ) )
			this.addParameter( "IdOfertaComercial", this.getParameter( "IdOfertaComercial" ) );
		if( this.isValidParameter( "IdHorario" ) )
			this.addParameter( "IdHorario", this.getParameter( "IdHorario" ) );		
		if( this.isValidParameter( "IdOrigenCaida" ) )
			this.addParameter( "IdOrigenCaida", this.getParameter( "IdOrigenCaida" ) );	
		if( this.isValidParameter( "IdEstadoDistribuidor" ) )
			this.addParameter( "IdEstadoDistribuidor", this.getParameter( "IdEstadoDistribuidor" ) );		
		if( this.isValidParameter( "IdPlaza" ) )
			this.addParameter( "IdPlaza", this.getParameter( "IdPlaza" ) );
		if( this.isValidParameter( "IdRegion" ) )
			this.addParameter( "IdRegion", this.getParameter( "IdRegion" ) );
		if( this.isValidParameter( "filtroHintCard" ) )
			this.addParameter( "filtroHintCard", this.getParameter( "filtroHintCard" ) );
		if( this.isValidParameter( "filtroConsultaHintCard" ) )
			this.addParameter( "filtroConsultaHintCard", this.getParameter( "filtroConsultaHintCard" ) );
		if( this.isValidParameter( "filtroOrigenCAC" ) )
			this.addParameter( "filtroOrigenCAC", this.getParameter( "filtroOrigenCAC" ) );		

		if( this.isValidParameter( "IdTipoDeVenta" ) )
			this.addParameter( "IdTipoDeVenta", this.getParameter( "IdTipoDeVenta" ) );	
		// Same precedence as the element variant: only the first Validar flag present is
		// forwarded, with the value "1".
		if( this.isValidParameter( "ValidarVenta" ) )
			this.addParameter( "ValidarVenta", "1" );
		else if( this.isValidParameter( "ValidarShow" ) )
			this.addParameter( "ValidarShow", "1" );
		else if( this.isValidParameter( "ValidarQueja" ) )
			this.addParameter( "ValidarQueja", "1" );
		else if( this.isValidParameter( "ValidarCierre" ) )
			this.addParameter( "ValidarCierre", "1" );
		if( this.isValidParameter( "AsignadosSinCita" ) )
			this.addParameter( "AsignadosSinCita", "1" );
		if( this.isValidParameter( "NombreSearch" ) )
			this.addParameter( "NombreSearch", this.getParameter( "NombreSearch" ) );
		if( this.isValidParameter( "TelefonoSearch" ) )
			this.addParameter( "TelefonoSearch", this.getParameter( "TelefonoSearch" ) );
		if( this.isValidParameter( "EmailSearch" ) )
			this.addParameter( "EmailSearch", this.getParameter( "EmailSearch" ) );
		// This flag is forwarded only by this page-level variant, always with the value "1".
		if( this.isValidParameter( "backBusquedaProspecto" ) )
				this.addParameter( "backBusquedaProspecto","1" );
		if( this.isValidParameter( "IndicadorRow" ) )
			this.addParameter( "IndicadorRow", this.getParameter( "IndicadorRow" ) );
		if( this.isValidParameter( "IndicadorRowValue" ) )
			this.addParameter( "IndicadorRowValue", this.getParameter( "IndicadorRowValue" ) );
		if( this.isValidParameter( "IndicadorCol" ) )
			this.addParameter( "IndicadorCol", this.getParameter( "IndicadorCol" ) );
		if( this.isValidParameter( "idSwitchResumen" ) )
			this.addParameter( "idSwitchResumen", this.getParameter( "idSwitchResumen" ) );
		if( this.isValidParameter( "idSwitchEmbudo" ) )
			this.addParameter( "idSwitchEmbudo", this.getParameter( "idSwitchEmbudo" ) );
		// Forwarded as a boolean whenever valid, with no dependence on keeping the same dimension.
		if( this.isValidParameter( "ejecutivosAgencia" ) )
			this.addParameter( "ejecutivosAgencia", this.getParameterBoolean("ejecutivosAgencia").booleanValue() );
		if( this.isValidParameter( "BotonDistEjec20" ) )
			this.addParameter( "BotonDistEjec20", this.getParameter( "BotonDistEjec20" ) );
		// Sent as the parsed Integer, as in the element variant.
		if( this.isValidParameter( "Perspectiva" ) )
			this.addParameter( "Perspectiva", this.getParameterInteger("Perspectiva") );
		if( this.isValidParameter( "DistribuidorEject20" ) )
			this.addParameter( "DistribuidorEject20", this.getParameter( "DistribuidorEject20" ) );
		if(this.isValidParameter("detalleProductividad")	)
			this.addParameter("detalleProductividad", this.getParameter("detalleProductividad"));
		if( this.isValidParameter("IdEjecutivoDetProd") )
			this.addParameter("IdEjecutivoDetProd",this.getParameter("IdEjecutivoDetProd"));
		if( this.isValidParameter("IndicadorDetProd") )
			this.addParameter("IndicadorDetProd",this.getParameter("IndicadorDetProd"));
		if( this.isValidParameter("grupoStellantis") )
			this.addParameter("grupoStellantis",this.getParameter("grupoStellantis"));
		if( this.isValidParameter("indicadorADBDC") )
			this.addParameter("indicadorADBDC",this.getParameter("indicadorADBDC"));
		if( this.isValidParameter("indicadorActivo") )
			this.addParameter("indicadorActivo",this.getParameter("indicadorActivo"));
			// Parametros para la conexion al  BI
		if( this.isValidParameter("ReporteADBDCBI") )
			this.addParameter("ReporteADBDCBI",this.getParameter("ReporteADBDCBI"));
		
		if( this.isValidParameter("anioBI") )
			this.addParameter("anioBI",this.getParameter("anioBI"));
		
		if( this.isValidParameter("mesBI") )
			this.addParameter("mesBI",this.getParameter("mesBI"));
		
		if( this.isValidParameter("diaBI") )
			this.addParameter("diaBI",this.getParameter("diaBI"));
		
		if( this.isValidParameter("IdFuenteBI") )
			this.addParameter("IdFuenteBI",this.getParameter("IdFuenteBI"));
			
		if( this.isValidParameter("IdSubcampanaBI") )
			this.addParameter("IdSubcampanaBI",this.getParameter("IdSubcampanaBI"));
		
		if( this.isValidParameter("ColumnOpBoot") )
			this.addParameter("ColumnOpBoot",this.getParameter("ColumnOpBoot"));
		
		if( this.isValidParameter("IndicadorOpBoot") )
			this.addParameter("IndicadorOpBoot",this.getParameter("IndicadorOpBoot"));
	}

}
