package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.center.pool.PoolManager;
import com.caldedex.web.pages.call.center.pool.PoolManagerBDC;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.Objetos.GR_Autos_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import java.util.ArrayList;
import com.caldedex.web.common.database.sicopbdc.EncuestasEvaluaciones;
import com.caldedex.web.common.database.sicopbdc.EncuestasResultados;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.HTMLButton;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputDateTime;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.sicopbdc.EncuestasVentas;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTd;
import com.caldedex.web.common.database.sicopbdc.Paises;
import com.caldedex.web.pages.multi.seguimientos.SerialTelefonico;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectosCampos;
import java.util.Calendar;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCorreos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasMotivosNoShow;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasNombre;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasProgramarCita;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasTelefonos;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosVisitasDelDia;
import com.auronix.calixta.GatewayException;
import com.auronix.calixta.sms.SMSGateway;
import com.caldedex.web.common.database.caldedex.EnvioSMSServer;
import com.caldedex.web.common.preferences.Notificaciones;
import com.caldedex.web.common.TipoActividadDetalleStatus;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.caldedex.Objetos.Arr.Servicios_Factura.Arr_Factura;
import com.caldedex.Objetos.GR_Servicios_Obj;
import com.caldedex.web.common.database.sicopbdc.EncuestasLlamadas;
import com.caldedex.web.pages.call.manager.AlestraCDR;
import java.util.Iterator;
import com.aire.common.web.elements.html.HTMLLabel;
import com.caldedex.Objetos.Arr.Vin_Master.VM_Servicios;
import com.caldedex.Objetos.GR_Find_Obj;
import com.caldedex.Objetos.GR_Find_Vin_Master_Obj;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;

@SuppressWarnings("serial")
public class FormPage extends CALDEDEXCallCenterCommonPage 
{
	private static int IntentoS;
	private static String IdDetalleEncuestaS;
	private static String IdUltimaPreguntaS;
	private static String ObservacionS;
	private String idDetalleEncuesta;
	String MDMVIN = "";
	String MDM_ID = "";
	String MDMAUTO = "";
	String MDMMARCA = "";
	String MDMPRODUCTO = "";
	String MDMMODELO = "";
	boolean isMDMVIN = false;
	boolean isMDMPlacas = false;
	Layout layoutTelefonoSecundario = null;
	Layout layoutTelefonoExtra = null;
	
