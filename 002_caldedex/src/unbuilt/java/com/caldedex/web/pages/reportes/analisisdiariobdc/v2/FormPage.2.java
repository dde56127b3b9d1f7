/*
 * Works out, from the session's access level and origin distributor, which distributors a user may
 * see and which database, connection pool and brand the report queries use. initData runs this
 * resolution first and then loads the control object, the BDC distributor data, the language data,
 * the valid Stellantis brands and the translated month names. Access queries come from
 * getZonaPlazaRegionSentence or getGrupoCorpMarcaDistribuidorSentence and are run by
 * nivelAccesoLoadData, which sets ids, database, poolName, brandDatabase and idMarcaOrigen. The
 * enums turn numeric codes into period modes, dimension id columns and indicator date columns.
 * isBDCIntermedio runs during field initialization, before initData.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import java.util.GregorianCalendar;

/**
 * Form page of the daily BDC analysis report. Loads the access scope, database
 * connection details, brand data and month names, and defines the enums that
 * map report columns and dimensions.
 */
public class FormPage extends CALDEDEXCommonPage
{
	/**
	 * Also gates isBDCIntermedio(), which returns false without touching the database when this
	 * flag is off.
	 */
	protected final boolean
		nuevoFlujoCac = "1".equals(getParametroDeSistema("Habilitar", "NuevoFlujoCAC"));
	
	// Initialized after nuevoFlujoCac, which isBDCIntermedio() reads
	protected boolean 
		 CambiosCAC, isBDCIntermedio = isBDCIntermedio();
	
	/**
	 * Filled by initData. ids is a list of quoted distributor ids. idsMarcasStellantisValidas
	 * stays "" for non-Stellantis users and otherwise becomes a quoted list or "''".
	 */
	protected String 
		poolName, database, brandDatabase,
		distribuidorOrigen, idMarcaOrigen, ids, idsMarcasStellantisValidas = "";
	
	/**
	 * Index 0 is January, in the session language.
	 */
	protected String 
		monthName[];
	
	/**
	 * Static, so every instance shares it and each initData call replaces the value for all.
	 */
	static ControlIndicadoresObject
		ctrl;	

	/** Period modes */
	public enum TipoPeriodo
	{
		/**
		 * Codes 7 to 9 have no constant; getTipoPeriodo maps them, like any unknown code, to Hoy.
		 */
		Hoy(1), Semana(2), Mes(3), Bimestre(4), Trimestre(5), Semestre(6), PeriodoAbierto(10);

		private int value;

		private TipoPeriodo(int newValue)
		{
			value = newValue;
		}

		/**
		 * Switches on literal codes rather than on value, so a new constant needs its own case
		 * here. Example: 10 gives PeriodoAbierto, while 1 and 7 both give Hoy.
		 */
		public static TipoPeriodo getTipoPeriodo(int value)
		{
			switch(value)
			{
				case 2: return Semana;
				case 3: return Mes;
				case 4: return Bimestre;
				case 5: return Trimestre;
				case 6: return Semestre;
				case 10: return PeriodoAbierto;
				default: return Hoy;
			}
		}
		
	}; //enum TipoPeriodo

	public enum OperacionesADBDC { Sum, Avg }
	
	public enum DimensionesADBDC
	{
		//---PARA AGREGAR UNA NUEVA DIMENSION SE DEBE AGRER AL FINAL Y NO CAMBIAR LAS QUE YA EXISTEN----
		Auto(0), Ejecutivo(1), Fuente(2), TipoDeCompra(3), Distribuidor(4), Marca(5), TipoDeRechazo(6), MarcaDeRechazo(7), 
		Subcampana(8), Pauta(9), OfertaComercial(10), TipoDeDescarte(11), EstadoDistribuidor(12), PosibilidadDeCierre(13), 
		Zona(14), Region(15), Plaza(16), TipoPrimerContacto(17), Estatus(18), Proveedor(19), HintCard(20), ConsultaHintCard(21);

