package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasMotivosNoShow;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;
import com.caldedex.web.pages.prospectos.rechazos.RechazoProcessPage;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage {

	protected Layout getDatosPrincipales(String idPregunta) {
		Layout layout 			= new Layout("100%");
		Prospectos prospecto 	= new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());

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
		if(prospecto.getValue("Telefono1").length()<7)
			prospecto.setValue("Telefono1", "");
		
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
			seguimiento.search(" IdSeguimiento='"+getSessionVariable("IdSeguimiento")+"' ");
		}	
		layout.addRow("240px");
		layout.addCol();
		layout.add(new HTMLInput("IdProspecto", 			null, "type='hidden' " + " value='" + getSessionVariable("IdProspecto") + "'"));
		layout.add(new HTMLInput("UrlReturn", 			null, "type='hidden' " + " value='" + "A" + "'"));
		prospecto.search(" IdProspecto='"+escapeSqlLiteral(idProspecto)+"' ");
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

	private static String escapeSqlLiteral(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
