/*
 * Recalculates the mechanic bonus total when a bonus field loses focus. It sums every
 * bonificacion<IdSubcategoria> request value across all catalogue subcategories, writes the sum to
 * montoBonificcaionMecanica, and, when both system parameters are "1", writes the proposed price
 * and bonus sum back to the form.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MontoBonificacionPage extends CALDEDEXCommonComponents {
	/**
	 * These initializers run after the super constructor returns and before the body below, so the
	 * request is already available. An empty value counts as 0, and "12,500" parses as 12500.
	 */
	String nombreSubcategoria = getParameter("nombreSubcategoria");
        Double penalizacion = "".equals(getParameter("TotalPenalizacion"))?0:Double.parseDouble(getParameter("TotalPenalizacion").replace(",", ""));
	Double precioMercado = "".equals(getParameter("PrecioMercado"))?0:Double.parseDouble(getParameter("PrecioMercado").replace(",", ""));

	Double Total = 0.0;
	public MontoBonificacionPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

                double valor = 0;
                
                try {
			ConnectionManager command = getConnectionManager(getServerPoolName());
			// Unlike the save in InsertPage, no Activo filter is applied, so inactive
			// subcategories are also summed.
			String sb = "Select IdCategoria, Titulo From "+this.getDataBaseConfiguracion()+".Valuacioncategoria Order By Titulo";
			if (command.executeQuery(sb)) {
				while (command.next()) {

					ConnectionManager detail = getConnectionManager(getServerPoolName());
					if (detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From "+this.getDataBaseConfiguracion()+".Subvaluacioncategoria Where IdCategoria = '" + command.getString("IdCategoria") + "' Order By Titulo")) {
						while (detail.next()) {
                                                double valorB = getParameterDouble("bonificacion" + detail.getString("IdSubcategoria"));
                                                    
                                                    valor += valorB;
						}
					}
					detail.close();
				}
			}
			command.close();
		} catch (Exception e) {
			registerError("MontoBonificacion", e);
		}
                
                // PrecioMercado plus bonus minus TotalPenalizacion, which MontoPenalizacionPage
                // fills with mechanic plus legal penalties; 100000 + 5000 − 2000 = 103000.
                Total = precioMercado + valor - penalizacion;
                
                getResponseScript().setAttributeTo("montoBonificcaionMecanica", "value", getDecimalFormat(valor, 0));
                
                if("1".equals(getParametroDeSistema("Semaforo", "HabilitarSemaforo")) && "1".equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado"))) {
		        // Total is written with String.valueOf, giving "103000.0", while the bonus sum is
		        // formatted through getDecimalFormat with 0 as the second argument.
		        getResponseScript().setAttributeTo("PrecioPropuesta1", "value", String.valueOf(Total));
                        getResponseScript().setAttributeTo("SumaBonificacion", "value", getDecimalFormat(valor, 0));
                }


	}

}
