package com.caldedex.web.pages.call.center.consola;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage
{

	protected MasterDetail getEncuestaIncorrecto()
	{
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Incorrecto", "200px", "Opciones");
		try
		{
			ConnectionManager p = getConnectionManager(getBDCPoolName());
			try
			{
				if (p.executeQuery("Select Despedida From " + getBDCDatabaseName() + ".Encuestas " + "Where IdEncuesta = '" + escapeSQLValue(getSessionVariable("IdEncuesta")) + "';") && p.next())
				{
					masterDetail.getMaster().add(getPreguntaConFormato(p.getString("Despedida")));
				}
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

	protected MasterDetail getEncuestaReprogramar()
	{
		MasterDetail masterDetail = new MasterDetail("Encuesta", "Reprogramar", "200px", "Opciones");
		try
		{
			ConnectionManager p = getConnectionManager(getBDCPoolName());
			try
			{
				String idEvaluacion = "";
				masterDetail.getMaster().add(getPreguntaConFormato(idEvaluacion));
				if (isCallCenter())
				{
					masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				} else
				{
					masterDetail.getDetail().add(getEvaluaciones(CommonConstants.EvaluationType.Reprogramacion));
				}
				addMasterLeftButton(masterDetail, "Inicio", "Va al inicio de la encuesta", "inicio");
				addMasterButton(masterDetail, "Terminar", "Da por terminada la encuesta", "terminar");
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

	protected MasterDetail getEncuestaNoParticipa()
	{
		setSessionVariable("Status", "CL");
		setSessionVariable("Calidad", "IC");
		return getEncuestaDespedida();
	}

	protected MasterDetail getEncuestaRechazo()
	{
		setSessionVariable("Status", "CL");
		setSessionVariable("Calidad", "IC");
		return getEncuestaDespedidaRechazo();
	}

	protected boolean saveEncuestasRespuestas(boolean cleanPregunta)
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
		encuestasProspectos.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
		if (encuestasProspectos.searchById())
		{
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
							if (isValidParameter("IdTipoDeEvaluacion" + connectionsManager.getString("IdTipoDeEvaluacion")))
							{
								initTableWithRequestParameters(evaluaciones, getRequestParameters("IdEvaluacion", "IdTipoDeEvaluacion" + connectionsManager.getString("IdTipoDeEvaluacion")), new Table[]
								{ encuestasProspectos });
							}
						}
						if (!evaluaciones.isEmpty())
						{
							executeRalationSentences(connectionsManager, evaluaciones, "IdDetalleEncuesta");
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
								int hour = (getCurrentHour24() >= 15 ? 18 : 6);
								encuestasProspectos.setValue("Consulta", getCurrentSQLDateTime());
								encuestasProspectos.setValue("Consulta", encuestasProspectos.addSQLDateTime("Consulta", hour));
							} else
							{
								if (isValidDateParameter("Consulta"))
								{
									encuestasProspectos.setValue("Consulta", addConsultaMinutes());
								}
							}
						}
					}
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
			encuestasProspectos.setValue("Asignado", 0);

		} else
		{
			encuestasProspectos.setValue("Asignado", 1);

		}
		encuestasProspectos.update();

		return returnValue;
	}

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

			GregorianCalendar calendar = new GregorianCalendar(obtenerDatoFecha("yyyy", date), obtenerDatoFecha("MM", date) - 1, obtenerDatoFecha("dd", date), obtenerDatoFecha("HH", date), obtenerDatoFecha("mm", date), obtenerDatoFecha("ss", date));
			calendar.setTime(date);

			int h_conAMPM = getCurrentHour24();

			// Intervalos 1 y 2: horas (a las 18 pasa al día siguiente); 3 y 4: días
			switch (getParameterInteger("Intervalo"))
			{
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

			encuestasProspectos.setValue("Consulta", formatter.format(fechaFinal));

		}

		if (cleanPregunta)
		{
			encuestasProspectos.setValue("Asignado", 0);
		} else
		{
			encuestasProspectos.setValue("Asignado", 1);
		}

		encuestasProspectos.setValue("Status", "CN");
		encuestasProspectos.setValue("Calidad", "SC");

		setSessionVariable("Status", "CN");
		setSessionVariable("Calidad", "SC");

		encuestasProspectos.update();
		return returnValue;
	}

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

			if (getSessionVariable("Status").equalsIgnoreCase("CN") && getSessionVariable("Calidad").equalsIgnoreCase("SC"))
				setSessionVariable("isReprogramacion", "1");
			else
				setSessionVariable("isReprogramacion", "0");

			if (getParametroDeSistema("EncuestasProspectos", "setStatusCalidadEsfuerzo").equals("1"))
				setEsfuerzoStatusCalidad(getSessionVariable("Status"), getSessionVariable("Calidad"));

			encuestasProspectos.setValue("Fin", getCurrentSQLDateTime());

			encuestasProspectos.setValue("Asignado", 0);

			if (getParameter("DatoAdicional") != null && getParameter("DatoAdicional").length() > 0)
			{
				observaciones = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad")) + " Dato adicional: " + getParameter("DatoAdicional");

			} else
			{
				observaciones = getObservacionesCallCenter(encuestasProspectos, getSessionVariable("IdDetalleEncuesta"), encuestasProspectos.getValue("ObservacionesCallCenter"), getSessionVariable("Status"), getSessionVariable("Calidad"));
			}
			encuestasProspectos.setValue("ObservacionesCallCenter", observaciones);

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
			intentos.setValue("Inicio", encuestasProspectos.getValue("Inicio"));
			intentos.setValue("Fin", encuestasProspectos.getValue("Fin"));
			intentos.setValue("Observaciones", observaciones);
			intentos.update();
		}

		encuestasProspectos.update();
		deleteProspectoSinNombre(encuestasProspectos.getValue("IdProspecto"));
		if (isCallCenter())
		{
			removeEncuestasProspectosPool(getParameter("IdDetalleEncuesta"));
			getPoolManager().liberarOperador(getSessionValue("IdUsuario"));
			cleanSessionVariables();
		}
		return returnValue;
	}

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

	protected boolean existProspecto(String idprospecto)
	{
		boolean result = false;
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.addRow();
		prospectos.setValue("IdProspecto", idprospecto);
		result = prospectos.searchById();
		return result;
	}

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
							String sentenceAutos = "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca = '" + escapeSQLValue(getSessionVariable("IdMarca")) + "' And Activo <> 0  Union ";
							sentenceAutos += "Select IdAuto, Nombre From sicopbdc.Autos Where IdMarca In  (Select IdMarca From distribuidoresmarcas Where IdDistribuidor =  '" + escapeSQLValue(getSessionVariable("IdDistribuidor")) + "') And Activo <> 0 Order By Nombre;";
							inputSelect = getInputSelect(nombre, titulo, "", getBDCPoolName(), sentenceAutos);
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
							inputSelect = getInputSelect(nombre, titulo, "", getBDCPoolName(), "Select IdMotivoDeRechazo, Nombre From sicopbdc.MotivosDeRechazo Where IdMarca = '" + escapeSQLValue(getSessionVariable("IdMarca")) + "' And Activo <> 0 Order By Nombre");
							inputSelect.setRequired(p.getBoolean("Requerido"));
							returnValue.add(inputSelect);
							if (inputSelect != null)
							{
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

	protected MasterDetail getEncuestaPregunta(String idencuesta)
	{
		return getEncuestaPregunta(idencuesta, null);
	}

	private static String escapeSQLValue(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
