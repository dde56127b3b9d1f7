package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLFieldset;
import com.aire.common.web.elements.html.HTMLForm;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Non-BI variant of the fuente/subcampaña filter, reading IdFuente and IdSubcampana and loading
 * UtileriaCALDEDEX.js for the checkbox handlers.
 */
public class FiltroFuentesSubcampanasPage extends FormPage {

	HTMLTable table;
	Layout layout = new Layout(0);
	Layout layoutFuentes;
	String[] fuentes;
	String[] subcampanas;

	/**
	 * constructor
	 * 
	 * @param request
	 * @param response
	 */
	public FiltroFuentesSubcampanasPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		addScriptReference(getScript("UtileriaCALDEDEX.js"));
		layout.setId("FuentesSubcampanasFiltros");
		// Both parameters are comma-separated id lists, so "3,7" becomes {"3","7"}; an empty
		// parameter yields a single empty entry.
		fuentes = getParameter("IdFuente").split(",");
		subcampanas = getParameter("IdSubcampana").split(",");

		// intro methods
		getFuentesSubcampanas();

		// display
		super.add(layout);

	}

	/**
	 * Método carga listado de fuentes y subcampañas de la base de datos y los
	 * muestra en CheckBox.
	 */
	public void getFuentesSubcampanas() {
		// Rows must arrive sorted by Marca, because a new fieldset is started each time the value
		// changes and a repeated marca later would get a second fieldset.
		String marcaGrupo = "";
		ConnectionManager command = new ConnectionManager(poolName);
		if (command.executeQuery(getFuentesSentence())) {
			while (command.next()) {
				String marca = command.getString("Marca");
				String idFuente = command.getString("IdFuente");
				String fuente = command.getString("Fuente");
				if (!marcaGrupo.equals(marca)) {
					// On the first row table is still null, so no empty fieldset is emitted for
					// the initial "" group.
					if (table != null) {
						addFieldsetMarca(marcaGrupo);
					}
					marcaGrupo = marca;
					table = new HTMLTable();
				}
				// Always true after the block above, so every row adds its fuente checkbox to the
				// current table.
				if (marcaGrupo.equals(marca)) {
					setCheckBoxFuentes(idFuente, fuente);
				}
			}
			// Flushes the last group; with zero rows table is null and a fieldset with the ""
			// title is still added.
			addFieldsetMarca(marcaGrupo);
		}
		command.close();
	}

	/**
	 * Método para mostrar las fuentes agrupadas por marca.
	 * 
	 * @param marcaGrupo
	 */
	private void addFieldsetMarca(String marcaGrupo) {
		HTMLDiv tituloMarca = new HTMLDiv();
		tituloMarca.setContent(marcaGrupo);
		tituloMarca.addStyle("background-color", "#022986");
		HTMLFieldset fieldset = new HTMLFieldset(tituloMarca.getContent());
		fieldset.addStyle("border-color", "#022986");
		fieldset.addStyle("padding", "0px");
		fieldset.addStyle("font-size", "15px");
		fieldset.add(table);
		layout.addRow();
		layout.addCol();
		layout.add(fieldset);
	}

	/**
	 * Método para marcar las fuentes y subcampañas relacionadas.
	 * 
	 * @param id     fuente
	 * @param nombre fuente
	 */
	private void setCheckBoxFuentes(String id, String nombre) {
		// A fresh layout per fuente, because getCheckBoxSumcampanas writes into this field and
		// must not append to the previous fuente's boxes.
		layoutFuentes = new Layout();

		// Inicia carga de subcampañana por fuente.
		getCheckBoxSumcampanas(id);

		// form CheckBox fuente.
		String label = "<input type=\"checkbox\" id=\"" + id
				+ "\" name=\"FUENTE\" onclick=\"MarcarDesmarcarSubcampanas('" + id + "', this.checked)\" "
				+ (getFuenteSeleccionada(id) ? "checked" : "") + "><label> FUENTE - " + nombre + "</label>";

		HTMLFieldset fieldsetFuente = new HTMLFieldset(label);
		fieldsetFuente.addStyle("border-style", "dashed");
		fieldsetFuente.addStyle("margin-bottom", "5px");
		fieldsetFuente.add(layoutFuentes);
		// The form id includes the fuente id so that each fuente's checkboxes are grouped in their
		// own form.
		HTMLForm formulario = new HTMLForm("formulario" + id);
		formulario.add(fieldsetFuente);

		// Se agrega formulario a la tabla.
		table.addRow();
		table.addCol();
		table.add(formulario);
	}

	/**
	 * Método para agregar listado de subcampañas al objeto CheckBox.
	 * 
	 * @param idFuente id de fuente.
	 */
	private void getCheckBoxSumcampanas(String idFuente) {
		// One extra query per fuente, so the number of queries grows with the number of fuentes
		// listed.
		ConnectionManager connection = new ConnectionManager(poolName);
		if (connection.executeQuery(getSentenceSubcampanas(idFuente))) {

			InputCheckbox boxSubcampana = new InputCheckbox("SUBCAMPANA", "SUBCAMPAÑAS", 5);

			while (connection.next()) {
				boxSubcampana
						.addOption(connection.getString("IdSubcampana"), connection.getString("Nombre"),
								getSubcampanaSeleccionada(idFuente, connection.getString("IdSubcampana")))
						.addEvent("onclick", "MarcarDesmarcarFuente('" + idFuente + "')");
			}

			layoutFuentes.addRow();
			layoutFuentes.addCol();
			layoutFuentes.add(boxSubcampana);

		}
		connection.close();
	}

	/**
	 * Verifica fuente seleccionada y la devuelve seleccionada.
	 * 
	 * @param idFuente
	 * @return boolean
	 */
	private boolean getFuenteSeleccionada(String idFuente) {
		boolean seleccionar = false;
		// Exact string match against the request list, so " 3" with a space does not match "3".
		for (String fuente : fuentes) {
			if (idFuente.equals(fuente)) {
				seleccionar = true;
			}
		}
		return seleccionar;
	}

	/**
	 * Verifica subcampañas de la fuente seleccionada y las devuelve seleccionada.
	 * 
	 * @param idFuente
	 * @param idSubcampana
	 * @return boolean
	 */
	private boolean getSubcampanaSeleccionada(String idFuente, String idSubcampana) {
		// A subcampaña is checked only when its fuente is also in the selected list; the
		// subcampaña ids are not paired with a particular fuente.
		boolean seleccionar = false;

		for (String fuente : fuentes) {
			if (idFuente.equals(fuente)) {
				for (String subcampana : subcampanas) {
					if (idSubcampana.equals(subcampana)) {
						seleccionar = true;
					}
				}
			}
		}
		return seleccionar;

	}
}
