/*
 * Builds the daily BDC analysis results table for a date range taken from request parameters and
 * sends it back as script output. The constructor does all the work in order: it checks that six
 * date parameters are present and turns them into a day span, rejects spans that are negative or
 * over 90 days (365 excepted) with an error message, and otherwise runs one of two queries. The
 * sortbdc flag picks between a wide table of 19 data columns and a narrow one of 9. Each table
 * groups rows by distributor, gives most cells a link to a detail or chart dialog, and adds
 * per-group subtotals and a final TOTAL row. Row values, accumulators and the view itself are
 * fields inherited from FormPage and are shared with its helper methods.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.database.ConnectionManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Declares no fields of its own; view, cell, cellProspecto, the distributor names, the colG and
 * colT accumulators, the time totals, countgroup, countTotal and IdSesionToken are all inherited
 * from FormPage, so they must be in a known state before each table is built.
 */
public class ResultsSortPage  extends FormPage
{    
    /**
     * All processing happens in the constructor, so creating the page is what validates the input,
     * queries the database and writes the response script; the superclass must be set up first
     * because every helper used below reads the request through it.
     */
    public ResultsSortPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);      
        
        // All six date parts must pass isValidParameter; if any one fails, the constructor does
        // nothing more, sends no error message and renders no table.
        if(isValidParameter("FechaInicioYear") && isValidParameter("FechaInicioMonth")
        && isValidParameter("FechaInicioDay") && isValidParameter("FechaFinYear") 
        && isValidParameter("FechaFinMonth") && isValidParameter("FechaFinDay"))
        {
            // Holds 24*60*60*1000 = 86,400,000; the product is computed as an int and then
            // widened, which works because the value fits in an int.
            long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000; //Milliseconds in a day
        
            // Both calendars start at the current instant, and the set calls below change only
            // year, month and day, so each keeps the same time of day; that keeps the time of day
            // out of the difference computed later.
            Calendar fechaInicio = new GregorianCalendar();
            Calendar fechaFin = new GregorianCalendar();
                            
            // Builds the range text shown in the score dialog title; the parts are joined without
            // zero padding, so a start of day 5, month 3 reads as year-3-5 and not year-03-05.
            String FechaInicioS = getParameterInteger("FechaInicioYear") + "-" +
                                  getParameterInteger("FechaInicioMonth") + "-" +
                                  getParameterInteger("FechaInicioDay");
            
            String FechaFinS = getParameterInteger("FechaFinYear") + "-" +
                                  getParameterInteger("FechaFinMonth") + "-" +
                                  getParameterInteger("FechaFinDay");
                            
              // Calendar months are zero based, so the month parameter has one taken away: a
              // request month of 1 becomes Calendar month 0, January. GregorianCalendar is lenient
              // by default, so a day past the end of its month rolls into the following month
              // rather than failing.
              fechaInicio.set(getParameterInteger("FechaInicioYear"),
                              getParameterInteger("FechaInicioMonth") - 1, 
                              getParameterInteger("FechaInicioDay"));
              
              fechaFin.set(getParameterInteger("FechaFinYear"),
                              getParameterInteger("FechaFinMonth") - 1, 
                              getParameterInteger("FechaFinDay"));
                            
              // Wraps the calendar times in Date objects only to read their milliseconds back with
              // getTime for the subtraction below.
              Date fechaI = new Date(fechaInicio.getTimeInMillis());
              Date fechaF = new Date(fechaFin.getTimeInMillis());              

              // Whole days between the two dates; integer division truncates toward zero, so a
              // span of 89 days and 23 hours counts as 89 and one of minus half a day counts as 0.
              // Equal start and end dates give 0, which passes the range check.
              long diferencia =  (fechaF.getTime() - fechaI.getTime()) / MILLSECS_PER_DAY;
              
              // A span is accepted when it is from 0 to 90 days, or exactly 365. For example 90
              // passes, 91 is rejected, 365 passes, and 366, as across a leap year, is rejected;
              // any negative span is rejected.
              if((diferencia >  90  && diferencia  != 365) || diferencia < 0)
              {
                  // Negative spans, where the end comes before the start, get their own message;
                  // every other rejection, including 366 days, gets the 90-day limit message.
                  if(diferencia < 0)
                  {
                    // Clears any earlier message first so only this error is shown, then sets the
                    // title, adds the text and displays it; no table is produced on this path.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Análisis Diario BDC");
                    getResponseScript().addError("Rango de fechas invalido, (Fecha Fin no es posterior a Fecha Inicio).");
                    getResponseScript().showMessage();
                  }
                  else
                  {
                    // Same four-step message sequence as the negative case, with the range-limit
                    // text instead.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Análisis Diario BDC");
                    getResponseScript().addError("Rango de fechas invalido, (Rango permitido no mayor a 90 días).");
                    getResponseScript().showMessage();
                  }
              }
              else
              {
                    // analizar is read without a presence check, while agrupar falls back to 6
                    // when AgruparDPor is missing; both values are passed on in the link
                    // parameters of the detail cells.
                    int analizar = getParameterInteger("AnalizarDPor");
                    int agrupar = (isValidParameter("AgruparDPor")?getParameterInteger("AgruparDPor"):6);
                                        
                    // The outer try catches failures in getting the connection and in closing it,
                    // so any error is logged and the response lines at the end still run.
                    try
                    {
                        // Opens a connection from the pool named by getServerPoolName; it is used
                        // by both query branches and closed once after the inner try.
                        ConnectionManager connection = getConnectionManager(getServerPoolName());

                        try
                        {  
                            // With sortbdc true, the wide table is built; the narrow table below
                            // runs under the opposite check, so one request builds only one of
                            // them.
                            if (getParameterBoolean("sortbdc"))
                            {
                                // Resets the shared accumulators and distributor names before any
                                // rows are read; without this, totals and group detection from
                                // earlier use of the fields would leak into this table.
                                setResetValores();
                                
                                // The table id here must match the container names used at the
                                // end, and the flag and the label for the AnalizarDPor value are
                                // passed to the inherited table builder.
                                view = getResultsTable("TableViewAnalisisDiarioBDC1", true, AnalizarPorType.Auto.getLabel(getParameterInteger("AnalizarDPor")));
                                
                                // getSentence(true, ...) gives the wide query; if executeQuery
                                // returns false, nothing is added and the view holds only what
                                // getResultsTable created.
                                if(connection.executeQuery(getSentence(true, false, "", "")))
                                {
                                  // Agrega fila con los valores encontrados.
                                  while (connection.next())
                                  {

                                        // Rows are grouped by comparing each row's distributor
                                        // name with the previous one, ignoring case; rows for one
                                        // distributor must therefore come together, or the same
                                        // name opens more than one group.
                                        aDistribuidor = connection.getString("NombreDistribuidor");

                                        if (!aDistribuidor.equalsIgnoreCase(bDistribuidor))
                                        {                                            
                                            // bDistribuidor is still empty when the first group
                                            // opens, so no subtotal is written before any detail
                                            // rows exist; on each later change the subtotal for
                                            // the group just ended is written first.
                                            if(bDistribuidor.length() > 0)
                                            {
                                                // Makes sure countgroup is at least 1 when the
                                                // subtotal runs: a count of 0 becomes 1, while a
                                                // count of 3 stays 3.
                                                countgroup = (countgroup > 1?countgroup:1);
                                                addGroupTotalTotalA();                                                
                                            }
                                            
                                            // A row is added and then marked as the group header
                                            // carrying the distributor name, before any detail row
                                            // of that group.
                                            view.addRow();                                            
                                            view.addGroup(aDistribuidor);                                            
                                            
                                            bDistribuidor = aDistribuidor;
                                        }

                                        c++;
                                        // Each detail row gets its cells from successive setValue
                                        // calls, so the order of the blocks below sets the column
                                        // order and must match the headers built by
                                        // getResultsTable.
                                        view.addRow();
                                        
                                        // The first cell shows the concept name and opens the
                                        // score dialog, whose title holds the date range strings
                                        // built above.
                                        cellProspecto = view.setValue(connection.getString("Concepto"));                                               
                                        cellProspecto.openModalDialog("onclick", "Análisis  BDC Score "+FechaInicioS+" Al "+FechaFinS, getURL("analisis/diariobdc/analisisbdcscore.html"), 1300, 600);                                        
                                        cellProspecto.addLink();
                                             // parametros de liga
                                        cellProspecto.addParameter("tdpc", connection.getInt("TiempoDePrimerLlamada"));
                                        cellProspecto.addParameter("intentados", connection.getString("Intentados"));                                        
                                        cellProspecto.addParameter("tdpi", connection.getInt("TiempoDePrimerIntento"));
                                        cellProspecto.addParameter("cotactados", connection.getString("Contactos"));
                                        cellProspecto.addParameter("citas", connection.getString("Citas"));
                                        cellProspecto.addParameter("inactivos", connection.getString("CitasNoShow"));
                                        cellProspecto.addParameter("cierre", connection.getString("ProspectosEnCierre"));
                                        cellProspecto.addParameter("ventas", connection.getString("ProspectosEnVenta"));
                                        cellProspecto.addParameter("Ejecutivo", connection.getString("Concepto"));
                                        cellProspecto.addParameter("IdEjecutivo", connection.getString("Id"));
                                        
                                        // Each count cell links to the detail page with the same
                                        // base parameters: the concept Id, the distributor Id as
                                        // IdAgrupar, a tipoResult naming the column, the grouping
                                        // and analysis choices, DetalleBDC true and the session
                                        // token; only tipoResult varies between these cells.
                                        cell = view.setValue(connection.getString("Prospectos"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "prospectos");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("Leads"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "prospectosLead");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("Reasignados"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "Reasignados");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                // Totalizar tiempo de primer llamada.
                                        minB = connection.getInt("TiempoDePrimerLlamada");
                                        // The first-call time in minutes is stored in minB so it
                                        // can be added to totalB here and to colG4 further down
                                        // without reading the column a second time.
                                        totalB += minB;
                                        // The cell shows the minutes formatted by
                                        // getMinutesToElapsedTime, while the accumulators keep the
                                        // raw minutes.
                                        cell = view.setValue(getMinutesToElapsedTime(minB));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "TiempoDePrimerLlamada");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        // Time cells add AnalisisDiarioBDCTiempo true;
                                        // AnalisisDiarioBDCTiempoContacto is false here, and only
                                        // this first-call column also sends
                                        // AnalisisDiarioBDCTiempoLlamada true.
                                        cell.addParameter("AnalisisDiarioBDCTiempo", true);
                                        cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);                                        
                                        cell.addParameter("AnalisisDiarioBDCTiempoLlamada", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        // Intentados and PorIntentar follow the base parameter
                                        // pattern with their own tipoResult values.
                                        cell = view.setValue(connection.getString("Intentados"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "Intentados");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("PorIntentar"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "PorIntentar");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);

                                // Totalizar tiempo de primer intento.
                                        minA = connection.getInt("TiempoDePrimerIntento");
                                        // minA holds the first-attempt minutes for this row and
                                        // feeds totalA and later colG7A; its link has the time
                                        // flag but no call flag.
                                        totalA += minA;
                                        cell = view.setValue(getMinutesToElapsedTime(minA));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "TiempoDePrimerIntento");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AnalisisDiarioBDCTiempo", true);
                                        cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("Contactos"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "ProspectosContactados");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                // Totalizar Tiempo de contacto
                                        min = connection.getInt("TiempoContacto");
                                        // min holds the contact time minutes for this row and
                                        // feeds total and colG9; this is the only column whose
                                        // link sends AnalisisDiarioBDCTiempoContacto true.
                                        total += min;
                                        cell = view.setValue(getMinutesToElapsedTime(min));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "TiempoContacto");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AnalisisDiarioBDCTiempo", true);
                                        cell.addParameter("AnalisisDiarioBDCTiempoContacto", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);

                                        cell = view.setValue(connection.getString("Asignados"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "Asignados");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        // The Citas column is sent with tipoResult
                                        // CitasRegistradas, so the column name and the detail type
                                        // are not the same string.
                                        cell = view.setValue(connection.getString("Citas"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "CitasRegistradas");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);

                                        cell = view.setValue(connection.getString("CitasProgramadas"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "CitasProgramadas");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("CitasShow"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "CitasShow");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("CitasNoShow"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "CitasNoShow");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        // The inactive count does not come from the result set:
                                        // getInactivos is called with the wide-table flag, concept
                                        // Id and distributor Id, and it is called again for the
                                        // column total, so each row triggers two lookups.
                                        cell = view.setValue(getInactivos(true, connection.getString("Id"), connection.getString("IdDistribuidor")));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "Inactivos");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        cell = view.setValue(connection.getString("ProspectosEnCierre"));
                                        // ProspectosEnCierre, ProspectosEnVenta and Rechazos open
                                        // graphics.html instead of the detail page and add
                                        // TituloGrafica for the chart title.
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/graphics.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "ProspectosEnCierre");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        cell.addParameter("TituloGrafica", "Prospectos en Cierre");
                                        
                                        cell = view.setValue(connection.getString("ProspectosEnVenta"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/graphics.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "ProspectosEnVenta");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        cell.addParameter("TituloGrafica", "Ventas");
                                        
                                        // The result column is Rechazos while the tipoResult sent
                                        // is Rechazados.
                                        cell = view.setValue(connection.getString("Rechazos"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/graphics.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "Rechazados");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        cell.addParameter("TituloGrafica", "Prospectos Rechazados");
                                        
                                        // Incorrectos goes back to the detail page with the base
                                        // parameters.
                                        cell = view.setValue(connection.getString("Incorrectos"));
                                        cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                        cell.addLink();
                                        // parametros de liga
                                        cell.addParameter("IdConcepto", connection.getString("Id"));
                                        cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                        cell.addParameter("tipoResult", "Incorrectos");
                                        cell.addParameter("AnalisisDiarioBDC", true);
                                        cell.addParameter("AgruparPor", agrupar);
                                        cell.addParameter("AnalizarDPor", analizar);
                                        cell.addParameter("DetalleBDC", true);
                                        cell.addParameter("IdSesionToken", IdSesionToken);
                                        
                                        // totales
                                        colG1 += connection.getInt("Prospectos");                                            
                                        // The colG accumulators gather this table's column sums;
                                        // colG4, colG7A and colG9 get the minutes already read
                                        // above, and the rest read the result columns again as
                                        // ints.
                                        colG2 += connection.getInt("Leads");
                                        colG3 += connection.getInt("Reasignados");                                            
                                        colG4 += minB;                                            
                                        colG5 += connection.getInt("Intentados");
                                        colG6 += connection.getInt("PorIntentar"); 
                                        colG7A += minA;                                            
                                        colG8 += connection.getInt("Contactos");
                                        colG9 += min;                                            
                                        colG10 += connection.getInt("Asignados");
                                        colG11 += connection.getInt("Citas");
                                        colG12 += connection.getInt("CitasProgramadas");                                            
                                        colG13 += connection.getInt("CitasShow");
                                        colG14 += connection.getInt("CitasNoShow");
                                        // The getInactivos result is a string and is parsed here;
                                        // a value that is not an integer throws
                                        // NumberFormatException, which the inner catch logs, and
                                        // the rest of the table is skipped.
                                        colG15 += Integer.parseInt(getInactivos(true, connection.getString("Id"), connection.getString("IdDistribuidor")));
                                        colG16 += connection.getInt("ProspectosEnCierre");
                                        colG17 += connection.getInt("ProspectosEnVenta");
                                        colG18 += connection.getInt("Rechazos");
                                        colG19 += connection.getInt("Incorrectos");

                                        // Counts detail rows in the current group; together with
                                        // the clamp at group changes this is the count available
                                        // to the subtotal routine.
                                        countgroup += 1;
                                  }
                                  
                                    // Closes the last group, which the change check in the loop
                                    // never reaches because no later row follows it.
                                    addGroupTotalTotalA();
                                    // The total row reads the colT fields and countTotal, which
                                    // this class never writes; the loop above only adds to the
                                    // colG fields, so the values shown here depend on what the
                                    // inherited methods do with them.
                                    view.addTotalRow();
                                    view.setValue(0, "TOTAL");
                                    view.setValue(1, getIntegerFormat(colT1));
                                    view.setValue(2, getIntegerFormat(colT2));
                                    view.setValue(3, getIntegerFormat(colT3));
                                    // Time totals are shown as an average: for example a colT4 of
                                    // 300 minutes with a countTotal of 4 displays the elapsed-time
                                    // form of 75 minutes; the count columns show plain sums.
                                    view.setValue(4, getMinutesToElapsedTime(colT4/countTotal));
                                    view.setValue(5, getIntegerFormat(colT5));
                                    view.setValue(6, getIntegerFormat(colT6));
                                    view.setValue(7, getMinutesToElapsedTime(colT7A/countTotal));
                                    view.setValue(8, getIntegerFormat(colT8));
                                    view.setValue(9, getMinutesToElapsedTime(colT9/countTotal));
                                    view.setValue(10, getIntegerFormat(colT10));
                                    view.setValue(11, getIntegerFormat(colT11));
                                    view.setValue(12, getIntegerFormat(colT12));
                                    view.setValue(13, getIntegerFormat(colT13));
                                    view.setValue(14, getIntegerFormat(colT14));
                                    view.setValue(15, getIntegerFormat(colT15));
                                    view.setValue(16, getIntegerFormat(colT16));
                                    view.setValue(17, getIntegerFormat(colT17));
                                    view.setValue(18, getIntegerFormat(colT18));
                                    view.setValue(19, getIntegerFormat(colT19));                                                   
                                }
                              }  
                            
                            // The flag is read again, not reused, so the two branches exclude each
                            // other only as long as getParameterBoolean returns the same value
                            // both times.
                            if (!getParameterBoolean("sortbdc"))
                            {                                
                              // Same reset as in the wide branch, needed for the same reason
                              // before the narrow table is built.
                              setResetValores();
                              // Builds the second table with the flag false; its id must match the
                              // second container name used at the end.
                              view = getResultsTable("TableViewAnalisisDiarioBDC2", false, AnalizarPorType.Auto.getLabel(getParameterInteger("AnalizarDPor")));
                              // getSentence(false, ...) gives the narrow query, which also
                              // supplies the Demostraciones column that the wide loop does not
                              // read.
                              if(connection.executeQuery(getSentence(false, false, "", "")))
                              {
                                // Agrega fila con los valores encontrados.
                                while (connection.next())
                                {
                                    // Same grouping rule as the wide table: a group header opens
                                    // whenever the name differs, ignoring case, from the previous
                                    // row.
                                    aDistribuidor = connection.getString("NombreDistribuidor");

                                    if (!aDistribuidor.equalsIgnoreCase(bDistribuidor))
                                    {
                                        if(bDistribuidor.length() > 0)
                                        {
                                            countgroup = (countgroup > 1?countgroup:1);
                                            // Uses addGroupTotalTotal rather than the variant
                                            // called by the wide table, so each table keeps its
                                            // own subtotal layout.
                                            addGroupTotalTotal();
                                        }
                                        view.addRow();
                                        view.addGroup(aDistribuidor);
                                        bDistribuidor = aDistribuidor;
                                    }
                                    view.addRow();
                                    // The concept cell here is plain text with no link or score
                                    // dialog.
                                    view.setValue(connection.getString("Concepto"));
                                    
                                    cell = view.setValue(connection.getString("Prospectos"));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "prospectos");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    // Every link in this table sends AgruparPor as the string 2,
                                    // whatever agrupar holds, and DetalleBDC false; otherwise it
                                    // keeps the base parameters of the wide table.
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                    cell = view.setValue(connection.getString("Leads"));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "prospectosLead");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                // Totalizar tiempo de primer llamada.
                                    minB = connection.getInt("TiempoDePrimerLlamada");
                                    // First-call minutes are read into minB and added to totalB as
                                    // in the wide table, and also go to colG4.
                                    totalB += minB;
                                    cell = view.setValue(getMinutesToElapsedTime(minB));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "TiempoDePrimerLlamada");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AnalisisDiarioBDCTiempo", true);
                                    cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
                                    cell.addParameter("AnalisisDiarioBDCTiempoLlamada", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);

                            // Totalizar tiempo de primer intento.
                                    minA = connection.getInt("TiempoDePrimerIntento");
                                    // First-attempt minutes go to minA and totalA; there is no
                                    // contact time column in this table.
                                    totalA += minA;
                                    cell = view.setValue(getMinutesToElapsedTime(minA));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "TiempoDePrimerIntento");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AnalisisDiarioBDCTiempo", true);
                                    cell.addParameter("AnalisisDiarioBDCTiempoContacto", false);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                    cell = view.setValue(connection.getString("Citas"));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "CitasRegistradas");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);

                                    // Demostraciones has its own tipoResult and exists only in
                                    // this table.
                                    cell = view.setValue(connection.getString("Demostraciones"));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "Demostraciones");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                    // getInactivos is called with false for the narrow variant and
                                    // is called again below for the total.
                                    cell = view.setValue(getInactivos(false, connection.getString("Id"), connection.getString("IdDistribuidor")));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "Inactivos");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                    // In this table ProspectosEnCierre and ProspectosEnVenta open
                                    // the detail page, not graphics.html, and send no chart title.
                                    cell = view.setValue(connection.getString("ProspectosEnCierre"));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "ProspectosEnCierre");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                    cell = view.setValue(connection.getString("ProspectosEnVenta"));
                                    cell.openModalDialog("onclick", "Análisis Diario BDC", getURL("analisis/diariobdc/resultsdetail.html"), 1300, 600);
                                    cell.addLink();
                                    // parametros de liga
                                    cell.addParameter("IdConcepto", connection.getString("Id"));
                                    cell.addParameter("IdAgrupar", connection.getString("IdDistribuidor"));
                                    cell.addParameter("tipoResult", "ProspectosEnVenta");
                                    cell.addParameter("AnalisisDiarioBDC", true);
                                    cell.addParameter("AgruparPor", "2");
                                    cell.addParameter("AnalizarDPor", analizar);
                                    cell.addParameter("DetalleBDC", false);
                                    cell.addParameter("IdSesionToken", IdSesionToken);
                                    
                                    // totales
                                    colG1 += connection.getInt("Prospectos");                                            
                                    // The colG slots are reused with other meanings here: colG10
                                    // holds Citas, colG11 Demostraciones, colG12 the inactive
                                    // count, colG13 cierre and colG14 venta, while colG3, colG5,
                                    // colG6, colG8, colG9 and colG15 to colG19 stay untouched.
                                    colG2 += connection.getInt("Leads");
                                    colG4 += minB;                                                                               
                                    colG7A += minA;                                            
                                    colG10 += connection.getInt("Citas");
                                    colG11 += connection.getInt("Demostraciones");
                                    // Parses the inactive count string as in the wide table; a
                                    // value that is not an integer ends the build through the
                                    // inner catch.
                                    colG12 += Integer.parseInt(getInactivos(false, connection.getString("Id"), connection.getString("IdDistribuidor")));
                                    colG13 += connection.getInt("ProspectosEnCierre");
                                    colG14 += connection.getInt("ProspectosEnVenta");
                                    
                                    // Counts detail rows in the current group, as in the wide
                                    // table.
                                    countgroup += 1;

                                }
                                // Writes the subtotal for the last group, which the loop's change
                                // check never closes.
                                addGroupTotalTotal();
                                view.addTotalRow();
                                view.setValue(0, "TOTAL");
                                view.setValue(1, getIntegerFormat(colT1));
                                view.setValue(2, getIntegerFormat(colT2));
                                // The total row indexes follow the nine data columns of this
                                // table, so colT4 goes in position 3 and colT7A in position 4,
                                // with both time values averaged by countTotal as in the wide
                                // table.
                                view.setValue(3, getMinutesToElapsedTime(colT4/countTotal));
                                view.setValue(4, getMinutesToElapsedTime(colT7A/countTotal));
                                // Positions 5 to 9 follow the reuse of the colG slots: position 5
                                // takes colT10 for Citas and position 9 takes colT14 for ventas.
                                view.setValue(5, getIntegerFormat(colT10));
                                view.setValue(6, getIntegerFormat(colT11));
                                view.setValue(7, getIntegerFormat(colT12));
                                view.setValue(8, getIntegerFormat(colT13));
                                view.setValue(9, getIntegerFormat(colT14));
                                
                              }
                            }
                        }
                        catch (Exception e)
                        {
                          // Any failure while querying or building rows is logged under this
                          // report name; execution then goes on to close the connection, and the
                          // partly built view is still sent.
                          registerError("AnalisisDiarioBDC", e);
                        }
                        // Runs whether or not the inner try failed, because the inner catch does
                        // not rethrow; an exception thrown here is caught by the outer handler.
                        connection.close();
                      }
                      catch (Exception e)
                      {
                          // Logs failures in getting or closing the connection; the container
                          // update below runs even on this path.
                          registerError("AnalisisDiarioBDC", e);
                      }
                        
                        // The container is chosen with the same flag that picked the table, so the
                        // wide table goes to the container of table 1 and the narrow one to that
                        // of table 2; it is cleared before new content is set so old rows are not
                        // kept.
                        getResponseScript().cleanContainer((getParameterBoolean("sortbdc")? "TableViewAnalisisDiarioBDC1Container" : "TableViewAnalisisDiarioBDC2Container"));
                        // Places the rendered table in the same container that was just cleared,
                        // using the same flag check.
                        getResponseScript().setContainerContent((getParameterBoolean("sortbdc")? "TableViewAnalisisDiarioBDC1Container" : "TableViewAnalisisDiarioBDC2Container"), view.getContent());
                    }       
        }
    }
}
