/*
 * Renders the control-desk detail page for one prospect: a table of its BDC call recordings, each
 * with a play control, its call time and classification controls. The constructor copies the
 * request parameters into fields and then calls initForm, which builds the table through
 * getDetallesEncuesta1. That method runs one query for the recordings and, for each recording, a
 * second lookup of its stored type plus a hasRegistry check. The classification buttons navigate
 * to detalleprospecto.html carrying the prospect, operation, call date and a type of V, IV or D.
 * Every query is built by concatenating values passed through escapeSql inside single quotes.
 */
package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class tipoDetalle extends CALDEDEXCommonPage {

	protected static final String appImage     = "actions/operator.png";
	protected static final String appTitle     = "Mesa de control Detalle";
	protected static final String appName      = "Mesa de control Detalle";
	protected static final String appURL       = "Mesa de control Detalle/";
	protected static final String appListTitle = "Mesa de control detalle";

	protected static final String appFocusControl = "Nombre";
	private String tipodedetalle="";
	private String IdOperacion=""; 
	private String tipo=""; 
	private String IdEjecutivo=""; 
	private String IdProspecto=""; 
	private String inicio="";
	private String callDate="";
	/**
	 * Non-breaking spaces that fill the label cells of the two classifications not chosen, so
	 * those cells are not left empty.
	 */
	private String space ="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
	/**
	 * Status filter taken from the festatus parameter; an empty value or "C" lets every recording
	 * through, while any other value keeps only recordings whose stored type equals it.
	 */
	private String filtro="";
	private boolean ahvalidado=false;
	public tipoDetalle(HttpServletRequest request, HttpServletResponse response) {

		super(request, response, appImage, appTitle, appFocusControl);
		addLink(getStyle("stylemesadecontrol.css"));

        // Parameters are read only when idProspecto is valid; otherwise every field stays an empty
        // string and the queries search for an empty prospect id. inicio must be present along
        // with idProspecto, because replace is called on it directly, and every ".0" in it is
        // removed before it is used as the call date.
        if(isValidParameter("idProspecto")){
        	IdProspecto = getParameter("idProspecto");
        	tipodedetalle= getParameter("tipoDeDetalle");
        	inicio = getParameter("inicio").replace(".0","");
        	IdOperacion = getParameter("IdOperacion");
        	filtro= getParameter("festatus");
		}

		// Calling initForm here means the whole page, including all its queries, is built while
		// the page object is being constructed.
		initForm(CommonConstants.TransactionType.Insert);
	}
	
	@Override 
    public void initForm(CommonConstants.TransactionType transaction) {       
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
        prospecto.search("IdProspecto='" + escapeSql(IdProspecto) + "'");

        initForm(transaction, appName, appTitle, false, false);

        addForm();

		// The requested IdOperacion is passed, so when the new filter is on the query matches
		// only rows of that operation.
		form.add(getDetallesEncuesta1(inicio,IdProspecto,IdOperacion,true));
		frame.add(form);

        super.add(frame);
	}

	/**
	 * porConfirmar allows the three classification buttons on recordings that have no stored type
	 * yet. Two connections are needed because the inner type lookup runs while the outer result
	 * set is still being read; both are closed before returning.
	 */
	private TableView getDetallesEncuesta1(String inicio,String IdProspecto,String IdOperacion,boolean porConfirmar){
		int pos = 0;
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		ConnectionManager connection2 = new ConnectionManager(getServerPoolName());
		TableView table = new TableView("pcshows");
		table.addColumn("num",    "#", 2.0);
		table.addColumn("detalle",    "Audio",34.0);
		table.addColumn("fecha",    "Fecha",34.0);
		table.addColumn("valida", "", 10.0, CommonConstants.AlignType.Center);
		table.addColumn("invalida", "", 10.0, CommonConstants.AlignType.Center);
		table.addColumn("duda", "", 10.0, CommonConstants.AlignType.Center);
		String q = ""; 
    	// With the NuevoFiltro system parameter set to "1", only the recording of the requested
    	// operation at the inicio time is listed; otherwise every recording of the prospect is
    	// listed, newest first.
    	if (getParametroDeSistema("MesaDeControlBDC", "NuevoFiltro").equals("1")) {
    		q="SELECT Grabacion,IdOperacion,calldate FROM "+getDealerDatabase()+".grabacionesbdc \n WHERE IdProspecto = '"+escapeSql(IdProspecto)+"' and IdOperacion ='"+escapeSql(IdOperacion)+"' and calldate='"+escapeSql(inicio)+"'  \nORDER BY calldate DESC;";
    	}else {
    		q="SELECT Grabacion,IdOperacion,calldate FROM "+getDealerDatabase()+".grabacionesbdc \n WHERE IdProspecto = '"+escapeSql(IdProspecto)+"'  \nORDER BY calldate DESC;";
    	}
		if(connection.executeQuery(q)){
			while (connection.next()) {
				String tipo = "";
				// Only the first matching type row is used; tipo stays "" when there is no row or
				// the query fails.
				String  query = "Select Tipo FROM "+getDealerDatabase()+".tiposmesadecontrol \nWHERE IdProspecto = '"+escapeSql(IdProspecto)+"' and IdOperacion = '"+escapeSql(connection.getString("IdOperacion"))+"' \nAND fechaoperacion = '"+escapeSql(connection.getString("calldate"))+"';";
				if(connection2.executeQuery(query)){
					if(connection2.next()){
						tipo = connection2.getString("tipo");
					}
				}

				// The three buttons differ only in the tipo parameter they carry (V, IV or D);
				// each one returns to detalleprospecto.html with this recording's operation and
				// call date.
				Button btnValido = new Button("valida", "btn btn-valida", null, "Valida" ,"Valida");
				btnValido.addParameter("tipoDeDetalle",tipodedetalle);
				btnValido.addParameter("IdOperacion",connection.getString("IdOperacion"));
				btnValido.addParameter("tipo","V");
				btnValido.addParameter("idProspecto",IdProspecto);
				btnValido.addParameter("callDate",connection.getString("calldate"));

				Button btnInvalido = new Button("invalida", "btn btn-invalida", null, "Invalida" ,"Invalida");
				btnInvalido.addParameter("tipoDeDetalle",tipodedetalle);
				btnInvalido.addParameter("IdOperacion",connection.getString("IdOperacion"));
				btnInvalido.addParameter("tipo","IV");
				btnInvalido.addParameter("idProspecto",IdProspecto);
				btnInvalido.addParameter("callDate",connection.getString("calldate"));

				Button btnDuda = new Button("duda", "btn btn-duda", null, "Duda" ,"Duda");
				btnDuda.addParameter("tipoDeDetalle",tipodedetalle);
				btnDuda.addParameter("IdOperacion",connection.getString("IdOperacion"));
				btnDuda.addParameter("tipo","D");
				btnDuda.addParameter("idProspecto",IdProspecto);
				btnDuda.addParameter("callDate",connection.getString("calldate"));


				// Example: filtro "IV" with stored tipo "IV" shows the row; filtro "V" with tipo
				// "IV" hides it; filtro "" or "C" shows it whatever the tipo. pos is incremented
				// only for shown rows, so the numbering stays consecutive.
				if (filter(filtro,tipo) || filtro.equals("") || filtro.equals("C") ) {
					table.addRow().setClassName("filadetalle");
			        table.setValue((++pos) + "");
			        table.setValue(audioControl(connection.getString("Grabacion")).getContent());
			        table.setValue(connection.getString("calldate").replace(".0",""));
						// A stored type is shown as a label in its own column; a "D" row still
						// offers the Valida and Invalida buttons so the doubt can be resolved. A
						// stored type other than V, IV or D fills none of the three classification
						// cells.
						if (hasRegistry(IdProspecto,connection.getString("IdOperacion"),connection.getString("calldate"))) {
								switch (tipo) {
									case "V":
										table.setValue( "<div class='lg-valida'>Valida</div>");
										table.setValue( "<div class='lg-invalida'>" +space+ "</div>");
										table.setValue( "<div class='lg-duda'>"+space+"</div>");
										break;
									case "IV":
										table.setValue( "<div class='lg-valida'>"+space+"</div>");
										table.setValue( "<div class='lg-invalida'>Invalida</div>");
										table.setValue( "<div class='lg-duda'>"+space+"</div>");
										break;
									case "D":
										table.setValue(btnValido.navigateTo("onclick", getURL("/mesadecontrolbdc/detalleprospecto.html")));
										table.setValue( btnInvalido.navigateTo("onclick", getURL("/mesadecontrolbdc/detalleprospecto.html")));
										table.setValue("<div class='lg-duda'>Duda</div>");
										break;
								
								}
						}else {
									if(porConfirmar==true && (filtro.equals("") || filtro.equals("C"))) {// se verifica que no sea un regstro con estatus diferente a confirmacion
										table.setValue(btnValido.navigateTo("onclick", getURL("/mesadecontrolbdc/detalleprospecto.html")));
										table.setValue(btnInvalido.navigateTo("onclick", getURL("/mesadecontrolbdc/detalleprospecto.html")));
										table.setValue(btnDuda.navigateTo("onclick", getURL("/mesadecontrolbdc/detalleprospecto.html")));
									}	
								}	

				}
			
		        
			}
		}else {
			table.setValue("");
		}
		connection2.close();
		connection.close();
		return table;
	}

    /**
     * Wraps the recording URL, unchanged, in an HTML5 audio element declared as WAV;
     * preload="metadata" lets the browser fetch only metadata such as duration until the audio is
     * played.
     */
    public HTMLElement audioControl(String url){
        HTMLElement div = new HTMLDiv();
            div.addContent(
                "<audio controls preload=\"metadata\" >"+String.format("\n")+
                "  <source src=\""+url+"\" type=\"audio/wav\">"+String.format("\n")+
                "</audio>"
            );
        return div;
    }
	
	/**
	 * True when tiposmesadecontrol already holds a type for this prospect, operation and call
	 * date. It decides between labels and buttons in the table, and between UPDATE and INSERT when
	 * a type is stored.
	 */
	private Boolean hasRegistry(String IdProspecto,String IdOperacion,String callDate){
		boolean flag = false;
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String q = "SELECT IdOperacion FROM "+getDealerDatabase()+".tiposmesadecontrol \nWHERE IdProspecto = '"+escapeSql(IdProspecto)+"' and IdOperacion = '"+escapeSql(IdOperacion)+"'AND fechaoperacion = '"+escapeSql(callDate)+"';";
		if(connection.executeQuery(q)){
			if(connection.next()){
				flag = true;
			}
		}
		connection.close();
		return flag;  
	}
	/**
	 * Stores a classification. An existing row for the same prospect, operation and call date has
	 * its Tipo overwritten while its IdEjecutivo is kept; otherwise a new row is inserted with the
	 * executive id. Returns the result of the execute call.
	 */
	private Boolean insertaTiposMesaDeControl(String IdProspecto,String IdOperacion,String tipo,String IdEjecutivo,String callDAte ){
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		boolean flag = false;
		String q = "";
		if (hasRegistry(IdProspecto,IdOperacion,callDAte)) {
				  q = "UPDATE "+getDealerDatabase()+".tiposmesadecontrol SET Tipo ='"+escapeSql(tipo)+"' \nWHERE IdProspecto ='"+escapeSql(IdProspecto)+"' AND IdOperacion = '"+escapeSql(IdOperacion)+"' AND fechaoperacion = '"+escapeSql(callDAte)+"'" ;
		}else{
				  q = "INSERT INTO "+getDealerDatabase()+".tiposmesadecontrol (IdProspecto,IdOperacion,Tipo,IdEjecutivo,fechaoperacion) \n VALUES ('"+escapeSql(IdProspecto)+"','"+escapeSql(IdOperacion)+"','"+escapeSql(tipo)+"','"+escapeSql(IdEjecutivo)+"','"+escapeSql(callDAte)+"');";
		}
			flag = connection.execute(q);
		connection.close();
		return flag;
	}

	/**
	 * Returns the Evaluación of the first alertasbdc row for the prospect whose evaluation starts
	 * with "Show - SHOW", whose Inicio equals fecha and whose calldate falls on fecha's day, or ""
	 * when there is none. The day match formats fecha as year-month-day and uses it as a LIKE
	 * prefix on calldate.
	 */
	public String getDetalle(String IdProspecto,String fecha){
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String q="SELECT *  FROM "+getDealerDatabase()+".alertasbdc \nWHERE Evaluaci\u00f3n LIKE 'Show - SHOW%' \nAND Inicio = '"+escapeSql(fecha)+"' \nAND iDpROSPECTO = '"+escapeSql(IdProspecto)+"' \nAND calldate like CONCAT(date_format('"+escapeSql(fecha)+"','%Y-%m-%d'),'%');";
		String r="";
		if(connection.executeQuery(q)){
			if(connection.next()){
				r = connection.getString("Evaluaci\u00f3n");
			}
		}
		connection.close();
		return r;
	}


	/**
	 * True when the page's prospect has a mesadecontrol row of the given report type whose
	 * IdDetalleEncuesta matches a tiposmesadecontrol operation stored with type "V".
	 */
	private boolean ahValidado(String tipodereporte){
		boolean a = false;
		ConnectionManager connection = new ConnectionManager(getServerPoolName());
		String q ="";
		q="SELECT \n     * \nFROM \n\t"+getDealerDatabase()+".mesadecontrol a,"+getDealerDatabase()+".tiposmesadecontrol b\nWHERE \n\ta.idProspecto = b.IdProspecto\nAND\n\ta.IdDetalleEncuesta = b.IdOperacion\nAND\n\ta.Tipo = '"+escapeSql(tipodereporte)+"'\nAND\n\tb.Tipo ='V' \nAND\n\ta.idProspecto ='"+escapeSql(IdProspecto)+"'";
		if (connection.executeQuery(q)) {
			if (connection.next()) {
				a= true;
			}
		}
		connection.close();
		return a;
	}

	/**
	 * Doubles backslashes and single quotes so that the value stays inside the single-quoted SQL
	 * literals built in this class; for example, it's becomes it''s. A null value is returned as
	 * null.
	 */
	private static String escapeSql(String value){
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Exact, case-sensitive match of the status filter against the stored type.
	 */
	private boolean filter(String filtro,String tipo){
		boolean a = false;
		if(filtro.equals(tipo))
			a = true; 
		return a; 
	}


}
