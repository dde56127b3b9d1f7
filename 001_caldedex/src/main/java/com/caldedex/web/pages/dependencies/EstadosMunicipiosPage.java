package com.caldedex.web.pages.dependencies;

import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EstadosMunicipiosPage extends CALDEDEXCommonComponents
{
	public EstadosMunicipiosPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		// Nombre del parametro que trae el IdEstado
		String idEstado = "Ciudad";
		// Parametro de ID del combo de Municipio
		String campoMunicipio = "Municipio";
		//Se toma el parametro para obtener el nombre del control para municipios
		if(isValidParameter("idCampoMunicipio"))
			campoMunicipio = getParameter("idCampoMunicipio");
		//Se toma el parametro para obtener el nombre del control para estados
		if(isValidParameter("idCampoEstado"))
			idEstado = getParameter("idCampoEstado");
		//Se hace consulta utilizando parametro anterior.
		StringBuilder sn = new StringBuilder("Select idMunicipio, Nombre From ");
		//Se establece la marca que es utilizada
		sn.append(getSessionValue("Marca"));
		//Se agrega el nombre de la tabla
		sn.append(".municipios Where Referencia <> '00' and IdEstado = '");
		//Se agrega el IdEstado al query
		sn.append(sqlLiteral(getParameter(idEstado)));
		//Se agrega el Order 
		sn.append("' Order By Nombre");

		getResponseScript().setActiveControl(campoMunicipio);
		getResponseScript().cleanOptions();
		getResponseScript().addOptions(getServerPoolName(), sn.toString(), "(SELECCIONAR)");
		getResponseScript().setControlValue(campoMunicipio, "");
	}

	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
