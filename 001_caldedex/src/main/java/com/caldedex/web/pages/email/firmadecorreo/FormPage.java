/*
 * Builds the email signature page for the logged-in executive, and holds the constants and
 * SQL-quoting helper shared by the insert and update pages. initFirmaCorreo first looks up the
 * executive's mail account, the executive's name and any saved signature. It then lays out a
 * read-only header, an editor preloaded with the signature, and buttons that post the account id
 * to insert.html or update.html. The account row's FirmaCorreo flag and whether a signature row
 * exists decide which buttons appear. The grid and summary hooks return an empty or button-less
 * result.
 */
package com.caldedex.web.pages.email.firmadecorreo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.components.Editor;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreoFirma;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;
import com.caldedex.web.pages.gmail.manager.EjecutivoDatoseMail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface {

	protected static final String appImage = "actions/support.png";

	protected static final String appTitle = "Firma de Correo";

	protected static final String appName = "FirmaDeCorreo";

	/**
	 * Only read by initGrid, which builds a list grid for this path.
	 */
	protected static final String appURL = "email/firma/correo/";

    protected static final String appListTitle = "Firma de Correo";

	/**
	 * Passed to the base constructor as the control to focus; it matches the id of the e-mail
	 * viewer added in initFirmaCorreo.
	 */
	protected static final String appFocusControl = "IdCuentaCorreo";	

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
    	super(request,response,appImage,appTitle,appFocusControl);
    }

    /**
     * Escapes single quotes so a value can be placed inside a quoted SQL literal.
     * 
     * @param value the value
     * 
     * @return the escaped text
     */
    protected static String escapeSql(Object value) {
    	// String.valueOf makes a null value the text "null" instead of throwing; each quote is
    	// doubled, so O'Neil becomes O''Neil.
    	return String.valueOf(value).replace("'", "''");
    }

    public void initFirmaCorreo() {
        addLink(getStyle("support.css"));
        
        // This is the five-argument initForm inherited from the base page, not the empty
        // one-argument override in this class.
        initForm(transaction,"FirmaDeCorreo","Firma de Correo. ",false,false);        
        addForm();
        form.addFrame("");
        
        // busca los datos de correo del ejecutivo
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request,response);
        // search must run before getIdCuentaCorreo or geteMail are read below, since every lookup
        // and button URL on the page uses that account id.
        ejecutivosDatos.search();
        
        // busca el ejecutivo
 		Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
 		ejecutivo.search("IdEjecutivo = '"+getSessionValue("IdUsuario")+"'");
 		
        String content = "";        
        // replyLine stays empty here, so the editor is loaded with the saved signature content
        // alone.
        String replyLine = "";        
               
        CuentasDeCorreoFirma firmaCorreo = new CuentasDeCorreoFirma(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        
        // With no signature row for the account, content stays empty and the editor opens blank.
        if(firmaCorreo.search("IdCuentaCorreo = '"+ejecutivosDatos.getIdCuentaCorreo()+"'")){
        	content = firmaCorreo.getValue("Contenido");
        }else{        	
        	content = "";
        }
        
        
        form.addRow();        
        form.addCol("50%");
        // The full name is built as Nombre, Paterno and Materno joined by single spaces;
        // InsertPage stores the same string in the signature row.
        form.add(getViewer("IdUsuario","Usuario", ejecutivo.getValue("Nombre")+" "+ejecutivo.getValue("Paterno")+" "+ejecutivo.getValue("Materno")));
        
        form.addCol("50%");
        form.add(getViewer("IdCuentaCorreo","E-mail", ejecutivosDatos.geteMail()+" - "+ejecutivosDatos.getIdCuentaCorreo()));    
        
        form.addRow();
        form.addCol();      
        form.add(new HTMLDiv("IdDivFragments"));
   
        // crea el editor
        Editor editor = getEditor(replyLine+content);
        
        // agrega el editor
        form.addRow("430px");
        form.addCol();
        form.add(editor);
        
        // The form goes into the frame before any buttons are added; the frame is attached to the
        // page only at the end.
        frame.add(form);
        
        CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        correo.search("IdCuentaCorreo = '"+ejecutivosDatos.getIdCuentaCorreo()+"'");
        
        // A flag of "1" means the custom signature is in use, so a button to go back to the
        // default is offered. It posts FirmaPredeterminada=true, which makes UpdatePage set the
        // flag to 0.
        if(correo.getValue("FirmaCorreo").equals("1")){
        	frame.addLeftButton(getSystemImage("actions/ok.png"), "Utilizar Firma predeterminada", "Permite utilizar Firma predeterminada").addParameter("FirmaPredeterminada", true).submit("onclick", getURL("email/firma/correo/update.html?IdCuentaCorreo="+ejecutivosDatos.getIdCuentaCorreo()));
            
        }            
           
        // Repeats the earlier signature lookup to pick the main button: an existing row leads to
        // update.html, no row leads to insert.html.
        if(firmaCorreo.search("IdCuentaCorreo = '"+ejecutivosDatos.getIdCuentaCorreo()+"'")){
        	
        	// A flag of "0" with a saved signature means the default is in use. This button posts
        	// without FirmaPredeterminada, so UpdatePage saves the editor content and raises the
        	// flag to 1.
        	if(correo.getValue("FirmaCorreo").equals("0")){
        		frame.addButton(getSystemImage("actions/ok.png"), "Utilizar Firma personalizada", "Permite utilizar Firma personalizada").submit("onclick", getURL("email/firma/correo/update.html?IdCuentaCorreo="+ejecutivosDatos.getIdCuentaCorreo()));
            }else{
        		frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda el registro actual").submit("onclick", getURL("email/firma/correo/update.html?IdCuentaCorreo="+ejecutivosDatos.getIdCuentaCorreo()));
        	}
        }else{
        	frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda el registro actual").submit("onclick", getURL("email/firma/correo/insert.html?IdCuentaCorreo="+ejecutivosDatos.getIdCuentaCorreo()));
        }
            
        super.add(frame);
    }    
    
	/**
	 * Gets the summary sentence.
	 * 
	 * @param filtered the filtered
	 * 
	 * @return the summary sentence
	 */
	@Override
	public String getSummarySentence(boolean filtered) {
		// The summary sentence is always empty for this page.
		return "";
	}

	/**
	 * Inits the form.
	 * 
	 * @param transactionType the transaction type
	 */
	@Override
	public void initForm(CommonConstants.TransactionType transactionType) {
	}

	/**
	 * Inits the grid.
	 * 
	 * @return the grid
	 */
	@Override
	public Grid initGrid() {
		// The grid is built with no row buttons.
		return initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.None);
	}

	/**
	 * Inits the summary.
	 */
	@Override
	public void initSummary() {
	}    

}
