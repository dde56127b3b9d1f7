/*
 * Builds the per-executive breakdown of rejections for one selected concept and sends it to the
 * browser as a table and a pie chart. The constructor runs the grouped query from
 * getSentenceAnalisisderechazoEjec and adds one table row and one chart value per executive while
 * summing the counts. Once the total is known, a second pass fills each row's percentage. Each
 * executive cell gets an onclick that loads that executive's prospects into
 * AnalisisDeRechazoProspectsContainer. The query builder turns request parameters into extra FROM
 * tables, join conditions and filters, and the Indicador parameter decides which catalog the
 * IdConcepto value is matched against.
 */
package com.caldedex.web.pages.reportes.analisisderechazos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.amcharts.web.AMChartDataset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps no fields: all work happens in the constructor, which leaves its output in the response
 * script rather than returning it.
 */
public class ResultsEjecutivosPage extends FormPage
{
    public ResultsEjecutivosPage( HttpServletRequest aiRequest, HttpServletResponse aiResponse )
    {
    
        super( aiRequest, aiResponse );
           
        ConnectionManager loConnectionManager   = null;
        
           
        // Holds one value per executive under a single indicator. The percentage loop reads value
        // i back and writes its share at table row i + 1, so rows and values must be added in the
        // same order.
        AMChartDataset loDataset = new AMChartDataset( false );
            
        TableView loTableViewGraph              = null;
         
           
        // Sum of every executive's Indicador value and the denominator for each share; for counts
        // 6, 3 and 1 it ends at 10.
        double lnTotal      = 0;    
         
            
        loTableViewGraph    = new TableView( "TableViewAnálisisderechazoExecutive" );
         
        loTableViewGraph.addColumn( "Ejecutivo", "Ejecutivo", 40, CommonConstants.AlignType.Left  );
        loTableViewGraph.addColumn( "Indicador", "Indicador", 15, CommonConstants.AlignType.Right );
        loTableViewGraph.addColumn( "Porcentaje", "%", 10, CommonConstants.AlignType.Left );
      
        // Heading for the rows, naming the concept the user drilled into.
        loTableViewGraph.addGroup( "Detalle de: " + getParameter( "Concepto" ) );
        
           
        try
        {
            // If getting the connection throws, the outer catch records the error and the page
            // still writes an empty table and clears the containers below.
            loConnectionManager     = getConnectionManager( getServerPoolName() );
             
            // Errors while querying or reading rows are caught here so the close() after this
            // block still runs.
            try
            {
                // Sum of the per-row shares shown in the total row; with counts 3 and 1 the shares
                // are 0.75 and 0.25, giving 1.0.
                double pnTotal = 0;
                // Only this one indicator is added, which is why values are read back with column
                // index 0.
                loDataset.addIndicator( "Auto" );
                   
                // true adds grouping by executive with the largest count first, so rows arrive in
                // descending order of Indicador.
                if( loConnectionManager.executeQuery( getSentenceAnalisisderechazoEjec( true ) ) )
                {
                    while( loConnectionManager.next() )
                    {
                        // Read as a number for the total and the chart; the same column is read
                        // again as text for the table cell below.
                        double lnValue = loConnectionManager.getDouble( "Indicador" );
                        
                        lnTotal += lnValue;
                        
                        loDataset.addValue( loConnectionManager.getString( "Ejecutivo" ), lnValue );
                        
                        loTableViewGraph.addRow();
                        
                        // setValue returns the cell it just wrote, so the executive's name cell
                        // can be given a click action and parameters.
                        HTMLTd loTdCustomer = loTableViewGraph.setValue( loConnectionManager.getString( "Ejecutivo" ) );
                        
                        // Clicking requests the prospects page for this concept and executive,
                        // sending the IdConcepto value as IdAutos, and puts the result in the
                        // prospects container.
                        loTdCustomer.submit( "onclick", getURL( "analisisderechazos/resultsprospectos.html?banderaprospectos=1&IdAutos="+ getParameter("IdConcepto") +"&IdEjecutivos=" + loConnectionManager.getString( "IdEjecutivo" ) ), false, "AnalisisDeRechazoProspectsContainer" );
                        loTdCustomer.addLink();
                        // These four parameters travel with the click so the next request has the
                        // concept and the executive both by id and by label.
                        loTdCustomer.addParameter( "IdConcepto", getParameter( "IdConcepto" ) );
                        loTdCustomer.addParameter( "Concepto", getParameter( "Concepto" ) );
                        loTdCustomer.addParameter( "IdEjecutivo", loConnectionManager.getString( "IdEjecutivo" ) );
                        loTdCustomer.addParameter( "Ejecutivo", loConnectionManager.getString( "Ejecutivo" ) );
                        
                        loTableViewGraph.setValue( loConnectionManager.getString( "Indicador" ) );
                    }
                    // Hidden text inputs echo the request's banderaejecutivos value and its
                    // IdConceptos value (named IdAutos) back into the table, escaped with
                    // htmlText. They are added only when the query ran.
                    String IdBandera = getParameter( "banderaejecutivos" );
                    HTMLInput loHTMLInput3 = new HTMLInput( "banderaejecutivos", null, "type= 'text' value = '" + htmlText( IdBandera ) + "'", "display:none", null, null );
                    loTableViewGraph.add( loHTMLInput3 );
                    
                                        
                    String IdAuto = getParameter( "IdConceptos" );
                    HTMLInput loHTMLInput4 = new HTMLInput( "IdAutos", null, "type= 'text' value = '" + htmlText( IdAuto ) + "'", "display:none", null, null );
                    loTableViewGraph.add( loHTMLInput4 );
                }  
                   
                // Second pass, possible only once lnTotal is complete: each value's share goes
                // into column 2 of its row. Counts 6, 3 and 1 give shares 0.6, 0.3 and 0.1,
                // formatted by getPercentFormat.
                for( int i = 0; i < loDataset.getSeriesCount(); i++ )
                {
                        
                    loTableViewGraph.setValue( i + 1, 2, getPercentFormat( loDataset.getDouble( i, 0 ) / lnTotal ) );
                    
                    pnTotal += ( ( loDataset.getDouble( i, 0 ) / lnTotal ) );
                }   
                   
                // The total row gets the label in column 0 and the summed shares in column 2.
                loTableViewGraph.addTotalRow();
               
                loTableViewGraph.setValue( 0, "Total" ); 
                loTableViewGraph.setValue( 2, getPercentFormat( pnTotal ) );  
                  
            }
            catch( Exception  loException ) 
            {
                registerError( "", loException );
            }
            loConnectionManager.close(); 
        }
        catch( Exception loException )
        {
            registerError( "", loException );
        }
         
        // Runs even after an error, so the target and both drill-down containers are always
        // cleared before the new table and chart values are set.
        getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );
        getResponseScript().cleanContainer( "AnalisisDeRechazoProspectsContainer" );
        getResponseScript().cleanContainer( "AnalisisDeRechazoActivitiesContainer" );
   
