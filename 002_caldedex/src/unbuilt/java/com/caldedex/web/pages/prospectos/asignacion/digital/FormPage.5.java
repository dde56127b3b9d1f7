/*
 * Assigns a prospect to the distributor named by the IdDistribuidorDigital request parameter and
 * then either auctions it or hands it to an executive. assignProcessAux loads the prospect from
 * the session database. It then finds the target dealer's database name, connection pool and time
 * zone through the sicopbdc catalog tables. A TipoAsignacion parameter of "2" clears the owner,
 * mirrors the change into the dealer database and notifies the auction executives. Any other value
 * assigns an executive, settles follow-ups and sends messages. Both paths then run the duplicate
 * check, WhatsApp, the assignment log, dispositions, bonus insertion and the redirect. The
 * zonaHoraria field is set during that lookup and read later by getQueryInsertBonos, so the bonus
 * query depends on assignProcessAux having run first on the same instance.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.sicopbdc.Servidores;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.pages.multi.seguimientos.ResponseBPM;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Page handler for digital assignment; all database, session and messaging helpers come from
 * CALDEDEXCommonCodeUnified.
 */
public class FormPage extends CALDEDEXCommonCodeUnified
{

	/**
	 * Only read when building the message shown after an unsuccessful executive assignment.
	 */
	private String nombreEjecutivo="";
	/**
	 * Default zone, replaced by the distributor's ZonaHoraria column when that row is found; it is
	 * used for the follow-up search and for both dates in the bonus insert.
	 */
	private String zonaHoraria  = "America/Mexico_City";

	/**
	 * The numeric value of each constant is what addBitacoraAsignaciones stores. SinCita and
	 * SinContacto also choose an extra disposition code near the end of assignProcessAux.
	 */
	public enum TipoAsignacion {
		SinDefinir(0),
		ConCita(1),
		SinCita(2),
		ConCotizacion(3),
		SinContacto(4);
		private int value;
		public int getValue()
		{
			return value;
		}
		TipoAsignacion( int value )
		{
			this.value = value;
		}
	}


