package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectosCampos;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormPage extends CALDEDEXCallCenterCommonPage{

	protected Layout getHistorialRespuestas(){
		Layout layout = new Layout("100%", "100%");
		SummaryView view = null;
		String sentence = " ";
		sentence += " Select ";
		sentence += " c.IdDetalleEncuesta, a.IdPregunta, a.Titulo As PreguntaTitulo, a.Pregunta, b.IdRespuesta, b.Titulo As Respuesta ";
		sentence += " From ";
		sentence += " "+getDataBaseNameSource()+".encuestaspreguntas a, "+getDataBaseNameSource()+".encuestasrespuestas b, "+getDataBaseNameSource(true)+".encuestasresultados c ";
		sentence += " Where ";
		sentence += " a.IdPregunta = b.IdPregunta And b.IdRespuesta = c.IdRespuesta And c.IdDetalleEncuesta = '"+getSessionVariable("IdDetalleEncuesta")+"'; ";
		try{
			ConnectionManager connection = new ConnectionManager(getPoolNameSource());
			view = new SummaryView("SummaryView","Encuesta: "+getSessionVariable("Encuesta"));
			try{
				if(connection.executeQuery(sentence))
					while(connection.next()){
						view.addGroup(connection.getString("Pregunta"));
						view.addComment("Respuesta:", connection.getString("Respuesta"));
						EncuestasPreguntasAbiertas preguntas;
						if (isCallCenter())
							preguntas = new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
						else
							preguntas = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
						preguntas.addRow();
						preguntas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
						preguntas.setValue("IdPregunta", connection.getString("IdPregunta"));
						preguntas.searchById();
						if (preguntas.getValue("Respuesta").length()>0)
							view.addComment("Respuesta abierta:", preguntas.getValue("Respuesta"));
					}
			}catch(Exception e){
				registerError("getHistorialRespuestas.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getHistorialRespuestas", e);
		}
		layout.addRow();
		layout.addCol();
		layout.add(view);
		return layout;
	}

	protected String getRespuestaAbierta(){
		 String layout = "";
		return layout;
	}

	protected Layout getProductividad(){
		 Layout layout = new Layout();
		 int t = 0, tc = 0;
		 TableView view = new TableView("ProductividadTable");
		 view.addColumn("Status", "Status", 12.5D, CommonConstants.AlignType.Center);
		 view.addColumn("Calidad", "Calidad", 12.5D, CommonConstants.AlignType.Center);
		 view.addColumn("Total", "Total", 5D, CommonConstants.AlignType.Right);
		 try{
			 ConnectionManager connection = getConnectionManager(getBDCPoolName());
			 try{
				 if (connection.executeQuery(getSentenceProductividad(true)))
					 if (connection.next()){
						 String enAn = "";
						 do{
							String en = connection.getString("Status");
							if (!en.equalsIgnoreCase(enAn)){
								view.addGroup(en);
								enAn = en;
							}
							view.addRow();
							view.setValue(connection.getString("Status"));
							view.setValue(connection.getString("Calidad"));
							view.setValue(connection.getInt("Total")+"");
							setEncuestasProductividad(connection.getString("Status"),
											connection.getString("Calidad"),
											connection.getInt("Total"));
							// Total De Productividad
							t += connection.getInt("Total");

							if (connection.getString("IdStatus").equalsIgnoreCase("CL") &&
							    connection.getString("IdCalidad").equalsIgnoreCase("IC"))
								tc += connection.getInt("Total");
							else if (connection.getString("IdStatus").equalsIgnoreCase("CL") &&
									connection.getString("IdCalidad").equalsIgnoreCase("II"))
								tc += connection.getInt("Total");

						 }while(connection.next());
						 view.addRow();
						 view.setValue("");
						 view.setValue("");
						 view.addRow();
						 view.setValue("Productividad del Operador");
						 view.setValue("");
						 view.setValue(tc+"");
					 }
			}catch(Exception e){
				registerError("getProductividad", e);
			}
			connection.close();
		 }catch(Exception e){
			 registerError("getProductividad", e);
		 }
		 layout.addRow();
		 layout.addCol();
		 layout.add(view);
		return layout;
	}

	private InputSelect getInputSelectEncuestasPrefijos(){
		InputSelect inputSelect = getInputSelect("IdPrefijo", "Prefijos", "PRF0000001");
		inputSelect.setRequired(false);
		inputSelect.addOptions(getPoolNameSource(), "Select IdPrefijo, Nombre From "+getDataBaseNameSource()+".EncuestasPrefijos Where Activo <> 0 Order By Nombre;", "(Sin Prefijo)");
		return inputSelect;
	}

	private String getObservacionesCallCenter(EncuestasProspectos prospectos, String idDetalleEncuesta, String Observaciones, String IdStatus, String IdCalidad){
		String observaciones = "";
		 String eval = "";
		 String t = "";
		 boolean incluirEvaluacion = true;
		 boolean setObservaciones = false;
		 String sentenceEncuestasEvaluaciones = "select  "
												   +"b.IdEvaluacion, "
												   +"b.Titulo, "
												   +"b.Observaciones, "
												   +"b.Descripcion, "
												   +"c.Tipo, "
												   +"b.Tipo As TipoB "
											   +"from  "
												   +""+getDataBaseNameSource(true)+".EncuestasEvaluaciones a, "
												   +""+getDataBaseNameSource()+".Evaluaciones b, "
												   +""+getDataBaseNameSource()+".tiposdeevaluacion c "
											   +"Where  "
												   +"a.IdEvaluacion = b.IdEvaluacion And  "
												   +"b.IdTipoDeEvaluacion = c.IdTipoDeEvaluacion And  "
												   +"a.IdDetalleEncuesta = '"+idDetalleEncuesta+"' "
											   +"Order By c.Tipo ;";
		 try{
			 ConnectionManager connection = getConnectionManager(getPoolNameSource());
			 try{
				 if(connection.executeQuery(sentenceEncuestasEvaluaciones) && connection.next()){
						 do{
							 if (connection.getString("TipoB").equalsIgnoreCase("Q")){
								 setObservaciones = true;
								 if (!connection.getString("TipoB").equalsIgnoreCase(t)){
										eval += " Se queja de: ";
								}
								eval += connection.getString("Descripcion")+", ";
								t = connection.getString("TipoB");
							 }else
							 if (connection.getString("TipoB").equalsIgnoreCase("U")){
								 setObservaciones = true;
								 	if (!connection.getString("TipoB").equalsIgnoreCase(t)){
								 		eval += "";
							 	 	} 
							    	eval += connection.getString("Descripcion")+", ";
							   	 	t = connection.getString("TipoB");
							}else
							if (connection.getString("Tipo").equalsIgnoreCase("I") && incluirEvaluacion){
								if (!connection.getString("Tipo").equalsIgnoreCase(t)){
									eval += " Prospecto Incorrecto: ";
								}
								eval += connection.getString("Descripcion")+", ";
								t = connection.getString("Tipo");
							}else
							if (connection.getString("Tipo").equalsIgnoreCase("R") && incluirEvaluacion){
								if (!connection.getString("Tipo").equalsIgnoreCase(t)){
									eval += " Prospecto Reprogramado: ";
								}
								eval += connection.getString("Descripcion")+", ";
								t = connection.getString("Tipo");
							}else{
								setObservaciones = true;
								if (incluirEvaluacion){
									eval += "" + connection.getString("Descripcion") + ", ";
								}
								t = connection.getString("Tipo");
							}
							if (connection.getString("IdEvaluacion").equalsIgnoreCase(getParametroDeSistema("CallCenter","NoContactar")))
								setEncuestasProspectosPrivacidad(idDetalleEncuesta);
						} while (connection.next());
						eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo"))+eval;
					}
				 else
					 eval = getEncuestasPrefijos(prospectos, getParameter("IdPrefijo"));
				 connection.close();
			}catch(Exception e){
				registerError("getObservacionesCallCenter.ConnectionManaager", e);
			}
			if (Observaciones.length()>0)
				eval += getProspectosCampos(prospectos);
			else
				eval += getProspectosCampos(prospectos);
			
		}catch(Exception e){
			registerError("getObservacionesCallCenter", e);
		}
		return eval;
	}

	private String getEncuestasPrefijos(EncuestasProspectos encuestas, String IdPrefijo){
		String observaciones = "";
		String sentence = "select  * from  sicopbdc.EncuestasPrefijos;";
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				if (connection.executeQuery(sentence))
					if (connection.next()){
						do{
							if (!connection.getString("IdPrefijo").equalsIgnoreCase(IdPrefijo))
								continue;
							if (connection.getString("IdPrefijo").equalsIgnoreCase("PRF0000001"))
								observaciones = connection.getString("Nombre")+": "+getProductoInteres(encuestas)+" , ";
							else
								observaciones = connection.getString("Nombre")+": , ";
						}while (connection.next());
					}
			}catch(Exception e){
				connection.close();
				registerError("getEncuestasPrefijos.ConnectionManaager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("getEncuestasPrefijos", e);
		}
		return observaciones;
	}

	protected boolean saveEncuestasProspectosCampos(String idDetalleEncuesta, String idPregunta){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if (connection.executeQuery("SELECT IdPregunta, a.IdCampo, Nombre FROM "+getDataBaseNameSource(true)+".encuestaspreguntascampos a, "+getDataBaseNameSource()+".encuestascampos b where a.IdCampo = b.IdCampo And IdPregunta = '"+idPregunta+"';"))
					while(connection.next()){
						EncuestasProspectosCampos prospectosCampos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()),  getDataBaseNameSource(true));
						if (isValidParameter(connection.getString("Nombre"))){
							prospectosCampos.addRow();
							prospectosCampos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
							prospectosCampos.setValue("IdCampo", connection.getString("IdCampo"));
							prospectosCampos.setValue("Valor", getParameter(connection.getString("Nombre")));
							if (prospectosCampos.searchById())
								prospectosCampos.update();
							else
								prospectosCampos.insert();
							setEncuestasProspectosCamposTiposDeRechazo(idDetalleEncuesta, idPregunta, connection.getString("IdCampo"));
						}
					}
			}catch(Exception e){
				registerError("saveEncuestasProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("saveEncuestasProspectosCampos", e);
		}
		return success;
	}

	private String getAutoInteres(EncuestasProspectos encuestas){
		boolean success = false;
		String f = "";
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", encuestas.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMP02");
		success = campos.searchById();
		String IdAuto = "";
	    if (campos.getValue("Valor").equalsIgnoreCase(encuestas.getValue("IdAuto")))
	    	IdAuto = campos.getValue("Valor");
	    else
	    	IdAuto = encuestas.getValue("IdAuto");
	    try{
	    	ConnectionManager connection = getConnectionManager(getBDCPoolName());
	    	try{
	    		if (connection.executeQuery("Select Nombre From sicopbdc.Autos Where IdAuto = '"+IdAuto+"'"))
	    			while (connection.next())
	    				f = connection.getString("Nombre");
		    }catch(Exception e){
		    	registerError("getAutoInteres.ConnectionManager", e);
		    }
	    	connection.close();
	    }catch(Exception e){
	    	registerError("getAutoInteres", e);
	    }
		return f;
	}

	private String getProductoInteres(EncuestasProspectos encuestas){
		boolean success = false;
		String f = "";
		EncuestasProspectosCampos campos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()), getDataBaseNameSource(true));
		campos.addRow();
		campos.setValue("IdDetalleEncuesta", encuestas.getValue("IdDetalleEncuesta"));
		campos.setValue("IdCampo", "CMPPR");
		success = campos.searchById();
		String IdProducto = "";
		if (campos.getValue("Valor").equalsIgnoreCase(encuestas.getValue("IdProducto")))
			IdProducto = encuestas.getValue("IdProducto");
		else
			if (campos.getValue("Valor").length()>0)
				IdProducto = campos.getValue("Valor");
			else
				IdProducto = encuestas.getValue("IdProducto");
	    try{
	    	ConnectionManager connection = getConnectionManager(getBDCPoolName());
	    	try{
	    		if (connection.executeQuery("select a.IdAuto, a.Nombre As Auto, b.IdProducto, b.Nombre As Producto from autos a, productos b where a.IdAuto =  b.IdAuto And b.IdProducto = '"+IdProducto+"'"))
	    			while (connection.next())
	    				f = "Auto: "+connection.getString("Auto")+" -  Producto: "+connection.getString("Producto");
		    }catch(Exception e){
		    	registerError("getAutoInteres.ConnectionManager", e);
		    	connection.close();
		    }
	    	connection.close();
	    }catch(Exception e){
	    	registerError("getAutoInteres", e);
	    }
		return f;
	}

	private String getProspectosCampos(EncuestasProspectos encuestas){
		 String comentario = "";
		 String sentence = "";
		 sentence += "  Select ";
		 sentence += "    IdDetalleEncuesta, a.IdCampo, Descripcion, Valor, concat(descripcion,': ', valor,' ') As Comentario";
		 sentence += "  From ";
		 sentence += "    "+getDataBaseNameSource(true)+".encuestasprospectoscampos a, "+getDataBaseNameSource()+".encuestascampos b ";
		 sentence += "  Where ";
		 sentence += "    a.IdCampo = b.idcampo and ";
		 sentence += "    iddetalleencuesta = '"+encuestas.getValue("IdDetalleEncuesta")+"' And";
		 sentence += "   a.IdCampo Not In ('CMP02','CMP03')";
		 sentence += "";
		 try{
			 ConnectionManager connection = getConnectionManager(getPoolNameSource());
			 try{
				 if (connection.executeQuery(sentence))
					 while(connection.next())
						 comentario += connection.getString("Descripcion")+": "+getValorCampo(connection.getString("IdCampo"),connection.getString("Valor"))+", ";
			}catch(Exception e){
				registerError("getProspectosCampos.ConnectionManager", e);
			}
			connection.close();
		 }catch(Exception e){
			 registerError("getProspectosCampos", e);
		 }
		 return comentario;
	}

	private boolean setEncuestasProspectosPrivacidad(String idDetalleEncuesta){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				connection.execute("Update "+getDataBaseNameSource(true)+".encuestasprospectos Set Privacidad = 1 Where IdDetalleEncuesta = '"+idDetalleEncuesta+"'; ");
			}catch(Exception e){
				registerError("setEncuestasProspectosPrivacidad.ConnectionManager", e);
			}
			connection.close();
		} catch(Exception e){
			registerError("setEncuestasProspectosPrivacidad", e);
		}
		return success;
	}

	private String addConsultaMinutes(){
		String fecha = "";
		//Hora de la Consulta
		GregorianCalendar proximaReprogramacion = new GregorianCalendar(getParameterInteger("ConsultaYear"), getParameterInteger("ConsultaMonth")-1, getParameterInteger("ConsultaDay"), getParameterInteger("ConsultaHour"), getParameterInteger("ConsultaMinute"));
		proximaReprogramacion.add(Calendar.MINUTE,15);
		fecha = proximaReprogramacion.get(Calendar.YEAR)+"-";
		fecha+= (proximaReprogramacion.get(Calendar.MONTH)+1)+"-";
		fecha+= proximaReprogramacion.get(Calendar.DAY_OF_MONTH)+" ";
		fecha+= proximaReprogramacion.get(Calendar.HOUR_OF_DAY)+":";
		fecha+= proximaReprogramacion.get(Calendar.MINUTE);
		return fecha;
	}

	private boolean setEncuestasProspectosCamposTiposDeRechazo(String idDetalleEncuesta, String idPregunta, String idCampo){
		boolean success = false;
		 EncuestasProspectosCampos prospectosCampos = new EncuestasProspectosCampos(getDatasource(getPoolNameSource()),  getDataBaseNameSource(true));
		 if (isValidParameter("IdTipoDeRechazo")){
			 prospectosCampos.addRow();
			 prospectosCampos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			 prospectosCampos.setValue("IdCampo", "CMPTR");
			 prospectosCampos.setValue("Valor", getParameter("IdTipoDeRechazo"));
			 if (prospectosCampos.searchById())
				 prospectosCampos.update();
			 else
				 prospectosCampos.insert();
		 }else
		 if (isValidParameter("IdProducto")){
			 prospectosCampos.addRow();
			 prospectosCampos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
			 prospectosCampos.setValue("IdCampo", "CMPPR");
			 prospectosCampos.setValue("Valor", getParameter("IdProducto"));
			 if (prospectosCampos.searchById())
				 prospectosCampos.update();
			 else
				 prospectosCampos.insert();
		 }
		return success;
	}

	private String getValorCampo(String idCampo, String val){
		String nombre = "";
		try{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());
			try{
				if (connection.executeQuery(getSentenceValorCampo(idCampo, val)))
					while(connection.next())
						nombre = connection.getString("Nombre");
			}catch(Exception e){
				registerError("getValorCampo.ConnectionManager", e);
			}
			connection.close();
		}catch (Exception e){
			registerError("getValorCampo", e);
		}
		return nombre;
	}

	private String getSentenceValorCampo(String idCampo, String val){
		String sentence = "";
		if (idCampo.equalsIgnoreCase("CMP02"))
			sentence = " Select IdAuto, Nombre As Nombre From sicopbdc.autos where idauto = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMP03"))
			sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMP12"))
			sentence = " select IdMotivoDeRechazo, Nombre from motivosderechazo where IdMotivoDeRechazo = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMPTR"))
			sentence = " select IdTipoDeRechazo, Nombre from tiposderechazo Where IdTipoDeRechazo = '"+val+"';";
		else if (idCampo.equalsIgnoreCase("CMPPR"))
			sentence = " Select IdProducto, Nombre As Nombre From sicopbdc.Productos where IdProducto = '"+val+"';";
		else
			sentence = "Select '"+val+"'  As Nombre ";
		return sentence;
	}

	private static boolean setAsignado(String idDetalleEncuesta, String IdOperador){
		boolean success = false;
        try{
        	ConnectionManager connection = new ConnectionManager("sicopbdc");
        	try{
        		if(connection.execute("Update sicopbdc.EncuestasProspectos Set Asignado = 1, IdCalificado = '"+IdOperador+"' Where IdDetalleEncuesta = '"+idDetalleEncuesta+"';"))
        			success = true;
        	}catch(Exception e){}
        	connection.close();
        }catch(Exception e){}
		return success;
	}

	private boolean setEncuestasProductividad(String status, String Calidad, int total){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.encuestasproductividad Values('"+getSessionValue("IdUsuario")+"','"+status+"','"+Calidad+"',"+total+",Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProductividad", e);
		}
		return success;
	}

	private boolean setEncuestasProspectosProductividad(String idDetalleEncuesta, int intento){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosProductividad Values('"+idDetalleEncuesta+"',"+intento+",'"+getSessionValue("IdUsuario")+"','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return success;
	}

	private boolean setEncuestasProspectosBitacora(String idDetalleEncuesta, int intento){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosBitacora Values('"+idDetalleEncuesta+"',"+intento+",'"+getSessionValue("IdUsuario")+"','P',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return success;
	}

	private boolean setEncuestasProspectosReprogramacionesBitacora(String idDetalleEncuesta, int intento, String IdStatus, String IdCalidad, String fechaConsulta){
		boolean success = false;
		try{
			ConnectionManager connection = getConnectionManager(getBDCPoolName());
			try{
				connection.execute("Insert Into sicopbdc.EncuestasProspectosReprogramacionesBitacora Values('"+idDetalleEncuesta+"',"+intento+",'"+getSessionValue("IdUsuario")+"','R','"+IdStatus+"','"+IdCalidad+"','"+fechaConsulta+"',Now()); ");
			}catch(Exception e){
				registerError("setEncuestasProductividad.ConnectionManager", e);
			}
			connection.close();
		}catch(Exception e){
			registerError("setEncuestasProspectosProductividad", e);
		}
		return success;
	}


}
