/*
 * Renders one card per active interface of Tipo 0 in sicopdb.interfaces, sorted by name, for the
 * distributor in the session. For each interface row it looks up that distributor's contract
 * record, shows the contract state and the contact details in a nested table, and wraps them in a
 * CallCard. Only interfaces with no contract record get a "Solicitar" action, which posts the
 * contact email, name and interface id to solicitar.html. A single DistribuidoresInterfaces
 * instance is reused for every row, and one query connection is opened for the whole loop.
 */
package com.caldedex.web.pages.prospectos.seminuevos.interfaces;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopdb.DistribuidoresInterfaces;
import com.caldedex.web.common.ui.views.CallCard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends CALDEDEXCommonComponents {
  
  public IndexPage(HttpServletRequest request, HttpServletResponse response) {
    super(request,response,"actions/apps.png","Interfaces Prospectos");
  
    initForm(CommonConstants.TransactionType.Insert,"InterfacesProspectos","Interfaces Prospectos",false,false);
    
    addLink(getStyle("carditem.css"));
    addLink(getStyle("callcard.css"));
    
    Layout layout = new Layout();
    
    // This one instance serves every card, so it is cleared before each lookup further down.
    DistribuidoresInterfaces distribuidoresInterfaces = new DistribuidoresInterfaces(getDatasource(getServerPoolName()),"sicopdb");
    ConnectionManager command = getConnectionManager("sicopdb");
    
    // When the query fails, no cards are built, but the empty layout is still added to the frame.
    if (command.executeQuery(getSummarySentence(false))) {
      while (command.next()) {
        // table1 holds the label/value pairs, and table2 wraps them in a single 75% column that
        // becomes the card body.
        HTMLTable table1 = new HTMLTable();
        HTMLTable table2 = new HTMLTable();
        
        table2.addRow();

        table2.addCol("75%");
      
        table1.addRow();
      
        // The lookup is reset so that each interface is checked against the session's
        // IdDistribuidor on its own.
        distribuidoresInterfaces.clear();
        distribuidoresInterfaces.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' And IdInterfaz = '"+command.getString("IdInterfaz")+"'");

        table1.addCol(null,"callcardinfotitle",null,null,null,"Status:");
      
        // An empty IdInterfaz after the search means this distributor has no record for the
        // interface, so it is treated as not contracted.
        if (distribuidoresInterfaces.isEmpty("IdInterfaz")) {
          table1.addCol(null,"callcardinfotext",null,null,null,"No contrado");
        } else {
          // The numeric Status picks the label, so "1" shows "Negociación". A non-numeric Status
          // makes Integer.parseInt throw NumberFormatException.
          switch (Integer.parseInt(distribuidoresInterfaces.getValue("Status"))) {
            case 0 : {
              table1.addCol(null,"callcardinfotext",null,null,null,"Solicitud");
              break;
            }
            case 1 : {
              table1.addCol(null,"callcardinfotext",null,null,null,"Negociación");
              break;
            }
            case 2 : {
              table1.addCol(null,"callcardinfotext",null,null,null,"Producción");
              break;
            }
          }
        }
      
        table1.addRow();
        table1.addCol(null,"callcardinfotitle",null,null,null,"Responsable:");
        table1.addCol(null,"callcardinfotext",null,null,null,command.getString("Responsable"));
      
        table1.addRow();
        table1.addCol(null,"callcardinfotitle",null,null,null,"Sitio web:");
        table1.addCol(null,"callcardinfotext",null,null,null,command.getString("SitioWeb"));
      
        table1.addRow();
        table1.addCol(null,"callcardinfotitle",null,null,null,"Email:");
        table1.addCol(null,"callcardinfotext",null,null,null,command.getString("EmailResponsable"));

        table1.addRow();
        table1.addCol(null,"callcardinfotitle",null,null,null,"Teléfono:");
        table1.addCol(null,"callcardinfotext",null,null,null,command.getString("Telefono"));
        
        table1.addRow();
        table1.addCol(null,"callcardinfotitle",null,null,null,"Información adicional:");
        table1.addCol(null,"callcardinfotext",null,null,null,command.getString("InfoContacto"));
          
        table2.add(table1);

        // Each card gets its own layout row and column, so the cards stack vertically.
        layout.addRow();
        layout.addCol();
      
        // The element id adds IdInterfaz as a suffix, so IdInterfaz "7" gives "PropectosCard7".
        CallCard carditem = new CallCard("PropectosCard"+command.getString("IdInterfaz"),getSystemImage(command.getString("Logotipo")),command.getString("Nombre"),null,table2);
      
        // This uses the same emptiness test as the status cell, so only uncontracted cards can
        // request a contract. SolicitarPage reads these three parameters.
        if (distribuidoresInterfaces.isEmpty("IdInterfaz")) {
          carditem.addAction(getSystemImage("actions/add.png"),"Solicitar","Solicitar").submit("onclick",getURL("prospectos/seminuevos/interfaces/solicitar.html")).addParameter("EmailResponsable",command.getString("EmailResponsable")).addParameter("Nombre",command.getString("Nombre")).addParameter("IdInterfaz",command.getString("IdInterfaz"));
        }
        
        layout.add(carditem);
      }
    }
    // The connection is closed after the loop whether or not the query succeeded.
    command.close(); 
  
    frame.add(layout);
    super.add(frame);
  }

  /**
   * Every column read with getString in the constructor must be in this select list, which is
   * fixed SQL whatever applyFilters holds.
   */
  public final String getSummarySentence(boolean applyFilters) {
    String sentence = "Select idinterfaz,nombre,responsable,EmailResponsable,Telefono,SitioWeb,InfoContacto,Logotipo";

    sentence += " From ";
    sentence += " sicopdb.interfaces ";
                
    sentence += " Where ";
    sentence += " Tipo = 0 AND ";
    sentence += " Activo <> 0 ";
                
    sentence += " Order by ";
    sentence += " nombre ";

    return(sentence); 
  }
}
