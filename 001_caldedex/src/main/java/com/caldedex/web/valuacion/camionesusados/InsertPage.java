/*
 * Saves a used-truck valuation form, sent in one request, into a set of dealer-database tables,
 * all while the page object is being constructed. The constructor reads the request parameters and
 * calls one save step per form section in a fixed order. Each step is keyed by the prospect id and
 * the IdCondicion0 parameter: it searches for a matching row, inserts a new row with its key
 * columns if none is found, or otherwise updates the non-key columns of the row it found.
 * Repeating sections are stored as one row per item, over fixed index ranges or over a count sent
 * by the form. The prospect record only has its phone and email refreshed and is never created.
 * The last step records the valuation itself and writes the response script that reloads the
 * calling page and opens the valuation sheet.
 */
package com.caldedex.web.valuacion.camionesusados;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.AfueraVehiculoTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosDefectosMecanicos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosMiselaneousNotas;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionDatosPinturaFisica;
import com.caldedex.web.common.database.caldedex.distribuidor.DatosPrincipalesTable;
import com.caldedex.web.common.database.caldedex.distribuidor.DebajoVehiculoTable;
import com.caldedex.web.common.database.caldedex.distribuidor.DentroCabinaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionInteriorExteriorTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionMotorTable;
import com.caldedex.web.common.database.caldedex.distribuidor.EspecificacionTransmisionTable;
import com.caldedex.web.common.database.caldedex.distribuidor.LeyendasCamUsaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ReporteCondicionTable;
import com.caldedex.web.common.database.caldedex.distribuidor.TotalEstimaCamUsaTable;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionCamionesUsadosTable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request helpers used throughout (getParameter, getParameterDouble, isValidParameter,
 * getCurrentSQLDate, getCurrentSQLDateTime, getDatasource, getServerPoolName, getDealerDatabase,
 * getResponseScript) and the request field are not declared here, so they come from
 * FormPageValuacion or a class above it.
 */
public class InsertPage extends FormPageValuacion{
	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		// Java requires super first, and every later step reads request parameters through the
		// base class, so all saving happens only after this call returns.
		super(request, response);

		
		insertaDatosPrincipales(getParameter("IdProspecto"),getParameter("IdCondicion0"),getParameter("txtCompania"),getParameter("txtLocalidad")
								,getParameter("txtDireccion"),getParameter("txtCiudad"),getParameter("txtEstado"),getParameter("txtCP")
								,getParameter("txtUnidad"),getParameter("txtVIN"),getParameter("txtContacto"),getParameter("Telefono0")
								,getParameter("Telefono1"),getParameter("Telefono2"),getParameter("Telefono3"),getParameter("Telefono4")
								,getParameter("email"),getParameter("eMailOficina")+"@"+getParameter("DominioOficina"));
		
		
		// Only Telefono0 and the email are copied onto the prospect record, and only if that
		// prospect already exists.
		insertarCorreoTelefonoProspectos(getParameter("IdProspecto"),getParameter("Telefono0"),getParameter("email"));
		
		// The manufacture date is built by joining year, month and day with "-" and no padding, so
		// a month of 7 stays "7" rather than "07". The whole argument list is positional, so any
		// new field must be added at the same position here and in the method signature.
		insertaEspecificacionMotor(getParameter("IdProspecto"),getParameter("IdCondicion0"),getParameter("txtAno"),getParameter("txtMarca")
									,getParameter("txtModelo"),getParameter("txtFechaFabriYear")+"-"+getParameter("txtFechaFabriMonth")+"-"+getParameter("txtFechaFabriDay")
									,getParameter("txtNumeroIdentificacionVIN"),getParameter("txtMarcaMotor"),getParameter("txtModeloMotor")
									,getParameter("txtCaballosFuerzaHP"),getParameter("txtHPECU"),getParameter("slcDormitorio")
									,getParameter("txtTamanodelDormitorio"), getParameter("txtDistanciaEntreEjes")
									,getParameter("txtKilometraje"),getParameter("txtOdometro"), getParameter("txtECU"));
		
		// Passes 28 transmission and body values after the two keys, matched by position to the 28
		// String parameters of insertaEspecificacionTransmision, so changing the order here
		// without also changing the signature moves values into the wrong columns.
		insertaEspecificacionTransmision(getParameter("IdProspecto"),getParameter("IdCondicion0"),getParameter("txtMarcaTrans")
										,getParameter("txtModeloTransmision"),getParameter("txtVelocidades"),getParameter("slcTipo")
										,getParameter("slcSuspension"),getParameter("txtMarcaEjeDelantero"),getParameter("txtCapacidad1")
										,getParameter("slcPosicionEjeDelantero"),getParameter("txtMarcaEjeTrasero"), getParameter("txtCapacidad2")
										,getParameter("slcTipo2"), getParameter("slcTercerEjeTrasero"),getParameter("txtPasoRelacion")
										,getParameter("slcDireccionHidraulica"),getParameter("slcFrenodeMotor"),getParameter("slcAireAcon")
										,getParameter("slcTipoCombustible"), getParameter("slcFaldones"),getParameter("slcDeflector")
										,getParameter("slcExtencionesLat"),getParameter("slcTipoCabina"), getParameter("slcTipodeVehiculo")
										,getParameter("slcViseraExterior"),getParameter("slc5taRueda"), getParameter("slcMedidaLlantasDelanteras")
										,getParameter("slcMedidaLlantasTraseras"),getParameter("slcChasis"),getParameter("txtTipoInteriorNombre"));
		
