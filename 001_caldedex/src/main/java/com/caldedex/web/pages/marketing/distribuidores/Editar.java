/*
 * Builds the edit dialog for one distributor, prefilled from request parameters, with a Save
 * button that submits to update.html. Its input names, the hidden IdDistribuidor and the IdGrupoC
 * select among them, are the names Actuzaliza reads.
 */
package com.caldedex.web.pages.marketing.distribuidores;

import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputSelect;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Editar extends FormPage {


	public Editar(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		initForm(transaction, appName, appListTitle, false, false);
		new Frame("FormDistribuidoresMetas", "Frame");
		
		form = addForm("FormDistribuidoresMetas");

		form.addRow();
		form.addCol("33%");
		form.add(getInputText("nameDistribuidorF", "Nombre", 100, getParameter("Nombre")));
		form.addCol("34%");
		form.add(getInputText("RazonComercialF", "Razon Comercial", 100 , getParameter("RazonComercial")));
		form.addCol("33%");
		form.add(getInputText("RazonSocialF", "Razon Social", 100, getParameter("RazonSocial")));
		form.addCol("");
		// The id goes inside a hand-built single-quoted attribute, so it is HTML-encoded first.
		form.add(new HTMLInput("IdDistribuidor", null, "type = 'hidden' value = '" + escapeHtml(getParameter("IdDistribuidor")) + "'"));
		
		
		form.addRow();
		form.addCol("33%");
		// grupoc preselects the current group; the option query lists only active groups, ordered
		// by name.
		InputSelect inputSelec = new InputSelect("IdGrupoC", "Corporativo", getParameter("grupoc"), false);
		inputSelec.addOptions(getServerPoolName(), "SELECT  IdGrupoCorporativo, Nombre  From " + getBDCDatabaseName()  +".gruposcorporativos  where Activo<>0 order by  Nombre");
		form.add(inputSelec);
		form.addCol("67%");
		
		
		frame.add(form);
		
		// The grid's selected row index is sent as filaGridMarketing so that the save can update
		// that same row.
		frame.addButton(getSystemImage("actions/save.png"), 
				"Guardar", "Permite guardar los datos de distribuidor")
		.submit("onclick", 
				getURL("marketing/distribuidores/update.html"))
		.addParameter("filaGridMarketing",getParameter("MarketingDistribuidoresGrid2Row"));

		super.add(frame);
	}

	// Encodes a value for use inside a quoted HTML attribute
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersands are replaced first. Done later, the & in an already produced &lt; would be
		// encoded again, giving &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
