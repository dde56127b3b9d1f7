/*
 * Builds the second drill-down level of the sales analysis: for the concept chosen on ResultsPage
 * it counts, per executive, the sales or prospects matching the request filters. The constructor
 * runs the SQL from getSentenceAnalisisdemercadoEjec, fills a table and a pie dataset from the
 * same rows, and then computes each executive's share in a second pass once the total is known.
 * Each executive cell links to the prospects drill-down. The response script then clears the
 * downstream panels and sends the table and the pie values.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChartDataset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsEjecutivosPage extends FormPage {
    
    public ResultsEjecutivosPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);
        // Sum of Indicador over all rows; it is the divisor for every percentage below.
        double total = 0.0;
        // One indicator named Auto, with each executive added as a series; the percentage loop
        // reads the values back from here.
        AMChartDataset dataset = new AMChartDataset(false);
        // Elements
        TableView view = new TableView("TableViewAnálisisdeventasExecutive");
        
        // Column 0 holds the name, 1 the count and 2 the percentage, which stays empty until the
        // loop after the query.
        view.addColumn("Ejecutivo", "Ejecutivo", 40d, CommonConstants.AlignType.Left);
        view.addColumn("Indicador", "Indicador", 15d, CommonConstants.AlignType.Right);
        view.addColumn("Porcentaje", "%", 10d, CommonConstants.AlignType.Left);
        // The heading takes the Concepto parameter passed through htmlText.
        view.addGroup("Detalle de: " + htmlText(getParameter("Concepto")));
        
        try {
            HTMLTd cell;
            HTMLInput cajatexto3;
            HTMLInput cajatexto4;
            // The connection is closed after the inner try, so a failed query or read still
            // reaches close().
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                double ptotal = 0.0; 
                dataset.addIndicator("Auto");
                // group=true adds GROUP BY executive, giving one row per executive ordered by
                // Indicador descending.
                if(connection.executeQuery(getSentenceAnalisisdemercadoEjec(true))) {
                    while(connection.next()) {                                              
                        // The same value goes into total and into the dataset, so the percentage
                        // loop can divide it by the final total.
                        double value = connection.getDouble("Indicador");
                        total += value;
                        dataset.addValue(connection.getString("Ejecutivo"), value);    
                        view.addRow();
                        // setValue returns the cell, which is reused to attach the drill-down
                        // link.
                        cell = view.setValue(connection.getString("Ejecutivo"));
                        // Loads resultsprospectos.html into AnalisisDeVentasProspectsContainer.
                        // IdAutos carries the IdConceptos received from ResultsPage, and
                        // IdEjecutivos carries this row's executive.
                        cell.submit("onclick",getURL("analisisventa/resultsprospectos.html?banderaprospectos=1&IdAutos=" + getParameter("IdConceptos") + "&IdEjecutivos=" + connection.getString("IdEjecutivo") ), false, "AnalisisDeVentasProspectsContainer");
                        cell.addLink();
                        // These parameters pass the concept and the executive on to the next
                        // request.
                        cell.addParameter("IdConcepto", getParameter("IdConcepto"));
                        cell.addParameter("Concepto", getParameter("Concepto"));
                        cell.addParameter("IdEjecutivo", connection.getString("IdEjecutivo"));
                        cell.addParameter("Ejecutivo", connection.getString("Ejecutivo"));
                        // Only the count is written here, because the share needs the total of all
                        // rows.
                        view.setValue(connection.getString("Indicador"));
                        }
                    
                        // The hidden inputs keep banderaejecutivos and IdConceptos inside the
                        // returned view content. They are added only when executeQuery returned
                        // true, and each value goes through htmlText before it is placed in the
                        // attribute string.
                        String IdBandera = getParameter("banderaejecutivos"); 
                        cajatexto3 = new HTMLInput("banderaejecutivos", null, "type= 'text' value = '" + htmlText(IdBandera) + "'", "display:none", null, null);

                        view.add(cajatexto3);
                       
                        String IdAuto = getParameter("IdConceptos");
                        cajatexto4 = new HTMLInput("IdAutos", null, "type= 'text' value = '" + htmlText(IdAuto) + "'", "display:none", null, null);

                        view.add(cajatexto4);
                   
                    }
                
                // Second pass over the series, in the order the rows were added. Data rows are
                // addressed as s + 1 here, where ResultsPage uses s. Example: counts 30 and 10
                // give total 40 and shares 0.75 and 0.25. If every count is zero, 0/0 gives NaN.
                for(int s = 0; s < dataset.getSeriesCount(); s++){
                    view.setValue(s + 1, 2, getPercentFormat(dataset.getDouble(s, 0) / total));                
                    // Sums the shares, so the total row shows about 1.0 when rows exist and 0 when
                    // the query returned none.
                    ptotal += (dataset.getDouble(s, 0) / total);
                    }
                
                // The total row gets the label in column 0 and the summed share in column 2; the
                // count column is left empty.
                view.addTotalRow();
                view.setValue(0, "Total");
                view.setValue(2, getPercentFormat(ptotal));
                
                }
            catch (Exception e) {
                // Logs the error and falls through so the connection is still closed.
                registerError("", e);
                }
                    
                connection.close();
            }
        catch (Exception e) {
            // Catches failures from getConnectionManager or close().
            registerError("", e);
            }
        
            // Runs even after errors. It clears the target container and the prospects and
            // activities panels so results from an earlier executive do not stay on screen, then
            // sends the table.
            getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
            getResponseScript().cleanContainer("AnalisisDeVentasProspectsContainer");
            getResponseScript().cleanContainer("AnalisisDeVentasActivitiesContainer");
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
            // Sends the pie values; the pie is empty when no rows were read.
            getResponseScript().setChartValues("AnalisisDeVentasExecutivesPie", dataset.getData());   
        }
    
   
    /**
     * Builds the per-executive count query from three accumulators: ifrom holds extra FROM tables,
     * each with a leading comma; iwhere holds their join conditions; w holds the request filters.
     * All three start as a single space so they concatenate cleanly when empty. When group is
     * false no GROUP BY is added.
     */
    private String getSentenceAnalisisdemercadoEjec(boolean group){
        
        String w = " ";
        String ifrom = " ";
        String iwhere = " " ;
        // valuado is the Indicador integer, and x is its text form, used for most comparisons
        // below.
        Integer valuado = getParameterInteger("Indicador");
        String x = Integer.toString(valuado);

        // The switch chooses which catalog table to join for the concept kind and filters it to
        // IdConcepto.
        if(isValidParameter("Indicador")){
                switch(getParameterInteger("Indicador")){                        
                        // Joins autos a and keeps only active autos; the Stellantis and Marca
                        // blocks below therefore add only marcas for indicator 0.
                        case 0: // Auto
                            ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                            iwhere = "  and  v.IdAuto = a.IdAuto and a.activo<>0 and a.IdAuto='" + sqlText(getParameter("IdConcepto")) + "'";
                            break;
                        // Cases 1 and 14 join nothing here; their filter comes from the Concepto
                        // text in the 1/8/14 branch of the final query.
                        case 1: // Versión
                            break;

                        case 2: // Color
                            // The catalog database depends on session flags: the seminuevos
                            // corporate catalog if HabilitarMultimarca or HabilitarSeminuevos is
                            // set, otherwise the brand database.
                            ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".colores c "; 
                            iwhere = " and v.IdColor = c.IdColor and c.IdColor='" + sqlText(getParameter("IdConcepto")) + "'";
                            break;

                        case 3: // Demostración       
                            // Joins autos a and demostraciones d. The count query for indicator 3
                            // relies on alias d and supplies productos pd itself.
                            ifrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                            iwhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='" + sqlText(getParameter("IdConcepto")) + "'";
                            
                            break;

                        case 4: // Ejecutivo
                            iwhere = "and e.IdEjecutivo='" + sqlText(getParameter("IdConcepto")) + "'";
                            String s= "Select ";
                            s += " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno) as prospecto, Date_Format(p.PrimerContacto, '%d/%m/%Y %H:%i') as PrimerContacto, count(distinct s.IdSeguimiento) as total  From " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".prospectostemperatura pt, " + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".gruposdetrabajo gt " + getDealerDatabase() + ".seguimientos s  Where  v.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario  and  e.IdGrupo = gt.IdGrupo and  v.IdProspecto=pt.IdProspecto   s.IdProspecto=v.IdProspecto  " + w + " " + iwhere + "  group by p.IdProspecto order by prospecto asc";    
                            break;

                        case 5: // Fuentes
                            ifrom = "," + getBrandDatabase() + ".fuentes f ";
                            iwhere = " and  v.IdFuente = f.IdFuente and f.IdFuente='" + sqlText(getParameter("IdConcepto")) + "'";
                            break;

                        case 6: // Grupo de trabajo 
                             // Because gruposdetrabajo is joined here, the Grupo block below only
                             // adds a filter for indicator 6.
                             ifrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                             iwhere = " and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;

                        case 7: // Producto 
                             ifrom = ", " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos prod ";
                             iwhere = " and v.IdProducto = prod.IdProducto and prod.IdProducto ='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;
                        
                        case 9: // Status
                             ifrom = ", " + getBrandDatabase() + ".status sts ";
                             iwhere = " and v.IdStatus = sts.IdStatus and sts.IdStatus='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;

                        case 10: // Subcampaña
                             ifrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                             iwhere = " and v.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;

                        case 11: // Tipo de cierre 
                             ifrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";
                             iwhere = " and v.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;

                        case 12: // Tipo de compra 
                             ifrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
                             iwhere = " and v.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;

                        case 13: // Tipo de primer contacto  
                             ifrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";
                             iwhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;

                        case 14:  // Tipo de Venta
                             break;

                        case 15: // Marca
                             // Joins both marcas m and autos a, which is why the Stellantis and
                             // Marca blocks skip those joins for indicator 15.
                             ifrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a ";
                             iwhere = " and m.IdMarca=a.IdMarca and a.activo<>0 and a.IdAuto=p.IdAuto and m.IdMarca='" + sqlText(getParameter("IdConcepto")) + "'";
                             break;
                }
        }

        // Each optional filter is appended to w only when isValidParameter accepts it, with the
        // value passed through sqlText.
        if(isValidParameter("IdExecutive"))
                w = w + " and v.IdEjecutivo='" + sqlText(getParameter("IdExecutive")) + "' ";

        if(isValidParameter("Fuente"))
                w = w + " and v.IdFuente= '" + sqlText(getParameter("Fuente")) + "' ";

        if(isValidParameter("Subcampana"))
                 w = w + " and v.IdSubcampana= '" + sqlText(getParameter("Subcampana")) + "' ";

        if(isValidParameter("Status"))
                 w = w + " and v.IdStatus= '" + sqlText(getParameter("Status")) + "' ";

        if(isValidParameter("TipoDeCompra"))
                w = w + " and v.IdTipoDeCompra='" + sqlText(getParameter("TipoDeCompra")) + "' ";
            
        if(isValidParameter("IdDistribuidorDigital"))
                w = w + " and p.IdDistribuidor='" + sqlText(getParameter("IdDistribuidorDigital")) + "' "; 

        //Obteniendo los parámetros de grupo stellantis
	
            if(isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")) {
                // For indicator 3 the brand is reached through productos pd instead of autos.
                if("3".equals(x)) {			
                    ifrom = ifrom + ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    iwhere = iwhere + " and pd.IdMarca = m.IdMarca ";
                } else {
                    // Adds marcas m, plus autos a unless indicator 0 already joined it. Example: x
                    // = "5" adds both tables and their join conditions; x = "15" adds neither.
                    if(!"15".equals(x)) {
                        ifrom = ifrom + ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                        if(!"0".equals(x))
                            ifrom = ifrom + ", " + getCorporateCatalogsSeminuevos() + ".autos a ";

                        iwhere = iwhere + " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                    }
                }

                // Filters by the brand segmentation group on marcas.
                w = w + " and m.IdMarcaSegmentacion = '" + sqlText(getParameter("grupoStellantis")) + "' ";
            }
            
          

        // Uses the same join choices as the Stellantis block, keyed on x, then filters by brand.
        if(isValidParameter("Marca")) {
                if("3".equals(x)) {			
                    w = w + " and pd.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                } else {
                    if(!"15".equals(x)) {
                        ifrom = ifrom + ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                        if(!"0".equals(x))
                            ifrom = ifrom + ", " + getCorporateCatalogsSeminuevos() + ".autos a ";

                        iwhere = iwhere + " and m.IdMarca=a.IdMarca and v.IdAuto=a.IdAuto and a.activo<>0 ";
                     w = w + " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                    }
                    w = w + " and a.IdMarca='" + sqlText(getParameter("Marca")) + "' ";
                }
            }

        // Demonstration counts (3) filter the product's auto; the others filter the sale's auto.
        if(isValidParameter("IdAuto")) {
                if("3".equals(x)) {
                    w = w + " and pd.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";

                } else {
                    w = w + " and v.IdAuto='" + sqlText(getParameter("IdAuto")) + "' ";
                }
            }

            if(isValidParameter("IdModelo"))
                    w = w + " and v.Modelo='" + sqlText(getParameter("IdModelo")) + "' ";

            if(isValidParameter("IdProducto"))
                    w = w + " and v.IdProducto='" + sqlText(getParameter("IdProducto")) + "' ";

            if(isValidParameter("TipoDeCierre"))
                    w = w + " and v.IdTipoDeCierre='" + sqlText(getParameter("TipoDeCierre")) + "' ";

            // Both bounds are required; the temperature join is added only with this filter.
            if(isValidParameter("TempMin") && isValidParameter("TempMax")){
                    ifrom = ifrom + ", " + getDealerDatabase() + ".prospectostemperatura pt ";
                    iwhere = iwhere + " and v.IdProspecto=pt.IdProspecto  ";
                    w = w + " and pt.Temperatura between '" + sqlText(getParameter("TempMin")) + "' and '" + sqlText(getParameter("TempMax")) + "' ";
            }

            if(isValidParameter("Executive"))
                w = w + " and v.IdEjecutivo='" + sqlText(getParameter("Executive")) + "' ";

            // Indicator 6 already joined gruposdetrabajo, so only the filter is added.
            if(isValidParameter("Grupo")) {
                if("6".equals(x))
                    w = w + " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";
                else {	
                    // For these indicators the final query already lists ejecutivos e, either in
                    // its FROM or through the check at the end, so only gruposdetrabajo is joined.
                    if(valuado == 4 || "1".equals(x) || "3".equals(x) || "8".equals(x) || "14".equals(x)) {
                            ifrom = ifrom + ", " + getDealerDatabase() + ".gruposdetrabajo gt ";	            	
                            iwhere = iwhere + " and e.IdGrupo = gt.IdGrupo  ";            
                    } else {
                            // For other indicators ejecutivos e is added to ifrom here; the check
                            // near the end then keeps it from being listed twice.
                            ifrom = ifrom + ", " + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".gruposdetrabajo gt ";
                            iwhere = iwhere + " and e.IdEjecutivo=v.IdEjecutivo and e.IdGrupo = gt.IdGrupo  ";
                    }
                    w = w + " and e.IdGrupo='" + sqlText(getParameter("Grupo")) + "' ";    
                }
            }

            // Opens a BETWEEN on the chosen date column. The end-date block just below supplies
            // the upper bound, so nothing may be appended to w between the two blocks.
            if(isValidParameter("FechaIYear") && isValidParameter("FechaIMonth") && isValidParameter("FechaIDay")) {
                String FechaI = (sqlText(getParameter("FechaIYear")) + "-" + sqlText(getParameter("FechaIMonth")) + "-" + sqlText(getParameter("FechaIDay")));
                 
                 // Without tipoFecha the demonstration date d.fecha is used.
                 if (null == getParameter("tipoFecha") ) {
                    w = w + " and d.fecha between '" + FechaI + " 00:00:00'";
                    }
                 else {
                    // Each named case uses the tipoFecha text itself as the column name, on v for
                    // sale dates and on p for PrimerContacto.
                    switch (getParameter("tipoFecha")) {
                        case "Facturada":
                            w = w + " and v." +getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;

                        case "Entrega":
                             w = w + " and v." +getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;

                        case "PrimerContacto":
                            w = w + " and p." +getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break;

                        case "FechaMatricula":
                            w = w + " and v." +getParameter("tipoFecha") + " between '" + FechaI + " 00:00:00'";
                            break; 
                            
                        default:
                            // Other values fall back to d.fecha for indicator 3 and v.Facturada
                            // otherwise.
                            w = w + " and " + ("3".equals(x) ? "d.fecha" : "v.Facturada") + " between '" + FechaI + " 00:00:00'";
                            break;
                        }
                    }
            }

            // Completes the BETWEEN with the end of the day, giving "between 'Y-M-D 00:00:00' and
            // 'Y-M-D 23:59:59'".
            if(isValidParameter("FechaFYear") && isValidParameter("FechaFMonth") && isValidParameter("FechaFDay")) {
                String FechaF = (sqlText(getParameter("FechaFYear")) + "-" + sqlText(getParameter("FechaFMonth")) + "-" + sqlText(getParameter("FechaFDay")));

                w = w + " and '" + FechaF + " 23:59:59'";                    
            }

        String s = "Select ";

        // Indicators 1, 8 and 14 have no catalog table; the concept is a fixed text that maps to a
        // flag on prospectos.
        if("1".equals(x) || "8".equals(x) || "14".equals(x)){
                // Validando si se valúo auto
                String c;
                // Example: Concepto "NO SE TOMA AUTO USADO" gives p.Toma<>'1'. Any text not
                // listed, including an absent one, falls to p.Recibido='1'.
                if("SE VALUO AUTO USADO".equals(getParameter("Concepto")))
                        c = " and p.Valuacion='1' ";	        
                else
                        if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto")))
                                c = " and p.Valuacion<>'1' ";
                        else
                                if("SE TOMA AUTO USADO".equals(getParameter("Concepto")))
                                        c = " and p.Toma='1' ";
                                else
                                        if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto")))
                                                c = " and p.Toma<>'1' ";
                                        else
                                                if("CAPTURA NORMAL".equals(getParameter("Concepto")))
                                                        c = " and p.Recibido<>'1' ";
                                                else
                                                        c = " and p.Recibido='1' ";

			// Counts distinct sales per executive, with c placed before the request filters and
			// the catalog joins.
			s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct v.IdVenta) as Indicador  From " +  getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".ejecutivos e " + ifrom + " Where  v.IdProspecto=p.IdProspecto and  e.IdEjecutivo=v.IdEjecutivo   " + c + " " + w + " " + iwhere + " ";
			if(group)
				s += " group by e.IdEjecutivo order by Indicador desc ";
		}
		else
                    if("3".equals(x)) {
                        // Demonstrations count distinct prospects and credit the prospect owner
                        // (p.IdPropietario), linking demo inventory by VIN to products pd.
                        s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct p.idprospecto) as Indicador  From " + getDealerDatabase() + ".prospectos p, " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".ejecutivos e, " + getDealerDatabase() + ".inventariosautosdemo inv, " + (getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".productos pd " + ifrom + "  Where  v.IdProspecto=d.IdProspecto  and inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto  and e.IdEjecutivo=p.IdPropietario  " + w + " " + iwhere + " ";
                            if(group)
                                s += " group by e.IdEjecutivo order by Indicador desc ";
			
                    }
                    else {
                        // Every other indicator counts distinct sales per sales executive.
                        s += " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct v.IdVenta) as Indicador  From " + getDealerDatabase() + ".ventas v, " + getDealerDatabase() + ".prospectos p ";
            
                        // Skips ejecutivos e when the Grupo block already put it in ifrom, so the
                        // table is not listed twice.
                        if(!ifrom.contains("ejecutivos e"))
                         
			s += ", " + getDealerDatabase() + ".ejecutivos e ";

                        s += ifrom + "  Where  v.IdProspecto=p.IdProspecto and  e.IdEjecutivo=v.IdEjecutivo   " + w + " " + iwhere + " ";
                            if(group)
                                s += " group by e.IdEjecutivo order by Indicador desc ";
			}

        return s;
    }
}
