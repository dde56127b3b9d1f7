/*
 * Builds the telephony fields for one executive and sends them into a page container through the
 * response script. The constructor finds the executive named by the IdEjecutivo request parameter.
 * getTelefonia then reads that executive's telephony row and the session distributor's row. User,
 * password and agent come from the executive's row when it exists, and from the distributor's row
 * otherwise. Extension and server always come from the executive's row.
 */
package com.caldedex.web.pages.catalogs.help.desk.usuarios;

import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TelefoniaPage extends CALDEDEXCommonCodeUnified
{	
	public TelefoniaPage(HttpServletRequest request,HttpServletResponse response)
	{
		super(request,response);

		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()),getBDCDatabaseName());
		ejecutivo.search("IdEjecutivo ='" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "'");

		// The same ResponseContainerId parameter is cleared and then refilled, so the frame
		// replaces what the container held rather than being appended to it.
		getResponseScript().cleanContainer(getParameter("ResponseContainerId"));		
		getResponseScript().setContainerContent(getParameter("ResponseContainerId"),getTelefonia(ejecutivo.getValue("IdEjecutivo")).getContent());
	}

	/**
	 * Doubles each backslash and each single quote so the value stays inside a quoted SQL literal.
	 * For example, O'Brien\ becomes O''Brien\\. A null input is returned as null.
	 */
	private static String escapeSqlLiteral(String value)
	{
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	private Frame getTelefonia(String IdUsuario)
	{
		Frame frameR = new Frame("MainDataFrame",getSystemImage("actions/00001.png"),"Telefonia");
		Layout layout = new Layout();
		
		Distribuidores distribuidor = new Distribuidores(getDatasource(getServerPoolName()),"sicopdb");
		distribuidor.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "'");
		EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()),getBDCDatabaseName());
		telefonia.search("IdEjecutivo = '" + escapeSqlLiteral(IdUsuario) + "'");
		
		layout.addRow();
		layout.addCol("20%");		
		// This fallback is chosen once per field. An executive with no telephony row gets the
		// distributor's UsuarioTelefonia, while one with a row gets its User even if that value is
		// blank.
		layout.add(getInputText("UserTelefonia","Usuario",50,telefonia.isEmpty() ? distribuidor.getValue("UsuarioTelefonia") : telefonia.getValue("User")));		
		layout.addCol("20%");
		layout.add(getInputText("PasswordTelefonia","Contraseña",50,telefonia.isEmpty() ? distribuidor.getValue("PasswordTelefonia") : telefonia.getValue("Password")));		
		layout.addCol("20%");
		layout.add(getInputText("Agente","Agente",50,telefonia.isEmpty() ? distribuidor.getValue("Agente") : telefonia.getValue("Agente")));		
		layout.addCol("20%");
		layout.add(getInputText("Extension","Extension",50,telefonia.getValue("Extension")));		
		
		// The server field is added only for provider 1. Any other session value yields four
		// columns.
		if (getSessionInteger("ProveedorTelefonico") == 1)
		{
			layout.addCol("20%");
			layout.add(getInputText("Servidor","IP Servidor",50,telefonia.getValue("Servidor")));		
		}
		
		frameR.add(layout);
		return frameR;
	}
}
