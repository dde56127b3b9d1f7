/*
 * Shows one prospect's sales rows as a table inside a single-cell layout. The layout is written
 * into the container named by the ResponseContainerId parameter. The sales query is built from the
 * prospect record loaded first.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VentasPage extends CALDEDEXCommonComponents {
    public VentasPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);
        addLink(getStyle("grid.css"));
        final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");
        
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        final Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(initTableViewVentas(getQueryVentas(prospectos)));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), layout.getContent());
        
    }
    
    /**
     * Selects the prospect's rows from the dealer Ventas table, with dates rendered as
     * day/month/four-digit year through Date_Format's '%d/%m/%Y'. When the
     * Habilitar/FechaEntregaFisica system parameter is "1", the query is rebuilt with an extra
     * FechaEntregaFisicaFormat column ahead of the other dates. Otherwise the base query is
     * returned.
     */
    protected final String getQueryVentas(final Prospectos prospecto){
    	String s = "Select IdGarantia, IdVenta, Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,VIN, IdAuto, Modelo, IdProducto, Placas, IdTipoDeCompra, Seguro From "+
    							  	getDealerDatabase()+".Ventas where IdProspecto='"+prospecto.getValue("IdProspecto")+"'";
    	if("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"))){ 
    		s = "Select IdGarantia, IdVenta, Date_Format(FechaEntregaFisica, '%d/%m/%Y') As FechaEntregaFisicaFormat, Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,VIN, IdAuto, Modelo, IdProducto, Placas, IdTipoDeCompra, Seguro From "+
    							  	getDealerDatabase()+".Ventas where IdProspecto='"+prospecto.getValue("IdProspecto")+"'";
    	}
    	return s;
    }

    /**
     * Doubles backslashes and single quotes for SQL literals. A null value becomes the text
     * "null".
     */
    private static String escapeSql(final String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
