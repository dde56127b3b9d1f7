/*
 * Builds a checklist PDF for one prospect with JasperReports, then asks the client to open the
 * viewer page. The constructor resolves the folders and the template, then dispatches on
 * IdCheckListTemplates to one of three builders: delivery, previas or demos. Each builder creates
 * a fresh params map and fills it through query helpers. These helpers read checklist fields,
 * their options and the answers stored for the request's Folio. A generator then compiles the
 * jrxml and writes the PDF to reportDest. The params map and reportDest are shared instance state,
 * and a later put with the same key replaces an earlier one, so the order of calls inside a
 * builder decides which value each parameter keeps.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * @name CheckListLPDFPage
 * @tittle Clase CheckListLPDFPage.java
 * @brief Clase para generar el CheckList en PDF
 *
 */
public class CheckListLPDFPage extends CALDEDEXCommonCodeUnified{
	
	/**
	 * Full path of the jrxml template: the templates folder, plus the bare file name taken from
	 * NameTemplate, plus the .jrxml extension.
	 */
	private String reportSource = "";// archivo jrxml
	/**
	 * Starts as the output folder. A generator appends the PDF file name, so it names the finished
	 * file only after generation has run.
	 */
	private String reportDest = "";// archivo pdf
	/**
	 * Report parameters shared by every helper. It stays null until a builder replaces it with a
	 * new map, so any helper that puts into it must run after that.
	 */
	private Map<String, Object> params = null;
	private String nombreArchivo = "";
	private String nombreArchivoExtension = "";
	
	/**
	 * Contructor
	 * @param request
	 * @param response
	 */
	public CheckListLPDFPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		String IdProspecto = getParameter("IdProspecto");
		Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		prospecto.search("IdProspecto='" + escapeSqlValue(IdProspecto) + "'");
		// The output folder is split by the session's brand and dealer and uses backslash
		// separators.
		final String path = getRutaArchivos() + "WebFiles\\CheckList\\" + getSessionValue("Marca")
				+ "\\" + getSessionValue("IdDistribuidor")+"\\";
		final String pathTeamplates = getRutaArchivos() + "WebFiles\\Templates\\";
		final File file = new File(path);
		// Creates any missing folder levels. The boolean result is ignored, so an existing folder
		// does not stop the flow.
		file.mkdirs();
		final String pathImagenMarca = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\"
				+ getSessionValue("IdMarca") + ".jpg";
		// The file name depends only on the user id, so each new checklist by the same user
		// overwrites the same PDF.
		setNombreArchivo("CheckList"+getSessionValue("IdUsuario"));// colocar el nombre del pdf a generar
		reportDest = path;	
		// getName keeps only the last path element, so a value such as dir/Entrega becomes Entrega
		// and the template is always read from the templates folder.
		reportSource = pathTeamplates + new File(String.valueOf(getParameter("NameTemplate"))).getName() + ".jrxml";
		
		// Any value other than 1, 2 or 3, or a missing parameter, builds no PDF, but the viewer
		// page below is still opened.
		if(null!=getParameter("IdCheckListTemplates"))
		switch (getParameter("IdCheckListTemplates")){
			case "1": getCheckListEntrega(prospecto, pathImagenMarca); break;
			case "2": getCheckListPrevias(prospecto, pathImagenMarca, pathTeamplates); break;
			case "3": getCheckListDemos(pathImagenMarca); break;
		}
				
