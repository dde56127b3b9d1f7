/*
 * Drives the survey console used by call-center operators and dealer BDC users: it picks or
 * creates the survey record to work on, shows the prospect's data, the current survey question
 * with one button per answer, annexes, a car directory and dialing controls, and stores what the
 * operator submits. State moves between requests in session variables such as IdEncuesta,
 * IdDetalleEncuesta, Intento, Status, Calidad, IdProspecto and IdSeguimiento. getProspectoEnTurno
 * and getProspectoEnTurnoBDC fill them when a record is claimed, the page builders read them, and
 * the save methods combine them with the request parameters carried by the answer buttons.
 * isCallCenter() switches many steps between the call-center database and the dealer database.
 * Most database helpers open a ConnectionManager, send any exception to registerError, close the
 * connection and return a default value instead of throwing.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.center.pool.PoolManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.database.sicopbdc.EncuestasEvaluaciones;
import com.caldedex.web.common.database.sicopbdc.EncuestasResultados;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDateTime;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectosCampos;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasMotivosNoShow;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCorreos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasNombre;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasProgramarCita;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasTelefonos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.caldedex.web.common.preferences.Notificaciones;
import java.util.ArrayList;
import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;

/**
 * Request and session access, pool and database names, the frame, the response script and
 * registerError are all used here without being defined in this class, so they come from the
 * call-center page base and its ancestors.
 */
