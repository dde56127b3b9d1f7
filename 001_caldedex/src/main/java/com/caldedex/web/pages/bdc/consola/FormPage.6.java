package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

/**
* Metodos para almacenar resultados de la encuesta 
* 
*/
public class FormPage extends CALDEDEXCallCenterCommonPage {

	
	/**
	  * Metodo
	  * <br>Comprueba si la hora de consulta ya paso y si aun quedan intentos disponibles
	  * 
	  * @param 	String consulta fecha y hora de consulta
	  * @param 	int intento intento actual
	  * @param 	int intentos numero maximo de intentos
	  * @return	Boolean true si la hora de consulta es menor o igual a la actual y intento < intentos
	  * 
	  * */	
    public boolean isValidHoraConsulta(String consulta, int intento,int intentos){ 
        boolean result=false,date=false;
        try{
            ConnectionManager connection=getConnectionManager(getBDCPoolName());
            try{
                if(connection.executeQuery("Select case when  '" + consulta + "' <= now() then 1 Else 0 End As isValidHoraConsulta;")){
                    if(connection.next()){
                        date = connection.getString("isValidHoraConsulta").equalsIgnoreCase("1") ? true : false;
                    }
                }
                
            }catch(Exception e){
                registerError("isHoraValidaConsulta.ConnectionManager",e);
            }
            connection.close();
        }catch(Exception e){
            registerError("isHoraValidaConsulta",e);
        }
        
        result =  ( intento < intentos ) && (date) ? true : false;
        return result;
    }
	
	
	
