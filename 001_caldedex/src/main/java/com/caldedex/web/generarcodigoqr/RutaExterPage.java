/*
 * Builds a page that opens without a session and shows a prospect's follow-up information for a
 * distributor. IDs come from request parameters, and any left empty are filled from the
 * dash-separated request path in the order IdProspecto, IdSeguimiento, IdDistribuidor. The
 * distributor row in sicopbdc yields the dealer database and server id. The server row yields the
 * connection pool, and with that pool and database the follow-up, prospect, owning executive and
 * activity detail are loaded. The result is a two-column table with filters and info from the
 * parent class; any exception stops the build silently.
 */
package com.caldedex.web.generarcodigoqr;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopbdc.Servidores;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RutaExterPage extends FormPageExt {
     public RutaExterPage( HttpServletRequest request, HttpServletResponse response )
     {
         super(request, response);
       
        try
        {
            // Turns off session checks so the page renders for visitors who are not logged in.
            setValidateSession( false );
            String IdProspecto = getParameter("IdProspecto");
            String IdSeguimiento = getParameter("IdSeguimiento");
            String IdDistribuidor = getParameter("IdDistribuidor");

            // Example: the URI "/8.0/workspace/pasevip/12-34-56" becomes "12-34-56", and tokens
            // 12, 34 and 56 fill whichever of the three IDs are empty, in that order.
            StringTokenizer st = new StringTokenizer(request.getRequestURI().replace("/8.0/workspace/pasevip/", ""),"-");
            while (st.hasMoreTokens()) {
            // The loop ends once all three IDs are set, so extra tokens are ignored; with fewer
            // tokens the remaining IDs stay empty.
            if(IdProspecto.length() == 0){
                IdProspecto = st.nextToken();
            } else if(IdSeguimiento.length() == 0){
                IdSeguimiento = st.nextToken();
            } else if(IdDistribuidor.length() == 0){
                      IdDistribuidor = st.nextToken();
            } else {
                      break;
            }
            }
                      Distribuidores distribuidores = 
                              new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
                      distribuidores.search("IdDistribuidor='" + escapeSql(IdDistribuidor) + "'");
                      
                      String dealerDatabase = "";
                      String idServerPoolName = "";
                      ConnectionManager connectionManager = new ConnectionManager("sicopbdc");
                      // The basesdedatos row is keyed by the distributor's own id. If the query
                      // fails or returns no row, dealerDatabase and idServerPoolName stay empty,
                      // and the connection is closed either way.
                      if(connectionManager.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='"+ distribuidores.getValue("IdDistribuidor")+"';") && connectionManager.next()){
                              dealerDatabase = connectionManager.getString("Nombre");
                              idServerPoolName= connectionManager.getString("IdServidor");
                      }
                      connectionManager.close();
                      
                      Marcas marcas =
                              new Marcas(getDatasource("sicopbdc"), "sicopbdc");
                      // The brand name found here later serves as the database name for
                      // TipoActividadDetalle and is passed to both column builders.
                      marcas.search("IdMarca='" + distribuidores.getValue("IdMarca") + "'");
                      
                      Servidores servidores = 
                              new Servidores(getDatasource("sicopbdc"), "sicopbdc");
                      servidores.search("IdServidor='" + idServerPoolName + "'");
             
                      // Each dealer-side lookup from here on uses the pool named in the Servidores
                      // row together with the dealer database.
                      Seguimientos seguimiento=new Seguimientos(getDatasource(servidores.getValue( "PoolDeConexion")),dealerDatabase);
                      seguimiento.search(" IdSeguimiento='"+escapeSql(IdSeguimiento) +"' ");
             
                      Prospectos prospecto=new Prospectos(getDatasource(servidores.getValue( "PoolDeConexion")),dealerDatabase);
                      prospecto.search(" IdProspecto='"+escapeSql(IdProspecto) +"' ");
                   
             
                      Ejecutivos ejecutivos = new Ejecutivos(getDatasource(servidores.getValue( "PoolDeConexion")),dealerDatabase);
                      // The executive is the prospect's owner (IdPropietario), so this search
                      // depends on the prospect having been loaded just above.
                      ejecutivos.search(" IdEjecutivo = '"+prospecto.getValue("IdPropietario")+"' ");
             
                      TipoActividadDetalle activDetalle=new TipoActividadDetalle(getDatasource(servidores.getValue( "PoolDeConexion")),  marcas.getValue("Nombre"));
                      // The activity detail is keyed by the follow-up's IdTipoActividadDetalle, so
                      // the seguimiento search must run first.
                      activDetalle.search(" IdTipoActividadDetalle='"+ seguimiento.getValue("IdTipoActividadDetalle") +"' ");
             
                       
            HTMLTable tableg = new HTMLTable("tablaBarras", "tablainfo", "", 
                                           "height: 100%; width: 100%;border-radius: 0px 0px 0px 0px;\n"
                                           + "-moz-border-radius: 0px 0px 0px 0px;\n"
                                           + "-webkit-border-radius: 0px 0px 0px 0px;\n"
                                           + "border: 11px solid #000000;"
                                           + "background-color:#2874A6  ;color:#FFFFFF;");
            
             tableg.addRow();
             tableg.addCol();
             // The left column holds the filters and the right column the info, both built from
             // the same database, brand and pool triple.
             tableg.add(initFormFilters(dealerDatabase, marcas.getValue("Nombre"),servidores.getValue( "PoolDeConexion")));
             
             tableg.addCol();
             tableg.add(initInfo(dealerDatabase, marcas.getValue("Nombre"),servidores.getValue( "PoolDeConexion")));
                         
             super.add(tableg);        
        }
        catch ( Exception e )
        {
            }
    } 

    // Escapes a value embedded in a quoted SQL literal
    private static String escapeSql( String value )
    {
        // Null passes through unchanged. Otherwise backslashes and single quotes are doubled, e.g.
        // a'b\c becomes a''b\\c.
        if( value == null )
        {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
}
