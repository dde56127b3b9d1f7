/*
 * Handles a request to open one valuation and answers with a client-side script. It needs both
 * IdProspecto and IdValuacion. It reads the valuation from a pool and dealer database chosen by
 * the session's HabilitarSeminuevos flag. Status 6 or 8 only shows an info message. Any other
 * status sends the browser to the format sheet or the detail page. Missing ids show an error
 * message instead.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Validates the selected valuation and opens its format or detail page,
 * unless the valuation has been declined or cancelled.
 * </p>
 */

public class ValidarDatoPage extends CALDEDEXCommonCodeUnified {

	public ValidarDatoPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);

		if (isValidParameter("IdProspecto") && isValidParameter("IdValuacion"))
		{
			// The flag is off, so the pool and the database come from the dealer that owns this
			// valuation and not from the session.
			String idDistribuidorValuacion = getIdDistribuidorValuacion(getParameter("IdValuacion"));
			String pool = "";
			String distribuidor = "";

			if (!getSessionBoolean("HabilitarSeminuevos"))
			{
				pool = getPool(idDistribuidorValuacion);
				distribuidor = getDistribuidor(idDistribuidorValuacion);
			} else
			{
				pool = getServerPoolName();
				distribuidor = getDealerDatabase();
			}

			Valuacion valuacion = new Valuacion(getDatasource(pool), distribuidor);
			// The id is passed through escapeLiteral before it is placed inside the quoted filter.
			valuacion.search("IdValuacion='" + escapeLiteral(getParameter("IdValuacion")) + "'");

			if (valuacion.getInt("IdStatus") == 8 || valuacion.getInt("IdStatus") == 6)
			{
				String mensaje = "";
				mensaje = "declinada.";
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Valuación");
				// Status 6 reads "cancelada." and status 8 reads "declinada." through mensaje.
				getResponseScript().addInfo("La valuacion ha sido " + (valuacion.getInt("IdStatus") == 6 ? "cancelada." : mensaje));
				getResponseScript().showMessage();
			} else
			{
				// With VerFormato true, fichavaluacion opens. Otherwise the detail page opens and
				// uses IdValuacionMecanico and IdProspectoMecanico in place of the plain ids when
				// they are present.
				if (getParameterBoolean("VerFormato"))
					getResponseScript().submit(getURL("dashboard/valuador/fichavaluacion.html?isModalDialog=" + getParameterBoolean("isModalDialog") + "&IdValuacion=" + getParameter("IdValuacion") + "&IdProspecto=" + getParameter("IdProspecto") + ""), false);
				else
					getResponseScript().submit(getURL("dashboard/valuador/open/valuacion.html?isModalDialog=" + getParameterBoolean("isModalDialog") + "&HistorialValuacion=" + getParameter("HistorialValuacion") + "&IdValuacion=" + (isValidParameter("IdValuacionMecanico") ? getParameter("IdValuacionMecanico") : getParameter("IdValuacion")) + "&IdProspecto=" + (isValidParameter("IdProspectoMecanico") ? getParameter("IdProspectoMecanico") : getParameter("IdProspecto")) + ""), false);
			}
		} else
		{
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Valuación Mecánica");
			getResponseScript().addError("Favor de seleccionar un elemento de la lista.");
			getResponseScript().showMessage();
		}
	}

	/**
	 * Returns null for null. Otherwise each backslash is doubled and each single quote is doubled,
	 * so O'Ne\x becomes O''Ne\\x.
	 */
	private String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