	/**
	  * Metodo, Comprueba si la encuesta es de tipo TE002 o si el prospecto tiene otra encuesta
	  * <br>de otro tipo en estatus PD o CN
	  * 
	  * @param 	String idProspecto, id del prospecto que se evalua
	  * @param 	String idEncuesta , id de la encuesta a valorar
	  * @param 	String consulta , fecha de consulta
	  * 
	  * @return	Boolean true= es valida false = no es valida
	  * 
	  * */	
    public boolean isValidEncuesta(String idProspecto, String idEncuesta, String consulta){ 
        boolean result=false;
        try{
            ConnectionManager connection=getConnectionManager(getBDCPoolName());
            try{
                if(connection.executeQuery("Select IdTipoEncuesta From Encuestas Where IdEncuesta = '" + idEncuesta + "';"))
                    if(connection.next())
                        result = connection.getString("IdTipoEncuesta").equalsIgnoreCase("TE002") ? true : false;
                
                if(connection.executeQuery("SELECT a.IdDetalleEncuesta, IdProspecto, a.Status, a.Calidad, b.IdTipoEncuesta, (TO_DAYS(a.consulta) - TO_DAYS('" + consulta + "')) FROM sicopbdc.encuestasprospectos a, encuestas b Where a.IdEncuesta = b.Idencuesta And IdProspecto = '" + idProspecto + "' And IdTipoEncuesta Not In ('TE002') And Status in ('PD','CN');"))
                    if(connection.next())
                         result = true;
                
            }catch(Exception e){
                registerError("isValidEncuesta.ConnectionManager",e);
            }
            connection.close();
        }catch(Exception e){
            registerError("isValidEncuesta",e);
        }
        return result;
    }

    
	/**
	  * Metodo, Elimina el detalle de encuesta del pool y lo marca como no asignado al pool
	  * <br>
	  * 
	  * @param 	String idDetalleEncuesta, id del detalle de encuesta
	  * 
	  * @return	Boolean siempre false
	  * 
	  * */	
    public boolean removeEncuestasProspectosPool(String idDetalleEncuesta){
        boolean result=false;
        try{
            ConnectionManager connection=getConnectionManager(getBDCPoolName());
            try{
                connection.execute("Delete From EncuestasProspectosPool Where IdDetalleEncuesta = '" + idDetalleEncuesta + "'");
                connection.execute("Update EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + idDetalleEncuesta + "'");
            }catch(Exception e){
                registerError("removeEncuestasProspectosPool.ConnectionManager",e);
            }
            connection.close();
        }catch(Exception e){
            registerError("removeEncuestasProspectosPool",e);
        }
        return result;
    }

    
	/**
	  * Metodo Verifica que el prospecto se encuentra asignado
	  * <br>
	  * 
	  * @param 	Int asignado, 1 - si esta asignado, 0 - aun no lo toman
	  * @param 	String idCalificado, id del operador que lo tiene asignado (1), si es 0, tambien es valido
	  * 
	  * @return	Boolean true si asignado es 0 o si asignado es 1 e idCalificado = idSession, false en otro caso
	  * 
	  * */	
    public boolean isAsignado(int asignado, String idCalificado){
        boolean result=false;
        if((asignado==1 && idCalificado.equalsIgnoreCase(getSessionValue("IdUsuario"))) || asignado==0)result=true;
        return result;
    }	
	
	protected String getProspectoEnTurnoBDC(boolean asignar){
		String idDetalleEncuesta=null,observaciones="",idUltimaPregunta="";
		int  intento=0;
		boolean noLanzarLlamada = false;
		try{
			String idEncuesta= getParameter("IdEncuesta"); 
			try{
				if(getParameter("IdProspecto").equalsIgnoreCase("")){
                                    EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()),getBDCDatabaseName());
                                    telefonia.addRow();
                                    telefonia.setValue("IdEjecutivo",getSessionValue("IdUsuario"));
                                    if(telefonia.search(" IdEjecutivo = " + getSessionValue("IdUsuario") + " " ));
                                    
                                    
                                        String telefono="";
                                        String iddist="";
                                        if(!getParameter("tomarLlamadaChat").equalsIgnoreCase("1") && getSessionInteger("ProveedorTelefonico") != 0){
                                            AsteriskGetInboundNumber llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"),telefonia.getValue("User"),telefonia.getValue("Password"),telefonia.getValue("Agente"),Integer.parseInt(getParametroDeSistema("Telefonia","Puerto")),telefonia.getValue("Extension"));
                                            llamada.action();
                                            telefono=AsteriskGetInboundNumber.getNumber();
                                            iddist=getIdDistribuidorDID(AsteriskGetInboundNumber.getDid());
                                        }

                                        if( "1".equals(getParametroDeSistema("Habilitar","AltaProspectoVacio")) ){
                                                if( telefono.length()>0 && !getParameter("tomarLlamadaChat").equalsIgnoreCase("1") ){
                                                        String idprospecto=saveProspecto(telefono,iddist);
                                                        if( idprospecto.length()>0 ){
                                                                idDetalleEncuesta= generaIdDetalleEncuesta(idprospecto,getParameter("IdEncuesta"));
                                                                noLanzarLlamada = true;			
                                                        }else{
                                                                getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                                                getResponseScript().showMessage();
                                                        }				
                                                }else{
                                                        if(!getParameter("tomarLlamadaChat").equalsIgnoreCase("1") && !getParameter("tomarLlamada").equalsIgnoreCase("1")){
                                                                getResponseScript().addMessage("No se puede realizar la llamada, no hay una llamada entrante ");
                                                                getResponseScript().showMessage();
                                                        }else{
                                                                telefono = " ";
                                                                String idprospecto=saveProspecto(telefono,true);
                                                                if( idprospecto.length()>0 ){
                                                                        idDetalleEncuesta= generaIdDetalleEncuesta(idprospecto,getParameter("IdEncuesta"));
                                                                        noLanzarLlamada = true;			
                                                                }else{
                                                                        getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                                                        getResponseScript().showMessage();
                                                                }				
                                                        }
                                                }
                                        }
				}else{
                                    setProspectosVisitasDelDia(getParameter("IdVisita"),getParameter("IdProspecto"),getParameter("IdSeguimiento"),true);
                                    setSessionVariable("IdSeguimiento",getParameter("IdSeguimiento"));
                                    idDetalleEncuesta = generaIdDetalleEncuesta(getParameter("IdProspecto"),getParameter("IdEncuesta"));			
				}
                                setSessionVariable("IdTipoActividad",getParameter("IdTipoActividad"));
                                setSessionVariable("IdTipoActividadDetalle",getParameter("IdTipoActividadDetalle"));
				if(idDetalleEncuesta==null || idDetalleEncuesta.length()==0){
                                    getPoolManager().reload(getSessionValue("IdUsuario"));
				}else{
                                    if(asignar){
                                        EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getPoolNameSource()),getDealerDatabase());
                                        EncuestasProspectos prospectos= new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
                                        prospectos.addRow();
                                        prospectos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
                                        if(prospectos.searchById()){
                                            intento=prospectos.getInt("Intento")+1;
                                            String idSeguimiento = getSessionVariable("IdSeguimiento");
                                            cleanSessionVariables();
                                            setSessionVariable("IdSeguimiento",idSeguimiento);
                                            setSessionVariable("IdSesion",getParameter("IdSesion"));
                                            setSessionVariable("IdProspecto", getParameter("IdProspecto"));
                                            setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
                                            setSessionVariable("IdEncuesta", idEncuesta);
                                            setSessionVariable("IdPrioridad", getParameter("IdPrioridad") );
                                            if(noLanzarLlamada)setSessionVariable("noLanzarLlamada","1");
                                            setSessionVariable("cerrarAlTerminar","1");
                                            addSessionVariables(getPoolNameSource(),"Select * From " + getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + idDetalleEncuesta + "';");
                                            setSessionVariable("Operador",getSessionValue("Usuario"));
                                            setSessionVariable("Intento",intento);

                                            intentos.addRow();
                                            intentos.setValue("IdDetalleEncuesta",idDetalleEncuesta);
                                            intentos.setValue("Intento",intento);
                                            intentos.setValue("Consulta",prospectos.getValue("Consulta"));
                                            intentos.setValue("Observaciones",prospectos.getValue("Observaciones"));
                                            prospectos.setValue("Asignado",1);
                                            if(prospectos.update()){        
                                                if(intentos.searchById()){
                                                    setSessionVariable("IdUltimaPregunta",intentos.getValue("IdPregunta"));
                                                    initTableWithRequest(CommonConstants.TransactionType.Update,new Table[]{intentos});
                                                    System.out.println("Update intentos: " + intentos.getUpdateSentences());
                                                    if(intentos.update()) {
                                                    }
                                                }else{
                                                    initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[]{intentos});
                                                    if(intentos.insert()) {
                                                    }
                                                }
                                            }
                                        }
                                    }
				}
			}catch(Exception e){
				registerError("getProspectoEnTurno.ConnectionManager", e);
			}
		}catch(Exception e){
			registerError("getProspectoEnTurno", e);
		}
		return idDetalleEncuesta;
	}
	
	public String generaIdDetalleEncuesta(String idProspecto, String idEncuesta){
		String idDetalleEncuestaPrev="",idDetalleEncuesta="", idInterfaz="";
		boolean state=false;
		Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()),getBrandDatabase());
		encuesta.addRow();
		encuesta.setValue("Idencuesta",idEncuesta);
		encuesta.searchById();
		EncuestasProspectos prospectos= new EncuestasProspectos(getDatasource(getPoolNameSource()),getDealerDatabase());
		try{
			ConnectionManager source=getConnectionManager(getDatasource(getPoolNameSource()));
			try{
				if(source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina From " + getDealerDatabase() + ".Prospectos Where IdProspecto = '" + idProspecto + "' ")){
					if(source.next()){
						idDetalleEncuestaPrev= idEncuesta + idProspecto + source.getString("PrimerContacto");
					}
				}
				prospectos.addRow();
				prospectos.setValue("IdDetalleEncuesta", idDetalleEncuestaPrev);
				if(state = prospectos.searchById()){
				}
				prospectos.setValue("IdEncuesta",idEncuesta);
				prospectos.setValue("Consulta",source.getString("PrimerContacto"));
				prospectos.setValue("Intentos",encuesta.getValue("Intentos"));
				prospectos.setValue("IdProspecto", idProspecto);
				prospectos.setValue("NombreCompleto", source.getString("Nombre")+" "+source.getString("SegundoNombre")+" "+source.getString("Paterno")+" "+source.getString("Materno"));
				prospectos.setValue("Empresa",source.getString("Empresa"));
				prospectos.setValue("PrimerContacto",source.getString("PrimerContacto"));
				prospectos.setValue("Observaciones",source.getString("Observaciones"));
				prospectos.setValue("IdMarca",getSessionValue("IdMarca"));
				String iddistribuidor="";
				if(source.getString("IdDistribuidor").length()>0){
					if(source.getString("IdDistribuidor").length()==5){
						iddistribuidor="0"+source.getString("IdDistribuidor");
					}else if(source.getString("IdDistribuidor").length()==4){
						iddistribuidor="00"+source.getString("IdDistribuidor");
					}else {
						iddistribuidor=source.getString("IdDistribuidor");
					}
				}else{
					iddistribuidor=getSessionValue("IdDistribuidor");
				}
				prospectos.setValue("IdDistribuidor",iddistribuidor);
				prospectos.setValue("IdEjecutivo",source.getString("IdPropietario"));
				prospectos.setValue("IdAuto",source.getString("IdAuto"));
				prospectos.setValue("IdProducto",source.getString("IdProducto"));
				String tel1=source.getString("Telefono1");
				prospectos.setValue("Telefono1",tel1);
				String tel2 = source.getString("Telefono2");
				prospectos.setValue("Telefono2",tel2);
				String tel3 = source.getString("Oficina1");
				prospectos.setValue("Oficina1",tel3);
				prospectos.setValue("Ext1",source.getString("Ext1"));
				String tel4 = source.getString("Oficina2");
				prospectos.setValue("Oficina2",tel4);
				prospectos.setValue("Ext2",source.getString("Ext2"));
				String tel5=source.getString("Celular");
				prospectos.setValue("Celular",tel5);
				prospectos.setValue("eMail",source.getString("eMail"));
				prospectos.setValue("eMailOficina",source.getString("eMailOficina"));
				prospectos.setValue("Status","PD");
				prospectos.setValue("Calidad","SC");
				prospectos.initColumn(CommonConstants.TransactionType.Insert,prospectos,prospectos.getColumn("IdInterfaz"));
				if(!state){
					prospectos.insert();
				}
			}catch(Exception e){
				registerError("generaIdDetalleEncuesta.ConnectionManager", e);
			}
			source.close();
		}catch(Exception e){
			registerError("generaIdDetalleEncuesta", e);
		}
		return prospectos.getValue("IdDetalleEncuesta");
	}
	
	
	
	/**
	* Metodo para la pregunta abierta
	* <br>Genera el layout para mostrar el textarea
	* 
	* @param 	String id es el id de la pregunta
	* @return	Layout con el textarea de la respuesta abierta
	* 
	* */	
	protected Layout getPreguntaAbierta(String id){
		Layout layout = new Layout("100%","100%");
		layout.addRow();
		layout.addCol();
		layout.add(new InputTextArea(id,"Respuesta abierta",800,false));
		layout.addRow("100%");
		return layout;
	}

	
	/**
	* Metodo genera el layout completo para la encuesta
	* <br>
	* 
	* @param 	String id es el id de la pregunta
	* @param 	String idCatalogo es el id del catalogo , el parametro es para aquellas preguntas especiales indican el id de catalogo relacionado a la misma pregunta
	* @return	Layout con el layout completo de la encuesta
	* 
	* */	
	public Layout getLayoutDetail(String id,String idCatalogo){
		Layout layout=new Layout("100%","100%");
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()),getBrandDatabase());
		preguntas.addRow();
		preguntas.setValue("IdPregunta",id);
		preguntas.searchById();
		boolean HabilitarDatosPreguntas = false;

		if( getParametroDeSistema("BDC","HabilitarDatosPreguntas").equalsIgnoreCase("1") ) HabilitarDatosPreguntas = true;

		if( preguntas.getBoolean("ConfirmaCita") ){
			layout.addRow();
			layout.addCol("50%");
			layout.add(getStatusCita(getSessionVariable("IdProspecto"),id));
		}

		if( preguntas.getBoolean("PreguntaMotivosNoShow") ){
			layout.addRow();
			layout.addCol();
			layout.add(getViewBoxMotivos(id));
		}

		layout.addRow();
		layout.addCol();
		layout.add(getDatosPrincipales(id));

		layout.addRow();
		layout.addCol("50%");
		layout.add(getDatosPrincipalesTelefono(getSessionVariable("IdProspecto"),id));
		layout.addCol("50%");
		layout.add(getDatosPrincipalesCorreo(getSessionVariable("IdProspecto"),id));
		layout.addRow();

		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaAutosInteres")){
			layout.addCol();
			layout.add(getDatosPrincipalesAutosInteres(getSessionVariable("IdProspecto"),id));		
		}

		layout.addRow();
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaContactos")){
			layout.addCol("50%");
			layout.add(getDatosPrincipalesContactos(getSessionVariable("IdProspecto"),id));							
		}
		
		if( !HabilitarDatosPreguntas && preguntas.getBoolean("PreguntaEnvioEmail") ){
		}

		layout.addRow();
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaAbierta")){
			layout.addCol();
			layout.add(new InputTextArea("PreguntaAbierta"+id,"Respuesta abierta",800,false));
		}

		if(isCallCenter()){
			layout.addRow();
			layout.addCol("50%");
			layout.add(getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
		}
		
		layout.addRow();
		if( HabilitarDatosPreguntas || preguntas.getBoolean("PreguntaCatalogo")){
			if(idCatalogo.length() > 0){
				layout.add(getViewBox(id,idCatalogo));
			}else{
				if(HabilitarDatosPreguntas){
					ConnectionManager connection = new ConnectionManager(getPoolNameSource());
					if(connection.executeQuery("Select Orden, IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas Where activo = 1 Order By Orden;")){
						while(connection.next()){
							if(connection.getInt("Orden")%2 != 0){
								layout.addRow();
								layout.addCol("50%");
							}else{
								layout.addCol("50%");
							}
							layout.add(getViewBox("CATALOGO",connection.getString("IdCatalogo")));
						}
					}
					connection.close();
				}
			}
		} 
		return layout;
	}
	
	public Layout getLayoutDetailReprogramacion(String id,String idCatalogo){
		Layout layout=new Layout("100%");
		EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()),getBrandDatabase());
		preguntas.addRow();
		preguntas.setValue("IdPregunta",id);
		preguntas.searchById();

		layout.addRow();
		layout.addCol("50%");
		Button button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"), "Nuevo seguimiento","Permite agregar una demostración");
		button.addStyle("display","none");
		button.openModalDialog("onclick","Generar cita",getURL("scheduler/index.html?IdDistribuidorDigital="+getParameter("IdDistribuidorDigital")+"&UrlReturn="+getParameter("UrlReturn")+"&UrlReturnS=M"));
		button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
		button.addParameter("isFirma", false);
		button.addParameter("editar", "1");
		button.addParameter("isEncuestaBDC", "1");
		button.addParameter("MainSchedulerView","1");
		layout.add(button);
		return layout;
	}
	
	
	/**
	* Metodo para generar el layout de un cuadro con checbkoxes simple
	* <br>Obtiene el query de la vista desde la tabla catalogospreguntas
	* 
	* @param 	String idPregunta es el id de la pregunta
	* @param 	String idCatalogo es el id del catalogo al link relacionado
	* @return	Layout con el cuadro de checkboxes
	* 
	* */	
	protected Layout getViewBox(String idPregunta,String idCatalogo){
		boolean flag=true;
		Layout layout=new Layout("100%","100%");
		InputCheckbox checkbox=null;
		CatalogosPreguntas catalogos = new CatalogosPreguntas(getDatasource(getPoolNameSource()),getBrandDatabase());
		catalogos.addRow();
		catalogos.setValue("IdCatalogo",idCatalogo);
		catalogos.searchById();
		String[] parameters;
		int tipo = catalogos.getInt("Tipo");
		try{
			ConnectionManager connection;
			if(tipo == 0){
				connection=getConnectionManager(getBDCPoolName());
			}else if(tipo == 1){
				connection=getConnectionManager(getPoolNameSource());
			}else if(tipo == 2){
				connection=getConnectionManager(getPoolNameSource());
			}else if(tipo == 3){
				connection=getConnectionManager(getPoolName(getDataBaseNameSource(true)));
			}else{
				connection=getConnectionManager(getBDCPoolName());
			}
			try{
				layout.addRow();
				layout.addCol("60%");
				checkbox= new InputCheckbox(idPregunta+"A"+idCatalogo,catalogos.getValue("Nombre"),2);
				if(connection.executeQuery(catalogos.getValue("Vista"))){
					while(connection.next()){
						parameters=request.getParameterValues(idPregunta+"A"+idCatalogo);
						flag = false;
						if(parameters!=null){
							for(int i=0;i<=parameters.length-1;i++){
								if(parameters[i].equalsIgnoreCase(connection.getString("Id"))) flag=true;
							}
						}
						checkbox.addOption(connection.getString("Id"),connection.getString("Nombre"),flag);
					}
				}
			}catch(Exception e){
				registerError("getViewBox.connectionManager",e);
			}
			connection.close();
			layout.add(checkbox);
			layout.addCol("40%");
		}catch(Exception e){
			registerError("getViewBox",e);
		}
		layout.addRow("100%");
		return layout;
	}
	
	
	/**
	* Metodo para generar el layout de un cuadro con checbkoxes de motivos de no show
	* <br>Obtiene los motivos activos de la tabla motivosnoshow
	* 
	* @param 	String idPregunta es el id de la pregunta
	* @return	Layout con el cuadro de checkboxes
	* 
	* */	
	protected Layout getViewBoxMotivos(String idPregunta){
		boolean flag=true;
		Layout layout=new Layout("100%","100%");
		InputCheckbox checkbox=null;
		String[] parameters;
		try{

			ConnectionManager connection=getConnectionManager(getBDCPoolName());

			try{
				layout.addRow();
				layout.addCol("60%");
				checkbox= new InputCheckbox(getSessionVariable("IdEncuesta") + "MNS","Motivos de no show",2);
				if(connection.executeQuery("Select IdMotivo, Concat(Titulo,' ', Motivo) As Motivo From " + getBrandDatabase() + ".motivosnoshow Where Activo = 1")){
					while(connection.next()){
						parameters=request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
						flag = false;
						if(parameters!=null){
							for(int i=0;i<=parameters.length-1;i++){
								if(parameters[i].equalsIgnoreCase(connection.getString("IdMotivo"))) flag=true;
							}
						}
						checkbox.addOption(connection.getString("IdMotivo"),connection.getString("Motivo"),flag);
					}
				}
			}catch(Exception e){
				registerError("getViewBoxMotivos.connectionManager",e);
			}
			connection.close();
			layout.add(checkbox);
			layout.addCol("40%");
		}catch(Exception e){
			registerError("getViewBoxMotivos",e);
		}
		layout.addRow("100%");
		return layout;
	}
	
	
}
