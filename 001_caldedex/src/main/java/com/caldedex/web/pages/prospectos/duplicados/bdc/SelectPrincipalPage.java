/*
 * Answers the postbacks of the bdc duplicate form. With ProspectoSelect, it fills the DosProspecto
 * controls and ClaveFinal for IdProspecto, then rebuilds DuplicadosContiner with a card for that
 * prospect and ClavePrimerProspecto. Otherwise, the posting checkbox named by RequestControlId is
 * one of the pair Prospecto1 and Prospecto2. The other box is redrawn unchecked, and the clicked
 * box is redrawn checked when it posted an empty value. In phone-duplicate mode
 * (DuplicadoTelefono) the chosen prospect's key goes to ClaveFinal; otherwise its data fills the
 * UnionProspecto controls.
 */
package com.caldedex.web.pages.prospectos.duplicados.bdc;

import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SelectPrincipalPage extends CALDEDEXCommonCodeUnified {

	public SelectPrincipalPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Reused for every checkbox built in this request; stays null on the ProspectoSelect path.
		InputCheckbox inputCheckbox = null;
		if (isValidParameter("ProspectoSelect")) {
			// The form fields are filled first; then DuplicadosContiner is emptied so the new card
			// replaces the old content.
			setDatosProspectosDos(getParameter("IdProspecto"));
			getResponseScript().cleanContainer("DuplicadosContiner");
			getResponseScript().setContainerContent("DuplicadosContiner", getCardProspectoTelefonoDuplicado(getParameter("ClavePrimerProspecto"), getParameter("IdProspecto")).getContent());
		} else {
			// RequestControlId names the checkbox that posted; any other value, including none, is
			// handled as Prospecto2.
			if ("Prospecto1".equals(getParameter("RequestControlId"))) {
				
				// Redraws the opposite box with a single unchecked option "0" whose onclick posts
				// back to this same page. The label reads "Propietario del telefono" in phone mode
				// and "Prospecto Principal" otherwise.
				inputCheckbox = new InputCheckbox("Prospecto2", isValidParameter("DuplicadoTelefono") ? "Propietario del telefono" : "Prospecto Principal", 1);
				inputCheckbox.addOption("0", "", false).submit("onclick", this.getURL("prospectos/duplicados/bdc/select/principal.html"), false);
				getResponseScript().cleanContainer("ContainerProspecto2");
				getResponseScript().setContainerContent("ContainerProspecto2", inputCheckbox.getContent());
				
				// getParameter(getParameter("RequestControlId")) is the clicked box's own value.
				// For example, RequestControlId "Prospecto1" with Prospecto1 empty redraws
				// Prospecto1 checked, so that click cannot leave it cleared.
				if ("".equals(getParameter(getParameter("RequestControlId")))) {
					inputCheckbox = new InputCheckbox("Prospecto1", isValidParameter("DuplicadoTelefono") ? "Propietario del telefono" : "Prospecto Principal", 1);
					inputCheckbox.addOption("0", "", true).submit("onclick", this.getURL("prospectos/duplicados/bdc/select/principal.html"), false);
					getResponseScript().cleanContainer("ContainerProspecto1");
					getResponseScript().setContainerContent("ContainerProspecto1", inputCheckbox.getContent());
				}
				
				if (isValidParameter("DuplicadoTelefono")) {
					// In phone mode, clicking Prospecto1 makes the first prospect's key the final
					// one.
					getResponseScript().setControlValue("ClaveFinal",  getParameter("ClavePrimerProspecto"));
				}
			} else {
				
				
				// Mirror of the Prospecto1 branch with the two boxes swapped.
				inputCheckbox = new InputCheckbox("Prospecto1", isValidParameter("DuplicadoTelefono") ? "Propietario del telefono" : "Prospecto Principal", 1);
				inputCheckbox.addOption("0", "", false).submit("onclick", this.getURL("prospectos/duplicados/bdc/select/principal.html"), false);
				getResponseScript().cleanContainer("ContainerProspecto1");
				getResponseScript().setContainerContent("ContainerProspecto1", inputCheckbox.getContent());
				
				if ("".equals(getParameter(getParameter("RequestControlId")))) {
					inputCheckbox = new InputCheckbox("Prospecto2", isValidParameter("DuplicadoTelefono") ? "Propietario del telefono" : "Prospecto Principal", 1);
					inputCheckbox.addOption("0", "", true).submit("onclick", this.getURL("prospectos/duplicados/bdc/select/principal.html"), false);
					getResponseScript().cleanContainer("ContainerProspecto2");
					getResponseScript().setContainerContent("ContainerProspecto2", inputCheckbox.getContent());
				}
				
				if (isValidParameter("DuplicadoTelefono")) {
					// Clicking Prospecto2 in phone mode takes the key from ClaveDosProspecto.
					getResponseScript().setControlValue("ClaveFinal",  getParameter("ClaveDosProspecto"));
				}
			}
			
			if (!isValidParameter("DuplicadoTelefono")) {
				// Example: RequestControlId "Prospecto2" loads the ClaveSegundoProspecto prospect
				// into the Union controls, while "Prospecto1" loads ClavePrimerProspecto.
				String idProspecto = "Prospecto1".equals(getParameter("RequestControlId")) ? getParameter("ClavePrimerProspecto") : getParameter("ClaveSegundoProspecto");
				setDatosProspectosUnion(idProspecto);
			}
	 	}
	}
	
	/**
	 * Replaces each single quote with two so a key cannot end its quoted SQL literal early, e.g.
	 * a'b becomes a''b; null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes the chosen prospect into the UnionProspecto controls and its key into Clave.
	 * Executive, status, source and subcampaign names are looked up by the keys stored on that
	 * prospect's row.
	 */
	private void setDatosProspectosUnion(String idProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeLiteral(idProspecto) + "'");
		Prospectos prospectosUno = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The first prospect is loaded only so its IdProspecto can be passed to getSubcampanas
		// below.
		prospectosUno.search("IdProspecto='" + escapeLiteral(getParameter("ClavePrimerProspecto")) + "'");
		
		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		// IdPropietario on the chosen prospect selects the executive whose full name fills
		// EjecutivoUnionProspecto.
		ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
		
		Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
		SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
		
		// Clave gets the key read back from the loaded row rather than the argument.
		getResponseScript().setControlValue("Clave", prospectos.getValue("IdProspecto"));
		
		Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		// Status names come from the brand database, keyed by the prospect's IdStatus.
		status.search("IdStatus='" + prospectos.getValue("IdStatus") + "'");
		getResponseScript().setControlValue("StatusUnionProspecto", status.getValue("Nombre"));
		
		getResponseScript().setControlValue("EjecutivoUnionProspecto", ejecutivo.getNombreCompleto());
		getResponseScript().setControlValue("NombreUnionProspecto", prospectos.getValue("Nombre"));
		getResponseScript().setControlValue("Nombre2UnionProspecto", prospectos.getValue("SegundoNombre"));
		getResponseScript().setControlValue("PaternoUnionProspecto", prospectos.getValue("Paterno"));
		getResponseScript().setControlValue("MaternoUnionProspecto", prospectos.getValue("Materno"));
		getResponseScript().setControlValue("Telefono1UnionProspecto", prospectos.getValue("Telefono1"));
		
		// When getSubcampanas is true for the first prospect, FuenteUnionProspecto and
		// SubCampanaUnionProspecto are not written and keep their current form values. The other
		// fields are written either way.
		if (!getSubcampanas(prospectosUno.getValue("IdProspecto"))) {
			fuentes.search("IdFuente='" + prospectos.getValue("IdFuente") + "'");
			getResponseScript().setControlValue("FuenteUnionProspecto", fuentes.getValue("Nombre"));

			subCampana.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
			getResponseScript().setControlValue("SubCampanaUnionProspecto", subCampana.getValue("Nombre"));	
		}
	
		// The remaining columns map one-to-one to controls named after the column plus
		// UnionProspecto, e.g. CP to CPUnionProspecto.
		getResponseScript().setControlValue("Telefono2UnionProspecto", prospectos.getValue("Telefono2"));
		getResponseScript().setControlValue("CelularUnionProspecto", prospectos.getValue("Celular"));
		getResponseScript().setControlValue("eMailUnionProspecto", prospectos.getValue("eMail"));
		getResponseScript().setControlValue("Oficina1UnionProspecto", prospectos.getValue("Oficina1"));
		getResponseScript().setControlValue("Ext1UnionProspecto", prospectos.getValue("Ext1"));
		getResponseScript().setControlValue("Ext2UnionProspecto", prospectos.getValue("Ext2"));
		getResponseScript().setControlValue("Ext3UnionProspecto", prospectos.getValue("Ext3"));
		getResponseScript().setControlValue("Ext4UnionProspecto", prospectos.getValue("Ext4"));
		getResponseScript().setControlValue("Ext5UnionProspecto", prospectos.getValue("Ext5"));
		getResponseScript().setControlValue("Oficina2UnionProspecto", prospectos.getValue("Oficina2"));
		getResponseScript().setControlValue("eMailOficinaUnionProspecto", prospectos.getValue("eMailOficina"));
		getResponseScript().setControlValue("CalleUnionProspecto", prospectos.getValue("Calle"));
		getResponseScript().setControlValue("CalleNoUnionProspecto", prospectos.getValue("CalleNo"));
		getResponseScript().setControlValue("ColoniaUnionProspecto", prospectos.getValue("Colonia"));
		getResponseScript().setControlValue("CiudadUnionProspecto", prospectos.getValue("Ciudad"));
		getResponseScript().setControlValue("MunicipioUnionProspecto", prospectos.getValue("Municipio"));
		getResponseScript().setControlValue("CPUnionProspecto", prospectos.getValue("CP"));
		getResponseScript().setControlValue("CalleOficinaUnionProspecto", prospectos.getValue("CalleOficina"));
		getResponseScript().setControlValue("CalleNoOficinaUnionProspecto", prospectos.getValue("CalleNoOficina"));
		getResponseScript().setControlValue("ColoniaOficinaUnionProspecto", prospectos.getValue("ColoniaOficina"));
		getResponseScript().setControlValue("CiudadOficinaUnionProspecto", prospectos.getValue("CiudadOficina"));
		getResponseScript().setControlValue("MunicipioOficinaUnionProspecto", prospectos.getValue("MunicipioOficina"));
		getResponseScript().setControlValue("CPOficinaUnionProspecto", prospectos.getValue("CPOficina"));
		getResponseScript().setControlValue("EmpresaUnionProspecto", prospectos.getValue("Empresa"));
	}

	/**
	 * Counterpart of setDatosProspectosUnion for the DosProspecto controls: the key goes to
	 * ClaveFinal instead of Clave, and PrimerContacto is also shown.
	 */
	private void setDatosProspectosDos(String idProspecto) {
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeLiteral(idProspecto) + "'");
		Prospectos prospectosUno = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// As in setDatosProspectosUnion, the first prospect only supplies the key for
		// getSubcampanas.
		prospectosUno.search("IdProspecto='" + escapeLiteral(getParameter("ClavePrimerProspecto")) + "'");
		
		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivo.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
		
		Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
		SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
		
		// ClaveFinal receives the selected prospect's key as stored on its row.
		getResponseScript().setControlValue("ClaveFinal", prospectos.getValue("IdProspecto"));
		
		Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
		status.search("IdStatus='" + prospectos.getValue("IdStatus") + "'");
		getResponseScript().setControlValue("StatusDosProspecto", status.getValue("Nombre"));
		
		getResponseScript().setControlValue("EjecutivoDosProspecto", ejecutivo.getNombreCompleto());
		// PrimerContacto is the only column read with getDate rather than getValue.
		getResponseScript().setControlValue("PrimerContactoDosProspecto", prospectos.getDate("PrimerContacto"));
		getResponseScript().setControlValue("NombreDosProspecto", prospectos.getValue("Nombre"));
		getResponseScript().setControlValue("Nombre2DosProspecto", prospectos.getValue("SegundoNombre"));
		getResponseScript().setControlValue("PaternoDosProspecto", prospectos.getValue("Paterno"));
		getResponseScript().setControlValue("MaternoDosProspecto", prospectos.getValue("Materno"));
		getResponseScript().setControlValue("Telefono1DosProspecto", prospectos.getValue("Telefono1"));
		
		// Same getSubcampanas rule as the Union fill: source and subcampaign names are skipped
		// when it returns true.
		if (!getSubcampanas(prospectosUno.getValue("IdProspecto"))) {
			fuentes.search("IdFuente='" + prospectos.getValue("IdFuente") + "'");
			getResponseScript().setControlValue("FuenteDosProspecto", fuentes.getValue("Nombre"));		
	
			subCampana.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
			getResponseScript().setControlValue("SubCampanaDosProspecto", subCampana.getValue("Nombre"));	
                }
		// The rest copies columns one-to-one into controls named after the column plus
		// DosProspecto, e.g. Empresa to EmpresaDosProspecto.
		getResponseScript().setControlValue("Telefono2DosProspecto", prospectos.getValue("Telefono2"));
		getResponseScript().setControlValue("CelularDosProspecto", prospectos.getValue("Celular"));
		getResponseScript().setControlValue("eMailDosProspecto", prospectos.getValue("eMail"));
		getResponseScript().setControlValue("Oficina1DosProspecto", prospectos.getValue("Oficina1"));
		getResponseScript().setControlValue("Ext1DosProspecto", prospectos.getValue("Ext1"));
		getResponseScript().setControlValue("Ext2DosProspecto", prospectos.getValue("Ext2"));
		getResponseScript().setControlValue("Ext3DosProspecto", prospectos.getValue("Ext3"));
		getResponseScript().setControlValue("Ext4DosProspecto", prospectos.getValue("Ext4"));
		getResponseScript().setControlValue("Ext5DosProspecto", prospectos.getValue("Ext5"));
		getResponseScript().setControlValue("Oficina2DosProspecto", prospectos.getValue("Oficina2"));
		getResponseScript().setControlValue("eMailOficinaDosProspecto", prospectos.getValue("eMailOficina"));
		getResponseScript().setControlValue("CalleDosProspecto", prospectos.getValue("Calle"));
		getResponseScript().setControlValue("CalleNoDosProspecto", prospectos.getValue("CalleNo"));
		getResponseScript().setControlValue("ColoniaDosProspecto", prospectos.getValue("Colonia"));
		getResponseScript().setControlValue("CiudadDosProspecto", prospectos.getValue("Ciudad"));
		getResponseScript().setControlValue("MunicipioDosProspecto", prospectos.getValue("Municipio"));
		getResponseScript().setControlValue("CPDosProspecto", prospectos.getValue("CP"));
		getResponseScript().setControlValue("CalleOficinaDosProspecto", prospectos.getValue("CalleOficina"));
		getResponseScript().setControlValue("CalleNoOficinaDosProspecto", prospectos.getValue("CalleNoOficina"));
		getResponseScript().setControlValue("ColoniaOficinaDosProspecto", prospectos.getValue("ColoniaOficina"));
		getResponseScript().setControlValue("CiudadOficinaDosProspecto", prospectos.getValue("CiudadOficina"));
		getResponseScript().setControlValue("MunicipioOficinaDosProspecto", prospectos.getValue("MunicipioOficina"));
		getResponseScript().setControlValue("CPOficinaDosProspecto", prospectos.getValue("CPOficina"));
		getResponseScript().setControlValue("EmpresaDosProspecto", prospectos.getValue("Empresa"));
	}
}
