/*
 * Streams a recorded call back to the browser as audio/wav. getURLrecord queries
 * bitacoradetelefonia for the operation given by IdOperacion and assembles the recording's URL
 * from system parameters and the row's columns. The constructor opens that URL and copies its
 * bytes into the response. Any failure in either step is passed to registerError instead of being
 * thrown.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AudioPage extends CALDEDEXCommonComponents
{
    public AudioPage(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        super(request, response, "", "");
        try
        {
            // url que se leera y se obtendrá
            URL url = new URL(getURLrecord(getParameter("IdOperacion")));
            response.setContentType("audio/wav");
            // variable utilizada para la cantidad de bytes procesada
            int bytesRead = 0;
            // buffer para extraer el archivo a leer
            byte[] buffer = new byte[4096];
            // variable utilizada para leer el archivo
            DataInputStream in = new DataInputStream(url.openStream());
            // variable utilizada para escribir el archivo a un canal de salida (regresar el archivo al response)
            ServletOutputStream outStream = response.getOutputStream();
            // iterar y escribir el archivo al response
            while ((bytesRead = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
            // cerrar conexiones con el canal de salida y entrada
            in.close();
            outStream.close();
        }
        catch (Exception ex)
        {
            registerError("processFileToResponse", ex);
        }
    }
    
    /**
     * Builds and runs a query whose concat yields the recording URL. The host comes from the
     * Record/IP parameter, followed by the year, zero-padded month and day of inicio, a direction
     * folder, ext, and a file name ending in .wav. For example, month 3 and day 7 become 03/07
     * through LPAD.
     */
    private String getURLrecord(String idOperacion) 
    {
        String record = "";
        String sql = "select  \n";
        sql += "	concat('http://" + getParametroDeSistema("Record", "IP") + "/grabaciones',\n";        
        sql += "			'/', \n";
        sql += "            year(inicio),\n";
        sql += "            '/',\n";
        sql += "            LPAD(month(inicio),2,0),\n";
        sql += "            '/',lpad(day(inicio),2,0),\n";
        // Two Record parameters choose the direction folder. SalidaOut 1 with Tipo 1 maps tipo 1
        // to in, and SalidaOut 1 otherwise maps tipo 0 to IN. When SalidaOut is not 1 the labels
        // are swapped; Tipo only decides the letter case.
        if(getParametroDeSistema("Record", "SalidaOut").equalsIgnoreCase("1")){
            if(getParametroDeSistema("Record", "Tipo").equalsIgnoreCase("1")){
                sql += "            '/',case tipo when 1 then 'in' else 'out' end,\n";
            }else{
                sql += "            '/',case tipo when 0 then 'IN' else 'OUT' end,\n";            
            }
        }else{
            if(getParametroDeSistema("Record", "Tipo").equalsIgnoreCase("1")){
                sql += "            '/',case tipo when 1 then 'out' else 'in' end,\n";
            }else{
                sql += "            '/',case tipo when 0 then 'OUT' else 'IN' end,\n";            
            }
        }
        sql += "            '/',ext ,\n";
        // With an empty CampoOrigen the file is named after IdOperacion. Otherwise the parameter's
        // text is inserted as the column expression.
        if(getParametroDeSistema("Record", "CampoOrigen").equals(""))
            sql += "            '/',IdOperacion";
        else
            sql += "            '/'," + getParametroDeSistema("Record", "CampoOrigen") + "";        
        sql += ",'.wav' ) as audio\n";
        sql+= "from \n";
        sql+= getDealerDatabase() + ".bitacoradetelefonia \n";
        sql += "where \n";
        sql += "	IdOperacion='"+escapeLiteral(idOperacion)+"';\n";
        sql += "    ";
        ConnectionManager cm;
        try {
            cm = new ConnectionManager(getServerPoolName());
            try {
                if(cm.executeQuery(sql))
                    while(cm.next())
                        record = cm.getString("audio");
                cm.close();
            } catch (Exception ex) {
                registerError("getURLrecord", ex);
            } 
        } catch (Exception ex) {
            registerError("getURLrecord", ex); 
        }
        return record;
    }

    /**
     * Doubles backslashes and single quotes so the id stays inside its quoted SQL literal. A null
     * value is returned as null.
     */
    private static String escapeLiteral(String value)
    {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
