/*
 * Call-center console page helpers that read the prospect, follow-up, survey and priority ids from
 * session variables and combine them with system parameters to query the dealer and brand
 * databases. initPanel builds three form panels in a fixed order: main data, car of interest, then
 * contact. sendMail relies on isCitaConfirmada to gate sending and on getMail to pick recipient
 * addresses. setEsfuerzoStatusCalidad and deleteProspectoFromTablePrioridad resolve a per-priority
 * table name before writing to it. Every query is built by string concatenation, with values
 * passed through escapeSql.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage
{
	/**
	 * Takes the follow-up id from the session when confirming an appointment, otherwise from the
	 * next showroom-traffic lookup. An empty id skips everything and returns false. The return
	 * value only says whether the prospect row was found by id, not whether any mail went out.
	 * Mail is sent only when the appointment is confirmed and the monitorBDC enviarMail parameter
	 * is "1". Each recipient group then has its own "1" switch.
	 */
	public boolean sendMail( boolean isConfirmacionCita )
	{
		String idSeguimiento = "";
		String idProspecto = "";
		boolean b = false;
		boolean enviarMail = false;
		idSeguimiento = isConfirmacionCita ? getSessionVariable( "IdSeguimiento" ) : getidSeguimientoProximoTraficoSala();

		if ( idSeguimiento.length() > 0 )
		{
			String sendEmailAdmin = getParametroDeSistema( "monitorBDC", "sendEmailAdmin" );

			String sendEmailVendedor = getParametroDeSistema( "monitorBDC", "sendEmailVendedor" );

			String sendEmailProspecto = getParametroDeSistema( "monitorBDC", "sendEmailProspecto" );

			idProspecto = getSessionVariable( "IdProspecto" );

			// The prospect record is loaded before the confirmation check because getMail and the
			// prospect branch read its Email, EmailOficina, IdDistribuidor, IdCompartido and
			// IdPropietario values.
			Prospectos prospectos = new Prospectos( getDatasource ( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
			prospectos.addRow();
			prospectos.setValue( "IdProspecto", idProspecto );
			b = prospectos.searchById();

			if ( isCitaConfirmada() )
			{
				if ( getParametroDeSistema("monitorBDC", "enviarMail").equalsIgnoreCase("1") )
				{
					try
					{
						try
						{
							SendMail mail = new SendMail( this.request, this.response );

							if ( sendEmailAdmin.equalsIgnoreCase( "1" ) )
							{
								mail.send( getParametroDeSistema( "sendEmailAdmin", "Subject" ), messageMail( getParametroDeSistema( "sendEmailAdmin", "IdPlantilla" ) ), getMail( prospectos, false, true ), idSeguimiento );
							}

							// The seller group is mailed twice with the same subject and template:
							// once with the BDC-side address (bdc=true, shared user) and once with
							// the dealer-side owner address (bdc=false).
							if ( sendEmailVendedor.equalsIgnoreCase( "1" ) )
							{
								mail.send( getParametroDeSistema( "sendEmailVendedor", "Subject" ), messageMail( getParametroDeSistema( "sendEmailVendedor", "IdPlantilla" ) ), getMail( prospectos, true, false ), idSeguimiento );
								mail.send( getParametroDeSistema( "sendEmailVendedor", "Subject" ), messageMail( getParametroDeSistema( "sendEmailVendedor", "IdPlantilla" ) ), getMail( prospectos, false, false ), idSeguimiento );
							}

							// The prospect gets one mail at most: Email if it is non-empty,
							// otherwise EmailOficina. If both are empty, nothing is sent.
							if ( sendEmailProspecto.equalsIgnoreCase( "1" ) )
							{
								String m = "";
								if ( prospectos.getValue( "Email" ).length()  > 0 )
								{
									m = prospectos.getValue( "Email" );
									mail.send( getParametroDeSistema( "sendEmailProspecto", "Subject" ), messageMail( getParametroDeSistema( "sendEmailProspecto", "IdPlantilla" ) ), m, idSeguimiento );
								}
								else
								if ( prospectos.getValue( "EmailOficina" ).length()  > 0 )
								{
									m = prospectos.getValue( "EmailOficina" );
									mail.send( getParametroDeSistema( "sendEmailProspecto", "Subject" ), messageMail( getParametroDeSistema( "sendEmailProspecto", "IdPlantilla" ) ), m, idSeguimiento );
								}
							}
						}
						catch ( Exception e )
						{
							// Any failure while building or sending is logged under this tag and
							// swallowed, so the caller still receives the lookup result.
							registerError ( "sendMail.ConnectionManager", e );
						}
					}
					catch ( Exception e )
					{
						registerError ( "sendMail", e );
					}
				}
			}
		}
		return b;
	}

	/**
	 * True when the session's survey has at least one question with EnviarSMSNuevoSeguimiento
	 * non-zero. An empty or missing survey id matches no rows and yields false.
	 */
	protected boolean isEnvioSMSNuevoSeguimiento()
	{
		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.search( "IdEncuesta = '" + escapeSql( getSessionVariable( "IdEncuesta" ) ) + "' And EnviarSMSNuevoSeguimiento <> 0 " );

		boolean b = preguntas.isEmpty();

		return !b;
	}

	/**
	 * Same query pattern as isEnvioSMSNuevoSeguimiento, testing the EnviarSMS flag on the session
	 * survey's questions.
	 */
	protected boolean isEnvioSMS()
	{
		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.search( "IdEncuesta = '" + escapeSql( getSessionVariable( "IdEncuesta" ) ) + "' And EnviarSMS <> 0 " );

		boolean b = preguntas.isEmpty();

		return !b;
	}

	/**
	 * Same query pattern, testing the EnviarMail flag on the session survey's questions.
	 */
	protected boolean isEnvioMail()
	{
		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.search( "IdEncuesta = '" + escapeSql( getSessionVariable( "IdEncuesta" ) ) + "' And EnviarMail <> 0 " );

		boolean b = preguntas.isEmpty();

		return !b;
	}

	/**
	 * Returns a status label for the numeric result of the send. idEnvio starts at 0, which
	 * matches no case, so a send that throws GatewayException or yields an unlisted code returns
	 * "".
	 */
	public String sendMessage( String telefono, String mensaje )
	{
		String s = "";
		int idEnvio =0;

		if (getParametroDeSistema( "SMSServer", "Activo" ).equals("1"))
		{
			String idProspecto = getSessionVariable( "IdProspecto" );

			Prospectos prospectos = new Prospectos( getDatasource( getServerPoolName() ), getDealerDatabase() );
			prospectos.search( "IdProspecto='" + escapeSql( idProspecto ) + "'" );

			EnvioSMSServer envioSMSServer =
				new EnvioSMSServer( getParametroDeSistema ( "SMSServer", "userName"),
									getParametroDeSistema ( "SMSServer", "authenticationToken"),
									getParametroDeSistema ( "SMSServer", "Host" ),
									getParametroDeSistema ( "SMSServer", "Port" ),
									(getParametroDeSistema( "SMSServer", "Proveedor" ).equals("0") ? 1 : 0 ) );
		}
		else
		{
			try
			{
				SMSGateway smsGateway = new SMSGateway ();
				idEnvio = smsGateway.sendMessageOL ( telefono, mensaje );
			}
			catch ( GatewayException e ) {}
		}

		// Maps result codes to labels, for example 3 gives "Enviado" and 101 gives "Falta de
		// saldo". Any other code leaves s empty.
		switch ( idEnvio )
		{
			case 3  : s = "Enviado"; break;
			case 6  : s = "No m\u00f3vil"; break;
			case 10 : s = "Inv\u00e1lido"; break;
			case 101: s = "Falta de saldo"; break;
			case -1 : s = "Error general"; break;
		}

		return s;
	}

	/**
	 * Builds a one-cell layout with a selector of active, visible appointment statuses. The option
	 * matching the visit's current Status (compared case-insensitively) is preselected. The visit
	 * row is looked up by the given prospect id and the session follow-up id.
	 */
	protected Layout getStatusCita( String idProspecto, String idPregunta )
	{
		Layout layout = new Layout( "100%", "100%" );

		Prospectos prospecto = new Prospectos ( getDatasource( getPoolNameSource() ), getDealerDatabase() );

		if ( isCallCenter() )
		{
			prospecto.addRow();
			prospecto.setValue( "IdProspecto", "" );
			prospecto.searchById();
		}
		else
		{
			prospecto.addRow();
			prospecto.setValue( "IdProspecto", idProspecto );
			prospecto.searchById();
		}

		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia( getDatasource( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
		prospectos.search( "IdProspecto = '" + escapeSql( idProspecto )  + "' And IdSeguimiento = '" + escapeSql( getSessionVariable( "IdSeguimiento" ) ) + "'" );

		layout.addRow();
		layout.addCol();
		try
		{
			ConnectionManager connection = getConnectionManager( getDatasource( getServerPoolName() ) );
			try
			{
				InputOptions options = new InputOptions ("IdStatusProspectosVisitas", "Status de la cita", prospectos.getValue( "Status" ), 4);
				// Each returned row becomes one option. If the query fails or returns nothing, the
				// selector is still added, just with no options.
				if ( connection.executeQuery( "select Status, Nombre from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1;" ) )
				{
					if  ( connection.next () )
					{
						do
						{
							if ( prospectos.getValue( "Status" ).equalsIgnoreCase( connection.getString( "Status" ) ) )
							{
								options.addOption( connection.getString("Status"), connection.getString("Nombre"), true );
							}
							else
							{
								options.addOption( connection.getString("Status"), connection.getString("Nombre"), false );
							}
						}
						while ( connection.next() );
					}
				}
				layout.add( options );
			}
			catch (Exception e) { registerError( "getStatusCita.ConnectionManager", e ); }
			// Close runs after the inner catch, so the connection is released even when the query
			// or option building throws.
			connection.close();
		}
		catch ( Exception e ) { registerError( "getStatusCita", e ); }
		return layout;
	}

	/**
	 * Returns the ConfirmarSesion flag of the active, visible status with this code. If several
	 * rows match, the last one read wins. If none match, it returns false.
	 */
	public boolean isStatusCitaConfirmada( String status )
	{
		boolean b = false;

		ConnectionManager connection = getConnectionManager( getDatasource( getServerPoolName()) );
		if ( connection.executeQuery( "select ConfirmarSesion from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1 And Status = '" + escapeSql( status ) + "';" ) )
		{
			if ( connection.next() )
			{
				do
				{
					b = connection.getBoolean( "ConfirmarSesion" );
				}
				while ( connection.next() );
			}
		}
		connection.close();
		return b;
	}

	/**
	 * Resolves one e-mail address. In testing mode, the envioMailCitas emailPrueba parameter
	 * replaces every real recipient. Otherwise bdc picks the pool (Poolbdc or Pool) and the
	 * distributor source: the session IdBaseDeDatos for BDC, the prospect's IdDistribuidor
	 * otherwise.
	 */
	public String getMail ( Prospectos prospectos, boolean bdc, boolean isAdmin )
	{
		String s = "";
		String se = "";
		if (  getParametroDeSistema ("envioMailCitas", "testing" ).equals ("1") )
		{
			s = getParametroDeSistema( "envioMailCitas", "emailPrueba");
		}
		else
		{
			try
			{
				ConnectionManager connection = getConnectionManager( getDatasource( getParametroDeSistema ( "envioMailCitas", bdc ? "Poolbdc" : "Pool" ) ) );

				try
				{
					// The four branches cover every bdc/isAdmin combination. Admin lookups join on
					// the distributor's IdAdministrador. Non-admin lookups take the user whose
					// IdUsuario is the prospect's IdCompartido (BDC) or IdPropietario (dealer).
					if ( bdc && isAdmin )
					{
						se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '" + escapeSql( getSessionValue( "IdBaseDeDatos" ) ) + "'";
					}
					else if ( !bdc && isAdmin )
					{
						se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '" + escapeSql( prospectos.getValue( "IdDistribuidor" ) ) + "'";
					}
					else if ( bdc && !isAdmin )
					{
						se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '" + escapeSql( getSessionValue( "IdBaseDeDatos" ) ) + "' And a.IdUsuario =  '" + escapeSql( prospectos.getValue( "IdCompartido" ) ) + "'";
					}
					else if ( !bdc && !isAdmin )
					{
						se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '" + escapeSql( prospectos.getValue( "IdDistribuidor" ) ) + "' And a.IdUsuario =  '" + escapeSql( prospectos.getValue( "IdPropietario" ) ) + "'";
					}

					if  ( connection.executeQuery( se ) )
					{
						if  ( connection.next () )
						{
							// The loop keeps the email of the last row returned. No rows leaves s
							// empty, which is then passed on to SendMail unchanged.
							do
							{
								s = connection.getString ( "email" );

							}
							while ( connection.next () );
						}
					}
				}
				catch ( Exception e ) { registerError( "mailAdmin.Connectionmanager", e ); }
				connection.close();
			}
			catch ( Exception e ) { registerError( "mailAdmin", e ); }
		}

		return s;
	}

	/**
	 * Reads a prospect by id from the session database. obtener 1 returns "Nombre Paterno Materno"
	 * joined by single spaces, 2 returns the IdProspecto column, and any other value returns "".
	 */
	private String getProspectoDatosFromMail( String idProspecto, int obtener)
	{
	    String s = "";
        ConnectionManager connection = getConnectionManager ( getServerPoolName () );
        if ( connection.executeQuery ( "Select IdProspecto, Nombre, Paterno, Materno "
                                       + "From " + getSessionValue ( "BaseDeDatos" ) + ".Prospectos "
                                       + "Where IdProspecto = '" + escapeSql( idProspecto ) + "' " ) )
        {
            if ( connection.next () )
            {
            	do
                {
            		if ( obtener == 1 )
	                	s = ( connection.getString ( "Nombre" ) + " " + connection.getString ( "Paterno" ) + " " + connection.getString ( "Materno" ) );
		        	else
		        	if ( obtener == 2 )
		        		s = ( connection.getString ( "IdProspecto" ) );
		        }
                while ( connection.next () );
            }
        }
        connection.close ();
        return s;
	}

	/**
	 * True when the session's prospect and follow-up have a visit-of-the-day row whose Status is
	 * one of the brand statuses with ConfirmarSesion = 1. Any exception is logged, and the method
	 * returns false.
	 */
	public boolean isCitaConfirmada()
	{
		boolean b = false;
		try
		{
			ConnectionManager connection = getConnectionManager ( getDatasource ( getServerPoolName () ) );
			try
			{
				if  ( connection.executeQuery( "Select IdSeguimiento From " + getDealerDatabase() + ".ProspectosVisitasDelDia Where IdProspecto = '" + escapeSql( getSessionVariable( "IdProspecto" ) ) + "' And IdSeguimiento = '" + escapeSql( getSessionVariable( "IdSeguimiento" ) ) + "' And  Status In (Select Status From " + getBrandDatabase() + ".statusprospectosvisitas Where ConfirmarSesion = 1  ) ;" ) )
				{
					while ( connection.next() )
					{
						b = true;
					}
				}
			}
			catch ( Exception e ) { registerError( "isCitaConfirmada.Connecionmanager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "isCitaConfirmada", e ); }
		return b;
	}

	/**
	 * Returns the first IdSeguimiento in SeguimientoProximoTraficoSala for the session prospect,
	 * because of LIMIT 1. If there is no row or the query fails, it returns "".
	 */
	public String getidSeguimientoProximoTraficoSala()
	{
		String s = "";
		try
		{
			ConnectionManager connection =new ConnectionManager ( getServerPoolName() );
			try
			{
				if  ( connection.executeQuery( "select IdSeguimiento " +
												"from " + getDealerDatabase() + ".SeguimientoProximoTraficoSala " +
												"where  IdProspecto = '" + escapeSql( getSessionVariable( "IdProspecto" ) ) + "' " +
												"limit 1" ) )
				{
					while  ( connection.next () )
					{
						s = connection.getString( "IdSeguimiento" );
					}
				}
			}
			catch ( Exception e ) { registerError( "getidSeguimientoProximoTraficoSala.ConnectionManager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "getidSeguimientoProximoTraficoSala", e ); }
		return s;
	}

	/**
	 * Maps a DID value to its distributor through the brand's distribuidoresdid table. If several
	 * rows match, the last one read is returned. No match returns "".
	 */
	public String getIdDistribuidorDID( String did )
	{
		String s = "";
		try
		{
			ConnectionManager connection = getConnectionManager( getDatasource( getPoolNameSource() ) );
			try
			{
				if  ( connection.executeQuery( "Select IdDistribuidor From " + getBrandDatabase() + ".distribuidoresdid Where didcdr = '" + escapeSql( did ) + "'" ) )
				{
					while  ( connection.next() )
					{
						s = connection.getString ( "IdDistribuidor" );
					}
				}
			}
			catch ( Exception e ) { registerError( "getDistribuidorDID.ConnectionManager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "getDistribuidorDID", e ); }
		return s;
	}

	/**
	 * Returns the NombreVista of the session's priority. setEsfuerzoStatusCalidad uses it as the
	 * table-name suffix. Only the first matching row is read.
	 */
	private String getNombrePrioridad()
	{
		String s = "";
		try
		{
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try
			{
				if  ( connection.executeQuery( "Select IdPrioridad, NombreVista "+
				                                "From " + getDealerDatabase() + ".prospectosprioridad Where IdPrioridad = '" + escapeSql( getSessionVariable( "IdPrioridad" ) ) + "' " ) )
				{
					if ( connection.next() )
					{
						s = connection.getString( "NombreVista" );
					}
				}
			}
			catch ( Exception e ) { registerError( "getNombrePrioridad.ConnectionManager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "getNombrePrioridad", e ); }
		return s;
	}

	/**
	 * Writes Status and Calidad for the session prospect into the table named by the
	 * EncuestasProspectos Prefijo parameter plus the priority's view name. For example, a prefix P
	 * and a view name X target dealerDb.PX.
	 */
	protected boolean setEsfuerzoStatusCalidad( String status, String calidad )
	{
		boolean b = false;
		try
		{
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try
			{
				b =  connection.execute( "Update " + getDealerDatabase() + "." + getParametroDeSistema( "EncuestasProspectos", "Prefijo" ) + getNombrePrioridad() + " "+
			                             "Set Status = '" + escapeSql( status ) + "', Calidad = '" + escapeSql( calidad ) + "'"+
			                             "Where IdProspecto = '" + escapeSql( getSessionVariable( "IdProspecto" ) ) + "' "+
			                             "And Not (Status In ('CL') And Calidad In ('IC' , 'II', 'SP', 'ID')) ;", false );
			}
			catch ( Exception e ) { registerError( "setEsfuerzoStatusCalidad.ConnectionManager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "setEsfuerzoStatusCalidad", e ); }
		return b;
	}

	/**
	 * The panel order here fixes the order shown on screen. Each init method fills the layout
	 * returned by its addPanel call.
	 */
	protected void initPanel()
	{
		Layout layout2 = frame.addPanel( getSystemImage( "actions/datos.png" ),
		                                  "Prospecto",
		                                  "Contiene los datos principales del Prospecto",
		                                  false);
		initPanelDatosPrincipales(  layout2 );
		Layout layout3  = frame.addPanel( getSystemImage( "actions/interes.png" ),
		                                  "Auto de interes",
		                                  "Contiene los datos del Auto de Interes",
		                                  false);
		initPanelAutosInteres(  layout3 );

		Layout layout4  = frame.addPanel( getSystemImage( "actions/contact.png" ),
		                                  "Contacto",
		                                  "Contiene los datos de Contacto del Prospecto",
		                                  false);
		initPanelDatosContacto(  layout4 );

	}

	/**
	 * When IdPreguntaSiguiente is the empty string, the method replaces it with the lowest
	 * IdPregunta of the survey in the IdEncuesta request parameter. The id branch of the condition
	 * cannot apply then, because idPregunta is "". If the parameter is absent (null), no query
	 * runs and null is passed to the three builders.
	 */
	protected Layout initPanelDatosPrincipales( Layout layout )
	{
		String idPregunta = getParameter( "IdPreguntaSiguiente" );

		if ( "".equals( getParameter( "IdPreguntaSiguiente" ) ) )
		{
			try
			{
				ConnectionManager connection = getConnectionManager( getPoolNameSource() );
				try
				{
					if( connection.executeQuery( "Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo  "+
													"From " + getDataBaseNameSource() + ".EncuestasPreguntas "+
													"Where " + ( ( idPregunta != null && idPregunta.length() != 0  ) ? "IdPregunta = '" + escapeSql( idPregunta ) + "'" : "IdEncuesta = '" + escapeSql( getParameter( "IdEncuesta" ) ) + "'" ) + " Order By IdPregunta Limit 1;" ) )
					{
						if ( connection.next() )
						{
							idPregunta = connection.getString( "IdPregunta" );
						}
					}
				}
				catch ( Exception e ) { registerError( "getEncuestaPregunta.ConnectionManager", e ); }
				connection.close();
			}
			catch ( Exception e ) { registerError( "getEncuestaPregunta.ConnectionManager", e ); }
		}

		// Three rows are added in order: the main data, the phone data and the e-mail data. The
		// last two are keyed by the session prospect.
		layout.addRow();
		layout.addCol("");
		layout.add( getDatosPrincipales( idPregunta ) );

		layout.addRow();
		layout.addCol("");
		layout.add( getDatosPrincipalesTelefono( getSessionVariable( "IdProspecto" ), idPregunta ) );

		layout.addRow();
		layout.addCol("");
		layout.add( getDatosPrincipalesCorreo( getSessionVariable( "IdProspecto" ), idPregunta ) );

		return layout;
	}

	/**
	 * The car-of-interest block is shown when either the BDC HabilitarDatosPreguntas parameter is
	 * "1" or the current question has PreguntaAutosInteres set. The row and column are added
	 * first, so an empty cell remains when neither holds.
	 */
	protected Layout initPanelAutosInteres ( Layout layout )
	{
		layout.addRow();
		layout.addCol("");

		boolean HabilitarDatosPreguntas = false;

		if ( getParametroDeSistema ( "BDC", "HabilitarDatosPreguntas" ).equalsIgnoreCase( "1" ) )
		{
			HabilitarDatosPreguntas = true;
		}

		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.addRow();
		preguntas.setValue( "IdPregunta", getParameter( "IdPregunta" ) );
		preguntas.searchById();

		if ( HabilitarDatosPreguntas || preguntas.getBoolean( "PreguntaAutosInteres" ) )
		{
			layout.add( getDatosPrincipalesAutosInteres( getSessionVariable( "IdProspecto" ), getParameter( "IdPregunta" ) ) );
		}

		return layout;
	}

	/**
	 * Mirrors initPanelAutosInteres for contacts: the same system flag, or the question's
	 * PreguntaContactos flag, turns the block on.
	 */
	protected Layout initPanelDatosContacto ( Layout layout )
	{
		boolean HabilitarDatosPreguntas = false;

		if ( getParametroDeSistema ( "BDC", "HabilitarDatosPreguntas" ).equalsIgnoreCase( "1" ) )
		{
			HabilitarDatosPreguntas = true;
		}

		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.addRow();
		preguntas.setValue( "IdPregunta", getParameter( "IdPregunta" ) );
		preguntas.searchById();

		layout.addRow();
		layout.addCol("");
		if ( HabilitarDatosPreguntas || preguntas.getBoolean( "PreguntaContactos" ) )
		{
			layout.add( getDatosPrincipalesContactos( getSessionVariable( "IdProspecto" ), getParameter( "IdPregunta" ) ) );
		}

		return layout;
	}

	/**
	 * Priority "0" means no priority table, so nothing is deleted. Otherwise the table name comes
	 * from the first prospectosprioridad row's NombreVista.
	 */
	protected void deleteProspectoFromTablePrioridad()
	{
		if ( !getSessionVariable( "IdPrioridad" ).equalsIgnoreCase( "0" ) )
		{
			String table = "";
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			ConnectionManager delete = new ConnectionManager(getServerPoolName());
			if  ( connection.executeQuery( "Select * From " + getDealerDatabase() + ".prospectosprioridad Where IdPrioridad = '" + escapeSql( getSessionVariable( "IdPrioridad" ) ) + "' " ) )
			{
				if  ( connection.next() )
				{
					table = connection.getString( "NombreVista" );
				}
			}
			connection.close();

			// The delete removes the session prospect from that table only if the prospect appears
			// in EncuestasProspectos under the session's IdDetalleEncuesta.
			delete.execute( "Delete From " + getDealerDatabase() + "." + table + " Where IdProspecto = '" + escapeSql( getSessionVariable( "IdProspecto" ) ) + "' And IdProspecto  In (Select  a.IdProspecto From  " + getDealerDatabase() + ".EncuestasProspectos a  Where a.IdDetalleEncuesta = '" + escapeSql( getSessionVariable( "IdDetalleEncuesta" ) ) + "')" );
			delete.close();
		}
	}

	/**
	 * True if EncuestasPrioridad has at least one row pairing this survey with this priority.
	 * Errors are logged, and the method returns false.
	 */
	protected boolean isEncuestaPrioridadSetFechaCompartido( String idEncuesta , String idPrioridad )
	{
		boolean b = false;
		try {
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try {
				if ( connection.executeQuery( "Select IdEncuesta From " + getDealerDatabase() + ".EncuestasPrioridad Where IdEncuesta = '" + escapeSql( idEncuesta ) + "' And IdPrioridad = '" + escapeSql( idPrioridad ) + "' " ) ) {
					if ( connection.next() ) {
						b = true;
					}
				}
			} catch ( Exception e ) {
				registerError( "isEncuestaPrioridadSetFechaCompartido.ConnectionManager", e );
			}
			connection.close();
		} catch ( Exception e ) {
			registerError( "isEncuestaPrioridadSetFechaCompartido", e );
		}
		return b;
	}

	/**
	 * Overwrites FechaCompartido for the prospect with a fixed date literal. It returns whatever
	 * execute reports, or false if an exception is logged.
	 */
	protected boolean setFechaCompartido( String idProspecto )
	{
		boolean b = false;
		try
		{
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try
			{
				b = connection.execute( "Update " + getDealerDatabase() + ".Prospectos Set FechaCompartido = '1900-01-01'Where IdProspecto = '" + escapeSql( idProspecto ) + "';", false );
			}
			catch ( Exception e ) { registerError( "setFechaCompartido.ConnectionManager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "setFechaCompartido", e ); }
		return b;
	}

	/**
	 * Doubles backslashes first, then single quotes, so the backslashes added for quotes are not
	 * escaped again. For example, a'b becomes a''b. String.valueOf turns a null value into the
	 * text null.
	 */
	private static String escapeSql( String value )
	{
		return String.valueOf( value ).replace( "\\", "\\\\" ).replace( "'", "''" );
	}

}