	/***
	 * Asigna prospecto
	 * @param idUso Sacar origen
	 * @param sinCita boolean indicar si tiene cita.
	 */
	protected void assignProcessAux( int idUso,boolean sinCita,TipoAsignacion tipo_asignacion )
	{
		// The record loaded here from the session database is the one changed and saved by both
		// branches, unless the duplicate check replaces it.
		Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
		prospectos.search( "IdProspecto='" + escapeLiteralValue( getParameter( "IdProspecto" ) ) + "'" );

		// Captured before any change so that changeDistribuidor, near the end, receives the
		// distributor the prospect had on entry.
		String idDistribuidorAnterior = prospectos.getValue("IdDistribuidor");
		String idProspecto = getParameter( "IdProspecto" ), idSeguimiento = "";
		String idEjecutivo         = getParameter( "IdEjecutivo" );
		String Iddistribuidor      = getParameter( "IdDistribuidorDigital" );
		// Parts are joined with single spaces; the result is used only in the auction notification
		// text.
		String nombreCompleto      = prospectos.getValue( "nombre" ) + " " + prospectos.getValue( "Paterno" ) + " " + prospectos.getValue( "Materno" );
		String idCompartido        = prospectos.getValue( "IdPropietario" );
		// These defaults go to setProspectoIdCompartidoAux unless the new CAC flow condition below
		// holds, in which case the prospect's current IdCompartido and FechaCompartido are
		// forwarded instead.
		String idCompartidoCAC     = "0000000000";
		String fechaCompartidoCAC  = "1900-01-01 00:00:00";


		if( nuevoFlujoCac && isBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) ) && isProspectoNissan( prospectos ) )
		{
			idCompartidoCAC = prospectos.getValue( "IdCompartido" );
			fechaCompartidoCAC = prospectos.getValue( "FechaCompartido" );
		}

		// Under the old flow, the session user replaces the owner when IdPropietario is 0000000000
		// or the PermiteCambiarDistribuidor parameter is "1"; otherwise the current owner is kept.
		if( !nuevoFlujoCac && (idCompartido.equals("0000000000") || getParametroDeSistema( "ProspectosAsignacion", "PermiteCambiarDistribuidor" ).equalsIgnoreCase( "1" ) ) )
		{
			idCompartido = getSessionValue( "IdUsuario" );
		}

		Distribuidores distribuidores = new Distribuidores( getDatasource( getServerPoolName() ), getCorporateDatabase() );
		// The target distributor comes from the request, not from the prospect record.
		distribuidores.search( "IdDistribuidor='" + escapeLiteralValue( Iddistribuidor ) + "'" );

		String dealerDatabase="", idServerPoolName="";
		Servidores servidores = new Servidores( getDatasource( "sicopbdc" ), "sicopbdc" );
		ConnectionManager connectionManager = new ConnectionManager( "sicopbdc" );

		// Maps the distributor id to a dealer database name and server id; with no matching row,
		// both stay empty strings.
		if( connectionManager.executeQuery( "SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue( "IdDistribuidor" ) + "';" ) )
		{
			if( connectionManager.next() )
			{
				dealerDatabase = connectionManager.getString( "Nombre" );
				idServerPoolName = connectionManager.getString( "IdServidor" );
			}
		}
		// Closed before the variable is reassigned to the dealer pool connection.
		connectionManager.close();

		//Obtener el PoolName
		servidores.search( "IdServidor='" + idServerPoolName + "'" );
		// The PoolDeConexion read from this Servidores row serves as the dealer-side pool for the
		// rest of the method.
		connectionManager = new ConnectionManager( servidores.getValue("PoolDeConexion") );

		if( connectionManager.executeQuery( "SELECT ZonaHoraria FROM sicopdb.Distribuidores where IdDistribuidor='" + escapeLiteralValue( Iddistribuidor ) + "';" ) )
		{
			if( connectionManager.next() )
			{
				// Overwrites the field; with no row, the field keeps its previous value, which may
				// come from an earlier call on this instance.
				zonaHoraria = connectionManager.getString( "ZonaHoraria" );
			}
		}
		connectionManager.close();

		//Cambiar el distribuidor si es diferente
		validaCambiarDistribuidor( prospectos, idCompartido, getParameter( "IdEjecutivo" ), Iddistribuidor );

		// Only "2" selects the auction branch; a missing parameter makes equalsIgnoreCase return
		// false and falls to the executive branch.
		if( "2".equalsIgnoreCase( getParameter( "TipoAsignacion" ) ) )
		{
			// The owner moves into IdCompartido and IdPropietario is cleared, so the lead has no
			// owner while auctioned; FechaCompartido records when this happened.
			String idPropietario = prospectos.getValue( "IdPropietario" );
			prospectos.setValue( "IdCompartido", idPropietario );
			prospectos.setValue( "IdPropietario", "0000000000" );
			prospectos.setValue( "FechaCompartido", getCurrentSQLDateTime() );
			prospectos.setValue( "Digital", true );

			if( getParametroDeSistema( "ProspectosAsignacion", "ValidaSeminuevo" ).equalsIgnoreCase( "1" ) )
			{
				prospectos.setValue( "IdAuto", getAutoSeminuevo( Iddistribuidor, prospectos.getValue( "IdAuto" ) ) );
				prospectos.setValue( "IdProducto", "0000000000" );
			}

			if(  "1".equals( getParametroDeSistema( "Habilitar", "NuevaSincronizacion" ) ) )
			{
				prospectos.sincronizarProspecto(getSessionBoolean( "HabilitarDigital" ));
			}

			// The central record is saved, and the dealer copy gets the same owner changes, only
			// when generaProspectoSubasta returns true.
			if( prospectos.generaProspectoSubasta( prospectos, getDatasource( servidores.getValue( "PoolDeConexion" ) ), dealerDatabase ) )
			{
				prospectos.update( false );

				Prospectos prospectos2 = new Prospectos(  getDatasource( servidores.getValue( "PoolDeConexion" ) ), dealerDatabase );
				prospectos2.search( "IdProspecto='" + escapeLiteralValue( idProspecto ) + "'" );

				prospectos2.setValue( "IdCompartido", idPropietario );
				prospectos2.setValue( "IdPropietario", "0000000000" );
				prospectos2.setValue( "FechaCompartido", getCurrentSQLDateTime() );
				prospectos2.setValue( "Digital", true );

				if( getParametroDeSistema( "ProspectosAsignacion", "ValidaSeminuevo" ).equalsIgnoreCase( "1" ) ) {
					prospectos.setValue( "IdAuto", getAutoSeminuevo( Iddistribuidor, prospectos.getValue( "IdAuto" ) ));
					prospectos.setValue( "IdProducto", "0000000000" );
				}

				prospectos2.update(false);
				// Overdue follow-ups are closed in both the session database and the dealer
				// database.
				cumplirSeguimientosAtrasados( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ) );
				cumplirSeguimientosAtrasados( idProspecto, servidores.getValue( "PoolDeConexion" ), dealerDatabase );

				if( getParametroDeSistema( "RecienAsignado", "GenerarActividad" ).equalsIgnoreCase( "1" ) )
				{
					setSeguimiento( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), distribuidores.getValue( "IdMarca" ), true,idUso );
				}

				// Legacy synchronization copies this prospect's follow-ups from the session pool
				// to the dealer pool, filtered by IdProspecto, then calls interfacePTH.
				if(  ! ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion") )) ) {
					Seguimientos seguimientos = new Seguimientos(  getDatasource(getServerPoolName()), getDealerDatabase() );
					seguimientos.setReferenceServer(getServerPoolName());
					seguimientos.setReferenceDatabase(getBrandDatabase() );
					seguimientos.setIdMarcaDestino( distribuidores.getValue( "IdMarca" ) );
					seguimientos.setEquivalencias(true);

					ConnectionManager source = new ConnectionManager( getServerPoolName() );
					ConnectionManager destiny = new ConnectionManager( servidores.getValue( "PoolDeConexion" ) );
					seguimientos.synchronize( source, destiny, dealerDatabase, false, " IdProspecto='" + escapeLiteralValue( idProspecto ) + "' " );

					source.close();
					destiny.close();
					interfacePTH( Iddistribuidor, idProspecto );
				}

			}

			// Repeats the catalog lookup with freshly reset variables, so the executive list and
			// the lock below use a new Servidores record for the same distributor.
			dealerDatabase = ""; idServerPoolName = "";
			connectionManager = new ConnectionManager( "sicopbdc" );
			if( connectionManager.executeQuery( "SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + distribuidores.getValue( "IdDistribuidor" ) + "';" ) )
			{
				if( connectionManager.next() )
				{
					dealerDatabase = connectionManager.getString( "Nombre" );
					idServerPoolName = connectionManager.getString( "IdServidor" );
				}
			}
			connectionManager.close();

			//Obtener el PoolName
			servidores = new Servidores( getDatasource( "sicopbdc" ), "sicopbdc" );
			servidores.search( "IdServidor='" + idServerPoolName + "'" );


			// One notification is sent per executive returned; an empty list sends none.
			ArrayList ejecutivos = getEjecutivosSubasta( servidores.getValue( "PoolDeConexion" ), dealerDatabase );
			for( int i = 0; i < ejecutivos.size(); i++ )
			{
				prospectos.generarNotificacionLeadSubasta(
						idProspecto,
						Iddistribuidor,
						ejecutivos.get(i).toString(),
						"Subasta Prospecto",
						"El Prospecto " + nombreCompleto + " esta disponible en subasta.",
						getSessionValue( "IdMarca" ),
						getServerPoolName(),
						getSessionValue( "Licencia" ),
						getSessionValue( "eMail" ),
						getSessionValue( "IdUsuario" ),
						getMD5Code() );
			}

			// The prospect is locked in the dealer database before the parent desktop page is
			// reloaded and this page is closed.
			setProspectoBloqueado( servidores.getValue( "PoolDeConexion" ), dealerDatabase, idProspecto );
			getResponseScript().reloadRequestDesktopParentPage();
			getResponseScript().closeRequestDesktopPage();
		}
		else
		{
			/*******************Inicio Asignacion Ejecutivo******************************/
			boolean proceso = setProspectoIdCompartidoAux( idProspecto, Iddistribuidor, idEjecutivo, idCompartido, prospectos.getValue( "IdCompartido" ), idCompartidoCAC, fechaCompartidoCAC );
			// Reloads the record after the assignment call, replacing the values held in memory
			// since the start.
			prospectos.search( "IdProspecto='" + escapeLiteralValue( getParameter( "IdProspecto" ) ) + "'" );

			if( getParametroDeSistema( "ProspectosAsignacion", "ValidaSeminuevo" ).equalsIgnoreCase( "1" ) )
			{
				prospectos.setValue( "IdAuto", getAutoSeminuevo( Iddistribuidor, prospectos.getValue( "IdAuto" ) ));
				prospectos.setValue( "IdProducto", "0000000000" );
			}

			boolean ban = false;
			// When reassignment is enabled, follow-ups go to the current owner for TipoAsignacion
			// "1" or to the requested executive otherwise; ban then tells
			// cumplirSeguimientosAtrasados that reassignment ran.
			if( "1".equals( getParametroDeSistema( "MonitorBDC", "ReasignarSeguimientos" ) ) )
			{
				getReasignarSeguimientos( idProspecto, (getParameter("TipoAsignacion").equalsIgnoreCase("1"))?prospectos.getValue( "IdPropietario" ):idEjecutivo, getServerPoolName(), getSessionValue( "BaseDeDatos" ) );
				ban = true;
			}

			cumplirSeguimientosAtrasados( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), ban );


			if( "1".equals( getParametroDeSistema( "Habilitar", "CumplirSeguimientosAtrasados" ) ) )
			{
				cumplirSeguimientosAtrasadosBDC( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ) );
				cumplirSeguimientosAtrasadosBDC( idProspecto, servidores.getValue( "PoolDeConexion" ), dealerDatabase );
			}

			if( getParametroDeSistema( "RecienAsignado", "GenerarActividad" ).equalsIgnoreCase( "1" ) )
			{
				// For the new CAC flow with a BDC intermediate distributor and idUso 7, an
				// existing presentation follow-up is reused, and a new one is created only when
				// the lookup returns an empty string.
				if( nuevoFlujoCac && isBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) ) && isProspectoNissan( prospectos ) && idUso == 7 )
				{

					idSeguimiento = getPresentacionExistente( prospectos );

					if( "".equals( idSeguimiento ) )
					{
						idSeguimiento = setSeguimiento( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), distribuidores.getValue( "IdMarca" ), idUso );
					}
				}else{
					idSeguimiento = setSeguimiento( idProspecto, getServerPoolName(), getSessionValue( "BaseDeDatos" ), distribuidores.getValue( "IdMarca" ), idUso );
				}

				if( getParametroDeSistema( "RecienAsignado", "GenerarSMS" ).equalsIgnoreCase( "1" ) )
				{
					// SMS and email failures are only logged through registerError, so the
					// assignment continues.
					try{
						//Enviar los SMS al prospecto, mandando los parametros del prospecto y del seguimiento
						sendSMSCommon( prospectos,idSeguimiento,0 );
					}
					catch( Exception e ){
						registerError( "sendSMSCommon", e );
					}
				}

				if( getParametroDeSistema( "RecienAsignado", "GenerarEmail" ).equalsIgnoreCase( "1" ) )
				{
					try{
						// Enviar los emails al prospecto, mandando los datos del prospecto y del seguimiento
						sendMailCommon( prospectos,0,idSeguimiento );
					}catch( Exception e ){
						registerError( "sendMailCommon", e );
					}
				}

				// The recipient follows the same rule as the reassignment: the owner for
				// TipoAsignacion "1", otherwise the requested executive.
				getGenerarMensaje( prospectos, idSeguimiento, "Asignacion", ( getParameter( "TipoAsignacion" ).equalsIgnoreCase( "1" ) ) ? prospectos.getValue( "IdPropietario" ) : idEjecutivo, servidores.getValue( "PoolDeConexion" ), dealerDatabase, "" );


				// Reads the follow-up chosen above, using the distributor's time zone, so
				// envioCorreoAuto receives its stored fields.
				Seguimientos seguimiento = new Seguimientos( getDatasource( getServerPoolName() ), getDealerDatabase() );
				seguimiento.setTimeZone( zonaHoraria );
				seguimiento.search( "IdSeguimiento='" + idSeguimiento + "'" );

				TipoActividadDetalle tipoActividadDetalle= new TipoActividadDetalle(  getDatasource( getServerPoolName() ), dataBaseConfiguration() );
				tipoActividadDetalle.search( " IdTipoActividadDetalle = '"+seguimiento.getValue( "IdTipoActividadDetalle" )+"' " );

				//Envio de SMS
				getEnvioSMS( prospectos, idSeguimiento );

				//Envio de correo automatico
				envioCorreoAuto( seguimiento,prospectos,0 );
			}
		// Exactly one synchronization route runs here: the new one when NuevaSincronizacion is
		// "1", otherwise interfacePTH.
		if(  "1".equals( getParametroDeSistema( "Habilitar", "NuevaSincronizacion" ) ) )
		{
			prospectos.sincronizarProspecto(getSessionBoolean( "HabilitarDigital" ));
		}
		else
		{
			interfacePTH( Iddistribuidor, idProspecto );
		}
		setSessionVariable( "IdResienAsignado", getParameter( "IdProspecto" ) );
		// In both outcomes the prospect is locked; only a false result from
		// setProspectoIdCompartidoAux also shows the message listing possible causes.
		if( !proceso )
		{
			setProspectoBloqueado( servidores.getValue( "PoolDeConexion" ), dealerDatabase, idProspecto );
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle( "Asignacion Digital" );
			getResponseScript().addMessageSubtitle( "El prospecto se asigno al administrador de la agencia: " + nombreEjecutivo );
			getResponseScript().addList( "Posibles causas:" );
			getResponseScript().addList( "1.- No se han configurado ejecutivos en el catalogo Configuracion Interfaz Web" );
			getResponseScript().addList( "2.- No se han configurado ejecutivos como digitales en el catalogo de Usuarios" );

			/*******************VALIDACION DE PARAMETROS ASIGNACION AUTO******************************/
			String baseDeDatos = getBaseDeDatosBDC( Iddistribuidor );
			String pool = getPoolNameBDC( Iddistribuidor );
			// The third argument is the database name without its last three characters, for
			// example "abcdef" becomes "abc", so the name needs at least three characters.
			if( getParametroDeSistema(pool,baseDeDatos,baseDeDatos.substring(0, baseDeDatos.length() - 3),"Habilitar","AsignacionPorAuto" ).equalsIgnoreCase( "1" ) ) {
				getResponseScript().addList("3.- No se han configurado Autos en la asignacion lead en el catalogo de Usuarios");
			}
			// The Accept button is added only outside multi-follow-up mode.
			if( !isMultiSeguimiento() )
				getResponseScript().addMessageButton( getSystemImage( "actions/ok.png" ), "Aceptar", getURL( "prospectos/asignacion/digital/finish.html" ), false, "" );

			getResponseScript().showMessage();
			}
		else
		{
			setProspectoBloqueado( servidores.getValue( "PoolDeConexion" ), dealerDatabase, idProspecto );

		}

		/*******************Fin Asignacion Ejecutivo******************************/

		}
		// Runs after either branch when new synchronization is enabled; in the executive branch it
		// was already called once above.
		if(  "1".equals( getParametroDeSistema( "Habilitar", "NuevaSincronizacion" ) ) )
		{
			prospectos.sincronizarProspecto(getSessionBoolean( "HabilitarDigital" ));
		}
		//Buscar duplicados
		if( "1".equals( getParametroDeSistema( "Habilitar", "DuplicadosBDC" ) ) && buscarDuplicados( prospectos, false, false, servidores.getValue( "PoolDeConexion" ), dealerDatabase, true ) )
		{
			prospectos = new Prospectos( getDatasource( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
			prospectos.search( "IdProspecto='" + escapeLiteralValue( getParameter( "IdProspecto" ) ) + "'" );

			prospectos.setValue( "Duplicado", 1 );
			prospectos.setValue( "DuplicadoBDC", 1 );
			prospectos.setValue( "Bloqueado", 0 );
			prospectos.update( false );

			getGenerarMensaje( prospectos, idSeguimiento, "Duplicado", "", servidores.getValue( "PoolDeConexion" ), dealerDatabase, ", desde BDC" );
		}


		// Both parameters must be "1". Each collected phone is checked by verifyTelefono, and a
		// message goes only where the first element is "M", using the second element as the
		// number.
		if( getParametroDeSistema( "Habilitar", "CaldedexWhatsapp" ).equals( "1" ) && getParametroDeSistema( "Asignacion", "CaldedexWhatsapp" ).equals( "1" ) ) {
			List<String> listaTelefonos = new ArrayList<String>();
			getCountMovile( prospectos, listaTelefonos, true );

			for ( int i = 0; i < listaTelefonos.size(); i++ ) {

				String[] t1;

				t1 = verifyTelefono( listaTelefonos.get( i ) );
				if ( t1[ 0 ].equalsIgnoreCase( "M" ) )
					senWhatsappMessage( idProspecto, prospectos.getValue( "IdPropietario" ), t1[ 1 ], prospectos.getValue( "IdDistribuidor" ), prospectos );
			}
		}
		// The logged distributor defaults to the prospect's own. Under the new flow, a distributor
		// that is not a BDC intermediate is replaced by the first element returned by
		// getDistribuidorBDCIntermedio.
		String idDistribuidorAsignacion = prospectos.getValue( "IdDistribuidor" );

		if( nuevoFlujoCac && !isBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) )  )
		{
			String[] datosDistribuidor = getDistribuidorBDCIntermedio( prospectos.getValue( "IdDistribuidor" ) );

			idDistribuidorAsignacion = datosDistribuidor[0];
		}

		// The log receives the enum's numeric value, e.g. 2 for SinCita.
		addBitacoraAsignaciones( idProspecto, prospectos.getValue( "FechaCompartido" ), tipo_asignacion.getValue(), idUso, prospectos.getValue( "IdPropietario" ), idDistribuidorAsignacion );

		// Disposition "26" is sent on every assignment.
		SendDispositionObject dispositionObject = new SendDispositionObject();

		dispositionObject.setIdProspecto( idProspecto );
		sendDispoMW( dispositionObject, "26" );



		// SinCita adds disposition "14" and SinContacto adds "130", each with a new object; every
		// other type adds nothing.
		switch( tipo_asignacion )
		{
			case SinCita:
				dispositionObject = new SendDispositionObject();
				dispositionObject.setIdProspecto( idProspecto );
				sendDispoMW( dispositionObject, "14" );
				break;
			case SinContacto:
				dispositionObject = new SendDispositionObject();
				dispositionObject.setIdProspecto( idProspecto );
				sendDispoMW( dispositionObject, "130" );
				break;
			default: break;
		}


		getInsertProspectoBonos( idProspecto, Iddistribuidor );


			// Receives the distributor captured on entry, so it can compare it with the current
			// record.
			changeDistribuidor( prospectos, idDistribuidorAnterior );

		getNotificacionSMS( prospectos, idSeguimiento, "5" );
		getRegistrarCumplimientoSeguimiento( "navigateTo" );


		// In the new-flow idUso 7 case, the caller's sinCita is replaced by the result of
		// existeCita before the redirect.
		if( nuevoFlujoCac && isBDCIntermedio(prospectos.getValue( "IdDistribuidor" )) && isProspectoNissan( prospectos ) && idUso == 7 )
		{
			sinCita = existeCita( prospectos );
		}

		redirectAsignacion( prospectos.getValue( "IdPropietario" ), prospectos.getValue( "IdDistribuidor" ), sinCita, idUso );

	}

	/**
	 * getInsertProspectoBonos
	 * Metodo para insertar el Id Prospecto durante la asignacion.
	 *
	 * @param idProspecto
	 * @param idDistribuidor
	 * */
	private void getInsertProspectoBonos( String idProspecto, String idDistribuidor )
	{
		// The pool, database and brand are resolved from the distributor so that the bonus
		// parameters are read for that distributor's configuration.
		String baseDeDatos = getBaseDeDatos( idDistribuidor );
		String pool = getPoolName( baseDeDatos );
		String marca = getMarca( idDistribuidor );

		// Inserts only when IdEncuestaEP is present, equals the configured BonosSentraNissan
		// survey id and that feature is enabled with "1".
		if ( isValidParameter( "IdEncuestaEP" )
				&& getParametroDeSistema( pool, baseDeDatos, marca, "IdEncuesta", "BonosSentraNissan" ).equals( getParameter( "IdEncuestaEP" ) )
				&& "1".equals( getParametroDeSistema( pool, baseDeDatos, marca, "Habilitar", "BonosSentraNissan" ) ) )
		{
			// The same insert statement runs on two separately named pools, each connection closed
			// before the next opens; bpmReview with "6" follows.
			ConnectionManager connectionManager = new ConnectionManager( "KAIROSSERVER3306" );
			connectionManager.execute( getQueryInsertBonos( idProspecto, idDistribuidor ) );
			connectionManager.close( );

			connectionManager = new ConnectionManager( "COSMOSERVER3308" );
			connectionManager.execute( getQueryInsertBonos( idProspecto, idDistribuidor ) );
			connectionManager.close( );

			ResponseBPM bPM = new ResponseBPM( request, response );
			bPM.bpmReview( idProspecto, "6" );
		}
	}

	/**
	 * Query para insertar las asignaciones en sicopdb.prospectosbonosnissan.
	 *
	 * @param idProspecto
	 * @param idDistribuidor
	 * */
	private String getQueryInsertBonos( String idProspecto, String idDistribuidor )
	{
		// Both date columns use getFechaProgramada with zonaHoraria, so the values depend on the
		// zone set during assignProcessAux. Status is 1 and FechaRechazoDescarte is a fixed
		// placeholder timestamp.
		String query = "INSERT INTO sicopdb.`prospectosbonosnissan`"
						+ " (`IdProspecto`, `IdDistribuidor`, `Status`, `FechaModificado`, `IdModificado`, `FechaBono`, `FechaRechazoDescarte`)"
						+ " VALUES"
						+ "('"+ escapeLiteralValue( idProspecto ) + "','" + escapeLiteralValue( idDistribuidor ) + "',1,'" +getFechaProgramada( true, zonaHoraria ) + "','" +
						escapeLiteralValue( getSessionValue( "IdUsuario" ) ) + "','" + getFechaProgramada( true, zonaHoraria ) + "','1900-01-01 00:00:00');";

		return query;
	}

	/**
	 * Escapa un valor para usarlo dentro de una literal SQL entre comillas simples.
	 *
	 * @param value
	 * */
	private String escapeLiteralValue( String value )
	{
		// Null passes through unchanged, and string concatenation then writes the text null
		// between the quotes.
		if( value == null )
		{
			return null;
		}
		// Backslashes are doubled and single quotes doubled, e.g. a\b'c becomes a\\b''c, so the
		// value stays inside one quoted literal.
		return value.replace( "\\", "\\\\" ).replace( "'", "''" );
	}

}