		private final int value;
		private DimensionesADBDC(int newValue)
		{
			value = newValue;
		}
		
		/**
		 * Ejecutivo (1) has no case and gets "IdEjecutivo" from the default. Marca and
		 * MarcaDeRechazo both give "IdMarca".
		 */
		public String getId()
		{
			switch(value)
			{
				case 0: return "IdAuto";
				case 2: return "IdFuente";
				case 3: return "IdTipoDeCompra";
				case 4: return "IdDistribuidor";
				case 5: return "IdMarca";
				case 6: return "IdTipoDeRechazo";
				case 7: return "IdMarca"; 
				case 8: return "IdSubcampana";
				case 9: return "IdPauta";
				case 10: return "IdOfertaComercial";
				case 11: return "IdTipoDeDescarte";
				case 12: return "IdEstado";
				case 13: return "IdTipoDeCierre";
				case 14: return "IdZona";
				case 15: return "IdRegion";
				case 16: return "IdPlaza";
				case 17: return "IdTipoPrimerContacto";
				case 18: return "IdStatus";
				case 19: return "IdProveedor";
				case 20: return "HintCard";
				case 21: return "ConsultaHintCard";
				default: return "IdEjecutivo";
			}
		}
		
		/**
		 * Inverse of the constructor codes; 0 and any unknown code give Auto.
		 */
		public static DimensionesADBDC getDimensionADBDC(int value)
		{
			switch(value)
			{
				case 1: return Ejecutivo;
				case 2: return Fuente;
				case 3: return TipoDeCompra;
				case 4: return Distribuidor;
				case 5: return Marca;
				case 6: return TipoDeRechazo;
				case 7: return MarcaDeRechazo;
				case 8: return Subcampana;
				case 9: return Pauta;
				case 10: return OfertaComercial;
				case 11: return TipoDeDescarte;
				case 12: return EstadoDistribuidor;
				case 13: return PosibilidadDeCierre;
				case 14: return Zona;
				case 15: return Region;
				case 16: return Plaza;
				case 17: return TipoPrimerContacto;
				case 18: return Estatus;
				case 19: return Proveedor;
				case 20: return HintCard;
				case 21: return ConsultaHintCard;
				default: return Auto;
			}
		}
	} //enum DimensionesADBDC
	
	public enum IndicadoresADBDC
	{
		;
		
		/**
		 * The methods below switch on this numeric code, not on the constant itself.
		 */
		private final int value;
		private IndicadoresADBDC(int value)
		{
			this.value = value;
		}		
		
