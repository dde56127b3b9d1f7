/*
 * Builds the per-executive breakdown for one selected concept of the market analysis. It runs the
 * generated grouped SQL and fills a table and a pie dataset from the same rows, then writes
 * percentage and total rows and pushes both to the page containers.
 * getSentenceAnalisisdemercadoEjec turns request parameters into the SQL text by gathering filter
 * clauses, extra tables and join conditions in separate strings. These are stitched into one of
 * three query shapes chosen by IndicadorAgraficar. sqlValue escapes each parameter before it is
 * quoted into that text.
 */
package com.caldedex.web.pages.reportes.analisisdemercado;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChartDataset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsEjecutivosPage extends FormPage {
    
   public ResultsEjecutivosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        
        ConnectionManager dbConnection;
        
        // Sum of each executive's share, shown in the total row; with rows present it comes to
        // about 1.0.
        double ptotal; 
        // Sum of all Indicador values, used as the denominator for every percentage.
        double total = 0;
        double value;
        
        AMChartDataset dataset = new AMChartDataset(false);        
        TableView view = new TableView("TableViewAnalisisdemercadoExecutive");
        view.addColumn("Ejecutivo", "Ejecutivo", 40, CommonConstants.AlignType.Left);
        view.addColumn("Indicador", "Indicador", 15, CommonConstants.AlignType.Right);
        view.addColumn("Porcentaje", "%", 10, CommonConstants.AlignType.Center); 
        view.addGroup("Detalle de: "+getParameter("Concepto"));
        
        try {
            
           dbConnection = getConnectionManager(getServerPoolName());
            
            // The inner try catches query and table errors so that dbConnection.close() below
            // still runs; the outer one covers failure to obtain the connection.
            try {
              ptotal = 0;
              dataset.addIndicator("Auto");
                // Passing true makes the query grouped by executive and ordered by Indicador
                // descending, so there is one row per executive.
                if (dbConnection.executeQuery(getSentenceAnalisisdemercadoEjec(true))) {
                    while (dbConnection.next()) {
                        
                        value = dbConnection.getDouble("Indicador");
                        // Each row adds its count to total and a value to the dataset in the same
                        // order as the table rows, so series s later lines up with table row s +
                        // 1.
                        total += value;
                        dataset.addValue(dbConnection.getString("Ejecutivo"), value);
                        view.addRow();
                        HTMLTd cell = view.setValue(dbConnection.getString("Ejecutivo"));
                           // Clicking the executive cell submits to the prospects page for this
                           // executive, carrying IdConceptos as IdAutos, and loads the answer into
                           // the prospects container.
                           cell.submit("onclick", getURL("analisisdemercado/resultsprospectos.html?banderaprospectos=1&IdAutos="+getParameter("IdConceptos")+"&IdEjecutivos="+dbConnection.getString("IdEjecutivo")), false, "AnalisisDeMercadoProspectsContainer");
                           cell.addLink();
                           cell.addParameter("IdConcepto", getParameter("IdConcepto"));
                           cell.addParameter("Concepto", getParameter("Concepto"));
                           cell.addParameter("IdEjecutivo", dbConnection.getString("IdEjecutivo"));
                           cell.addParameter("Ejecutivo", dbConnection.getString("Ejecutivo"));
                        // Second cell holds the raw indicator text; the percent column is filled
                        // after the loop, once total is known.
                        view.setValue(dbConnection.getString("Indicador"));
                        
                    }
                    // Hidden text inputs carry banderaejecutivos and IdConceptos inside the view,
                    // with each value passed through escapeHtml before it is placed in the
                    // attribute string.
                    String IdBandera = getParameter("banderaejecutivos") ;
                    final HTMLInput cajatexto3 = new HTMLInput("banderaejecutivos", null,"type= 'text' value = '"+escapeHtml(IdBandera)+"'", "display:none",null,null);
                    view.add(cajatexto3);
                    
                    String IdAuto = getParameter("IdConceptos");
                    final HTMLInput cajatexto4 = new HTMLInput("IdAutos", null,"type= 'text' value = '"+escapeHtml(IdAuto)+"'", "display:none",null,null);
                    view.add(cajatexto4);
                }
               
                for (int s = 0; s < dataset.getSeriesCount(); s++) {
                    // Worked example: counts 30, 60 and 30 give a total of 120, so the rows get
                    // 0.25, 0.5 and 0.25 and ptotal ends at 1.0.
                    view.setValue(s + 1, 2, getPercentFormat(dataset.getDouble(s, 0) / total));
                    ptotal += dataset.getDouble(s, 0) / total;
                }

                // The total row gets its label in column 0 and the summed share in column 2; the
                // indicator column is left unset.
                view.addTotalRow();
                view.setValue(0, "Total");
                view.setValue(2, getPercentFormat(ptotal));     
                
            } catch (Exception e) {
                    registerError("", e);
            }
            
            // Reached only when the connection was obtained; if close() throws, the outer catch
            // records it.
            dbConnection.close();
            
        } catch (Exception e) {
            registerError("", e);
        }

        // These steps run even after errors, so the client gets whatever the view and dataset
        // hold. The prospects and activities containers are emptied so drill-down output from an
        // earlier selection does not stay on screen.
        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().cleanContainer("AnalisisDeMercadoProspectsContainer");
        getResponseScript().cleanContainer("AnalisisDeMercadoActivitiesContainer");  
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), view.getContent());
        getResponseScript().setChartValues("AnalisisDeMercadoExecutivesPie", dataset.getData());
        
    }//fin constructor
    
    
