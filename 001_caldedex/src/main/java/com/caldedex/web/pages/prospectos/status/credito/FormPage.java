/*
 * Shared base for the credit-status pages, holding the page constants and the form builder.
 * initForm loads the prospect named by IdProspecto and shows its data with a select of credit
 * statuses. It carries the incoming navigation parameters forward so that the submit to
 * insert.html receives them. The return URL for the default buttons prefers UrlReturnS over
 * UrlReturn. escapeSqlValue quotes request values placed inside SQL string literals.
 */
package com.caldedex.web.pages.prospectos.status.credito;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
  
  protected static final String appImage = "actions/credito.png";
  
  protected static final String appTitle = "Status de Credito";
  protected static final String appName = "Status de Credito";
  protected static final String appURL = "prospectos/status/credito";
  
  protected static final String appListTitle = "Status de Credito";

  /**
   * This must match the select name created in getInputSelectStatusCredito so that focus lands on
   * it.
   */
  protected static final String appFocusControl = "idStatusCredito";
    
  public FormPage(HttpServletRequest request, HttpServletResponse response) {
    super(request,response,appImage,appTitle,appFocusControl);
  }
  
  public void initForm(CommonConstants.TransactionType transactionType) {
    initForm(transactionType,appName,appListTitle,false,false);
    
    addForm();
    
    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()),getDealerDatabase());
    
    prospectos.search(" IdProspecto='"+escapeSqlValue(getParameter("IdProspecto"))+"' ");
    seguimientos.search(" IdSeguimiento='"+escapeSqlValue(getParameter("IdSeguimiento"))+"' ");
    
    // These incoming values are re-emitted on the page so that the submit carries them back.
    // InsertPage reads IdProspecto, IdStatus, UrlReturn and UrlReturnS.
    addParameter("UrlReturn",getParameter("UrlReturn"));
    addParameter("UrlReturnS",getParameter("UrlReturnS"));

    addParameter("openDesktopPage",getParameter("openDesktopPage"));
    
    addParameter("IdProspecto",getParameter("IdProspecto"));
    addParameter("IdSeguimiento",getParameter("IdSeguimiento"));
    addParameter("Tipo",getParameter("Tipo"));
      
    // This reassigns form to the named form, and every row and column below is added to it.
    form = addForm("StatusCreditoForm");
    
    form.addRow();
    form.addCol();
    
    addDatosProspecto(prospectos,false,false,false);
    
    form.addRow();
    
    form.addCol("50%");
    
    form.add(getInputSelectStatusCredito(prospectos));
    
    form.addCol("50%");
      
    frame.add(form);
    
    String urlReturn = "";

    // UrlReturnS wins here, while InsertPage checks UrlReturn first.
    if (isValidParameter("UrlReturnS")) {
      urlReturn = getParameter("UrlReturnS");
    } else {
      urlReturn = getParameter("UrlReturn");
    }
    
    initDefaultButtonsReprogramarSeguimiento(appURL+"/insert.html",urlReturn);
        
    super.add(frame);
  }
  
  /**
   * The prospect's current idStatusCredito is preselected. The "00000000" placeholder is added
   * before the database rows so that it is listed first.
   */
  public InputSelect getInputSelectStatusCredito(Prospectos prospectos) {
    InputSelect select = getInputSelect("idStatusCredito","Status de Credito",prospectos.getValue("idStatusCredito")); 
      
    String sentence = "Select ";

    sentence += " IdStatusCredito, statusdecredito";

    sentence += " From ";
    sentence += " sicopdb.statuscredito";
    
    select.addOption("00000000","(INDEFINIDO)");
    select.addOptions(getServerPoolName(),sentence);
 
    return(select);
  }

  /**
   * Backslashes and single quotes are doubled, so O'Brien becomes O''Brien and a\b becomes a\\b. A
   * null input returns null, which string concatenation turns into the text null.
   */
  private static String escapeSqlValue(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
