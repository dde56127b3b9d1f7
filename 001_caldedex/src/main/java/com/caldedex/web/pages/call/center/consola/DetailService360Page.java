/*
 * Shows a table of service-order details for one prospect. It loads the prospect by
 * IdProspectoServicio, then passes the prospect, the ordenServicio parameter and the prospect's
 * IdDistribuidor to CALDEDEXCallCenterResponse. One table row is written for each returned order.
 * Any exception is printed to standard output, and the layout is then not added to the page.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.Objetos.GR_OrdenServicios_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetailService360Page extends FormPage{
	
	public DetailService360Page(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		Layout layout;
		TableView view ;
		try 
		{
			layout = new Layout();
			layout.addRow();
			layout.addCol();
			view = new TableView("HistorialServicioDetailTable");
			
			getParameter("mdm_id");
			String OrdenServicio= getParameter("ordenServicio");
			String IdProspecto	= getParameter("IdProspectoServicio");
			CALDEDEXCommonResponse commonResponse		= new CALDEDEXCallCenterResponse(request, response);
			
			Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			prospectos.searchById();
			
			view.addColumn("NoOrden","No. orden",10,CommonConstants.AlignType.Left); 
			view.addColumn("Vin","Vin",10,CommonConstants.AlignType.Left);
			view.addColumn("Detalle","Detalle",10,CommonConstants.AlignType.Left);
			// Each returned object supplies the order number, VIN and detail, in the same order as
			// the three columns.
			ArrayList<GR_OrdenServicios_Obj> arrDatosDetail = commonResponse.initProspectosBDCServiciosDetail(prospectos,OrdenServicio ,prospectos.getValue("IdDistribuidor"));
			
			// When the list is empty, the table is still added, with no rows.
			if(arrDatosDetail.size()>0)
			{
				for(int i =0;  i< arrDatosDetail.size(); i++)
				{
					view.addRow();
					view.setValue(arrDatosDetail.get(i).getNumeroordenservicio());
					view.setValue(arrDatosDetail.get(i).getVin());
					view.setValue(arrDatosDetail.get(i).getDetalleordenservicio());
				}
			}
			layout.add(view);
			super.add(layout);
		} catch (Exception e) {
			System.out.println("DetailService360"+e);
		}
	}

}