		// This runs after every dispatch outcome, including a skipped or failed generation,
		// because the generators only print JRException.
		getResponseScript().openDesktopPage("Check List " + prospecto.getNombreCompleto(),
				getURL("prospectos/manager/viewreportchecklistpdf.html"), true, false);
	}

	/**
	 * Demo checklist. It fills the vehicle block from the VIN field and builds rows from group
	 * orden 2 without the fuel-level field. It then writes the fuel and complete-section blocks
	 * and the manager signature, and fills the template with the row datasource.
	 */
	private void getCheckListDemos(String pathImagenMarca) {
		// Keeps up to 100 pages uncompressed in memory while the report fills and gzips the rest.
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
		params = new HashMap<>();
		params.put("LogoMarca", pathImagenMarca);
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		
		// Starts at parameter9. See getCamposPrincipalesDemos for how slots 9 to 13 are laid out.
		getCamposPrincipalesDemos(9, " and c.orden in(1) And IdTipoDeCampo='0000000009'");
		// This call also writes parameter1 onward through getCamposAdicionalesPrevias and sets
		// several signatures. It must come before the two calls below, which can overwrite those
		// low-numbered slots with the demo layout.
		CheckListObjetDatasource datasource = getCheckListDatasourcePrevias("5", "and c.orden in(2) And b.Titulo not in ('INSPECCIONAR NIVEL DE GASOLINA') ");
		params.put("CheckList", datasource);
		
		// The fuel field's title goes to parameter1 and its options to parameter2 onward. The
		// complete-section field starts at parameter6.
		getCamposAdicionalesDemos(1," And b.Titulo like '%GASOLINA%' ");
		getCamposAdicionalesDemos(6," And b.Titulo like '%COMPLETO%' ");
				
		params.put("FirmaGerente", getFirma(" And b.Titulo like '%gerente%' "));
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		// The row datasource is passed both as the CheckList parameter and as the main data
		// source.
		generarPDFXML(datasource);
	}

	/**
	 * Previas checklist. General unit data fills slots from parameter35, the orden 2 fields from
	 * parameter42 with date and time split, and comments from parameter44. Rows come from orden 3
	 * to 5. The report is then filled with an empty data source, so its content comes from
	 * parameters and the CheckList data.
	 */
	private void getCheckListPrevias(Prospectos prospecto, String pathImagenMarca, String pathTeamplates) {
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
		params = new HashMap<>();
		params.put("LogoMarca", pathImagenMarca);
		params.put("NomnreProspecto", prospecto.getNombreCompleto());
		// parameter40 comes straight from the request. getCamposPrincipales(35, ...) writes
		// parameter35 upward, so a section with more than five fields would replace this value.
		params.put("parameter40", getParameter("FechaFormat"));
		
		getCamposPrincipales(35, " AND c.Titulo like '%DATOS GENERALES DE LA UNIDAD%' ");
		// For count 42 the helper stores the first ten characters in parameter42 and characters 11
		// to 15 in parameter46. A second field in this section lands in parameter43, whose time
		// part goes to parameter47.
		getCamposPrincipales(42, " AND c.orden in(2) ");
		getCamposPrincipales(44, " AND c.orden in(9) and b.Titulo like '%COMENTARIOS%' ");
		
		// Besides building the rows, this fills slots from parameter1, 19, 33 and 41 through
		// getCamposAdicionalesPrevias. It also sets the four signature paths and the two image
		// paths.
		CheckListObjetDatasource datasource = getCheckListDatasourcePrevias("5", "and c.orden in(3,4,5) ");
		params.put("CheckList", datasource);
		
		// Lets the template find subreports in the templates folder.
		params.put("SUBREPORT_DIR", pathTeamplates);
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		// Uses the empty-data-source generator, so the main report has no rows of its own.
		generarPDFXMLPrevias();
	}

	/**
	 * Delivery checklist. It builds header data from the prospect and catalog lookups, the DATOS
	 * section from parameter7, and the logged-in executive's name. It then adds the tipo 1 rows
	 * plus comments, extra fields and three signatures.
	 */
	private void getCheckListEntrega(Prospectos prospecto, String pathImagenMarca) {
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);
		params = new HashMap<>();
		params.put("LogoMarca", pathImagenMarca);
		
		// Car names are read from the corporate used-car catalog whatever the session flags are.
		Autos autos = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
		autos.search("IdAuto='"+prospecto.getValue("IdAuto")+"'");
		
		// Product and color come from the brand database only when both the multibrand and
		// used-car flags are off. If either flag is on, the corporate used-car catalog is used.
		Productos productos = new Productos(getDatasource(getServerPoolName()), 
				!getSessionBoolean("HabilitarMultimarca") && ! getSessionBoolean("HabilitarSeminuevos") ?
						 getBrandDatabase() : getCorporateCatalogsSeminuevos());
		productos.search("IdProducto='"+prospecto.getValue("IdProducto")+"'");
		
		Colores colores = new Colores(getDatasource(getServerPoolName()),
				!getSessionBoolean("HabilitarMultimarca") && ! getSessionBoolean("HabilitarSeminuevos") ?
						 getBrandDatabase() : getCorporateCatalogsSeminuevos());
		colores.search("IdColor='"+prospecto.getValue("IdColor")+"'");
		
		// The dealer name is read from the fixed sicopdb database, using the dealer id in the
		// session.
		Distribuidores distribuidores = new Distribuidores(getDatasource(getServerPoolName()), "sicopdb");
		distribuidores.search("IdDistribuidor='"+getSessionValue("IdDistribuidor")+"'");
		
		params.put("NombreDistribuidor", distribuidores.getValue("Nombre"));
		params.put("NomnreProspecto", prospecto.getNombreCompleto());
		params.put("Auto", autos.getValue("Nombre"));
		params.put("Modelo", prospecto.getValue("Modelo"));
		params.put("Version", productos.getValue("Nombre"));
		params.put("Color", colores.getValue("Nombre"));
		// VIN and invoice are sent as empty strings; nothing in this class fills them.
		params.put("Vin", "");
		params.put("Factura", "");
		// Writes parameter7 upward, one slot per matching field in field order.
		getCamposPrincipales(7, " AND c.Titulo like '%DATOS%' ");
		
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='"+getSessionValue("IdUsuario")+"'");
		params.put("Ejecutivo", ejecutivos.getNombreCompleto());
		
		// Must run after the map is created, because it also puts Comentarios, parameter1 onward
		// and three signatures.
		CheckListObjetDatasource datasource = getCheckListDatasource();
		params.put("CheckList", datasource);
		params.put(JRParameter.REPORT_VIRTUALIZER, fileVirtualizer);
		generarPDFXML(datasource);
	}
	
	/***
	 * Se obtiene los datos del check list
	 *
	 * @return CheckListObjetDatasource
	 */
	private CheckListObjetDatasource getCheckListDatasource(){
		// Delivery rows use query tipo 1.
		return getCheckListDatasource("1");
	}
	
	/***
	 * Se obtiene los datos del check list
	 *
	 * @return CheckListObjetDatasource
	 */
	private CheckListObjetDatasource getCheckListDatasource(String tipo){
		// Walks the fields of the query in group order and adds one row per field with up to three
		// option marks. After the rows it fills comments, extra fields and the client, advisor and
		// sales signatures into params.
		CheckListObjetDatasource datasource = new CheckListObjetDatasource();
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		String grupo = "";
		boolean orden = true;
		if (connection.executeQuery(getQueryCheckList(tipo))) {
			while (connection.next()) {
				// A single marker row with section value 1 goes before the first field of group
				// orden 8. The flag stops it from repeating.
				if(orden)
				if("8".equals(connection.getString("c.orden"))){
					CheckListObjet objet = new CheckListObjet("", "1", "", "",
							"", "");
					datasource.addCheckList(objet);
					orden=false;
				}

				// Shows the group title only on the first row of a run: with groups A, A, B the
				// rows get A, empty, B.
				if(!connection.getString("Grupo").equals(grupo))
					grupo=connection.getString("Grupo");
				else
					grupo="";

				String valor1 = "";
				String valor2 = "";
				String valor3 = "";

				boolean banValor1 = true;
				boolean banValor2 = true;
				boolean banValor3 = true;
				// Options of the field come from the brand configuration database. Only the first
				// three fill valor1 to valor3; any further options are read but dropped.
				ConnectionManager campos = new ConnectionManager(getServerPoolName());
				if (campos.executeQuery("Select Titulo, IdCampo, IdCampoOpcion from " + dataBaseConfiguration("marca", true)
						+ ".checklistcamposopciones where idcampo='" + connection.getString("b.IdCampo") + "';")) {
					while (campos.next()) {
						if(banValor1){
							// Each value reads Titulo(X) when the option was chosen for this
							// Folio, and Titulo( ) otherwise.
							valor1 = campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+")";
							banValor1=false;
						}else if(banValor2){
							valor2 = campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+")";
							banValor2=false;
						}else if(banValor3){
							valor3 = campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+")";
							banValor3=false;
						}
					}
				}
				campos.close();
				CheckListObjet objet = new CheckListObjet(grupo, "", connection.getString("TituloValor"),
						valor1, valor2, valor3);
				datasource.addCheckList(objet);
				// Resets grupo to the real group, since it may have been blanked above. Without
				// this, the next row would compare against an empty string and repeat the title.
				grupo=connection.getString("Grupo");		
			}
		}
		connection.close();
		// These run after the rows and write into params, so params must already hold the
		// builder's map.
		getComentarios();
		getCamposAdicionales();
		params.put("FirmaCliente", getFirma(" And b.Titulo like '%cliente%' "));
		params.put("FirmaAsesor", getFirma(" And b.Titulo like '%asesor%' "));
		params.put("FirmaAsesorVentas", getFirma(" And b.Titulo like '%venta%' "));
		return datasource;
	}
	
	/***
	 * Se obtiene los datos del check list para demos y previas
	 *
	 * @return CheckListObjetDatasource
	 */
	private CheckListObjetDatasource getCheckListDatasourcePrevias(String tipo, String w){
		// Builds rows for demos and previas from query tipo 5, filtered by w. Fields of type
		// 0000000001 become a single row holding their stored value. Other fields get up to three
		// option marks.
		CheckListObjetDatasource datasource = new CheckListObjetDatasource();
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		boolean orden = true;
		boolean orden1 = true;
		if (connection.executeQuery(getQueryCheckList(tipo, w))) {
			while (connection.next()) {
				
				// Template 3 (demos) gets no section marker rows.
				if(!"3".equals(getParameter("IdCheckListTemplates")) ){
						// Markers with section values 2 and 3 are added once each, before the
						// first row of orden 3 and the first row of orden 4.
						if(orden)
						if("3".equals(connection.getString("c.orden"))){
							CheckListObjet objet = new CheckListObjet("", "2", "", "",
									"", "");
							datasource.addCheckList(objet);
							orden=false;
						}
						
						if(orden1)
						if("4".equals(connection.getString("c.orden"))){
							CheckListObjet objet = new CheckListObjet("", "3", "", "",
									"", "");
							datasource.addCheckList(objet);
							orden1=false;
						}
				}

				String valor1 = "";
				String valor2 = "";
				String valor3 = "";

				boolean banValor1 = true;
				boolean banValor2 = true;
				boolean banValor3 = true;
				
				// This field type is shown by its stored text. The row carries Valor in the second
				// position and no option marks. If the Folio has no stored value, the field adds
				// no row.
				if("0000000001".equals(connection.getString("b.IdTipoDeCampo"))){
					ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
					if (connectionManager.executeQuery("SELECT Valor from " + getDealerDatabase() + ".CheckListDetalle "
							+ "where folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdCampo='"
							+ connection.getString("b.IdCampo") + "' ;")) 
						if (connectionManager.next()) {
							CheckListObjet objet = new CheckListObjet("", connectionManager.getString("Valor"), connection.getString("TituloValor"), valor1,
									valor2, valor3);
							datasource.addCheckList(objet);
						}
					connectionManager.close();
					// Skips the option lookup below for this field.
					continue;
				}	
				
				// Option handling matches the delivery rows: first three options only, each
				// written as Titulo(X) or Titulo( ).
				ConnectionManager campos = new ConnectionManager(getServerPoolName());
				if (campos.executeQuery("Select Titulo, IdCampo, IdCampoOpcion from " + dataBaseConfiguration("marca", true)
						+ ".checklistcamposopciones where idcampo='" + connection.getString("b.IdCampo") + "';")) {
					while (campos.next()) {
						if(banValor1){
							valor1 = campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+")";
							banValor1=false;
						}else if(banValor2){
							valor2 = campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+")";
							banValor2=false;
						}else if(banValor3){
							valor3 = campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+")";
							banValor3=false;
						}
					}
				}
				campos.close();
				
				// Rows built here never carry a group title.
				CheckListObjet objet = new CheckListObjet("", "", connection.getString("TituloValor"),
						valor1, valor2, valor3);
				datasource.addCheckList(objet);		
			}
		}
		connection.close();
		// These extra blocks start at parameter1, 19, 33 and 41, because the helper increments
		// count before its first write.
		getCamposAdicionalesPrevias(0," and c.orden in(6,7)");
		getCamposAdicionalesPrevias(18," and c.orden in(10)");
		getCamposAdicionalesPrevias(32," and c.orden in(12) and b.Titulo like '%REQUIERE AUTORIZACION%' ");
		getCamposAdicionalesPrevias(40," and c.orden in(12) and b.Titulo like '%MOTIVO%' ");
		params.put("FirmaGerenteExperiencia", getFirma(" And b.Titulo like '%EXPERIENCIA%' "));
		params.put("FirmaGerenteGeneral", getFirma(" And b.Titulo like '%GENERAL%' "));
		params.put("FirmaLogistica", getFirma(" And b.Titulo like '%LOGISTICA%' "));
		params.put("FirmaEncargadoPrevias", getFirma(" And b.Titulo like '%PREVIAS%' "));
		// The image paths point to fixed files in the templates folder.
		params.put("gasolina", getRutaArchivos() + "WebFiles\\Templates\\gasolina.png");
		params.put("carroceria", getRutaArchivos() + "WebFiles\\Templates\\carroceria.png");
		return datasource;
	}
	
	/**
	 * Used for query types that take no extra filter.
	 */
	private String getQueryCheckList(String tipo){
		return getQueryCheckList(tipo, "");
	}
	
	/**
	 * Returns the SQL for a query type. w is inserted as raw SQL, so it must start with its own
	 * And and leave a space or parenthesis before the next keyword. Types 1 and 3 ignore w. An
	 * unknown or null type returns an empty string.
	 */
	private String getQueryCheckList(String tipo, String w) {
		String query = "";
		if(null!=tipo)
		switch (tipo) {
			// Type 1 returns the group title, field title, field id and group orden, excludes
			// groups with orden 1, 14 and 15, and sorts by group orden only.
			case "1": query ="select c.Titulo As Grupo, b.Titulo As TituloValor, b.IdCampo, c.orden from " + dataBaseConfiguration("marca", true)
					+ ".checklistplantilla a, " + dataBaseConfiguration("marca", true) + ".checklistcampos b, "
					+ dataBaseConfiguration("marca", true) + ".checklistgrupos c where a.IdCheckList=b.IdCheckList and "
					+ "b.IdGrupo=c.IdGrupo and a.IdCheckList='" + escapeSqlValue(getParameter("IdCheckList")) + "' and c.orden not in(1, 14, 15) order by c.orden asc;"; break;
			// Type 2 returns ids of fields whose field type has tipo 6; getFirma uses it to find
			// signature fields.
			case "2":
				query = "SELECT \n" +
						"    b.IdCampo\n" +
						"FROM\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistplantilla a,\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistcampos b,\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistgrupos c,\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistcampostipos d\n" +
						"WHERE\n" +
						"    a.IdCheckList = b.IdCheckList\n" +
						"        AND b.IdGrupo = c.IdGrupo\n" +
						"        And b.IdTipoDeCampo=d.IdTipoDeCampo\n" +
						"        And d.tipo='6'\n" +
						"        AND a.IdCheckList = '"+ escapeSqlValue(getParameter("IdCheckList")) +"'\n" +
						w +
						"ORDER BY c.orden , b.orden ASC;";
				break;
			// Type 3 returns the fields of group orden 15 whose title contains an opening question
			// mark; getCamposAdicionales reads these.
			case "3":
				query ="SELECT \n" +
				"    c.Titulo AS Grupo,\n" +
				"    b.Titulo AS TituloValor,\n" +
				"    b.IdCampo,\n" +
				"    c.orden,\n" +
				"    b.orden\n" +
				"FROM\n" +
				"    " + dataBaseConfiguration("marca", true) + ".checklistplantilla a,\n" +
				"    " + dataBaseConfiguration("marca", true) + ".checklistcampos b,\n" +
				"    " + dataBaseConfiguration("marca", true) + ".checklistgrupos c,\n" +
				"    " + dataBaseConfiguration("marca", true) + ".checklistcampostipos d\n" +
				"WHERE\n" +
				"    a.IdCheckList = b.IdCheckList\n" +
				"        AND b.IdGrupo = c.IdGrupo\n" +
				"        And b.IdTipoDeCampo=d.IdTipoDeCampo\n" +
				"        and c.orden in(15) and b.Titulo like '%¿%'\n" +
				"        AND a.IdCheckList = '"+escapeSqlValue(getParameter("IdCheckList"))+"'\n" +
				"ORDER BY c.orden , b.orden ASC;"; break;
			// Type 4 returns field ids from every group, narrowed only by w.
			case "4":
				query ="SELECT \n" +
						"    b.IdCampo\n" +
						"FROM\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistplantilla a,\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistcampos b,\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistgrupos c,\n" +
						"    " + dataBaseConfiguration("marca", true) + ".checklistcampostipos d\n" +
						"WHERE\n" +
						"    a.IdCheckList = b.IdCheckList\n" +
						"        AND b.IdGrupo = c.IdGrupo\n" +
						"        And b.IdTipoDeCampo=d.IdTipoDeCampo\n" +
						"        AND a.IdCheckList = '"+escapeSqlValue(getParameter("IdCheckList"))+"'\n" +
						w +
						"ORDER BY c.orden , b.orden ASC;";
				break;
			// Type 5 is type 1 plus the field type id, with w placed before the checklist
			// condition. For example, w = " and c.orden in(2) " yields IdGrupo=c.IdGrupo  and
			// c.orden in(2) and a.IdCheckList=...
			case "5": 
				query ="select c.Titulo As Grupo, b.Titulo As TituloValor, b.IdCampo, c.orden, b.IdTipoDeCampo from " + dataBaseConfiguration("marca", true)
						+ ".checklistplantilla a, " + dataBaseConfiguration("marca", true) + ".checklistcampos b, "
						+ dataBaseConfiguration("marca", true) + ".checklistgrupos c where a.IdCheckList=b.IdCheckList and "
						+ "b.IdGrupo=c.IdGrupo " + w + "and a.IdCheckList='" + escapeSqlValue(getParameter("IdCheckList")) + "' "
						+ " ORDER BY c.orden , b.orden ASC "; break;
			
		}
		return query;
	}
	
	/****
	 * Se obtienen los datos de la imagen de firma
	 * @param  String w
	 * @return img firma
	 */
	private String getFirma(String w) {
		// Only the first matching signature field and its first attachment are used. An empty
		// string comes back when either is missing or a query fails.
		String firma = "";
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("2", w))) {
			if (connection.next()) {
				ConnectionManager manager = getConnectionManager(getServerPoolName());
				// Attachment paths are looked up in the dealer database by Folio and field id.
				if (manager.executeQuery("SELECT Ruta from " + getDealerDatabase() + ".checklistadjuntos where "
						+ "Folio='" + escapeSqlValue(getParameter("Folio")) + "' and IdCampo='"	+ connection.getString("IdCampo") + "';")) 
				if (manager.next()) {
					firma = manager.getString("Ruta");
				}
				manager.close();
			}
		}
		connection.close();
		return firma;
	}
	
	/****
	 * Se obtiene el comentario adicional del check list
	 */
	private void getComentarios() {
		// Reads every field whose title contains Come and stores its trimmed value under
		// Comentarios. With several values the last one read wins; with none, the key is not set.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("4", " And b.Titulo like '%Come%' "))) {
			while (connection.next()) {	
				ConnectionManager campos = new ConnectionManager(getServerPoolName());
				if (campos.executeQuery("Select Valor from " + getDealerDatabase()
						+ ".CheckListDetalle where folio='" + escapeSqlValue(getParameter("Folio")) + "' And idcampo='"
						+ connection.getString("b.IdCampo") + "';")) {
					while (campos.next()) {
						params.put("Comentarios", campos.getString("Valor").trim());
					}
				}
				campos.close();
			}
		}
		connection.close();
	}
	
	/***
	 * Se obtiene los campos principales del check list
	 *
	 * @param count Contador
	 * @param w Where
	 */
	private void getCamposPrincipales(int count, String w) {
		// Assigns consecutive slots from count, one per field in the order of query tipo 5. A
		// field with no stored value gets an empty string.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("5", w))) {
			while (connection.next()) {
				ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
				if(connectionManager.executeQuery("SELECT Valor from " + getDealerDatabase() + ".CheckListDetalle "
						+ "where folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdCampo='"
						+ connection.getString("b.IdCampo") + "' ;")
						&& connectionManager.next()) {
					// Slots 39, 42 and 43 keep the first ten characters of a non-empty value; an
					// empty value is stored as an empty string.
					params.put("parameter" + count, connectionManager.getString("Valor").isEmpty() ? ""
							: (39 == count || 42 == count || 43 == count)
									? connectionManager.getString("Valor").substring(0, 10)
									: connectionManager.getString("Valor"));
					// For 42 and 43, characters 11 to 15 also go to parameter46 and parameter47.
					// The character at index 10 is the one left out between the two parts.
					if(42 == count)
						params.put("parameter"+46, connectionManager.getString("Valor").substring(11, 16));
					else if (43 == count)
						params.put("parameter"+47,  connectionManager.getString("Valor").substring(11, 16));
				}else{
					params.put("parameter" + count, "");
				}
				connectionManager.close();
				// Advances for every field, stored or not, so the slots stay aligned with field
				// order.
				count++;
			}
		}
		connection.close();
	}

	/***
	 * Se obtiene los campos principales del check list para demos
	 *
	 * @param count Contador
	 * @param w Where
	 */
	private void getCamposPrincipalesDemos(int count, String w) {
		// For each matching field, which the demo builder selects as the type 0000000009 field of
		// group orden 1, the stored value is taken as a VIN and looked up in the demo inventory.
		// The other group orden 1 fields are then walked to fill consecutive slots.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("5", w))) {
			while (connection.next()) {
				ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
				if(connectionManager.executeQuery("SELECT Valor from " + getDealerDatabase() + ".CheckListDetalle "
						+ "where folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdCampo='"
						+ connection.getString("b.IdCampo") + "' ;")
						&& connectionManager.next()) {

					String modelo = "";
					String vin = connectionManager.getString("Valor");
					String idProducto = "";
					// Model and product id stay empty when the VIN is not in the demo inventory.
					ConnectionManager inventarioDemo = new ConnectionManager(getServerPoolName());
					if (inventarioDemo.executeQuery("select Modelo, IdProducto from " + getDealerDatabase() + ".inventariosautosdemo where "
							+ "vin ='" + escapeSqlValue(vin) + "';")) if (inventarioDemo.next()) {
						modelo = inventarioDemo.getString("Modelo");
						idProducto = inventarioDemo.getString("IdProducto");

					}
					inventarioDemo.close();

					ConnectionManager connectionA = getConnectionManager(getServerPoolName());
					// These are the fields of the same group that are not of type 0000000009.
					// Their order fixes which slot each one hits.
					if (connectionA.executeQuery(getQueryCheckList("5", " and c.orden in(1) And IdTipoDeCampo<>'0000000009'"))) {
						while (connectionA.next()) {

							// Slots 9 and 11 take the stored value of the current field, 10 the
							// inventory model, 12 the VIN and 13 the product name. Other counts
							// write nothing but still advance. Starting at 9 with five fields, the
							// stored values of the second and fourth fields are never read.
							switch (count){
								case 9: case 11:
									ConnectionManager connectionManagerA = new ConnectionManager(getServerPoolName());
									if (connectionManagerA.executeQuery("SELECT Valor from " + getDealerDatabase() + ".CheckListDetalle "
											+ "where folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdCampo='"
											+ connectionA.getString("b.IdCampo") + "' ;")
											&& connectionManagerA.next()) {
											params.put("parameter" + count, connectionManagerA.getString("Valor").isEmpty() ? ""
													: (39 == count || 42 == count || 43 == count || 44 == count)
													? connectionManagerA.getString("Valor").substring(0, 10)
													: connectionManagerA.getString("Valor"));
										}else{
											params.put("parameter" + count, "");
										}
									connectionManagerA.close();break;

								case 10: params.put("parameter" + count, modelo); break;

								case 12: params.put("parameter" + count, vin); break;

								case 13:
									// Uses the same database choice as the delivery builder: the
									// brand database only when both flags are off.
									Productos productos = new Productos(getDatasource(getServerPoolName()),
											!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos") ?
													getBrandDatabase() : getCorporateCatalogsSeminuevos());
									productos.search("IdProducto='" + idProducto + "'");
									params.put("parameter" + count, productos.getValue("Nombre")); break;
							}
							// Advances for every inner field, so after this loop count has moved
							// past the whole group.
							count++;
						}
					}
					connectionA.close();
				}else{
					// With no stored VIN, only this slot is cleared and the inner walk is skipped.
					params.put("parameter" + count, "");
				}
				connectionManager.close();
				count++;
			}
		}
		connection.close();
	}

	/***
	 * Se obtiene los camos adicionales del check list
	 *
	 * @param count Contador
	 * @param w Where
	 */
	private void getCamposAdicionalesDemos(int count, String w) {
		// Writes the field title at count and each of its options in the following slots, with no
		// three-option limit. Each option is written as Titulo(X) or Titulo( ) with a trailing
		// space. With count 1 and three options, parameter1 holds the title and parameter2 to
		// parameter4 the options.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("5", w))) {
			while (connection.next()) {
				params.put("parameter" + count, connection.getString("TituloValor"));

				ConnectionManager campos = new ConnectionManager(getServerPoolName());
				if (campos.executeQuery("Select Titulo, IdCampo, IdCampoOpcion from " + dataBaseConfiguration("marca", true)
						+ ".checklistcamposopciones where idcampo='" + connection.getString("b.IdCampo") + "';")) {
					while (campos.next()) {
						String valor = campos.getString("Titulo").trim() +
								"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
						count++;
						params.put("parameter" + count, valor);
					}
				}
				campos.close();
			}
		}
		connection.close();
	}
	
	/***
	 * Se obtiene los camos adicionales del check list
	 */
	private void getCamposAdicionales() {
		// Titles take slots from 1 upward, and each field's joined options take the slot three
		// higher. With three fields, the titles land in slots 1 to 3 and their values in slots 4
		// to 6.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("3"))) {
			int count = 1;
			while (connection.next()) {
				params.put("parameter" + count, connection.getString("TituloValor"));
				String valor = "";
				boolean banValor1 = true;
				boolean banValor2 = true;
				boolean banValor3 = true;
				ConnectionManager campos = new ConnectionManager(getServerPoolName());
				if (campos.executeQuery("Select Titulo, IdCampo, IdCampoOpcion from " + dataBaseConfiguration("marca", true)
						+ ".checklistcamposopciones where idcampo='" + connection.getString("b.IdCampo") + "';")) {
					while (campos.next()) {
						if(banValor1){
							// Up to three options are appended into one string, each followed by a
							// space.
							valor=valor+campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
							banValor1=false;
						}else if(banValor2){
							valor=valor+campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
							banValor2=false;
						}else if(banValor3){
							valor=valor+campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
							banValor3=false;
						}
					}
				}
				campos.close();
				params.put("parameter" + (count+3), valor);
				count++;
			}
		}
		connection.close();
	}
	
	/***
	 * Se obtiene los camos adicionales del check list
	 *
	 * @param count Contador
	 * @param w Where
	 */
	private void getCamposAdicionalesPrevias(int count, String w) {
		// count is advanced before each field, so a call with 18 writes its first slot at 19.
		ConnectionManager connection = getConnectionManager(getServerPoolName());
		if (connection.executeQuery(getQueryCheckList("5", w))) {
			while (connection.next()) {
				count++;
				// A field of type 0000000001 takes one slot holding its stored value. If none is
				// stored, the slot is left unwritten, but count has still advanced.
				if("0000000001".equals(connection.getString("b.IdTipoDeCampo"))){
					ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
					if (connectionManager.executeQuery("SELECT Valor from " + getDealerDatabase() + ".CheckListDetalle "
							+ "where folio='" + escapeSqlValue(getParameter("Folio")) + "' And IdCampo='"
							+ connection.getString("b.IdCampo") + "' ;"))
					if (connectionManager.next()) {
						params.put("parameter" + count, connectionManager.getString("Valor"));
					}
					connectionManager.close();
					continue;
				}
				
				// When the slot in use is 1 or 14, the group title is written there first and the
				// field moves one slot on.
				if(1 == count || 14 == count){
					params.put("parameter" + count, connection.getString("Grupo"));
					count++;
				}	
				String valor = "";
				boolean banValor1 = true;
				boolean banValor2 = true;
				boolean banValor3 = true;
				ConnectionManager campos = new ConnectionManager(getServerPoolName());
				if (campos.executeQuery("Select Titulo, IdCampo, IdCampoOpcion from " + dataBaseConfiguration("marca", true)
						+ ".checklistcamposopciones where idcampo='" + connection.getString("b.IdCampo") + "';")) {
					while (campos.next()) {
						if(banValor1){
							valor=valor+campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
							banValor1=false;
						}else if(banValor2){
							valor=valor+campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
							banValor2=false;
						}else if(banValor3){
							valor=valor+campos.getString("Titulo").trim()+
									"("+getValueDetail(getParameter("Folio"), campos.getString("IdCampo"), campos.getString("IdCampoOpcion"))+") ";
							banValor3=false;
						}
					}
				}
				campos.close();
				// Title and joined options use two consecutive slots. Starting from 0 with two
				// option fields, the group goes to slot 1, the first field to 2 and 3, and the
				// second field to 4 and 5.
				params.put("parameter" + count, connection.getString("TituloValor"));
				count++;
				params.put("parameter" + count, valor);
			}
		}
		connection.close();
	}
	
	
	/***
	 * Se obtiene el valor detalle del check list
	 *
	 * @param folio Folio check list
	 * @param idCampo Id campo
	 * @param idCampoOpcion Id Campo opcion
	 * @return String X si existe o vacio en caso contrario
	 */
	private String getValueDetail(String folio, String idCampo, String idCampoOpcion) {
		// Returns X when the Folio stores this option, either as the field's single Valor or as a
		// row in the multi-check table, and a single space otherwise. The second query runs only
		// when the first finds nothing or fails.
		String value = " ";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if (connectionManager.executeQuery("SELECT Valor from " + getDealerDatabase() + ".CheckListDetalle "
				+ "where folio='" + escapeSqlValue(folio) + "' And IdCampo='"
				+ escapeSqlValue(idCampo) + "' and Valor='"
				+ escapeSqlValue(idCampoOpcion) + "';") && connectionManager.next()) {
			value = "X";
		}else 
		if (connectionManager.executeQuery("SELECT IdcampoOpcion from " + getDealerDatabase() + ".checklistvaloresmulticheck "
				+ "where folio='" + escapeSqlValue(folio) + "' And IdCampo='"
				+ escapeSqlValue(idCampo) + "' and IdcampoOpcion='"
				+ escapeSqlValue(idCampoOpcion) + "';") && connectionManager.next()) {
			value = "X";
		}
		connectionManager.close();
		return value;
	}

	/***
	 * Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples
	 *
	 * @param value Valor
	 * @return String valor escapado
	 */
	private static String escapeSqlValue(String value) {
		// Doubles backslashes and single quotes, so it's becomes it''s and a\b becomes a\\b. Null
		// passes through and, once concatenated, appears as the text null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/***
	 *
	 * Se genera el pdf con el check list
	 */

	private void generarPDFXMLPrevias() {

		// Appends the file name to reportDest, so a second call on the same instance would give a
		// path with the name twice.
		setNombreArchivoExtension(getNombreArchivo() + ".pdf");

		reportDest = reportDest + getNombreArchivoExtension();

		try {
			// The template is loaded and compiled on every request before filling.
			JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
			JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
			// JREmptyDataSource with no count supplies one empty record, so the detail band prints
			// once and all content comes from params.
			JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, new JREmptyDataSource());
			JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);

		} catch (JRException e) {
			// Failures are only printed; the caller continues and still opens the viewer.
			e.printStackTrace();
		}
	}

	/***
	 *
	 * Se genera el pdf con el check list
	 */

	private void generarPDFXML(CheckListObjetDatasource checkListDatasource) {

		// Same steps as the previas generator, including the append to reportDest.
		setNombreArchivoExtension(getNombreArchivo() + ".pdf");

		reportDest = reportDest + getNombreArchivoExtension();

		try {
			JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
			JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
			// The checklist rows drive the detail band; the same datasource object is also in
			// params under CheckList.
			JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, checkListDatasource);
			JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);

		} catch (JRException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @return the nombreArchivo
	 */
	public String getNombreArchivo() {
		// Base name with no extension, set in the constructor from the user id.
		return nombreArchivo;
	}

	/**
	 * @param nombreArchivo the nombreArchivo to set
	 */
	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	/**
	 * @return the nombreArchivoExtension
	 */
	public String getNombreArchivoExtension() {
		// Holds the name with .pdf only after a generator has run; before that it is an empty
		// string.
		return nombreArchivoExtension;
	}

	/**
	 * @param nombreArchivoExtension the nombreArchivoExtension to set
	 */
	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}
}