		// Same positional rule as above: 31 values follow the keys, and dmtHorasMotor ends up in
		// the HorasMotor column through the HrsMotor parameter.
		insertaEspecificacionInteriorExterior(getParameter("IdProspecto"),getParameter("IdCondicion0"),getParameter("slcNivelEquipamiento")
											,getParameter("slcTapiceria"),getParameter("slcAsientoSuspension"),getParameter("slcTanquesDeCombustible")
											,getParameter("slcCapacidad"),getParameter("slcDefensa"), getParameter("txtColorInterior")
											,getParameter("txtColordePintura"),getParameter("slcEscape"),getParameter("slcRinesDelanteros")
											,getParameter("slcRadio"),getParameter("slcTomaDeFuerza"), getParameter("slcEspejosLaterales")
											,getParameter("slcCMHidraNeuma"),getParameter("slcRinesTraseros"),getParameter("slcFrenosABS")
											,getParameter("slcPinturaNueva"), getParameter("slcCamaDobleLitera")
											,getParameter("txtFrenosEjeDelanteroIzquierdo"),getParameter("txtFrenosEjeDelanteroDerecho")
											,getParameter("txtFrenosEjeTraseroIzquierdoCentral"),getParameter("txtFrenosEjeTraseroDerechoCentral")
											,getParameter("txtFrenosEjeTraseroIzquierdo"),getParameter("txtFrenosEjeTraseroDerecho")
											,getParameter("txtFrenos3EjeTraseroIzquierdo"),getParameter("txtFrenos3EjeTraseroDerecho")
											,getParameter("slcPPCubrePolvos"),getParameter("txtSeriedeMotor"),getParameter("txtMotorCPL")
											,getParameter("dmtHorasMotor"), getParameter("slcMontajedeRuedas"));
		
		// The inspection date is assembled the same way as the manufacture date: year, month and
		// day joined with "-" and no zero padding.
		insertaLeyendas(getParameter("IdProspecto"),getParameter("IdCondicion0"),getParameter("slcLeyendadelosFrenos")
						,getParameter("slcLeyendadeLlantas"),getParameter("slcLeyendadeAplicacion"),getParameter("txtInspector")
						,getParameter("dteFechaYear")+"-"+getParameter("dteFechaMonth")+"-"+getParameter("dteFechaDay"));
		
