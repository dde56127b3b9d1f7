package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasEvaluaciones;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasResultados;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class FormPage extends CALDEDEXCallCenterCommonPage
{
	/**
	 * Obtiene el formato de despedida de encuesta
	 */
	protected MasterDetail getEncuestaIncorrecto ()
	{
		MasterDetail masterDetailTemp = new MasterDetail ( "Encuesta" , "Incorrecto" , "200px" , "Opciones" );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getBDCPoolName () );

			try
			{
				if ( connectionManager.executeQuery ( "Select Despedida From " + getBDCDatabaseName () + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral ( getSessionVariable ( "IdEncuesta" ) ) + "';" ) )
				{
					if ( connectionManager.next () )
					{
						masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( connectionManager.getString ( "Despedida" ) ) );
					}
				}
				masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Incorrecto ) );
				addMasterLeftButton ( masterDetailTemp , "Inicio" , "Va al inicio de la encuesta" , "inicio" );
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
				setSessionVariable ( "Status" , "CL" );
				setSessionVariable ( "Calidad" , "II" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaIncorrecto.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaIncorrecto" , exception );
		}

		return ( masterDetailTemp );
	}

	/**
	 * Obtiene el formato de reprogramación de encuesta
	 */
	protected MasterDetail getEncuestaReprogramar ()
	{
		MasterDetail masterDetailTemp = new MasterDetail ( "Encuesta" , "Reprogramar" , "200px" , "Opciones" );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getBDCPoolName () );

			try
			{
				String texto="";
				masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( texto ) );
				if(isCallCenter()) {
					masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Reprogramacion ) );

				}else
					masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Reprogramacion ) );
				addMasterLeftButton ( masterDetailTemp , "Inicio" , "Va al inicio de la encuesta" , "inicio" );
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
				setSessionVariable ( "Status" , "CN" );
				setSessionVariable ( "Calidad" , "SC" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaReprogramar.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaReprogramar" , exception );
		}

		return ( masterDetailTemp );
	}

	/**
	 * Obtiene el formato de despedida de encuesta
	 */
	protected MasterDetail getEncuestaDespedida ()
	{
		MasterDetail masterDetailTemp = null;

		String detailTitle = "";
		if(isCallCenter())
			detailTitle = "Evaluaciones";
		else
			detailTitle = "Datos del prospecto";

		masterDetailTemp  = new MasterDetail ( "Encuesta" , "Despedida" , "200px" , detailTitle );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource() );
			try
			{
				if ( connectionManager.executeQuery ( "Select Despedida From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral ( getSessionVariable ( "IdEncuesta" ) ) + "';" ) )
				{
					if ( connectionManager.next () )
					{
						masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( connectionManager.getString ( "Despedida" ) ) );
						masterDetailTemp.getDetail ().add ( getEvaluaciones ( CommonConstants.EvaluationType.Encuesta ) );
					}
				}
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaDespedida.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaDespedida" , exception );
		}

		return ( masterDetailTemp );
	}
	
	/**
	 * Obtiene el formato de despedida de encuesta con el detalle de rechazo
	 */
	protected MasterDetail getEncuestaDespedidaRechazo ()
	{
		MasterDetail masterDetailTemp = null;

		String detailTitle = "";
		if(isCallCenter())
			detailTitle = "Evaluaciones";
		else
			detailTitle = "Datos del prospecto";

		masterDetailTemp  = new MasterDetail ( "Encuesta" , "Despedida" , "200px" , detailTitle );

		try
		{
			ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource() );
			try
			{
				if ( connectionManager.executeQuery ( "Select Despedida From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + escapeSqlLiteral ( getSessionVariable ( "IdEncuesta" ) ) + "';" ) )
				{
					if ( connectionManager.next () )
					{
						masterDetailTemp.getMaster ().add ( getPreguntaConFormato ( connectionManager.getString ( "Despedida" ) ) );
						masterDetailTemp.getDetail ().add( getEncuestaRechazo(getSessionVariable("IdProspecto"),getParameter("IdPregunta")));
					}
				}
				addMasterButton ( masterDetailTemp , "Terminar" , "Da por terminada la encuesta" , "terminar" );
			}
			catch ( Exception exception )
			{
				registerError ( "getEncuestaDespedida.ConnectionManager" , exception );
			}
			connectionManager.close ();
		}
		catch ( Exception exception )
		{
			registerError ( "getEncuestaDespedida" , exception );
		}

		return ( masterDetailTemp );
	}
	
	/**
	 * Regresa el panel de termino de encuesta cuando no accede al BDC
	 */
	protected MasterDetail getEncuestaNoParticipa() {
		setSessionVariable("Status","CL");
		setSessionVariable("Calidad","IC");
		return getEncuestaDespedida();
	}
	
	/**
	 * Regresa el panel de termino de encuesta cuando no accede al BDC
	 */
	protected MasterDetail getEncuestaRechazo() {
		setSessionVariable("Status","CL");
		setSessionVariable("Calidad","IC");
		return getEncuestaDespedidaRechazo();
	}	
	
	/**
	 * Guarda las respuestas de la encuesta
	 */
	protected boolean saveEncuestasRespuestas ( boolean terminar )
	{
		boolean saved = false;
		boolean isQueja = false;
		boolean isUrgente = false;
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasIntentos.addRow ();
		encuestasIntentos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
		if ( encuestasIntentos.searchById () )
		{
			if ( terminar )
			{
				encuestasIntentos.setValue ( "IdPregunta" , "" );
				encuestasIntentos.setValue ( "Status" , "1" );
			}
			else
			{
				encuestasIntentos.setValue ( "IdPregunta" , getParameter ( "IdPregunta" ) );
			}
		}
		encuestasIntentos.update ();
		//verificamos si lleno algo
		if ( ( isValidParameter ( "IdEncuesta" ) && isValidParameter ( "IdDetalleEncuesta" ) && isValidParameter ( "IdPregunta" ) && isValidParameter ( "IdRespuesta" ) ) )
		{
			EncuestasResultados encuestasResultados = new EncuestasResultados ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
			encuestasResultados.addRow ();
			encuestasResultados.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
			encuestasResultados.setValue ( "IdRespuesta" , getParameter ( "IdRespuesta" ) );
			encuestasResultados.setValue ( "Puntos" , getParameter ( "Puntos" ) );
			if ( encuestasResultados.searchById () )
			{
				encuestasResultados.update ();
			}
			else
			{
				encuestasResultados.insert ();
			}
		}
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasProspectos.addRow ();
		encuestasProspectos.setValue ( "IdDetalleEncuesta" , getSessionVariable ( "IdDetalleEncuesta" ) );
		if ( encuestasProspectos.searchById () )
		{
			encuestasProspectos.setValue ( "IdCalificado" , getSessionValue ( "IdUsuario" ) );
			
			try
			{
				ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource () );

				try
				{
					if ( connectionManager.executeQuery ( getSentenceTiposDeEvaluacion() ) )
					{
						// Se guardaran y obtendran las configuraciones a partir de
						// las evaluaciones validas
						while ( connectionManager.next () )
						{
							if ( isValidParameter ( "IdTipoDeEvaluacion" + connectionManager.getString ( "IdTipoDeEvaluacion" ) ) )
							{
								initTableWithRequestParameters ( encuestasEvaluaciones , getRequestParameters ( "IdEvaluacion" , "IdTipoDeEvaluacion" + connectionManager.getString ( "IdTipoDeEvaluacion" ) ) , new Table[]{encuestasProspectos} );
							}
						}
						if ( !encuestasEvaluaciones.isEmpty () )
						{
							// Se guardan las evaluaciones en la base de datos
							executeRalationSentences ( connectionManager , encuestasEvaluaciones , "IdDetalleEncuesta" );
							if ( encuestasEvaluaciones.isQueja () )
							{
								encuestasProspectos.setValue ( "Queja" , true );
								isQueja = true;
							}else{
								encuestasProspectos.setValue ( "Queja" , false );
								isQueja = false;
							}
							
							if ( encuestasEvaluaciones.isUrgente () )
							{
								encuestasProspectos.setValue ( "Urgente" , true );
								isUrgente = true;
							}else{
								encuestasProspectos.setValue ( "Urgente" , false );
								isUrgente = false;
							}
							if ( encuestasEvaluaciones.isIdentificado () )
							{
								encuestasProspectos.setValue ( "Identificado" , true );
							}
							if (encuestasEvaluaciones.isReprogramacion()) {
								int horaActual=getCurrentHour24();
								int minutos = horaActual>=15?18:6;											
								encuestasProspectos.setValue ( "Consulta" , getCurrentSQLDateTime());
								encuestasProspectos.setValue ( "Consulta" , encuestasProspectos.addSQLDateTime("Consulta" , minutos));											
							}else if(isValidDateParameter ( "Consulta" )){
								encuestasProspectos.setValue ( "Consulta" , addConsultaMinutes());
							}
						}
					}
					saveEncuestasProspectosCampos ( getSessionVariable ( "IdDetalleEncuesta" ) , getParameter ( "IdPregunta" ) );
				}
				catch ( Exception exception )
				{
					registerError ( "saveEncuestasRespuestas.ConnectionManager" , exception );
				}
				connectionManager.close ();
			}
			catch ( Exception exception )
			{
				registerError ( "saveEncuestasRespuestas" , exception );
			}
		}
		if ( terminar )
		{
			encuestasProspectos.setValue ( "Asignado" , 0 );
		}
		else
		{
			encuestasProspectos.setValue ( "Asignado" , 1 );
		}
		
		encuestasProspectos.update ();
		return ( saved );
	}

	/**
	 * Guarda la reprogramación de la encuesta
	 */
	protected boolean saveReporgramacionBDC ( boolean terminar )
	{
		boolean saved = false;
		boolean isQueja = false;
		boolean isUrgente = false;
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasIntentos.addRow ();
		encuestasIntentos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
		if ( encuestasIntentos.searchById () )
		{
			if ( terminar )
			{
				encuestasIntentos.setValue ( "IdPregunta" , "" );
				encuestasIntentos.setValue ( "Status" , "1" );
			}
			else
			{
				encuestasIntentos.setValue ( "IdPregunta" , getParameter ( "IdPregunta" ) );
			}
		}
		encuestasIntentos.update ();
		
		
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
	
		encuestasProspectos.addRow ();
		encuestasProspectos.setValue ( "IdDetalleEncuesta" , getSessionVariable ( "IdDetalleEncuesta" ) );
		
		if ( encuestasProspectos.searchById () )
		{			
			encuestasProspectos.setValue ( "IdCalificado" , getSessionValue ( "IdUsuario" ) );
			
			//recuperamos la hora actual incluyendo segundos
			SimpleDateFormat sdf = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
			Date hoy = new Date ();
			GregorianCalendar gc = new GregorianCalendar(obtenerDatoFecha("yyyy", hoy), obtenerDatoFecha("MM", hoy)-1, obtenerDatoFecha("dd", hoy), obtenerDatoFecha("HH", hoy), obtenerDatoFecha("mm", hoy), obtenerDatoFecha("ss", hoy));
			gc.setTime(hoy);
			int horaActual=getCurrentHour24();
			
			switch (getParameterInteger("Intervalo")) {
				case 1://En 1 hora
				if(horaActual==18)
					gc.add(GregorianCalendar.DATE, 1);
				else 
					gc.add(GregorianCalendar.HOUR, 1);
				break;
				case 2://En 2 horas
				if(horaActual==18)
					gc.add(GregorianCalendar.DATE, 1);
				else
					gc.add(GregorianCalendar.HOUR, 2);
				break;
				case 3://Mañana en este horario
					//	AGREGAR 1 DIA ( 24 HORAS )	
					gc.add(GregorianCalendar.DATE, 1);
				break;
				case 4://Pasado en este horario
					//	AGREGAR 2 DIAS ( 48 HORAS )
					gc.add(GregorianCalendar.DATE, 2);
				break;
			}
			
			//recuperamos la fecha final del recorrido del calendario
			Date fechaFinal = gc.getTime();
			System.out.println("fechaFinal: "+fechaFinal);
			//formateamos la fecha al formato de DB y la procesamos
			encuestasProspectos.setValue ( "Consulta" , sdf.format(fechaFinal)); 
		}
		if ( terminar )
		{
			encuestasProspectos.setValue ( "Asignado" , 0 );
		}
		else
		{
			encuestasProspectos.setValue ( "Asignado" , 1 );
		}
		
		//Pondremos el estatus de la reprogramación
		encuestasProspectos.setValue ( "Status" , "CN" );
		//Pondremos la calidad de la reprogramación
		encuestasProspectos.setValue ( "Calidad" , "SC" );
		setSessionVariable("Status","CN");
		setSessionVariable("Calidad","SC");
		encuestasProspectos.update ();
		return ( saved );
	}
	
	/**
	 * Guarda el resultado del intento de encuesta del prospecto
	 */
	protected boolean saveEncuestasProspectos ()
	{
		boolean saved = false;

		EncuestasProspectos encuestasProspectos = new EncuestasProspectos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasProspectos.addRow ();
		encuestasProspectos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		String observaciones = "";
		
		if ( encuestasProspectos.searchById () )
		{
			encuestasProspectos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
			encuestasProspectos.setValue ( "Status" , getSessionVariable ( "Status" ) );
			encuestasProspectos.setValue ( "Calidad" , getSessionVariable ( "Calidad" ) );			
			//obtiene los parametros para ejecutar el servicio de esfuerzo para los status y calidad especificados
			if (getParametroDeSistema("EncuestasProspectos", "setStatusCalidadEsfuerzo").equals("1")) {
				setEsfuerzoStatusCalidad (getSessionVariable ( "Status" ) , getSessionVariable ( "Calidad" ) );
			}
			encuestasProspectos.setValue ( "Fin" , getCurrentSQLDateTime () );
			encuestasProspectos.setValue ( "Asignado" , 0 ); //Campo BD

			if (  getParameter ( "DatoAdicional" ) != null 
					&& getParameter ( "DatoAdicional" ).length() > 0)
			{
				observaciones = getObservacionesCallCenter ( encuestasProspectos , getSessionVariable ( "IdDetalleEncuesta" ) , encuestasProspectos.getValue ( "ObservacionesCallCenter" ) , getSessionVariable ( "Status" ) , getSessionVariable ( "Calidad" ) )
						+ " Dato adicional: " + getParameter ( "DatoAdicional" );
			}
			else
			{
				observaciones = getObservacionesCallCenter ( encuestasProspectos , getSessionVariable ( "IdDetalleEncuesta" ) , encuestasProspectos.getValue ( "ObservacionesCallCenter" ) , getSessionVariable ( "Status" ) , getSessionVariable ( "Calidad" ) );
			}
			encuestasProspectos.setValue ( "ObservacionesCallCenter" , observaciones );
			if (  getParameter ( "Telefono1" ) != null 
					&& getParameter ( "Telefono1" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Telefono1" , getParameter ( "Telefono1" ) );
			}
			if ( getParameter ( "Telefono2" ) != null 
					&& getParameter ( "Telefono2" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Telefono2" , getParameter ( "Telefono2" ) );
			}
			if (  getParameter ( "Oficina1" ) != null 
					&& getParameter ( "Oficina1" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Oficina1" , getParameter ( "Oficina1" ) );
			}
			if ( getParameter ( "Oficina2" ) != null 
					&& getParameter ( "Oficina2" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Oficina2" , getParameter ( "Oficina2" ) );
			}
			if ( getParameter ( "Celular" ) != null 
					&& getParameter ( "Celular" ).length() > 0)
			{
				encuestasProspectos.setValue ( "Celular" , getParameter ( "Celular" ) );
			}
		}
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos ( getDatasource ( getPoolNameSource () ) , getDataBaseNameSource ( true ) );
		encuestasIntentos.addRow ();
		encuestasIntentos.setValue ( "IdDetalleEncuesta" , getParameter ( "IdDetalleEncuesta" ) );
		encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
		if ( encuestasIntentos.searchById () )
		{
			encuestasIntentos.setValue ( "IdUsuario" , getSessionValue ( "IdUsuario" ) );
			encuestasIntentos.setValue ( "Intento" , getSessionVariable ( "Intento" ) );
			encuestasIntentos.setValue ( "Inicio" , encuestasProspectos.getValue ( "Inicio" ) );
			encuestasIntentos.setValue ( "Fin" , encuestasProspectos.getValue ( "Fin" ) );
			encuestasIntentos.setValue ( "Observaciones" , observaciones );
			encuestasIntentos.update ();
		}
		encuestasProspectos.update ();
		
		deleteProspectoSinNombre(encuestasProspectos.getValue("IdProspecto"));
		
		if(isCallCenter()){		
			removeEncuestasProspectosPool(getParameter("IdDetalleEncuesta"));
			getPoolManager().liberarOperador(getSessionValue ( "IdUsuario" ));
			cleanSessionVariables();
		}
		return ( saved );
	}

	protected boolean deleteProspectoSinNombre(String idProspecto){
		boolean deleted=false;
		try {
			Prospectos tabProspectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			tabProspectos.addRow();
			tabProspectos.setValue("IdProspecto",idProspecto);
			tabProspectos.searchById();
			
			if(tabProspectos.getValue("Nombre").length()==0 && tabProspectos.getValue("Paterno").length()==0 ) {
				ConnectionManager p = getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".prospectos where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
				p=getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".seguimientos where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
				p=getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".prospectostiponegocio where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
				p=getConnectionManager(getServerPoolName());
				p.execute("Delete from "+getDealerDatabase()+".prospectostipoproductodeinteres where idprospecto = '"+escapeSqlLiteral(idProspecto)+"'");
				p.close();
			}
		} catch (Exception e) {}
		return deleted;
		
	}
	
	protected boolean existProspecto(String idProspecto){
		boolean exists=false;
		Prospectos tabProspectos=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		tabProspectos.addRow();
		tabProspectos.setValue("IdProspecto",idProspecto);
		exists=tabProspectos.searchById();
		return exists;		
	}
	
	/**
	 * Obtiene los controles de una pregunta
	 */
	protected Layout getControlesEncuestaPregunta ( String idPregunta ) {
		Layout containerTemp = new Layout ();
		try {
			ConnectionManager connectionManager = getConnectionManager ( getPoolNameSource () );
			try {
				String sentence = "Select ";
				sentence += "a.IdCampo, a.Titulo, a.Requerido, a.Nombre ";
				sentence += "From " + getDataBaseNameSource () + ".EncuestasCampos a, ";
				sentence += getDataBaseNameSource ( true ) + ".EncuestasPreguntasCampos b ";
				sentence += "Where ";
				sentence += "a.IdCampo = b.IdCampo And ";
				sentence += "b.IdPregunta = '" + escapeSqlLiteral ( idPregunta ) + "' ";
				sentence += "Order By ";
				sentence += "a.Orden;";
				if ( connectionManager.executeQuery ( sentence ) ) {
					InputSelect inputSelect = null;
					while ( connectionManager.next () ) {
						containerTemp.addRow ();
						containerTemp.addCol ();
						String idCampo = connectionManager.getString ( "IdCampo" );
						String name = connectionManager.getString ( "Nombre" );
						String title = connectionManager.getString ( "Titulo" );
						if ( idCampo.equalsIgnoreCase ( "CMP02" ) ) {
							sentence = "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca = '" + escapeSqlLiteral ( getSessionVariable ( "IdMarca" ) ) + "' And Activo <> 0  Union ";
							sentence += "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca In  (Select IdMarca From distribuidoresmarcas Where IdDistribuidor =  '" + escapeSqlLiteral ( getSessionVariable ( "IdDistribuidor" ) ) + "')" + " And Activo <> 0 Order By Nombre;";
							inputSelect = getInputSelect ( name , title , "" , getBDCPoolName () , sentence );
							inputSelect.submitDependency ( "onchange" , getURL ( "bdc/dependencies/productos.html" ) , "IdProducto" );

							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
							containerTemp.addRow ();
							inputSelect = getInputSelect ( "IdProducto" , "Producto" , "" );
							
							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
						}//validacion del Producto
						else if ( idCampo.equalsIgnoreCase ( "CMP03" ) ) {
							if(inputSelect!=null) {								
								if(inputSelect.getId().toLowerCase().contains("auto")) {
									inputSelect.submitDependency ( "onchange" , getURL ( "bdc/dependencies/productos.html" ) , name );
								}
							}
							
							inputSelect = getInputSelect ( name , title , "" );

							inputSelect.setRequired (  connectionManager.getBoolean ( "Requerido" )  );
							containerTemp.add ( inputSelect );
						} 
						//validación del motivo y del tipo de rechazo
						else if ( idCampo.equalsIgnoreCase ( "CMP12" ) ) {
							sentence = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSqlLiteral ( getSessionVariable ( "IdMarca" ) ) + "' And Activo <> 0 Order By Nombre";
							inputSelect = getInputSelect ( name , title , "" , getBDCPoolName () , sentence );

							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
							
							if(inputSelect!=null) {
								if(inputSelect.getId().toLowerCase().contains("motivorechazo")) {									
									inputSelect.submitDependency ( "onchange" , getURL ( "bdc/dependencies/tiposrechazo.html" ) , "IdTipoDeRechazo" );
								}
							}
							
							inputSelect = getInputSelect ( "IdTipoDeRechazo" , "Tipos de rechazo" , "" );
							
							inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputSelect );
						} 
						//validación del motivo de rechazo
						else if ( idCampo.equalsIgnoreCase ( "CMP30" ) ) {	
								sentence = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSqlLiteral ( getSessionVariable ( "IdMarca" ) )
								+ "' And Activo <> 0 Order By Nombre";

								inputSelect = getInputSelect ( name , title , "" , getBDCPoolName ()
										, sentence );

								inputSelect.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
								containerTemp.add ( inputSelect );
					}
						else {
							//campo de texto libre
							InputText inputText = getInputText ( name , title , 100 );
							inputText.setRequired ( connectionManager.getBoolean ( "Requerido" ) );
							containerTemp.add ( inputText );
						}
					}
				}
			} catch ( Exception exception ) {
				registerError ( "getControlesEncuestaPregunta.ConnectionManager" , exception );
			}
			connectionManager.close ();
		} catch ( Exception exception ) {
			registerError ( "getControlesEncuestaPregunta" , exception );
		}

		return ( containerTemp );
	}

	/**
	 * Obtiene la primera pregunta de la encuesta
	 */
	protected MasterDetail getEncuestaPregunta( String idEncuesta  )
	{
		return getEncuestaPregunta(idEncuesta , null);
	}

	/**
	 * Escapa un valor para usarlo dentro de una literal de texto SQL
	 */
	private static String escapeSqlLiteral ( String value )
	{
		return ( String.valueOf ( value ).replace ( "\\" , "\\\\" ).replace ( "'" , "''" ) );
	}

	
}
