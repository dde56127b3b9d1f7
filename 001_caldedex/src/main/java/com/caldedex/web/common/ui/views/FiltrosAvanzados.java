/*
 * Builds a table of advanced search filter rows. Each row has group, field, operator, value and
 * AND/OR selectors, plus a value-lookup button, a delete button and a hidden table id. Filter
 * values are collected in order by addFilter, and getContainer rebuilds the whole table from them
 * on each call; getContent renders the result. Two flags carry state from a removal in addFilter
 * into the next getContainer, which uses them to decide whether to append a blank filter row and
 * then resets them. Option lists come from SQL against the configured database through the named
 * pool, and the group lookup uses the request stored with setRequest.
 */
package com.caldedex.web.common.ui.views;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLControl;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.commons.InputControl;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.ui.commmon.CommonComponent;
import com.caldedex.web.pages.srt.ValoresFiltros;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class FiltrosAvanzados extends HTMLControl {
	
	private HTMLTable container;
	private final boolean required;
	private String onClickDeleteScript;
	private final String poolname;
	private final String database;
	private final String url;
	private final String img;
	private final String urlcondicion;
	private final String imgDelete;
	private final String urlcondiciondelete;
	private final boolean isEdit;		
	private final boolean isInit;
	/**
	 * Set by a removal or by getContainer. When set, it stops getContainer from appending the
	 * blank row, and it is cleared at the end of each getContainer call.
	 */
	boolean ActivarBanderaBorrado;
	/**
	 * Set when a removal leaves exactly one filter. In edit mode, getContainer then renders that
	 * filter once without the extra edit-mode step.
	 */
	boolean ActivarBanderaDeUno;
	private HttpServletRequest request;

	/**
	 * Filter values in display order. A value's index matches the row index suffix that
	 * createFilter gives its controls.
	 */
	private final ArrayList<ValoresFiltros> values;
	
	public FiltrosAvanzados(String id, boolean required, String poolname, String database, String url, String img, String urlcondicion, String imgDelete, String urlcondiciondelete,boolean isEdit, boolean isInit) {
		super(id, "control");
		this.required = required;
		this.values = new ArrayList<ValoresFiltros>();
		this.poolname = poolname;
		this.database = database;
		this.url = url;
		this.img = img;
		this.urlcondicion = urlcondicion;	
		this.imgDelete = imgDelete;
		this.urlcondiciondelete = urlcondiciondelete;
		this.isEdit = isEdit;
		this.isInit = isInit;
		this.ActivarBanderaBorrado = false;
		this.ActivarBanderaDeUno = false;
	}
	

/**
 * Returns 0 until getContainer has built a table, and afterwards the number of rows rendered,
 * including any blank row.
 */
public int getFilterCount() {
	return this.container != null ? this.container.rowCount() : 0;
}


/**
 * The script is placed inside a single-quoted onclick attribute of each row's delete cell exactly
 * as given.
 */
public void setOnClickDeleteScript(String onClickDeleteScript) {
	this.onClickDeleteScript = onClickDeleteScript;
}

/**
 * Delegates with remove, isEdit and isInit all false, so the value is always appended.
 */
public void addFilter(String tabla, String campo, String condicion, String valor, String valorfinal,String condicionyo) {
	this.addFilter(tabla, campo, condicion, valor, valorfinal, false, 0, false, false,condicionyo);
}

/**
 * Uses the isEdit and isInit passed here, not the values given to the constructor.
 */
public void addFilter(String tabla, String campo, String condicion, String valor,String valorfinal, boolean isEdit, boolean isInit,String condicionyo) {
	this.addFilter(tabla, campo, condicion, valor, valorfinal, false, 0, isEdit, isInit, condicionyo);
}

/**
 * Only one branch runs. A removal at indexRemove equal to the list size removes nothing and only
 * sets the deletion flag. Any other index must be within the list, or ArrayList.remove throws. For
 * example, removing index 0 from two values leaves one and sets both flags, while removing index 1
 * from three leaves two and sets neither. In edit mode a value is appended only if tabla is
 * non-empty. Otherwise it is appended only when isInit is false.
 */
public void addFilter(String tabla, String campo, String condicion, String valor, String valorfinal, boolean remove, int indexRemove, boolean isEdit, boolean isInit ,String condicionyo ) {
	
System.out.println("values.size: " + values.size());
			
	if (remove) {

		if (values.size() == indexRemove ) {
			ActivarBanderaBorrado = true;

		}else {
			values.remove(indexRemove);
			
				if (values.size() == 1 ) {
					ActivarBanderaDeUno = true;
					ActivarBanderaBorrado = true;
				}
		}

	} else if (isEdit == true) {
		if(tabla.length() > 0) {
		values.add(new ValoresFiltros(tabla, campo, condicion, valor, valorfinal,condicionyo));	
		}
	}else if(isInit == false){

		values.add(new ValoresFiltros(tabla, campo, condicion, valor, valorfinal,condicionyo));
	}
}

/**
 * Empties the list of values but leaves both flags as they are.
 */
public void borradoValores() {
System.out.println("values.size: " + values.size());
	values.clear();
}

// Escapes a value for use inside a single-quoted SQL literal
private static String escapeSql(String value) {
	// For example, O'Brien becomes O''Brien and a\b becomes a\\b.
	return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
}

/**
 * Ampersands are replaced first so the entities produced by the later steps are not escaped twice.
 */
private static String escapeAttribute(String value) {
	return String.valueOf(value).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
}

/**
 * Lists the distinct non-empty groups of fields that belong to active tables. The group name fills
 * both columns, so each option's value and its label are the same text.
 */
public String QueryGrupos() {
	String query = "";
	
	query += " SELECT b.Grupo as Nombre, b.Grupo as IdTabla FROM " + database + ".Tablas a inner join " + database + ".campos b on(a.IdTabla=b.IdTabla) WHERE a.Activo <> 0 group by b.Grupo having b.Grupo<>'' ORDER BY b.Grupo; ";
    
	return query;
}

/**
 * Returns the groups of one field. IdCampo is escaped for the quoted literal, and getRetornoGrupo
 * reads the first row's Grupo column.
 */
public String QueryGrupos2(String IdCampo) {
	String query = "";
	
	query += " SELECT b.Grupo, b.Grupo FROM " + database + ".Tablas a inner join " + database + ".campos b on(a.IdTabla=b.IdTabla) WHERE a.Activo <> 0 and IdCampo='" + escapeSql(IdCampo) + "' group by b.Grupo having b.Grupo<>'' ORDER BY b.Grupo; ";
	
	return query;
}


	/**
	 * c is the row count before the new row is added, so it equals the new row's index. It is used
	 * as the suffix on every control id: the third filter gets IdCampo2, Valor2, Operador2 and so
	 * on.
	 */
	private InputControl createFilter(String tabla, String campo, String condicion, String valor, String valorfinal,String condicionyo) {
		int c = container.rowCount();
		
		System.out.println("iterations createFilter: " + c);
		
		InputControl filter = null;

		String CampoGrupo = "";
		
			container.addRow();
			
			// The delete cell carries id + "Index" = c so that its handler can tell which row was
			// clicked.
			HTMLTd cell = container.addCol(id + "Img" + c, className + "deleteitem", "nowrap='true'", null, (this.onClickDeleteScript == null) ? null : "onclick='" + this.onClickDeleteScript + "'");
			cell.addParameter(id + "Index", c);
			
				// comienza grupo
				if (!tabla.equals("")) {
					// A row loaded from a non-empty table preselects the group found from its
					// field. A blank row keeps an empty group.
					CampoGrupo = getRetornoGrupo(campo);
				}
				
				InputSelect select = new InputSelect("IdTablaMomentanea" + c, "Tabla", CampoGrupo, required);
				select.addOptions(poolname, QueryGrupos(), "(SELECCIONAR)");
                select.addParameter("IdTablaSelect", "IdTablaMomentanea" + c);
                select.addParameter("IXParameter", c);
                // Changing the group submits a dependency request to url, with IXParameter telling
                // it which row changed.
                select.submitDependency("onchange", url, "IdTablaMomentanea" + c);
				container.addCol(null, className, null, "width: 25%;").add(select);
			// termina grupo
			
				select = new InputSelect("IdCampo" + c, "Campo", campo, required);
				select.addParameter("IXParameter", c);
				select.addParameter("IdTablaSelect2", "IdCampo" + c);
				select.submitDependency("onchange","srt/dependencies/campostabla.html", "IdCampo" + c);
				
				// Fields are narrowed by group when one was found, otherwise by table when tabla
				// is non-empty, otherwise not at all. Only selectable, active fields are listed.
				// For example, with group "Ventas" the query ends in and Grupo = 'Ventas' And
				// Activo <> 0.
				String sentenceCampos = " Select  ";
					sentenceCampos = sentenceCampos + "  IdCampo, Titulo  ";
					sentenceCampos = sentenceCampos + " From  ";
					sentenceCampos = sentenceCampos + "  " + database + ".campos  ";
					sentenceCampos = sentenceCampos + "  Where  ";
					sentenceCampos = sentenceCampos + "  Seleccionable <> 0 ";
					
					if (CampoGrupo.equals("")) {
						if (!tabla.equals("")) {
							sentenceCampos = sentenceCampos + " and IdTabla = '" + escapeSql(tabla) + "'  ";
						}						
					}else {			
						sentenceCampos = sentenceCampos + " and Grupo = '" + escapeSql(CampoGrupo) + "'  ";
					}
					sentenceCampos = sentenceCampos + "  And  ";
					sentenceCampos = sentenceCampos + "  Activo <> 0; ";
	
				select.addOptions(poolname, sentenceCampos, "(SELECCIONAR)");

				container.addCol(null, className, null, "width: 25%;").add(select);
				
				// The option values are numeric codes that are submitted with the form, while the
				// text is only what the user sees.
				select = new InputSelect("Operador" + c, "Condición", condicion, required);
					select.addOption(0, "Igual");
					select.addOption(2, "Diferente");
					select.addOption(3, "Mayor a");
					select.addOption(4, "Mayor o Igual a");
					select.addOption(5, "Menor a");
					select.addOption(6, "Menor o Igual a");
					select.addOption(7, "Semejante a");
				container.addCol(null, className, null, "width: 25%;").add(select);
				
				
				InputText text = new InputText("Valor" + c, "Valor", 300, valor, required);
				

				container.addCol(null, className, null, "width: 25%;").add(text);
				
				// Y is submitted as 0 and O as 1.
				select = new InputSelect("Operadoryo" + c, "Condición Y O", condicionyo, required);
				select.addOption(0, "Y");
				select.addOption(1, "O");
					
				container.addCol(null, className, null, "width: 10%;").add(select);
			
				 
				// Opens urlcondicion in a 400 by 300 modal dialog, passing catalogoFilter + c so
				// the dialog knows which row asked.
				Button button = (Button)new Button("ButtonValor" + c, img, "Muestra los posibles valores del campo").openModalDialog("onclick", "Condición de busqueda", urlcondicion, 400, 300);
					button.addParameter("catalogoFilter" + c, true);
				container.addCol(null, className, null, "width: 25%;").add(button);
				
				// The Hasta field starts hidden.
				text = new InputText("ValorFinal" + c, "Hasta", 300, valorfinal, required);
				text.setVisiblity(false);
				container.addCol(null, className, null, "width: 25%;").add(text);
				
					// Submits with deleteFilter + c set to true to identify the row being removed.
					button = new Button("ButtonDelete" + c, imgDelete, "Borra la busqueda");
					button.submit("OnClick","/8.0/workspace/srt/remove/filters.html");
					button.addParameter("deleteFilter" + c, true);
				container.addCol(null, className, null, "width: 25%;").add(button);
				
				text = new InputText("ValorFinal" + c, "Hasta", 300, valorfinal, required);
				text.setVisiblity(false);
				container.addCol(null, className, null, "width: 25%;").add(text);
				
				// Carries the filter's table id with the form, escaped for its single-quoted
				// attribute.
				HTMLInput val = new HTMLInput("IdTabla" + c, null, "type=hidden value='" + escapeAttribute(tabla) + "'");
				container.addCol(null, className, null, "width: 1%;").add(val);

		return filter;
	}

	
	/**
	 * Builds a new table on every call, dropping the rows of any earlier build. Outside edit mode,
	 * each value gets a row when there are two or more, and a single value gets one row. In edit
	 * mode, each value gets a row, and a single value is rendered once and sets the deletion flag.
	 * A blank row is added when editing or initializing and the deletion flag is still clear. For
	 * example, with isInit true, isEdit false and one value, the result is that value's row plus a
	 * blank row.
	 */
	public HTMLTable getContainer() {
		this.container = new HTMLTable(null, null, null, "width: 100%;");
		System.out.println("**getContainer**");
		System.out.println("**getContainer**"+this.container.rowCount());
    
		System.out.println("**values::: "+values.size());
    
	
			int c = 0;
			for(int i = 0; i < values.size(); i++) {
						
				if (values.size() > 1 && isEdit == false) {

					createFilter(values.get(i).getTabla(),
							values.get(i).getCampo(),
							values.get(i).getCondicion(),
							values.get(i).getValor(),
							values.get(i).getValorfinal(),values.get(i).getCondicionyo());
						ActivarBanderaBorrado = true;
				} else {
					if(values.size()==1) {

					createFilter(values.get(i).getTabla(),
													values.get(i).getCampo(),
													values.get(i).getCondicion(),
													values.get(i).getValor(),
													values.get(i).getValorfinal(),
													values.get(i).getCondicionyo());
					}
					
					if(isEdit == true && ActivarBanderaDeUno == false) {
						
					if (isEdit == true && values.size() == 1) {
						ActivarBanderaBorrado = true;
					}else{
						
						createFilter(values.get(i).getTabla(),
								values.get(i).getCampo(),
								values.get(i).getCondicion(),
								values.get(i).getValor(),
								values.get(i).getValorfinal(),
								values.get(i).getCondicionyo());
					    ActivarBanderaBorrado = true;
					}
					}
				}	
			}
			
		
	   if ((isEdit == true || isInit == true)  && ActivarBanderaBorrado == false) {
		
	    createFilter("","","","","","");
	   }
	   
	    // Both flags are reset here, so a removal affects only the next rendering.
	    ActivarBanderaBorrado = false;
		ActivarBanderaDeUno = false;
		return this.container;
	}
	
	@Override
	public String getContent() {
		// Rebuilds the table before each render, so the output reflects the current values.
		return getContainer().getContent();
	}

	/**
	 * Wraps a freshly built filter table in a one-cell Layout.
	 */
	private Layout tabla() {
		Layout layout = new Layout();
		layout.addRow();
		layout.addCol();
		layout.add( getContainer());
		return layout;
	}
	
	
	/**
	 * Returns the first group found for the field. It returns an empty string when there is no row
	 * or the query fails, and errors are passed to registerError. Errors inside the query are
	 * caught by the inner try, so the connection is still closed in that case.
	 */
	public String getRetornoGrupo(String IdCampo) {
		String Grupo = "";
				
		CommonComponent obj = new CommonComponent("", "", getRequest());
		
		try {
			ConnectionManager connection = new ConnectionManager(obj.getDatasource(poolname));
			try {
				if (connection.executeQuery(QueryGrupos2(IdCampo))) {
					if (connection.next()) {
						Grupo = connection.getString("Grupo");
					}
				}
			} catch (Exception ex) {
				registerError("initGrid.ConnectionManager", ex);
			}
			connection.close();
		} catch (Exception ex) {
			registerError("initGrid", ex);
		}
		return Grupo;
	}
	
	 /**
	  * getRetornoGrupo passes this request to CommonComponent when it resolves the datasource.
	  */
	 public void setRequest(HttpServletRequest  request) {
            this.request = request;
    }
	
	public HttpServletRequest getRequest () { return request; }
}
