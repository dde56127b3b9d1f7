/*
 * Fills a popup list of prospect e-mail addresses that match the eMailText request parameter. It
 * clears the container named by ResponseContainerId and defines an eMail column, used as the row
 * key, followed by a Nombre Completo column. It runs geteMailProspectosSentence with the text, the
 * session IdPerfil and IdUsuario and the literal 1, then adds each result and writes the list into
 * the container. eMailProspectosPage calls the same query builder with the literal 2 and with the
 * columns swapped.
 */
package com.caldedex.web.pages.popup;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonSentences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class eMailPage extends CALDEDEXCommonComponents {

  public eMailPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );

    CALDEDEXCommonSentences    sentenceCALDEDEX           = null;
    ConnectionManager       connection              = null;

    getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );

    getResponseScript().createList( new String[] { "eMail",              "eMail",
                                                   "left",               "0;",
                                                   "NombreCompleto",     "Nombre Completo",
                                                   "left",               "70%" } );

    sentenceCALDEDEX           = new CALDEDEXCommonSentences(  getSessionValue( "Marca" ), 
                                                         getSessionValue( "BaseDeDatos" ), 
                                                         false, 
                                                         getSessionValue("IdBaseDeDatos"), 
                                                         getSessionBoolean("HabilitarSeminuevos"), 
                                                         getCorporateCatalogsSeminuevos(), "" );
    connection              = getConnectionManager( getServerPoolName() );

    // The result is read by the column names eMail and Prospecto, and Prospecto fills the Nombre
    // Completo column.
    if( connection.executeQuery( sentenceCALDEDEX.geteMailProspectosSentence( getParameter( "eMailText" ), getSessionInteger( "IdPerfil" ), getSessionValue( "IdUsuario" ), 1 ) ) ) {
      // Rows follow the result order. None are added on an empty result or a failed query, and the
      // list is still written out.
      if( connection.next() ) {
        do {
          getResponseScript().createListRow( "eMail" );
          getResponseScript().createListCell( connection.getString( "eMail" ) );
          getResponseScript().createListCell( connection.getString( "Prospecto" ) );
        } while( connection.next() );
      }
    }
    getResponseScript().setContainerContentFromHTMLElement( getParameter( "ResponseContainerId" ) );

    connection.close();
  }
}
