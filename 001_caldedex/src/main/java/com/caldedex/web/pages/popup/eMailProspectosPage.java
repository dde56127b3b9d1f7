/*
 * Fills a popup list of prospects that match the ProspectoText request parameter. It follows
 * eMailPage step by step, with the same CALDEDEXCommonSentences built from session values and the
 * same geteMailProspectosSentence call with the session IdPerfil and IdUsuario. The differences
 * are that it passes the literal 2 and puts the Nombre Completo column first as the row key, with
 * eMail after it.
 */
package com.caldedex.web.pages.popup;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.CALDEDEXCommonSentences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class eMailProspectosPage extends CALDEDEXCommonPage {

  public eMailProspectosPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );

    CALDEDEXCommonSentences    sentenceCALDEDEX           = null;
    ConnectionManager       connection              = null;

    getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );

    // Prospecto is both the first column key and the row key, so createListRow below passes
    // Prospecto.
    getResponseScript().createList( new String[] { "Prospecto",           "Nombre Completo",
                                                   "left",   "70%",
                                                   "eMail",               "eMail",
                                                   "left",                "0;" } );

    sentenceCALDEDEX           = new CALDEDEXCommonSentences(  getSessionValue( "Marca" ), 
                                                         getSessionValue( "BaseDeDatos" ), 
                                                         false, 
                                                         getSessionValue("IdBaseDeDatos"), 
                                                         getSessionBoolean("HabilitarSeminuevos"), 
                                                         getCorporateCatalogsSeminuevos(), "" );
    connection              = getConnectionManager( getServerPoolName() );

    if( connection.executeQuery( sentenceCALDEDEX.geteMailProspectosSentence( getParameter( "ProspectoText" ), getSessionInteger( "IdPerfil" ), getSessionValue( "IdUsuario" ), 2 ) ) ) {
      // One row is added per result, in query order. An empty or failed query still sends an empty
      // list to the container before the connection closes.
      if( connection.next() ) {
        do {
          getResponseScript().createListRow( "Prospecto" );
          getResponseScript().createListCell( connection.getString( "Prospecto" ) );
          getResponseScript().createListCell( connection.getString( "eMail" ) );
        } while( connection.next() );
      }
    }
    getResponseScript().setContainerContentFromHTMLElement( getParameter( "ResponseContainerId" ) );

    connection.close();
  }
}
