package com.caldedex.web.pages.bdc.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TerminarPage extends FormPage
{
	public TerminarPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
				
		// Que se tiene que armar:
		// 1. Generar la tabla encuestasresultados
		saveEncuestasRespuestas(true);
		// 2. Generar la tabla de resultados de encuestas respuestas abiertas para cada registro
		saveEncuestasPreguntasAbiertas();
		// 3. Generar flag de visitado a la seccion
		saveEncuestasProspectos();

		if (!isCallCenter())
		{				
			// 5. Eliminar de la tabla de llamada prospectos prioridad si es require
			deleteProspectoFromTablePrioridad();
			// 6. Generar los rechazos
			if (getSessionVariable("saveRechazos").equalsIgnoreCase("1")) saveEncuestasPreguntasRechazos();
			//7. Si el seguimiento es cita, entonces cambiar el flag de su estatus
			if (getSessionVariable("IdSesion").length() > 0) setCitaConfirmada();
			//8. Si se envia sms cuando se programa una cita o seguimiento
			if (isEnvioSMSNuevoSeguimiento()) sendSMSNuevaCita();
			// 9. Send SMS and Mail
			boolean isConfirmacionCita = false;
			if (isEnvioSMS())
			{
				sendSMS();
				isConfirmacionCita = true;
			}
			if (isEnvioMail())
			{
				sendMail(isConfirmacionCita);			
			}
		}
				
		// Limpiamos el container del response
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
		
		// Determinamos si debe cerrar al terminar o regresar a la consola
		if (getSessionVariable("cerrarAlTerminar").equalsIgnoreCase("1"))
		{
			// Primero se valida si el prospecto existe
			if (!existProspecto(getSessionVariable("IdProspecto")))
			{
				getResponseScript().cleanMessage();
				getResponseScript().closeRequestDesktopPage();
			}
			else
			{
				getResponseScript().redirect(getURL("seguimientos/seguimientocumplir.html?IdSeguimiento=" + getSessionVariable("IdSeguimiento") + "&IdProspecto=" + getSessionVariable("IdProspecto") + "&UrlReturn=D&UrlReturnS=?TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + getSessionVariable("IdProspecto") + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
			}
		}
		else
		{
			getResponseScript().redirect(getURL("call/center/consola/index.html"));
		}
	}
	
	private void deleteProspectoFromTablePrioridad()
	{
		if (!getSessionVariable("IdPrioridad").equalsIgnoreCase("0"))
		{
			String table = "";
			ConnectionManager connection = getConnectionManager(getPoolName(getDealerDatabase()));	
			ConnectionManager delete = getConnectionManager(getPoolName(getDealerDatabase()));
			if ((connection.executeQuery("Select * From " + getDealerDatabase() + ".prospectosprioridad Where IdPrioridad = '" + getSessionVariable("IdPrioridad") + "' ")) && (connection.next()))
			{
				table = connection.getString("NombreVista");
			}
			connection.close();
			delete.execute("Delete From " + getDealerDatabase() + "." + table + " Where IdProspecto = '" + getSessionVariable("IdProspecto") + "' And IdProspecto  In (Select  a.IdProspecto From  " + getDealerDatabase() + ".EncuestasProspectos a, " + getDealerDatabase() + ".EncuestasResultados b Where a.IdDetalleEncuesta = b.IdDetalleEncuesta)");
			delete.close();
		}
	}
}