public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage
{
	/**
	 * These fields are static, so any value stored in them is shared by every request and every
	 * user served through this class, not kept per session.
	 */
	private static int IntentoS = 0;
	private static String IdDetalleEncuestaS = null;
	private static String IdUltimaPreguntaS = null;
	private static String ObservacionS = null;
	private static String idDetalleEncuesta;	

	public FormPageRespaldo(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		setAplicacion("Consola");
	}
	public FormPageRespaldo(HttpServletRequest request, HttpServletResponse response, String image, String title)
	{
		super(request, response, image, title);
		setAplicacion("Consola");
		// Only this constructor adds the console email validation script. The survey buttons built
		// by setButtonParameters call validacioneMailConsola on click, so pages built with the
		// two-argument constructor do not load that script here.
		addScriptReference(getScript("ValidacioneMailConsola.js")); 
	}
	/**
	 * Returns the pool manager shared through the servlet context, creating it on first use.
	 * 
	 * @return PoolManager
	 */
	protected synchronized PoolManager getPoolManager()
	{
	  	// The manager is kept in the servlet-context attribute PoolManager.Console, so one
	  	// instance serves every session of the web application. This method builds it only when
	  	// the attribute is missing and otherwise returns the stored one.
	  	PoolManager poolManager;
		
		if (request.getServletContext().getAttribute("PoolManager.Console") == null)
		{
			// The pool limits are read from system parameters only when the manager is first
			// created, so later changes to maxPoolSize or minPoolSize take effect only once the
			// attribute is gone. parseInt throws NumberFormatException on a blank or non-numeric
			// value, and the exception reaches the caller.
			int maxPoolSize = Integer.parseInt(getParametroDeSistema("sicopbdc", "sicopbdc", "sicopbdc", "CallCenter", "maxPoolSize"));
			int minPoolSize = Integer.parseInt(getParametroDeSistema("sicopbdc", "sicopbdc", "sicopbdc", "CallCenter", "minPoolSize"));

			poolManager = new PoolManager(maxPoolSize, minPoolSize);
			
			request.getServletContext().setAttribute("PoolManager.Console", poolManager);
		}
		else
		{
			poolManager = (PoolManager) request.getServletContext().getAttribute("PoolManager.Console");
		}
		
		return poolManager;
	}
	/**
	 * 
	 * @return String
	 */
	protected String getProspectoEnTurno(boolean asignar)
	{
		// Returns the IdDetalleEncuesta that the shared pool has queued for the logged-in user.
		// With asignar false it only asks the pool. With asignar true it also validates and claims
		// the record, skipping unusable ones by recursion. A null or empty pool answer makes the
		// pool reload and is returned as is. Errors are logged, and whatever id was read so far is
		// returned.
		String idDetalleEncuesta = null;
		
		String observaciones = "";
		String idUltimaPregunta = "";
		
		// intento stays 0 until a record is actually claimed, so the log rows written by the first
		// two skip branches below record attempt 0.
		int intento = 0;
				
		try
		{
			try
			{
				idDetalleEncuesta = getPoolManager().getProspectoEnTurno(getSessionValue("IdUsuario"));
				
				if (idDetalleEncuesta == null || idDetalleEncuesta.length() == 0)
				{
					getPoolManager().reload(getSessionValue("IdUsuario"));
				}
				else if (asignar)
				{
					
					// Both tables are read from the BDC database; the dealer version in
					// getProspectoEnTurnoBDC uses the dealer database instead.
					EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
					EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
					
					prospectos.addRow();
					prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
					
					if (prospectos.searchById())
					{
						// A record is skipped when it is already qualified, when
						// isValidHoraConsulta reports that its Consulta time is still ahead or its
						// attempts are used up, or when isAsignado reports that another operator
						// holds it. Each skip writes a log row, frees the operator in the pool,
						// deletes the record's pool row and recurses to get the next candidate.
						if (prospectos.isCalificado())
						{
							setEncuestasProspectosBitacora(idDetalleEncuesta, intento);
							getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
							removeEncuestasProspectosPool(idDetalleEncuesta);
							
							// Recursion stops only when the pool returns nothing or returns a
							// record that passes every check. There is no depth limit other than
							// the pool running out, and each level removes one record from the
							// pool table first.
							return getProspectoEnTurno(asignar);
						}						
						else if (!isValidHoraConsulta(prospectos.getValue("Consulta"), prospectos.getInt("Intento"), prospectos.getInt("Intentos")) || !isAsignado(prospectos.getInt("Asignado"), prospectos.getValue("IdCalificado")))
						{
							// Es muy antes la hora de consulta o ya fue asignado el máximo de evaluaciones por prospecto
							
							setEncuestasProspectosReprogramacionesBitacora(idDetalleEncuesta, intento, prospectos.getValue("Status"), prospectos.getValue("Calidad"), prospectos.getValue("Consulta"));
							
							getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
							removeEncuestasProspectosPool(idDetalleEncuesta);
							
							return getProspectoEnTurno(asignar);
						}
						else
						{
							// The new attempt number is the stored Intento plus one. For example,
							// a record at Intento 2 is claimed as attempt 3, which becomes both
							// the session Intento and part of the EncuestasIntentos key.
							intento = prospectos.getInt("Intento") + 1;
							
							// Debe de iniciar con una variable de sesion para que se grabe la consulta
							cleanSessionVariables();
							addSessionVariables(getBDCPoolName(), "Select * From " + getBDCDatabaseName() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
							// Operador and Intento are written after the bulk load from
							// DatosDeEncuesta, so they replace any same-named values that query
							// stored.
							setSessionVariable("Operador", getSessionValue("Usuario"));
							setSessionVariable("Intento", intento);
							
							intentos.addRow();
							intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
							intentos.setValue("Intento", intento);
							intentos.setValue("Consulta", prospectos.getValue("Consulta"));
							intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
							
							// Asignado is set to 1 in memory. The attempt row is written only when
							// this update of the survey record succeeds.
							prospectos.setValue("Asignado", 1);
							
							if (prospectos.update())
							{								
								if (intentos.searchById())
								{
									// An attempt row with this number already exists, so the
									// attempt was started before. Its IdPregunta goes into the
									// session as IdUltimaPregunta, which getEncuestaBienvenida
									// uses to reopen that question instead of showing the welcome
									// text.
									setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
									
									// Ya existe por lo que lo actualiza
									initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] {intentos});
									
									if (intentos.update())
									{
										// Todo Ok
									}
								}
								else
								{
									initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {intentos});
									
									// If the attempt row cannot be inserted, the record is logged
									// with the new attempt number, released and removed from the
									// pool, and the next candidate is tried. The survey record
									// keeps the Asignado value already saved above.
									if (!intentos.insert())
									{
										setEncuestasProspectosBitacora(idDetalleEncuesta, intento);
										getPoolManager().liberarOperador(getSessionValue("IdUsuario"));										
										removeEncuestasProspectosPool(idDetalleEncuesta);
										
										return getProspectoEnTurno(asignar);
									}
								}
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				registerError("getProspectoEnTurno.ConnectionManager", e);
			}
		}
		catch (Exception e)
		{
			registerError("getProspectoEnTurno", e);
		}
		
		// When asignar is false, no survey row is read or written, and the id from the pool is
		// returned unchanged.
		return idDetalleEncuesta;
	}
	/**
	 * 
	 * @return EncuestasProspectos
	 */
	protected EncuestasProspectos getEncuestasProspectos()
	{
		// The no-argument form claims the pooled record (asignar true) from the call-center tables
		// (isBDC false).
		return getEncuestasProspectos(true, false);
	}
	/**
	 * 
	 * @param asignar
	 * @return EncuestasProspectos
	 */
	protected EncuestasProspectos getEncuestasProspectos(boolean asignar)
	{
		// Keeps the call-center tables and lets the caller decide whether the pooled record is
		// claimed.
		return getEncuestasProspectos(asignar, false);
	}
	/**
	 * 
	 * @param asignar
	 * @param isBDC
	 * @return EncuestasProspectos
	 */
	protected EncuestasProspectos getEncuestasProspectos(boolean asignar, boolean isBDC)
	{
		// With isBDC, EncuestasProspectos is read from the dealer database through the source
		// pool; otherwise it is read from the BDC database through the BDC pool. The pool lookup
		// below follows the same choice.
		EncuestasProspectos prospectos;
		
		if (isBDC)
		{
			prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		}
		else
		{
			prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		}
		
		String idDetalle = "";
		
		// Only Update and Delete transactions load anything. With any other transaction the table
		// is returned exactly as constructed, with no row loaded.
		switch (transaction)
		{
			case Update:
			case Delete:
				// A valid IdDetalleEncuesta request parameter takes precedence. The row is found
				// by primary key from the request, and nothing is claimed or taken from the pool.
				if (isValidParameter("IdDetalleEncuesta"))
				{
					initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] {prospectos});
				}
				else
				{
					if (isBDC)
					{
						idDetalle = getProspectoEnTurnoBDC(asignar);
					}
					else
					{
						idDetalle = getProspectoEnTurno(asignar);
					}
					
					// A null id, or an id whose row is not found, leaves the table cleared.
					// initEncuestaTabs then tests IdProspecto with isEmpty to decide whether to
					// show the waiting card.
					if (idDetalle == null)
					{
						prospectos.clear();
					}
					else
					{
						prospectos.addRow();
						prospectos.setValue("IdDetalleEncuesta", idDetalle);
						
						if (!prospectos.searchById())
						{
							prospectos.clear();
						}
					}
				}
				break;
		}
		
		return prospectos;
	}
	/**
	 * 
	 * @return Distribuidores
	 */
	protected Distribuidores getDistribuidores()
	{
		// Passing null means the IdDistribuidor request parameter, when valid, selects the row.
		return getDistribuidores(null);
	}
	/**
	 * 
	 * @param idDistribuidor
	 * @return Distribuidores
	 */
	protected Distribuidores getDistribuidores(String idDistribuidor)
	{
		Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		
		switch (transaction)
		{
			case Update:
			case Delete:
				// Outside Update and Delete transactions, no row is loaded. With an explicit id, a
				// row is added and searched by primary key whether or not the search succeeds.
				// initEncuestaTabs passes the record's IdDistribuidor here and reads IdPais to
				// fill the brand selector.
				if (idDistribuidor == null)
				{
					if (isValidParameter("IdDistribuidor"))
					{
						initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[] {distribuidores});
					}
				}
				else
				{
					distribuidores.addRow();
					distribuidores.setValue("IdDistribuidor", idDistribuidor);
					distribuidores.searchById();
				}
				break;
		}
		
		return distribuidores;
	}
	/**
	 * 
	 * @param idProspecto
	 * @return Layout
	 */
	protected Layout getAntecedentes(String idProspecto)
	{
		// The short form is used without survey context. The survey id and the previous
		// observations are empty strings, and the non-BDC tables are read.
		return getAntecedentes(idProspecto, "", "", false);
	}
	/**
	 * 
	 * @param idProspecto
	 * @param idEncuesta
	 * @param observacionesCallCenter
	 * @return Layout
	 */
	protected Layout getAntecedentes(String idProspecto, String idEncuesta, String observacionesCallCenter, boolean isBDC)
	{
		// Builds the prospect tab. Header viewers are filled from the newest DatosDeEncuesta row
		// for the prospect, followed by a history table with one row per survey record. Dealer
		// users also get a table of the prospect's follow-ups.
		Layout layout = new Layout();
		TableView view = new TableView("AntecedentesTable");
		
		// The column widths add up to 100: 12.5 + 12.5 + 5 + 5 + 5 + 60.
		view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.50, CommonConstants.AlignType.Center);
		view.addColumn("Ingreso", "Ingreso", 12.50, CommonConstants.AlignType.Center);
		view.addColumn("Queja", "Queja", 5.00, CommonConstants.AlignType.Center);
		view.addColumn("Urgente", "Urgente", 5.00, CommonConstants.AlignType.Center);
		view.addColumn("Intentos", "Intentos", 5.00, CommonConstants.AlignType.Center);
		view.addColumn("Observaciones", "Observaciones", 60.00);
		
		// The survey title always comes from the source database, whichever database the records
		// are read from.
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", idEncuesta);
		encuesta.searchById();
		
		
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
	     
		// The dealer Prospectos row is loaded only for BDC. Every later read of it sits inside an
		// isBDC branch, so the non-BDC path never uses the empty object.
		if(isBDC)
		 {
			 
			 prospectos.addRow();
			 prospectos.setValue("IdProspecto", idProspecto);
			 prospectos.searchById();
			
		 }	
		  
	     
		
		try
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			
			try
			{
				// Rows are ordered by Registro descending, so the row reached by the first next()
				// is the newest record and feeds every header viewer. The do-while below starts on
				// that same row, so it is also the first history line.
				if (connection.executeQuery("Select NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, IdProspecto, Marca, Auto, Producto, Observaciones, Encuesta, PrimerContacto, Registro, Queja, Urgente, Intento From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".DatosDeEncuesta Where IdProspecto = '" + idProspecto + "' Order By Registro Desc") && connection.next())
				{
					layout.addRow();
					layout.addCol();
					layout.add(new Viewer("Encuesta", "Encuesta", encuesta.getValue("Titulo")));
					
					layout.addRow();
					layout.addCol();
					
					if(isBDC)
					{
						layout.add(new Viewer("NombreCompletoViewer", "Nombre del Prospecto", prospectos.getNombreCompleto()));	
					}	
					else
					{
						layout.add(new Viewer("NombreCompletoViewer", "Nombre del Prospecto", connection.getString("NombreCompleto")));
					}
		
					
			     	layout.addRow();
					layout.addCol();
					layout.add(new Viewer("Empresa", "Empresa", connection.getString("Empresa")));
					
					layout.addRow();
					layout.addCol();
					layout.add(new Viewer("Distribuidor", "Distribuidor", connection.getString("Distribuidor")));
					
					layout.addRow();
					layout.addCol();
					layout.add(new Viewer("Ejecutivo", "Ejecutivo", connection.getString("Ejecutivo")));
					
					// Call-center users see both addresses as plain viewers. Dealer users see the
					// contact medium plus clickable email labels.
					if (isCallCenter())
					{
						layout.addRow();
						
						layout.addCol();
						layout.add(new Viewer("eMail", "eMail", connection.getString("eMail")));
						
						layout.addCol();
						layout.add(new Viewer("eMailOficina", "eMail Oficina", connection.getString("eMailOficina")));
					}
					else
					{
						layout.addRow();
						layout.addCol();
						layout.add(new Viewer("MediContacto", "Medio de contacto", getMedioContacto()));
						
						if(!isBDC)
						{	
							// An address that is empty or exactly "@" gets no label. "@" is what
							// saveEncuestasPreguntasCorreos produces when it joins an empty user
							// part and an empty domain.
							if (connection.getString("eMail").length() > 0 && !"@".equals(connection.getString("eMail")))
							{
								layout.addCol();
								layout.add(eMailLabel("eMail", connection.getString("eMail"), connection.getString("NombreCompleto"),connection.getString("IdProspecto"),""));
							}
	
							if (connection.getString("eMailOficina").length() > 0 && !"@".equals(connection.getString("eMailOficina")))
							{
								layout.addCol();
				    			layout.add(eMailLabel("eMail Oficina", connection.getString("eMailOficina"), connection.getString("NombreCompleto"),connection.getString("IdProspecto"),""));
							}
						}
						else
						{
							if (prospectos.getValue("eMail").length() > 0 && !"@".equals(prospectos.getValue("eMail")))
							{
								layout.addCol();
								layout.add(eMailLabel("eMail", prospectos.getValue("eMail"),prospectos.getNombreCompleto(),prospectos.getValue("IdProspecto"),""));
								
							}
							
							
							if (prospectos.getValue("eMailOficina").length() > 0 && !"@".equals(prospectos.getValue("eMailOficina")))	
						
							{
								layout.addCol();
				    			layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(),connection.getString("IdProspecto"),""));
							}
							
						}
					}
					
					
					layout.addRow();
					layout.addCol("20%");
					layout.add(new Viewer("Marca", "Marca", connection.getString("Marca")));
					
					layout.addCol("30%");
					layout.add(new Viewer("Auto", "Auto", connection.getString("Auto")));
					
					layout.addCol("50%");
					layout.add(new Viewer("Producto", "Producto",  connection.getString("Producto")));
					
					// The previous call-center observation appears only when the caller passed a
					// non-empty one. The short overload passes an empty string.
					if (observacionesCallCenter.length() > 0)
					{
						layout.addRow();
						layout.addCol();
						layout.add(new ViewerComment("ObservacionCC", "Observacion anterior", observacionesCallCenter));
					}
					
					layout.addRow();
					layout.addCol();
					layout.add(new ViewerComment("ObservacionProspecto", "Observacion del prospecto", connection.getString("Observaciones")));
					
					String en, enAn = "";
					
					do
					{
						en = connection.getString("Encuesta");
						
						// A group header is added whenever the survey title differs, ignoring
						// case, from the previous row's title. Rows are sorted by Registro, not by
						// title, so a title that comes back after a different title opens a second
						// group.
						if (!en.equalsIgnoreCase(enAn))
						{
							view.addGroup(en);
							enAn = en;
						}
						
						view.addRow();
						view.setValue(connection.getString("PrimerContacto"));
						view.setValue(connection.getString("Registro"));
						// The Queja and Urgente flags are shown as Si or No.
						view.setValue(connection.getBoolean("Queja") ? "Si" : "No");
						view.setValue(connection.getBoolean("Urgente") ? "Si" : "No");
						view.setValue(connection.getString("Intento"));
						view.setValue(connection.getString("Observaciones"));
					}
					while (connection.next());
				}
			}
			catch (Exception e)
			{
				registerError("getAntecedentes", e);
			}
			
			// The connection is closed after the inner catch, so a failed query still releases it.
			// Only a failure to obtain the connection skips the close and lands in the outer
			// catch.
			connection.close();
		}
		catch (Exception e)
		{
			registerError("getAntecedentes", e);
		}
		// The history table is added even when the query failed or found nothing, so the tab
		// always shows its column headers.
		layout.addRow();
		layout.addCol();
		layout.add(view);

		if(!isCallCenter()) 
		{
			// Dealer users also get the follow-up list, newest Programada first. Its four columns
			// take 12.5 + 5 + 5 + 5 = 27.5 of the width.
			view = new TableView("AntecedentesSeguimientosTable");
			
			view.addColumn("Programada", "Programada", 12.50, CommonConstants.AlignType.Center);
			view.addColumn("Observaciones", "Observaciones", 5.00, CommonConstants.AlignType.Center);
			view.addColumn("cumplida", "cumplida", 5.00, CommonConstants.AlignType.Center);
			view.addColumn("observacionescumplimiento", "observacionescumplimiento", 5.00, CommonConstants.AlignType.Center);
			
			// This block has no try of its own, so an exception raised here does not reach
			// registerError and propagates to the caller.
			ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
			if (connectionSeguimiento.executeQuery("Select Programada, Observaciones, cumplida, observacionescumplimiento From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".listadeseguimientos Where IdProspecto = '" + idProspecto + "' Order By Programada Desc") && connectionSeguimiento.next())
			{
				do
				{
					view.addRow();
					view.setValue(connectionSeguimiento.getString("Programada"));
					view.setValue(connectionSeguimiento.getString("Observaciones"));
					view.setValue(connectionSeguimiento.getString("cumplida"));
					view.setValue(connectionSeguimiento.getString("observacionescumplimiento"));
					
				}
				while (connectionSeguimiento.next());
			}
			
				connectionSeguimiento.close();
			
				layout.addRow();
				layout.addCol();
				layout.add(view);
		}
		
		return layout;
	}
	/**
	 * 
	 * @param button
	 * @param page
	 * @return Button
	 */
	protected Button setButtonParameters(Button button, String page)
	{
		// A DatosPrincipalesObligatorios value of "1" under MonitorBDC sends true to the client
		// validation; any other value sends false.
		boolean datosPrincipalesObligatorios = false;
		if ("1".equals(getParametroDeSistema("MonitorBDC", "DatosPrincipalesObligatorios")))
		{
			datosPrincipalesObligatorios = true;
		}
		
		// Every survey button carries the current survey, record and attempt from the session. The
		// save methods then read them back as request parameters such as IdDetalleEncuesta.
		button.addParameter("IdEncuesta", getSessionVariable("IdEncuesta"));
		button.addParameter("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
		button.addParameter("Intento", getSessionVariable("Intento"));
		// A click first runs validacionTelefono and then validacioneMailConsola with the action
		// name, the flag and the button. For example, page "terminar" with the flag on gives
		// validacioneMailConsola('terminar',true, this).
		button.addEvent("onclick", "validacionTelefono(); validacioneMailConsola('" + page+"'," + datosPrincipalesObligatorios+ ", this);");
		return button;
	}
	/**
	 * 
	 * @param master
	 * @param text
	 * @param tooltip
	 * @param page
	 * @return Button
	 */
	protected Button addMasterButton(MasterDetail master, String text, String tooltip, String page)
	{
		// Adds the button to the master pane's main button bar with no id. The page argument is
		// the action name passed to the client validation.
		return setButtonParameters(master.getMaster().addButton(null, text, tooltip), page);
	}
	/**
	 * 
	 * @param master
	 * @param text
	 * @param tooltip
	 * @param page
	 * @return Button
	 */
	protected Button addMasterLeftButton(MasterDetail master, String text, String tooltip, String page)
	{
		// Works like addMasterButton but adds the button to the left button bar.
		return setButtonParameters(master.getMaster().addLeftButton(null, text, tooltip), page);
	}
	/**
	 * 
	 * @param idDistribuidor
	 * @return Accordion
	 */
	protected Accordion getAccordionAnexos(String idDistribuidor)
	{
		// The first panel always holds the distributor summary. One more panel follows for each
		// annex returned by AnexosDisponibles.
		Accordion accordion = getAccordion("AnexosAccordion");
		
		accordion.addPanel("Datos del Distribuidor", "Contiene los datos del distribuidor");
		accordion.add(getSummaryViewDistribuidor(idDistribuidor));
		
		try
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			
			try
			{
				// Rows are ordered by Anexo, so all rows of one annex arrive together. A change of
				// Anexo, ignoring case, opens a new panel and a SummaryView whose id is built from
				// the IdAnexo of that annex's first row.
				if (connection.executeQuery("Select IdAnexo, Anexo, DescripcionAnexo, Titulo, Observaciones From " + getDataBaseNameSource() + ".AnexosDisponibles Order By Anexo"))
				{
					String idAn, an, anAn = "";
					SummaryView view = null;
					
					while (connection.next())
					{
						idAn = connection.getString("IdAnexo");
						an = connection.getString("Anexo");
						
						if (!an.equalsIgnoreCase(anAn))
						{
							accordion.addPanel(connection.getString("Anexo"), connection.getString("DescripcionAnexo"));
							anAn = an;
							
							view = new SummaryView("Anexo" + idAn, "Contenido");
							accordion.add(view);
						}
						
						// Each row adds its Titulo and Observaciones as one comment to the view of
						// the annex it belongs to.
						view.addComment(connection.getString("Titulo"), connection.getString("Observaciones"));
					}
				}
			}
			catch (Exception e)
			{
				registerError("getAccordionAnexos.ConnectionManager", e);
			}
			
			// The connection is closed after the inner catch, so a query error still releases it.
			connection.close();
		}
		catch (Exception e)
		{
			registerError("getAccordionAnexos", e);
		}
		
		return accordion;
	}
	/**
	 * 
	 * @param pregunta
	 * @return HTMLTable
	 */
	protected HTMLTable getPreguntaConFormato(String pregunta)
	{
		// Wraps the question text in a full-width table with one cell. replaceVariablesValues
		// replaces the text's variables and wraps each value in a span with class encuesta.
		HTMLTable table = new HTMLTable(null, "encuesta", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
		
		table.addRow();
		
		
		if (isCallCenter())
		{
			table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(pregunta, "<span class='encuesta'>", "</span>"));
		}
		else
		{
			// Dealer pages first fill in the follow-up date and time placeholders.
			// replaceseguimientoProgramado returns an empty string when the session follow-up has
			// no row, and in that case the question cell is empty.
			table.addCol(null, "encuesta", null, null, null, replaceVariablesValues((replaceseguimientoProgramado(pregunta)), "<span class='encuesta'>", "</span>"));
		}
		
		return table;
	}
	/**
	 * 
	 * @return MasterDetail
	 */
	protected MasterDetail getEncuestaBienvenida()
	{
		// The detail pane is titled Evaluaciones for call-center users and Datos del prospecto for
		// dealer users.
		String detailTitle;
		
		if (isCallCenter())
		{
			detailTitle = "Evaluaciones";
		}
		else
		{
			detailTitle = "Datos del prospecto";
		}
		
		MasterDetail master = new MasterDetail("Encuesta", "Bienvenida", "200px", detailTitle);
		String idTipoEncuesta = "";
		
		try
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			
			try
			{
				// An attempt that stopped at a question (IdUltimaPregunta, restored by
				// getProspectoEnTurno) resumes there and skips the welcome. The connection is
				// closed before this early return because the close at the end is not reached.
				if (isValidSessionVariable("IdEncuesta") && isValidSessionVariable("IdUltimaPregunta") && getSessionVariable("IdUltimaPregunta").length() > 0)
				{
					MasterDetail pregunta = getEncuestaPregunta(getSessionVariable("IdEncuesta"), getSessionVariable("IdUltimaPregunta"));
					connection.close();
					return pregunta;
				}
				else if (isValidSessionVariable("IdEncuesta"))
				{
					// The welcome text becomes the master pane. IdTipoEncuesta is read from the
					// same row.
					if (connection.executeQuery("Select Bienvenida, IdTipoEncuesta From " + getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + escapeSQLValue(getSessionVariable("IdEncuesta")) + "';") && connection.next())
					{
						master.getMaster().add(getPreguntaConFormato(connection.getString("Bienvenida")));
						idTipoEncuesta = connection.getString("IdTipoEncuesta");
					}
					
					master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
					
					// Incorrecto appears for every user type. Each button's action name is passed
					// to the client validation along with the survey keys.
					addMasterLeftButton(master, "Incorrecto", "Marca al prospecto como incorrecto", "incorrecto");
					
					if (!isCallCenter())
					{
						// The day buttons are added only when getRestriccion is true for this
						// guide. The Intervalo values match saveReporgramacionBDC, where 1 and 2
						// add one or two hours and 3 and 4 add one or two days.
						if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias"))
						{
							addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 días.", "reprogramarbdc").addParameter("Intervalo", "4");
							addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 día.", "reprogramarbdc").addParameter("Intervalo", "3");
						}
						
						addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
						addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
						
						addMasterLeftButton(master, "Otro", "Reprograma la llamada actual", "reprogramar");
					}
					
					// Participa uses the encuesta action for both user types.
					addMasterButton(master, "Participa", "Participa en la encuesta", "encuesta");
					
					// Dealer users get Rechazar. Call-center users get No Participa and, just
					// below, Reprogramar.
					if (!isCallCenter())
					{
						addMasterButton(master, "Rechazar", "Rechazar Prospecto", "rechazo");
					}
					else
					{
						addMasterButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
					}
					
					if (isCallCenter())
					{
						addMasterButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
					}
				}
				else
				{
					// Without a survey in the session, only the evaluations pane is built.
					master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
				}
			}
			catch (Exception e)
			{
				registerError("getEncuestaBienvenida.ConnectionManager", e);
			}
			
			connection.close();
		}
		catch (Exception e)
		{
			registerError("getEncuestaBienvenida", e);
		}
		
		return master;
	}


	/**
	 * Page for a wrong number or wrong person. It shows the survey's farewell text, the Incorrecto
	 * evaluations and buttons to go back or finish. It stores CL and II as the result that
	 * saveEncuestasProspectos writes when the call is finished.
	 */
	protected MasterDetail getEncuestaIncorrecto()
	{
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Incorrecto", "200px", "Opciones");
		try
		{
			ConnectionManager p = getConnectionManager(getBDCPoolName());
			try
			{
				// Unlike the other farewell pages, this one reads from the BDC database even for
				// dealer users.
				if (p.executeQuery("Select Despedida From " + getBDCDatabaseName() + ".Encuestas " + "Where IdEncuesta = '" + escapeSQLValue(getSessionVariable("IdEncuesta")) + "';") && p.next())
				{
					masterDetail.getMaster().add(getPreguntaConFormato(p.getString("Despedida")));
				}
				// getEvaluaciones renders the Incorrecto groups as single-choice options, with the
				// very first option preselected.
				masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Incorrecto)); // Evaluaciones
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
				setSessionVariable("Status", "CL");
				setSessionVariable("Calidad", "II");
			} catch (Exception e)
			{
				registerError("getEncuestaIncorrecto.ConnectionManager", e);
			}
			p.close();
		} catch (Exception e)
		{
			registerError("getEncuestaIncorrecto", e);
		}
		return masterDetail;
	}

	/**
	 * Reprogramming page: an empty question header, the Reprogramacion evaluations with a Consulta
	 * date picker, and CN with SC stored as the pending result.
	 */
	protected MasterDetail getEncuestaReprogramar()
	{
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Reprogramar", "200px", "Opciones");
		try
		{
			ConnectionManager p = getConnectionManager(getBDCPoolName());
			try
			{
				String idEvaluacion = "";
				// The question text passed here is an empty string, so the header cell is blank.
				masterDetail.getMaster().add(getPreguntaConFormato(idEvaluacion));
				// Both branches add the same evaluations.
				if (isCallCenter())
				{
					masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				} else
				{
					masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				}
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
				// CN with SC is the pair for which saveEncuestasProspectos sets isReprogramacion
				// to "1".
				setSessionVariable("Status", "CN");
				setSessionVariable("Calidad", "SC");
			} catch (Exception e)
			{
				registerError("getEncuestaReprogramar.ConnectionManager", e);
			}
			p.close();
		} catch (Exception e)
		{
			registerError("getEncuestaReprogramar", e);
		}
		return masterDetail;
	}

	/**
	 * Farewell page shown after the last answer. Its detail title follows the same user-type rule
	 * as the welcome page.
	 */
	protected MasterDetail getEncuestaDespedida()
	{
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Despedida", "200px", (isCallCenter() ? "Evaluaciones" : "Datos del prospecto"));
		try
		{
			ConnectionManager p = getConnectionManager(getPoolNameSource());
			try
			{
				if (p.executeQuery("Select Despedida From " + getDataBaseNameSource() + ".Encuestas " + "Where IdEncuesta = '" + escapeSQLValue(getSessionVariable("IdEncuesta")) + "';") && p.next())
				{
					masterDetail.getMaster().add(getPreguntaConFormato(p.getString("Despedida")));
					// Evaluations are added only when the farewell row was found, but the Terminar
					// button is added either way.
					masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
				}

				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
			} catch (Exception e)
			{
				registerError("getEncuestaDespedida.ConnectionManager", e);
			}
			p.close();
		} catch (Exception e)
		{
			registerError("getEncuestaDespedida", e);
		}
		return masterDetail;
	}

	/**
	 * Uses the same farewell header, but the detail holds the rejection form for the session
	 * prospect and the question in the request.
	 */
	protected MasterDetail getEncuestaDespedidaRechazo()
	{
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Despedida", "200px", (isCallCenter() ? "Evaluaciones" : "Datos del prospecto"));
		try
		{
			ConnectionManager p = getConnectionManager(getPoolNameSource());
			try
			{
				if (p.executeQuery("Select Despedida From " + getDataBaseNameSource() + ".Encuestas " + "Where IdEncuesta = '" + escapeSQLValue(getSessionVariable("IdEncuesta")) + "';") && p.next())
				{
					masterDetail.getMaster().add(getPreguntaConFormato(p.getString("Despedida")));
					masterDetail.getDetail().add(getEncuestaRechazo(getSessionVariable("IdProspecto"), getParameter("IdPregunta")));
				}
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
			} catch (Exception e)
			{
				registerError("getEncuestaDespedida.ConnectionManager", e);
			}
			p.close();
		} catch (Exception e)
		{
			registerError("getEncuestaDespedida", e);
		}
		return masterDetail;
	}

	/**
	 * Records CL with IC as the pending result before showing the farewell.
	 * saveEncuestasProspectos writes that pair on Terminar.
	 */
	protected MasterDetail getEncuestaNoParticipa()
	{
		setSessionVariable("Status", "CL");
		setSessionVariable("Calidad", "IC");
		return getEncuestaDespedida();
	}

	/**
	 * Uses the same result pair as getEncuestaNoParticipa, followed by the rejection farewell.
	 */
	protected MasterDetail getEncuestaRechazo()
	{
		setSessionVariable("Status", "CL");
		setSessionVariable("Calidad", "IC");
		return getEncuestaDespedidaRechazo();
	}

	/**
	 * Handles a click on an answer. It updates the attempt's last question, stores the chosen
	 * answer with its points, rebuilds the record's evaluations and their effects on Queja,
	 * Urgente, Identificado and Consulta, saves the question's field values and finally writes
	 * Asignado. With cleanPregunta, a found attempt gets an empty IdPregunta and Status 1, and the
	 * record is freed with Asignado 0. Otherwise the current question is kept so the call can
	 * resume there.
	 */
	protected boolean saveEncuestasRespuestas(boolean cleanPregunta)
	{
		boolean returnValue = false;
		boolean isQueja = false;
		boolean isUrgente = false;
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		encuestasIntentos.addRow();
		encuestasIntentos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
		// The attempt key is the IdDetalleEncuesta request parameter plus the session Intento set
		// when the record was claimed.
		encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
		if (encuestasIntentos.searchById())
		{
			if (cleanPregunta)
			{
				encuestasIntentos.setValue("IdPregunta", "");
				encuestasIntentos.setValue("Status", "1");
			} else
			{
				encuestasIntentos.setValue("IdPregunta", getParameter("IdPregunta"));
			}
		}
		encuestasIntentos.update();
		// The answer is stored only when the survey, record, question and answer ids are all
		// present. IdRespuesta and Puntos come from the button parameters set in
		// getEncuestaPregunta, and searchById decides between update and insert.
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("IdRespuesta"))
		{
			EncuestasResultados encuestasResultados = new EncuestasResultados(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
			encuestasResultados.addRow();
			encuestasResultados.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			encuestasResultados.setValue("IdRespuesta", getParameter("IdRespuesta"));
			encuestasResultados.setValue("Puntos", getParameter("Puntos"));
			if (encuestasResultados.searchById())
			{
				encuestasResultados.update();
			} else
			{
				encuestasResultados.insert();
			}
		}
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		EncuestasEvaluaciones evaluaciones = new EncuestasEvaluaciones(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		encuestasProspectos.addRow();
		// The survey record is keyed on the session IdDetalleEncuesta, while the attempt and the
		// answer use the request parameter. setButtonParameters copies the session value into the
		// buttons, so the two normally match.
		encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
		if (encuestasProspectos.searchById())
		{
			// IdCalificado is set to the current user in memory and saved by the update at the
			// end.
			encuestasProspectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
			try
			{
				ConnectionManager connectionsManager = getConnectionManager(getPoolNameSource());
				try
				{
					if (connectionsManager.executeQuery(getSentenceTiposDeEvaluacion()))
					{
						while (connectionsManager.next())
						{
							// For each active evaluation type of the session survey type, the
							// values checked in the control named IdTipoDeEvaluacion plus the type
							// id are loaded into evaluaciones as IdEvaluacion rows related to this
							// record. getEvaluaciones gives each group that control name.
							if (isValidParameter("IdTipoDeEvaluacion" + connectionsManager.getString("IdTipoDeEvaluacion")))
							{
								initTableWithRequestParameters(evaluaciones, getRequestParameters("IdEvaluacion", "IdTipoDeEvaluacion" + connectionsManager.getString("IdTipoDeEvaluacion")), new Table[]
								{ encuestasProspectos });
							}
						}
						// When nothing was checked, the record's Queja, Urgente, Identificado and
						// Consulta are left as they were.
						if (!evaluaciones.isEmpty())
						{
							executeRalationSentences(connectionsManager, evaluaciones, "IdDetalleEncuesta");
							// Queja and Urgente are set to true or false from the checked set,
							// while Identificado is only ever switched on.
							if (evaluaciones.isQueja())
							{
								encuestasProspectos.setValue("Queja", true);
								isQueja = true;
							} else
							{
								encuestasProspectos.setValue("Queja", false);
								isQueja = false;
							}
							if (evaluaciones.isUrgente())
							{
								encuestasProspectos.setValue("Urgente", true);
								isUrgente = true;
							} else
							{
								encuestasProspectos.setValue("Urgente", false);
								isUrgente = false;
							}
							if (evaluaciones.isIdentificado())
							{
								encuestasProspectos.setValue("Identificado", true);
							}
							if (evaluaciones.isReprogramacion())
							{
								// A reprogramming evaluation sets Consulta from the current time.
								// hour is 18 when the current hour is 15 or later and 6 before
								// that, so 14:59 uses 6 and 15:00 uses 18. That value is passed to
								// addSQLDateTime along with the Consulta value just stored.
								int hour = (getCurrentHour24() >= 15 ? 18 : 6);
								encuestasProspectos.setValue("Consulta", getCurrentSQLDateTime());
								encuestasProspectos.setValue("Consulta", encuestasProspectos.addSQLDateTime("Consulta", hour));
							} else
							{
								if (isValidDateParameter("Consulta"))
								{
									// Otherwise, a valid Consulta date from the picker is stored
									// 15 minutes later by addConsultaMinutes.
									encuestasProspectos.setValue("Consulta", addConsultaMinutes());
								}
							}
						}
					}
					// Field values are saved inside the same try, so an error in the evaluation
					// step above skips them.
					saveEncuestasProspectosCampos(getSessionVariable("IdDetalleEncuesta"), getParameter("IdPregunta"));
				} catch (Exception e2)
				{
					registerError("saveEncuestasRespuestas.ConnectionManager", e2);
				}
				connectionsManager.close();
			} catch (Exception e)
			{
				registerError("saveEncuestasRespuestas", e);
			}
		}

		if (cleanPregunta)
		{
			// Asignado is set and the record is updated even when the search above found nothing.
			encuestasProspectos.setValue("Asignado", 0);

		} else
		{
			encuestasProspectos.setValue("Asignado", 1);

		}
		encuestasProspectos.update();

		return returnValue;
	}

	/**
	 * Handles the dealer reprogram buttons. It updates the attempt's last question as
	 * saveEncuestasRespuestas does, moves Consulta by the Intervalo parameter and marks both the
	 * record and the session with CN and SC. No answers or evaluations are saved.
	 */
	protected boolean saveReporgramacionBDC(boolean cleanPregunta)
	{
		boolean returnValue = false;
		boolean isQueja = false;
		boolean isUrgente = false;
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		encuestasIntentos.addRow();
		encuestasIntentos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
		encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
		if (encuestasIntentos.searchById())
		{
			if (cleanPregunta)
			{
				encuestasIntentos.setValue("IdPregunta", "");
				encuestasIntentos.setValue("Status", "1");
			} else
			{
				encuestasIntentos.setValue("IdPregunta", getParameter("IdPregunta"));
			}
		}
		encuestasIntentos.update();

		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		EncuestasEvaluaciones evaluaciones = new EncuestasEvaluaciones(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
		if (encuestasProspectos.searchById())
		{
			encuestasProspectos.setValue("IdCalificado", getSessionValue("IdUsuario"));

			// CONSULTA

			Date date;
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = new Date();

			// setTime on the next line replaces everything the constructor set, so the calendar
			// simply starts at the current instant.
			GregorianCalendar calendar = new GregorianCalendar(obtenerDatoFecha("yyyy", date), obtenerDatoFecha("MM", date) - 1, obtenerDatoFecha("dd", date), obtenerDatoFecha("HH", date), obtenerDatoFecha("mm", date), obtenerDatoFecha("ss", date));
			calendar.setTime(date);

			int h_conAMPM = getCurrentHour24();

			// Intervalos 1 y 2: horas (a las 18 pasa al día siguiente); 3 y 4: días
			switch (getParameterInteger("Intervalo"))
			{
				// Example: at 17:30, Intervalo 2 gives 19:30 the same day. During the 18 o'clock
				// hour, Intervalo 1 or 2 gives the same time the next day. An Intervalo outside 1
				// to 4 leaves Consulta at the current time.
				case 1:
					if (h_conAMPM == 18)
						calendar.add(Calendar.DATE, 1);

					else
						calendar.add(Calendar.HOUR, 1);

					break;

				case 2:
					if (h_conAMPM == 18)
						calendar.add(Calendar.DATE, 1);

					else
						calendar.add(Calendar.HOUR, 2);

					break;

				case 3:
					calendar.add(Calendar.DATE, 1);
					break;

				case 4:
					calendar.add(Calendar.DATE, 2);
					break;
			}

			Date fechaFinal = calendar.getTime();

			System.out.println("fechaFinal: " + fechaFinal);

			// Consulta is written as yyyy-MM-dd HH:mm:ss, and only when the record was found.
			encuestasProspectos.setValue("Consulta", formatter.format(fechaFinal));

		}

		if (cleanPregunta)
		{
			encuestasProspectos.setValue("Asignado", 0);
		} else
		{
			encuestasProspectos.setValue("Asignado", 1);
		}

		// The CN and SC pair goes to both the record and the session, so a later
		// saveEncuestasProspectos keeps it and sets isReprogramacion to "1".
		encuestasProspectos.setValue("Status", "CN");
		encuestasProspectos.setValue("Calidad", "SC");

		setSessionVariable("Status", "CN");
		setSessionVariable("Calidad", "SC");

		encuestasProspectos.update();
		return returnValue;
	}

	/**
	 * Finishes the call. It copies the session Intento, Status and Calidad onto the record, stamps
	 * Fin, frees the record, rebuilds ObservacionesCallCenter and copies any typed phone numbers.
	 * It closes the attempt row with the user, times and observations, deletes the prospect if it
	 * still has no name and, for call-center users, releases the pool slot and clears the session.
	 */
	protected boolean saveEncuestasProspectos()
	{
		boolean returnValue = false;
		EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		encuestasProspectos.addRow();
		encuestasProspectos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));

		String observaciones = "";

		if (encuestasProspectos.searchById())
		{
			encuestasProspectos.setValue("Intento", getSessionVariable("Intento"));

			encuestasProspectos.setValue("Status", getSessionVariable("Status"));
			encuestasProspectos.setValue("Calidad", getSessionVariable("Calidad"));

			// Example: CN with SC sets isReprogramacion to "1". CL with IC, or any other pair,
			// sets "0". Both comparisons ignore case.
			if (getSessionVariable("Status").equalsIgnoreCase("CN") && getSessionVariable("Calidad").equalsIgnoreCase("SC"))
				setSessionVariable("isReprogramacion", "1");
			else
				setSessionVariable("isReprogramacion", "0");

			// When setStatusCalidadEsfuerzo is "1", the pair is also copied onto the prospect's
			// row in the priority table.
			if (getParametroDeSistema("EncuestasProspectos", "setStatusCalidadEsfuerzo").equals("1"))
				setEsfuerzoStatusCalidad(getSessionVariable("Status"), getSessionVariable("Calidad"));

			encuestasProspectos.setValue("Fin", getCurrentSQLDateTime());

			encuestasProspectos.setValue("Asignado", 0);

			// A non-empty DatoAdicional is appended as " Dato adicional: " plus its text, after
			// the generated observations.
			if (getParameter("DatoAdicional") != null && getParameter("DatoAdicional").length() > 0)
			{
				observaciones = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad")) + " Dato adicional: " + getParameter("DatoAdicional");

			} else
			{
				observaciones = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad"));
			}
			encuestasProspectos.setValue("ObservacionesCallCenter", observaciones);

			// Only non-empty phone parameters replace stored numbers, so blank inputs keep what
			// the record already has.
			if (getParameter("Telefono1") != null && getParameter("Telefono1").length() > 0)
				encuestasProspectos.setValue("Telefono1", getParameter("Telefono1"));

			if (getParameter("Telefono2") != null && getParameter("Telefono2").length() > 0)
				encuestasProspectos.setValue("Telefono2", getParameter("Telefono2"));

			if (getParameter("Oficina1") != null && getParameter("Oficina1").length() > 0)
				encuestasProspectos.setValue("Oficina1", getParameter("Oficina1"));

			if (getParameter("Oficina2") != null && getParameter("Oficina2").length() > 0)
				encuestasProspectos.setValue("Oficina2", getParameter("Oficina2"));

			if (getParameter("Celular") != null && getParameter("Celular").length() > 0)
				encuestasProspectos.setValue("Celular", getParameter("Celular"));

		}
		EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		intentos.addRow();
		intentos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
		intentos.setValue("Intento", getSessionVariable("Intento"));
		if (intentos.searchById())
		{
			intentos.setValue("IdUsuario", getSessionValue("IdUsuario"));
			intentos.setValue("Intento", getSessionVariable("Intento"));
			// Inicio was stamped by initEncuestaTabs when the page was built, and Fin was set just
			// above, so the attempt row gets the call's start and end.
			intentos.setValue("Inicio", encuestasProspectos.getValue("Inicio"));
			intentos.setValue("Fin", encuestasProspectos.getValue("Fin"));
			intentos.setValue("Observaciones", observaciones);
			intentos.update();
		}

		encuestasProspectos.update();
		// deleteProspectoSinNombre checks the dealer prospect with this IdProspecto. Prospects
		// created from incoming calls by saveProspecto start with empty names.
		deleteProspectoSinNombre(encuestasProspectos.getValue("IdProspecto"));
		if (isCallCenter())
		{
			// Dealer sessions keep their variables. Only call-center users leave the pool and
			// start clean for the next call.
			removeEncuestasProspectosPool(getParameter("IdDetalleEncuesta"));
			getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
			cleanSessionVariables();
		}
		return returnValue;
	}

	/**
	 * Deletes a prospect whose Nombre and Paterno are both empty, together with its follow-ups,
	 * business types and products of interest, in that order. Any exception is swallowed and not
	 * logged.
	 */
	protected boolean deleteProspectoSinNombre(String idprospecto)
	{
		boolean result = false;
		try
		{
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idprospecto);
			prospectos.searchById();
			if (prospectos.getValue("Nombre").length() == 0 && prospectos.getValue("Paterno").length() == 0)
			{
				ConnectionManager p = getConnectionManager(getServerPoolName());
				p.execute("Delete from " + getDealerDatabase() + ".prospectos where idprospecto = '" + escapeSQLValue(idprospecto) + "'");
				p.close();
				p.execute("Delete from " + getDealerDatabase() + ".seguimientos where idprospecto = '" + escapeSQLValue(idprospecto) + "'");
				p.close();
				p.execute("Delete from " + getDealerDatabase() + ".prospectostiponegocio where idprospecto = '" + escapeSQLValue(idprospecto) + "'");
				p.close();
				p.execute("Delete from " + getDealerDatabase() + ".prospectostipoproductodeinteres where idprospecto = '" + escapeSQLValue(idprospecto) + "'");
				p.close();
			}
		} catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Returns true when the dealer database has a prospect with this id.
	 */
	protected boolean existProspecto(String idprospecto)
	{
		boolean result = false;
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idprospecto);
		result = prospectos.searchById();
		return result;
	}

	/**
	 * Builds one input per field linked to the question, ordered by the field's Orden. Each input
	 * is named after the field's Nombre, which saveEncuestasProspectosCampos later reads as the
	 * request parameter. CMP02, CMP03, CMP12 and CMP30 get select lists, and any other field gets
	 * a text box of up to 100 characters.
	 */
	protected Layout getControlesEncuestaPregunta(String idPregunta)
	{
		Layout returnValue = new Layout();
		try
		{
			ConnectionManager p = getConnectionManager(getPoolNameSource());
			try
			{
				String sentence = "Select ";
				sentence += "a.IdCampo, a.Titulo, a.Requerido, a.Nombre ";
				sentence += "From " + getDataBaseNameSource() + ".EncuestasCampos a, ";
				sentence += "" + getDataBaseNameSource(true) + ".EncuestasPreguntasCampos b ";
				sentence += "Where ";
				sentence += "a.IdCampo = b.IdCampo And ";
				sentence += "b.IdPregunta = '" + escapeSQLValue(idPregunta) + "' ";
				sentence += "Order By ";
				sentence += "a.Orden;";
				if (p.executeQuery(sentence))
				{
					InputSelect inputSelect = null;
					while (p.next())
					{
						returnValue.addRow();
						returnValue.addCol();
						String idCampo = p.getString("IdCampo");
						String nombre = p.getString("Nombre");
						String titulo = p.getString("Titulo");
						if (idCampo.equalsIgnoreCase("CMP02"))
						{
							// The car list is the union of the active cars of the session brand
							// and of every brand linked to the session distributor, sorted by
							// name. Union drops cars that appear in both sets.
							String sentenceAutos = "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca = '" + escapeSQLValue(getSessionVariable("IdMarca")) + "' And Activo <> 0  Union ";
							sentenceAutos += "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca In  (Select IdMarca From distribuidoresmarcas Where IdDistribuidor =  '" + escapeSQLValue(getSessionVariable("IdDistribuidor")) + "') And Activo <> 0 Order By Nombre;";
							inputSelect = getInputSelect(nombre, titulo, "", getBDCPoolName(), sentenceAutos);
							// Choosing a car reloads the IdProducto select from the products
							// dependency page. That select is added right below with the same
							// Requerido flag.
							inputSelect.submitDependency("onchange", getURL("call/center/dependencies/productos.html"), "IdProducto");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
							returnValue.addRow();
							inputSelect = getInputSelect("IdProducto", "Producto", "");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
						} else if (idCampo.equalsIgnoreCase("CMP03"))
						{
							if (inputSelect != null)
							{
								// When a CMP03 field comes after a select whose id contains
								// "auto", ignoring case, that select is set to reload this field
								// on change.
								if (inputSelect.getId().toLowerCase().contains("auto"))
								{
									inputSelect.submitDependency("onchange", getURL("call/center/dependencies/productos.html"), nombre);
								}
							}
							inputSelect = getInputSelect(nombre, titulo, "");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
						} else if (idCampo.equalsIgnoreCase("CMP12"))
						{
							// Lists the active rejection reasons of the session brand. The select
							// named IdTipoDeRechazo below depends on it.
							inputSelect = getInputSelect(nombre, titulo, "", getBDCPoolName(), "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSQLValue(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
							if (inputSelect != null)
							{
								// The reason select reloads the rejection-type select on change
								// only when its id contains "motivorechazo", ignoring case.
								if (inputSelect.getId().toLowerCase().contains("motivorechazo"))
								{
									inputSelect.submitDependency("onchange", getURL("call/center/dependencies/tiposrechazo.html"), "IdTipoDeRechazo");
								}
							}
							inputSelect = getInputSelect("IdTipoDeRechazo", "Tipos de rechazo", "");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
						} else if (idCampo.equalsIgnoreCase("CMP30"))
						{ // Otro motivo de rechazo - solo carga este control
							inputSelect = getInputSelect(nombre, titulo, "", getBDCPoolName(), "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSQLValue(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
						} else
						{
							InputText inputText = getInputText(nombre, titulo, 100);
							inputText.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputText);
						}
					}
				}
			} catch (Exception e2)
			{
				registerError("getControlesEncuestaPregunta.ConnectionManager", e2);
			}
			p.close();
		} catch (Exception e)
		{
			registerError("getControlesEncuestaPregunta", e);
		}
		return returnValue;
	}

	/**
	 * Shows the survey's first question.
	 */
	protected MasterDetail getEncuestaPregunta(String idencuesta)
	{
		return getEncuestaPregunta(idencuesta, null);
	}

	private static String escapeSQLValue(String value)
	{
		if (value == null)
			return null;
		// Backslashes are doubled before quotes, so, for example, a'b\ becomes a''b\\.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

  /**
   * Builds the master-detail for one question: the header, the formatted text, the evaluations,
   * the action buttons and one button per active answer. Returns null when the question is not
   * found or the query fails.
   */
  protected MasterDetail getEncuestaPregunta(String idEncuesta, String idPregunta) {

    MasterDetail master = null;
    String headerhight = "200px";

    getSessionVariable("IdTipoEncuesta");

    try {

      ConnectionManager connection = getConnectionManager(getPoolNameSource());

      try {

        // With a question id, it loads that question. Otherwise it loads the survey's question
        // with the lowest IdPregunta, because of the Order By and Limit 1.
        if (connection.executeQuery("" +
          "Select " +
          "  PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo " +
          " From" +
          "  " + getDataBaseNameSource() + ".EncuestasPreguntas " +
          "Where " +
          (idPregunta != null && idPregunta.length() != 0 ? "" +
            "  IdPregunta = '" + escapeLiteral(idPregunta) + "'" : "" +
              "  IdEncuesta = '" + escapeLiteral(idEncuesta) + "'") + " " +
          "Order By" +
          "  IdPregunta " +
          "Limit 1;") && connection.next()) {

          String detailTitle = "Evaluaciones";
          master = new MasterDetail("Encuesta", connection.getString("Titulo"), headerhight, detailTitle);
          master.getMaster().add(getPreguntaConFormato(connection.getString("Pregunta")));
          // From here on, idPregunta holds the id actually found, which the answers query and the
          // answer buttons use.
          idPregunta = connection.getString("IdPregunta");

          master.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));

          if (!isCallCenter()) {
            addMasterLeftButton(master, "Rechazar", "Rechazar Prospecto", "rechazo");
          } else {
            addMasterButton(master, "No Participa", "No Participa en la encuesta", "noparticipa");
          }

          // The show, no-show, close and sale buttons appear when the survey enables them and the
          // record does not yet have that flag set to "1". The installation button depends on the
          // survey flag alone.
          if (!isCallCenter() && getParametroDeSistema("MonitorBDC", "HabilitarBotonesEncuesta").equals("1")) {

            EncuestasProspectos encuestasProspectos =
              new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
            encuestasProspectos.addRow();
            encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
            encuestasProspectos.searchById();

            // The survey flags come from the brand database, while the record comes from the
            // dealer database.
            Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
            encuesta.addRow();
            encuesta.setValue("Idencuesta", idEncuesta);
            encuesta.searchById();

            if (encuesta.getValue("HabilitarShow").equals("1") && !encuestasProspectos.getValue("SiShow").equals("1")) {
              addMasterLeftButton(master, "Show","El cliente asistió a su cita.","show");
            }

            if (encuesta.getValue("HabilitarNoShow").equals("1") && !encuestasProspectos.getValue("NoShow").equals("1")) {
              addMasterLeftButton(master, "No Show","El cliente no asistió a su cita.","noshow");
            }

            if (encuesta.getValue("HabilitarCierre").equals("1") && !encuestasProspectos.getValue("Cierre").equals("1")) {
              addMasterLeftButton(master, "Cierre","El cliente ya ha concluido.","cierre");
            }

            if (encuesta.getValue("HabilitarVenta").equals("1") && !encuestasProspectos.getValue("Venta").equals("1")) {
              addMasterLeftButton(master, "Venta","El cliente ya ha concluido una venta.","venta");
            }

            if (encuesta.getValue("HabilitarInstalacion").equals("1")) {
              addMasterLeftButton(master, "Instalación","Se requiere Instalación.","instalacion");
            }

          }

          if(isCallCenter()) {
            addMasterLeftButton(master, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
          } else {
            getSessionVariable("IdSeguimiento");
            // Without the restriction, only the hour buttons appear. With it, Otro and the day
            // buttons are added as well.
            if(!getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
              addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
              addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
            } else {
              addMasterLeftButton(master, "Otro", "Reprograma la llamada actual.", "reprogramar");
              addMasterLeftButton(master, "2 dias", "Reprograma la llamada actual dentro de 2 dias.", "reprogramarbdc").addParameter("Intervalo", "4");
              addMasterLeftButton(master, "1 dia", "Reprograma la llamada actual dentro de 1 dia.", "reprogramarbdc").addParameter("Intervalo", "3");
              addMasterLeftButton(master, "2 hrs.", "Reprograma la llamada actual dentro de 2 hrs.", "reprogramarbdc").addParameter("Intervalo", "2");
              addMasterLeftButton(master, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
            }
          }

          if (!isCallCenter()) {
            setSessionVariable("botonesInitMarcador", "1");
          }

          if (connection.executeQuery("" +
            "Select " +
            " IdPreguntaSiguiente, Titulo, IdRespuesta, Puntos " +
            "From" +
            "  " + getDataBaseNameSource() + ".EncuestasRespuestas " +
            "Where" +
            "  IdPregunta = '" + escapeLiteral(idPregunta) + "' And " +
            "  Activo <> 0 " +
            "Order By" +
            "  IdRespuesta")) {
            while (connection.next()) {
              String idPreguntaSiguiente = connection.getString("IdPreguntaSiguiente");
              String titulo = connection.getString("Titulo");
              // An answer leads to the farewell when its next question id equals the survey id
              // followed by five zeros, for example survey ENC01 and next question ENC0100000. Any
              // other id keeps the encuesta action.
              Button button = addMasterButton(master, titulo, titulo, idPreguntaSiguiente.equalsIgnoreCase(idEncuesta + "00000") ? "despedida" : "encuesta");
              // These parameters go to saveEncuestasRespuestas and getEncuesta: the current
              // question, the chosen answer, the next question to show and the answer's points.
              button.addParameter("IdPregunta", idPregunta);
              button.addParameter("IdRespuesta", connection.getString("IdRespuesta"));
              button.addParameter("IdPreguntaSiguiente", idPreguntaSiguiente);
              button.addParameter("Puntos", connection.getString("Puntos"));
            }
          }

          // Every question page resets the pending result to CL with IC, so finishing after any
          // question saves that pair unless a later page stores another one.
          setSessionVariable("Status", "CL");
          setSessionVariable("Calidad", "IC");

        }

      } catch (Exception e) {
        registerError("getEncuestaPregunta.ConnectionManager", e);
      }

      connection.close();

    } catch (Exception e) {
      registerError("getEncuestaPregunta", e);
    }

    return master;

  }

  /**
   * Escapes the same way as escapeSQLValue: backslashes first, then single quotes.
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Chooses the page for the survey tab. A next-question parameter from an answer button shows
   * that question. An IdEncuesta parameter shows the welcome for BDC and the first question
   * otherwise. With neither, the welcome is shown, and it resumes an interrupted question by
   * itself. botonesInitMarcador is "1" whenever a question is shown and "0" for the welcome.
   */
  protected MasterDetail getEncuesta(String idEncuesta, boolean isBDC) {

    MasterDetail master;

    if (isValidParameter("IdPreguntaSiguiente")) {
      master = getEncuestaPregunta(idEncuesta, getParameter("IdPreguntaSiguiente"));
      setSessionVariable("botonesInitMarcador", "1");
    } else if (isValidParameter("IdEncuesta") && isBDC) {
      master = getEncuestaBienvenida();
      setSessionVariable("botonesInitMarcador", "0");
    } else if (isValidParameter("IdEncuesta")) {
      master = getEncuestaPregunta(idEncuesta);
      setSessionVariable("botonesInitMarcador", "1");
    } else {
      master = getEncuestaBienvenida();
      setSessionVariable("botonesInitMarcador", "0");
    }

    return master;

  }

  protected Tabs initEncuestaTabs(boolean search) {
    return initEncuestaTabs(search, false);
  }

  /**
   * Builds the tabs in this order: prospect data, survey or call guide, annexes or promotions, car
   * directory and, except for BDC, operator productivity.
   */
  protected Tabs initEncuestaTabs(boolean search, boolean isBDC) {

    // The Update transaction is what makes getEncuestasProspectos load or claim a record. With any
    // other transaction it returns the table without loading a row.
    setTransaction(CommonConstants.TransactionType.Update);

    // search is passed as asignar, so it decides whether the pooled record is claimed.
    EncuestasProspectos prospectos = getEncuestasProspectos(search, isBDC);
    Distribuidores distribuidores = getDistribuidores(prospectos.getValue("IdDistribuidor"));

    Layout layout = null;
    InputTextArea textArea = null;
    InputText text = null;
    HTMLButton button = null;
    CardItem card = null;

    // Obtiene el contenedor con las pestañas de la página actual
    Tabs tabs = initFrameTabs();

    // Obtiene un frame de tipo tab con la informacion del prospecto
    tabs.addTab(getSystemImage("actions/record.png"), "Datos del prospecto", "", "Contiene los datos del prospecto", true);

    // Sin prospecto asignado muestra la tarjeta de espera, si no agrega sus datos
    if (prospectos.isEmpty("IdProspecto")) {
      // Shown instead of the prospect data when no record could be loaded.
      card = new CardItem("CardSinDatos",getSystemImage("actions/telephone.png"),null,"En espera","La aplicación esta en espera de que una llamada sea asignada, si tarda más de 1 minuto favor de reportar el incidente. ");
      tabs.add(card);
    } else {
      // The history receives the record's survey and its previous call-center observations.
      tabs.add(getAntecedentes(prospectos.getValue("IdProspecto"), prospectos.getValue("IdEncuesta"), prospectos.getValue("ObservacionesCallCenter"), isBDC));
    }

    if (isCallCenter()) {
      tabs.addTab(getSystemImage("actions/scripttype.png"), "Encuesta", "", "Contiene la encuesta que se va a aplicar");
    } else {
      tabs.addTab(getSystemImage("actions/scripttype.png"), "Guía de llamada", "", "Contiene la encuesta que se va a aplicar");
    }

    tabs.add(getEncuesta(prospectos.getValue("IdEncuesta"), isBDC));

    // Obtiene una pestaña con la informacion de anexos de marca y/o distribuidor
    if (isCallCenter()) {
      tabs.addTab(getSystemImage("actions/attachment.png"), "Anexos", "", "Contiene los anexos asociados a la marca y/o distribuidor");
    } else {
      tabs.addTab(getSystemImage("actions/attachment.png"), "Promociones", "", "Contiene las promociones vigentes");
    }

    // Annexes follow the record's distributor. An empty record passes an empty id.
    tabs.add(getAccordionAnexos(prospectos.getValue("IdDistribuidor")));

    // Obtiene una pestaña con la informacion de autos del directorio
    tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos", getURL("call/center/consola/autos.html"));

    // Selector de marca para el directorio de autos
    MasterDetail master = getMasterDetail("AutosMasterDetail", "Marca", "Detalle del auto");
    layout = new Layout();
    layout.addRow();
    layout.addCol("50%");
    // The brand selector is limited by the distributor's country. Choosing a brand loads its car
    // list into the detail display of the Autos master-detail.
    InputSelect select = getInputSelectIdMarcaCallCenter(distribuidores.getValue("IdPais"));
    select.submit("onchange", getURL("fragments/call/center/lista/de/autos.html"), false, "AutosMasterDetailDetailFrameDisplay");
    layout.add(select);
    layout.addCol("50%");
    master.getMaster().add(layout);
    // The information frame with phones and history is built only when a record was loaded.
    if (!prospectos.isEmpty()) {
      initMarcador(prospectos, isBDC);
    }

    layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol();
    textArea = getInputTextArea("ObservacionesCallCenter", "Observaciones", 1000, prospectos.getValue("ObservacionesCallCenter"));
    textArea.addStyle("width", "100%");
    textArea.addStyle("height", "100%");

    // i allows only one input row among Telefono1, Telefono2, Oficina1 and Oficina2. Each needs i
    // to be at most 1 and raises it, so only the first empty one of the four gets an input and a
    // dial button. Celular is checked separately. For example, with Telefono1 filled and Telefono2
    // and Celular empty, rows appear for Telefono2 and Celular.
    int i = 1;

    if(prospectos.getValue("Telefono1") != null && prospectos.getValue("Telefono1").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      text = new InputText("Telefono1", "Telefono 1", 15, "", false, CommonConstants.InputCaptureType.Integer);
      layout.add(text);
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnTelefono1");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 1);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      // The button carries this phone's value from the current request, together with the phone
      // slot number and the record's distributor.
      button.addParameter("Telefono1", getParameter("Telefono1"));
      // ProveedorTelefonico 1 and 2 each have their own dial page, and any other value uses the
      // default BDC dial page.
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          button.submit("onclick", getURL("call/manager/call/alestra.html"));
          break;
        case 2:
          button.submit("onclick", getURL("call/manager/call/caldedex.html"));
          break;
        default:
          button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
          break;
      }
      layout.add(button);
      i++;
    }

    if(prospectos.getValue("Telefono2") != null && prospectos.getValue("Telefono2").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Telefono2", "Telefono 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnTelefono2");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 2);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Telefono2", getParameter("Telefono2"));
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          button.submit("onclick", getURL("call/manager/call/alestra.html"));
          break;
        case 2:
          button.submit("onclick", getURL("call/manager/call/caldedex.html"));
          break;
        default:
          button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
          break;
      }
      layout.add(button);
      i++;
    }

    if(prospectos.getValue("Oficina1") != null && prospectos.getValue("Oficina1").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Oficina1", "Oficina 1", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnOficina1");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 3);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Oficina1", getParameter("Oficina1"));
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          button.submit("onclick", getURL("call/manager/call/alestra.html"));
          break;
        case 2:
          button.submit("onclick", getURL("call/manager/call/caldedex.html"));
          break;
        default:
          button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
          break;
      }
      layout.add(button);
      i++;
    }

    if(prospectos.getValue("Oficina2") != null && prospectos.getValue("Oficina2").length() == 0 && i <= 1) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Oficina2", "Oficina 2", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnOficina2");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 4);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Oficina2", getParameter("Oficina2"));
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          button.submit("onclick", getURL("call/manager/call/alestra.html"));
          break;
        case 2:
          button.submit("onclick", getURL("call/manager/call/caldedex.html"));
          break;
        default:
          button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
          break;
      }
      layout.add(button);
      i++;
    }

    if(prospectos.getValue("Celular") != null && prospectos.getValue("Celular").length() == 0) {
      layout.addRow();
      layout.addCol("80");
      layout.add(new InputText("Celular", "Celular", 15, "", false, CommonConstants.InputCaptureType.Integer));
      layout.addCol("20").addStyle("vertical-align","bottom");
      button = new HTMLButton("btnCelular");
      button.addContent("Marcar");
      button.addParameter("marcadoRapido", true);
      button.addParameter("TipoTelefono", 5);
      button.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
      button.addParameter("Celular", getParameter("Celular"));
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          button.submit("onclick", getURL("call/manager/call/alestra.html"));
          break;
        default:
          button.submit("onclick", getURL("call/manager/callcentrobdc.html"));
          break;
      }
      layout.add(button);
    }

    layout.addRow("100%");

    layout.addRow();
    layout.addCol("80");
    layout.add(new InputText("DatoAdicional", "Dato adicional:", 250, "", false, CommonConstants.InputCaptureType.AnyCharacter));

    // The record is stamped with Inicio set to now, Asignado 1 and the current user every time the
    // tabs are built. saveEncuestasProspectos later copies Inicio into the attempt row.
    prospectos.setValue("Inicio", getCurrentSQLDateTime());
    prospectos.setValue("Asignado", 1);
    prospectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
    prospectos.update();

    if(isCallCenter()) {
      // Only call-center users get the phone inputs and the DatoAdicional box, in the shortcut
      // frame.
      frame.getShortcutFrame().add(layout);
    }

    // The car master-detail is added after the Autos tab and before the Productividad tab is
    // created.
    tabs.add(master);

    if(!isBDC) {
      tabs.addTab(getSystemImage("actions/grid.png"), "Productividad", "", "Productividad del operador");
      tabs.add(getProductividad());
    }

    return tabs;

  }

  protected boolean isSelectedEvaluacion(String idControl, String idEvaluacion) {

    // Keeps evaluation checkboxes checked when a page is rebuilt from a submitted form. Returns
    // true when any submitted value of the control equals the id, ignoring case. A missing control
    // gives false.
    String[] parameters = getParameterValues(idControl);

    if (parameters == null) {
      return false;
    } else {
      for (int p = 0; p < parameters.length; p++) {
        if (idEvaluacion.equalsIgnoreCase(parameters[p])) {
          return true;
        }
      }
      return false;
    }

  }

  /**
   * Lists the active evaluation types linked to the session survey type. saveEncuestasRespuestas
   * walks this list to find which type controls were submitted.
   */
  protected String getSentenceTiposDeEvaluacion() {

    String s = "Select ";
    s += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion ";
    s += "From ";
    s += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion b ";
    s += "Where ";
    s += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
    s += "  a.Activo <> 0 And ";
    s += "  b.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
    s += "Order By ";
    s += "  a.Titulo;";

    return s;

  }

  /**
   * Joins the same types with their active evaluations, filtered by the type kind. Sorting by type
   * title first keeps each type's evaluations together, which getEvaluaciones needs in order to
   * build one control per type.
   */
  protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipo) {

    String s = "Select ";
    s += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
    s += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
    s += "  c.IdTipoEncuesta ";
    s += "From ";
    s += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion c ";
    s += "Where ";
    s += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
    s += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
    s += "  a.Activo <> 0 And ";
    s += "  b.Activo <> 0 And ";
    s += "  a.Tipo = '" + tipo + "' And ";
    s += "  c.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
    s += "Order By ";
    s += "  a.Titulo, b.Titulo;";

    return s;

  }

  protected Layout getEvaluaciones(CommonConstants.EvaluationType type) {

    // b is true only until the first option is added. In single-choice groups, only the very first
    // option of the first group starts selected, and later groups start with nothing selected.
    boolean b = true;

    Layout layout = new Layout("100%", "100%");

    InputCheckbox checkbox = null;
    InputOptions options = null;

    // Without IdTipoEncuesta in the session, no evaluations are listed, but the Reprogramacion
    // picker below is still added.
    if (isValidSessionVariable("IdTipoEncuesta")) {

      try {

        ConnectionManager connection = getConnectionManager(getPoolNameSource());

        try {

          // The type kind comes from the EvaluationType's SQL value.
          if (connection.executeQuery(getSentenceTiposDeEncuestaTiposDeEvaluacion(type.getSQLValue()))) {

            String tpAn = "";

            while (connection.next()) {

              String idTp = connection.getString("IdTipoDeEvaluacion");
              String tp = connection.getString("TipoDeEvaluacion");
              String idEv = connection.getString("IdEvaluacion");

              // Un nuevo control por cada tipo de evaluacion
              if (!tp.equalsIgnoreCase(tpAn)) {
                tpAn = tp;
                layout.addRow();
                layout.addCol("60%");
                // Incorrecto and Reprogramacion use single-choice options, and every other type
                // uses checkboxes. Each control is named IdTipoDeEvaluacion plus the type id.
                switch (type) {
                  case Incorrecto:
                  case Reprogramacion:
                    options = new InputOptions("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
                    layout.add(options);
                    break;
                  default:
                    checkbox = new InputCheckbox("IdTipoDeEvaluacion" + idTp, connection.getString("TipoDeEvaluacion"), 2);
                    layout.add(checkbox);
                }
                layout.addCol("40%");
              }

              switch (type) {
                case Incorrecto:
                case Reprogramacion:
                  options.addOption(idEv, connection.getString("Evaluacion"), b);
                  b = false;
                  break;
                default:
                  // Checkbox options keep the selection submitted with the request.
                  checkbox.addOption(idEv, connection.getString("Evaluacion"), isSelectedEvaluacion("IdTipoDeEvaluacion" + idTp, idEv));
              }

            }

          }

        } catch (Exception e) {
          registerError("getEvaluaciones", e);
        }

        connection.close();

      } catch (Exception e) {
        registerError("getEvaluaciones", e);
      }

    }

    // Reprogramacion also gets a Consulta date-time picker set to the current time.
    // addConsultaMinutes builds the saved time from the ConsultaYear to ConsultaMinute parameters.
    switch (type) {
      case Reprogramacion:
        layout.addRow();
        layout.addCol();
        layout.add(new InputDateTime("Consulta", "Reprogramar", getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute()));
        break;
      default:
        break;
    }

    layout.addRow("100%");

    return layout;

  }

  // --- Card displayed when a call finishes ---
  protected CardItem getTerminarCard() {
    return new CardItem("CardTerminar", getSystemImage("actions/telephone.png"), null, "Llamada terminada", "En espera de que una llamada sea asignada");
  }

  @Override
  protected boolean addTelephone(EncuestasProspectos prospectos, com.aire.common.web.elements.html.HTMLTable t, String s, String f, boolean bmarca, String c) {
    // Adds the number with no extension.
    return addTelephone(prospectos, t, s, f, null, bmarca, c);
  }

  /**
   * Adds one table row for a number. The row holds a label cell and either a dial cell or a plain
   * text cell when the number is not usable, plus Ext. cells when ext is given. Returns true when
   * the row ends with a usable dial cell. With bmarca, it also schedules an automatic dial of that
   * cell after the page loads.
   */
  @Override
  protected boolean addTelephone(EncuestasProspectos prospectos, com.aire.common.web.elements.html.HTMLTable t, String s, String f, String ext, boolean bmarca, String c) {
    boolean b = false;
    String iddistribuidor = "";
    // A table row is added on every call, including when the number later turns out incorrect.
    // Each number therefore always takes its own row.
    t.addRow();    
    Distribuidores d = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    Paises p = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    d.addRow();

    // Distributor ids of four or five digits are padded with zeros to six
    if (prospectos.getValue("IdDistribuidor").length() > 0) {
      // For example, 1234 becomes 001234 and 12345 becomes 012345. Ids of other lengths are used
      // unchanged.
      if (prospectos.getValue("IdDistribuidor").length() == 5) {
        iddistribuidor = "0" + prospectos.getValue("IdDistribuidor");
      } else if (prospectos.getValue("IdDistribuidor").length() == 4) {
        iddistribuidor = "00" + prospectos.getValue("IdDistribuidor");
      } else {
        iddistribuidor = prospectos.getValue("IdDistribuidor");
      }
    } else {
      iddistribuidor = getSessionValue("IdDistribuidor");
    }
    d.setValue("IdDistribuidor", iddistribuidor);
    d.searchById();
    p.addRow();
    // The distributor's country decides the branch. Mexico with a telephone provider asks the
    // database procedure, and every other case applies the country's length rules.
    p.setValue("IdPais", d.getValue("IdPais"));
    p.searchById();
    // Mexican numbers with a telephone provider get their dialing prefix from the database
    if (d.getValue("IdPais").equalsIgnoreCase("MX") && getSessionInteger("ProveedorTelefonico") != 0) {
      ConnectionManager c1 = getConnectionManager(getServerPoolName());
      // Both arguments have backslashes doubled first and single quotes doubled second, since they
      // are spliced into the call text. Reversing the order would double the backslashes that the
      // quote step adds.
      if (c1.executeQuery("Call sicopdb.getSerialTelefonico(\'" + d.getValue("Lada").replace("\\", "\\\\").replace("'", "''") + "\', \'" + f.replace("\\", "\\\\").replace("'", "''") + "\')")) {
        if (c1.next()) {
          // Each row the procedure returns overwrites f and adds its own label and number cells to
          // the same table row. The returned b reflects only the last row processed.
          do {
            // Type "M" rows get a 044 prefix when the returned Lada is 55 and 045 otherwise. Other
            // rows get no prefix for Lada 55 and 01 otherwise. The distributor's own Lada does not
            // change the result, because both branches set the same values.
            if (c1.getString("Tipo").equalsIgnoreCase("M")) {
              if (d.getValue("Lada").equalsIgnoreCase("55")) {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = "044" + c1.getString("Telefono");
                } else {
                  f = "045" + c1.getString("Telefono");
                }
              } else {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = "044" + c1.getString("Telefono");
                } else {
                  f = "045" + c1.getString("Telefono");
                }
              }
            } else {
              if (d.getValue("Lada").equalsIgnoreCase("55")) {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = c1.getString("Telefono");
                } else {
                  f = "01" + c1.getString("Telefono");
                }
              } else {
                if (c1.getString("Lada").equalsIgnoreCase("55")) {
                  f = c1.getString("Telefono");
                } else {
                  f = "01" + c1.getString("Telefono");
                }
              }
            }
            if (c1.getBoolean("Correcto")) {
              t.addCol(null, "controllabelrequired", null, "width: 30%;", null, s);
            } else {
              t.addCol(null, "controllabelrequired", null, "width: 30%;", null, s + " número incorrecto");
            }
            // A number whose text contains "incorrecto" is shown as plain text with no dial
            // action. In that case b is not set to true.
            if (f.toLowerCase().contains("incorrecto")) {
              t.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", f);
            } else {
              if (ext == null) {
                com.aire.common.web.elements.html.HTMLTd td;
                td = t.addCol("Telephone" + c, "telephone", null, "width: 70%;", "onmouseout='' onmouseover=''", f);
                td.addParameter("Telefono", f);
                switch (getSessionInteger("ProveedorTelefonico")) {
                  case 1:
                    td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                    break;
                  case 2:
                    td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                    break;
                  default:
                    td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                }
                b = true;
              } else {
                com.aire.common.web.elements.html.HTMLTd td;
                td = t.addCol("Telephone" + c, "telephone", null, "width: 50%;", "onmouseout='' onmouseover=''", f);
                td.addParameter("Telefono", f);
                switch (getSessionInteger("ProveedorTelefonico")) {
                  case 1:
                    td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
                    break;
                  case 2:
                    td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
                    break;
                  default:
                    td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
                }
                t.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
                t.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", ext);
                b = true;
              }
            }


            // A row flagged as not Correcto clears b even after a dial cell was added. That blocks
            // the automatic dial below and tells the caller this number was not usable.
            if (!c1.getBoolean("Correcto")) {
              b = false;
            }
          } while (c1.next());
          // The connection is closed again after the if block, so it ends up closed twice whenever
          // rows were returned.
          c1.close();
        }
      }
      c1.close();
    } else {
      t.addCol(null, "controllabelrequired", null, "width: 30%;", null, s);
      // Numbers of the wrong length are trimmed or completed with the area code
      if (f.length() != p.getInt("LongitudTelefonos") && f.length() != p.getInt("LongitudTelefonosMoviles")) {
        if (f.length() > p.getInt("LongitudTelefonos")) {
          f = f.substring(f.length() - p.getInt("LongitudTelefonos"));
        } else if (f.length() < p.getInt("LongitudTelefonos") && f.length() >= (p.getInt("LongitudTelefonos") - d.getValue("Lada").length())) {
          f = d.getValue("Lada") + f.substring(f.length() - (p.getInt("LongitudTelefonos") - d.getValue("Lada").length()));
        } else {
          t.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", f + " (Incorrecto) ");
          // f becomes null, so the dial cell below is skipped and b stays false.
          f = null;
        }

      }
      if (f != null) {
        if (ext == null) {
          com.aire.common.web.elements.html.HTMLTd td;
          td = t.addCol("Telephone" + c, "telephone", null, "width: 70%;", "onmouseout='' onmouseover=''", f);
          td.addParameter("Telefono", f);
          switch (getSessionInteger("ProveedorTelefonico")) {
            case 1:
              td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
              break;
            case 2:
              td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
              break;
            default:
              td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
          }
          b = true;
        } else {
          com.aire.common.web.elements.html.HTMLTd td;
          td = t.addCol("Telephone" + c, "telephone", null, "width: 50%;", "onmouseout='' onmouseover=''", f);
          td.addParameter("Telefono", f);
          switch (getSessionInteger("ProveedorTelefonico")) {
            case 1:
              td.submitDependency("onclick", getURL("call/manager/call/alestra.html"));
              break;
            case 2:
              td.submitDependency("onclick", getURL("call/manager/call/caldedex.html"));
              break;
            default:
              td.submitDependency("onclick", getURL("call/manager/callcentrobdc.html"));
          }
          t.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
          t.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", ext);
          b = true;
        }
      }
    }

    // Dials the first valid number automatically when telephony is active
    if (b && bmarca && !getSessionVariable("noLanzarLlamada").equalsIgnoreCase("1") && getSessionVariable("Telefonia").equalsIgnoreCase("1")) {
      // The dial script targets the cell id Telephone plus c, such as TelephoneT1. It does not run
      // when noLanzarLlamada is "1", which getProspectoEnTurnoBDC sets for records created from an
      // incoming phone, chat or taken call, or when Telefonia is not "1".
      switch (getSessionInteger("ProveedorTelefonico")) {
        case 1:
          document.addAfterInitialization("top.createRequest(window, document.getElementById(\'" + "Telephone" + c + "\'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');");
          break;
        case 2:
          document.addAfterInitialization("top.createRequest(window, document.getElementById(\'" + "Telephone" + c + "\'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');");
          break;
        default:
          document.addAfterInitialization("top.createRequest(window, document.getElementById(\'" + "Telephone" + c + "\'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');");
      }
    }
    return b;
  }

  /**
   * Builds the information frame from the call-center survey row.
   */
  protected void initMarcador(EncuestasProspectos prospectos) {
    initMarcador(prospectos, false);
  }

  /**
   * Builds the prospect, history and button tabs in the information frame. With isBDC, the phone
   * numbers and emails come from the Prospectos record found by IdProspecto rather than from the
   * survey row.
   */
  protected void initMarcador(EncuestasProspectos prospectos, boolean isBDC) {
    Tabs t = new Tabs("MainInformationTab", CommonConstants.PositionType.Top);
    Layout l = new Layout("100%", "100%");
    // d is searched by IdProspecto and supplies the key, name, distributor, executive, vehicle and
    // observation viewers.
    DatosDeEncuesta d = new DatosDeEncuesta(request, response, isBDC);
    Prospectos prospectos2 = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
    d.search(prospectos.getValue("IdProspecto"));
    l.addRow();
    l.addCol();
    l.add(new Viewer("IdClave", "Clave del prospecto", d.getIdDetalleEncuesta()));
    l.addRow();
    l.addCol();
    l.add(new Viewer("NombreCompleto", "Nombre del Prospecto", d.getNombreCompleto()));
    l.addRow();
    l.addCol();
    l.add(new Viewer("Distribuidor", "Distribuidor", d.getDistribuidor()));
    l.addRow();
    l.addCol();
    l.add(new Viewer("Ejecutivo", "Ejecutivo", d.getEjecutivo()));
    l.addRow();
    l.addCol("20%");
    l.add(new Viewer("Marca", "Marca", d.getMarca()));
    l.addCol("30%");
    l.add(new Viewer("Auto", "Auto", d.getAuto()));
    l.addCol("50%");
    l.add(new Viewer("Producto", "Producto", d.getProducto()));

    l.addRow();
    l.addCol();
    l.add(new ViewerComment("ObervacionesProspecto", "Observaciones del prospecto", d.getObservacioneProspecto()));

    if (!isCallCenter()) {
      l.addRow();
      l.addCol();
      l.add(new Viewer("IdEjecutivoAsignado", "Clave ejecutivo asignado", prospectos.getValue("IdProspietario")).addStyle("display", "none"));
      // prospectos2 is searched only when isBDC is set and the page is not a call center. The
      // isBDC phone reads below still use prospectos2, even if that search never ran.
      if (isBDC) {
        prospectos2.addRow();
        prospectos2.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
        prospectos2.searchById();
      }

      if (isBDC) {
        // An email value of just "@" is treated as empty and gets no label.
        if (prospectos2.isValid("eMail") && !"@".equals(prospectos2.getValue("eMail"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail", prospectos2.getValue("eMail"), prospectos2.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
        }
        if (prospectos2.isValid("eMailOficina") && !"@".equals(prospectos2.getValue("eMailOficina"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail Oficina", prospectos2.getValue("eMailOficina"), prospectos2.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
        }
      } else {
        if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
        }
        if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
          l.addRow();
          l.addCol();
          l.add(this.eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
        }
      }
    }

    // The prefix selector is offered only outside BDC. getObservacionesCallCenter reads its
    // IdPrefijo value when the call is finished.
    if (!isBDC) {
      l.addRow();
      l.addCol();
      l.add(getInputSelectEncuestasPrefijos());
    }

    l.addRow();
    l.addCol();
    l.addRow();
    l.addCol();
    HTMLTable t2 = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
    String t1 = "";
    String t2a = "";
    String t3 = "";
    String t4 = "";
    String t5 = "";
    if (isBDC) {
      t1 = prospectos2.getValue("Telefono1");
      t2a = prospectos2.getValue("Telefono2");
      t3 = prospectos2.getValue("Oficina1");
      t4 = prospectos2.getValue("Oficina2");
      t5 = prospectos2.getValue("Celular");
    } else {
      t1 = prospectos.getValue("Telefono1");
      t2a = prospectos.getValue("Telefono2");
      t3 = prospectos.getValue("Oficina1");
      t4 = prospectos.getValue("Oficina2");
      t5 = prospectos.getValue("Celular");
    }
    // Only the first valid number is dialed automatically
    boolean dial = true;

    // dial is turned off after the first number that returns true. For example, an empty Telefono1
    // and a usable Telefono2 make Telefono2 the only number dialed automatically.
    if (t1.length() > 0 && addTelephone(prospectos, t2, "Teléfono 1", t1, dial, "T1")) {
      dial = false;
    }
    if (t2a.length() > 0 && addTelephone(prospectos, t2, "Teléfono 2", t2a, dial, "T2")) {
      dial = false;
    }
    // Office numbers always take Ext1 and Ext2 from the survey row, even when the numbers
    // themselves come from prospectos2.
    if (t3.length() > 0 && addTelephone(prospectos, t2, "Oficina 1", t3, prospectos.getValue("Ext1"), dial, "O1")) {
      dial = false;
    }
    if (t4.length() > 0 && addTelephone(prospectos, t2, "Oficina 2", t4, prospectos.getValue("Ext2"), dial, "O2")) {
      dial = false;
    }
    if (t5.length() > 0 && addTelephone(prospectos, t2, "Celular", t5, dial, "C")) {
      dial = false;
    }

    l.add(t2);

    l.addRow("100%");
    l.addCol();
    // An empty full-height container follows the phones.
    l.add(new com.aire.common.web.elements.html.HTMLDiv("ControlsContainer", null, null, "height: 100%; overflow: auto; width: 100%;"));
    t.addTab(this.getSystemImage("actions/summary.png"), "Prospecto", "Contiene la información principal del prospecto", true);
    t.add(l);


    // The Historial tab lists the answers saved so far for the session record.
    t.addTab(this.getSystemImage("actions/plantilla.png"), "Historial", "Contiene el historial de las respuestas seleccionadas en la encuesta");
    t.add(this.getHistorialRespuestas());

    // The variable l is reused for the outer layout. The first layout now lives only inside the
    // Prospecto tab.
    l = new Layout("100%", "100%");

    // The action buttons are left out for call center users, just like the hidden executive and
    // email rows above.
    if (!isCallCenter()) {
      l.addRow();
      l.addCol().add(this.getBotones());
    }

    l.addRow("100%");
    l.addCol().add(t);
    frame.getInformationFrame().add(l);
    frame.getInformationFrame().setScrollable(false);
  }

  protected Layout getBotones() {
    // Builds the dealer action buttons. The Demostración and Agenda asesor web buttons always
    // appear, and both post to the redirect page with accion Demo or Cita.
    Layout l = new Layout("100%", "100%");
    l.addRow();
    l.addCol();
    Button b;
    boolean activarAsignar = false;
    int tipoAsignacion = 0;
    l.addCol();
    b = new Button("ButtonAddDemostracion", this.getSystemImage("actions/interes.png"), "Demostración", "Permite agregar una demostración");
    // Demo carries the session distributor as IdDistribuidorDigital, along with the session
    // prospect.
    b.addParameter("IdDistribuidorDigital", this.getSessionVariable("IdDistribuidor"));
    b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
    b.addParameter("isEncuestaBDC", "1");
    b.addParameter("accion", "Demo");
    b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
    l.add(b);
    
    l.addCol();
    b = new Button("ButtonAddCita", this.getSystemImage("actions/rellocate.png"), "Agenda asesor web", "Permite agendar cita");
    b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
    b.addParameter("isFirma", false);
    b.addParameter("editar", "1");
    b.addParameter("isEncuestaBDC", "1");
    b.addParameter("MainSchedulerView", "1");
    b.addParameter("accion", "Cita");
    b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
    l.add(b);

    // The two service appointment buttons appear only when the MonitorBDC system parameter
    // ActivarBotonServicio is "1". They differ only in CitaConDemo ("1" or "0") and accion.
    if (this.getParametroDeSistema("MonitorBDC", "ActivarBotonServicio").equalsIgnoreCase("1")) {
      l.addRow();
      l.addCol();
      b = new Button("ButtonAddServicio", this.getSystemImage("actions/rellocate.png"), "Agenda cita de servicio/demo", "Permite agendar cita de servicio");
      b.addParameter("IdDistribuidorDigital", this.getSessionVariable("IdDistribuidor"));
      b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("isFirma", false);
      b.addParameter("editar", "1");
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("MainSchedulerView", "1");
      b.addParameter("CitaConDemo", "1");
      b.addParameter("accion", "citaserviciodemo");
      b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
      l.add(b);

      b = new Button("ButtonAddServicioSinDemo", this.getSystemImage("actions/rellocate.png"), "Agenda cita de servicio", "Permite agendar cita de servicio");
      b.addParameter("IdDistribuidorDigital", this.getSessionVariable("IdDistribuidor"));
      b.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("isFirma", false);
      b.addParameter("editar", "1");
      b.addParameter("isEncuestaBDC", "1");
      b.addParameter("MainSchedulerView", "1");
      b.addParameter("CitaConDemo", "0");
      b.addParameter("accion", "citaserviciosindemo");
      b.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
      l.add(b);
    }
    return l;
  }

  /**
   * Lists each question and chosen answer for the session's IdDetalleEncuesta, plus any stored
   * open answer for that question.
   */
  protected Layout getHistorialRespuestas() {
    Layout l = new Layout("100%", "100%");
    com.aire.common.web.elements.html.ui.views.SummaryView s = null;
    String sql = " ";
    sql += " Select ";
    sql += " c.IdDetalleEncuesta, a.IdPregunta, a.Titulo As PreguntaTitulo, a.Pregunta, b.IdRespuesta, b.Titulo As Respuesta ";
    sql += " From ";
    // Questions and answers come from the source database, and the saved results come from the
    // database chosen with the true flag.
    sql += " " + getDataBaseNameSource() + ".encuestaspreguntas a, " + getDataBaseNameSource() + ".encuestasrespuestas b, "
            + getDataBaseNameSource(true) + ".encuestasresultados c ";
    sql += " Where ";
    sql += " a.IdPregunta = b.IdPregunta And ";
    // The session id is escaped the same way as the procedure arguments before being spliced into
    // the query.
    sql += " b.IdRespuesta = c.IdRespuesta And c.IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta").replace("\\", "\\\\").replace("'", "''") + "'; ";

    // If creating the connection fails, s stays null and a null is added to the layout. An error
    // during the query keeps any groups added so far.
    try {
      ConnectionManager c = new ConnectionManager(getPoolNameSource());
      // The summary header shows the session's Encuesta title.
      s = new com.aire.common.web.elements.html.ui.views.SummaryView("SummaryView", "Encuesta: " + getSessionVariable("Encuesta"));
      try {

        if (c.executeQuery(sql)) {
          while (c.next()) {
            // Each result row opens its own group headed by the question text, followed by the
            // chosen answer.
            s.addGroup(c.getString("Pregunta"));
            s.addComment("Respuesta:", c.getString("Respuesta"));
            EncuestasPreguntasAbiertas p;
            // Open answers are read from the BDC database for call center users and from the
            // dealer database otherwise. One lookup is made for each result row.
            if (isCallCenter()) {
              p = new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            } else {
              p = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
            }
            p.addRow();
            p.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
            p.setValue("IdPregunta", c.getString("IdPregunta"));
            p.searchById();
            if (p.getValue("Respuesta").length() > 0) {
              s.addComment("Respuesta abierta:", p.getValue("Respuesta"));
            }
          }
        }
      } catch (Exception e) {
        registerError("getHistorialRespuestas.ConnectionManager", e);
      }
      c.close();
    } catch (Exception e) {
      registerError("getHistorialRespuestas", e);
    }
    l.addRow();
    l.addCol();
    l.add(s);
    return l;
  }

  protected String getRespuestaAbierta() {
    return "";
  }


  /**
   * Builds the operator productivity table, one group per Status, and saves each row it shows into
   * the productivity log as a side effect.
   */
  protected Layout getProductividad () {
    Layout layout = new Layout();
    TableView view;
    ConnectionManager connection;
    String valor = "";
    String _valor = "";
    int t = 0;
    int tc = 0;
    view = new TableView ( "ProductividadTable");
    view.addColumn ( "Status", "Status", 12.5, CommonConstants.AlignType.Center);
    view.addColumn ( "Calidad", "Calidad", 12.5, CommonConstants.AlignType.Center);
    view.addColumn ( "Total", "Total", 5.0, CommonConstants.AlignType.Right);
    try {
      // getSentenceProductividad comes from the base page. Its rows must supply Status, Calidad,
      // Total, IdStatus and IdCalidad, all of which are read below.
      connection = getConnectionManager( getBDCPoolName());
      try {
        // Group headers below assume the query returns rows ordered by Status; unordered rows
        // would repeat a group header.
        if ( connection.executeQuery( getSentenceProductividad ( true))) {
          if ( connection.next()) {
            valor = "";
            do {
              _valor = connection.getString( "Status");
              // Starts a new group only when Status changes, ignoring case; valor starts empty so
              // the first row always opens a group.
              if ( ! _valor.equalsIgnoreCase ( valor)) {
                view.addGroup ( _valor);
                valor = _valor;
              }//if
              view.addRow();
              view.setValue( connection.getString( "Status"));
              view.setValue( connection.getString( "Calidad"));
              view.setValue( connection.getInt( "Total") + "");
              // Every display of this table inserts one log row per result row, so showing it
              // twice logs the same totals twice.
              setEncuestasProductividad( connection.getString( "Status"), connection.getString( "Calidad"), connection.getInt( "Total"));
              // t sums every row, but only tc is shown in the footer.
              t += connection.getInt( "Total");
              // Only status CL with quality IC or II counts toward the operator total; for
              // example, CL/IC 4 plus CL/II 3 plus CL/XX 5 gives 7.
              if ( connection.getString( "IdStatus").equalsIgnoreCase( "CL") && connection.getString( "IdCalidad").equalsIgnoreCase( "IC") || connection.getString( "IdStatus").equalsIgnoreCase( "CL") && connection.getString( "IdCalidad").equalsIgnoreCase( "II"))
                tc += connection.getInt( "Total");
            } while ( connection.next());
            // A blank spacer row, then the operator total; both are added only when the query
            // returned at least one row.
            view.addRow();
            view.setValue( "");
            view.setValue( "");
            view.addRow();
            view.setValue( "Productividad del Operador");
            view.setValue( "");
            view.setValue( tc + "");
          }//if
        }//if
      }//try
      catch ( Exception e) {
        // A failed query still reaches the close below, and the table is returned with whatever
        // rows were added before the failure.
        registerError( "getProductividad", e);
      }//catch
      connection.close();
    }//try
    catch ( Exception e) {
      registerError( "getProductividad", e);
    }//catch
    layout.addRow();
    layout.addCol();
    layout.add( view);
    return layout;
  }//getProductividad
  
  
  /**
   * Prefix selector, not required, listing only active prefixes by name with "(Sin Prefijo)" as
   * the empty choice.
   */
  private InputSelect getInputSelectEncuestasPrefijos () {
    // PRF0000001 is the initial selection, and getEncuestasPrefijos treats that prefix specially
    // by adding the product of interest.
    InputSelect inputSelect = getInputSelect( "IdPrefijo", "Prefijos", "PRF0000001");
    inputSelect.setRequired( false);
    inputSelect.addOptions( getPoolNameSource(), "Select IdPrefijo, Nombre From " + getDataBaseNameSource() + ".EncuestasPrefijos Where Activo <> 0 Order By Nombre;", "(Sin Prefijo)");
    return inputSelect;
  }//getInputSelectEncuestasPrefijos


  // Builds the observation text from the prefix, the recorded evaluations and the prospect's fields
  private String getObservacionesCallCenter ( EncuestasProspectos encuestasProspectos, String idDetalleEncuesta, String observaciones, String status, String calidad) {
    // Example: prefix text "P: , " and one evaluation of own type Q with description Precio give
    // "P: ,  Se queja de: Precio, ", followed by the prospect's field list.
    String motivos = "";
    String contenido = "";
    String t = "";
    boolean isRorI = true;
    boolean setPrefix = false;
    // Ordered by the type-of-evaluation kind, so evaluations of one kind come together and each
    // section title is written once.
    String sentenceEncuestasEvaluaciones = "select " +
                                           " b.IdEvaluacion, b.Titulo, b.Observaciones, b.Descripcion, c.Tipo, b.Tipo As TipoB " +
                                           "from " +
                                           " " + getDataBaseNameSource ( true)+ ".EncuestasEvaluaciones a, " +
                                           getDataBaseNameSource () + ".Evaluaciones b, " +
                                           getDataBaseNameSource () + ".tiposdeevaluacion c " +
                                           "Where  " +
                                           "a.IdEvaluacion = b.IdEvaluacion And  " +
                                           "b.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And  " +
                                           "a.IdDetalleEncuesta = '" + escapeSql ( idDetalleEncuesta) + "' " +
                                           "Order By c.Tipo " +
                                           ";";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        // With no evaluations, the text is just the prefix, set in the else branch.
        if ( connectionManager.executeQuery ( sentenceEncuestasEvaluaciones) && connectionManager.next()) {
          do {
            if ( connectionManager.getString( "TipoB").equalsIgnoreCase ( "Q")) {
              setPrefix = true;
              // t holds the type of the previous row; a section title is written only when the
              // type changes.
              if ( ! connectionManager.getString( "TipoB").equalsIgnoreCase ( t))
                contenido += " Se queja de: ";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "TipoB");
            }//if
            else if ( connectionManager.getString( "TipoB").equalsIgnoreCase ( "U")) {
              setPrefix = true;
              if ( ! connectionManager.getString( "TipoB").equalsIgnoreCase ( t))
                contenido += "";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "TipoB");
            }//else if
            else if ( connectionManager.getString( "Tipo").equalsIgnoreCase ( "I") && isRorI) {
              if ( ! connectionManager.getString( "Tipo").equalsIgnoreCase ( t))
                contenido += " Prospecto Incorrecto: ";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "Tipo");
            }//else if
            else if ( connectionManager.getString( "Tipo").equalsIgnoreCase ( "R") && isRorI) {
              if ( ! connectionManager.getString( "Tipo").equalsIgnoreCase ( t))
                contenido += " Prospecto Reprogramado: ";
              contenido += ( connectionManager.getString ( "Descripcion") + ", ");
              t = connectionManager.getString( "Tipo");
            }//else if
            else {
              setPrefix = true;
              // isRorI is never changed here, so this append always runs.
              if ( isRorI)
                contenido = contenido + connectionManager.getString ( "Descripcion") + ", ";
              t = connectionManager.getString( "Tipo");
            }//else
            // An evaluation matching the NoContactar system parameter marks the prospect as
            // private, once for each matching row.
            if ( connectionManager.getString( "IdEvaluacion").equalsIgnoreCase ( getParametroDeSistema( "CallCenter", "NoContactar")))
              setEncuestasProspectosPrivacidad ( idDetalleEncuesta);
          } while ( connectionManager.next());
          // The prefix goes in front only after the loop, so it leads the text whatever the
          // evaluations were.
          contenido = getEncuestasPrefijos( encuestasProspectos, getParameter ( "IdPrefijo")) + contenido;
        }//if
        else
          contenido = getEncuestasPrefijos( encuestasProspectos, getParameter ( "IdPrefijo"));
        connectionManager.close();
      }//try
      catch ( Exception ex) {
        // If the query fails partway, the text keeps what was built so far without the prefix, and
        // the field list is still appended below.
        registerError ( "getObservacionesCallCenter.ConnectionManaager", ex);
      }//catch  
      // Both branches append the same prospect field text, so observaciones does not change the
      // result.
      if ( observaciones.length() > 0)
        contenido = contenido + getProspectosCampos(encuestasProspectos);
      else
        contenido = contenido + getProspectosCampos(encuestasProspectos);
    }//try
    catch ( Exception e) {
      registerError( "getObservacionesCallCenter", e);
    }//catch
    return contenido;
  }//getObservacionesCallCenter


  /**
   * Builds "Nombre: , " for the chosen prefix; prefix PRF0000001 also carries the product of
   * interest. Returns empty when the id matches nothing.
   */
  private String getEncuestasPrefijos ( EncuestasProspectos encuestasProspectos, String idPrefijo) {
    String contenido = "";
    // Prefixes are read from the BDC schema through the BDC pool, whatever the user type.
    String sentence = "select  * " +
                      "from  sicopbdc.EncuestasPrefijos " +
                      "Where  IdPrefijo = '" + escapeSql ( idPrefijo) + "';";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          if ( connectionManager.next()) {
            do {
              // If several rows matched, the last one wins, because contenido is replaced and not
              // appended.
              if ( connectionManager.getString( "IdPrefijo").equalsIgnoreCase ( "PRF0000001"))
                contenido = connectionManager.getString( "Nombre") + ": " + getProductoInteres( encuestasProspectos) + " , ";
              else
                contenido = connectionManager.getString( "Nombre") + ": , ";
            } while ( connectionManager.next());            
          }//if
        }//if
      }//try
      catch ( Exception ex) {
        connectionManager.close();
        registerError( "getEncuestasPrefijos.ConnectionManaager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getEncuestasPrefijos", e);
    }//catch
    return contenido;
  }//getEncuestasPrefijos


  /**
   * Upserts one value per field linked to the question, taken from the request parameter named
   * after the field. Fields with no valid parameter are skipped.
   */
  protected boolean saveEncuestasProspectosCampos( String idDetalleEncuesta, String idPregunta) {
    boolean isSaved = false;
    EncuestasProspectosCampos encuestasProspectosCampos;
    ConnectionManager connectionManager;
    String sentence;
    sentence  = "SELECT IdPregunta, a.IdCampo, Nombre ";
    sentence += "FROM " + getDataBaseNameSource( true) + ".encuestaspreguntascampos a, " + getDataBaseNameSource() + ".encuestascampos b ";
    sentence += "where a.IdCampo = b.IdCampo ";
    // The parameter read for each field is the field's Nombre, the same name
    // getControlesEncuestaPregunta gives its input.
    sentence += "And IdPregunta = '" + escapeSql ( idPregunta) + "';";
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          while ( connectionManager.next()) {
            // A fresh record object for each field, so values from the previous field do not carry
            // over.
            encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getPoolNameSource()), getDataBaseNameSource( true));
            if ( isValidParameter( connectionManager.getString ( "Nombre"))) {              
              encuestasProspectosCampos.addRow();
              encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", idDetalleEncuesta);
              encuestasProspectosCampos.setValue ( "IdCampo", connectionManager.getString ( "IdCampo"));
              encuestasProspectosCampos.setValue ( "Valor", getParameter( connectionManager.getString ( "Nombre")));
              // searchById decides between update and insert, keyed on IdDetalleEncuesta and
              // IdCampo.
              if ( encuestasProspectosCampos.searchById())
                encuestasProspectosCampos.update();
              else
                encuestasProspectosCampos.insert();
              // Runs once for each saved field, writing the same rejection or product value again
              // each time.
              setEncuestasProspectosCamposTiposDeRechazo( idDetalleEncuesta, idPregunta, connectionManager.getString ( "IdCampo"));
            }//if
          }//while
        }//if
      }//try
      catch ( Exception e) {
        registerError( "saveEncuestasProspectosCampos.ConnectionManager", e);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "saveEncuestasProspectosCampos", e);
    }//catch
    return isSaved;
  }//saveEncuestasProspectosCampos


  /**
   * Resolves the car name for the prospect, using field CMP02 only when it equals the prospect's
   * IdAuto, ignoring case.
   */
  private String getAutoInteres ( EncuestasProspectos encuestasProspectos) {
    String autoInteres = "";
    String sentence;
    String idAuto;
    ConnectionManager connectionManager;
    EncuestasProspectosCampos encuestasProspectosCampos;
    boolean isSaved = false;
    // CMP02 is read from the BDC database, while getProductoInteres reads CMPPR from the source
    // database.
    encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getBDCPoolName()), getBDCDatabaseName());
    encuestasProspectosCampos.addRow();
    encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", encuestasProspectos.getValue ( "IdDetalleEncuesta"));
    encuestasProspectosCampos.setValue ( "IdCampo", "CMP02");
    isSaved = encuestasProspectosCampos.searchById();
    // Both branches yield the same id apart from letter case; a stored CMP02 value that differs is
    // ignored.
    if ( encuestasProspectosCampos.getValue( "Valor").equalsIgnoreCase ( encuestasProspectos.getValue ( "IdAuto")))
      idAuto = encuestasProspectosCampos.getValue( "Valor");
    else
      idAuto = encuestasProspectos.getValue ( "IdAuto");
    sentence = "Select Nombre From sicopbdc.Autos Where IdAuto = '" + escapeSql ( idAuto) + "'";
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          // Last row wins if the id matched several cars; empty string if none.
          while ( connectionManager.next()) {
            autoInteres = connectionManager.getString ( "Nombre");
          }//while
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "getAutoInteres.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getAutoInteres", e);
    }//catch
    return autoInteres;
  }//getAutoInteres


  /**
   * Builds "Auto: x -  Producto: y" for the prospect's product of interest.
   */
  private String getProductoInteres ( EncuestasProspectos encuestasProspectos) {
    String autoInteres = "";
    String sentence;
    String idProducto;
    ConnectionManager connectionManager;
    EncuestasProspectosCampos encuestasProspectosCampos;
    boolean isSaved = false;
    
    encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getPoolNameSource()), getDataBaseNameSource( true));
    encuestasProspectosCampos.addRow();
    encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", encuestasProspectos.getValue ( "IdDetalleEncuesta"));
    encuestasProspectosCampos.setValue ( "IdCampo", "CMPPR");
    isSaved = encuestasProspectosCampos.searchById();

    // A non-empty stored CMPPR value overrides the prospect's IdProducto. For example, stored "P2"
    // with prospect "P1" gives P2; stored "" gives P1.
    if ( encuestasProspectosCampos.getValue( "Valor").equalsIgnoreCase ( encuestasProspectos.getValue ( "IdProducto")))
      idProducto = encuestasProspectos.getValue( "IdProducto");    
    else if ( encuestasProspectosCampos.getValue( "Valor").length() > 0)
      idProducto = encuestasProspectosCampos.getValue ( "Valor");
    else
      idProducto = encuestasProspectos.getValue( "IdProducto");      
    // The inner join means a product whose car is missing yields no row and an empty result.
    sentence = "select a.IdAuto, a.Nombre As Auto, b.IdProducto, b.Nombre As Producto from autos a, productos b where a.IdAuto =  b.IdAuto And b.IdProducto = '" + escapeSql ( idProducto) +"'";
    try {
      // The query's tables carry no database prefix, so they resolve against the BDC pool
      // connection's default database.
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( sentence)) {
          while ( connectionManager.next()) {
            autoInteres = "Auto: " + connectionManager.getString ( "Auto") + " -  Producto: " + connectionManager.getString ( "Producto");
          }//while
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "getAutoInteres.ConnectionManager", ex);
        connectionManager.close();
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getAutoInteres", e);
    }//catch
    return autoInteres;
  }//getProductoInteres


  /**
   * Lists the prospect's recorded fields as "Descripcion: value, ". Car and product fields CMP02
   * and CMP03 are left out, since the prefix already covers them.
   */
  private String getProspectosCampos ( EncuestasProspectos encuestasProspectos) {
    String contenido = "";
    String sentence = "";
    sentence += "  Select ";
    sentence += "    IdDetalleEncuesta, a.IdCampo, Descripcion, Valor, concat(descripcion,': ', valor,' ') As Comentario";
    sentence += "  From ";
    sentence += "    " + getDataBaseNameSource ( true) + ".encuestasprospectoscampos a, " + getDataBaseNameSource () +".encuestascampos b ";
    sentence += "  Where ";
    sentence += "    a.IdCampo = b.idcampo and ";
    sentence += "    iddetalleencuesta = '" + escapeSql ( encuestasProspectos.getValue ( "IdDetalleEncuesta")) + "' And";
    sentence += "   a.IdCampo Not In ('CMP02','CMP03')";
    sentence += "";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        // Example: a field with Descripcion Correo whose value resolves to x adds "Correo: x, ".
        if ( connectionManager.executeQuery ( sentence)) {
          while ( connectionManager.next()) {
            // Each field's raw value is resolved to a display name with a separate query, one
            // connection per field.
            contenido = contenido + connectionManager.getString( "Descripcion") + ": " + getValorCampo ( connectionManager.getString( "IdCampo"), connectionManager.getString( "Valor")) + ", ";
          }//while
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "getProspectosCampos.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "getProspectosCampos", e);
    }//catch
    return contenido;
  }//getProspectosCampos


  /**
   * Sets Privacidad = 1 on the survey record; repeating it has no further effect.
   */
  private boolean setEncuestasProspectosPrivacidad ( String idDetalleEncuesta) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        connectionManager.execute ( "Update " + getDataBaseNameSource ( true) + ".encuestasprospectos Set Privacidad = 1 Where IdDetalleEncuesta = '" + escapeSql ( idDetalleEncuesta) + "'; ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProspectosPrivacidad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosPrivacidad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosPrivacidad


  // Returns the requested consultation time moved 15 minutes later, as "y-m-d h:m"
  private String addConsultaMinutes ( ) {
    // The month parameter is 1-based and converted to the 0-based Calendar month, then back on
    // output.
    String consulta = "";
    GregorianCalendar cal = new GregorianCalendar( getParameterInteger ( "ConsultaYear"), getParameterInteger ( "ConsultaMonth") - 1, getParameterInteger ( "ConsultaDay"), getParameterInteger ( "ConsultaHour"), getParameterInteger ( "ConsultaMinute"));
    // The calendar rolls over day, month and year; for example, 23:50 plus 15 becomes 0:5 on the
    // next day.
    cal.add( Calendar.MINUTE, 15);
    consulta = cal.get ( Calendar.YEAR) + "-";
    consulta += ( cal.get ( Calendar.MONTH) + 1) + "-";
    consulta += cal.get ( Calendar.DATE) + " ";
    // Fields are not zero-padded, so 9:05 comes out as "9:5".
    consulta += cal.get( Calendar.HOUR_OF_DAY) + ":";
    consulta += cal.get( Calendar.MINUTE);
    return consulta;
  }//addConsultaMinutes


  /**
   * Stores either the rejection type (CMPTR) or the product (CMPPR), never both. A valid rejection
   * type takes precedence.
   */
  private boolean setEncuestasProspectosCamposTiposDeRechazo ( String idDetalleEncuesta, String idPregunta, String idCampo) {
    boolean isSaved = false;
    EncuestasProspectosCampos encuestasProspectosCampos;    
    encuestasProspectosCampos = new EncuestasProspectosCampos ( getDatasource ( getPoolNameSource()), getDataBaseNameSource ( true));    
    if ( isValidParameter( "IdTipoDeRechazo")) {
      encuestasProspectosCampos.addRow();
      encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", idDetalleEncuesta);
      encuestasProspectosCampos.setValue ( "IdCampo", "CMPTR");
      encuestasProspectosCampos.setValue ( "Valor", getParameter( "IdTipoDeRechazo"));
      if ( encuestasProspectosCampos.searchById())
        encuestasProspectosCampos.update();
      else
        encuestasProspectosCampos.insert();         
    }//if
    else if ( isValidParameter ( "IdProducto")) {
      encuestasProspectosCampos.addRow();
      encuestasProspectosCampos.setValue ( "IdDetalleEncuesta", idDetalleEncuesta);
      encuestasProspectosCampos.setValue ( "IdCampo", "CMPPR");
      encuestasProspectosCampos.setValue ( "Valor", getParameter( "IdProducto"));
      if ( encuestasProspectosCampos.searchById())
        encuestasProspectosCampos.update();
      else
        encuestasProspectosCampos.insert();         
    }//else if
    return isSaved;
  }//setEncuestasProspectosCamposTiposDeRechazo


  private String getValorCampo(String idCampo, String val) {
    // Resolves a raw field value to its display name with the query from getSentenceValorCampo.
    // The last row's Nombre wins, and an empty string is returned when nothing matches or the
    // query fails.
    String valor = "";
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getPoolNameSource());
      try {
        if ( connectionManager.executeQuery ( getSentenceValorCampo( idCampo, val))) {
          while ( connectionManager.next()) {
            valor = connectionManager.getString( "Nombre");
          }//while
        }//if
      }//try
      catch ( Exception e) {
        registerError( "getValorCampo.ConnectionManager", e);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception ex) {      
      registerError( "getValorCampo", ex);
    }//catch
    return valor;
  }//getValorCampo


  /**
   * Maps a field id to a query that returns its display value in column Nombre.
   */
  private String getSentenceValorCampo(String idCampo, String val) {
    // Field ids without a lookup fall through to the final else, which selects the escaped value
    // itself as Nombre, so the raw value is shown as stored.
    String sentence = "";
    if ( idCampo.equalsIgnoreCase( "CMP02"))
      sentence = " Select IdAuto, Nombre As Nombre From sicopbdc.autos where idauto = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase ( "CMP03"))
      sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase ( "CMP12"))
      sentence = " select IdMotivoDeRechazo, Nombre from motivosderechazo where IdMotivoDeRechazo = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase ( "CMPTR"))
      sentence = " select IdTipoDeRechazo, Nombre from tiposderechazo Where IdTipoDeRechazo = '" + escapeSql ( val) + "';";
    else if ( idCampo.equalsIgnoreCase( "CMPPR"))
      sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeSql ( val) + "';";
    else
      sentence = "Select '" + escapeSql ( val) +"'  As Nombre ";
    return sentence;
  }//getSentenceValorCampo  
  

  /**
   * Marks the survey record as assigned to the operator. Errors are swallowed, so false covers
   * both a failed update and a connection failure.
   */
  private static boolean setAsignado( String idDetalleEncuesta, String idOperador) {
    boolean isSaved = false;
    try {
      ConnectionManager connectionManager = new ConnectionManager ( "sicopbdc");
      try {
        if ( connectionManager.execute ( "Update sicopbdc.EncuestasProspectos Set Asignado = 1, IdCalificado = '" + escapeSql ( idOperador) + "' Where IdDetalleEncuesta = '" + escapeSql ( idDetalleEncuesta) + "';"))
          isSaved = true;
      }//try
      catch ( Exception e) {
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
    }//catch
    return isSaved;
  }//setAsignado


  private boolean setEncuestasProductividad( String status, String Calidad, int total) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Positional VALUES: this depends on the table's column order (user, status, quality,
        // total, timestamp).
        connectionManager.execute ( "Insert Into sicopbdc.encuestasproductividad Values('" + getSessionValue ( "IdUsuario") + "','" + escapeSql ( status) +"','" + escapeSql ( Calidad) + "'," + total + ",Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProductividad


  private boolean setEncuestasProspectosProductividad( String idDetalleEncuesta, int intento) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Positional VALUES with action code 'P'; this depends on the table's column order.
        connectionManager.execute ( "Insert Into sicopbdc.EncuestasProspectosProductividad Values('" + escapeSql ( idDetalleEncuesta) + "'," + intento + ",'" + getSessionValue ( "IdUsuario") + "','P',Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosProductividad


  /**
   * Logs a skipped record with action P, the attempt number and the user. getProspectoEnTurno
   * calls it for records that are already qualified and when a new attempt row cannot be inserted.
   */
  private boolean setEncuestasProspectosBitacora( String idDetalleEncuesta, int intento) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        connectionManager.execute ( "Insert Into sicopbdc.EncuestasProspectosBitacora Values('" + escapeSql ( idDetalleEncuesta) + "'," + intento + ",'" + getSessionValue ( "IdUsuario") + "','P',Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosBitacora


  /**
   * getProspectoEnTurno calls this when a record is skipped because of its Consulta time, its
   * used-up attempts or another operator's assignment. It passes the record's current status,
   * quality and Consulta.
   */
  private boolean setEncuestasProspectosReprogramacionesBitacora ( String idDetalleEncuesta, int intento,  String status, String calidad,  String consulta) {
    boolean isSaved = false;
    ConnectionManager connectionManager;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Positional VALUES with action code 'R' and the new consultation time.
        connectionManager.execute ( "Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('" + escapeSql ( idDetalleEncuesta) + "'," + intento + ",'" + getSessionValue ( "IdUsuario") + "','R','" + escapeSql ( status) + "','" + escapeSql ( calidad) + "','" + escapeSql ( consulta) + "',Now()); ");
      }//try
      catch ( Exception ex) {
        registerError( "setEncuestasProductividad.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "setEncuestasProspectosProductividad", e);
    }//catch
    return isSaved;
  }//setEncuestasProspectosReprogramacionesBitacora


  /**
   * True only when the consultation time has already been reached by the database clock and
   * attempts remain; for example, intento 2 of 3 passes, 3 of 3 does not.
   */
  public boolean isValidHoraConsulta (String consulta, int intento, int intentos) {
    ConnectionManager connectionManager;
    boolean isValidHoraConsulta = false;
    boolean rtrn = false;
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        // Comparing in SQL uses the database server's now(), not the application clock.
        if ( connectionManager.executeQuery ( "Select case when  '" + escapeSql ( consulta) + "' <= now() then 1 Else 0 End As isValidHoraConsulta;")) {
          if ( connectionManager.next())
            isValidHoraConsulta = connectionManager.getString ( "isValidHoraConsulta").equalsIgnoreCase ( "1");            
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "isHoraValidaConsulta.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "isHoraValidaConsulta", e);
    }//catch
    // If the query failed, isValidHoraConsulta stays false and the result is false.
    if ( ( intento < intentos) && isValidHoraConsulta)
      rtrn = true;
    else
      rtrn = false;      
    return rtrn;
  }//isValidHoraConsulta


  /**
   * True when the survey is of type TE002, or when the prospect already has a record in another
   * survey type with status PD or CN.
   */
  public boolean isValidEncuesta ( String idProspecto, String idEncuesta, String consulta) {
    ConnectionManager connectionManager;
    boolean isValidEncuesta = false;    
    try {
      connectionManager = getConnectionManager ( getBDCPoolName());
      try {
        if ( connectionManager.executeQuery ( "Select IdTipoEncuesta From Encuestas Where IdEncuesta = '" + escapeSql ( idEncuesta) + "';")) {
          if ( connectionManager.next())
            isValidEncuesta = connectionManager.getString ( "IdTipoEncuesta").equalsIgnoreCase ( "TE002");            
        }//if
        // This query can only turn the result to true; it never clears a TE002 match.
        if ( connectionManager.executeQuery ( "SELECT a.IdDetalleEncuesta, IdProspecto, a.Status, a.Calidad, b.IdTipoEncuesta, (TO_DAYS(a.consulta) - TO_DAYS('" + escapeSql ( consulta) + "')) FROM sicopbdc.encuestasprospectos a, encuestas b Where a.IdEncuesta = b.Idencuesta And IdProspecto = '" + escapeSql ( idProspecto) + "' And IdTipoEncuesta Not In ('TE002') And Status in ('PD','CN');")) {
          if ( connectionManager.next())
            isValidEncuesta = true;
        }//if
      }//try
      catch ( Exception ex) {
        registerError( "isValidEncuesta.ConnectionManager", ex);
      }//catch
      connectionManager.close();
    }//try
    catch ( Exception e) {
      registerError( "isValidEncuesta", e);
    }//catch
    return isValidEncuesta;
  }//isValidEncuesta


  // Escapes a value for use inside a single-quoted SQL string literal
  private static String escapeSql ( String value) {
    // Null is returned unchanged.
    if ( value == null)
      return value;
    // Backslashes are doubled as well as quotes, so the value stays inside its single-quoted
    // literal on a database that treats backslash as an escape.
    return value.replace ( "\\", "\\\\").replace ( "'", "''");
  }//escapeSql

  // Escapes a value for use inside a quoted HTML attribute
  private static String escapeHtmlAttribute ( String value) {
    if ( value == null)
      return value;
    // The ampersand is replaced first so that the entities added afterwards are not escaped again.
    // For example, <a'> becomes &lt;a&#39;&gt;.
    return value.replace ( "&", "&amp;").replace ( "<", "&lt;").replace ( ">", "&gt;").replace ( "\"", "&quot;").replace ( "'", "&#39;");
  }//escapeHtmlAttribute

  /**
   * Takes the record out of the pool by deleting its EncuestasProspectosPool row and setting
   * PoolAsignado to 0. Both statements share one try, so if the delete throws, the update does not
   * run.
   */
  public boolean removeEncuestasProspectosPool(String idDetalleEncuesta) {
    boolean result = false;
    try {
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      try {
        connection.execute("Delete From EncuestasProspectosPool Where IdDetalleEncuesta = '" + escapeSql(idDetalleEncuesta) + "'");
        connection.execute("Update EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + escapeSql(idDetalleEncuesta) + "'");
      } catch (Exception e) {
        this.registerError("removeEncuestasProspectosPool.ConnectionManager", e);
      }
      connection.close();
    } catch (Exception e) {
      this.registerError("removeEncuestasProspectosPool", e);
    }
    return result;
  }

  public boolean isAsignado(int asignado, String idCalificado) {
    boolean result = false;
    // Returns true when the record is free (0) or assigned (1) to the current user. For example,
    // Asignado 1 held by another user, or any other Asignado value, gives false.
    if ((asignado == 1) && idCalificado.equalsIgnoreCase(this.getSessionValue("IdUsuario")) || asignado == 0) {
      result = true;
    }
    return result;
  }
 
  /**
   * Dealer counterpart of getProspectoEnTurno. Without an IdProspecto parameter, it creates a
   * prospect from the incoming phone number, or a blank one for chat or taken calls, and builds
   * its survey record. With IdProspecto, it records the visit and builds the record for that
   * prospect. When asignar is true, the record is then claimed in the dealer database, as in the
   * call-center version.
   */
  protected String getProspectoEnTurnoBDC(boolean asignar) {
    String idDetalleEncuesta = null;
    String observaciones = "";
    String idUltimaPregunta = "";
    int intento = 0;
    boolean noLanzarLlamada = false;
    try {
      String idEncuesta = getParameter("IdEncuesta");
      try {
        if (getParameter("IdProspecto").equalsIgnoreCase("")) {
          EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()),
                  getBDCDatabaseName());
          telefonia.addRow();
          telefonia.setValue("IdEjecutivo", this.getSessionValue("IdUsuario"));
          if (telefonia.search(" IdEjecutivo = " + this.getSessionValue("IdUsuario") + " ")) {
          }
          String telefono = "";
          String idprospecto = "";
          String iddist = "";
          // The telephony lookup runs only for non-chat requests with a nonzero
          // ProveedorTelefonico. The port comes from the Telefonia system parameter, and parseInt
          // throws on a blank value.
          if (!getParameter("tomarLlamadaChat").equalsIgnoreCase("1")
                  && this.getSessionInteger("ProveedorTelefonico") != 0) {
            AsteriskGetInboundNumber llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"), telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto")), telefonia.getValue("Extension"));
            llamada.action();
            // The number and DID are read through static methods after action(). The DID selects
            // the distributor through getIdDistribuidorDID.
            telefono = AsteriskGetInboundNumber.getNumber();
            iddist = this.getIdDistribuidorDID(AsteriskGetInboundNumber.getDid());
          }
          if (telefono.length() > 0 && !getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
            idprospecto = saveProspecto(telefono,iddist);
            if (idprospecto.length() > 0) {
              idDetalleEncuesta = this.generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
              noLanzarLlamada = true;
            } else {
              this.getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
              this.getResponseScript().showMessage();
            }
          } else if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1") || getParameter("tomarLlamada").equalsIgnoreCase("1")) {
            // A single space passes saveProspecto's non-empty check, so a prospect is still
            // created, with no real phone and with the session distributor.
            telefono = " ";
            idprospecto = saveProspecto(telefono, true);
            if (idprospecto.length() > 0) {
              idDetalleEncuesta = this.generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
              noLanzarLlamada = true;
            } else {
              this.getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
              this.getResponseScript().showMessage();
            }
          } else if (!getParameter("tomarLlamadaChat").equalsIgnoreCase("1")
                  && !getParameter("tomarLlamada").equalsIgnoreCase("1")) {
            this.getResponseScript().addMessage("No se puede realizar la llamada, no hay una llamada entrante ");
            this.getResponseScript().showMessage();
          }
        } else {
          // A known prospect arrives with its visit and follow-up. The follow-up id is kept in the
          // session for the appointment and mail steps.
          setProspectosVisitasDelDia(getParameter("IdVisita"), getParameter("IdProspecto"), getParameter("IdSeguimiento"), true);
          this.setSessionVariable("IdSeguimiento", getParameter("IdSeguimiento"));
          idDetalleEncuesta = this.generaIdDetalleEncuesta(getParameter("IdProspecto"), getParameter("IdEncuesta"));
        }
        this.setSessionVariable("IdTipoActividad", this.getParameter("IdTipoActividad"));
        this.setSessionVariable("IdTipoActividadDetalle", this.getParameter("IdTipoActividadDetalle"));
        if (idDetalleEncuesta != null && idDetalleEncuesta.length() != 0) {
          if (asignar) {
            EncuestasIntentos intentos = new EncuestasIntentos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
            EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
            prospectos.addRow();
            prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
            if (prospectos.searchById()) {
              intento = prospectos.getInt("Intento") + 1;
              // IdSeguimiento is set aside because cleanSessionVariables would clear it. The other
              // values are then loaded from the request and from DatosDeEncuesta.
              String idSeguimiento = this.getSessionVariable("IdSeguimiento");
              cleanSessionVariables();
              this.setSessionVariable("IdSeguimiento", idSeguimiento);
              this.setSessionVariable("IdSesion", this.getParameter("IdSesion"));
              this.setSessionVariable("IdProspecto", this.getParameter("IdProspecto"));
              this.setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
              this.setSessionVariable("IdEncuesta", idEncuesta);
              this.setSessionVariable("IdPrioridad", this.getParameter("IdPrioridad"));
              if (noLanzarLlamada) {
                // Records created from an incoming or chat call set noLanzarLlamada, which stops
                // addTelephone from dialing automatically.
                this.setSessionVariable("noLanzarLlamada", "1");
              }
              this.setSessionVariable("cerrarAlTerminar", "1");
              // Unlike the call-center version, DatosDeEncuesta is read from the dealer database
              // through the source pool.
              this.addSessionVariables(this.getPoolNameSource(), "Select * From " + this.getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
              this.setSessionVariable("Operador", this.getSessionValue("Usuario"));
              this.setSessionVariable("Intento", intento);
              intentos.addRow();
              intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
              intentos.setValue("Intento", intento);
              intentos.setValue("Consulta", prospectos.getValue("Consulta"));
              intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
              prospectos.setValue("Asignado", 1);
              if (prospectos.update()) {
                if (intentos.searchById()) {
                  this.setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
                  this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{intentos});
                  System.out.println("Update intentos: " + intentos.getUpdateSentences());
                  if (intentos.update()) {
                  }
                } else {
                  this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{intentos});
                  if (intentos.insert()) {
                  }
                }
              }
            }
          }
        } else {
          // With no record id, the pool is asked to reload, as in the call-center path, and the
          // empty id is returned.
          getPoolManager().reload(getSessionValue("IdUsuario"));
        }
      } catch (Exception e) {
        this.registerError("getProspectoEnTurno.ConnectionManager", e);
      }
    } catch (Exception e) {
      this.registerError("getProspectoEnTurno", e);
    }
    return idDetalleEncuesta;
  }
  
  /**
   * Builds or reuses the survey record for a prospect. The id is the survey id, the prospect id
   * and the prospect's PrimerContacto concatenated; for example E1, P9 and X give E1P9X. A new
   * record copies the prospect's name, contact data, vehicle and distributor, starts as PD with SC
   * and is inserted. An existing record is returned without being written.
   */
  public String generaIdDetalleEncuesta(String idProspecto, String idEncuesta){
    String idDetalleEncuestaPrev, idDetalleEncuesta, iddistribuidor, idInterfaz;
    idDetalleEncuestaPrev = "";
    idDetalleEncuesta = "";
    iddistribuidor = "";
    idInterfaz = "";
    boolean state = false;
    Encuestas encuesta = new Encuestas(this.getDatasource(getPoolNameSource()), this.getBrandDatabase());
    encuesta.addRow();
    encuesta.setValue("Idencuesta", idEncuesta);
    encuesta.searchById();
    EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
    try {
      ConnectionManager source = getConnectionManager(getDatasource(this.getPoolNameSource()));
      try {
        if (source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina From " + this.getDealerDatabase() + ".Prospectos Where IdProspecto = '" + escapeSql(idProspecto) + "' ")) {
          if (source.next()) {
            idDetalleEncuestaPrev = idEncuesta + idProspecto + source.getString("PrimerContacto");
          }
        }
        prospectos.addRow();
        prospectos.setValue("IdDetalleEncuesta", idDetalleEncuestaPrev);
        state = prospectos.searchById();
        prospectos.setValue("IdEncuesta", idEncuesta);
        // Consulta starts at the prospect's first contact value.
        prospectos.setValue("Consulta", source.getString("PrimerContacto"));
        prospectos.setValue("Intentos", encuesta.getValue("Intentos"));
        prospectos.setValue("IdProspecto", idProspecto);
        // The full name joins four parts with single spaces, so empty middle names leave double
        // spaces.
        prospectos.setValue("NombreCompleto", source.getString("Nombre") + " " + source.getString("SegundoNombre") + " " + source.getString("Paterno") + " " + source.getString("Materno"));
        prospectos.setValue("Empresa", source.getString("Empresa"));
        prospectos.setValue("PrimerContacto", source.getString("PrimerContacto"));
        prospectos.setValue("Observaciones", source.getString("Observaciones"));
        prospectos.setValue("IdMarca", this.getSessionValue("IdMarca"));
        
        // Left-pad 4 and 5 digit distributor ids with zeros to six digits
        if (source.getString("IdDistribuidor").length() > 0) {
          if (source.getString("IdDistribuidor").length() == 5) {
            iddistribuidor = "0" + source.getString("IdDistribuidor");
          } else if (source.getString("IdDistribuidor").length() == 4) {
            iddistribuidor = "00" + source.getString("IdDistribuidor");
          } else {
            iddistribuidor = source.getString("IdDistribuidor");
          }
        } else {
          iddistribuidor = this.getSessionValue("IdDistribuidor");
        }
        
        prospectos.setValue("IdDistribuidor", iddistribuidor);
        prospectos.setValue("IdEjecutivo", source.getString("IdPropietario"));
        prospectos.setValue("IdAuto", source.getString("IdAuto"));
        prospectos.setValue("IdProducto", source.getString("IdProducto"));
        String tel1 = source.getString("Telefono1");
        prospectos.setValue("Telefono1", tel1);
        String tel2 = source.getString("Telefono2");
        prospectos.setValue("Telefono2", tel2);
        String tel3 = source.getString("Oficina1");
        prospectos.setValue("Oficina1", tel3);
        prospectos.setValue("Ext1", source.getString("Ext1"));
        String tel4 = source.getString("Oficina2");
        prospectos.setValue("Oficina2", tel4);
        prospectos.setValue("Ext2", source.getString("Ext2"));
        String tel5 = source.getString("Celular");
        prospectos.setValue("Celular", tel5);
        prospectos.setValue("eMail", source.getString("eMail"));
        prospectos.setValue("eMailOficina", source.getString("eMailOficina"));
        prospectos.setValue("Status", "PD");
        prospectos.setValue("Calidad", "SC");
        prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdInterfaz"));
        // Only a record that was not found above is inserted. The values set on a found record
        // stay in memory only.
        if (!state) {
          prospectos.insert();
        }
      } catch (Exception e) {
        this.registerError("generaIdDetalleEncuesta.ConnectionManager", e);
      }
      source.close();
    } catch (Exception e) {
      this.registerError("generaIdDetalleEncuesta", e);
    }
    // When the survey and the request's IdPrioridad are listed together in EncuestasPrioridad,
    // setFechaCompartido resets the prospect's FechaCompartido.
    if(this.isEncuestaPrioridadSetFechaCompartido(idEncuesta, this.getParameter("IdPrioridad"))){
      this.setFechaCompartido(idProspecto);
    }
    return prospectos.getValue("IdDetalleEncuesta");
  }
        
  protected Layout getPreguntaAbierta(String id) {
    Layout layout = new Layout("100%", "100%");
    layout.addRow();
    layout.addCol();
    // The area is named after the given id and accepts up to 800 characters.
    layout.add(new InputTextArea(id, "Respuesta abierta", 800, false));
    layout.addRow("100%");
    return layout;
  }

  /**
   * Builds the detail pane for a question from its flags. The BDC HabilitarDatosPreguntas
   * parameter turns on cars of interest, contacts, the open answer and catalogs for every
   * question.
   */
  public Layout getLayoutDetail(String id, String idCatalogo) {
    Layout layout = new Layout("100%", "100%");
    EncuestasPreguntas preguntas;
    boolean HabilitarDatosPreguntas = false;
    preguntas = new EncuestasPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    preguntas.addRow();
    preguntas.setValue("IdPregunta", id);
    preguntas.searchById();
    if (getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
      HabilitarDatosPreguntas = true;
    }

    // A question that confirms an appointment shows the visit status options from getStatusCita.
    if (preguntas.getBoolean("ConfirmaCita")) {
      layout.addRow();
      layout.addCol("50%");
      layout.add(getStatusCita(getSessionVariable("IdProspecto"), id));
    }

    // A no-show question lists the no-show reasons as checkboxes.
    if (preguntas.getBoolean("PreguntaMotivosNoShow")) {
      layout.addRow();
      layout.addCol();
      layout.add(this.getViewBoxMotivos(id));
    }

    layout.addRow();
    layout.addCol();
    // The name, phone and email controls are always present.
    layout.add(this.getDatosPrincipales(id));
    layout.addRow();
    layout.addCol("50%");
    layout.add(this.getDatosPrincipalesTelefono(getSessionVariable("IdProspecto"), id));
    layout.addCol("50%");
    layout.add(this.getDatosPrincipalesCorreo(getSessionVariable("IdProspecto"), id));
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaAutosInteres"))) {
      layout.addCol();
      layout.add(this.getDatosPrincipalesAutosInteres(getSessionVariable("IdProspecto"), id));
    }
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaContactos"))) {
      layout.addCol("50%");
      layout.add(this.getDatosPrincipalesContactos(getSessionVariable("IdProspecto"), id));
    }
    if (!HabilitarDatosPreguntas && preguntas.getBoolean("PreguntaEnvioEmail")) {
    }
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaAbierta"))) {
      layout.addCol();
      // Named PreguntaAbierta plus the question id, which is what saveEncuestasPreguntasAbiertas
      // reads.
      layout.add(new InputTextArea("PreguntaAbierta" + id, "Respuesta abierta", 800, false));
    }
    if (this.isCallCenter()) {
      layout.addRow();
      layout.addCol("50%");
      layout.add(this.getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
    }
    layout.addRow();
    if ((HabilitarDatosPreguntas) || (preguntas.getBoolean("PreguntaCatalogo"))) {
      if (idCatalogo.length() > 0) {
        layout.add(getViewBox(id, idCatalogo));
      } else {
        // When the question has no catalog, every active catalog is listed, but only when the
        // parameter is on.
        if (HabilitarDatosPreguntas) {
          ConnectionManager connection = new ConnectionManager(getPoolNameSource());
          if (connection.executeQuery("Select Orden, IdCatalogo From " + this.getDataBaseNameSource() + ".catalogospreguntas Where activo = 1 Order By Orden;")) {
            while (connection.next()) {
              // Odd order numbers start a new row, two catalogs per row
              if ((connection.getInt("Orden") % 2) != 0) {
                layout.addRow();
                layout.addCol("50%");
              } else {
                layout.addCol("50%");
              }
              // The question argument CATALOGO makes the checkbox name CATALOGOA plus the catalog
              // id, the name saveEncuestasPreguntasCatalogos looks for when the question has no
              // catalog of its own.
              layout.add(getViewBox("CATALOGO", connection.getString("IdCatalogo")));
            }
          }
          connection.close();
        }
      }
    }
    return layout;
  }
  
  public Layout getLayoutDetailReprogramacion(String id, String idCatalogo) {
    Layout layout = new Layout("100%");
    EncuestasPreguntas preguntas;
    preguntas = new EncuestasPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    preguntas.addRow();
    preguntas.setValue("IdPregunta", id);
    preguntas.searchById();
    layout.addRow();
    layout.addCol("50%");
    // The button is hidden. It opens the scheduler dialog for the session prospect with the
    // request's digital distributor and return URL.
    Button button = new Button("ButtonAddCita", this.getSystemImage("actions/rellocate.png"), "Nuevo seguimiento", "Permite agregar una demostraci\u00f3n");
    button.addStyle("display","none");
    button.openModalDialog("onclick","Generar cita",this.getURL("scheduler/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+this.getParameter("UrlReturn")+"&UrlReturnS=M"));
    button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
    button.addParameter("isFirma", false);
    button.addParameter("editar", "1");
    button.addParameter("isEncuestaBDC", "1");
    button.addParameter("MainSchedulerView", "1");
    layout.add(button);
    return layout;
  }  

  /**
   * Renders a catalog as checkboxes named idPregunta, "A" and the catalog id; for example,
   * question CATALOGO and catalog C1 give CATALOGOAC1. The catalog's Vista column holds the query
   * for its options, which must return Id and Nombre. Options submitted with the request stay
   * checked.
   */
  protected Layout getViewBox(String idPregunta, String idCatalogo) {
    boolean result = true;
    Layout layout = new Layout("100%", "100%");
    InputCheckbox checkbox = null;
    String[] parameters;
    CatalogosPreguntas catalogos = new CatalogosPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    catalogos.addRow();
    catalogos.setValue("IdCatalogo", idCatalogo);
    catalogos.searchById();
    int tipo = catalogos.getInt("Tipo");
    try {
      ConnectionManager connection;
      // Tipo picks the pool the Vista query runs on: 1 and 2 use the source pool, 3 uses the pool
      // named after the survey data database, and 0 or any other value uses the BDC pool.
      if (tipo == 0) {
            connection = getConnectionManager(getBDCPoolName());
      } else if (tipo == 1) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 2) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 3) {
        connection = getConnectionManager(getPoolName(getDataBaseNameSource(true)));
      } else {
            connection = getConnectionManager(getBDCPoolName());
      }
      try {
        layout.addRow();
        layout.addCol("60%");
        checkbox = new InputCheckbox(idPregunta + "A" + idCatalogo, catalogos.getValue("Nombre"), 2);
        if (connection.executeQuery(catalogos.getValue("Vista"))) {
          while (connection.next()) {
            parameters = request.getParameterValues(idPregunta + "A" + idCatalogo);
            boolean selected = false;
            if (parameters != null) {
              for (int i = 0; i <= parameters.length - 1; i++) {
                if (parameters[i].equalsIgnoreCase(connection.getString("Id"))) {
                  selected = true;
                }
              }
            }
            checkbox.addOption(connection.getString("Id"), connection.getString("Nombre"), selected);
          }
        }
      } catch (Exception e) {
        this.registerError("getViewBox.connectionManager", e);
      }
      connection.close();
      layout.add(checkbox);
      layout.addCol("40%");
    } catch (Exception e) {
      this.registerError("getViewBox", e);
    }
    layout.addRow("100%");
    return layout;
  }
  
  protected Layout getViewBoxMotivos(String idPregunta) {
    boolean result = true;
    Layout layout = new Layout("100%", "100%");
    InputCheckbox checkbox = null;
    String[] parameters;
    
    try {
      ConnectionManager connection = getConnectionManager(getBDCPoolName());
      try {
        layout.addRow();
        layout.addCol("60%");
        // Named after the session survey plus MNS, which is what
        // saveEncuestasPreguntaMotivosNoShow reads. The options are the brand database's active
        // no-show reasons, labelled with Titulo, a space and Motivo.
        checkbox = new InputCheckbox(getSessionVariable("IdEncuesta") + "MNS", "Motivos de no show", 2);
        if (connection.executeQuery("Select IdMotivo, Concat(Titulo,' ', Motivo) As Motivo From "+this.getBrandDatabase()+".motivosnoshow Where Activo = 1")) {
          while (connection.next()) {
            parameters = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
            boolean selected = false;
            if (parameters != null) {
              for (int i = 0; i <= parameters.length - 1; i++) {
                if (parameters[i].equalsIgnoreCase(connection.getString("IdMotivo"))) {
                  selected = true;
                }
              }
            }
            checkbox.addOption(connection.getString("IdMotivo"), connection.getString("Motivo"), selected);
          }
        }
      } catch (Exception e) {
        this.registerError("getViewBoxMotivos.connectionManager", e);
      }
      connection.close();
      layout.add(checkbox);
      layout.addCol("40%");
    } catch (Exception e) {
      this.registerError("getViewBoxMotivos", e);
    }
    layout.addRow("100%");
    return layout;
  }

  /**
   * Variant of getViewBox whose control is named idPregunta, a hyphen and the catalog id, with no
   * options preselected.
   */
  protected Layout getViewBoxs(String idPregunta, String idCatalogo) {
    boolean result = true;
    Layout layout = new Layout("100%", "100%");
    InputCheckbox checkbox = null;
    
    CatalogosPreguntas catalogos = new CatalogosPreguntas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
    catalogos.addRow();
    catalogos.setValue("IdCatalogo", idCatalogo);
    catalogos.searchById();
    int tipo = catalogos.getInt("Tipo");
    try {
      ConnectionManager connection;
      if (tipo == 0) {
            connection = getConnectionManager(getBDCPoolName());
      } else if (tipo == 1) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 2) {
        connection = getConnectionManager(getPoolNameSource());
      } else if (tipo == 3) {
        connection = getConnectionManager(getPoolName(getDataBaseNameSource(true)));
      } else {
            connection = getConnectionManager(getBDCPoolName());
      }
      try {
        layout.addRow();
        layout.addCol("60%");
        checkbox = new InputCheckbox(idPregunta + "-" + idCatalogo, catalogos.getValue("Nombre"), 2);
        if (connection.executeQuery(catalogos.getValue("Vista"))) {
          while (connection.next()) {
            checkbox.addOption(connection.getString("Id"), connection.getString("Nombre"));
          }
        }
      } catch (Exception e) {
        this.registerError("getViewBox.connectionManager", e);
      }
      connection.close();
      layout.add(checkbox);
      layout.addCol("40%");
    } catch (Exception e) {
      this.registerError("getViewBox", e);
    }
    layout.addRow("100%");
    return layout;
  }

	/**
	 * Name inputs are named after the field plus the question id, such as Nombre12, which
	 * saveEncuestasPreguntasDatosPrincipales reads. Each one runs the name validation on blur.
	 */
	protected Layout getDatosPrincipales(String idPregunta) {
		Layout layout 			= new Layout("100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		// Call-center users are looked up with an empty id, so their inputs start with whatever
		// that lookup returns rather than a session prospect.
		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", getSessionVariable("IdProspecto"));
			prospecto.searchById();
		}
		
		layout.addRow();
		layout.addCol("25%");
		InputText inputText = getInputText("Nombre" + idPregunta, "Nombre", 40, prospecto.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
		inputText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		layout.add(inputText);

		layout.addCol("25%");
		inputText = getInputText("SegundoNombre" + idPregunta, "Segundo Nombre", 40, prospecto.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
		inputText.setRequired(false);
		inputText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		layout.add(inputText);

		layout.addCol("25%");
		inputText = getInputText("Paterno" + idPregunta, "Apellido Paterno", 40, prospecto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
		inputText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		layout.add(inputText);

		layout.addCol("25%");
		inputText = getInputText("Materno" + idPregunta, "Apellido Materno", 40, prospecto.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
		inputText.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		layout.add(inputText);

		return layout;
	}

	protected Layout getDatosPrincipalesTelefono(String idProspecto, String idPregunta) {
		Layout layout 			= new Layout("100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}
		
		layout.addRow();
		layout.addCol("25%");
		// Telefono1 values shorter than 7 characters are blanked for display only; for example,
		// 12345 shows as empty.
		if(prospecto.getValue("Telefono1").length()<7)
			prospecto.setValue("Telefono1", "");
		
		// The dial URL includes the survey and question ids, and the dial page is chosen by
		// ProveedorTelefonico as elsewhere.
		switch(getSessionInteger("ProveedorTelefonico")) {
			case 1:
				layout.add(getTelefonos(prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/alestra.html?IdEncuesta="+getParameter("IdEncuesta")+"&IdPregunta="+idPregunta), ""));
				break;

			case 2:
				layout.add(getTelefonos(prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/caldedex.html?IdEncuesta="+getParameter("IdEncuesta")+"&IdPregunta="+idPregunta), ""));
				break;

			default:
				layout.add(getTelefonos(prospecto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/callcentrobdc.html?IdEncuesta="+getParameter("IdEncuesta")+"&IdPregunta="+idPregunta), ""));
		}

		return layout;
	}

	protected Layout getDatosPrincipalesCorreo(String idProspecto, String idPregunta) {
		Layout layout 			= new Layout("100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}
		
		layout.addRow();
		layout.addCol("25%");
		layout.add(getCorreos(prospecto));
		return layout;
	}

	protected Layout getProgramarCita(String idProspecto, String idPregunta) {
		Layout layout 			= new Layout("100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}
		
		boolean newProspecto = false;
		// The distributor selector is shown only when the prospect belongs to the session
		// distributor.
		if(getSessionValue("IdDistribuidor").equalsIgnoreCase(prospecto.getValue("Iddistribuidor"))){
			newProspecto = true;
		}
		
		Button button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Agregar Producto", "Permite agregar producto de interes");
		button.addParameter("TipoProducto",	"0");
		button.addParameter("IdProspecto", 	idProspecto);
		button.openModalDialog("onclick", "Asignación Digital", getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+this.getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn") + "&UrlReturnS=M&IdProspectox=" + idProspecto), 1200, 250);

		
		layout.addRow();
		layout.addCol("25%");
		layout.addRow();
		layout.addCol("25%");

		InputSelect select=getInputSelect("IdDistribuidorDigital", "Distribuidor", prospecto.getValue("IdDistribuidor"));
		String s = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b Where a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"';";
        select.addOption("", "(Seleccionar)");
        select.addOptions(getServerPoolName(), s);    
        select.submitDependency("onchange", getURL("call/center/dependencies/ejecutivosdigitales.html"), "IdEjecutivoFilter");    
        if(newProspecto){
        	layout.add(select);
        }
        layout.addRow();
        layout.addCol("25%");
        select = getInputSelect("IdEjecutivoFilter", "Ejecutivos", "");
        String sentenceIdEjecutivoDigital = "Select IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From " + getSessionValue("BaseDeDatos") + ".Ejecutivos Where Digital <> 0 And Activo <> 0 And IdDistribuidor In (" + prospecto.getValue("IdDistribuidor") +") " + (((getSessionValue("IdGrupo") != null) && (! "0000000000".equals(getSessionValue("IdGrupo"))))?("And IdGrupo = '" + getSessionValue("IdGrupo") + "' ") : "") + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";
        select.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
        
		layout.add(select);

		layout.addRow();
		layout.addCol("25%");
		button = new Button("ButtonAddDemostracion", getSystemImage("actions/interes.png"), "agregar demostración", "Permite agregar una demostración");
		button.openModalDialog("onclick", "Generar demo", getURL("scheduler/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M" + "&IdProspectoDemo=" + idProspecto));
		button.addParameter("URL", "scheduler/index.html");
		button.addParameter("isFirma", 				false);
		button.addParameter("editar", 				"1");
		button.addParameter("isEncuestaBDC", 				"1");
		button.addParameter("MainSchedulerView",	"3");
		layout.add(button);

		layout.addRow();
		layout.addCol("25%");
		InputTextArea inputObserv = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		layout.add(inputObserv);

		return layout;
	}

	protected Layout getDatosPrincipalesAutosInteres(String idProspecto, String idPregunta) {
		Layout layout 			= new Layout("100%", "100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}
		
		Button button = new Button("ButtonAddProducto", getSystemImage("actions/interes.png"), "Agregar Producto", "Permite agregar producto de interes");
		button.addParameter("TipoProducto",	"0");
		button.addParameter("IdProspecto", 	idProspecto);
		button.openModalDialog("onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), 1200, 250);

		
		layout.addRow();
		layout.addCol("10%");
		layout.add(button);
		layout.addCol("90%");
		layout.addRow("240px");
		layout.addCol();
		// The product-of-interest accordion sits in a fixed 240px row inside ProductoInteresDiv.
		DisplayContainer div = new DisplayContainer("ProductoInteresDiv", null, "height: 100%; width: 100%;", null);
		div.add(getProductosDeInteresAccordion(prospecto));
		layout.add(div);
		return layout;
	}

	protected Layout getEncuestaRechazo(String idProspecto, String idPregunta) {
		Layout layout 	= new Layout("100%", "100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		Seguimientos seguimiento = null;
		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
			seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();			
			seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimiento.search(" IdSeguimiento='"+escapeSql(getSessionVariable("IdSeguimiento"))+"' ");
		}	
		layout.addRow("240px");
		layout.addCol();
		// The prospect id is HTML-escaped before it is placed in the hidden field. UrlReturn is
		// fixed at A.
		layout.add(new HTMLInput("IdProspecto", 			null, "type='hidden' " + " value='" + escapeHtmlAttribute(getSessionVariable("IdProspecto")) + "'"));
		layout.add(new HTMLInput("UrlReturn", 			null, "type='hidden' " + " value='" + "A" + "'"));
		prospecto.search(" IdProspecto='"+escapeSqlLiteral(idProspecto)+"' ");
		// saveRechazos is set to "1" in the session for the rejection save step.
		setSessionVariable("saveRechazos", "1");
		
		layout.add(getDatosPrincipales(idPregunta));
		layout.addRow();
		layout.addCol();
		layout.add(addFrameRechazos("Información del rechazo", prospecto, true, false));
		return layout;
	}

	protected Layout getDatosPrincipalesContactos(String idProspecto, String idPregunta) {
		Layout layout 			= new Layout("100%", "100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

		if(isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}
		
		layout.addRow();
		layout.addCol("40%");
		
        
		// The list starts with the prospect itself, from getProspectoSentence, and then its
		// contacts with non-empty names.
		InputSelect select=getInputSelect("IdContacto","Contactos",prospecto.getValue("IdProspecto"));
	        
        select.addOptions(getServerPoolName(), getProspectoSentence(prospecto.getValue("IdProspecto")), "(Seleccionar)");
        select.addOptions(getServerPoolName(), "Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ProspectosContactos Where IdProspecto='" + prospecto.getValue("IdProspecto") + "' And Nombre<>'' Order By Nombre");
        
		layout.add(select);
		Button button = new Button("ButtonSearchProspecto", getSystemImage("actions/add.png"), "Agregar Contacto", "Permite agregar contactos");
		button.openModalDialog("onClick", "Agregar Contacto", getURL("prospectos/contacto/index.html?" + "CotizacionPeru=1&IdProspecto="+prospecto.getValue("IdProspecto") + "&ismodal=true"), 350, 280);
		layout.addCol("10%");
		layout.add(button);
		layout.addCol("40%");
		return layout;
	}
	
	/**
	 * Returns a catalog's Vista query. The last matching row wins, and an empty string is returned
	 * when no row matches.
	 */
	public String getSentenceViewBox(String idCatalogo) {
		
		String sentence = "";
		try {
			ConnectionManager connectionManager;
			connectionManager = getConnectionManager(getPoolNameSource());

			try {
		        if(connectionManager.executeQuery("Select Vista From " + getDataBaseNameSource() + ".CatalogosPreguntas Where IdCatalogo = '" + escapeSqlLiteral(idCatalogo)  + "'")) {
		        	while(connectionManager.next()) {
		        		sentence = connectionManager.getString("Vista");
					}
		        }
			}catch (Exception e) {
				registerError("getSentenceViewBox.Connectionmanager", e);
			}
	        connectionManager.close();
		}catch (Exception e) {
			registerError("getSentenceViewBox", e);
		}

		return sentence;
		
	}
	
	public int getTipoViewBox(String idCatalogo) {
		
		
		// Returns 0 when the catalog is missing, which getViewBox would route to the BDC pool.
		int tipo = 0;
		
		try {
			ConnectionManager connectionManager;
			connectionManager = getConnectionManager(getPoolNameSource());

			try {
		        if(connectionManager.executeQuery("Select Tipo From " + getDataBaseNameSource() + ".CatalogosPreguntas Where IdCatalogo = '" + escapeSqlLiteral(idCatalogo)  + "'")) {
		        	while(connectionManager.next()) {
		        		tipo = connectionManager.getInt("Tipo");
					}
		        }
			}catch (Exception e) {
				registerError("getSentenceViewBox.Connectionmanager", e);
			}
	        connectionManager.close();
		}catch (Exception e) {
			registerError("getSentenceViewBox", e);
		}
		
		return tipo;
		
	}
	
	/**
	 * Stores the question's open answer only when no row exists yet, so an existing answer is kept
	 * as it is. The table lives in the BDC database for call-center users and in the dealer
	 * database otherwise.
	 */
	protected boolean saveEncuestasPreguntasAbiertas() {

		boolean value			= false;
		
		boolean isExist			= false;

		EncuestasPreguntasAbiertas encuestasPreguntasAbiertas;

	    if(isCallCenter()) {
	    	encuestasPreguntasAbiertas 	= new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	    } else {
	    	encuestasPreguntasAbiertas 	= new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
	    }

	    if(isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("PreguntaAbierta" + getParameter("IdPregunta"))) {
			encuestasPreguntasAbiertas.addRow();
			encuestasPreguntasAbiertas.setValue("IdDetalleEncuesta", 	getParameter("IdDetalleEncuesta"));
			encuestasPreguntasAbiertas.setValue("IdPregunta", 			getParameter("IdPregunta"));

			isExist = encuestasPreguntasAbiertas.searchById();

			encuestasPreguntasAbiertas.setValue("Respuesta", 			getParameter("PreguntaAbierta" + getParameter("IdPregunta")));

			if(!isExist) {
				encuestasPreguntasAbiertas.insert();
			}
		}
	    
	    return value;
	}
	
	protected boolean saveEncuestasPreguntasRechazos() {
		boolean value			= false;

	    // Rejection data is handed to RechazoProcessPage, which processes the same request and
	    // response.
	    RechazoProcessPage page = new RechazoProcessPage(this.request,this.response);
	    page.process();
		
	    return value;
	}

	protected boolean saveEncuestasPreguntasCatalogos() {
		
		boolean value			= false;		
		String idCatalogo		= "";		
		String vista			= "";		

		try {
			ConnectionManager connectionManager;
			connectionManager = getConnectionManager(getPoolNameSource());

			try {
			    if(isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")) {
		        	// The question's own catalog decides which checkbox group is read. The last
		        	// matching row wins.
		        	if(connectionManager.executeQuery("Select IdCatalogo From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdPregunta = '" + escapeSqlLiteral(getParameter("IdPregunta"))  + "';")) {
			        	while(connectionManager.next()) {
			        		idCatalogo = connectionManager.getString("IdCatalogo");
						}
		        	}
			    }
				if(idCatalogo.length() > 0) {
					boolean checked = false;
					
					try {
						System.out.println("CATALOGOA"+idCatalogo);
					    // Each checked value becomes a separate inserted row. Rows already stored
					    // for the same question are not read here.
					    String[] strArray = request.getParameterValues("CATALOGOA" + idCatalogo);
					    if(strArray!=null) {
					    	for (int i = 0; i <= strArray.length - 1; i++) {
					    		PreguntasCatalogos preguntasCatalogos;

							    if(isCallCenter()) {
							    	preguntasCatalogos 	= new PreguntasCatalogos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
							    } else {
							    	preguntasCatalogos 	= new PreguntasCatalogos(getDatasource(getPoolNameSource()), getDealerDatabase());
							    }

								preguntasCatalogos.addRow();
								preguntasCatalogos.setValue("IdDetalleEncuesta", 	getParameter("IdDetalleEncuesta"));
								preguntasCatalogos.setValue("IdPregunta", 			getParameter("IdPregunta"));
								preguntasCatalogos.setValue("IdCatalogo", 			idCatalogo);
								preguntasCatalogos.setValue("Valor", 				strArray[i]);

								preguntasCatalogos.insert();

							}
					    }

					} catch(Exception e) {
							registerError("saveEncuestasPreguntasCatalogos.connectionManager", e);
					}
				} else {
					// Sin catálogo en la pregunta: se guardan los valores enviados para cualquier catálogo
					try {
				        // For a question without a catalog, the CATALOGOA group of every catalog
				        // is read. This matches the controls getLayoutDetail builds when
				        // HabilitarDatosPreguntas lists all catalogs.
				        if(connectionManager.executeQuery("Select IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas;")) {
				        	while(connectionManager.next()) {
				        		idCatalogo = connectionManager.getString("IdCatalogo");
								String[] strArray = request.getParameterValues("CATALOGOA" + idCatalogo);
								boolean checked = false;
								if(strArray!=null) {
							    	for (int i = 0; i <= strArray.length - 1; i++) {
							    		PreguntasCatalogos preguntasCatalogos;

									    if(isCallCenter()) {
									    	preguntasCatalogos 	= new PreguntasCatalogos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
									    } else {
									    	preguntasCatalogos 	= new PreguntasCatalogos(getDatasource(getPoolNameSource()), getDealerDatabase());
									    }

										preguntasCatalogos.addRow();
										preguntasCatalogos.setValue("IdDetalleEncuesta", 	getParameter("IdDetalleEncuesta"));
										preguntasCatalogos.setValue("IdPregunta", 			getParameter("IdPregunta"));
										preguntasCatalogos.setValue("IdCatalogo", 			idCatalogo);
										preguntasCatalogos.setValue("Valor", 				strArray[i]);

										preguntasCatalogos.insert();
										
										
									}
							    }
							}
				        }
					} catch(Exception e) {
						registerError("saveEncuestasPreguntasCatalogos.connectionManager", e);
					}
					
				}
			} catch(Exception e) {
				registerError("saveEncuestasPreguntasCatalogos.ConnectionManager", e);
			}

			connectionManager.close();
		} catch(Exception e)
		{
			registerError("saveEncuestasPreguntasCatalogos", e);
		}

		return value;
	}
	
	protected boolean saveEncuestasPreguntaMotivosNoShow() {

		boolean value			= false;

		try {
			try {
				try {
				    // Inserts one row per checked no-show reason. The group name must match the
				    // one getViewBoxMotivos uses.
				    String[] strArray = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
				    if(strArray!=null) {
				    	for (int i = 0; i <= strArray.length - 1; i++) {
				    		EncuestasPreguntasMotivosNoShow encuestasPreguntasMotivos;

						    if(isCallCenter()) {
						    	encuestasPreguntasMotivos 	= new EncuestasPreguntasMotivosNoShow(getDatasource(getBDCPoolName()), getBDCDatabaseName());
						    } else {
						    	encuestasPreguntasMotivos 	= new EncuestasPreguntasMotivosNoShow(getDatasource(getPoolNameSource()), getDealerDatabase());
						    }

							encuestasPreguntasMotivos.addRow();
							encuestasPreguntasMotivos.setValue("IdDetalleEncuesta", 	getParameter("IdDetalleEncuesta"));
							encuestasPreguntasMotivos.setValue("IdPregunta", 			getParameter("IdPregunta"));
							encuestasPreguntasMotivos.setValue("Valor", 				strArray[i]);

							encuestasPreguntasMotivos.insert();
						}
				    }
				}  catch (Exception e) {
					registerError("saveEncuestasPreguntaMotivosNoShow.connectionManager", e);
				}
			} catch (Exception e) {
				registerError("saveEncuestasPreguntaMotivosNoShow.ConnectionManager", e);
			}
		} catch (Exception e) {
			registerError("saveEncuestasPreguntaMotivosNoShow", e);
		}

		return value;
	}
	
	protected boolean saveEncuestasPreguntasDatosPrincipales() {
		return saveEncuestasPreguntasDatosPrincipales(false);
	}

	/**
	 * For arguments of static type String, Java picks this overload over escapeSqlLiteral(Object),
	 * so a null String returns null here rather than the text "null".
	 */
	private static String escapeSqlLiteral(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	@SuppressWarnings({"CallToThreadDumpStack", "UseOfSystemOutOrSystemErr", "unused", "CallToPrintStackTrace"})
	protected boolean saveEncuestasPreguntasDatosPrincipales(boolean isDespedida)
	{
		boolean result = false;

		EncuestasPreguntasNombre nombre;
		if (isCallCenter())
		{
			nombre = new EncuestasPreguntasNombre(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		}
		else
		{
			nombre = new EncuestasPreguntasNombre(getDatasource(getPoolNameSource()), getDealerDatabase());
		}

		boolean isExist = false;

		// Every name part except SegundoNombre is required. The per-question field names are
		// formed by appending IdPregunta, for example Nombre12 when the question is 12.
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("Nombre" + getParameter("IdPregunta"))
						&& isValidParameter("Paterno" + getParameter("IdPregunta")) && isValidParameter("Materno" + getParameter("IdPregunta")))
		{

			nombre.addRow();
			nombre.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			nombre.setValue("IdPregunta", getParameter("IdPregunta"));
			// The key is set before searchById and the values after it, so a found row keeps its
			// key while the name fields are overwritten in memory. Only a new row is inserted. An
			// existing survey row is not updated here.
			isExist = nombre.searchById();
			nombre.setValue("Nombre", getParameter("Nombre" + getParameter("IdPregunta")));
			nombre.setValue("SegundoNombre", getParameter("SegundoNombre" + getParameter("IdPregunta")));
			nombre.setValue("Paterno", getParameter("Paterno" + getParameter("IdPregunta")));
			nombre.setValue("Materno", getParameter("Materno" + getParameter("IdPregunta")));
			if (!isExist)
			{
				nombre.insert();
			}

			// Only dealer pages also copy the name onto the prospect in the session. The
			// call-center database has no Prospectos table in use here.
			if (!isCallCenter())
			{
				String idProspecto = getSessionVariable("IdProspecto");
				boolean isExistProspecto = false;
				boolean update = false;

				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();
				prospectos.setValue("Nombre", getParameter("Nombre" + getParameter("IdPregunta")));
				prospectos.setValue("SegundoNombre", getParameter("SegundoNombre" + getParameter("IdPregunta")));
				prospectos.setValue("Paterno", getParameter("Paterno" + getParameter("IdPregunta")));
				prospectos.setValue("Materno", getParameter("Materno" + getParameter("IdPregunta")));

				update = true;

				if (isExistProspecto)
				{
					if (update)
					{
						prospectos.update();
						// During the farewell step, the prospect row is still updated, but the
						// screen and session are left unchanged.
						if (!isDespedida)
						{
							// The full name is joined with single spaces, so an empty middle name
							// leaves a double space.
							getResponseScript().setControlValue("NombreCompleto", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
							setSessionVariable("NombreCompleto", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
						}
					}
				}
			}
		}
		return result;
	}

	@SuppressWarnings({"CallToThreadDumpStack", "unused", "CallToPrintStackTrace"})
	protected boolean saveEncuestasPreguntasCorreos()
	{
		return saveEncuestasPreguntasCorreos(false);
	}

	@SuppressWarnings({"CallToThreadDumpStack", "unused", "CallToPrintStackTrace"})
	protected boolean saveEncuestasPreguntasCorreos(boolean isDespedida)
	{

		boolean result = false;

		EncuestasPreguntasCorreos correo;
		if (isCallCenter())
		{
			correo = new EncuestasPreguntasCorreos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		}
		else
		{
			correo = new EncuestasPreguntasCorreos(getDatasource(getPoolNameSource()), getDealerDatabase());
		}

		boolean isExist;
		boolean isExistProspecto = false;
		boolean update = false;
		boolean insert = false;

		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("eMail"))
		{

			correo.addRow();
			correo.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			correo.setValue("IdPregunta", getParameter("IdPregunta"));
			isExist = correo.searchById();
			// The stored address is eMail@Dominio with both parts trimmed. A missing Dominio
			// parameter fails here, because the Dominio check only comes later.
			correo.setValue("Correo", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
			if (!isExist)
			{
				insert = (getParameter("eMail").trim() + "@" + getParameter("Dominio").trim()).length() > 5;
				if (insert)
				{
					correo.insert();
				}
			}

			if (!isCallCenter())
			{
				String idProspecto = getSessionVariable("IdProspecto");

				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();
				// The prospect's address is only changed when both parts are present and
				// getValideMail accepts the joined address.
				boolean valideMail = isValidParameter("eMail") && isValidParameter("Dominio") ? getValideMail(getParameter("eMail") + "@" + getParameter("Dominio")) : false;

				if (valideMail)
				{
					prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
					// The office address is joined the same way even when its parts are empty.
					// That gives "@", which initMarcador and getAntecedentes treat as no address.
					prospectos.setValue("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
					update = prospectos.getValue("eMail").length() > 5;
				}

				if (isExistProspecto)
				{
					if (update)
					{
						// update(false) is used here, as in the phone save, while the name save
						// calls update() with no argument.
						prospectos.update(false);
						if (!isDespedida)
						{
							setSessionVariable("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
							setSessionVariable("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
						}
					}
					else
					{
						result = false;
						String messageTitle = "Validacion de eMail.";
						String mensaje = "eMail no valido.";

						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle(messageTitle);
						getResponseScript().addError(mensaje);
						getResponseScript().showMessage();
					}
				}
			}
		}
		return result;
	}

	@SuppressWarnings({"CallToThreadDumpStack", "unused", "CallToPrintStackTrace"})
	protected boolean saveEncuestasPreguntasTelefonos()
	{
		return saveEncuestasPreguntasTelefonos(false);
	}

	@SuppressWarnings({"CallToThreadDumpStack", "unused", "CallToPrintStackTrace"})
	protected boolean saveEncuestasPreguntasTelefonos(boolean isDespedida)
	{
		boolean result = false;

		boolean isExistProspecto = false;
		boolean insert1 = false;
		boolean insert2 = false;
		boolean insert3 = false;
		boolean insert4 = false;
		boolean insert5 = false;
		boolean insert6 = false;

		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta"))
		{
			// Phones are submitted as Telefono0 through Telefono5. Any value of one character or
			// less is ignored.
			for (int i = 0; i < 6; i++)
			{
				if (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
				{
					// A new table object is created for each phone, so each row is searched and
					// inserted independently.
					EncuestasPreguntasTelefonos telefono;
					if (isCallCenter())
					{
						telefono = new EncuestasPreguntasTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
					}
					else
					{
						telefono = new EncuestasPreguntasTelefonos(getDatasource(getPoolNameSource()), getDealerDatabase());
					}

					telefono.addRow();
					telefono.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
					telefono.setValue("IdPregunta", getParameter("IdPregunta"));
					// Each phone goes through setTelefono before it is saved. Its type goes into
					// the column TelefonoTipo plus the slot number, with "0" as the default.
					telefono.setValue("Telefono", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
					telefono.setValue("Ext", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
					telefono.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");

					insert1 = true;

					boolean isExist = telefono.searchById();

					insert1 = true;
					// An existing row for the same survey detail and question is left as is, not
					// updated.
					if (!isExist)
					{
						telefono.insert();
					}
				}

				// The insertN flags record which of the six slots had a usable phone. They decide
				// later whether the prospect is updated.
				if (i == 0)
				{
					insert1 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
				}
				else if (i == 1)
				{

					insert2 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
				}
				else if (i == 2)
				{
					insert3 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
				}
				else if (i == 3)
				{

					insert4 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
				}
				else if (i == 4)
				{
					insert5 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
				}
				else if (i == 5)
				{

					insert6 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
				}
			}

			if (!isCallCenter())
			{
				String idProspecto = getSessionVariable("IdProspecto");
				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();

				if (isExistProspecto)
				{
					// Slots 0 to 4 map to Oficina1, Oficina2, Telefono1, Telefono2 and Celular.
					// Slot 5 has no column on the prospect, so it is skipped.
					for (int i = 0; i < 6; i++)
					{
						switch (i)
						{
							case 0:

							prospectos.setValue("Oficina1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
							prospectos.setValue("Ext1", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
							prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
							break;
							case 1:

							prospectos.setValue("Oficina2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
							prospectos.setValue("Ext2", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
							prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
							break;
							case 2:
							prospectos.setValue("Telefono1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
							prospectos.setValue("Ext3", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
							prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
							break;
							case 3:
							prospectos.setValue("Telefono2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
							prospectos.setValue("Ext4", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
							prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
							break;
							case 4:
							prospectos.setValue("Celular", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
							prospectos.setValue("Ext5", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
							prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
							break;
							default:
							break;
						}
					}

					// The prospect is only written if at least one of the first five slots had a
					// usable phone. An empty slot still clears its column in that update.
					if (insert1 || insert2 || insert3 || insert4 || insert5)
					{
						prospectos.update(false);
						if (!isDespedida)
						{
							setSessionVariable("Telefono1", prospectos.getValue("Telefono1"));
							setSessionVariable("Telefono2", prospectos.getValue("Telefono2"));
							setSessionVariable("Oficina1", prospectos.getValue("Oficina1"));
							setSessionVariable("Oficina2", prospectos.getValue("Oficina2"));
							setSessionVariable("Celular", prospectos.getValue("Celular"));
						}
					}
				}
			}
		}
		return result;
	}

	@SuppressWarnings({"UnusedAssignment", "CallToThreadDumpStack"})
	protected boolean saveEncuestasPreguntasProgramarCita()
	{
		boolean result = false;

		EncuestasPreguntasProgramarCita cita;
		if (isCallCenter())
		{
			cita = new EncuestasPreguntasProgramarCita(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		}
		else
		{
			cita = new EncuestasPreguntasProgramarCita(getDatasource(getPoolNameSource()), getDealerDatabase());
		}

		boolean isExist;
		boolean isExistProspecto = false;
		boolean update = false;
		boolean insert = false;

		// This requires eMail, like the email save, even though no email is used for the
		// appointment.
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("eMail"))
		{
			cita.addRow();
			cita.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			cita.setValue("IdPregunta", getParameter("IdPregunta"));
			isExist = cita.searchById();
			// The appointment date comes from getFecha() and is stored on the survey row and also
			// on the follow-up.
			cita.setValue("Programada", getFecha());
			if (!isExist)
			{
				cita.insert();
			}

			if (!isCallCenter())
			{
				String idProspecto = getSessionVariable("IdProspecto");

				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();

				if (isExistProspecto)
				{
					// The activity type and detail come from the session. When they are empty,
					// generaSeguimiento falls back to system parameters.
					generaSeguimiento(prospectos, getFecha(), getSessionVariable("IdTipoActividad"), getSessionVariable("IdTipoActividadDetalle"), 0);

					String idDistribuidorDigital = "";
					if (isValidParameter("IdDistribuidorDigital"))
					{
						idDistribuidorDigital = getParameter("idDistribuidorDigital");
					}
					else
					{
						idDistribuidorDigital = getSessionValue("idDistribuidorDigital");
					}
				}
			}
		}
		return result;
	}

	/**
	 * Creates one follow-up row for an existing prospect. It copies the prospect's owner, status,
	 * vehicle and sale fields into the row.
	 */
	private boolean generaSeguimiento(Prospectos prospecto, String programada, String idTipoActividad, String idTipoActividadDetalle, int tipo)
	{
		boolean result = false;

		ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());

		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

		// The request values are loaded into both tables before the fields below are set, so these
		// explicit values take precedence over anything copied from the request.
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]
						{
							seguimiento, prospecto
						});

		seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
		seguimiento.setValue("Aviso", true);
		seguimiento.setValue("MinutosAviso", 30);

		// When tipo is 0, the caller's date is used. Any other value builds the current local time
		// as year-month-day hour:minute.
		if (tipo == 0)
		{
			seguimiento.setValue("Programada", programada);
		}
		else
		{
			seguimiento.setValue("Programada", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute());
		}

		// This fixed placeholder date is stored as the completion time of the new follow-up.
		seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
		seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
		seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));

		// If the session has no activity type, the system parameter under Demostraciones is used
		// instead. A null value would throw here, because length() is called before the check.
		if (idTipoActividad.length() > 0)
		{
			seguimiento.setValue("IdTipoActividad", idTipoActividad);
		}
		else
		{
			seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
		}

		if (idTipoActividadDetalle.length() > 0)
		{
			seguimiento.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
		}
		else
		{
			seguimiento.setValue("IdTipoActividadDetalle", getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
		}

		seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
		seguimiento.setValue("Observaciones", "Cita generada desde BDC");
		seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
		seguimiento.setValue("IdContacto", prospecto.getValue("IdProspecto"));
		seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
		seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
		seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
		seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
		seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));


		// This replaces the fixed "Cita generada desde BDC" text set a few lines above, so the
		// request's Observaciones value is the one that is inserted.
		seguimiento.setValue("Observaciones", getParameter("Observaciones"));
		seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
		// The lookup filters on the prospect, the business type already on the follow-up row and
		// the prospect's first contact. Each value goes through escapeSqlLiteral because it is
		// embedded inside quotes.
		seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
		seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
		seguimiento.setValue("IdDetalle", getSessionVariable("IdDetalleEncuesta"));

		prospectosTipoNegocio.search("IdProspecto='" + escapeSqlLiteral(prospecto.getValue("IdProspecto")) + "' And IdTipoNegocio='" + escapeSqlLiteral(seguimiento.getValue("IdTipoNegocio")) + "' And PrimerContacto='" + escapeSqlLiteral(prospecto.getValue("PrimerContacto")) + "'");
		seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));

		// The follow-up must be inserted before the message is generated, because the message is
		// built from the saved row.
		seguimiento.insert();
		prospecto.generarMensaje(seguimiento, "Mensaje de sistema", "S");

		return result;
	}

	/**
	 * Makes a value safe to place between single quotes in SQL. Backslashes are doubled first and
	 * quotes second, so a quote is not doubled again. For example, O'Neil\ becomes O''Neil\\. A
	 * null value becomes the text "null", because String.valueOf is used.
	 */
	private static String escapeSqlLiteral(Object value)
	{
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns true when any stored answer to this question's appointment prompt has the title SI,
	 * in any letter case.
	 */
	protected boolean isProgramarCita()
	{
		boolean result = false;

		String query = "";

		try
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			// request values are escaped before being embedded in the SQL literal
			String idDetalleEncuesta = String.valueOf(getParameter("IdDetalleEncuesta")).replace("\\", "\\\\").replace("'", "''");
			String idPregunta = String.valueOf(getParameter("IdPregunta")).replace("\\", "\\\\").replace("'", "''");
			query += " select ";
			query += " a.IdPregunta, b.idRespuesta, c.IdDetalleEncuesta, a.PreguntaProgramarCita, b.Titulo As Respuesta ";
			query += " from  ";
			// The question and answer catalogues are read from the gm schema, and the results from
			// the dealer database.
			query += " gm.encuestaspreguntas a, gm.encuestasrespuestas b, " + getDealerDatabase() + ".encuestasresultados c ";
			query += " where  ";
			query += " a.IdPregunta = b.IdPregunta and ";
			query += " b.IdRespuesta = c.IdRespuesta and ";
			query += " a.PreguntaProgramarCita = 1 and ";
			query += " c.IdDetalleEncuesta = '" + idDetalleEncuesta + "' And a.IdPregunta = '" + idPregunta + "' ";

			try
			{
				if (connection.executeQuery(query))
				{
					while (connection.next())
					{
						if (connection.getString("Respuesta").equalsIgnoreCase("SI"))
						{
							result = true;
						}
					}
				}
			}
			catch (Exception e)
			{
				// A query failure is logged, and the method still reaches close() and returns
				// false.
				registerError("isProgramarCita.ConnectionManager", e);
			}

			// close() is skipped when getConnectionManager or a statement before the inner try
			// throws. That error goes to the outer handler.
			connection.close();
		}
		catch (Exception e)
		{
			registerError("isProgramarCita", e);
		}
		return result;
	}

	/**
	 * Builds the query that returns one prospect's id and a space-joined full name. The id is
	 * escaped, and the database name is inserted as given.
	 */
	protected String getProspectoSentence(String IdProspecto)
	{
		StringBuilder sentence = new StringBuilder();

		sentence.append("Select ");
		sentence.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
		sentence.append("From ");
		sentence.append("    ");
		sentence.append(getDealerDatabase());
		sentence.append(".Prospectos a ");
		sentence.append("Where ");
		sentence.append("    a.IdProspecto = '");
		sentence.append(escapeSqlLiteral(IdProspecto));
		sentence.append("' ");
		sentence.append("Order By ");
		sentence.append("    a.Nombre, a.Paterno, a.Materno;");

		return sentence.toString();
	}

	/**
	 * These overloads default to no distributor and to a non-chat save.
	 */
	protected String saveProspecto(String telefono)
	{
		return saveProspecto(telefono, "", false);
	}

	protected String saveProspecto(String telefono, boolean isChat)
	{
		return saveProspecto(telefono, "", isChat);
	}

	protected String saveProspecto(String telefono, String idDistribuidor)
	{
		return saveProspecto(telefono, idDistribuidor, false);
	}

	protected String saveProspecto(String telefono, String idDistribuidor, boolean isChat) {
        // Creates a prospect with empty names from a phone number. The prospect, its business type
        // and its first follow-up are inserted on three transactional connections and committed
        // only when all three inserts succeed. After that, the call log is written and an empty
        // product-of-interest row is added. Returns the new IdProspecto, or an empty string when
        // the phone is empty or any insert fails.
        boolean saved = false;
        String estado = "", municipio = "", poblacion = "", idprospecto = "";        
        if (telefono.length() > 0) {  
			Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());

			Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());			
			distribuidores.addRow();
			
			// An empty distributor argument falls back to the session distributor.
			if (idDistribuidor.length() > 0) distribuidores.setValue("IdDistribuidor", idDistribuidor);
			else {
			    idDistribuidor = getSessionValue("IdDistribuidor");
			    distribuidores.setValue("IdDistribuidor", idDistribuidor);
			}

			distribuidores.searchById();
			paises.addRow();
			paises.setValue("IdPais", distribuidores.getValue("IdPais"));
			paises.searchById();
			// For Mexico, state, municipality and town are resolved from the phone number
			if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX")) {
			    ConnectionManager connection = getConnectionManager(getServerPoolName());
			    // The procedure receives the distributor's Lada and the phone. The last row it
			    // returns supplies the state, municipality and town.
			    if (connection.executeQuery("Call sicopdb.getSerialTelefonicoBDC('"+escapeSql(distribuidores.getValue("Lada"))+"', '"+escapeSql(telefono)+"')")) {                                                        

				if (connection.next()) {  
					do {
					    estado = connection.getString("Estado");
					    municipio = connection.getString("Municipio");
					    poblacion = connection.getString("Poblacion");

					} while (connection.next());
					connection.close();                                                                
				}
			    }
				connection.close();
			}
			ConnectionManager cmProspectos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmSeguimientos = new ConnectionManager(getServerPoolName());
			ConnectionManager cmTipoNegocio = new ConnectionManager(getServerPoolName());
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());            
			try {
				try {	
					prospectos.addRow();
					// When tipoFlotilla is "1", the ProspectosProductos session attribute is
					// removed before the prospect is built.
					if (getParameter("tipoFlotilla").equals("1")) {                        
						this.request.getSession().removeAttribute("ProspectosProductos");
					}
					prospectos.setValue("Iddistribuidor", idDistribuidor);
					prospectos.setValue("Nombre", "");
					prospectos.setValue("SegundoNombre", "");
					prospectos.setValue("Paterno", "");
					prospectos.setValue("Materno", "");	
					prospectos.setValue("Telefono1", telefono);
					prospectos.setValue("Ext3", "");
					prospectos.setValue("TelefonoTipo", "1");
					prospectos.setValue("CP", "");
					prospectos.setValue("Municipio", municipio);
					prospectos.setValue("Colonia", "");
					prospectos.setValue("Ciudad", poblacion);
					prospectos.setValue("Estado", getEstado(estado));
					prospectos.setValue("IdPropietario", getSessionValue("IdUsuario"));
					prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("Sincronizado", false);
					prospectos.setValue("Activo", true);
					prospectos.setValue("IdCreado", getSessionValue("IdUsuario"));
					prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
					prospectos.setValue("IdVerifyEmailOficinaStatus", prospectos.getInt("IdVerifyEmailOficinaStatus"));
					prospectos.setValue("Folio", prospectos.getInt("Folio"));
					// Status, sale type, purchase type, first contact type, source, subcampaign,
					// closing type and person type all come from EncuestasBDC system parameters.
					prospectos.setValue("IdStatus", getParametroDeSistema("EncuestasBDC", "IdStatus"));
					prospectos.setValue("IdTipoDeVenta", getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
					prospectos.setValue("IdTipoDeCompra", getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
					prospectos.setValue("Piso", false);
					prospectos.setValue("IdTipoPrimerContacto", getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
					prospectos.setValue("IdFuente", getParametroDeSistema("EncuestasBDC", "IdFuente"));
					prospectos.setValue("IdSubcampana", getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
					prospectos.setValue("IdTipoDeCierre", getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
					prospectos.setValue("IdTipoPersona", getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
					// IdProspecto is prepared here for the insert, and the new value is read back
					// below for the business type and follow-up rows.
					prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));                                             	

					cmProspectos.beginTransaction();
					if(prospectos.insert(cmProspectos, true)) { 
						tipoNegocio.addRow();							
						seguimientos.addRow();
						tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						tipoNegocio.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {tipoNegocio});
						tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
						tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
						tipoNegocio.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						tipoNegocio.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));
						// IdMarca takes the first three characters of IdAuto; for example, ABC123
						// gives ABC.
						if(prospectos.isValid("IdAuto")) { tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0,3));}
						tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
						tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
						tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
						tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));
						// Origen is 5 for chat requests and 4 otherwise, on both the business type
						// and the follow-up.
						if(getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
						    tipoNegocio.setValue("Origen", 5);
						} else tipoNegocio.setValue("Origen", 4);
						seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
						seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
						seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
						seguimientos.setValue("IdTipoActividad", getParametroDeSistema("EncuestasBDC", "IdTipoActividad"));
						seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("EncuestasBDC", "IdTipoActividadDetalle"));
						seguimientos.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
						seguimientos.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
						seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
						seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
						seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
						seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: "+telefono);
						seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
						seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
						seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
						seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
						seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
						if(getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) { 
						    seguimientos.setValue("Origen", 5);
						} else seguimientos.setValue("Origen", 4);
						
						// The follow-up is programmed for the current time with no reminder.
						seguimientos.setValue("Programada", getFechaCurrent());
						seguimientos.setValue("Aviso", false);
						seguimientos.setValue("MinutosAviso", 0);
						seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
						seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));												    

						cmTipoNegocio.beginTransaction();
						cmSeguimientos.beginTransaction();
						// The commits run only when both child inserts succeed. If either fails,
						// none of the three connections is committed before they are closed below.
						if(tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)) {
                                                    setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));                                                                                                                               
                                                    cmProspectos.commit();
                                                    cmTipoNegocio.commit();
                                                    cmSeguimientos.commit();                                                                                                                                                         

                                                    saved = true;
                                                    // With telephony on and BitacoraLlamadasAgregar set
                                                    // to "1", the call record for the session uniqueid
                                                    // is linked to the new prospect, and uniqueid is
                                                    // then cleared.
                                                    if(getSessionBoolean("Telefonia")) {
                                                        if(getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
                                                        	bitacoraCDR(getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
                                                            cleanSessionVariable("uniqueid");
                                                        }                               
                                                    }

                                                    ProspectosTipoProductoDeInteres productoInteres = 
                                                                    new ProspectosTipoProductoDeInteres(getDatasource(getServerPoolName()), getDealerDatabase());
                                                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {productoInteres});
                                                    productoInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                                    productoInteres.setValue("Partida", 0);	           	
                                                    productoInteres.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                                    productoInteres.setValue("Modelo", prospectos.getValue("Modelo"));
                                                    productoInteres.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                                    productoInteres.setValue("IdColor", prospectos.getValue("Idcolor"));
                                                    productoInteres.setValue("Cantidad", 0);
                                                    productoInteres.setValue("Precio", 0);			
                                                    productoInteres.setValue("Descuento", 0);
                                                    productoInteres.setValue("Propuesta", 0);
                                                    productoInteres.setValue("Status", 0);
                                                    productoInteres.getInsertSentences();
                                                    // The product-of-interest row is inserted outside
                                                    // the three transactions, and only when the business
                                                    // type table has a row.
                                                    if (!tipoNegocio.isEmpty()) productoInteres.insert();
						}else {
                            getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                            getResponseScript().showMessage();    
                        }
					}else {
                        getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                        getResponseScript().showMessage();                        
                    }
				} catch (Exception e) { registerError("InsertPage.ConnectionManager", e); }
			}catch(Exception e) {
                registerError("InsertPage", e);
            }
			cmProspectos.close();
			cmSeguimientos.close();
			cmTipoNegocio.close();
			// The id is returned only when everything was committed.
			if (saved) idprospecto = prospectos.getValue("IdProspecto");
			if(idprospecto.length() > 0) {
			}
        }
        return idprospecto;
	}
	
	/**
	 * Reassigns a prospect to an executive. It marks the prospect as shared with the new owner,
	 * closes the current user's overdue follow-ups, creates a new follow-up, sends the
	 * reassignment message, then closes the page and reloads its parent. The message uses the
	 * prospect found by the IdProspecto request parameter, while the other steps use the
	 * idProspectoBDC argument.
	 */
	protected void assignProcessBDC(String idProspectoBDC, String idDistribuidorBDC, String idEjecutivoBDC) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
		prospectos.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");				
		String idProspecto = idProspectoBDC;
		String idEjecutivo = idEjecutivoBDC;
		String Iddistribuidor = idDistribuidorBDC;
		String idSeguimiento = "";
		if(setProspectoIdCompartido(idProspecto, Iddistribuidor, idEjecutivo)) {			

			cumplirSeguimientosAtrasados(idProspecto);
			idSeguimiento = setSeguimiento(idProspecto);			
			getGenerarMensaje(prospectos, idSeguimiento, "Reasignacion", idEjecutivo);
			getResponseScript().closeRequestDesktopPage();
			getResponseScript().reloadRequestDesktopParentPage();
					
		}

	}
	
	public boolean setProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo) {
		boolean updated = false;
		// The first statement copies the current owner into IdCompartido, and the second replaces
		// the owner. They must run in this order, because in the reverse order IdCompartido would
		// receive the new owner. updated is true if either statement succeeds.
		String sCompartido = "Update "
				+ getSessionValue("BaseDeDatos")
				+ ".Prospectos Set  FechaCompartido = Now(), Digital = 1, IdCompartido = IdPropietario Where IdProspecto = '" + escapeSql(idProspecto) + "'";
		String sPropietario = "Update "
				+ getSessionValue("BaseDeDatos")
				+ ".Prospectos Set FechaCompartido = Now(),  Digital = 1,   IdPropietario = '" + escapeSql(idEjecutivo) + "' Where IdProspecto = '" + escapeSql(idProspecto) + "'";
		try {
			ConnectionManager Compartido = getConnectionManager(getServerPoolName());
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			try {
				if (Compartido.execute(sCompartido)) {
					updated = true;				
				}
				if (Propietario.execute(sPropietario)) {
					updated = true;
				}
			} catch (Exception e) {
				registerError("setProspectoIdCompartido.ConnectionManager", e);
			}
			Compartido.close();
			Propietario.close();
		} catch (Exception e) {
			registerError("setProspectoIdCompartido", e);
		}
		return updated;
	}
	
	public String setSeguimiento(String IdProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),
				getSessionValue("BaseDeDatos"));
		boolean inserted = false;
		String IdSeguimiento = "";
		// Nothing is created without a valid session, and an empty id is returned in that case.
		if (isValidSession()) {
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto);
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			prospectos.searchById();
			// The business type matching the prospect's first contact supplies the follow-up's
			// IdProceso.
			tipoNegocio.search("IdProspecto='" + escapeSql(IdProspecto) + "' And PrimerContacto='" + escapeSql(prospectos.getValue("PrimerContacto")) + "'");
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { prospectos, seguimientos });					
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			seguimientos.setValue("Tipo", "N");
			seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema("RecienAsignado", "TipoActividadDetalle"));
			seguimientos.setValue("IdTipoActividad", getParametroDeSistema("RecienAsignado", "TipoActividad"));
			// Programada is the current local time as year/month/day hour:minute:00 without zero
			// padding; for example, hour 9 and minute 5 give 9:5:00.
			String programada = getCurrentYear() + "/" + getCurrentMonth() + "/" + getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute() + ":00";
			seguimientos.setValue("Programada", programada);
			seguimientos.setValue("Aviso", false);
			seguimientos.setValue("Observaciones", "Prospecto Asignado: " + getParameter("Observaciones"));
			seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
			// This placeholder Cumplida value marks the follow-up as open.
			// cumplirSeguimientosAtrasados selects follow-ups whose Cumplida year equals the
			// placeholder year.
			seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
			seguimientos.setValue("Exitosa", false);
			seguimientos.setValue("ObservacionesCumplimiento", "");
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			inserted = seguimientos.insert();
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}
		return IdSeguimiento;

	}

	public void cumplirSeguimientosAtrasados(String idProspecto) {
		boolean updated = false;
		String sql = "";
		// Marks every follow-up of the prospect as done and successful when it is owned by the
		// current user, was programmed at or before now and still has the placeholder completion
		// date. The note names the current user's executive record.
		sql += " UPDATE " + getSessionValue("BaseDeDatos") + ".seguimientos ";
		sql += " SET Cumplida = NOW(), ";
		sql += " Exitosa = 1, ";
		sql += " ObservacionesCumplimiento = 'Cumplida por asignación del prospecto, Ejecutivo: " + escapeSql(getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto()) + " ' ";

		sql += " WHERE Programada <= Now() AND IdProspecto = '" + escapeSql(idProspecto) + "' AND year(cumplida) = 1900 And IdPropietario = '"+escapeSql(getSessionValue("IdUsuario"))+"' ";

		try {
			ConnectionManager updateSeg = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (updateSeg.execute(sql)) {
					updated = true;
				}
			} catch (Exception e) {
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}
			updateSeg.close();
		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}
	
	protected Ejecutivos getEjecutivos(String idEjecutivo) {
        Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Finds the executive by id in the dealer database.
        ejecutivos.search("IdEjecutivo='" + escapeSql(idEjecutivo) + "'");
        return ejecutivos;
    }





    private String getMedioContacto() {
        String s = "";
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.addRow();
        prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
        prospectos.searchById();
        ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        negocio.search("IdProspecto='" + escapeSql(getSessionVariable("IdProspecto")) + "' And PrimerContacto='" + escapeSql(prospectos.getValue("PrimerContacto")) + "'");
        // MedioContacto 0, 1 and 2 give the phone-and-email, phone and email labels. Any other
        // value gives an empty string.
        if (negocio.getValue("MedioContacto").equalsIgnoreCase("0")) {
            s = "Teléfono/Email";
        } else if (negocio.getValue("MedioContacto").equalsIgnoreCase("1")) {
            s = "Teléfono";
        } else if (negocio.getValue("MedioContacto").equalsIgnoreCase("2")) {
            s = "Email";
        }
        return s;
    }




    protected boolean cumplirSeguimientos() {
        boolean found = false;
        // Marks the session follow-up as done and successful at the current time. Returns whether
        // the follow-up was found.
        String idSeguimiento = getSessionVariable("IdSeguimiento");
        Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        seguimientos.addRow();
        seguimientos.setValue("IdSeguimiento", idSeguimiento);
        found=seguimientos.searchById();                
        if(found) {
            seguimientos.setValue("ObservacionesCumplimiento", "Encuestas realizada");
            seguimientos.setValue("Cumplida", getCurrentDateTimeText());
            seguimientos.setValue("Exitosa", true);
            seguimientos.update(false);                                   
        }
        return found;
    }
	protected boolean setCitaConfirmada() {
		boolean res=false;
		// These calls discard their results. The same session values are read again where they are
		// used.
		getSessionVariable("IdProspecto");
		getSessionVariable("IdSeguimiento");
		String idDetalleEncuesta=getSessionVariable("IdDetalleEncuesta");
		getSessionVariable("IdSesion");
		String idEncuesta=getSessionVariable("IdEncuesta");
		String sql="";
		Encuestas encuesta=new Encuestas(this.getDatasource(getPoolNameSource()),this.getBrandDatabase());
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", idEncuesta);
		encuesta.searchById();
		// Only surveys whose type equals the BDC TipoEncuesta system parameter can confirm an
		// appointment. For any other survey type the method returns false and touches nothing.
		if(this.getParametroDeSistema("BDC","TipoEncuesta").equalsIgnoreCase(encuesta.getValue("IdTipoEncuesta"))) {
			sql+=" SELECT ";
			sql+=" a.IdDetalleEncuesta, ";
			sql+=" c.IdPregunta, ";	
			sql+=" c.Titulo AS Pregunta, ";
			sql+=" b.IdRespuesta, ";
			sql+=" b.Titulo AS Respuesta ";
			sql+=" FROM ";
			// Results are read from the database returned with the true flag. Answers and
			// questions are read from the one returned without it, so the three tables may live in
			// different schemas.
			sql+=" "+ this.getDataBaseNameSource(true)+".encuestasresultados a, ";
			sql+=" "+ this.getDataBaseNameSource()+".encuestasrespuestas b, ";
			sql+=" "+ this.getDataBaseNameSource()+".encuestaspreguntas c ";
			sql+=" WHERE ";
			sql+=" a.IdRespuesta = b.IdRespuesta ";
			sql+=" AND b.IdPregunta = c.IdPregunta ";
			sql+=" AND c.ConfirmaCita = 1 ";
			sql+=" AND idDetalleEncuesta = '"+escapeSql(idDetalleEncuesta)+"'; ";
			try {
				ConnectionManager conn=getConnectionManager(getDatasource(this.getServerPoolName()));
				try {
					
					if(conn.executeQuery(sql)) {
						// The loop only detects whether any row exists. One answer flagged
						// ConfirmaCita is enough to set res.
						while (conn.next()) {
							res=true;
						}
					}
				}catch(Exception e) {
					this.registerError("setCitaConfirmada.Connectionmanager", e);
				}
				
				// The connection is closed after the inner catch, so a query failure is still
				// followed by close. An exception thrown by close itself goes to the outer
				// handler.
				conn.close();
				
				// This step runs only after the connection has been closed. The visit row is
				// created or updated from the session prospect and follow-up.
				if(res)
					this.setProspectosVisitasDelDia("",this.getSessionVariable("IdProspecto"),this.getSessionVariable("IdSeguimiento"),false);
			}catch(Exception e) {
				this.registerError("setCitaConfirmada", e);
			}
		}
		
		return res;
	}
	/**
	 * Returns an empty string, not the input question, when the follow-up has no row in
	 * listadeseguimientos or when the query fails. Each placeholder is replaced in both its
	 * upper-case and its exact-case spelling.
	 */
	private String replaceseguimientoProgramado(String pregunta) {
		String res="";
		// Example: Dia 5, Mes 3, Periodo 2024 gives the date text "5/3/2024". Hora 9 and Minuto 5
		// give "9:5", with no zero padding.
		String sql="select concat(Dia,'/',Mes,'/',Periodo) As Fecha, Concat(Hora,':',Minuto) As Horario from " +
				this.getDataBaseNameSource(true)+".listadeseguimientos Where " +
						"IdSeguimiento = '"+escapeSql(this.getSessionVariable("IdSeguimiento"))+"';";
		try {
			ConnectionManager conn=this.getConnectionManager(this.getDatasource(getServerPoolName()));
			try {
				if(conn.executeQuery(sql))
				{
					// If several rows match, the last row wins, because res is rebuilt from the
					// original question each time.
					while(conn.next()) {
						res=pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(), conn.getString("Fecha"))
								.replace("[Seguimiento.ProgramadaFecha]", conn.getString("Fecha"))
								.replace("[Seguimiento.ProgramadaHora]".toUpperCase(), conn.getString("Horario"))
								.replace("[Seguimiento.ProgramadaHora]", conn.getString("Horario"));
					}
				}
				
			}catch(Exception e) {
				this.registerError("replaceseguimientoProgramado.Connecionmanager", e);
			}
			conn.close();
		}catch(Exception e) {
			this.registerError("replaceseguimientoProgramado",e);
		}
		
		return res;
	}
	protected boolean setProspectosVisitasDelDia(String idVisita, String idProspecto, String idSeguimiento, boolean isInicio) {
		boolean result=false;
		
		ProspectosVisitasDelDia prospectosDelDia=new ProspectosVisitasDelDia(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		
		prospectosDelDia.search("IdProspecto = '"+escapeSql(idProspecto)+"' And IdSeguimiento = '"+escapeSql(idSeguimiento)+"'");
		// True only when no row exists yet for this prospect and follow-up pair. In that case a
		// new row is inserted. Otherwise the existing row is updated, but only if a status
		// parameter was sent. The method returns this flag, so true means "inserted", not
		// "succeeded".
		result=prospectosDelDia.isEmpty();
		
		Seguimientos seguimiento=new Seguimientos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		seguimiento.addRow();
		seguimiento.setValue("IdSeguimiento", idSeguimiento);
		seguimiento.searchById();
		
		Prospectos p=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		p.addRow();
		p.setValue("IdProspecto", idProspecto);
		p.searchById();

		String status=getParameter("IdStatusProspectosVisitas");
		try {
			try {
				if(result) {
					prospectosDelDia.addRow();
					prospectosDelDia.setValue("IdSeguimiento", idSeguimiento);
					prospectosDelDia.setValue("Programada", seguimiento.getValue("Programada"));
					prospectosDelDia.setValue("IdProspecto", idProspecto);
					prospectosDelDia.setValue("IdEjecutivo", p.getValue("IdPropietario"));
					prospectosDelDia.setValue("IdEjecutivoPresentacion","");
					prospectosDelDia.setValue("Status", this.getParametroDeSistema("MonitorBDC", "StatusInicialVisitasDia"));
					
					// This runs before insert and sets up the IdSeguimiento column for an Insert
					// transaction.
					prospectosDelDia.initColumn(CommonConstants.TransactionType.Insert, prospectosDelDia, prospectosDelDia.getColumn("IdSeguimiento"));
					prospectosDelDia.insert(false);
				}else {
					// With an empty status nothing is written at all, neither the visit row nor
					// either session detail table.
					if(status.length()>0) {
						prospectosDelDia.setValue("Status", status);
						prospectosDelDia.update(false);
						// The same IdSesion value is matched against IdSesion here and against
						// IdFecha in the out-of-session table below. Both updates run, and
						// normally only one of them matches a row.
						ConnectionManager conn=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
						String sql;

						if(isStatusCitaConfirmada(status)) {
							sql="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetalle " +
								"Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
							 "Where IdSesion = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
							 "and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";						
						}else {
							sql="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetalle " +
								"Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
					 		 "Where IdSesion = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
					 		 "and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						}
						conn.execute(sql);
						conn.close();

						ConnectionManager conn1=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
						String sql_1;
						
						if(isStatusCitaConfirmada(status)) {
							sql_1="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion " +
								"Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
					 		" Where IdFecha = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
					 		"and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						}else {
							sql_1="Update "+this.getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion " +
								"Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(this.getSessionVariable("IdDetalleEncuesta"))+"' " +
					 		" Where IdFecha = '"+escapeSql(this.getSessionVariable("IdSesion"))+"' " +
					 		"and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						}
						conn1.execute(sql_1);
						conn1.close();
					}
				}
			}catch(Exception e) {
				this.registerError("setProspectosVisitasDelDia.ConnectionManager",e);
			}
		}catch(Exception e) {
			this.registerError("setProspectosVisitasDelDia",e);
		}
		
		return result;
	}	
	/**
	 * The return value only reports whether the prospect was found. The result of sending is not
	 * returned. Mail goes out only when SMS for new appointments is also enabled.
	 */
	public boolean sendSMSNuevaCita() {
		boolean isok=false;
		String idProspecto=getSessionVariable("IdProspecto");
		Prospectos prospectos=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		isok=prospectos.searchById();
		
		if(this.getParametroDeSistema("EnvioSMS", "NuevaCita").equalsIgnoreCase("1")) {
			String idSeguimiento=this.getidSeguimientoProximoTraficoSala();
			// With no upcoming showroom-traffic follow-up, the SMS is skipped. Mail is still sent,
			// with an empty follow-up id.
			if(idSeguimiento.length()>0)
				this.sendSMS(prospectos,idSeguimiento);
			
			if(this.getParametroDeSistema("EnvioMail", "NuevaCita").equalsIgnoreCase("1"))
				this.sendMailCommon(prospectos, 1, idSeguimiento);
		}
		
		return isok;
	}
	
	
	/**
	 * The return value again reports only whether the prospect lookup succeeded.
	 */
	public boolean sendSMS() {
		boolean isok=false;
		boolean res=false;
		if(this.getParametroDeSistema("monitorBDC","enviarSMS").equalsIgnoreCase("1"))
		{
			try {
				String idProspecto=getSessionVariable("IdProspecto");
				Prospectos prospectos=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isok=prospectos.searchById();
				// Type 1 sends only for digital prospects owned by someone other than the current
				// user. Type 2 always sends. Any other value sends nothing.
				if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("1")) {
					if(prospectos.getBoolean("Digital")
						&& !prospectos.getValue("IdPropietario").equalsIgnoreCase(this.getSessionValue("IdUsuario")))
					{
						res=true;
					}
				}else if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("2")) {
					res=true;
				}
				
				try {
					if(res) {
						ConnectionManager conn=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
						if(conn.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+
								this.getDealerDatabase()+".mensajeSMS Where IdProspecto = '"+escapeSql(this.getSessionVariable("IdProspecto"))+"' And IdSeguimiento = '"+ escapeSql(this.getSessionVariable("IdSeguimiento")) + "' limit 1;")) 
						{
							// "limit 1" makes this loop run at most once. The break leaves it
							// after the first phone that passes isTelefonoMovil. Phones are tried
							// in order: Celular, Telefono1, Telefono2, Oficina1, Oficina2. If none
							// qualifies, nothing is sent.
							while(conn.next()) {
								// Long messages are sent in two parts
								if(conn.getString("MensajeCompleto").length()>150) {
									if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
										this.sendMessage(prospectos.getValue("Celular"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Celular"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
										this.sendMessage(prospectos.getValue("Telefono1"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Telefono1"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
										this.sendMessage(prospectos.getValue("Telefono2"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Telefono2"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
										this.sendMessage(prospectos.getValue("Oficina1"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Oficina1"), conn.getString("MensajeDireccion"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
										this.sendMessage(prospectos.getValue("Oficina2"), conn.getString("MensajeSaludo"));
										this.sendMessage(prospectos.getValue("Oficina2"), conn.getString("MensajeDireccion"));
										break;
									}
								}else {
									if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
										this.sendMessage(prospectos.getValue("Celular"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
										this.sendMessage(prospectos.getValue("Telefono1"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
										this.sendMessage(prospectos.getValue("Telefono2"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
										this.sendMessage(prospectos.getValue("Oficina1"), conn.getString("MensajeCompleto"));
										break;
									}
									else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
										this.sendMessage(prospectos.getValue("Oficina2"), conn.getString("MensajeCompleto"));
										break;
									}
								}
							}
						}
						conn.close();
					}
				}catch(Exception e) {
					this.registerError("sendSMS.ConnectionManager", e);
				}
			}catch (Exception e) {
				this.registerError("sendSMS", e);
			}
		}
		return isok;		
	}

	/**
	 * Despite its name, this method only chooses a phone and builds message text into telefono and
	 * msgS. It never sends an SMS. The confirmation mails below still go out whenever res is true.
	 */
	public boolean sendSMSConfirmacionCita() {
		boolean isok=false;
		boolean res=false;
		String telefono="";
		String msgS="";
		String msgD="";
		
		try {
			String idProspecto=getSessionVariable("IdProspecto");
			
			
			Prospectos prospectos=new Prospectos(this.getDatasource(this.getServerPoolName()),this.getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			isok=prospectos.searchById();
			if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("1")) {
				if(prospectos.getBoolean("Digital")
					&& !prospectos.getValue("IdPropietario").equalsIgnoreCase(this.getSessionValue("IdUsuario")))
				{
					res=true;
				}
			}else if(this.getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("2")) {
				res=true;
			}
			
			try {
				if(res) {
					ConnectionManager conn=this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
					if(conn.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+
							this.getDealerDatabase()+".mensajeSMS Where IdProspecto = '"+escapeSql(this.getSessionVariable("IdProspecto"))+"' And IdSeguimiento = '"+ escapeSql(this.getSessionVariable("IdSeguimiento")) + "' limit 1;")) 
					{
						while(conn.next()) {
							
							// For long messages, the greeting and address are joined into msgS
							// here, in place of the two separate messages used by sendSMS.
							if(conn.getString("MensajeCompleto").length()>150) {
								if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
									telefono=prospectos.getValue("Celular");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
									telefono=prospectos.getValue("Telefono1");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
									telefono=prospectos.getValue("Telefono2");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
									telefono=prospectos.getValue("Oficina1");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									
									msgS=msgS+msgD;
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
									telefono=prospectos.getValue("Oficina2");
									msgS=conn.getString("MensajeSaludo");
									msgD=conn.getString("MensajeDireccion");
									
									msgS=msgS+msgD;
									break;
								}
							}else {
								if(isTelefonoMovil(prospectos,prospectos.getValue("Celular"))){
									telefono=prospectos.getValue("Celular");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono1"))){
									telefono=prospectos.getValue("Telefono1");
									msgS=conn.getString("MensajeCompleto");
									
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Telefono2"))){
									telefono=prospectos.getValue("Telefono2");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina1"))){
									telefono=prospectos.getValue("Oficina1");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
								else if(isTelefonoMovil(prospectos,prospectos.getValue("Oficina2"))){
									telefono=prospectos.getValue("Oficina2");
									msgS=conn.getString("MensajeCompleto");
									break;
								}
							}
						}
					}
					conn.close();
					
					// Notifications are reached only when the SMS rule set res to true, even
					// though they are sent by mail.
					Notificaciones notificacion=new Notificaciones(this.request,this.response);
					if(notificacion.isConfirmacionCliente()) {
						String email="";
						// The personal address takes priority over the office address. With
						// neither one present, no client mail is sent.
						if(prospectos.getValue("eMail").length()>0)
							email=prospectos.getValue("eMail");
						else if(prospectos.getValue("eMailOficina").length()>0)
							email=prospectos.getValue("eMailOficina");
						if(email.length()>0)
							prospectos.envioEmail(email,
												this.getParametroDeSistema("monitorBDC","ConfirmacionClienteAsunto"),
												this.messageMail(getParametroDeSistema("monitorBDC","ConfirmacionClientePlantilla")));
					}
					if(notificacion.isConfirmacionAdministrador()) {
						ArrayList<String> admsMail=notificacion.getEmailAdministradoresNotificaciones();
						if(!admsMail.isEmpty())
						{
							// One mail goes to each administrator address, all with the same
							// subject and template.
							for(int x=0; x<admsMail.size();x++)
							{
								prospectos.envioEmail(admsMail.get(x),
						this.getParametroDeSistema("monitorBDC","ConfirmacionAdminAsunto"),
						this.messageMail(getParametroDeSistema("monitorBDC","ConfirmacionAdminPlantilla")));
							}
						}
						ArrayList<String> admstelefonos=notificacion.getTelefonoAdministradoresNotificaciones();
						if(!admstelefonos.isEmpty()) 
						{
							// The condition is x greater than size, which is false at x = 0, so
							// this loop body never runs.
							for(int x=0; x>admstelefonos.size();x++)
							{
								
							}
						}
					}
					if(notificacion.isConfirmacionEjecutivo()) {
						// The executive mail is sent without checking for an empty address. How an
						// empty address is handled depends on getMailAdministradorVendedor and
						// envioEmail.
						prospectos.envioEmail(this.getMailAdministradorVendedor(prospectos, false),
						this.getParametroDeSistema("monitorBDC","ConfirmacionEjecutivoAsunto"),
						this.messageMail(this.getParametroDeSistema("monitorBDC","ConfirmacionEjecutivoPlantilla")));
					}
				}
			}catch(Exception e) {
				this.registerError("sendSMSConfirmacionCita.ConnectionManager", e);
			}
		}catch (Exception e) {
			this.registerError("sendSMSConfirmacionCita", e);
		}
		return isok;		
	}
	public boolean sendMail( boolean isConfirmacionCita )
	{
		String idSeguimiento = "";
		String idProspecto = "";
		boolean b = false;
		boolean enviarMail = false;
		// An appointment confirmation uses the session follow-up. Otherwise the prospect's next
		// showroom-traffic follow-up is used. With no follow-up, nothing is sent and false is
		// returned.
		idSeguimiento = isConfirmacionCita ? getSessionVariable( "IdSeguimiento" ) : getidSeguimientoProximoTraficoSala();

		if ( idSeguimiento.length() > 0 )
		{
			String sendEmailAdmin = getParametroDeSistema( "monitorBDC", "sendEmailAdmin" );

			String sendEmailVendedor = getParametroDeSistema( "monitorBDC", "sendEmailVendedor" );

			String sendEmailProspecto = getParametroDeSistema( "monitorBDC", "sendEmailProspecto" );

			idProspecto = getSessionVariable( "IdProspecto" );

			Prospectos prospectos = new Prospectos( getDatasource ( getServerPoolName() ), getSessionValue( "BaseDeDatos" ) );
			prospectos.addRow();
			prospectos.setValue( "IdProspecto", idProspecto );
			b = prospectos.searchById();

			// Mail goes out only when the visit is confirmed and the monitorBDC enviarMail
			// parameter is "1".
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

							if ( sendEmailVendedor.equalsIgnoreCase( "1" ) )
							{
								// The salesperson mail is sent twice: once to the address getMail
								// finds on the BDC side, and once to the prospect's owner.
								mail.send( getParametroDeSistema( "sendEmailVendedor", "Subject" ), messageMail( getParametroDeSistema( "sendEmailVendedor", "IdPlantilla" ) ), getMail( prospectos, true, false ), idSeguimiento );
								mail.send( getParametroDeSistema( "sendEmailVendedor", "Subject" ), messageMail( getParametroDeSistema( "sendEmailVendedor", "IdPlantilla" ) ), getMail( prospectos, false, false ), idSeguimiento );
							}

							if ( sendEmailProspecto.equalsIgnoreCase( "1" ) )
							{
								String m = "";
								// The prospect gets one mail, at Email if present and otherwise at
								// EmailOficina.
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
		// The result only reports whether the prospect was found.
		return b;
	}

	protected boolean isEnvioSMSNuevoSeguimiento()
	{
		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.search( "IdEncuesta = '" + escapeSql( getSessionVariable( "IdEncuesta" ) ) + "' And EnviarSMSNuevoSeguimiento <> 0 " );

		// True when at least one question of the session survey has EnviarSMSNuevoSeguimiento set.
		boolean b = preguntas.isEmpty();

		return !b;
	}

	protected boolean isEnvioSMS()
	{
		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.search( "IdEncuesta = '" + escapeSql( getSessionVariable( "IdEncuesta" ) ) + "' And EnviarSMS <> 0 " );

		// The same test, on the EnviarSMS flag.
		boolean b = preguntas.isEmpty();

		return !b;
	}

	protected boolean isEnvioMail()
	{
		EncuestasPreguntas preguntas = new EncuestasPreguntas( getDatasource ( getPoolNameSource() ), getBrandDatabase() );
		preguntas.search( "IdEncuesta = '" + escapeSql( getSessionVariable( "IdEncuesta" ) ) + "' And EnviarMail <> 0 " );

		// The same test, on the EnviarMail flag.
		boolean b = preguntas.isEmpty();

		return !b;
	}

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
				// The gateway's return code is mapped to a status text below.
				SMSGateway smsGateway = new SMSGateway ();
				idEnvio = smsGateway.sendMessageOL ( telefono, mensaje );
			}
			catch ( GatewayException e ) {}
		}

		// Codes 3, 6, 10, 101 and -1 map to sent, not mobile, invalid, no balance and general
		// error. Any other code, including the 0 left when the gateway throws, gives an empty
		// string.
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
				// The options are named IdStatusProspectosVisitas, the parameter
				// setProspectosVisitasDelDia reads. The visit's current status starts selected.
				InputOptions options = new InputOptions ("IdStatusProspectosVisitas", "Status de la cita", prospectos.getValue( "Status" ), 4);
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
			connection.close();
		}
		catch ( Exception e ) { registerError( "getStatusCita", e ); }
		return layout;
	}

	public boolean isStatusCitaConfirmada( String status )
	{
		boolean b = false;

		// Returns the ConfirmarSesion flag of an active status that is marked to be shown. The
		// last row wins, and an unknown status gives false. This method has no try, so errors
		// propagate to the caller.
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

	public String getMail ( Prospectos prospectos, boolean bdc, boolean isAdmin )
	{
		String s = "";
		String se = "";
		// When the envioMailCitas testing parameter is "1", every lookup returns the fixed test
		// address.
		if (  getParametroDeSistema ("envioMailCitas", "testing" ).equals ("1") )
		{
			s = getParametroDeSistema( "envioMailCitas", "emailPrueba");
		}
		else
		{
			try
			{
				// The pool name comes from the Poolbdc or Pool system parameter. Administrators
				// are found through the distributor's IdAdministrador. Other users are found by id
				// within the distributor, using IdCompartido on the BDC side and IdPropietario
				// otherwise. The last row's email wins.
				ConnectionManager connection = getConnectionManager( getDatasource( getParametroDeSistema ( "envioMailCitas", bdc ? "Poolbdc" : "Pool" ) ) );

				try
				{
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
            		// obtener 1 returns the full name, 2 returns the id, and any other value
            		// returns an empty string.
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

	public boolean isCitaConfirmada()
	{
		boolean b = false;
		try
		{
			ConnectionManager connection = getConnectionManager ( getDatasource ( getServerPoolName () ) );
			try
			{
				// True when the session prospect and follow-up have a visit whose status is
				// flagged ConfirmarSesion.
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

	public String getidSeguimientoProximoTraficoSala()
	{
		String s = "";
		try
		{
			ConnectionManager connection =new ConnectionManager ( getServerPoolName() );
			try
			{
				// Returns one follow-up id from SeguimientoProximoTraficoSala for the session
				// prospect, or an empty string when there is none.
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

	public String getIdDistribuidorDID( String did )
	{
		String s = "";
		try
		{
			ConnectionManager connection = getConnectionManager( getDatasource( getPoolNameSource() ) );
			try
			{
				// getProspectoEnTurnoBDC uses this to give prospects from incoming calls the
				// distributor that owns the called number.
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

	private String getNombrePrioridad()
	{
		String s = "";
		try
		{
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try
			{
				// Returns the view name of the session priority, which setEsfuerzoStatusCalidad
				// uses as a table name.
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

	protected boolean setEsfuerzoStatusCalidad( String status, String calidad )
	{
		boolean b = false;
		try
		{
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try
			{
				// The table name is built from the dealer database, the Prefijo system parameter
				// and the priority view name; for example, prefix x_ and view hot give db.x_hot.
				// Rows already closed as CL with IC, II, SP or ID are left alone.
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

	protected void initPanel()
	{
		// Adds three panels: main data, car of interest and contact.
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

	protected Layout initPanelDatosPrincipales( Layout layout )
	{
		String idPregunta = getParameter( "IdPreguntaSiguiente" );

		// The question lookup runs only when IdPreguntaSiguiente is exactly empty, and it then
		// finds the survey's first question. A null parameter skips the lookup and leaves
		// idPregunta null.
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

		// The car-of-interest panel gets content when the parameter is on or the question asks for
		// it.
		if ( HabilitarDatosPreguntas || preguntas.getBoolean( "PreguntaAutosInteres" ) )
		{
			layout.add( getDatosPrincipalesAutosInteres( getSessionVariable( "IdProspecto" ), getParameter( "IdPregunta" ) ) );
		}

		return layout;
	}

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
		// The contact panel follows the same rule, using PreguntaContactos.
		if ( HabilitarDatosPreguntas || preguntas.getBoolean( "PreguntaContactos" ) )
		{
			layout.add( getDatosPrincipalesContactos( getSessionVariable( "IdProspecto" ), getParameter( "IdPregunta" ) ) );
		}

		return layout;
	}

	protected void deleteProspectoFromTablePrioridad()
	{
		// A session priority of "0" skips the cleanup. Otherwise the prospect is removed from the
		// priority's view table, but only when it belongs to the session survey record.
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

			delete.execute( "Delete From " + getDealerDatabase() + "." + table + " Where IdProspecto = '" + escapeSql( getSessionVariable( "IdProspecto" ) ) + "' And IdProspecto  In (Select  a.IdProspecto From  " + getDealerDatabase() + ".EncuestasProspectos a  Where a.IdDetalleEncuesta = '" + escapeSql( getSessionVariable( "IdDetalleEncuesta" ) ) + "')" );
			delete.close();
		}
	}

	protected boolean isEncuestaPrioridadSetFechaCompartido( String idEncuesta , String idPrioridad )
	{
		boolean b = false;
		try {
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try {
				// True when EncuestasPrioridad lists the survey together with the priority.
				// generaIdDetalleEncuesta uses this to decide whether to reset FechaCompartido.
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

	protected boolean setFechaCompartido( String idProspecto )
	{
		boolean b = false;
		try
		{
			ConnectionManager connection = getConnectionManager( getPoolNameSource() );
			try
			{
				// FechaCompartido is set to a fixed placeholder date.
				b = connection.execute( "Update " + getDealerDatabase() + ".Prospectos Set FechaCompartido = '1900-01-01'Where IdProspecto = '" + escapeSql( idProspecto ) + "';", false );
			}
			catch ( Exception e ) { registerError( "setFechaCompartido.ConnectionManager", e ); }
			connection.close();
		}
		catch ( Exception e ) { registerError( "setFechaCompartido", e ); }
		return b;
	}
}
