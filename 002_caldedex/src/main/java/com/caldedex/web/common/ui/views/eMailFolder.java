/*
 * Builds an email folder view with an optional left panel (order-by select, paging cells, toolbar,
 * clickable mail list, info area) and a right panel (message toolbar and a div that receives the
 * selected message), plus a hidden IdCorreo input and a client-side script object. loadEmails runs
 * a caller-supplied query, and for each mail row it resolves the sender text through getFrom and
 * getNI, may send and record a disposition, checks inline images through containIMG, and adds the
 * row through addMail. Fields filled by getLeftPanel exist only when the list is shown, and
 * addMail and the toolbar methods rely on them. getContent appends the paging row just before
 * rendering.
 */
package com.caldedex.web.common.ui.views;

import FCAServices.Dispositions;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.Element;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.eMailView;
import com.caldedex.web.common.database.caldedex.Prospectos;

public class eMailFolder   extends HTMLControl
  {
    /**
     * Created only by getLeftPanel, so it stays null when the constructor is told to hide the mail
     * list.
     */
    private Toolbar                          toolbar;
    private Toolbar                          messageToolbar;
    /**
     * Also created only by getLeftPanel; addMail reads its row count for ids and appends rows to
     * it.
     */
    private HTMLTable                        itemsContainer;
    private String                           contactSummaryURL;
    private SummaryType                      summaryType;
    /**
     * Null when the list is hidden, which is why getContent checks it before adding the paging
     * row.
     */
    private HTMLTable                        pages;
    /**
     * URL submitted when a mail row is clicked; the response is loaded into the div whose id ends
     * in Content.
     */
    private String                           selectionURL;
    private HTMLDiv                          eMailContent;
    private HTMLDiv                          infoContent;
    /**
     * Second cell of the first paging row, exposed through getNavigation for callers to fill.
     */
    private HTMLTd                           navigation;
    
    public enum SummaryType
    {
      ModalDialog,
      NewPage
    }
    
    /**
     * Builds the left column from top to bottom: toolbar, paging area, mail list div and info
     * area. As a side effect it assigns the toolbar, pages, navigation, itemsContainer and
     * infoContent fields.
     */
    private HTMLTable getLeftPanel()
    {
      HTMLTable ret = new HTMLTable(null, className + "leftpanel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
      this.pages = new HTMLTable(null, className + "pages", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
      this.pages.addRow();
      // Option values 0 to 3 are the sort choices; changing the selection submits to the list page
      // so the list is reloaded in the chosen order.
      InputSelect input = new InputSelect("eMailOrderBy", "Ordenar por fecha:", "0", false);
      input.addOption(0, "Descendente");
      input.addOption(1, "Ascendente");
      input.addOption(2, "Remitente A-Z");
      input.addOption(3, "Remitente Z-A");
      input.submitDependency("onchange", "email/manager/email/list.html");
      this.pages.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 30%;").add(input);
      this.navigation = this.pages.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 70%;");
      
      ret.addRow();
      this.toolbar = new Toolbar(this.id + "Toolbar");
      ret.addCol(null, className + "toolbar").add(this.toolbar);
      
      ret.addRow();
      ret.addCol(null, className + "pagescontainer", "nowrap='true'").add(this.pages);
      
      ret.addRow();
      this.itemsContainer = new HTMLTable(null, className + "items", "border='0' cellpadding='0' cellspacing='0'", "width: 100%;");
      HTMLDiv div = new HTMLDiv(this.id + "List", className + "items", null, "height: 100%; width: 100%;");
      div.add(this.itemsContainer);
      ret.addCol(null, className + "items").add(div);
     
      
      this.infoContent = new HTMLDiv(this.id + "InfoContent", className + "info",  null, "height: 100%; width: 100%;");
      ret.addRow();
      ret.addCol(null, className + "info", "nowrap='true'").add(this.infoContent);
      
      return ret;
    }
    
    
    /**
     * Assigns messageToolbar and eMailContent, and every constructor call runs it, so these two
     * fields are always set after construction.
     */
    private HTMLTable getRightPanel()
    {
      HTMLTable ret = new HTMLTable(null, className + "rightpanel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
      
      ret.addRow();
      this.messageToolbar = new Toolbar(this.id + "MessageToolbar");
      ret.addCol(null, className + "actions", "nowrap='true'").add(this.messageToolbar);
      
      ret.addRow();
      this.eMailContent = new HTMLDiv(this.id + "Content", className + "display", null, "height: 100%; width: 100%;");
      ret.addCol(null, className + "display").add(this.eMailContent);
      
      return ret;
    }
    
    
    public eMailFolder(String id, String selectionURL, String contactSummaryURL)
    {
      // The shorter constructors default to a modal contact summary, and this one also shows the
      // mail list.
      this(id, selectionURL, contactSummaryURL, SummaryType.ModalDialog, true);
    }
    
    
    public eMailFolder(String id, String selectionURL, String contactSummaryURL, boolean showeMailList)
    {
      this(id, selectionURL, contactSummaryURL, SummaryType.ModalDialog, showeMailList);
    }
    
    
    public eMailFolder(String id, String selectionURL, String contactSummaryURL, SummaryType summaryType, boolean showeMailList)
    {
      super(id, "email");
      
      this.selectionURL = selectionURL;
      this.contactSummaryURL = contactSummaryURL;
      this.summaryType = summaryType;
      
      // The ScriptObject type makes the variable and method added below part of a generated script
      // object. The last constructor line instantiates it as window.<id>, which is what the row
      // handlers set up in addMail call.
      setType(CommonConstants.JavaScriptType.ScriptObject);
      
      HTMLTable container = new HTMLTable(null, className + "container", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
      
      HTMLTable table = new HTMLTable(null, className, "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
      table.addRow();
      if (showeMailList)
      {
        table.addCol(null, className + "leftpanel", "nowrap='true'").add(getLeftPanel());
      }
      table.addCol(null, className + "rightpanel").add(getRightPanel());
      
      container.addRow();
      container.addCol(null, className + "container").add(table);
      // setActiveMail fills this hidden input with the selected mail's IdCorreo, so later submits
      // can carry it.
      super.add(new HTMLInput("IdCorreo", null, "type='hidden'"));
      super.add(container);
      addVariable("clNm", "'" + className + "view'");
      // setActiveMail receives the clicked row element, switches the classes of its first two
      // cells to the read styles built from clNm, and copies the row's IdCorreo parameter into the
      // hidden input.
      openMethod("setActiveMail", "cn");
      addMethod("var tb = cn.getElementsByTagName('table')[0];");
      addMethod("tb.rows[0].cells[0].className = clNm + 'read';");
      addMethod("tb.rows[0].cells[1].className = clNm + 'fromread';");
      addMethod("document.getElementById('IdCorreo').value = top.getParameter(cn, 'IdCorreo');");
      closeMethod();
      addAfterInitialization("window." + id + " = new " + id + "Object();");
    }
    
    
    public eMailView addMail(String idMail, String from, String sent, String subject, boolean read, boolean attachment)
    {
      // The id uses the row count before the new row is added, so with two rows already present
      // the new mail gets id + "Message2".
      eMailView mail = new eMailView(this.id + "Message" + this.itemsContainer.rowCount(), from, sent, subject, read, attachment);
      
      mail.addParameter("IdCorreo", idMail);
      mail.addParameter("Asunto", subject);
      
      // Mouse down marks the row active through the script object; the click then submits to
      // selectionURL with the Content div as target.
      mail.addEvent("onmousedown", "window." + this.id + ".setActiveMail(this);");
      mail.submit("onclick", this.selectionURL, false, this.id + "Content");
      // The subject, with double quotes removed, becomes the title of the attachment dialog, which
      // opens at 400 by 320.
      if (attachment) mail.getAttachments().openModalDialog("onclick", subject.replace("\"", ""), "email/manager/attachments.html", 400, 320);
      
      this.itemsContainer.addRow();
      this.itemsContainer.addCol(null, className + "item").add(mail);
      return mail;
    }
    
    /**
     * Returns null instead of throwing when the toolbar call fails, including when the list panel
     * and its toolbar were never created.
     */
    public Button addButton(String image, String tooltip)
    {
      Button ret;
      try
      {
        ret = this.toolbar.addButton(image, tooltip);
      } catch (Exception e) {
        ret = null;
      }
      return ret;
    }
    
    public Button addButton(String id, String image, String tooltip)
    {
      try
      {
        return this.toolbar.addButton(id, image, tooltip);
      } catch (Exception e) {}
      return null;
    }
    
    
    public Button addMessageButton(String image, String tooltip)
    {
      // No exception handling here, unlike addButton; messageToolbar is created by every
      // constructor.
      return this.messageToolbar.addButton(image, tooltip);
    }
    
    public Button addMessageButton(String id, String image, String tooltip)
    {
      return this.messageToolbar.addButton(id, image, tooltip);
    }
    
    /**
     * Any failure, including a missing toolbar, is silently ignored; both addToToolbar overloads
     * behave the same way.
     */
    public void addSpace(String width)
    {
      try
      {
        this.toolbar.addSpace(width);
      }
      catch (Exception e) {}
    }
    
    public void addToToolbar(Element element)
    {
      try
      {
        this.toolbar.add(element);
      }
      catch (Exception e) {}
    }
    
    public void addToToolbar(Element element, String width)
    {
      try
      {
        this.toolbar.add(element, width);
      }
      catch (Exception e) {}
    }
    
    
    public void setContactSummaryURL(String contactSummaryURL)
    {
      this.contactSummaryURL = contactSummaryURL;
    }
    
    public void setSelectionURL(String selectionURL)
    {
      this.selectionURL = selectionURL;
    }
    
    
    /**
     * Appends a second row to the paging table, with cells identified by the control id plus
     * suffixes such as MoveFirst, PageOf and MoveLast; each call appends another such row.
     */
    public String getContent()
    {
      if (this.pages != null)
      {
        this.pages.addRow();
        this.pages.addCol(this.id + "MoveFirst", className + "pagefirst", "nowrap='true'");
        
        this.pages.addCol(this.id + "MovePrevious", className + "pageprevious", "nowrap='true'");
        
        this.pages.addCol(this.id + "PageLabel", className + "pagelabel");
        this.pages.addCol(this.id + "Page", className + "pagelabel");
        this.pages.addCol(this.id + "PageOf", className + "pagelabel");
        this.pages.addCol(this.id + "Pages", className + "pagelabel");
        
        this.pages.addCol(this.id + "MoveNext", className + "pagenext", "nowrap='true'");
        this.pages.addCol(this.id + "MoveLast", className + "pagelast", "nowrap='true'");
      }
      return super.getContent();
    }
    
    
    public InputText getInputText(String id, String label, int length)
    {
      // Only creates the field; the caller must place it in the view.
      return new InputText(id, label, length);
    }
    
    
    /**
     * Returns the display text for the sender (Tipo 0 address) of one mail. For Bandeja 3 it
     * combines the getNI marker, " - " and the contact name or address; otherwise it uses the
     * contact name, or the address when the name is empty. No row, or any failure, yields an empty
     * string.
     */
    private String getFrom(String poolName, String database, String idUsuario, String idCorreo)
    {
      String from = "";
      try
      {
        ConnectionManager cnn = new ConnectionManager(poolName);
        try
        {
          String sql = "";
          
          sql = "Select Distinct   ";
          sql = sql + "  Case a.Bandeja ";
          // getNI runs first on its own connection. With no linked prospect it returns "(NI)",
          // giving "(NI) - " plus the name; with a linked prospect it returns "", giving " - "
          // plus the name.
          sql = sql + "    When 3 Then Concat('" + getNI(poolName, database, idUsuario, idCorreo) + "',' - ',case when LENGTH(Contacto) = 0 then b.email else b.contacto End)  ";
          sql = sql + "        Else ";
          sql = sql + "      Case When Length(b.Contacto) = 0 Then ";
          sql = sql + "        b.eMail ";
          sql = sql + "            Else ";
          sql = sql + "        b.Contacto ";
          sql = sql + "            End ";
          sql = sql + "  End As Contacto, b.eMail As emailFrom ";
          
          sql = sql + "From \t";
          sql = sql + "    " + database + ".Correos" + idUsuario + " a,  ";
          sql = sql + "    " + database + ".CorreosDirecciones" + idUsuario + " b ";
          sql = sql + "Where ";
          sql = sql + "  a.IdCorreo = b.IdCorreo And ";
          sql = sql + "  b.Tipo = 0 And ";
          sql = sql + "  a.IdCorreo = '" + escapeSql(idCorreo) + "'";
          if ((cnn.executeQuery(sql)) && (cnn.next())) {
            from = cnn.getString("Contacto");
          }
          else {
            from = "";
          }
        } catch (Exception ee) {
          registerError("getFrom.ConnectionManager", ee);
        }
        // Closing after the inner catch releases the connection even when the query fails, while
        // the outer catch covers a failure to open it; getNI and containIMG follow the same
        // pattern.
        cnn.close();
      } catch (Exception e) {
        registerError("getFrom", e);
      }
      return from;
    }
    
    
    /**
     * sentence must return IdCorreo, Fecha, Asunto, Leido and ArchivosAdjuntos. Each row costs
     * several further queries, each on a new connection from poolName, while connectionidProspecto
     * and connectionSearch are reused across rows and are not closed here.
     */
    public void loadEmails(String poolName, String idDataBase, String database, String idUsuario, String sentence, boolean isDispositionsFCA, ConnectionManager connectionidProspecto, ConnectionManager connectionSearch)
    {
    		try
      {
      ConnectionManager cnn = new ConnectionManager(poolName);
      try
      {
        if (cnn.executeQuery(sentence)) {
          while (cnn.next())
          {
            String idMail = cnn.getString("IdCorreo");
            String from = getFrom(poolName, database, idUsuario, idMail);
            String sent = cnn.getString("Fecha");
            String subject = cnn.getString("Asunto");
            boolean read = cnn.getBoolean("Leido");
            boolean attachment = cnn.getBoolean("ArchivosAdjuntos");
            
            // Send a disposition once per unread mail whose sender matches a prospect
            try {
            	if ((isDispositionsFCA) && (!read)) {
            	  Dispositions d = new Dispositions();
            	  ConnectionManager cnndis = new ConnectionManager(poolName);

            	  String sqldisp = "";
            	  // The query returns the mail's sender address only while the mail is in Bandeja
            	  // 0 or 3, is still unread, and was registered after a fixed cutoff.
            	  sqldisp = "Select Distinct   ";
            	  sqldisp = sqldisp + "  a.eMail As emailFrom ";
            	  sqldisp = sqldisp + "From \t";
            	  sqldisp = sqldisp + "    " + database + ".Correos" + idUsuario + " a  ";
            	  sqldisp = sqldisp + "Where ";
            	  sqldisp = sqldisp + "  a.Bandeja in (0,3) And ";
            	  sqldisp = sqldisp + "  a.Leido = 0 And ";
            	  sqldisp = sqldisp + "  a.Registro >= '2021-12-07 16:00' And ";
            	  sqldisp = sqldisp + "  a.IdCorreo = '" + escapeSql(cnn.getString("IdCorreo")) + "'";
            	  if (cnndis.executeQuery(sqldisp)) {
            	    while (cnndis.next())
            	    {
                      String idProspecto = getIdProspecto(connectionidProspecto,database,cnndis.getString("emailFrom"), cnn.getString("IdCorreo"));
                      // A disposition is sent only when a prospect matches the address and no
                      // record yet exists for this mail, address, user and prospect. Recording it
                      // right after sending keeps later loads from sending it again.
                      if ((idProspecto.length() > 0) && (!isCorreosDispositions(poolName,database,idProspecto,cnndis.getString("emailFrom"), cnn.getString("IdCorreo"),idUsuario))) {
                        // Loads the prospect row so that its IdDistribuidor and IdOrigen can be
                        // passed to sendDisposition together with the subject.
                        Prospectos prospecto = new Prospectos(null, database);
        	            prospecto.addRow();
        	            prospecto.setValue("IdProspecto", idProspecto);
        	            prospecto.searchById(connectionSearch); 
        	            d.sendDisposition(idProspecto,prospecto.getValue("IdDistribuidor"),"11","0", prospecto.getValue("IdOrigen"), subject);
                        setCorreosDispositions(poolName, database,idProspecto,cnndis.getString("emailFrom"), cnn.getString("IdCorreo"),idUsuario);
                      }
            	    } 
            	    
            	  }
            	  cnndis.close();
            	}
            }
            catch (Exception e) {
            	// Failures here are printed and swallowed, so a failed disposition does not stop
            	// the list from loading.
            	System.out.println ( "----Dispositions-----" + e );
            }
                       
            // Inline images named SinNombre also count as attachments, so such mails get the
            // attachment dialog in addMail.
            if (!attachment) attachment = containIMG(poolName, database, idUsuario, idMail);
            
            eMailView eMail = addMail(idMail, from, sent, subject, read, attachment);
            // Without a contact summary URL, no click handler is added to the sender. NewPage
            // opens the URL as it is; ModalDialog opens an 800 by 600 modal with the mail id
            // appended, so summary.html becomes summary.html?IdCorreo=42.
            if (this.contactSummaryURL != null) {
              switch (this.summaryType)
              {
              case NewPage: 
                eMail.getFrom().openDesktopPage("onclick", eMail.getFrom().getInnerContent(), this.contactSummaryURL, true);
                break;
              default: 
                eMail.getFrom().openModalDialog("onclick", eMail.getFrom().getInnerContent(), new StringBuilder(String.valueOf(this.contactSummaryURL)).append("?IdCorreo=").append(cnn.getString("IdCorreo")).append("").toString(), 800, 600, false);
              }
            }
          }
        }
        
      } catch (Exception ee) {
        registerError("loadEmails.ConnectionManager", ee);
      }
        cnn.close();
      } catch (Exception e) {
        registerError("loadEmails", e);
      }
    }
    
    
    public HTMLTable geteMailList()
    {
      return this.itemsContainer;
    }
    
    
    public HTMLDiv geteMailContent()
    {
      return this.eMailContent;
    }
    
    
    public HTMLDiv getInfoContent()
    {
      return this.infoContent;
    }
    
    public HTMLTd getNavigation()
    {
      return this.navigation;
    }
    
    public HTMLTable getPages()
    {
      return this.pages;
    }
    
    /**
     * Keeps the last IdProspecto linked to the mail, but only whether it is empty matters. The
     * result is "(NI)" when no link was found or the query failed, and an empty string otherwise.
     */
    private String getNI(String poolName, String database, String idUsuario, String idCorreo)
    {
      String idProspecto = "";
      String ret = "";
      
      try
      {
        ConnectionManager cnn = new ConnectionManager(poolName);
        try
        {
          String sql = "  Select IdProspecto From  " + database + ".CorreosProspectos" + idUsuario + " Where IdCorreo = '" + escapeSql(idCorreo) + "'  ";
          
          if (cnn.executeQuery(sql))
          {
            while (cnn.next()) {
              idProspecto = cnn.getString("IdProspecto");
            }
          }
        } catch (Exception e) {
          registerError("getNI.Connection", e);
        }
        cnn.close();
      } catch (Exception e) {
        registerError("getNI", e);
      }
      
      if (idProspecto.length() <= 0) {
        ret = "(NI)";
      }
      
      return ret;
    }
    
    
    /**
     * Counts the images named SinNombre for the mail; it returns true only for a count above zero,
     * and false when there is no row or the query fails.
     */
    private boolean containIMG(String poolName, String database, String idUsuario, String idCorreo) {
      String idProspecto = "";
      String ret = "";
      int imgSize = 0;
      boolean containImg = false;
      
      try
      {
        ConnectionManager cnn = new ConnectionManager(poolName);
        try
        {
          String sql = "  Select Count(IdCorreo) As Total From  " + database + ".CorreosImagenes" + idUsuario + " Where Nombre = 'SinNombre' And IdCorreo = '" + escapeSql(idCorreo) + "'  ";
          
          if (cnn.executeQuery(sql))
          {
            while (cnn.next()) {
              imgSize = cnn.getInt("Total");
            }
          }
        } catch (Exception e) {
          registerError("containIMG.Connection", e);
        }
        cnn.close();
      } catch (Exception e) {
        registerError("containIMG", e);
      }
      
      if (imgSize > 0) containImg = true;
      else {
        containImg = false;
      }
      return containImg;
    }
    
    
    // Escapes a value before it is placed inside a quoted SQL literal
    private static String escapeSql(String value)
    {
      // Backslashes are doubled first and single quotes second, so x\' becomes x\\''; a null value
      // is returned unchanged.
      return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    
    protected String getIdProspecto(ConnectionManager cnn, String db, String mail, String idCorreo)
    {
      String idProspecto = "";
      
      try
      {
          String safeMail = escapeSql(mail);
          if ((cnn.executeQuery("Select * From " + db + ".Prospectos Where (eMail like '%" + safeMail + "%' Or eMailOficina Like '%" + safeMail + "%')  ")) && (cnn.next())) {
          do {
            idProspecto = cnn.getString("IdProspecto");
          } while (cnn.next());
        }
        
      }
      catch (Exception e)
      {
        System.out.println(new StringBuilder().append("").append(e).toString());
      }
      return idProspecto;
    }
    
    /**
     * Inserts the record, stamped with the database's now(), that isCorreosDispositions later
     * looks for; errors are printed, and the method returns an empty string in either case.
     */
    protected String setCorreosDispositions(String poolName, String db, String idProspecto, String mail, String idCorreo, String idUsuario)
    {
      String idProspecto2 = "";
      try
      {
        ConnectionManager cnn = new ConnectionManager(poolName);      
        cnn.execute("Insert into " + db + ".correosdispositions (IdCorreo,IdUsuario,Registro,email,IdProspecto)  Values ('"   + escapeSql(idCorreo) + "','" + escapeSql(idUsuario) + "',now(), '" + escapeSql(mail) + "','" + escapeSql(idProspecto) + "' )  ");
        cnn.close();
      }
      catch (Exception e)
      {
        System.out.println(new StringBuilder().append("").append(e).toString());
      }
      return idProspecto2;
    }
    
    
    /**
     * True when at least one record matches all four values; no match or a query failure gives
     * false.
     */
    protected boolean isCorreosDispositions(String poolName, String db, String idProspecto, String mail, String idCorreo, String idUsuario)
    {
      boolean existe = false;
      try  
      {
        ConnectionManager cnn = new ConnectionManager(poolName);
        if ((cnn.executeQuery("Select * From " + db + ".correosdispositions Where IdCorreo = '"   + escapeSql(idCorreo) + "' And email = '" + escapeSql(mail) + "' And IdUsuario = '" + escapeSql(idUsuario) + "' And IdProspecto = '" + escapeSql(idProspecto) + "'   ")) && (cnn.next())) {
          do {
            existe = true;
          } while (cnn.next());
        }
        cnn.close();
      }
      catch (Exception e)
      {
        System.out.println(new StringBuilder().append("").append(e).toString());
      }
      return existe;
    }
    
    
    
    
}