	public FormPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		setAplicacion("Consola");
	}
	

	public FormPage(HttpServletRequest request, HttpServletResponse response, String image, String title)
	{
		super(request, response, image, title);
		setAplicacion("Consola");
		addScriptReference(getScript("ValidacioneMailConsola.js"));
	}
	
	protected synchronized PoolManager getPoolManager()
	{
		PoolManager poolManager = null;
		
		if(request.getServletContext().getAttribute("PoolManager.Console") == null)
		{
			int maxPoolSize = Integer.parseInt(getParametroDeSistema("sicopbdc","sicopbdc","sicopbdc","CallCenter","maxPoolSize"));
			int minPoolSize = Integer.parseInt(getParametroDeSistema("sicopbdc","sicopbdc","sicopbdc","CallCenter","minPoolSize"));
			poolManager = new PoolManager(maxPoolSize,minPoolSize);
			request.getServletContext().setAttribute("PoolManager.Console",poolManager);
		}
		else
			poolManager = (PoolManager)request.getServletContext().getAttribute("PoolManager.Console");
		
		return poolManager;
	}
	
	protected synchronized PoolManagerBDC getPoolManagerBDC()
	{
		PoolManagerBDC poolManagerBDC = null;
		
		if(request.getServletContext().getAttribute("PoolManagerBDC.Console") == null)
		{
			int maxPoolSize = Integer.parseInt(getParametroDeSistema("MonitorBDC","maxPoolSize"));
			int minPoolSize = Integer.parseInt(getParametroDeSistema("MonitorBDC","minPoolSize"));
			poolManagerBDC = new PoolManagerBDC(getPoolName(getDealerDatabase()),getDealerDatabase(),maxPoolSize,minPoolSize, getSessionValue("IdUsuario"));
			request.getServletContext().setAttribute("PoolManagerBDC.Console",poolManagerBDC);
		}
		else
			poolManagerBDC = (PoolManagerBDC)request.getServletContext().getAttribute("PoolManagerBDC.Console");
		
		return poolManagerBDC;
	}
	
	protected synchronized String getProspectoEnTurno(boolean asignar)
	{
		String observaciones, idUltimaPregunta;
		int intento;
		
		idDetalleEncuesta = null;
		intento = 0;
		observaciones = "";
		idUltimaPregunta = "";
		
		try
		{
			try
			{
				idDetalleEncuesta = getPoolManager().getProspectoEnTurno(getSessionValue("IdUsuario"));
				
				if(idDetalleEncuesta == null || idDetalleEncuesta.length() == 0)
					getPoolManager().reload(getSessionValue("IdUsuario"));
				else
				{
					if(asignar)
					{
						EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
						EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
						
						prospectos.addRow();
						prospectos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
						if(prospectos.searchById())
						{
							// Skipped prospects are released and the next one in the pool is taken
							if(prospectos.isCalificado()) 
							{
								setEncuestasProspectosBitacora(idDetalleEncuesta,intento);
								
								getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
								removeEncuestasProspectosPool(idDetalleEncuesta);
								return getProspectoEnTurno(asignar);
							}
							else if(!isValidHoraConsulta(prospectos.getValue("Consulta"), prospectos.getInt("Intento"), prospectos.getInt("Intentos")) || !isAsignado(prospectos.getInt("Asignado"), prospectos.getValue("IdCalificado")))
							{
								setEncuestasProspectosReprogramacionesBitacora(idDetalleEncuesta,intento,prospectos.getValue("Status"),prospectos.getValue("Calidad"),prospectos.getValue("Consulta"));
								getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
								removeEncuestasProspectosPool(idDetalleEncuesta);
								return getProspectoEnTurno(asignar);
							}
							else
							{
								intento = (prospectos.getInt("Intento") + 1);
								
								cleanSessionVariables();
								
								addSessionVariables(getBDCPoolName(),"Select * From "+getBDCDatabaseName()+".DatosDeEncuesta Where IdDetalleEncuesta = '"+idDetalleEncuesta+"';");
								setSessionVariable("Operador",getSessionValue("Usuario"));
								setSessionVariable("Intento",intento);
								
								intentos.addRow();
								intentos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
								intentos.setValue("Intento",intento);
								intentos.setValue("Consulta",prospectos.getValue("Consulta"));
								intentos.setValue("Observaciones",prospectos.getValue("Observaciones"));
								
								prospectos.setValue("Asignado",1);
								if(prospectos.update())
								{
									if(intentos.searchById())
									{
										setSessionVariable("IdUltimaPregunta",intentos.getValue("IdPregunta"));
										initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{intentos});
										if(intentos.update())
										{
										}
									}
									else
									{
										initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{intentos});
										if(!intentos.insert())
										{
											setEncuestasProspectosBitacora(idDetalleEncuesta,intento);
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
			}
			catch(Exception e){registerError("getProspectoEnTurno.ConnectionManager",e);}
		}
		catch(Exception e){registerError("getProspectoEnTurno",e);}
		return idDetalleEncuesta;
	}
	
	
	
	protected synchronized String getProspectoEnTurnoBDCPool(boolean asignar)
	{
		String observaciones, idUltimaPregunta;
		int intento;
		
		idDetalleEncuesta = null;
		intento = 0;
		observaciones = "";
		idUltimaPregunta = "";
		
		try
		{
			if(getParametroDeSistema("MonitorBDC", "PoolConexion").equals("1"))
			{
				try
				{
					ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
					
					try
					{
						if(connection.executeQuery("Call "+getDealerDatabase()+".getProspectoEnTurnoPool('"+getSessionValue("IdUsuario")+"')"))
						{
							if(connection.next())
								idDetalleEncuesta = connection.getString("IdDetalleEncuesta");
						}
					}
					catch (Exception e){registerError("getProspectoEnTurnoBDCPool",e);}
					connection.close();
				}
				catch(Exception e){registerError("getProspectoEnTurnoBDCPool",e);}
			}
			
			if(idDetalleEncuesta != null && idDetalleEncuesta.length() != 0)
			{
				if(asignar)
				{
					EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getPoolNameSource()),getDealerDatabase());
					EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase(), true);
									
					prospectos.addRow();
					prospectos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
					if(prospectos.searchById())
					{
						String idSeg = getSeguimientoProximox(prospectos.getValue("IdProspecto"), 0);
						System.out.println(""+isCompartido(prospectos.getValue("IdProspecto")));
						
						if(isMultiSeguimiento(idDetalleEncuesta) && idSeg.length()>0 && !isCompartido(prospectos.getValue("IdProspecto")))
						{
							Prospectos prospec = new Prospectos(getDatasource(getPoolNameSource()),getDealerDatabase());
							prospec.addRow();
							prospec.setValue("IdProspecto",prospectos.getValue("IdProspecto"));
							if(prospec.searchById())
							{
								if(prospec.getValue("IdCompartido").equals("") || prospec.getValue("IdCompartido").equals("0000000000"))
								{
									setProspectoIdPropietario(prospectos.getValue("IdProspecto"), getSessionVariable("IdDistribuidor"), getSessionValue("IdUsuario"));
								}
							}
							
							document.addEndInitialization("function closeWindowConsolaContacto() {\n"+"\ntop.createRequest(window, this, false, null, 0).submit('/8.0/workspace/call/center/consola/finalizar.html?MultiSeg=1&IdProspecto="+prospectos.getValue("IdProspecto")+"&IdSeguimiento="+idSeg+"&IdMarcaEP="+prospectos.getValue("IdMarca")+"&IdEncuestaEP="+prospectos.getValue("IdEncuesta")+"&idDetalleEncuesta="+idDetalleEncuesta+"');}closeWindowConsolaContacto() ;");
							cleanSessionVariables();
						}
						else
						{	
							if(prospectos.isCalificado()) 
							{
								setEncuestasProspectosBitacora(idDetalleEncuesta,intento);
								
								getPoolManagerBDC().liberarOperador(getSessionValue("IdUsuario"));
								removeEncuestasProspectosPoolBDC(idDetalleEncuesta);
								return getProspectoEnTurnoBDCPool(asignar);
							}
							else if(!isValidHoraConsulta(prospectos.getValue("Consulta"), prospectos.getInt("Intento"), prospectos.getInt("Intentos")) || !isAsignado(prospectos.getInt("Asignado"), prospectos.getValue("IdCalificado")))
							{
								setEncuestasProspectosReprogramacionesBitacoraBDC(idDetalleEncuesta,intento,prospectos.getValue("Status"),prospectos.getValue("Calidad"),prospectos.getValue("Consulta"));
								getPoolManagerBDC().liberarOperador(getSessionValue("IdUsuario"));
								removeEncuestasProspectosPoolBDC(idDetalleEncuesta);
								return getProspectoEnTurnoBDCPool(asignar);
							}
							else
							{
								prospectos.setValue("Asignado", 1);
								intento = (prospectos.getInt("Intento") + 1);
								cleanSessionVariables();
								
								Seguimientos seguimientos = getPrimerSeguimiento(prospectos.getValue("IdProspecto"));
								String idSeguimiento = seguimientos.getValue("IdSeguimiento");
								setSessionVariable("IdPrimerSeguimiento", idSeguimiento);
								setSessionVariable("IdSesion", getParameter("IdSesion"));
								addSessionVariables(getPoolNameSource(),"Select * From "+getDealerDatabase()+".DatosDeEncuesta Where IdDetalleEncuesta = '"+idDetalleEncuesta+"';");
								
								Prospectos prospec = new Prospectos(getDatasource(getPoolNameSource()),getDealerDatabase());
								prospec.addRow();
								prospec.setValue("IdProspecto",getSessionVariable("IdProspecto"));
								if(prospec.searchById())
								{
									if(prospec.getValue("IdCompartido").equals("") || prospec.getValue("IdCompartido").equals("0000000000"))
									{
										setProspectoIdPropietario(getSessionVariable("IdProspecto"), getSessionVariable("IdDistribuidor"), getSessionValue("IdUsuario"));
									}
								}
								
								setSessionVariable("Operador",getSessionValue("Usuario"));
								setSessionVariable("Intento",intento);								
								
								intentos.addRow();
								intentos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
								intentos.setValue("Intento",intento);
								intentos.setValue("Consulta",prospectos.getValue("Consulta"));
								intentos.setValue("Observaciones",prospectos.getValue("Observaciones"));
								
								prospectos.setValue("IdEjecutivo",getSessionValue("IdUsuario"));
								
								if(prospectos.update())
								{
									if(intentos.searchById())
									{
										setSessionVariable("noLanzarLlamada", "0");
										setSessionVariable("IdUltimaPregunta",intentos.getValue("IdPregunta"));
										initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{intentos});
										if(intentos.update())
										{
										}
									}
									else
									{
										initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{intentos});
										if(!intentos.insert())
										{
											setEncuestasProspectosBitacoraBDC(idDetalleEncuesta,intento);
											getPoolManagerBDC().liberarOperador(getSessionValue("IdUsuario"));
											removeEncuestasProspectosPoolBDC(idDetalleEncuesta);
											return getProspectoEnTurnoBDCPool(asignar);
										}
									}
								}
							}
						}
					}
					setSessionVariable("ConsolaBDCPool", "1");
				}
			}
			else
			{
				// No prospect available: close the console window
				document.addEndInitialization("function closeWindowConsolaContacto() {\n"+"\ntop.createRequest(window, this, false, null, 0).submit('/8.0/workspace/call/center/consola/finalizar.html');}closeWindowConsolaContacto() ;");
				
				cleanSessionVariables();
			}
		}
		catch(Exception e){registerError("getProspectoEnTurno.ConnectionManager",e);}
		return idDetalleEncuesta;
	}
	
	protected EncuestasProspectos getEncuestasProspectos()
	{
		return getEncuestasProspectos(true);
	}
	
	protected EncuestasProspectos getEncuestasProspectos(boolean asignar)
	{
		return getEncuestasProspectos(asignar, false);
	}
	
	protected EncuestasProspectos getEncuestasProspectos(boolean asignar, boolean isBDC)
	{
		EncuestasProspectos prospectos;
		if(isBDC)
		{
			prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase(), true);
		}
		else
		{
			prospectos = new EncuestasProspectos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
		}
		
		String idDetalle = "";

		switch(transaction)
		{
			case Delete:
			case Update:
				if(isValidParameter("IdDetalleEncuesta"))
					initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{prospectos});
				else
				{
					if(isBDC)
					{
						boolean b = false;
						if(getSessionVariable("ConsolaBDCPool") != null && getSessionVariable("ConsolaBDCPool").equals("1"))
						{
							b = true;
						}

						if(b)
							idDetalle = getProspectoEnTurnoBDCPool(asignar);
						else
							idDetalle = getProspectoEnTurnoBDC(asignar);
					}
					else
						idDetalle = getProspectoEnTurno(asignar);
					
					if(idDetalle == null)
						prospectos.clear();
					else
					{	
						prospectos.addRow();
						prospectos.setValue("IdDetalleEncuesta",idDetalle);
						if(!prospectos.searchById())
							prospectos.clear();
					}
				}
			break;
			default:
			break;
		}
		
		return prospectos;
	}
	
	protected Distribuidores getDistribuidores()
	{
		return getDistribuidores(null);
	}
	
	protected Distribuidores getDistribuidores(String idDistribuidor)
	{
		Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()),getBDCDatabaseName());
		
		switch(transaction)
		{
			case Delete:
			case Update:
				if(idDistribuidor == null)
				{
					if(isValidParameter("IdDistribuidor"))
						initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[]{distribuidores});
				}
				else
				{		
					distribuidores.addRow();
					distribuidores.setValue("IdDistribuidor",idDistribuidor);
					distribuidores.searchById();
				}
			break;
			default:
			break;
		}
		
		return distribuidores;
	}
	
    protected Layout getAntecedentes(String idProspecto, EncuestasProspectos encuestasProspectos)
	{
		return getAntecedentes(idProspecto, "", "", false, encuestasProspectos);
	}

	
	protected Layout getAntecedentes(String idProspecto, String idEncuesta, String observacionesCallCenter, boolean isBDC, EncuestasProspectos encuestasProspectos)
	{
		Layout layout = new Layout();
		TableView view = new TableView("AntecedentesTable");
		view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Ingreso", "Ingreso", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Queja", "Queja", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Urgente", "Urgente", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Intentos", "Intentos", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Observaciones", "Observaciones", 60.0);

		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
		encuesta.addRow();
		encuesta.setValue("IdEncuesta", idEncuesta);
		encuesta.searchById();

		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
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
				if(connection.executeQuery("Select NombreCompleto, Empresa, Distribuidor, Ejecutivo, eMail, eMailOficina, IdProspecto, Marca, Auto, Producto, Observaciones, Encuesta, PrimerContacto, Registro, Queja, Urgente, Intento From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".DatosDeEncuesta Where IdProspecto = '" + idProspecto + "' And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' Order By Registro Desc"))
				{
					if(connection.next())
					{
						layout.addRow();
						layout.addCol();
						layout.add(getViewer("Encuesta", "Guía", encuesta.getValue("Titulo")));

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

						// Informacion de la empresa
						layout.addRow();
						layout.addCol();
						layout.add(new Viewer("Empresa","Empresa", connection.getString("Empresa")));

						layout.addRow();
						layout.addCol();
						layout.add(new Viewer("Distribuidor","Distribuidor", connection.getString("Distribuidor")));

						layout.addRow();
						layout.addCol();
						layout.add(new Viewer("Ejecutivo","Ejecutivo", connection.getString("Ejecutivo")));

						if(isCallCenter())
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
								if(connection.getString("eMail").length() > 0 && !"@".equals(connection.getString("eMail")))
								{
									layout.addCol();
									layout.add(eMailLabel("eMail", connection.getString("eMail"), connection.getString("NombreCompleto"), connection.getString("IdProspecto"), ""));
								}
								if(connection.getString("eMailOficina").length() > 0 && !"@".equals(connection.getString("eMailOficina")))
								{
									layout.addCol();
									layout.add(eMailLabel("eMail Oficina", connection.getString("eMailOficina"), connection.getString("NombreCompleto"), connection.getString("IdProspecto"), ""));
								}
							}
							else
							{
								if(prospectos.getValue("eMail").length() > 0 && !"@".equals(prospectos.getValue("eMail")))
								{
									layout.addCol();
									if(getSessionVariable("ConsolaBDCPool").equals("1"))
									{
										layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
									} else {
										layout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"), ""));
									}
								}
								if(prospectos.getValue("eMailOficina").length() > 0 && !"@".equals(prospectos.getValue("eMailOficina")))
								{
									layout.addCol();
									if(getSessionVariable("ConsolaBDCPool").equals("1"))
									{
										layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), connection.getString("IdProspecto"), "", "1"));
									}
									else
									{
										layout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getNombreCompleto(), connection.getString("IdProspecto"), ""));
									}
								}
							}
						}

						// Consulta de datos de encuestasprospectoslistas, solo si esta habilitada
						SummaryView summaryViewServicio = null;

						// Consulta el parametro de sistema
						boolean isEncuestasProspectosListas = getParametroDeSistema("Habilitar", "EncuestasProspectosListas").equals("1");

						if(isEncuestasProspectosListas)
						{
							EncuestasProspectosListas encuestasProspectosListas = new EncuestasProspectosListas(request, response);
							
							// Se llama la funcion para enviar el resultado de renglon,la conexion, y si fuera el caso el nombre de la BD.
							summaryViewServicio = encuestasProspectosListas.getDataExport(encuestasProspectos, getDatasource(getPoolNameSource()), getDealerDatabase(),idDetalleEncuesta);
							isMDMVIN	=	encuestasProspectosListas.isVin();
							isMDMPlacas = encuestasProspectosListas.isPlacas();
							MDMVIN = encuestasProspectosListas.getMdmvin();
							MDMMARCA = encuestasProspectosListas.getMdmmarca();
							MDMAUTO = encuestasProspectosListas.getMdmauto();
							MDMPRODUCTO = encuestasProspectosListas.getMdmproducto();
							MDM_ID = encuestasProspectosListas.getMdmid();
							layoutTelefonoSecundario = encuestasProspectosListas.getLayoutTelefonoSecundario();
							layoutTelefonoExtra = encuestasProspectosListas.getLayoutTelefonoExtra();
						}

						// Informacion del auto
						layout.addRow();
						layout.addCol("20%");
						layout.add(new Viewer("Marca","Marca", (isMDMVIN && MDMMARCA.length()>0) ?  MDMMARCA : connection.getString("Marca")));
						layout.addCol("30%");
						layout.add(new Viewer("Auto","Auto", (isMDMVIN && MDMAUTO.length()>0) ? MDMAUTO : connection.getString("Auto")));
						layout.addCol("50%");
						layout.add(new Viewer("Producto","Producto", (isMDMVIN && MDMPRODUCTO.length()>0) ? MDMPRODUCTO : connection.getString("Producto")));

						if(isEncuestasProspectosListas && isMDMVIN)
						{
							layout.addRow();
							layout.addCol();
							layout.add(summaryViewServicio);
						}

						if(observacionesCallCenter.length() > 0)
						{
							layout.addRow();
							layout.addCol();
							layout.add(new ViewerComment("ObservacionCC", "Observacion anterior", observacionesCallCenter));
						}

						layout.addRow();
						layout.addCol();
						layout.add(new ViewerComment("ObservacionProspecto", "Observacion del prospecto", connection.getString("Observaciones")));

						String enAn = "";
						do
						{
							String en = connection.getString("Encuesta");
							if(!en.equalsIgnoreCase(enAn))
							{
								view.addGroup(en);
								enAn = en;
							}
							view.addRow();
							view.setValue(connection.getString("PrimerContacto"));
							view.setValue(connection.getString("Registro"));
							view.setValue(connection.getBoolean("Queja") ? "Si" : "No");
							view.setValue(connection.getBoolean("Urgente") ? "Si" : "No");
							view.setValue(connection.getString("Intento"));
							view.setValue(connection.getString("Observaciones"));
						}
						while(connection.next());
					}
				}	
			}
			catch(Exception e)
			{
				registerError("getAntecedentes", e);
			}
			connection.close();
		}
		catch(Exception e) 
		{
			registerError("getAntecedentes", e);
		}

		layout.addRow();
		layout.addCol();
		layout.add(view);

		if(getParametroDeSistema("MonitorBDC", "HistorialencuestasIntentos").equalsIgnoreCase("1"))
		{
			layout.addRow();
			layout.addCol();
			layout.add(getHistorialencuestasIntentos(idProspecto));
		}

		if(!isCallCenter())
		{
			view = new TableView("AntecedentesSeguimientosTable");
			view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
			view.addColumn("TipoActividad", "Activdad", 12.5, CommonConstants.AlignType.Center);
			view.addColumn("TipoActividadDetalle", "Activdad/Detalle", 12.5, CommonConstants.AlignType.Center);
			view.addColumn("Programada", "Programada", 12.5, CommonConstants.AlignType.Center);
			view.addColumn("Observaciones", "Observaciones", 30.0, CommonConstants.AlignType.Center);
			view.addColumn("cumplida", "cumplida", 5.0, CommonConstants.AlignType.Center);
			view.addColumn("observacionescumplimiento", "observacionescumplimiento", 30.0, CommonConstants.AlignType.Center);

			ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
			if(connectionSeguimiento.executeQuery("Select TipoActividad, TipoActividadDetalle, Programada, Observaciones, cumplida, observacionescumplimiento, Ejecutivo From " + (isBDC ? getDealerDatabase() : getBDCDatabaseName()) + ".listadeseguimientos   Where IdProspecto = '" + idProspecto + "' Order By Programada Desc"))
			{
				if(connectionSeguimiento.next())
				{
					do
					{
						view.addRow();
						view.setValue(connectionSeguimiento.getString("Ejecutivo"));
						view.setValue(connectionSeguimiento.getString("TipoActividad"));
						view.setValue(connectionSeguimiento.getString("TipoActividadDetalle"));
						view.setValue(connectionSeguimiento.getString("Programada"));
						view.setValue(connectionSeguimiento.getString("Observaciones"));
						view.setValue(connectionSeguimiento.getString("cumplida"));
						view.setValue(connectionSeguimiento.getString("observacionescumplimiento"));
					}
					while(connectionSeguimiento.next());
				}
			}
			connectionSeguimiento.close();
			layout.addRow();
			layout.addCol();
			layout.add(view);
		}

		return layout;
	}

	
	
	
	protected Button setButtonParameters(Button button, String page)
	{
		boolean datosPrincipalesObligatorios = false;
		if("1".equals(getParametroDeSistema("MonitorBDC", "DatosPrincipalesObligatorios")) || page.equals("terminar"))
		{
			datosPrincipalesObligatorios = true;
		}

		button.addParameter("IdEncuesta", getSessionVariable("IdEncuesta"));
		button.addParameter("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
		button.addParameter("Intento", getSessionVariable("Intento"));

		button.addEvent("onclick", "validacionTelefono(); validacioneMailConsola('" + page + "'," + datosPrincipalesObligatorios + ", this);");

		return button;
	}

	protected Button addMasterButton(MasterDetail master, String text, String tooltip, String page)
	{
		return setButtonParameters(master.getMaster().addButton(null, text, tooltip), page);
	}

	protected Button addMasterLeftButton(MasterDetail master, String text, String tooltip, String page)
	{
		return setButtonParameters(master.getMaster().addLeftButton(null, text, tooltip), page);
	}
	
	protected Accordion getAccordionAnexos(String idDistribuidor)
	{
		Accordion accordion = getAccordion("AnexosAccordion");
		accordion.addPanel("Datos del Distribuidor", "Contiene los datos del distribuidor");
		accordion.add(getSummaryViewDistribuidor(idDistribuidor));
		try
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try
			{
				if(connection.executeQuery("Select IdAnexo, Anexo, DescripcionAnexo, Titulo, Observaciones From " + getDataBaseNameSource() + ".AnexosDisponibles Order By Anexo"))
				{
					String anAn = "";
					SummaryView view = null;
					while(connection.next())
					{
						String idAn = connection.getString("IdAnexo");
						String an = connection.getString("Anexo");
						if(!an.equalsIgnoreCase(anAn))
						{
							accordion.addPanel(connection.getString("Anexo"), connection.getString("DescripcionAnexo"));
							anAn = an;
							view = new SummaryView("Anexo" + idAn, "Contenido");
							accordion.add(view);
						}
						view.addComment(connection.getString("Titulo"), connection.getString("Observaciones"));
					}
				}
			}
			catch(Exception e)
			{
				registerError("getAccordionAnexos.ConnectionManager", e);
			}

			connection.close();
		} 
		catch(Exception e) 
		{
			registerError("getAccordionAnexos", e);
		}
		return accordion;
	}
	protected Accordion getAccordionAutos(String idProspecto)
	{
		Accordion accordion = getAccordion("AnexosAccordion");
		
		CALDEDEXCommonResponse commonResponse	= new CALDEDEXCallCenterResponse(request, response);

		// Recupera la informacion del Prospecto
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();
		
		ArrayList<GR_Autos_Obj> arrDatos = commonResponse.initProspectosBDCAutos(prospectos, false, MDM_ID);
		
		
		// Inicializa la variable
		int arraySize = 0;
		String plus = "";
		if(arrDatos!=null && arrDatos.size()>0)
		{
			// Obtiene el total de resultados del arrDato
			arraySize=arrDatos.size();
		}
		if(arraySize > 5)
		{
			arraySize = 5;
			plus = "+";
		}

		accordion.addPanel("Detalles del Auto", "Detalles del Auto (Autos: " + arraySize + plus + ")");

		// Inicializael objeto SummaryView
		SummaryView view = null;
		// En el caso de que el arreglo arrDatos sea mayor a cero, se realiza el recorrido por el mismo arreglo
		if(arrDatos!=null && arrDatos.size()>0)
		{
			if(arraySize > 5)
			{
				arraySize = 5;
			}
			for(int i=0; i<arraySize; i++)
			{
				// Crea el objeto nuevo \ GUI (Layout)
				Layout layoutDetail = new Layout();

				// Instancia del SummaryView para desplegar las Columnas
				view = new SummaryView(arrDatos.get(i).getModelo(), "AUTO: " + arrDatos.get(i).getModelo());
				// Renglon 1

				// Define Layout para que se construyan las columnas de los datos
				layoutDetail.addRow();
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("AutoProspecto","AUTO:",arrDatos.get(i).getModelo()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("PlacasProspecto","Placas:",arrDatos.get(i).getPlacas()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("AltaPlacasProspecto","Alta de placas:",arrDatos.get(i).getFechaentregaventa()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("AutoNuevoUsadoProspecto","Nuevo/Usado:",arrDatos.get(i).getEstadovehiculo()));

				// Renglon 2

				layoutDetail.addRow();
				layoutDetail.addCol();
				layoutDetail.add(new Viewer("EmpresaProspecto","Datos de la empresa:","-"));


				// Renglon 3
				// Define nuevo Layout(renglon) para que se construyan las columnas de los datos
				layoutDetail.addRow();
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("MarcaProspecto","Marca:",arrDatos.get(i).getMarca()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("ModeloProspecto","Modelo:",arrDatos.get(i).getModelo()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("VersionProspecto","Versión:",arrDatos.get(i).getVersion()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("DescripcionProspecto","Descripción:",arrDatos.get(i).getVersion()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("DescripcionBreveProspecto","Descripción breve:",arrDatos.get(i).getVersion()));

				// Renglon 4
				// Define nuevo Layout(renglon) para que se construyan las columnas de los datos
				layoutDetail.addRow();
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("ColorProspecto","Color:", "-"));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("ColorProspecto","Color:",arrDatos.get(i).getColorexterior()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("ColorInteriorProspecto","Tapicería:", "-"));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("ColorInteriorProspecto","Tapicería:",arrDatos.get(i).getColorinterior()));
				layoutDetail.addCol("20%");
				layoutDetail.add(new Viewer("AnioModeloProspecto","Modelo:",arrDatos.get(i).getModelo()));

				// Renglon 5

				layoutDetail.addRow();
				layoutDetail.addCol("33%");
				layoutDetail.add(new Viewer("VentasProspecto","Contacto ventas:",arrDatos.get(i).getContactoventas()));
				layoutDetail.addCol("33%");
				layoutDetail.add(new Viewer("PostVentaProspecto","Contacto postventa:",arrDatos.get(i).getContactopostventa()));
				layoutDetail.addCol("33%");
				layoutDetail.add(new Viewer("ConductorProspecto","Conductor:",arrDatos.get(i).getConductor()));

				// Agrega los datos al objeto SummaryView
				view.add(layoutDetail);

				// Agrega a la interfaz Accordion (HTML)
				accordion.add(view);
			}
		}

		return accordion;
	}

	/*Metodo que manda llamar el stringEncuesta modificado para la encuesta 360*/
	protected HTMLTable getPreguntaConFormato(String pregunta)
	{
		if(getParametroDeSistema("BDC", "Activar360").equals("1"))
		{
			pregunta = getStringEncuesta();
		}

		HTMLTable table = new HTMLTable(null, "encuesta", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");

		table.addRow();
		if(isCallCenter())
		{
			table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(pregunta, "<span class='encuesta'>", "</span>"));
		}
		else
		{

			if(pregunta.contains("[Seguimiento.ProgramadaFecha]") || pregunta.contains("[Seguimiento.ProgramadaHora]"))
			{
				table.addCol(null, "encuesta", null, null, null, replaceseguimientoProgramado(pregunta));
			}
		}

		

		if(isCallCenter())
		{
			table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(replaceseguimientoProgramado(pregunta), "<span class='encuesta'>", "</span>"));
		}
		else
		{
			table.addCol(null, "encuesta", null, null, null, replaceVariablesValues(pregunta, "<span class='encuesta'>", "</span>"));
		}

		return table;
	}

	protected MasterDetail getEncuestaBienvenida()
	{
		String strTitle = "Evaluaciones";
		if (isCallCenter()) {
			strTitle = "Evaluaciones";
		} else {
			strTitle = "Evaluaciones";
		}
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Bienvenida", "200px", strTitle);
		String strIdTipoEncuesta = "";
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getPoolNameSource());
			try {
				if (isValidSessionVariable("IdEncuesta") && isValidSessionVariable("IdUltimaPregunta") && getSessionVariable("IdUltimaPregunta").length() > 0) {
					connectionManager.close();
					return getEncuestaPregunta(getSessionVariable("IdEncuesta"), getSessionVariable("IdUltimaPregunta"));
				} else {
					if (isValidSessionVariable("IdEncuesta")) {
						if (connectionManager.executeQuery("Select Bienvenida, IdTipoEncuesta From " + this.getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + getSessionVariable("IdEncuesta") + "';")) {
							if (connectionManager.next()) {
								masterDetail.getMaster().add(getPreguntaConFormato(connectionManager.getString("Bienvenida")));
								strIdTipoEncuesta = connectionManager.getString("IdTipoEncuesta");
							}
						}
						masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
						String strIncorrecto = "incorrecto";
						if (getParametroDeSistema("Consola", "LabelBotonNoParticipa").length() > 0) {
							strIncorrecto = getParametroDeSistema("Consola", "LabelBotonNoParticipa");
						}
						addMasterLeftButton(masterDetail, strIncorrecto, "Marca al prospecto como incorrecto", "incorrecto");
						if (isCallCenter()==false)
						{
							if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
								addMasterLeftButton(masterDetail, "2 dias", "Reprograma la llamada actual dentro de 2 d\u00edas.", "reprogramarbdc").addParameter("Intervalo", "4");
								addMasterLeftButton(masterDetail, "1 dia", "Reprograma la llamada actual dentro de 1 d\u00eda.", "reprogramarbdc").addParameter("Intervalo", "3");
							}
							if (getParametroDeSistema("MonitorBDC","RestringeBotonesReprogramacionHRS").equalsIgnoreCase("1") == false ) {
								addMasterLeftButton(masterDetail, "3 hrs.", "Reprograma la llamada actual dentro de 3 hrs.", "reprogramarbdc").addParameter("Intervalo", "5");
								addMasterLeftButton(masterDetail, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc").addParameter("Intervalo", "1");
							}
							addMasterLeftButton(masterDetail, "Otro", "Reprograma la llamada actual", "reprogramar");
						}
						String strLabelBotonParticipa = "Participa";
						if (getParametroDeSistema("Consola", "LabelBotonParticipa").length() > 0) {
							strLabelBotonParticipa = getParametroDeSistema("Consola", "LabelBotonParticipa");
						}
						if (getParametroDeSistema("MonitorBDC", "ParticipaTermina").equalsIgnoreCase("1")) {
							EncuestasProspectos encuestasProspectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase(), true);
							encuestasProspectos.addRow();
							encuestasProspectos.search(" IdDetalleEncuesta = '" + this.getSessionVariable("IdDetalleEncuesta") + "' ");
							this.setSessionVariable("Status", "");
							this.setSessionVariable("Calidad", "");
							addMasterButton(masterDetail, strLabelBotonParticipa, "Da por terminada la encuesta", "terminar");
						} else {
							addMasterButton(masterDetail, strLabelBotonParticipa, "Participa en la encuesta", "encuesta");
						}
						
						if (isCallCenter()==false) {
							String strLabelBotonRechazar = "Rechazar";
							if (getParametroDeSistema("Consola", "LabelBotonRechazar").length() > 0) {
								strLabelBotonRechazar = getParametroDeSistema("Consola", "LabelBotonRechazar");
							}
							addMasterButton(masterDetail, strLabelBotonRechazar, "Rechazar Prospecto", "rechazo");
						} else {
							addMasterButton(masterDetail, "No Participa", "No Participa en la encuesta", "noparticipa");
						}
						if (isCallCenter()) {
							addMasterButton(masterDetail, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
						}
					} else {
						// Evaluaciones
						masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
					}
				}
			} catch (Exception ex) {
				this.registerError("getEncuestaBienvenida.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaBienvenida", ex);
		}
		return masterDetail;
	}

	protected MasterDetail getEncuestaIncorrecto()
	{
		this.setSessionVariable("isIncorrecto", "1");
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Incorrecto", "200px", "Opciones");
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getBDCPoolName());
			try {
				if (connectionManager.executeQuery("Select Despedida From " + this.getBDCDatabaseName() + ".Encuestas Where IdEncuesta = '" + this.getSessionVariable("IdEncuesta") + "';")) {
					if (connectionManager.next()) {
						masterDetail.getMaster().add(this.getPreguntaConFormato(connectionManager.getString("Despedida")));
					}
				}
				masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Incorrecto));
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
				this.setSessionVariable("Status", "CL");
				this.setSessionVariable("Calidad", "II");
			} catch (Exception ex) {
				this.registerError("getEncuestaIncorrecto.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaIncorrecto", ex);
		}
		return masterDetail;
	}

	protected MasterDetail getEncuestaReprogramar()
	{		
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Reprogramar", "200px", "Opciones");
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getBDCPoolName());
			try {
				String strMensajeNoContestan = "";
				masterDetail.getMaster().add(this.getPreguntaConFormato(strMensajeNoContestan));
				if (isCallCenter()) {
					masterDetail.getDetail().add(this.getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				} else {
					masterDetail.getDetail().add(this.getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				}
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
				this.setSessionVariable("Status", "CN");
				this.setSessionVariable("Calidad", "SC");
			} catch (Exception ex) {
				this.registerError("getEncuestaReprogramar.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaReprogramar", ex);
		}
		return masterDetail;
	}	
	
	protected MasterDetail getEncuestaDespedida()
	{
		String strTitle = "Evaluaciones";
		if (isCallCenter()) {
			strTitle = "Evaluaciones";
		} else {
			strTitle = "Evaluaciones";
		}
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Despedida", "200px", strTitle);
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getPoolNameSource());
			try {
				if (connectionManager.executeQuery("Select Despedida From " + this.getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + this.getSessionVariable("IdEncuesta") + "';")) {
					if (connectionManager.next()) {
						masterDetail.getMaster().add(this.getPreguntaConFormato(connectionManager.getString("Despedida")));
						masterDetail.getDetail().add(this.getEvaluaciones(CommonConstants.EvaluationType.Encuesta));						
					}
				}					
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
			} catch (Exception ex) {
				this.registerError("getEncuestaDespedida.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaDespedida", ex);
		}
		return masterDetail;
	}

	protected MasterDetail getEncuestaDespedidaRechazo()
	{
		String strTitle = "Evaluaciones";
		if (isCallCenter()) {
			strTitle = "Evaluaciones";
		} else {
			strTitle = "Evaluaciones";
		}
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Despedida", "200px", strTitle);
		try {
			ConnectionManager connectionManager = getConnectionManager(this.getPoolNameSource());
			try {
				if (connectionManager.executeQuery("Select Despedida From " + this.getDataBaseNameSource() + ".Encuestas Where IdEncuesta = '" + this.getSessionVariable("IdEncuesta") + "';")) {
					if (connectionManager.next()) {
						masterDetail.getMaster().add(this.getPreguntaConFormato(connectionManager.getString("Despedida")));
						masterDetail.getDetail().add(this.getEncuestaRechazo(this.getSessionVariable("IdProspecto"), this.getParameter("IdPregunta")));						
					}
				}					
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
			} catch (Exception ex) {
				this.registerError("getEncuestaDespedida.ConnectionManager", ex);
			}
			connectionManager.close();
		} catch (Exception ex) {
			this.registerError("getEncuestaDespedida", ex);
		}
		return masterDetail;
	}	
	
	protected MasterDetail getEncuestaNoParticipa()
	{
		this.setSessionVariable("Status", "CL");
		this.setSessionVariable("Calidad", "IC");
		this.setSessionVariable("NoParticipa", "1");
		return getEncuestaDespedida();
	}

	protected MasterDetail getEncuestaRechazo()
	{
		this.setSessionVariable("Status", "CL");
		this.setSessionVariable("Calidad", "IC");
		this.setSessionVariable("NoParticipa", "1");
		return getEncuestaDespedidaRechazo();
	}	
	
	protected boolean saveEncuestasRespuestas(boolean isFinish)
	{
		boolean isQueja = false;
		boolean isUrgente = false;	
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		encuestasIntentos.addRow();
		encuestasIntentos.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
		encuestasIntentos.setValue("Intento", this.getSessionVariable("Intento"));
		if (encuestasIntentos.searchById()) {
			if (isFinish) {
				encuestasIntentos.setValue("IdPregunta", "");	
				encuestasIntentos.setValue("Status", "1");	
			} else {
				encuestasIntentos.setValue("IdPregunta", this.getParameter("IdPregunta"));	
			}
			encuestasIntentos.update();
		} else {	
			if (isFinish) {
				encuestasIntentos.setValue("IdPregunta", "");	
				encuestasIntentos.setValue("Status", "1");	
			} else {
				encuestasIntentos.setValue("IdPregunta", this.getParameter("IdPregunta"));	 
			}
			encuestasIntentos.insert();
		}
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("IdRespuesta") ) {
			EncuestasResultados encuestasResultados = new EncuestasResultados(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
			encuestasResultados.addRow();
			encuestasResultados.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
			encuestasResultados.setValue("IdRespuesta", this.getParameter("IdRespuesta"));
			encuestasResultados.setValue("Puntos", this.getParameter("Puntos"));
			if (encuestasResultados.searchById()) {
				encuestasResultados.update();
			} else {
				encuestasResultados.insert();
			}
		}	
		EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
		if (prospectos.searchById())	{
			prospectos.setValue("IdCalificado", this.getSessionValue("IdUsuario"));			
			try	{
				ConnectionManager connectionManager = this.getConnectionManager(this.getPoolNameSource());
				try	{
					if (connectionManager.executeQuery(this.getSentenceTiposDeEvaluacion())) {
						while (connectionManager.next()) {
							if (isValidParameter("IdTipoDeEvaluacion" + connectionManager.getString("IdTipoDeEvaluacion"))) {
								this.initTableWithRequestParameters(encuestasEvaluaciones, this.getRequestParameters("IdEvaluacion", "IdTipoDeEvaluacion" + connectionManager.getString("IdTipoDeEvaluacion")), new Table[] { prospectos });
							}
						}
						if (encuestasEvaluaciones.isEmpty() == false) {
							this.executeRalationSentences(connectionManager, encuestasEvaluaciones, "IdDetalleEncuesta");
							if (encuestasEvaluaciones.isQueja(this.getDataBaseNameSource(true), this.getDataBaseNameSource(false)) ) {
								prospectos.setValue("Queja", true);
								isQueja = true;
							} else {
								prospectos.setValue("Queja", false);
								isQueja = false;
							}
							if (encuestasEvaluaciones.isUrgente(this.getDataBaseNameSource(true), this.getDataBaseNameSource(false))) {
								prospectos.setValue("Urgente", true);
								isUrgente = true;								
							} else {
								prospectos.setValue("Urgente", false);
								isUrgente = false;
							}
							if (encuestasEvaluaciones.isIdentificado()) {
								prospectos.setValue("Identificado", true);
							}							
							ConnectionManager connectionManagerReprogramar = this.getConnectionManager(this.getPoolNameSource());
							if (encuestasEvaluaciones.isReprogramacion(connectionManagerReprogramar, this.getSessionValue("Marca"), this.getSessionValue("BaseDeDatos"))) {
								int currentHour = this.getCurrentHour24();
								int sumHours = 0;
								if (currentHour >= 15) sumHours = 18;
								else sumHours = 6; 
								prospectos.setValue("Consulta", this.getCurrentSQLDateTime());
								prospectos.setValue("Consulta", prospectos.addSQLDateTime("Consulta", sumHours));
								// Crear un registro
								this.insertarSeguimientoIntento(prospectos.addSQLDateTime("Consulta", sumHours), true);
							} else {
								if(this.isValidDateParameter("Consulta")) {
									prospectos.setValue("Consulta", this.addConsultaMinutes());
									// Crear un registro
									this.insertarSeguimientoIntento(this.addConsultaMinutes(), true);
								}
							}
							connectionManagerReprogramar.close();
						}
					}
					this.saveEncuestasProspectosCampos(this.getSessionVariable("IdDetalleEncuesta"), this.getParameter("IdPregunta"));
				} catch (Exception ex) {
					this.registerError("saveEncuestasRespuestas.ConnectionManager", ex);
				}
				connectionManager.close();
			} catch (Exception ex) {
				this.registerError("saveEncuestasRespuestas", ex);
			}
		}
		if (isFinish) {
			prospectos.setValue("Asignado", 0);
		} else {
			prospectos.setValue("Asignado", 1);
		}
		prospectos.update();
		return false;
	}	
	
	protected boolean saveReporgramacionBDC(boolean isFinish)
	{
		boolean isQueja = false;
		boolean isUrgente = false;	
		EncuestasIntentos encuestasIntentos = new EncuestasIntentos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		encuestasIntentos.addRow();
		encuestasIntentos.setValue("IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
		encuestasIntentos.setValue("Intento", this.getSessionVariable("Intento"));
		if (encuestasIntentos.searchById()) {
			if (isFinish) {
				encuestasIntentos.setValue("IdPregunta", "");	
				encuestasIntentos.setValue("Status", "1");	
			} else {
				encuestasIntentos.setValue("IdPregunta", this.getParameter("IdPregunta"));	
			}
		} 
		encuestasIntentos.update();
		EncuestasProspectos prospectos = new EncuestasProspectos(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		EncuestasEvaluaciones encuestasEvaluaciones = new EncuestasEvaluaciones(this.getDatasource(this.getPoolNameSource()), this.getDataBaseNameSource(true));
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", this.getSessionVariable("IdDetalleEncuesta"));
		if (prospectos.searchById())	{
				prospectos.setValue("IdCalificado", this.getSessionValue("IdUsuario"));			
            			   SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date fechaActual = new Date();
			GregorianCalendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechaActual), obtenerDatoFecha("MM", fechaActual)-1, obtenerDatoFecha("dd", fechaActual), obtenerDatoFecha("HH", fechaActual), obtenerDatoFecha("mm", fechaActual), obtenerDatoFecha("ss", fechaActual));		
			cal.setTime(fechaActual);
			int currentHour = this.getCurrentHour24();
			switch (getParameterInteger("Intervalo")) {
			case 1:
				if (currentHour == 18) cal.add(GregorianCalendar.DATE, 1);
				else cal.add(GregorianCalendar.HOUR, 1);
				break;
				case 2:
					if (currentHour == 18) cal.add(GregorianCalendar.DATE, 1);
					else cal.add(GregorianCalendar.HOUR, 2); 
					break;
					case 3:
						cal.add(GregorianCalendar.DATE, 1);
						break;
						case 4:
							cal.add(GregorianCalendar.DATE, 2);
							break;
							case 5:
								if (currentHour == 18) cal.add(GregorianCalendar.DATE, 1);
								else cal.add(GregorianCalendar.HOUR, 3);			    	
								break;
							}
			Date fechaFinal = cal.getTime();		
			System.out.println("fechaFinal: " + fechaFinal);
			prospectos.setValue("Consulta", formateador.format(fechaFinal));
		}
		if (isFinish) {
			prospectos.setValue("Asignado", 0);
		} else {
			prospectos.setValue("Asignado", 1);
		}
		prospectos.setValue("Status", "CN");
		prospectos.setValue("Calidad", "SC");		
		this.setSessionVariable("Status", "CN");		
		this.setSessionVariable("Calidad", "SC");
		prospectos.update();
		return false;
	}
	
	private static String escapeSql(String value){
		if (value == null){
			return null;
		}
		// Doubles backslashes before quotes so a trailing backslash cannot swallow the added
		// quote, e.g. O'Brien\ becomes O''Brien\\. Null input returns null, so callers
		// concatenating it get the text "null".
		return value.replace("\\", "\\\\").replace("'", "''");
	}

  protected boolean saveEncuestasProspectos() {
    boolean saved = false;
    EncuestasProspectos encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
    encuestasProspectos.addRow();
    encuestasProspectos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
    String observacionesEncuestaProspecto = "";
    if (encuestasProspectos.searchById()) {
      encuestasProspectos.setValue("Intento", getSessionVariable("Intento"));
      encuestasProspectos.setValue("Status", getSessionVariable("Status"));
      encuestasProspectos.setValue("Calidad", getSessionVariable("Calidad"));
      if (getSessionVariable("Status").equalsIgnoreCase("CN") && getSessionVariable("Calidad").equalsIgnoreCase("SC")) {
        setSessionVariable("isReprogramacion", "1");
      } else {
        setSessionVariable("isReprogramacion", "0");
        if (getParametroDeSistema("MonitorBDC", "ParticipaTermina").equalsIgnoreCase("1")) {
          if (!getSessionVariable("Calidad").equalsIgnoreCase("II")) {
            System.out.println("MonitorBDC -- ParticipaTermina");
            encuestasProspectos.setValue("Status", "CL");
            encuestasProspectos.setValue("Calidad", "IC");
          }
        }
      }
      if (getParametroDeSistema("EncuestasProspectos", "setStatusCalidadEsfuerzo").equals("1"))
        setEsfuerzoStatusCalidad(getSessionVariable("Status"), getSessionVariable("Calidad"));
      encuestasProspectos.setValue("Fin", getCurrentSQLDateTime());
      encuestasProspectos.setValue("Asignado", 0);
      if (getParameter("DatoAdicional") != null && getParameter("DatoAdicional").length() > 0)
        observacionesEncuestaProspecto = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad")) + " Dato adicional: " + getParameter("DatoAdicional");
      else
        observacionesEncuestaProspecto = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad"));
      encuestasProspectos.setValue("ObservacionesCallCenter", observacionesEncuestaProspecto);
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
    EncuestasIntentos encuestasIntentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
    encuestasIntentos.addRow();
    encuestasIntentos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
    encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
    if (encuestasIntentos.searchById()) {
      encuestasIntentos.setValue("IdUsuario", getSessionValue("IdUsuario"));
      encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
      encuestasIntentos.setValue("Inicio", encuestasProspectos.getValue("Inicio"));
      encuestasIntentos.setValue("Fin", encuestasProspectos.getValue("Fin"));
      encuestasIntentos.setValue("Observaciones", observacionesEncuestaProspecto);
      encuestasIntentos.update();
    } else {
      encuestasIntentos.setValue("IdUsuario", getSessionValue("IdUsuario"));
      encuestasIntentos.setValue("Intento", getSessionVariable("Intento"));
      encuestasIntentos.setValue("Inicio", encuestasProspectos.getValue("Inicio"));
      encuestasIntentos.setValue("Fin", encuestasProspectos.getValue("Fin"));
      encuestasIntentos.setValue("Observaciones", observacionesEncuestaProspecto);
      encuestasIntentos.insert();
    }
    encuestasProspectos.update();
    //Se borra el prospecto si no tiene nombre
    deleteProspectoSinNombre(encuestasProspectos.getValue("IdProspecto"));
    // Limpia el POOL
    if (isCallCenter()) {
      this.removeEncuestasProspectosPool(getParameter("IdDetalleEncuesta"));
      getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
      cleanSessionVariables();
    }
    return saved;
  }

  protected boolean deleteProspectoSinNombre(String idProspecto) {
    boolean deleted = false;
    try {
      Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
      prospectos.addRow();
      prospectos.setValue("IdProspecto", idProspecto);
      prospectos.searchById();
      if (prospectos.getValue("Nombre").length() == 0 && prospectos.getValue("Paterno").length() == 0) {
        ConnectionManager connectionManager = getConnectionManager(getServerPoolName());
        connectionManager.execute("Delete from " + getDealerDatabase() + ".prospectos where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.execute("Delete from " + getDealerDatabase() + ".EncuestasProspectos where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.execute("Delete from " + getDealerDatabase() + ".seguimientos where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.execute("Delete from " + getDealerDatabase() + ".prospectostiponegocio where idprospecto = '" + escapeSql(idProspecto) + "'");
        connectionManager.close();
      }
    } catch (Exception ex) {
    }
    return deleted;
  }

  protected boolean existProspecto(String idProspecto) {
    boolean exist = false;
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
    prospectos.addRow();
    prospectos.setValue("IdProspecto", idProspecto);
    exist = prospectos.searchById();
    return exist;
  }

  protected Layout getControlesEncuestaPregunta(String idPregunta) {
    Layout layout = new Layout();
    try {
      ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
      try {
        String query = "Select ";
        query += "a.IdCampo, a.Titulo, a.Requerido, a.Nombre ";
        query += "From " + getDataBaseNameSource() + ".EncuestasCampos a, ";
        query += "" + getDataBaseNameSource(true) + ".EncuestasPreguntasCampos b ";
        query += "Where ";
        query += "a.IdCampo = b.IdCampo And ";
        query += "b.IdPregunta = '" + escapeSql(idPregunta) + "' ";
        query += "Order By ";
        query += "a.Orden;";
        if (connectionManager.executeQuery(query)) {
          InputSelect inputSelectMarca = null;
          while (connectionManager.next()) {
            layout.addRow();
            layout.addCol();
            String idCampo = connectionManager.getString("IdCampo");
            idPregunta = connectionManager.getString("Nombre");
            String titulo = connectionManager.getString("Titulo");
            if (idCampo.equalsIgnoreCase("CMP02")) {
              query = "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca = '" + escapeSql(getSessionVariable("IdMarca")) + "' And Activo <> 0  Union ";
              query += "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca In  (Select IdMarca From distribuidoresmarcas Where IdDistribuidor =  '" + escapeSql(getSessionVariable("IdDistribuidor")) + "') And Activo <> 0 Order By Nombre;";
              inputSelectMarca = getInputSelect(idPregunta, titulo, "", getBDCPoolName(), query);
              inputSelectMarca.submitDependency("onchange", getURL("call/center/dependencies/productos.html"), "IdProducto");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
              layout.addRow();
              inputSelectMarca = getInputSelect("IdProducto", "Producto", "");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else if (idCampo.equalsIgnoreCase("CMP03")) {
              if (inputSelectMarca != null) {
                if (inputSelectMarca.getId().toLowerCase().contains("auto")) {
                  inputSelectMarca.submitDependency("onchange", getURL("call/center/dependencies/productos.html"), idPregunta);
                }
              }
              inputSelectMarca = getInputSelect(idPregunta, titulo, "");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else if (idCampo.equalsIgnoreCase("CMP12")) {
              query = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSql(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre";
              inputSelectMarca = getInputSelect(idPregunta, titulo, "", getBDCPoolName(), query);
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
              if (inputSelectMarca != null) {
                if (inputSelectMarca.getId().toLowerCase().contains("motivorechazo")) {
                  inputSelectMarca.submitDependency("onchange", getURL("call/center/dependencies/tiposrechazo.html"), "IdTipoDeRechazo");
                }
              }
              inputSelectMarca = getInputSelect("IdTipoDeRechazo", "Tipos de rechazo", "");
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else if (idCampo.equalsIgnoreCase("CMP30")) {
              query = "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSql(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre";
              inputSelectMarca = getInputSelect(idPregunta, titulo, "", getBDCPoolName(), query);
              inputSelectMarca.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputSelectMarca);
            } else {
              InputText inputText = getInputText(idPregunta, titulo, 100);
              inputText.setRequired(connectionManager.getBoolean("Requerido"));
              layout.add(inputText);
            }
          }
        }
      } catch (Exception ex) {
        registerError("getControlesEncuestaPregunta.ConnectionManager", ex);
      }
      connectionManager.close();
    } catch (Exception ex) {
      registerError("getControlesEncuestaPregunta", ex);
    }
    return layout;
  }

  protected MasterDetail getEncuestaPregunta(String IdEncuesta) {
    return getEncuestaPregunta(IdEncuesta, null);
  }

  protected MasterDetail getEncuestaPregunta(String IdEncuesta, String IdPregunta) {
    MasterDetail masterDetail = null;
    getSessionVariable("IdTipoEncuesta");

    //Variable para el height del MasterDetail
    String height;
    if (getParametroDeSistema("BDC", "Activar360").equals("1")) {
      height = "400px";
    } else {
      height = "200px";
    }
    try {
      ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
      try {
        String query = "Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo ";
        query += " From " + getDataBaseNameSource() + ".EncuestasPreguntas Where ";
        query += IdPregunta != null && IdPregunta.length() != 0 ? "IdPregunta = '" + escapeSql(IdPregunta) + "'" : "IdEncuesta = '" + escapeSql(IdEncuesta) + "'";
        query += " Order By IdPregunta Limit 1;";
        if (connectionManager.executeQuery(query)) {
          if (connectionManager.next()) {
            final String Tabs = "Evaluaciones";
            masterDetail = new MasterDetail("Encuesta", connectionManager.getString("Titulo"), height, Tabs);
            masterDetail.getMaster().add(getPreguntaConFormato(connectionManager.getString("Pregunta")));
            IdPregunta = connectionManager.getString("IdPregunta");

            masterDetail.getDetail().add(getLayoutDetail(IdPregunta, connectionManager.getString("IdCatalogo")));
            if (connectionManager.getBoolean("PreguntaAbierta")) {
              masterDetail.getDetail().add(getPreguntaAbierta("PreguntaAbierta" + IdPregunta)).add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
            } else {
              masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
            }
            Button button;
            if (!isCallCenter()) {
              button = addMasterLeftButton(masterDetail, "Rechazar", "Rechazar Prospecto", "rechazo");
            } else {
              // Botón para marcar al cliente como NO PARTICIPA
              button = addMasterButton(masterDetail, "No Participa", "No Participa en la encuesta", "noparticipa");
            }
            EncuestasProspectos encuestasProspectos;
            Encuestas encuestas;
            // Se liga a parámetros del sistema para habilitar los botones de 360
            
            if (!isCallCenter() && getParametroDeSistema("MonitorBDC", "HabilitarBotonesEncuesta").equals("1")) {
              encuestasProspectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
              encuestasProspectos.addRow();
              encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
              encuestasProspectos.searchById();

              encuestas = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
              encuestas.addRow();
              encuestas.setValue("Idencuesta", IdEncuesta);
              encuestas.searchById();
              // Boton SHOW de 360 (Cliente asiste a su cita)
              
              if (encuestas.getValue("HabilitarShow").equals("1") && !encuestasProspectos.getValue("SiShow").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Show", "El cliente asisti\u00f3 a su cita.", "show");
              }
              // Boton NO SHOW de 360 (Cliente no asiste a su cita)
              if (encuestas.getValue("HabilitarNoShow").equals("1") && !encuestasProspectos.getValue("NoShow").equals("1")) {
                button = addMasterLeftButton(masterDetail, "No Show", "El cliente no asisti\u00f3 a su cita.", "noshow");
              }
              // Boton Cierre de 360 (Cliente ya concluyó)
              if (encuestas.getValue("HabilitarCierre").equals("1") && !encuestasProspectos.getValue("Cierre").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Cierre", "El cliente ya ha concluido.", "cierre");
              }
              // Boton Venta de 360 (Cliente ya concluyó la venta)
              if (encuestas.getValue("HabilitarVenta").equals("1") && !encuestasProspectos.getValue("Venta").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Venta", "El cliente ya ha concluido una venta.", "venta");
              }
              // Boton Instalación de 360 (Cliente requiere instalación)
              if (encuestas.getValue("HabilitarInstalacion").equals("1")) {
                button = addMasterLeftButton(masterDetail, "Instalaci\u00f3n", "Se requiere Instalaci\u00f3n.", "instalacion");
              }
            }

            // BOTÓN PARA POSPONER LA LLAMADA
            if (isCallCenter()) {
              button = addMasterLeftButton(masterDetail, "Reprogramar", "Reprograma la llamada actual", "reprogramar");
            } else {
              getSessionVariable("IdSeguimiento");
              if (getRestriccion("Guia de llamada", "Restringe botones para posponer llamada 1 y 2 dias")) {
                button = addMasterLeftButton(masterDetail, "Otro", "Reprograma la llamada actual.", "reprogramar");

                button = addMasterLeftButton(masterDetail, "2 dias", "Reprograma la llamada actual dentro de 2 dias.", "reprogramarbdc");
                button.addParameter("Intervalo", "4");

                button = addMasterLeftButton(masterDetail, "1 dia", "Reprograma la llamada actual dentro de 1 dia.", "reprogramarbdc");
                button.addParameter("Intervalo", "3");
              }

              if (!getParametroDeSistema("MonitorBDC", "RestringeBotonesReprogramacionHRS").equalsIgnoreCase("1")) {
                button = addMasterLeftButton(masterDetail, "3 hrs.", "Reprograma la llamada actual dentro de 3 hrs.", "reprogramarbdc");
                button.addParameter("Intervalo", "5");

                button = addMasterLeftButton(masterDetail, "1 hr.", "Reprograma la llamada actual dentro de 1 hr.", "reprogramarbdc");
                button.addParameter("Intervalo", "1");
              }
            }

            if (!isCallCenter()) {
              setSessionVariable("botonesInitMarcador", "1");
            }
            
            query = "Select IdPreguntaSiguiente, Titulo, IdRespuesta, Puntos From " + getDataBaseNameSource() + ".EncuestasRespuestas Where IdPregunta = '" + escapeSql(IdPregunta) + "' ";
            query += "And Activo <> 0 Order By IdRespuesta";
            if (connectionManager.executeQuery(query)) {
              while (connectionManager.next()) {
                String IdPreguntaSiguiente = connectionManager.getString("IdPreguntaSiguiente");
                String Titulo = connectionManager.getString("Titulo");
                button = addMasterButton(masterDetail, Titulo, Titulo, IdPreguntaSiguiente.equalsIgnoreCase(IdEncuesta + "00000") ? "despedida" : "encuesta");
                button.addParameter("IdPregunta", IdPregunta);
                button.addParameter("IdRespuesta", connectionManager.getString("IdRespuesta"));
                button.addParameter("IdPreguntaSiguiente", IdPreguntaSiguiente);
                button.addParameter("Puntos", connectionManager.getString("Puntos"));
              }
            }
            setSessionVariable("Status", "CL");
            setSessionVariable("Calidad", "IC");
          }
        }
      } catch (Exception ex) {
        registerError("getEncuestaPregunta.ConnectionManager", ex);
      }
      connectionManager.close();
    } catch (Exception ex) {
      registerError("getEncuestaPregunta", ex);
    }
    return masterDetail;
  }

  protected MasterDetail getEncuesta(String idEncuesta, boolean bdc) {
    MasterDetail encuesta;
    if (isValidParameter("IdPreguntaSiguiente")) {
      encuesta = getEncuestaPregunta(idEncuesta, getParameter("IdPreguntaSiguiente"));
      setSessionVariable("botonesInitMarcador", "1");
    } else {
      if (isValidParameter("IdEncuesta") && bdc) {
        encuesta = getEncuestaBienvenida();
        setSessionVariable("botonesInitMarcador", "0");
        setSessionVariable("deshabilitarRadioVentas", "0");
      } else if (isValidParameter("IdEncuesta")) {
        encuesta = getEncuestaPregunta(idEncuesta);
        setSessionVariable("botonesInitMarcador", "1");
      } else {
        encuesta = getEncuestaBienvenida();
        setSessionVariable("botonesInitMarcador", "0");
        setSessionVariable("deshabilitarRadioVentas", "0");
      }
    }
    return encuesta;
  }

  protected Tabs initEncuestaTabs(boolean start) {
    return initEncuestaTabs(start, false);
  }

	protected Tabs initEncuestaTabs(boolean asignar, boolean isBDC) {
		Tabs tabs;

		addParameter("confirmCita", getParameter("ConfirmCita"));
		setTransaction(CommonConstants.TransactionType.Update);

		// Obtiene el prospecto a contactar
		//
		EncuestasProspectos prospectos = getEncuestasProspectos(asignar, isBDC);

		// Obtiene los datos de la agencia
		//
		Distribuidores distribuidores = getDistribuidores(prospectos.getValue("IdDistribuidor"));

		// Inicializa pestañas
		//
		tabs = initFrameTabs();

		// Verifica si existe guia
		boolean existeGuia = (request.getSession().getAttribute("GuiasCumplimiento") != null) ? true : false;

		// Pestaña inicial
		tabs.addTab(getSystemImage("actions/record.png"), "Datos del prospecto", "", "Contiene los datos del prospecto", !existeGuia);

		// Verifica si previamente seleccionó un cliente
		//
		if (prospectos.isEmpty("IdProspecto")) {
			CardItem cardItem = new CardItem("CardSinDatos", getSystemImage("actions/telephone.png"), null, "En espera",
					"La aplicación esta en espera de que una llamada sea asignada, si tarda más de 1 minuto favor de reportar el incidente. ");
			tabs.add(cardItem);
		}

		else
			tabs.add(getAntecedentes(prospectos.getValue("IdProspecto"), prospectos.getValue("IdEncuesta"), prospectos.getValue("ObservacionesCallCenter"), isBDC,
					prospectos));

		if (isCallCenter())
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Encuesta", "", "Contiene la encuesta que se va a aplicar");
		else
			tabs.addTab(getSystemImage("actions/scripttype.png"), "Guía de llamada", "", "Contiene la encuesta que se va a aplicar", existeGuia);

		request.getSession().setAttribute("GuiasCumplimiento", null);

		tabs.add(getEncuesta(prospectos.getValue("IdEncuesta"), isBDC));

		if (isCallCenter())
			tabs.addTab(getSystemImage("actions/attachment.png"), "Anexos", "", "Contiene los anexos asociados a la marca y/o distribuidor");
		else
			tabs.addTab(getSystemImage("actions/attachment.png"), "Promociones", "", "Contiene las promociones vigentes");

		tabs.add(getAccordionAnexos(prospectos.getValue("IdDistribuidor")));

		// Verifica si está activo el prospecto 360
		//
		boolean activar360 = getParametroDeSistema("BDC", "Activar360").equals("1") ? true : false;
		if (activar360) {

			tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos del prospecto 360");

			tabs.add(getAccordionAutos(prospectos.getValue("IdProspecto")));

		} else

			tabs.addTab(getSystemImage("actions/cars.png"), "Autos", "", "Contiene el directorio de autos", getURL("call/center/consola/autos.html"));

		// Master detail lista de autos
		//
		Layout layout = new Layout();
		layout = new Layout();
		MasterDetail masterDetail = getMasterDetail("AutosMasterDetail", "Marca", "Detalle del auto");

		// Panel con criterio de búsqueda
		//
		layout.addRow();
		layout.addCol("50%");

		InputSelect select = getInputSelectIdMarcaCallCenter(distribuidores.getValue("IdPais"));
		select.submit("onchange", getURL("fragments/call/center/lista/de/autos.html"), false, "AutosMasterDetailDetailFrameDisplay");

		layout.add(select);

		layout.addCol("50%");
		masterDetail.getMaster().add(layout);

		// Inicializa el marcador cuando hay prospecto
		//
		if (!prospectos.isEmpty())
			initMarcador(prospectos, isBDC);

		layout = new Layout("100%", "100%");
		layout.addRow();
		layout.addCol();

		InputTextArea comentarios = getInputTextArea("ObservacionesCallCenter", "Observaciones", 1000, prospectos.getValue("ObservacionesCallCenter"));
		comentarios.addStyle("width", "100%");
		comentarios.addStyle("height", "100%");
		int contador = 1;
		// Formas
		//

		if (prospectos.getValue("Telefono1") != null)
			if (prospectos.getValue("Telefono1").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				InputText exampleText = new InputText("Telefono1", "Telefono 1", 15, "", false, CommonConstants.InputCaptureType.Integer);
				layout.add(exampleText);

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnTelefono1 = new HTMLButton("btnTelefono1");
				btnTelefono1.addContent("Marcar");
				btnTelefono1.addParameter("marcadoRapido", true);
				btnTelefono1.addParameter("TipoTelefono", 1);
				btnTelefono1.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnTelefono1.addParameter("Telefono1", getParameter("Telefono1"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnTelefono1.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnTelefono1.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnTelefono1.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnTelefono1);
				contador++;
			}

		if (prospectos.getValue("Telefono2") != null)
			if (prospectos.getValue("Telefono2").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Telefono2", "Telefono 2", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnTelefono2 = new HTMLButton("btnTelefono2");
				btnTelefono2.addContent("Marcar");
				btnTelefono2.addParameter("marcadoRapido", true);
				btnTelefono2.addParameter("TipoTelefono", 2);
				btnTelefono2.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnTelefono2.addParameter("Telefono2", getParameter("Telefono2"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnTelefono2.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnTelefono2.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnTelefono2.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnTelefono2);
				contador++;
			}

		if (prospectos.getValue("Oficina1") != null)
			if (prospectos.getValue("Oficina1").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Oficina1", "Oficina 1", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnOficina1 = new HTMLButton("btnOficina1");
				btnOficina1.addContent("Marcar");
				btnOficina1.addParameter("marcadoRapido", true);
				btnOficina1.addParameter("TipoTelefono", 3);
				btnOficina1.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnOficina1.addParameter("Oficina1", getParameter("Oficina1"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnOficina1.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnOficina1.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnOficina1.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnOficina1);
				contador++;
			}

		if (prospectos.getValue("Oficina2") != null)
			if (prospectos.getValue("Oficina2").length() == 0 && contador <= 1) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Oficina2", "Oficina 2", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				// Botón de marcado según el proveedor de telefonía
				//
				HTMLButton btnOficina2 = new HTMLButton("btnOficina2");
				btnOficina2.addContent("Marcar");
				btnOficina2.addParameter("marcadoRapido", true);
				btnOficina2.addParameter("TipoTelefono", 4);
				btnOficina2.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnOficina2.addParameter("Oficina2", getParameter("Oficina2"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 2:
					btnOficina2.submit("onclick", getURL("call/manager/call/caldedex.html"));
					break;

				case 1:
					btnOficina2.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnOficina2.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnOficina2);
				contador++;
			}

		if (prospectos.getValue("Celular") != null)
			if (prospectos.getValue("Celular").length() == 0) {

				layout.addRow();
				layout.addCol("80");
				layout.add(new InputText("Celular", "Celular", 15, "", false, CommonConstants.InputCaptureType.Integer));

				layout.addCol("20").addStyle("vertical-align", "bottom");

				HTMLButton btnCelular = new HTMLButton("btnCelular");
				btnCelular.addContent("Marcar");
				btnCelular.addParameter("marcadoRapido", true);
				btnCelular.addParameter("TipoTelefono", 5);
				btnCelular.addParameter("IdDistribuidor", prospectos.getValue("IdDistribuidor"));
				btnCelular.addParameter("Celular", getParameter("Celular"));

				switch (getSessionInteger("ProveedorTelefonico")) {
				case 1:
					btnCelular.submit("onclick", getURL("call/manager/call/alestra.html"));
					break;

				default:
					btnCelular.submit("onclick", getURL("call/manager/callcentrobdc.html"));
				}

				layout.add(btnCelular);
			}

		layout.addRow("100%");
		layout.addRow();
		layout.addCol("80");
		layout.add(new InputText("DatoAdicional", "Dato adicional:", 250, "", false, CommonConstants.InputCaptureType.AnyCharacter));

		// Marca el prospecto como asignado al usuario actual
		//
		prospectos.setValue("Inicio", getCurrentSQLDateTime());
		prospectos.setValue("Asignado", 1);
		prospectos.setValue("IdCalificado", getSessionValue("IdUsuario"));
		prospectos.update();

		if (isCallCenter())
			frame.getShortcutFrame().add(layout);

		boolean mdmId = false;

		// Se verifica el prospecto 360 > si está activo y si tiene VIN
		//
		if (activar360 && isMDMVIN) {
			tabs.addTab(getSystemImage("actions/wrench.png"), "SERVICO 360°", "", "Información de VIN 360°",
					getURL("call/center/consola/serviciosvin.html?mdmvin=" + MDMVIN + ""));
			mdmId = true;
		}

		// Se verifica el prospecto 360 > si está activo y no se agregó la pestaña por VIN
		//
		if (activar360 && isMDMVIN && !mdmId) {
			tabs.addTab(getSystemImage("actions/wrench.png"), "Servicio", "", "Información de servicio", getURL("call/center/consola/servicios.html?mdmid=" + MDM_ID + ""));
		}

		if (!isBDC) {
			tabs.addTab(getSystemImage("actions/grid.png"), "Productividad", "", "Productividad del operador");

			// Productividad
			//
			tabs.add(getProductividad());
		}
		return tabs;
	}

	protected boolean isSelectedEvaluacion(String fieldID, String optionID) {
		boolean result = false;
		String[] values = getParameterValues(fieldID);

		if (values == null)
			result = false;
		else {

			for (int x = 0; x < values.length; x++) {
				if (optionID.equalsIgnoreCase(values[x]))
					result = true;
			}
		}

		return result;
	}

	protected String getSentenceTiposDeEvaluacion() {
		String sentence;

		sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".TiposDeEncuestaTiposDeEvaluacion b ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo;";

		return sentence;
	}

	protected String getSentenceTiposDeEncuestaTiposDeEvaluacion(String tipoDeEvaluacion) {
		String sentence;

		sentence = "Select ";
		sentence += "  a.IdTipoDeEvaluacion, a.Titulo As TipoDeEvaluacion, a.Tipo, a.Observaciones As ObservacionesTipoDeEvaluacion, ";
		sentence += "  b.IdEvaluacion, b.Titulo As Evaluacion, b.Tipo As TipoEvaluacion, b.Observaciones As ObservacionesEvaluacion, ";
		sentence += "  c.IdTipoEncuesta ";
		sentence += "From ";
		sentence += "  " + getDataBaseNameSource() + ".TiposDeEvaluacion a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource()
				+ ".TiposDeEncuestaTiposDeEvaluacion c ";
		sentence += "Where ";
		sentence += "  a.IdTipoDeEvaluacion = b.IdTipoDeEvaluacion And ";
		sentence += "  a.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And ";
		sentence += "  a.Activo <> 0 And ";
		sentence += "  b.Activo <> 0 And ";
		sentence += "  a.Tipo = '" + tipoDeEvaluacion + "' And ";
		sentence += "  c.IdTipoEncuesta = '" + getSessionVariable("IdTipoEncuesta") + "' ";
		sentence += "Order By ";
		sentence += "  a.Titulo, b.Titulo;";

		return sentence;
	}

	protected Layout getEvaluaciones(CommonConstants.EvaluationType evaluation) {
		String idTipoDeEvaluacionAnterior = "", idTipoDeEvaluacion, tipoDeEvaluacion, idEvaluacion;
		boolean primero = true;

		InputCheckbox checkboxes = null;
		InputOptions options = null;
		Layout layout = new Layout("100%", "100%");

		// Verifica si está configurado
		if (isValidSessionVariable("IdTipoEncuesta"))
			try {
				ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
				try {
					if (connectionManager.executeQuery(getSentenceTiposDeEncuestaTiposDeEvaluacion(evaluation.getSQLValue()))) {

						boolean primera = false;

						while (connectionManager.next()) {
							idTipoDeEvaluacion = connectionManager.getString("IdTipoDeEvaluacion");
							tipoDeEvaluacion = connectionManager.getString("TipoDeEvaluacion");
							idEvaluacion = connectionManager.getString("IdEvaluacion");

							if (!tipoDeEvaluacion.equalsIgnoreCase(idTipoDeEvaluacionAnterior)) {

								idTipoDeEvaluacionAnterior = tipoDeEvaluacion;
								layout.addRow();

								layout.addCol("60%");
								switch (evaluation) {
								case Incorrecto:
								case Reprogramacion:
									options = new InputOptions("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"), 2);
									layout.add(options);
									break;

								default:
									if (getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion").equalsIgnoreCase(connectionManager.getString("IdTipoDeEvaluacion")))
									{
										options = new InputOptions("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"),
												CommonConstants.OrientationType.Horizontal, "", 2, false);
										layout.add(options);
									}

									else if (!connectionManager.getString("IdTipoDeEvaluacion").equalsIgnoreCase(""))

									{
										checkboxes = new InputCheckbox("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"), 2);
										checkboxes.submit("onchange",
												getURL("/call/center/consola/redirectventa.html?type=" + connectionManager.getString("TipoEvaluacion") + ""));
										layout.add(checkboxes);
									} else {
										checkboxes = new InputCheckbox("IdTipoDeEvaluacion" + idTipoDeEvaluacion, connectionManager.getString("TipoDeEvaluacion"), 2);
										layout.add(checkboxes);
									}

									break;
								}
								layout.addCol("40%");
							}

							switch (evaluation) {
							case Incorrecto:
							case Reprogramacion:
								options.addOption(idEvaluacion, connectionManager.getString("Evaluacion"), primero);
								primero = false;
								break;

							default:
								if (getParametroDeSistema("MonitorBDC", "validacioneVentaEvaluacion").equalsIgnoreCase(connectionManager.getString("IdTipoDeEvaluacion"))) {
									// Validaciones de la venta
									//

									EncuestasVentas encuestasventas = new EncuestasVentas(getDatasource(getServerPoolName()), getDealerDatabase());
									encuestasventas.addRow();
									encuestasventas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
									encuestasventas.searchById();

									Rechazos rechazos = new Rechazos(getDatasource(getServerPoolName()), getDealerDatabase());
									rechazos.addRow();
									rechazos.search("IdProspecto='" + getSessionVariable("IdProspecto") + "'");

									String disabled = "";
									if (encuestasventas.getValue("IdMarca").length() != 0
											|| (!(rechazos.getValue("IdRechazo").length() == 0) && getSessionVariable("deshabilitarRadioVentas").equals("1")))
										disabled = "disabled";

									if (!primera) {
										options.addOption("0000000000", "SIN COMPRA", isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion))
												.addAttribute(disabled, disabled);
										primera = true;
									}
									if (disabled.equals(""))
										options.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion))
												.submit("onchange",
														getURL("/call/center/consola/redirectventa.html?type=" + connectionManager.getString("TipoEvaluacion") + ""));
									else
										options.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion)).addAttribute(disabled, disabled);

									primero = false;

								} else {
									if (!connectionManager.getString("IdTipoDeEvaluacion").equalsIgnoreCase(""))

										checkboxes.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion))
												.submitDependency("onchange",
														getURL("/call/center/consola/redirectventa.html?type=" + connectionManager.getString("TipoEvaluacion") + ""));

									else {
										checkboxes.addOption(idEvaluacion, connectionManager.getString("Evaluacion"),
												isSelectedEvaluacion("IdTipoDeEvaluacion" + idTipoDeEvaluacion, idEvaluacion));
									}
								}

								break;
							}
						}
					}
				} catch (Exception exception) {
					registerError("getEvaluaciones", exception);
				}
				connectionManager.close();
			} catch (Exception exception) {
				registerError("getEvaluaciones", exception);
			}

		switch (evaluation) {
		case Reprogramacion:
			layout.addRow();
			layout.addCol();
			layout.add(new InputDateTime("Consulta", "Reprogramar", getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute()));
			break;
		}

		layout.addRow("100%");

		return layout;
	}

	protected CardItem getTerminarCard() {
		return new CardItem("CardTerminar", getSystemImage("actions/telephone.png"), null, "Llamada terminada", "En espera de que una llamada sea asignada");
	}

	@Override
	protected boolean addTelephone(EncuestasProspectos prospects, HTMLTable table, String label, String telephone,
			boolean dial, String idTelephone) {
		return addTelephone(prospects, table, label, telephone, null, dial, idTelephone);
	}

	@Override
	protected boolean addTelephone(EncuestasProspectos prospectos,HTMLTable table, String label, String telephone, String extension, boolean dial, String idTelephone) 
	{
		boolean added = false;
		String idDistribuidor="";
		table.addRow();
		Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Paises paises = new Paises(getDatasource(getBDCPoolName()), getBDCDatabaseName());

		distribuidores.addRow();
		boolean habilitarPrefijos = false;
		if(getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1"))
			habilitarPrefijos = true;
		String iddistribuidor = "";
		// A 4- or 5-character IdDistribuidor from the prospect is left-padded with zeros to six
		// characters, e.g. "1234" becomes "001234"; other lengths are used as they are, and an
		// empty value falls back to the session's IdDistribuidor.
		if(prospectos.getValue("IdDistribuidor").length() > 0)
		{
			if(prospectos.getValue("IdDistribuidor").length()==5)
				iddistribuidor = "0"+prospectos.getValue("IdDistribuidor");
			else if(prospectos.getValue("IdDistribuidor").length()==4)
				iddistribuidor = "00"+prospectos.getValue("IdDistribuidor");
			else
				iddistribuidor = prospectos.getValue("IdDistribuidor");
			idDistribuidor = iddistribuidor;
		}
		else
			idDistribuidor = this.getSessionValue("IdDistribuidor");
		
		distribuidores.setValue("IdDistribuidor",  idDistribuidor);
		distribuidores.searchById();
				
		paises.addRow();
		// The country of the distributor decides the branch below, so the distributor must be
		// looked up before the country.
		paises.setValue("IdPais", distribuidores.getValue("IdPais"));
		paises.searchById();
		
		if(getParametroDeSistema("Telefonia", "HabilitarPrefijos").equalsIgnoreCase("1"))
			habilitarPrefijos = true;
		// Mexican numbers are normalized through SerialTelefonico against the distributor's Lada;
		// every other country is checked against the length columns of Paises.
		if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX"))
		{
			SerialTelefonico telefono = new SerialTelefonico();
			telefono =  getApiSerialTelefonico(telephone,distribuidores.getValue("Lada"));
			if(telefono.isCorrecto())
			{
				// Prefixes are rewritten only when the session has Telefonia set to "1"; otherwise
				// the number as typed is shown.
				if(getSessionValue("Telefonia").equalsIgnoreCase("1"))
				{
					// Mobile numbers get "044" when their own Lada is "55" and "045" otherwise,
					// and landlines outside Lada "55" get "01", all only while HabilitarPrefijos
					// is "1"; the distributor's Lada does not change the result in either case.
					if(telefono.getTipo().equalsIgnoreCase("M"))
					{
						if(distribuidores.getValue("Lada").equalsIgnoreCase("55"))
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = (habilitarPrefijos?"044":"")+telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"045":"")+telefono.getTelefono();
						}
						else
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = (habilitarPrefijos?"044":"")+telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"045":"")+telefono.getTelefono();
						}
					}
					else
					{
						if(distribuidores.getValue("Lada").equalsIgnoreCase("55"))
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"01":"")+telefono.getTelefono();
						}
						else
						{
							if(telefono.getLada().equalsIgnoreCase("55"))
								telephone = telefono.getTelefono();
							else
								telephone = (habilitarPrefijos?"01":"")+telefono.getTelefono();
						}
					}
				}
					
				// Inside this branch isCorrecto() is already true, so the label is always the
				// plain one.
				if(telefono.isCorrecto())
					table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
				else
					table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label+" número incorrecto");
				
                // A number whose text contains "incorrecto" is shown as a plain label, with no
                // dial action and with added left false.
                if (telephone.toLowerCase().contains("incorrecto"))
                	table.addCol(null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
				else if (extension == null)
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					// The WhatsApp button is offered only for numbers whose type is "M" and only
					// while WhatsappWeb/Habilitar is "1"; it posts the already prefixed number
					// with the session's IdSeguimiento and IdProspecto.
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M") )
					{
										
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					
					// ProveedorTelefonico picks the dial page: 1 and 2 have their own pages, and
					// any other value, including unset, uses callcentrobdc.
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
				
					added = true;
				}
				else
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
					
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M"))
					{
	
	
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
	
	
	
	
					}
					table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
					table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
	
					added = true;
				}
				
				if(!telefono.isCorrecto())
					added = false;
			}
			else
			{
				// When the number cannot be parsed it is shown unchanged, and added can still
				// become true; telefono.getTipo() is still read for the WhatsApp check.
				table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
				
                if (telephone.toLowerCase().contains("incorrecto"))
                	table.addCol(null, "controllabel", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
				else if (extension == null)
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M"))
					{
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
				
					added = true;
				}
				else
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}
					
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1") && telefono.getTipo().equalsIgnoreCase("M"))
					{
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
					table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
	
					added = true;
				}
			}
		}
		else
		{
			table.addCol(null, "controllabelrequired", null, "width: 30%;", null, label);
			
			//Se ajusta el numero a la longitud de telefonos del pais
			if (!(telephone.length() == paises.getInt("LongitudTelefonos") ||
			    telephone.length() == paises.getInt("LongitudTelefonosMoviles")))
			{
		        if (telephone.length() > paises.getInt("LongitudTelefonos"))
					telephone = telephone.substring(telephone.length() - paises.getInt("LongitudTelefonos"));
		        else if (telephone.length() < paises.getInt("LongitudTelefonos") && telephone.length() >= (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()))
					telephone = distribuidores.getValue("Lada") + telephone.substring(telephone.length() - (paises.getInt("LongitudTelefonos") - distribuidores.getValue("Lada").length()));
				else
				{
					table.addCol(null, "controllabel", null, "width: 70%;", "onmouseout='' onmouseover=''", telephone + " (Incorrecto) ");
					telephone = null;
				}
			}
			
			// A null telephone means it was already shown as incorrect above, so no dial cell is
			// added and added stays false.
			if (telephone != null)
			{
				if (extension == null)
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 30%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);
					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}

					added = true;
				}
				else
				{
					HTMLTd cell = table.addCol("Telephone"+idTelephone, "telephone", null, "width: 60%;", "onmouseout='' onmouseover=''", telephone);
					cell.addParameter("Telefono", telephone);

					switch (getSessionInteger("ProveedorTelefonico"))
					{
						case 1: cell.submitDependency("onclick", getURL("call/manager/call/alestra.html")); break;
						case 2: cell.submitDependency("onclick", getURL("call/manager/call/caldedex.html")); break;
						default: cell.submitDependency("onclick", getURL("call/manager/callcentrobdc.html")); break;
					}

					// Outside Mexico the number type is not known, so the WhatsApp button depends
					// only on the system parameter, and only when an extension is present.
					if(getParametroDeSistema( "WhatsappWeb", "Habilitar").equals("1"))
					{
						HTMLImg imageWhatsapp = new HTMLImg(null, null, "src='"+ getSystemImage("actions/whatsapp.png") +"' ", "height: 20px;  width: 20px; cursor:pointer; left:3px;");
						
						table.addCol().submit("onclick","admin/llamadawhats.html",false)
						.addParameter("TelefonoWhats", telephone)
						.addParameter("summary", "0")
						.addParameter("IdSeguimiento", getSessionVariable("IdSeguimiento"))
						.addParameter("IdProspecto",getSessionVariable("IdProspecto")); 
					
						table.add(imageWhatsapp);
					}
					
					table.addCol(null, "controllabelrequired", null, "width: 10%;", null, "Ext.");
					table.addCol(null, "telephone", null, "width: 10%;", "onmouseout='' onmouseover=''", extension);
					added = true;
				}
				
			}
		}
		
		//Se verifica para lanzar el click de llamada automatica
		if (added && dial && !isMultiSeguimiento(idDetalleEncuesta) && getSessionVariable("noLanzarLlamada").equalsIgnoreCase("1")==false && this.getSessionBoolean("Telefonia") && getParametroDeSistema("Telefonia", "NoLanzarLlamada").equals("1"))
		{
			switch (getSessionInteger("ProveedorTelefonico"))
			{
				// The script finds the cell by the id "Telephone"+idTelephone, so this id must
				// match the one given to the dial cell above.
				case 1: document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone"+idTelephone+"'), false, null, 0).submit('/8.0/workspace/call/manager/call/alestra.html');"); break;
				case 2: document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone"+idTelephone+"'), false, null, 0).submit('/8.0/workspace/call/manager/call/caldedex.html');"); break;
				default: document.addAfterInitialization("top.createRequest(window, document.getElementById('Telephone"+idTelephone+"'), false, null, 0).submit('/8.0/workspace/call/manager/callcentrobdc.html');"); break;
			}
		}
		
		return added;
	}
	
	/**
	 * Starts the dialer for the prospect with the flag set to false.
	 */
	protected void initMarcador(EncuestasProspectos prospectos) 
	{
		initMarcador(prospectos,false);
	}

    protected void initMarcador(EncuestasProspectos prospectos, boolean isBDC)
    {
        Tabs tab                              = new Tabs("MainInformationTab", CommonConstants.PositionType.Top);
        Layout subLayout                      = new Layout("100%", "100%");
        DatosDeEncuesta datos                 = new DatosDeEncuesta(request, response, isBDC);
        Prospectos prospectosDistribuidor     = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        // The dealer prospect is looked up by id only in BDC mode. Otherwise it stays as an
        // unsearched empty record, but its IdFuente and IdSubcampana are still read below for the
        // source and subcampaign lookups.
        if (isBDC)
        {
            prospectosDistribuidor.addRow();
            prospectosDistribuidor.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
            prospectosDistribuidor.searchById();
        }
        datos.search(prospectos.getValue("IdProspecto"), getSessionVariable("IdDetalleEncuesta"));
        subLayout.addRow();
        subLayout.addCol();
        subLayout.add(new Viewer("IdClave", "Clave del prospecto", datos.getIdDetalleEncuesta()));
        subLayout.addRow();
        subLayout.addCol();
        // The same Activar360 parameter also decides below whether the observations comment is
        // shown. With it on, segmentation replaces the name viewer and the observations are
        // hidden.
        if (getParametroDeSistema("BDC","Activar360").equals("1"))
        {
            subLayout.add(this.getSegmentacion(prospectosDistribuidor,prospectos.getValue("IdProspecto"),prospectos.getValue("IdInterfaz")));
        }
        else
        {
            subLayout.add(new Viewer("NombreCompleto", "Nombre del Prospecto", datos.getNombreCompleto()));
        }
        subLayout.addRow();
        subLayout.addCol();
        subLayout.add(new Viewer("Distribuidor", "Distribuidor", datos.getDistribuidor()));
        subLayout.addRow();
        subLayout.addCol();
        subLayout.add(new Viewer("Ejecutivo", "Ejecutivo", datos.getEjecutivo()));
        subLayout.addRow();
        subLayout.addCol("20%");
        // The MDM values replace the survey data only when isMDMVIN is set and the value is not
        // empty; an empty MDM field falls back to the survey value one field at a time.
        subLayout.add(new Viewer("Marca", "Marca",(isMDMVIN && MDMMARCA.length() > 0) ? MDMMARCA : datos.getMarca()));
        subLayout.addCol("30%");
        subLayout.add(new Viewer("Auto", "Auto",(isMDMVIN && MDMAUTO.length() > 0) ? MDMAUTO : datos.getAuto()));
        subLayout.addCol("50%");
        subLayout.add(new Viewer("Producto", "Producto",(isMDMVIN && MDMPRODUCTO.length() > 0) ? MDMPRODUCTO : datos.getProducto()));
        subLayout.addRow();
        subLayout.addCol();
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        fuentes.addRow();
        fuentes.search("IdFuente='" + escapeSqlLiteral(prospectosDistribuidor.getValue("IdFuente")) + "'");
        subLayout.add(new Viewer("Fuente", "Fuente", fuentes.getValue("Nombre")));
        subLayout.addCol();
        Subcampanas subCampana = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
        subCampana.addRow();
        subCampana.search("IdSubcampana='" + escapeSqlLiteral(prospectosDistribuidor.getValue("IdSubcampana")) + "'");
        subLayout.add(new Viewer("Subcampaña", "Subcampaña", subCampana.getValue("Nombre")));

        subLayout.addRow();
        subLayout.addCol();
        if (!getParametroDeSistema("BDC", "Activar360").equals("1"))
        {
            subLayout.add(new ViewerComment("ObervacionesProspecto", "Observaciones del prospecto", datos.getObservacioneProspecto()));
        }

        if("1".equals(getParametroDeSistema("AdjuntarArchivos", "Activo")))
        {
            String title                   = "Adjuntar Archivos";
            final Toolbar toolBarI         = new Toolbar("SummaryToolbarI");
            if ("1".equals(getParametroDeSistema("AdjuntarArchivos", "Activo")))
            {
                title = "Adjuntar Archivos";
                final String attachFilesButtonMessage = "Permite adjuntar archivos al prospecto";
                Button buttonAttachFiles = initButton1(toolBarI.addButton(getSystemImage("actions/addFiles.png"), attachFilesButtonMessage), "prospectos/archivosadjuntos/Index.html", CALDEDEXCommonComponents.SummaryRequestType.OpenDesktopPage, prospectos.getValue("IdProspecto"), title);
                buttonAttachFiles.addParameter("isConsolaBDC", "1");
                subLayout.addRow();
                subLayout.addCol("15%");
                subLayout.add(buttonAttachFiles);
            }
        }

        if (!isCallCenter())
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(new Viewer("IdEjecutivoAsignado", "Clave ejecutivo asignado", prospectos.getValue("IdProspietario")).addStyle("display", "none"));

            if (isBDC)
            {
                // A value of exactly "@" is treated as no address, so the email link is skipped
                // for it, as it is for an invalid field.
                if (prospectosDistribuidor.isValid("eMail") && !"@".equals(prospectosDistribuidor.getValue("eMail")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail", prospectosDistribuidor.getValue("eMail"), prospectosDistribuidor.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
                }
            }
            else
            {
                if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
                }
            }

            if (isBDC)
            {
                if (prospectosDistribuidor.isValid("eMailOficina") && !"@".equals(prospectosDistribuidor.getValue("eMailOficina")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail Oficina", prospectosDistribuidor.getValue("eMailOficina"), prospectosDistribuidor.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
                }
            }
            else
            {
                if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
                }
            }
        }
        if (isBDC)
        {
            subLayout.addRow();
            subLayout.addCol("80");
            subLayout.add(new InputText("DatoAdicional", "Dato adicional:", 600, "", false, CommonConstants.InputCaptureType.AnyCharacter));
        }
        else
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(getInputSelectEncuestasPrefijos());
        }

        subLayout.addRow();
        subLayout.addCol();
        subLayout.addRow();
        subLayout.addCol();
        HTMLTable tableTels = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
        String t1 = "", t2 = "", t3 = "", t4 = "", t5 = "", ft = "";

        // The phone numbers come from the dealer prospect only in BDC mode when the MazdaQuejas
        // flag is not "1". In every other case they come from the survey prospect, even though the
        // dealer record may be loaded.
        if (isBDC && !getParametroDeSistema("Habilitar", "MazdaQuejas").equals("1"))
        {
            t1 = prospectosDistribuidor.getValue("Telefono1");
            t2 = prospectosDistribuidor.getValue("Telefono2");
            t3 = prospectosDistribuidor.getValue("Oficina1");
            t4 = prospectosDistribuidor.getValue("Oficina2");
            t5 = prospectosDistribuidor.getValue("Celular");
        }
        else
        {
            t1 = prospectos.getValue("Telefono1");
            t2 = prospectos.getValue("Telefono2");
            t3 = prospectos.getValue("Oficina1");
            t4 = prospectos.getValue("Oficina2");
            t5 = prospectos.getValue("Celular");
        }

        boolean dial = true;
        // Only the first number that addTelephone accepts gets dial set to true; once any call
        // returns true, every later number is added without it. Empty numbers are skipped and
        // never take the dial slot, so the order of these five checks decides which number is
        // offered for dialing first.
        if (t1.length() > 0 && addTelephone(prospectos, tableTels, "Teléfono 1", t1, dial, "T1")) dial = false;
        if (t2.length() > 0 && addTelephone(prospectos, tableTels, "Teléfono 2", t2, dial, "T2")) dial = false;
        // Office numbers go through the overload that also takes an extension. The extension is
        // always read from the survey prospect, even when t3 and t4 came from the dealer record.
        if (t3.length() > 0 && addTelephone(prospectos, tableTels, "Oficina 1", t3, prospectos.getValue("Ext1"), dial, "T3"))
            dial = false;
        if (t4.length() > 0 && addTelephone(prospectos, tableTels, "Oficina 2", t4, prospectos.getValue("Ext2"), dial, "T4"))
            dial = false;
        if (t5.length() > 0 && addTelephone(prospectos, tableTels, "Celular", t5, dial, "T5")) dial = false;
        subLayout.add(tableTels);

        // These layouts are fields that start as null and are added only if something else has
        // assigned them before this method runs.
        if (layoutTelefonoSecundario != null)
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(layoutTelefonoSecundario);
        }

        if (layoutTelefonoExtra != null)
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(layoutTelefonoExtra);
        }

        subLayout.addRow("100%");
        subLayout.addCol();
        // This row is given the full remaining height, and its div scrolls on its own; the
        // information frame itself is set to non-scrolling below.
        subLayout.add(new HTMLDiv("ControlsContainer", null, null, "height: 100%; overflow: auto; width: 100%;"));
        tab.addTab(getSystemImage("actions/summary.png"), "Prospecto", "Contiene la información principal del prospecto", true);
        tab.add(subLayout);
        tab.addTab(getSystemImage("actions/plantilla.png"), "Historial", "Contiene el historial de las respuestas seleccionadas en la encuesta");
        tab.add(getHistorialRespuestas());

        // The variable is reused for the outer layout. The first layout now lives only inside the
        // tab, so the order matters: it must be added to the tab before this reassignment.
        subLayout = new Layout("100%", "100%");

        // Action buttons appear above the tabs only outside the call center, the same condition
        // that shows the hidden owner id and the email links.
        if (!isCallCenter())
        {
            subLayout.addRow();
            subLayout.addCol().add(getBotones());
        }


        subLayout.addRow("100%");
        subLayout.addCol().add(tab);
        frame.getInformationFrame().add(subLayout);
        frame.getInformationFrame().setScrollable(false);
    }

    /**
     * This builds the assignment and appointment buttons. Every button posts to
     * redirectaccion.html, and the accion parameter, plus flags such as isDemo, CitaConDemo or
     * isAsignacionCotizacionBDC, tells the two targets apart.
     */
    protected Layout getBotones()
    {        final Layout output = new Layout("100%", "100%");
        output.addRow();
        output.addCol();

        // Neither variable is read anywhere in this method.
        boolean activarAsignar      = false;
        int     tipoAsignacion      = 0;

        output.addCol();
        Button button = new Button("ButtonAddDemostracion", getSystemImage("actions/interes.png"), "Asignar con demo", "Permite agregar una demostración");
        button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
        button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("isDemo", "1");
        button.addParameter("accion", "Demo");
        button.submit("onclick", getURL("call/center/consola/redirectaccion.html?isDemo=1"));
        output.add(button);

        /* cita */

        output.addCol();
        button = new Button("ButtonAdd Cita", getSystemImage("actions/rellocate.png"), "Asignación", "Permite agendar cita");
        button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        button.addParameter("isFirma", false);
        button.addParameter("editar", "1");
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("MainSchedulerView", "1");
        button.addParameter("accion", "Cita");
        button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
        output.add(button);

        // The quotation variant reuses the same action, Cita, and adds only
        // isAsignacionCotizacionBDC to tell it apart from the plain assignment.
        if(getParametroDeSistema("MonitorBDC","ActivarAsignacionCotizacion").equalsIgnoreCase("1"))
        {
            output.addCol();
            button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"),"Asignación C/Cotización","Permite asignar con cotización");
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isFirma",false);
            button.addParameter("editar","1");
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("isAsignacionCotizacionBDC","1");
            button.addParameter("MainSchedulerView","1");
            button.addParameter("accion","Cita");
            button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
            output.add(button);
        }

        // Agregamos los botones para crear cita a servicio.
        if(getParametroDeSistema("MonitorBDC","ActivarBotonServicio").equalsIgnoreCase("1"))
        {
            // Iniciamos una nueva fila para el botón
            output.addRow();
            output.addCol();

            button = new Button("ButtonAddServicio", getSystemImage("actions/rellocate.png"),"Agenda cita de servicio/demo","Permite agendar cita de servicio");
            button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("isFirma",false);
            button.addParameter("editar","1");
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("MainSchedulerView","1");
            button.addParameter("CitaConDemo", "1");
            button.addParameter("accion","citaserviciodemo");
            button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
            output.add(button);

            button = new Button("ButtonAddServicioSinDemo", getSystemImage("actions/rellocate.png"),"Agenda cita de servicio","Permite agendar cita de servicio");
            button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("isFirma",false);
            button.addParameter("editar","1");
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("MainSchedulerView","1");
            button.addParameter("CitaConDemo", "0");
            button.addParameter("accion","citaserviciosindemo");
            button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
            output.add(button);
        }
        return output;
    }

    /**
     * This lists each answered question of the survey detail held in the session, along with any
     * open-text answer. If the query fails, the error is logged and only the answers read so far
     * are kept. If the connection itself cannot be created, summaryView stays null and that null
     * is added to the layout.
     */
    protected Layout getHistorialRespuestas()
    {
        Layout output = new Layout("100%", "100%");
        SummaryView summaryView = null;
        String sentence = " ";
        sentence += " Select ";
        sentence += " c.IdDetalleEncuesta, a.IdPregunta, a.Titulo As PreguntaTitulo, a.Pregunta, b.IdRespuesta, b.Titulo As Respuesta ";
        sentence += " From ";
        // Questions and answers are read from the source database, while results use the name from
        // getDataBaseNameSource(true). The three tables are joined through IdPregunta and
        // IdRespuesta.
        sentence += " " + getDataBaseNameSource() + ".encuestaspreguntas a, " + getDataBaseNameSource() + ".encuestasrespuestas b, " + getDataBaseNameSource(true) + ".encuestasresultados c ";
        sentence += " Where ";
        sentence += " a.IdPregunta = b.IdPregunta And ";
        sentence += " b.IdRespuesta = c.IdRespuesta And c.IdDetalleEncuesta = '" + escapeSqlLiteral(getSessionVariable("IdDetalleEncuesta")) + "'; ";
        try
        {
            ConnectionManager connectionManager = new ConnectionManager(getPoolNameSource());
            summaryView = new SummaryView("SummaryView", "Encuesta: " + getSessionVariable("Encuesta"));
            try
            {
                if (connectionManager.executeQuery(sentence))
                {
                    while (connectionManager.next())
                    {
                        summaryView.addGroup(connectionManager.getString("Pregunta"));
                        summaryView.addComment("Respuesta:", connectionManager.getString("Respuesta"));
                        EncuestasPreguntasAbiertas encuestasPreguntasAbiertas;
                        // This runs once per answered row, so each row creates a new table object
                        // and runs a separate lookup. The data source is chosen by call-center
                        // mode: the BDC pool in the call center, the dealer pool otherwise.
                        if (isCallCenter())
                        {
                            encuestasPreguntasAbiertas = new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        }
                        else
                        {
                            encuestasPreguntasAbiertas = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
                        }
                        encuestasPreguntasAbiertas.addRow();
                        encuestasPreguntasAbiertas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
                        encuestasPreguntasAbiertas.setValue("IdPregunta", connectionManager.getString("IdPregunta"));
                        encuestasPreguntasAbiertas.searchById();
                        if (encuestasPreguntasAbiertas.getValue("Respuesta").length() > 0)
                        {
                            summaryView.addComment("Respuesta abierta:", encuestasPreguntasAbiertas.getValue("Respuesta"));
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                registerError("getHistorialRespuestas.ConnectionManager", exception);
            }
            // This is skipped when the outer try fails before or during the connection setup.
            // Errors from the query itself are caught in the inner block, so close still runs
            // after them.
            connectionManager.close();
        }

        catch (Exception exception)
        {
            registerError("getHistorialRespuestas", exception);
        }
        output.addRow();
        output.addCol();
        output.add(summaryView);
        return output;
    }

    protected String getRespuestaAbierta()
    {
        return "";
    }

    /**
     * This builds a productivity table grouped by status and accumulates the totals. A new group
     * header is started whenever Status changes, compared without regard to case, so the rows are
     * expected to arrive sorted by status.
     */
    protected Layout getProductividad()
    {
        Layout output                      = new Layout();
        int     total                      = 0, totalCalidad = 0;
        TableView tableView                = new TableView("ProductividadTable");
        tableView.addColumn("Status", "Status", 12.5, CommonConstants.AlignType.Center);
        tableView.addColumn("Calidad", "Calidad", 12.5, CommonConstants.AlignType.Center);
        tableView.addColumn("Total", "Total", 5.0, CommonConstants.AlignType.Right);
        try
        {
            ConnectionManager connectionManager = getConnectionManager(getBDCPoolName());
            try
            {
                // The next() call here consumes the first row, which is why a do-while loop
                // follows. If the query returns no rows, the table has headers only and no summary
                // rows.
                if (connectionManager.executeQuery(getSentenceProductividad(true)) && connectionManager.next())
                {
                    String statusAnt = "";
                    do
                    {
                        String status = connectionManager.getString("Status");
                        if (!status.equalsIgnoreCase(statusAnt))
                        {
                            tableView.addGroup(status);
                            statusAnt = status;
                        }
                        tableView.addRow();
                        tableView.setValue(connectionManager.getString("Status"));
                        tableView.setValue(connectionManager.getString("Calidad"));
                        tableView.setValue(connectionManager.getInt("Total") + "");
                        setEncuestasProductividad(connectionManager.getString("Status"), connectionManager.getString("Calidad"), connectionManager.getInt("Total"));
                        total += connectionManager.getInt("Total");

                        // Only rows whose status is CL and whose quality is IC or II count toward
                        // the operator's productivity figure. For example, CL/IC=4 and CL/II=3
                        // give 7. The variable total adds up every row but is never displayed.
                        if ((connectionManager.getString("IdStatus").equalsIgnoreCase("CL") && connectionManager.getString("IdCalidad").equalsIgnoreCase("IC")) || (connectionManager.getString("IdStatus").equalsIgnoreCase("CL") && connectionManager.getString("IdCalidad").equalsIgnoreCase("II")))
                            totalCalidad += connectionManager.getInt("Total");
                    }
                    while (connectionManager.next());
                    // This spacer row fills only two of the three columns.
                    tableView.addRow();
                    tableView.setValue("");
                    tableView.setValue("");

                    tableView.addRow();
                    tableView.setValue("Productividad del Operador");
                    tableView.setValue("");
                    tableView.setValue(totalCalidad + "");
                }
            }
            catch (Exception exception)
            {
                registerError("getProductividad", exception);
            }
            connectionManager.close();
        }

        catch (Exception exception)
        {
            registerError("getProductividad", exception);
        }

        output.addRow();
        output.addCol();
        output.add(tableView);
        return output;
    }

    /**
     * Doubles backslashes and single quotes so a value can sit inside a quoted SQL literal; for
     * example, O'Brien\x becomes O''Brien\\x. A null input returns null, so the concatenating
     * callers would then write the text null between the quotes.
     */
    private static String escapeSqlLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private InputSelect getInputSelectEncuestasPrefijos()
    {
        // An empty choice labeled "(Sin Prefijo)" is allowed. Only active prefixes are offered,
        // sorted by name.
        final InputSelect output = getInputSelect("IdPrefijo", "Prefijos", "PRF0000001");
        output.setRequired(false);
        output.addOptions(getPoolNameSource(), "Select IdPrefijo, Nombre From " + getDataBaseNameSource() + ".EncuestasPrefijos Where Activo <> 0 Order By Nombre;", "(Sin Prefijo)");
        return output;
    }

	private String getObservacionesCallCenter(EncuestasProspectos prospectos, String idDetalleEncuesta, String observaciones, String status, String calidad){
		String eval = "";
		String t = "";
		// isRorI is never changed, so the I, R and fallback branches always run when reached;
		// setPrefix is set but never read.
		boolean isRorI = true, setPrefix = false;
		String sentenceEncuestasEvaluaciones 
		= "select " +
				" b.IdEvaluacion, b.Titulo, b.Observaciones, b.Descripcion, c.Tipo, b.Tipo As TipoB " +
				"from " +
				" " + getDataBaseNameSource(true) + ".EncuestasEvaluaciones a, " + getDataBaseNameSource() + ".Evaluaciones b, " + getDataBaseNameSource() + ".tiposdeevaluacion c " +
				"Where " +
				" a.IdEvaluacion = b.IdEvaluacion And " +
				" b.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And " +
				" a.IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "' " +
				"Order By c.Tipo ;";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(sentenceEncuestasEvaluaciones) 
						&& connection.next()){
					// Rows are ordered by c.Tipo, so rows of the same Tipo arrive together and a
					// section label is written only when the type changes from the previous row's,
					// tracked in t.
					do{			
						// TipoB is checked before Tipo, so a Q or U evaluation is always grouped
						// by TipoB whatever its Tipo is. t then holds either a TipoB or a Tipo
						// value, so a change between the two also restarts a label.
						if(connection.getString("TipoB").equalsIgnoreCase("Q")){
							setPrefix = true;
							if(!connection.getString("TipoB").equalsIgnoreCase(t))
								eval += " Se queja de: ";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("TipoB");
						}else if(connection.getString("TipoB").equalsIgnoreCase("U")){
							setPrefix = true;
							if(!connection.getString("TipoB").equalsIgnoreCase(t))
								eval += "";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("TipoB");
						}else if(connection.getString("Tipo").equalsIgnoreCase("I") && isRorI){
							if(!connection.getString("Tipo").equalsIgnoreCase(t))
								eval += " Prospecto Incorrecto: ";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("Tipo");
						}else if(connection.getString("Tipo").equalsIgnoreCase("R") && isRorI){
							if(!connection.getString("Tipo").equalsIgnoreCase(t))
								eval += " Prospecto Reprogramado: ";
							eval += connection.getString("Descripcion") + ", ";
							t = connection.getString("Tipo");
						}else{
							setPrefix = true;							
							if(isRorI)
								eval = eval + connection.getString("Descripcion") + ", ";
							t = connection.getString("Tipo");
						}
						
						// Any evaluation whose IdEvaluacion equals the CallCenter/NoContactar
						// system parameter marks the prospect as private while the observations
						// are built.
						if(connection.getString("IdEvaluacion").equalsIgnoreCase(getParametroDeSistema("CallCenter", "NoContactar")))
							setEncuestasProspectosPrivacidad(idDetalleEncuesta);
					}while(connection.next());
					// The prefix text goes in front of the evaluations; with no rows the result is
					// just the prefix.
					eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo")) + eval;
				}else{
					eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo"));
				}
				// The connection is closed here and again below; on a query failure only the outer
				// close runs.
				connection.close();
			}catch(Exception e){
				registerError("getObservacionesCallCenter.ConnectionManaager", e);
			}

			if(observaciones.length() > 0){
			}
			// Field values are appended even when the evaluation query failed, so the result may
			// be prefix-less field text.
			eval += getProspectosCampos(prospectos);
			connection.close();
		}catch(Exception e){
			registerError("getObservacionesCallCenter", e);
		}
		return eval;
	}

	private String getEncuestasPrefijos(EncuestasProspectos prospectos, String idPrefijo){
		String s = "";
		String sentence
		= "select " +
				" * " +
				"from " +
				" sicopbdc.EncuestasPrefijos " +
				"Where " +
				" IdPrefijo = '" + escapeLiteral(idPrefijo) + "';";
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery(sentence) && connection.next()){
					do{
						// Only prefix PRF0000001 carries the product of interest after its name;
						// any other prefix yields "Name: , ". With several matching rows the last
						// one wins; with none the result is empty.
						if(connection.getString("IdPrefijo").equalsIgnoreCase("PRF0000001"))
							s = connection.getString("Nombre") + ": " + getProductoInteres(prospectos) + " , ";
						else s = connection.getString("Nombre") + ": " + ", ";
					}while(connection.next());
				}
			}catch(Exception e){
				connection.close();
				registerError("getEncuestasPrefijos.ConnectionManaager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getEncuestasPrefijos", e);
		}	
		return s;
	}
	
	/**
	 * Copies each field linked to the question from the request parameter named after the field,
	 * upserting by IdDetalleEncuesta and IdCampo. Fields whose parameter is not valid are skipped.
	 * The return value is always false.
	 */
	protected boolean saveEncuestasProspectosCampos(String idDetalleEncuesta, String idPregunta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(
						"SELECT IdPregunta, a.IdCampo, Nombre FROM " + getDataBaseNameSource(true) + ".encuestaspreguntascampos a, " + getDataBaseNameSource() + ".encuestascampos b " +
								"where a.IdCampo = b.IdCampo And IdPregunta = '" + escapeLiteral(idPregunta) + "';")){
					while(connection.next()){
						EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
						if(isValidParameter(connection.getString("Nombre"))){
							campos.addRow();
							campos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
							campos.setValue("IdCampo", connection.getString("IdCampo"));
							campos.setValue("Valor", getParameter(connection.getString("Nombre")));
							if(campos.searchById()){
								campos.update();
							}else{
								campos.insert();
							}
							// Runs once per saved field, so the rejection type or product row is
							// rewritten as many times as there are fields.
							setEncuestasProspectosCamposTiposDeRechazo(idDetalleEncuesta, idPregunta, connection.getString("IdCampo"));
						}
					}
				}
			}catch(Exception e){
				registerError("saveEncuestasProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("saveEncuestasProspectosCampos", e);
		}
		return b;
	}
	
	private String getAutoInteres(EncuestasProspectos prospectos){
		boolean b = false;
		String s = "", idAuto;
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMP02");
		b = campos.searchById();
		// Either branch ends with the prospect's own IdAuto, since the stored value is used only
		// when it equals it. If no row matched, the stored value is whatever campos holds after
		// the search.
		if(campos.getValue("Valor").equalsIgnoreCase(prospectos.getValue("IdAuto"))){
			idAuto = campos.getValue("Valor");
		}else{
			idAuto = prospectos.getValue("IdAuto");
		}
		
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery("Select Nombre From sicopbdc.Autos Where IdAuto = '" + escapeLiteral(idAuto) + "'")){
					while(connection.next()){
						s = connection.getString("Nombre");
					}
				}
			}catch(Exception e){
				registerError("getAutoInteres.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getAutoInteres", e);
		}
		return s;
	}
	
	private String getProductoInteres(EncuestasProspectos prospectos){
		boolean b = false;
		String s = "", idProducto;
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", prospectos.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMPPR");
		b = campos.searchById();
		// A stored CMPPR value overrides the prospect's IdProducto unless it is empty; an empty
		// value falls back to the prospect's product.
		if(campos.getValue("Valor").equalsIgnoreCase(prospectos.getValue("IdProducto"))){
			idProducto = prospectos.getValue("IdProducto");
		}else{
			if(campos.getValue("Valor").length() > 0){
				idProducto = campos.getValue("Valor");
			}else{
				idProducto = prospectos.getValue("IdProducto");
			}
		}
		
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery(
						"select a.IdAuto, a.Nombre As Auto, b.IdProducto, b.Nombre As Producto from autos a, productos b where a.IdAuto =  b.IdAuto And b.IdProducto = '" + escapeLiteral(idProducto) + "'")){
					// If several rows match, the last one wins; with none the result is empty.
					while(connection.next()){
						s = "Auto: " + connection.getString("Auto") + " -  Producto: " + connection.getString("Producto");
					}
				}
			}catch(Exception e){
				registerError("getAutoInteres.ConnectionManager", e);
				connection.close();
			}
			connection.close();
		}catch(Exception e){
			registerError("getAutoInteres", e);
		}
		return s;
	}
	
	private String getProspectosCampos(EncuestasProspectos prospectos){
		String s = "";
		String sentence = "";
		sentence += "  Select ";
		sentence += "    IdDetalleEncuesta, a.IdCampo, Descripcion, Valor, concat(descripcion,': ', valor,' ') As Comentario";
		sentence += "  From ";
		sentence += "    " + getDataBaseNameSource(true) + ".encuestasprospectoscampos a, " + getDataBaseNameSource() + ".encuestascampos b ";
		sentence += "  Where ";
		sentence += "    a.IdCampo = b.idcampo and ";
		sentence += "    iddetalleencuesta = '" + escapeLiteral(prospectos.getValue("IdDetalleEncuesta")) + "' And";
		// CMP02 and CMP03 are left out of the field summary; the product of interest comes from
		// CMPPR through the prefix instead.
		sentence += "   a.IdCampo Not In ('CMP02','CMP03')";
		sentence += "";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(sentence)){
					while(connection.next()){
						// Each field's value goes through getValorCampo, which turns a stored id
						// into its name for the known field types and returns the raw value for
						// the rest.
						s += connection.getString("Descripcion") + ": " + getValorCampo(connection.getString("IdCampo"), connection.getString("Valor")) + ", ";
					}
				}
			}catch(Exception e){
				registerError("getProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getProspectosCampos", e);
		}
		return s ;
	}
	
	/**
	 * Sets Privacidad = 1 on the prospect. The return value is always false, whatever the update
	 * does.
	 */
	private boolean setEncuestasProspectosPrivacidad(String idDetalleEncuesta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				connection.execute("Update " + getDataBaseNameSource(true) + ".encuestasprospectos Set Privacidad = 1 Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "'; ");
			}catch(Exception e){
				registerError("setEncuestasProspectosPrivacidad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosPrivacidad", e);
		}
		
		return b;
	}
	
	// Adds 15 minutes to the requested consulta time and formats it as year-month-day hour:minute
	private String addConsultaMinutes(){
		String s = "";
		// GregorianCalendar months are zero-based, so the one-based ConsultaMonth parameter is
		// reduced by one here and raised by one again when formatting.
		GregorianCalendar calendar = new GregorianCalendar(getParameterInteger("ConsultaYear"), getParameterInteger("ConsultaMonth")-1, getParameterInteger("ConsultaDay"), getParameterInteger("ConsultaHour"), getParameterInteger("ConsultaMinute"));
		// Adding minutes rolls over hour, day, month and year; e.g. 2024-12-31 23:50 becomes
		// 2025-1-1 0:5. Fields are not zero-padded.
		calendar.add(Calendar.MINUTE, 15);
		s = calendar.get(Calendar.YEAR) + "-";
		s += (calendar.get(Calendar.MONTH) + 1) + "-";
		s += calendar.get(Calendar.DAY_OF_MONTH) + " ";
		s += calendar.get(Calendar.HOUR_OF_DAY) + ":";
		s += calendar.get(Calendar.MINUTE);
		
		return s;
	}
	
	/**
	 * A rejection type takes priority: when IdTipoDeRechazo is valid the product is not saved,
	 * even if given. The idPregunta and idCampo arguments are not used.
	 */
	private boolean setEncuestasProspectosCamposTiposDeRechazo(String idDetalleEncuesta, String idPregunta, String idCampo){
		boolean b = false;
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		if(isValidParameter("IdTipoDeRechazo")){
			campos.addRow();
			campos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			campos.setValue("IdCampo", "CMPTR");
			campos.setValue("Valor", getParameter("IdTipoDeRechazo"));
			if(campos.searchById()){
				campos.update();
			}else{
				campos.insert();
			}
		}else if(isValidParameter("IdProducto")){
			campos.addRow();
			campos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			campos.setValue("IdCampo", "CMPPR");
			campos.setValue("Valor", getParameter("IdProducto"));
			if(campos.searchById()){
				campos.update();
			}else{
				campos.insert();
			}
		}
		return b;
	}
	
	private String getValorCampo(String idCampo, String val){
		String s = "";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if(connection.executeQuery(getSentenceValorCampo(idCampo, val))){
					while(connection.next()){
						s = connection.getString("Nombre");
					}
				}
			}catch(Exception e){
				registerError("getValorCampo.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getValorCampo", e);
		}
		return s;
	}
	
	/**
	 * For unknown fields the value is selected back as a literal column so the caller can read
	 * Nombre the same way for every field.
	 */
	private String getSentenceValorCampo(String idCampo, String val){
		String s = "";
		if(idCampo.equalsIgnoreCase("CMP02"))
			s = " Select IdAuto, Nombre As Nombre From sicopbdc.autos where idauto = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMP03"))
			s = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMP12"))
			s = " select IdMotivoDeRechazo, Nombre from motivosderechazo where IdMotivoDeRechazo = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMPTR"))
			s = " select IdTipoDeRechazo, Nombre from tiposderechazo Where IdTipoDeRechazo = '" + escapeLiteral(val) + "';";
		else if(idCampo.equalsIgnoreCase("CMPPR"))
			s = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '" + escapeLiteral(val) + "';";
		else s = "Select '" + escapeLiteral(val) + "'  As Nombre ";
		return s;
	}
	
	/**
	 * Doubles backslashes before doubling single quotes so the backslashes added for quotes are
	 * never doubled again; e.g. a\'b becomes a\\''b. Null comes back as null, which string
	 * concatenation writes into the SQL as the text null.
	 */
	private static String escapeLiteral(String value){
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	
	/**
	 * Uses a fixed sicopbdc connection instead of the page pools, so it can be static. All errors
	 * are swallowed and show only as a false result.
	 */
	private static boolean setAsignado(String idDetalleEncuesta, String idOperador){
		boolean b = false;
		try{
			ConnectionManager connection = new ConnectionManager("sicopbdc");
			try{
				if(connection.execute("Update sicopbdc.EncuestasProspectos Set Asignado = 1, IdCalificado = '" + escapeLiteral(idOperador) + "' Where IdDetalleEncuesta = '" + escapeLiteral(idDetalleEncuesta) + "';")){
					b = true;
				}
			}catch(Exception e){}
			connection.close();
		}catch(Exception e){}
		return b;
	}

	private boolean setEncuestasProductividad(String status, String Calidad, int total){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				// Inserts by column position, so the value order must match the table's column
				// order.
				connection.execute("Insert Into sicopbdc.encuestasproductividad Values('" + escapeLiteral(getSessionValue("IdUsuario")) + "','" + escapeLiteral(status) + "','" + escapeLiteral(Calidad) + "'," + total + ",Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosProductividad(String idDetalleEncuesta, int intento){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosProductividad Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosBitacora(String idDetalleEncuesta, int intento){
		boolean b = false;
		try{
			// Writes to the dealer database table, while the BDC variant below writes the same row
			// to sicopbdc.
			ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
			try{
				connection.execute("Insert Into " + getDealerDatabase() + ".EncuestasProspectosBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosBitacoraBDC(String idDetalleEncuesta, int intento){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	private boolean setEncuestasProspectosReprogramacionesBitacora(String idDetalleEncuesta, int intento, String status, String calidad, String consulta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','R','" + escapeLiteral(status) + "','" +  escapeLiteral(calidad) + "','" + escapeLiteral(consulta) + "',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	/**
	 * Its body is the same as setEncuestasProspectosReprogramacionesBitacora; both write to
	 * sicopbdc.
	 */
	private boolean setEncuestasProspectosReprogramacionesBitacoraBDC(String idDetalleEncuesta, int intento, String status, String calidad, String consulta){
		boolean b = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('" + escapeLiteral(idDetalleEncuesta) + "'," + intento + ",'" + escapeLiteral(getSessionValue("IdUsuario")) + "','R','" + escapeLiteral(status) + "','" +  escapeLiteral(calidad) + "','" + escapeLiteral(consulta) + "',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return b;
	}
	
	/**
	 * True only when the consulta time is not in the future according to the database clock and
	 * attempts remain (intento < intentos). A query error counts as not valid.
	 */
	public boolean isValidHoraConsulta(String consulta, int intento, int intentos){
		boolean b = false, date = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery("Select case when  '" + escapeLiteral(consulta) + "' <= now() then 1 Else 0 End As isValidHoraConsulta;")
						&& connection.next()){
					date = connection.getString("isValidHoraConsulta").equalsIgnoreCase("1");
				}
			}catch(Exception e){
				registerError("isHoraValidaConsulta.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("isHoraValidaConsulta", e);
		}
		
		if(intento < intentos && date) b=true;
		else b = false;
		
		return b;
	}
	
	/**
	 * True when the survey is of type TE002, or when the prospect has another, non-TE002 survey
	 * with status PD or CN. The second query can only set true, never clear the first result.
	 */
	public boolean isValidEncuesta(String idProspecto, String idEncuesta, String consulta){
		boolean b = false;

		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if(connection.executeQuery("Select IdTipoEncuesta From Encuestas Where IdEncuesta = '" + escapeLiteral(idEncuesta) + "';") && connection.next()){
					b = connection.getString("IdTipoEncuesta").equalsIgnoreCase("TE002");
				}			
				
				if(connection.executeQuery(
						"SELECT a.IdDetalleEncuesta, IdProspecto, a.Status, a.Calidad, b.IdTipoEncuesta, (TO_DAYS(a.consulta) - TO_DAYS('" + escapeLiteral(consulta) + "')) FROM sicopbdc.encuestasprospectos a, encuestas b " +
								"Where a.IdEncuesta = b.Idencuesta " +
								"And IdProspecto = '" + escapeLiteral(idProspecto) + "' " +
								"And IdTipoEncuesta Not In ('TE002') " +
								"And Status in ('PD','CN');") && connection.next()){
					b = true;
					
				}
			}catch(Exception e){
				registerError("isValidEncuesta.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("isValidEncuesta", e);
		}
		return b;
	}
    /* <PROSPECTOS> */

    public boolean removeEncuestasProspectosPool(String idDetalleEncuesta) {
        boolean state = false;
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                connection.execute("Delete From EncuestasProspectosPool Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
                connection.execute("Update EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
            } catch (Exception e) {
                registerError("removeEncuestasProspectosPool.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("removeEncuestasProspectosPool", e);
        }
        return state;
    }

    public boolean removeEncuestasProspectosPoolBDC(String idDetalleEncuesta) {
        boolean state = false;
        try {
            ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                connection.execute("Delete From " + getDealerDatabase() + ".EncuestasProspectosPool Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
                connection.execute("Update " + getDealerDatabase() + ".EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
            } catch (Exception e) {
                registerError("removeEncuestasProspectosPool.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("removeEncuestasProspectosPool", e);
        }
        return state;
    }

    public synchronized boolean isAsignado(int asignado, String idCalificado) {
        boolean state = false;
        if ((asignado == 1 && idCalificado.equalsIgnoreCase(getSessionValue("IdUsuario"))) || (asignado == 0)) {
            state = true;
        }
        return state;
    }

    protected String getProspectoEnTurnoBDC(boolean asignar) {
        String idDetalleEncuesta = null;
        String observaciones = "";
        String idUltimaPregunta = "";
        String idprospecto = "";
        int intento = 0;
        boolean noLanzarLlamada = false;
        try {
            String idEncuesta = getParameter("IdEncuesta");
            try {
                if(getParameter("IdProspecto").equalsIgnoreCase("")) {
                    /* Obtiene el numero del prospecto */
                    EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    telefonia.addRow();
                    telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                    if (telefonia.search(" IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ")) {
                    }
                    String telefono = "";
                    String iddist = "";
                    if (!getParameter("tomarLlamadaChat").equalsIgnoreCase("1") && getSessionInteger("ProveedorTelefonico") != 0) {
                        AsteriskGetInboundNumber llamada;
                        llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"), telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto")), telefonia.getValue("Extension"));
                        llamada.action();
                        telefono = AsteriskGetInboundNumber.getNumber();
                        iddist = getIdDistribuidorDID(AsteriskGetInboundNumber.getDid());
                    }
                    // Validar si se puede o no crear un lead en vacio
                    if ("1".equals(getParametroDeSistema("Habilitar", "AltaProspectoVacio"))) {
                        // Llamada terminada exitosamente, se obtiene el idProspecto:
                        if (telefono.length() > 0 && !getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
                            /* Guarda el prospecto en la BDC del proyecto */
                            idprospecto = saveProspecto(telefono, iddist);
                            if (idprospecto.length() > 0) {
                                idDetalleEncuesta = generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
                                noLanzarLlamada = true;
                            } else {
                                getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                getResponseScript().showMessage();
                            }
                        } else if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1") || getParameter("tomarLlamada").equalsIgnoreCase("1")) {
                            telefono = " ";
                            // Guarda el prospecto en la BDC del proyecto
                            idprospecto = saveProspecto(telefono, true);
                            if (idprospecto.length() > 0) {
                                idDetalleEncuesta = generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
                                noLanzarLlamada = true;
                            } else {
                                getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                getResponseScript().showMessage();
                            }
                        }
                    }
                } else {
                    //Seguimiento de actividad
                    setProspectosVisitasDelDia(getParameter("IdVisita"), getParameter("IdProspecto"), getParameter("IdSeguimiento"), true);
                    setSessionVariable("IdSeguimiento", getParameter("IdSeguimiento"));
                    idDetalleEncuesta = generaIdDetalleEncuesta(getParameter("IdProspecto"), this.getParameter("IdEncuesta"));
                }
                setSessionVariable("IdTipoActividad", getParameter("IdTipoActividad"));
                setSessionVariable("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));

                if (idDetalleEncuesta != null && idDetalleEncuesta.length() != 0) {
                    if (asignar) {
                        EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDealerDatabase());
                        EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
                        prospectos.addRow();
                        prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                        if (prospectos.searchById()) {
                            intento = prospectos.getInt("Intento") + 1;
                            /* Se limpian todas las variables de session para que no se mezclen con otro prospecto */
                            String idSeguimiento = getSessionVariable("IdSeguimiento");
                            this.cleanSessionVariables();
                            setSessionVariable("IdSeguimiento", idSeguimiento);
                            setSessionVariable("IdSesion", getParameter("IdSesion"));
                            if (this.isValidParameter("IdProspecto")) {
                                setSessionVariable("IdProspecto", getParameter("IdProspecto"));
                            } else {
                                setSessionVariable("IdProspecto", idprospecto);
                            }
                            setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
                            setSessionVariable("IdEncuesta", idEncuesta);
                            setSessionVariable("IdPrioridad", getParameter("IdPrioridad"));
                            if (noLanzarLlamada) {
                                setSessionVariable("noLanzarLlamada", "1");
                            }
                            setSessionVariable("cerrarAlTerminar", "1");
                            addSessionVariables(getPoolNameSource(), "Select * From " + getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "';");
                            setSessionVariable("Operador", getSessionValue("Usuario"));
                            setSessionVariable("Intento", intento);
                            /* Se guarda la información del primer contacto aunque aún el prospecto no haya contestado */
                            intentos.addRow();
                            intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                            intentos.setValue("Intento", intento);
                            intentos.setValue("Consulta", prospectos.getValue("Consulta"));
                            intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
                            prospectos.setValue("Asignado", 1);
                            if (prospectos.update()) {
                                if (intentos.searchById()) {
                                    //Guarda en sesion la ultima pregunta registrada del intento
                                    setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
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
                    getPoolManager().reload(getSessionValue("IdUsuario"));
                }
            } catch (Exception e) {
                registerError("getProspectoEnTurno.ConnectionManager", e);
            }
        } catch (Exception e) {
            registerError("getProspectoEnTurno", e);
        }
        return idDetalleEncuesta;
    }
    /* </PROSPECTOS> */

    public String generaIdDetalleEncuesta(String idProspecto, String idEncuesta) {
        String idDetalleEncuestaPrev = "";
        String idDetalleEncuesta = "";
        String idInterfaz = "";
        boolean state = false;
        Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
        encuesta.addRow();
        encuesta.setValue("Idencuesta", idEncuesta);
        encuesta.searchById();
        EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        //Calcular el idDetalleEncuesta
        try {
            ConnectionManager source = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                if (source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina From " + getDealerDatabase() + ".Prospectos Where IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' ") && source.next()) {
                    idDetalleEncuestaPrev = idEncuesta + idProspecto + source.getString("PrimerContacto");
                }
                prospectos.addRow();
                prospectos.setValue("IdDetalleEncuesta", idDetalleEncuestaPrev);
                state = prospectos.searchById();
                prospectos.setValue("IdEncuesta", idEncuesta);
                prospectos.setValue("Consulta", source.getString("PrimerContacto"));
                prospectos.setValue("Intentos", encuesta.getValue("Intentos"));
                prospectos.setValue("IdProspecto", idProspecto);
                prospectos.setValue("NombreCompleto", (source.getString("Nombre") + " " + source.getString("SegundoNombre") + " " + source.getString("Paterno") + " " + source.getString("Materno")));
                prospectos.setValue("Empresa", source.getString("Empresa"));
                prospectos.setValue("PrimerContacto", source.getString("PrimerContacto"));
                prospectos.setValue("Observaciones", source.getString("Observaciones"));
                prospectos.setValue("IdMarca", getSessionValue("IdMarca"));
                String iddistribuidor = "";
                if (source.getString("IdDistribuidor").length() > 0) {
                    if (source.getString("IdDistribuidor").length() == 5) {
                        iddistribuidor = ("0" + source.getString("IdDistribuidor"));
                    } else if (source.getString("IdDistribuidor").length() == 4) {
                        iddistribuidor = ("00" + source.getString("IdDistribuidor"));
                    } else {
                        iddistribuidor = source.getString("IdDistribuidor");
                    }
                } else {
                    iddistribuidor = getSessionValue("IdDistribuidor");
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
                prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdInterfaz"));
                if (state) {
                    prospectos.update();
                } else {
                    prospectos.setValue("Status", "PD");
                    prospectos.setValue("Calidad", "SC");
                    prospectos.insert();
                }
            } catch (Exception e) {
                registerError("generaIdDetalleEncuesta.ConnectionManager", e);
            }
            source.close();
        } catch (Exception e) {
            registerError("generaIdDetalleEncuesta", e);
        }
        //Actualizar informacion en el prospecto
        if (isEncuestaPrioridadSetFechaCompartido(idEncuesta, getParameter("IdPrioridad"))) {
            this.setFechaCompartido(idProspecto);
        }
        return prospectos.getValue("IdDetalleEncuesta");
    }

    protected Layout getPreguntaAbierta(String id) {
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        layout.add(new InputTextArea(id, "Respuesta abierta", 800, false));
        return layout;
    }

    public Layout getLayoutDetail(String id, String idCatalogo) {
        Layout layout = new Layout("100%", "100%");
        layout.addStyle("position", "absolute");
        /* Buscar los elementos de cada pregunta */
        EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
        preguntas.addRow();
        preguntas.setValue("IdPregunta", id);
        preguntas.searchById();
        /* <BDC> */
        boolean HabilitarDatosPreguntas = false;
        boolean HabilitarDatosPreguntasOtrosCatalogos = false;
        if (getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
            HabilitarDatosPreguntas = true;
        }
        if (getParametroDeSistema("BDC", "HabilitarDatosPreguntasOtrosCatalogos").equalsIgnoreCase("1")) {
            HabilitarDatosPreguntasOtrosCatalogos = true;
        }
        if (preguntas.getBoolean("ConfirmaCita")) {
            layout.addRow();
            layout.addCol("50%");
            layout.add(this.getStatusCita(this.getSessionVariable("IdProspecto"), id));
        }
        if (preguntas.getBoolean("PreguntaMotivosNoShow")) {
            layout.addRow();
            layout.addCol();
            layout.add(this.getViewBoxMotivos(id));
        }
        if (preguntas.getBoolean("PreguntaProgramarCita")) {
            //Agregar programacion de cita solo si la pregunta viene parametrizada
            layout.addRow();
            layout.addCol("50%");
            layout.add(this.getProgramarCita(this.getSessionVariable("IdProspecto"), id));
            layout.addCol("50%");
        }
        if (!HabilitarDatosPreguntas && preguntas.getBoolean("PreguntaEnvioEmail")) {
        }
        //Evaluaciones para el Call Center
        if (isCallCenter()) {
            layout.addRow();
            layout.addCol("50%");
            layout.add(this.getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
        }
        if (HabilitarDatosPreguntasOtrosCatalogos || preguntas.getBoolean("PreguntaCatalogo")) {
            if (idCatalogo.length() > 0) {
                layout.addRow();
                layout.add(this.getViewBox(id, idCatalogo));
            } else if (HabilitarDatosPreguntas) {
                ConnectionManager connection = new ConnectionManager(getPoolNameSource());
                if (connection.executeQuery("Select Orden, IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas Where activo = 1 Order By Orden;")) {
                    while (connection.next()) {
                        layout.addRow();
                        if ((connection.getInt("Orden") % 2) != 0) {
                            layout.addCol("50%");
                        } else {
                            layout.addCol("50%");
                        }
                        layout.add(this.getViewBox("CATALOGO", connection.getString("IdCatalogo")));
                    }
                }
                connection.close();
            }
        }
        /* </BDC> */
        return layout;
    }

    public Layout getLayoutDetailReprogramacion(String id, String idCatalogo) {
        Layout layout = new Layout("100%");
        /* Buscar los elementos de cada pregunta */
        EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
        preguntas.addRow();
        preguntas.setValue("IdPregunta", id);
        preguntas.searchById();
        /* <BDC> */
        //Botón oculto para generar cita
        layout.addRow();
        layout.addCol("50%");
        Button button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"), "Nuevo seguimiento", "Permite agregar una demostraci\u00f3n");
        button.addStyle("display", "none");
        button.openModalDialog("onclick", "Generar cita", getURL("scheduler/index.html?IdDistribuidorDigital=" + getParameter("IdDistribuidorDigital") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M"));
        button.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
        button.addParameter("isFirma", false);
        button.addParameter("editar", "1");
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("MainSchedulerView", "1");
        layout.add(button);
        /* </BDC> */
        return layout;
    }

    protected Layout getViewBox(String idPregunta, String idCatalogo) {
        boolean b = true;
        Layout layout = new Layout("100%", "100%");
        InputCheckbox checkbox = null;
        CatalogosPreguntas catalogos = new CatalogosPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
        catalogos.addRow();
        catalogos.setValue("IdCatalogo", idCatalogo);
        catalogos.searchById();
        //Verificar de donde se sacaran los datos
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
                checkbox = new InputCheckbox(idPregunta + "A" + idCatalogo, catalogos.getValue("Nombre"), 2);
                if (connection.executeQuery(catalogos.getValue("Vista"))) {
                    while (connection.next()) {
                        String[] parameters = request.getParameterValues(idPregunta + "A" + idCatalogo);
                        boolean selected = false;
                        if (parameters != null) {
                            for (int i = 0; i <= (parameters.length - 1); i++) {
                                if (parameters[i].equalsIgnoreCase(connection.getString("Id"))) {
                                    selected = true;
                                }
                            }
                        }
                        checkbox.addOption(connection.getString("Id"), connection.getString("Nombre"), selected);
                    }
                }
            } catch (Exception e) {
                registerError("getViewBox.connectionManager", e);
            }
            connection.close();
            layout.add(checkbox);
            layout.addCol("40%");
        } catch (Exception e) {
            registerError("getViewBox", e);
        }
        layout.addRow("100%");
        return layout;
    }

    protected Layout getViewBoxMotivos(String idPregunta) {
        boolean b = true;
        Layout layout = new Layout("100%", "100%");
        InputCheckbox checkbox = null;
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                layout.addRow();
                layout.addCol("60%");
                checkbox = new InputCheckbox(this.getSessionVariable("IdEncuesta") + "MNS", "Motivos de no show", 2);
                if (connection.executeQuery("Select IdMotivo, Concat(Titulo,' ', Motivo) As Motivo From " + getBrandDatabase() + ".motivosnoshow Where Activo = 1")) {
                    while (connection.next()) {
                        String[] parameters = request.getParameterValues(this.getSessionVariable("IdEncuesta") + "MNS");
                        boolean selected = false;
                        if (parameters != null) {
                            for (int i = 0; i <= (parameters.length - 1); i++) {
                                if (parameters[i].equalsIgnoreCase(connection.getString("IdMotivo"))) {
                                    selected = true;
                                }
                            }
                        }
                        checkbox.addOption(connection.getString("IdMotivo"), connection.getString("Motivo"), selected);
                    }
                }
            } catch (Exception e) {
                registerError("getViewBoxMotivos.connectionManager", e);
            }
            connection.close();
            layout.add(checkbox);
            layout.addCol("40%");
        } catch (Exception e) {
            registerError("getViewBoxMotivos", e);
        }
        layout.addRow("100%");
        return layout;
    }
	
	protected Layout getViewBoxs( String idPregunta, String IdCatalogo){
		boolean add = true;
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%","100%");	
		//Encabezado
		InputCheckbox inputCheckbox = null;
		CatalogosPreguntas preguntas = new CatalogosPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		
		preguntas.addRow();
		preguntas.setValue("IdCatalogo", IdCatalogo);
		preguntas.searchById();
			
		//El tipo del catalogo indica de que pool se obtienen las opciones
		int tipo = preguntas.getInt("Tipo");
		try{
			ConnectionManager connectionManager;
			if(tipo == 0){
				connectionManager = getConnectionManager(getBDCPoolName());
			}else if(tipo == 1){
				connectionManager = getConnectionManager(getPoolNameSource());
			}else if(tipo == 2){
				connectionManager = getConnectionManager(getPoolNameSource());
			}else if(tipo == 3){
				connectionManager = getConnectionManager(getPoolName( getDataBaseNameSource(true)));
			}else{
				connectionManager = getConnectionManager(getBDCPoolName());
			}//end else		
		
			try{			
				prospectoLayout.addRow();
		    	prospectoLayout.addCol("60%");	    				 
		        inputCheckbox  = new InputCheckbox(idPregunta + "-" + IdCatalogo, preguntas.getValue("Nombre"), 2);
				if(connectionManager.executeQuery(preguntas.getValue("Vista"))){
					while(connectionManager.next()){
						inputCheckbox.addOption(connectionManager.getString("Id"), connectionManager.getString("Nombre"));
					}//end while
				}//end if
			}catch(Exception e){
				registerError("getViewBox.connectionManager", e);
			}
			connectionManager.close();
				
			prospectoLayout.add(inputCheckbox);
			prospectoLayout.addCol("40%");
		}catch(Exception e){
			registerError("getViewBox", e);
		}
		
		prospectoLayout.addRow("100%");
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipales( String idPregunta){
		//Layout implemented
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", getSessionVariable("IdProspecto"));
			prospectoContacto.searchById();
		}

		//###################FILA############################
		prospectoLayout.addRow();
		
		//###################COLUMNA TITULO DE PROSPECTO##############
		prospectoLayout.addCol("50%");
		//Dropbox titulo del prospecto
		InputSelect inputSelectTitulos = this.getInputSelect("TituloProspecto", "Titulo del Prospecto", prospectoContacto.getValue("TituloProspecto"));
		inputSelectTitulos.addOptions(getServerPoolName(), "Select IdTituloProspecto, Nombre From " + getBrandDatabase() + ".tituloprospecto where Activo=1 And IdPais='" + getSessionValue("IdPais") + "' Order By Nombre ASC", "(SELECCIONAR)");
		prospectoLayout.add(inputSelectTitulos);
		
		//###################FILA############################
		prospectoLayout.addRow();
		
		//###################COLUMNA NOMBRE DE PROSPECTO##############
		prospectoLayout.addCol("25%");
		InputText nombreProspecto = getInputText("Nombre" + idPregunta, "Nombre", 40, prospectoContacto.getValue("Nombre"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);	
		prospectoLayout.add(nombreProspecto);
		
		//###################COLUMNA SEGUNDO NOMBRE##############
		prospectoLayout.addCol("25%");
		nombreProspecto = getInputText("SegundoNombre" + idPregunta, "Segundo Nombre", 40, prospectoContacto.getValue("SegundoNombre"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.setRequired(false);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);	
		prospectoLayout.add(nombreProspecto);
		
		//###################COLUMNA APELLIDO PATERNO##############
		prospectoLayout.addCol("25%");
		nombreProspecto = getInputText("Paterno" + idPregunta,"Apellido Paterno", 40, prospectoContacto.getValue("Paterno"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		prospectoLayout.add(nombreProspecto);

		//###################COLUMNA APELLIDO MATERNO##############
		prospectoLayout.addCol("25%");
		nombreProspecto = getInputText("Materno" + idPregunta, "Apellido Materno", 40, prospectoContacto.getValue("Materno"), CommonConstants.InputCaptureType.Alphabetic);
		nombreProspecto.submit("onblur", getURL("prospectos/dependencies/validacion/nombre.html"), false);
		prospectoLayout.add(nombreProspecto);
		
		
		
		//Si el parametro de sistema esta en 1, se agrega el frame de segmentacion de primer contacto.
		if(getParametroDeSistema("MonitorBDC", "ProspectosSegmentacionPrimerContacto").equalsIgnoreCase("1")){
			prospectoLayout.addRow();
			prospectoLayout.addCol("25%");
			prospectoLayout.add(addFrameProspectosSegmentacionPrimerContacto(prospectoContacto));
		}//end if
		
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesTelefono(String idProspectoTelefono, String idPregunta){
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoTelefono);
			prospectoContacto.searchById();
		}//end else
		
		//###################FILA############################
		prospectoLayout.addRow();
		
		//###########COLUMNA TELEFONOS PROSPECTOS#################
		prospectoLayout.addCol("25%");
		//agregando frame de telefonos
			
		if(prospectoContacto.getValue("Telefono1").length() < 7){
			prospectoContacto.setValue("Telefono1", "");
		}//end if
		
		switch(getSessionInteger("ProveedorTelefonico")){
			case 1:
				prospectoLayout.add(this.getTelefonos(prospectoContacto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/alestra.html?IdEncuesta=" + getParameter("IdEncuesta") + "&IdPregunta=" + idPregunta), ""));
				break;
			case 2:
				prospectoLayout.add(this.getTelefonos(prospectoContacto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/call/caldedex.html?IdEncuesta=" + getParameter("IdEncuesta") + "&IdPregunta=" + idPregunta), ""));
				break;
			default:
				prospectoLayout.add(this.getTelefonos(prospectoContacto, CALDEDEXCommonFragments.TelephoneMomentumTypes.Loading, true, getURL("call/manager/callcentrobdc.html?IdEncuesta=" + getParameter("IdEncuesta") + "&IdPregunta=" + idPregunta), ""));
				break;
		}//end switch
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesCorreo(String idProspectoCorreo, String idPregunta){
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoCorreo);
			prospectoContacto.searchById();
		}//end else
		
		//###################FILA############################
		prospectoLayout.addRow();
		
		//###########COLUMNA CORREOS PROSPECTOS#################
		prospectoLayout.addCol("25%");
		//agregando frame de correos
			
		prospectoLayout.add(this.getCorreos(prospectoContacto));		
		return prospectoLayout;
	}
	
	protected Layout getProgramarCita(String idProspectoCorreo, String idPregunta){
		
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoCorreo);
			prospectoContacto.searchById();
		}//end else
		// Verifica si el prospecto pertenece al distribuidor de la sesion
		boolean newProspecto = false;
		if (getSessionValue( "IdDistribuidor").equalsIgnoreCase(prospectoContacto.getValue("Iddistribuidor")))
		{
			newProspecto = true;
		}
		// Boton de asignacion digital
		Button button = new Button( "ButtonAddProducto", getSystemImage( "actions/interes.png"), "Agregar Producto", "Permite agregar producto de interes");
		button.addParameter( "TipoProducto", "0");
		button.addParameter("IdProspecto", idProspectoCorreo);
		button.openModalDialog( "onclick", "Asignación Digital", getURL("prospectos/asignacion/digital/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M" + "&IdProspectox="+idProspectoCorreo), 1200, 250);
		//###################FILA############################
		prospectoLayout.addRow();
		prospectoLayout.addCol("25%");
		prospectoLayout.addRow();
		prospectoLayout.addCol("25%");
		
		//Agenda de distribuidor digital aqui
		InputSelect distribuidor = this.getInputSelect("IdDistribuidorDigital", "Distribuidor", prospectoContacto.getValue("IdDistribuidor"));
		String sentence = "Select IdDistribuidorDigital, b.Nombre From sicopdb.distribuidoresdigitales a, sicopdb.distribuidores b "
				+ "Where a.IdDistribuidorDigital = b.IdDistribuidor And a.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';";
		distribuidor.addOption("", "(Seleccionar)");
		distribuidor.addOptions(this.getServerPoolName(), sentence);
		distribuidor.submitDependency("onchange", getURL("call/center/dependencies/ejecutivosdigitales.html"), "IdEjecutivoFilter");
		if (newProspecto) {
			prospectoLayout.add(distribuidor);
		}
		prospectoLayout.addRow();
		prospectoLayout.addCol("25%");
		InputSelect sg = this.getInputSelect("IdEjecutivoFilter", "Ejecutivos", "");
		String sentenceIdEjecutivoDigital = "Select IdEjecutivo, "
                + "Concat(Nombre, ' ', Paterno, ' ', Materno) "
                + "As Ejecutivo "
                + "From " + getSessionValue("BaseDeDatos") + ".Ejecutivos "
                + "Where "
                + "Digital <> 0 " // Es ejecutivo vendedor con capacidades digitales
                + "And Activo <> 0 " // Activo
                + "And IdDistribuidor In (" + prospectoContacto.getValue("IdDistribuidor") + ") "
                + (getSessionValue("IdGrupo") != null && !"0000000000".equals(getSessionValue("IdGrupo"))? "And IdGrupo = '" + getSessionValue("IdGrupo") + "' ":"")
                + "Order By Concat(Nombre, ' ', Paterno, ' ', Materno)";		
		sg.addOptions(getServerPoolName(), sentenceIdEjecutivoDigital, "(SELECCIONAR)");
		prospectoLayout.add(sg);
		prospectoLayout.addRow();
		prospectoLayout.addCol( "25%");
		// Agregando aquí opción de generar demo
		button = new Button( "ButtonAddDemostracion", getSystemImage("actions/interes.png"), "agregar demostración", "Permite agregar una demostración");
		button.openModalDialog("onclick", "Generar demo", getURL("scheduler/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M"+"&IdProspectoDemo="+idProspectoCorreo));

		button.addParameter("URL", "scheduler/index.html");
		button.addParameter("isFirma", false);
		button.addParameter("editar", "1");
		button.addParameter("isEncuestaBDC","1");
		button.addParameter("MainSchedulerView", "3");
		prospectoLayout.add(button);

		prospectoLayout.addRow();
		//###########COLUMNA OBSERVACIONES #################
		prospectoLayout.addCol("25%");
		
		InputTextArea inputObserv = getInputTextArea("Observaciones", "Observaciones", 1000, "");
		prospectoLayout.add(inputObserv);
		
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesAutosInteres(String idProspectoContacto, String idPregunta){
		
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%", "100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoContacto);
			prospectoContacto.searchById();
		}
		
		//##################### BOTON PARA AGREGAR PRODUCTO DE INTERES ######################################
		Button button = new Button( "ButtonAddProducto", getSystemImage( "actions/interes.png"), "Agregar Producto", "Permite agregar producto de interes");
		
		button.addParameter( "TipoProducto", "0");
		
		button.addParameter("IdProspecto", idProspectoContacto);
		button.openModalDialog( "onclick", "Producto de Interes", getURL("prospectos/dependencies/openmodal/producto/interes.html"), 1200, 250);
		
		//##################### FILA AGREGAR ###########################################################################3
		prospectoLayout.addRow();
		
		//############### COLUMNA PARA EL BOTON ***********
		prospectoLayout.addCol("10%");
		//Boton de producto de interes
		prospectoLayout.add(button);
		
		//############### COLUMNA PARA EL DIV de DETALLES DE PRODUCTOS DE INTERES *********	
		prospectoLayout.addCol("90%");
				
		//###############FILA PARA EL DIV*****************		
		//Agregar modelos asignados.
		prospectoLayout.addRow("240px");
		
		//DIV para contener los modelos
		prospectoLayout.addCol();
		DisplayContainer modelosDiv = new DisplayContainer("ProductoInteresDiv", null, "height: 100%; width: 100%;", null);		
		modelosDiv.add(this.getProductosDeInteresAccordion(prospectoContacto));
		prospectoLayout.add(modelosDiv);
		
		return prospectoLayout;
	}
	
	protected Layout getEncuestaRechazo(String idProspectoRechazo, String idPregunta){
		
		this.setSessionVariable("closeDesktopPage", "true");
		
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%", "100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		Seguimientos seguimientos;
		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
			seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoRechazo);
			prospectoContacto.searchById();
			
			seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
			seguimientos.search(" IdSeguimiento='" + getSessionVariable("IdSeguimiento") + "' ");
		}//end if
		
		//********************************** INICIO DE CODIGO PARA FILA DE ENCABEZADO **********************************
		//******* CABEZA DEL PROSPECTO
		//####################### FILA PARA ENCABEZADO ##############################
		prospectoLayout.addRow("240px");		
		
		//####################### COLUMNA PARA LOS DATOS PRINCIPALES DEL PROSPECTO #################################
		prospectoLayout.addCol();	
		prospectoLayout.add(new HTMLInput("IdProspecto", null, "type='hidden'  value='" + getSessionVariable("IdProspecto") + "'"));
		prospectoLayout.add(new HTMLInput("UrlReturn", null, "type='hidden'  value='A'"));
		prospectoContacto.search(" IdProspecto='" + idProspectoRechazo + "' ");
		setSessionVariable("saveRechazos", "1");	
		prospectoLayout.add(addFrameRechazos("Información del rechazo", prospectoContacto, true, false));
		
		return prospectoLayout;
	}
	
	protected Layout getDatosPrincipalesContactos(String idProspectoContacto, String idPregunta) {
		//Creando Layout general del page
		Layout prospectoLayout = new Layout("100%", "100%");
		//Encabezado
		Prospectos prospectoContacto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		
		if(isCallCenter()){
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", "");
			prospectoContacto.searchById();
		}else{
			//Buscar prospecto de contacto.
			prospectoContacto.addRow();
			prospectoContacto.setValue("IdProspecto", idProspectoContacto);
			prospectoContacto.searchById();
		}
		
		//##################### FILA AGREGAR ###########################################################################
		prospectoLayout.addRow();

		//##################### COLUMNA PARA EL COMBOBOX DE CONTACTOS ****
		prospectoLayout.addCol("40%");
		InputSelect LstContactos = getInputSelect("IdContacto", "Contactos", prospectoContacto.getValue("IdProspecto"));
		String cadena = getProspectoSentence(prospectoContacto.getValue("IdProspecto"));
		LstContactos.addOptions(getServerPoolName(), cadena, "(Seleccionar)");
		LstContactos.addOptions(getServerPoolName(), "Select IdContacto, concat(Nombre,' ',Paterno,' ',Materno) As Nombre From " + getDealerDatabase() + ".ProspectosContactos Where IdProspecto='" + prospectoContacto.getValue("IdProspecto") + "' And Nombre<>'' Order By Nombre");
		prospectoLayout.add(LstContactos);

		Button button = new Button("ButtonSearchProspecto", getSystemImage("actions/add.png"), "Agregar Contacto", "Permite agregar contactos");
		button.openModalDialog("onClick", "Agregar Contacto", getURL("prospectos/contacto/index.html?CotizacionPeru=1&IdProspecto=" + prospectoContacto.getValue("IdProspecto") + "&ismodal=true"), 350, 280);
		//##################### COLUMNA PARA EL BOTON PARA AGREGAR CONTACTO ****
		prospectoLayout.addCol("10%");
		prospectoLayout.add(button);
		
		prospectoLayout.addCol("40%");

		return prospectoLayout;
	}

	
	//***************************************** INICIO DE FUNCION UTILIZADAS *****************3
	//******** FUNCIONES UTILIZADAS PARA VIEW BOX
	public String getSentenceViewBox(String idCatalogo){
		String sentence = "";
		
		try{
			ConnectionManager connectionManager = this.getConnectionManager(this.getPoolNameSource());
			try{			
				if(connectionManager.executeQuery("Select Vista From " + this.getDataBaseNameSource() + ".CatalogosPreguntas Where IdCatalogo = '" + idCatalogo + "'")){
					while(connectionManager.next()){
						sentence = connectionManager.getString("Vista");
					}//end while
				}//end if
			}catch(Exception e){
				registerError("getSentenceViewBox.Connectionmanager", e);
			}
			connectionManager.close();
		}catch(Exception e){
			registerError("getSentenceViewBox", e);
		}
		
		
		return sentence;
	}//end method getSentenceViewBox
	
	public int getTipoViewBox(String idCatalogo){
		int tipo = 0;
		try{
			ConnectionManager connectionManager = this.getConnectionManager(this.getPoolNameSource());
			try{			
				if(connectionManager.executeQuery("Select Tipo From " + this.getDataBaseNameSource() + ".CatalogosPreguntas Where IdCatalogo = '" + idCatalogo + "'")){
					while(connectionManager.next()){
						tipo = connectionManager.getInt("Tipo");
					}//end while
				}//end if
			}catch(Exception e){
				registerError("getSentenceViewBox.Connectionmanager", e);
			}//end catch
				
			connectionManager.close();
			
		}catch(Exception e){
				registerError("getSentenceViewBox", e);
		}//end catch

		return tipo;
	}//end method getTipoViewBox
	
	/**
	 * Guarda las respuestas de la encusta en la base de datos
	 */
	protected boolean saveEncuestasPreguntasAbiertas(){
		boolean saved = false;
		EncuestasPreguntasAbiertas encuestas;
		boolean isExist=false;
		if(isCallCenter()){
			encuestas = new EncuestasPreguntasAbiertas(getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
		}else{
			encuestas = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
		}		
		if(this.isValidParameter("IdEncuesta") && this.isValidParameter("IdDetalleEncuesta") && this.isValidParameter("IdPregunta") && this.isValidParameter("PreguntaAbierta" + this.getParameter("IdPregunta")))
		{
			encuestas.addRow();
			encuestas.setValue( "IdDetalleEncuesta", this.getParameter("IdDetalleEncuesta"));
			encuestas.setValue( "IdPregunta", this.getParameter("IdPregunta"));
			isExist=encuestas.searchById();
			encuestas.setValue("Respuesta", this.getParameter("PreguntaAbierta" + this.getParameter("IdPregunta")));
			if(!isExist)
			{
				encuestas.insert();
			}
		}	
		
		return saved;
	}
	
	//********************************** funciones utilizadas para el frame de rechazos ***************************/
	protected boolean saveEncuestasPreguntasRechazos(){
	    boolean saved = false;		
		//El guardado del rechazo se delega a RechazoProcessPage
		RechazoProcessPage rechazoPage = new RechazoProcessPage(request,response,  true);
		rechazoPage.process();
		
		return saved;
	}//end method

  protected boolean saveEncuestasPreguntasCatalogos() {
    boolean b = false;
    String idCatalogo = "";
    String vista = "";
    try {
      ConnectionManager connection = getConnectionManager(getPoolNameSource());
      try {
        if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")) {
          // The question id is escaped before it goes into the SQL literal
          if (connection.executeQuery("Select IdCatalogo From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdPregunta = '" + getParameter("IdPregunta").replace("\\", "\\\\").replace("'", "''") + "';")) {
            // When several rows match, the last IdCatalogo read wins; with no match idCatalogo
            // stays empty and the else branch runs instead.
            while (connection.next()) {
              idCatalogo = connection.getString("IdCatalogo");
            }
          }
        }
        // An empty idCatalogo means the question has no catalog of its own, so every catalog in
        // catalogospreguntas is tried against the request.
        if (idCatalogo.length() > 0) {
          try {
            System.out.println("CATALOGOA" + idCatalogo);
            // Each selected option arrives as a repeated request parameter named "CATALOGOA" plus
            // the catalog id, so a multi-select yields one value per choice.
            String[] parameters = request.getParameterValues("CATALOGOA" + idCatalogo);
            boolean selected = false;
            // No parameters means nothing was selected and nothing is inserted; no existing rows
            // are removed either way.
            if (parameters != null) {
              // One new row is inserted per selected value, so submitting the same form twice
              // inserts the values twice.
              for (int i = 0;i <= parameters.length - 1;i++) {
                PreguntasCatalogos preguntasCatalogos;
                if (isCallCenter()) {
                  // Call center requests write to the BDC database, others to the dealer database;
                  // the same split is repeated for every table in this class.
                  preguntasCatalogos = new PreguntasCatalogos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                } else {
                  preguntasCatalogos = new PreguntasCatalogos(getDatasource(getPoolNameSource()), getDealerDatabase());
                }
                preguntasCatalogos.addRow();
                preguntasCatalogos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
                preguntasCatalogos.setValue("IdPregunta", getParameter("IdPregunta"));
                preguntasCatalogos.setValue("IdCatalogo", idCatalogo);
                preguntasCatalogos.setValue("Valor", parameters[i]);
                preguntasCatalogos.insert();
              }
            }
          } catch (Exception e) {
            registerError("saveEncuestasPreguntasCatalogos.connectionManager", e);
          }
        } else {
          try {
            // The catalog id is reassigned for each row, so each insert below is tagged with the
            // catalog whose parameter name matched.
            if (connection.executeQuery("Select IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas;")) {
              while (connection.next()) {
                idCatalogo = connection.getString("IdCatalogo");
                String[] parameters = request.getParameterValues("CATALOGOA" + idCatalogo);
                boolean selected = false;
                if (parameters != null) {
                  for (int i = 0;i <= parameters.length - 1;i++) {
                    PreguntasCatalogos preguntasCatalogos;
                    if (isCallCenter()) {
                      preguntasCatalogos = new PreguntasCatalogos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    } else {
                      preguntasCatalogos = new PreguntasCatalogos(getDatasource(getPoolNameSource()), getDealerDatabase());
                    }
                    preguntasCatalogos.addRow();
                    preguntasCatalogos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
                    preguntasCatalogos.setValue("IdPregunta", getParameter("IdPregunta"));
                    preguntasCatalogos.setValue("IdCatalogo", idCatalogo);
                    preguntasCatalogos.setValue("Valor", parameters[i]);
                    preguntasCatalogos.insert();
                  }
                }
              }
            }
          } catch (Exception e) {
            registerError("saveEncuestasPreguntasCatalogos.connectionManager", e);
          }
        }
      } catch (Exception exception) {
        registerError("saveEncuestasPreguntasCatalogos.ConnectionManager", exception);
      }
      // The connection is closed only when no exception escapes the inner block; the inner catch
      // keeps query and insert errors from skipping this close.
      connection.close();
    } catch (Exception e) {
      registerError("saveEncuestasPreguntasCatalogos", e);
    }
    // The result is always false, so callers cannot use it to tell success from failure.
    return b;
  }

  /**
   * Stores the chosen no-show reasons, one row per value of the parameter named by the session
   * IdEncuesta plus "MNS".
   */
  protected boolean saveEncuestasPreguntaMotivosNoShow() {
    boolean b = false;
    try {
      try {
        try {
          String[] parameters = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
          if (parameters != null) {
            for (int i = 0;i <= parameters.length - 1;i++) {
              EncuestasPreguntasMotivosNoShow motivos;
              if (isCallCenter()) {
                motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getBDCPoolName()), getBDCDatabaseName());
              } else {
                motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getPoolNameSource()), getDealerDatabase());
              }
              motivos.addRow();
              motivos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
              motivos.setValue("IdPregunta", getParameter("IdPregunta"));
              // Each value is inserted unconditionally, so duplicates in the request or repeated
              // submits produce duplicate rows.
              motivos.setValue("Valor", parameters[i]);
              motivos.insert();
            }
          }
        } catch (Exception e) {
          registerError("saveEncuestasPreguntaMotivosNoShow.connectionManager", e);
        }
      } catch (Exception e) {
        registerError("saveEncuestasPreguntaMotivosNoShow.ConnectionManager", e);
      }
    } catch (Exception e) {
      registerError("saveEncuestasPreguntaMotivosNoShow", e);
    }
    return b;
  }

  protected boolean saveEncuestasPreguntasDatosPrincipales() {
    return saveEncuestasPreguntasDatosPrincipales(false);
  }

  /**
   * Saves the name answer for the survey detail and, outside the call center, copies it onto the
   * prospect; isDespedida suppresses refreshing the on-screen and session full name.
   */
  protected boolean saveEncuestasPreguntasDatosPrincipales(boolean isDespedida) {
    boolean b = false;
    boolean isExist = false;
    EncuestasPreguntasNombre nombre;
    if (isCallCenter()) {
      nombre = new EncuestasPreguntasNombre(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    } else {
      nombre = new EncuestasPreguntasNombre(getDatasource(getPoolNameSource()), getDealerDatabase());
    }
    String param;
    // With the MonitorBDC isCAC flag set to "1", the form fields are suffixed with IdEncuesta plus
    // "00001" instead of the question id; for IdEncuesta 12 the field becomes "Nombre1200001".
    if (getParametroDeSistema("MonitorBDC", "isCAC").equalsIgnoreCase("1")) {
      param = getParameter("IdEncuesta") + "00001";
    } else {
      param = getParameter("IdPregunta");
    }
    getSessionVariable("IdPregunta");
    // All of Nombre, Paterno and Materno must be present, while SegundoNombre is optional and
    // stored as given.
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("Nombre" + param) && isValidParameter("Paterno" + param) && isValidParameter("Materno" + param)) {
      nombre.addRow();
      nombre.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
      nombre.setValue("IdPregunta", getParameter("IdPregunta"));
      // The lookup runs before the new values are set so it matches on IdDetalleEncuesta and
      // IdPregunta only.
      isExist = nombre.searchById();
      nombre.setValue("Nombre", getParameter("Nombre" + param));
      nombre.setValue("SegundoNombre", getParameter("SegundoNombre" + param));
      nombre.setValue("Paterno", getParameter("Paterno" + param));
      nombre.setValue("Materno", getParameter("Materno" + param));
      // An existing answer row is left as it was; the new name values are set on the row but only
      // written for a new row.
      if (!isExist) {
        nombre.insert();
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        boolean isExistProspecto = false;
        boolean update = false;
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        prospectos.setValue("Nombre", getParameter("Nombre" + param));
        prospectos.setValue("SegundoNombre", getParameter("SegundoNombre" + param));
        prospectos.setValue("Paterno", getParameter("Paterno" + param));
        prospectos.setValue("Materno", getParameter("Materno" + param));
        if (isValidParameter("TituloProspecto")) {
          prospectos.setValue("TituloProspecto", getParameter("TituloProspecto"));
        }
        // update is always true here, so the prospect is updated whenever it exists.
        update = true;
        if (isExistProspecto && update) {
          prospectos.update();
          if (!isDespedida) {
            // The full name joins four parts with single spaces, so a blank SegundoNombre leaves
            // two spaces between the names.
            getResponseScript().setControlValue("NombreCompleto", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
            setSessionVariable("NombreCompleto", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
          }
        }
      }
    }
    return b;
  }

  protected boolean saveEncuestasPreguntasCorreos() {
    return saveEncuestasPreguntasCorreos(false);
  }

  /**
   * Saves the e-mail answer and, outside the call center, the prospect's e-mail; shows an error
   * message when the prospect exists but the address fails validation.
   */
  protected boolean saveEncuestasPreguntasCorreos(boolean isDespedida) {
    boolean b = false;
    EncuestasPreguntasCorreos correo;
    if (isCallCenter()) {
      correo = new EncuestasPreguntasCorreos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    } else {
      correo = new EncuestasPreguntasCorreos(getDatasource(getPoolNameSource()), getDealerDatabase());
    }
    boolean isExistProspecto = false;
    boolean update = false;
    boolean insert = false;
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("eMail")) {
      correo.addRow();
      correo.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
      correo.setValue("IdPregunta", getParameter("IdPregunta"));
      boolean isExist = correo.searchById();
      correo.setValue("Correo", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
      if (!isExist) {
        insert = (getParameter("eMail").trim() + "@" + getParameter("Dominio").trim()).length() > 5;
        if (insert) {
          correo.insert();
        }
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        // The prospect is only changed when both eMail and Dominio are present and pass
        // getValideMail on the untrimmed pair.
        boolean valideMail = isValidParameter("eMail") && isValidParameter("Dominio") ? getValideMail(getParameter("eMail") + "@" + getParameter("Dominio")) : false;
        if (valideMail) {
          prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
          // The office address is written along with the main one even when its parts are blank,
          // which leaves just "@".
          prospectos.setValue("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
          update = prospectos.getValue("eMail").length() > 5;
        }
        if (isExistProspecto) {
          if (update) {
            // The existing survey answer row is never updated; only the prospect receives a
            // changed address.
            prospectos.update(false);
            if (!isDespedida) {
              setSessionVariable("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
              setSessionVariable("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
            }
          } else {
            b = false;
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
    return b;
  }

  protected boolean saveEncuestasPreguntasTelefonos() {
    return saveEncuestasPreguntasTelefonos(false);
  }

  /**
   * Saves up to six phone answers, indexes 0 through 5, then copies the first five onto the
   * prospect's phone columns.
   */
  protected boolean saveEncuestasPreguntasTelefonos(boolean isDespedida) {
    boolean b = false;
    boolean isExistProspecto = false;
    boolean insert1 = false;
    boolean insert2 = false;
    boolean insert3 = false;
    boolean insert4 = false;
    boolean insert5 = false;
    boolean insert6 = false;
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta")) {
      for (int i = 0;i < 6;i++) {
        // A phone must have more than one character; a single digit is skipped.
        if (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1) {
          EncuestasPreguntasTelefonos telefono;
          if (isCallCenter()) {
            telefono = new EncuestasPreguntasTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
          } else {
            telefono = new EncuestasPreguntasTelefonos(getDatasource(getPoolNameSource()), getDealerDatabase());
          }
          telefono.addRow();
          telefono.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
          telefono.setValue("IdPregunta", getParameter("IdPregunta"));
          telefono.setValue("Telefono", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
          telefono.setValue("Ext", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
          // The column name carries the index, as "TelefonoTipo0", so the table row needs one type
          // column per slot.
          telefono.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
          insert1 = true;
          boolean isExist = telefono.searchById();
          insert1 = true;
          if (!isExist) {
            telefono.insert();
          }
        }
        // The insertN flags record which slots held a usable phone; they decide below whether the
        // prospect is written at all.
        if (i == 0) {
          insert1 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 1) {
          insert2 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 2) {
          insert3 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 3) {
          insert4 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 4) {
          insert5 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 5) {
          insert6 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        }
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        if (isExistProspecto) {
          for (int i = 0;i < 6;i++) {
            // Slot order maps to prospect columns: 0 Telefono1, 1 Oficina1, 2 Oficina2, 3
            // Telefono2, 4 Celular, each with its own Ext and FavouriteTelefhone column.
            switch(i) {
            // Every slot is written even when its phone is absent, so a blank field clears the
            // stored prospect number.
            case 0:
              prospectos.setValue("Telefono1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext3", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone2", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 1:
              prospectos.setValue("Oficina1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext1", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone0", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 2:
              prospectos.setValue("Oficina2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext2", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone1", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 3:
              prospectos.setValue("Telefono2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext4", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone3", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 4:
              prospectos.setValue("Celular", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext5", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone4", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
            }
          }
          // insert6 is not checked, so a form with only the sixth phone leaves the prospect
          // unchanged.
          if (insert1 || insert2 || insert3 || insert4 || insert5) {
            prospectos.update(false);
            if (!isDespedida) {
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
    return b;
  }

  /**
   * Records the scheduled appointment with the current date from getFecha and, for an existing
   * prospect, creates a follow-up activity from the session activity type and detail.
   */
  protected boolean saveEncuestasPreguntasProgramarCita() {
    boolean b = false;
    EncuestasPreguntasProgramarCita cita;
    if (isCallCenter()) {
      cita = new EncuestasPreguntasProgramarCita(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    } else {
      cita = new EncuestasPreguntasProgramarCita(getDatasource(getPoolNameSource()), getDealerDatabase());
    }
    boolean isExistProspecto = false;
    boolean update = false;
    boolean insert = false;
    // An eMail parameter is required even though only dates are stored, so the appointment is
    // skipped when it is missing.
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("eMail")) {
      cita.addRow();
      cita.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
      cita.setValue("IdPregunta", getParameter("IdPregunta"));
      boolean isExist = cita.searchById();
      cita.setValue("Programada", getFecha());
      // An existing appointment row keeps its old Programada date.
      if (!isExist) {
        cita.insert();
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        if (isExistProspecto) {
          generaSeguimiento(prospectos, getFecha(), getSessionVariable("IdTipoActividad"), getSessionVariable("IdTipoActividadDetalle"), 0);
          String idDistribuidorDigital = "";
          // The check reads IdDistribuidorDigital with a capital I, while the value is read as
          // idDistribuidorDigital with a lower-case i.
          if (isValidParameter("IdDistribuidorDigital")) {
            idDistribuidorDigital = getParameter("idDistribuidorDigital");
          } else {
            idDistribuidorDigital = getSessionValue("idDistribuidorDigital");
          }
        }
      }
    }
    return b;
  }
        private boolean generaSeguimiento(Prospectos prospecto, String programada, String idTipoActividad, String idTipoActividadDetalle, int tipo ) {
            boolean result = false;
            ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            // Carga todos los datos del request.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento, prospecto});
            seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
            seguimiento.setValue("Aviso", true);
            seguimiento.setValue("MinutosAviso", 30);
            if (tipo == 0) {
                seguimiento.setValue("Programada", programada);
            } else {
                seguimiento.setValue("Programada", getCurrentYear() + "-"  + getCurrentMonth() + "-"  + getCurrentDay()
                        + " " + getCurrentHour24() + ":" + getCurrentMinute());
            }
            seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
            seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
            seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
            if (idTipoActividad.length() > 0) {
                seguimiento.setValue("IdTipoActividad", idTipoActividad);
            } else {
                seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
            }
            if (idTipoActividadDetalle.length() > 0) {
                seguimiento.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
            } else {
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
            seguimiento.setValue("Observaciones", getParameter("Observaciones"));
            seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
            seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
            seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
            seguimiento.setValue("IdDetalle", getSessionVariable("IdDetalleEncuesta"));
            prospectosTipoNegocio.search("IdProspecto='" + sqlString(prospecto.getValue("IdProspecto")) + "' And IdTipoNegocio='" + sqlString(seguimiento.getValue("IdTipoNegocio"))
                    + "' And PrimerContacto='" + sqlString(prospecto.getValue("PrimerContacto")) + "'");
            seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));
            seguimiento.insert();
            prospecto.generarMensaje(seguimiento, "Mensaje de sistema", "S");
            return result;
        }
        private static String sqlString(String value) {
            return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
        }
        protected boolean isProgramarCita(){
            boolean result = false;
            String sql = "";

             try {
                    ConnectionManager connection = this.getConnectionManager(this.getPoolNameSource());
                    sql += " select ";
                    sql += " a.IdPregunta, b.idRespuesta, c.IdDetalleEncuesta, a.PreguntaProgramarCita, b.Titulo As Respuesta ";
                    sql += " from  ";
                    sql += " gm.encuestaspreguntas a, gm.encuestasrespuestas b, "+this.getDealerDatabase()+".encuestasresultados c ";
                    sql += " where  ";
                    sql += " a.IdPregunta = b.IdPregunta and ";
                    sql += " b.IdRespuesta = c.IdRespuesta and ";
                    sql += " a.PreguntaProgramarCita = 1 and ";
                    sql += " c.IdDetalleEncuesta = '"+sqlString(this.getParameter("IdDetalleEncuesta")) +"' And a.IdPregunta = '"+sqlString(this.getParameter("IdPregunta"))+"' ";
                    try {
                        if (connection.executeQuery(sql)) {
                            while (connection.next()) {
                                 if (connection.getString("Respuesta").equalsIgnoreCase("SI")) {
                                        result = true;
                                }
                            }
                        }
                    } catch (Exception e){
                        this.registerError("isProgramarCita.ConnectionManager", e);
                    }
                connection.close();
            } catch (Exception e){
                this.registerError("isProgramarCita", e);
            }

            return result;
        }
        protected String getProspectoSentence(String IdProspecto)
        {
            StringBuilder sql = new StringBuilder("Select ");
            sql.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
            sql.append("From ");
            sql.append("    ");
            sql.append(getDealerDatabase());
            sql.append(".Prospectos a ");
            sql.append("Where ");
            sql.append("    a.IdProspecto = '");
            sql.append(sqlString(IdProspecto));
            sql.append("' ");
            sql.append("Order By ");
            sql.append("    a.Nombre, a.Paterno, a.Materno;");
            return sql.toString();
        }
        protected  String saveProspecto(String telefono) {
            return saveProspecto(telefono, "", false);
        }
        protected  String saveProspecto(String telefono, boolean isChat) {
            return saveProspecto(telefono, "", isChat);
        }
        protected String saveProspecto(String telefono, String idDistribuidor) {
            return saveProspecto(telefono, idDistribuidor, false);
        }
        protected String saveProspecto(String telefono, String idDistribuidor, boolean isChat) {
            boolean result = false;
            String estado="", municipio="", poblacion="", idprospecto="";
            if(telefono.length()>0){
                Distribuidores distribuidores = new Distribuidores(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
                Paises paises = new Paises(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
                distribuidores.addRow();

                if (idDistribuidor.length() > 0) {
                    distribuidores.setValue("IdDistribuidor", idDistribuidor);
                } else {
                    idDistribuidor = this.getSessionValue("IdDistribuidor");
                    distribuidores.setValue("IdDistribuidor", idDistribuidor);
                }

                // Cargamos información del distribuidor
                distribuidores.searchById();
                paises.addRow();
                paises.setValue("IdPais", distribuidores.getValue("IdPais"));
                // Cargamos información del pais
                paises.searchById();
                // Para México se obtienen estado, municipio y población a partir de la lada y el teléfono.
                if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX")){
                    ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
                    if(connection.executeQuery("Call sicopdb.getSerialTelefonicoBDC('" + sqlString(distribuidores.getValue("Lada")) + "', '" + sqlString(telefono) + "')")) {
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
                ConnectionManager cmProspectos = new ConnectionManager(this.getServerPoolName());
                ConnectionManager cmSeguimientos = new ConnectionManager(this.getServerPoolName());
                ConnectionManager cmTipoNegocio = new ConnectionManager(this.getServerPoolName());
                Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());

                try{
                try{
                    prospectos.addRow();
                    if(this.getParameter("tipoFlotilla").equals("1")){
                        this.request.getSession().removeAttribute("ProspectosProductos");
                    }
                    // Datos del distribuidor
                    prospectos.setValue("Iddistribuidor", idDistribuidor);
                    //Datos del prospecto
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
                    prospectos.setValue("Estado", this.getEstado(estado));
                    prospectos.setValue("IdPropietario", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("IdModificado", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("Sincronizado", false);
                    prospectos.setValue("Activo", true);
                    prospectos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
                    prospectos.setValue("IdVerifyEmailOficinaStatus", prospectos.getInt("IdVerifyEmailOficinaStatus"));
                    prospectos.setValue("Folio", prospectos.getInt("Folio"));
                    prospectos.setValue("IdStatus", this.getParametroDeSistema("EncuestasBDC", "IdStatus"));
                    prospectos.setValue("IdTipoDeVenta", this.getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
                    prospectos.setValue("IdTipoDeCompra", this.getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
                    prospectos.setValue("Piso", false);
                    prospectos.setValue("IdTipoPrimerContacto", this.getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
                    prospectos.setValue("IdFuente", this.getParametroDeSistema("EncuestasBDC", "IdFuente"));
                    prospectos.setValue("IdSubcampana", this.getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
                    prospectos.setValue("IdTipoDeCierre", this.getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
                    prospectos.setValue("IdTipoPersona", this.getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
                    // Se inicia la transacción para la inserción del prospecto.
                    prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));
                    cmProspectos.beginTransaction();
                    if (prospectos.insert(cmProspectos, true)) {
                        tipoNegocio.addRow();
                        seguimientos.addRow();
                        tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                        tipoNegocio.setValue("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Venta"));
                        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoNegocio});
                        tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
                        tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                        tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
                        tipoNegocio.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                        tipoNegocio.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));
                        if (prospectos.isValid("IdAuto")) {
                            tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
                        }
                        tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
                        tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
                        tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
                        tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));

                        if (this.getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
                            tipoNegocio.setValue("Origen", 5);
                        } else {
                            tipoNegocio.setValue("Origen", 4);
                        }
                        // Cargando los valores de inicio para un seguimiento
                        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                        seguimientos.setValue("IdTipoActividad", this.getParametroDeSistema("EncuestasBDC", "IdTipoActividad"));
                        seguimientos.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("EncuestasBDC", "IdTipoActividadDetalle"));
                        seguimientos.setValue("IdTipoDeVenta", this.getParameter("IdTipoDeVenta"));
                        seguimientos.setValue("IdTipoDeCompra", this.getParameter("IdTipoDeCompra"));
                        seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                        seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: " + telefono);
                        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                        if (this.getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
                            seguimientos.setValue("Origen", 5);
                        } else {
                            seguimientos.setValue("Origen", 4);
                        }
                        seguimientos.setValue("Programada", this.getFechaCurrent());
                        seguimientos.setValue("Aviso", false);
                        seguimientos.setValue("MinutosAviso", 0);
                        seguimientos.setValue("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Venta"));
                        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
                        cmTipoNegocio.beginTransaction();
                        cmSeguimientos.beginTransaction();
                        if (tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)) {
                                this.setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
                                cmProspectos.commit();
                                cmTipoNegocio.commit();
                                cmSeguimientos.commit();
                                result = true;

                                if (this.getSessionBoolean("Telefonia") && this.getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
                                    this.bitacoraCDR(this.getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
                                    this.cleanSessionVariable("uniqueid");
                                }
                                ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{productoInteres});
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
                                if (!tipoNegocio.isEmpty()) {
                                    productoInteres.insert();
                                }
                        }else{
                                this.getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                                this.getResponseScript().showMessage();
                            }
                        } else {
                            this.getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                            this.getResponseScript().showMessage();
                        }
                } catch (Exception e){
                    this.registerError("InsertPage.ConnectionManager", e);
                }
                } catch (Exception e){
                    this.registerError("InsertPage", e);
                }
                cmProspectos.close();
                cmSeguimientos.close();
                cmTipoNegocio.close();
                if (result) idprospecto = prospectos.getValue("IdProspecto");
                if(idprospecto.length()>0){


                }
            }
            return  idprospecto;
        }

        protected void assignProcessBDC(String idProspectoBDC, String idDistribuidorBDC, String idEjecutivoBDC){
            Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
            prospectos.search("IdProspecto='" + sqlString(this.getParameter("IdProspecto")) + "'");
            String idProspecto = idProspectoBDC;
            String idEjecutivo = idEjecutivoBDC;
            String Iddistribuidor = idDistribuidorBDC;
            
            if (this.setProspectoIdCompartido(idProspecto,  Iddistribuidor, idEjecutivo)){
                this.cumplirSeguimientosAtrasados(idProspecto);
                String idSeguimiento = this.setSeguimiento(idProspecto);
                
                this.getGenerarMensaje(prospectos, idSeguimiento, "Reasignacion", idEjecutivo);


                this.getResponseScript().closeRequestDesktopPage();
                this.getResponseScript().reloadRequestDesktopParentPage();
            }
        }

        public boolean setProspectoIdCompartido(String idProspecto,String IdDistribuidor, String idEjecutivo){
            boolean result = false;

            String sCompartido = "Update " + this.getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = Now(), Digital = 1, IdCompartido = IdPropietario Where IdProspecto = '"+sqlString(idProspecto)+"'";
            String sPropietario = "Update " + this.getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = Now(),  Digital = 1,   IdPropietario = '"+sqlString(idEjecutivo)+"' Where IdProspecto = '"+sqlString(idProspecto)+"'";

            try {
                ConnectionManager Compartido = this.getConnectionManager(this.getServerPoolName());
                ConnectionManager Propietario = this.getConnectionManager(this.getServerPoolName());

                try {
                    if (Compartido.execute(sCompartido)) {
                        result = true;
                    }
                    if (Propietario.execute(sPropietario)){
                        result = true;
                    }
                } catch (Exception e){
                    this.registerError("setProspectoIdCompartido.ConnectionManager", e);
                }

                Compartido.close();
                Propietario.close();
            } catch (Exception e){
                this.registerError("setProspectoIdCompartido", e);
            }

            return result;
        }

//////////////////////////////////////////////////////////////////////
	// METODOS PRIVADOS
//////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////
	// SEGUIMIENTOS
	
	/**
	 * setSeguimiento(String IdProspecto)
	 *
	 * Crea un seguimiento para el prospecto asignado
	 * y regresa el IdSeguimiento creado.
	 */
	public String setSeguimiento(String IdProspecto){
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		boolean b = false;
		
		String IdSeguimiento = "";
				
		if(isValidSession()){
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto); //Establece un nuevo seguimiento con los datos que posee la query
			
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			prospectos.searchById();
			tipoNegocio.search("IdProspecto='"+escapeSql(IdProspecto)+"' And PrimerContacto='"+escapeSql(prospectos.getValue("PrimerContacto"))+"'");
			// Request values are loaded into both tables after the business type search, so they
			// can overwrite the IdProspecto set above.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectos, seguimientos});
			
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			
			seguimientos.setValue("Tipo", "N"); //Normal
			seguimientos.setValue("IdTipoActividadDetalle",getParametroDeSistema("RecienAsignado","TipoActividadDetalle"));
			seguimientos.setValue("IdTipoActividad",getParametroDeSistema("RecienAsignado","TipoActividad"));
			
			// The scheduled time is the current time truncated to the minute, e.g. 2024/3/5
			// 9:30:00. Whether the parts are zero padded depends on the getCurrent helpers.
			String programada = getCurrentYear()+"/"+getCurrentMonth()+"/"+getCurrentDay()+" "+getCurrentHour24()+":"+getCurrentMinute()+":00";
			seguimientos.setValue("Programada",programada);
			seguimientos.setValue("Aviso",false);
			seguimientos.setValue("Observaciones","Prospecto Asignado: "+getParameter("Observaciones"));
			seguimientos.setValue("Contacto",prospectos.getNombreCompleto());
			// 1900-01-01 marks a follow-up as not yet done. The overdue-follow-up query relies on
			// this by matching year(cumplida) = 1900.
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
			b = seguimientos.insert();
			
			// Stays empty when the session is not valid, so callers get an empty id rather than
			// null.
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}
		return IdSeguimiento;
	}

	////////////////////////////////////////////////////////////////
	// SEGUIMIENTOS
	
	/**
	 * cumplirSeguimientosAtrasados(String idProspecto)
	 *
	 * Cumple todos los seguimientos vencidos del prospecto asignado.
	 */
	public void cumplirSeguimientosAtrasados(String idProspecto){
		
		boolean b = false;
		String s = "";
		
		s = s + " UPDATE "+getSessionValue("BaseDeDatos")+".seguimientos ";
		s = s + " SET Cumplida = NOW(), ";
		s = s + " Exitosa = 1, ";
		s = s + " ObservacionesCumplimiento = 'Cumplida por asignación del prospecto, Ejecutivo: "+escapeSql(getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto())+" ' ";
		// Only follow-ups that are already due, still open (year 1900) and owned by the current
		// user are closed. Future ones stay untouched.
		s = s + " WHERE Programada <= Now() AND IdProspecto = '"+escapeSql(idProspecto)+"' AND year(cumplida) = 1900 And IdPropietario = '"+escapeSql(getSessionValue("IdUsuario"))+"' ";
		
		try{
			ConnectionManager updateSeg = getConnectionManager(getDatasource(getServerPoolName()));
			try{
				if(updateSeg.execute(s)){
					b = true;
				}
			}catch(Exception e){
				registerError("cumplirSeguimientosAtrasados.ConnectionManager", e);
			}
			// Runs even when the execute call fails, because the inner catch swallows the
			// exception. If getConnectionManager itself throws, there is nothing to close.
			updateSeg.close();
		}catch(Exception e){
			registerError("cumplirSeguimientosAtrasados", e);
		}
	}
	
	protected Ejecutivos getEjecutivos(String idEjecutivo){
		Ejecutivos ejecutivos = new Ejecutivos (getDatasource(getServerPoolName()), getDealerDatabase());
			ejecutivos.search ("IdEjecutivo='"+escapeSql(idEjecutivo)+"'");

		return ejecutivos;
	}
	
	protected String getMedioContacto(){
		String s = "";
		
		// Obteniendo el prospecto
		Prospectos prospectos = new Prospectos (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));

		// Agrega el registro a la tabla en memoria
		prospectos.addRow();

		// Estableciendo los parametros de llave primaria
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();
		
		ProspectosTipoDeNegocio negocio = new ProspectosTipoDeNegocio (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		negocio.search("IdProspecto='"+escapeSql(getSessionVariable("IdProspecto"))+"' And PrimerContacto='"+escapeSql(prospectos.getValue("PrimerContacto"))+"'");
		
		// MedioContacto 0, 1 and 2 map to phone/email, phone and email. Any other value returns an
		// empty string.
		if (negocio.getValue("MedioContacto").equalsIgnoreCase("0")){
			s = "Teléfono/Email";
		}else if (negocio.getValue("MedioContacto").equalsIgnoreCase("1")){	
			s = "Teléfono";
		}else if (negocio.getValue("MedioContacto").equalsIgnoreCase("2")){
			s = "Email";
		}
		
		return s;
	}
	
	/**
	 * cumplirSeguimientos()
	 * @return si se encontro el seguimiento de la sesion
	 *
	 * Cumple el seguimiento de la sesion al realizar la encuesta.
	 */
	protected boolean cumplirSeguimientos(){
		boolean b = false;

		String idSeguimiento = getSessionVariable("IdSeguimiento");

		// Obteniendo Seguimiento
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);

		// When the session follow-up is not found, nothing is changed and false is returned.
		b = seguimientos.searchById();
			
		if(b){
			seguimientos.setValue("ObservacionesCumplimiento", "Encuestas realizada");
			
			//Cumple con el seguimiento de la encuesta realizada
			seguimientos.setValue("Cumplida", getCurrentDateTimeText());
			seguimientos.setValue("Exitosa", true);
	
			// Passing false to update is the same flag used in every other update and insert call
			// in this class.
			seguimientos.update(false);
		}
		return b;	
	}
	
	/**
	 * Marks done (SeguimientosTareas: Cumplida 1, Cumplimiento now) the tasks of the follow-up's activity that the component
	 * carries out (the brand's ActividadesTareas with that IdComponente); false when the activity has none.
	 */
	protected boolean cumplirTarea(Seguimientos seguimientos, String idComponente) {
		boolean b = false;
		for (java.util.List<String> tarea : queryRows(getServerPoolName(), "Select IdTarea From " + getBrandDatabase() + ".ActividadesTareas Where IdTipoActividadDetalle = ? And IdComponente = ?",
				seguimientos.getValue("IdTipoActividadDetalle"), idComponente)) {
			executeSentence(getServerPoolName(), "Delete From " + getDealerDatabase() + ".SeguimientosTareas Where IdSeguimiento = ? And IdTarea = ?", seguimientos.getValue("IdSeguimiento"), tarea.get(0));
			b = executeSentence(getServerPoolName(), "Insert Into " + getDealerDatabase() + ".SeguimientosTareas (IdSeguimiento, IdTarea, Cumplida, Cumplimiento, IdProspecto) Values (?, ?, 1, Now(), ?)",
				seguimientos.getValue("IdSeguimiento"), tarea.get(0), seguimientos.getValue("IdProspecto"));
		}
		return b;
	}

	/*
	 * Revisa si alguna respuesta de la encuesta confirma la cita y,
	 * de ser asi, registra la visita del dia del prospecto.
	 */
	protected boolean setCitaConfirmada(){
		
		boolean b = false;
		
		String idProspecto = getSessionVariable("IdProspecto");
		String idSeguimiento = getSessionVariable("IdSeguimiento");
		String idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
		String idSesion = getSessionVariable("IdSesion");
		String idEncuesta = getSessionVariable("IdEncuesta");
		String sql = "";
		
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());	
		encuesta.addRow();
		encuesta.setValue("IdEncuesta",idEncuesta);
		encuesta.searchById();
		
		// Solo si la encuesta es del tipo configurado para el BDC
		if (getParametroDeSistema("BDC","TipoEncuesta").equalsIgnoreCase(encuesta.getValue("IdTipoEncuesta"))){
		// Creando el Query Busqueda de preguntas que confirman la cita
			sql += " SELECT ";
			sql += " a.IdDetalleEncuesta, ";
			sql += " c.IdPregunta, ";
			sql += " c.Titulo AS Pregunta, ";
			sql += " b.IdRespuesta, ";
			sql += " b.Titulo AS Respuesta ";
			sql += " FROM ";
			sql += " "+getDataBaseNameSource(true)+".encuestasresultados a, ";
			sql += " "+getDataBaseNameSource()+".encuestasrespuestas b, ";
			sql += " "+getDataBaseNameSource()+".encuestaspreguntas c ";
			sql += " WHERE ";
			sql += " a.IdRespuesta = b.IdRespuesta ";
			sql += " AND b.IdPregunta = c.IdPregunta ";
			sql += " AND c.ConfirmaCita = 1 ";
			sql += " AND idDetalleEncuesta = '"+escapeSql(idDetalleEncuesta)+"'; ";
			
			try{
				ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
				try {
					if (connection.executeQuery(sql)) {
						while (connection.next()) {
							// Al encontrar por lo menos una pregunta que confirme la cita, la cita se considera confirmada
							b = true;
						}
					}
				} catch (Exception e) {
					registerError("setCitaConfirmada.Connectionmanager", e);
				}
				
				if (b){
					// The visit is registered with isInicio false. The connection is closed only
					// after this call.
					setProspectosVisitasDelDia("",getSessionVariable("IdProspecto"),getSessionVariable("IdSeguimiento"), false);	
				}
				
				connection.close();
			} catch (Exception e) {
				registerError("setCitaConfirmada", e);
			}
		}
		
		return b;
	}
	
	/*
	 * Reemplaza en la pregunta los parametros de fecha y hora
	 * del seguimiento programado de la sesion.
	 */
	private String replaceseguimientoProgramado(String pregunta){
		
		String s = pregunta;

		// Fecha is built as Dia/Mes/Periodo and Horario as Hora:Minuto, e.g. 5/3/2024 and 9:30,
		// with no zero padding added here.
		String sentence="select concat(Dia,'/',Mes,'/',Periodo) As Fecha, Concat(Hora,':',Minuto) As Horario from "+ getDataBaseNameSource(true) +".listadeseguimientos Where IdSeguimiento = '"+escapeSql(getSessionVariable("IdSeguimiento"))+"';";
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if (connection.executeQuery(sentence)) {
					while (connection.next()) {
						// Each row overwrites s starting from the original pregunta, so only the
						// last row's Fecha and Horario survive. Both the upper-case and the
						// as-written placeholder forms are replaced, so either spelling in the
						// question text works.
						s = pregunta.replace("[Seguimiento.ProgramadaFecha]".toUpperCase(),connection.getString("Fecha")).replace("[Seguimiento.ProgramadaFecha]",connection.getString("Fecha")).replace("[Seguimiento.ProgramadaHora]".toUpperCase(),connection.getString("Horario")).replace("[Seguimiento.ProgramadaHora]",connection.getString("Horario"));
					}
				}
			} catch (Exception e) {
				registerError("replaceseguimientoProgramado.Connecionmanager", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("replaceseguimientoProgramado", e);
		}
		
		return s;
	}
	
	/**
	 * Registra la visita programada del prospecto o, si ya existe,
	 * actualiza su status y la confirmacion de la cita.
	 * 
	 * @return true si la visita no existia
	 */
	protected boolean setProspectosVisitasDelDia(String idVisita, String idProspecto, String idSeguimiento, boolean isInicio) {
		boolean b = false;

		//ProspectosSalasVisitas - Almacenar Visitas Programadas
		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto = '"+escapeSql(idProspecto)+"' And IdSeguimiento = '"+escapeSql(idSeguimiento)+"'");

		// An empty search result means no visit exists yet for this prospect and follow-up pair.
		// That decides between inserting a new visit and updating the existing one, and it is also
		// the value returned.
		b = prospectos.isEmpty();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		// Obteniendo el prospecto
		Prospectos p = new Prospectos (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));

		// Agrega el registro a la tabla en memoria
		p.addRow();

		// Estableciendo los parametros de llave primaria
		p.setValue("IdProspecto", idProspecto);

		p.searchById();
		
		String status = getParameter("IdStatusProspectosVisitas");
		
	    try {
	    try {
	    	if(b){
	    		prospectos.addRow();
				prospectos.setValue("IdSeguimiento", idSeguimiento);	
				prospectos.setValue("Programada", seguimientos.getValue("Programada"));	
				prospectos.setValue("IdProspecto", idProspecto);	
				prospectos.setValue("IdEjecutivo", p.getValue("IdPropietario"));		
				prospectos.setValue("IdEjecutivoPresentacion", "");
				prospectos.setValue("Status",getParametroDeSistema("MonitorBDC","StatusInicialVisitasDia"));				
				
				// Runs the insert initialisation only for the IdSeguimiento column, so the values
				// set just above are not replaced with request data.
				prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdSeguimiento"));
				prospectos.insert(false);
				
	    	}else{
	    		
	    		// An empty IdStatusProspectosVisitas request parameter leaves an existing visit
	    		// and its follow-up untouched. Only a non-empty status updates the visit and the
	    		// confirmation flags.
	    		if(status.length() > 0){
	    			prospectos.setValue("Status", status);
		    		prospectos.update(false);
		    		
		    		String confirmada = "Update "+getDataBaseNameSource(true)+".seguimientos Set  Confirmada = 1, IdConfirmada='"+escapeSql(getSessionValue("IdEjecutivo"))+"' Where IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					String noConfirmada = "Update "+getDataBaseNameSource(true)+".seguimientos Set  Confirmada = 0 where IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					
					ConnectionManager update1;
					String u;
			    //Se actualiza el seguimiento
					if (isStatusCitaConfirmada(status)){
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetalle Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo")) +"' Where IdSesion = '"+escapeSql(getSessionVariable("IdSesion"))+"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						 
					    update1.execute(u);
					    update1.close();
					    
					    // Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(confirmada);
					    update1.close();
					}else{
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetalle Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo"))+"' Where IdSesion = '"+escapeSql(getSessionVariable("IdSesion")) +"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
						 
					    update1.execute(u);
					    update1.close();
					    
					    // No Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(noConfirmada);
					    update1.close();
					}
					
					
					// The same confirmation is written to the out-of-session detail table, where
					// the session id is matched against IdFecha instead of IdSesion. The follow-up
					// confirmation update is run again here.
					if (isStatusCitaConfirmada(status)){
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion Set  Confirmada = 1 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo"))+"'  Where IdFecha = '"+escapeSql(getSessionVariable("IdSesion")) +"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					
					    update1.execute(u);
					    update1.close();
							
					    
					    // Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(confirmada);
					    update1.close();
					    
					    
					}else{
						// Update Detalle			 
						 update1 = getConnectionManager(getDatasource(getServerPoolName()));
						 
						 u = "Update "+getDataBaseNameSource(true)+".sesionesbdcgmdetallefueradesesion Set  Confirmada = 0 , correcta  = 0, IdDetalleEncuesta = '"+escapeSql(getSessionVariable("IdDetalleEncuesta"))+"', IdPropietario = '"+escapeSql(getSessionValue("IdEjecutivo"))+"'  Where IdFecha = '"+escapeSql(getSessionVariable("IdSesion")) +"' and IdSeguimiento = '"+escapeSql(idSeguimiento)+"';";
					
					    update1.execute(u);
					    update1.close();
							
					    
					    // No Confirmada	
						update1 = getConnectionManager(getDatasource(getServerPoolName()));
		
					    update1.execute(noConfirmada);
					    update1.close();
					    
					    
					}
										
					// Only in multi follow-up mode is the follow-up closed as a task with code
					// C019.
					if (isMultiSeguimiento()){
						cumplirTarea(seguimientos, "C019");
					}
	    		}
	    		
	    	}	
			
		} catch (Exception e) {
			registerError("setProspectosVisitasDelDia.ConnectionManager", e);
		}
	    } catch (Exception e) {
			registerError("setProspectosVisitasDelDia", e);
		}


		return b;
	}
	

	public boolean sendSMSNuevaCita() {
		boolean b = false;
	
		String idProspecto = getSessionVariable("IdProspecto");
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		b = prospectos.searchById();
		
		if(getParametroDeSistema("EnvioSMS","NuevaCita").equalsIgnoreCase("1")){
			String idSeguimiento = getidSeguimientoProximoTraficoSala(); 
			// An SMS is sent only when there is an upcoming showroom follow-up. The email is sent
			// even when the id is empty, but only while SMS for new appointments is also enabled.
			if(idSeguimiento.length() > 0){
				sendSMS(prospectos, idSeguimiento);
			}
			
			if(getParametroDeSistema("EnvioMail","NuevaCita").equalsIgnoreCase("1")){
				sendMailCommon(prospectos, 1, idSeguimiento);
			}
			
		}
				
		return b;
	}
	
	public boolean sendSMS(){
		boolean b = false;
		boolean enviarSMS = false;
		
		// Primero obtenemos el parametro general para el envio de sms para el BDC
		if(getParametroDeSistema("monitorBDC","enviarSMS").equalsIgnoreCase("1")){
			
			try{
				String idProspecto = getSessionVariable("IdProspecto");
				
				//Obtenemos el prospecto
				Prospectos prospectos = new Prospectos (getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));	
				prospectos.addRow();
				prospectos.setValue("IdProspecto",idProspecto);
				b = prospectos.searchById();
				
				// Analizamos si se debe o no enviar el mensaje de acuerdo al parametro de tipo de envio
				if(getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("1")){
					//Solo a los que son digitales y cuyo propietario no es el usuario actual
					if(prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario"))){
						enviarSMS = true;
					}
				}else if(getParametroDeSistema("monitorBDC","enviarSMSTipo").equalsIgnoreCase("2")){
					enviarSMS = true;
				}
								
				
				try{
					//El mensaje se obtiene de la tabla mensajeSMS; si es largo se envia en dos partes
					//(Mensaje Saludo y Mensaje Direccion), si no se envia el Mensaje Completo.
					//Se envia solo al primer telefono movil del prospecto.
					if(enviarSMS){
						ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
						// limit 1 means at most one stored message row is ever sent per prospect
						// and follow-up.
						if (connection.executeQuery("Select MensajeSaludo, MensajeDireccion, MensajeCompleto From "+getDealerDatabase()+".mensajeSMS Where IdProspecto = '"+escapeSql(getSessionVariable("IdProspecto"))+"' And IdSeguimiento = '"+escapeSql(getSessionVariable("IdSeguimiento"))+"' limit 1;")){
							while (connection.next()) {
								// A full message longer than 150 characters is sent as two
								// messages, greeting and then address. Otherwise the full message
								// is sent once.
								if (connection.getString("MensajeCompleto").length() > 150){
									// Numbers are tried in the order Celular, Telefono1,
									// Telefono2, Oficina1, Oficina2, and only the first one that
									// is mobile is used. The break stops after that send.
									if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
										sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeSaludo"));
										sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeDireccion"));
										break;
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
										sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeSaludo"));
										sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeDireccion"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
										sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeSaludo"));
										sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeDireccion"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
										sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeSaludo"));
										sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeDireccion"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
										sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeSaludo"));
										sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeDireccion"));
										break;										
									}								
								}else{
									if(isTelefonoMovil(prospectos, prospectos.getValue("Celular"))){
										sendMessage(prospectos.getValue("Celular"), connection.getString("MensajeCompleto"));
										break;
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))){
										sendMessage(prospectos.getValue("Telefono1"), connection.getString("MensajeCompleto"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))){
										sendMessage(prospectos.getValue("Telefono2"), connection.getString("MensajeCompleto"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))){
										sendMessage(prospectos.getValue("Oficina1"), connection.getString("MensajeCompleto"));
										break;										
									}else if(isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))){
										sendMessage(prospectos.getValue("Oficina2"), connection.getString("MensajeCompleto"));
										break;										
									}
								}	
							}
						}						
						connection.close();				
					}						
				}catch(Exception e){
					registerError("sendSMS.ConnectionManager", e);
				}
			}catch(Exception e){
				registerError("sendSMS", e);
			}
		}		
		// The return value only reports whether the prospect was found, not whether any SMS was
		// sent.
		return b;
	}
	
	public boolean sendSMSConfirmacionCita () {
		boolean b = false;
		boolean enviarSMS = false;
		String telefono = "";
		String msgS = "";
		String msgD = "";
		
		try {
			String idProspecto = getSessionVariable("IdProspecto");
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			b = prospectos.searchById();

			if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("1")) {
				if (prospectos.getBoolean("Digital") && !prospectos.getValue("IdPropietario").equalsIgnoreCase(getSessionValue("IdUsuario"))) {
					enviarSMS = true;
				}			
			} else if (getParametroDeSistema("monitorBDC", "enviarSMSTipo").equalsIgnoreCase("2")) {
				enviarSMS = true;			
			}
			
			try {
				if (enviarSMS) {
					ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
		    		if (connection.executeQuery(
		    				"Select MensajeSaludo, MensajeDireccion, MensajeCompleto From " + getDealerDatabase() + ".mensajeSMS " +
		    				"Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' " +
		    				"And IdSeguimiento = '" + getSessionVariable("IdSeguimiento") + "' limit 1;")) {

		    			while (connection.next()) {
		    				// Long messages are sent as greeting plus address instead of the full text
		    				if (connection.getString("MensajeCompleto").length() > 150) {		    							    					
						    	if (isTelefonoMovil(prospectos, prospectos.getValue("Celular"))) {
						    		telefono = prospectos.getValue("Celular");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))) {
						    		telefono = prospectos.getValue("Telefono1");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))) {
						    		telefono = prospectos.getValue("Telefono2");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))) {
						    		telefono = prospectos.getValue("Oficina1");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))) {
						    		telefono = prospectos.getValue("Oficina2");
						    		msgS = connection.getString("MensajeSaludo");
						    		msgD = connection.getString("MensajeDireccion");
						    		msgS = msgS + msgD;
						    		break;
						    	}
						    } else {
						    	if (isTelefonoMovil(prospectos, prospectos.getValue("Celular"))) {
						    		telefono = prospectos.getValue("Celular");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono1"))) {
						    		telefono = prospectos.getValue("Telefono1");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Telefono2"))) {
						    		telefono = prospectos.getValue("Telefono2");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina1"))) {
						    		telefono = prospectos.getValue("Oficina1");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	} else if (isTelefonoMovil(prospectos, prospectos.getValue("Oficina2"))) {
						    		telefono = prospectos.getValue("Oficina2");
						    		msgS = connection.getString("MensajeCompleto");
						    		break;
						    	}
						    }
		    			}
		    		}
		    		connection.close();
		    		
			    	Notificaciones notificacion = new Notificaciones(request, response);
		    		
				    if (notificacion.isConfirmacionCliente()) {
						 prospectos.envioSMS(
								 getSessionValue("IdMarca"), 
								 telefono, 
								 msgS, 
								 0, 
								 5, 
								 getSessionVariable("IdSeguimiento"));
						 String email = "";
						 if (prospectos.getValue("eMail").length() > 0) {
							 email = prospectos.getValue("eMail");
						 } else if (prospectos.getValue("eMailOficina").length() > 0) {
							 email = prospectos.getValue("eMailOficina");
						 }
						 if (email.length() > 0) {
							 prospectos.envioEmail(
									 email,
									 getParametroDeSistema("monitorBDC", "ConfirmacionClienteAsunto"),
									 messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionClientePlantilla")));
						 }
				     }
				     if (notificacion.isConfirmacionAdministrador()) {
				    	 ArrayList<String> admsMail = notificacion.getEmailAdministradoresNotificaciones();
				    	 if (!admsMail.isEmpty()) {
				    		 for (int i = 0; i < admsMail.size(); i++) {
				    			 prospectos.envioEmail(
				    					 admsMail.get(i),
				    					 getParametroDeSistema("monitorBDC", "ConfirmacionAdminAsunto"),
										 messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionAdminPlantilla")));		    		 
				    		 }	
				    	 }
				    	 ArrayList<String> admstelefonos = notificacion.getTelefonoAdministradoresNotificaciones();
				    	 if (!admstelefonos.isEmpty()) {
				    		 for (int i = 0; i < admstelefonos.size(); i++) {
				    			 prospectos.envioSMS(
				    					 getSessionValue("IdMarca"),
				    					 admstelefonos.get(i),
				    					 getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionAdminSMS"), idProspecto, getSessionVariable("IdSeguimiento")), 
										 0, 
				    					 5, 
				    					 getSessionVariable("IdSeguimiento"));
				    		 }		    		 	
				    	 }
				     }
				     if (notificacion.isConfirmacionEjecutivo()) {
				    	 prospectos.envioSMS(
				    			 getSessionValue("IdMarca"),
				    			 getTelefonoAdministradorVendedor(prospectos, false),
				    			 getMessageSMS(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoSMS"), idProspecto, getSessionVariable("IdSeguimiento")),
				    			 0, 
				    			 5, 
				    			 getSessionVariable("IdSeguimiento"));
				    	 prospectos.envioEmail(
				    			 getMailAdministradorVendedor(prospectos, false),
				    			 getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoAsunto"),				    			 
				    			 messageMail(getParametroDeSistema("monitorBDC", "ConfirmacionEjecutivoPlantilla")));
				     }
		    	}
			} catch (Exception e) {
				registerError("sendSMSConfirmacionCita.ConnectionManager", e);
			}	 
		} catch (Exception e) {
			registerError("sendSMSConfirmacionCita", e);
		}
		return b;
	}
	
	public boolean sendMail (boolean isConfirmacionCita) {
		boolean b = false;
		boolean enviarMail = false;
		String idSeguimiento = isConfirmacionCita ? getSessionVariable("IdSeguimiento") : getidSeguimientoProximoTraficoSala();
		
		if (idSeguimiento.length() > 0) {
			String sendEmailAdmin = getParametroDeSistema("monitorBDC", "sendEmailAdmin");
	    	String sendEmailVendedor = getParametroDeSistema("monitorBDC", "sendEmailVendedor");
	    	String sendEmailProspecto = getParametroDeSistema("monitorBDC", "sendEmailProspecto");
			
			String idProspecto = getSessionVariable("IdProspecto");
			
			Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
			prospectos.addRow();
			prospectos.setValue("IdProspecto", idProspecto);
			b = prospectos.searchById();
			
			if (isCitaConfirmada() && getParametroDeSistema("monitorBDC", "enviarMail").equalsIgnoreCase("1")) {			
				try {
		    		try {
		    			SendMail mail = new SendMail(request, response);
		    			if (sendEmailAdmin.equalsIgnoreCase("1")) {
		    				mail.send(
		    					getParametroDeSistema("sendEmailAdmin", "Subject"),
		    					messageMail(getParametroDeSistema("sendEmailAdmin", "IdPlantilla")),
		    					getMail(prospectos, false, true),
		    					idSeguimiento);
		    			}	
		    			if (sendEmailVendedor.equalsIgnoreCase("1")) {
		    				mail.send(
		    					getParametroDeSistema("sendEmailVendedor", "Subject"),
		    					messageMail(getParametroDeSistema("sendEmailVendedor", "IdPlantilla")),
		    					getMail(prospectos, true, false),
		    					idSeguimiento);
		    				mail.send(
			    					getParametroDeSistema("sendEmailVendedor", "Subject"),
			    					messageMail(getParametroDeSistema("sendEmailVendedor", "IdPlantilla")),
			    					getMail(prospectos, false, false),
			    					idSeguimiento);
		    			}	
		    			if (sendEmailProspecto.equalsIgnoreCase("1")) {
		    				String m = "";
		    				if(prospectos.getValue("Email").length() > 0){
		    					m = prospectos.getValue("Email");
		    					mail.send(
		    						getParametroDeSistema("sendEmailProspecto", "Subject"),
		    						messageMail(getParametroDeSistema("sendEmailProspecto", "IdPlantilla")),
		    						m,
		    						idSeguimiento);
		    				} else if (prospectos.getValue("EmailOficina").length() > 0) {
		    					m = prospectos.getValue("EmailOficina");
		    					mail.send(
		    						getParametroDeSistema("sendEmailProspecto", "Subject"),
		    						messageMail(getParametroDeSistema("sendEmailProspecto", "IdPlantilla")),
		    						m,
		    						idSeguimiento);
		    				}
		    			}
				    } catch (Exception e) {
				    	registerError("sendMail.ConnectionManager", e);
				    }
				} catch (Exception e) {
					registerError("sendMail", e);
				}
			}
		}
		return b;
	}
	
	protected boolean isEnvioSMSNuevoSeguimiento () {
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		preguntas.search("IdEncuesta = '" + getSessionVariable("IdEncuesta") + "' And EnviarSMSNuevoSeguimiento <> 0 ");
		boolean b = preguntas.isEmpty();
		return !b;		
	}
	
	protected boolean isEnvioSMS () {
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		preguntas.search("IdEncuesta = '" + getSessionVariable("IdEncuesta") + "' And EnviarSMS <> 0 ");
		boolean b = preguntas.isEmpty();
		return !b;
	}
	
	protected boolean isEnvioMail () {
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		preguntas.search("IdEncuesta = '" + getSessionVariable("IdEncuesta") + "' And EnviarMail <> 0 ");
		boolean b = preguntas.isEmpty();
		return !b;
	}
	
	public String sendMessage (String telefono, String mensaje) {
		String s = "";
		int idEnvio = 0;
		
		if (getParametroDeSistema("SMSServer", "Activo").equals("1")) {
			
			String idProspecto = getSessionVariable("IdProspecto");
		    
		    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		    prospectos.search("IdProspecto='" + idProspecto +"'");
		    
			EnvioSMSServer envioSMSServer = new EnvioSMSServer(
					getParametroDeSistema("SMSServer", "userName"), 
					getParametroDeSistema("SMSServer", "authenticationToken"), 
					getParametroDeSistema("SMSServer", "Host"), 
					getParametroDeSistema("SMSServer", "Port"),
					getParametroDeSistema("SMSServer", "Proveedor").equals("1") ? 1 : 0);
			
			idEnvio = envioSMSServer.send(
					getBrandDatabase(), 
					telefono, 
					mensaje,
					prospectos.getValue("IdPropietario"),
					prospectos.getValue("IdProspecto"),  
					getDatasource(getPoolName(getDealerDatabase())), 
					getDealerDatabase(), 
					getParametroDeSistema("SMSServer", "BDCSICOP"), 
					0, 
					0,
					"BDC",
					prospectos.getValue("IdDistribuidor"));
		} else {
		    try {
		    	SMSGateway smsGateway = new SMSGateway();
		    	idEnvio = smsGateway. sendMessageOL(telefono, mensaje);
		    } catch (GatewayException e2) {
		    }
		}
		
		switch (idEnvio) {	
	    	case 3: s = "Enviado"; 
	    		break;
	    	case 6: s = "No móvil";
	    		break;
	    	case 10: s = "Inválido";
	    		break;
	    	case 101: s = "Falta de saldo";
	    		break;
	    	case -1: s = "Error general";
    		break;
    	}
		return s;
	}

	protected Layout getStatusCita (String idProspecto, String idPregunta) {
		Layout layout = new Layout("60%", "100%");
		Prospectos prospecto = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		
		if (isCallCenter()) {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", "");
			prospecto.searchById();
		} else {
			prospecto.addRow();
			prospecto.setValue("IdProspecto", idProspecto);
			prospecto.searchById();
		}

		ProspectosVisitasDelDia prospectos = new ProspectosVisitasDelDia(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		prospectos.search("IdProspecto = '" + idProspecto + "' And IdSeguimiento = '" + getSessionVariable("IdSeguimiento") + "'");
		
		layout.addRow();
		layout.addCol();
		
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			try {
								
				InputOptions options = new InputOptions("IdStatusProspectosVisitas", "Status de la cita", prospectos.getValue("Status"), 4);
				if (connection.executeQuery("select Status, Nombre from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1;")) {
					if (connection.next()) {
						do {
							if (prospectos.getValue("Status").equalsIgnoreCase(connection.getString("Status"))) {
								options.addOption(connection.getString("Status"), connection.getString("Nombre"), true);
							} else {
								options.addOption(connection.getString("Status"), connection.getString("Nombre"), false);
							}
						} while (connection.next());
					}
				}
				layout.add(options);
		    } catch (Exception e) {
		    	registerError("getStatusCita.ConnectionManager", e);
		    }
			connection.close();
		} catch (Exception e) {
			registerError("getStatusCita", e);
		}
		return layout;
	}	
	
	public boolean isStatusCitaConfirmada (String status) {
		boolean b = false;
		ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
		if (connection.executeQuery("select ConfirmarSesion from " + getBrandDatabase() + ".statusprospectosvisitas Where Activo = 1 And Mostrar = 1 And Status = '" + escapeSql(status) + "';")) {
			if (connection.next()) {
				do {
					b = connection.getBoolean("ConfirmarSesion");
				} while (connection.next());
			}
		}
		connection.close();
		return b;
	}
	
	public String getMail (Prospectos prospectos, boolean bdc, boolean isAdmin) {		
		String s = "";
		
		String se = "";
		
		if (getParametroDeSistema("envioMailCitas", "testing").equals("1")) {
			s = getParametroDeSistema("envioMailCitas", "emailPrueba");
		} else {
			try {
		    	ConnectionManager connection = getConnectionManager(getDatasource(getParametroDeSistema("envioMailCitas", (bdc ? "Poolbdc" : "Pool"))));
		    	try {
		        	if (bdc && isAdmin) {
		        		se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'";
		        	} else if (!bdc && isAdmin) {
		            	se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdUsuario = b.IdAdministrador And b.IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "'";
		        	} else if (bdc && !isAdmin) {
		            	se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' And a.IdUsuario =  '" + prospectos.getValue("IdCompartido") + "'";
		            } else if (!bdc && !isAdmin) {
		            	se = "Select IdAdministrador, a.email from sicopdb.usuarios a, sicopdb.distribuidores b Where a.IdBaseDeDatos = b.IdDistribuidor And b.IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "' And a.IdUsuario =  '" + prospectos.getValue("IdPropietario") + "'";
		            }
		        	
		        	if(connection.executeQuery(se)) {
			    		if (connection.next()) {
			    			do {
			    				s = connection.getString("email");
			    			} while (connection.next());
			    		}
			    	}
			    } catch (Exception e) {
			    	registerError("mailAdmin.Connectionmanager", e);
			    }		
				connection.close();
			} catch (Exception e) {
				registerError("mailAdmin", e);
			}
		}
		return s;
	}

	private String getProspectoDatosFromMail (String idProspecto, int obtener) {
		String s = "";
		
		ConnectionManager connection = getConnectionManager(getServerPoolName());
    	if(connection.executeQuery("Select IdProspecto, Nombre, Paterno, Materno From " + getSessionValue("BaseDeDatos") +".Prospectos Where IdProspecto = '" + idProspecto + "' ")) {
    		if (connection.next()) {
    			do {
    				if (obtener == 1) {
    					s = connection.getString("Nombre") + " " + connection.getString("Paterno") + " " + connection.getString("Materno"); 
    				} else if (obtener == 2){
    					s = connection.getString("IdProspecto");
    				}
    			} while (connection.next());
    		}
    	}
    	connection.close();
			
		return s;
	}
	
	public boolean isCitaConfirmada () {
		boolean b = false;
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getServerPoolName()));
			try {
				if(connection.executeQuery("Select " +
						"IdSeguimiento " +
						"From " + getDealerDatabase() + ".ProspectosVisitasDelDia " +
						"Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' " +
						"And IdSeguimiento = '" + getSessionVariable("IdSeguimiento") + "' " +
						"And  Status In (Select Status From " + getBrandDatabase() + ".statusprospectosvisitas Where ConfirmarSesion = 1  " +
						") ;")) {
					while (connection.next()) {
						b = true;
					}
				}
		    } catch (Exception e) {
		    	registerError("isCitaConfirmada.Connecionmanager", e);
		    }
			connection.close();
		} catch (Exception e) {
			registerError("isCitaConfirmada", e);
		}
		return b;
	}
	
	public String getidSeguimientoProximoTraficoSala () {
		String s = "";
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
		    try {
		    	if(connection.executeQuery("select IdSeguimiento from " + getDealerDatabase() + ".SeguimientoProximoTraficoSala where  IdProspecto = '" + getSessionVariable("IdProspecto") +  "' limit 1")) {
					while (connection.next()) {
						s = connection.getString("IdSeguimiento");
					}
				}
		     } catch (Exception e) {
			    	registerError("getidSeguimientoProximoTraficoSala.ConnectionManager", e);
			 }
			connection.close();
		} catch (Exception e) {
			registerError("getidSeguimientoProximoTraficoSala", e);
		}
		return s;
	}
	
	public String getIdDistribuidorDID (String did) {
		String s = "";
		try {
			ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
			try {
				if(connection.executeQuery("Select IdDistribuidor From " + getBrandDatabase() + ".distribuidoresdid Where didcdr = '" + did + "'")) {
					while (connection.next()) {
						s = connection.getString("IdDistribuidor");
					}
				}
		    } catch (Exception e) {
		    	registerError("getDistribuidorDID.ConnectionManager", e);
		    }
			connection.close();
		} catch (Exception e) {
			registerError("getDistribuidorDID", e);
		}
		return s;
	}

	private String getNombrePrioridad() {
		String nombre = "";
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sentencia = "Select IdPrioridad, NombreVista From "+getDealerDatabase()+".prospectosprioridad Where IdPrioridad = '"+getSessionVariable("IdPrioridad")+"' ";
				if (connectionManager.executeQuery(sentencia)) {
					if (connectionManager.next()) {
						nombre = connectionManager.getString("NombreVista");
					}
				}
			} catch(Exception e) {
				registerError("getNombrePrioridad.ConnectionManager", e);
			}
			connectionManager.close();
		} catch(Exception e) {
			registerError("getNombrePrioridad", e);
		}
		return nombre;
	}


	protected boolean setEsfuerzoStatusCalidad(String status, String calidad) {
		boolean esfuerzoCapturado = false;
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sqlEncuesta ="Update "+getDealerDatabase()+"."+getParametroDeSistema("EncuestasProspectos", "Prefijo")+getNombrePrioridad();
				sqlEncuesta+=" Set Status = '"+status+"', Calidad = '"+calidad+"'";
				sqlEncuesta+="Where IdProspecto = '"+getSessionVariable("IdProspecto")+"'";
				sqlEncuesta+=" And Not (Status In ('CL') And Calidad In ('IC' , 'II', 'SP', 'ID')) ;";
				esfuerzoCapturado = connectionManager.execute(sqlEncuesta, false);
			} catch(Exception e) {
				registerError("setEsfuerzoStatusCalidad.ConnectionManager", e);
			}
			connectionManager.close();
		} catch(Exception e) {
			registerError("setEsfuerzoStatusCalidad", e);
		}
		return esfuerzoCapturado;
	}

	protected void initPanel() {
		Layout panelDatos = frame.addPanel(getSystemImage("actions/datos.png"), "Prospecto",  "Contiene los datos principales del Prospecto", false);
		initPanelDatosPrincipales(panelDatos);

		Layout panelAutosInteres = frame.addPanel(getSystemImage("actions/interes.png"), "Auto de interes",  "Contiene los datos del Auto de Interes", false);
		initPanelAutosInteres(panelAutosInteres);

		Layout panelContactos = frame.addPanel(getSystemImage("actions/contact.png"), "Contacto",  "Contiene los datos de Contacto del Prospecto", false);
		initPanelDatosContacto(panelContactos);
	}

	protected Layout initPanelDatosPrincipales(Layout panelDatos) {
		String idPregunta = getParameter("IdPreguntaSiguiente");
		if("".equals(getParameter("IdPreguntaSiguiente")))
		{
			try {
				ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
				try {
					String sentencia = "Select PreguntaAbierta, Titulo, Pregunta, IdPregunta, IdCatalogo  From " + getDataBaseNameSource() + ".EncuestasPreguntas";
					sentencia += " Where ";
					sentencia += (idPregunta != null && idPregunta.length() != 0) ? "IdPregunta = '" + escapeSqlLiteral(idPregunta) + "'" :
							"IdEncuesta = '" + escapeSqlLiteral(getParameter("IdEncuesta")) + "'";
					sentencia += " Order By IdPregunta Limit 1;";
					if (connectionManager.executeQuery(sentencia)) {
						if (connectionManager.next()) {
							idPregunta = connectionManager.getString("IdPregunta");
						}
					}
				} catch(Exception e) {
					registerError("getEncuestaPregunta.ConnectionManager", e);
				}
				connectionManager.close();
			} catch(Exception e) {
				registerError("getEncuestaPregunta.ConnectionManager", e);
			}
		}
		panelDatos.addRow();
		panelDatos.addCol("");
		panelDatos.add(getDatosPrincipales(idPregunta));
		panelDatos.addRow();
		panelDatos.addCol("");
		panelDatos.add(getDatosPrincipalesTelefono(getSessionVariable("IdProspecto"), idPregunta));
		panelDatos.addRow();
		panelDatos.addCol("");
		panelDatos.add(getDatosPrincipalesCorreo(getSessionVariable("IdProspecto"), idPregunta));
		return panelDatos;
	}
	protected Layout initPanelAutosInteres(Layout panelAutosInteres) {
		panelAutosInteres.addRow();
		panelAutosInteres.addCol("");
		boolean HabilitarDatosPreguntas = false;
		if (this.getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
			HabilitarDatosPreguntas = true;
		}
		EncuestasPreguntas encuestaPregunta=new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		encuestaPregunta.addRow();
		encuestaPregunta.setValue("IdPregunta", getParameter("IdPregunta") );
		encuestaPregunta.searchById();

		if ((HabilitarDatosPreguntas) || (encuestaPregunta.getBoolean("PreguntaAutosInteres")) ) {
			panelAutosInteres.add(getDatosPrincipalesAutosInteres(getSessionVariable("IdProspecto"), getParameter("IdPregunta")));
		}
		return panelAutosInteres;
	}
	protected Layout initPanelDatosContacto(Layout panelDatos) {
		boolean HabilitarDatosPreguntas = false;
		if (this.getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
			HabilitarDatosPreguntas = true;
		}
		EncuestasPreguntas encuestaPregunta=new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
		encuestaPregunta.addRow();
		encuestaPregunta.setValue("IdPregunta", getParameter("IdPregunta") );
		encuestaPregunta.searchById();

		panelDatos.addRow();
		panelDatos.addCol("");
		if ((HabilitarDatosPreguntas) || (encuestaPregunta.getBoolean("PreguntaContactos")) ) {
			panelDatos.add(getDatosPrincipalesContactos(getSessionVariable("IdProspecto"), getParameter("IdPregunta")));
		}
		return panelDatos;
	}

	protected void deleteProspectoFromTablePrioridad() {
		if (!this.getSessionVariable("IdPrioridad").equalsIgnoreCase("0")) {
			String nombrePrioridad = "";
			ConnectionManager connectionManagerPrioridad = getConnectionManager(getServerPoolName());
			ConnectionManager connectionManagerDeletePrioridad = new ConnectionManager(getServerPoolName());
			String sqlPrioridad = "";
			sqlPrioridad = "Select * From " + getDealerDatabase() + ".prospectosprioridad ";
			sqlPrioridad += "Where IdPrioridad = '" + this.getSessionVariable("IdPrioridad") + "' ";
			if (connectionManagerPrioridad.executeQuery(sqlPrioridad)) {
				if (connectionManagerPrioridad.next()) {
					nombrePrioridad = connectionManagerPrioridad.getString("NombreVista");
				}
			}
			connectionManagerPrioridad.close();

			String sqlDeletePrioridad = "";
			sqlDeletePrioridad = "Delete From " + getDealerDatabase() + "." + nombrePrioridad + " ";
			sqlDeletePrioridad += "Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' ";
			sqlDeletePrioridad += "And IdProspecto  In (Select  a.IdProspecto From  " + getDealerDatabase() + ".EncuestasProspectos a ";
			sqlDeletePrioridad += " Where a.IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "')";
			connectionManagerDeletePrioridad.execute(sqlDeletePrioridad);
			connectionManagerDeletePrioridad.close();
		}
	}

	protected boolean isEncuestaPrioridadSetFechaCompartido(String idEncuesta, String idPrioridad)
	{
		boolean isSetFechaCompartido = false;
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sentencia = "Select IdEncuesta From " + getDealerDatabase() + ".EncuestasPrioridad ";
				sentencia+="Where IdEncuesta = '"+escapeSql(idEncuesta)+"' And IdPrioridad = '"+escapeSql(idPrioridad)+"' ";
				if (connectionManager.executeQuery(sentencia)) {
					if (connectionManager.next()) {
						isSetFechaCompartido = true;
					}
				}
			}catch (Exception e) {
				registerError("isEncuestaPrioridadSetFechaCompartido.ConnectionManager", e);
			}
			connectionManager.close();
		} catch (Exception e) {
			registerError("isEncuestaPrioridadSetFechaCompartido", e);
		}
		return isSetFechaCompartido;
	}

	protected boolean setFechaCompartido(String idProspecto)   {
		boolean operacionExitosa = false;
		try {
			ConnectionManager connectionManager = getConnectionManager(getPoolNameSource());
			try {
				String sentencia = "Update " + getDealerDatabase() + ".Prospectos ";
				sentencia += "Set FechaCompartido = '1900-01-01'";
				sentencia += "Where IdProspecto = '" + escapeSql(idProspecto) + "';";
				operacionExitosa = connectionManager.execute(sentencia, false);
			}catch (Exception e) {
				registerError("setFechaCompartido.ConnectionManager", e);
			}
			connectionManager.close();
		} catch (Exception e) {
			registerError("setFechaCompartido", e);
		}
		return operacionExitosa;
	}

	protected boolean getProspectoEnTurnoBDCQuery(Boolean asignar) {
		boolean prospectoEnTurnoEncontrado = false;
		int intento = 0;
		try {
			ConnectionManager connectionManager = getConnectionManager(getBDCDatabaseName());
			String sentencia = "Call " + getBDCDatabaseName() + ".ProspectoEnTurno('" + this.getSessionValue("IdUsuario") + "')";
			if (connectionManager.executeQuery(sentencia) && connectionManager.next()) {
				idDetalleEncuesta = connectionManager.getString("idDetalleEncuesta");
				intento = connectionManager.getInt("Intento") + 1;
				setAsignado(idDetalleEncuesta, this.getSessionValue("IdUsuario"));
				prospectoEnTurnoEncontrado = true;
			} else if (asignar && connectionManager.executeQuery("Call " + getBDCDatabaseName() + ".ProspectoEnTurnoMenorOIgual('" + this.getSessionValue("IdUsuario") + "')")
					&& connectionManager.next()) {
				idDetalleEncuesta = connectionManager.getString("idDetalleEncuesta");
				intento = connectionManager.getInt("Intento") + 1;
				setAsignado(idDetalleEncuesta, this.getSessionValue("IdUsuario"));
				prospectoEnTurnoEncontrado = true;
			} else if (asignar && connectionManager.executeQuery("Call " + getBDCDatabaseName() + ".ProspectoEnTurnoMayorOIgual('" + this.getSessionValue("IdUsuario") + "')")
					&& connectionManager.next()) {
				idDetalleEncuesta = connectionManager.getString("idDetalleEncuesta");
				intento = connectionManager.getInt("Intento") + 1;
				setAsignado(idDetalleEncuesta, this.getSessionValue("IdUsuario"));
				prospectoEnTurnoEncontrado = true;
			}
			connectionManager.close();
		} catch (Exception e) {
			registerError("getProspectoEnTurno", e);
		}
		return prospectoEnTurnoEncontrado;
	}

	public boolean setProspectoIdPropietario(String idProspecto, String IdDistribuidor, String idEjecutivo  ) {
		boolean setPropietarioCompartido = false;
		String sPropietario = "Update "+this.getSessionValue("BaseDeDatos")+".Prospectos Set IdPropietario = '" + idEjecutivo + "', Inactivo=0 Where IdProspecto = '" + idProspecto + "'";
		try {
			ConnectionManager Propietario = getConnectionManager(getServerPoolName());
			try {
				if (Propietario.execute(sPropietario)) {
					setPropietarioCompartido = true;
				}
			}
			catch (Exception e) {
				registerError("setProspectoIdCompartido.ConnectionManager", e);
			}
			Propietario.close();
		}
		catch (Exception e) {
			registerError("setProspectoIdCompartido", e);
		}
		return setPropietarioCompartido;
	}

	// BDC: Función insertarSeguimientoIntento
	protected void insertarSeguimientoIntento(String fechaFinal, boolean isReprogramacion) {
		SimpleDateFormat dateFormatOriginal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		boolean envioWhatsapp = false;
		boolean intentoContactoTelefonico = false;
		boolean envioCorreo = false;
		String eMail = "";
		String eMailOficina = "";
		String tituloEvaluacionReprogramacion = this.getParametroDeSistema("MonitorBDC", "TituloIntentoReprogramacion");

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
		prospectos.addRow();
		prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		prospectos.searchById();

		// Obtenemos el email del prospecto
		if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
			eMail = prospectos.getValue("eMail");
		}
		if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
			eMailOficina = prospectos.getValue("eMailOficina");
		}
		ConnectionManager connectW = getConnectionManager(getServerPoolName());
		EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
		ejecutivosDatos.search();

		ConnectionManager connectT = getConnectionManager(ejecutivosDatos.getServidorCorreo());
		ConnectionManager connectR = getConnectionManager(getServerPoolName());

		// Verificamos si tuvo envio de whatsapp
		if (connectW.executeQuery("select * from " + getDealerDatabase() + ".bitacorawhats where IdProspecto= '" + getSessionVariable("IdProspecto") + "' And Fecha Between '"+getInicioProgramacion(idDetalleEncuesta, getSessionVariable("Intento"))+"' And Now() ")) {
			if (connectW.next()) {
				envioWhatsapp = true;
			}
		}
		// Verificamos si tuvo intento telefonico
		if (connectT.executeQuery("select * from " + getDealerDatabase() + ".encuestasllamadas where IdDetalleEncuesta= '" + idDetalleEncuesta + "' And Inicio Between '"+getInicioProgramacion(idDetalleEncuesta, getSessionVariable("Intento"))+"' And Now() ")) {
			if (connectT.next()) {
				intentoContactoTelefonico = true;
			}
		}

		// Verificamos si tuvo envio de correo
		if (connectT.executeQuery("select * from " + getDealerDatabase() + ".correos" + this.getSessionValue("IdUsuario") + " where EMAIL in ('" + eMail + "','" + eMailOficina + "') And Enviado Between '"+getInicioProgramacion(idDetalleEncuesta, getSessionVariable("Intento"))+"' And Now() ")) {
			if (connectT.next())  {
				envioCorreo = true;
			}
		}
		// Obtenemos el nombre de la evaluacion de reprogramacion
		if(isReprogramacion) {
			if (connectR.executeQuery("select Titulo from " + getDealerDatabase() + ".encuestasevaluaciones a, "+getBrandDatabase()+".evaluaciones b where  a.IdEvaluacion=b.IdEvaluacion and a.IdDetalleEncuesta= '" + idDetalleEncuesta + "' and tipo='T'")) {
				if (connectR.next()) {
					tituloEvaluacionReprogramacion = connectR.getString("Titulo");
				}
			}
		}
		connectW.close();
		connectT.close();
		connectR.close();

		// Creamos el objeto seguimiento
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), this.getSessionValue("BaseDeDatos"));
		boolean b = false;
		String IdSeguimiento = "";

		// Ingresamos el nombre de la evaluación y guardamos en observaciones
		String obs = "Intento: ";
		obs += getSessionVariable("Intento");
		obs += " - " + this.getEncuestaDescripcion(idDetalleEncuesta) + " - ";
		obs += " " + tituloEvaluacionReprogramacion + " ";
		obs += " Se intento contactar a: ";
		obs += prospectos.getNombreCompleto();
		obs += " Se envió: ";

		if (envioCorreo) obs += " - E-mail ";
		if (envioWhatsapp) obs += " - Whatsapp ";
		if (intentoContactoTelefonico) obs += " - Se realizó Llamada ";

		obs += " Se Reprogramará: ";
		obs += fechaFinal;


		seguimientos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
		ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
		tipoNegocio.search("IdProspecto='" + this.getSessionVariable("IdProspecto") + "' And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");
		this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] {prospectos, seguimientos});
		seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
		seguimientos.setValue("Tipo", "N");
		Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
		distribuidores.search(" IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "' ");
		Marcas marcas = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
		marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");

		// Verificamos si tiene habilitado la multiasignación.
		String idSubstatus = "";
		String idEtapa = "";
		String IdStatus = "";
		if (this.getParametroDeSistema("AsignacionMultiSeguimiento", "Habilitar").equalsIgnoreCase("1") &&  isMultiSeguimiento(idDetalleEncuesta)) {
			TipoActividadDetalleStatus tipoActividadDetalleStatus = new TipoActividadDetalleStatus(request, response);
			tipoActividadDetalleStatus.getTipoActividadDetalleData("Intento", "Actividad de intento bdc", 500, marcas.getValue("Nombre"), prospectos.getValue("IdProspecto"), marcas.getValue("IdMarca"));
			seguimientos.setValue("IdSubstatus", tipoActividadDetalleStatus.getIdSubstatus());
			seguimientos.setValue("IdStatus", tipoActividadDetalleStatus.getIdStatus());
			seguimientos.setValue("IdTipoActividadDetalle", tipoActividadDetalleStatus.getIdTipoActividadDetalle());
			seguimientos.setValue("IdTipoActividad", tipoActividadDetalleStatus.getIdTipoActividad());
		} else {
			seguimientos.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("MonitorBDC", "TipoActividadDetalleReprogramar"));
			seguimientos.setValue("IdTipoActividad", this.getParametroDeSistema("MonitorBDC", "TipoActividadReprogramar"));
			seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
		}

		seguimientos.setValue("Programada", getCurrentSQLDateTime());
		seguimientos.setValue("Aviso", false);
		seguimientos.setValue("MinutosAviso", 0 );
		seguimientos.setValue("Observaciones", obs);
		seguimientos.setValue("ObservacionesCumplimiento", "Cumplida en Automático por BDC");
		seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
		seguimientos.setValue("Cumplida", getCurrentSQLDateTime());
		seguimientos.setValue("Exitosa", false);
		seguimientos.setValue("IdCallCenter", "");
		seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
		seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
		seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
		seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
		seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
		seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
		seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
		seguimientos.setValue("IdPropietario", this.getSessionValue("IdUsuario"));
		seguimientos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
		seguimientos.setValue("IdTipoNegocio", "TN00000001");
		if ("1".equals(this.getIsMobile())) {
			seguimientos.setValue("Origen", 1);
		} else if ("20".equals(this.getSessionValue("IdPerfil"))) {
			seguimientos.setValue("Origen", 20);
		}
		b = seguimientos.insert();

		if( this.getParametroDeSistema("MonitorBDC", "CumplirSeguimietosIntento1").equals("1")
		&& this.getSessionVariable("Intento").equals("1")){
			this.cumplirSeguimientosAtrasadosPrimerIntento(this.getSessionVariable("IdProspecto"), false);	
		}
	}
	
	protected Seguimientos getPrimerSeguimiento(String idProspecto, String IdEjecutivo){
		ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
		String idSeguimiento = "";
		
		String sqlSeguimiento = "Call " + getDealerDatabase() + ".PrimerSeguimientoBDC('" + idProspecto + "', " + IdEjecutivo + ");";
		if (connectionSeguimiento.executeQuery(sqlSeguimiento)) {
			if (connectionSeguimiento.next()) {
				do {
					idSeguimiento = connectionSeguimiento.getString("IdSeguimiento");
				} while(connectionSeguimiento.next());
			}
		}
		connectionSeguimiento.close();
		
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.addRow();
		
		if(idSeguimiento.length() > 0){
			seguimientos.search("IdSeguimiento='" + idSeguimiento + "'");
		}else{
			seguimientos.search("IdProspecto='" + idProspecto + "'", " Registro asc limit 1");
		}
		
		return seguimientos;
		
	}

	protected String getMailServerPoolName() {
		String poolName = "";
		CuentasDeCorreo cuenta = new CuentasDeCorreo("sicopbdc");
		cuenta.addRow();
		cuenta.search("IdUsuario = '" + this.getSessionValue("IdUsuario") + "' ");
		return poolName;
	}

	// Metodo que cumple todos los seguimientos atrasados del prospecto cuando se
	// cumple el primer intento (o se descarta) por parte del ejecutivo.
	public void cumplirSeguimientosAtrasadosPrimerIntento(String idProspecto, boolean incorrecto) {
		boolean updatedSeg = false;
		// Marcamos todos los seguimientos cumplidos.
		String updateSeguimientosQuery = "";
		updateSeguimientosQuery += " UPDATE " + getSessionValue("BaseDeDatos") + ".seguimientos a, "
				+ getSessionValue("BaseDeDatos") + ".ejecutivos b";
		updateSeguimientosQuery += " SET a.Cumplida = NOW(), ";
		updateSeguimientosQuery += " a.Modificado = NOW(), ";
		if (incorrecto) {
			updateSeguimientosQuery += " a.Exitosa = 0, ";
		} else {
			updateSeguimientosQuery += " a.Exitosa = 1, ";
		}
		if (incorrecto) {
			updateSeguimientosQuery += " a.ObservacionesCumplimiento = 'Descartado, Ejecutivo: " + getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto() + " ' ";
		} else {
			updateSeguimientosQuery += " a.ObservacionesCumplimiento = 'Cumplida por primer intento, Ejecutivo: " + getEjecutivos(getSessionValue("IdUsuario")).getNombreCompleto() + " ' ";
		}
		updateSeguimientosQuery += " WHERE a.Programada <= Now() AND a.IdProspecto = '" + idProspecto + "' ";
		updateSeguimientosQuery += " AND year(a.cumplida) = 1900 And a.IdPropietario = b.IdEjecutivo And b.IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "' ";
		try {
			ConnectionManager updateSeg = getConnectionManager(getPoolNameSource());
			try {
				updatedSeg = updateSeg.execute(updateSeguimientosQuery);
			} catch (Exception conme) {
				registerError("cumplirSeguimientosAtrasadosPrimerIntento.ConnectionManager", conme);
			}
			updateSeg.close();
		} catch (Exception e) {
			registerError("cumplirSeguimientosAtrasadosPrimerIntento", e);
		}
	}

	protected String getInicioProgramacion(String idDetalleEncuesta, String intento) {
		String inicio = "";

		EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getServerPoolName()), getDealerDatabase());
		intentos.addRow();
		intentos.search("IdDetalleEncuesta = '" + idDetalleEncuesta + "' And Intento = " + intento + "");
		inicio = intentos.getValue("Inicio");

		return inicio;
	}

	protected TableView getHistorialencuestasIntentos(String idProspecto) {
		TableView view = new TableView("HistorialIntentosTable");
		view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Intento", "Intento", 5.0, CommonConstants.AlignType.Center);
		view.addColumn("Fecha", "Fecha", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
		view.addColumn("Observaciones", "Observaciones", 60.0);
		String sentence = "";
		sentence += " SELECT ";
		sentence += " IdEncuesta, Titulo, IdDetalleEncuesta, IdProspecto, NombreCompleto, ";
		sentence += " PrimerContacto, Registro, Intento, IdUsuario, Inicio, consulta, ";
		sentence += " Observaciones, Ejecutivo ";
		sentence += " FROM ";
		sentence += " " + getSessionValue("BaseDeDatos") + ".encuestasintentoshistorial";
		sentence += " WHERE ";
		sentence += " IdProspecto = '" + idProspecto + "' And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' ";
		String en, enAn = "";
		ConnectionManager connection = getConnectionManager(getPoolNameSource());
		try {
			if (connection.executeQuery(sentence)) {
				if (connection.next()) {
					do {
						en = connection.getString("Titulo");
						// Agrupa los intentos por titulo de encuesta.
						if (!en.equalsIgnoreCase(enAn)) {
							view.addGroup(en);
							enAn = en;
						}
						view.addRow();
						view.setValue(connection.getString("PrimerContacto"));
						view.setValue(connection.getString("Intento"));
						view.setValue(connection.getString("Inicio"));
						view.setValue(connection.getString("Ejecutivo"));
						view.setValue(connection.getString("Observaciones"));
					} while (connection.next());
				}
			}
		} catch (Exception e) {
			registerError("getHistorialencuestasIntentos.ConnectionManager", e);
		}
		connection.close();
		return view;
	}

	protected Button initButton1(Button button, String URL, CALDEDEXCommonComponents.SummaryRequestType type, String idProspecto, String titulo) {
		button.addParameter("MainSchedulerView", getParameter("MainSchedulerView"));
		button.addParameter("Clave", null == idProspecto ? "" : idProspecto);
		button.addParameter("IdProspecto", null == idProspecto ? "" : idProspecto);
		button.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
		
		button.addParameter("TipoSeguimiento", "E");
		
		button.addParameter("UrlReturn", "D");
		
		button.addParameter("Tipo", getParameter("Tipo"));
		
		button.addParameter("openDesktopPage", 1);
		switch (type) {
		case Compatibility:
			button.openDesktopPage("onclick", titulo, getCompatibilityURL(URL), true);
			break;
		case Navigate:
			button.navigateTo("onclick", getURL(URL));
			break;
		case OpenDesktopPage:
			request.getSession().setAttribute("openDesktopPageRequest", "1");
			button.openDesktopPage("onclick", titulo, getURL(URL));
			break;
		default:
			button.submit("onclick", getURL(URL), false);
			break;
		}
		return button;
	}
	
	public void saveEncuestasLlamadas() {
		boolean imgSQL = false;
		try {
			
			String idDetalleEncuesta = getSessionVariable("IdDetalleEncuesta");
			String inicio = getSessionVariable("EncuestasLlamadasInicio");
			String telefono = getSessionVariable("EncuestasLlamadasTelefono");
			String clid = getSessionVariable("EncuestasLlamadasCLID");
			EncuestasLlamadas llamadas = new EncuestasLlamadas(getDatasource(getServerPoolName()), getDealerDatabase());
			llamadas.addRow();
			llamadas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
			llamadas.setValue("Inicio", getSessionVariable("EncuestasLlamadasInicio"));
			llamadas.setValue("Telefono", getSessionVariable("EncuestasLlamadasTelefono"));
			imgSQL = llamadas.search("IdDetalleEncuesta = '" + idDetalleEncuesta + "' And Inicio = '" + inicio.replace(".0", "") + "' and telefono = '" + telefono + "' and Clid = '" + clid + "' ");
			
			if (imgSQL) {
				System.out.println("ProspectoEncontrado");
				
				AlestraCDR cdr = new AlestraCDR(request, response, clid);
				cdr.search(clid, telefono);
				
				// Si no se encontro la llamada, se reintenta con el CLID sin guiones.
				if(cdr.getCallerId().length()<=0){
					cdr.search(clid.replace("-", ""), telefono);
				}
				
				if(cdr.getDisposition().equalsIgnoreCase("ANSWERED")){
					llamadas.setValue("Exitosa", true);	
				}else{
					llamadas.setValue("Exitosa", false);
				}
				llamadas.setValue("Fin", cdr.getEndCall());	
				
				imgSQL = llamadas.update();
			} else {
				System.out.println("ProspectoNoEncontrado");
			}
		} catch (Exception e) {
			registerError("saveEncuestasLlamadas", e);
		}
	}

	protected boolean isMultiSeguimiento(String idDetalleEncuesta) {
		boolean multiSeguimientos = false;
		boolean imgSQL = false;

		EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase(), true);
		prospectos.addRow();
		prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);

		if (prospectos.searchById()) {
			ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
			if (connection.executeQuery("select IdDistribuidor from sicopbdc.DistribuidoresMultiseguimiento Where IdDistribuidor = '" + prospectos.getValue("IdDistribuidor") + "';")) {
				if (connection.next()) {
					multiSeguimientos = true;
				}
			}
			connection.close();
		}
		return multiSeguimientos;
	}

	// Regresa el IdSeguimiento si getId es 0, de lo contrario el IdTipoActividadDetalle.
	private String getSeguimientoProximox(String idProspecto, int getId) {
		String s = "";
		String idseg = "";
		String idtad = "";
		s += " SELECT ";
		s += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		s += " FROM ";
		s += "     " + getDealerDatabase() + ".seguimientos a, ";
		s += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		s += " WHERE ";
		s += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		s += "         AND b.bpm = 1 ";
		s += "         AND YEAR(Cumplida) = 1900 ";
		s += "         AND b.uso in (2,201,73,79,16,86,229,226,94) ";
		s += "         AND idProspecto = '" + idProspecto + "'  ";
		s += " ORDER BY Programada DESC ";
		s += " LIMIT 1     ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				idseg = connection.getString("IdSeguimiento");
				idtad = connection.getString("IdTipoActividadDetalle");
			}
		}
		connection.close();
		if (getId == 0) {
			return idseg;
		} else {
			return idtad;
		}
	}

	// Regresa el IdSeguimiento si getId es 0, de lo contrario el IdTipoActividadDetalle.
	protected String getSeguimientoProximoSeg(String idProspecto, int getId, String idSeg) {
		String s = "";
		String idseg = "";
		String idtad = "";
		s += " SELECT ";
		s += "     IdSeguimiento, Programada, a.IdTipoActividadDetalle ";
		s += " FROM ";
		s += "     " + getDealerDatabase() + ".seguimientos a, ";
		s += "     " + getBrandDatabase() + ".tipoactividaddetalle b ";
		s += " WHERE ";
		s += "     a.IdTipoActividadDetalle = b.IdTipoActividadDetalle ";
		s += "         AND b.bpm = 1 ";
		s += "         AND YEAR(Cumplida) = 1900 ";
		s += "         AND b.uso in (2,201,73,94,79,16,229) ";
		s += "         AND IdSeguimiento = '" + idSeg + "'  ";
		s += " ORDER BY Programada DESC ";
		s += " LIMIT 1     ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				idseg = connection.getString("IdSeguimiento");
				idtad = connection.getString("IdTipoActividadDetalle");
			}
		}
		connection.close();
		if (getId == 0) {
			return idseg;
		} else {
			return idtad;
		}
	}

	protected boolean isCompartido(String idProspecto) {
		boolean imgSQL = false;
		String s = "";
		String idseg = "";
		String idtad = "";
		s += " SELECT ";
		s += "     FechaCompartido, IdCompartido, IdProspecto ";
		s += " FROM ";
		s += "     " + getDealerDatabase() + ".Prospectos a  ";
		s += " WHERE ";
		s += "     idProspecto = '" + idProspecto + "' And year(FechaCompartido) <> 1900 And IdCompartido not in ('','0000000000') ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				if (connection.getString("IdProspecto").length() > 0) {
					imgSQL = true;
				}
			}
		}
		connection.close();
		return imgSQL;
	}
	
	protected boolean isTipoActividadDetalleBPM(String idTipoActividadDetalle) {

		boolean imgSQL = false;
		String s = "";
		s += " SELECT ";
		s += " IdTipoActividadDetalle ";
		s += " FROM     ";
		s += " " + this.dataBaseConfiguration() +".tipoactividaddetalle a ";
		s += " WHERE ";
		s += " IdTipoActividadDetalle = '" + idTipoActividadDetalle + "'  ";
		s += "  and bpm = 1; ";
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery(s)) {
			if (connection.next()) {
				if (connection.getString("IdTipoActividadDetalle").length() > 0) {
					imgSQL = true;
				}
			}
		}
		connection.close();
		return imgSQL;
	}
	
	protected String getParametersProspecto(String idProspecto, String idSeguimiento, String idEncuesta, String idDetalleEncuesta){
		String s = "";
		s += "?IdProspecto="+idProspecto+"&notClose=1&IdSeguimiento="+idSeguimiento+"&IdEncuestaEP="+idEncuesta+"&IdMarcaEP="+getParameter("IdMarcaEP")+"&IdDetalleEncuesta="+idDetalleEncuesta+"";
		String idStatus = ""; 
		String idSubstatus = ""; 
		ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
		if (connection.executeQuery("select IdStatus, IdSubStatus from  " + getDealerDatabase()+ ".prospectos where idprospecto = '" + idProspecto + "';")) {
			if (connection.next()) {
				idStatus = connection.getString("IdStatus");
				idSubstatus = connection.getString("IdSubStatus");
			}
		}
		connection.close();
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
		seguimientos.addRow();
		seguimientos.setValue("IdSeguimiento", idSeguimiento);
		seguimientos.searchById();
		
		s += "&IdSubstatus="+idSubstatus+"&IdStatus="+idStatus+"&IdTipoActividadDetalle="+seguimientos.getValue("IdTipoActividadDetalle")+"";
		return s;
	}

	public MasterDetail getMasterServicio(EncuestasProspectos encuestasProspectos, String idProspecto, String MDMID){
		MasterDetail master = getMasterDetail("ServicioMasterDetail", "Historial de servicio", "");
		master.getMaster().add(getHistorialServicio(encuestasProspectos, idProspecto, MDMID));
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();
		
		CALDEDEXCommonResponse commonResponse =  new CALDEDEXCallCenterResponse(request, response);
		
		return master;
	}

	protected Layout getHistorialServicio(EncuestasProspectos encuestasProspectos, String idProspecto, String MDMID) {
		Layout layout = new Layout();
		TableView view = new TableView("HistorialServicioTable");
		boolean isHistorialSericio = false;
		CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);
		
		String vin = "";
		String marca = "";
		String auto = "";
		String placas = "";
		
		Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idProspecto);
		prospectos.searchById();
		
		SummaryView viewData = new SummaryView("VinSummary", prospectos.getNombreCompleto());
		
		ArrayList<GR_Servicios_Obj> arrDatosServicio = commonResponse.initProspectosBDCServicios(prospectos, false, MDMID);
		view.addColumn("Contacto", "Contacto", 10.0, CommonConstants.AlignType.Left);
		view.addColumn("Telefono", "Tel\u00e9fono", 5.0, CommonConstants.AlignType.Left);
		view.addColumn("Fecha", "Fecha", 5.0, CommonConstants.AlignType.Left);
		view.addColumn("Kilometraje", "Kilometraje", 5.0, CommonConstants.AlignType.Left); //kilometraje
		view.addColumn("Cuenta", "Cuenta", 5.0, CommonConstants.AlignType.Right); //Numero Cliente 
		view.addColumn("Valor", "Valor", 5.0, CommonConstants.AlignType.Right); //Monto Factura
		view.addColumn("Sucursal", "Sucursal", 10.0); //Distribuidor servicio
		view.addColumn("Detalle", "Detalle", 40.0);
		
		if(null != arrDatosServicio ){
			for (int i = 0; i < arrDatosServicio.size(); i++) {
				isHistorialSericio = true;
				view.addRow();
				
				vin = arrDatosServicio.get(i).getVin();
				auto = arrDatosServicio.get(i).getModelo();
				placas = arrDatosServicio.get(i).getPlacas();
				marca = arrDatosServicio.get(i).getMarca();
				
				view.setValue(arrDatosServicio.get(i).getNombrecompletocliente());
				view.setValue(getTelefonoCard(encuestasProspectos,arrDatosServicio.get(i).getTelefonoprincipal()));
				// Convierte la fecha de apertura de yyyy-MM-dd a dd/MM/yyyy.
				view.setValue(arrDatosServicio.get(i).getFechaaperturaorden().substring(8,10)+"/"+arrDatosServicio.get(i).getFechaaperturaorden().substring(5,7)+"/"+arrDatosServicio.get(i).getFechaaperturaorden().substring(0,4));
				view.setValue(arrDatosServicio.get(i).getKm());
				view.setValue(arrDatosServicio.get(i).getNumerocliente());
				view.setValue(getCurrencyFormat(Double.valueOf(arrDatosServicio.get(i).getMontodefactura()), 2));
				view.setValue(arrDatosServicio.get(i).getNombredistribuidor());
				
				Arr_Factura factura = null;				
				ArrayList<Object> datafactura = arrDatosServicio.get(i).getFacturacliente();
				TableView viewDetail = null;
				
				viewDetail = new TableView("HistorialServicioDetailTable"+i);
				
				viewDetail.addColumn("NoOrden", "No. Orden", 5.0, CommonConstants.AlignType.Right);
				viewDetail.addColumn("Titulo", "Titulo", 5.0, CommonConstants.AlignType.Left);
				viewDetail.addColumn("Servicio", "Servicio", 20.0, CommonConstants.AlignType.Left);
				
				Iterator<Object> it = datafactura.iterator();
				while (it.hasNext()) {
					factura = (Arr_Factura) it.next();
					factura.getNumeroordenservicio();
					factura.getTitulo();
					factura.getDetalleordenservicio();
					viewDetail.addRow();
					
					viewDetail.setValue(factura.getNumeroordenservicio());
					viewDetail.setValue(factura.getTitulo());
					viewDetail.setValue(factura.getDetalleordenservicio());
				}
				
				view.setValue(viewDetail);
			}
		}
		
		viewData.addFrame("VIN: " + vin);
		viewData.addComment("Marca: ", marca);
		viewData.addComment("Auto: ", auto);
		viewData.addComment("Placas: ", placas);
		viewData.addComment("VIN: ", vin);
		
		if(isHistorialSericio){
			layout.addRow();
			layout.addCol();
			layout.add(viewData);
			layout.addRow();
			layout.addCol();
			layout.add(view);
		}
		else{
			viewData = new SummaryView("VinSummary", "No existe informaci\u00f3n de servicio asociada.".toUpperCase());
			layout.addRow();
			layout.addCol();
			layout.add(viewData);
		}
		
		return layout;
	}
        
    protected Layout getServicioVIN(EncuestasProspectos encuestasProspectos, String idProspecto, String vin){
        Layout layout = new Layout();
        String styles = "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ";
        TableView view = new TableView("ServicioVINTable");
        CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);        
        
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        prospectos.searchById();
        
        SummaryView viewData = new SummaryView("VinSummary", prospectos.getNombreCompleto());
        ArrayList<GR_Find_Vin_Master_Obj> arrDatosServicio = commonResponse.initVINBDCServicios(prospectos, false, vin);        
        view.addColumn("Contacto", "Contacto", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Telefono", "Teléfono", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Fecha", "Fecha", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Kilometraje", "Kilometraje", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Numerocliente", "Numero cliente", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("TipoServicio", "Tipo Servicio", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Valor", "Valor", 5.0, CommonConstants.AlignType.Right);
        view.addColumn("Sucursal", "Sucursal", 10.0);
        view.addColumn("Detalle", "Detalle", 10.0);
        
            if(null != arrDatosServicio) {
                    for (int i = 0; i < arrDatosServicio.size(); i++) { 
                        viewData.addFrame("VIN: " + arrDatosServicio.get(i).getVin());
                                        
                        String auto = arrDatosServicio.get(i).getMarca() + " " + arrDatosServicio.get(i).getModelo() + " " + arrDatosServicio.get(i).getAniomodelo();

                        Layout layoutFrame = new Layout(); 
                        layoutFrame.addRow();                

                        layoutFrame.addCol("40%");
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Datos del auto: <br> <b>" + auto + "</b>"));

                        layoutFrame.addCol("30%");                
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Placas: <br> <b>" + arrDatosServicio.get(i).getPlacas() + "</b>"));

                        layoutFrame.addCol("30%");                
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Vin: <br> <b>" + arrDatosServicio.get(i).getVin() + "</b>"));

                        layoutFrame.addRow();
                        layoutFrame.addCol("20%");

                        // Date arrives as yyyy-MM-dd..., shown as dd/MM/yyyy
                        String dateProxServicio = arrDatosServicio.get(i).getFechaproximoservicio().isEmpty() ? "" 
                                : arrDatosServicio.get(i).getFechaproximoservicio().substring(8, 10) + "/" + arrDatosServicio.get(i).getFechaproximoservicio().substring(5, 7) + "/" + arrDatosServicio.get(i).getFechaproximoservicio().substring(0, 4);
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Fecha próximo servicio: <br> <b>" + dateProxServicio + "</b>"));

                        layoutFrame.addCol("20%");     
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Kilometraje: <br> <b>" + arrDatosServicio.get(i).getKm() + "</b>"));

                        layoutFrame.addCol("20%");    
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Servicio esperado: <br> <b>" + arrDatosServicio.get(i).getServiciosesperados() + "</b>"));

                        layoutFrame.addCol("20%");    
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Índice Índice: <br> <b>" + arrDatosServicio.get(i).getFranjadesercion() + "</b>"));

                        layoutFrame.addCol("20%");    
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Índice lealtad: <br> <b>" + arrDatosServicio.get(i).getFranjalealtad() + "</b>"));

                        viewData.add(layoutFrame);
                        
                        VM_Servicios servicioVin = null;
                        ArrayList<Object> dataServicio = arrDatosServicio.get(i).getMdmservicio();    
                        for (Iterator<Object> it = dataServicio.iterator() ; it.hasNext();  ) {
                            servicioVin = (VM_Servicios)it.next();
                            view.addRow();
                            view.setValue(servicioVin.getNombrecompletocliente());
                            view.setValue(this.getTelefonoCard(encuestasProspectos, servicioVin.getTelefonoprincipal()));
                            view.setValue(servicioVin.getFechaaperturaorden().substring(8, 10) + "/" + servicioVin.getFechaaperturaorden().substring(5, 7) + "/" + servicioVin.getFechaaperturaorden().substring(0, 4));
                            view.setValue(servicioVin.getKm());
                            view.setValue(servicioVin.getNumerocliente());
                            view.setValue(servicioVin.getTipoordenservicio());
                            view.setValue(getCurrencyFormat(Double.valueOf(servicioVin.getMontodefactura()),2));
                            view.setValue(servicioVin.getNombredistribuidor());

                            Arr_Factura factura = null;
                            ArrayList<Object> datafactura = servicioVin.getFacturacliente();
                            TableView viewDetail = null;

                            viewDetail = new TableView("HistorialServicioDetailTable" + i);           
                            viewDetail.addColumn("NoOrden", "No. Orden", 5.0, CommonConstants.AlignType.Right);
                            viewDetail.addColumn("Titulo", "Titulo", 5.0, CommonConstants.AlignType.Left);
                            viewDetail.addColumn("Servicio", "Servicio", 20.0, CommonConstants.AlignType.Left);
                            for (Iterator<Object> iti = datafactura.iterator() ; iti.hasNext();  ) {
                                factura = (Arr_Factura)iti.next(); 
                                factura.getNumeroordenservicio();
                                factura.getTitulo();
                                factura.getDetalleordenservicio();
                                viewDetail.addRow();
                                viewDetail.setValue(factura.getNumeroordenservicio());
                                viewDetail.setValue(factura.getTitulo());
                                viewDetail.setValue(factura.getDetalleordenservicio());
                            }
                            view.setValue(viewDetail);
                            System.out.println(servicioVin.getTipoordenservicio());
                            System.out.println(servicioVin.getTitulo());
                            System.out.println(servicioVin.getObservaciones());
                        }
                    }
                }
            layout.addRow();
            layout.addCol();
            layout.add(viewData);
            layout.addRow();
            layout.addCol();
            layout.add(view);
        return layout;
    }    
    
    protected HTMLTable getTableEncuestas(String score, String comentCliente, String comentTaller){
        HTMLTable table = new HTMLTable(null, "encuestascomponent", null, "width: 100%;"); 
            table.addCol();
            table.addRow();
            table.addCol(null, "scoregroup_dashboard", "colspan='4'", "width: 50%;", null, "Encuestas");
            table.addRow();
            table.addCol(null, "scorecomponent", "align= 'center' colspan='2' height='100px' size='18px' bgcolor='#0099cc' valign='center'", "color: #fff; font: Tahoma; font-size: 50px;").addContent("<b><font color='#66ff33'>95</font></b></br>Score");
            table.addCol(null, "scorecomponent", "align= 'center' colspan='1' height='100px' size='18px' valign='center' ", "font: Tahoma; font-size: 50px; ").addContent("<b>SI</b></br>CPS");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 20px;").addContent(comentCliente);
            table.addRow();
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("2");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent(score + " pts.");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("Si");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("Todo Ok");
            table.addRow();
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("1");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("98 pts.");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("Si");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent(comentTaller);
        return table;
    }    
    
    protected HTMLTable getTableTrabajos(){
        HTMLTable table = new HTMLTable(null, "trabajoscomponent", null, "width: 100%;"); 
            table.addCol();
            table.addRow();
            table.addCol(null, "scoregroup_dashboard", "colspan='4'", "width: 50%;", null, "Trabajos no autorizados");
            table.addRow();
            table.addCol(null, "trabajoscomponent", "colspan='4' height='100px' size='18px'  valign='top' ", "font: Tahoma; font-size: 20px;").addContent("<b>Cambio de bateria</b></br>Queda pendiente por precio");
            table.addRow();
            table.addCol(null, "trabajoscomponent", "colspan='4' height='100px' size='18px'  valign='top' ", "font: Tahoma; font-size: 20px;").addContent("<b>Balatas 4 mm</b></br>Se recomienda cambio en 3 meses aprox");
        return table;
    }
    
    private String getStringEncuesta(){
        return "Buen día Sr./Sra. [NombreCompleto] Mi nombre es [Ejecutivo] y le llamo de [Distribuidor]. </br> \n" +
"</br> \n" +                    
"¿Cómo se encuentra hoy? </br> \n" +
"</br> \n" + 
"<input type=\"checkbox\"> El motivo de mi llamada es para agendar la cita para realizar el primer servicio de su [Auto] . Recuerde que es de suma importancia realizar el servicio tal como lo indica su póliza de garantía. </br> \n" +
"</br> \n" + 
"<input type=\"checkbox\"> Tengo disponibilidad para el día [día] a partir de las [hora] . ¿Está bien para usted? </br> \n" +
"</br> \n" + 
"<font color='#0066cc'><b>Utilizar \"Manejo de objeciones\"</b></font></br>\n" +
"<font color='#0066cc'><b>Se confirman y actualizan datos</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>En caso de que el vehículo y/o cliente no existan en la base, se procede a crearlos.</b></font></br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> ¿Para cuándo agendamos su cita? Tenemos disponibilidad para el día [día] a partir de las [hora]</br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>Consultar horarios en planeador.</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>Se consulta historial de servicio para confirmar el servicio al que acude la unidad y se confirma esto con el cliente.</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>En caso de no tener historial, preguntar al cliente cuál es el motivo de su visita.</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>Se procede a Agendar cita.</b></font></br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> Sr./Sra. [NombreCompleto] Confirmo su cita de servicio para el día [día] a las [hora] con el Asesor [Ejecutivo] para realizar [Servicio a Realizar] .</br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> ¿Algo más en lo que lo pueda ayudar?</br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> Gracias por su preferencia, esperamos que se sienta en casa</br>";
    }
    
    protected String getEncuestaDescripcion(String idDetalleEncuesta){
        String encuesta = "";
        String s = "Select  b.Titulo As Encuesta " +
                "From  EncuestasProspectos a,  " + getBrandDatabase() + ".Encuestas b " + 
                "where  a.Idencuesta = b.IdEncuesta " +
                "And  " +       
                "IdDetalleEncuesta = '" + quoteLiteral(idDetalleEncuesta) + "';";
        ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                encuesta = connection.getString("Encuesta");
            }
        }        
        connection.close();
        return encuesta;
    }
    
    protected boolean isEjecutivoTelefonia(String idEjecutivo){
        boolean b = false;
        String s = "Select IdEjecutivo From sicopbdc.EjecutivosTelefonia  Where idejecutivo = '" + quoteLiteral(idEjecutivo) + "';";
        ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                b = true;
            }
        }        
        connection.close();
        return b;
    }
    
    protected SummaryView getSegmentacion(Prospectos prospectos, String idProspecto, String idInterfaz){    
        SummaryView view =  new SummaryView("ProspectosSummary", prospectos.getNombreCompleto());        
        boolean grupoSeguimiento = false;
        boolean habilitarCalificarTelefono = "1".equals(getParametroDeSistema("Habilitar", "CalificarTelefono"));
        String idSeguimiento = "";
        ArrayList<GR_Find_Obj> arrSeg  = null;
        ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosMDMIds.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "'");

        if ("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))){
            ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
            configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
            do {
                arrSeg = searchMDM(prospectos, configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), idInterfaz);
                    if(null != arrSeg){
                        if(1 == arrSeg.size()){
                            for (int j = 0; j < arrSeg.size(); j++) {
                                view.addFrame("Segmentación de Ventas");
                                view.addPropertyValue("Temperatura", arrSeg.get(j).getSegmentoprospecto());
                                view.addPropertyValue("Calificacion", arrSeg.get(j).getCalificacioncliente());
                            }
                        }
                    }
                } while (configuracionMDM.moveNext());
            }
        return view;
    }
    
    public String getURLSearchVin(String idProspecto){
        String s = "";
        ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
        configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
        String url = "";
        ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosMDMIds.search("IdProspecto='" + quoteLiteral(idProspecto) + "'");
            do{
                url = "/9.0/workspace/DataMaster.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + encodeUrlParam(getSessionValue("eMail")) + "&email=" + encodeUrlParam(configuracionMDM.getValue("eMail")) + "&pwd=" + encodeUrlParam(configuracionMDM.getValue("Password"))  + "&idCl=" + encodeUrlParam(configuracionMDM.getValue("IdCliente")) + "&key=" + encodeUrlParam(configuracionMDM.getValue("SecretKey")) + "&idm=" + (prospectosMDMIds.isEmpty() ? idProspecto : prospectosMDMIds.getValue("IdMDM")) + "&url=" + encodeUrlParam(getParametroDeSistema("Url", "TokenMDM")) + "&urlapi=" + encodeUrlParam(getParametroDeSistema("Url", "ApiMDM")) + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario")); 
            } while(configuracionMDM.moveNext());
            return url;
    }
    
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    @Override
    public Layout getTelefonoCard(EncuestasProspectos prospectos, String telefono){
        return getTelefonoCard(prospectos, telefono, "", "");
    }
    
    @Override
    public Layout getTelefonoCard(EncuestasProspectos prospectos, String telefono, String label, String idLabel){
        Layout layout = new Layout();
        layout.addRow();
			layout.addCol();

			HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
                        addTelephone(prospectos, table, label, telefono, false, "TelefonoExport" + idLabel);
                    layout.add(table);
        return layout;
    }
    
    protected String getTipoActividadDetalleStatus(int uso, String poolName, String marca, int getTipoActividad){
        String idTipoActividadDetalle = "";
        String idTipoActividad = "";
        String idStatus = "";
        String idSubstatus = "";
        String idEtapa = "";
        try {
                    ConnectionManager connection = new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
                    try {
                            String query = "select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle where uso = " + uso + "" + getMarcaProspecto();
                            if (connection.executeQuery(query)) {
                                if(connection.next()){
                                    idTipoActividad = connection.getString("IdTipoActividad");
                                    idTipoActividadDetalle = connection.getString("IdTipoActividadDetalle");
                                    idStatus = connection.getString("IdStatus");
                                    idSubstatus = connection.getString("IdSubstatus");
                                    idEtapa = connection.getString("idEtapa");
                                }
                            }
                    } catch (Exception e) {
                            registerError("getTipoActividadDetalle.connect", e);
                    }
                    connection.close();
            } catch (Exception e) {
                registerError("getTipoActividadDetalle", e);
            }
            // Selects which of the loaded ids is returned
            switch (getTipoActividad) {
                case 1:
                    return idTipoActividad;
                case 2:
                    return idTipoActividadDetalle;
                case 3:
                    return idStatus;
                case 4:
                    return idSubstatus;
                case 5:
                    return idEtapa;
                default:
                    return "";
            }
    }

    // Encodes a value for use as a query string parameter
    private static String encodeUrlParam(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
