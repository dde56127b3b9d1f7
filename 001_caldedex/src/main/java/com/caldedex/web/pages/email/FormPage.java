/*
 * Base page of the email app: passes the app image, title and focus control to the common
 * components and builds the account tree and the compose form. initTree adds the three root nodes
 * CNTS, CNTSEnviados and CNTSRecibidos first. It then adds three child nodes for each mail account
 * of the session user, one under each root, and each child carries IdCuentaCorreo. Account nodes
 * get edit and delete actions, and sent nodes get a new-mail action. The compose form posts its
 * fields to email/send/send.html.
 */
package com.caldedex.web.pages.email;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.components.Tree;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.common.interfaces.CALDEDEXTreePageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface, CALDEDEXTreePageInterface {
  protected static final String appImage = "actions/email.png";
  protected static final String appTitle = "Correo";
  protected static final String appName = "email";
  protected static final String appURL = "email";    
  protected static final String appListTitle = "Bandeja de entrada";
  protected static final String appFocusControl = "Titulo";

  /**
   * Each account gives item ids made from a prefix plus IdCuentaCorreo, so they stay unique across
   * accounts. The last addItem argument names the parent, so the roots must already exist. Each
   * addParameter and addAction call follows the addItem it belongs to.
   */
  private void addCuentasDeCorreo(Tree tree) {
    try {
      // Reads go through the BDC read-only pool.
      ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
      try {
        String sql = "Select ";
        sql += "  a.IdCuentaCorreo, a.Nombre, a.Servidor, a.PuertoSMTP, a.PuertoPOP3 ";
        sql += "From ";
        sql += "  " + getBDCDatabaseName() + ".CuentasDeCorreo a ";
        sql += "Where ";
        // The user filter comes from the session, not from the request.
        sql += "  a.IdUsuario = '" + getSessionValue("IdUsuario") + "' ";
        sql += "Order By ";
        sql += "  a.Nombre";
        if (connection.executeQuery(sql)) {
          while (connection.next()) {
            tree.addItem("CNTA" + connection.getString("IdCuentaCorreo"), getSystemImage("actions/account.png"), connection.getString("Nombre"), connection.getString("Nombre"), "CNTS");
            tree.addParameter("IdCuentaCorreo", connection.getString("IdCuentaCorreo"));
            tree.addAction(getSystemImage("actions/edit.png"), "Editar", "Permite editar la cuenta seleccionada", getURL("email/accounts/edit.html"));
            tree.addAction(getSystemImage("actions/delete.png"), "Borrar", "Permite borrar la cuenta seleccionada", getURL("email/accounts/erase.html"));
            // Se agrega el item para los enviados y los recibidos.
            tree.addItem("CNTAEnviados" + connection.getString("IdCuentaCorreo"), getSystemImage("actions/account.png"), connection.getString("Nombre"), connection.getString("Nombre"), "CNTSEnviados");
            tree.addParameter("IdCuentaCorreo", connection.getString("IdCuentaCorreo"));
            tree.addAction(getSystemImage("actions/add.png"), "Nuevo", "Permite crear un nuevo correo.", getURL("email/send/new.html"));
            tree.addItem("CNTARecibidos" + connection.getString("IdCuentaCorreo"), getSystemImage("actions/account.png"), connection.getString("Nombre"), connection.getString("Nombre"), "CNTSRecibidos");
            tree.addParameter("IdCuentaCorreo", connection.getString("IdCuentaCorreo"));
          }
        }
      } catch (Exception e) {
        // A failure while querying is logged here, and control still reaches the close below.
        registerError("addCuentasDeCorreo", e);
      }
      connection.close();
    } catch (Exception e) {
      // This catches failures from getting or closing the connection.
      registerError("addCuentasDeCorreo", e);
    }
  }
  
  /**
   * The constructor builds nothing on its own; subclasses call initForm or initTree.
   */
  public FormPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response, appImage, appTitle, appFocusControl);
  }

  /** The composer of a mail from the user's account IdCuentaCorreo: the fields that email/send/send.html reads. */
  @Override
  public void initForm(CommonConstants.TransactionType transactionType) {
    // Both stylesheets are linked before the form is built.
    addLink(getStyle("editor.css"));
    addLink(getStyle("email.css"));
    initForm(transactionType, appName, "Redactar");
    Layout layout = new Layout();
    layout.addRow();
    layout.addCol();
    // The hidden field carries the account to send from. & is replaced before ', so the &#39;
    // produced is not escaped again: a'b&c becomes a&#39;b&amp;c.
    layout.add(new HTMLInput("IdCuentaCorreo", null, "type='hidden' value='" + getParameter("IdCuentaCorreo").replace("&", "&amp;").replace("'", "&#39;") + "'"));
    layout.add(getInputText("From", "Para:", CommonConstants.OrientationType.Horizontal, 2000));
    layout.addRow();
    layout.addCol();
    InputText cc = getInputText("CC", "CC:", CommonConstants.OrientationType.Horizontal, 2000);
    // CC and CCO are made optional; From and Subject keep the getInputText default.
    cc.setRequired(false);
    layout.add(cc);
    layout.addRow();
    layout.addCol();
    InputText cco = getInputText("CCO", "CCO:", CommonConstants.OrientationType.Horizontal, 2000);
    cco.setRequired(false);
    layout.add(cco);
    layout.addRow();
    layout.addCol();
    layout.add(getInputText("Subject", "Asunto:", CommonConstants.OrientationType.Horizontal, 250));
    // The second form row is 100% high, so the editor below the header fields takes the remaining
    // space.
    addForm("100%", "100%");
    form.addRow();
    form.addCol();
    form.add(layout);
    form.addRow("100%");
    form.addCol();
    form.add(getEditor(""));
    frame.add(form);
    // Enviar submits the form, hidden account id included, to email/send/send.html.
    frame.addButton(getSystemImage("actions/send.png"), "Enviar", "Envia el email.").submit("onclick", getURL("email/send/send.html"));
    add(frame);
  }

  @Override
  public String getSummarySentence(boolean bln) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initSummary() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initTree() {
    Tree tree = getTree(appTitle, "emailindex.html");
    addLink(getStyle("grid.css"));
    // The roots are added in this order, and their ids are the parents used in addCuentasDeCorreo.
    tree.addItem("CNTS", getSystemImage("actions/accounts.png"), "Cuentas", "Contiene las cuentas asociadas al usuario.");
    tree.addAction(getSystemImage("actions/add.png"), "Agregar", "Permite agregar una cuenta de correo.", getURL("email/accounts/add.html"));
    // Se agrega el arbol para los enviados.
    tree.addItem("CNTSEnviados", getSystemImage("actions/accounts.png"), "Enviados", "Contiene los correos asociadas a la cuenta.");
    // Se agrega el arbol para los recibidos.
    tree.addItem("CNTSRecibidos", getSystemImage("actions/accounts.png"), "Recibidos", "Contiene los correos recibidos a la cuenta.");
    // Accounts are added after the roots so that their parent ids resolve.
    addCuentasDeCorreo(tree);
    // The application frame is set up only after the tree is complete.
    initApplicationFrame("");
  }

}
