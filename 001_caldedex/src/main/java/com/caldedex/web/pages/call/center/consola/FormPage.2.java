package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Accordion;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.MasterDetail;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.Objetos.GR_Autos_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import java.util.ArrayList;

public class FormPage extends CALDEDEXCallCenterCommonPage 
{
	private static String idDetalleEncuesta;
	
	String MDMVIN="";
	String MDM_ID="";
	String MDMAUTO="";
	String MDMMARCA="";
	String MDMPRODUCTO="";
	
	boolean isMDMVIN = false;
	boolean isMDMPlacas = false;
	
	Layout layoutTelefonoSecundario=null;
	Layout layoutTelefonoExtra=null;
	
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
	
}
