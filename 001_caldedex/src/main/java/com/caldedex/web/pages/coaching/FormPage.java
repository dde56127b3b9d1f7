package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.common.web.elements.html.ui.charts.Chart;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.EjecutivosMarcas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage
extends CALDEDEXCommonComponents
{
    
    protected static final String appImage = "actions/review.png";
    protected static final String appTitle = "Coaching";
    protected static final String appName = "Coaching";
    protected static final String appURL = "coaching/";
    protected static final String appListTitle = "Listado de Evaluaciones";
    protected static final String appFocusControl = "Observaciones";
    /**
     * Created when the object is built, so getDatasource and getDealerDatabase are called from
     * field initialisation, not from initForm.
     */
    protected EjecutivosMarcas ejecutivosmarcas = new EjecutivosMarcas( getDatasource( getServerPoolName()), getDealerDatabase() );
    
    public void initForm( CommonConstants.TransactionType transaction )
    {
        // initialize post variables
        addParameter( "IdEjecutivo", getParameter( "IdEjecutivo" ) );       
        addParameter( "totalProspectos", getParameter( "totalProspectos" ) );
        addParameter( "conversionHistorica", getParameter( "conversionHistorica" ) );
        addParameter( "velocidadConversionHistorica", getParameter( "velocidadConversionHistorica" ) );
        
         Ejecutivos ejecutivos = new Ejecutivos( getDatasource( getServerPoolName()), getDealerDatabase() );
         // The executive lookup happens before the form is built so that the current MetaVenta
         // value can fill the input.
         ejecutivos.search("IdEjecutivo='"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"'");
         
        initForm( transaction, "Coaching", "Coaching", false, false );
        // form
        form = addForm( "MetaVentaForm" );
        form.addRow();
        form.addCol("20%");
        // The input allows 3 characters of integer capture, so the target ranges from 0 to 999.
        form.add(getInputText( "MetaVenta", "Meta de Venta", 3, ejecutivos.getValue("MetaVenta"), CommonConstants.InputCaptureType.Integer ));
        form.addCol("80%");
            // The form must be added to the frame before the frame is added to the page. The
            // buttons are attached to the frame afterwards.
            frame.add(form);   
         super.add(frame);     
    frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios").submit("onclick", getURL(appURL + "seminuevos/ventas/update/meta/venta.html"));
    // The back button closes the parent window's dialog, so this page is expected to open inside a
    // dialog.
    frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back","return").addEvent("onclick", "window.parent.dialog.hide()");  
    }
    
    public FormPage( HttpServletRequest request, HttpServletResponse response )
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Returns true when the prospect has at least one row in Demostraciones and passes the
     * inactive and digital filters from the request. Any failure is logged and gives false.
     */
    public boolean getHizoDemo(String idProspecto)
    {
        String s;
        boolean b = false;
        String wI = "";
        String wL = "";        
        // Inactivo
        if( isValidParameter("InactivosOptions") )
            if( "2".equals(getParameter("InactivosOptions")) )
                wI = "";
            else if( "1".equals( getParameter( "InactivosOptions" )) )
                wI = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from "+getDealerDatabase()+".seguimientos where IdPropietario = '" + escapeSqlLiteral( getParameter( "IdEjecutivo" ) ) + "' and year(Cumplida)=1900) And ";
            else
                wI = " a.Inactivo = 0 And ";
        // Digitales
        if( isValidParameter("DigitalesOptions") )
            if( "2".equals(getParameter("DigitalesOptions")) )
                wL = "";
            else if( "1".equals( getParameter( "DigitalesOptions" )) )
                wL = " a.Lead = 1 And ";
            else
                wL = " a.Lead = 0 And ";   
        
        s = "Select ";
        s += "  a.IdProspecto ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".Prospectos a, ";
        s += "  " + getDealerDatabase() + ".Demostraciones b ";
        s += "Where ";
        s += "  a.IdProspecto = b.IdProspecto And ";    
        // Each filter fragment ends in " And " so it can sit between the join condition and the
        // final IdProspecto test. An empty fragment leaves valid SQL.
        s += wI + wL;    
        s += "  a.IdProspecto = '" + escapeSqlLiteral( idProspecto ) + "';";
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            try
            {    
                // executeQuery returning false or an empty result both leave b false. Callers
                // cannot tell "no demo" apart from a query error.
                if( connection.executeQuery( s ) )
                    if( connection.next() )
                        b = true;
            }
            catch( Exception e )
            {
                registerError( "getHizoDemo.ConnectionManager", e);
            }
            
            // This close is skipped when getConnectionManager throws, and then only the outer
            // handler logs the error.
            connection.close();
        }
        catch(Exception e)
        {
            registerError( "getHizoDemo", e );
        }
        return b;
    }
    /**
     * Works like getHizoDemo, but against Seguimientos. The follow-up must be scheduled on or
     * after the first contact and have the activity detail type set by the Cotizaciones system
     * parameter.
     */
    public boolean getHizoCotizacion(String idProspecto)
    {
        String s;
        boolean b = false;
        
        String wI = "";
        String wL = "";        
        // Inactivo
        if( isValidParameter("InactivosOptions") )
            if( "2".equals(getParameter("InactivosOptions")) )
                wI = "";
            else if( "1".equals( getParameter( "InactivosOptions" )) )
                wI = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from "+getDealerDatabase()+".seguimientos where IdPropietario = '" + escapeSqlLiteral( getParameter( "IdEjecutivo" ) ) + "' and year(Cumplida)=1900) And ";
            else
                wI = " a.Inactivo = 0 And ";
        // Digitales
        if( isValidParameter("DigitalesOptions") )
            if( "2".equals(getParameter("DigitalesOptions")) )
                wL = "";
            else if( "1".equals( getParameter( "DigitalesOptions" )) )
                wL = " a.Lead = 1 And ";
            else
                wL = " a.Lead = 0 And ";   
        
        s = "Select ";
        s += "  a.IdProspecto ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".Prospectos a, ";
        s += "  " + getDealerDatabase() + ".Seguimientos b ";
        s += "Where ";
        s += "  a.IdProspecto = b.IdProspecto And ";    
        s += wI + wL;    
        s += "  b.Programada >= a.PrimerContacto And  ";
        s += "  b.IdTipoActividadDetalle = '" +
             getParametroDeSistema("Cotizaciones", "TipoActividadDetalle") + "' And ";
        s += "  a.IdProspecto = '" + escapeSqlLiteral( idProspecto ) + "';";
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            try
            {    
                if( connection.executeQuery( s ) )
                    if( connection.next() )
                        b = true;
            }
            catch( Exception e )
            {
                registerError( "getHizoCotizacion.ConnectionManager", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError( "getHizoCotizacion", e );
        }
        return b;
    }
    
    
    protected SummaryView getSummaryInventariosAutosDemo(String id)
    {
        SummaryView view = getCoachingSummary(id + "Inventario", "Inventario de Autos Demo");
        
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            
            try
            {
                // The first next() is used as the empty check, so the do/while must read the
                // current row before it advances. A while loop would skip the first auto.
                if( connection.executeQuery( getCoachingSentenceInventariosAutosDemo() ) && connection.next() )
                {
                    view.addTable();
                    view.addTableHeader("Auto", 70);
                    view.addTableHeader("Exis.", CommonConstants.AlignType.Right, 15);
                    do
                    {
                        view.addTableRow();
                        view.addTableData(connection.getString("Auto"));
                        view.addTableData( connection.getString( "Total" ) );
                    } while( connection.next() );
                }
                else
                    view.addPropertyValue("No hay autos demo", "&nbsp");
            }
            catch(Exception e)
            {
                registerError("SummaryPage", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError("SummaryPage", e);
        }
        
        return view;
    }
    
    protected SummaryView getSummaryPosibilidadDeCierre(String id)
    {
        // The count query runs here once to build the title and runs again below to get tt. Both
        // must return the same number for the Total row to match the title.
        String count = getCount(getCoachingSentencePosibilidadDeCierreTotal(), false);
        SummaryView view = getCoachingSummary(id, "Posibilidad de cierre: " + count + ". ");
        
        double tt;
        double p = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            
            try
            {
                if( connection.executeQuery( getCoachingSentencePosibilidadDeCierreTotal() ) && connection.next() )
                {
                    // tt is the total prospect count from the same query used for the title. Each
                    // row's share below is Total / tt. For example, 12 of 48 prints 25%. If tt is
                    // 0, the division gives Infinity or NaN, not an exception.
                    tt = connection.getDouble("Count");
                    
                    // This second query runs on the same connection after the count row has been
                    // read. That works only if the ConnectionManager lets the earlier result be
                    // replaced.
                    if( connection.executeQuery( getCoachingSentencePosibilidadDeCierre() ) && connection.next() )
                    {
                        view.addTable();
                        view.addTableHeader("Posibilidad de cierre", 100);
                        view.addTableHeader("Prospectos", CommonConstants.AlignType.Right, 50);
                        view.addTableHeader("Participacion", CommonConstants.AlignType.Right, 50);
                        do
                        {
                            view.addTableRow();
                            view.addTableData(connection.getString("Nombre"));
                            view.addTableData(connection.getString("Total")).openModalDialog("onclick", "Lista de Prospectos", getURL("dashboard/gridposibilidad.html")).addParameter("IdTipoDeCierre", connection.getString("IdTipoDeCierre")).addParameter("Origen", getParameter( "Origen" ));
                            view.addTableData(getPercentFormat( connection.getDouble("Total") / tt ));
                            // p adds up the shares that are shown. With rows of 12, 24 and 12 out
                            // of 48, p is 1.0 (100%). p ends lower when some prospects fall in no
                            // listed closing type.
                            p += (connection.getDouble("Total") / tt);
                        } while(connection.next());
                        view.addTableRow();
                        view.addTableData("Total");
                        view.addTableData(getIntegerFormat( tt ));
                        view.addTableData(getPercentFormat(p));
                        view.addComment( "Nota: ", "Los prospectos presentados son del primero del mes anterior al dia de hoy." );
                    }
                    else
                        view.addPropertyValue("No hay autos demo", "&nbsp");
                }
            }
            catch(Exception e)
            {
                registerError("SummaryPage", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError("SummaryPage", e);
        }
        
        return view;
    }
    
    protected String getCoachingSentenceObjetivosDeVentaCorporativos(String idDistribuidor, String idTipoDeVenta, String fecha)
    {
        String s;
        
        s = "Select ";
        s += "sum(a.Meta) As Meta ";
        s += "From ";
        s += "  " + getBrandDatabase() + ".MetaVentaDistribuidor a ";
        s += "Where ";
        s += "a.IdDistribuidor = '" + escapeSqlLiteral( idDistribuidor ) + "' And ";
        s += "a.IdTipoDeVenta = '" + escapeSqlLiteral( idTipoDeVenta ) + "' And ";
        // Year() and Month() run in SQL on the quoted date, so fecha must be a date string the
        // database can parse. Periodo and Mes are compared as year and month numbers.
        s += "a.Periodo = Year('" + escapeSqlLiteral( fecha ) + "') And ";
        s += "a.Mes = Month('" + escapeSqlLiteral( fecha ) + "') ";
        
        return s;
    }
    private double getCoachingObjetivosDeVentaCorporativos(String idDistribuidor, String idTipoDeVenta, String fecha)
    {
        double mt = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            try
            {
                // SUM with no matching rows still returns one row with a NULL Meta. The value read
                // from getDouble then decides the result, and mt stays 0 only when the query or
                // the connection fails.
                if(
                        connection.executeQuery(
                        getCoachingSentenceObjetivosDeVentaCorporativos(idDistribuidor, idTipoDeVenta, fecha)
                        )
                        )
                    if( connection.next() )
                        mt = connection.getDouble("Meta");
            }
            catch( Exception e )
            {
                registerError("getCoachingObjetivosDeVentaCorporativos.ConnectionManager", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError("getCoachingObjetivosDeVentaCorporativos", e);
        }
        
        return mt;
    }
    
    /**
     * The SQL is the same as the executive query except for the IdEjecutivo filter, so this sums
     * the targets of every executive in the dealer database.
     */
    protected String getCoachingSentenceObjetivosDeVentaDistribuidor( String idTipoDeVenta, String fecha )
    {
        String s;
        
        s = "Select ";
        s += "Sum(a.Meta) As Meta ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".MetaVenta a ";
        s += "Where ";
        s += "a.IdTipoDeVenta = '" + escapeSqlLiteral( idTipoDeVenta ) + "' And ";
        s += "a.Periodo = Year('" + escapeSqlLiteral( fecha ) + "') And ";
        s += "a.Mes = Month('" + escapeSqlLiteral( fecha ) + "') ";
        
        return s;
    }
    private double getCoachingObjetivosDeVentaDistribuidor( String idTipoDeVenta, String fecha )
    {
        double mt = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            try
            {
                if(
                        connection.executeQuery(
                        getCoachingSentenceObjetivosDeVentaDistribuidor( idTipoDeVenta, fecha )
                        )
                        )
                    if( connection.next() )
                        mt = connection.getDouble("Meta");
            }
            catch( Exception e )
            {
                registerError("getCoachingSentenceObjetivosDeVentaEjecutivo.ConnectionManager", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError("getCoachingSentenceObjetivosDeVentaEjecutivo", e);
        }
        
        return mt;
    }
    
    protected String getCoachingSentenceObjetivosDeVentaEjecutivo( String idTipoDeVenta, String fecha )
    {
        String s;
        
        s = "Select ";
        s += "Sum(a.Meta) As Meta ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".MetaVenta a ";
        s += "Where ";
        s += "a.IdTipoDeVenta = '" + escapeSqlLiteral( idTipoDeVenta ) + "' And ";
        s += "a.Periodo = Year('" + escapeSqlLiteral( fecha ) + "') And ";
        s += "a.Mes = Month('" + escapeSqlLiteral( fecha ) + "') And ";
        // The executive comes from the request parameter, not from an argument. A missing
        // IdEjecutivo becomes the literal 'null'.
        s += "a.IdEjecutivo = '" + escapeSqlLiteral( getParameter( "IdEjecutivo" ) ) + "' ";
        
        return s;
    }
    
    private static String escapeSqlLiteral( String value )
    {
        if( value == null )
            return null;
        // Doubles backslashes first, then doubles single quotes, so a value can sit inside a '...'
        // SQL literal. Reversing the order would re-escape the backslashes added for quotes. A
        // null value returns null, and string concatenation then puts the text null inside the
        // quotes.
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
    private double getCoachingObjetivosDeVentaEjecutivo( String idTipoDeVenta, String fecha )
    {
        double mt = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            try
            {
                if(
                        connection.executeQuery(
                        getCoachingSentenceObjetivosDeVentaEjecutivo( idTipoDeVenta, fecha )
                        )
                        )
                    if( connection.next() )
                        mt = connection.getDouble("Meta");
            }
            catch( Exception e )
            {
                registerError("getCoachingSentenceObjetivosDeVentaEjecutivo.ConnectionManager", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError("getCoachingSentenceObjetivosDeVentaEjecutivo", e);
        }
        
        return mt;
    }
    
    protected SummaryView getSummaryResumenVentas(String id, String fecha)
    {
        SummaryView view = getCoachingSummary(id + "Venta", "Total de Objetivos de venta");
        
        double oC;
        double oD;
        double oE;
        double aD = 0;
        double vD = 0;
        double aE = 0;
        double Ve = 0;
        double p = 0;
        double i = 0;
        double r = 0;
        double mM = 0;
        double q = 0;
        double rE = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            
            try
            {
                if(
                        connection.executeQuery(
                        getCalcularCoachingMetasDeVenta(
                        getSessionValue("IdMarca"), getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"), getParameter( "IdEjecutivo" ),
                        getParameter("IdTipoDeNegocio"),"TN00000001",
                        getParametroDeSistema("Prospectos", "IdTipoDeCierre"),
                        fecha
                        )
                        ) && connection.next()
                        )
                {
                    view.addTable();
                    view.addTableHeader("Concepto", CommonConstants.AlignType.Left, 50);
                    view.addTableHeader("Total", CommonConstants.AlignType.Right, 20);
                    // These targets use today's date, not the fecha argument, so the target rows
                    // can belong to a different month than the sales rows. Each lookup opens its
                    // own connection while the outer result set is still being read.
                    oC = getCoachingObjetivosDeVentaCorporativos(getSessionValue("IdDistribuidor"), getParameter("IdTipoDeNegocio"), getCurrentSQLDate());
                    oD = getCoachingObjetivosDeVentaDistribuidor(getParameter("IdTipoDeNegocio"), getCurrentSQLDate());
                    oE = getCoachingObjetivosDeVentaEjecutivo(getParameter("IdTipoDeNegocio"), getCurrentSQLDate());
                    do
                    {
                        // aD and vD both add VentasAgencia, so they always hold the same value.
                        // Only vD is shown. aD and aE are never displayed.
                        aD += connection.getDouble( "VentasAgencia" );
                        aE += connection.getDouble( "AbsorcionEjecutivo" );
                        vD += connection.getDouble( "VentasAgencia" );
                        Ve += connection.getDouble( "VentasEjecutivo" );
                        // getInt truncates the column before it is added to the double total.
                        // Counts stay whole numbers, and getIntegerFormat prints them without
                        // decimals.
                        p += connection.getInt( "Prospectos" );
                        i += connection.getInt( "Inactivos" );
                        r += connection.getInt( "Rechazos" );
                        mM += connection.getInt( "MismoMes" );
                        q += connection.getInt( "UrgentesQuejas" );
                        rE += connection.getInt( "Recontacto" );
                    } while(connection.next());
                    view.addTableRow();
                    view.addTableData("Objetivo Corporativo");
                    view.addTableData(getIntegerFormat( oC ));
                    view.addTableRow();
                    view.addTableData("Objetivo Distribuidor");
                    view.addTableData( getIntegerFormat( oD ) );
                    view.addTableRow();
                    view.addTableData("Objetivo Ejecutivo");
                    view.addTableData( getIntegerFormat( oE ) );
                    view.addTableRow();
                    view.addTableData("Ventas Distri.");
                    view.addTableData(getIntegerFormat( vD ));
                    view.addTableRow();
                    view.addTableData("Ventas Ejecutivos");
                    view.addTableData(getIntegerFormat( Ve ));
                    view.addTableRow();
                    view.addTableData("Prospectos");
                    view.addTableData(getIntegerFormat( p ));
                    view.addTableRow();
                    view.addTableData("Inactivos");
                    view.addTableData(getIntegerFormat( i ));
                    view.addTableRow();
                    view.addTableData("Rechazos");
                    view.addTableData(getIntegerFormat( r ));
                    view.addTableRow();
                    view.addTableData("Mismo Mes");
                    view.addTableData(getIntegerFormat( mM ));
                    view.addTableRow();
                    view.addTableData("Quejas Urgentes");
                    view.addTableData(getIntegerFormat( q ));
                    view.addTableRow();
                    view.addTableData("Recontactos");
                    view.addTableData(getIntegerFormat( rE ));
                }
                else
                    view.addPropertyValue("No hay autos demo", "&nbsp");
            }
            catch(Exception e)
            {
                registerError("SummaryPage", e);
            }
            
            connection.close();
        }
        catch(Exception e)
        {
            registerError("SummaryPage", e);
        }
        
        return view;
    }
    
    protected Grid getCoachingGrid( String id, String title, String URL )
    {
        Grid grid = getGrid( id, title, true, false );
        
        grid.addColumn( "IdProspecto", "Clave", 0 );
        // The Destacado checkbox can be edited and submits to destacado.html under the coaching
        // URL.
        grid.addColumn( "Destacado", "Prosp.\nDest.", 75, getURL(appURL  + "destacado.html"), (CommonConstants.TargetType.Submit)).setDataType(CommonConstants.DataType.Boolean).setStyle( CommonConstants.BooleanStylesType.Checked ).setEditable(true);
        grid.addColumn( "NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240, getURL("dashboard/datosprospecto.html"), CommonConstants.TargetType.Dialog ).addParameter("Origen", "Coaching");
        grid.addColumn( "PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140 );
        // The attention-time column is added only when the session enables used cars. Every column
        // after it shifts position.
        if( getSessionBoolean("HabilitarSeminuevos") )
            grid.addColumn( "TiempoDeAtencion", "Tiempo de Atencion", CommonConstants.AlignType.Center, 140 );
        grid.addColumn( "StatusSTR", "Status", 160 );
        grid.addColumn( "Posibilidad", "Posibilidad", 160 );
        grid.addColumn( "TipoPrimerContacto", "Tipo de Primer Contacto", 200 );
        grid.addColumn( "Auto", "Auto", 140 );
        grid.addColumn( "Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140 );
        grid.addColumn( "Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96 );
        grid.addColumn( "Demo", "Demo", CommonConstants.AlignType.Center, 96 );
        grid.addColumn( "Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96 );
        grid.addColumn( "Fuente", "Fuente", 200 );
        grid.addColumn( "SubCampana", "SubCampaña", 200 );                
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL( URL ));
        
        return grid;
    }
    
    protected SummaryView getCoachingSummary(String id)
    {
        return getCoachingSummary( id, "Resumen" );
    }
    
    protected SummaryView getCoachingChartSummary(String id,String title)
    {
        SummaryView summary = getCoachingSummary(id, title);
        
        // The chart reuses the summary id, so both elements share one identifier.
        Chart chart = new Chart(id, "", "400px", "150px");
        
        summary.add(chart);
        
        return summary;
    }
    
}