		/**
		 * Maps an indicator code to the date column that places it in time; many codes share a
		 * column, and any unlisted code gets "Primercontacto".
		 */
		public String getColumnFecha()
		{
			switch(value)
			{
				case 4: return "CumplimientoFecha";
				case 5: return "PrimerContacto";
				case 6: return "CitaFecha";
				case 7: return "CitaShowFecha";
				case 8: return "CierreFecha";
				case 9: return "VentaFecha";
				case 10: return "RechazadoFecha";
				case 11: return "QuejaFecha";
				case 12: return "CitaRegistradaFecha";
				case 14: return "VentaFecha";
				case 15: return "CitaShowFecha";
				case 16: return "QuejaFecha";
				case 18: return "RechazadoDistribuidorFecha";
				case 19: return "DescartadoFecha";
				case 20: return "CierreFecha";
				case 21: return "VentaFecha";
				case 22: return "VentaFecha";
				case 23: return "VentaFecha";
				case 24: return "RechazadoBDCFecha";
				case 25: return "AsignadoFecha";
				case 26: return "AsignadoFecha";
				case 27: return "AsignadoFecha";
				case 28: return "PrimerContacto";
				case 29: return "CitaShowFecha";
				case 30: return "CitaShowFecha";
				case 31: return "CierreFecha";
				case 32: return "CierreFecha";
				case 33: return "QuejaFecha";
				case 34: return "QuejaFecha";
				case 35: return "CitaShowFecha";
				case 36: return "CierreFecha";
				case 37: return "QuejaFecha";
				case 39: return "PrimerContacto";
				case 51: return "AsignadoFecha";
				case 52: return "CitaFecha";
				case 53: return "PresentacionConfirmadaFecha";
				case 54: return "Primercontacto";
				case 55: return "CitaFecha";
				case 56: return "CitaShowFecha";
				case 57: return "CitaShowFecha";
				case 58: return "Primercontacto";
				case 59: return "CitaShowFecha";
				case 60: return "CitaConfirmadaFecha";
				case 61: return "AsignadoFecha";
				case 62: return "AsignadoFecha";
				case 63: return "VentaFacturadaFecha";
				case 64: return "Primercontacto";
				case 65: return "Primercontacto";
				case 66: return "CitaConfirmadaFecha";
				case 67: return "CitaShowFecha";
				case 68: return "SolicitudCreditoFecha";
				case 69: return "FirmaContratoFecha";
				case 71: return "CotizacionFecha";
				case 72: return "DemostracionFecha";
				case 73: return "AsignadoFecha";
				case 74: return "EntregaFisicaFecha";
				case 75: return "DescartadoFechaBDC";
				case 76: return "PrimerContacto";
				case 77: return "PrimerContacto";
				case 78: return "PrimerContacto";
				case 79: return "Primercontacto";
				case 80: return "CitaConfirmadaFechaBDC";
				case 81: return "AsignadoFechaBDC";
				case 82: return "AsignadoFechaBDC";
				case 83: return "AsignadoFechaBDC";
				case 84: return "AsignadoFechaBDC";
				case 85: return "CitaShowFecha";
				case 86: return "CitaShowFecha";
				case 87: return "PedidoFecha";
				case 88: return "SN_ValuacionFecha";
				case 89: return "SN_TomaFecha";
				case 90: return "SN_SolicitudIngresadaFecha";
				case 91: return "SN_SolicitudAprobadaFecha";
				case 92: return "SN_SolicitudConVentaFecha";
				case 93: return "SN_ActividadExitosaFecha";
				case 94: return "AsignadoCaidaFecha";
				case 95: return "AsignadoCaidaFecha";
				case 96: return "AsignadoCaidaFecha";
				default: return "Primercontacto";
			}
			
		}
		
		/**
		 * Ignores the indicator's code and uses only columnName. With fechaRollingCorreo it
		 * returns the matching rolling-date column, otherwise "PrimerContacto"; unknown names
		 * always get "PrimerContacto".
		 */
		public String getColumnFechaCac(String columnName, boolean fechaRollingCorreo)
		{
			switch(columnName)
			{
				case "NoGestionables": return fechaRollingCorreo ? "NoGestionableFechaRolling" : "PrimerContacto";
				case "EfectivosCAC": return fechaRollingCorreo ? "EfectivoFechaRolling" : "PrimerContacto";
				case "NoEfectivos": return fechaRollingCorreo ? "NoEfectivoFechaRolling" : "PrimerContacto";
				case "Interesados": return fechaRollingCorreo ? "InteresadoFechaRolling" : "PrimerContacto";
				case "NoInteresados": return fechaRollingCorreo ? "NoInteresadoFechaRolling" : "PrimerContacto";
				case "EnProcesoDeCanalizar": return fechaRollingCorreo ? "EnProcesoCanalizarFechaRolling" : "PrimerContacto";
				case "NoCanalizados": return fechaRollingCorreo ? "NoCanalizadoFechaRolling" : "PrimerContacto";
				case "Canalizados": return fechaRollingCorreo ? "CanalizadoFechaRolling" : "PrimerContacto";
				case "CierresCAC": return fechaRollingCorreo ? "CierreCacFechaRolling" : "PrimerContacto";
				case "NoCierresCAC": return fechaRollingCorreo ? "NoCierreCacFechaRolling" : "PrimerContacto";
				default: return "PrimerContacto";
			}
		}
		
	}; //enum IndicadoresADBDC

