/*
 * Saves a sales goal (Meta) for a car and a sale type for the current year and month, then shows
 * it in a grid cell. The tipo parameter picks the target: false uses MetaVenta in the dealer
 * database, keyed by IdEjecutivo, and true uses MetaVentaDistribuidor in the brand database, keyed
 * by the session's IdDistribuidor. A matching row is updated; otherwise a new row is inserted with
 * its creation date, creator and sale type. Finally the modal is hidden and the grid cell is set
 * to the sent Meta.
 */
package com.caldedex.web.pages.coaching;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.MetaVenta;
import com.caldedex.web.common.database.sicopbdc.MetaVentaDistribuidor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePageMetaVentaCorporativa extends FormPage {

    public UpdatePageMetaVentaCorporativa(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        MetaVenta metaVenta = new MetaVenta(getDatasource(getServerPoolName()),getDealerDatabase());
        
         MetaVentaDistribuidor metaVentaDistribuidor = new MetaVentaDistribuidor(getDatasource(getServerPoolName()),getBrandDatabase());
        // The grid id names the active object and is also the prefix of the row and column
        // parameters, for example ObjetivosDeVentaGridRow.
        String idGrid = "ObjetivosDeVentaGrid";
        
        // One filter serves both tables, and tipo picks the key column. With tipo true it reads
        // like "IdAuto = 'A1' AND IdTipoDeVenta='2' AND IdDistribuidor='…' AND Periodo =
        // YEAR(NOW()) AND MES = MONTH (NOW());", so the period follows the database clock.
        String where = "IdAuto = '"+escapeSql(getParameter("IdAuto"))+"' AND " 
               + " IdTipoDeVenta='" + escapeSql(getParameter("IdTipoDeNegocio"))+"' AND " +  ( getParameterBoolean("tipo") ?  "IdDistribuidor='" + getSessionManager().getString("IdDistribuidor") + "'" : " IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo")) +"'" )+" AND "
                +  " Periodo = YEAR(NOW()) AND " 
                +  " MES = MONTH (NOW()); ";
              
                if(!getParameterBoolean("tipo")){
                    
                     if (metaVenta.search(where)) {
                    // When a row exists for this month, the table is prepared in Update mode, then
                    // Meta is set from the request and saved.
                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{metaVenta});
                       metaVenta.setValue("Meta", getParameter("Meta"));
                       metaVenta.update();
                    }else{
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{metaVenta});
                        // A new row's Registro is the current year, month and day joined with
                        // dashes, followed by midnight.
                        metaVenta.setValue("Registro", getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+" 00:00:00");
                        metaVenta.setValue("IdCreado",getSessionValue("IdUsuario"));
                        metaVenta.setValue("IdTipoDeVenta",getParameter("IdTipoDeNegocio"));
                        metaVenta.insert();
                
                }   
                }else{
                    
                      if (metaVentaDistribuidor.search(where)) {
                    initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{metaVentaDistribuidor});
                       // IdDistribuidor is taken from the session for both the update and the
                       // insert, so the row stays tied to the current distributor.
                       metaVentaDistribuidor.setValue("IdDistribuidor", getSessionManager().getString("IdDistribuidor"));
                       metaVentaDistribuidor.setValue("Meta", getParameter("Meta"));
                       metaVentaDistribuidor.update();
                    }else{
                        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{metaVentaDistribuidor});
                        metaVentaDistribuidor.setValue("IdDistribuidor", getSessionManager().getString("IdDistribuidor"));
                        metaVentaDistribuidor.setValue("Registro", getCurrentYear()+"-"+getCurrentMonth()+"-"+getCurrentDay()+" 00:00:00");
                        metaVentaDistribuidor.setValue("IdCreado",getSessionValue("IdUsuario"));
                        metaVentaDistribuidor.setValue("IdTipoDeVenta",getParameter("IdTipoDeNegocio"));
                        metaVentaDistribuidor.insert();
                
                }   
                    
                    
                    
                }
        
        //update collum grid value
        getResponseScript().hideModalDialog();
        getResponseScript().setActiveObject(idGrid);
        // The grid cell shows the Meta parameter as sent, at the row and column given by
        // ObjetivosDeVentaGridRow and ObjetivosDeVentaGridColumn.
        getResponseScript().setGridValue(getParameterInteger(idGrid + "Row"), getParameterInteger(idGrid + "Column"), getParameter("Meta"));
    }

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null stays null, and backslashes and quotes are doubled, so O'Neil becomes O''Neil.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
