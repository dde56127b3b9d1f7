/*
 * Fills a popup list of contacts that match the ContactoText request parameter. It clears the
 * container named by ResponseContainerId and defines a one-column list. It then runs the contacts
 * query built by CALDEDEXCommonSentences on the server pool, adds one row per result, and writes
 * the list back into that same container. Everything runs in the constructor after the base page
 * is built.
 */
package com.caldedex.web.pages.popup;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonSentences;
import com.caldedex.web.pages.pendientes.FormPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PendientesContactosPage extends FormPage {

  public PendientesContactosPage( HttpServletRequest request, HttpServletResponse response ) {

    super( request, response );

    CALDEDEXCommonSentences    sentenceCALDEDEX    	    = null;
    ConnectionManager       connection              = null;

    getResponseScript().cleanContainer( getParameter( "ResponseContainerId" ) );

    // Column spec entries come in groups of four: key, header, alignment and width.
    getResponseScript().createList( new String[] { "Contacto", "Contacto",
                                                   "left",                  "0;" } );

    sentenceCALDEDEX           = new CALDEDEXCommonSentences( getSessionValue( "Marca" ), 
                                                        getSessionValue( "BaseDeDatos" ), 
                                                        false, 
                                                        getSessionValue("IdBaseDeDatos"), 
                                                        getSessionBoolean("HabilitarSeminuevos"), 
                                                        getCorporateCatalogsSeminuevos(), "" );
    connection              = getConnectionManager( getServerPoolName() );

    if( connection.executeQuery( sentenceCALDEDEX.getSentenceContactos( getParameter( "ContactoText" ) ) ) ) {
      // The next-then-do/while form visits each row once. An empty result or a failed query still
      // sends an empty list to the container.
      if( connection.next() ) {
        do {
          getResponseScript().createListRow( "Contacto" );
          getResponseScript().createListCell( connection.getString( "Contacto" ) );
        } while( connection.next() );
      }
    }
    getResponseScript().setContainerContentFromHTMLElement( getParameter( "ResponseContainerId" ) );

    connection.close();
  }
}
