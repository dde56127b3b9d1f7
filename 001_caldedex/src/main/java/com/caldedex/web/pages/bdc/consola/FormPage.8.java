package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCorreos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasMotivosNoShow;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasNombre;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasProgramarCita;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasTelefonos;

public class FormPage extends CALDEDEXCallCenterCommonPage 
{

	protected boolean saveEncuestasPreguntaMotivosNoShow()
	{
		boolean b = false;

		try 
		{

			try 
			{
				try 
				{

					String[] parameters = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");

					if (parameters != null) 
					{

						for (int i = 0; i <= parameters.length - 1; i++) 
						{

							EncuestasPreguntasMotivosNoShow motivos = null;
							if (isCallCenter()) 
							{
								motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getBDCPoolName()),
										getBDCDatabaseName());
							} else {
								motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getPoolNameSource()),
										getDealerDatabase());
							}
							motivos.addRow();
							motivos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
							motivos.setValue("IdPregunta", getParameter("IdPregunta"));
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

	/**
	 * Guarda las preguntas de datos principales, capturadas desde la encuesta
	 */

	protected boolean saveEncuestasPreguntasDatosPrincipales()
	{
		return saveEncuestasPreguntasDatosPrincipales(false);
	}

	protected boolean saveEncuestasPreguntasDatosPrincipales(boolean isDespedida)
	{
		boolean b = false;
		boolean isExist = false;
		EncuestasPreguntasNombre nombre;
		if (isCallCenter()) 
		{
			nombre = new EncuestasPreguntasNombre(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		} else {
			nombre = new EncuestasPreguntasNombre(getDatasource(getPoolNameSource()), getDealerDatabase());
		}

		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")
				&& isValidParameter("Nombre" + getParameter("IdPregunta"))
				&& isValidParameter("Paterno" + getParameter("IdPregunta"))
				&& isValidParameter("Materno" + getParameter("IdPregunta"))) 
		{

			nombre.addRow();
			nombre.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			nombre.setValue("IdPregunta", getParameter("IdPregunta"));
			isExist = nombre.searchById();
			nombre.setValue("Nombre", getParameter("Nombre" + getParameter("IdPregunta")));
			nombre.setValue("SegundoNombre", getParameter("SegundoNombre" + getParameter("IdPregunta")));
			nombre.setValue("Paterno", getParameter("Paterno" + getParameter("IdPregunta")));
			nombre.setValue("Materno", getParameter("Materno" + getParameter("IdPregunta")));

			if (!isExist) 
			{
				nombre.insert();
			}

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
				if (isExistProspecto && update) {
					prospectos.update();
					if (!isDespedida) {
						getResponseScript().setControlValue("NombreCompleto", prospectos.getValue("Nombre") + " "
								+ prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " "
								+ prospectos.getValue("Materno"));
						setSessionVariable("NombreCompleto", prospectos.getValue("Nombre") + " "
								+ prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " "
								+ prospectos.getValue("Materno"));
					}
				}
			}

		}

		return b;
	}

	/**
	 * Guarda las preguntas de correos
	 */
	protected boolean saveEncuestasPreguntasCorreos()
	{
		return saveEncuestasPreguntasCorreos(false);
	}

	protected boolean saveEncuestasPreguntasCorreos(boolean isDespedida)
	{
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
		boolean valideMail;

		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")
				&& isValidParameter("eMail")) 
		{
			correo.addRow();
			correo.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			correo.setValue("IdPregunta", getParameter("IdPregunta"));
			boolean isExist = correo.searchById();

			correo.setValue("Correo", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());

			if (!isExist) 
			{
				insert = ((getParameter("eMail").trim() + "@" + getParameter("Dominio").trim()).length() > 5);
				if (insert) {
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
				valideMail = false;
				if (isValidParameter("eMail") && isValidParameter("Dominio"))
				{
					valideMail = getValideMail(getParameter("eMail") + "@" + getParameter("Dominio"));
				}
				if (valideMail) {
					prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
					prospectos.setValue("eMailOficina",
							getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
					update = (prospectos.getValue("eMail").length() > 5);
				}

				if (isExistProspecto) 
				{
					if (update) 
					{
						prospectos.update(false);
						if (!isDespedida) 
						{
							setSessionVariable("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
							setSessionVariable("eMailOficina",
									getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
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

	/**
	 * Guarda las preguntas de telefonos
	 */
	protected boolean saveEncuestasPreguntasTelefonos()
	{
		return saveEncuestasPreguntasTelefonos(false);

	}

	protected boolean saveEncuestasPreguntasTelefonos(boolean isDespedida)
	{

		boolean b = false;
		boolean isExistProspecto = false;

		boolean insert1 = false;
		boolean insert2 = false;
		boolean insert3 = false;
		boolean insert4 = false;
		boolean insert5 = false;
		boolean insert6 = false;

		String idProspecto = "";
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta")
				&& isValidParameter("IdPregunta")) 
		{
			for (int i = 0; i < 6; i++) 
			{
				if (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1) 
				{
					EncuestasPreguntasTelefonos telefono;
					if (isCallCenter()) {
						telefono = new EncuestasPreguntasTelefonos(getDatasource(getBDCPoolName()),
								getBDCDatabaseName());
					} else {
						telefono = new EncuestasPreguntasTelefonos(getDatasource(getPoolNameSource()),
								getDealerDatabase());
					}

					telefono.addRow();
					telefono.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
					telefono.setValue("IdPregunta", getParameter("IdPregunta"));

					telefono.setValue("Telefono",
							isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
					telefono.setValue("Ext",
							isValidParameter("TelefonoExtension" + i)
									? setTelefono(getParameter("TelefonoExtension" + i))
									: "");
					telefono.setValue("TelefonoTipo" + i,
							isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
					insert1 = true;

					boolean isExist = telefono.searchById();
					insert1 = true;
					if (!isExist) {
						telefono.insert();
					}

				}

				if (i == 0) {
					insert1 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 1) {
					insert2 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 2) {
					insert3 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 3) {
					insert4 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 4) {
					insert5 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				} else if (i == 5) {
					insert6 = (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1)
							? true
							: false;
				}
			}
			if (!isCallCenter()) {
				idProspecto = getSessionVariable("IdProspecto");
				Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
				prospectos.addRow();
				prospectos.setValue("IdProspecto", idProspecto);
				isExistProspecto = prospectos.searchById();

				if (isExistProspecto) 
				{
					for (int i = 0; i < 6; i++) 
					{
						switch (i) 
						{
							case 0:
								prospectos.setValue("Oficina1",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext1",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 1:
								prospectos.setValue("Oficina2",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext2",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 2:
								prospectos.setValue("Telefono1",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext3",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 3:
								prospectos.setValue("Telefono2",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext4",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
							case 4:
								prospectos.setValue("Celular",
										isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i))
												: "");
								prospectos.setValue("Ext5",
										isValidParameter("TelefonoExtension" + i)
												? setTelefono(getParameter("TelefonoExtension" + i))
												: "");
								prospectos.setValue("TelefonoTipo" + i,
										isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
								break;
						}
					}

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
		return b;
	}

	/**
	 * Guarda las preguntas de programar cita.
	 */
	protected boolean saveEncuestasPreguntasProgramarCita() 
	{
		boolean b = false;
		EncuestasPreguntasProgramarCita cita;
		if (isCallCenter()) 
		{
			cita = new EncuestasPreguntasProgramarCita(getDatasource(getBDCPoolName()), getBDCDatabaseName());
		} else {
			cita = new EncuestasPreguntasProgramarCita(getDatasource(getPoolNameSource()), getDealerDatabase());
		}
		boolean isExistProspecto = false;
		boolean update = false;
		boolean insert = false;
		if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")
				&& isValidParameter("eMail")) 
		{
			cita.addRow();
			cita.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
			cita.setValue("IdPregunta", getParameter("IdPregunta"));
			boolean isExist = cita.searchById();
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
					generaSeguimiento(prospectos, getFecha(), getSessionVariable("IdTipoActividad"),
							getSessionVariable("IdTipoActividadDetalle"), 0);
					String idDistribuidorDigital = "";
					if (isValidParameter("IdDistribuidorDigital")) 
					{
						idDistribuidorDigital = getParameter("idDistribuidorDigital");
					} else {
						idDistribuidorDigital = getSessionValue("idDistribuidorDigital");
					}
				}
			}

		}
		return b;

	}

	private boolean generaSeguimiento(Prospectos prospecto, String programada, String idTipoActividad,
			String idTipoActividadDetalle, int tipo)
	{
		boolean b = false;
		ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(
				getDatasource(getServerPoolName()), getDealerDatabase());
		Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());

		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento, prospecto});
		seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));

		seguimiento.setValue("Aviso", true);
		seguimiento.setValue("MinutosAviso", 30);

		if (tipo == 0) 
		{
			seguimiento.setValue("Programada", programada);
		} else {
			seguimiento.setValue("Programada", getCurrentYear() + "-" + getCurrentMonth() + "-"
					+ getCurrentDay() + " " + getCurrentHour24() + ":" + getCurrentMinute());
		}

		seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
		seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
		seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
		if (idTipoActividad.length() > 0) 
		{
			seguimiento.setValue("IdTipoActividad", idTipoActividad);
		} else {
			seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
		}
		if (idTipoActividadDetalle.length() > 0) 
		{
			seguimiento.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
		} else {
			seguimiento.setValue("IdTipoActividadDetalle",
					getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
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

		prospectosTipoNegocio.search("IdProspecto='" + quoteLiteral(prospecto.getValue("IdProspecto")) + "' And "
				+ "IdTipoNegocio='" + quoteLiteral(seguimiento.getValue("IdTipoNegocio")) + "' And "
				+ "PrimerContacto='" + quoteLiteral(prospecto.getValue("PrimerContacto")) + "'");

		seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));

		seguimiento.insert();

		prospecto.generarMensaje(seguimiento, "Mensaje de sistema", "S");
		return b;
	}

	/**
	 * Duplica las comillas del valor para que no alteren la sentencia
	 */
	private String quoteLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Revisa si fue seleccionada la opcion Programar cita en las respuestas
	 */
	protected boolean isProgramarCita()
	{
		boolean b = false;
		String s = "";
		try 
		{
			ConnectionManager connection = getConnectionManager(getPoolNameSource());

			s += " select ";
			s += " a.IdPregunta, b.idRespuesta, c.IdDetalleEncuesta, a.PreguntaProgramarCita, b.Titulo As Respuesta ";
			s += " from  ";
			s += " gm.encuestaspreguntas a, gm.encuestasrespuestas b, " + getDealerDatabase()
					+ ".encuestasresultados c ";
			s += " where  ";
			s += " a.IdPregunta = b.IdPregunta and ";
			s += " b.IdRespuesta = c.IdRespuesta and ";
			s += " a.PreguntaProgramarCita = 1 and ";
			// Las comillas de los parametros se duplican para que no alteren la sentencia
			s += " c.IdDetalleEncuesta = '" + String.valueOf(getParameter("IdDetalleEncuesta")).replace("'", "''")
					+ "' And a.IdPregunta = '"
					+ String.valueOf(getParameter("IdPregunta")).replace("'", "''")
					+ "' ";

			try 
			{

				if (connection.executeQuery(s)) 
				{

					while (connection.next()) 
					{

						if (connection.getString("Respuesta").equalsIgnoreCase("SI")) 
						{
							b = true;
						}
					}
				}

			} catch (Exception e) {
				registerError("isProgramarCita.ConnectionManager", e);
			}

			connection.close();

		} catch (Exception e) {
			registerError("isProgramarCita", e);
		}

		return b;

	}

	/**
	 * Construye la sentencia para la obtencion del proespecto especificado por
	 * IdProspecto.
	 *
	 * @param IdProspecto Identificador del prospecto a buscar
	 * @return La cadena con la sentencia SQL
	 */
	protected String getProspectoSentence(String IdProspecto) 
	{

		StringBuilder s = new StringBuilder("Select ");
		s.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
		s.append("From ");
		s.append("    ");
		s.append(getDealerDatabase());
		s.append(".Prospectos a ");
		s.append("Where ");
		s.append("    a.IdProspecto = '");
		s.append(quoteLiteral(IdProspecto));
		s.append("' ");
		s.append("Order By ");
		s.append("    a.Nombre, a.Paterno, a.Materno;");

		return s.toString();
	}

	/**
	 * Guarda el prospecto al momento de iniciar la llamada
	 *
	 * @param telefono Telefono del prospecto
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
	

}
