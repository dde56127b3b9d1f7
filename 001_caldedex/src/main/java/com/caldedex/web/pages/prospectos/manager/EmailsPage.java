package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmailsPage extends CALDEDEXCommonComponents
{				
	/***
	 * Pagina que muestra el historial de emails.
	 *
	 * @param request Objeto con los datos de la petición HTTP.
	 * @param response Objeto con los datos de la petición HTTP.
	 */
	public EmailsPage(final HttpServletRequest request, final HttpServletResponse response)
	{
		super(request, response);
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlLiteral(getParameter("IdProspecto")) + "'");
		
		if(!isValidParameter("RefresheMail"))
		{
			getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
			getResponseScript().setContainerContent(getParameter("ResponseContainerId"), initGridEmail("Historial de correos", getQueryEmail(prospecto)).getContent());
		}
		
		getResponseScript().setGridObject("GrideMail");
		getResponseScript().cleanObject();

		//Accedemos a los mensajes y los guardamos en la tabla
		final ConnectionManager conn=new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
		
		if (conn.executeQuery(getQueryEmail(prospecto)))
		{
			int row = 1;
			while (conn.next())
			{
				getResponseScript().addGridRow();
				getResponseScript().setGridValue("" + row);
				getResponseScript().setGridValue(conn.getString("a.IdCorreo"));
				getResponseScript().setGridValue(conn.getString("Bandeja"));
				getResponseScript().setGridValue(conn.getString("Leido"));
				getResponseScript().setGridValue("0".equals(conn.getString("ArchivosAdjuntos")) ? "" : "Si");
				getResponseScript().setGridValue(conn.getString("Asunto"));
				getResponseScript().setGridValue(conn.getString("Fecha"));
				row++;
			}
		}
		
		conn.close();
	}
	/**
	 * Regresa un string que contiene el query de Email.
	 *
	 * @param prospecto Objeto con los datos del prospecto.
	 *
	 * @return String que contiene el query de Email
	 */
	protected final String getQueryEmail(final Prospectos prospecto)
	{
		return "Select Distinct a.IdCorreo, a.Asunto, Date_Format(Case When a.Bandeja = 1 Then a.Enviado Else a.Recibido End, '%d/%m/%Y %H:%i') As Fecha, "
			+ "Case When a.Bandeja = 1 Then 'Enviado' Else 'Recibido' End As Bandeja, "
			+ "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido,  "
			+ "Case When a.ArchivosAdjuntos = 0 Then False Else True End As ArchivosAdjuntos, a.Registro From " 
			+ getDealerDatabase() +".Correos" + getSessionValue("IdUsuario") + " a, "
			+ getDealerDatabase() + ".CorreosDirecciones" + getSessionValue("IdUsuario") + " b "
			+ "where a.IdCorreo = b.IdCorreo And b.eMail = '" + ( prospecto.isEmpty() ? "": prospecto.getValue("eMail").trim() ) + "' Order By a.Registro Desc";
	}
	/**
	 * Regresa el valor con comillas y diagonales invertidas escapadas para usarse dentro de una literal SQL.
	 *
	 * @param value Valor a escapar.
	 *
	 * @return Valor escapado.
	 */
	private static String escapeSqlLiteral(final String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
