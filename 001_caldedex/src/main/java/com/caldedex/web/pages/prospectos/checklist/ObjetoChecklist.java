/*
 * Records checklist activities for a prospect: a completed follow-up (Seguimientos), a test drive
 * (Demostraciones), a FolioContrato update on the prospect's business-type rows, and a valuation
 * request row. Values come from three places: the prospect record, request parameters, and session
 * values; the session value "BaseDeDatos" is used as the schema prefix in the hand-built SQL.
 * insertSeguimiento relies on getSearchTipoActividadDetalle to avoid adding a second follow-up for
 * the same activity, and its returned IdSeguimiento is what getinsertDemo takes to link a demo to
 * that follow-up.
 */
package com.caldedex.web.pages.prospectos.checklist;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ObjetoChecklist extends FormPage {

    /**
     * Doubles each backslash and then each single quote, so a value can sit inside a quoted SQL
     * literal, e.g. O'Neil becomes O''Neil; null is returned as null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    
    
    public ObjetoChecklist(HttpServletRequest req, HttpServletResponse res){
        super(req, res);
        
    }

    /**
     * Builds one already-completed follow-up for the prospect and checklist activity detail, using
     * fecha as both programmed and completed time. Returns the new IdSeguimiento, or "" when a
     * generated follow-up for this detail already exists or the insert fails.
     */
    public String insertSeguimiento(Prospectos Prospecto, String TipoActividadDetalle, String fecha) {
        boolean ban;
        Seguimientos Seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
        
        // The key column gets a "D" prefix dependency for digital sessions and "F" when
        // nuevoFlujoCac is set; "Digital" is checked first, so it wins when both hold.
        if (getSessionBoolean("Digital")) {
            Seguimiento.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
        } else if (nuevoFlujoCac) {
            Seguimiento.getColumn("IdSeguimiento").addDependency("F", CommonDatabaseConstants.DependencyType.Prefix);
        }
        
        Seguimiento.setValue("IdProspecto", Prospecto.getValue("IdProspecto"));
        // initTableWithRequest fills the table from request parameters, which can overwrite
        // fields, so the key is cleared and IdProspecto is set again afterwards; the key column is
        // then reinitialised for an insert together with the prefix dependency added above.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{Seguimiento});
        Seguimiento.setValue("IdSeguimiento", "");
        Seguimiento.setValue("IdProspecto", Prospecto.getValue("IdProspecto"));
        Seguimiento.initColumn(CommonConstants.TransactionType.Insert, Seguimiento, Seguimiento.getColumn("IdSeguimiento"));
        
        ProspectosTipoDeNegocio TipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // The business-type row is matched on the request's IdProspecto and the prospect's
        // PrimerContacto; its IdProceso is copied into the follow-up.
        TipoNegocio.search("IdProspecto='" + sqlLiteral(getParameter("IdProspecto")) + "' And PrimerContacto='" + sqlLiteral(Prospecto.getValue("PrimerContacto")) + "'");
        Seguimiento.setValue("IdProceso", TipoNegocio.getValue("IdProceso"));
        
        Seguimiento.setValue("Programada", fecha);
        Seguimiento.setValue("Contacto", Prospecto.getNombreCompleto());
        Seguimiento.setValue("IdCreado", Prospecto.getValue("IdCreado"));
        Seguimiento.setValue("IdAuto", Prospecto.getValue("IdAuto"));
        Seguimiento.setValue("Modelo", Prospecto.getValue("Modelo"));
        Seguimiento.setValue("IdProducto", Prospecto.getValue("IdProducto"));
        Seguimiento.setValue("IdColor", Prospecto.getValue("IdColor"));
        // This exact text is what getSearchTipoActividadDetalle looks for to detect an earlier
        // generated follow-up, so the two strings must stay identical.
        Seguimiento.setValue("Observaciones", "Seguimiento generado por Registro de Actividades Simultaneas");
        // A completion note sent per activity is read from a parameter named "O" plus the detail
        // id, e.g. detail 0000000005 reads O0000000005; without it a fixed note is used.
        Seguimiento.setValue("ObservacionesCumplimiento", (isValidParameter("O" + TipoActividadDetalle)) ? getParameter("O" + TipoActividadDetalle) : "Seguimiento cumplido por Registro de Actividades Simultaneas");
        Seguimiento.setValue("IdPropietario", Prospecto.getValue("IdPropietario"));
        Seguimiento.setValue("IdModificado", Prospecto.getValue("IdModificado"));
        Seguimiento.setValue("IdTipoDeCierre", Prospecto.getValue("IdTipoDeCierre"));
        Seguimiento.setValue("IdTipoDeCompra", Prospecto.getValue("IdTipoDeCompra"));
        Seguimiento.setValue("IdTipoDeVenta", Prospecto.getValue("IdTipoDeVenta"));
        Seguimiento.setValue("IdSubcampana", Prospecto.getValue("IdSubcampana"));
        Seguimiento.setValue("IdFuente", Prospecto.getValue("IdFuente"));
        Seguimiento.setValue("Aviso", true);
        Seguimiento.setValue("Exitosa", true);
        Seguimiento.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio","Venta"));
        Seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Prospectos","TipoActividad"));
        Seguimiento.setValue("IdTipoActividadDetalle", TipoActividadDetalle);
        Seguimiento.setValue("IdStatus", Prospecto.getValue("IdStatus"));
        Seguimiento.setValue("Tipo", "N");
        Seguimiento.setValue("Sincronizado", false);
        Seguimiento.setValue("IdContacto", Prospecto.getValue("IdProspecto"));
        Seguimiento.setValue("IdProceso", TipoNegocio.getValue("IdProceso"));
        Seguimiento.setValue("Cumplida", fecha);
        // The duplicate check runs just before the insert, and any false result from the check or
        // the insert leads to "".
        if (getSearchTipoActividadDetalle(Seguimiento)) {
            if (Seguimiento.insert()) {
                ban = true;
            } else {
                ban = false;
            }
        } else {
            ban = false;
        }
        return ban ? Seguimiento.getValue("IdSeguimiento") : "";
    }

    /**
     * Returns true when no follow-up exists yet with this IdProspecto, this IdTipoActividadDetalle
     * and the generated-follow-up Observaciones text; a single matching row makes it false. If the
     * query does not execute, the result stays true.
     */
    public boolean getSearchTipoActividadDetalle(Seguimientos Seguimiento) {
        boolean ban;
        ban = true;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("Select IdTipoActividadDetalle from ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Seguimientos Where IdProspecto='");
        sb.append(sqlLiteral(Seguimiento.getValue("IdProspecto")));
        sb.append("' And IdTipoActividadDetalle='");
        sb.append(sqlLiteral(Seguimiento.getValue("IdTipoActividadDetalle")));
        sb.append("' And Observaciones='Seguimiento generado por Registro de Actividades Simultaneas';");

        if (command.executeQuery(sb.toString())) {
            if (command.next()) {
                ban = false;
            }
        }      
        command.close();
        return ban;
    } 
    
    /**
     * Inserts a demo linked to the given follow-up, with fixed start values (status "1",
     * kilometres 0, empty plates, licence and notes), the prospect's classification fields, the
     * session user as executive, creator and modifier, and a folio from getFolio. The insert is
     * skipped when the product getsearchDemo reports equals the IdProductoDemo request parameter;
     * true means a row was inserted.
     */
    public boolean getinsertDemo(String IdProspecto, String IdSeguimiento) {
        Demostraciones demo = new Demostraciones(getDatasource(getServerPoolName()), getDealerDatabase());
        // Request parameters are loaded first, so every setValue below overrides a same-named
        // parameter.
        initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{demo});
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + sqlLiteral(IdProspecto) + "'");
        boolean ban = false;
        demo.setValue("Status", "1");
        demo.setValue("KmInicio", "0");
        demo.setValue("KmFin", "0");
        demo.setValue("IdRuta", "0000000000");
        demo.setValue("Placas", "");
        demo.setValue("Licencia", "");
        demo.setValue("Observaciones", "");
        demo.setValue("IdStatus", prospecto.getValue("IdStatus"));
        demo.setValue("IdSubcampana", prospecto.getValue("IdSubcampana"));
        demo.setValue("IdFuente", prospecto.getValue("IdFuente"));
        demo.setValue("IdTipoDeCierre", prospecto.getValue("IdTipoDeCierre"));
        demo.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
        demo.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
        demo.setValue("Fecha", getCurrentSQLDateTime());
        demo.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
        demo.setValue("IdSeguimiento", IdSeguimiento);
        demo.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
        // The engine number is the VIN of the demo unit for the requested product, or "" when none
        // is found.
        demo.setValue("NoMotor", getSearchNoMotor());
        demo.setValue("IdCreado", getSessionValue("IdUsuario"));
        demo.setValue("IdModificado", getSessionValue("IdUsuario"));
        demo.setValue("Folio", getFolio("Demostraciones","Folio", null,20));
        String IdProductoDemoRealizado = getsearchDemo();
        if (!IdProductoDemoRealizado.equals(getParameter("IdProductoDemo"))) {
            if (demo.insert()) {
                ban = true;
            }
        }
	    return ban;
    }
      /**
       * Takes the VIN from the newest listadeinventariosautosdemo row, by registro descending,
       * whose IdProducto equals the IdProductoDemo parameter and whose EsAutoDemo is 1. Returns ""
       * when no row matches or the query fails; the connection is closed in both cases.
       */
      public String getSearchNoMotor(){
        String NoMotor = "";
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT VIN FROM ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".listadeinventariosautosdemo Where IdProducto = '");
        sb.append(sqlLiteral(getParameter("IdProductoDemo")));
        sb.append("' And EsAutoDemo=1 order by registro Desc limit 1;");
        if(command.executeQuery(sb.toString())){
            if(command.next()){
                NoMotor = command.getString("VIN");
            }
        }
        command.close();
        return NoMotor;
    }    
    
    /**
     * Sets FolioContrato on every prospectostiponegocio row of the prospect, not only the row for
     * the first contact.
     */
    public boolean getUpdateProspectoTipoNegocio(String IdProspecto, String FolioContrato){
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        boolean ban = false;
        sb.append("Update ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".prospectostiponegocio set FolioContrato='");
        sb.append(sqlLiteral(FolioContrato));
        sb.append("' Where IdProspecto='");
        sb.append(sqlLiteral(IdProspecto));
        sb.append("';");
        if(command.executeQuery(sb.toString())){
            ban = false;
        }
        command.close();
        return ban;
    }  
    /**
     * Inserts one Valuacion row for the prospect from the current-vehicle request parameters and
     * returns the result of command.execute. The id comes from getFolio with the "VA" prefix,
     * looked up in the session's database.
     */
    public boolean instertarSolicitud(String IdProspecto) {
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder insertsb = new StringBuilder();
        String folioValuacion = getFolio("Valuacion","IdValuacion", "VA", "",10,true,getSessionValue("BaseDeDatos"));
        insertsb.append("INSERT INTO ");
        insertsb.append(getSessionValue("BaseDeDatos"));
        insertsb.append(".Valuacion ");
        insertsb.append("(IdValuacion, ");
        insertsb.append(" IdProspecto ");
        insertsb.append(",Observaciones ");
        insertsb.append(",Solicitud ");
        insertsb.append(",Respuesta, ");
        insertsb.append(" IdStatus ");
        insertsb.append(",IdCondicion ");
        insertsb.append(",ValorMercado ");
        insertsb.append(",ValorPropuesto ");
        insertsb.append(",IdDistribuidorValuacion, ");
        insertsb.append(" IdEjecutivoValuacion, ");
        insertsb.append(" IdEjecutivoMecanico ");
        insertsb.append(",IdMarca ");
        insertsb.append(",PrecioCompra, ");
        insertsb.append(" PrecioVenta ");
        insertsb.append(",PrecioPromedioToma ");
        insertsb.append(",NumeroTomasPromedio ");
        insertsb.append(",DiasPromedioInventario ");
        insertsb.append(",PrecioPagar ");
        insertsb.append(",PrecioPactado ");
        insertsb.append(",IdMarcaAnterior, ");
        insertsb.append(" IdAutoActual, ");
        insertsb.append(" ModeloActual,");
        insertsb.append("IdProductoActual, ");
        insertsb.append(" Placas ");
        insertsb.append(",IdCondicionMecanica ");
        insertsb.append(",IdColor ");
        insertsb.append(",  Kilometraje");
        insertsb.append(",NoSerie ");
        insertsb.append(",Autorizado, ");
        insertsb.append(" IdFormaDeToma , ");
        insertsb.append(" PrecioSolicitado, ");
        insertsb.append(" Cumple");
        insertsb.append(",Clasificacion");
        insertsb.append(",PrecioBase");
        insertsb.append(",Utilidad");
        insertsb.append(",IdDeclinarAuto");
        insertsb.append(",IdSolicita) ");        
        // Values are positional and must stay in the order of the column list above: 38 columns in
        // all, so adding or moving a column needs the matching value moved too.
        insertsb.append("VALUES('");
        insertsb.append(folioValuacion);
        insertsb.append("','");
        insertsb.append(sqlLiteral(IdProspecto));
        insertsb.append("','");
        insertsb.append("");
        insertsb.append("',");
        // Solicitud is stamped by the database clock through Now(), and Respuesta gets a fixed
        // literal timestamp.
        insertsb.append("Now()");
        insertsb.append(",'");
        insertsb.append("1900-01-01 00:00:00");
        insertsb.append("',");
        insertsb.append(0);//IdStatus
        insertsb.append(",'");
        insertsb.append("0000000000");//IdCondicion
        insertsb.append("',0,0,'");//ValorMercado, ValorPropuesto
        insertsb.append(sqlLiteral(getParameter("IdDistribuidor")));//IdDistribuidorValuacion
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("IdValuador")));//IdEjecutivoValuacion
        insertsb.append("','");
        insertsb.append("0000000000");//IdEjecutivoMecanico
        insertsb.append("','");
        insertsb.append(sqlLiteral(getSessionValue("IdMarca")));//IdMarca
        // These seven zeros fill PrecioCompra through PrecioPactado in list order.
        insertsb.append("',0,0,0,0,0,0,0,'");
        // The parameter IdMarcaActual fills the column IdMarcaAnterior, and IdColorActual further
        // down fills IdColor.
        insertsb.append(sqlLiteral(getParameter("IdMarcaActual")));
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("IdAutoActual")));
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("ModeloActual")));
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("IdProductoActual")));
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("Placas")));
        insertsb.append("','','");//IdCondicionMecanica
        insertsb.append(sqlLiteral(getParameter("IdColorActual")));
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("Kilometraje")));
        insertsb.append("','");
        insertsb.append(sqlLiteral(getParameter("NoSerie")));
        // These nine values fill Autorizado through IdSolicita, with empty strings for
        // IdFormaDeToma, PrecioBase, IdDeclinarAuto and IdSolicita.
        insertsb.append("', 0,'', 0, 0, 0, '', 0.0,'','');");
        boolean ban = command.execute(insertsb.toString());        
        command.close(); 
        return ban;
    }     
   
}
