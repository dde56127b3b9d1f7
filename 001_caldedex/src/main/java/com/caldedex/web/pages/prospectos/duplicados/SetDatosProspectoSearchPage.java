/*
 * Fills the second-prospect panel of the duplicate form, or sends the client to the bdc duplicate
 * page. The constructor loads the prospect keyed by ClaveText and its owning executive. It then
 * calls isFCA with the first prospect's key (ClavePrimerProspecto) and the loaded prospect's key.
 * isFCA stores its answer in the fca field, which the constructor reads right after, so the call
 * must come before the branch. When fca is true the client navigates away with both keys.
 * Otherwise every SegundoProspecto control is set from the loaded row, plus status, executive and
 * source names looked up by key.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetDatosProspectoSearchPage extends FormPage {
   
	/**
	 * Per-request result of isFCA; false until isFCA assigns it, and each call overwrites it.
	 */
	private boolean fca = false;
	
	/**
	 * Sets fca when the dealer of either prospect belongs to brand 129 or 823.
	 */
	private void isFCA(String idProspectoUno, String idProspectoDos) {
		// Each check is two lookups: the prospect row in the dealer database gives IdDistribuidor,
		// and that key finds the dealer row in the sicopbdc database, whose IdMarca is compared as
		// text.
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeLiteral(idProspectoUno) + "'");
		Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
		distribuidores.search("IdDistribuidor='" + prospectos.getValue("IdDistribuidor") + "'");
		// Example: IdMarca "823" yields true, while "130" or null yields false, because equals is
		// called on the literals.
		fca = "129".equals(distribuidores.getValue("IdMarca")) || "823".equals(distribuidores.getValue("IdMarca")) ? true : false;

		// The second prospect is queried only when the first did not match, so a match on the
		// first skips the second pair of lookups.
		if (!fca) {
			 prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
			 prospectos.search("IdProspecto='" + escapeLiteral(idProspectoDos) + "'");
			 distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
			distribuidores.search("IdDistribuidor='" + prospectos.getValue("IdDistribuidor") + "'");
			fca = "129".equals(distribuidores.getValue("IdMarca")) || "823".equals(distribuidores.getValue("IdMarca")) ? true : false; 
		}
	}

	/**
	 * Doubles every single quote so the value stays inside the quoted SQL literal, e.g. a'b
	 * becomes a''b; null is passed through as null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public SetDatosProspectoSearchPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// ClaveText carries the key of the prospect shown as the second one; every lookup below
		// uses this row's columns.
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeLiteral(getParameter("ClaveText")) + "'");
		
		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The owner key IdPropietario selects the executive whose full name fills
		// EjecutivoSegundoProspecto.
		ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
		
		// Built before the branch but searched only when fca is false, against the brand database.
		Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
		
		// The second key is IdProspecto as read back from the loaded row, not the raw ClaveText
		// parameter.
		isFCA(getParameter("ClavePrimerProspecto"), prospectos.getValue("IdProspecto"));
		
		if (fca) {
			// Both keys travel in the query string, e.g. first key 10 and loaded key 20 give
			// prospectos/duplicados/bdc/index.html?IdProspecto=10&IdProspectoSelect=20.
			String url = getURL("prospectos/duplicados/bdc/index.html?IdProspecto=" + getParameter("ClavePrimerProspecto") + "&IdProspectoSelect=" + prospectos.getValue("IdProspecto"));
			getResponseScript().navigateTo(url, false);
		} else {
			
			getResponseScript().setControlValue("ClaveSegundoProspecto", prospectos.getValue("IdProspecto"));
			
			Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
			// Status and source names come from brand-database lookups keyed by the prospect's
			// IdStatus and IdFuente.
			status.search("IdStatus='" + prospectos.getValue("IdStatus") + "'");
			getResponseScript().setControlValue("StatusSegundoProspecto", status.getValue("Nombre"));
			
			getResponseScript().setControlValue("EjecutivoSegundoProspecto", ejecutivo.getNombreCompleto());
			getResponseScript().setControlValue("NombreSegundoProspecto", prospectos.getValue("Nombre"));
			getResponseScript().setControlValue("Nombre2SegundoProspecto", prospectos.getValue("SegundoNombre"));
			getResponseScript().setControlValue("PaternoSegundoProspecto", prospectos.getValue("Paterno"));
			getResponseScript().setControlValue("MaternoSegundoProspecto", prospectos.getValue("Materno"));
			getResponseScript().setControlValue("Telefono1SegundoProspecto", prospectos.getValue("Telefono1"));
			
			fuentes.search("IdFuente='" + prospectos.getValue("IdFuente") + "'");
			getResponseScript().setControlValue("FuenteSegundoProspecto", fuentes.getValue("Nombre"));
			
			// The remaining columns map one-to-one to controls named after the column plus
			// SegundoProspecto, e.g. Calle to CalleSegundoProspecto.
			getResponseScript().setControlValue("Telefono2SegundoProspecto", prospectos.getValue("Telefono2"));
			getResponseScript().setControlValue("CelularSegundoProspecto", prospectos.getValue("Celular"));
			getResponseScript().setControlValue("eMailSegundoProspecto", prospectos.getValue("eMail"));
			getResponseScript().setControlValue("Oficina1SegundoProspecto", prospectos.getValue("Oficina1"));
			getResponseScript().setControlValue("Ext1SegundoProspecto", prospectos.getValue("Ext1"));
			getResponseScript().setControlValue("Ext2SegundoProspecto", prospectos.getValue("Ext2"));
			getResponseScript().setControlValue("Ext3SegundoProspecto", prospectos.getValue("Ext3"));
			getResponseScript().setControlValue("Ext4SegundoProspecto", prospectos.getValue("Ext4"));
			getResponseScript().setControlValue("Ext5SegundoProspecto", prospectos.getValue("Ext5"));
			getResponseScript().setControlValue("Oficina2SegundoProspecto", prospectos.getValue("Oficina2"));
			getResponseScript().setControlValue("eMailOficinaSegundoProspecto", prospectos.getValue("eMailOficina"));
			getResponseScript().setControlValue("CalleSegundoProspecto", prospectos.getValue("Calle"));
			getResponseScript().setControlValue("CalleNoSegundoProspecto", prospectos.getValue("CalleNo"));
			getResponseScript().setControlValue("ColoniaSegundoProspecto", prospectos.getValue("Colonia"));
			getResponseScript().setControlValue("CiudadSegundoProspecto", prospectos.getValue("Ciudad"));
			getResponseScript().setControlValue("MunicipioSegundoProspecto", prospectos.getValue("Municipio"));
			getResponseScript().setControlValue("CPSegundoProspecto", prospectos.getValue("CP"));
			getResponseScript().setControlValue("CalleOficinaSegundoProspecto", prospectos.getValue("CalleOficina"));
			getResponseScript().setControlValue("CalleNoOficinaSegundoProspecto", prospectos.getValue("CalleNoOficina"));
			getResponseScript().setControlValue("ColoniaOficinaSegundoProspecto", prospectos.getValue("ColoniaOficina"));
			getResponseScript().setControlValue("CiudadOficinaSegundoProspecto", prospectos.getValue("CiudadOficina"));
			getResponseScript().setControlValue("MunicipioOficinaSegundoProspecto", prospectos.getValue("MunicipioOficina"));
			getResponseScript().setControlValue("CPOficinaSegundoProspecto", prospectos.getValue("CPOficina"));
			getResponseScript().setControlValue("EmpresaSegundoProspecto", prospectos.getValue("Empresa"));
		}			
	}
}
