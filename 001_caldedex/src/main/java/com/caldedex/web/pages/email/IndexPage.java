/*
 * Email landing page: builds the account tree inherited from FormPage.
 */
package com.caldedex.web.pages.email;

import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage {
  
  /**
   * Full-size two-row table: the InboxFolder grid sits in the first row, and the second row holds
   * an empty cell.
   */
  private HTMLTable getMail(){
    HTMLTable table = new HTMLTable(null, "emailcontainer", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
    Grid grid = new Grid("InboxFolder", "Bandeja de entrada", true);
    table.addRow();
    table.addCol(null, "emailcontainergrid").add(grid);
    table.addRow();
    table.addCol();
    return table;
  }
  
  public IndexPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
    // initTree also links grid.css and sets up the application frame.
    initTree();
  }


}
