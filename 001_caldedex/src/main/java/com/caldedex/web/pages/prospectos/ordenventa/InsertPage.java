/*
 * Handles one submission of the sales-order form: validates the request, saves an order row in
 * Pedidos together with the prospect's personal, contact, billing and extra data, and then sends
 * the order to an external orders API and optional inventory and DMS services. All work runs
 * inside the constructor. Each pass of its main loop checks, in order, the seller number, phones,
 * RFC/CUIT, e-mail and promise date, and only then writes rows. The fields carry state between
 * passes and helpers: the VIN, the quote id of the pass, the accumulated API error text and the
 * list of order ids whose PDFs are opened at the end. When multi-send is enabled, one order is
 * saved per submitted quote id, and messages and navigation are held back until every pass has
 * run.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Colores;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraDeModificacion;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionInventarioBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.connectionTokenBYD;
import com.caldedex.web.pages.datos.distribuidor.BYD.seekopBitacora;
import com.caldedex.web.pages.multi.seguimientos.ProspectosDatosDispo;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request handler whose constructor performs the whole insert/update; the private helpers fill
 * table objects from request parameters and talk to the database, HTTP APIs and the client
 * response script.
 */
public class InsertPage extends CALDEDEXCommonComponents
{
	/**
	 * Message text returned by the EnviaraDMS procedure in getExecDMSResponse; shown in the
	 * success or failure dialog and cleared after a successful send.
	 */
	private String rtrn;
	/**
	 * Error text from the orders API or from failed order generation. Empty means no error. In
	 * single mode each error overwrites it; in multi-send mode messages are appended one per line.
	 * It is not cleared between loop passes, so once it is set every later pass takes the error
	 * branch too.
	 */
	private String mensajeDalton = "";
	/**
	 * VIN of the current pass, taken from VINC when present, otherwise from VIN; used for the
	 * Pedido/VIN requirement check, the order's Vin column and the inventory-available flag.
	 */
	private String vin = "";
	/**
	 * Number of passes of the main loop: 1 by default, or the count of ColumnsCotizacionesQuery
	 * values when multi-send is on and that parameter is present.
	 */
	private int contadorMultiPedido = 1;
	/**
	 * Quote id of the current pass; copied into NoContrato when ColumnsCotizacionesQuery is
	 * present.
	 */
	private String auxCotizacion = "";
	/**
	 * Submitted quote ids. The default single empty element lets the loop read tv[0] in single
	 * mode without a null check.
	 */
	private String[] tv =
	{ "" };
	/**
	 * True when the MultiEnvioDMS system parameter is "1"; switches PDF opening, navigation and
	 * error display from per-pass to once after the loop.
	 */
	private boolean multiEnvio = false;
	/**
	 * Set when a pass ends on the branch with a return URL and no DMS send; after the loop in
	 * multi-send mode it triggers the final navigation.
	 */
	private boolean reenvio = false;
	/**
	 * Comma-terminated list of order ids collected by getMostrarPDF in multi-send mode, for
	 * example "A,B,", opened as PDFs after the loop.
	 */
	private String cadenaPedidos = "";