		// The four fixed-range sections share the txtCondicionReporte, txtDescFoto and
		// txtDescEstimado parameters, told apart only by their numeric suffix: 0 to 13 here, then
		// 15 to 35, 36 to 50 and 51 to 60. No section reads suffix 14.
		insertaReporteCondicion(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		insertaDentroCabina(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		insertaDebajoVehiculo(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		insertaAfueraVehiculo(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		// Both totals are read as Double objects and unboxed inside insertaTotalEstimaCamUsa, so a
		// null from getParameterDouble there ends in a NullPointerException before anything for
		// this section is written.
		insertaTotalEstimaCamUsa(getParameter("IdProspecto"), getParameter("IdCondicion0")
												, getParameterDouble("txtDescEstimadoTOTAL"), getParameterDouble("txtDescEstimadoTOTALSiAplica"));
		// These three sections take their item counts from the form (totalDatos,
		// totalDatosDefectosMecanicos, totalDatosMiselaneousNotas) rather than from fixed ranges.
		insertaCondicionPinturaFisica(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		insertaDefectosMecanicos(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		insertaMiselaneous(getParameter("IdProspecto"), getParameter("IdCondicion0"));
		// The argument order differs from the other calls: IdCondicion0 comes first and becomes
		// IdValuacionCamionesUsados. The product text is company, unit and VIN joined with no
		// separator, so "ACME", "12" and "VIN9" give "ACME12VIN9". This runs last, and it is the
		// only step that writes to the response script and the session.
		insertavaluacionCamionesUsados(getParameter("IdCondicion0"),getParameter("IdProspecto"), getCurrentSQLDateTime(), getParameter("txtCompania")+getParameter("txtUnidad")+getParameter("txtVIN"));
	}
	
	/**
	 * Field initializers run right after super returns and before the rest of the constructor
	 * body, so this value is read from the request before any of the save steps run.
	 */
	String Idprospecto = getParameter("IdProspecto");	
	
	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String sqlLiteral(String value)
	{
		// Each single quote is doubled so the value can sit between quotes in the search filters,
		// so 5'10 becomes 5''10. A null value stays null, and when it is concatenated into a
		// filter Java writes it as the four letters null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Upserts the single main-data row for this prospect and condition, setting company, address,
	 * contact, five phones and two emails on both the insert path and the update path.
	 */
	private void insertaDatosPrincipales(String IdProspecto, String IdCondicion, String Compania, String Localidad, String Direccion, String Ciudad, String Estado, String CP, String Unidad,
																			String VIN, String Contacto, String Telefono, String Telefono2, String Telefono3, String Telefono4, String Telefono5, String Email, String EmailOficina) 
	{
		////////////////////////////////////////
		// Insertar o Actualizar Datos
		////////////////////////////////////////
	
		ConnectionManager connection				= new ConnectionManager(getServerPoolName());
		// Each table object is built from the data source for the server pool and the dealer
		// database name, and it holds the rows that the search loads.
		DatosPrincipalesTable dato 	= new DatosPrincipalesTable(getDatasource(getServerPoolName()), getDealerDatabase());

	
		// The filter takes the condition id from the IdCondicion0 request parameter, not from the
		// IdCondicion argument. The two match only because the constructor passes that same
		// parameter, and every single-row section below follows this pattern.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
						"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		
		//Si no existe el dato en la tabla
		if(dato.isEmpty())
		{
			// On the insert path a new row is added and both key columns are set explicitly,
			// because no row was found to carry them.
			dato.addRow();
			dato.setValue("IdProspecto", IdProspecto);
			dato.setValue("IdCondicion", IdCondicion);
			dato.setValue("Compania", Compania);
			dato.setValue("Localidad", Localidad);
			dato.setValue("Direccion", Direccion);
			dato.setValue("Ciudad", Ciudad);
			dato.setValue("Estado", Estado);
			dato.setValue("CP", CP);
			dato.setValue("Unidad", Unidad);
			dato.setValue("VIN", VIN);
			dato.setValue("Contacto", Contacto);
			dato.setValue("Telefono", Telefono);
			dato.setValue("Telefono2", Telefono2);
			dato.setValue("Telefono3", Telefono3);
			dato.setValue("Telefono4", Telefono4);
			dato.setValue("Telefono5", Telefono5);
			dato.setValue("Email", Email);
			dato.setValue("EmailOficina", EmailOficina);
			// insert writes the new row built above. The update branch below never sets the key
			// columns, so the row that was found keeps the keys it matched.
			dato.insert();
		}
		else
		{
			dato.setValue("Compania", Compania);
			dato.setValue("Localidad", Localidad);
			dato.setValue("Direccion", Direccion);
			dato.setValue("Ciudad", Ciudad);
			dato.setValue("Estado", Estado);
			dato.setValue("CP", CP);
			dato.setValue("Unidad", Unidad);
			dato.setValue("VIN", VIN);
			dato.setValue("Contacto", Contacto);
			dato.setValue("Telefono", Telefono);
			dato.setValue("Telefono2", Telefono2);
			dato.setValue("Telefono3", Telefono3);
			dato.setValue("Telefono4", Telefono4);
			dato.setValue("Telefono5", Telefono5);
			dato.setValue("Email", Email);
			dato.setValue("EmailOficina", EmailOficina);
			dato.update();
		}
		
		// The connection is closed only after the insert or update has run. An exception thrown
		// earlier in the method leaves this line unreached.
		connection.close();
	}
	
	// Actualiza telefono y correo del prospecto
	private void insertarCorreoTelefonoProspectos(String IdProspecto, String Telefono, String Email){
		ConnectionManager connection			= new ConnectionManager(getServerPoolName());
		Prospectos dato 	= new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

	
		// The prospect is looked up by id alone, with no condition in the filter.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + "'");
		
		
		//Si existe el prospecto en la tabla
		if(!dato.isEmpty()){		
			
			// The Telefono argument, which is Telefono0 from the form, goes to the Telefono1
			// column, and the email goes to the eMail column. If no prospect matches, nothing is
			// written.
			dato.setValue("Telefono1", Telefono);
			dato.setValue("eMail", Email);
			dato.update();
		}	
		connection.close();
	}
	
	/**
	 * Upserts the engine and vehicle specification row for this prospect and condition.
	 */
	private void insertaEspecificacionMotor(String IdProspecto, String IdCondicion, String AnoEM, String Marca, String Modelo, String FechaFabricacion, String NumeroIdentificacionVIN,
											String MarcaMotor,String ModeloMotor, String CaballosFuerzaHP, String HPECU, String Dormitorio, String TamanoDormitorio, String DistanciaEntreEjes,
											String Kilometraje, String Odometro,String ECU) 
	{
		EspecificacionMotorTable dato 	= new EspecificacionMotorTable(getDatasource(getServerPoolName()), getDealerDatabase());

	
		// Same key filter as the other single-row sections: the prospect argument plus the
		// IdCondicion0 parameter, each escaped by sqlLiteral.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
						"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		
		//Si no existe el dato en la tabla
		if(dato.isEmpty())
		{
			dato.addRow();
			dato.setValue("IdProspecto", IdProspecto);
			dato.setValue("IdCondicion", IdCondicion);
			dato.setValue("AnoEM", AnoEM);
			dato.setValue("Modelo", Modelo);
			dato.setValue("Marca", Marca);
			// FechaFabricacion is stored as the unpadded year-month-day text assembled in the
			// constructor, not as a date object.
			dato.setValue("FechaFabricacion", FechaFabricacion);
			dato.setValue("NumeroIdentificacionVIN", NumeroIdentificacionVIN);
			dato.setValue("MarcaMotor", MarcaMotor);
			dato.setValue("ModeloMotor", ModeloMotor);
			dato.setValue("CaballosFuerzaHP", CaballosFuerzaHP);
			dato.setValue("HPECU", HPECU);
			dato.setValue("Dormitorio", Dormitorio);
			dato.setValue("TamanoDormitorio", TamanoDormitorio);
			dato.setValue("DistanciaEntreEjes", DistanciaEntreEjes);
			dato.setValue("Kilometraje", Kilometraje);
			dato.setValue("Odometro", Odometro);
			dato.setValue("ECU", ECU);
			// FechaRegistro gets the current SQL date-time on insert, and again on update at the
			// end of the else branch, so it holds the time of the last save rather than the first.
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.insert();
			dato.getInsertSentences();
		}
		else
		{
			dato.setValue("AnoEM", AnoEM);
			dato.setValue("Marca", Marca);
			dato.setValue("Modelo", Modelo);
			dato.setValue("FechaFabricacion", FechaFabricacion);
			dato.setValue("NumeroIdentificacionVIN", NumeroIdentificacionVIN);
			dato.setValue("MarcaMotor", MarcaMotor);
			dato.setValue("ModeloMotor", ModeloMotor);
			dato.setValue("CaballosFuerzaHP", CaballosFuerzaHP);
			dato.setValue("HPECU", HPECU);
			dato.setValue("Dormitorio", Dormitorio);
			dato.setValue("TamanoDormitorio", TamanoDormitorio);
			dato.setValue("DistanciaEntreEjes", DistanciaEntreEjes);
			dato.setValue("Kilometraje", Kilometraje);
			dato.setValue("Odometro", Odometro);
			dato.setValue("ECU", ECU);
			// Refreshing FechaRegistro here as well is what makes the column track the most recent
			// save.
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.update();
		}	
	}
	
	/**
	 * Upserts the transmission, axle and body specification row for this prospect and condition.
	 * Most of its column names carry an ET suffix that the parameters do not have.
	 */
	private void insertaEspecificacionTransmision(String IdProspecto, String IdCondicion, String MarcarTrasmision, String ModeloTrasmision, String Velocidades, String Tipo,String Suspension,
																		String MarcaEjeDelantero,String Capacidad,String PosicionEjeDelantero,String MarcaEjeTrasero, String Capacidad2, String Tipo2,
																		String TercerEjeTrasero,String PasoRelacion,String DireccionHidraulica,String FrenosMotor,String AireAcondicionado,
																		String TipoCombustible,String Faldones,String Deflector,String ExtencionesLaterales,String TipoCabina,String TipoVehiculo,
																		String ViseraExterior,String QuintaRueda,String MedidaLlantasDel,String MedidaLlantasTra,String Chasis,String TipoInterior)
	{
		EspecificacionTransmisionTable dato 	= new EspecificacionTransmisionTable(getDatasource(getServerPoolName()), getDealerDatabase());

	
		// Key filter on the prospect argument and the IdCondicion0 parameter, as in the engine
		// section.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
						"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		
		//Si no existe el dato en la tabla
		if(dato.isEmpty())
		{
			dato.addRow();
			dato.setValue("IdProspecto",IdProspecto); 
			dato.setValue("IdCondicion",IdCondicion);
			dato.setValue("MarcaTransmision", MarcarTrasmision);
			dato.setValue("ModeloTransmision", ModeloTrasmision);
			dato.setValue("VelocidadesET", Velocidades);
			dato.setValue("TipoET", Tipo);
			dato.setValue("SuspensionET", Suspension);
			dato.setValue("MarcaEjeDelanteroET", MarcaEjeDelantero);
			dato.setValue("CapacidadET",Capacidad);
			dato.setValue("PosicionEjeDelanteroET",PosicionEjeDelantero);
			dato.setValue("MarcaEjeTraseroET", MarcaEjeTrasero);
			dato.setValue("CapacidadET2",Capacidad2);
			dato.setValue("TipoET2", Tipo2);
			dato.setValue("TercerEjeTraseroET", TercerEjeTrasero);
			dato.setValue("PasoRelacionET",PasoRelacion);
			dato.setValue("DireccionHidraulica", DireccionHidraulica);
			dato.setValue("FrenoMotorET",FrenosMotor);
			dato.setValue("AireAcondicionadoET",AireAcondicionado); 
			dato.setValue("TipoCombustibleET", TipoCombustible);
			dato.setValue("FaldonesET",Faldones);
			dato.setValue("DeflectorET", Deflector);
			dato.setValue("ExtencionesLateralesET",ExtencionesLaterales);
			dato.setValue("TipoCabinaET",TipoCabina); 
			dato.setValue("TipoVehiculoET", TipoVehiculo);
			dato.setValue("ViseraExteriorET",ViseraExterior);
			// The column name starts with a digit, and the name is passed to setValue exactly as
			// written, both here and in the update branch.
			dato.setValue("5taRueda", QuintaRueda);
			dato.setValue("MedidaLlantasDelanterasET",MedidaLlantasDel);
			dato.setValue("MedidaLlantasTraserasET",MedidaLlantasTra);
			dato.setValue("ChasisET", Chasis);
			dato.setValue("TipoInteriorNombre",TipoInterior);
			// As in the engine section, FechaRegistro is set on insert and set again on update.
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.insert();
			dato.getInsertSentences();
		}
		else
		{
			dato.setValue("MarcaTransmision", MarcarTrasmision);
			dato.setValue("ModeloTransmision", ModeloTrasmision);
			dato.setValue("VelocidadesET", Velocidades);
			dato.setValue("TipoET", Tipo);
			dato.setValue("SuspensionET", Suspension);
			dato.setValue("MarcaEjeDelanteroET", MarcaEjeDelantero);
			dato.setValue("CapacidadET",Capacidad);
			dato.setValue("PosicionEjeDelanteroET",PosicionEjeDelantero);
			dato.setValue("MarcaEjeTraseroET", MarcaEjeTrasero);
			dato.setValue("CapacidadET2",Capacidad2);
			dato.setValue("TipoET2", Tipo2);
			dato.setValue("TercerEjeTraseroET", TercerEjeTrasero);
			dato.setValue("PasoRelacionET",PasoRelacion);
			dato.setValue("DireccionHidraulica", DireccionHidraulica);
			dato.setValue("FrenoMotorET",FrenosMotor);
			dato.setValue("AireAcondicionadoET",AireAcondicionado); 
			dato.setValue("TipoCombustibleET", TipoCombustible);
			dato.setValue("FaldonesET",Faldones);
			dato.setValue("DeflectorET", Deflector);
			dato.setValue("ExtencionesLateralesET",ExtencionesLaterales);
			dato.setValue("TipoCabinaET",TipoCabina); 
			dato.setValue("TipoVehiculoET", TipoVehiculo);
			dato.setValue("ViseraExteriorET",ViseraExterior);
			dato.setValue("5taRueda", QuintaRueda);
			dato.setValue("MedidaLlantasDelanterasET",MedidaLlantasDel);
			dato.setValue("MedidaLlantasTraserasET",MedidaLlantasTra);
			dato.setValue("ChasisET", Chasis);
			dato.setValue("TipoInteriorNombre",TipoInterior);
			// The update branch sets the same 28 columns as the insert branch, minus the two keys,
			// plus a fresh FechaRegistro.
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.update();
		}	
	}
	
	
	/**
	 * Upserts the interior, exterior, brake and engine-detail row for this prospect and condition.
	 * Several columns carry an EIE suffix that the parameters do not have.
	 */
	private void insertaEspecificacionInteriorExterior(String IdProspecto, String IdCondicion, String NivelEquipamiento, String Tapiceria, String AsientoSuspension,String TanquesCombustible,
																				String Capacidad3,String Defensa,String ColorInterior,String ColorPintura,String Escape,String RinesDelanteros,String Radio,
																				String TomaFuerzas,String EspejosLaterales,String ConeccionManguerasHN,String RinesTraseros,String FrenosABS,String PinturaNueva,
																				String CamaDobleLitera,String FrenosDelanterosIzq,String FrenosDelanterosDer,String FrenosEjeTraseroIzqCentral,String FrenosEjeTraseroDerCentral,
																				String FrenosEjeTraseroIzq,String FrenosEjeTraseroDer,String FrenosTercEjeTrasIzq,String FrenosTercEjeTrasDer,String PlacasProteccionCubrePolvo,
																				String SerieMotor,String MotorCPLArranque,String HrsMotor,String MontajeRuedas)
	{
		EspecificacionInteriorExteriorTable dato 	= new EspecificacionInteriorExteriorTable(getDatasource(getServerPoolName()), getDealerDatabase());

	
		// Same two-part key filter as the other single-row sections.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
						"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		
		//Si no existe el dato en la tabla
		if(dato.isEmpty())
		{
			dato.addRow();
			dato.setValue("IdProspecto",IdProspecto);
			dato.setValue("IdCondicion",IdCondicion);
			dato.setValue("NivelEquipamiento", NivelEquipamiento);
			dato.setValue("Tapiceria", Tapiceria);
			dato.setValue("AsientoSuspension",AsientoSuspension);
			dato.setValue("TanquesCombustible", TanquesCombustible);
			dato.setValue("CapacidadEIE", Capacidad3);
			dato.setValue("DefensaEIE", Defensa);
			dato.setValue("ColorInteriorEIE", ColorInterior);
			dato.setValue("ColorPinturaEIE", ColorPintura);
			dato.setValue("EscapeEIE", Escape);
			dato.setValue("RinesDelanterosEIE", RinesDelanteros);
			dato.setValue("RadioEIE", Radio);
			dato.setValue("TomaFuerzaEIE", TomaFuerzas);
			dato.setValue("EspejosLaterales", EspejosLaterales);
			// The parameter named ConeccionManguerasHN is written to the column
			// ConexionManguerasHN.
			dato.setValue("ConexionManguerasHN", ConeccionManguerasHN);
			dato.setValue("RinesTraserosEIE", RinesTraseros);
			dato.setValue("FrenosABSEIE", FrenosABS);
			dato.setValue("PinturaNuevaEIE", PinturaNueva);
			dato.setValue("CamaDobleLitera", CamaDobleLitera);
			dato.setValue("FrenosEjeDelIzq", FrenosDelanterosIzq);
			dato.setValue("FrenosEjeDelDer", FrenosDelanterosDer);
			dato.setValue("FrenosEjeTraIzqCen", FrenosEjeTraseroIzqCentral);
			dato.setValue("FrenosEjeTraDerCen", FrenosEjeTraseroDerCentral);
			dato.setValue("FrenosEjeTraIzq", FrenosEjeTraseroIzq);
			dato.setValue("FrenosEjeTraDer", FrenosEjeTraseroDer);
			// The two third-rear-axle brake values come from the txtFrenos3EjeTrasero form fields.
			dato.setValue("FrenosTercerEjeTraIzq", FrenosTercEjeTrasIzq);
			dato.setValue("FrenosTercerEjeTraDer", FrenosTercEjeTrasDer);
			dato.setValue("PlacasProteccionCubrePolvos",PlacasProteccionCubrePolvo);
			dato.setValue("SerieMotor", SerieMotor);
			dato.setValue("MotorCPLArranque", MotorCPLArranque);
			// HorasMotor receives the dmtHorasMotor form value as text.
			dato.setValue("HorasMotor", HrsMotor);
			dato.setValue("MontajeRuedas", MontajeRuedas);
			// FechaRegistro is set on both paths here, as in the other specification sections.
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.insert();
		}
		else
		{
			dato.setValue("NivelEquipamiento", NivelEquipamiento);
			dato.setValue("Tapiceria", Tapiceria);
			dato.setValue("AsientoSuspension",AsientoSuspension);
			dato.setValue("TanquesCombustible", TanquesCombustible);
			dato.setValue("CapacidadEIE", Capacidad3);
			dato.setValue("DefensaEIE", Defensa);
			dato.setValue("ColorInteriorEIE", ColorInterior);
			dato.setValue("ColorPinturaEIE", ColorPintura);
			dato.setValue("EscapeEIE", Escape);
			dato.setValue("RinesDelanterosEIE", RinesDelanteros);
			dato.setValue("RadioEIE", Radio);
			dato.setValue("TomaFuerzaEIE", TomaFuerzas);
			dato.setValue("EspejosLaterales", EspejosLaterales);
			dato.setValue("ConexionManguerasHN", ConeccionManguerasHN);
			dato.setValue("RinesTraserosEIE", RinesTraseros);
			dato.setValue("FrenosABSEIE", FrenosABS);
			dato.setValue("PinturaNuevaEIE", PinturaNueva);
			dato.setValue("CamaDobleLitera", CamaDobleLitera);
			dato.setValue("FrenosEjeDelIzq", FrenosDelanterosIzq);
			dato.setValue("FrenosEjeDelDer", FrenosDelanterosDer);
			dato.setValue("FrenosEjeTraIzqCen", FrenosEjeTraseroIzqCentral);
			dato.setValue("FrenosEjeTraDerCen", FrenosEjeTraseroDerCentral);
			dato.setValue("FrenosEjeTraIzq", FrenosEjeTraseroIzq);
			dato.setValue("FrenosEjeTraDer", FrenosEjeTraseroDer);
			dato.setValue("FrenosTercerEjeTraIzq", FrenosTercEjeTrasIzq);
			dato.setValue("FrenosTercerEjeTraDer", FrenosTercEjeTrasDer);
			dato.setValue("PlacasProteccionCubrePolvos",PlacasProteccionCubrePolvo);
			dato.setValue("SerieMotor", SerieMotor);
			dato.setValue("MotorCPLArranque", MotorCPLArranque);
			dato.setValue("HorasMotor", HrsMotor);
			dato.setValue("MontajeRuedas", MontajeRuedas);
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.update();
		}	
	}
	
	
	/**
	 * Upserts the single row of brake, tire and application legends, together with the inspector
	 * name and the inspection date.
	 */
	private void insertaLeyendas(String IdProspecto, String IdCondicion, String LeyendasFrenos, String LeyendaLlantas
			, String LeyendaAplicacion, String Inspector, String FechaLeyenda)
	{
		LeyendasCamUsaTable dato 	= new LeyendasCamUsaTable(getDatasource(getServerPoolName()), getDealerDatabase());

		// Keyed on the prospect argument and the IdCondicion0 parameter, as in the other
		// single-row sections.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
						"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		
		//Si no existe el dato en la tabla
		if(dato.isEmpty())
		{
			dato.addRow();
			dato.setValue("IdProspecto",IdProspecto); 
			dato.setValue("IdCondicion",IdCondicion);
			dato.setValue("LeyendaFrenos", LeyendasFrenos);
			dato.setValue("LeyendaLlantas", LeyendaLlantas);
			dato.setValue("LeyendaAplicacion", LeyendaAplicacion);
			dato.setValue("Inspector", Inspector);
			// FechaLeyendas is the unpadded year-month-day text built in the constructor, while
			// FechaRegistro is the current date-time of the save.
			dato.setValue("FechaLeyendas", FechaLeyenda);
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.insert();
		}
		else
		{
			dato.setValue("LeyendaFrenos", LeyendasFrenos);
			dato.setValue("LeyendaLlantas", LeyendaLlantas);
			dato.setValue("LeyendaAplicacion", LeyendaAplicacion);
			dato.setValue("Inspector", Inspector);
			dato.setValue("FechaLeyendas", FechaLeyenda);
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.update();
		}	
	}
	
	/**
	 * Upserts one condition-report row for each index from 0 to 13, which makes 14 rows, each
	 * keyed by prospect, condition and a report id derived from the index.
	 */
	private void insertaReporteCondicion(String IdProspecto, String IdCondicion) 
	{
		
		// The upper bound is exclusive, so the last index handled is 13. This range must not
		// overlap the ranges of the three sections that follow, because all four read the same
		// suffixed form fields.
		for(int i =0 ; i<14; i++) //solo repetir hasta 13
		{
			
			// A fresh table object is created on every pass, so rows loaded for one index never
			// carry over into the next.
			ReporteCondicionTable dato 	= new ReporteCondicionTable(getDatasource(getServerPoolName()), getDealerDatabase());
			// The report id comes from the IdReporteCondicion parameter with every "x" replaced by
			// the index, so a template of "RCx" gives "RC7" when i is 7. If that parameter is
			// null, calling replace on it throws before any row is written.
			dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
							"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
							"' And IdReporteCondicion='" + sqlLiteral(getParameter("IdReporteCondicion").replace("x","" + i + "")) + "'");
			
			
			//Si no existe el dato en la tabla
			if(dato.isEmpty())
			{
				// The object is cleared before the single new row is added, so the insert works
				// from just this one row.
				dato.clear();
				dato.addRow();
				dato.setValue("IdProspecto", IdProspecto);
				dato.setValue("IdCondicion", IdCondicion);
				// The stored id is rebuilt with the same replace as the filter, so a later save of
				// the same form finds this row and takes the update path.
				dato.setValue("IdReporteCondicion", getParameter("IdReporteCondicion").replace("x", "" + i + ""));
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				// getParameterDouble returns an object that is unboxed here, so a null result
				// throws a NullPointerException and stops the remaining indexes from being saved.
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				// Unlike the single-row sections, the repeating sections stamp FechaRegistro with
				// getCurrentSQLDate rather than the date-time helper.
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				dato.insert();	
			}
			else
			{
				// The update path rewrites only the description, photo number, estimate and date,
				// and keeps the three key columns of the row it found.
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				dato.update();
			}
		}
	}	
	
	/**
	 * Upserts the inside-the-cab items the same way as the condition report, using the
	 * IdReporteCondicionDentroCab template.
	 */
	private void insertaDentroCabina(String IdProspecto, String IdCondicion) 
	{
		
		// Indexes run from 15 to 35, which is 21 rows, and they share the txtCondicionReporte,
		// txtDescFoto and txtDescEstimado fields with the other ranges.
		for(int i =15 ; i<36; i++) //solo repetir hasta 35
		{
			
			DentroCabinaTable dato 	= new DentroCabinaTable(getDatasource(getServerPoolName()), getDealerDatabase());
			dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
							"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
							"' And IdReporteCondicion='" + sqlLiteral(getParameter("IdReporteCondicionDentroCab").replace("x","" + i + "")) + "'");
			
			
			//Si no existe el dato en la tabla
			if(dato.isEmpty())
			{
				dato.clear();
				dato.addRow();
				dato.setValue("IdProspecto", IdProspecto);
				dato.setValue("IdCondicion", IdCondicion);
				// The "x" in the template is replaced by the index, in the same way as in the
				// search filter above.
				dato.setValue("IdReporteCondicion", getParameter("IdReporteCondicionDentroCab").replace("x", "" + i + ""));
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				// Same unboxing rule as before: a null estimate stops this loop with an exception.
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				dato.insert();	
			}
			else
			{
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				dato.update();
			}
		}
	}
	
	/**
	 * Upserts the under-vehicle items using the IdReporteCondicionDebajoVehi template, following
	 * the same per-index pattern.
	 */
	private void insertaDebajoVehiculo(String IdProspecto, String IdCondicion) 
	{
		
		// Indexes run from 36 to 50, which is 15 rows.
		for(int i =36 ; i<51; i++) //solo repetir hasta 50
		{
			
			DebajoVehiculoTable dato 	= new DebajoVehiculoTable(getDatasource(getServerPoolName()), getDealerDatabase());
			dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
							"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
							"' And IdReporteCondicion='" + sqlLiteral(getParameter("IdReporteCondicionDebajoVehi").replace("x","" + i + "")) + "'");
			
			
			//Si no existe el dato en la tabla
			if(dato.isEmpty())
			{
				dato.clear();
				dato.addRow();
				dato.setValue("IdProspecto", IdProspecto);
				dato.setValue("IdCondicion", IdCondicion);
				dato.setValue("IdReporteCondicion", getParameter("IdReporteCondicionDebajoVehi").replace("x", "" + i + ""));
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				// This section passes false to insert and update, while the condition-report and
				// cab sections call them without arguments.
				dato.insert(false);	
			}
			else
			{
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				dato.update(false);
			}
		}
	}	

	/**
	 * Upserts the outside-the-vehicle items using the IdReporteCondicionAfueraVehi template.
	 */
	private void insertaAfueraVehiculo(String IdProspecto, String IdCondicion) 
	{
		
		// Indexes run from 51 to 60, which is 10 rows, and this is the last of the fixed ranges.
		for(int i =51 ; i<61; i++) //solo repetir hasta 60
		{
			
			AfueraVehiculoTable dato 	= new AfueraVehiculoTable(getDatasource(getServerPoolName()), getDealerDatabase());
			dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
							"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
							"' And IdReporteCondicion='" + sqlLiteral(getParameter("IdReporteCondicionAfueraVehi").replace("x","" + i + "")) + "'");
			
			
			//Si no existe el dato en la tabla
			if(dato.isEmpty())
			{
				dato.clear();
				dato.addRow();
				dato.setValue("IdProspecto", IdProspecto);
				dato.setValue("IdCondicion", IdCondicion);
				dato.setValue("IdReporteCondicion", getParameter("IdReporteCondicionAfueraVehi").replace("x", "" + i + ""));
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				// The insert takes no argument here while the update below passes false, so the
				// two paths do not call the table in the same way.
				dato.insert();	
			}
			else
			{
				dato.setValue("Descripcion", getParameter("txtCondicionReporte" + i));
				dato.setValue("NumFoto", getParameter("txtDescFoto" + i));
				dato.setValue("Estimado", getParameterDouble("txtDescEstimado" + i).doubleValue());
				dato.setValue("FechaRegistro", getCurrentSQLDate());
				dato.update(false);
			}
		}
	}
	
	/**
	 * Upserts the single row holding the two reconditioning totals for this prospect and
	 * condition.
	 */
	private void insertaTotalEstimaCamUsa(String IdProspecto, String IdCondicion, Double TotalEstimadoReacondicionamiento, Double TotalEstimadoReacondicionamientoSiAplica)
	{
		TotalEstimaCamUsaTable dato 	= new TotalEstimaCamUsaTable(getDatasource(getServerPoolName()), getDealerDatabase());

	
		// Same two-part key filter as the other single-row sections.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
						"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		
		//Si no existe el dato en la tabla
		if(dato.isEmpty())
		{
			dato.addRow();
			dato.setValue("IdProspecto", IdProspecto);
			dato.setValue("IdCondicion", IdCondicion);
			// Both Double arguments are unboxed before they are stored, so a null total throws at
			// this point or in the update branch.
			dato.setValue("TotalEstimadoReacondicionamiento", TotalEstimadoReacondicionamiento.doubleValue());
			dato.setValue("TotalEstimadoReacondicionamientoSiAplica", TotalEstimadoReacondicionamientoSiAplica.doubleValue());
			// FechaRegistro is the current date-time on insert and is refreshed on update.
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.insert();
		}
		else
		{
			dato.setValue("TotalEstimadoReacondicionamiento", TotalEstimadoReacondicionamiento.doubleValue());
			dato.setValue("TotalEstimadoReacondicionamientoSiAplica", TotalEstimadoReacondicionamientoSiAplica.doubleValue());
			dato.setValue("FechaRegistro", getCurrentSQLDateTime());
			dato.update();
		}	
	}
	
	/**
	 * Upserts one paint and body condition row for each item index the form reports, skipping
	 * indexes whose id parameter does not pass isValidParameter.
	 */
	private void insertaCondicionPinturaFisica(String IdProspecto, String IdCondicion)
	{
		// The count must be an integer string. A null or non-numeric value makes Integer.parseInt
		// throw, which stops this step and every save step after it. A count of zero or less
		// writes nothing.
		int totalDatos = Integer.parseInt(getParameter("totalDatos"));
		
		// Indexes can have gaps: with totalDatos of 3 and only IdDatosCondicion0 and
		// IdDatosCondicion2 valid, exactly two rows are written.
		for(int i = 0; i<totalDatos; i++)
		{
			// The table object is created on every pass, even for indexes that are skipped.
			ConfiguracionDatosPinturaFisica dato 	= new ConfiguracionDatosPinturaFisica(getDatasource(getServerPoolName()), getDealerDatabase());
			// Only indexes whose id parameter passes the base class check are searched or written,
			// and all other fields for that index are then read without a further check.
			if(isValidParameter("IdDatosCondicion" + i))
			{
				// Each item is keyed by prospect, condition and its own IdDatosCondicion value, so
				// resubmitting the same id updates the existing row.
				dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
									"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
									"' And IdDatoCondicion='" + sqlLiteral(getParameter("IdDatosCondicion" + i)) + "'");
					
					
						//Si no existe el dato en la tabla
						if(dato.isEmpty())
						{
							dato.clear();
							dato.addRow();
							dato.setValue("IdProspecto", IdProspecto);
							dato.setValue("IdCondicion", IdCondicion);
							dato.setValue("IdDatoCondicion", getParameter("IdDatosCondicion" + i));
							dato.setValue("Condicion", getParameter("Condicion" + i));
							dato.setValue("NumFoto", getParameter("NumFoto" + i));
							// The estimate is unboxed here, so a null from getParameterDouble
							// throws.
							dato.setValue("Estimado", getParameterDouble("Estimado" + i).doubleValue());
							dato.setValue("FechaRegistro", getCurrentSQLDate());
							dato.insert();	
						}
						else
						{
							// The update rewrites IdProspecto and IdDatoCondicion with the same
							// values the search matched, so the keys of the row do not change.
							dato.setValue("IdProspecto", IdProspecto);
							dato.setValue("Condicion", getParameter("Condicion" + i));
							dato.setValue("IdDatoCondicion", getParameter("IdDatosCondicion" + i));
							dato.setValue("NumFoto", getParameter("NumFoto" + i));
							dato.setValue("Estimado", getParameterDouble("Estimado" + i).doubleValue());
							dato.setValue("FechaRegistro", getCurrentSQLDate());
							dato.update();
						}
			}
		}
	}
	
	/**
	 * Upserts the mechanical-defect rows in the same way as the paint section, using DDM-suffixed
	 * ids and DefectosMecanicos-suffixed fields.
	 */
	private void insertaDefectosMecanicos(String IdProspecto, String IdCondicion)
	{
		// This section reads its own count, with the same parseInt failure and zero-count
		// behaviour as the paint section.
		int totalDatos = Integer.parseInt(getParameter("totalDatosDefectosMecanicos"));
		
		for(int i = 0; i<totalDatos; i++)
		{
			ConfiguracionDatosDefectosMecanicos dato 	= new ConfiguracionDatosDefectosMecanicos(getDatasource(getServerPoolName()), getDealerDatabase());
			// Indexes whose DDM id parameter is invalid are skipped, so the rows written can be
			// fewer than the count.
			if(isValidParameter("IdDatosCondicionDDM" + i))
			{
				// The item key is the IdDatosCondicionDDM value for this index, together with the
				// prospect and the condition.
				dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
									"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
									"' And IdDatoCondicion='" + sqlLiteral(getParameter("IdDatosCondicionDDM" + i)) + "'");
					
					
						//Si no existe el dato en la tabla
						if(dato.isEmpty())
						{
							dato.clear();
							dato.addRow();
							dato.setValue("IdProspecto", IdProspecto);
							dato.setValue("IdCondicion", IdCondicion);
							dato.setValue("IdDatoCondicion", getParameter("IdDatosCondicionDDM" + i));
							dato.setValue("Condicion", getParameter("CondicionDefectosMecanicos" + i));
							dato.setValue("NumFoto", getParameter("NumFotoDefectosMecanicos" + i));
							dato.setValue("Estimado", getParameterDouble("EstimadoDefectosMecanicos" + i).doubleValue());
							dato.setValue("FechaRegistro", getCurrentSQLDate());
							dato.insert();	
						}
						else
						{
							// Unlike the paint section, the update here does not rewrite
							// IdDatoCondicion. It sets IdProspecto to the value the search already
							// matched.
							dato.setValue("IdProspecto", IdProspecto);
							dato.setValue("Condicion", getParameter("CondicionDefectosMecanicos" + i));
							dato.setValue("NumFoto", getParameter("NumFotoDefectosMecanicos" + i));
							dato.setValue("Estimado", getParameterDouble("EstimadoDefectosMecanicos" + i).doubleValue());
							dato.setValue("FechaRegistro", getCurrentSQLDate());
							dato.update();
						}
			}
		}
	}
	
	
	/**
	 * Upserts the miscellaneous-note rows in the same way as the two sections above, using
	 * DMN-suffixed ids and MiselaneousNotas-suffixed fields.
	 */
	private void insertaMiselaneous(String IdProspecto, String IdCondicion)
	{
		// This section reads its own count, with the same parseInt failure and zero-count
		// behaviour.
		int totalDatos = Integer.parseInt(getParameter("totalDatosMiselaneousNotas"));
		
		for(int i = 0; i<totalDatos; i++)
		{
			ConfiguracionDatosMiselaneousNotas dato 	= new ConfiguracionDatosMiselaneousNotas(getDatasource(getServerPoolName()), getDealerDatabase());
			// Indexes whose DMN id parameter is invalid are skipped.
			if(isValidParameter("IdDatosCondicionDMN" + i))
			{
				// The item key is the IdDatosCondicionDMN value for this index, together with the
				// prospect and the condition.
				dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + 
									"' AND IdCondicion='" + sqlLiteral(getParameter("IdCondicion0")) + 
									"' And IdDatoCondicion='" + sqlLiteral(getParameter("IdDatosCondicionDMN" + i)) + "'");
					
					
						//Si no existe el dato en la tabla
						if(dato.isEmpty())
						{
							dato.clear();
							dato.addRow();
							dato.setValue("IdProspecto", IdProspecto);
							dato.setValue("IdCondicion", IdCondicion);
							dato.setValue("IdDatoCondicion", getParameter("IdDatosCondicionDMN" + i));
							dato.setValue("Condicion", getParameter("CondicionMiselaneousNotas" + i));
							dato.setValue("NumFoto", getParameter("NumFotoMiselaneousNotas" + i));
							dato.setValue("Estimado", getParameterDouble("EstimadoMiselaneousNotas" + i).doubleValue());
							dato.setValue("FechaRegistro", getCurrentSQLDate());
							dato.insert();	
						}
						else
						{
							// The update sets the notes, photo number, estimate and date, and
							// keeps the item id that the search matched.
							dato.setValue("IdProspecto", IdProspecto);
							dato.setValue("Condicion", getParameter("CondicionMiselaneousNotas" + i));
							dato.setValue("NumFoto", getParameter("NumFotoMiselaneousNotas" + i));
							dato.setValue("Estimado", getParameterDouble("EstimadoMiselaneousNotas" + i).doubleValue());
							dato.setValue("FechaRegistro", getCurrentSQLDate());
							dato.update();
						}
			}
		}
	}
	
	/**
	 * Records the valuation header row, keyed by prospect and by the condition id used as
	 * IdValuacionCamionesUsados. Either path then drives the client: it flags the session, reloads
	 * the parent page, closes this page and opens the valuation sheet.
	 */
	private void insertavaluacionCamionesUsados(String IdValuacionCamionesUsados, String IdProspecto, String Fecha, String Producto)
	{
		
		ValuacionCamionesUsadosTable dato = new ValuacionCamionesUsadosTable(getDatasource(getServerPoolName()), getDealerDatabase());
		// The filter uses the IdCondicion0 parameter for IdValuacionCamionesUsados, and the
		// constructor passes that same value as the first argument, so the two agree.
		dato.search("IdProspecto='" + sqlLiteral(IdProspecto) + "' AND IdValuacionCamionesUsados='" + sqlLiteral(getParameter("IdCondicion0")) + "'");
		
		if(dato.isEmpty())
		{
			dato.addRow();
			dato.setValue("IdValuacionCamionesUsados", IdValuacionCamionesUsados);
			dato.setValue("IdProspecto", IdProspecto);
			// FechaRegistro is only written on insert, with the date-time the constructor passed
			// in.
			dato.setValue("FechaRegistro", Fecha);
			dato.setValue("Producto", Producto);
			// After the header row is inserted, the client actions below run for a new valuation.
			dato.insert();
			boolean insertValuacion = true;
			if(insertValuacion)
			{
				// The prospect is loaded only to build the window title from its full name.
				Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
				prospecto.search(" IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ");
				
				// The session flag is set before the script calls, within the same request.
				request.getSession().setAttribute("ReloadRequestDesktop", "1");
				// The parent page is reloaded and this page closed before the valuation sheet
				// opens, and the sheet URL carries the prospect id and the condition id as query
				// parameters.
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
				getResponseScript().openDesktopPage("Valuación a: " + prospecto.getNombreCompleto(), 
								getURL("valuaciones/ficha/camionesusados.html?" + 
										"IdProspecto=" + getParameter("IdProspecto") + 
										"&IdCondicion=" + getParameter("IdCondicion0") + ""));
			}
		}
		else
		{
			// On an existing valuation only Producto is refreshed, so FechaRegistro keeps the
			// date-time of the first save.
			dato.setValue("Producto", Producto);
			dato.update();
			boolean updateValuacion = true;
			if(updateValuacion)
			{
				// The update path repeats the same prospect lookup, session flag and page actions
				// as the insert path, so the client ends up in the same state either way.
				Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
				prospecto.search(" IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' ");
				
				request.getSession().setAttribute("ReloadRequestDesktop", "1");
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
				getResponseScript().openDesktopPage("Valuación a: " + prospecto.getNombreCompleto(), 
								getURL("valuaciones/ficha/camionesusados.html?" + 
										"IdProspecto=" + getParameter("IdProspecto") + 
										"&IdCondicion=" + getParameter("IdCondicion0") + ""));
			}
		}
	}
	
	
}
