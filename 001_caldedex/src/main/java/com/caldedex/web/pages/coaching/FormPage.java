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
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.amcharts.web.AMChart;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.caldedex.web.common.database.caldedex.distribuidor.Coaching;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.common.web.elements.html.ui.charts.ChartData;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.pages.coaching.prospectosdestacados.PrimerContactoObject;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * An instance is built for one servlet request and response pair, and the methods read request
 * parameters and session values at the moment they run instead of caching them, so every result
 * depends on the request it runs in.
 */
public class FormPage
extends CALDEDEXCommonComponents
{
    
    /**
     * appImage, appTitle and appFocusControl go to the superclass constructor; appURL prefixes the
     * destacado toggle URL in getCoachingGrid and the goal-save URL in initForm.
     */
    protected static final String appImage = "actions/review.png";
    protected static final String appTitle = "Coaching";
    protected static final String appName = "Coaching";
    protected static final String appURL = "coaching/";
    protected static final String appListTitle = "Listado de Evaluaciones";
    protected static final String appFocusControl = "Observaciones";
    /**
     * Created while the instance is constructed; Java runs field initializers after the superclass
     * constructor returns, so getDatasource and getDealerDatabase are called with the superclass
     * already set up. Several query builders call search on it and branch on the result, so its
     * state changes while a request runs.
     */
    protected EjecutivosMarcas ejecutivosmarcas = new EjecutivosMarcas( getDatasource( getServerPoolName()), getDealerDatabase() );
    
    /**
     * Builds the small sales-goal form: it carries IdEjecutivo and three totals forward as post
     * parameters, loads the executive's row to prefill MetaVenta, and wires Save to the seminuevos
     * goal-update URL and Back to hiding the parent dialog.
     */
    public void initForm( CommonConstants.TransactionType transaction )
    {
        // initialize post variables
        addParameter( "IdEjecutivo", getParameter( "IdEjecutivo" ) );       
        addParameter( "totalProspectos", getParameter( "totalProspectos" ) );
        addParameter( "conversionHistorica", getParameter( "conversionHistorica" ) );
        addParameter( "velocidadConversionHistorica", getParameter( "velocidadConversionHistorica" ) );
        
         Ejecutivos ejecutivos = new Ejecutivos( getDatasource( getServerPoolName()), getDealerDatabase() );
         // The search result isn't checked; the input below is prefilled from whatever row this
         // lookup found for the IdEjecutivo parameter.
         ejecutivos.search("IdEjecutivo='"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"'");
         
        initForm( transaction, "Coaching", "Coaching", false, false );
        // form
        form = addForm( "MetaVentaForm" );
        form.addRow();
        form.addCol("20%");
        // The integer input starts with the executive's current MetaVenta; the 80% column added
        // after it stays empty and only takes up the rest of the row.
        form.add(getInputText( "MetaVenta", "Meta de Venta", 3, ejecutivos.getValue("MetaVenta"), CommonConstants.InputCaptureType.Integer ));
        form.addCol("80%");
            // The form goes into the frame and the frame onto the page before the two buttons are
            // attached to that same frame object.
            frame.add(form);   
         super.add(frame);     
    // Save submits to the seminuevos goal-update page, built from appURL, with the form's fields
    // and the post parameters added at the top.
    frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios").submit("onclick", getURL(appURL + "seminuevos/ventas/update/meta/venta.html"));
    // Back runs window.parent.dialog.hide() on click, closing the dialog the form is shown in, and
    // carries back=return as a parameter.
    frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresa a la página anterior").addParameter("back","return").addEvent("onclick", "window.parent.dialog.hide()");  
    }
    
    /**
     * Passes the fixed image, title and focus-control name to the page base; the ejecutivosmarcas
     * field is created right after this call returns.
     */
    public FormPage( HttpServletRequest request, HttpServletResponse response )
    {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Answers whether the prospect has at least one Demostraciones row under the same inactive and
     * digital filters the listings use, so a prospect excluded by those filters reports false even
     * if it had a demo. Query or connection errors are logged through registerError and leave the
     * answer false.
     */
    public boolean getHizoDemo(String idProspecto)
    {
        String s;
        boolean b = false;
        // wI and wL stay empty when the option parameters are missing, which leaves the WHERE
        // clause unfiltered; every non-empty value ends in And so it can sit between two
        // conditions.
        String wI = "";
        // InactivosOptions 2 means all prospects, 1 means inactive prospects that still have a
        // follow-up owned by the executive whose Cumplida year is 1900, the year these queries
        // read as not completed, and any other valid value keeps active prospects only.
        // DigitalesOptions 2 adds nothing, 1 keeps Lead = 1 and any other value keeps Lead = 0.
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
        
        // Joins prospects to demonstrations and selects only the id, because existence of any
        // joined row is all the method checks.
        s = "Select ";
        s += "  a.IdProspecto ";
        s += "From ";
        s += "  " + getDealerDatabase() + ".Prospectos a, ";
        s += "  " + getDealerDatabase() + ".Demostraciones b ";
        s += "Where ";
        s += "  a.IdProspecto = b.IdProspecto And ";    
        s += wI + wL;    
        // The prospect id is the final condition, which is why each filter fragment before it ends
        // in And.
        s += "  a.IdProspecto = '" + escapeSqlLiteral( idProspecto ) + "';";
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            // The inner try logs query failures under its own tag and still reaches close; the
            // outer one catches failures of getConnectionManager or of close itself.
            try
            {    
                // One row from next() is enough; b stays false when the query fails or returns
                // nothing.
                if( connection.executeQuery( s ) )
                    if( connection.next() )
                        b = true;
            }
            catch( Exception e )
            {
                registerError( "getHizoDemo.ConnectionManager", e);
            }
            
            // close runs whatever the inner try did, but when getConnectionManager throws there is
            // no connection and control goes straight to the outer catch.
            connection.close();
        }
        catch(Exception e)
        {
            registerError( "getHizoDemo", e );
        }
        return b;
    }
    /**
     * Answers whether the prospect has a follow-up whose IdTipoActividadDetalle equals the value
     * of getParametroDeSistema("Cotizaciones", "TipoActividadDetalle") and that was programmed at
     * or after the prospect's first contact. Filters, error handling and the false default are the
     * same as in getHizoDemo.
     */
    public boolean getHizoCotizacion(String idProspecto)
    {
        String s;
        boolean b = false;
        
        String wI = "";
        // Same InactivosOptions and DigitalesOptions rules as in getHizoDemo, producing the same
        // fragments.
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
        // Follow-ups programmed before PrimerContacto are ignored, e.g. a quotation scheduled a
        // day before first contact doesn't count.
        s += "  b.Programada >= a.PrimerContacto And  ";
        // Which activity detail counts as a quotation is read through getParametroDeSistema and
        // placed in the query as it comes back.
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
    
    
    /**
     * Renders the demo-car inventory as a table of car name and number of distinct VINs from
     * getCoachingSentenceInventariosAutosDemo, or the line No hay autos demo when no row comes
     * back. The Inventario suffix keeps this view's id apart from the other views built with the
     * same id.
     */
    protected SummaryView getSummaryInventariosAutosDemo(String id)
    {
        SummaryView view = getCoachingSummary(id + "Inventario", "Inventario de Autos Demo");
        
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            
            try
            {
                // The next() in the condition already moves onto the first row, so the loop is a
                // do-while that reads that row before advancing; a plain while loop would skip it.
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
                // Errors are logged under SummaryPage and the view is returned with whatever was
                // added before the failure.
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
    
    /**
     * Breaks the executive's prospects with first contact from the first day of the previous month
     * to the end of today down by closing type: prospects per type, share of the total and a total
     * row. The total comes from a separate query, and each count cell opens the prospect list for
     * its type in a modal dialog.
     */
    protected SummaryView getSummaryPosibilidadDeCierre(String id)
    {
        String count = getCount(getCoachingSentencePosibilidadDeCierreTotal(), false);
        SummaryView view = getCoachingSummary(id, "Posibilidad de cierre: " + count + ". ");
        
        double tt;
        double p = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            
            try
            {
                // The total query returns one aggregate row; its Count is read first because the
                // share of every type divides by it.
                if( connection.executeQuery( getCoachingSentencePosibilidadDeCierreTotal() ) && connection.next() )
                {
                    tt = connection.getDouble("Count");
                    
                    // The same connection then runs the grouped query; tt already holds the value
                    // needed from the first result.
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
                            // Clicking the count opens dashboard/gridposibilidad.html in a modal
                            // dialog titled Lista de Prospectos, passing this row's IdTipoDeCierre
                            // and the current Origen parameter.
                            view.addTableData(connection.getString("Total")).openModalDialog("onclick", "Lista de Prospectos", getURL("dashboard/gridposibilidad.html")).addParameter("IdTipoDeCierre", connection.getString("IdTipoDeCierre")).addParameter("Origen", getParameter( "Origen" ));
                            // Share of the total, e.g. 12 prospects of this type with tt = 48 give
                            // 0.25, handed to getPercentFormat.
                            view.addTableData(getPercentFormat( connection.getDouble("Total") / tt ));
                            // p adds up the shares for the total row; it reaches 1 only when the
                            // per-type counts add up to tt.
                            p += (connection.getDouble("Total") / tt);
                        } while(connection.next());
                        view.addTableRow();
                        view.addTableData("Total");
                        // The total row shows tt from the total query, not a sum of the listed
                        // counts.
                        view.addTableData(getIntegerFormat( tt ));
                        view.addTableData(getPercentFormat(p));
                        // The note states the date window both queries apply.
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
    
    /**
     * Builds the corporate goal query: the sum of Meta in the brand database's
     * MetaVentaDistribuidor for one dealer, one sale type and the year and month of fecha. Only
     * the month of fecha matters, so any day of the same month gives the same sum.
     */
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
        // Year and Month are applied by the database to the quoted fecha text, so fecha has to be
        // a date string the database can read.
        s += "a.Periodo = Year('" + escapeSqlLiteral( fecha ) + "') And ";
        s += "a.Mes = Month('" + escapeSqlLiteral( fecha ) + "') ";
        
        return s;
    }
    /**
     * Runs the corporate goal query and returns its Meta, or 0 when the query fails, returns no
     * row or throws.
     */
    private double getCoachingObjetivosDeVentaCorporativos(String idDistribuidor, String idTipoDeVenta, String fecha)
    {
        double mt = 0;
        
        try
        {
            ConnectionManager connection = getConnectionManager( getServerPoolName() );
            
            try
            {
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
     * Dealer goal: the same sum over the dealer database's MetaVenta for a sale type and month,
     * across all executives; getCoachingSentenceObjetivosDeVentaEjecutivo adds the executive
     * condition to the same query.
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
    /**
     * Runs the dealer goal query with the same 0 default and error logging as the corporate
     * variant.
     */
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
    
    /**
     * Executive goal: the dealer MetaVenta sum for the sale type and month, limited to the
     * executive in the IdEjecutivo request parameter.
     */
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
        // The executive comes from the request, not from an argument; when the parameter is
        // missing, escapeSqlLiteral returns null, which Java string concatenation writes as the
        // text null.
        s += "a.IdEjecutivo = '" + escapeSqlLiteral( getParameter( "IdEjecutivo" ) ) + "' ";
        
        return s;
    }
    
    /**
     * Doubles backslashes and single quotes so the value stays inside a single-quoted SQL literal,
     * e.g. a'b\c becomes a''b\\c. A null value is returned as null, and concatenating it
     * afterwards yields the text null.
     */
    private static String escapeSqlLiteral( String value )
    {
        if( value == null )
            return null;
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
    /**
     * Runs the executive goal query; 0 when it fails, returns no row or throws.
     */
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
    
    /**
     * Builds the Total de Objetivos de venta table: three goals from the corporate, dealer and
     * executive goal queries, plus counters summed over every row of the
     * CalcularCoachingMetasDeVenta procedure call. The procedure runs for the fecha argument,
     * while the three goals are read for getCurrentSQLDate().
     */
    protected SummaryView getSummaryResumenVentas(String id, String fecha)
    {
        SummaryView view = getCoachingSummary(id + "Venta", "Total de Objetivos de venta");
        
        // oC, oD and oE are assigned only once the procedure has returned a row; the other
        // variables start at 0 because rows are added into them.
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
                // Argument order matters here: the session brand, dealer and user, the IdEjecutivo
                // parameter, then the IdTipoDeNegocio request value in the sale-type slot, the
                // fixed TN00000001 in the business-type slot, the Prospectos/IdTipoDeCierre system
                // parameter and fecha.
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
                    // The three goal lookups open their own connections while the procedure's
                    // result is still being read on this one, and all three take the
                    // IdTipoDeNegocio request value as the sale type.
                    oC = getCoachingObjetivosDeVentaCorporativos(getSessionValue("IdDistribuidor"), getParameter("IdTipoDeNegocio"), getCurrentSQLDate());
                    oD = getCoachingObjetivosDeVentaDistribuidor(getParameter("IdTipoDeNegocio"), getCurrentSQLDate());
                    oE = getCoachingObjetivosDeVentaEjecutivo(getParameter("IdTipoDeNegocio"), getCurrentSQLDate());
                    // Every counter is summed across the procedure's rows, e.g. two rows with
                    // Prospectos 5 and 7 show 12; the loop is a do-while because the condition
                    // above already read the first row.
                    do
                    {
                        aD += connection.getDouble( "VentasAgencia" );
                        aE += connection.getDouble( "AbsorcionEjecutivo" );
                        vD += connection.getDouble( "VentasAgencia" );
                        Ve += connection.getDouble( "VentasEjecutivo" );
                        // Counts are read with getInt and added into doubles, which
                        // getIntegerFormat formats below.
                        p += connection.getInt( "Prospectos" );
                        i += connection.getInt( "Inactivos" );
                        r += connection.getInt( "Rechazos" );
                        mM += connection.getInt( "MismoMes" );
                        q += connection.getInt( "UrgentesQuejas" );
                        rE += connection.getInt( "Recontacto" );
                    } while(connection.next());
                    // Rows are written in a fixed order: the three goals, dealer sales, executive
                    // sales, then the six prospect counters.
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
    
    /**
     * Defines the prospect grid shared by the coaching steps: a zero-width id column, an editable
     * destacado checkbox that submits to coaching/destacado.html, a name column that opens the
     * prospect card in a dialog with Origen Coaching, and descriptive columns. Selecting a row
     * loads URL into MainFrameInformationDisplay, and callers append further columns such as
     * Programada and Cumplida after these.
     */
    protected Grid getCoachingGrid( String id, String title, String URL )
    {
        Grid grid = getGrid( id, title, true, false );
        
        grid.addColumn( "IdProspecto", "Clave", 0 );
        grid.addColumn( "Destacado", "Prosp.\nDest.", 75, getURL(appURL  + "destacado.html"), (CommonConstants.TargetType.Submit)).setDataType(CommonConstants.DataType.Boolean).setStyle( CommonConstants.BooleanStylesType.Checked ).setEditable(true);
        grid.addColumn( "NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240, getURL("dashboard/datosprospecto.html"), CommonConstants.TargetType.Dialog ).addParameter("Origen", "Coaching");
        grid.addColumn( "PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140 );
        // TiempoDeAtencion is added only with HabilitarSeminuevos, so that session flag shifts the
        // position of every later column by one.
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
        // MainFrameInformationDisplay is also the container saveCoaching clears on every step
        // change.
        grid.setSelecionContainer("MainFrameInformationDisplay");
        grid.setSelectionURL(getURL( URL ));
        
        return grid;
    }
    
    /**
     * Shorthand for a summary titled Resumen.
     */
    protected SummaryView getCoachingSummary(String id)
    {
        return getCoachingSummary( id, "Resumen" );
    }
    
    /**
     * Returns a summary with an empty Chart inside, 400px by 150px and sharing the view's id;
     * nothing in this method adds values to it.
     */
    protected SummaryView getCoachingChartSummary(String id,String title)
    {
        SummaryView summary = getCoachingSummary(id, title);
        
        Chart chart = new Chart(id, "", "400px", "150px");
        
        summary.add(chart);
        
        return summary;
    }

    // ---- merged from FormPage.2.java


	protected Layout getProspectosDelDiaAux(String fecha, String ultimaRevision)
	{
		// Builds the whole prospects step in one pass: it lists every prospect from
		// getCoachingSentenceProspectosDelDia with first contact from fecha to today, fills the
		// grid, counts inactive, demo and quotation prospects for the summary table, and charts
		// prospects without a demo by car. The counters are doubles so the percentage divisions
		// below are floating point.
		double demos = 0, inactivos = 0, cotizaciones = 0, prospectos = 0;

		// vertodos is true, so the detailed listing runs and getCount's row-counting branch
		// returns the number of rows it lists, which the title shows.
		String count = getCount(getCoachingSentenceProspectosDelDia(false, fecha, true), false);

		// Selecting a row loads coaching/summary.html into the information container set by
		// getCoachingGrid.
		Grid grid1 = getCoachingGrid("ProspectosDelDiaGrid", "Total de Prospectos: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		// Prospects without a demo are added to this chart one at a time under their car name.
		AMChart chart = getSummaryChart("ProspectosDelDiaChart");
		SummaryView summary = getCoachingSummary("ProspectosDelDia");

		String idProspecto, auto;

		try
		{
			ConnectionManager manager1 = getConnectionManager(getServerPoolName());

			try
			{
				// The same sentence as the count runs again for the rows; aplicaFiltro is false,
				// so an IdProspecto parameter doesn't narrow it.
				if (manager1.executeQuery(getCoachingSentenceProspectosDelDia(false, fecha, true)))
				{
					while (manager1.next())
					{
						prospectos += 1;
						idProspecto = manager1.getString("IdProspecto");
						auto = manager1.getString("Auto");

						//Grid
						grid1.addRow();
						grid1.setValue(idProspecto);
						// The destacado checkbox is checked when prospectoscategorias has a row
						// for this prospect, the executive and the session user; see
						// getProspectoFavorito.
						grid1.setValue(getProspectoFavorito(idProspecto, getParameter("IdEjecutivo")));
						grid1.setValue(manager1.getString("NombreCompleto"));
						grid1.setValue(manager1.getString("PrimerContacto"));
						grid1.setValue(manager1.getString("Posibilidad"));

						// The first-contact type name is looked up in the brand database per row,
						// one more query per prospect alongside the favourite, temperature, demo,
						// quotation and subcampaign lookups.
						TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
						primerContacto.search("IdTipoPrimerContacto='" + manager1.getString("IdTipoPrimerContacto") + "'");
						grid1.setValue(primerContacto.getValue("Nombre"));
						grid1.setValue(auto);
						grid1.setValue(getSearchTemperaturaProspecto(idProspecto));

						if (manager1.getBoolean("Inactivo"))
						{
							inactivos += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						// getHizoDemo applies the same Inactivos and Digitales filters; every
						// prospect without a demo adds 1.0 to the chart under its car.
						if (getHizoDemo(idProspecto))
						{
							demos += 1;
							grid1.setValue("Si");
						}
						else
						{
							chart.addValue(auto, 1.0);
							grid1.setValue("No");
						}

						// A quotation counts only when the follow-up was programmed on or after
						// first contact; see getHizoCotizacion.
						if (getHizoCotizacion(idProspecto))
						{
							cotizaciones += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						grid1.setValue(manager1.getString("Fuente"));

						// The subcampaign is looked up in the brand database first, then in the dealer database
						SubCampana subc = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
						subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");

						if (subc.isEmpty())
						{
							subc = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
							subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");
						}

						grid1.setValue(subc.getValue("Nombre"));

						grid1.setValue(manager1.getString("Programada"));
						grid1.setValue(manager1.getString("Cumplida"));
					}

					// The summary table is built only when the query ran; its percentages divide
					// by the number of listed prospects, e.g. 20 prospects with 5 inactive show
					// 25%.
					summary.addTable();
					summary.addTableHeader("Indicador", 96.0);
					summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
					summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

					summary.addTableRow();
					summary.addTableData("PROSPECTOS");
					summary.addTableData(getIntegerFormat(prospectos));
					// The first row is the base, so 100% is written as text instead of computed.
					summary.addTableData("100%");

					summary.addTableRow();
					summary.addTableData("INACTIVOS");
					summary.addTableData(getIntegerFormat(inactivos));
					summary.addTableData(getPercentFormat(inactivos / prospectos));

					summary.addTableRow();
					summary.addTableData("DEMOSTRACIONES");
					summary.addTableData(getIntegerFormat(demos));
					summary.addTableData(getPercentFormat(demos / prospectos));

					summary.addTableRow();
					summary.addTableData("COTIZACIONES");
					summary.addTableData(getIntegerFormat(cotizaciones));
					summary.addTableData(getPercentFormat(cotizaciones / prospectos));
				}
			}
			catch (Exception ex)
			{
				registerError("SummaryPage", ex);
			}

			manager1.close();
		}
		catch (Exception ex)
		{
			registerError("SummaryPage", ex);
		}

		// The chart view and the demo inventory are built even when the query failed, so
		// getCoachingLayout gets all four parts either way.
		SummaryView view = getCoachingSummary("ProspectosDelDiaSinDemo", "Prospectos s/Demo.");
		view.add(chart);

		// The three views go into containers named ProspectosDelDia followed by LeftSummary,
		// CenterSummary and RightSummary, beside the grid.
		return getCoachingLayout("ProspectosDelDia", grid1, summary, view, getSummaryInventariosAutosDemo("ProspectosDelDia"));
	}

	protected Layout getProspectosTelefonia(String fecha, String ultimaRevision)
	{
		// Builds only the frame of the telephony step: a grid titled with the calls since the last
		// review and an empty summary, with no rows added. The count uses getCount's telephony
		// branch, which reads the Count column of getCoachingSentenceTelefonia(true, ...) instead
		// of counting rows.
		String count = getCount(getCoachingSentenceTelefonia(true, ultimaRevision), false, true);

		Grid grid1 = getCoachingGridTelefonia("GridTelefonia", "Total de Llamadas: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");

		SummaryView summary = getCoachingSummary("ProspectosTelefonia");

		// The second and third summary containers are left empty.
		return getCoachingLayout("Telefonia", grid1, summary, null, null);
	}

	protected Layout getProspectosEmail(String fecha, String ultimaRevision)
	{
		// getCount's mail branch runs this on the executive's mail server pool and returns 0 when
		// EjecutivoDatoseMail finds no mail settings for the executive.
		String count = getCount(getCoachingSentenceEmails(true, ultimaRevision), true);
		// The reported total is capped at 30
		int countInt = Integer.parseInt(count) > 30 ? 30 : Integer.parseInt(count);

		Grid grid1 = getCoachingGridEmail("GridEmails", "Total de eMails: " + countInt + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");

		SummaryView summary = getCoachingSummary("ProspectosEmail");

		return getCoachingLayout("eMail", grid1, summary, null, null);
	}

	protected Layout getProspectosDestacados(String fecha, String ultimaRevision)
	{
		// Grid frame of the destacado step with Programada and Cumplida appended; the count comes
		// from the destacado sentence, which lists only prospects the session user marked in
		// prospectoscategorias.
		String count = getCount(getCoachingSentenceProspectosDestacados(false, ultimaRevision, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDestacadosGrid", "Total de Prospectos: " + count + ". ", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		SummaryView summary = getCoachingSummary("ProspectosDestacados");

		// With HabilitarSeminuevos the chart view is titled Tipo de Primer Contacto and the
		// inventory container stays empty; otherwise the chart is Prospectos s/Demo. and the demo
		// inventory fills the last container.
		return getCoachingLayout("ProspectosDestacados", grid1, summary,
			getCoachingChartSummary("ProspectosDestacadosSinDemo", getSessionBoolean("HabilitarSeminuevos") ? "Tipo de Primer Contacto" : "Prospectos s/Demo."),
			getSessionBoolean("HabilitarSeminuevos") ? null : getSummaryInventariosAutosDemo("ProspectosDestacados"));
	}

	protected Layout getProspectosDelDia(String fecha, String ultimaRevision)
	{
		// Same layout as getProspectosDestacados over all the executive's prospects with first
		// contact between ultimaRevision and today; getProspectosDelDiaAux passes fecha to the
		// same sentence instead.
		String count = getCount(getCoachingSentenceProspectosDelDia(false, ultimaRevision, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDelDiaGrid", "Total de Prospectos: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		SummaryView summary = getCoachingSummary("ProspectosDelDia");

		return getCoachingLayout("ProspectosDelDia", grid1, summary, 
			getCoachingChartSummary("ProspectosDelDiaSinDemo", getSessionBoolean("HabilitarSeminuevos") ? "Tipo de Primer Contacto" : "Prospectos s/Demo."),
			getSessionBoolean("HabilitarSeminuevos") ? null : getSummaryInventariosAutosDemo("ProspectosDelDia"));
	}

	protected Layout getProspectosDestacadosAux(String fecha, String ultimaRevision)
	{
		// Same single-pass build as getProspectosDelDiaAux over the destacado listing: the same
		// grid values, counters, chart and four-row summary.
		double demos = 0, inactivos = 0, cotizaciones = 0, prospectos = 0;

		String count = getCount(getCoachingSentenceProspectosDestacados(false, fecha, true), false);

		Grid grid1 = getCoachingGrid("ProspectosDestacadosGrid", "Total de Prospectos: " + count + ". ", "coaching/summary.html");
		grid1.addColumn("Programada", "Prox.Seg.", CommonConstants.AlignType.Center, 140.00);
		grid1.addColumn("Cumplida", "Cumplida", CommonConstants.AlignType.Center, 96.00);

		AMChart chart = getSummaryChart("ProspectosDestacadosChart");
		SummaryView summary = getCoachingSummary("ProspectosDestacados");

		String idProspecto, auto;

		try
		{
			ConnectionManager manager1 = getConnectionManager(getServerPoolName());

			try
			{
				if (manager1.executeQuery(getCoachingSentenceProspectosDestacados(false, fecha, true)))
				{
					while (manager1.next())
					{
						prospectos += 1;
						idProspecto = manager1.getString("IdProspecto");
						auto = manager1.getString("Auto");

						//Grid
						grid1.addRow();
						grid1.setValue(idProspecto);
						grid1.setValue(getProspectoFavorito(idProspecto, getParameter("IdEjecutivo")));
						grid1.setValue(manager1.getString("NombreCompleto"));
						grid1.setValue(manager1.getString("PrimerContacto"));
						grid1.setValue(manager1.getString("Posibilidad"));

						TipoDePrimerContacto primerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
						primerContacto.search("IdTipoPrimerContacto='" + manager1.getString("IdTipoPrimerContacto") + "'");
						grid1.setValue(primerContacto.getValue("Nombre"));
						grid1.setValue(auto);
						grid1.setValue(getSearchTemperaturaProspecto(idProspecto));

						if (manager1.getBoolean("Inactivo"))
						{
							inactivos += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						if (getHizoDemo(idProspecto))
						{
							demos += 1;
							grid1.setValue("Si");
						}
						else
						{
							chart.addValue(auto, 1.0);
							grid1.setValue("No");
						}

						if (getHizoCotizacion(idProspecto))
						{
							cotizaciones += 1;
							grid1.setValue("Si");
						}
						else
							grid1.setValue("No");

						grid1.setValue(manager1.getString("Fuente"));

						// The subcampaign is looked up in the brand database first, then in the dealer database
						SubCampana subc = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
						subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");

						if (subc.isEmpty())
						{
							subc = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
							subc.search("IdSubcampana='" + manager1.getString("IdSubcampana") + "'");
						}

						grid1.setValue(subc.getValue("Nombre"));

						grid1.setValue(manager1.getString("Programada"));
						grid1.setValue(manager1.getString("Cumplida"));
					}

					summary.addTable();
					summary.addTableHeader("Indicador", 96.0);
					summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
					summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

					summary.addTableRow();
					summary.addTableData("PROSPECTOS");
					summary.addTableData(getIntegerFormat(prospectos));
					summary.addTableData("100%");

					summary.addTableRow();
					summary.addTableData("INACTIVOS");
					summary.addTableData(getIntegerFormat(inactivos));
					summary.addTableData(getPercentFormat(inactivos / prospectos));

					summary.addTableRow();
					summary.addTableData("DEMOSTRACIONES");
					summary.addTableData(getIntegerFormat(demos));
					summary.addTableData(getPercentFormat(demos / prospectos));

					summary.addTableRow();
					summary.addTableData("COTIZACIONES");
					summary.addTableData(getIntegerFormat(cotizaciones));
					summary.addTableData(getPercentFormat(cotizaciones / prospectos));
				}
			}
			catch (Exception ex)
			{
				registerError("SummaryPage", ex);
			}

			manager1.close();
		}
		catch (Exception ex)
		{
			registerError("SummaryPage", ex);
		}

		SummaryView view = getCoachingSummary("ProspectosDelDiaSinDemo", "Prospectos s/Demo.");
		view.add(chart);

		return getCoachingLayout("ProspectosDestacados", grid1, summary, view, getSummaryInventariosAutosDemo("ProspectosDestacados"));
	}

	/**
	 * Builds the whole email step: one aggregate row from analisiscorreo since fecha fills a table
	 * of received, reviewed, answered, sent and read mails with average times, two charts split
	 * received mail by reviewed state and reviewed mail by answered state, and getGridEmail
	 * supplies the grid.
	 */
	protected Layout getProspectosEmailAux(String fecha, String ultimaRevision)
	{
		AMChart chart1 = getSummaryChart("RecibidosChart");
		AMChart chart2 = getSummaryChart("RevisadosDelDiaChart");

		// Every figure starts at 0, so the table is still built when the query returns no row.
		double recibidos = 0, revisados = 0, respondidos = 0, enviados = 0, leidos = 0, promedioRevision = 0, promedioRespuesta = 0, promedioEnviados = 0;
		SummaryView summary = getCoachingSummary("ProspectosEmail", "eMails");

		ConnectionManager manager = getConnectionManager(getServerPoolName());

		if (manager.executeQuery(getCoachingSentenceEmail(fecha)))
		{
			if (manager.next())
			{
				recibidos = manager.getDouble("Recibidos");
				revisados = manager.getDouble("Revisados");
				respondidos = manager.getDouble("Respondidos");
				enviados = manager.getDouble("Enviados");
				leidos = manager.getDouble("EnviadosLeidos");

				// The *TiempoPromedio columns arrive as sums; dividing them by the matching count
				// below gives the average, e.g. 300 summed over 10 reviewed mails shows 30.
				promedioRevision = manager.getDouble("RevisadosTiempoPromedio");
				promedioRespuesta = manager.getDouble("RespondidosTiempoPromedio");
				promedioEnviados = manager.getDouble("EnviadosTiempoPromedioLeidos");
			}
		}

		manager.close();

		summary.addTable();
		summary.addTableHeader("Indicador", 96.0);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 15.0);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 15.0);

		summary.addTableRow();
		summary.addTableData("MAILS RECIBIDOS");
		summary.addTableData(getIntegerFormat(recibidos));
		summary.addTableData("100%");

		summary.addTableRow();
		summary.addTableData("MAILS REVISADOS");
		summary.addTableData(getIntegerFormat(revisados));
		// Reviewed and answered percentages use received mail as the base, e.g. 8 reviewed of 20
		// received is 40%.
		summary.addTableData(getPercentFormat(revisados / recibidos));

		summary.addTableRow();
		summary.addTableData("TIEMPO PROMEDIO DE REVISION");
		summary.addTableData(getIntegerFormat(promedioRevision / revisados));
		summary.addTableData("");

		summary.addTableRow();
		summary.addTableData("MAILS RESPONDIDOS");
		summary.addTableData(getIntegerFormat(respondidos));
		summary.addTableData(getPercentFormat(respondidos / recibidos));

		// The first chart splits received mail into not reviewed, recibidos minus revisados, and
		// the slice labeled Recibidos, which holds the reviewed count; 20 received and 8 reviewed
		// give slices 12 and 8.
		chart1.addValue("No Revisados", recibidos - revisados);
		chart1.addValue("Recibidos", revisados);

		// The second chart splits reviewed mail into answered and the remainder.
		chart2.addValue("Respondidos", respondidos);
		chart2.addValue("No Respondidos", revisados - respondidos);

		summary.addTableRow();
		summary.addTableData("TIEMPO PROMEDIO DE RESPUESTA");
		summary.addTableData(getIntegerFormat(promedioRespuesta / respondidos));
		summary.addTableData("");

		summary.addTableRow();
		summary.addTableData("MAILS ENVIADOS");
		summary.addTableData(getIntegerFormat(enviados));
		// Sent mail starts a second base of 100%; read mails and the read time are measured
		// against it.
		summary.addTableData("100%");

		summary.addTableRow();
		summary.addTableData("MAILS LEIDOS");
		summary.addTableData(getIntegerFormat(leidos));
		summary.addTableData("");

		summary.addTableRow();
		summary.addTableData("TIEMPO PROMEDIO DE LEIDO");
		summary.addTableData(getIntegerFormat(promedioEnviados / enviados));
		summary.addTableData("");

		SummaryView summary1 = getCoachingSummary("Recibidos", "eMails Recibidos");
		summary1.add(chart1);

		SummaryView summary2 = getCoachingSummary("Revisados", "eMails Revisados");
		summary2.add(chart2);

		// The grid comes from getGridEmail with fecha as the review date.
		return getCoachingLayout("eMail", getGridEmail(fecha), summary, summary1, summary2);
	}

	/**
	 * Lists up to 30 mails registered since ultimaRevision from the executive's own mail tables,
	 * numbered from 1. Both the count and the rows run against the mail server pool that
	 * EjecutivoDatoseMail reports for the executive.
	 */
	protected Grid getGridEmail(String ultimaRevision)
	{
		String count = getCount(getCoachingSentenceEmails(true, ultimaRevision), true);
		EjecutivoDatoseMail employee = new EjecutivoDatoseMail(request, response);

		employee.searchById();
		// This connection uses the pool named by getServidorCorreo instead of getServerPoolName().
		ConnectionManager manager = getConnectionManager(employee.getServidorCorreo());
		Grid grid1 = getCoachingGridEmail("GridEmails", "Total de eMails: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");

		int contador = 0;

		if (manager.executeQuery(getCoachingSentenceEmails(false, ultimaRevision)))
		{
			while (manager.next())
			{
				contador += 1;

				grid1.addRow();
				// The seven values follow the seven columns of getCoachingGridEmail in order;
				// contador fills the # column, and the De cell holds the executive's own address
				// on every row.
				grid1.setValue(manager.getString("IdCorreo"));
				grid1.setValue(contador);
				grid1.setValue(manager.getString("Leido"));
				grid1.setValue(manager.getString("Status"));
				grid1.setValue(employee.geteMail());
				grid1.setValue(manager.getString("Fecha"));
				grid1.setValue(manager.getString("Asunto"));
			}
		}

		manager.close();

		return grid1;
	}

	/**
	 * Column layout for the mail grids: a zero-width IdCorreo column, then number, read flag,
	 * status, sender, received date and subject; the subject opens dashboard/contentemail.html in
	 * a dialog.
	 */
	protected Grid getCoachingGridEmail(String name, String header, String url)
	{
		Grid grid = getGrid(name, header, true, false);

		grid.addColumn("IdCorreo", "IdCorreo", CommonConstants.AlignType.Center, 0.00);
		grid.addColumn("Count", "#", CommonConstants.AlignType.Center, 50.00);
		grid.addColumn("Leido", "Leido", CommonConstants.AlignType.Center, 50.00);
		grid.addColumn("Status", "Status", CommonConstants.AlignType.Center, 150.00);
		grid.addColumn("De", "De", 300.00);
		grid.addColumn("Recibido", "Fecha Recibido", CommonConstants.AlignType.Center, 150.00);
		grid.addColumn("Asunto", "Asunto", 500.00, getURL("dashboard/contentemail.html"), CommonConstants.TargetType.Dialog);

		return grid;
	}

    // ---- merged from FormPage.3.java

	protected Layout getProspectosTelefoniaAux(String fecha, String ultimaRevision) {
		// Builds the whole telephony step: one aggregate row from analisistelefonia since the
		// UltimaRevision request parameter fills a table of incoming, answered, unanswered and
		// outgoing calls with average durations, a chart splits incoming calls, and
		// getGridTelefoniaAux supplies the grid.
		AMChart chart = getSummaryChart("EntrantesChart");
		double entrantes, entrantesContestadas, entrantesDuracionPromedio, salientes, salientesDuracionPromedio;

		// The chained assignment sets all five figures to 0, so the table still renders when the
		// query returns no row.
		entrantes = entrantesContestadas = entrantesDuracionPromedio = salientes = salientesDuracionPromedio = 0;

		SummaryView summary = getCoachingSummary("ProspectosTelefonia", "Telefonia");
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		// The date here is the UltimaRevision request parameter, not the fecha or ultimaRevision
		// arguments.
		if (connection.executeQuery(getCoachingSentenceTelefonia(getParameter("UltimaRevision"))))
			if (connection.next()) {
				entrantes 					= connection.getDouble("entrantes");
				entrantesContestadas 		= connection.getDouble("entrantesContestadas");
				entrantesDuracionPromedio 	= connection.getDouble("entrantesDuracionPromedio");
				salientes					= connection.getDouble("salientes");
				salientesDuracionPromedio 	= connection.getDouble("salientesDuracionPromedio");
			} // if
		connection.close();

		summary.addTable();
			summary.addTableHeader("Indicador", 96);
			summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
			summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);

			summary.addTableRow();
				summary.addTableData("LLAMADAS ENTRANTES");
				summary.addTableData(getIntegerFormat(entrantes));
				summary.addTableData("100%");

			summary.addTableRow();
				summary.addTableData("LLAMADAS ENTRANTES CONTESTADAS");
				summary.addTableData(getIntegerFormat(entrantesContestadas));
				// Answered share of incoming calls, e.g. 30 of 40 is 75%; the unanswered row below
				// shows the remainder, 10 and 25%.
				summary.addTableData(getPercentFormat(entrantesContestadas / entrantes));
				
				chart.addValue("Llamadas entrantes contestadas", entrantesContestadas);

			summary.addTableRow();
				summary.addTableData("LLAMADAS ENTRANTES NO CONTESTADAS");
				summary.addTableData(getIntegerFormat(entrantes - entrantesContestadas));
				summary.addTableData(getPercentFormat((entrantes - entrantesContestadas) / entrantes));
			
				chart.addValue("Contestadas", 		entrantesContestadas);
				chart.addValue("No contestadas", 	entrantes - entrantesContestadas);

			summary.addTableRow();
				summary.addTableData("TIEMPO PROMEDIO DE DURACION DE LAMADA ENTRANTE");
				// As in the email step, the summed duration is divided by the call count, e.g.
				// 1200 over 40 incoming calls shows 30.
				summary.addTableData(getIntegerFormat(entrantesDuracionPromedio / entrantes));
				summary.addTableData("");
			
			summary.addTableRow();
				summary.addTableData("LLAMADAS SALIENTES");
				summary.addTableData(getIntegerFormat(salientes));
				summary.addTableData("100%");

			summary.addTableRow();
				summary.addTableData("TIEMPO PROMEDIO DE DURACION DE LLAMADA SALIENTE");
				summary.addTableData(getIntegerFormat(salientesDuracionPromedio / salientes));
				summary.addTableData("");
			summary.addTableRow();
				
		SummaryView chartSummary = getCoachingSummary("Entrantes", "Llamadas");
		chartSummary.add(chart);
		
		// The grid uses the ultimaRevision argument, while the table above used the request
		// parameter.
		return getCoachingLayout("eMail", getGridTelefoniaAux(ultimaRevision), summary, chartSummary, null);
	} // getProspectosTelefoniaAux
	
	/**
	 * Lists every call in bitacoradetelefonia for the executive with inicio between ultimaRevision
	 * and now, numbered from 1, with type, formatted start and end, and phone number.
	 */
	protected Grid getGridTelefoniaAux(String ultimaRevision) {
		String count = getCount(getCoachingSentenceTelefonia(true, ultimaRevision), false);
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		Grid grid = getCoachingGridTelefonia("GridTelefonia", "Total de Llamadas: " + count + "  desde la última revisión: " + ultimaRevision + ", a la fecha.", "coaching/summary.html");
		
		if ( connection.executeQuery(getCoachingSentenceTelefonia(false, ultimaRevision)) ) {
			int contador = 0;
			while( connection.next() ) {
				contador++;
				grid.addRow();
				// The five values follow the five columns of getCoachingGridTelefonia in order,
				// starting with the running number.
				grid.setValue(contador);
				// Tipo 0 shows as Saliente and any other value as Entrante.
				grid.setValue(connection.getInt("Tipo") == 0 ? "Saliente" : "Entrante");
				grid.setValue(connection.getString("InicioFormat"));
				grid.setValue(connection.getString("FinFormat"));
				grid.setValue(connection.getString("Telefono"));
			} // while
		} // if
		connection.close();
		return grid;
	} // getGridTelefoniaAux
	
		
	/**
	 * Column layout shared by getProspectosTelefonia and getGridTelefoniaAux; its five columns
	 * must stay in step with the setValue calls in getGridTelefoniaAux.
	 */
	protected Grid getCoachingGridTelefonia(String id, String title, String URL) {
		Grid grid = getGrid(id, title, true, false);
		grid.addColumn("Count", 	"#", 		CommonConstants.AlignType.Center, 50);
		grid.addColumn("Tipo", 		"Tipo", 	CommonConstants.AlignType.Center, 100);
		grid.addColumn("Inicio", 	"Inicio", 	CommonConstants.AlignType.Center, 150);
		grid.addColumn("Fin", 		"Fin", 		CommonConstants.AlignType.Center, 150);	
		grid.addColumn("Telefono", 	"Telefono", CommonConstants.AlignType.Center, 200);
	
		return grid;
	} // getCoachingGridTelefonia
		
	/**
	 * Returns a summary holding only a header row with Indicador, Pros., Mens. and Rel.; no data
	 * rows are added.
	 */
	protected SummaryView getProspectosEmailDetailRecibidos(double recibidos) {
		SummaryView summary = getCoachingSummary("ProspectosEmail", "Resumen");
		summary.addTable();
			summary.addTableHeader("Indicador", 60);
			summary.addTableHeader("Pros.", CommonConstants.AlignType.Center, 15);
			summary.addTableHeader("Mens.", CommonConstants.AlignType.Center, 15);
			summary.addTableHeader("Rel.", CommonConstants.AlignType.Center, 15);
	
		return summary;
	} // getProspectosEmailDetailRecibidos
	
	/**
	 * Grid frame of the pending follow-ups step: the count covers the executive's follow-ups
	 * programmed from UltimaRevision to the end of the getCurrentSQLDate(-1) day whose Cumplida
	 * year is 1900. A plain SummaryView stands in for getCoachingSummary, and two chart views,
	 * Autos and Seguimientos, follow it.
	 */
	protected Layout getActividadesNoCumplidas(String UltimaRevision, String fecha) {
		String count = getCount(getCoachingSentenceActividades(false, UltimaRevision, getCurrentSQLDate(-1), CumplimientoDeActividadesType.NoCumplidas, true), false);
		
		Grid grid = getCoachingGrid(
			"ActividadesNoCumplidasGrid", 
			"Total de Seguimientos no cumplidas: " + count + " desde la última revisión: " + UltimaRevision, 
			"coaching/summary.html"
		);

		grid.addColumn("Programada", 	"Fecha", 	CommonConstants.AlignType.Center, 140);
		grid.addColumn("TipoActividad", "Tipo.Seg.", 240);
		
		SummaryView summary = new SummaryView("ActividadesNoCumplidasSummary", "Resumen");

		return getCoachingLayout(
			"ActividadesNoCumplidas",
			grid, 
			summary, 
			getCoachingChartSummary("ActividadesNoCumplidasAutos", "Autos"), 
			getCoachingChartSummary("ActividadesNoCumplidasActividades", "Seguimientos")
		);
	} // getActividadesNoCumplidas
	
	/**
	 * Grid frame of the day's follow-ups: the four-argument overload uses getCurrentSQLDate() as
	 * both ends, so the count covers follow-ups programmed from 00:00:00 to 23:59:59 of that day,
	 * completed or not.
	 */
	protected Layout getActividadesDelDia(String UltimaRevision, String fecha) {
		String count = getCount(getCoachingSentenceActividades(false, getCurrentSQLDate(), CumplimientoDeActividadesType.Todas, true), false);

		Grid grid = getCoachingGrid(
			"ActividadesDelDiaGrid", 
			"Seguimientos del día: " + count, 
			"coaching/summary.html"
		);
		
		grid.addColumn("Programada", 	"Fecha", 	CommonConstants.AlignType.Center, 	140);
		grid.addColumn("TipoActividad", "Tipo.Seg.", 	240);
		
		return getCoachingLayout(
			"ActividadesDelDia", 
			grid, 
			getCoachingSummary("ActividadesDelDia"), 
			getCoachingChartSummary("ActividadesDelDiaAutos", "Autos"), 
			getCoachingChartSummary("ActividadesDelDiaActividades", "Seguimientos")
		);
	} // getActividadesDelDia
	
	/**
	 * Grid frame for demonstrations per car with prospect, demo and percentage columns; the layout
	 * adds an empty summary, an Autos chart view and the demo inventory, and no grid rows are
	 * added here.
	 */
	protected Layout getDemostraciones() {
		Grid grid = getGrid("DemostracionesGrid", "Demostraciones del dia primero del mes anterior al dia de hoy.", true, false);
		
		grid.addColumn("IdAuto", 				"Clave", 			0);
		grid.addColumn("Auto", 					"Auto", 			240);
		grid.addColumn("Prospectos", 			"Prospectos", 		CommonConstants.AlignType.Center, 96);
		grid.addColumn("ProspectosDemo", 		"Pros. c/Demo.", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Porcentaje", 			"%", 				CommonConstants.AlignType.Center, 96);
		grid.addColumn("Demostraciones", 		"Demos.", 			CommonConstants.AlignType.Center, 96);
		grid.addColumn("PorcentajeDemos", 		"%", 				CommonConstants.AlignType.Center, 96);
		
		grid.setSelecionContainer("MainFrameInformationDisplay");
		
		return getCoachingLayout(
			"Demostraciones",
			grid, 
			getCoachingSummary("Demostraciones"), 
			getCoachingChartSummary("DemostracionesAutos", "Autos"), 
			getSummaryInventariosAutosDemo("Demostraciones")
		);
	} // getDemostraciones
	
	/**
	 * Grid frame for valuations per agency with requested, pending, reviewed, taken and not-taken
	 * columns; only the first summary container gets a view.
	 */
	protected Layout getValuaciones() {
		Grid grid = getGrid("ValuacionesGrid", "Valuaciones del dia primero del mes anterior al dia de hoy.", true, false);
		
		grid.addColumn("IdAgencia", 		"Clave", 		0);
		grid.addColumn("Agencia", 			"Agencia", 		240);
		grid.addColumn("Solicidadas", 		"Solicidadas", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Pendientes", 		"Pendientes", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Revisadas", 		"Revisadas", 	CommonConstants.AlignType.Center, 96);
		grid.addColumn("Tomadas", 			"Tomadas", 		CommonConstants.AlignType.Center, 96);
		grid.addColumn("NoTomadas", 		"No Tomadas", 	CommonConstants.AlignType.Center, 96);
		
		grid.setSelecionContainer("MainFrameInformationDisplay");
		
		return getCoachingLayout(
			"Valuaciones",
			grid, 
			getCoachingSummary("Valuaciones"), 
			null, 
			null
		);
	} // getValuaciones
	
	/**
	 * Grid frame of the sales-goal step, one row per car, whose goal columns open goal-editing
	 * pages and whose count columns open prospect lists in dialogs. The two side views, the
	 * closing-type breakdown and the sales totals, are computed here from the database.
	 */
	protected Layout getObjetivosDeVenta(String fecha) {
		String textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del primero del mes anterior al dia de hoy.";
		// When Coaching/DiasObjetivosVenta is neither empty nor 0, the title names fecha as the
		// start of the prospect window instead of the first day of the previous month.
		if (!(getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("") ||  getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("0"))) {
			textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del "+ fecha 
					+ " al dia de hoy."; 
		}
		Grid grid = getGrid("ObjetivosDeVentaGrid", textoDiasCoaching, true, false);
		
		grid.addColumn("IdAuto",				"Clave", 		0);
		grid.addColumn("Auto",					"Auto", 		240);
		grid.addColumn("MetaCorporativa",		"Objetivo Corporativo",		CommonConstants.AlignType.Center, 96, getURL("dashboard/addmetaventacorporativo.html"), "360", "420");
		grid.addColumn("MetaDistribuidor", 		"Objetivo Distribuidor",	CommonConstants.AlignType.Center, 96);
		grid.addColumn("MetaEjecutivo", 		"Objetivo Ejecutivo",		CommonConstants.AlignType.Center, 96, getURL("dashboard/addmetaventaejecutivo.html"), "550", "420");

		grid.addColumn("VentasAgencia", 		"Ventas Distribuidor",	CommonConstants.AlignType.Center, 96, getURL("dashboard/gridventasagencia.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("Absorcion", 			"Abs. Distribuidor",	CommonConstants.AlignType.Center, 96);
		grid.addColumn("VentasEjecutivo", 		"Ventas Ejecutivo",		CommonConstants.AlignType.Center, 96, getURL("dashboard/gridventasvendedor.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("AbsorcionEjecutivo",	"Abs. Ejecutivo",		CommonConstants.AlignType.Center, 96);
		grid.addColumn("Prospectos", 			"Prospectos",	CommonConstants.AlignType.Center, 96, getURL("dashboard/gridprospectos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer ); 
		grid.addColumn("Inactivos", 			"Inactivos",	CommonConstants.AlignType.Center, 96, getURL("dashboard/gridinactivos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("Rechazos", 				"Rechazos",		CommonConstants.AlignType.Center, 96, getURL("dashboard/gridrechazos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );		
		grid.addColumn("MismoMes", 	"Mismo Mes",			CommonConstants.AlignType.Center, 96, getURL("dashboard/gridmismomes.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("QuejasUrgentes", 	"Quejas<br>/Urgentes",CommonConstants.AlignType.Center, 96, getURL("dashboard/gridquejas.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.addColumn("Recontactos",	"Recontactos",			CommonConstants.AlignType.Center, 96, getURL("dashboard/gridrecontactos.html"), CommonConstants.TargetType.Dialog).setDataType( CommonConstants.DataType.Integer );
		grid.setSelecionContainer("MainFrameInformationDisplay");
		// Selecting a row loads coaching/meta.html into MainFrameInformationDisplay.
		grid.setSelectionURL(getURL("coaching/meta.html"));
		
		// Both side views run their queries while the layout is built, even though the grid itself
		// is still empty.
		return getCoachingLayout(
				"ObjetivosDeVenta",
				grid, 
				getSummaryPosibilidadDeCierre("PosibilidadDeCierre"), 
				getSummaryResumenVentas("Ventas",fecha), 
				null
			);
	} // getObjetivosDeVenta
	
	/**
	 * Seminuevos version of the goal step with columns Status, DiasApartado, prospect counts and
	 * follow-up averages, and two empty summaries, ObjetivosDeVenta and Proyeccion, instead of
	 * computed ones.
	 */
	protected Layout getObjetivosDeVentaSemiNuevos(String fecha) {
		String textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del primero del mes anterior al dia de hoy.";
		if (!(getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("") ||  getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("0"))) {
			textoDiasCoaching = "Objetivos de venta del dia primero del mes en curso al dia de hoy, prospectos del "+ fecha 
					+ " al dia de hoy."; 
		}
		
		Grid grid  = getGrid("ObjetivosDeVentaGrid", textoDiasCoaching , true, false);
		
		grid.addColumn("IdAuto",  				"Clave", 			0);
		grid.addColumn("Auto",					"Auto", 			240);
		grid.addColumn("Status",				"Status", 			100);
		grid.addColumn("DiasApartado", 			"Dias </br> Apartado",		CommonConstants.AlignType.Center, 96);
		grid.addColumn("Prospectos", 				"Prospectos",			CommonConstants.AlignType.Center, 96);
		grid.addColumn("Inactivos", 			"Inactivos",			CommonConstants.AlignType.Center, 96);
		grid.addColumn("Rechazos",				"Rechazos",				CommonConstants.AlignType.Center, 96);
		grid.addColumn("Seguimientos", 			"Seguimientos",			CommonConstants.AlignType.Center, 96);
		grid.addColumn("PromedioSeguimientos",  "Promedio </br> Seguimientos",CommonConstants.AlignType.Center, 96);
		grid.addColumn("TiempoPromedio", 		"Tiempo </br> Promedio",		        CommonConstants.AlignType.Center, 96);
		grid.setSelecionContainer("MainFrameInformationDisplay");
		grid.setSelectionURL(getURL("coaching/meta.html"));
		
		SummaryView summary = getCoachingSummary("ObjetivosDeVenta");
		SummaryView summaryProyeccion = getCoachingSummary("Proyeccion");
		
		return getCoachingLayout(
				"ObjetivosDeVenta",
				grid, 
				summary, 
				summaryProyeccion, 
				null
			);
	} 
		
	/**
	 * Overload without a date bound: fecha is null, so no PrimerContacto condition is added.
	 */
	public String getSummarySentence(boolean applyFilters, boolean count) {
		return getSummarySentence(applyFilters, null, count);
	} // getSummarySentence
	
	/**
	 * Builds the prospect query behind the row summary: with count true it selects the detailed
	 * columns and groups them, with count false only the distinct prospect count. It joins
	 * prospects, follow-ups, business-type rows, cars, products, sources and closing types, then
	 * narrows to the executive as owner or sharer, to the IdProspecto parameter when applyFilters
	 * is set, and to first contact on or after fecha.
	 */
	public String getSummarySentence(boolean applyFilters, String fecha,  boolean count) {
		// request values are escaped before being placed inside SQL string literals
		String idEjecutivo = String.valueOf(getParameter("IdEjecutivo")).replace("\\", "\\\\").replace("'", "''");
		// Same three-way InactivosOptions rule as the other builders, written as nested
		// conditionals: 2 adds nothing, 1 keeps inactive prospects with a pending follow-up of the
		// executive, any other value keeps active ones.
		String wI = isValidParameter("InactivosOptions") ?
				("2".equals(getParameter("InactivosOptions")) ? 
						"" : 
						"1".equals(getParameter("InactivosOptions")) ? 
								" a.Inactivo = 1 And " 
								+ "a.IdProspecto in(select idprospecto from "
								+ getDealerDatabase()
								+ ".seguimientos where IdPropietario = '"
								+ idEjecutivo
								+ "' and year(Cumplida)=1900) And "
								: " a.Inactivo = 0 And ") : "" ;
		// DigitalesOptions: 2 adds nothing, 1 keeps Lead = 1, any other value Lead = 0.
		String wL = isValidParameter("DigitalesOptions") ? 
						("2".equals(getParameter("DigitalesOptions")) ? 
								"" : 
								"1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")
						: "" ;
		
		String s;
		if (count) {
			s  = "Select ";
			s += "  a.IdProspecto, ";
			s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
			s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
			// Max(b.Programada) shows the latest programmed follow-up, whereas the step listings
			// in getCoachingSentenceProspectosDelDia show Min.
			s += "  Date_Format(Max(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
			// Cumplida with year 1900 is shown as No, any other year as Si.
			s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
			s += "  d.Nombre As Auto, ";
			s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
			s += "  e.Nombre As Producto, ";
			s += "  f.Nombre As Fuente, ";
			s += "  g.Nombre As Posibilidad, a.Idsubcampana, a.IdTipoPrimerContacto ";
		}
		else {
			s  = "Select count(Distinct a.IdProspecto) as count ";
		} // if

		s += "From ";
		s += "  " + getDealerDatabase() + ".Prospectos a, ";
		s += "  " + getDealerDatabase() + ".Seguimientos b, ";
		s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
		s += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
		// Products come from the brand database unless seminuevos or multimarca is on, then from
		// the corporate seminuevos catalog; the other builders write the same choice with the
		// condition the other way round.
		s += "  " + (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) + ".Productos e, ";
		s += "  " + getBrandDatabase() + ".Fuentes f, ";
		s += "  " + getBrandDatabase() + ".TiposDeCierre g ";
		s += "Where ";
		s += "  a.IdProspecto = b.IdProspecto And ";
		// The filter fragments end in And and sit between two join conditions, so empty strings
		// leave the chain intact.
		s += wI + wL;
		s += "  a.IdProspecto = c.IdProspecto And ";
		s += "  c.IdAuto = d.IdAuto And ";
		s += "  c.IdProducto = e.IdProducto And ";
		s += "  c.IdFuente = f.IdFuente And " ;
		s += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";

		if (isValidParameter("IdEjecutivo"))
			s += " And (a.IdPropietario = '" + idEjecutivo + "' Or a.IdCompartido='" + idEjecutivo + "') ";

		if (applyFilters && isValidParameter("IdProspecto"))
			s += " And a.IdProspecto = '" + getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''") + "' ";
		
		if (fecha!=null)
			s += " And c.PrimerContacto >= '" + fecha.replace("\\", "\\\\").replace("'", "''") + " 00:00:00' ";
		
		// Grouping applies only to the detailed form; the count form returns a single row.
		if (count) {
			s += "Group By ";
			s += "  g.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.PrimerContacto, a.Inactivo, d.Nombre, e.Nombre, f.Nombre, g.Nombre;";
		} // if

		return s;
	} // FormPage - getSummarySentence

    // ---- merged from FormPage.4.java



	private String sqlLiteral(Object value) {
		// Like escapeSqlLiteral but goes through String.valueOf first, so null becomes the text
		// null before escaping; once concatenated, both helpers give the same result for null.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	private String sqlIdentifier(Object value) {
		// Doubles backticks so a value can sit inside a backtick-quoted table name, e.g. a`b
		// becomes a``b; it builds the per-executive Correos, correosprospectos and
		// correosdirecciones table names.
		return String.valueOf(value).replace("`", "``");
	}




/**
 * public String getCoachingSentenceProspectosDelDia (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)
 * 
 * With vertodos the detailed listing is built, otherwise only the count.
 */
public String getCoachingSentenceProspectosDelDia (boolean aplicaFiltro, String ultimaRevision, boolean vertodos) {
	// Builds the prospects-step query over prospects, follow-ups, business-type rows, cars,
	// products, sources and closing types, adding the EjecutivosMarcas join when the session user
	// has brand rows. The detailed form groups by prospect together with first contact and the
	// catalog names, and both forms are ordered by closing type, first contact and name.
	String mt = "";
	String InactivosSentence = "";
	String DigitalesSentence = "";
	// Same InactivosOptions and DigitalesOptions rules as the other builders, written with nested
	// blocks.
	if (isValidParameter("InactivosOptions")) {
		if ("2".equals(getParameter("InactivosOptions")))
				InactivosSentence = "";
			else {
				if ("1".equals(getParameter("InactivosOptions")))
					InactivosSentence = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' and year(Cumplida)=1900) And ";
				else
					InactivosSentence = " a.Inactivo = 0 And ";
		}
	}
	if (isValidParameter("DigitalesOptions")) {
		if ("2".equals(getParameter("DigitalesOptions")))
			DigitalesSentence = "";
		else {
			if ("1".equals(getParameter("DigitalesOptions")))
				DigitalesSentence = " a.Lead = 1 And ";
			else
				DigitalesSentence = " a.Lead = 0 And ";
		}
	}		
	if (vertodos) {
		// Min(b.Programada) gives the earliest programmed follow-up of each group.
		mt = "Select Distinct ";
		mt += "  a.IdProspecto, ";
		mt += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
		mt += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
		mt += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
		mt += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
		mt += "  d.Nombre As Auto, ";
		mt += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
		mt += "  e.Nombre As Producto, ";
		mt += "  f.Nombre As Fuente, ";
		mt += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, a.IdStatus ";
	} else
		mt = "Select count(Distinct a.IdProspecto) as count ";
	mt += "From ";
	mt += "  " + getDealerDatabase()    + ".Prospectos a, ";
	mt += "  " + getDealerDatabase()    + ".Seguimientos b, ";
	mt += "  " + getDealerDatabase()    + ".ProspectosTipoNegocio c, ";
	// EjecutivosMarcas enters the FROM list only when the session user has rows in it; the WHERE
	// part below repeats the same search and must get the same answer, or alias m would appear
	// without a condition or a condition without its table.
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'"))
		mt += "  " + getDealerDatabase()    + ".EjecutivosMarcas m, ";
	mt += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
	mt += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos e, ";
	mt += "  " + getBrandDatabase()     + ".Fuentes f, ";
	mt += "  " + getBrandDatabase()     + ".TiposDeCierre g ";
	mt += "Where ";
	mt += "  a.IdProspecto = b.IdProspecto And ";
	mt += InactivosSentence;
	mt += DigitalesSentence;
	mt += "  a.IdProspecto = c.IdProspecto And ";
	mt += "  c.IdAuto = d.IdAuto And ";
	// With brand rows, cars are limited to the brands assigned to the session user.
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'")) {
		mt += " m.IdEjecutivo =  '" +  sqlLiteral(getSessionValue("IdUsuario")) + "' AND ";
		mt += " d.IdMarca = m.IdMarca AND ";
	}

	mt += "  c.IdProducto = e.IdProducto And ";
	mt += "  c.IdFuente = f.IdFuente And ";
	mt += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
	// A prospect belongs to the executive when the executive owns it or it is shared with them
	// through IdCompartido.
	if (isValidParameter("IdEjecutivo")) {
		mt += " And (a.IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' Or a.IdCompartido='" + sqlLiteral(getParameter("IdEjecutivo")) + "') ";
	}
	if (aplicaFiltro) {
		if (isValidParameter("IdProspecto")) {
			mt += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
		}
	}
	if (ultimaRevision != null) {
		// The window runs from ultimaRevision at 00:00:00 to the end of today as computed from
		// Now(); a null ultimaRevision drops the date limit.
		mt += " And c.PrimerContacto Between '" + sqlLiteral(ultimaRevision) + " 00:00:00' And Concat(Cast(Now() As Date), ' 23:59:59') ";
		}
		if (vertodos) {
		mt += "Group By ";
		mt += "  a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, c.PrimerContacto, a.Inactivo, d.Nombre, e.Nombre, f.Nombre, g.Nombre ";
	}
	// The count form carries the same Order By, which leaves its single count row unchanged.
	mt += "Order By ";
	mt += "  g.Nombre, c.PrimerContacto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
	return mt;
}; // End of public String getCoachingSentenceProspectosDelDia (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)





/**
 * public String getCoachingSentenceEmail (String ultimaRevision)
 * 
 *
 */
public String getCoachingSentenceEmail (String ultimaRevision) {
	// Sums the figures of analisiscorreo for the executive between ultimaRevision and now into one
	// row; the IdEjecutivo In subquery keeps only executives listed in sicopdb.usuarios with
	// IdPerfil 3 for the session's IdDistribuidor as IdBaseDeDatos, and an aggregate over no rows
	// comes back as one row of NULL sums.
	String mt = "";
	mt  = "SELECT sum(Recibidos) As Recibidos, sum(Revisados) As Revisados, sum(Respondidos) As Respondidos,   sum(Enviados) As Enviados, sum(EnviadosLeidos) As EnviadosLeidos,   sum(RevisadosTiempoPromedio) As RevisadosTiempoPromedio, sum(RespondidosTiempoPromedio) As RespondidosTiempoPromedio,   sum(EnviadosTiempoPromedioLeidos) As EnviadosTiempoPromedioLeidos   FROM " + getDealerDatabase() + ".analisiscorreo WHERE IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "'   And IdEjecutivo In (Select IdUsuario From sicopdb.usuarios Where IdPerfil = 3 And IdBaseDeDatos = '" + sqlLiteral(getSessionValue("IdDistribuidor")) + "')  And Fecha Between     '" + sqlLiteral(ultimaRevision) + "' And     Now() ";
	return mt;
};//end of public String getCoachingSentenceEmail (String ultimaRevision)


/**
 * Sums the telephony figures of analisistelefonia for the executive between ultimaRevision and now
 * into one row; getProspectosTelefoniaAux divides the summed durations by the call counts.
 */
public String getCoachingSentenceTelefonia (String ultimaRevision){
        String mt = "";

	mt  = "SELECT sum(entrantes) As entrantes, sum(entrantesContestadas) As entrantesContestadas,   sum(salientes) As salientes, sum(entrantesDuracionPromedio) As entrantesDuracionPromedio,   sum(salientesDuracionPromedio) As salientesDuracionPromedio    FROM " + getDealerDatabase() + ".analisistelefonia WHERE IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "'   And Fecha Between     '" + sqlLiteral(ultimaRevision) + "' And     Now() ";

	return mt;

}//end of public String getCoachingSentenceTelefonia (String ultimaRevision)



/**
 * Runs getCoachingSentenceEmailRespondidos on the main pool and returns its total, or 0 when no
 * row comes back or an error is logged.
 */
public double getCoachingMailRespondidos() {
	double mt = 0;
        try {
            ConnectionManager cm = getConnectionManager(getServerPoolName());
            try {
                String sentenceEmail = getCoachingSentenceEmailRespondidos();
                if (cm.executeQuery(sentenceEmail)) {
		    if (cm.next()) 
			mt = cm.getDouble("total");
                }
            } catch(Exception ex) {
                registerError("getCoachingMailRespondidos.ConnectionManager", ex) ;
            }
            cm.close();
        } catch (Exception ex) {
            registerError("getCoachingMailRespondidos", ex) ;
        }
	return mt;



}; // End of public double getCoachingMailRespondidos()

/**
  * public String getCoachingSentenceEmailRespondidos ()
  *
  */
    public String getCoachingSentenceEmailRespondidos ()
    {
	// Counts mails with bandeja = 1 that join the executive's correosprospectos table and were
	// sent from the first day of the previous month to the end of today; the table names are
	// Correos and correosprospectos followed by the IdEjecutivo parameter, quoted with backticks.
	String mt = "";
	mt = "Select\n";
	mt += "count(bandeja) as total\n";
	mt += "From\n";
	mt += "    " + getDealerDatabase() + ".`Correos" + sqlIdentifier(getParameter("IdEjecutivo")) + "` a,\n";
	mt += "    " + getDealerDatabase() + ".`correosprospectos" + sqlIdentifier(getParameter("IdEjecutivo")) + "` d\n";
	mt += "Where\n";
	mt += "  Enviado Between";
	// Year and month of Now() with day 01 give the first of the current month; Date_Add then steps
	// back one month, and for a run in January the year steps back too.
	mt += "   Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And";
	mt += "   Concat(Cast(Now() As Date), ' 23:59:59')";
	mt += "   And a.idcorreo=d.idcorreo and bandeja =1         And c.IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "'\n";
	// The WHERE fixes bandeja to 1, so grouping by it leaves at most one row.
	mt += "group by bandeja";
	return mt;
	
	
    };

/**
  * public String getCoachingSentenceProspectosDestacados (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)
  *
  */
    public String getCoachingSentenceProspectosDestacados (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)
    {
	// Builds the destacado query: the joins of the prospects query plus prospectoscategorias h,
	// which keeps only prospects marked by the session user, and by the executive when IdEjecutivo
	// is set. The detailed form groups by a.IdProspecto alone, so the detailed result has one row
	// per prospect.
	String mt = "";
	// This search runs for the executive; whether the EjecutivosMarcas join is added is decided by
	// the later searches for the session user.
	if (isValidParameter("IdEjecutivo")) {
		ejecutivosmarcas.search("IdEjecutivo = '" + sqlLiteral(getParameter("IdEjecutivo")) + "'");
	}
	String InactivosSentence = "";
	String DigitalesSentence = "";
	if (isValidParameter("InactivosOptions")) {
		if ("2".equals(getParameter("InactivosOptions")))
				InactivosSentence = "";
			else {
				if ("1".equals(getParameter("InactivosOptions")))
					InactivosSentence = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' and year(Cumplida)=1900) And ";
				else
					InactivosSentence = " a.Inactivo = 0 And ";
		}
	}
	if (isValidParameter("DigitalesOptions")) {
		if ("2".equals(getParameter("DigitalesOptions")))
			DigitalesSentence = "";
		else {
			if ("1".equals(getParameter("DigitalesOptions")))
				DigitalesSentence = " a.Lead = 1 And ";
			else
				DigitalesSentence = " a.Lead = 0 And ";
		}
	}		
	if (vertodos) {
		mt = "Select Distinct ";
		// SinFormatPrimerContacto carries the raw first-contact value next to the formatted one.
		mt += "  a.IdProspecto, c.PrimerContacto As SinFormatPrimerContacto, ";
		mt += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
		mt += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
		mt += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
		mt += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
		mt += "  d.Nombre As Auto, ";
		mt += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
		mt += "  e.Nombre As Producto, ";
		mt += "  f.Nombre As Fuente, ";
		mt += "  g.Nombre As Posibilidad, a.IdSubcampana, a.IdTipoPrimerContacto, a.IdStatus ";
	} else
		mt = "Select count(Distinct a.IdProspecto) as count ";

	mt += "From ";
	mt += "  " + getDealerDatabase()    + ".Prospectos a, ";
	mt += "  " + getDealerDatabase()    + ".Seguimientos b, ";
	mt += "  " + getDealerDatabase()    + ".ProspectosTipoNegocio c, ";
	mt += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
	mt += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos e, ";
	mt += "  " + getBrandDatabase()     + ".Fuentes f, ";
	mt += "  " + getBrandDatabase()     + ".TiposDeCierre g, ";
	
	// Same rule as in the prospects query: the FROM entry and the WHERE conditions depend on two
	// separate searches that must agree.
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'"))
   		mt += "  " + getDealerDatabase()    + ".EjecutivosMarcas m, ";

	mt += "  " + getDealerDatabase()    + ".prospectoscategorias h ";
	mt += "Where ";
	mt += "  a.IdProspecto = b.IdProspecto And ";
	mt += InactivosSentence;
	mt += DigitalesSentence;
	mt += "  a.IdProspecto = c.IdProspecto And ";
	
	
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'")) {
		mt += " m.IdEjecutivo =  '" +  sqlLiteral(getSessionValue("IdUsuario")) + "' AND ";
		mt += " d.IdMarca = m.IdMarca AND ";
	}

	// These three conditions tie the prospect, its follow-ups and its business-type rows to the
	// same categories row.
	mt += "  a.IdProspecto = h.IdProspecto And ";
	mt += "  b.IdProspecto = h.IdProspecto And ";
	mt += "  c.IdProspecto = h.IdProspecto And ";
	mt += "  c.IdAuto = d.IdAuto And ";
	mt += "  c.IdProducto = e.IdProducto And ";
	mt += "  c.IdFuente = f.IdFuente And ";
	mt += "  a.IdTipoDeCierre = g.IdTipoDeCierre ";
	// Categories belong to the session user, so two reviewers can see different destacado lists
	// for the same executive.
	mt += " And h.IdUsuario = '" + sqlLiteral(getSessionValue("IdUsuario")) + "' ";
	if (isValidParameter("IdEjecutivo")) {
		mt += " And h.IdEjecutivo = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' ";
	}
	if (aplicaFiltro) {
		if (isValidParameter("IdProspecto")) {
			mt += " And a.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
		}
	}
	if (vertodos) {
		mt += "Group By ";
		mt += "  a.IdProspecto ";
	}
	mt += "Order By ";
	mt += "  g.Nombre, c.PrimerContacto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";

	return mt;

	
    }; // End of public String getCoachingSentenceProspectosDestacados (boolean aplicaFiltro, String ultimaRevision, boolean vertodos)

/**
 * public String getCoachingSentenceEmails (boolean vertodos, String ultimaRevision)
 * 
 *
 */
public String getCoachingSentenceEmails (boolean vertodos, String ultimaRevision) {
	// Count form (vertodos true) or listing of the executive's mails registered between
	// ultimaRevision and now, joined to their address rows with Tipo 0; both forms end in Order By
	// Registro and limit 30.
	String mt = "";
	if (vertodos)
		mt  = "Select Count(Distinct a.IdCorreo) AS Count ";
	else {
		// Fecha shows the sent time for bandeja 1 and the received time otherwise.
		mt  = "Select a.IdCorreo, a.Asunto, Case bandeja when 1 then Date_Format(a.enviado, '%d/%m/%Y %H:%i') Else  Date_Format(a.recibido, '%d/%m/%Y %H:%i')  End As Fecha, "; 
		// The CASE takes the first of Enviado, Recibido, Revisado, Respondido whose year isn't
		// 1900, so a received mail that was also answered shows Recibido; with all four at 1900
		// the Status is NULL.
		mt += " CASE \n"; 
		mt += "WHEN YEAR(Enviado) <> 1900 THEN 'Enviado' \n";
  		mt += " WHEN YEAR(Recibido) <> 1900 THEN 'Recibido' \n";
 		mt += " WHEN YEAR(Revisado) <> 1900 THEN 'Revisado' \n";
 		mt += " WHEN YEAR(Respondido) <> 1900 THEN 'Respondido' \n"; 
		mt += "\tEnd As Status, ";
		mt += "Case When a.Leido = 1 Then 'Si' Else 'No' End As Leido, e.email, a.bandeja "; 
	}

	mt += "From\n";
	mt += "    " + getDealerDatabase() + ".`correos" + sqlIdentifier(getParameter("IdEjecutivo")) + "` a,\n";
	mt += "    " + getDealerDatabase() + ".`correosdirecciones" + sqlIdentifier(getParameter("IdEjecutivo")) + "` e\n";
	mt += "Where\n";
	mt += "    a.IdCorreo = e.IdCorreo\n";
	mt += "    And a.Registro Between ";
	mt += "    '" + sqlLiteral(ultimaRevision) + "' And ";
	mt += "    Now() ";
	mt += "And     e.Tipo = 0  ";
	// The listing groups by mail id because a mail can join several address rows of type 0.
	if (!vertodos)
		mt += " group by a.idcorreo ";
	// In the count form limit 30 applies to the single aggregate row; in the listing it keeps the
	// 30 most recently registered mails.
	mt += " Order by a.Registro DESC limit 30; ";
	return mt;
} // End of public String getCoachingSentenceEmails (boolean vertodos, String ultimaRevision)

/**
 * public String getCoachingSentenceTelefonia (boolean vertodos, String ultimaRevision)
 * 
 *
 */
public String getCoachingSentenceTelefonia (boolean vertodos, String ultimaRevision) {
	// Count form or full listing of the executive's bitacoradetelefonia rows with inicio between
	// ultimaRevision and now; the listing adds InicioFormat and FinFormat as day/month/year
	// hour:minute text.
	String mt = "";
	if (vertodos)
		mt  = "SELECT Count(IdEjecutivo) AS Count ";
	else
		mt  = "SELECT *, Date_Format(Inicio, '%d/%m/%Y %H:%i') As InicioFormat, Date_Format(Fin, '%d/%m/%Y %H:%i') As FinFormat "; 
		 

	mt += "FROM " + getDealerDatabase() + ".bitacoradetelefonia ";
	
	mt += " Where inicio Between ";
	mt += "    '" + sqlLiteral(ultimaRevision) + "' And ";
	mt += "    Now() ";
	mt += "    And IdEjecutivo='" + sqlLiteral(getParameter("IdEjecutivo")) + "';";
	
	return mt;
} // End of public String getCoachingSentenceTelefonia (boolean vertodos, String ultimaRevision)

/**
 * public String getCoachingSentenceActividades (boolean aplicaFiltro, String ultimaRevision, CumplimientoDeActividadesType cumplimiento, boolean vertodos)
 *
 */
public String getCoachingSentenceActividades (boolean aplicaFiltro, String ultimaRevision, CumplimientoDeActividadesType cumplimiento, boolean vertodos) {
	// One-day window: the same date is passed as start and end, covering 00:00:00 to 23:59:59.
	return getCoachingSentenceActividades (aplicaFiltro, ultimaRevision, ultimaRevision, cumplimiento, vertodos);
} // End of public String getCoachingSentenceActividades (boolean aplicaFiltro, String ultimaRevision, CumplimientoDeActividadesType cumplimiento, boolean vertodos)


/**
 * public String getCoachingSentenceActividades (boolean aplicaFiltro, String fechaInicial, String fechaFinal, CumplimientoDeActividadesType cumplimiento, boolean vertodos)
 *
 */
public String getCoachingSentenceActividades (boolean aplicaFiltro, String fechaInicial, String fechaFinal, CumplimientoDeActividadesType cumplimiento, boolean vertodos) {
	// Builds the follow-ups query: follow-ups owned by the executive through b.IdPropietario,
	// sharing not counted, whose status differs from the Status/Venta system parameter, programmed
	// between fechaInicial 00:00:00 and fechaFinal 23:59:59 and filtered by completion. The
	// detailed form adds the activity type name from TipoActividad.
	String mt = "";
	String InactivosSentence = "";
	String DigitalesSentence = "";
	if (isValidParameter("InactivosOptions")) {
		if ("2".equals(getParameter("InactivosOptions")))
				InactivosSentence = "";
			else {
				if ("1".equals(getParameter("InactivosOptions")))
					InactivosSentence = " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "' and year(Cumplida)=1900) And ";
				else
					InactivosSentence = " a.Inactivo = 0 And ";
		}
	}
	if (isValidParameter("DigitalesOptions")) {
		if ("2".equals(getParameter("DigitalesOptions")))
			DigitalesSentence = "";
		else {
			if ("1".equals(getParameter("DigitalesOptions")))
				DigitalesSentence = " a.Lead = 1 And ";
			else
				DigitalesSentence = " a.Lead = 0 And ";
		}
	}
	if (vertodos) {
		mt = "Select Distinct ";
		mt += "  a.IdProspecto, ";
		mt += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
		mt += "  Date_Format(Max(c.PrimerContacto), '%d/%m/%Y') As PrimerContacto, ";
		mt += "  Date_Format(b.Programada, '%d/%m/%Y %H:%i') As Programada, ";
		mt += "  d.Nombre As Auto, ";
		mt += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
		mt += "  e.Nombre As Producto, ";
		mt += "  f.Nombre As Fuente, ";
		mt += "  g.Nombre As Posibilidad, ";
		mt += "  h.Nombre As TipoActividad, a.IdSubcampana, a.IdTipoPrimerContacto, a.IdStatus, h.IdTipoActividad ";
	} else
		mt = "Select count(Distinct a.IdProspecto) as count ";

	mt += "From ";
	mt += "  " + getDealerDatabase()    + ".Prospectos a, ";
	mt += "  " + getDealerDatabase()    + ".Seguimientos b, ";
	mt += "  " + getDealerDatabase()    + ".ProspectosTipoNegocio c, ";
	mt += "  " + getCorporateCatalogsSeminuevos() + ".Autos d, ";
	mt += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos e, ";
	mt += "  " + getBrandDatabase()     + ".Fuentes f, ";
	mt += "  " + getBrandDatabase()     + ".TiposDeCierre g, ";
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'"))
	mt += "  " + getDealerDatabase()    + ".EjecutivosMarcas m, ";

	mt += "  " + getBrandDatabase()     + ".TipoActividad h ";
	mt += "Where ";
	mt += "  a.IdProspecto = b.IdProspecto And ";
	mt += InactivosSentence;
	mt += DigitalesSentence;
	mt += "  a.IdProspecto = c.IdProspecto And ";
	mt += "  c.IdAuto = d.IdAuto And ";
	mt += "  c.IdProducto = e.IdProducto And ";
	mt += "  c.IdFuente = f.IdFuente And ";
	
	if (ejecutivosmarcas.search("IdEjecutivo = '" +  sqlLiteral(getSessionValue("IdUsuario")) + "'")) {
			mt += " m.IdEjecutivo =  '" +  sqlLiteral(getSessionValue("IdUsuario")) + "' AND ";
			mt += " d.IdMarca = m.IdMarca AND ";
		}

	
	mt += "  a.IdTipoDeCierre = g.IdTipoDeCierre And ";
	mt += "  b.IdTipoActividad = h.IdTipoActividad  And ";
	// Follow-ups whose status equals the Status/Venta system parameter are left out.
	mt += "  b.IdStatus <>'" + getParametroDeSistema("Status", "Venta") + "' ";
	if (isValidParameter("IdEjecutivo")) {
		mt += " And (b.IdPropietario = '" + sqlLiteral(getParameter("IdEjecutivo")) + "') ";
	}
	if (aplicaFiltro) {
		if (isValidParameter("IdProspecto")) {
			mt += " And b.IdProspecto = '" + sqlLiteral(getParameter("IdProspecto")) + "' ";
		}
	}
	// fechaFinal is only read when fechaInicial is non-null; a null fechaInicial removes the date
	// window.
	if (fechaInicial != null) {
		mt += " And b.Programada Between '" + sqlLiteral(fechaInicial) + " 00:00:00' And '" + sqlLiteral(fechaFinal) + " 23:59:59' ";
	}

	// Cumplidas keeps follow-ups whose Cumplida year isn't 1900, NoCumplidas those with 1900;
	// Todas matches no case and adds no condition.
	switch (cumplimiento) {
		case Cumplidas:
			mt += " And Year(b.Cumplida) <> 1900 ";
			break;

		case NoCumplidas:
			mt += " And Year(b.Cumplida) = 1900 ";
			break;


	}; // End of switch (cumplimiento) 
	if (vertodos) {
		mt += "Group By ";
		mt += "  a.IdProspecto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno, a.Inactivo, d.Nombre, e.Nombre, f.Nombre, g.Nombre ";
	}
	mt += "Order By ";
	mt += "  g.Nombre, c.PrimerContacto, a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
	return mt;
}; // End of public String getCoachingSentenceActividades (boolean aplicaFiltro, String fechaInicial, String fechaFinal, CumplimientoDeActividadesType cumplimiento, boolean vertodos)

    // ---- merged from FormPage.5.java



    public String getCoachingSentenceInventariosAutosDemo() {
        // Counts distinct VINs of active, demo-flagged inventory per active car, reached through
        // the product's car, with the largest count first.
        String sql = "Select ";
        sql += "  c.IdAuto, c.Nombre As Auto, Count(Distinct a.VIN) As Total ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".InventariosAutosDemo a, ";
        // Products come from the corporate seminuevos catalog with seminuevos or multimarca,
        // otherwise from the brand database.
        sql += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos b, ";
        sql += "  " + (getCorporateCatalogsSeminuevos()) + ".Autos c ";
        sql += "Where ";
        sql += "  a.IdProducto = b.IdProducto And ";
        sql += "  b.IdAuto = c.IdAuto And ";
        sql += "  a.Activo <> 0 And ";
        sql += "  a.EsAutoDemo <> 0 And ";
        sql += "  c.Activo <> 0 ";
        sql += "Group By ";
        sql += "  c.IdAuto, c.Nombre ";
        sql += "Order By ";
        sql += "  Count(Distinct a.VIN) Desc;";
        return sql;
    }

    public String getCoachingSentencePosibilidadDeCierre() {
        // Per closing type, the distinct prospects of the executive as owner or sharer with first
        // contact from the first day of the previous month to the end of today, on active cars
        // other than Clave BYT-SAI, ordered by count descending and then name.
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And " : " a.Inactivo = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")) : "");

        String sql = "Select ";
        sql += "  b.IdTipoDeCierre, b.Nombre, Count(Distinct a.IdProspecto) As Total ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".Prospectos a, ";
        sql += "  " + getBrandDatabase() + ".TiposDeCierre b, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos c ";
        sql += "Where ";
        sql += "  a.IdTipoDeCierre = b.IdTipoDeCierre And ";
        sql += filterInactivos + filterDigitales;
        sql += "  a.IdAuto = c.IdAuto And ";
        sql += "  PrimerContacto Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') And ";
        sql += "  Not c.Clave In ('BYT-SAI') ";
        sql += " And (a.IdPropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "' Or a.IdCompartido='" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "') ";
        sql += " And  c.Activo <> 0 ";
        sql += "Group By ";
        sql += "  b.IdTipoDeCierre, b.Nombre ";
        sql += "Order By ";
        sql += "  Count(a.IdProspecto) Desc, b.Nombre;";
        return sql;
    }

    /**
     * Same window and conditions as the grouped query but ungrouped, giving one row with the
     * distinct prospect count that getSummaryPosibilidadDeCierre divides by.
     */
    public String getCoachingSentencePosibilidadDeCierreTotal() {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And " : " a.Inactivo = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  Count(Distinct a.IdProspecto) As Count ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".Prospectos a, ";
        sql += "  " + getBrandDatabase() + ".TiposDeCierre b, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos c ";
        sql += "Where ";
        sql += "  a.IdTipoDeCierre = b.IdTipoDeCierre And ";
        sql += filterInactivos + filterDigitales;
        sql += "  a.IdAuto = c.IdAuto And ";
        sql += "  PrimerContacto Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') And ";
        sql += "  Not c.Clave In ('BYT-SAI') ";
        sql += " And (a.IdPropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "' Or a.IdCompartido='" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "') ";
        return sql;
    }

    /**
     * Last five RetroalimentacionEjecutivos entries for the executive, dated from the first day of
     * the previous month to today, newest first; Dias is the day difference from
     * FechaUltimaRevision to now and Continuar is 0 for an entry dated today, 1 otherwise.
     */
    public String getCoachingSentenceOvservacionesCoaching() {
        String sql = "Select ";
        sql += "\tDate_Format(a.Fecha, '%d/%m/%Y') As Fecha, a.Observaciones, ";
        sql += "\tYear(a.FechaUltimaRevision) As Periodo, Month(a.FechaUltimaRevision) As Mes, Day(a.FechaUltimaRevision) As Dia, ";
        sql += "\t(DateDiff(Now(), a.FechaUltimaRevision)) As Dias, Year(Fin) As Fin, ";
        sql += "\tCase When a.Fecha = Cast(Now() As Date) Then 0 Else 1 End As Continuar, a.IdCreado ";
        sql += "From ";
        sql += "\t" + getDealerDatabase() + ".RetroalimentacionEjecutivos a ";
        sql += "Where ";
        sql += "\ta.IdEjecutivo = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "' And";
        sql += "  Fecha Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') ";
        sql += "Order By ";
        sql += "\ta.Fecha Desc ";
        sql += "Limit ";
        sql += "\t5;";
        return sql;
    }

    /**
     * Per car of the session brand, the distinct prospects of the executive that had a demo on an
     * active demo vehicle, matched by Demostraciones.NoMotor to the inventory VIN, with first
     * contact from the first day of the month before fecha to the end of fecha.
     */
    public String getCoachingSentenceDemostraciones(boolean applyFilters, String fecha) {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " c.Inactivo = 1 And c.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And " : " c.Inactivos = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " c.Lead = 1 And " : " c.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  a.IdAuto, a.Nombre As Auto, Count(Distinct c.IdProspecto) As Prospectos ";
        sql += "From ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos a, ";
        sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio b, ";
        sql += "  " + getDealerDatabase() + ".Prospectos c,  ";
        sql += "  " + getDealerDatabase() + ".Demostraciones d, ";
        sql += "  " + getDealerDatabase() + ".inventariosautosdemo e, ";
        sql += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos f ";
        sql += "Where ";
        sql += "  d.NoMotor = e.VIN And ";
        sql += filterInactivos + filterDigitales;
        sql += "  e.IdProducto = f.IdProducto And ";
        sql += "  f.IdAuto = a.IdAuto And ";
        sql += "  b.IdProspecto = c.IdProspecto And ";
        sql += "  b.IdProspecto = d.IdProspecto And ";
        sql += "  a.IdMarca = '" + getSessionValue("IdMarca") + "' And ";
        sql += "  b.PrimerContacto Between ";
        // The lower bound is assembled as year-month-1 of fecha minus one month without zero
        // padding, so a fecha in March starts on the first day of February of the same year and a
        // fecha in January starts in December of the year before.
        sql += "  Concat(Year(Date_Add('"+escapeSqlLiteral(fecha)+"', Interval -1 Month)), '-', Month(Date_Add('"+escapeSqlLiteral(fecha)+"', Interval -1 Month)), '-1 00:00:00') And ";
        sql += "  '"+escapeSqlLiteral(fecha)+" 23:59:59' And e.Activo=1 And e.esautodemo=1 ";
        
        if (isValidParameter("IdEjecutivo"))
            sql += " And c.IdPropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "' ";
        
        if (applyFilters && isValidParameter("IdProspecto"))
            sql += " And c.IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ";
        
        sql += "Group By ";
        sql += "  a.IdAuto, a.Nombre ";
        sql += "Order By ";
        sql += "  Count(Distinct c.IdPRospecto) Desc;";
        return sql;
    }

    public String getCoachingSentenceDemostracionesAutos(boolean applyFilters, String fecha) {
        String sql = "Select \n";
        // With multimarca, the distinct active cars that appear active in the dealer's
        // listadeinventariosautosdemo; otherwise every active car of the brand in the Marca
        // parameter, or of the session brand when that parameter is missing.
        if (getSessionBoolean("HabilitarMultimarca")) {
            sql = sql + " DISTINCT a.IdAuto, a.Nombre As Auto From " + getCorporateCatalogsSeminuevos()+".Autos a, "+getDealerDatabase()+".listadeinventariosautosdemo b Where a.Activo = 1 And a.IdAuto = b.IdAuto And b.Activo = 1 ";
            sql = sql + "Order By a.Nombre;";
        } else {
            sql += "    IdAuto, Nombre As Auto\n" +
            "From\n" +
            "    " + getCorporateCatalogsSeminuevos() + ".Autos \n" +
            "Where Activo = 1 And IdMarca='" + escapeSqlLiteral(isValidParameter("Marca") ? getParameter("Marca") : getSessionValue("IdMarca")) + "'\n";
            sql = sql + "Order By Nombre;";
        }
        return sql;
    }

    public String getCoachingSentenceValuaciones(String fecha) {
        String filterInactivos="";
        String filterDigitales="";
        // These fragments start with And because they are appended after the last condition rather
        // than placed between two conditions.
        if (isValidParameter("InactivosOptions")) {
            if ("2".equals(getParameter("InactivosOptions")))
                filterInactivos = "";
            else if ("1".equals(getParameter("InactivosOptions")))//Con Inactivos
                filterInactivos = " And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And a.Inactivo = 1 ";
            else//Sin inactivos
                filterInactivos = " And a.Inactivo = 0 ";
        }
        
        if (isValidParameter("DigitalesOptions")) {
            if ("2".equals(getParameter("DigitalesOptions")))
                filterDigitales = "";
            else if ("1".equals(getParameter("DigitalesOptions")))//Con Digitales
                filterDigitales = " And a.Lead = 1 ";
            else//Sin Digitales
                filterDigitales = " And a.Lead = 0 ";
        }
        
        // Returns one row per IdDistribuidorValuacion with valuations requested for the
        // executive's prospects in the window; fecha gives the last day of the window and the
        // month before it the first.
        String sql = "Select \n" +
"    IdDistribuidorValuacion\n" +
"From\n" +
"    " + getDealerDatabase() + ".prospectos a,\n" +
"    " + getDealerDatabase() + ".valuacion b\n" +
"Where\n" +
"    a.IdProspecto = b.IdProspecto\n";

        sql += filterInactivos + filterDigitales;
        sql += "        and b.Solicitud Between Concat(Year(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-',\n" +
"            Month(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-1 00:00:00') And '" + fecha + " 23:59:59'\n" +
"        and a.idpropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "'\n" +
"Group By IdDistribuidorValuacion\n";
        return sql;
    }

    public String getCoachingSentenceValuacionesStatus(String idDistribuidorValuacion, String idStatus, String fecha) {
        String filterInactivos="";
        String filterDigitales="";
        if (isValidParameter("InactivosOptions")) {
            if ("2".equals(getParameter("InactivosOptions")))
                filterInactivos = "";
            else if ("1".equals(getParameter("InactivosOptions")))//Con Inactivos
                filterInactivos = " And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And a.Inactivo = 1 ";
            else//Sin inactivos
                filterInactivos = " And a.Inactivo = 0 ";
        }
        
        if (isValidParameter("DigitalesOptions")) {
            if ("2".equals(getParameter("DigitalesOptions")))
                filterDigitales = "";
            else if ("1".equals(getParameter("DigitalesOptions")))//Con Digitales
                filterDigitales = " And a.Lead = 1 ";
            else//Sin Digitales
                filterDigitales = " And a.Lead = 0 ";
        }
        
        String sql = "Select \n" +
"    b.solicitud, b.IdStatus, count(b.IdStatus) As Count\n" +
"From\n" +
"    " + getDealerDatabase() + ".prospectos a,\n" +
"    " + getDealerDatabase() + ".valuacion b\n" +
"Where\n" +
"    a.IdProspecto = b.IdProspecto\n";

        sql += filterInactivos + filterDigitales;
        
        sql += "        and b.Solicitud Between Concat(Year(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-',\n" +
"            Month(Date_Add('" + fecha + "',\n" +
"                    Interval - 1 Month)),\n" +
"            '-1 00:00:00') And '" + fecha + " 23:59:59'\n" +
"        and a.idpropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "'\n" +
"        and b.idDistribuidorValuacion = '" + idDistribuidorValuacion + "'\n";
        // An empty idStatus selects status 1 without an answer (Respuesta year 1900), 0 selects
        // every status, and any other value exactly that status; rows are then counted per status.
        if (idStatus.isEmpty())
            sql += "        and b.idStatus = '1' And Year(Respuesta) = '1900'\n";
        else if (!"0".equals(idStatus))
            sql += "        and b.idStatus = '" + idStatus + "'\n";
        
        sql += "Group By b.IdStatus\n";
        return sql;
    }

    /**
     * Counts distinct prospects of the executive on car idAuto that have a follow-up of the
     * TipoNegocio/Venta business type and first contact from the first day of the previous month
     * to the end of today.
     */
    public String getCoachingSentenceDemostracionesProspectosCount(boolean applyFilters, String fecha, String idAuto) {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " a.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And " : " a.Inactivo = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " a.Lead = 1 And " : " a.Lead = 0 And ")) : "");
        String sql = "Select ";
        sql += "  Count(Distinct a.IdProspecto) As Prospectos ";
        sql += "From ";
        sql += "  " + getDealerDatabase() + ".Prospectos a, ";
        sql += "  " + getDealerDatabase() + ".Seguimientos b, ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos c, ";
        sql += "  " + getBrandDatabase() + ".Fuentes d, ";
        sql += "  " + getBrandDatabase() + ".TiposDeCierre e ";
        sql += "Where ";
        sql += "  a.IdProspecto = b.IdProspecto And ";
        sql += filterInactivos + filterDigitales;
        sql += "  a.IdAuto = c.IdAuto And ";
        sql += "  a.IdFuente = d.IdFuente And ";
        sql += "  a.IdTipoDeCierre = e.IdTipoDeCierre And ";
        sql += "  a.PrimerContacto Between ";
        sql += "  Concat(Date_Add(Cast(Concat(Year(Now()), '-', Month(Now()), '-01') As Date), Interval -1 Month), ' 00:00:00') And ";
        sql += "  Concat(Cast(Now() As Date), ' 23:59:59') And ";
        sql += "  a.IdAuto = '" + idAuto + "' And ";
        sql += "  b.IdTipoNegocio = '" + getParametroDeSistema("TipoNegocio", "Venta") + "' ";
        sql += " And (a.IdPropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "' Or a.IdCompartido='" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "') ";
        return sql;
    }

    /**
     * For one car, the distinct prospects and the number of demonstration rows, joined through the
     * demo vehicle's VIN, with first contact from the first day of the month before fecha to the
     * end of fecha; the brand join applies when the session user has EjecutivosMarcas rows.
     */
    public String getCoachingSentenceDemostracionesProspectos(boolean applyFilters, String fecha, String idAuto) {
        String filterInactivos = (isValidParameter("InactivosOptions") ? ("2".equals(getParameter("InactivosOptions")) ? "" : ("1".equals(getParameter("InactivosOptions")) ? " c.Inactivo = 1 And a.IdProspecto in(select idprospecto from " + getDealerDatabase() + ".seguimientos where IdPropietario = '"+escapeSqlLiteral(getParameter("IdEjecutivo"))+"' and year(Cumplida)=1900) And " : " c.Inactivos = 0 And ")) : "");
        String filterDigitales = (isValidParameter("DigitalesOptions") ? ("2".equals(getParameter("DigitalesOptions")) ? "" : ("1".equals(getParameter("DigitalesOptions")) ? " c.Lead = 1 And " : " c.Lead = 0 And ")) : "");
        String sql = "Select ";
        // Count(d.IdProspecto) counts joined demo rows, so a prospect with two demos adds 2 to
        // Demostraciones but 1 to Prospectos.
        sql += "  a.IdAuto, a.Nombre As Auto, Count(Distinct c.IdProspecto) As Prospectos, Count(d.IdProspecto) As Demostraciones  ";
        sql += "From ";
        sql += "  " + getCorporateCatalogsSeminuevos() + ".Autos a, ";
        sql += "  " + getDealerDatabase() + ".ProspectosTipoNegocio b, ";
        sql += "  " + getDealerDatabase() + ".Prospectos c,  ";
        sql += "  " + getDealerDatabase() + ".Demostraciones d, ";
        if(ejecutivosmarcas.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'"))sql += "  " + getDealerDatabase() + ".EjecutivosMarcas m, ";
        sql += "  " + getDealerDatabase() + ".inventariosautosdemo e, ";
        sql += "  " + (getSessionBoolean("HabilitarSeminuevos") || getSessionBoolean("HabilitarMultimarca") ? getCorporateCatalogsSeminuevos() : getBrandDatabase()) + ".Productos f ";
        sql += "Where ";
        sql += "  d.NoMotor = e.VIN And ";
        sql += filterInactivos + filterDigitales;
        sql += "  e.IdProducto = f.IdProducto And ";
        sql += "  f.IdAuto = a.IdAuto And ";
        sql += "  b.IdProspecto = c.IdProspecto And ";
        if(ejecutivosmarcas.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'")){
            sql += " m.IdEjecutivo =  '"+getSessionValue("IdUsuario")+"' AND ";
            sql += " a.IdMarca = m.IdMarca AND ";
        }
        sql += "  b.IdProspecto = d.IdProspecto And ";
        sql += "  a.IdAuto = '" + idAuto + "' And ";
        sql += "  b.PrimerContacto Between ";
        sql += "  Concat(Year(Date_Add('"+fecha+"', Interval -1 Month)), '-', Month(Date_Add('"+fecha+"', Interval -1 Month)), '-1 00:00:00') And ";
        sql += "  '"+fecha+" 23:59:59'  ";
        
        if (isValidParameter("IdEjecutivo")) {
        sql += " And (c.IdPropietario = '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "' Or c.IdCompartido= '" + escapeSqlLiteral(getParameter("IdEjecutivo")) + "') ";
            
        }
        
        if (applyFilters && isValidParameter("IdProspecto"))
            sql += " And c.IdProspecto = '" + escapeSqlLiteral(getParameter("IdProspecto")) + "' ";
        
        sql += "Group By ";
        sql += "  a.IdAuto, a.Nombre ";
        return sql;
    }

    public String getCalcularCoachingMetasDeVenta(String IdMarca, String IdDistribuidor, String IdUsuario, String IdEjecutivo, String IdTipoDeVenta, String IdTipoDeNegocio, String IdTipoDeCierre, String fecha) {
        // Builds a CALL of the dealer database's CalcularCoachingMetasDeVenta with nine quoted
        // arguments in the order brand, dealer, user, executive, sale type, business type, closing
        // type, date and brand-assignment flag.
        String sql = "Call " + getDealerDatabase() + ".CalcularCoachingMetasDeVenta(";
        // A Marca request parameter replaces the IdMarca argument, the same brand choice
        // getCoachingSentenceDemostracionesAutos makes.
        sql += "'" + escapeSqlLiteral(isValidParameter("Marca") ? getParameter("Marca") : IdMarca) + "', ";
        sql += "'" + IdDistribuidor + "', ";
        sql += "'" + IdUsuario + "', ";
        sql += "'" + escapeSqlLiteral(IdEjecutivo) + "', ";
        sql += "'" + escapeSqlLiteral(IdTipoDeVenta) + "', ";
        sql += "'" + IdTipoDeNegocio + "', ";
        sql += "'" + IdTipoDeCierre + "', ";
        sql += "'" + escapeSqlLiteral(fecha) + "', ";
        // last argument flags whether the session user has brand assignments
        if(ejecutivosmarcas.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'"))sql += "1) ";
        else sql += "0) ";
        return sql;
    }

    // ---- merged from FormPage.6.java

    public String getCoachingSentenceAutos(String idMarca)
      {
        // Active cars of one brand, ordered by name.
        String s = "Select ";
               s+= "  a.IdAuto, a.Nombre As Auto ";
               s+= "From ";
               s+= "  "+getCorporateCatalogsSeminuevos()+".Autos a ";
               s+= "Where ";
               s+= "  a.Activo <> 0 And ";
               s+= "  a.IdMarca = '"+escapeSqlLiteral(idMarca)+"' ";
               s+= "Order By ";
               s+= "  a.Nombre ";
         return s;
      }

            
    /**
     * Wraps the commitment tabs in the div CompromisosContainerDiv, which the summaryView methods
     * hide on the final step and show on the others.
     */
    protected HTMLDiv getCompromisosContainer(String value)
      {
        HTMLDiv div = new HTMLDiv("CompromisosContainerDiv",null, null, "width: 100%;");
                div.add(getCompromisos(value));
         return div;
      }
        
    /**
     * Default label for step 1, the destacado commitment.
     */
    protected Layout getCompromisos(String value)
      { return getCompromisos("Compromisos de prospectos destacados", value); }
        
    /**
     * Two tabs: Actual holds the editable commitment from initFormActual, prefilled with value,
     * and is tied to coaching/compromisos.html?Actual=1 with label and value; Anterior is tied to
     * coaching/compromisos.html?Actual=0. The summaryView methods later rewrite the
     * ComprimososTabs0Display and ComprimososTabs1Display containers.
     */
    protected Layout getCompromisos(String label, String value)
      {
        Layout layout = new Layout("100%","100%");
               layout.addRow("100%");
        Tabs   tabs   = new Tabs("ComprimososTabs", CommonConstants.PositionType.Top);
               tabs.addTab(getSystemImage("actions/compromisoactual.png"),"Actual","", "Compromiso actual", getURL("coaching/compromisos.html?Actual=1"), true).addParameter("label",label).addParameter("value",value);
               tabs.add(initFormActual(label, value));
               tabs.addTab(getSystemImage("actions/compromisoanterior.png"),"Anterior","","Historial de Compromisos", getURL("coaching/compromisos.html?Actual=0"), false);
               
               layout.addCol().add(tabs);
         return layout;
      }
        
    /**
     * Finds the executive's latest completed coaching, Status 2 ordered by Fin descending, and
     * passes it with the current step to saveCumplimientosCompromisosOld, which records whether
     * the commitment shown in the Anterior tab was met.
     */
    protected void getCoachingOld ()
      {
        Coaching coaching         = new Coaching(getDatasource(getServerPoolName()),getDealerDatabase());
        int crSt                  = getParameterInteger("MainStepFormStep");
        String IdEjecutivoOld     = getParameter("IdEjecutivo");
        
        // This ConnectionManager is built directly on the pool name instead of through
        // getConnectionManager.
        ConnectionManager connect = new ConnectionManager(getServerPoolName());
                          
                          // The join with ejecutivos keeps only coachings whose executive row
                          // exists.
                          String w = "SELECT a.IdCoaching FROM "+ getDealerDatabase() +".coaching a, "+ getDealerDatabase() +".ejecutivos b WHERE a.IdEjecutivo='" +  escapeSqlLiteral(getParameter("IdEjecutivo")) +"' And a.Status = 2    AND a.IdEjecutivo = b.IdEjecutivo ORDER BY Fin DESC Limit 1";
                if(connect.executeQuery(w))
                  {
                   if(connect.next())
                     {
                      saveCumplimientosCompromisosOld(crSt,connect.getString("IdCoaching"), getParameter("IdEjecutivo"));
                     }
                  } 
                connect.close();                
      }  
        
    /**
     * The UltimaRevision parameter becomes the date of a newly inserted coaching, or null when the
     * parameter is missing.
     */
    protected Coaching getCoaching()
      { return getCoaching((isValidParameter("UltimaRevision") ? getParameter("UltimaRevision") : null)); }
        
    /**
     * Finds the coaching being worked on: by IdCoaching when that parameter is present, otherwise
     * the executive's earliest open one (Status 1, by inicio); an IdCoaching that matches nothing
     * falls back to the executive lookup. When none exists and AplicarCoaching is on, a new open
     * row is inserted and returned; otherwise an empty Coaching comes back and callers check
     * isEmpty.
     */
    protected Coaching getCoaching(String fecha)
      {     
        String w                  = (isValidParameter("IdCoaching") ? "IdCoaching='"+ escapeSqlLiteral(getParameter("IdCoaching")) +"'" : "IdEjecutivo='"+ escapeSqlLiteral(getParameter("IdEjecutivo")) +"' And Status = 1");
        Coaching coaching         = new Coaching(getDatasource(getServerPoolName()),getDealerDatabase());
                 coaching.search(w, " inicio ASC Limit 1 ");
                 
                 if(coaching.isEmpty())
                   {
                    w         = "IdEjecutivo='"+ escapeSqlLiteral(getParameter("IdEjecutivo")) +"' And Status = 1";
                    coaching  = new Coaching(getDatasource(getServerPoolName()),getDealerDatabase());
                    coaching.search(w, " inicio ASC Limit 1 ");
                   }
                   
                 if(coaching.isEmpty() && getSessionBoolean("AplicarCoaching"))
                   {
                    String timeStamp          = getSessionValue("IdUsuario");
                    // The new row is first initialized from the request with the Insert
                    // transaction type; UltimaRevision, IdRevisado and inicio are then set over
                    // it.
                    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{coaching});
                    // UltimaRevision stores fecha, the start of the review window chosen in
                    // processCoachingPage.
                    coaching.setValue("UltimaRevision", fecha);
                    coaching.setValue("IdRevisado", getSessionValue("IdUsuario")); // the reviewer and start that the observations read
                    coaching.setValue("inicio", getCurrentSQLDateTime());
                    coaching.insert();
                   }
         return coaching;
      }
        
    /**
     * Maps a step number to the commitment column shown in the Actual tab; steps 5 and 6 swap
     * Demostraciones and ObjetivosDeVentas with HabilitarSeminuevos, following the order in which
     * getStepSemiNuevos and getStep add those steps, and step 7 is Email with HabilitarCorreo and
     * Telefonia otherwise.
     */
    protected String getCoachingCompromisos(Coaching coaching, int step)
      {
        switch (step)
          {
            case 1:  return coaching.getValue("CompromisoProspectosDestacados");
            case 2:  return coaching.getValue("CompromisoProspectos");
            case 3:  return coaching.getValue("CompromisoActividadesNoCumplidas");
            case 4:  return coaching.getValue("CompromisoActividadesDelDia");
            case 5:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoObjetivosDeVentas"); };
                                       return coaching.getValue("CompromisoDemostraciones");
            case 6:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoDemostraciones"); };
                                       return coaching.getValue("CompromisoObjetivosDeVentas");
            case 7:                    if (getSessionBoolean("HabilitarCorreo"))
                                         { return coaching.getValue("CompromisoEmail"); };
                                       return coaching.getValue("CompromisoTelefonia");
            case 8:  return coaching.getValue("CompromisoTelefonia");
            // Any other step, including 9 and values below 1, falls back to the destacado
            // commitment.
            default: return coaching.getValue("CompromisoProspectosDestacados");
          }
      }
    
      /**
       * Same mapping as getCoachingCompromisos except at step 7, which returns the Email column
       * whatever the session flags say.
       */
      protected String getCoachingCompromisosValidate(Coaching coaching, int step)
      {
        switch (step)
          {
            case 1:  return coaching.getValue("CompromisoProspectosDestacados");
            case 2:  return coaching.getValue("CompromisoProspectos");
            case 3:  return coaching.getValue("CompromisoActividadesNoCumplidas");
            case 4:  return coaching.getValue("CompromisoActividadesDelDia");
            case 5:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoObjetivosDeVentas"); };
                                       return coaching.getValue("CompromisoDemostraciones");
            case 6:                    if (getSessionBoolean("HabilitarSeminuevos"))
                                         { return coaching.getValue("CompromisoDemostraciones"); };
                                       return coaching.getValue("CompromisoObjetivosDeVentas");
            case 7:  return coaching.getValue("CompromisoEmail");
            case 8:  return coaching.getValue("CompromisoTelefonia");
            default: return coaching.getValue("CompromisoProspectosDestacados");
          }
      }     
    
    /**
     * Copies the Compromisos text, which comes from the initFormActual textarea, into the column
     * of the given step for the flow with both email and telephony, where steps 7 and 8 are Email
     * and Telefonia. Nothing is written when Compromisos is missing, step is 0 or less, or step
     * has no case such as 9; only the Coaching object changes until saveCoaching calls update.
     */
    protected void saveCoachingCompromisos(Coaching coaching, int step)
      {
        if (isValidParameter("Compromisos") && step > 0) {
          switch (step)
            {
              case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
              case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
              case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
              case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
              case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                          { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                        coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
              case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                          { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                        coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;
              case 7:                   coaching.setValue("CompromisoEmail",     	          getParameter("Compromisos"));        break;
              case 8:                   coaching.setValue("CompromisoTelefonia",     	    getParameter("Compromisos"));        break;
            }      	
         }    	
      }
    
    protected void saveCumplimientosCompromisosOld(int step,String IdCoaching, String IdEjecutivo)
      {
        // Fulfilment is recorded only when CompromisosBool is present, step is positive, the
        // request came from a control other than MainStepFormButton0, and the step direction isn't
        // -1, so stepping back writes nothing.
        if(isValidParameter("CompromisosBool") && step > 0 && isValidParameter("RequestControlId") && !getParameter("RequestControlId").equals("MainStepFormButton0") && !getParameter("MainStepFormStepDirection").equals("-1"))
          {
           String q = "UPDATE "+ getDealerDatabase() +".coaching SET ";
           // CompromisosBool is the Si/No choice built by initFormAnterior, 1 or 0.
           int cumplido = getParameterInteger("CompromisosBool");
           
             // The columns sit one step behind the save methods: on step 2 this writes the
             // fulfilment of the step-1 commitment (ProspectosDestacados), and so on up to step 8
             // for Email, or Telefonia in the telephony-only flow. Any other step, 9 included,
             // falls to the default and writes CumplidoCompromisoTelefonia.
             switch(step)
              {
                case 2:  	q+= "CumplidoCompromisoProspectosDestacados = "+ cumplido +"";
                      break;
                case 3:  	q+= "CumplidoCompromisoProspectos = "+ cumplido +"";
                      break;
                case 4:  	q+= "CumplidoCompromisoActividadesNoCumplidas = "+ cumplido +"";
                      break;  
                case 5:  	q+= "CumplidoCompromisoActividadesDelDia = "+ cumplido +"";
                      break;
                // Steps 6 and 7 follow the save side, which swaps Demostraciones and
                // ObjetivosDeVentas between steps 5 and 6 when HabilitarSeminuevos is set.
                case 6:  	q+= (getSessionBoolean("HabilitarSeminuevos") ? "CumplidoCompromisoObjetivosDeVentas = " : "CumplidoCompromisoDemostraciones = ")+ cumplido +"";
                      break; 
                case 7:  	q+= (getSessionBoolean("HabilitarSeminuevos") ? "CumplidoCompromisoDemostraciones = " : "CumplidoCompromisoObjetivosDeVentas = ")+ cumplido +"";
                      break;
                case 8:  	q+= ((getSessionBoolean("Telefonia") && !getSessionBoolean("HabilitarCorreo")) ? "CumplidoCompromisoTelefonia = " : "CumplidoCompromisoEmail = ")+ cumplido +"";
                      break;                                                                                    
                default: 	q+= "CumplidoCompromisoTelefonia = "+ cumplido +"";
              }       
             
              // Only the given completed coaching of the given executive is updated.
              q+= " WHERE IdEjecutivo = '"+ escapeSqlLiteral(IdEjecutivo) +"' AND Status = 2 AND IdCoaching = '"+ escapeSqlLiteral(IdCoaching) +"'";  
              
          	ConnectionManager connect = new ConnectionManager(getServerPoolName());
                             connect.execute(q);
                             
	      	          connect.close();                     
	    }          
      }
    
    /**
     * Variant for telephony without email: steps 1 to 6 as in saveCoachingCompromisos, step 7
     * writes CompromisoTelefonia, and step 8, Finalizar in that flow, writes nothing.
     */
    protected void saveCoachingCompromisosTelefonia(Coaching coaching, int step)
      {
        if (isValidParameter("Compromisos")  && step > 0)
          {
            switch (step)
              {
                case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
                case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
                case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
                case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
                case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
                case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;
                case 7:                   coaching.setValue("CompromisoTelefonia",     	   getParameter("Compromisos"));        break;            
      	      }
      	}    	
      }
        
    /**
     * Variant for email without telephony: step 7 writes CompromisoEmail, and step 8, Finalizar in
     * that flow, writes nothing.
     */
    protected void saveCoachingCompromisoseMail(Coaching coaching, int step)
      {  
        if (isValidParameter("Compromisos") && step > 0)
          {
            switch (step)
              {
                case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
                case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
                case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
                case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
                case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
                case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;
                case 7:                   coaching.setValue("CompromisoEmail",     	           getParameter("Compromisos"));        break;           
      	      }
      	}  
      }
        
    /**
     * Variant with neither email nor telephony: only steps 1 to 6 have columns, and step 7 is
     * Finalizar in that flow.
     */
    protected void saveCoachingCompromisosNone(Coaching coaching, int step)
      {  
        if (isValidParameter("Compromisos") && step > 0)
          {
            switch (step)
              {
                case 1:	                coaching.setValue("CompromisoProspectosDestacados",      getParameter("Compromisos")); 		break;
                case 2:	                coaching.setValue("CompromisoProspectos",                getParameter("Compromisos")); 		break;
                case 3:	                coaching.setValue("CompromisoActividadesNoCumplidas",    getParameter("Compromisos")); 		break;
                case 4:	                coaching.setValue("CompromisoActividadesDelDia",         getParameter("Compromisos")); 		break;
                case 5:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoObjetivosDeVentas", getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoDemostraciones",      getParameter("Compromisos"));        break;
                case 6:                   if (getSessionBoolean("HabilitarSeminuevos"))
                                            { coaching.setValue("CompromisoDemostraciones",   getParameter("Compromisos")); break; }
                                          coaching.setValue("CompromisoObjetivosDeVentas",   getParameter("Compromisos"));        break;                                  
      	      }
      	}  
      }
    
    /**
     * Handles a step change of the coaching step form: with AplicarCoaching on, it loads the
     * coaching, closes the open session record, works out the flow from the session flags, saves
     * the commitment of the step being left, renders the next step or the final summary, then
     * stores the Coaching with Status 1 and the elapsed seconds. Without AplicarCoaching it only
     * clears the response message.
     */
    protected void saveCoaching()
      {        
    	if(getSessionBoolean("AplicarCoaching"))
          {
            Coaching coaching = getCoaching();
                     // nuevaSession false closes the newest session row of this coaching by
                     // setting its Fin to now.
                     setSessionesCoaching(coaching.getValue("IdCoaching"), getParameter("IdEjecutivo"),false);        

        // crSt is the step about to be shown, since the summaryView methods render the final
        // summary when it equals the last step; stDr is the direction of the move.
        int stDr                  = getParameterInteger("MainStepFormStepDirection");
        int crSt                  = getParameterInteger("MainStepFormStep");
        // lsSt, the step whose commitment gets saved, stays 1 for direction 0 and for any
        // direction other than 1 or -1.
        int lsSt                  = 1;
        boolean b                 = true;
        boolean telefonia         = false;
        boolean email             = false;
        boolean telefoniaeMail    = false;
        boolean none              = false;
        String  stepStr;
        String  label;
        

        // The flags fix the flow and its last step: email and telephony give 9, one of them 8,
        // neither 7, the same numbers processCoachingPage produces from six fixed steps, the
        // optional email and telephony steps and Finalizar.
        if(getSessionBoolean ("Telefonia") && getSessionBoolean ("HabilitarCorreo"))
          {
           telefoniaeMail         = true;
           stepStr                = "9";
           // label becomes the title of the Actual textarea for crSt, taken from the label
           // function of the same flow.
           label                  = getLabel(crSt);
          }
        else
          {
           if(getSessionBoolean ("Telefonia"))
             {
              telefonia       = true;
              stepStr         = "8";
              label           = getLabelTelefonia(crSt);           
             }
           else
             {
              if(getSessionBoolean ("HabilitarCorreo"))
                {
                 email         = true;
                 stepStr       = "8";
                 label         = getLabeleMail(crSt);
                }
              else
                {
                 none          = true;
                 stepStr       = "7";
                 label         = getLabelNone(crSt);
                }
             }            
          }
          
        getResponseScript().cleanContainer("MainFrameInformationDisplay");
        // b is true, so the Compromisos, CompromisosLabel and CompromisosState elements are shown
        // on every step change.
        getResponseScript().setDisplay("Compromisos",      b);
        getResponseScript().setDisplay("CompromisosLabel", b);
        getResponseScript().setDisplay("CompromisosState", b);

        // Direction 0 saves into step 1's column and renders no step content; only directions 1
        // and -1 reach the rendering below.
        if (stDr == 0)
          {     
            if(isValidParameters("Compromisos"))
              {
                if(telefoniaeMail)
                  { saveCoachingCompromisos(coaching, lsSt); }
                else
                  {
                   if(telefonia)
                     { saveCoachingCompromisosTelefonia(coaching, lsSt); }
                   else
                     {
                      if(email)
                        { saveCoachingCompromisoseMail(coaching, lsSt); }
                      else
                        {
                         if(none)
                           { saveCoachingCompromisosNone(coaching, lsSt); }
                        }
                     }
                  }                
              }
          }
        else
          {
          	switch (stDr)
              {
                // Moving back (-1) arrives with crSt one below the step left, so the text belongs
                // to crSt + 1; moving forward (1) means it belongs to crSt - 1, e.g. going from
                // step 3 to 4 arrives with crSt 4 and saves into step 3's column.
                case -1: 	lsSt = crSt + 1; 	break;
                case  1: 	lsSt = crSt - 1; 	break;
              };
              
            if(isValidParameter("Compromisos"))
              {
                if(telefoniaeMail)
                  { saveCoachingCompromisos(coaching, lsSt); }
                else
                  {
                   if(telefonia)
                     { saveCoachingCompromisosTelefonia(coaching, lsSt); }
                   else
                     {
                      if(email)
                        { saveCoachingCompromisoseMail(coaching, lsSt); }
                      else
                        {
                         if(none)
                           { saveCoachingCompromisosNone(coaching, lsSt); }
                        }
                     }
                  } 
                          
              }


              // The both-channels flow renders through summaryView (last step 9), the no-channel
              // flow through summaryViewNone (7), and the single-channel flows first record
              // last-review fulfilment and then use summaryViewTelefoniaeMail (8).
              if(telefoniaeMail)
                { summaryView(crSt, coaching, stepStr, label); }
              else
                {
                 if(none)
                   { summaryViewNone(crSt, coaching, stepStr, label); }
                 else
                   {
                    getCoachingOld ();
                    summaryViewTelefoniaeMail(crSt, coaching, stepStr, label);
                   }
                }          
          }
          
          
        // These run for every direction, so even direction 0 stores SegundosInvertidos and sets
        // Status back to 1.
        coaching.setValue("SegundosInvertidos", getParameterInteger("SegundosInvertidos"));
        coaching.setValue("Status", 1);
        coaching.getUpdateSentences();
        coaching.update(false);
            
        // Fulfilment of the previous review is recorded after the update for every direction;
        // saveCumplimientosCompromisosOld itself skips direction -1.
        getCoachingOld ();
      }else{
        getResponseScript().cleanMessage();
      }
 }
	
	/**
	 * Appends the last five completed coachings of the executive to view, one group per coaching
	 * headed by its start date and reviewer name, with each commitment marked CUMPLIDO when its
	 * flag reads 1 and NO CUMPLIDO otherwise. It runs a new query on the caller's connection, so
	 * the caller must be done with the previous result; the ejecutivos argument is replaced per
	 * row.
	 */
	protected void getObservacionesCoaching(SummaryView view, ConnectionManager connection, Ejecutivos ejecutivos)
	  {
		if(connection.executeQuery(getSentenceEjecutivosObservaciones(true)))
		  {
		   while (connection.next())
		     {
			   String CCPD="(NO CUMPLIDO)", CCP="(NO CUMPLIDO)", CCANC="(NO CUMPLIDO)", CCADD="(NO CUMPLIDO)", CCODV="(NO CUMPLIDO)", CCD="(NO CUMPLIDO)", CCE="(NO CUMPLIDO)", CCT="(NO CUMPLIDO)";
	           if(connection.getString("CumplidoCompromisoProspectosDestacados").equals("1"))
	             { CCPD = "(CUMPLIDO)"; };
	            if(connection.getString("CumplidoCompromisoProspectos").equals("1"))
			     { CCP = "(CUMPLIDO)"; };
				if(connection.getString("CumplidoCompromisoActividadesNoCumplidas").equals("1"))
				  { CCANC = "(CUMPLIDO)"; };
				 if(connection.getString("CumplidoCompromisoActividadesDelDia").equals("1"))
				   { CCADD = "(CUMPLIDO)"; };
				  if(connection.getString("CumplidoCompromisoDemostraciones").equals("1"))
				    { CCD = "(CUMPLIDO)"; };
				   if(connection.getString("CumplidoCompromisoObjetivosDeVentas").equals("1"))
				     { CCODV = "(CUMPLIDO)"; };
				    if(connection.getString("CumplidoCompromisoEmail").equals("1"))
				      { CCE = "(CUMPLIDO)"; };
				     if(connection.getString("CumplidoCompromisoTelefonia").equals("1"))
				       { CCT = "(CUMPLIDO)"; };
				 
				   ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
	                           // The reviewer is the IdRevisado stored on the coaching, which
	                           // getCoaching sets to the session user who created it.
	                           ejecutivos.search(" IdEjecutivo='"+escapeSqlLiteral(connection.getString("IdRevisado"))+"' ");
				     
				     view.addGroup("Fecha: "+connection.getString("Inicio")+", Revisado por: "+
				                       ejecutivos.getValue("Nombre")+" "+
				                       ejecutivos.getValue("Paterno")+" "+
				                       ejecutivos.getValue("Materno"));
				     view.addComment("Compromiso Prospectos Destacados:", connection.getString("CompromisoProspectosDestacados")+" "+CCPD);
				     view.addComment("Compromiso Prospectos:",connection.getString("CompromisoProspectos")+" "+CCP);
				     view.addComment("Compromiso Seguimientos No Cumplidas:",connection.getString("CompromisoActividadesNoCumplidas")+" "+CCANC);
				     view.addComment("Compromiso Seguimientos Del Dia:", connection.getString("CompromisoActividadesDelDia")+" "+CCADD);
				     // With HabilitarSeminuevos the Demostraciones column holds the Valuaciones
				     // commitment, as the save methods store it, so only the label changes.
				     view.addComment((getSessionBoolean("HabilitarSeminuevos") ? "Compromiso Valuaciones" : "Compromiso Demostraciones:"), connection.getString("CompromisoDemostraciones")+" "+CCD);
				     view.addComment("Compromiso Objetivos De Ventas:",connection.getString("CompromisoObjetivosDeVentas")+" "+CCODV);
				     // The email and telephony lines appear only when their session flag is on;
				     // their columns are read either way.
				     if(getSessionBoolean("HabilitarCorreo"))
				       { view.addComment("Compromiso de eMail:", connection.getString("CompromisoEmail")+" "+CCE); }
				     if(getSessionBoolean("Telefonia"))
				       {view.addComment("Compromiso de Telefonia:",connection.getString("CompromisoTelefonia")+" "+CCT); }
				 }
		  }
	  }

    // ---- merged from FormPage.7.java


    /**
     * Muestra el resumen de compromisos en el paso final (9) o el formulario
     * de compromisos en los demas pasos.
     */
    protected void summaryView(int crSt, Coaching coaching, String StepID, String StepValue) {
        // On step 9 it lists the eight current commitments, then earlier ones: the feedback
        // entries of getCoachingSentenceOvservacionesCoaching and the last five completed
        // coachings, writes the result into MainStepFormStep followed by StepID, and empties and
        // hides the tabs. On other steps it refills the Anterior tab from initFormAnterior and the
        // Actual tab with the saved commitment for crSt under the label StepValue.
        SummaryView summaryView;
        ConnectionManager connection;
        Ejecutivos ejecutivos = null;
        switch (crSt) {
        case 9:
            summaryView = new SummaryView("CompromisosSummary", "Compromisos");
            summaryView.addGroup("Compromisos de Coaching Actual");
            summaryView.addComment("Prospectos Destacados", coaching.getValue("CompromisoProspectosDestacados"));
            summaryView.addComment("Prospectos", coaching.getValue("CompromisoProspectos"));
            summaryView.addComment("Seguimientos no cumplidas", coaching.getValue("CompromisoActividadesNoCumplidas"));
            summaryView.addComment("Seguimientos del día", coaching.getValue("CompromisoActividadesDelDia"));
            summaryView.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Valuaciones" : "Demostraciones", coaching.getValue("CompromisoDemostraciones"));
            summaryView.addComment("Meta de ventas", coaching.getValue("CompromisoObjetivosDeVentas"));
            summaryView.addComment("eMail", coaching.getValue("CompromisoEmail"));
            summaryView.addComment("Telefonia", coaching.getValue("CompromisoTelefonia"));

            summaryView.addGroup("Compromisos Anteriores");
            connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(getCoachingSentenceOvservacionesCoaching())) {
                while (connection.next()) {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The author of each feedback entry comes from its IdCreado column.
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdCreado") + "' ");
                    summaryView.addComment("Fecha: " + connection.getString("Fecha") + ", Revisado por: " + ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"), connection.getString("Observaciones"));
                }
            }
            // getObservacionesCoaching runs its own query on this connection after the loop above
            // has read all its rows.
            getObservacionesCoaching(summaryView, connection, ejecutivos);
            connection.close();
            summaryView.addComment("Nota: ", "Histórico de revisiones del dia primero del mes anterior al dia de hoy.");
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            // Hiding CompromisosContainerDiv leaves the final step without an editable commitment.
            getResponseScript().setDisplay("CompromisosContainerDiv", false);
            getResponseScript().setContainerContent("MainStepFormStep" + StepID, summaryView.getContent());
            break;
        default:
            getResponseScript().setDisplay("CompromisosContainerDiv", true);
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent());
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            // The Actual textarea is prefilled with what was saved for crSt, so returning to a
            // step shows the text entered there before.
            getResponseScript().setContainerContent("ComprimososTabs0Display", initFormActual(StepValue, getCoachingCompromisos(coaching, crSt)).getContent());
            break;
        }
    }

    /**
     * Igual que summaryView, sin eMail ni Telefonia; el paso final es el 7.
     */
    protected void summaryViewNone(int crSt, Coaching coaching, String StepID, String StepValue) {
        // Same sequence as summaryView; the current group ends with Meta de ventas and no email or
        // telephony lines.
        SummaryView summaryView;
        ConnectionManager connection;
        Ejecutivos ejecutivos = null;
        switch (crSt) {
        case 7:
            summaryView = new SummaryView("CompromisosSummary", "Compromisos");
            summaryView.addGroup("Compromisos de Coaching Actual");
            summaryView.addComment("Prospectos Destacados", coaching.getValue("CompromisoProspectosDestacados"));
            summaryView.addComment("Prospectos", coaching.getValue("CompromisoProspectos"));
            summaryView.addComment("Seguimientos no cumplidas", coaching.getValue("CompromisoActividadesNoCumplidas"));
            summaryView.addComment("Seguimientos del día", coaching.getValue("CompromisoActividadesDelDia"));
            summaryView.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Valuaciones" : "Demostraciones", coaching.getValue("CompromisoDemostraciones"));
            summaryView.addComment("Meta de ventas", coaching.getValue("CompromisoObjetivosDeVentas"));
            summaryView.addGroup("Compromisos Anteriores");
            connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(getCoachingSentenceOvservacionesCoaching())) {
                while (connection.next()) {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdCreado") + "' ");
                    summaryView.addComment("Fecha: " + connection.getString("Fecha") + ", Revisado por: " + ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"), connection.getString("Observaciones"));
                }
            }
            getObservacionesCoaching(summaryView, connection, ejecutivos);
            connection.close();
            summaryView.addComment("Nota: ", "Histórico de revisiones del dia primero del mes anterior al dia de hoy.");
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setDisplay("CompromisosContainerDiv", false);
            getResponseScript().setContainerContent("MainStepFormStep" + StepID, summaryView.getContent());
            break;
        default:
            getResponseScript().setDisplay("CompromisosContainerDiv", true);
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent());
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().setContainerContent("ComprimososTabs0Display", initFormActual(StepValue, getCoachingCompromisos(coaching, crSt)).getContent());
            break;
        }
    }

    /**
     * Igual que summaryView, mostrando eMail y Telefonia segun la sesion;
     * el paso final es el 8.
     */
    protected void summaryViewTelefoniaeMail(int crSt, Coaching coaching, String StepID, String StepValue) {
        // Here the email and telephony lines follow the session flags, so a telephony-only flow
        // lists Telefonia and not eMail.
        SummaryView summaryView;
        ConnectionManager connection;
        Ejecutivos ejecutivos = null;
        switch (crSt) {
        case 8:
            summaryView = new SummaryView("CompromisosSummary", "Compromisos");
            summaryView.addGroup("Compromisos de Coaching Actual");
            summaryView.addComment("Prospectos Destacados", coaching.getValue("CompromisoProspectosDestacados"));
            summaryView.addComment("Prospectos", coaching.getValue("CompromisoProspectos"));
            summaryView.addComment("Seguimientos no cumplidas", coaching.getValue("CompromisoActividadesNoCumplidas"));
            summaryView.addComment("Seguimientos del día", coaching.getValue("CompromisoActividadesDelDia"));
            summaryView.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Valuaciones" : "Demostraciones", coaching.getValue("CompromisoDemostraciones"));
            summaryView.addComment("Meta de ventas", coaching.getValue("CompromisoObjetivosDeVentas"));

            if (getSessionBoolean("HabilitarCorreo")) {
                summaryView.addComment("eMail", coaching.getValue("CompromisoEmail"));
            }
            if (getSessionBoolean("Telefonia")) {
                summaryView.addComment("Telefonia", coaching.getValue("CompromisoTelefonia"));
            }

            summaryView.addGroup("Compromisos Anteriores");
            connection = getConnectionManager(getServerPoolName());
            if (connection.executeQuery(getCoachingSentenceOvservacionesCoaching())) {
                while (connection.next()) {
                    ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search(" IdEjecutivo='" + connection.getString("IdCreado") + "' ");
                    summaryView.addComment("Fecha: " + connection.getString("Fecha") + ", Revisado por: " + ejecutivos.getValue("Nombre") + " " + ejecutivos.getValue("Paterno") + " " + ejecutivos.getValue("Materno"), connection.getString("Observaciones"));
                }
            }
            getObservacionesCoaching(summaryView, connection, ejecutivos);
            connection.close();
            summaryView.addComment("Nota: ", "Histórico de revisiones del dia primero del mes anterior al dia de hoy.");
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setDisplay("CompromisosContainerDiv", false);
            getResponseScript().setContainerContent("MainStepFormStep" + StepID, summaryView.getContent());
            break;
        default:
            getResponseScript().setDisplay("CompromisosContainerDiv", true);
            getResponseScript().cleanContainer("ComprimososTabs1Display");
            getResponseScript().setContainerContent("ComprimososTabs1Display", initFormAnterior().getContent());
            getResponseScript().cleanContainer("ComprimososTabs0Display");
            getResponseScript().setContainerContent("ComprimososTabs0Display", initFormActual(StepValue, getCoachingCompromisos(coaching, crSt)).getContent());
            break;
        }
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabel(int aux) {
        // Step 1 and any unmatched step keep the destacado label; steps 5 and 6 follow the same
        // seminuevos swap as the commitment columns, and 9 is Finalizar.
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        case 7:
            label = "Compromiso de eMail";
            break;
        case 8:
            label = "Compromiso de Telefonia";
            break;
        case 9:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching,
     * con Telefonia y sin eMail.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabelTelefonia(int aux) {
        // Telephony-only numbering: step 7 is Telefonia and 8 is Finalizar.
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        case 7:
            label = "Compromiso de Telefonia";
            break;
        case 8:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching,
     * con eMail y sin Telefonia.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabeleMail(int aux) {
        // Email-only numbering: step 7 is eMail and 8 is Finalizar.
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        case 7:
            label = "Compromiso de eMail";
            break;
        case 8:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo para asignar un mensaje de un paso del coaching,
     * sin eMail ni Telefonia.
     *
     * @param aux Representa el identificador del paso
     * @return Representa el mensaje del paso
     */
    protected String getLabelNone(int aux) {
        // Numbering without email or telephony: step 7 is Finalizar.
        String label = "Compromiso de prospectos destacados";
        switch (aux) {
        case 2:
            label = "Compromiso de prospectos";
            break;
        case 3:
            label = "Compromiso de Seguimientos no cumplidas";
            break;
        case 4:
            label = "Compromiso de Seguimientos del día";
            break;
        case 5:
            if (getSessionBoolean("HabilitarSeminuevos")) {
                label = "Compromiso de objetivos de venta";
            } else {
                label = "Compromiso de demostraciones";
            }
            break;
        case 6:
            label = getSessionBoolean("HabilitarSeminuevos") ? "Compromiso de valuaciones" : "Compromiso de objetivos de venta";
            break;
        case 7:
            label = "Finalizar";
            break;
        }
        return label;
    }

    /**
     * Metodo utilizado para realizar la carga del formulario de coaching.
     */
    protected void processCoachingPage() {
        // Sets up the coaching page: chooses the start of the review window, finds or creates the
        // coaching, opens a session record, carries the filters forward as parameters, and builds
        // the step form with the destacado step filled in and the other steps given only their
        // URLs. The number and order of steps set here are what the step numbers in saveCoaching
        // and its helpers refer to.
        Coaching coaching;
        String fecha, UltimaRevision = "";
        UltimaRevision = getParameter("UltimaRevision");

        // Nunca is the text processCoachingResponseScript writes for an executive with no
        // completed coaching.
        if (UltimaRevision.equalsIgnoreCase("Nunca")) {
            fecha = getCurrentSQLDate(-15);
        } else {
            // A last review at most 15 days old starts the window, older ones are replaced by
            // getCurrentSQLDate(-15); e.g. 10 days ago keeps that date and 40 days ago uses the
            // -15 date. A date getDayBetween can't read counts as 0 days and is used as it is.
            if (getDayBetween(changeDateInYYYYMMDDFormat(UltimaRevision)) <= 15) {
                fecha = changeDateInYYYYMMDDFormat(UltimaRevision);
            } else {
                fecha = getCurrentSQLDate(-15);
            }
        }

        // getCoaching may insert a new coaching whose UltimaRevision is fecha when AplicarCoaching
        // is on.
        coaching = getCoaching(fecha);
        // Opens a session row for this coaching; saveCoaching later closes it by setting Fin.
        setSessionesCoaching(coaching.getValue("IdCoaching"), getParameter("IdEjecutivo"), true);
        addParameter("IdTipoDeNegocio");
        addParameter("IdEjecutivo");
        addParameter("Marca", getParameter("Marca"));

        // Without a coaching row UltimaRevision becomes fecha; with one, the coaching's stored
        // UltimaRevision wins, so a resumed review keeps its original window.
        if (coaching.isEmpty()) {
            UltimaRevision = fecha;
        } else {
            addParameter("IdCoaching", coaching.getValue("IdCoaching"));
            UltimaRevision = changeDateInYYYYMMDDFormat(coaching.getDate("UltimaRevision"));
        }
        addParameter("Fecha", fecha);
        addParameter("UltimaRevision", UltimaRevision);
        addParameter("Origen", "Coaching");
        addLink(getStyle("grid.css"));
        addScriptReference(getURL("amcharts/amcharts.js"));
        addScriptReference(getURL("amcharts/pie.js"));
        initForm(CommonConstants.TransactionType.Insert, "Coaching", "Coaching", "Compromiso");
        if (getSessionBoolean("AplicarCoaching")) {
            // Runs InsertProspectosTemperatura for the session user and UltimaRevision before any
            // step is built.
            insertTemperaturaProsecto(UltimaRevision);
        }
        // The commitment tabs start with the destacado commitment because step 1 is shown first.
        frame.getShortcutFrame().add(getCompromisosContainer(coaching.getValue("CompromisoProspectosDestacados")));
        // Step submissions go to coaching/insert.html and state requests to coaching/state.html.
        step = this.getStepForm(getURL("coaching/insert.html"), getURL("coaching/state.html"));
        step.addButton(getSystemImage("actions/desktop.png"), "Regresar", "Regresa al escritorio").submit("onclick", getURL("coaching/return.html"), false);
        step.addStep("Prospectos Destacados - " + getParameter("Ejecutivo"), null, null, getURL("coaching/prospectosdestacados/index.html"));
        // Only the first step gets content here; the later addStep calls carry a URL and no
        // content.
        step.add(getProspectosDestacados(fecha, UltimaRevision));
        step.addStep("Prospectos - " + getParameter("Ejecutivo"), null, null, getURL("coaching/prospectosdeldia/index.html"));
        step.addStep("Seguimientos No Cumplidas - " + getParameter("Ejecutivo"), null, null, getURL("coaching/actividades/nocumplidas/index.html"));
        step.addStep("Seguimientos Del Día - " + getParameter("Ejecutivo"), null, null, getURL("coaching/actividades/deldia/index.html"));
        // Steps 5 and 6 depend on the flow: seminuevos adds Objetivos de venta then Valuaciones,
        // otherwise Demostraciones then Objetivos de venta, and the commitment columns swap to
        // match.
        if (getSessionBoolean("HabilitarSeminuevos")) {
            getStepSemiNuevos();
        } else {
            getStep();
        }
        if (getSessionBoolean("HabilitarCorreo")) {
            step.addStep("Analisis de eMail - " + getParameter("Ejecutivo"), null, null, getURL("coaching/correos/index.html"));
        }
        if (getSessionBoolean("Telefonia")) {
            step.addStep("Analisis de Telefonia - " + getParameter("Ejecutivo"), null, null, getURL("coaching/telefonia/index.html"));
        }
        // Finalizar ends up as step 7, 8 or 9 depending on the email and telephony steps before
        // it.
        step.addStep("Finalizar - " + getParameter("Ejecutivo"));
        if (isMultiSeguimiento()) {
            Layout layout = new Layout();
            InputOptions options;
            layout.addRow();
            options = new InputOptions("InactivosOptions", "Prospectos inactivos:", (isValidParameter("InactivosOptions") ? getParameter("InactivosOptions") : "2"), 3);
            options.addOption("1", "Si").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("0", "No").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("2", "Todos").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            layout.addCol();
            layout.add(options);
            options = new InputOptions("DigitalesOptions", "Prospectos digitales:", (isValidParameter("DigitalesOptions") ? getParameter("DigitalesOptions") : "2"), 3);
            options.addOption("1", "Si").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("0", "No").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            options.addOption("2", "Todos").navigateTo("onclick", getURL("coaching/index.html"), false).addParameter("Ejecutivo", getParameter("Ejecutivo"));
            layout.addCol();
            layout.add(options);
            layout.addRow("700px");
            layout.addCol();
            layout.add(step);
            frame.add(layout);
        } else {
            frame.add(step);
        }
        super.add(frame);
    }

    /**
     * Non-seminuevos steps 5 and 6.
     */
    private void getStep() {
        step.addStep("Demostraciones - " + getParameter("Ejecutivo"), null, null, getURL("coaching/demostraciones/index.html"));
        step.addStep("Objetivos de venta - " + getParameter("Ejecutivo"), null, null, getURL("coaching/ventas/index.html"));
    }

    /**
     * Seminuevos steps 5 and 6.
     */
    private void getStepSemiNuevos() {
        step.addStep("Objetivos de venta - " + getParameter("Ejecutivo"), null, null, getURL("coaching/seminuevos/ventas/index.html"));
        step.addStep("Valuaciones - " + getParameter("Ejecutivo"), null, null, getURL("coaching/seminuevos/valuaciones/index.html"));
    }

    /**
     * Metodo utilizado para cargar el resumen del prospecto.
     */
    public void initSummary() {
        // Fills the prospect summary from the detailed form of getSummarySentence with
        // applyFilters on, so it describes the prospect in the IdProspecto parameter; demo,
        // quotation, temperature, first-contact type and subcampaign come from separate lookups.
        // With no row the view states that no record exists, and if an exception occurs before the
        // view is created setElement receives null.
        SummaryView summaryView = null;
        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {
                if (connection.executeQuery(getSummarySentence(true, true)) && connection.next()) {
                    summaryView = new SummaryView("SummaryView", "Prospecto: " + connection.getString("NombreCompleto"));
                    summaryView.addPropertyValue("Auto:", connection.getString("Auto"));
                    summaryView.addPropertyValue("Temperatura:", getSearchTemperaturaProspecto(connection.getString("IdProspecto")));
                    summaryView.addPropertyValue("Demostración:", getHizoDemo(connection.getString("IdProspecto")) ? "Si" : "No");
                    summaryView.addPropertyValue("Cotización:", getHizoCotizacion(connection.getString("IdProspecto")) ? "Si" : "No");
                    summaryView.addPropertyValue("Inactivo:", connection.getString("Inactivo"));
                    summaryView.addPropertyValue("Contacto:", connection.getString("PrimerContacto"));
                    summaryView.addPropertyValue("Prox.Seg.:", connection.getString("Programada"));
                    summaryView.addPropertyValue("Cumplida:", connection.getString("Cumplida"));

                    TipoDePrimerContacto tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
                    tipoDePrimerContacto.search("IdTipoPrimerContacto='" + connection.getString("IdTipoPrimerContacto") + "'");
                    summaryView.addPropertyValue("Tipo de Primer Contacto", tipoDePrimerContacto.getValue("Nombre"));

                    summaryView.addPropertyValue("Fuente:", connection.getString("Fuente"));
                    SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
                    // Same lookup order as the grids: brand database first, then the dealer
                    // database when nothing was found.
                    subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    if (subCampana.isEmpty()) {
                        subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
                        subCampana.search("IdSubcampana='" + connection.getString("IdSubcampana") + "'");
                    }
                    summaryView.addPropertyValue("SubCampaña:", subCampana.getValue("Nombre"));
                    summaryView.addPropertyValue("Posibilidad:", connection.getString("Posibilidad"));
                    summaryView.addComment("Observaciones:", connection.getString("Observaciones"));
                } else {
                    summaryView = new SummaryView("SummaryView", "Coaching: No existe un registro asociado.");
                }
            } catch (Exception ex) {
                this.registerError("SummaryPage.ConnectionManager", ex);
            }
            connection.close();
        } catch (Exception ex) {
            this.registerError("SummaryPage", ex);
        }
        setElement(summaryView);
    }

    // ---- merged from FormPage.8.java


	public void initSummaryEjecutivo() {
		// Shows the executive's latest completed coaching with the state of each commitment, below
		// a toolbar button that opens coaching/observacionesmodaldialog.html in a modal dialog.
		Layout layout = new Layout();
		SummaryView sv = null;
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getSentenceEjecutivosObservaciones(false)) && connection.next()) {
					// Three states: flag 1 gives CUMPLIDO, 0 gives NO CUMPLIDO, and any other
					// value, null included, stays EN PROCESO; getObservacionesCoaching has only
					// the first two.
					String CCPD = "(EN PROCESO)";
					String CCP = "(EN PROCESO)";
					String CCANC = "(EN PROCESO)";
					String CCADD = "(EN PROCESO)";
					String CCODV = "(EN PROCESO)";
					String CCD = "(EN PROCESO)";
					String CCE = "(EN PROCESO)";
					String CCT = "(EN PROCESO)";
					if ("1".equals(connection.getString("CumplidoCompromisoProspectosDestacados"))) {
						CCPD = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoProspectosDestacados"))) {
						CCPD = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoProspectos"))) {
						CCP = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoProspectos"))) {
						CCP = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoActividadesNoCumplidas"))) {
						CCANC = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoActividadesNoCumplidas"))) {
						CCANC = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoActividadesDelDia"))) {
						CCADD = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoActividadesDelDia"))) {
						CCADD = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoDemostraciones"))) {
						CCD = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoDemostraciones"))) {
						CCD = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoObjetivosDeVentas"))) {
						CCODV = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoObjetivosDeVentas"))) {
						CCODV = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoEmail"))) {
						CCE = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoEmail"))) {
						CCE = "(NO CUMPLIDO)";
					}
					if ("1".equals(connection.getString("CumplidoCompromisoTelefonia"))) {
						CCT = "(CUMPLIDO)";
					} else if ("0".equals(connection.getString("CumplidoCompromisoTelefonia"))) {
						CCT = "(NO CUMPLIDO)";
					}
					sv = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("Ejecutivo"));
					sv.addComment("Compromiso Prospectos Destacados:", connection.getString("CompromisoProspectosDestacados") + " " + CCPD);
					sv.addComment("Compromiso Prospectos:", connection.getString("CompromisoProspectos") + " " + CCP);
					sv.addComment("Compromiso Seguimientos No Cumplidas:", connection.getString("CompromisoActividadesNoCumplidas") + " " + CCANC);
					sv.addComment("Compromiso Seguimientos Del Dia:", connection.getString("CompromisoActividadesDelDia") + " " + CCADD);
					sv.addComment(getSessionBoolean("HabilitarSeminuevos") ? "Compromiso Valuaciones" : "Compromiso Demostraciones:", connection.getString("CompromisoDemostraciones") + " " + CCD);
					sv.addComment("Compromiso Objetivos De Ventas:", connection.getString("CompromisoObjetivosDeVentas") + " " + CCODV);
					if (getSessionBoolean("HabilitarCorreo")) {
						sv.addComment("Compromiso de eMail:", connection.getString("CompromisoEmail") + " " + CCE);
					}
					if (getSessionBoolean("Telefonia")) {
						sv.addComment("Compromiso de Telefonia:", connection.getString("CompromisoTelefonia") + " " + CCT);
					}
				} else {
					sv = new SummaryView("SummaryView", "Coaching: No existe un registro asociado.");
				}
			} catch (Exception e) {
				registerError("SummaryPage.ConnectionManager", e);
			} 
			connection.close();
		} catch (Exception e) {
			registerError("SummaryPage", e);
		} 
		Toolbar toolbar = new Toolbar("ToolbarObservaciones");
		layout.addRow();
		layout.addCol();
		toolbar.addButton(getSystemImage("actions/tabular.png"), "Muestra ultimas observaciones").openModalDialog("onclick", "Observaciones", getURL("coaching/observacionesmodaldialog.html"));
		layout.add(toolbar);
		layout.addRow();
		layout.addCol();
		layout.add(sv);
		setElement(layout);
	}

	/**
	 * Completed coachings (status 2) of the executive with the executive's full name, newest Fin
	 * first: five rows when revisiones is true, the latest one otherwise.
	 */
	public String getSentenceEjecutivosObservaciones(boolean revisiones) {
		String idEjecutivo = getParameter("IdEjecutivo");
		// Escapa el valor de la peticion antes de ponerlo en el literal SQL
		idEjecutivo = escapeSqlLiteral(idEjecutivo);
		String sql= "SELECT \n" + 
				"    concat(nombre, ' ', paterno, ' ', materno) as Ejecutivo,\n" + 
				"    CompromisoProspectosDestacados,\n" + 
				"    CompromisoProspectos,\n" + 
				"    CompromisoActividadesNoCumplidas,\n" + 
				"    CompromisoActividadesDelDia,\n" + 
				"    CompromisoDemostraciones,\n" + 
				"    CompromisoObjetivosDeVentas,\n" + 
				"    CompromisoEmail,\n" + 
				"    CompromisoTelefonia, IdRevisado, Date_Format(a.UltimaRevision, '%d/%m/%Y') As Inicio, \n" + 
				"    CumplidoCompromisoProspectosDestacados,\n" + 
				"    CumplidoCompromisoProspectos,\n" + 
				"    CumplidoCompromisoActividadesNoCumplidas,\n" + 
				"    CumplidoCompromisoActividadesDelDia,\n" + 
				"    CumplidoCompromisoDemostraciones,\n" + 
				"    CumplidoCompromisoObjetivosDeVentas,\n" + 
				"    CumplidoCompromisoEmail,\n" + 
				"    CumplidoCompromisoTelefonia FROM\n" + 
				"     " + getDealerDatabase() + ".coaching a,\n" +
				"    " + getDealerDatabase() + ".ejecutivos b\n" +
				" where\n" +
				"    a.IdEjecutivo = b.IdEjecutivo\n" +
				"        and a.IdEjecutivo = '" + idEjecutivo + "' And a.status = 2 ";
        if (revisiones) {
			sql += "  Order by Fin desc limit 5";
		} else {
        	sql += "  Order by Fin desc limit 1";
		}
		return sql;
	}


	/**
	 * Count without the telephony branch.
	 */
	public String getCount(String sql, boolean correo) {
		return getCount(sql, correo, false);
	}
	
	/**
	 * Returns a count as text, 0 by default. With correo it runs sql on the executive's mail pool
	 * and reads the Count column, only when EjecutivoDatoseMail finds the executive; with
	 * telefonia it reads Count on the main pool; with neither it counts the rows sql returns, e.g.
	 * a listing of 12 prospects gives 12.
	 */
	public String getCount(String sql, boolean correo, boolean telefonia) {
		String count = "0";
		EjecutivoDatoseMail eMail = new EjecutivoDatoseMail(request, response);
		if (correo) {
			if (eMail.searchById()) {
				// Inside this branch correo is true, so the mail server pool is the one used.
				ConnectionManager connectionManager = new ConnectionManager(correo ? eMail.getServidorCorreo() : getServerPoolName());
				if (connectionManager.executeQuery(sql)) {
					if (connectionManager.next()) {
						count = connectionManager.getString("Count");
					}
				}
				connectionManager.close();
			}
		}
		else if (telefonia) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			if (connectionManager.executeQuery(sql)) {
				if (connectionManager.next()) {
					count = connectionManager.getString("Count");
				}
			}
			connectionManager.close();
		}
		else {
			// Here correo is false, so the main pool is used.
			ConnectionManager connectionManager = new ConnectionManager(correo ? eMail.getServidorCorreo() : getServerPoolName());
			if (connectionManager.executeQuery(sql)) {
				int suma = 0;
				while (connectionManager.next()) {
					suma++;
				}
				count = String.valueOf(suma);
			}
			connectionManager.close();
		}
		return count;
	}
	  
	/**
	 * A prospect is destacado for the executive when prospectoscategorias holds a row with the
	 * prospect, the executive and the session user, the same table the destacado query joins.
	 */
	public boolean getProspectoFavorito(String IdProspecto, String IdEjecutivo){
		boolean b = false;
		
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery(""
				+ "SELECT "
				+ "idProspecto "
				+ "FROM " + getDealerDatabase() + ".prospectoscategorias "
				+ "where idProspecto='" + escapeSqlLiteral(IdProspecto) + "' "
				+ "And IdEjecutivo='" + escapeSqlLiteral(IdEjecutivo) + "' "
				+ "And IdUsuario='" + escapeSqlLiteral(getSessionValue("IdUsuario")) + "';")) {
				if (connectionManager.next()) {
					b = true;
				}
		}
		connectionManager.close();
		
		return b;  
	}
	
	/**
	 * Calls InsertProspectosTemperatura in the database named by the BaseDeDatos session value
	 * with the session user and the review date.
	 */
	protected void insertTemperaturaProsecto(String ultimaRevision) {
		if (getSessionBoolean("AplicarCoaching")) {
			ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
			connectionManager.execute("CALL " + getSessionValue("BaseDeDatos") + ".InsertProspectosTemperatura('" + escapeSqlLiteral(getSessionValue("IdUsuario")) + "', '" + escapeSqlLiteral(ultimaRevision) + "')");
			connectionManager.close();	
		}
	}
	
	/**
	 * Minutes from fecha to the day of the prospect's first completed follow-up, the earliest
	 * Cumplida whose year isn't 1900; 0 when there is none or a date fails to parse.
	 */
	protected long getTiempoPromedio(String fecha, String idProspecto) {
		long dif = 0;
		// Busco el primer seguimiento cumplido y calculo los minutos entre la fecha dada y el dia de ese seguimiento.
		Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
		seguimientos.search("IdProspecto='" + escapeSqlLiteral(idProspecto) + "' And Year(Cumplida)<>1900", "Cumplida ASC limit 1");
		if (!seguimientos.isEmpty()) {
	        try {
	            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        	// The pattern has no seconds, and parse reads from the start of the text, so the
	        	// trailing :00 is left unread; Cumplida is parsed with the same pattern.
	        	Date fechacalendar = formatter.parse(fecha + " 00:00:00");
	        	Date fechacalendarSeguimiento = formatter.parse(seguimientos.getValue("Cumplida"));
				
	        	// Both calendars are built from year, month and day alone, so times of day drop
	        	// out and the difference is whole days, e.g. 3 days become 4320 minutes.
	        	Calendar cal = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendar), obtenerDatoFecha("MM", fechacalendar), obtenerDatoFecha("dd", fechacalendar));
	    		     
	    	    long inicio = cal.getTimeInMillis();
	    	    
	    	    Calendar cal2 = new GregorianCalendar(obtenerDatoFecha("yyyy", fechacalendarSeguimiento), obtenerDatoFecha("MM", fechacalendarSeguimiento), obtenerDatoFecha("dd", fechacalendarSeguimiento));
	    	    
	    	    long fin = cal2.getTimeInMillis();
	    	    
	    	    dif = fin - inicio;
	    	    
	    	    // Milliseconds divided by 60000 give minutes.
	    	    dif = dif / (60*1000);
	    	    
	        } catch (ParseException ex) {
	            ex.printStackTrace(); 
	        }
		}
    	
	    return dif;
	}
	
	/**
	 * Same four-row indicator table the prospect steps build inline, with total as the 100% base.
	 */
	protected void getSummary(SummaryView summary, double inactivos, double demos, double cotizaciones, double total) {
		summary.addTable();
		summary.addTableHeader("Indicador", 80 + 16);
		summary.addTableHeader("#", CommonConstants.AlignType.Right, 15);
		summary.addTableHeader("%", CommonConstants.AlignType.Right, 15);
		summary.addTableRow();
		summary.addTableData("PROSPECTOS");
		summary.addTableData(getIntegerFormat(total));
		summary.addTableData("100%");
		summary.addTableRow();
		summary.addTableData("INACTIVOS");
		summary.addTableData(getIntegerFormat(inactivos));
		summary.addTableData(getPercentFormat(inactivos / total));
		summary.addTableRow();
		summary.addTableData("DEMOSTRACIONES");
		summary.addTableData(getIntegerFormat(demos));
		summary.addTableData(getPercentFormat(demos / total));
		summary.addTableRow();
		summary.addTableData("COTIZACIONES");
		summary.addTableData(getIntegerFormat(cotizaciones));
		summary.addTableData(getPercentFormat(cotizaciones / total));
	}

	/**
	 * Adds one indicator row and the same label and value as a chart data set, so table and chart
	 * carry the same figures.
	 */
	protected void getSummarySemiNuevos(SummaryView summary, String label, int total, String percent, ChartData data) {
		summary.addTableRow();
		summary.addTableData(label);
		summary.addTableData(getIntegerFormat(total));
		summary.addTableData(percent);
		data.addDataSetBackgroundColor();
		data.addDataSetLabel(label);
		data.addDatasetValue(total);
	}
	
	/**
	 * Tallies first-contact types: when an entry already has the table row's Nombre its count goes
	 * up by 1 and the search stops, otherwise contactoObject is appended; an empty list takes the
	 * same append path.
	 */
	protected void getAddSummary(ArrayList<PrimerContactoObject> object, Table table, PrimerContactoObject contactoObject) {
		boolean ban = true;
		if (!object.isEmpty()) {
			for (int i = 0; i < object.size(); i++) {
				if(table.getValue("Nombre").equals(object.get(i).getNombre())) {
					object.get(i).setCount(object.get(i).getCount() + 1);
					ban = false;
					break;
				}
			}
			if (ban) {
				object.add(contactoObject);	
			}
		}
		else {
			object.add(contactoObject);	
		}
	}
	
	
	/**
	 * The textarea is named Compromisos, the parameter the save methods read, and is marked
	 * required when the Coaching/CompromisosObligatorios parameter is 1.
	 */
	public Layout initFormActual(String label, String value) {
		Layout layout = new Layout("100%", "100%");
		layout.addRow("100%");
		layout.addCol();
		InputTextArea text = new InputTextArea("Compromisos", label, 500, value, "1".equals(getParametroDeSistema("Coaching", "CompromisosObligatorios")));
		text.addStyle("height", "100%");
		layout.add(text);
		return layout;
	}

	/**
	 * Builds the Anterior tab: the previous review's commitment for the current step, read from
	 * the latest completed coaching and shown read-only under the step's label, plus a
	 * CompromisosBool Si/No choice preset from the stored fulfilment flag. Step 2 shows
	 * CompromisoProspectos, 3 to 8 follow the columns in order, and any other step shows
	 * CompromisoProspectosDestacados.
	 */
	public Layout initFormAnterior() {
		int stp = getParameterInteger("MainStepFormStep");
		String label = "";
		String value = "";
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(getSentenceEjecutivosObservaciones(false))) {
					if (connection.next()) {
						if (stp==2) {
							value = connection.getString("CompromisoProspectos");
						} else if (stp==3) {
							value = connection.getString("CompromisoActividadesNoCumplidas");
						}else if (stp==4) {
							value = connection.getString("CompromisoActividadesDelDia");
						}else if (stp==5) {
							value = connection.getString("CompromisoDemostraciones");
						}else if (stp==6) {
							value = connection.getString("CompromisoObjetivosDeVentas");
						}else if (stp==7) {
							value = connection.getString("CompromisoEmail");
						}else if (stp==8) {
							value = connection.getString("CompromisoTelefonia");
						}else{
							value = connection.getString("CompromisoProspectosDestacados");
						}
					}
				}
			} catch (Exception e) {
				registerError("SummaryPage.ConnectionManager", e);
			} 
			label = getLabel(stp);
			connection.close();
		} catch (Exception e) {
			registerError("SummaryPage", e);
		} 
		Layout layout = new Layout("100%", "100%");
		boolean bool = false;
		// A second connection runs the same query again to read the fulfilment flag of the same
		// step.
		ConnectionManager boolcump = new ConnectionManager(getServerPoolName());
		if (boolcump.executeQuery(getSentenceEjecutivosObservaciones(false))) {
			if (boolcump.next()) {
				if (stp==2) {
					bool = boolcump.getBoolean("CumplidoCompromisoProspectos");
				}else if (stp==3) {
					bool = boolcump.getBoolean("CumplidoCompromisoActividadesNoCumplidas");
				}else if (stp==4) {
					bool = boolcump.getBoolean("CumplidoCompromisoActividadesDelDia");
				}else if (stp==5) {
					bool = boolcump.getBoolean("CumplidoCompromisoDemostraciones");
				}else if (stp==6) {
					bool = boolcump.getBoolean("CumplidoCompromisoObjetivosDeVentas");
				}else if (stp==7) {
					bool = boolcump.getBoolean("CumplidoCompromisoEmail");
				}else if (stp==8) {
					bool = boolcump.getBoolean("CumplidoCompromisoTelefonia");
				}else{
					bool = boolcump.getBoolean("CumplidoCompromisoProspectosDestacados");
				}
			}
		}
		boolcump.close();
		// Si (1) is preselected when the stored flag reads true, otherwise No (0).
		InputOptions input = new InputOptions("CompromisosBool", "Compromiso cumplido", 2);
		if(bool) {
			input.addOption("1", "Si", true);
			input.addOption("0", "No");
		}
		else {
			input.addOption("1", "Si");
			input.addOption("0", "No", true);
		}

		layout.addRow("100%");
		layout.addCol();
		layout.add(input);
		layout.addRow("100%");
		layout.addCol();
		ViewerComment comOld = new ViewerComment("CompromisosOld", label, value);
		comOld.addStyle("height", "100%");
		layout.add(comOld);
		return layout;
	}

	/**
	 * Calls setAddAuto on every entry whose car matches nuevoAuto; when none matches, a new entry
	 * for that car is appended.
	 */
	protected void setActualizaDatosAuto(ArrayList<datosAutoObject> datosAuto, String nuevoAuto) {

		boolean existe = false;

		for (int i = 0; i <  datosAuto.size(); i++) {
			if (nuevoAuto.equals(datosAuto.get(i).getAuto())) {
				datosAuto.get(i).setAddAuto();
				existe = true;
			}
		}

		if (!existe) {
			datosAuto.add(new datosAutoObject(nuevoAuto));
		}
	}

	/**
	 * Turns every car tally into one chart data set: a background color, the car as label and its
	 * total as value.
	 */
	protected void setGeneraChartDataAutos(ArrayList<datosAutoObject> datosAuto, ChartData autos) {
		datosAuto.forEach(auto -> {
			autos.addDataSetBackgroundColor();
			autos.addDataSetLabel(auto.getAuto());
			autos.addDatasetValue(auto.getTotal());
		});
    }
		
	/**
	 * Records review sessions in CoachingSessiones when AplicarCoaching is on: a new session
	 * inserts a row with Inicio now and Fin at the 1900 placeholder, otherwise the newest session
	 * of the coaching and executive gets Fin now. Now() is converted from America/Mexico_City to
	 * the session's ZonaHoraria.
	 */
	protected void setSessionesCoaching(String idCoaching, String idEjecutivo, boolean nuevaSession) {
		if (getSessionBoolean("AplicarCoaching")) {
			String zonaHoraria = escapeSqlLiteral(getSessionValue("ZonaHoraria"));
			ConnectionManager conn = null;
			try {
				conn = new ConnectionManager(getServerPoolName());
				if (nuevaSession) {
					// Insert Ignore makes an insert that hits a duplicate key be skipped instead
					// of failing.
					conn.execute("Insert Ignore Into "+ getDealerDatabase() + ".CoachingSessiones (IdCoaching, IdEjecutivo, Inicio, Fin) Values ('" + escapeSqlLiteral(idCoaching) + "', '" + escapeSqlLiteral(idEjecutivo) + "', Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "'), '1900-01-01 00:00:00');", false);
				} else {
					if (conn.executeQuery(""
							+ "SELECT "
							+ "IdSessionesCoaching "
							+ "FROM "
							+ getDealerDatabase() + ".CoachingSessiones "
							+ "WHERE "
							+ "IdCoaching = '" + escapeSqlLiteral(idCoaching) + "' "
							+ "AND IdEjecutivo = '" + escapeSqlLiteral(idEjecutivo) + "' "
							+ "ORDER BY Inicio DESC LIMIT 1;")) {
							// Only the newest session by Inicio is closed, and an empty id skips
							// the update.
							if (conn.next()) {
								String IdSessionesCoaching = conn.getString("IdSessionesCoaching");
								if (!"".equals(IdSessionesCoaching)) {
									conn.execute("UPDATE " + getDealerDatabase() + ".CoachingSessiones SET Fin = Convert_TZ(Now(), 'America/Mexico_City', '" + zonaHoraria + "') WHERE (IdSessionesCoaching = '" + escapeSqlLiteral(IdSessionesCoaching) + "');", false);
								}
							}
					}
				}
			} catch (Exception e) {
				// Errors here go to standard output instead of registerError.
				System.out.println("setSessionesCoaching:" + e);
			} finally {
				conn.close();
			}     	
		}
	}

    // ---- members that the merged pieces call and no file held

    /**
     * A coaching step: the grid on the left (65%) and, on the right, one under the other, the containers
     * id + "LeftSummary", "CenterSummary" and "RightSummary" that hold the summary views (a null view
     * leaves its container empty), which the step's answer fills.
     */
    protected Layout getCoachingLayout(String id, Grid grid, SummaryView summary, SummaryView second, SummaryView third)
    {
        Layout layout = new Layout("100%", "100%");
        layout.addRow("100%");
        layout.addCol("65%");
        layout.add(grid);
        layout.addCol("35%");
        Layout views = new Layout("100%");
        // Container names and views are paired by index, so the first view lands in LeftSummary,
        // the second in CenterSummary and the third in RightSummary.
        String[] containers = { "LeftSummary", "CenterSummary", "RightSummary" };
        SummaryView[] summaries = { summary, second, third };
        for (int i = 0; i < containers.length; i++)
        {
            HTMLDiv div = new HTMLDiv(id + containers[i], null, null, "width: 100%;");
            if (summaries[i] != null)
                div.add(summaries[i]);
            views.addRow();
            views.addCol();
            views.add(div);
        }
        layout.add(views);
        return layout;
    }

    /** Whole days from the date (yyyy-MM-dd) to today; 0 when the date cannot be read. */
    protected long getDayBetween(String fecha)
    {
        try
        {
            // Only the part before a space or T is parsed, so a value with a time still works; a
            // date in the future gives a negative count.
            return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(fecha.trim().split("[ T]")[0]), java.time.LocalDate.now());
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    /**
     * The workspace's business-unit select changed: the workspace coaching grid is filled again with the
     * executives of that business unit (same columns as getCoachingGrid).
     */
    protected void processCoachingResponseScript(String idTipoDeNegocio)
    {
        // Rows are written to the response script's CoachingGrid object.
        getResponseScript().setGridObject("CoachingGrid");
        // UltimaRevision is the latest inicio of a completed coaching as day/month/year, or Nunca
        // when there is none, which processCoachingPage reads as never reviewed.
        String sentence = "Select a.IdEjecutivo, Concat_Ws(' ', a.Nombre, a.Paterno, a.Materno) As Ejecutivo, a.AplicarCoaching, a.MetaVenta, a.MetaCaptacion, "
            + "Coalesce((Select Date_Format(Max(c.inicio), '%d/%m/%Y') From " + getDealerDatabase() + ".Coaching c Where c.IdEjecutivo = a.IdEjecutivo And c.Status = 2), 'Nunca') As UltimaRevision "
            + "From " + getDealerDatabase() + ".Ejecutivos a Where a.Activo = 1"
            + (idTipoDeNegocio == null || idTipoDeNegocio.isEmpty() ? "" : " And a.IdUnidad = ?")
            + " Order By Ejecutivo";
        // The business unit is bound as parameter 1 of a prepared statement, and
        // try-with-resources closes statement and connection even when reading fails.
        try (java.sql.Connection connection = getDatasource(getServerPoolName()).getConnection();
             java.sql.PreparedStatement statement = connection.prepareStatement(sentence))
        {
            // A null or empty business unit drops the IdUnidad condition, so every active
            // executive is listed.
            if (idTipoDeNegocio != null && !idTipoDeNegocio.isEmpty())
                statement.setString(1, idTipoDeNegocio);
            try (java.sql.ResultSet rows = statement.executeQuery())
            {
                while (rows.next())
                {
                    getResponseScript().addGridRow();
                    // Six values per row in select order: id, name, AplicarCoaching, MetaVenta,
                    // MetaCaptacion and UltimaRevision.
                    for (int i = 1; i <= 6; i++)
                        getResponseScript().setGridValue(rows.getString(i));
                }
            }
        }
        catch (Exception ex)
        {
            registerError("SearchPage", ex);
        }
    }
}
