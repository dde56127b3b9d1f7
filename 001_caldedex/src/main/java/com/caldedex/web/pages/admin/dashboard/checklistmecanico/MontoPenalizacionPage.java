/*
 * Recalculates the mechanic penalty total when a penalty field loses focus. It sums every
 * penalizacion<IdSubcategoria> request value across all catalogue subcategories and writes it to
 * montoPenalizacionMecanica. When both system parameters are "1", it also writes the proposed
 * price and combined penalty, which MontoBonificacionPage later reads back as TotalPenalizacion.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MontoPenalizacionPage extends CALDEDEXCommonComponents {
	String nombreSubcategoria = getParameter("nombreSubcategoria");
	/**
	 * A price starting with "." counts as 0. The empty check short-circuits first, so substring(0,
	 * 1) never sees an empty string.
	 */
	Double precioMercado = Double.parseDouble("".equals(getParameter("PrecioMercado"))||".".equals(getParameter("PrecioMercado").substring(0, 1))?"0":getParameter("PrecioMercado").replace(",", ""));
        Double bonificacion = "".equals(getParameter("SumaBonificacion"))?0:Double.parseDouble(getParameter("SumaBonificacion").replace(",", ""));
	Double precioActual = "".equals(getParameter("PrecioPropuesta1"))?0:Double.parseDouble(getParameter("PrecioPropuesta1").replace(",", ""));
	Double Total = 0.0,PenalizacionTotal = 0.0;
	/**
	 * Legal penalties arrive already summed and are added to the mechanic sum computed below.
	 */
	Double SumaPenalizacionLegal = "".equals(getParameter("SumaPenalizacionLegal"))?0:Double.parseDouble(getParameter("SumaPenalizacionLegal").replace(",", ""));
        public MontoPenalizacionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
                
                double valor = 0;
                
                try {
			ConnectionManager command = getConnectionManager(getServerPoolName());
			String sb = "Select IdCategoria, Titulo From "+this.getDataBaseConfiguracion()+".Valuacioncategoria Order By Titulo";
			if (command.executeQuery(sb)) {
				while (command.next()) {

					ConnectionManager detail = getConnectionManager(getServerPoolName());
					if (detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From "+this.getDataBaseConfiguracion()+".Subvaluacioncategoria Where IdCategoria = '" + command.getString("IdCategoria") + "' Order By Titulo")) {
						while (detail.next()) {
                                                    double valorP = getParameterDouble("penalizacion" + detail.getString("IdSubcategoria"));
                                                    
                                                    valor += valorP;
						}
					}
					detail.close();
				}
			}
			command.close();
		} catch (Exception e) {
			registerError("MontoPenalizacion", e);
		}
		// With a mechanic sum of 3000 and a legal sum of 1000, TotalPenalizacion becomes 4000.
		PenalizacionTotal = valor+SumaPenalizacionLegal;
                // 100000 + 5000 − 3000 − 1000 = 101000, formatted before being written to
                // PrecioPropuesta1.
                Total = precioMercado + bonificacion - valor - SumaPenalizacionLegal;

                getResponseScript().setAttributeTo("montoPenalizacionMecanica", "value", getDecimalFormat(valor, 0));
                
		// Both the traffic-light flag and the unified check-list flag must be "1"; otherwise only
		// the mechanic penalty field changes.
		if("1".equals(getParametroDeSistema("Semaforo", "HabilitarSemaforo")) && "1".equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado"))) {
			getResponseScript().setAttributeTo("PrecioPropuesta1", "value", getDecimalFormat(Total, 0));
			getResponseScript().setAttributeTo("TotalPenalizacion", "value", getDecimalFormat(PenalizacionTotal, 0));
		}
                
	}

}