/////////////////////////
/**
     * <b>getSentenceAnalisisdemercadoEjec</b>
     * @param group
     * @return String 
     **/
    private String getSentenceAnalisisdemercadoEjec(boolean group) {
        String s;
        String c;
        // w collects filter clauses, ifrom extra table references and iwhere their join
        // conditions. Each piece begins with a separator so the pieces can be appended directly.
        String w = " ";
        String ifrom = " ";        
        String iwhere = " ";
        String groupby;
        String FechaI;
        String FechaF;
        Integer valuado = getParameterInteger("IndicadorAgraficar") ;
        // x is IndicadorAgraficar as text. Mode 3 builds a query with no prospectostiponegocio
        // alias ptn, so the filters below switch from ptn columns to p or pd columns in that mode.
        String x = Integer.toString(valuado);        
        
        if (isValidParameter("IdTipoDeNegocio")) {
           // In mode 3 the business-type filter adds nothing.
           if("3".equals(x)) {                
               w += " ";
            } else {
               w += " and ptn.IdTipoNegocio= '"+sqlValue("IdTipoDeNegocio")+"' ";
            }             
        }

        // Source, subcampaign and status follow the same rule: p columns in mode 3, ptn columns
        // otherwise.
        if (isValidParameter("IdFuente")) {
            if("3".equals(x)) {                
               w += " and p.IdFuente= '"+sqlValue("IdFuente")+"' ";
            } else {
               w += " and ptn.IdFuente= '"+sqlValue("IdFuente")+"' "; 
            }            
        }
        
        if (isValidParameter("IdSubcampana")) {
            if("3".equals(x)) {                
               w += " and p.IdSubcampana= '"+sqlValue("IdSubcampana")+"' ";
            } else {
               w += " and ptn.IdSubcampana= '"+sqlValue("IdSubcampana")+"' "; 
            }            
        }

        if (isValidParameter("IdStatus")) {
            if("3".equals(x)) {                
               w += " and p.IdStatus= '"+sqlValue("IdStatus")+"' ";
            } else {
               w += " and ptn.IdStatus= '"+sqlValue("IdStatus")+"' "; 
            }            
        }
        
        // Tabla ProspectosTiponegocio        
        if (isValidParameter("IdTipoDeCompra")) {
            // Purchase type is always filtered on p, in every mode.
            w += " and p.IdTipoDeCompra='"+sqlValue("IdTipoDeCompra")+"' ";
        }
        
        // Runs only when no Marca is given, so this block and the Marca block never both add
        // marcas or autos aliases.
        if (isStellantis() && isValidParameter("grupoStellantis") && (!isValidParameter("Marca"))) {
            // The tables added depend on what the mode's own join adds later. Case 16 adds marcas
            // m and autos a itself, and case 0 adds autos a, so only the missing ones are added
            // here. Mode 3 joins marcas through pd.IdMarca instead of autos.
            if("3".equals(x)){
                ifrom += ", "+getCorporateCatalogsSeminuevos()+".marcas m ";
                iwhere += " and pd.IdMarca = m.IdMarca ";
            }else if("16".equals(x)){
                iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
            } else if("0".equals(x)){
                ifrom += ", "+getCorporateCatalogsSeminuevos()+".marcas m ";
                iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
            } else {
               ifrom += ", "+getCorporateCatalogsSeminuevos()+".marcas m,  "+getCorporateCatalogsSeminuevos()+".autos a ";
               iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
            }                

            w += " and m.IdMarcaSegmentacion = '"+sqlValue("grupoStellantis")+"' ";            
        }
        
        if (isValidParameter("Marca")) {
            if("3".equals(x)){
                // Mode 3 filters directly on the product's brand, without joining marcas.
                w += " and pd.IdMarca='"+sqlValue("Marca")+"' ";
            }else {
                
                if("16".equals(x)){
                  iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
                } else if("0".equals(x)){
                  ifrom += ", "+getCorporateCatalogsSeminuevos()+".marcas m ";
                  iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
                } else {
                  ifrom += ", "+getCorporateCatalogsSeminuevos()+".marcas m,  "+getCorporateCatalogsSeminuevos()+".autos a ";
                  iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  ";
                }                

               w += " and ptn.IdMarca='"+sqlValue("Marca")+"' "; 
            }            
        }
        
        if (isValidParameter("IdAuto")) {
            if("3".equals(x)){
                 w += " and pd.IdAuto='"+sqlValue("IdAuto")+"' "; 
            } else {
                 w += " and ptn.IdAuto='"+sqlValue("IdAuto")+"' ";
            }            
        }

        if (isValidParameter("IdDistribuidorDigital")) {
            // Distributor and executive filters always use p columns.
            w += " and p.IdDistribuidor='"+sqlValue("IdDistribuidorDigital")+"' ";
        }
        
        if (isValidParameter("IdModelo")) {
            if("3".equals(x)){
                 w += " and p.Modelo='"+sqlValue("IdModelo")+"' ";
            } else {
                 w += " and ptn.Modelo='"+sqlValue("IdModelo")+"' "; 
            }            
        }
        
        // Tabla Prospectos
        if (isValidParameter("IdProducto")) {
            if("3".equals(x)){
                w += " and p.IdProducto='"+sqlValue("IdProducto")+"' ";
            } else {
               w += " and ptn.IdProducto='"+sqlValue("IdProducto")+"' "; 
            }            
        }

        if (isValidParameter("IdTipoDeCierre")) {
            if("3".equals(x)){
               w += " and p.IdTipoDeCierre='"+sqlValue("IdTipoDeCierre")+"' ";
            } else {
               w += " and ptn.IdTipoDeCierre='"+sqlValue("IdTipoDeCierre")+"' "; 
            }            
        }
        
         // Tabla ProspectosTemperatura
        if (isValidParameter("TemperaturaMin") && isValidParameter("TemperaturaMax")) {
              // Both bounds are required. The temperature table is joined to p in mode 3 and to
              // ptn otherwise, and the bounds are compared as quoted values.
              if("3".equals(x)){
                  ifrom += ", "+getDealerDatabase()+".prospectostemperatura pt ";
                  iwhere += " and p.IdProspecto=pt.IdProspecto  ";
                  w += " and pt.Temperatura between '"+sqlValue("TemperaturaMin")+"' and '"+sqlValue("TemperaturaMax")+"' ";                  
              }else {
                  ifrom += ", "+getDealerDatabase()+".prospectostemperatura pt ";
                  iwhere += " and ptn.IdProspecto=pt.IdProspecto  ";
                  w += " and pt.Temperatura between '"+sqlValue("TemperaturaMin")+"' and '"+sqlValue("TemperaturaMax")+"' ";
              }            
        }
        
        if (isValidParameter("IdExecutive")) {
            w += " and p.IdPropietario='"+sqlValue("IdExecutive")+"' ";
        }
        
        // Prospectos
        if (isValidParameter("IdTipoProspecto")) {           
            // 1 keeps rows with lead = '1', 2 keeps rows with piso = '1', and 3 keeps rows with
            // neither; any other value adds no filter.
            switch (getParameter("IdTipoProspecto")){
               case "1": w += " and p.lead = '1' "; break;
               case "2": w += " and p.piso = '1' "; break;
               case "3": w += " and p.piso <> '1' and p.lead <> '1' "; break; 
            }
        }
        
        
        // Tabla Ejecutivos
        if (isValidParameter("IdGrupo")) {
            // Mode 6 already joins gruposdetrabajo gt in the switch below, so only the filter is
            // added; other modes add the table and its join here.
            if("6".equals(x)){
               w += " and e.IdGrupo='"+sqlValue("IdGrupo")+"' ";
            } else {
               ifrom += ", "+ getDealerDatabase()+".gruposdetrabajo gt ";
               iwhere += " and e.IdGrupo = gt.IdGrupo ";
               w += " and e.IdGrupo='"+sqlValue("IdGrupo")+"' ";
            }
        }
        
         // Tabla ProspectosTiponegocio
        if (isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth") && isValidParameter("FechaInicioDay")
                && isValidParameter("FechaFinYear") && isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay")) {
                // Produces BETWEEN 'Y-M-D 00:00:00' AND 'Y-M-D 23:59:59' in two pieces. The column
                // and start bound are chosen by tipoFecha, and the end bound is appended after the
                // branch, so every branch must stop just before the AND.
                FechaI=sqlValue("FechaInicioYear")+"-"+sqlValue("FechaInicioMonth")+"-"+sqlValue("FechaInicioDay");
            if ("Registro".equals(getParameter("tipoFecha"))) {
               w += " and ptn.Registro between '"+FechaI+" 00:00:00'" ;              
            } else if ("PrimerContacto".equals(getParameter("tipoFecha"))) {
                if("3".equals(x)){
                   w += " and p.primerContacto between '"+FechaI+" 00:00:00'";
                } else {
                   w += " and ptn.primerContacto between '"+FechaI+" 00:00:00'";
                }                           
            } else {
                // Any other tipoFecha filters on d.fecha, the demonstrations alias, which only the
                // mode 3 case below adds to the FROM list.
                w += " and d.fecha between '"+FechaI+" 00:00:00'";
            }
            FechaF=sqlValue("FechaFinYear")+"-"+sqlValue("FechaFinMonth")+"-"+sqlValue("FechaFinDay");
            w += " and '"+FechaF+" 23:59:59' ";
        }
        
        if (isValidParameter("IndicadorAgraficar")) {
                // Each mode joins the table of the chosen concept and restricts it to IdConcepto;
                // modes not listed add nothing.
                switch (getParameterInteger("IndicadorAgraficar")) {                    
                        case 0: ifrom += ", "+getCorporateCatalogsSeminuevos()+".autos a ";
                                iwhere += "  and  ptn.IdAuto = a.IdAuto and a.IdAuto='"+sqlValue("IdConcepto")+"'";                 
                        break;
                        
                        // Colors and products come from the seminuevos corporate catalog when
                        // either multibrand or seminuevos is enabled in the session, otherwise
                        // from the brand database.
                        case 2: ifrom += ", "+((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))?getCorporateCatalogsSeminuevos():getBrandDatabase())+".colores c ";
                                iwhere += " and ptn.IdColor = c.IdColor and c.IdColor='"+sqlValue("IdConcepto")+"'";                 
                        break;
                        
                        // Mode 3 adds the demonstrations table d and joins it to p, matching autos
                        // through pd, the product alias in the mode 3 FROM list.
                        case 3: ifrom += ", "+getCorporateCatalogsSeminuevos()+".autos a, "+ getDealerDatabase()+".demostraciones d ";
                                iwhere += "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='"+sqlValue("IdConcepto")+"'";                 
                        break;
                        
                        // Mode 4 restricts the rows to one executive through iwhere.
                        case 4: iwhere += "and e.IdEjecutivo='"+sqlValue("IdConcepto")+"'"; 
                                    s="Select ";
                                    s+= " p.IdProspecto as IdProspecto, concat(p.Nombre, ' ', p.Paterno, ' ', p.Materno)as Nombre, p.PrimerContacto, count(distinct s.IdSeguimiento) as total  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".prospectostemperatura pt, "+ getDealerDatabase()+".ejecutivos e, "+ getDealerDatabase()+".gruposdetrabajo gt "+
                                    getDealerDatabase()+".seguimientos s  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario and  e.IdGrupo = gt.IdGrupo and  ptn.IdProspecto=pt.IdProspecto   s.IdProspecto=ptn.IdProspecto  "+w+" /*And ptn.Activo = 1*/ "
                                    +iwhere+"  group by p.IdProspecto order by Nombre asc ";
                        break;
                        
                        case 5: ifrom += ","+getBrandDatabase()+".fuentes f ";
                                iwhere += " and  ptn.IdFuente = f.IdFuente and f.IdFuente='"+sqlValue("IdConcepto")+"'";
                        break;
                        
                        case 6: ifrom += ", "+ getDealerDatabase()+".gruposdetrabajo gt ";
                                iwhere += " and e.IdGrupo = gt.IdGrupo and gt.IdGrupo='"+sqlValue("IdConcepto")+"'";
                        break;
                        
                        case 7: ifrom += ", "+((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))?getCorporateCatalogsSeminuevos():getBrandDatabase())+".productos prod ";
                                iwhere += " and ptn.IdProducto = prod.IdProducto and prod.IdProducto ='"+sqlValue("IdConcepto")+"'";                    
                        break;
                        
                        case 9: ifrom += ", "+getBrandDatabase()+".status sts ";
                                iwhere += " and ptn.IdStatus = sts.IdStatus and sts.IdStatus='"+sqlValue("IdConcepto")+"'";
                        break;
                        
                        case 10: ifrom += ", "+getDealerDatabase()+".ListaDeSubcampanasFiltros lsf ";
                                iwhere += " and ptn.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='"+sqlValue("IdConcepto")+"'";                    
                        break;
                        
                        case 11: ifrom += ", "+ getBrandDatabase()+".tiposdecierre tce ";
                                    iwhere += " and ptn.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='"+sqlValue("IdConcepto")+"'";
                        break;
                        
                        case 12: ifrom += ", "+getBrandDatabase()+".tiposdecompra tc ";
                                iwhere += " and p.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='"+sqlValue("IdConcepto")+"'";                 
                        break;
                        
                        case 13: ifrom += ", "+getBrandDatabase()+".tiposdeprimercontacto tpc ";
                                iwhere += " and ptn.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='"+sqlValue("IdConcepto")+"'";              
                        break;
                                                        
                        case 15: ifrom += ", "+getBrandDatabase()+".tiposdeventa tv ";
                                 iwhere += " and p.IdTipoDeVenta = tv.IdTipoDeVenta  and  tv.IdTipoDeVenta='"+sqlValue("IdConcepto")+"'";               
                        break;
                        
                        case 16: ifrom += ", "+getCorporateCatalogsSeminuevos()+".marcas m, "+getCorporateCatalogsSeminuevos()+".autos a ";
                                iwhere += " and m.IdMarca=a.IdMarca and a.IdAuto=p.IdAuto  and m.IdMarca='"+sqlValue("IdConcepto")+"'";
                        break;
                }
        }  
        
        // Modes 1, 14 and 8 pick an extra prospect condition from the Concepto text; any text
        // other than the five listed falls to p.Recibido='1'.
        if ("1".equals(x) || "14".equals(x) || "8".equals(x)) {
            
            if("SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
                c=" and p.Valuacion='1' "; 
            }else if("NO SE VALUO AUTO USADO".equals(getParameter("Concepto"))){
                c=" and p.Valuacion<>'1' ";
            }else if("SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c=" and p.Toma='1' "; 
            }else if("NO SE TOMA AUTO USADO".equals(getParameter("Concepto"))){
                c=" and p.Toma<>'1' "; 
            }else if("CAPTURA NORMAL".equals(getParameter("Concepto"))){
                c=" and p.Recibido<>'1' "; 
            } else {
                c=" and p.Recibido='1' ";
            }        
            
            s="Select ";
            s+= " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct p.idprospecto) as Indicador  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+ getDealerDatabase()+".ejecutivos e "+
            ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario  "
            +c+" "+w+" /*And ptn.Activo = 1*/ "
            +iwhere+" ";
        }else if("3".equals(x)) {
          // Mode 3 counts with count(p.idprospecto) and no distinct, so a prospect joined to
          // several rows counts once per row. The d alias referenced here comes from the switch's
          // case 3.
          s="Select ";
          s+= " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count( p.idprospecto) as Indicador  From "+getDealerDatabase()+".prospectos p, "+
          getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".inventariosautosdemo inv, "+
          ((getSessionBoolean("HabilitarMultimarca") || getSessionBoolean("HabilitarSeminuevos"))?getCorporateCatalogsSeminuevos():getBrandDatabase())+".productos pd "+
          ifrom+"  Where  inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto  and e.IdEjecutivo=p.IdPropietario  "
          +w+" "+iwhere+" ";
        }else {
          // All other modes count distinct prospects per executive, joining ptn, p and e plus the
          // pieces gathered above.
          s="Select ";
          s+= " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count(distinct p.idprospecto) as Indicador  From "+getDealerDatabase()+".prospectostiponegocio ptn, "+getDealerDatabase()+".prospectos p, "+ getDealerDatabase()+".ejecutivos e "+
          ifrom+"  Where  ptn.IdProspecto=p.IdProspecto and  e.IdEjecutivo=p.IdPropietario  "
          +w+" /*And ptn.Activo = 1*/ "
          +iwhere+" ";
        }
        
        //Ordenamiento y agrupamiento de la consulta..
        if (group) {
            groupby=" group by e.IdEjecutivo  order by Indicador desc";  
            s+=groupby;      
        } 
        return s;
    }//fin metodo

    /**
     * Doubles backslashes and single quotes so the value stays inside the quoted literal it is
     * placed in; for example it's becomes it''s. A missing parameter yields null.
     */
    private String sqlValue(String name) {
        String value = getParameter(name);
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
///////////////////////////////////
    
}//fin clase
