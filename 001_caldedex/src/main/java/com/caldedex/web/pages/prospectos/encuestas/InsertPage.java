/*
 * Saves a filled-in survey inside the constructor. For each question of the chosen survey, it
 * inserts one answer row taken from the request parameter named after that question's id. If any
 * answer was stored, it records the survey as applied, using the process of the prospect's active
 * business type. On success, it runs dispositions with code 22 and then reloads the desktop or
 * navigates according to the return code; otherwise it shows an error message.
 */
package com.caldedex.web.pages.prospectos.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosEncuestas;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosEncuestasAplicada;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * INSERTAR ENCUESTAS
 *
 */
public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        boolean success = false;
        boolean successA = false;
        
        
        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio( getDatasource( getServerPoolName() ), 
                getDealerDatabase() );
        prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        // This matches FormPage's lookup but is also restricted to the business type being
        // submitted, so the IdProceso saved below belongs to that type.
        prospectoTipoNegocio.search( "IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' And Activo = 1" + 
                    " And IdTipoNegocio='" + escapeSql( isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : 
                    getSessionValue("IdTipoNegocio") ) + "'" , " Registro Desc Limit 1" );
        
        
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        ProspectosEncuestas prospectosEncuestas = new ProspectosEncuestas(getDatasource(getServerPoolName()), getDealerDatabase());
        ConnectionManager options = new ConnectionManager(getServerPoolName());
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".EncuestasPreguntas WHERE IdEncuesta = '");
        sb.append(escapeSql(getParameter("IdEncuesta")));
        sb.append("';");

        command.beginTransaction();
        if (options.executeQuery(sb.toString())) {
            while (options.next()) {
                // The table is reinitialised from the request on every pass before the
                // per-question fields are set, so one object serves each insert.
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{prospectosEncuestas});
                prospectosEncuestas.setValue("IdEncuesta", getParameter("IdEncuesta"));
                prospectosEncuestas.setValue("IdProspecto", getParameter("IdProspecto"));
                prospectosEncuestas.setValue("IdPregunta", options.getInt("IdPregunta"));
                // The answer comes from the parameter named by the question id; for question 7,
                // the page reads parameter "7", which is the name ResultPage gives that question's
                // options.
                prospectosEncuestas.setValue("IdRespuesta", getParameter(options.getString("IdPregunta")));
                prospectosEncuestas.setValue("Fecha", getCurrentSQLDateTime());
                // One successful insert is enough to set success; a failed insert neither stops
                // the loop nor clears the flag.
                if (prospectosEncuestas.insert()) {
                    success = true;
                }
            }

            // A survey with no questions, or with no stored answers, skips this step and ends in
            // the error branch.
            if (success) {

                ProspectosEncuestasAplicada encuestasAplicada = new ProspectosEncuestasAplicada(getDatasource(getServerPoolName()), getDealerDatabase());
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestasAplicada});
                encuestasAplicada.setValue("IdProspecto", getParameter("IdProspecto"));
                encuestasAplicada.setValue("IdEncuesta", getParameter("IdEncuesta"));
                encuestasAplicada.setValue("FechaAplicada", getCurrentSQLDateTime());
                encuestasAplicada.setValue("IdProceso", prospectoTipoNegocio.getValue("IdProceso") );
                
                if (encuestasAplicada.insert()) {
                    successA = true;
                }
            }
        }
        if (successA) {
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.search(" IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "' ");
            getDispositions(prospecto, "22");
            
            // UrlReturn is preferred here, which is the reverse of FormPage's order.
            String urlReturn;      
            if (isValidParameter("UrlReturn")) {
                urlReturn = getParameter("UrlReturn");
            } else {
                urlReturn = getParameter("UrlReturnS");
            }            
            // "D" or "A" flags the session and reloads and closes the desktop page; "C" goes to
            // the messages list; any other value, including null, goes to the prospect manager.
            if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
                
                request.getSession().setAttribute( "ReloadRequestDesktop", "1" );
                getResponseScript().reloadRequestDesktopParentPage();
                getResponseScript().closeRequestDesktopPage();
                
            } else {
                
                String returnToPage;
                if ("C".equals(urlReturn)) {
                    returnToPage = "prospectos/mensajes/listado/index.html";
                } else {
                    returnToPage = "prospectos/manager/index.html";
                }
                getResponseScript().navigateTo(getURL( returnToPage ));
                
            }
        } else {
            getResponseScript().addError("Error al generar la petici\u00f3n.");
            getResponseScript().showMessage();
        }

        // Commit and close run on both the success and error paths, after the response script is
        // built.
        command.commit();
        command.close();
        options.close();
    }
}