	/**
	 * Returns the same day in the previous month as yyyy-MM-dd, clamped to that month's last day.
	 * Example: day 31 of month 3 gives day 28 of month 2 in a non-leap year, and month 1 gives
	 * month 12 of the previous year.
	 */
	private String getPM_BI(String date)
	{
		int diaPMmes = 0, mesPMmes = 0, anioPMmes = 0;
		GregorianCalendar fechaA = new GregorianCalendar(getYearFrom(date), getMonthFrom(date) - 1, 1);
		// Calendar months are zero-based, so 0 means January and needs the year roll-back branch.
		if (fechaA.get(GregorianCalendar.MONTH) != 0)
		{
			fechaA.add(GregorianCalendar.MONTH, -1);
			anioPMmes = fechaA.get(GregorianCalendar.YEAR);
			mesPMmes = fechaA.get(GregorianCalendar.MONTH) + 1;
		}
		else
		{
			fechaA.add(GregorianCalendar.YEAR, -1);
			anioPMmes = fechaA.get(GregorianCalendar.YEAR);
			// The calendar sits on day 1, so moving to December never overflows into another
			// month.
			fechaA.set(GregorianCalendar.MONTH, GregorianCalendar.DECEMBER);
			mesPMmes = fechaA.get(GregorianCalendar.MONTH) + 1;
		}
		// Taken from the target month, so leap years are handled by GregorianCalendar.
		int ultimoDiaMesPasado = fechaA.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		if (getDayFrom(date) <= ultimoDiaMesPasado)
		{
			diaPMmes = getDayFrom(date);
		} else
		{
			diaPMmes = ultimoDiaMesPasado;
		}

		// Month and day are zero-padded to two digits.
		return anioPMmes + "-"
				+ (mesPMmes < 10 ? "0" : "") + mesPMmes + "-"
				+ (diaPMmes < 10 ? "0" : "") + diaPMmes;
	}
	
	protected void initData()
	{
		// Stored in a field for later use, unlike CoorporativoCentralizado, which only steers this
		// method.
		CambiosCAC = "1".equals(getParametroDeSistema("Habilitar", "CambiosCAC"));
		boolean CoorporativoCentralizado = "1".equals(getParametroDeSistema("ReporteDiarioBDC", "CoorporativoCentralizado"));
		String sentence, nivelDeAcceso = getSessionValue("IdNivelDeAcceso");
		String idNivelDeAccesoReferencia = getSessionValue("IdNivelDeAccesoReferencia");
		if(isValidParameter("IdDistribuidorOrigen"))
		{
			distribuidorOrigen = getParameter("IdDistribuidorOrigen");
		}
		else
		{
			distribuidorOrigen = getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC");
		}
		//Validacion del nivel de acceso
		if(((getSessionValue("IdMarca") + "000").equals(getSessionValue("IdDistribuidor"))) && !CoorporativoCentralizado)
		{
			sentence = getZonaPlazaRegionSentence(nivelDeAcceso,idNivelDeAccesoReferencia);
			nivelAccesoLoadData(sentence);
		}
		else if(distribuidorOrigen.equalsIgnoreCase(getSessionValue("IdDistribuidor"))) //Validamos si es el distribuidor del Ejecutivo o es el Distribuidor BDC
		{
			// Access levels 001 to 003 widen the scope to the corporate group, brand or
			// distributor. Other levels stay on the user's own dealer database, pool and brand,
			// with ids empty.
			if("001".equalsIgnoreCase(nivelDeAcceso) || "002".equalsIgnoreCase(nivelDeAcceso) || "003".equalsIgnoreCase(nivelDeAcceso))
			{
				sentence = getGrupoCorpMarcaDistribuidorSentence(nivelDeAcceso);
				nivelAccesoLoadData(sentence);
			}
			else
			{
				ids = "";
				database = getDealerDatabase();
				brandDatabase = getBrandDatabase();
				poolName = getServerPoolName();
				idMarcaOrigen = getSessionValue("IdMarca");
			}
		}
		else
		{
			// Outside the origin distributor, levels 004 to 006 use the plaza, region or zone
			// query and every other level uses the group query.
			if("004".equalsIgnoreCase(nivelDeAcceso) || "005".equalsIgnoreCase(nivelDeAcceso) || "006".equalsIgnoreCase(nivelDeAcceso))
			{
				sentence = getZonaPlazaRegionSentence(nivelDeAcceso,idNivelDeAccesoReferencia);
			}
			else
			{
				sentence = getGrupoCorpMarcaDistribuidorSentence(nivelDeAcceso);
			}
			nivelAccesoLoadData(sentence);
		}
		
		// Runs after the scope branch, so the fields set above are in place whichever branch ran.
		ctrl = getControlIndicadoresObject();
		getDistribuidorBDCload();
		getADBDCidioma();
		getMarcasStellantisValidas();
		
		monthName = new String[]
		{
			changelanguage("Enero"), changelanguage("Febrero"), changelanguage("Marzo"), changelanguage("Abril"), changelanguage("Mayo"),
			changelanguage("Junio"), changelanguage("Julio"), changelanguage("Agosto"), changelanguage("Septiembre"),
			changelanguage("Octubre"), changelanguage("Noviembre"), changelanguage("Diciembre")
		};
	}
	
