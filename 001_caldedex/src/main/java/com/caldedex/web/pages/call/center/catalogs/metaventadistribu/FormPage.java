/*
 * Builds the pages for a distributor's monthly per-car sales goals: a grid of the brand's active
 * cars, a one-car summary, and an edit form with one goal input per car. getAutosPorMarca merges
 * two queries into one map sorted by car id: every active car of the brand, and the cars that
 * already have a goal for the chosen period, sale type and month. initForm names the goal inputs
 * Meta1, Meta2 and so on in that map order. The update page rebuilds the same map to pair each
 * number with its car. The brand comes from the IdMarca parameter when multi-brand mode is on and
 * the parameter is non-empty, else from the session.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventadistribu;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.MetaVentaDistribuidor;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface{

	protected static final String appImage = "actions/operator.png";
	protected static final String appTitle = "Meta Venta Distribuidor";
	protected static final String appName = "Meta Venta Distribuidor";
	/**
	 * Base path for the grid's links; UpdatePage also uses it to redirect to index.html.
	 */
	protected static final String appURL = "call/center/catalogs/metaventadistribu/";
	protected static final String appListTitle = "Listado de Autos";
	protected static final String appFocusControl = "Nombre";

	public FormPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response,appImage,appTitle,appFocusControl);
	}


	/**
	 * Lists the active cars of one brand with a Si/No activity label, ordered by car name.
	 * Example: with multi-brand on and IdMarca empty in the request, the session's IdMarca is used
	 * instead.
	 */
	public String getSummarySentence(boolean applyFilters){
		String lvchSentence;
         
		
		lvchSentence =	"Select 	"+
						"	a.IdAuto, 	"+
						"	b.Nombre As Marca, 	"+
						"	a.Nombre As Auto, 	"+
						"	Case  	"+
						"		When a.Activo = 0 Then 'No' 	"+
						"		Else 'Si' 	"+
						"	End As Activo 	"+
						"From 	"+
						"	"+getDatabaseName()+".Autos a, 	"+
						"	"+getDatabaseName()+".Marcas b 	"+
						"Where 	"+
						"	a.IdMarca = b.IdMarca And a.IdMarca = '"+escapeSql(	getSessionBoolean("HabilitarMultimarca") ?
								getParameter("IdMarca").equals("") ?
										getSessionManager().getString("IdMarca") :
											getParameter("IdMarca") :
												getSessionManager().getString("IdMarca"))+"' 	"+												
						"	And a.Activo <> 0 ";

		// Narrows the list to the one car named by IdAuto, which is how the summary finds its row.
		if(applyFilters){
			lvchSentence +=	" And a.IdAuto='" + escapeSql(this.getParameter("IdAuto")) + "'";
		}
		lvchSentence += "Order By Auto";
		
		return lvchSentence;
	}

	/**
	 * Null arguments make getAutosPorMarca fall back to the request parameters, and make this
	 * method copy period, sale type and month from the first car that has a goal. For Delete and
	 * Update, lobj is first loaded by primary key from the request.
	 */
	public void initForm(CommonConstants.TransactionType linttFormType, String periodo, String mes, String idtipoventa) {


		this.initForm(linttFormType,appTitle,appName,"","");


		MetaVentaDistribuidor lobj = new MetaVentaDistribuidor(this.getDatasource(getBrandDatabase()),this.getBrandDatabase());
		switch (linttFormType) {
		case Delete:
		case Update:
			this.initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[] {lobj
			});
			break;
		default:
			break;
		}
        Map<String,String[]> mapDatosAuto =  getAutosPorMarca(periodo, mes, idtipoventa);												
       if(periodo==null || mes==null || idtipoventa==null){
		// Toma periodo, tipo de venta y mes del primer auto que ya tiene meta
		for (String key : mapDatosAuto.keySet()) {
			// Element 3 holds Periodo, which is empty for cars with no goal. If no car has a goal,
			// lobj keeps what the search loaded.
			if(mapDatosAuto.get(key)[3].equals("")){
				continue;
			}else{
				lobj.setValue("Periodo", mapDatosAuto.get(key)[3]);
				lobj.setValue("IdTipoDeVenta", mapDatosAuto.get(key)[1]);
				lobj.setValue("Mes", mapDatosAuto.get(key)[4]);
				break;
			}
		}
	    }else{

			lobj.setValue("Periodo", periodo);
			lobj.setValue("IdTipoDeVenta", idtipoventa);
			lobj.setValue("Mes", mes);
	    }
		
		//Primer Apartado
		this.addForm();
		this.form.addFrame("Datos Principales");
		this.form.addRow();
		this.form.addCol("150px");
		//Multimarca
		if( getSessionBoolean("HabilitarMultimarca"))
		{
			this.addParameter("MetaVenta", "1");
			InputSelect pobjMulti = this.getInputSelectIdMultiMarca(lobj,getParameter("IdMarca").equals("") ? this.getSessionManager().getString("IdMarca") : getParameter("IdMarca"));
			this.form.add(pobjMulti);
			this.form.addCol("25%");
		}

		InputSelect pobjSelect = this.getInputSelect("Periodo", "Periodo", lobj, "","(SELECCIONAR)");
		// Offers every year from 1990 through the current year, inclusive.
		for (int ilngYear = 1990; ilngYear <= Calendar.getInstance().get(Calendar.YEAR); ilngYear++) {
			pobjSelect.addOption(ilngYear);
		}
		// All three selectors submit to the same dependency page when changed.
		pobjSelect.submitDependency("onchange", this.getURL("/dependencies/metaventaperiodo.html"),"");
		pobjSelect.setRequired(false);
		this.form.add(pobjSelect);
		this.form.addCol("150px");

		InputSelect pobjSelect2 = new InputSelect("IdTipoDeVenta","Tipo de Venta",lobj.getValue("IdTipoDeVenta"),true);
		pobjSelect2.addOptions(this.getServerPoolName(),this.getSentenceTipoDeVenta(), "(SELECCIONAR)");
		pobjSelect2.submitDependency("onchange", this.getURL("/dependencies/metaventaperiodo.html"),"");
		pobjSelect2.setRequired(false);
		this.form.add(pobjSelect2);
		this.form.addCol("150px");

		InputSelect pobjSelect3 = this.getInputSelect("Mes", "Mes", lobj,"","(SELECCIONAR)");
				
		// Month values are 1 to 12, each labelled by getEtiquetaMes.
		for (int ilngYear = 1; ilngYear <= 12; ilngYear++) {
			pobjSelect3.addOption(ilngYear,this.getEtiquetaMes(ilngYear));
		}
		pobjSelect3.submitDependency("onchange", this.getURL("/dependencies/metaventaperiodo.html"),"");
		pobjSelect3.setRequired(false);
		this.form.add(pobjSelect3);
		this.form.addRow();
		this.form.addCol("150px");
		
		int j=1;
		// One row per car in map order: j numbers the Meta input, only the first row gets labels,
		// and element 5 pre-fills the goal, which is empty for cars with no goal.
		for (String key : mapDatosAuto.keySet()) {
		
			this.form.add(this.getViewer("Auto"+1, ((j==1)? "Auto ":""),mapDatosAuto.get(key)[6]));
			this.form.addCol("150px");
			InputText objInputText = this.getInputText("Meta"+j,((j==1)? "Meta ":""),5, mapDatosAuto.get(key)[5], CommonConstants.InputCaptureType.Integer);
			objInputText.setRequired(false);
			this.form.add(objInputText);
			this.form.addCol("150px");
			this.form.addCol("150px");
			this.form.addRow();
			this.form.addCol("150px");
			j++;
			
		}
		//Se genera el Frame y el Boton de Guardar
		this.frame.add(this.form);
		// Saving posts the whole form to update.html, which reads Meta1 to MetaN in the same
		// order.
		this.frame.addButton(this.getSystemImage("actions/save.png"),"Guardar","Guarda los cambios").submit("onclick", this.getURL("call/center/catalogs/metaventadistribu/update.html"));
		super.add(this.frame);
	}
	
	/**
	 * Grid of all active brand cars, unfiltered, with only an edit action per row.
	 */
	public Grid initGrid() {
		Grid gridCompany = this.initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.EditOnly);
		gridCompany.addColumn("IdAuto", "Clave", 85.0);
		gridCompany.addColumn("Marca", "Marca", 100.0);
		gridCompany.addColumn("Auto", "Auto", 180.0);
		gridCompany.addColumn("Activo", "Activo", 50.0);
		gridCompany.loadData(this.getBDCReadOnlyPoolName(),this.getSummarySentence(false));
		return gridCompany;
	}


	/**
	 * Selects the goal rows joined to their car for one period, sale type and month. Multi-brand
	 * mode adds a subquery that keeps only cars of the chosen brand; without it, no brand
	 * condition is applied.
	 */
	public String getSentencesAutoConMeta(String periodo, String idtipoventa, String mes){
		String lvchSentences;

		lvchSentences = "select a.IdAuto, a.Nombre, mv.Meta, mv.IdDistribuidor, mv.IdTipoDeVenta,mv.Periodo, mv.Mes  from " 												
				+" 	"+getDatabaseName()+".Autos a, " 
				+"      "+getDatabaseName()+".Marcas m,"
		        +"      "+getBrandDatabase()+".metaventadistribuidor mv "
				+" where "
				+"	"
				+"    a.IdMarca = m.IdMarca "
				+"      And a.IdAuto = mv.IdAuto"
				+"      And mv.Periodo = '"+escapeSql(periodo)+"'"
				+"      And mv.IdTipoDeVenta = '"+escapeSql(idtipoventa)+"'"
				+"      And mv.Mes = '"+escapeSql(mes)+"'"
				+"      And a.Activo <> 0 ";
		if (getSessionBoolean("HabilitarMultimarca")) {
			lvchSentences += " AND a.IdAuto in (Select 	"+													
					  "	a.IdAuto From "+
					  "	"+getDatabaseName()+".Autos a, 	"+		
					  "	"+	getDatabaseName()+".Marcas b 	"+
					  "Where 	"+
					  "	a.IdMarca = b.IdMarca And a.IdMarca = '"+escapeSql(getSessionBoolean("HabilitarMultimarca") ?
								getParameter("IdMarca").equals("") ?
										getSessionManager().getString("IdMarca") :
											getParameter("IdMarca") :
												getSessionManager().getString("IdMarca"))+"' 	"+
						"	And a.Activo <> 0 )";
					  
		}
	
		lvchSentences +=	"order by "+	
				        " 	  a.Nombre;";
		return lvchSentences;

	}

	/**
	 * Returns a TreeMap from car id to a 7-element array: distributor, sale type, car, period,
	 * month, goal, car name. Example: cars A1 and A2 with a goal only for A2 give A1 mapped to six
	 * empty strings plus its name, and A2 mapped to its full goal row. Returns null if a query
	 * throws.
	 */
	public Map<String,String[]> getAutosPorMarca(String periodo, String mes, String idtipoventa){
		Map<String,String[]> mapDatosAuto=new HashMap<>();
		Map<String,String[]> mapMetaAuto=new HashMap<>();
		Map<String,String[]> mapTRes=null;
		try{
			ConnectionManager objConnection = this.getConnectionManager(getBDCReadOnlyPoolName());

			try{
				objConnection.executeQuery(getSummarySentence(false));
				while(objConnection.next()) {
					// Default entry: only the name slot is filled. An empty element 1 is what
					// UpdatePage treats as "insert".
					mapDatosAuto.put(objConnection.getString("IdAuto"),new String[]{ "", "", "", "", "", "", objConnection.getString("Auto") });
				}

				objConnection.executeQuery(getSentencesAutoConMeta(periodo==null ? getParameter("Periodo"):periodo, idtipoventa==null ? getParameter("IdTipoDeVenta") : idtipoventa, mes==null ? getParameter("Mes"):mes));
				while(objConnection.next()) {
					mapMetaAuto.put(objConnection.getString("IdAuto"), new String[]{ objConnection.getString("IdDistribuidor"), objConnection.getString("IdTipoDeVenta"), objConnection.getString("IdAuto"), objConnection.getString("Periodo"), objConnection.getString("Mes"), objConnection.getString("Meta"), objConnection.getString("Nombre")   });
				}

				// Goal rows replace the default entries for the same car id.
				for (String key : mapMetaAuto.keySet()) {
				   mapDatosAuto.put(key,mapMetaAuto.get(key));
				}
		      // Sorting by key makes the order repeatable, which Meta numbering on both form and
		      // save depends on.
		      mapTRes =  new TreeMap<>(mapDatosAuto);
			}catch (Exception e){
				this.registerError("SummaryPage",e);
			}
			objConnection.close();
		}catch (Exception e){
			this.registerError("SummaryPage",e);
		}
		return mapTRes;
	}


	/**
	 * Shows the car selected by IdAuto, or a no-record message when the query returns no row.
	 */
	public void initSummary() {
		SummaryView objSummaryContainer = null;
		try {
			ConnectionManager objConnection = this.getConnectionManager(this.getBDCReadOnlyPoolName());

			try {
				if (objConnection.executeQuery(this.getSummarySentence(true)) && objConnection.next()){
					objSummaryContainer =new SummaryView("SummaryView", "Clave: " + objConnection.getString("IdAuto"));
					objSummaryContainer.addPropertyValue("Marca: ", objConnection.getString("Marca"));
					objSummaryContainer.addPropertyValue("Auto:", objConnection.getString("Auto"));
					objSummaryContainer.addPropertyValue("Activo:", objConnection.getString("Activo"));			
				}else{
					objSummaryContainer =
							new SummaryView("SummaryView","Meta Venta Distribuidor: No existe un registro asociado.");
				}
			} catch (Exception e) {
				this.registerError("SummaryPage",e);
			}
			objConnection.close();
		} catch (Exception e) {
			this.registerError("SummaryPage",e);
		}
		this.setElement(objSummaryContainer);
	}


	/**
	 * Maps 1 to 12 to Spanish month names; any other number yields an empty string.
	 */
	public String getEtiquetaMes(int mes){
		String etiqueta="";
		switch(mes){

		case 1:
		etiqueta="Enero";
		break;

		case 2:
	    etiqueta="Febrero";
		break;

		case 3:
		etiqueta="Marzo";
		break;

		case 4:
		etiqueta="Abril";
		break;

		case 5:
		etiqueta="Mayo";
		break;

		case 6:
		etiqueta="Junio";
		break;

		case 7:
		etiqueta="Julio";
		break;

		case 8:
		etiqueta="Agosto";
		break;

		case 9:
		etiqueta="Septiembre";
		break;

		case 10:
		etiqueta="Octubre";
		break;

		case 11:
		etiqueta="Noviembre";
		break;

		case 12:
		etiqueta="Diciembre";
		break;

		}
		return etiqueta;
	}
    /**
     * Active sale types of the session brand, ordered by name, excluding the one listed id.
     */
    public String getSentenceTipoDeVenta(){

		String lvchSentences = "Select ";
		lvchSentences += "a.IdTipoDeVenta, a.Nombre ";
		lvchSentences += "From " + this.getBrandDatabase() + ".TiposDeVenta a ";
		lvchSentences += "Where ";
		lvchSentences += "a.IdMarca = '" + this.getSessionValue("IdMarca") + "' And ";
		lvchSentences += "Not a.IdTipoDeVenta In ('0000000000') And ";
		lvchSentences += "a.Activo <> 0 ";
		lvchSentences += "Order By ";
		lvchSentences += "a.Nombre;";
		return lvchSentences;

	}

	public void initForm(CommonConstants.TransactionType linttFormType) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Doubles backslashes and single quotes for use inside quoted SQL literals; null stays null.
	 */
	private String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