	/**
	 * Validates and stores one or more orders from the request and writes the client-side script
	 * that shows messages, refreshes the grid or navigates away.
	 */
	public InsertPage( HttpServletRequest request, HttpServletResponse response )
	{
		super( request, response );

		// Multi-send is turned on only by the system parameter; without it the loop below runs
		// exactly once with the default empty quote id.
		if( "1".equals( getParametroDeSistema( "Habilitar", "MultiEnvioDMS" ) ) )
		{
			multiEnvio = true;
                        if (isValidParameter("ColumnsCotizacionesQuery")) {
                            // Every checked quote column comes in as a separate value under the
                            // same parameter name, so each one becomes its own loop pass and its
                            // own order.
                            tv = request.getParameterValues("ColumnsCotizacionesQuery");
                            contadorMultiPedido = tv.length;
                            String s = "";
                            if(tv !=null){
                                 for(int e = 0; e< contadorMultiPedido; e++){
                                     auxCotizacion = tv[e];
                                     // Debug trace of each quote id to standard output; it has no
                                     // effect on processing.
                                     System.out.println("valor "+(e+1)+"= "+auxCotizacion);
                                }
                             }
                        }
		}

		// One pass per quote id. Each pass builds its own Pedidos and Prospectos objects, but it
		// shares vin, mensajeDalton, cadenaPedidos and reenvio with the other passes.
		for( int e = 0; e < contadorMultiPedido; e++ )
		{
			// Picks this pass's quote id; with the defaults tv has one element and
			// contadorMultiPedido is 1, so the condition holds.
			if( null != tv && tv.length >= contadorMultiPedido )
			{
				auxCotizacion = tv[e];
			}
			// A seller number typed in the prompt shown by the else branch below is saved to the
			// executive's row in both the dealer database and the BDC database before it is
			// validated.
			if( isValidParameter( "NumeroRCN" ) )
			{
				Ejecutivos unEjecutivoBD = new Ejecutivos( getDatasource( getServerPoolName( ) ),
						getDealerDatabase( ) );
				unEjecutivoBD.search( "IdEjecutivo ='" + getSessionValue( "IdUsuario" ) + "'" );
				unEjecutivoBD.setValue( "NumeroRCN", getParameter( "NumeroRCN" ) );
				unEjecutivoBD.update( );

				com.caldedex.web.common.database.sicopbdc.Ejecutivos ejecutivo = new com.caldedex.web.common.database.sicopbdc.Ejecutivos(
						getDatasource( getBDCPoolName( ) ), getBDCDatabaseName( ) );
				ejecutivo.search( "IdEjecutivo ='" + getSessionValue( "IdUsuario" ) + "'" );
				ejecutivo.setValue( "NumeroRCN", getParameter( "NumeroRCN" ) );
				ejecutivo.update( );
			}

			String institucion = "";
			String idTipoDeCompra = "";
			ProspectosDatosDispo datosDispo = new ProspectosDatosDispo( );

			// The financial institution is looked up only when the DispositionsToyota parameter is
			// on. Its purchase type then takes precedence over the submitted IdTipoDeCompra for
			// both the order and the prospect.
			if( isValidParameter( "IdInstitucionFinanciera" )
					&& "1".equals( getParametroDeSistema( "Habilitar", "DispositionsToyota" ) ) )
			{
				ConnectionManager connectionManager = new ConnectionManager(
						getServerPoolName( ) );
				// The result is read only when the query succeeds and returns a row; otherwise
				// institucion and idTipoDeCompra stay empty and the later fallbacks apply.
				if( connectionManager
						.executeQuery( "SELECT Nombre, IdTipoDeCompra FROM "
								+ getBrandDatabase( )
								+ ".institucionesfinancieras WHERE IdInstitucionFinanciera='"
								+ escapeSql( getParameter( "IdInstitucionFinanciera" ) ) + "';" )
						&& connectionManager.next( ) )
				{
					institucion = connectionManager.getString( "Nombre" );
					idTipoDeCompra = connectionManager.getString( "IdTipoDeCompra" );
				}
				connectionManager.close( );

				// The purchase-type code decides whether the institution name is reported as the
				// bank or as the lessor of the order in the dispositions data; any other code
				// reports neither.
				if( "104TC00007".equals( idTipoDeCompra ) )
				{
					datosDispo.setBancoPedido( institucion );
				}
				else if( "104TC00001".equals( idTipoDeCompra ) )
				{
					datosDispo.setArrendadoraPedido( institucion );
				}
			}

			// When CotizacionZapata is on, the logged-in executive must already have a NumeroRCN
			// stored; without one nothing is saved and the seller-number prompt in the final else
			// is shown.
			boolean validRCN = true;
			if( "1".equals( getParametroDeSistema( "Habilitar", "CotizacionZapata" ) ) )
			{
				Ejecutivos unEjecutivoBD = new Ejecutivos( getDatasource( getServerPoolName( ) ),
						getDealerDatabase( ) );
				unEjecutivoBD.search( "IdEjecutivo ='" + getSessionValue( "IdUsuario" ) + "'" );

				validRCN = !unEjecutivoBD.isEmpty( "NumeroRCN" );
			}

			if( validRCN )
			{
				// A non-empty VINC wins over VIN; the chosen value is stored in the vin field for
				// the rest of the pass.
				if( isValidParameter( "VINC" ) )
				{
					vin = getParameter( "VINC" );
				}
				else
				{
					vin = getParameter( "VIN" );
				}

				boolean errorDMS = false;
				boolean banValidacion = true;
				boolean banValidacionLong = true;
				// Checks the phone fields Telefono0 through Telefono5 that are present and stops
				// at the first failure. A number shorter than getNumeracionPais fails: with a
				// value of 10, a 9-digit number fails.
				for( int i = 0; i < 6; i++ )
				{
					if( isValidParameter( "Telefono" + i ) )
					{
						String telefono = getParameter( "Telefono" + i );
						if( telefono.length( ) < getNumeracionPais( ) )
						{
							banValidacionLong = false;
							break;
						}
						else
						{
							// Both the phone search and the serial-number check must return true;
							// the second is skipped by the && when the first fails.
							banValidacion = getSearchTelefono( telefono )
									&& getSerialTelefonicoMensaje( telefono );
							if( !banValidacion )
							{
								break;
							}
						}
					}
				}
				// A bad phone stops the pass here, before any row is read or written.
				if( !banValidacionLong || !banValidacion )
				{
					getResponseScript( ).cleanMessage( );
					getResponseScript( )
							.addError(
									"Telefono incorrecto: El telefono que ingreso es invalido. Favor de verificar." );
					getResponseScript( ).showMessage( );
				}
				else
				{
					// Valida que el RFC sea correcto
					boolean validRfc = true;
					// RFC format is checked only for Mexico, and the main, billing and DMS RFC
					// parameters must all pass.
					if( "MX".equals( getSessionValue( "IdPais" ) ) )
					{
						validRfc = checkRFC( getParameter( "RFC" ) )
								&& checkRFC( getParameter( "RFCFacturacion" ) )
								&& checkRFC( getParameter( "RFCEnvioDMS" ) );
					}

					if( validRfc )
					{
						// validaCUIT returns true for every country except AR, so this gate only
						// rejects input for Argentina.
						if( validaCUIT( getParameter( "RFC" ) ) )
						{
							if( isValidParameter( "NuevaEquivalencia" ) )
							{
								ConnectionManager cm = new ConnectionManager(
										"com.mysql.jdbc.Driver",
										"jdbc:mysql://" + System.getProperty("ordenventa.db.host", "127.0.0.1") + ":3306/sicopdb", "root",
										"CHANGE_ME" );
								if( cm.executeQuery( "SELECT IdMarca, IdGama, IdModeloTecnico, DescripcionModTecnico FROM zapata.auto where "
										+ "IdModeloTecnico='" + escapeSql( getParameter( "Inventario" ) )
										+ "';" )
										&& cm.next( ) )
								{
									ConnectionManager insert = new ConnectionManager(
											"com.mysql.jdbc.Driver",
											"jdbc:mysql://" + System.getProperty("ordenventa.db.host", "127.0.0.1") + ":3306/sicopbdc", "root",
											"CHANGE_ME" );
									insert.execute( "Insert into zapata.auto("
											+ "IdMarca,IdGama,IdModeloTecnico,DescripcionModTecnico,IdSeekop,Registro,Modificado) VALUES("
											+ "'" + escapeSql( cm.getString( "IdMarca" ) ) + "'," + "'"
											+ escapeSql( cm.getString( "IdGama" ) ) + "'," + "'"
											+ escapeSql( cm.getString( "IdModeloTecnico" ) ) + "'," + "'"
											+ escapeSql( cm.getString( "DescripcionModTecnico" ) ) + "',"
											+ "'" + escapeSql( getParameter( "IdProducto" ) ) + "',now(),"
											+ "now());" );
									insert.close( );
								}
								// Only the read connection is closed here; the insert connection
								// is opened and closed inside the found-row branch.
								cm.close( );
							}

							// A missing or non-numeric date part throws NumberFormatException out
							// of the constructor before any order is written.
							int anio = Integer.parseInt( getParameter( "FechaPromesaYear" ) );
							// Calendar months start at zero, so a submitted month 3 becomes index
							// 2.
							int mes = Integer.parseInt( getParameter( "FechaPromesaMonth" ) ) - 1;
							int dia = Integer.parseInt( getParameter( "FechaPromesaDay" ) );

							// Both calendars start at the current instant, and set(year, month,
							// day) changes only the date fields. A promise date of today therefore
							// keeps a time at or after fechaRegistro and is not counted as before
							// it.
							Calendar fechaRegistro = GregorianCalendar.getInstance( );
							Calendar fechaPromesa = new GregorianCalendar( );
							fechaPromesa.set( anio, mes, dia );

							// The e-mail is rebuilt from the user part and the domain; an invalid
							// address stops the pass with the e-mail error.
							String email = getParameter( "eMail" ) + "@" + getParameter( "Dominio" );
							if( checkEmail( email, "" ) )
							{
								if( fechaPromesa.getTime( ).before( fechaRegistro.getTime( ) ) )
								{
									getResponseScript( ).cleanMessage( );
									getResponseScript( ).addError(
											"La Fecha Promesa de Entrega no puede ser menor al dia de hoy" );
									getResponseScript( ).showMessage( );
								}
								else
								{
									Pedidos listaPedidos = new Pedidos( getDatasource( getServerPoolName( ) ),
											getDealerDatabase( ) );
									// isAddOrEdit "1" means edit: the existing order is loaded by
									// IdPedido and overlaid with the request, and the car and name
									// fields are copied by getSetAuto. Any other value creates a
									// new order with a fresh folio and registration time.
									if( "1".equals( getParameter( "isAddOrEdit" ) ) )
									{
										listaPedidos.search( "IdPedido='" + escapeSql( getParameter( "IdPedido" ) ) + "'" );
										initTableWithRequest( CommonConstants.TransactionType.Update,
												listaPedidos);
										getSetAuto( listaPedidos );
										listaPedidos.setValue( "IdPedido", getParameter( "IdPedido" ) );
										listaPedidos.setValue( "Tipo", getParameter( "TipoZona" ) );
									}
									else
									{
										initTableWithRequest( CommonConstants.TransactionType.Insert,
												listaPedidos);
										// New order ids come from getFolio for the
										// Pedidos.IdPedido column with length 20, scoped to the
										// current user and the dealer database.
										listaPedidos.setValue( "IdPedido",
												getFolio( "Pedidos", "IdPedido", "",
														getSessionValue( "IdUsuario" ), 20, true,
														getDealerDatabase( ), getServerPoolName( ) ) );
										listaPedidos.setValue( "Registro", getCurrentSQLDateTime( ) );
										listaPedidos.setValue( "Tipo", getParameter( "TipoZona" ) );
									}

									if( isValidParameter( "IdInstitucionFinanciera" ) )
									{
										listaPedidos.setValue( "TipoFinanciacion",
												getParameter( "IdInstitucionFinanciera" ) );
									}
									if( isValidParameter( "ClaveVehicular" ) )
									{
										listaPedidos.setValue( "VIN",
												getParameter( "ClaveVehicular" ) );
									}

									// NoContrato takes IdCotizacion first; when
									// ColumnsCotizacionesQuery is present, this pass's quote id
									// replaces it, which is how each multi-send order gets its own
									// quote.
									if( isValidParameter( "IdCotizacion" ) )
									{
										listaPedidos.setValue( "NoContrato",
												getParameter( "IdCotizacion" ) );
									}
                                                                        if( isValidParameter( "ColumnsCotizacionesQuery" ) )
									{
										listaPedidos.setValue( "NoContrato",
												auxCotizacion );
									}

									listaPedidos.setValue( "IdTipoNegocio",
											getParameter( "IdTipoNegocio" ) );
									listaPedidos.setValue( "IdProceso", getParameter( "IdProceso" ) );
									// Purchase type precedence: the type of the looked-up
									// institution, then the IdTipoDeCompra parameter, then the
									// fixed default "0000000000".
									if( !idTipoDeCompra.isEmpty( ) )
									{
										listaPedidos.setValue( "IdTipoDeCompra", idTipoDeCompra );
									}
									else if( isValidParameter( "IdTipoDeCompra" ) )
									{
										listaPedidos.setValue( "IdTipoDeCompra",
												getParameter( "IdTipoDeCompra" ) );
									}
									else
									{
										listaPedidos
												.setValue( "IdTipoDeCompra", "0000000000" );
									}

									boolean rqrdPedido = false;
									boolean rqrdVIN = false;
									boolean validacion = false;

									// Whether Pedido and VIN are required comes from the
									// field-requirement settings of the Boletos screen.
									if( getCampoRequerido( "Boletos", "Pedido" ) )
									{
										rqrdPedido = true;
									}
									if( getCampoRequerido( "Boletos", "VIN" ) )
									{
										rqrdVIN = true;
									}

									// validacion is true when the required fields are filled. When
									// both are required, either one suffices. Example: only Pedido
									// required and Pedido empty gives false even if a VIN was
									// entered. With neither required it is always true.
									if( rqrdPedido && rqrdVIN )
									{
										if( vin.length( ) > 0 || getParameter( "Pedido" ).length( ) > 0 )
										{
											validacion = true;
										}
									}
									else if( rqrdPedido && !rqrdVIN )
									{
										if( getParameter( "Pedido" ).length( ) > 0 )
										{
											validacion = true;
										}
									}
									else if( !rqrdPedido && rqrdVIN )
									{
										if( vin.length( ) > 0 )
										{
											validacion = true;
										}
									}
									else if( !rqrdPedido && !rqrdVIN )
									{
										validacion = true;
									}

									// The prospect is loaded by the submitted IdProspecto; its
									// fields are overwritten below and saved with update(false)
									// before the order itself is saved.
									Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName( ) ),
											getDealerDatabase( ) );
									prospectos.search( "IdProspecto='" + escapeSql( getParameter( "IdProspecto" ) )
											+ "'" );

									if( isValidParameter( "IdEstadoCivil" ) )
									{
										prospectos.setValue( "IdEstadoCivil",
												getParameter( "IdEstadoCivil" ) );
									}
									// Unlike the order, the prospect keeps its stored purchase
									// type when neither the institution nor the parameter supplies
									// one.
									if( !idTipoDeCompra.isEmpty( ) )
									{
										prospectos.setValue( "IdTipoDeCompra", idTipoDeCompra );
									}
									else if( isValidParameter( "IdTipoDeCompra" ) )
									{
										prospectos.setValue( "IdTipoDeCompra",
												getParameter( "IdTipoDeCompra" ) );
									}
									// The birth date is stored as Periodo-Mes-DiasMes exactly as
									// submitted, without zero padding, and only when all three
									// parts are present.
									if( isValidParameter( "Mes" ) && isValidParameter( "DiasMes" )
											&& isValidParameter( "Periodo" ) )
									{
										prospectos.setValue( "FechaNacimiento",
												getParameter( "Periodo" ) + "-"
														+ getParameter( "Mes" ) + "-"
														+ getParameter( "DiasMes" ) );
									}
									// crear datos adicionales
									ProspectosDatosAdicionales prospectosDatosAdicionales = new ProspectosDatosAdicionales(
											getDatasource( getServerPoolName( ) ),
											getDealerDatabase( ) );
									// The time zone is set before the search so the loaded row and
									// later writes use the session's zone.
									prospectosDatosAdicionales.setTimeZone( getSessionValue( "ZonaHoraria" ) );
									prospectosDatosAdicionales.search( "IdProspecto='"
											+ escapeSql( prospectos.getValue( "IdProspecto" ) ) + "'" );

									// The prospect has at most one additional-data row: a new row
									// is added and inserted when none exists, otherwise the found
									// row is updated with the same parameters.
									if( prospectosDatosAdicionales.isEmpty( ) )
									{
										prospectosDatosAdicionales.addRow( );
										setDatosAdicionales( prospectosDatosAdicionales );

										prospectosDatosAdicionales.insert( );
									}
									else
									{
										setDatosAdicionales( prospectosDatosAdicionales );
										prospectosDatosAdicionales.update( );
									}

									// Fills the order and the prospect from the request, including
									// phones, e-mails and the address chosen by RFCEnvio.
									setValuesInsert( listaPedidos, prospectos );
									// Runs after setValuesInsert, so a submitted DMS RFC overrides
									// the billing RFC that getDireccionFacturacion may have set.
									if( isValidParameter( "RFCEnvioDMS" ) )
									{
										prospectos.setValue( "RFCFacturacion",
												getParameter( "RFCEnvioDMS" ) );
									}
									prospectos.setValue( "Observaciones",
											getParameter( "Observaciones" ) );
									prospectos.update( false );

									// Three save paths run the same insert/update logic. Argentina
									// with validacion true uses the first; any other country saves
									// with no Pedido/VIN check; Argentina without validacion shows
									// an error only when both VIN and Pedido are empty. For
									// example, in Argentina with only Pedido required, Pedido
									// empty and a VIN given, validacion is false but the last else
									// still saves the order.
									if( validacion && getSessionValue( "IdPais" ).equalsIgnoreCase( "AR" ) )
									{
										if( "1".equals( getParameter( "isAddOrEdit" ) ) )
										{
											listaPedidos.getUpdateSentences( );
											if( listaPedidos.update( ) )
											{
												cotizacion( listaPedidos, prospectos );
											}
											else
											{
												getResponseScript( ).cleanMessage( );
												getResponseScript( ).setMessageTitle( "Pedidos" );
												getResponseScript( ).addInfo(
														"Error al actualizar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
												getResponseScript( ).showMessage( );
											}
										}
										else
										{
											// After a new order is saved, the disposition "PEDIDO
											// EN PROCESO" is recorded with an inventory-available
											// flag that is true when a VIN was given, document
											// tracking starts when enabled, and cotizacion sends
											// the order out.
											if( listaPedidos.insert( ) )
											{
												datosDispo.setInventarioDisponible( !vin.isEmpty( ) );
												getDispositionsToyota( prospectos,
														"PEDIDO EN PROCESO", datosDispo );
												// Inicio de proceso de
												// digitalizaci?n
												if( "1".equals( getParametroDeSistema( "Habilitar",
														"SeguimientoDigitalizacion" ) ) )
												{
													// The business-process id comes from the prospect's
													// latest active ProspectosTipoDeNegocio row, or from
													// the latest row of any state when none is active.
													ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
															getDatasource( getServerPoolName( ) ),
															getDealerDatabase( ) );
													prospectoTipoNegocio.setTimeZone( getSessionValue( "ZonaHoraria" ) );
													prospectoTipoNegocio.search( "IdProspecto='"
															+ escapeSql( getParameter( "IdProspecto" ) )
															+ "' And Activo = 1 ",
															" Registro Desc Limit 1" );
													if( prospectoTipoNegocio.isEmpty( ) )
													{
														prospectoTipoNegocio.search( "IdProspecto='"
																+ escapeSql( getParameter( "IdProspecto" ) )
																+ "' ", " Registro Desc Limit 1" );

													}
													// Starts document tracking for the saved order under
													// that process id.
													saveProspectosDigitalizacionDocumentos( prospectos,
															prospectoTipoNegocio.getValue( "IdProceso" ), "1" );
												}
												cotizacion( listaPedidos, prospectos );
											}
											else
											{
												getResponseScript( ).cleanMessage( );
												getResponseScript( ).setMessageTitle( "Pedidos" );
												getResponseScript( ).addInfo(
														"Error al guardar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
												getResponseScript( ).showMessage( );
											}
										}
									}
									else if( !getSessionValue( "IdPais" ).equalsIgnoreCase( "AR" ) )
									{
										if( "1".equals( getParameter( "isAddOrEdit" ) ) )
										{
											if( listaPedidos.update( ) )
											{
												cotizacion( listaPedidos, prospectos );
											}
											else
											{
												getResponseScript( ).cleanMessage( );
												getResponseScript( ).setMessageTitle( "Pedidos" );
												getResponseScript( ).addInfo(
														"Error al actualizar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
												getResponseScript( ).showMessage( );
											}
										}
										else
										{
											if( listaPedidos.insert( ) )
											{
												datosDispo.setInventarioDisponible( !vin.isEmpty( ) );
												getDispositionsToyota( prospectos,
														"PEDIDO EN PROCESO", datosDispo );
												// Inicio de proceso de
												// digitalizaci?n
												if( "1".equals( getParametroDeSistema( "Habilitar",
														"SeguimientoDigitalizacion" ) ) )
												{
													ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
															getDatasource( getServerPoolName( ) ),
															getDealerDatabase( ) );
													prospectoTipoNegocio.setTimeZone( getSessionValue( "ZonaHoraria" ) );
													prospectoTipoNegocio.search( "IdProspecto='"
															+ escapeSql( getParameter( "IdProspecto" ) )
															+ "' And Activo = 1 ",
															" Registro Desc Limit 1" );
													if( prospectoTipoNegocio.isEmpty( ) )
													{
														prospectoTipoNegocio.search( "IdProspecto='"
																+ escapeSql( getParameter( "IdProspecto" ) )
																+ "' ", " Registro Desc Limit 1" );

													}
													saveProspectosDigitalizacionDocumentos( prospectos,
															prospectoTipoNegocio.getValue( "IdProceso" ), "1" );
												}
												cotizacion( listaPedidos, prospectos );
											}
											else
											{
												getResponseScript( ).cleanMessage( );
												getResponseScript( ).setMessageTitle( "Pedidos" );
												getResponseScript( ).addInfo(
														"Error al guardar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
												getResponseScript( ).showMessage( );
											}
										}
									}
									else if( vin.length( ) <= 0 && getParameter( "Pedido" ).length( ) <= 0 )
									{
										getResponseScript( ).cleanMessage( );
										getResponseScript( ).addError(
												"El campo Pedido o Vin estan vacios." );
										getResponseScript( ).showMessage( );
									}
									else
									{
										if( "1".equals( getParameter( "isAddOrEdit" ) ) )
										{
											if( listaPedidos.update( ) )
											{
												cotizacion( listaPedidos, prospectos );
											}
											else
											{
												getResponseScript( ).cleanMessage( );
												getResponseScript( ).setMessageTitle( "Pedidos" );
												getResponseScript( ).addInfo(
														"Error al actualizar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
												getResponseScript( ).showMessage( );
											}
										}
										else
										{
											if( listaPedidos.insert( ) )
											{
												datosDispo.setInventarioDisponible( !vin.isEmpty( ) );
												getDispositionsToyota( prospectos,
														"PEDIDO EN PROCESO", datosDispo );
												// Inicio de proceso de
												// digitalizaci?n
												if( "1".equals( getParametroDeSistema( "Habilitar",
														"SeguimientoDigitalizacion" ) ) )
												{
													ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
															getDatasource( getServerPoolName( ) ),
															getDealerDatabase( ) );
													prospectoTipoNegocio.setTimeZone( getSessionValue( "ZonaHoraria" ) );
													prospectoTipoNegocio.search( "IdProspecto='"
															+ escapeSql( getParameter( "IdProspecto" ) )
															+ "' And Activo = 1 ",
															" Registro Desc Limit 1" );
													if( prospectoTipoNegocio.isEmpty( ) )
													{
														prospectoTipoNegocio.search( "IdProspecto='"
																+ escapeSql( getParameter( "IdProspecto" ) )
																+ "' ", " Registro Desc Limit 1" );

													}
													saveProspectosDigitalizacionDocumentos( prospectos,
															prospectoTipoNegocio.getValue( "IdProceso" ), "1" );
												}
												cotizacion( listaPedidos, prospectos );
											}
											else
											{
												getResponseScript( ).cleanMessage( );
												getResponseScript( ).setMessageTitle( "Pedidos" );
												getResponseScript( ).addInfo(
														"Error al guardar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
												getResponseScript( ).showMessage( );
											}
										}
									}

									// The DMS send needs both the user's EnviarDMS restriction and
									// the sendDMS request flag. Success shows the procedure's
									// message with a button that returns with Return=1; failure
									// only sets errorDMS, and the dialog is built further down.
									if( getRestriccion( "Prospectos", "EnviarDMS" )
											&& getParameterBoolean( "sendDMS" ) )
									{
										if( getExecDMSResponse(
												listaPedidos.getValue( "IdProspecto" ),
												listaPedidos.getValue( "IdPedido" ) ) )
										{
											getResponseScript( ).cleanMessage( );
											getResponseScript( ).setMessageTitle( "Pedidos" );
											getResponseScript( ).addInfo( rtrn );
											getResponseScript( )
													.addMessageButton(
															getSystemImage( "actions/ok.png" ),
															"Aceptar",
															getURL( "prospectos/ordenventa/redirect.html?Return=1" ),
															false, "" );
											getResponseScript( ).showMessage( );
											rtrn = "";
											errorDMS = false;
										}
										else
										{
											errorDMS = true;
											// The condition reduces to rtrn being null or empty;
											// either way a default message is used so the later
											// dialog never shows an empty text.
											if( rtrn == null || rtrn != null && rtrn.isEmpty( ) )
											{
												rtrn = "Error interno de procedimiento de envio, favor de reportalo a soporte tecnico";
											}
										}
									}

									// Solo entra si no hubo mensaje de error
									// al generar el pedido
									if( mensajeDalton.isEmpty( ) )
									{
										ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(
												getDatasource( getServerPoolName( ) ),
												getDealerDatabase( ) );
										prospectoTipoNegocio.setTimeZone( getSessionValue( "ZonaHoraria" ) );
										prospectoTipoNegocio.search(
												"IdProspecto='" + escapeSql( getParameter( "IdProspecto" ) )
														+ "' And Activo = 1 ",
												" Registro Desc Limit 1" );
										if( prospectoTipoNegocio.isEmpty( ) )
										{
											prospectoTipoNegocio.search( "IdProspecto='"
													+ escapeSql( getParameter( "IdProspecto" ) ) + "' ",
													" Registro Desc Limit 1" );
										}

										// Only new orders record a follow-up of type "Pedido" with
										// activity code 98; the evaluation flag passed is "0" when
										// TipoEvaluacion is "1" and "1" otherwise.
										if( !"1".equals( getParameter( "isAddOrEdit" ) ) )
										{
											getInsertSeguimiento(
													prospectos,
													prospectoTipoNegocio.getValue( "IdProceso" ),
													"Pedido",
													"",
													98,
													getSessionValue( "Marca" ),
													getSessionValue( "IdMarca" ),
													"1".equals( getParameter( "TipoEvaluacion" ) ) ? "0"
															: "1", "" );
										}

										// After a failed DMS send the user chooses between editing
										// the prospect (Return=0) and leaving (Return=1).
										if( errorDMS )
										{
											// Se Agrega mensaje indicado que se
											// desea perseguir con la acci?n
											// restante
											getResponseScript( ).cleanMessage( );
											getResponseScript( ).setMessageTitle( "Pedidos" );
											getResponseScript( ).addInfo(
													" " + rtrn + "\u00bfDesea editar el prospecto? " );
											getResponseScript( ).addMessageButton(
													getSystemImage( "actions/ok.png" ), "Aceptar",
													getURL( "prospectos/ordenventa/redirect.html?Return=0" ),
													false, "" );
											getResponseScript( ).addMessageButton(
													getSystemImage( "actions/cancel.png" ),
													"Cancelar",
													getURL( "prospectos/ordenventa/redirect.html?Return=1" ),
													false, "" );
											getResponseScript( ).showMessage( );
										}
										else
										{
											// An empty UrlReturn means the form was opened from
											// the orders screen. Unless a follow-up completion is
											// registered, the modal closes and the order grid is
											// reloaded, and then the PDF is opened or queued.
											if( "".equals( getParameter( "UrlReturn" ) ) )
											{
												// Registrar cumplimiento: el
												// ultimo propecto
												if( !getRegistrarCumplimientoSeguimiento( ) )
												{
													getResponseScript( ).hideModalDialog( );
													ConnectionManager connectionManager = new ConnectionManager(
															getServerPoolName( ) );
													getSearchGridBoletoPedido( connectionManager );
													connectionManager.close( );
												}
												getMostrarPDF( prospectos, listaPedidos );
											}
											else if( getParameterBoolean( "sendDMS" ) )
											{

											}
											else
											{
												// Remaining case: there is a return URL and no DMS
												// send. The PDF is opened or queued, and in single
												// mode the page navigates right away; multi-send
												// defers navigation to after the loop through
												// reenvio.
												reenvio = true;
												getMostrarPDF( prospectos, listaPedidos );
												if( !multiEnvio )
												{
													if( isValidParameter( "AccionRapida" ) )
													{
														// Quick-action calls go back to the follow-up modal;
														// Tipo picks the fulfilment tab when PantallaWhats
														// is present and the prospect-data tab otherwise.
														getResponseScript( )
																.navigateTo(
																		getURL( "multi/seguimiento/modal.html?PantallaWhats="
																				+ getParameter( "PantallaWhats" )
																				+ "&Tipo="
																				+ ( isValidParameter( "PantallaWhats" ) ? "PESTANADATOSCUMPLIMIENTO"
																						: "PESTANADATOSPROSPECTO" )
																				+ "&NuevoSeguimientoMicroCiclos="
																				+ getParameter( "NuevoSeguimientoMicroCiclos" )
																				+ "&IdProspecto="
																				+ getParameter( "IdProspecto" )
																				+ "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus="
																				+ "&ModalResumen="
																				+ getParameter( "ModalResumen" )
																				+ "&IdEncuestaEP="
																				+ getParameter( "IdEncuestaEP" ) ),
																		false );
													}
													else
													{
														getResponseScript( ).navigateTo(
																getURL( "prospectos/ordenventa/index.html" ) );
													}
												}
											}
										}
									}
									else if( !mensajeDalton.isEmpty( ) )
									{
										// In multi-send mode the collected errors are shown once
										// after the loop instead of once per pass.
										if( !multiEnvio )
										{
											getResponseScript( ).cleanMessage( );
											getResponseScript( ).setMessageTitle( "Pedidos" );
											getResponseScript( ).addInfo( mensajeDalton );
											getResponseScript( ).showMessage( );
										}
									}
								}
							}
							else
							{
								getResponseScript( ).cleanMessage( );
								getResponseScript( ).addError(
										"Datos incorrectos: Favor de verificar el eMail." );
								getResponseScript( ).showMessage( );
							}
						}
						else
						{
							getResponseScript( ).cleanMessage( );
							getResponseScript( ).addError(
									"Datos incorrectos: Favor de verificar el CUIT." );
							getResponseScript( ).showMessage( );
						}
					}
					else
					{
						getResponseScript( ).cleanMessage( );
						getResponseScript( ).setMessageTitle( "Datos" );
						getResponseScript( ).addError( getMensajeErrorRFC( ) );
						getResponseScript( ).showMessage( );
					}
				}
			}
			else
			{
				// The seller-number prompt: an InputText for NumeroRCN is placed in
				// ContainerNumeroRCN, its label turns red with an error icon, and a verifyRFC
				// script marks the field as required. The next submit then stores the number
				// through the NumeroRCN branch at the top of the loop.
				Layout main = new Layout( 0 );
				main.addRow( );
				main.addCol( "20%" );
				InputText inputText = new InputText( "NumeroRCN", "Numero de Vendedor", 20, true );
				main.add( inputText );
				main.addCol( "80%" );
				getResponseScript( ).setContainerContent( "ContainerNumeroRCN", main.getContent( ) );
				getResponseScript( ).scrollIntoView( "Observaciones" );
				getResponseScript( ).setStyleTo( "NumeroRCNLabel", "color", "red" );
				getResponseScript( ).setAttributeTo( "NumeroRCNState", "src",
						getSystemImage( "actions/error.png" ) );
				getResponseScript( ).setStyleTo( "NumeroRCNState", "display", "" );
				getResponseScript( )
						.executeJavaScript(
								"function verifyRFC() {\n document.getElementById('NumeroRCN').setAttribute('required', true);\n}" );
				getResponseScript( ).cleanMessage( );
				getResponseScript( ).addInfo(
						"El ejecutivo no cuenta con Numero de Vendedor. Debe agregarlo." );
				getResponseScript( ).showMessage( );
			}
		}
                // Deferred multi-send actions: open the collected PDFs, navigate if any pass asked
                // to, and show the accumulated API errors.
                if(multiEnvio){
                    String valores[] = cadenaPedidos.split(",");
                    // split drops trailing empty strings, so "A,B," gives A and B. The contains
                    // check skips the loop when no order id was collected.
                    if (cadenaPedidos.contains(",")){
                        for (String valor : valores){
                            System.out.println( "IdPedidoAbrir= "+valor);
                            // Each queued order opens its own quotation page for the same
                            // prospect.
                            getResponseScript( ).submit( getURL( "prospectos/ordenventa/mostrarcotizacion.html?IdProspecto="+getParameter( "IdProspecto" )+"&IdPedido="+valor ), false );
                        }
                    }
                    if (reenvio){
                        if( isValidParameter( "AccionRapida" ) ){
                           getResponseScript( ).navigateTo( getURL( "multi/seguimiento/modal.html?PantallaWhats=" + getParameter( "PantallaWhats" ) + "&Tipo="+ ( isValidParameter( "PantallaWhats" ) ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO" ) + "&NuevoSeguimientoMicroCiclos=" + getParameter( "NuevoSeguimientoMicroCiclos" ) + "&IdProspecto=" + getParameter( "IdProspecto" ) + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=" + "&ModalResumen=" + getParameter( "ModalResumen" ) + "&IdEncuestaEP=" + getParameter( "IdEncuestaEP" ) ), false );                                    
                        }else{
                           getResponseScript( ).navigateTo( getURL( "prospectos/ordenventa/index.html" ) );                                    
                        }                                     
                    }                    
                    // This shows every error collected across the passes, one per line, as
                    // appended by getGenerarNoPedido.
                    if( !mensajeDalton.isEmpty( ))
                    {
                        getResponseScript( ).cleanMessage( );
                        getResponseScript( ).setMessageTitle( "Pedidos" );
                        getResponseScript( ).addInfo( mensajeDalton );
                        getResponseScript( ).showMessage( );
                    }                    
                }
	}

	/**
	 * Copies only the additional-data parameters that are present, so absent ones keep the values
	 * already stored on an existing row.
	 */
	private void setDatosAdicionales(
			ProspectosDatosAdicionales prospectosDatosAdicionales )
	{
		if( isValidParameter( "Edad" ) )
		{
			prospectosDatosAdicionales.setValue( "Edad", getParameter( "Edad" ) );
		}
		if( isValidParameter( "ActaConstitutiva" ) )
		{
			prospectosDatosAdicionales.setValue( "ActaConstitutiva",
					getParameter( "ActaConstitutiva" ) );
		}
		if( isValidParameter( "PoderLegal" ) )
		{
			prospectosDatosAdicionales.setValue( "PoderLegal", getParameter( "PoderLegal" ) );
		}
		if( isValidParameter( "IdOficial" ) )
		{
			prospectosDatosAdicionales.setValue( "IdOficial", getParameter( "IdOficial" ) );
		}
		if( isValidParameter( "Autoridad" ) )
		{
			prospectosDatosAdicionales.setValue( "Autoridad", getParameter( "Autoridad" ) );
		}
		if( isValidParameter( "TipoId" ) )
		{
			prospectosDatosAdicionales.setValue( "TipoId", getParameter( "TipoId" ) );
		}
	}

	/**
	 * Uses the submitted RFCEnvio value to choose which address block is copied.
	 */
	private void setValuesInsert( Pedidos listaPedidos, Prospectos prospectos )
	{
		setValuesInsert( listaPedidos, prospectos, getParameterInteger( "RFCEnvio" ) );
	}

	/**
	 * Sets the common order fields and prospect fields. rfcEnvio selects the address: 0 billing, 1
	 * order, 2 private, any other value none (cotizacion passes 99). The unconditional setValue
	 * calls overwrite stored values even when the parameter is empty.
	 */
	private void setValuesInsert( Pedidos listaPedidos, Prospectos prospectos, int rfcEnvio )
	{
		listaPedidos.setValue( "IdConcesionario", getSessionValue( "IdConcesionario" ) );
		listaPedidos.setValue( "IdEjecutivo", getSessionValue( "IdUsuario" ) );
		listaPedidos.setValue( "Modificado", getCurrentSQLDateTime( ) );
		listaPedidos.setValue( "IdModificado", getSessionValue( "IdUsuario" ) );
		listaPedidos.setValue( "TipoRFC", getParameter( "RFCEnvio" ) );
		listaPedidos.setValue( "Vin", vin );
		listaPedidos.setValue( "NoFactura", getParameter( "NoFactura" ) );
		listaPedidos.setValue( "NoMotor", getParameter( "NoMotor" ) );
		listaPedidos.setValue( "Pedido", getParameter( "Pedido" ) );
		// The promise date is stored as year:month:day joined with colons from the raw parameters,
		// using the unshifted month, unlike the zero-based month used for the Calendar check.
		listaPedidos.setValue( "FechaPromesa", getParameter( "FechaPromesaYear" ) + ":"
				+ getParameter( "FechaPromesaMonth" ) + ":" + getParameter( "FechaPromesaDay" ) );
		listaPedidos.setValue( "Credito", getParameter( "Credito" ) );
		listaPedidos.setValue( "Cliente", getParameter( "Cliente" ) );
		listaPedidos.setValue( "Ejecutivo", getParameter( "Ejecutivo" ) );
		listaPedidos.setValue( "CoordVF", getParameter( "CoordVF" ) );
		listaPedidos.setValue( "GteVentas", getParameter( "GteVentas" ) );
		listaPedidos.setValue( "GteComercial", getParameter( "GteComercial" ) );
		listaPedidos.setValue( "Otras", getParameter( "Otras" ) );
		if( isValidParameter( "PrecioNeto" ) )
		{
			listaPedidos.setValue( "PrecioNeto", getParameter( "PrecioNeto" ) );
		}
		if( isValidParameter( "MontoFinanciamiento" ) )
		{
			listaPedidos.setValue( "MontoFinanciamiento", getParameter( "MontoFinanciamiento" ) );
		}
		if( isValidParameter( "IVA" ) )
		{
			listaPedidos.setValue( "IVA", getParameter( "IVA" ) );
		}
		if( isValidDateParameter( "FechaPago1" ) )
		{
			listaPedidos.setValue( "FechaPago1", getParameterDate( "FechaPago1" ) );
		}
		if( isValidDateParameter( "FechaPago2" ) )
		{
			listaPedidos.setValue( "FechaPago2", getParameterDate( "FechaPago2" ) );
		}
		if( isValidDateParameter( "FechaPago3" ) )
		{
			listaPedidos.setValue( "FechaPago3", getParameterDate( "FechaPago3" ) );
		}
		if( isValidParameter( "IdTipoDeVenta" ) )
		{
			listaPedidos.setValue( "IdTipoDeVenta", getParameter( "IdTipoDeVenta" ) );
		}
		// RFC and CURP are written to both the order and the prospect, so both rows stay in step.
		if( isValidParameter( "RFC" ) )
		{
			listaPedidos.setValue( "RFC", getParameter( "RFC" ) );
			prospectos.setValue( "RFC", getParameter( "RFC" ) );

		}
		if( isValidParameter( "CURP" ) )
		{
			listaPedidos.setValue( "CURP", getParameter( "CURP" ) );
			prospectos.setValue( "CURP", getParameter( "CURP" ) );
		}
		if( isValidParameter( "MetodoPago" ) )
		{
			listaPedidos.setValue( "MetodoPago", getParameter( "MetodoPago" ) );
		}
		if( isValidParameter( "UsoCFDI" ) )
		{
			listaPedidos.setValue( "UsoCFDI", getParameter( "UsoCFDI" ) );
		}
		if( isValidParameter( "FormaPago" ) )
		{
			listaPedidos.setValue( "FormaPago", getParameter( "FormaPago" ) );
		}

		// Phones run before e-mails, and the edit flag controls whether changes are written to the
		// modification log.
		initProspectosTelefono( prospectos, "1".equals( getParameter( "isAddOrEdit" ) ),
				listaPedidos );
		initProspectoseMail( prospectos, "1".equals( getParameter( "isAddOrEdit" ) ), listaPedidos );

		switch( rfcEnvio )
		{
			case 0: // factura
				getDireccionFacturacion( prospectos );
				break;
			case 1: // pedido
				getDireccionPedido( listaPedidos );
				break;
			case 2: // particular
				getDireccionParticular( prospectos );
				break;
			default:
				break;
		}

		// Each legal-representative field is written when the parameter is present or when the
		// stored value differs from what was submitted. A stored value is therefore replaced by
		// the submitted value even when isValidParameter rejects it.
		if( isValidParameter( "RepresentanteLegal" )
				|| !getValidParameterEquals( prospectos, "RepresentanteLegal", "RepresentanteLegal" ) )
		{
			prospectos.setValue( "RepresentanteLegal", getParameter( "RepresentanteLegal" ) );
		}

		if( isValidParameter( "SegundoNombreRepresentanteLegal" )
				|| !getValidParameterEquals( prospectos, "SegundoNombreRepresentanteLegal",
						"SegundoNombreRepresentanteLegal" ) )
		{
			prospectos.setValue( "SegundoNombreRepresentanteLegal",
					getParameter( "SegundoNombreRepresentanteLegal" ) );
		}

		if( isValidParameter( "PaternoRepresentanteLegal" )
				|| !getValidParameterEquals( prospectos, "PaternoRepresentanteLegal",
						"PaternoRepresentanteLegal" ) )
		{
			prospectos.setValue( "PaternoRepresentanteLegal",
					getParameter( "PaternoRepresentanteLegal" ) );
		}

		if( isValidParameter( "MaternoRepresentanteLegal" )
				|| !getValidParameterEquals( prospectos, "MaternoRepresentanteLegal",
						"MaternoRepresentanteLegal" ) )
		{
			prospectos.setValue( "MaternoRepresentanteLegal",
					getParameter( "MaternoRepresentanteLegal" ) );
		}

		if( isValidParameter( "TelefonoRepresentanteLegal" )
				|| !getValidParameterEquals( prospectos, "TelefonoRepresentanteLegal",
						"TelefonoRepresentanteLegal" ) )
		{
			prospectos.setValue( "TelefonoRepresentanteLegal",
					getParameter( "TelefonoRepresentanteLegal" ) );
		}

		if( isValidParameter( "eMailRepresentanteLegal" )
				|| !getValidParameterEquals( prospectos, "eMailRepresentanteLegal",
						"eMailRepresentanteLegal" ) )
		{
			prospectos.setValue( "eMailRepresentanteLegal",
					getParameter( "eMailRepresentanteLegal" ) );
		}
	}

	/**
	 * Does nothing unless the order row is loaded and GenerarPDF was sent. Single mode opens the
	 * quotation page at once; multi-send appends the id to cadenaPedidos for the end of the
	 * constructor.
	 */
	private void getMostrarPDF( Prospectos prospectos, Pedidos pedidos )
	{
		if( !pedidos.isEmpty( ) )
		{
			if( isValidParameter( "GenerarPDF" ) )
			{
				if( !multiEnvio )
				{
					getResponseScript( ).submit(
							getURL( "prospectos/ordenventa/mostrarcotizacion.html?IdProspecto="
									+ prospectos.getValue( "IdProspecto" ) + "&IdPedido="
									+ pedidos.getValue( "IdPedido" ) ), false );
				}
				else
				{
					// Construimos una cadena de IdPedidos para porder mostrar
					// los PDFS una vez
					// Terminado el envio de los pedidos
                                        cadenaPedidos += pedidos.getValue( "IdPedido" ) + ",";
				}
			}
		}
	}

	/**
	 * Runs after a successful save. It first posts the order to the orders API, then links the
	 * inventory unit with the order's VIN to the prospect, creates extra orders sharing a folio,
	 * and finally updates the BYD inventory when that interface is on.
	 */
	private void cotizacion( Pedidos pedidos, Prospectos prospectos )
	{
		// Called first so that IdDms and mensajeDalton are set before anything else; inventory is
		// tagged only when the API confirmed the order.
		boolean idDms = getGenerarNoPedido( pedidos );
		// The id is saved because the pedidos parameter is replaced by a fresh search further
		// down.
		String idPedido = pedidos.getValue( "IdPedido" );
		if( "1".equals( getParametroDeSistema( "Habilitar", "CotizacionZapata" ) ) && idDms )
		{
			String baseDeDatos;
			// The inventory database is the brand database when inventory is centralised,
			// otherwise the dealer's inventory database. With unified inventory, TipoInventario 0,
			// 1 or 2 overrides that choice and any other value keeps it.
			if( "1".equals( getParametroDeSistema( "Inventario", "Centralizado" ) ) )
			{
				baseDeDatos = getBrandDatabase( );
			}
			else
			{
				baseDeDatos = getDataBaseInventario( );
			}

			if( "1".equals( getParametroDeSistema( "Habilitar", "InventarioUnificado" ) )
					&& null != getParametroDeSistema( "Habilitar", "TipoInventario" ) )
			{
				switch( getParametroDeSistema( "Habilitar", "TipoInventario" ) )
				{
					case "0":
						baseDeDatos = getDataBaseInventario( );
						break;
					case "1":
						baseDeDatos = getParametroDeSistema( "Obtener", "NombreInventarioGrupo" );
						break;
					case "2":
						baseDeDatos = getBrandDatabase( );
						break;
					default:
						break;
				}
			}
			Inventario inventario = new Inventario( getDatasource( getServerPoolName( ) ),
					baseDeDatos );
			inventario.search( "NoSerie='" + escapeSql( pedidos.getValue( "Vin" ) ) + "'" );
			// The unit is linked only when a row with NoSerie equal to the order's VIN exists;
			// otherwise nothing changes.
			if( !inventario.isEmpty( ) )
			{
				inventario.setValue( "IdProspecto", pedidos.getValue( "IdProspecto" ) );
				inventario.update( );
			}
		}

		// Bloque para agregar las cotizaciones extra multipedido
		if( "1".equals( getParametroDeSistema( "Habilitar", "CotizacionZapata" ) )
				&& isValidParameter( "NoDePedidos" ) )
		{
			// The order is reloaded by id so its stored Folio, if any, is read; a missing folio
			// gets a new "P"-prefixed value of length 10, which is saved on the order.
			pedidos = new Pedidos( getDatasource( getServerPoolName( ) ), getDealerDatabase( ) );
			pedidos.search( "IdPedido='" + escapeSql( idPedido ) + "'" );
			String folio;
			if( !pedidos.isEmpty( "Folio" ) )
			{
				folio = pedidos.getValue( "Folio" );
			}
			else
			{
				folio = getFolio( "Pedidos", "Folio", "P", 10 );
				pedidos.setValue( "Folio", folio );
				pedidos.update( );
			}
			// Extra orders to create: requested count minus one minus the rows already on the
			// folio. With NoDePedidos 4 and two rows on the folio, 4-1-2 gives 1; zero or a
			// negative value creates none.
			int total = getParameterInteger( "NoDePedidos" ) - 1 - getNoPedidos( folio );
			for( int i = 0; i < total; i++ )
			{
				Pedidos listaPedidos = new Pedidos( getDatasource( getServerPoolName( ) ),
						getDealerDatabase( ) );
				initTableWithRequest( CommonConstants.TransactionType.Insert,
						listaPedidos);
				listaPedidos.setValue( "Registro", getCurrentSQLDateTime( ) );
				listaPedidos.setValue( "Tipo", getParameter( "TipoZona" ) );
				// rfcEnvio 99 falls to the default case, so extra orders get no address block, and
				// each one shares the folio and is also posted to the orders API.
				setValuesInsert( listaPedidos, prospectos, 99 );
				listaPedidos.setValue( "Folio", folio );
				if( listaPedidos.insert( ) )
				{
					getGenerarNoPedido( listaPedidos );
				}
				else
				{
					getResponseScript( ).cleanMessage( );
					getResponseScript( ).setMessageTitle( "Pedidos" );
					getResponseScript( ).addInfo(
							"Error al guardar el pedido, detalle= " + listaPedidos.getErrorMessage( ) );
					getResponseScript( ).showMessage( );
				}
			}
		}

		if( "1".equals( getParametroDeSistema( "BYDINTERFAZ", "HABILITAR" ) ) )
		{
			// A token is fetched with the configured user and password before the inventory call,
			// whose input and response are then written to the SKP log with the action name and
			// code shown.
			connectionTokenBYD token = new connectionTokenBYD( getParametroDeSistema( "BYDINTERFAZ",
					"URLTOKEN" ), getParametroDeSistema( "BYDINTERFAZ", "APIUSER" ),
					getParametroDeSistema( "BYDINTERFAZ", "APIPASSWORD" ) );
			String tokenBYD = token.getToken( );
			// Spaces are removed from the VIN; an empty result skips the BYD call.
			String auxVin = pedidos.getValue( "Vin" ).replaceAll( " ", "" );
			if( !( auxVin.equals( "" ) ) && ( auxVin != null ) )
			{
				connectionInventarioBYD con = new connectionInventarioBYD(
						getParametroDeSistema( "BYDINTERFAZ", "URLINVENTARIO" ),
						tokenBYD,
						buscarDistribuidorEquivalencia( getSessionValue( "IdDistribuidor" ) ),
						getParametroDeSistema( "BYDINTERFAZ", "WAREHOUSE" ), auxVin, "2" );
				new seekopBitacora( getParametroDeSistema( "BitacoraSKP", "URL" ),
						getSessionValue( "IdDistribuidor" ), "Actualizar Inventario BYD",
						con.getJsonInputString( ), con.getRespuestaApi( ), "MX00000204",
						"POST" );
			}

		}
	}

	/**
	 * Returns the BYD equivalence id of the distributor, or "" when the query fails or finds no
	 * row.
	 */
	private String buscarDistribuidorEquivalencia( String idDistribuidor )
	{
		String idEncontrado = "";
		String sql = "SELECT \n" + "    IdEquivalencia\n" + "FROM\n"
				+ "    sicopdb.distribuidoresequivalencias\n" + "WHERE\n"
				+ "    IdDistribuidor = '" + idDistribuidor + "'\n"
				+ "        AND idProveedor = 'BYD';";

		ConnectionManager cm = new ConnectionManager( getServerPoolName( ) );
		if( cm.executeQuery( sql ) && cm.next( ) )
		{
			idEncontrado = cm.getString( "IdEquivalencia" );
		}

		if( null != cm )
		{
			cm.close( );
		}

		return idEncontrado;
	}

	/**
	 * Counts the dealer's Pedidos rows with the given folio; returns 0 when the query fails.
	 */
	private int getNoPedidos( String folio )
	{
		int count = 0;
		ConnectionManager connectionManager = new ConnectionManager( getServerPoolName( ) );
		if( connectionManager.executeQuery( "Select count(Folio) as Total From "
				+ getDealerDatabase( ) + ".Pedidos Where Folio='" + escapeSql( folio ) + "'" )
				&& connectionManager.next( ) )
		{
			count = connectionManager.getInt( "Total" );
		}
		connectionManager.close( );

		return count;
	}

	/**
	 * Posts the order to the orders API and returns true only when a reply entry with codigo "1"
	 * leads to a successful update of IdDms and IdCaldedex. An empty order or an id of "null"
	 * records a generation error instead; with CotizacionZapata off and a valid order it returns
	 * false and records nothing.
	 */
	private boolean getGenerarNoPedido( Pedidos pedidos )
	{
		boolean ban = false;
		if( !pedidos.isEmpty( )
				&& !"null".equals( pedidos.getValue( "IdPedido" ).toLowerCase( ) )
				&& "1".equals( getParametroDeSistema( "Habilitar", "CotizacionZapata" ) ) )
		{
			try
			{
				// URL and token come from the ApiPedidos system parameters; the token is sent in
				// an access_token header and redirects are not followed.
				URL url = new URL( getParametroDeSistema( "ApiPedidos", "Url" ) );
				HttpURLConnection connection = (HttpURLConnection) url.openConnection( );
				connection.setDoOutput( true );
				connection.setDoInput( true );
				connection.setInstanceFollowRedirects( false );
				connection.setDefaultUseCaches( false );
				connection.setUseCaches( false );
				connection.setRequestMethod( "POST" );
				connection.setRequestProperty( "access_token",
						getParametroDeSistema( "ApiPedidos", "Token" ) );
				connection.setUseCaches( false );

				BufferedWriter wr = new BufferedWriter( new OutputStreamWriter(
						connection.getOutputStream( ), "UTF-8" ) );
				// The JSON body is built by hand: distributor id from the session, prospect id,
				// IdCotizacion only when NoContrato is set, and the order id.
				String content = "{ \n" + "\"idDistribuidor\":\""
						+ getSessionValue( "IdBaseDeDatos" ) + "\",\n" + " \"idProspecto\":\""
						+ pedidos.getValue( "IdProspecto" ) + "\",\n ";
				if( !pedidos.isEmpty( "NoContrato" ) )
				{
					content += "\"IdCotizacion\":\"" + pedidos.getValue( "NoContrato" ) + "\",\n ";
				}
				content += "\"idPedido\":\"" + pedidos.getValue( "IdPedido" ) + "\" \n";
				content += "}";

				wr.write( content );
				wr.flush( );
				wr.close( );

				InputStreamReader reader = new InputStreamReader( connection.getInputStream( ) );
				BufferedReader buffered = new BufferedReader( reader );
				StringBuilder builder = new StringBuilder( );
				String line;
				while( ( line = buffered.readLine( ) ) != null )
				{
					builder.append( line );
				}
				connection.disconnect( );
				// The reply wraps its array as {"mensajes":[...]}; the prefix is removed and the
				// last character dropped, so {"mensajes":[{...}]} becomes [{...}] for JSONArray.
				String responseText = builder.toString( ).replace( "{\"mensajes\":", "" );
				JSONArray jsonArray = new JSONArray(
						responseText.substring( 0, responseText.length( ) - 1 ) );
				for( int i = 0; i < jsonArray.length( ); i++ )
				{
					JSONObject json = jsonArray.getJSONObject( i );
					// codigo "1" stores the DMS id; IdCaldedex comes from the request when
					// present, otherwise from idsicop in the reply. codigo "0" records the API's
					// message; other codes are ignored.
					if( "1".equals( json.getString( "codigo" ) ) )
					{
						// Se actualiza el boleto/pedido con el idDms nugnue
						Pedidos listaPedidos = new Pedidos( getDatasource( getServerPoolName( ) ),
								getDealerDatabase( ) );
						listaPedidos.search( "IdPedido='" + escapeSql( pedidos.getValue( "IdPedido" ) ) + "'" );
						listaPedidos.setValue( "IdDms", json.getString( "iddms" ) );
						if( isValidParameter( "IdCaldedex" ) )
						{
							listaPedidos.setValue( "IdCaldedex", getParameter( "IdCaldedex" ) );
						}
						else
						{
							listaPedidos.setValue( "IdCaldedex", json.getString( "idsicop" ) );
						}
						// With several "1" entries, ban reflects the last update.
						ban = listaPedidos.update( );
					}
					else if( "0".equals( json.getString( "codigo" ) ) )
					{
						if( !multiEnvio )
						{
							mensajeDalton = json.getString( "mensaje" );
						}
						else
						{
							mensajeDalton += "Error pedido '" + pedidos.getValue( "IdPedido" )
									+ "': " + json.getString( "mensaje" ) + "\n";
						}
					}
				}
			}
			catch( MalformedURLException ex )
			{
				// A bad URL, an I/O failure or an unparseable reply is logged and recorded as the
				// generic generation error, appended in multi-send mode and overwritten otherwise.
				Logger.getLogger( MostrarCotizacionPage.class.getName( ) ).log( Level.SEVERE, null,
						ex );
				mensajeDalton = multiEnvio ? mensajeDalton + "Error al generar pedido. Volver a intentar\n"
						: "Error al generar pedido. Volver a intentar";
			}
			catch( IOException | JSONException ex )
			{
				Logger.getLogger( MostrarCotizacionPage.class.getName( ) ).log( Level.SEVERE, null,
						ex );
				mensajeDalton = multiEnvio ? mensajeDalton + "Error al generar pedido. Volver a intentar\n"
						: "Error al generar pedido. Volver a intentar";
			}
		}
		else if( pedidos.isEmpty( ) || "null".equals( pedidos.getValue( "IdPedido" ).toLowerCase( ) ) )
		{
			if( !multiEnvio )
			{
				mensajeDalton = "Error al generar pedido. Volver a intentar";
			}
			else
			{
				mensajeDalton += "Error al generar pedido. Volver a intentar\n";
			}
		}

		return ban;
	}

	/**
	 * Edit-mode copy of car and name fields; Modelo defaults to the current year when absent, and
	 * name, RFC and CURP use the same present-or-differs rule as the legal-representative fields.
	 */
	private void getSetAuto( Pedidos listaPedidos )
	{
		if( isValidParameter( "IdAuto" ) )
		{
			listaPedidos.setValue( "IdAuto", getParameter( "IdAuto" ) );
		}
		if( isValidParameter( "Modelo" ) )
		{
			listaPedidos.setValue( "Modelo", getParameter( "Modelo" ) );
		}
		else
		{
			listaPedidos.setValue( "Modelo", getCurrentYear( ) );
		}
		if( isValidParameter( "IdProducto" ) )
		{
			listaPedidos.setValue( "IdProducto", getParameter( "IdProducto" ) );
		}
		if( isValidParameter( "IdColor" ) )
		{
			listaPedidos.setValue( "IdColor", getParameter( "IdColor" ) );
		}
		if( isValidParameter( "Nombre" ) || !getValidParameterEquals( listaPedidos, "Nombre", "Nombre" ) )
		{
			listaPedidos.setValue( "Nombre", getParameter( "Nombre" ) );
		}
		if( isValidParameter( "SegundoNombre" )
				|| !getValidParameterEquals( listaPedidos, "SegundoNombre", "SegundoNombre" ) )
		{
			listaPedidos.setValue( "SegundoNombre", getParameter( "SegundoNombre" ) );

		}
		if( isValidParameter( "Paterno" ) || !getValidParameterEquals( listaPedidos, "Paterno", "Paterno" ) )
		{
			listaPedidos.setValue( "Paterno", getParameter( "Paterno" ) );
		}
		if( isValidParameter( "Materno" ) || !getValidParameterEquals( listaPedidos, "Materno", "Materno" ) )
		{
			listaPedidos.setValue( "Materno", getParameter( "Materno" ) );
		}
		if( isValidParameter( "Empresa" ) || !getValidParameterEquals( listaPedidos, "Empresa", "Empresa" ) )
		{
			listaPedidos.setValue( "Empresa", getParameter( "Empresa" ) );
		}
		if( isValidParameter( "RFC" ) || !getValidParameterEquals( listaPedidos, "RFC", "RFC" ) )
		{
			listaPedidos.setValue( "RFC", getParameter( "RFC" ) );
		}
		if( isValidParameter( "CURP" ) || !getValidParameterEquals( listaPedidos, "CURP", "CURP" ) )
		{
			listaPedidos.setValue( "CURP", getParameter( "CURP" ) );
		}
	}

	/**
	 * Sets the personal and office e-mails of the prospect; the edit flag decides whether changes
	 * are logged. The personal e-mail is also copied to the order.
	 */
	protected void initProspectoseMail( Prospectos prospectos, boolean update, Pedidos listaPedidos )
	{
		boolean eMail = false;

		String[ ] parameters = request.getParameterValues( "ProporcionaEMail" );
		if( parameters != null )
		{
			for( int i = 0; i <= parameters.length - 1; i++ )
			{
				// Each ProporcionaEMail value is parsed as an integer, so a non-numeric value
				// throws NumberFormatException.
				switch( Integer.parseInt( parameters[ i ] ) )
				{
					case 1:
						eMail = true;
						break;
					default:
						break;
				}
			}
		}

		// Three cases: both parts present and non-blank update the address and its verification
		// status; present but blank after trimming leave the stored values untouched; absent parts
		// clear the address and set the status to "0".
		if( isValidParameter( "eMail" ) && isValidParameter( "Dominio" ) )
		{
			if( "".equals( getParameter( "eMail" ).trim( ) )
					|| "".equals( getParameter( "Dominio" ).trim( ) ) )
			{
			}
			else
			{
				insertBitacoraNotificaiones( prospectos, "eMail", getParameter( "eMail" ).trim( )
						+ "@" + getParameter( "Dominio" ).trim( ), update );
				prospectos.setValue( "eMail", getParameter( "eMail" ).trim( ) + "@"
						+ getParameter( "Dominio" ).trim( ) );
                                prospectos.setValue( "IdVerifyEmailStatus", getParameter( "IdVerifyEmailStatus" ) );
				listaPedidos.setValue( "eMail", getParameter( "eMail" ).trim( ) + "@"
						+ getParameter( "Dominio" ).trim( ) );
			}
		}
		else
		{
			prospectos.setValue( "eMail", "" );
                        prospectos.setValue( "IdVerifyEmailStatus", "0" );
		}

		// Office e-mail follows the same three cases, but its status comes from
		// IdVerifyEmailStatusOficina and it is not copied to the order.
		if( isValidParameter( "eMailOficina" ) && isValidParameter( "DominioOficina" ) )
		{
			if( "".equals( getParameter( "eMailOficina" ).trim( ) )
					|| "".equals( getParameter( "DominioOficina" ).trim( ) ) )
			{
			}
			else
			{
				insertBitacoraNotificaiones( prospectos, "eMailOficina",
						getParameter( "eMailOficina" ).trim( ) + "@"
								+ getParameter( "DominioOficina" ).trim( ), update );
				prospectos.setValue( "eMailOficina", getParameter( "eMailOficina" ).trim( ) + "@"
						+ getParameter( "DominioOficina" ).trim( ) );
                                prospectos.setValue( "IdVerifyEmailOficinaStatus", getParameter( "IdVerifyEmailStatusOficina" ) );
			}
		}
		else
		{
			prospectos.setValue( "eMailOficina", "" );
                        prospectos.setValue( "IdVerifyEmailOficinaStatus", "0" );
		}
	}

	/**
	 * Maps request indexes to prospect columns: 0 Oficina1/Ext1, 1 Oficina2/Ext2, 2
	 * Telefono1/Ext3, 3 Telefono2/Ext4, 4 Celular/Ext5; index 5 matches no case. Absent parameters
	 * store "" for numbers and "0" or 0 for type, verified, favourite and quality.
	 */
	protected void initProspectosTelefono( Prospectos prospectos, boolean update,
			Pedidos listaPedidos )
	{
		for( int i = 0; i < 6; i++ )
		{
			switch( i )
			{
				case 0:// Oficina1
					if( isValidParameter( "Telefono" + i ) )
					{
						// Logging runs before the setValue below, so the log still reads the old
						// stored number as DatoAnterior.
						insertBitacoraNotificaiones( prospectos, "Oficina1",
								setTelefono( getParameter( "Telefono" + i ) ), update );
					}
					prospectos.setValue(
							"Oficina1",
							isValidParameter( "Telefono" + i ) ? setTelefono( getParameter( "Telefono"
									+ i ) ) : "" );
					prospectos
							.setValue(
									"Ext1",
									isValidParameter( "TelefonoExtension" + i ) ? setTelefono( getParameter( "TelefonoExtension"
											+ i ) ) : "" );
					prospectos.setValue(
							"TelefonoTipo" + i,
							isValidParameter( "TelefonoType" + i ) ? getParameter( "TelefonoType"
									+ i ) : "0" );
					prospectos.setValue( "Oficina1Valido",
							isValidParameter( "verify" + i ) ? getParameter( "verify" + i ) : "0" );
					prospectos.setValue(
							"FavouriteTelefhone0",
							isValidParameter( "Favourite" + i ) ? getParameter( "Favourite" + i )
									: "0" );
					prospectos.setValue(
							"TelephoneCafilicado0",
							isValidParameter( "TelefonoTypeCalidad" + i ) ? getParameterInteger( "TelefonoTypeCalidad"
									+ i ) : 0 );
					// Only the first office phone is copied to the order's Telefono1 column.
					listaPedidos.setValue( "Telefono1",
							prospectos.getValue( "Oficina1" ) );
					break;
				case 1:// Oficina2
					if( isValidParameter( "Telefono" + i ) )
					{
						insertBitacoraNotificaiones( prospectos, "Oficina2",
								setTelefono( getParameter( "Telefono" + i ) ), update );
					}
					prospectos.setValue(
							"Oficina2",
							isValidParameter( "Telefono" + i ) ? setTelefono( getParameter( "Telefono"
									+ i ) ) : "" );
					prospectos
							.setValue(
									"Ext2",
									isValidParameter( "TelefonoExtension" + i ) ? setTelefono( getParameter( "TelefonoExtension"
											+ i ) ) : "" );
					prospectos.setValue(
							"TelefonoTipo" + i,
							isValidParameter( "TelefonoType" + i ) ? getParameter( "TelefonoType"
									+ i ) : "0" );
					prospectos.setValue( "Oficina2Valido",
							isValidParameter( "verify" + i ) ? getParameter( "verify" + i ) : "0" );
					prospectos.setValue(
							"FavouriteTelefhone1",
							isValidParameter( "Favourite" + i ) ? getParameter( "Favourite" + i )
									: "0" );
					prospectos.setValue(
							"TelephoneCafilicado1",
							isValidParameter( "TelefonoTypeCalidad" + i ) ? getParameterInteger( "TelefonoTypeCalidad"
									+ i ) : 0 );
					break;
				case 2:// Telefono 1
					if( isValidParameter( "Telefono" + i ) )
					{
						insertBitacoraNotificaiones( prospectos, "Telefono1",
								setTelefono( getParameter( "Telefono" + i ) ), update );
					}
					prospectos.setValue(
							"Telefono1",
							isValidParameter( "Telefono" + i ) ? setTelefono( getParameter( "Telefono"
									+ i ) ) : "" );
					prospectos
							.setValue(
									"Ext3",
									isValidParameter( "TelefonoExtension" + i ) ? setTelefono( getParameter( "TelefonoExtension"
											+ i ) ) : "" );
					prospectos.setValue(
							"TelefonoTipo" + i,
							isValidParameter( "TelefonoType" + i ) ? getParameter( "TelefonoType"
									+ i ) : "0" );
					prospectos.setValue( "Telefono1Valido",
							isValidParameter( "verify" + i ) ? getParameter( "verify" + i ) : "0" );
					prospectos.setValue(
							"FavouriteTelefhone2",
							isValidParameter( "Favourite" + i ) ? getParameter( "Favourite" + i )
									: "0" );
					prospectos.setValue(
							"TelephoneCafilicado2",
							isValidParameter( "TelefonoTypeCalidad" + i ) ? getParameterInteger( "TelefonoTypeCalidad"
									+ i ) : 0 );
					break;
				case 3:// Telefono 2
					if( isValidParameter( "Telefono" + i ) )
					{
						insertBitacoraNotificaiones( prospectos, "Telefono2",
								setTelefono( getParameter( "Telefono" + i ) ), update );
					}
					prospectos.setValue(
							"Telefono2",
							isValidParameter( "Telefono" + i ) ? setTelefono( getParameter( "Telefono"
									+ i ) ) : "" );
					prospectos
							.setValue(
									"Ext4",
									isValidParameter( "TelefonoExtension" + i ) ? setTelefono( getParameter( "TelefonoExtension"
											+ i ) ) : "" );
					prospectos.setValue(
							"TelefonoTipo" + i,
							isValidParameter( "TelefonoType" + i ) ? getParameter( "TelefonoType"
									+ i ) : "0" );
					prospectos.setValue( "Telefono2Valido",
							isValidParameter( "verify" + i ) ? getParameter( "verify" + i ) : "0" );
					prospectos.setValue(
							"FavouriteTelefhone3",
							isValidParameter( "Favourite" + i ) ? getParameter( "Favourite" + i )
									: "0" );
					prospectos.setValue(
							"TelephoneCafilicado3",
							isValidParameter( "TelefonoTypeCalidad" + i ) ? getParameterInteger( "TelefonoTypeCalidad"
									+ i ) : 0 );
					break;
				case 4:// Celular
					if( isValidParameter( "Telefono" + i ) )
					{
						insertBitacoraNotificaiones( prospectos, "Celular",
								setTelefono( getParameter( "Telefono" + i ) ), update );
					}
					prospectos.setValue(
							"Celular",
							isValidParameter( "Telefono" + i ) ? setTelefono( getParameter( "Telefono"
									+ i ) ) : "" );
					prospectos
							.setValue(
									"Ext5",
									isValidParameter( "TelefonoExtension" + i ) ? setTelefono( getParameter( "TelefonoExtension"
											+ i ) ) : "" );
					prospectos.setValue(
							"TelefonoTipo" + i,
							isValidParameter( "TelefonoType" + i ) ? getParameter( "TelefonoType"
									+ i ) : "0" );
					prospectos.setValue( "CelularValido",
							isValidParameter( "verify" + i ) ? getParameter( "verify" + i ) : "0" );
					prospectos.setValue(
							"FavouriteTelefhone4",
							isValidParameter( "Favourite" + i ) ? getParameter( "Favourite" + i )
									: "0" );
					prospectos.setValue(
							"TelephoneCafilicado4",
							isValidParameter( "TelefonoTypeCalidad" + i ) ? getParameterInteger( "TelefonoTypeCalidad"
									+ i ) : 0 );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Logs a change only in edit mode and only when the new value differs from the stored one;
	 * callers must call it before overwriting the column, or old and new would match.
	 */
	private void insertBitacoraNotificaiones( Prospectos prospectos, String name, String value,
			boolean update )
	{
		if( !prospectos.getValue( name ).equals( value ) && update )
		{
			BitacoraDeModificacion bitacoraDeModificacion = new BitacoraDeModificacion(
					getDatasource( getServerPoolName( ) ), getDealerDatabase( ) );
			initTableWithRequest( CommonConstants.TransactionType.Insert, bitacoraDeModificacion );
			bitacoraDeModificacion.setValue( "DatoAnterior", prospectos.getValue( name ) );
			bitacoraDeModificacion.setValue( "DatoNuevo", value );
			bitacoraDeModificacion.insert( false );
		}
	}

	/**
	 * Rebuilds GridBoletoPedido from getSummarySentence(-1). Each row shows, in order: order id,
	 * prospect name, phone, e-mail, car, product, colour, RFC, CURP, company, promise date, ticket
	 * date, distributor, registration, origin and status. Name, phone and company come from the
	 * request's prospect, not from the row.
	 */
	private void getSearchGridBoletoPedido( ConnectionManager connectionManager )
	{
		getResponseScript( ).setGridObject( "GridBoletoPedido", "grid", true );
		getResponseScript( ).cleanObject( );

		if( connectionManager.executeQuery( getSummarySentence( -1 ) ) )
		{
			while( connectionManager.next( ) )
			{
				getResponseScript( ).addGridRow( );
				getResponseScript( ).setGridValue( connectionManager.getString( "IdPedido" ) );
				Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName( ) ),
						getDealerDatabase( ) );
				prospectos.search( "IdProspecto='" + escapeSql( getParameter( "IdProspecto" ) ) + "'" );
				getResponseScript( ).setGridValue( prospectos.getNombreCompleto( ) );
				getResponseScript( ).setGridValue( prospectos.getValue( "Telefono1" ) );
				getResponseScript( ).setGridValue( connectionManager.getString( "eMail" ) );
				Autos autos = new Autos( getDatasource( getServerPoolName( ) ),
						getCorporateCatalogsSeminuevos( ) );
				autos.search( "IdAuto='" + connectionManager.getString( "IdAuto" ) + "'" );
				getResponseScript( ).setGridValue( autos.getValue( "Nombre" ) );
				// Products and colours are read from the brand database unless used cars or
				// multi-brand are enabled in the session, in which case the corporate database is
				// used.
				Productos productos = new Productos(
						getDatasource( getServerPoolName( ) ),
						!getSessionBoolean( "HabilitarSeminuevos" )
								&& !getSessionBoolean( "HabilitarMultimarca" ) ? getBrandDatabase( )
								: getCorporateDatabase( ) );
				productos.search( "IdProducto='" + connectionManager.getString( "IdProducto" )
						+ "'" );
				getResponseScript( ).setGridValue( productos.getValue( "Nombre" ) );
				Colores colores = new Colores(
						getDatasource( getServerPoolName( ) ),
						!getSessionBoolean( "HabilitarSeminuevos" )
								&& !getSessionBoolean( "HabilitarMultimarca" ) ? getBrandDatabase( )
								: getCorporateDatabase( ) );
				colores.search( "IdColor='" + connectionManager.getString( "IdColor" ) + "'" );
				getResponseScript( ).setGridValue( colores.getValue( "Nombre" ) );
				getResponseScript( ).setGridValue( connectionManager.getString( "RFC" ) );
				getResponseScript( ).setGridValue( connectionManager.getString( "CURP" ) );
				getResponseScript( ).setGridValue( prospectos.getValue( "Empresa" ) );
				getResponseScript( ).setGridValue( connectionManager.getString( "FechaPromesa" ) );
				getResponseScript( ).setGridValue( connectionManager.getString( "FechaBoleto" ) );
				Distribuidores distribuidores = new Distribuidores(
						getDatasource( getServerPoolName( ) ), getCorporateDatabase( ) );
				distribuidores.search( "IdDistribuidor='" + getSessionValue( "IdBaseDeDatos" ) + "'" );
				getResponseScript( ).setGridValue( distribuidores.getValue( "Nombre" ) );
				getResponseScript( ).setGridValue( connectionManager.getString( "Registro" ) );
				// Origin 0, 1 or 2 adds a cell; any other value adds none, which shifts the status
				// cell one column left.
				if( connectionManager.getInt( "Origen" ) == 0 )
				{
					getResponseScript( ).setGridValue( "CALDEDEX" );
				}
				if( connectionManager.getInt( "Origen" ) == 1 )
				{
					getResponseScript( ).setGridValue( "Interface" );
				}
				if( connectionManager.getInt( "Origen" ) == 2 )
				{
					getResponseScript( ).setGridValue( "Entrega" );
				}
				if( "0".equals( connectionManager.getString( "Status" ) ) )
				{
					getResponseScript( ).setGridValue( "Activo" );
				}
				else
				{
					getResponseScript( ).setGridValue( "Cancelado" );
				}
			}
		}
	}

	/**
	 * Fills the prospect's billing address, falling back field by field to the private-address
	 * parameter when the billing one is absent. ColoniaFacturacionText, when present, replaces
	 * either colonia value.
	 */
	private void getDireccionFacturacion( Prospectos prospectos )
	{
		if( isValidParameter( "IdTipoPersonaFacturacion" ) )
		{
			prospectos.setValue( "IdTipoPersonaFacturacion",
					getParameter( "IdTipoPersonaFacturacion" ) );
		}
		if( isValidParameter( "MunicipioFacturacion" ) )
		{
			prospectos.setValue( "MunicipioFacturacion", getParameter( "MunicipioFacturacion" ) );
		}
		else
		{
			if( isValidParameter( "MunicipioParticular" ) )
			{
				prospectos.setValue( "MunicipioFacturacion", getParameter( "MunicipioParticular" ) );

			}

		}
		if( isValidParameter( "EstadoFacturacion" ) )
		{
			prospectos.setValue( "EstadoFacturacion", getParameter( "EstadoFacturacion" ) );
		}
		else
		{
			if( isValidParameter( "EstadoParticular" ) )
			{
				prospectos.setValue( "EstadoFacturacion", getParameter( "EstadoParticular" ) );

			}
		}
		if( isValidParameter( "ColoniaFacturacion" ) )
		{
			prospectos.setValue( "ColoniaFacturacion", getParameter( "ColoniaFacturacion" ) );

		}
		else
		{
			if( isValidParameter( "ColoniaParticular" ) )
			{
				prospectos.setValue( "ColoniaFacturacion", getParameter( "ColoniaParticular" ) );

			}
		}
		if( isValidParameter( "ColoniaFacturacionText" ) )
		{
			prospectos.setValue( "ColoniaFacturacion", getParameter( "ColoniaFacturacionText" ) );

		}
		if( isValidParameter( "CiudadFacturacion" ) )
		{
			prospectos.setValue( "CiudadFacturacion", getParameter( "CiudadFacturacion" ) );

		}
		else
		{
			if( isValidParameter( "CiudadParticular" ) )
			{
				prospectos.setValue( "CiudadFacturacion", getParameter( "CiudadParticular" ) );

			}
		}
		if( isValidParameter( "CPFacturacion" ) )
		{
			prospectos.setValue( "CPFacturacion", getParameter( "CPFacturacion" ) );

		}
		else
		{
			if( isValidParameter( "CPParticular" ) )
			{
				prospectos.setValue( "CPFacturacion", getParameter( "CPParticular" ) );

			}

		}
		if( isValidParameter( "CalleFacturacion" ) )
		{
			prospectos.setValue( "CalleFacturacion", getParameter( "CalleFacturacion" ) );

		}
		else
		{
			if( isValidParameter( "CalleParticular" ) )
			{
				prospectos.setValue( "CalleFacturacion", getParameter( "CalleParticular" ) );

			}

		}
		if( isValidParameter( "CalleNoFacturacion" ) )
		{
			prospectos.setValue( "CalleNoFacturacion", getParameter( "CalleNoFacturacion" ) );

		}
		else
		{
			if( isValidParameter( "CalleNoParticular" ) )
			{
				prospectos.setValue( "CalleNoFacturacion", getParameter( "CalleNoParticular" ) );

			}
		}
		if( isValidParameter( "CalleNoIntFacturacion" ) )
		{
			prospectos.setValue( "CalleNoIntFacturacion", getParameter( "CalleNoIntFacturacion" ) );

		}
		else
		{
			if( isValidParameter( "CalleNoIntParticular" ) )
			{
				prospectos.setValue( "CalleNoIntFacturacion", getParameter( "CalleNoIntParticular" ) );

			}
		}
		// The billing RFC falls back to the DMS RFC; the constructor later applies the DMS RFC
		// over it again when that parameter is present.
		if( isValidParameter( "RFCFacturacion" ) )
		{
			prospectos.setValue( "RFCFacturacion", getParameter( "RFCFacturacion" ) );
		}
		else
		{
			if( isValidParameter( "RFCEnvioDMS" ) )
			{
				prospectos.setValue( "RFCFacturacion", getParameter( "RFCEnvioDMS" ) );

			}
		}
		if( isValidParameter( "IdTipoPersona" ) )
		{
			prospectos.setValue( "IdTipoPersona", getParameter( "IdTipoPersona" ) );
		}

		// A present NombreFactura copies all four billing-name parameters; otherwise the four
		// plain name parameters are used.
		if( isValidParameter( "NombreFactura" ) )
		{
			prospectos.setValue( "NombreFactura", getParameter( "NombreFactura" ) );
			prospectos.setValue( "SegundoNombreFactura", getParameter( "SegundoNombreFactura" ) );
			prospectos.setValue( "PaternoFactura", getParameter( "PaternoFactura" ) );
			prospectos.setValue( "MaternoFactura", getParameter( "MaternoFactura" ) );
		}
		else
		{
			prospectos.setValue( "NombreFactura", getParameter( "Nombre" ) );
			prospectos.setValue( "SegundoNombreFactura", getParameter( "SegundoNombre" ) );
			prospectos.setValue( "PaternoFactura", getParameter( "Paterno" ) );
			prospectos.setValue( "MaternoFactura", getParameter( "Materno" ) );

		}

		if( isValidParameter( "CURPFacturacion" ) )
		{
			prospectos.setValue( "CURPFacturacion", getParameter( "CURPFacturacion" ) );
		}
	}

	/**
	 * Copies the order address from parameters suffixed "Boleto" in Argentina and "Pedido"
	 * elsewhere, for example CPBoleto or CPPedido into CP; absent fields keep their values.
	 */
	private void getDireccionPedido( Pedidos pedidos )
	{
		String title;
		if( getSessionValue( "IdPais" ).equalsIgnoreCase( "AR" ) )
		{
			title = "Boleto";
		}
		else
		{
			title = "Pedido";
		}

		if( isValidParameter( "CP" + title ) )
		{
			pedidos.setValue( "CP", getParameter( "CP" + title ) );
		}
		if( isValidParameter( "Municipio" + title ) )
		{
			pedidos.setValue( "Municipio", getParameter( "Municipio" + title ) );
		}
		if( isValidParameter( "Colonia" + title ) )
		{
			pedidos.setValue( "Colonia", getParameter( "Colonia" + title ) );
		}
		if( isValidParameter( "Ciudad" + title ) )
		{
			pedidos.setValue( "Ciudad", getParameter( "Ciudad" + title ) );
		}
		if( isValidParameter( "Calle" + title ) )
		{
			pedidos.setValue( "Calle", getParameter( "Calle" + title ) );
		}
		if( isValidParameter( "CalleNo" + title ) )
		{
			pedidos.setValue( "CalleNo", getParameter( "CalleNo" + title ) );
		}
		if( isValidParameter( "CalleNoInt" + title ) )
		{
			pedidos.setValue( "CalleNoInt", getParameter( "CalleNoInt" + title ) );
		}
	}

	/**
	 * Copies the private address onto the prospect; ColoniaText is applied last, so it replaces
	 * the Colonia parameter when both are present.
	 */
	private void getDireccionParticular( Prospectos prospectos )
	{
		if( isValidParameter( "CP" ) )
		{
			prospectos.setValue( "CP", getParameter( "CP" ) );
		}
		if( isValidParameter( "Municipio" ) )
		{
			prospectos.setValue( "Municipio", getParameter( "Municipio" ) );
		}
		if( isValidParameter( "Colonia" ) )
		{
			prospectos.setValue( "Colonia", getParameter( "Colonia" ) );
		}
		if( isValidParameter( "Ciudad" ) )
		{
			prospectos.setValue( "Ciudad", getParameter( "Ciudad" ) );
		}
		if( isValidParameter( "Calle" ) )
		{
			prospectos.setValue( "Calle", getParameter( "Calle" ) );
		}
		if( isValidParameter( "CalleNo" ) )
		{
			prospectos.setValue( "CalleNo", getParameter( "CalleNo" ) );
		}
		if( isValidParameter( "CalleNoInt" ) )
		{
			prospectos.setValue( "CalleNoInt", getParameter( "CalleNoInt" ) );
		}
		if( isValidParameter( "ColoniaText" ) )
		{
			prospectos.setValue( "Colonia", getParameter( "ColoniaText" ) );
		}
	}

	/**
	 * Compares the stored column value with the submitted parameter; the stored value's equals is
	 * called, so the comparison is case-sensitive.
	 */
	private boolean getValidParameterEquals( Table tables, String column, String parameter )
	{
		return tables.getValue( column ).equals( getParameter( parameter ) );
	}

	/**
	 * Doubles backslashes and single quotes for use inside quoted SQL literals: O'Neil becomes
	 * O''Neil and a\b becomes a\\b; null stays null.
	 */
	private static String escapeSql( String value )
	{
		return value == null ? null : value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}

	/**
	 * Returns false when a blocked-number row contains the phone as a substring, or when the phone
	 * equals the session's normalised Telefonos value; an empty phone returns true without a
	 * query.
	 */
	private boolean isValidTelefono( String telefono )
	{
		boolean b = true;
		StringBuilder sb = new StringBuilder( );

		if( !telefono.isEmpty( ) )
		{
			sb.append( "Select * From sicopdb.telefonosinvalidos Where Telefono like '%" );
			sb.append( escapeSql( telefono ) );
			sb.append( "%';" );
			ConnectionManager command = new ConnectionManager( getServerPoolName( ) );
			if( command.executeQuery( sb.toString( ) ) )
			{
				while( command.next( ) )
				{
					b = false;
				}
			}
			command.close( );

			if( !setTelefono( getSessionValue( "Telefonos" ) ).equalsIgnoreCase( "" )
					&& telefono.equals( setTelefono( getSessionValue( "Telefonos" ) ) ) )
			{
				b = false;
			}
		}

		return b;
	}

	/**
	 * In Argentina the result is the database function's verdict, true only for Val 1; every other
	 * country gets true after the query runs.
	 */
	private boolean validaCUIT( String cuit )
	{
		boolean b = false;
		ConnectionManager command = new ConnectionManager( getServerPoolName( ) );
		if( command.executeQuery( "Select sicopdb.fValidaCUIT('" + escapeSql( cuit ) + "') As Val" )
				&& command.next( ) )
		{
			if( command.getInt( "Val" ) == 1 )
			{
				b = true;
			}
		}
		command.close( );

		if( !getSessionValue( "IdPais" ).equalsIgnoreCase( "AR" ) )
		{
			b = true;
		}

		return b;
	}

	/**
	 * Calls the EnviaraDMS procedure of the session database: Argentina passes the prospect, the
	 * RFCEnvio choice and the order id, other countries only the prospect. Codigo 0 means success;
	 * with no result row it returns false and leaves rtrn unchanged.
	 */
	private boolean getExecDMSResponse( String IdProspecto, String idPedido )
	{
		boolean b = false;

		if( getSessionValue( "IdPais" ).equalsIgnoreCase( "AR" ) )
		{
			ConnectionManager command = new ConnectionManager( getServerPoolName( ) );
			String exec = "Call " + getSessionValue( "BaseDeDatos" ) + ".EnviaraDMS('"
					+ escapeSql( IdProspecto ) + "'," + getParameterInteger( "RFCEnvio" ) + ",'" + escapeSql( idPedido )
					+ "');";

			if( command.executeQuery( exec ) )
			{
				if( command.next( ) )
				{
					rtrn = command.getString( "Mensaje" );
					b = command.getInt( "Codigo" ) == 0;
				}
			}
			command.close( );
		}
		else
		{
			ConnectionManager command = new ConnectionManager( getServerPoolName( ) );
			String exec = "Call " + getSessionValue( "BaseDeDatos" ) + ".EnviaraDMS('"
					+ escapeSql( IdProspecto ) + "');";
			if( command.executeQuery( exec ) && command.next( ) )
			{
				rtrn = command.getString( "Mensaje" );
				b = command.getInt( "Codigo" ) == 0;
			}
			command.close( );
		}

		return b;
	}

	/**
	 * Loads the session's distributor from the BDC database by id; only Mexican distributors query
	 * the serial-number API, passing the distributor's Lada with the phone.
	 */
	public boolean getSerialTelefonicoMensaje( String telephone )
	{
		boolean ban = true;

		com.caldedex.web.common.database.sicopbdc.Distribuidores distribuidores = new com.caldedex.web.common.database.sicopbdc.Distribuidores(
				getDatasource( getBDCPoolName( ) ), getBDCDatabaseName( ) );
		distribuidores.addRow( );
		distribuidores.setValue( "IdDistribuidor", getSessionValue( "IdDistribuidor" ) );
		distribuidores.searchById( );

		if( distribuidores.getValue( "IdPais" ).equalsIgnoreCase( "MX" ) )
		{
			SerialTelefonico telefono = new SerialTelefonico( );
			telefono = getApiSerialTelefonico( telephone, distribuidores.getValue( "Lada" ) );

			if( telefono.isCorrecto( ) && !telefono.isCorrecto( ) )
			{
				ban = false;
			}
		}

		return ban;
	}
}
