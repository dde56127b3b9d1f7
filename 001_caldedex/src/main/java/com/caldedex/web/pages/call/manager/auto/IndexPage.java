/*
 * Builds the modal page of the call pool for one prospect. The constructor takes the prospect from
 * the IdProspecto parameter or, when that is absent, from verifyProspectoAutoCall. It loads the
 * prospect and its first follow-up, then stacks a type icon, the pool header from getSummaryLayout
 * and the full summary from getSummary into a toolbar table inside the form and frame. getSummary
 * fills a SummaryView with separate sections for the prospect's details, car of interest, contact
 * channels, follow-up, reassignment and privacy log, each read from its own table.
 * getViewAddTelefono2 and callLabel2 turn phone numbers into links that open the call page.
 */
package com.caldedex.web.pages.call.manager.auto;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.LinkControl;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Rechazos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

	public IndexPage(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) {
		super(httpservletrequest, httpservletresponse);
		// Must run before addForm and the frame work below, which use the form setup it prepares.
		initForm(CommonConstants.TransactionType.Update, "SummaryProspecto", "Datos del Prospecto", false, false);
		addLink(getStyle("toolbar.css"));
		addLink(getStyle("grid.css"));

		this.form = this.addForm("SummaryCallAutoForm");
		this.form.addRow(); // row
		this.form.addCol("50%"); // col

		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());

		String idProspecto;

		// VerifyPage passes IdProspecto in the modal URL; the Siguiente button does not, which
		// sends this page through the pool selection again.
		if (isValidParameter("IdProspecto"))
			idProspecto = getParameter("IdProspecto");
		else
			idProspecto = verifyProspectoAutoCall();

		prospecto.addRow();
		// The key is set on a new row before search, so the row still carries the key if the
		// search finds nothing.
		prospecto.setValue("IdProspecto", idProspecto);
		prospecto.search("IdProspecto='" + escapeSql(idProspecto) + "'");

		// The same Seguimientos object is passed to both the header and the summary, and
		// getSummary may search it again.
		Seguimientos seguimiento = getPrimerSeguimiento(idProspecto);

		// Tabla contenedora del tool bar
		HTMLTable table = new HTMLTable(null, className + "toolbarcontainer", null, "height: 100%; width: 100%;");

		table.addRow();
		table.addCol();
		// Only the value "1" (a lead pool row) shows the globe icon; any other value, including a
		// missing parameter, shows the unanswered-call icon.
		if (this.getParameter("tipoAsignacion").equalsIgnoreCase("1")) {
			table.add(new HTMLImg(null, null,
					"title='Prospecto de Lead' src='" + getSystemImage("actions/globe.png") + "'",
					"height: 36px; width: 36px;", "", "   Prospectos lead recien asignado"));
		} else {
			table.add(
					new HTMLImg(null, null,
							"title='Llamada sin contestar' src='" + getSystemImage("actions/callcenter.png") + "'",
							"height: 36px; width: 36px;", "", "   Llamadas sin contestar"));
		}
		table.addRow();
		table.addCol();
		// Passing true adds the "Prospecto n de m" position to the header.
		table.add(this.getSummaryLayout(prospecto, seguimiento, idProspecto, true));

		table.addRow();
		table.addCol(null, null, null, "height:100%;");
		table.add(this.getSummary(prospecto, seguimiento, idProspecto));
		this.form.add(table);
		// The table goes into the form and the form into the frame; the frame is added to the page
		// only after its buttons are set up.
		this.frame.add(this.form);

		initDefaultButtonsAutoCall();
		super.add(this.frame);
	}
	
	/*******************************************************************************************************************
	 * 
	 * Builds the summary view of the prospect.
	 * 
	 * @param prospectos
	 * @param seguimiento
	 * @param idProspecto
	 * @return
	 * 
	 ******************************************************************************************************************/
	protected SummaryView getSummary(Prospectos prospectos, Seguimientos seguimiento, String idProspecto) {
		// Sections are filled in display order, and each addFrame starts a new section that
		// receives the property values added after it.
		SummaryView ret = new SummaryView("ProspectosSummary", prospectos.getNombreCompleto());

		ret.addFrame("Datos del prospecto");
		ret.addPropertyValue("Clave", prospectos.getValue("IdProspecto"));
		Distribuidores distribuidor = new Distribuidores(this.getDatasource(getServerPoolName()),
				this.getCorporateDatabase());
		// When the prospect has no IdDistribuidor, the session's IdBaseDeDatos is used as the
		// distributor key.
		distribuidor.search("IdDistribuidor='" + ("".equals(prospectos.getValue("IdDistribuidor"))
				? this.getSessionValue("IdBaseDeDatos") : escapeSql(prospectos.getValue("IdDistribuidor"))) + "'");
		ret.addPropertyValue("Distribuidor", distribuidor.getValue("Nombre"));

		ProspectosTipoDeNegocio prospectoTipoDeNegocio = new ProspectosTipoDeNegocio(
				getDatasource(getServerPoolName()), this.getDealerDatabase());
		prospectoTipoDeNegocio.search("IdProspecto='" + escapeSql(prospectos.getValue("IdProspecto")) + "'");

		// The URL row appears only when the prospect's business-type record has a non-empty
		// URLLand.
		if (!prospectoTipoDeNegocio.isEmpty("URLLand")) {
			ret.addPropertyValue("URL", prospectoTipoDeNegocio.getValue("URLLand"));
		}

		// This Ejecutivos object is reused for the reassignment lookups further down; each search
		// replaces its row, so every name is read right after its own search.
		Ejecutivos e = new Ejecutivos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
		e.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdPropietario")) + "'");
		ret.addPropertyValue("Ejecutivo", e.getNombreCompleto());

		ret.addPropertyValue("Status", prospectos.getForeignLabel(this.getBrandDatabase(), "IdStatus"));

		// Ver rechazos temporales y definitivos
		if (this.getParametroDeSistema("Status", "Rechazo").equalsIgnoreCase(prospectos.getValue("IdStatus"))) {
			Rechazos rechazos = new Rechazos(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
			rechazos.search("IdProspecto='" + escapeSql(prospectos.getValue("IdProspecto")) + "'");
			ret.addPropertyValue("Tipo de Rechazo", "1".equals(rechazos.getValue("Tipo")) ? "Temporal" : "Definitivo");
		}

		// Writes the raw and formatted dates and the server time to standard output; these lines
		// add nothing to the view.
		System.out.println("********************** Summary");
		System.out.println("PrimerContacto.value: " + prospectos.getValue("PrimerContacto"));
		System.out.println("Registro.value: " + prospectos.getValue("Registro"));
		System.out.println("PrimerContacto.Date: " + prospectos.getDate("PrimerContacto"));
		System.out.println("Registro.DateTime: " + prospectos.getDateTime("Registro"));
		System.out.println("Server.Now: " + getCurrentSQLDateTime());
		System.out.println("********************** Summary");

		// Only "1", compared without case, counts as inactive.
		ret.addPropertyValue("¿Esta inactivo?",
				prospectos.getValue("Inactivo").equalsIgnoreCase("1") == true ? "Si" : "No");

		ret.addPropertyValue("Primer Contacto", prospectos.getDate("PrimerContacto"));
		ret.addPropertyValue("Registro", prospectos.getDateTime("Registro"));
		ret.addComment("Observaciones", prospectos.getValue("Observaciones"));

		ret.addFrame("Auto de Interes");

		// When the follow-up has no Cumplida value, it is replaced by this prospect's earliest
		// scheduled follow-up (Programada ascending, limit 1), so the car and version shown come
		// from that record.
		if ("".equals(seguimiento.getValue("Cumplida"))) {
			seguimiento.search("IdProspecto='" + escapeSql(idProspecto) + "'", " Programada Asc limit 1");
		}

		ret.addPropertyValue("Auto", seguimiento.getForeignLabel("sicopdb", "IdAuto"));
		ret.addPropertyValue("Versión", seguimiento.getForeignLabel("sicopdb", "IdProducto"));

		ret.addFrame("Canales de Comunicación");

		// With telephony enabled, each phone becomes a call link; otherwise it is listed as plain
		// text under the same label.
		if (getSessionBoolean("Telefonia")) {
			// Each field pairs with one label index and country column: Telefono1 with 2,
			// Telefono2 with 3, Celular with 4, Oficina1 with 0 and Oficina2 with 1.
			if (prospectos.isValid("Telefono1"))
				this.getViewAddTelefono2(ret, this.getLabelTelephone(prospectos, "2"), prospectos.getValue("Telefono1"), prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"), 
						prospectos.getValue("IdProspecto"), seguimiento.getValue("IdSeguimiento"), prospectos.getValue("IdPaisTel2"));

			if (prospectos.isValid("Telefono2"))
				this.getViewAddTelefono2(ret, this.getLabelTelephone(prospectos, "3"), prospectos.getValue("Telefono2"), prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"), 
						prospectos.getValue("IdProspecto"), seguimiento.getValue("IdSeguimiento"), prospectos.getValue("IdPaisTel3"));

			if (prospectos.isValid("Celular"))
				this.getViewAddTelefono2(ret, this.getLabelTelephone(prospectos, "4"), prospectos.getValue("Celular"), prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"), 
						prospectos.getValue("IdProspecto"), seguimiento.getValue("IdSeguimiento"), prospectos.getValue("IdPaisTel4"));

			if (prospectos.isValid("Oficina1"))
				this.getViewAddTelefono2(ret, this.getLabelTelephone(prospectos, "0"), prospectos.getValue("Oficina1"), prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"), 
						prospectos.getValue("IdProspecto"), seguimiento.getValue("IdSeguimiento"), prospectos.getValue("IdPaisTel0"));

			if (prospectos.isValid("Oficina2"))
				this.getViewAddTelefono2(ret, this.getLabelTelephone(prospectos, "1"), prospectos.getValue("Oficina2"), prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"), 
						prospectos.getValue("IdProspecto"), seguimiento.getValue("IdSeguimiento"), prospectos.getValue("IdPaisTel1"));
		} else {

			if (prospectos.isValid("Telefono1"))
				ret.addPropertyValue(this.getLabelTelephone(prospectos, "2"), prospectos.getValue("Telefono1"));

			if (prospectos.isValid("Telefono2"))
				ret.addPropertyValue(this.getLabelTelephone(prospectos, "3"), prospectos.getValue("Telefono2"));

			if (prospectos.isValid("Celular"))
				ret.addPropertyValue(this.getLabelTelephone(prospectos, "4"), prospectos.getValue("Celular"));

			if (prospectos.isValid("Oficina1"))
				ret.addPropertyValue(this.getLabelTelephone(prospectos, "0"), prospectos.getValue("Oficina1"));

			if (prospectos.isValid("Oficina2"))
				ret.addPropertyValue(this.getLabelTelephone(prospectos, "1"), prospectos.getValue("Oficina2"));
		}

		if (getSessionBoolean("HabilitarCorreo")) {
			// An address made of just "@" counts as empty and is not shown.
			if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
				ret.add(this.eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getNombreCompleto(),
						prospectos.getValue("IdProspecto"), seguimiento.getValue("IdSeguimiento")));
			}

			if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
				ret.add(this.eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"),
						prospectos.getNombreCompleto(), prospectos.getValue("IdProspecto"),
						seguimiento.getValue("IdSeguimiento")));
			}
		} else // !getSessionBoolean("HabilitarCorreo")
		{
			if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail"))) {
				ret.addPropertyValue("eMail", prospectos.getValue("eMail"));
			}

			if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina"))) {
				ret.addPropertyValue("eMail Oficina", prospectos.getValue("eMailOficina"));
			}
		}

		ret.addFrame("Seguimiento");

		if (!("".equals(seguimiento.getValue("Programada")))) {
			ret.addPropertyValue("Programada", seguimiento.getDateTime("Programada"));
		} else
			ret.addPropertyValue("Programada", "--");

		ret.addPropertyValue("Tipo Actividad", seguimiento.getForeignLabel(this.getBrandDatabase(), "IdTipoActividad"));
		ret.addPropertyValue("Tipo Actividad Detalle",
				seguimiento.getForeignLabel(this.getBrandDatabase(), "IdTipoActividadDetalle"));
		ret.addComment("Observaciones", seguimiento.getValue("Observaciones"));

		// The reassignment section is skipped when IdReasignado equals this fixed ten-zero string.
		if (!"0000000000".equals(prospectos.getValue("IdReasignado"))) {
			ret.addFrame("Reasignación");

			// The name of IdReasignado is shown as "Reasignado Por" and the name of IdReasignadoDe
			// as "Reasignado De".
			e.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdReasignado")) + "'");
			ret.addPropertyValue("Reasignado Por:", e.getNombreCompleto());

			e.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdReasignadoDe")) + "'");
			ret.addPropertyValue("Reasignado De:", e.getNombreCompleto());

			ret.addPropertyValue("Fecha de reasignación:", prospectos.getDateTime("FechaReasignacion"));
		}

		// Se verifica si hay alguna bitacora de privacidad

		ret.addFrame("Bitacora de Privacidad");
		// Each privacy log row becomes a group titled by its Registro value, with its status name
		// and a Si/No privacy flag; when no rows exist, the section stays empty.
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		if (cm.executeQuery(
				"SELECT * FROM " + this.getDealerDatabase() + ".bitacoraprospectosprivacidad where IdProspecto='"
						+ escapeSql(prospectos.getValue("IdProspecto")) + "';"))
			while (cm.next()) {
				// The status name is looked up again for each log row with a new Status object.
				Status estatus = new Status(this.getDatasource(getServerPoolName()), this.getBrandDatabase());
				estatus.search("IdStatus='" + escapeSql(cm.getString("IdStatus")) + "'");
				ret.addGroup(cm.getString("Registro"));
				ret.addPropertyValue("Status", estatus.getValue("Nombre"));
				ret.addPropertyValue("Privacidad", cm.getBoolean("Privacidad") == true ? "Si" : "No");
			}
		// Closed only after every row has been read, because the loop uses the open result of cm.
		cm.close();

		return ret;
	}
	
	public SummaryView getViewAddTelefono2(SummaryView ret, String label, String phone, String name, String idProspecto, String idSeguimiento, String idPais) {
		// Only providers 1 and 2 expand the number through getSerialTelefonico; any other provider
		// links the number as given.
		if (getSessionInteger("ProveedorTelefonico") == 1 || getSessionInteger("ProveedorTelefonico") == 2) {
			List<String> telefono = this.getSerialTelefonico(phone, idPais);

			// An empty expansion falls back to one link with the original number; otherwise there
			// is one link per returned number, all sharing the same label.
			if (telefono.isEmpty()) {
				ret.add(this.callLabel2(label, phone, name, idProspecto, idSeguimiento));
			} else {
				// Se agrega una liga por cada numero de la lista
				for (int x = 0; x < telefono.size(); x++) {
					ret.add(this.callLabel2(label, telefono.get(x), name, idProspecto, idSeguimiento));
				}
			}
		} else {
			ret.add(this.callLabel2(label, phone, name, idProspecto, idSeguimiento));
		}
		// Returns the same view it received, after adding the links to it.
		return ret;
	}
	
	public LinkControl callLabel2(String label, String phone, String name, String idProspecto, String idSeguimiento) {
		// The phone number is also passed as the link's visible value, and id is the page's
		// inherited identifier.
		LinkControl result = new LinkControl(id, label, CommonConstants.OrientationType.Horizontal, phone);
		result.addAttributes("a href='javascript:void';");
		result.addParameter("Telefono", phone);
		result.addParameter("Prospecto", name);
		result.addParameter("IdProspecto", idProspecto);
		result.addParameter("IdSeguimiento", idSeguimiento);
		result.addParameter("HiddenReturn", true);
		// The call page receives the phone, name, prospect, follow-up and HiddenReturn as link
		// parameters rather than in the URL.
		result.openDesktopPage("onclick", "Llamada a: " + name, getURL("mobile/prospecto/call.html"));
		return result;
	}
}
