/*
 * Refreshes the options of the ColumnsRestriccionesSubcampanasQuerySource control: it makes that
 * control active, clears its options, and adds one option per row the subcampaign query returns.
 * getSentenceRestriccionesSubcampanas builds that query, escaping the two request values it uses
 * with escapeSqlValue.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SubcampanasPage extends CALDEDEXCommonCodeUnified {

    public SubcampanasPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        getResponseScript().setActiveControl("ColumnsRestriccionesSubcampanasQuerySource");
        getResponseScript().cleanOptions();
        ConnectionManager cmCurrent = new ConnectionManager(getServerPoolName());
        // Passing false picks Not In, so the options are the subcampaigns of this brand and source
        // that have no restriction row for IdEjecutivo.
        if (cmCurrent.executeQuery(getSentenceRestriccionesSubcampanas(getParameter("IdEjecutivo"),false))) {
            while(cmCurrent.next()) {
                getResponseScript().addOption(cmCurrent.getString("IdSubcampana"),cmCurrent.getString("Nombre"));
            }
        }
        cmCurrent.close();
    }

    /**
     * Returns the name from one row joining the brand's fuentes to the dealer's fuentessubcampanas
     * for idSubcampana, or "" when no row matches. The connection is closed on both paths.
     */
    private String getNombreFuente(String idSubcampana) {
        String nombre = "";
        ConnectionManager cmCurrent = new ConnectionManager(getServerPoolName());
        if (cmCurrent.executeQuery("select distinct nombre from " + getBrandDatabase() + ".fuentes a, " + getDealerDatabase() + ".fuentessubcampanas b where a.IdFuente=b.idfuente and b.idsubcampana='" + idSubcampana + "'")) {
            if(cmCurrent.next()){
                nombre = cmCurrent.getString("Nombre");
            }
        }
        cmCurrent.close();
        return nombre;
    }
    
    /**
     * include picks In or Not In against the executive's restriccionessubcampanas rows. It also
     * limits the list to the session's IdMarca and to subcampaigns linked to the IdFuente request
     * parameter, ordered by Nombre.
     */
    private String getSentenceRestriccionesSubcampanas(String IdEjecutivo,boolean include) {
       String operador = " Not In ";
       if(include) {
           operador = " In ";
       }
        
       return "SELECT \n"
        + "    *\n"
        + "FROM\n"
        + "  \n"
        + "    " + getDealerDatabase() + ".listadesubcampanas \n"
        + "WHERE\n"
        + "   IdSubcampana " + operador + " (Select IdSubcampana From " + getDealerDatabase() + ".restriccionessubcampanas where IdEjecutivo='" + escapeSqlValue(IdEjecutivo) + "') "
        + "and idMarca='" + getSessionValue("IdMarca") + "' "
        + "AND IdSubcampana IN (SELECT \n"
        + "            IdSubcampana\n"
        + "        FROM\n"
        + "            " + getDealerDatabase() + ".fuentessubcampanas\n"
        + "        WHERE\n"
        + "            IdFuente = '" + escapeSqlValue(getParameter("IdFuente")) + "') Order by Nombre ASC ";
    }

    /**
     * Backslashes are doubled before quotes, so O'Neil becomes O''Neil and a\b becomes a\\b. A
     * null value is returned as null.
     */
    private String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
