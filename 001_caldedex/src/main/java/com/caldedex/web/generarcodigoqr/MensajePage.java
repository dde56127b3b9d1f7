/*
 * Records a visit notification for a prospect and shows a confirmation message chosen by the
 * Status parameter. The prospect row is first loaded by IdProspecto. generarNotificacionVisita
 * then receives the follow-up, executive, scheduled flag and status from the request, plus the
 * distributor, brand, license, email and user from the session, with the current SQL time and an
 * MD5 code. The response script then shows a message per status code: C and T share one success
 * text, while N and S each get their own notice.
 */
package com.caldedex.web.generarcodigoqr;

import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MensajePage extends FormInfoPage
{
    public MensajePage( HttpServletRequest request, HttpServletResponse response )
    {
        super(request, response);
        
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
        // IdProspecto is escaped because it is inlined inside the quoted filter.
        prospecto.search("IdProspecto = '"+escapeSql(getParameter("IdProspecto"))+"'");
        
        String status = getParameter("Status");
        String idSeguimiento = getParameter("IdSeguimiento");
        String idEjecutivo = getParameter("IdEjecutivo");
        String programada = getParameter("Programada");
        // Holds the same Status parameter as status; this copy is the one passed to the
        // notification.
        String estatus=getParameter("Status");
        String idDistribuidor=getSessionValue("IdDistribuidor");
        
        prospecto.generarNotificacionVisita(idSeguimiento, idEjecutivo,programada, estatus, idDistribuidor, getCurrentSQLDateTime(), getSessionValue("IdMarca"), getServerPoolName(), getSessionValue("Licencia"), getSessionValue("eMail"),getSessionValue("IdUsuario"), getMD5Code());
        
            // The checks are not chained with else, but a status can equal only one code, so at
            // most one message shows and any other code shows none.
            if(status.equals("C"))
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("EXITO!!!");
                getResponseScript().addInfo( "LO ESTAREMOS ESPERANDO" );
                getResponseScript().showMessage();
            }
            if(status.equals("T"))
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("EXITO!!!");
                getResponseScript().addInfo( "LO ESTAREMOS ESPERANDO" );
                getResponseScript().showMessage();
            }
            if(status.equals("N"))
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("AVISO!!!");
                getResponseScript().addInfo( "NO SE PREOCUPE, NOSOTROS NOS ESTAREMOS CONTACTANDO CON USTED MÁS TARDE." );
                getResponseScript().showMessage();
            }
            if(status.equals("S"))
            {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("AVISO!!!");
                getResponseScript().addInfo( "EN UN MOMENTO LO ESTAREMOS ATENDIENDO." );
                getResponseScript().showMessage();
            }
        }

    // Escapes a value embedded in a quoted SQL literal
    private static String escapeSql( String value )
    {
        // Null passes through unchanged. Otherwise backslashes are doubled and single quotes are
        // doubled, e.g. a'b\c becomes a''b\\c.
        if( value == null )
        {
            return null;
        }
        return value.replace( "\\", "\\\\" ).replace( "'", "''" );
    }
}