	/**
	 * Level 004 filters distributors by plaza directly. Level 005 goes through plazas to a region
	 * of the session brand. Any other level goes through plazas and regions to a zone of that
	 * brand. Plaza '00000' is always excluded.
	 */
	private String getZonaPlazaRegionSentence(String nivelDeAcceso, String idNivelDeAccesoReferencia)
	{
		String sentence;
		sentence = "Select Distinct";
		sentence += " b.IdDistribuidor, b.IdMarca ";
		sentence += "From ";
		sentence += "  sicopbdc.DistribuidoresBDC a ";
		sentence += "  ,sicopbdc.Distribuidores b ";
		if("005".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += "  ,sicopbdc.plazas c ";
		}
		else if(!"004".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += "  ,sicopbdc.plazas c ";
			sentence += "  ,sicopbdc.Regiones d ";
		}
		sentence += "Where ";
		sentence += "  a.IdDistribuidor = b.IdDistribuidor And ";
		if("004".equalsIgnoreCase(nivelDeAcceso))
		{ 
			sentence += " b.IdPlaza = '" + idNivelDeAccesoReferencia + "' And ";
		}
		else if("005".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += " b.IdPlaza = c.IdPlazas And";
			sentence += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			sentence += " c.IdRegion = '" + idNivelDeAccesoReferencia + "' And ";
		}
		else
		{
			sentence += " b.IdPlaza = c.IdPlazas And";
			sentence += " c.IdRegion = d.IdRegion And";
			sentence += " c.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			sentence += " d.IdMarca = '" + getSessionValue("IdMarca") + "' And";
			sentence += " d.IdZona = '" + idNivelDeAccesoReferencia + "' And ";
		}
		sentence += " Not b.IdPlaza In ('00000')";
		sentence += "Order By ";
		sentence += "  b.IdDistribuidor";
		return sentence;
	}
	