        getResponseScript().setContainerContent( getParameter( "ResponseContainerId" ), loTableViewGraph.getContent() );
         
        // The pie receives the same values the table rows show.
        getResponseScript().setChartValues( "AnalisisDeRechazoExecutivesPie", loDataset.getData() );
    }
    
    /**
     * Arma la consulta de rechazos por ejecutivo segun el indicador y los filtros recibidos.
     * @param pbGroup agrupa por ejecutivo y ordena por indicador
     * @return la sentencia SQL
     */
    private String getSentenceAnalisisderechazoEjec( boolean pbGroup )
    {
        // The query is built from three pieces: lsFrom adds catalog tables, lsWhere holds join and
        // concept conditions, and lsWhere2 holds the optional filters. Each starts as a space so
        // it can be concatenated even when nothing was added.
        String lsQuery      = null;

        String lsFrom       = " ";
        String lsWhere      = " ";
        String lsWhere2     = " ";
        
        // The indicator is kept as an Integer (Principal, compared with 5 in the group filter) and
        // as its decimal string, which later branches compare with literals such as "4" and "18".
        Integer Principal   = getParameterInteger( "Indicador" );
        String  indicador   = Integer.toString( Principal );
        
        // Each case joins the catalog for the chosen indicator and pins it to IdConcepto.
        // Indicators 2, 10 and 17 have no case; they are handled by the Concepto-label branch of
        // the SELECT. Any other value without a case leaves lsFrom and lsWhere blank.
        if( isValidParameter( "Indicador" ) )
        {
            switch( getParameterInteger( "Indicador" ) )
            {
                // Cases 0 and 1 both match an auto: 0 through the rejection's IdAuto and 1 through
                // IdAutoRechazo.
                case 0 :
                    lsFrom      = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    lsWhere     = "  and  r.IdAuto = a.IdAuto and a.IdAuto='" + sqlText( getParameter( "IdConcepto" ) ) + "'";
                    break;
                case 1 :
                    lsFrom      = ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    lsWhere     = "  and  r.IdAutoRechazo = a.IdAuto and a.IdAuto='" + sqlText( getParameter( "IdConcepto" ) ) + "'";
                    break;
                // No catalog table is joined: the executive alias e is already present in every
                // SELECT shape.
                case 5  :
                    lsWhere     = " and e.IdEjecutivo='" + sqlText( getParameter( "IdConcepto" ) ) + "'";
                    break;
                // Matches the rejection's brand (IdMarcaRechazo) through alias m.
                case 8 :
                    lsFrom      = ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    lsWhere     = " and m.IdMarca=r.IdMarcaRechazo  and m.IdMarca ='" + sqlText( getParameter( "IdConcepto" ) ) + "'";
                    break;
                case 12 :
                    lsFrom = ", " + getDealerDatabase() + ".ListaDeSubcampanasFiltros lsf ";
                    lsWhere = " and r.IdSubcampana = lsf.IdSubcampana and lsf.IdSubcampana='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 6 :
                    lsFrom = "," + getBrandDatabase() + ".fuentes f ";
                    lsWhere = " and  r.IdFuente = f.IdFuente and f.IdFuente='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 7 :
                    lsFrom = ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    lsWhere = " and e.IdGrupo = gt.IdGrupo  and gt.IdGrupo='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 11:
                    lsFrom = ", " + getBrandDatabase() + ".status sts ";
                    lsWhere = " and r.IdStatus = sts.IdStatus and sts.IdStatus='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 14:
                    lsFrom = ", " + getBrandDatabase() + ".tiposdecompra tc ";
                    lsWhere = " and r.IdTipoDeCompra = tc.IdTipoDeCompra and tc.IdTipoDeCompra='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 15:
                    lsFrom = ", " + getBrandDatabase() + ".tiposdeprimercontacto tpc ";  
                    lsWhere = " and p.IdTipoPrimerContacto = tpc.IdTipoPrimerContacto  and tpc.IdTipoPrimerContacto='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 13:
                    lsFrom = ", " + getBrandDatabase() + ".tiposdecierre tce ";  
                    lsWhere = " and r.IdTipoDeCierre = tce.IdTipoDeCierre and  tce.IdTipoDeCierre='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                case 16:
                    lsFrom = ", " + getBrandDatabase() + ".tiposderechazo tr ";
                    lsWhere = " and tr.IdTipoDeRechazo = r.IdTipoDeRechazo  and tr.IdTipoDeRechazo='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                // Brand reached through the rejection's auto, so both m and a are joined; the
                // brand filters below check for 18 and do not add them again.
                case 18:
                    lsFrom = ", " + getCorporateCatalogsSeminuevos() + ".marcas m, " + getCorporateCatalogsSeminuevos() + ".autos a "; 
                    lsWhere = " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto   and m.IdMarca='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                // The colors table, like products in case 9, comes from the brand database only
                // when neither HabilitarMultimarca nor HabilitarSeminuevos is set in the session.
                case 3 :
                    lsFrom = ", " + (!getSessionBoolean( "HabilitarMultimarca" ) && !getSessionBoolean( "HabilitarSeminuevos" ) 
                            ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".colores c ";
                    lsWhere = " and p.IdColor = c.IdColor and c.IdColor='" + sqlText( getParameter( "IdConcepto" ) ) + "'";
                    break;
                case 9 :
                    lsFrom = ", " + (!getSessionBoolean( "HabilitarMultimarca" ) && !getSessionBoolean( "HabilitarSeminuevos" ) 
                            ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos prod ";
                    lsWhere = " and prod.IdProducto = r.IdProducto and prod.IdProducto='" + sqlText( getParameter("IdConcepto") ) + "'";
                    break;
                // Adds the demonstrations table d, which the indicator 4 SELECT joins on, and
                // matches the auto through pd, the products alias that only that SELECT defines.
                case 4 :
                    lsFrom = ", " + getCorporateCatalogsSeminuevos() + ".autos a, " + getDealerDatabase() + ".demostraciones d ";
                    lsWhere = "  and d.IdProspecto=p.IdProspecto and  pd.IdAuto = a.IdAuto and a.IdAuto='"+ sqlText( getParameter("IdConcepto") ) +"'";
                    break;
            }
        }
        
        if( isValidParameter( "IdTipoNegocio" ) )
        {
            // The indicator 4 query has no ptn alias, so the business-type filter is dropped for
            // it.
            if( "4".equals( indicador ) )
            {
                lsWhere2 += " ";
            }
            else
            {
            lsWhere2 += " and ptn.IdTipoNegocio= '" + sqlText( getParameter( "IdTipoNegocio" ) ) + "' ";
            }
        }

        // This and the following simple filters compare one column with the request value, escaped
        // with sqlText and quoted.
        if( isValidParameter( "IdTipoRechazo" ) )
        {
            lsWhere2 += " and r.IdTipoDeRechazo= '" + sqlText( getParameter( "IdTipoRechazo" ) ) + "' ";
        }
        
        if( isValidParameter( "IdMarcaRechazo" ) )
        {
            lsWhere2 += " and r.IdMarcaRechazo= '" + sqlText( getParameter( "IdMarcaRechazo" ) ) + "' ";
        }

        if( isValidParameter( "IdFuente" ) )
        {
            lsWhere2 += " and r.IdFuente= '" + sqlText( getParameter( "IdFuente" ) ) + "' ";
        }
        
        if( isValidParameter( "IdSubcampana" ) )
        {
            lsWhere2 += " and r.IdSubcampana= '" + sqlText( getParameter( "IdSubcampana" ) ) + "' ";
        }
        
       if( isValidParameter( "IdStatus" ) )
        {
            lsWhere2 += " and r.IdStatus= '" + sqlText( getParameter( "IdStatus" ) ) + "' ";
        }
       
       if( isValidParameter( "IdTipoDeCompra" ) )
        {
            lsWhere2 += " and r.IdTipoDeCompra='" + sqlText( getParameter( "IdTipoDeCompra" ) ) + "' ";
        }
    
       // Brand-group filter, applied only when no single Marca is chosen; otherwise both this
       // block and the Marca block below would add alias m.
       if( isStellantis() && isValidParameter( "grupoStellantis" ) && !isValidParameter( "Marca" ) )
       {
               
            // For indicator 4 the brand comes from the product pd, so only m is added.
            if( "4".equals( indicador ) )
            {
                lsFrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                lsWhere += " and pd.IdMarca = m.IdMarca ";
            }
            else if( !"18".equals( indicador ) )
            {
                lsFrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    
                // Indicator 0 already joined autos a, so only m is added for it; indicator 5, for
                // example, gets both m and a.
                if( !"0".equals( indicador ))
                {
                   lsFrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                }
                lsWhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
            }
            // Filters on the brand's IdMarcaSegmentacion against the grupoStellantis value.
            lsWhere2 += " and m.IdMarcaSegmentacion = '" + sqlText( getParameter( "grupoStellantis" ) ) + "' ";

       }
        
        if( isValidParameter( "Marca" ) )
        {
            // Indicator 4 filters on the demo product's brand directly.
            if( "4".equals( indicador ) )
            {
                lsWhere2 += " and pd.IdMarca='" + sqlText( getParameter( "Marca" ) ) + "' ";
            }
            else if( "1".equals( indicador ) || "8".equals( indicador ) )
            {
                // Indicators 1 and 8 already bind alias a or m to the concept, so the selected
                // brand goes through separate aliases mf and af.
                lsFrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas mf, " + getCorporateCatalogsSeminuevos() + ".autos af ";
                lsWhere += " and mf.IdMarca=af.IdMarca and af.IdAuto=r.IdAuto  ";
                lsWhere2 += " and mf.IdMarca='" + sqlText( getParameter( "Marca" ) ) + "' ";
            }
            else
            {
                // Same alias rules as the group filter: indicator 18 already has m and a, and
                // indicator 0 already has a.
                if( !"18".equals( indicador ) )
                {
                    lsFrom += ", " + getCorporateCatalogsSeminuevos() + ".marcas m ";
                    
                    if( !"0".equals( indicador ))
                    {
                        lsFrom += ", " + getCorporateCatalogsSeminuevos() + ".autos a ";
                    }
                    lsWhere += " and m.IdMarca=a.IdMarca and a.IdAuto=r.IdAuto  ";
                }
                lsWhere2 += " and m.IdMarca='" + sqlText( getParameter( "Marca" ) ) + "' ";
            }
        }

        if( isValidParameter( "IdAuto" ) )
        {
            
            // Indicator 4 matches the demo product's auto instead of the rejection's.
            if( "4".equals( indicador ) )
            {
                lsWhere2 += " and pd.IdAuto='" + sqlText( getParameter( "IdAuto" ) ) + "' ";
            }
            else
            {
                lsWhere2 += " and r.IdAuto='" + sqlText( getParameter( "IdAuto" ) ) + "' ";
            }
        }
       
        if( isValidParameter( "Modelo" ) )
        {
            lsWhere2 += " and p.Modelo='" + sqlText( getParameter( "Modelo" ) ) + "' ";
        }

        if( isValidParameter( "IdProducto" ) )
        {
            lsWhere2 += " and r.IdProducto='" + sqlText( getParameter( "IdProducto" ) ) + "' ";
        }
        
         if( isValidParameter( "IdTipoDeCierre" ) )
        {
            lsWhere2 += " and r.IdTipoDeCierre='" + sqlText( getParameter( "IdTipoDeCierre" ) ) + "' ";
        }

        if( isValidParameter( "IdDistribuidorDigital" ) )
        {
            lsWhere2 += " and p.IdDistribuidor='" + sqlText( getParameter( "IdDistribuidorDigital" ) ) + "' ";
        }

        // Both bounds are required. The temperature table is joined through p for indicator 4,
        // which has no ptn alias, and through ptn otherwise. The bounds are compared as quoted
        // strings.
        if( isValidParameter( "TempMin" ) && isValidParameter( "TempMax" ) )
        {
            if( "4".equals( indicador ) )
            {
             lsFrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
         
             lsWhere += " and p.IdProspecto=pt.IdProspecto  ";
             lsWhere2 += " and pt.Temperatura between '" + sqlText( getParameter ("TempMin") ) + "' and '" + sqlText( getParameter ("TempMax") ) + "' ";
            }
            else
            {
             lsFrom += ", " + getDealerDatabase() + ".prospectostemperatura pt ";
         
             lsWhere += " and ptn.IdProspecto=pt.IdProspecto  ";
             lsWhere2 += " and pt.Temperatura between '" + sqlText( getParameter ("TempMin") ) + "' and '" + sqlText( getParameter ("TempMax") ) + "' ";
            
            }
        }

        if( isValidParameter( "IdExecutive" ) )
        {    
            lsWhere2 += " and r.IdEjecutivo='" + sqlText( getParameter( "IdExecutive" ) ) + "' ";
        }

        if( isValidParameter( "IdGrupo" ) )
        {
            // Indicator 7 already joined gruposdetrabajo as gt, so only the filter is added.
            if( "7".equals( indicador ) )
            {
                lsWhere2 += " and e.IdGrupo='" + sqlText( getParameter( "IdGrupo" ) ) + "' ";
            }
            else
            {
                
                // Principal is unboxed for this comparison. For indicator 5 only gt is linked to
                // e, while other indicators also repeat the e-to-r executive link.
                if( Principal == 5 )
                {
                    lsFrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    lsWhere += " and e.IdGrupo = gt.IdGrupo ";
                }
                else
                {
                    lsFrom += ", " + getDealerDatabase() + ".gruposdetrabajo gt ";
                    lsWhere += " and e.IdEjecutivo=r.IdEjecutivo and e.IdGrupo = gt.IdGrupo ";
                }
                lsWhere2 += " and e.IdGrupo='" + sqlText( getParameter( "IdGrupo" ) ) + "' ";
            }
        }
        
        // The start date opens a BETWEEN, and the end-date block below appends its closing bound,
        // so together the two blocks form one range.
        if( isValidParameter( "FechaIYear" ) && isValidParameter( "FechaIMonth" ) && isValidParameter( "FechaIDay" ) )
        {
            // Parts are joined as year-month-day before escaping; the start bound gets 00:00:00
            // here and the end bound 23:59:59 below.
            String lsFechaI = sqlText( getParameter( "FechaIYear" ) + "-" + getParameter( "FechaIMonth" ) + "-" + getParameter( "FechaIDay" ) );
           
            // tipoFecha picks the column: Fecha on the rejection, PrimerContacto on ptn, and for
            // any other value the demonstration date d.fecha.
            if( "Fecha".equals( getParameter( "tipoFecha" ) ) )
            {
                lsWhere2 += " and r." + getParameter( "tipoFecha" ) + " between '" + lsFechaI + " 00:00:00'";
            }
            else if( "PrimerContacto".equals( getParameter( "tipoFecha" ) ) )
            {
                lsWhere2 += " and ptn." + getParameter( "tipoFecha" ) + " between '" + lsFechaI + " 00:00:00'";
            }
            else
            {
                lsWhere2 += " and d.fecha between '" + lsFechaI + " 00:00:00'";
            }
            
        }
        
        if( isValidParameter( "FechaFYear" ) && isValidParameter( "FechaFMonth" ) && isValidParameter( "FechaFDay" ) )
        {
            String lsFechaF = sqlText( getParameter( "FechaFYear" ) + "-" + getParameter( "FechaFMonth" ) + "-" + getParameter( "FechaFDay" ) );
            lsWhere2 += " and '" + lsFechaF + " 23:59:59' ";
        }
          
           // There are three SELECT shapes. Indicators 2, 10 and 17 filter by a prospect flag
           // chosen from the Concepto label; indicator 4 counts prospects through demo inventory;
           // all others count distinct rejections.
           lsQuery = "Select ";
           
           if( !"2".equals( indicador ) && !"10".equals( indicador ) && !"17".equals( indicador ) )
              {   
                if( "4".equals( indicador ) )
                {
                  // Here the executive is the prospect owner (p.IdPropietario), and rejections
                  // link to demonstrations d from case 4. The demo unit is found by matching the
                  // inventory VIN with d.nomotor, and r.idprospecto is counted without distinct.
                  lsQuery +=  " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count( r.idprospecto) as Indicador  From "
                            + getDealerDatabase() + ".prospectos p, "
                            + getDealerDatabase() + ".rechazos r, " 
                            + getDealerDatabase() + ".ejecutivos e, " 
                            + getDealerDatabase() + ".inventariosautosdemo inv, "
                            + (!getSessionBoolean( "HabilitarMultimarca" ) && !getSessionBoolean( "HabilitarSeminuevos" ) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".productos pd "
                            + lsFrom 
                            + "  Where "
                            + " r.IdProspecto=d.IdProspecto  and inv.vin = d.nomotor  and inv.IdProducto = pd.IdProducto  and e.IdEjecutivo=p.IdPropietario  "
                            + lsWhere2
                            + " "
                            + lsWhere
                            + " ";
                }
                 else
                  {
                    // The executive is the one on the rejection, and distinct counts each
                    // rejection once even when the extra joins repeat it.
                    lsQuery +=  " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count( distinct r.IdRechazo) as Indicador  From "
                            + getDealerDatabase() + ".rechazos r, "
                            + getDealerDatabase() + ".prospectos p, "
                            + getDealerDatabase() + ".prospectostiponegocio ptn ";
                            lsQuery += ", " + getDealerDatabase() + ".ejecutivos e ";
                            lsQuery += lsFrom
                            + "  Where "
                            + " r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo  "
                            + lsWhere2
                            + " "
                            + lsWhere
                            + " ";
                        
                  }       
              }
              
          
        else
        {
         
           
            // Maps the Concepto label to a prospect flag; any label not listed selects
            // p.Recibido='1'.
            String sValuado = "";

            if( "SE VALUO AUTO USADO".equals( getParameter( "Concepto" ) ) )
            {
                sValuado = " and p.Valuacion='1' ";
            }
            else if( "NO SE VALUO AUTO USADO".equals( getParameter( "Concepto" ) ) )
            {
                sValuado = " and p.Valuacion<>'1' ";
            }
            else if( "SE TOMA AUTO USADO".equals( getParameter( "Concepto" ) ) )
            {
                sValuado = " and p.Toma='1' ";
            }
            else if( "NO SE TOMA AUTO USADO".equals( getParameter( "Concepto" ) ) )
            {
                sValuado = " and p.Toma<>'1' ";
            }
            else if( "CAPTURA NORMAL".equals( getParameter( "Concepto" ) ) )
            {
                sValuado = " and p.Recibido<>'1' ";
            }
            else 
            {
                sValuado = " and p.Recibido='1' ";
            }

           
            // Same shape as the default SELECT, with the flag filter placed ahead of the other
            // filters.
            lsQuery +=  " e.IdEjecutivo as IdEjecutivo, concat(e.Nombre, ' ', e.Paterno, ' ', e.Materno) as Ejecutivo,  count( distinct r.IdRechazo) as Indicador  From "
                        + getDealerDatabase() + ".rechazos r, "
                        + getDealerDatabase() + ".prospectos p, "
                        + getDealerDatabase() + ".prospectostiponegocio ptn, "
                        + getDealerDatabase() + ".ejecutivos e "
                        + lsFrom
                        +" Where "
                        + " r.IdProspecto=p.IdProspecto and  p.IdProspecto=ptn.IdProspecto and  e.IdEjecutivo=r.IdEjecutivo   "
                        + sValuado
                        + " "
                        + lsWhere2
                        + " "
                        + lsWhere
                        +" ";
        }  
        
      
        // Every branch appends the same clause; with pbGroup false no GROUP BY or ORDER BY is
        // added.
        if( pbGroup )
        {
           
            
            if( "2".equals( indicador )  )
            {
                  lsQuery += " group by e.IdEjecutivo order by Indicador desc ";
            }
            else if(  "10".equals( indicador ) )
            {
                  lsQuery += " group by e.IdEjecutivo order by Indicador desc ";
            }
            else if( "17".equals( indicador )  )
            {
                lsQuery += " group by e.IdEjecutivo order by Indicador desc ";
            }
            else if( "4".equals( indicador ) )
            {
                 lsQuery += " group by e.IdEjecutivo order by Indicador desc ";
            }
            else 
            {
                 lsQuery += " group by e.IdEjecutivo order by Indicador desc ";
            }
            
        }
        return lsQuery;
    }
}
