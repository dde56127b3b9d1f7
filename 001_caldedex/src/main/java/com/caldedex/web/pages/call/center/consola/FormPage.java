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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage 
{
	private static int IntentoS;
	private static String IdDetalleEncuestaS;
	private static String IdUltimaPreguntaS;
	private static String ObservacionS;
	private static String idDetalleEncuesta;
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
}
