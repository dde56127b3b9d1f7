/*
 * Redraws the AnexosDisplay<subcategory> container when a check-list answer changes. Answer "1"
 * shows a bonus input and any other answer shows a penalty input, each followed by an observation
 * input. The amount input submits on blur to the bonus or penalty total page, which is how those
 * totals refresh. Amount and observation are pre-filled from the current request.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SetPenalizacionCheckBoxPage extends CALDEDEXCommonComponents {
	String nombreSubcategoria = getParameter("nombreSubcategoria");
	String cantidad = "";
	String observacion = "";

	public SetPenalizacionCheckBoxPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// A penalty value wins over a bonus value, so changing an answer from penalty to bonus
		// carries the penalty amount into the bonus field.
		if (isValidParameter("penalizacion" + nombreSubcategoria)) {
			cantidad = getParameter("penalizacion" + nombreSubcategoria);
		} else {
			if (isValidParameter("bonificacion" + nombreSubcategoria)) {
				cantidad = getParameter("bonificacion" + nombreSubcategoria);
			}
		}
		if (isValidParameter("observacion" + nombreSubcategoria)) {
			observacion = getParameter("observacion" + nombreSubcategoria);
		}

		// The container is emptied before the new layout is set.
		getResponseScript().cleanContainer("AnexosDisplay" + nombreSubcategoria);
		getResponseScript().setContainerContent("AnexosDisplay" + nombreSubcategoria, setAnexos().getContent());
	}

	protected Layout setAnexos() {
		Layout layoutAnexos = new Layout();

		// The subcategory's own parameter holds the chosen answer, matching InsertPage, where
		// answer "1" stores a bonus.
		if (getParameter(nombreSubcategoria).equals("1")) {

			// An empty amount shows "0.00" in the bonus field, while the penalty field is left
			// blank.
			InputText textBonificacion = new InputText("bonificacion" + nombreSubcategoria, "Bonificación",
					CommonConstants.OrientationType.Horizontal, 8, ("".equals(cantidad) ? "0.00" : cantidad), false,
					CommonConstants.InputCaptureType.Decimal);

			// Leaving the field posts the form to the bonus total page, so the bonus sum and
			// proposed price update immediately.
			textBonificacion.submit("onblur", getURL("admin/dashboard/checklistmecanico/montobonificacion.html"),
					false);

			InputText inputobsbon = new InputText("observacion" + nombreSubcategoria, "Observación",
					CommonConstants.OrientationType.Horizontal, 250, observacion, false,
					CommonConstants.InputCaptureType.Alphanumeric);

			layoutAnexos.addRow();
			layoutAnexos.addCol().add(textBonificacion);

			layoutAnexos.addRow();
			layoutAnexos.addCol().add(inputobsbon);

		} else {
			InputText textPenalizacion = new InputText("penalizacion" + nombreSubcategoria, "Penalización",
					CommonConstants.OrientationType.Horizontal, 8, cantidad, false,
					CommonConstants.InputCaptureType.Decimal);
			// Leaving the field posts to the penalty total page in the same way.
			textPenalizacion.submit("onblur", getURL("admin/dashboard/checklistmecanico/montopenalizacion.html"),
					false);

			InputText inputobs = new InputText("observacion" + nombreSubcategoria, "Observación",
					CommonConstants.OrientationType.Horizontal, 250, observacion, false,
					CommonConstants.InputCaptureType.Alphanumeric);

			layoutAnexos.addRow();
			layoutAnexos.addCol().add(textPenalizacion);

			layoutAnexos.addRow();
			layoutAnexos.addCol().add(inputobs);

		}

		return layoutAnexos;
	}

}
