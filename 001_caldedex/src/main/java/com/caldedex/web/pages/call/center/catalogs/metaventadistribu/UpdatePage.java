/*
 * Saves the per-car goals posted from the distributor goal form. It fills a MetaVentaDistribuidor
 * entity from the request, with creator and distributor taken from the session, then rebuilds the
 * car map in the same key order the form used. The n-th entry is paired with parameter Meta n. An
 * entry with an empty sale type gets a new row inserted. An entry with a sale type has its
 * existing row updated by an UPDATE statement built here. The connection is then closed and the
 * browser returns to the index page.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventadistribu;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.MetaVentaDistribuidor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends FormPage {
	
	public UpdatePage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		if(this.isValidSession()) {
			MetaVentaDistribuidor lobjEntidad = new MetaVentaDistribuidor(this.getDatasource(getServerPoolName()),this.getBrandDatabase());
			MetaVentaDistribuidor lobjEntidadCopia = new MetaVentaDistribuidor(this.getDatasource(getServerPoolName()),this.getBrandDatabase());
			ConnectionManager lobjConnection = this.getConnectionManager(getServerPoolName());
			this.initTableWithRequest(CommonConstants.TransactionType.Insert,new Table[] {lobjEntidad,lobjEntidadCopia});
			lobjEntidad.setValue("IdCreado", this.getSessionManager().getString("IdUsuario"));
			// The distributor is set only here, from the session, so inserted rows belong to the
			// logged-in distributor.
			lobjEntidad.setValue("IdDistribuidor", this.getSessionManager().getString("IdDistribuidor"));
			lobjEntidad.setValue("Periodo", this.getParameter("Periodo"));
			lobjEntidad.setValue("IdTipoDeVenta", this.getParameter("IdTipoDeVenta"));
			lobjEntidad.setValue("Mes", this.getParameter("Mes"));
			lobjEntidad.setValue("Periodo", this.getParameter("Periodo"));
			// Counts entries, both inserted and updated, to stay aligned with Meta1 to MetaN on
			// the form.
			int i=1;
			// Null arguments make the map use the request's Periodo, IdTipoDeVenta and Mes, the
			// values just submitted.
			Map<String,String[]> lmapDatosAutos = getAutosPorMarca(null, null, null);
			String lVchQuery="";
			for (String key : lmapDatosAutos.keySet()) {
				
				if(lmapDatosAutos.get(key)[1].equals("")){
					lobjEntidad.setValue("IdAuto", key);
					lobjEntidad.setValue("Meta", this.getParameter("Meta"+i));
					lobjEntidad.getInsertSentences();
					lobjEntidad.insert();
				}else{
                    // Elements 0 to 4 (distributor, sale type, car, period, month) locate the
                    // stored row; the SET values are the submitted ones, passed through escapeSql.
                    lVchQuery= " Update  "+this.getBrandDatabase()+".metaventadistribuidor "
                                         + "Set Periodo='"+escapeSql(lobjEntidad.getValue("Periodo"))+"',  IdTipoDeVenta='"+escapeSql(lobjEntidad.getValue("IdTipoDeVenta"))+"',"
                                         + " Mes='"+escapeSql(lobjEntidad.getValue("Mes"))+"',  Meta='"+escapeSql(this.getParameter("Meta"+i))
                                         + "' Where   IdDistribuidor='"+lmapDatosAutos.get(key)[0]+"' And IdTipoDeVenta='"+lmapDatosAutos.get(key)[1]+"'"
                                         + " And IdAuto='"+lmapDatosAutos.get(key)[2]+"'  And Periodo='"+lmapDatosAutos.get(key)[3]+"' And Mes='"+lmapDatosAutos.get(key)[4]+"' ;";
                    lobjConnection.execute(lVchQuery);
				}
				i++;
			}
			lobjConnection.close();
			
			this.getResponseScript().navigateTo(appURL + "index.html");
		}
	}

	/**
	 * Doubles backslashes and single quotes. String.valueOf turns null into the text null.
	 */
	private static String escapeSql(Object aobjValue) {
		return String.valueOf(aobjValue).replace("\\", "\\\\").replace("'", "''");
	}

}
