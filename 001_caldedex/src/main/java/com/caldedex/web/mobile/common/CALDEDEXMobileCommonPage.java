package com.caldedex.web.mobile.common;

import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Object: CALDEDEXMobileCommonPage
* This class manage the common treatment in the mobile environment
*/
public class CALDEDEXMobileCommonPage extends CALDEDEXCommonComponents {
	/**
	 * Constructor
	 */
	public CALDEDEXMobileCommonPage() {
		super(null, null);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param icon
	 * @param title
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String icon, String title) {
		super(request, response, icon, title);
	}

	/**
	 * constructor
	 * @param request
	 * @param response
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param icon
	 * @param title
	 * @param idFocusControl
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String icon, String title, String idFocusControl) {
		super(request, response, icon, title, idFocusControl);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param icon
	 * @param title
	 * @param overflow
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String icon, String title, boolean overflow) {
		super(request, response, icon, title, overflow);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param id
	 * @param cssClass
	 * @param image
	 * @param msg
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String msg) {
		super(request, response, id, cssClass, image, msg);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param icon
	 * @param title
	 * @param idFocusControl
	 * @param overflow
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String icon, String title, String idFocusControl, boolean overflow) {
		super(request, response, icon, title, idFocusControl, overflow);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param id
	 * @param cssClass
	 * @param image
	 * @param msg
	 * @param idFocusControl
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String msg, String idFocusControl) {
		super(request, response, id, cssClass, image, msg, idFocusControl);
	}

	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param id
	 * @param cssClass
	 * @param image
	 * @param msg
	 * @param idFocusControl
	 * @param overflow
	 */
	public CALDEDEXMobileCommonPage(HttpServletRequest request, HttpServletResponse response, String id, String cssClass, String image, String msg, String idFocusControl, boolean overflow) {
		super(request, response, id, cssClass, image, msg, idFocusControl, overflow);
	}
	
	/**
	 * Return the SQL sentence which lists the documents pending to be digitalized
	 * @param idEjecutivo
	 * @return String
	 */
	protected String getGridArchivosPorDigitalizarSentence(String idEjecutivo) {
		String sentence;
		sentence = "";
		sentence += "Select Distinct ";
		sentence += "  a.IdProspecto, a.IdSeguimiento, a.IdDocumento, ";
		sentence += "  a.NombreProspecto, ";
		sentence += "  a.Documento, ";
		sentence += "  a.Ejecutivo ";
		sentence += "From ";
		sentence += "  " + getDealerDatabase() + ".DocumentosPendientesDeDigitalizar a ";
		sentence += "Where ";
		
		if (idEjecutivo != null) {
			if (idEjecutivo.length() == 6) {
				sentence += "  a." + "IdDistribuidor" + " = '" + idEjecutivo + "' And ";
			}
			else {
				if (!"1".equals(getSessionValue("IdPerfil"))) {
					sentence += "  a." + "IdEjecutivo" + " = '" + idEjecutivo + "' And ";
				}
			}	
		}
				
		sentence += "  Year(a.Cumplida) = 1900 ";
		sentence += "Order By ";
		sentence += "  a.Registro Desc ";
		return sentence;
	}
	
	/**
	 * Get grid records
	 * @return Grid
	 */
	protected final Grid getGridArchivosPorDigitalizar() {
		Grid output;
		String idDistribuidor;
		
		idDistribuidor = (getSessionInteger("IdPerfil") == 1 ? getSessionValue("IdDistribuidor") : getSessionValue("IdUsuario"));
		output = new Grid("GridArchivosPorDigitalizar", "Documentos pendientes de digitalizar", true);
		
    	Button anexar = output.addButton(getSystemImage("actions/attachment.png"), "Anexar documentos");
    	anexar.navigateTo("onclick", getURL("mobile/attachment/add.html"));
    	
    	output.addColumn("IdProspecto", "IdProspecto", 0.0);
    	output.addColumn("IdSeguimiento", "IdSeguimiento", 0.0);
    	output.addColumn("IdDocumento", "IdDocumento", 0.0);
    	output.addColumn("NombreProspecto", "Prospecto", 400.0);
    	output.addColumn("Documento", "Documento", 400.0);
    	output.addColumn("Ejecutivo", "Ejecutivo", 400.0);
    	output.loadData(getServerPoolName(), getGridArchivosPorDigitalizarSentence(idDistribuidor));
		return output;
	}

	/**
	 * Return the VIN for the demo automobiles
	 * @return selector (HTML select ui)
	 */
	protected final InputSelect getInputSelectInventarioDemostraciones() {
		InputSelect output;				
		output = new InputSelect("VIN", "Auto Demo", true);
		output.addOptions(getServerPoolName(), "Select Vin, Concat(Auto,' - ',Producto) As Producto FROM " + getSessionValue("BaseDeDatos") + ".listadeinventariosautosdemo Where EsAutoDemo = 1 And Activo = 1 ORder By Producto;", "(Seleccionar)");
		return output;
	}
}
