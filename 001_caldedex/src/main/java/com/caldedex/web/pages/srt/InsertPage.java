/*
 * For a valid session, creates Busquedas and its field, table, condition and order table objects
 * on the session's database and fills them from the request for an insert. It then inserts the
 * Busquedas row with the posted Titulo and Descripcion and reads back its IdBusqueda. After that
 * it runs the getSentenceTablas query and, for each returned IdTabla, reads the request values
 * named BusquedaCampos followed by that id.
 */
package com.caldedex.web.pages.srt;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Busquedas;
import com.caldedex.web.common.database.caldedex.BusquedasCampos;
import com.caldedex.web.common.database.caldedex.BusquedasCondiciones;
import com.caldedex.web.common.database.caldedex.BusquedasOrden;
import com.caldedex.web.common.database.caldedex.BusquedasTablas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage{
    
    
    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // When isValidSession is false, the constructor does nothing after super.
        if (isValidSession()) {
            // Each table object gets its own getDatasource call with the same pool name and
            // BaseDeDatos session value.
            Busquedas busquedas = new Busquedas(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            BusquedasCampos busquedasCampos = new BusquedasCampos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            BusquedasTablas busquedasTablas = new BusquedasTablas(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            BusquedasCondiciones busquedasCondiciones = new BusquedasCondiciones(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            BusquedasOrden busquedasOrden = new BusquedasOrden(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            String idBusqueda = "";

            // All five tables are loaded from the request in one call before any value is set, and
            // the setValue calls below run after it.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{busquedas, busquedasCampos,busquedasCondiciones,busquedasOrden,busquedasTablas});
            
            //Insert busquedas
            busquedas.setValue("Titulo", getParameter("Titulo"));
            busquedas.setValue("Descripcion", getParameter("Descripcion"));
            // Condiciones and Tipo are set to 0 for every search inserted here.
            busquedas.setValue("Condiciones", 0);
            busquedas.setValue("Tipo",0);
            busquedas.insert(false);
            // IdBusqueda is read only after insert(false) has run.
            idBusqueda = busquedas.getValue("IdBusqueda");            
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try{
                // The loop runs only when executeQuery returns true; for example, a row with
                // IdTabla 3 reads the request values of BusquedaCampos3.
                if(connection.executeQuery(getSentenceTablas())){
                    while(connection.next()){
                        getParameterValues("BusquedaCampos" + connection.getString("IdTabla"));
                        
                    }  
                }  
            }catch(Exception e){
                // Any exception from the query or the row reads goes to registerError under
                // "ConnectionManager", and execution then continues to the close call.
                registerError("ConnectionManager", e);
            }
            
            // Close is reached both after a normal loop and after a caught exception.
            connection.close();
        }
    }
       
}
