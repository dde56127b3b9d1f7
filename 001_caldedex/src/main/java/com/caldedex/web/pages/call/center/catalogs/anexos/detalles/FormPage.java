/*
 * Shared base for the annex-detail pages: it holds the page constants, builds the SQL for active
 * details, lays out the edit form and fills the summary view. Subclasses call initForm with a
 * transaction type, or initSummary, from their constructors, and both do nothing unless the
 * session is valid. Rows are AnexosDetalles records in the source database, tied to a parent annex
 * through the IdAnexo request parameter, which the form carries as a parameter.
 */
package com.caldedex.web.pages.call.center.catalogs.anexos.detalles;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.AnexosDetalles;
import com.caldedex.web.common.interfaces.CALDEDEXFormPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage implements CALDEDEXFormPageInterface
{

  protected static final String appImage         = "actions/attachment.png";
  protected static final String appTitle         = "Detalle de Anexos";
  protected static final String appName          = "AnexosDetalles";
  protected static final String appURL           = "call/center/catalogs/anexos/detalles/";
  protected static final String appListTitle     = "Listado de Detalles de Anexo";
  /**
   * Name of the field that receives focus; it matches the Titulo input built in initForm.
   */
  protected static final String appFocusControl  = "Titulo";
  
  public FormPage(HttpServletRequest req, HttpServletResponse res)
  {
    super(req, res, appImage, appTitle, appFocusControl);
  }

  @Override
  public String getSummarySentence(boolean withParameters)
  {
    // With withParameters true, IdAnexo=3 and Detalle=2 give "... Where a.IdAnexo = '3' And
    // a.Detalle = '2' And a.Activo <> 0 Order By a.Titulo". Without parameters only the Activo
    // filter is left, so inactive details are never returned.
    String sql = "Select ";
    sql+= "  a.IdAnexo, a.Detalle, a.Titulo, a.Observaciones, Case When a.Activo = 0 Then 'No' Else 'Si' End As Activo ";
    sql+= "From ";
    sql+= "  " + getDataBaseNameSource() + ".AnexosDetalles a ";
    sql+= "Where ";
    if(withParameters){
      // backslashes and single quotes are doubled so request values stay inside the SQL literal
      if(isValidParameter("IdAnexo")){
        sql+= "  a.IdAnexo = '" + String.valueOf(getParameter("IdAnexo")).replace("\\", "\\\\").replace("'", "''") + "' And ";
      }
      if(isValidParameter("Detalle")){
        sql+= "  a.Detalle = '" + String.valueOf(getParameter("Detalle")).replace("\\", "\\\\").replace("'", "''") + "' And ";
      }
    }
    // Each optional filter ends in And, so this fixed condition must stay last to keep the Where
    // clause valid.
    sql+= "  a.Activo <> 0 ";
    sql+= "Order By ";
    sql+= "  a.Titulo";
    return sql;
  }

  @Override
  public void initForm(CommonConstants.TransactionType transactionType)
  {
    if(isValidSession()){    
      initForm(transactionType, appName, appTitle);
      AnexosDetalles detalles = new AnexosDetalles(getDatasource(getPoolNameSource()), getDataBaseNameSource());
      if(isValidParameter("IdAnexo")){
        addParameter("IdAnexo", getParameter("IdAnexo"));
      }
      // Insert leaves the table unloaded. Update and Delete first load the row by primary key from
      // the request, so the controls below show its values.
      switch (transactionType) {
        case Update:
        case Delete: 
          initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys, new Table[]{detalles});
        break;
      }
      addParameter("IdAnexo", getParameter("IdAnexo"));
      addForm();
        form.addFrame("Datos Principales");
          form.addRow();
            form.addCol("160px");
              // Detalle is shown read-only as the number. Titulo, Observaciones and Activo are the
              // editable fields, and Activo only offers the values 1 and 0.
              form.add(getViewer("Detalle", "No.", detalles));
            form.addCol();
              form.add(getInputText("Titulo", "Título", 50, detalles));
          form.addRow();
            form.addCol();
              form.add(getInputTextArea("Observaciones", "Observaciones", 1000, detalles));
          form.addRow();
            form.addCol("40%");
              InputOptions inputOptions = getInputOptions("Activo", "Activo", 2, detalles);
                inputOptions.addOption("1", "Si");
                inputOptions.addOption("0", "No");
              form.add(inputOptions);
            form.addCol("60%");        
        frame.add(form);
      // The second URL is the parent annex edit page, the same page that DeletePage and UpdatePage
      // redirect to.
      initDefaultButtons(appURL, "call/center/catalogs/anexos/edit.html", false);
      super.add(frame);
    }
  }

  @Override
  public void initSummary() 
  {
    if(isValidSession())
    {
      SummaryView summaryView = null;
      try{
        ConnectionManager connection = getConnectionManager(getPoolNameSource());
        try {
          // Only the first matching row is read. If the query returns false or finds no row, a
          // view saying that no record exists is used instead.
          if ((connection.executeQuery(getSummarySentence(true))) && (connection.next())) {
            summaryView = new SummaryView("SummaryView", "Detalle de Anexo: " + connection.getString("Titulo"));
            summaryView.addComment("Observaciones:", connection.getString("Observaciones"));
            summaryView.addPropertyValue("Activo:", connection.getString("Activo"));
          } else {
            summaryView = new SummaryView("SummaryView", "Detalle de Anexos: No existe un registro asociado.");
          }
        } catch (Exception e) {
          registerError("SummaryPage", e);
        }
        // Close still runs when the query failed, because the inner catch swallows that error. If
        // getting the connection throws, close is never reached and summaryView stays null when it
        // is passed to setElement.
        connection.close();
      } catch (Exception e) {
        registerError("SummaryPage", e);
      }
      setElement(summaryView);
    }
  }

}