	/**
	 * Reaches every distributor in the same corporate groups as the session distributor, which
	 * must be listed in DistribuidoresBDC. Level 001 keeps the session's group, 002 the session's
	 * brand, and any other level only the session distributor.
	 */
	private  String getGrupoCorpMarcaDistribuidorSentence(String nivelDeAcceso )
	{
		String sentence;
		sentence = "Select Distinct";
		sentence += " e.IdDistribuidor, e.IdMarca ";
		sentence += "From ";
		sentence += "  sicopbdc.distribuidoresBDC a, ";
		sentence += "  sicopbdc.Distribuidores b, ";
		sentence += "  sicopbdc.DistribuidoresGruposCorporativos c, ";
		sentence += "  sicopbdc.DistribuidoresGruposCorporativos d, ";
		sentence += "  sicopbdc.Distribuidores e ";
		sentence += "Where ";
		sentence += "  a.IdDistribuidor = b.IdDistribuidor AND ";
		sentence += "  b.IdDistribuidor = c.IdDistribuidor AND ";
		sentence += "  c.IdGrupoCorporativo = d.IdGrupocorporativo AND ";
		sentence += "  d.IdDistribuidor = e.IdDistribuidor AND ";
		sentence += "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
		if("001".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += " d.IdGrupoCorporativo = '" + getSessionValue("IdGrupoCorporativo") + "' ";
		}
		else if("002".equalsIgnoreCase(nivelDeAcceso))
		{
			sentence += " e.IdMarca = '" + getSessionValue("IdMarca") + "' ";
		}
		else
		{
			sentence += " e.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' ";
		}
		sentence += "Order By ";
		sentence += "  e.IdDistribuidor";
		return sentence;
	}	
	
	/**
	 * Runs the scope query into ids, falling back to the session distributor when it returns no
	 * rows. It then reuses the same connection to load the pool, database name, brand name and
	 * brand id for the session distributor and distribuidorOrigen. If that second lookup finds
	 * nothing, those four fields keep their previous values.
	 */
	private void nivelAccesoLoadData ( String sentence)
	{
		try
		{
			ConnectionManager dataBase = new ConnectionManager (getBDCPoolName()); 
			try
			{
				boolean iFound = dataBase.executeQuery(sentence);
				if(iFound && dataBase.next())
				{
					ids = "";
					do
					{
						ids += "'" + dataBase.getString("IdDistribuidor") + "', ";
					}while(dataBase.next());
					// Removes the trailing ", " left by the loop.
					ids = ids.substring(0, ids.length() - 2);
				}
				else
				{
					ids = "'" + getSessionValue("IdDistribuidor") + "'";
				}
				//Obteniendo datos de acceso de la base de datos
				sentence = "Select ";
				sentence += "  PoolDeConexion, b.Nombre As BaseDeDatos, e.Nombre As Marca, e.IdMarca ";
				sentence += "From ";
				sentence += "  sicopbdc.DistribuidoresBDC a, sicopbdc.BasesDeDatos b, sicopbdc.Servidores c, sicopbdc.Distribuidores d, sicopbdc.Marcas e ";
				sentence += "Where ";
				sentence += "  a.IdBaseDeDatos = b.IdBaseDeDatos And ";
				sentence += "  b.IdServidor = c.IdServidor And ";
				sentence += "  a.IdBaseDeDatos = d.IdDistribuidor And ";
				sentence += "  d.IdMarca = e.IdMarca And ";
				sentence += "  a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND ";
				// distribuidorOrigen may come from a request parameter, so it is escaped
				sentence += "  b.IdBaseDeDatos = '" + String.valueOf(distribuidorOrigen).replace("\\", "\\\\").replace("'", "''") + "'";
				iFound = dataBase.executeQuery(sentence);
				if (iFound && dataBase.next())
				{
					database = dataBase.getString("BaseDeDatos");
					poolName = dataBase.getString("PoolDeConexion");
					brandDatabase = dataBase.getString("Marca");
					idMarcaOrigen = dataBase.getString("IdMarca");
				}
			}
			catch (Exception ex)
			{
				registerError("ConnectionManager", ex);
			}
			dataBase.close();
		}
		catch (Exception ex)
		{
			registerError("ConnectionManager", ex);
		}
	} //nivelAccesoLoadData

