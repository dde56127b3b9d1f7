/*
 * Stores a submitted call evaluation. A new evaluation id is taken as one more than the highest
 * stored id. Each active evaluation point then gets a detail row with the posted rating, and the
 * ratings are summed into one header row. Finally every connection is closed, and the page shows a
 * confirmation message and closes the modal dialog.
 */
package com.caldedex.web.pages.call.monitor;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EvalInsertPage extends CALDEDEXCommonCodeUnified{
  
    public EvalInsertPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response);

        String observacion;
        observacion=getParameter("Observaciones");
        String idevaluacion="";
        String cadena=  "";
        String id="";
        InputOptions op = null;
        ConnectionManager command=new ConnectionManager( getServerPoolName());      
        ConnectionManager con2=new ConnectionManager( getServerPoolName());
        ConnectionManager con3=new ConnectionManager( getServerPoolName());
        ConnectionManager conn2=null;
        try{
        
        
        
        
        String idP="";
        int sumidevaluacion=0;
        ///id evaluacion
        int suma=0;
        // Only the single highest IdEvaluacion is read. If the table is empty, idevaluacion stays
        // as the empty string.
        if(con2.executeQuery("select IdEvaluacion  from "+getDealerDatabase()+".ejecutivosevaluacionesdetalle  ORDER BY IdEvaluacion DESC LIMIT 1;"))
        {if(con2.next())
        {
            idevaluacion=con2.getString("IdEvaluacion");
            
        }}

        
        // Derives the new id. For example, a stored top id of 41 gives 42, and an empty table
        // gives 1.
        if(!idevaluacion.equals(""))
        {
            sumidevaluacion=Integer.parseInt(idevaluacion)+1;

        }
        
        else
        {sumidevaluacion=1;
        
        
        }
     
         conn2=new ConnectionManager( getServerPoolName()); 
        // Reads the same active points, grouped by Orden, that EvaluacionPage lists. This way each
        // posted rating parameter has a matching point.
        if(conn2.executeQuery("select IdPunto, Titulo  from "+getDealerDatabase()+".puntosevaluaciones  where Activo=1 group by Orden;"))
        {
            while(conn2.next()){ 
            if(con3.executeQuery("select IdEvaluacion  from "+getDealerDatabase()+".ejecutivosevaluacionesdetalle;"))  
            {if(con2.next())
                {
                
                }
            }
            idP="P"+conn2.getString("IdPunto");
            // The rating is read from the request parameter named by the IdPunto. This is the name
            // of the option group EvaluacionPage.addOptionss builds, so the value is 10, 8, 6, 4
            // or 2. A value that is not an integer makes parseInt throw. The remaining inserts and
            // the message are then skipped, but the finally block still closes the connections.
            int calificacion=Integer.parseInt(getParameter(conn2.getString("IdPunto")));
         
          // Each detail row stores the point id with a P prefix, for example point 7 is stored as
          // P7.
          command.execute("INSERT INTO "+getDealerDatabase()+".ejecutivosevaluacionesdetalle (" +
                   "IdEvaluacion," +                   
                   "IdPunto," +
                   "Calificacion" +                   
                   ") VALUES("+
                   
                   "'"+sumidevaluacion+"',"+
                   "'"+idP+"',"+
                   ""+calificacion+""+
                   ");");
           // Running total written into the header row. For example, ratings 10, 8 and 6 give 24.
           suma=suma+calificacion;
                   
          
            }
       
        
        // Header row for the evaluation. It links to the detail rows through the same id and
        // records the session executive, the current time, the observations and the monitored
        // extension from the request.
        command.execute("INSERT INTO "+getDealerDatabase()+".ejecutivosevaluaciones (" +
                   "IdEjecutivo," +
                   "FechaHora," +
                   "Observaciones," +
                   "IdEvaluacion," +
                   "IdLlamada," +
                   "Calificacion" +                   
                   ") VALUES("+
                   
                   "'"+getSessionValue("IdEjecutivo")+"',"+
                   "'"+getCurrentSQLDateTime()+"',"+
                   "'"+escapeSql(observacion)+"',"+
                   ""+sumidevaluacion+","+
                   "'"+escapeSql(getParameter("extensionMonitorear"))+"',"+
                   "'"+suma+"'"+
                   ");");
        
        }
        } finally {
        // conn2 is created inside the try, so it may still be null here if the first query threw.
        // The other three connections are created before the try.
        if(conn2!=null) conn2.close();
        command.close();
        con2.close();
        con3.close();
        }
        // These steps run only after all inserts succeeded, because an exception leaves the
        // constructor before reaching them.
        getResponseScript().cleanMessage();
        getResponseScript().addInfo("Se guardo correctamente la evaluación.");
        getResponseScript().showMessage();
        getResponseScript().hideModalDialog();
       


    }

    // Escapes a value placed inside a quoted SQL literal
    private static String escapeSql(String value){
        if(value==null)
        {
            return null;
        }
        // Backslashes are doubled first, then single quotes. For example, a\b's becomes a\\b''s. A
        // null input returns null, which string concatenation writes as the text null inside the
        // quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
