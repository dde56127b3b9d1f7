/*
 * Builds the sales-goal coaching grid for a valid session. The constructor picks a reference date,
 * renders the goals view into the requested container, and then walks the per-vehicle rows of a
 * goal calculation query. For each row it runs three more single-value queries (corporate goal,
 * distributor goal and month sales), each on its own pooled connection, and writes fifteen grid
 * cells. SQL text is built by concatenation, with escapeSql applied to each quoted value. Query
 * failures are logged through registerError, and the affected value falls back to 0.
 */
package com.caldedex.web.pages.coaching.ventas;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.pages.coaching.FormPage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {

    // escapes a value placed inside a quoted SQL literal; null stays null
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes are doubled, so O'Brien becomes O''Brien and
        // a\b becomes a\\b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Selects the Meta of the brand database's MetaVentaDistribuidor for one distributor, sale
     * type and car. The database derives the year and month from fecha, so any day in a month
     * matches that month's row.
     */
    protected String getCoachingSentenceObjetivosDeVentaCorporativos(String idDistribuidor, String idTipoDeVenta, String idAuto,String fecha) {
        String sentence;
        // inicio
        sentence = "Select ";
        // agregar datos
        sentence = sentence + "a.Meta As Meta ";
        // origen
        sentence = sentence + "From ";
        sentence = sentence + "  " + getBrandDatabase() + ".MetaVentaDistribuidor a ";
        // filtros
        sentence = sentence + "Where ";
        sentence = sentence + "a.IdDistribuidor = '" + escapeSql(idDistribuidor) + "' And ";
        sentence = sentence + "a.IdTipoDeVenta = '" + escapeSql(idTipoDeVenta) + "' And ";
        sentence = sentence + "a.IdAuto = '" + escapeSql(idAuto) + "'And ";
        sentence = sentence + "a.Periodo = Year('" + escapeSql(fecha) + "') And ";
        sentence = sentence + "a.Mes = Month('" + escapeSql(fecha) + "') ";
        return sentence;
    }
    
    /**
     * Returns the Meta of the first row. It returns 0.0 when executeQuery is false, no row comes
     * back, or either catch fires. The inner catch logs query errors and still reaches close. The
     * outer catch covers getConnectionManager and close.
     */
    private double getCoachingObjetivosDeVentaCorporativos(String idDistribuidor, String idTipoDeVenta, String idAuto,String fecha){
        ConnectionManager connection;
        double mt=0.0;
        try{
            connection=getConnectionManager(getServerPoolName());
            try{
                if(connection.executeQuery(getCoachingSentenceObjetivosDeVentaCorporativos(idDistribuidor, idTipoDeVenta, idAuto,fecha))&&
                   connection.next()){
                   mt=connection.getDouble("Meta");
                }
            }catch(Exception e){
                registerError("getCoachingObjetivosDeVentaCorporativos.ConnectionManager", e);
            }
            connection.close();
        }catch(Exception e){
            registerError("getCoachingObjetivosDeVentaCorporativos", e);
        }
        return mt;
    }
    
    
    /**
     * There is no executive filter here, so Sum adds the goals of every MetaVenta row in the
     * dealer database for that sale type, car and month.
     */
    protected String getCoachingSentenceObjetivosDeVentaDistribuidor(String idTipoDeVenta, String idAuto,String fecha) {
        String sentence;
        // inicio
        sentence = "Select ";
        // agregar datos
        sentence = sentence + "Sum(a.Meta) As Meta ";
        // origen
        sentence = sentence + "From ";
        sentence = sentence + "  " + getDealerDatabase() + ".MetaVenta a ";
        // filtros
        sentence = sentence + "Where ";
        sentence = sentence + "a.IdTipoDeVenta = '" + escapeSql(idTipoDeVenta) + "' And ";
        sentence = sentence + "a.IdAuto = '" + escapeSql(idAuto) + "' And ";
        sentence = sentence + "a.Periodo = Year('" + escapeSql(fecha) + "') And ";
        sentence = sentence + "a.Mes = Month('" + escapeSql(fecha) + "') ";

        return sentence;
    }

    /**
     * This follows the same read-first-row-or-0.0 pattern as the corporate lookup, but uses the
     * summed dealer goal.
     */
    private double getCoachingObjetivosDeVentaDistribuidor(String idTipoDeVenta, String idAuto, String fecha){
        ConnectionManager connection;
        double mt=0.0;
        try{
            connection = getConnectionManager(getServerPoolName());
            try{
                if(connection.executeQuery(getCoachingSentenceObjetivosDeVentaDistribuidor(idTipoDeVenta, idAuto, fecha))&&
                   connection.next()){
                    mt = connection.getDouble("Meta");
                }
            }catch(Exception e){
                registerError("getCoachingSentenceObjetivosDeVentaEjecutivo.ConnectionManager", e);
            }
            connection.close();
        }catch(Exception e){
            registerError("getCoachingSentenceObjetivosDeVentaEjecutivo", e);
        }
        return mt;
    }    
    
    /**
     * Unlike the distributor sentence, this one also filters on IdEjecutivo, so it selects one
     * executive's goal rather than a sum.
     */
    protected String getCoachingSentenceObjetivosDeVentaEjecutivo(String idEjecutivo, String idTipoDeVenta, String idAuto,String fecha) {
        String sentence;
        // inicio
        sentence = "Select ";
        // agregar datos
        sentence = sentence + "a.Meta As Meta ";
        // origen
        sentence = sentence + "From ";
        sentence = sentence + "  " + getDealerDatabase() + ".MetaVenta a ";
        // filtros
        sentence = sentence + "Where ";
        sentence = sentence + "a.IdEjecutivo = '" + escapeSql(idEjecutivo) + "' And ";
        sentence = sentence + "a.IdTipoDeVenta = '" + escapeSql(idTipoDeVenta) + "' And ";
        sentence = sentence + "a.IdAuto = '" + escapeSql(idAuto) + "' And ";
        sentence = sentence + "a.Periodo = Year('" + escapeSql(fecha) + "') And ";
        sentence = sentence + "a.Mes = Month('" + escapeSql(fecha) + "') ";

        return sentence;
    }

/**
 * Counts distinct IdVenta in the dealer Ventas table whose Entrega falls between 00:00:00 on the
 * first day of the current month and 23:59:59 today, using the database clock Now(). Only idAuto
 * is concatenated into the text. Grouping by car yields at most one row, and none when the car has
 * no sales.
 */
protected String getCoachingSentenceDeVentaAgencia(String idEjecutivo, String idTipoDeVenta, String idAuto,String fecha) {
     String sentence;
        // ventas del mes en curso para el auto
        sentence = "Select \n" +
        "                Count(Distinct IdVenta) As Ventas\n" +
        "        From\n" +
        "               " + getDealerDatabase() + ".Ventas a\n" +
        "        Where\n" +
        "         a.Entrega Between Concat((Cast(Concat("
                + "Year(Now()), '-', Month(Now()), '-01')\n" +
        "                As Date)),\n"
                + "            ' 00:00:00') And Concat(Cast(Now() As Date), ' 23:59:59')\n" +
        " And a.IdAuto = '" + escapeSql(idAuto) + "' " +
        "        Group By \n" +
        "                a.idAuto;";
      
        return sentence;
}

    /**
     * Runs the agency month-sales sentence and reads its Ventas column. A car with no sales this
     * month returns no row, so the value stays 0.0.
     */
    private double getCoachingObjetivosDeVentaEjecutivo(String idEjecutivo, String idTipoDeVenta, String idAuto,String fecha){
        ConnectionManager connection;
        double mt=0.0;
        try{
            connection=getConnectionManager(getServerPoolName());
            try{
                if(connection.executeQuery(getCoachingSentenceDeVentaAgencia(idEjecutivo, idTipoDeVenta, idAuto,fecha))&&
                        connection.next()){
                    mt=connection.getDouble("Ventas");
                }
            }catch(Exception e){
                registerError("getCoachingObjetivosDeVentaEjecutivo.ConnectionManager", e);
            }
            connection.close();
        }catch(Exception e){
            registerError("getCoachingObjetivosDeVentaEjecutivo", e);
        }
        return mt;
    }    



    public IndexPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        
        if (isValidSession()) {
            
            ConnectionManager connection;

            getResponseScript().cleanContainer("MainFrameInformationDisplay");
            
            // UltimaRevision is the reference date unless the coaching parameter below overrides
            // it.
            String fechaVentasCoaching = getParameter("UltimaRevision");
            
            // An empty value or "0" keeps UltimaRevision. Any other value N moves the date N days
            // back from today.
            if(!(getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals(""))){
                if(!(getParametroDeSistema("Coaching", "DiasObjetivosVenta").equals("0"))){
                int diasCoaching = Integer.parseInt(getParametroDeSistema("Coaching", "DiasObjetivosVenta"));
                // getCurrentMonth()-1 converts to Calendar's zero-based month. Calendar.add then
                // rolls across month and year boundaries, so 30 days before the 10th lands in the
                // previous month.
                Calendar inicioMenos30 = Calendar.getInstance();
                inicioMenos30.set(Calendar.YEAR, getCurrentYear());
                inicioMenos30.set(Calendar.MONTH,getCurrentMonth()-1);
                inicioMenos30.set(Calendar.DAY_OF_MONTH,getCurrentDay());
		inicioMenos30.add(Calendar.DAY_OF_MONTH, -diasCoaching);
                // The shifted date is formatted as yyyy-MM-dd before it is passed to
                // getObjetivosDeVenta.
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                fechaVentasCoaching = format1.format(inicioMenos30.getTime());
                }    
            }
            getResponseScript().setContainerContent(getParameter("ResponseContainerId"), getObjetivosDeVenta(fechaVentasCoaching).getContent());
            getResponseScript().setGridObject("ObjetivosDeVentaGrid");
            getResponseScript().cleanObject();
            
            try {
                connection = getConnectionManager(getServerPoolName());
                try {
                    // The brand, distributor and user come from the session, while the executive
                    // and business type come from the request. Because next() has already been
                    // called, the do-while handles the first row without skipping it, and then
                    // every later row once.
                    if (connection.executeQuery(getCalcularCoachingMetasDeVenta(getSessionValue("IdMarca"), getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"), getParameter("IdEjecutivo"), getParameter("IdTipoDeNegocio"), "TN00000001", getParametroDeSistema("Prospectos", "IdTipoDeCierre"), getCurrentSQLDate())) && connection.next()) {
                        do {
                            String idAuto = connection.getString("IdAuto");
                            String auto = connection.getString("Auto");
                            getResponseScript().addGridRow();
                            getResponseScript().setGridValue(idAuto);
                            getResponseScript().setGridValue(auto);
                            // The corporate and distributor goals use today's SQL date, not
                            // fechaVentasCoaching.
                            double mtCr = getCoachingObjetivosDeVentaCorporativos(getSessionValue("IdDistribuidor"), getParameter("IdTipoDeNegocio"),idAuto,getCurrentSQLDate());
                            getResponseScript().setGridValue(getIntegerFormat(mtCr));
                            double mtDs = getCoachingObjetivosDeVentaDistribuidor(getParameter("IdTipoDeNegocio"), idAuto,getCurrentSQLDate());
                            getResponseScript().setGridValue(getIntegerFormat(mtDs));
                            double mtEj=connection.getDouble("MetaEjecutivo");
                            getResponseScript().setGridValue(getIntegerFormat(mtEj));
                            // This value is the agency's month sales count for the car, from
                            // getCoachingSentenceDeVentaAgencia.
                            double venta = getCoachingObjetivosDeVentaEjecutivo(getSessionValue("IdDistribuidor"), getParameter("IdTipoDeNegocio"),idAuto,getCurrentSQLDate());
                            getResponseScript().setGridValue(getIntegerFormat(venta));
                            // Sales over distributor goal, or 0 when either is zero: 12 sales
                            // against a goal of 16 give 0.75.
                            getResponseScript().setGridValue(
                                    getPercentFormat((venta!=0.0&&mtDs!=0.0)?venta/mtDs:0.0));
                            // The remaining cells come straight from the current row of the goal
                            // calculation.
                            getResponseScript().setGridValue(getIntegerFormat(connection.getDouble("VentasEjecutivo")));
                            getResponseScript().setGridValue(getPercentFormat(connection.getDouble("AbsorcionEjecutivo")));
                            getResponseScript().setGridValue(getIntegerFormat(connection.getInt("Prospectos")));
                            getResponseScript().setGridValue(getIntegerFormat(connection.getInt("Inactivos")));
                            getResponseScript().setGridValue(getIntegerFormat(connection.getInt("Rechazos")));
                            getResponseScript().setGridValue(getIntegerFormat(connection.getInt("MismoMes")));
                            getResponseScript().setGridValue(getIntegerFormat(connection.getInt("UrgentesQuejas")));
                            getResponseScript().setGridValue(getIntegerFormat(connection.getInt("Recontacto")));
                        } while (connection.next());
                    }
                } catch (Exception e) {
                    // An exception inside the loop stops the remaining rows, but rows already
                    // added stay in the grid, and the connection is still closed.
                    registerError("SummaryPage", e);
                }
                connection.close();
            } catch (Exception e) {
                // This outer catch covers failures of getConnectionManager and close.
                registerError("SummaryPage", e);
            }
        }
    }

}