	/**
	 * Resets the list first, so a non-Stellantis user is left with "". For Stellantis it collects
	 * the segmented brands assigned to the session user. When MarcasSinStellantis is enabled,
	 * Union All adds the distributor's brands that are outside segmentation, and duplicates may
	 * occur.
	 */
	protected void getMarcasStellantisValidas()
	{
		idsMarcasStellantisValidas = "";
		if (isStellantis())
		{
			try
			{
				ConnectionManager dataBase = getConnectionManager(getServerPoolName());
				try
				{
					String sentence = "SELECT \n" +
							"\tDistinct b.IdMarca, b.Nombre\n" +
							"FROM \n" +
							"   CaldedexDB.MarcaSegmentacion a Inner Join \n" +
							"   CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n" +
							"   " + getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n" +
							"Where\n" +
							"\tc.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";
					if ("1".equals(getParametroDeSistema("Habilitar", "MarcasSinStellantis")))
					{
						sentence += "Union All " +
							"SELECT \n" +
							"    a.IdMarca, b.Nombre\n" +
							"FROM\n" +
							"    CaldedexDB.DistribuidoresMarcas a INNER JOIN\n" +
							"    sicopdb.marcas b ON (a.IdMarca = b.IdMarca)\n" +
							"WHERE\n" +
							"    a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' AND \n" +
							"    a.IdMarca NOT IN (SELECT DISTINCT b.IdMarca FROM CaldedexDB.MarcaSegmentacion a INNER JOIN CaldedexDB.Marcas b ON (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion))";
					}
					if (dataBase.executeQuery(sentence))
					{
						while (dataBase.next())
						{
							idsMarcasStellantisValidas = idsMarcasStellantisValidas + "'" + dataBase.getString("IdMarca") + "',";
						}
						if (idsMarcasStellantisValidas.length() > 0)
							idsMarcasStellantisValidas = idsMarcasStellantisValidas.substring(0, idsMarcasStellantisValidas.length() - 1);
					}
					// "''" keeps an IN clause built from this list valid when no brand was found
					// or the query failed.
					if (idsMarcasStellantisValidas.length() == 0)
						idsMarcasStellantisValidas = "''";
				}
				catch (Exception ex)
				{
					registerError("getMarcasStellantisValidas.ConnectionManager", ex);
				}
				dataBase.close();
			}
			catch (Exception ex)
			{
				registerError("getMarcasStellantisValidas", ex);
			}
		}
	} //getMarcasStellantisValidas

	/**
	 * The query only returns rows with BDCIntermedio = 1, so any row means true; false covers the
	 * flag being off, no row and errors. It checks the IdDistribuidorOrigen parameter when valid,
	 * otherwise the session distributor.
	 */
	private boolean isBDCIntermedio()
	{
		boolean isBDCIntermedio = false;
		if (nuevoFlujoCac)
		{
			try
			{
				ConnectionManager dataBase = getConnectionManager(getBDCPoolName());
				try
				{
					String sentence = "Select BDCIntermedio From sicopbdc.distribuidoresbdc Where IdBaseDeDatos = '"
							+ String.valueOf(isValidParameter("IdDistribuidorOrigen") ? getParameter("IdDistribuidorOrigen") : getSessionValue("IdDistribuidor"))
									.replace("\\", "\\\\").replace("'", "''")
							+ "' And BDCIntermedio = 1 limit 1;";
					if (dataBase.executeQuery(sentence) && dataBase.next())
						isBDCIntermedio = dataBase.getBoolean("BDCIntermedio");
				}
				catch (Exception ex)
				{
					registerError("isBDCIntermedio.ConnectionManager", ex);
				}
				dataBase.close();
			}
			catch (Exception ex)
			{
				registerError("isBDCIntermedio", ex);
			}
		}
		return isBDCIntermedio;
	} //isBDCIntermedio

}
