/*
 * Lists and summarizes the active executives of one distributor along with their telephony data,
 * and builds the call link shown for an executive. One SQL statement from getSentence, filtered by
 * the IdDistribuidor request parameter, feeds both the grid fill and the summary view, so changing
 * its columns or filter changes both pages. Subclass pages call one of these methods from their
 * constructor. Each method opens a connection, reads the result and closes it, and reports
 * exceptions through registerError instead of throwing them.
 */
package com.caldedex.web.pages.catalogs.ejecutivos.telefonia;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.LinkControl;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents {
	protected static final String appImage = "actions/telephone.png";
	protected static final String appTitle = "Telefonía";
	protected static final String appName = "Telefonia";
	protected static final String appURL = appName + "/";
	protected static final String appListTitle = "Ejecutivos Teléfonia";
	protected static final String appFocusControl = "IdDistribuidor";
	
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}//FormPage
	
	/**
	 * Fills the client grid EjecutivosTelefoniaGrid with one row per executive, holding the
	 * executive id and then the full name. Rows come in the query's name order. The active grid is
	 * cleaned before any row is added. If the query does not execute, the grid is left untouched.
	 */
	protected final void processEjecutivosTelefoniaResponseScript(){
		ConnectionManager connection;	    
		try {
			connection = new ConnectionManager(getServerPoolName());
			try{
				if(connection.executeQuery(this.getSentence())){
					getResponseScript().setActiveObject("EjecutivosTelefoniaGrid");
					getResponseScript().cleanObject();
					while(connection.next()){
						String idEjecutivo = connection.getString("IdEjecutivo");
						getResponseScript().addGridRow();
						getResponseScript().setGridValue(idEjecutivo);
						getResponseScript().setGridValue(connection.getString("Ejecutivo"));
					}//while
				}//if
		    }catch(Exception e){ registerError("processEjecutivosTelefoniaResponseScript.ConnectionManager", e); }
		    connection.close();
		} catch (Exception e) { registerError("processEjecutivosTelefoniaResponseScript", e); }
	}//processEjecutivosTelefoniaResponseScript
	
	/**
	 * Joins each executive to its telephony row on IdEjecutivo and keeps only rows where Activo is
	 * nonzero. The second name and its trailing space are added only when SegundoNombre has length
	 * greater than zero. For example, Nombre "Ana", SegundoNombre "" and Paterno/Materno
	 * "Ruiz"/"Lopez" give "Ana Ruiz Lopez", while SegundoNombre "Maria" gives "Ana Maria Ruiz
	 * Lopez".
	 */
	private String getSentence(){
		String s = "";
		s = "Select ";
		s += "  a.IdEjecutivo , ";
		s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As Ejecutivo ";
		s += "  ,b.Agente, b.Extension, b.Actualizado, b.User ";
		s += "From ";
		s += "  " + this.getBDCDatabaseName() + ".Ejecutivos a, ";
		s += "  " + this.getBDCDatabaseName() + ".ejecutivostelefonia b ";
		s += "Where ";
		s += "  a.Idejecutivo = b.IdEjecutivo And ";
		s += "  a.Activo <> 0 And ";
		// The distributor id is escaped and then placed between single quotes, so a value such as
		// O'X is sent as 'O''X'.
		s += "  a.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor")) + "' ";
		s += "Order By ";
		s += "  a.Nombre, a.SegundoNombre, a.Paterno, a.Materno;";
		return s;
	}//getSentence
	
	/**
	 * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
	 * literal. A null input returns null.
	 */
	private static String escapeSqlLiteral(String value){
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}//escapeSqlLiteral
	
	public void initSummaryEjecutivo(){
		SummaryView view = null;
		ConnectionManager connection;
		try{
			connection = getConnectionManager(getServerPoolName());
			try{
				// Only the first row is used, which is the first executive in name order. When
				// there is no row, the view says that no telephony record exists.
				if(connection.executeQuery(getSentence()) && connection.next()){
					view = new SummaryView("SummaryView", "Ejecutivo: " + connection.getString("Ejecutivo"));
					view.addComment("Usuario:", connection.getString("User"));
					view.addComment("Agente:", connection.getString("Agente"));
					view.add(callLabelAlestra("Extensión: ", connection.getString("Extension"), connection.getString("Ejecutivo"), connection.getString("IdEjecutivo")));
				}else
					view = new SummaryView("SummaryView", "Telefonía: No existe un registro asociado." );
			}catch(Exception e){ registerError("SummaryPage.ConnectionManager", e); }
			connection.close();
		}catch(Exception e){ registerError("SummaryPage", e); }
		setElement(view);
	}//initSummaryEjecutivo
	
	/**
	 * Builds a link labeled with the phone number. The link opens a tel: URL and navigates to
	 * call/manager/call.html only when GoTo/Habilitar is not "1", the client is mobile ("1") and
	 * Telefonia/VerificarLLamada is "0". In every other case it runs the top-level makeCall script
	 * and hides the modal dialog.
	 */
	public LinkControl callLabelAlestra(String labelTelefono, String telefono, String nombre, String idEjecutivo){
		LinkControl link = new LinkControl(this.id, labelTelefono, CommonConstants.OrientationType.Horizontal, telefono);
		// Al callLabel le agregamos los atributos necesarios 
		if ("1".equals(getParametroDeSistema("GoTo", "Habilitar")))
			link.addAttributes("target='_blank'; a href='javascript:void' onclick='top.caldedex.makeCall(window,this);window.application.hidemodaldialog()';");
		else 
			if ("1".equals(getIsMobile()) && "0".equals(getParametroDeSistema("Telefonia", "VerificarLLamada")))  
				link.addAttributes("target='_self'; a href='tel:" + telefono + "' onclick='top.navigateTo(window, this, \"" + getURL("call/manager/call.html") + "\", top.TargetTypeSelf, false)';");
			else 
				link.addAttributes("target='_blank'; a href='javascript:void' onclick='top.caldedex.makeCall(window,this);window.application.hidemodaldialog()';");
		// The call target travels as Telefono, the executive's name as Prospecto and the executive
		// id as IdProspecto.
		link.addParameter("Telefono", telefono);
		link.addParameter("Prospecto", nombre);
		link.addParameter("IdProspecto", idEjecutivo);
		// Se indica que se necesita regresar al form principal despues de enviar la informacion.
		link.addParameter("HiddenReturn", true);
		return link;
	}//callLabelAlestra
}//FormPage
