package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCorreos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasNombre;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasProgramarCita;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasTelefonos;

public class FormPageRespaldo extends CALDEDEXCallCenterCommonPage
{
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
}
