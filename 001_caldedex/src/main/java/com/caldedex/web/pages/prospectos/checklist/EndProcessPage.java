/*
 * Handles the Finalizar submit of the activities checklist. It marks the prospect's checklist as
 * finished, rewrites its checklist rows from the posted checkboxes with extra steps for some
 * activities, and then picks the next destination. When the update fails, only an error message is
 * shown.
 */
package com.caldedex.web.pages.prospectos.checklist;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EndProcessPage extends FormPage
{
	public EndProcessPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// && short-circuits, so checklist rows are rewritten only after the CheckFinalizado update
		// succeeds.
		if(getUpdate() && getinsert())
		{			
			Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
			
			// A non-empty duplicate id outranks every other destination; the redirect still
			// carries this prospect's own id.
			String idProspectoDuplicado = getPrimerDuplicado(prospecto.getValue("IdProspecto"));
			
			if(!idProspectoDuplicado.isEmpty())
			{
				getResponseScript().setControlValue("UrlReturn", prospecto.getValue("UrlReturn"));
				getResponseScript().setControlValue("IdProspecto", prospecto.getValue("IdProspecto"));
				getResponseScript().redirect(getURL("prospectos/duplicados/index.html?IdProspecto="+ prospecto.getValue("IdProspecto") +"&UrlReturn="+ getParameter("UrlReturn") +"&openDesktopPage=" + getParameter("openDesktopPage") + ""));
			}
			else
			{
				// The HabilitarSeminuevos session flag picks the valuator page over the
				// salesperson page.
				if("Valuar".equals(getParameter("valuar")))
				{
					String returnToPage;
					if(getSessionBoolean("HabilitarSeminuevos")) returnToPage = "prospectos/valuacion/valuador/index.html"; 
					else returnToPage = "prospectos/valuacion/vendedor/index.html";
					
					getResponseScript().navigateTo(getURL(returnToPage));
				}
				else
				{
					if(getParameterBoolean("openDesktopPage"))
					{
						// The session attribute is set before the parent reload is requested, so
						// it is already present when that reload arrives.
						request.getSession().setAttribute("ReloadRequestDesktop", "1");
						getResponseScript().reloadRequestDesktopParentPage();
						getResponseScript().closeRequestDesktopPage();
					}
					else
					{	
						String returnToPage; 
						// Only UrlReturn C goes to the messages list; anything else, including no
						// value, goes to the manager.
						if("C".equals(getParameter("UrlReturn"))) returnToPage = "prospectos/mensajes/listado/index.html";
						else  returnToPage = "prospectos/manager/index.html";
						
						getResponseScript().navigateTo(getURL(returnToPage));
					}
				}
			}
		}
		else
		{
			getResponseScript().cleanMessage();
			getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
			getResponseScript().showMessage();
		}
	}
	
	/**
	 * Returns whether the CheckFinalizado update in the BaseDeDatos schema succeeded; the
	 * connection is closed in both cases.
	 */
	private boolean getUpdate()
	{
		boolean ban = false;
		
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		StringBuilder sb = new StringBuilder();
		sb.append("Update ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectos Set CheckFinalizado = 1 Where IdProspecto = '");
		sb.append(escapeSql(getParameter("IdProspecto")));
		sb.append("';");

		if(command.execute(sb.toString()))
		{
			ban = true;
		}
		
		command.close();
		
		return ban;
	}

	/**
	 * Clears the prospect's current checklist rows, then inserts one for each activity whose
	 * C-plus-id checkbox from FormPage was posted as on, the value browsers send for a checked box
	 * without a value attribute.
	 */
	private boolean getinsert()
	{
		boolean ban = true;
		int count = 0;
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
		ObjetoChecklist check = new ObjetoChecklist(request, response);
	
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		// A second connection keeps the activity result set open while command runs the delete and
		// the inserts.
		ConnectionManager commandS = new ConnectionManager(getServerPoolName());
		
		// The delete matches the same three columns getUpdatePosponer writes, so an earlier
		// postponement marker row is removed as well.
		if(command.execute(getQueryDelete(prospecto)) && commandS.executeQuery(getQuerySelectTipoActividad()))
		{
			while(commandS.next())
			{
				if("on".equals(getParameter("C" + commandS.getString("IdTipoActividadDetalle"))))
				{
					if(command.execute(getInserProspectoRAS(prospecto, commandS)))
					{
						String IdSeguimiento = check.insertSeguimiento(prospecto, commandS.getString("IdTipoActividadDetalle"), getFechaCurrent());
						// Activities configured under CheckList trigger extra work; the
						// Demostracion case needs the follow-up id that insertSeguimiento just
						// returned.
						if(commandS.getString("IdTipoActividadDetalle").equals(getParametroDeSistema("CheckList", "Demostracion")))
						{
							check.getinsertDemo(getParameter("IdProspecto"), IdSeguimiento);
						}
						else if(commandS.getString("IdTipoActividadDetalle").equals(getParametroDeSistema("CheckList", "FirmaContrato")))
						{
							check.getUpdateProspectoTipoNegocio(prospecto.getValue("IdProspecto"), getParameter("Folio"));
						}
						else if(commandS.getString("IdTipoActividadDetalle").equals(getParametroDeSistema("CheckList", "Valuacion")))
						{
							check.instertarSolicitud(getParameter("IdProspecto"));
						}
					}	
					// count grows for each checked box even if its insert failed, so the
					// postponement marker is written only when nothing was checked or the delete
					// or select failed.
					count++;
				}
			}
		}
		if(0 == count)
		{
			getUpdatePosponer(prospecto);
		}

		command.close();
		commandS.close();
		return ban;
	}
	
	/**
	 * Row values are the prospect's id, first contact and status, the current commandS activity
	 * id, counter 1, and that activity's PorcentajeCalentura as Calentura.
	 */
	private String getInserProspectoRAS(Prospectos prospecto, ConnectionManager commandS)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Insert Into ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectoschecklist(IdProspecto, PrimerContacto, IdTipoActividadDetalle, ContadorActividadDetalle, Calentura, IdStatus) Values('");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("', '");
		sb.append(prospecto.getValue("PrimerContacto"));
		sb.append("', '");
		sb.append(commandS.getString("IdTipoActividadDetalle"));
		sb.append("', 1, '");
		sb.append(commandS.getString("PorcentajeCalentura"));
		sb.append("','");
		sb.append(prospecto.getValue("IdStatus"));
		sb.append("')");
		
		return sb.toString();
	}
	
	private String getQuerySelectTipoActividad()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append(getSessionValue("Marca"));
		sb.append(".tipoactividaddetalle where IdTipoActividadDetalle <> '0000000000' And Tipo<>'P' Order by Nombre;");
		
		return sb.toString();
	}
	
	private String getQueryDelete(Prospectos prospecto)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("Delete From ");
		sb.append(getSessionValue("BaseDeDatos"));
		sb.append(".prospectoschecklist Where IdProspecto = '");
		sb.append(prospecto.getValue("IdProspecto"));
		sb.append("' And PrimerContacto='");
		sb.append(prospecto.getValue("PrimerContacto"));
		sb.append("' And IdStatus='");
		sb.append(prospecto.getValue("IdStatus"));
		sb.append("';");

		return sb.toString();
	}
	
	/**
	 * Joins year, month and day with dashes, then hour and minute with a colon; no seconds are
	 * added.
	 */
	private String getFechaCurrent()
	{
		//Fecha que se pone en el seguimiento
		StringBuilder sbFecha = new StringBuilder();
		sbFecha.append(getCurrentYear());
		sbFecha.append("-");
		sbFecha.append(getCurrentMonth());
		sbFecha.append("-");
		sbFecha.append(getCurrentDay());
		sbFecha.append(" ");
		sbFecha.append(getCurrentHour24());
		sbFecha.append(":");
		sbFecha.append(getCurrentMinute());
		
		return sbFecha.toString();
	}
	
	private static String escapeSql(String value)
	{
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
