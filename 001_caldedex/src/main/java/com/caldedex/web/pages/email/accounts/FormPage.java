/*
 * Shared base for the email account pages, built over the cuentasdecorreo table: it holds their
 * title, icon, URL and focus field, and builds the list grid, the one-account summary and the add,
 * edit and block forms. Subclasses choose the mode in their constructor. For update or delete,
 * initForm first loads the record, then lays out editable or read-only fields and the buttons for
 * that mode. The grid and the summary use the same SQL query: the grid lists every account, and
 * the summary narrows it to one account.
 */
package com.caldedex.web.pages.email.accounts;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputPassword;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	
	/**
	 * Fixed page settings. They are passed to the base constructor and reused as the grid title,
	 * the form name and the relative URL that the grid's action links are built from.
	 */
	protected static final String appImage = "actions/system.png";
	protected static final String appTitle = "Cuentas de correo";
	protected static final String appName = "Accounts";
	protected static final String appURL = "email/accounts/";
	protected static final String appListTitle = "Cuentas de correo";
	protected static final String appFocusControl = "Nombre";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response,appImage,appTitle,appFocusControl);

	}// FormPage

	// Escapes a value for use inside a single-quoted SQL literal
	protected static String escapeSQL(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}// escapeSQL

	@Override
	public String getSummarySentence(boolean applyFilters) {
		
		// Joins the shared users table to this database's account table and keeps only accounts
		// whose user belongs to the session's database. A port of 0 comes back as an empty string,
		// and an Activo of 1 reads Si while any other value reads No.
		String sentence = 	"Select "+
							"	 cc.IdCuentaCorreo IdCuentaCorreo "+
							",	 cc.Nombre Nombre "+
							",	 cc.eMail eMail "+
							", 	 cc.ServidorPOP ServidorPOP "+
							", 	 if(cc.PuertoPOP=0,'',cc.PuertoPOP) PuertoPOP "+
							", 	 cc.ServidorSMTP ServidorSMTP "+
							", 	 if(cc.PuertoSMTP=0,'',cc.PuertoSMTP) PuertoSMTP "+
							", 	 if(cc.Activo = 1,'Si','No') Activo "+
							"from 	 sicopdb.usuarios u "+
							",		 "+getBDCDatabaseName()+".cuentasdecorreo cc "+
							"where   u.IdBaseDeDatos = '"+getSessionValue("IdBaseDeDatos")+"' "+
							"and	 cc.IdUsuario = u.IdUsuario ";


		// The summary passes true, so a valid IdCuentaCorreo narrows the result to that account.
		// The grid passes false and gets every account.
		if (applyFilters){

			if (isValidParameter("IdCuentaCorreo")){
				sentence += " And cc.IdCuentaCorreo = '"+escapeSQL(getParameter("IdCuentaCorreo"))+"' ";
			}// isValidParameter(IdCuentaCorreo)
			
		}// if applyfilters
	
		// The where clause ends with a space, so the ordering clause can be appended directly.
		// Rows come back sorted by account name.
		sentence += "Order By ";
		sentence += "  cc.Nombre";
		
		return sentence;
	}//getSummarySentence

	@Override
	public Grid initGrid() {
	
		// The grid has only the edit button, plus a left button that submits the selected row to
		// erase.html with boton=clear.
		Grid grid = initGrid(appListTitle, appURL,CommonConstants.GridButtonsType.EditOnly); 
		
		grid.addLeftButton(getSystemImage("actions/delete.png"),"Permite Bloquear el correo del Ejecutivo seleccionado")
			.addParameter("boton", "clear")
			.submit("onclick", getURL(appURL+"erase.html"), false);

		// Each column id is one of the aliases selected in getSummarySentence.
		grid.addColumn("IdCuentaCorreo", 			"Clave", 160.00);
		grid.addColumn("Nombre", 					"Cuenta", 320.00);
		grid.addColumn("Activo", 					"Activo", 		CommonConstants.AlignType.Center,70.00);
		grid.addColumn("ServidorPOP", 				"Servidor POP", 170.00);
		grid.addColumn("PuertoPOP",					"Puerto POP", 	CommonConstants.AlignType.Center,70.00);
		grid.addColumn("ServidorSMTP", 				"Servidor SMTP",170.00);
		grid.addColumn("PuertoSMTP",				"Puerto SMTP", 	CommonConstants.AlignType.Center,70.00);

		// Fills the grid from the read-only pool with the unfiltered query.
		grid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));

		return grid;
	}// initGrid

	@Override
	public void initSummary() {
		// view stays null unless the query step reaches one of the two SummaryView constructors.
		// Whatever view holds at the end is set as the page element.
		SummaryView view = null;
		try{
			ConnectionManager connection = getConnectionManager(getBDCReadOnlyPoolName());
			try {
				// Only the first matching row is used. A failed query or an empty result shows the
				// no-record message instead. The inner catch lets a query error still reach close
				// below.
				if(connection.executeQuery(getSummarySentence(true)) && connection.next()){
					view = new SummaryView("SummaryView","Cuenta: "+connection.getString("Nombre"));
					
					view.addPropertyValue("¿Esta Activo?", 	  connection.getString("Activo"));
					view.addPropertyValue("Servidor POP3", 	  connection.getString("ServidorPOP"));
					view.addPropertyValue("Puerto POP3", 	  connection.getString("PuertoPOP"));
					view.addPropertyValue("Servidor SMTP", 	  connection.getString("ServidorSMTP"));
					view.addPropertyValue("Puerto SMPT", 	  connection.getString("PuertoSMTP"));
				}else{
					view = new SummaryView("SummaryView","Cuentas de correo: No existe un registro asociado.");
				}//if
			} catch (Exception e) {
				registerError("SummaryPage",e);
			}
			connection.close();
		}catch(Exception e){
			registerError("SummaryPage",e);
		}
		setElement(view);
	}// initSummary()

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		// The form's record source uses the server pool, while the write pages open the same table
		// on the BDC pool. It is searched only for Update and Delete, so Insert renders empty
		// fields.
		CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getServerPoolName()), getBDCDatabaseName());
		
		switch(transaction){
			case Delete:
			case Update:
				correo.search("IdCuentaCorreo = '"+escapeSQL(getParameter("IdCuentaCorreo"))+"'");
			break;	
			default:
				
			break;
		}//switch

		initForm(transaction, appName, appListTitle, false,false);
		addForm();

			// The delete layout starts with addCol, so it builds on the frame and row opened here.
			// The insert and update layout opens its own frame first.
			this.form.addFrame("Datos Principales");
				this.form.addRow();
		
		// Delete shows viewers only. Every other mode, Insert included, gets editable inputs.
		switch(transaction){
		case Delete:

			addFormDelete(correo);
			
		break;	
		
		default:

			addFormInserUpdate(correo);
		
		break;
		}//switch
		
		// Delete gets a return button and a Bloquear button that asks for confirmation before
		// posting the form to delete.html. Insert and Update get the default buttons. Any other
		// mode gets no buttons.
		switch(transaction){
			case Delete:

				initReturnButton("email/accounts/");
				
				this.frame.addButton(getSystemImage("actions/delete.png"), "Bloquear", "Bloquea el registro actual", CommonConstants.ButtonsType.Default)
						.submit("onclick", getURL("email/accounts/delete.html"), "confirm('¿Confirma que desea bloquear el registro? ')");
			break;	
			case Insert:
			case Update:
				
				initDefaultButtons("email/accounts/");
				
			break;
			default:
				
			break;
		}//switch
		
		// The form goes into the frame, and the frame into the page, only after all fields and
		// buttons have been added.
		this.frame.add(this.form);
		super.add(this.frame);
	}//initForm
	
	/**
	 * Editable layout. The key and name are viewers, so only the email, the active flag, the
	 * servers, the user, the password and the two ports can be changed. Both ports accept integer
	 * input only.
	 */
	public void addFormInserUpdate(CuentasDeCorreo correo) {
		
		form.addFrame("Datos Principales");
			form.addRow();
				form.addCol("10%");
					form.add(getViewer("IdCuentaCorreo", 	"Clave", correo));
				form.addCol();
					form.add(getViewer("Nombre", 	     "Nombre", correo));
				form.addCol("60%");		
			form.addRow();
				form.addCol();
					form.add(getInputText("eMail", 		"Cuenta de correo", 100,correo));				
				form.addCol();
					form.add(getInputOptionsSiNo("Activo",	"¿Esta Activa?", 2, correo));
				form.addCol("70%");
		form.addFrame("Datos del servidor");			
			form.addRow();
				form.addCol();
					form.add(getInputText("ServidorPOP", 	"Servidor POP", 50,correo));
				form.addCol();
					form.add(getInputText("ServidorSMTP", 	"Servidor SMTP", 50,correo));
				form.addCol();
					form.add(getInputText("User", 			"Usuario", 50,correo));
				form.addCol();
					form.add(getInputPassword("Password", 	"Clave de acceso", 50, correo));
				form.addCol("40%");
		form.addFrame("Puertos de conexión");			
			form.addRow();
				form.addCol();
					form.add(getInputText("PuertoPOP", 		"Puerto POP3",  50, correo, CommonConstants.InputCaptureType.Integer));
				form.addCol();
				form.add(getInputText("PuertoSMTP", 	"Puerto SMTP",  50, correo, CommonConstants.InputCaptureType.Integer));
				form.addCol("90%");
	}//addFormInserUpdate
	
	/**
	 * Read-only copy of the record for the block confirmation. The password is left out.
	 */
	public void addFormDelete(CuentasDeCorreo correo) {
				form.addCol("10%");
					form.add(getViewer("IdCuentaCorreo", 	"Clave", correo));
				form.addCol();
					form.add(getViewer("Nombre", 	     "Nombre", correo));
				form.addCol("60%");		
			form.addRow();
				form.addCol();
					form.add(getViewer("eMail", 		"Cuenta de correo", correo));				
				form.addCol();
					// Shows Si only when the stored Activo value is 1, compared ignoring case; any
					// other value shows No.
					form.add(getViewer("Activo",	"¿Esta Activa?",correo.getValue("Activo").equalsIgnoreCase("1") ? "Si" : "No" ));
				form.addCol("70%");
		form.addFrame("Datos del servidor");			
			form.addRow();
				form.addCol();
					form.add(getViewer("ServidorSMTP", 	"Servidor SMTP", correo));
				form.addCol();
					form.add(getViewer("ServidorPOP", 	"Servidor POP", correo));
				form.addCol();
					form.add(getViewer("User", 			"Usuario", correo));
				form.addCol("60%");				
		form.addFrame("Puertos de conexión");			
			form.addRow();
				form.addCol();
					form.add(getViewer("PuertoSMTP", 		"Puerto SMTP", correo));
				form.addCol();
					form.add(getViewer("PuertoPOP", 	"Puerto POP3",  correo));
				form.addCol("90%");
	}//addFormDelete
	
	/**
	 * Builds a password input prefilled with the stored value of the column with the same id, for
	 * example the Password column of the loaded account.
	 */
	protected InputPassword getInputPassword(String id,String label,int length, Table table){

		return new InputPassword(id,label,length,table.getValue(id));
	}
	
}// FormPage
