/*
 * Builds the shared pieces of the daily BDC analysis report pages: a pagination toolbar for the
 * detail grids and the page number it asks for, accent-insensitive SQL search filters for
 * prospects, the recalculation run before a report (an optional background thread, a data check,
 * then a stored procedure), Excel sheets and the file download, the contact history table, and
 * label translation. Most methods build SQL from the fields database, brandDatabase, poolName and
 * the date ranges del/al and delPM/alPM, so these must be set before they run. getADBDCidioma must
 * run before changelanguage, and so before the toolbar builder, because changelanguage reads
 * ADBDCidioma without a null check.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionData;
import com.caldedex.common.web.elements.html.ui.charts.ChartDailyEvolutionProcessData;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.utilities.ExportToExcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class FormPage extends CALDEDEXCommonPage {
	/**
	 * Indexed by month minus one in exportEvolution, so it must hold twelve names, January at
	 * index 0.
	 */
	protected String[] monthName;
	/**
	 * Keys are upper-case source labels and values are translations; it stays null until
	 * getADBDCidioma loads it.
	 */
	public HashMap<String, String> ADBDCidioma;
	
	/**
	 * Current period bounds; they are passed into the recalculation procedure and the evolution
	 * sentences, and the month of del names the first evolution series.
	 */
	protected String del;
	protected String al;
	/**
	 * Bounds of the previous period, drawn as the second evolution series.
	 */
	protected String delPM;
	protected String alPM;
	
	/**
	 * Schema name that prefixes the table and procedure names in every sentence built here.
	 */
	protected String database;
	protected String brandDatabase;
	protected String poolName;
	
	/**
	 * Origin dealer and brand ids, handed to the background recalculation and the prospect detail
	 * export.
	 */
	protected String distribuidorOrigen;
	protected String idMarcaOrigen;
	/**
	 * Set only by getDistribuidorBDCload.
	 */
	protected boolean isDistribuidorBDC;
	
	/*
	 * Agrega al grid el paginador para los grids en la seccion dectalles
	 */
    protected void initGridNavigationDataTableDetalle(Grid grid) {
    	HTMLTable tablePagination2;
    	Button button;
    	
    	grid.addSpace("100%");
    	// Hidden image whose id is the grid id plus FilterApplied, placed first on the toolbar.
    	grid.addToToolbar(new HTMLImg(grid.getId() + "FilterApplied", "gridfilter", null, "display: none;"));
    	
    	// NavigateTo codes 1 first, 2 previous, 3 next and 4 last are decoded by
    	// getCurrentPageDataTableDetalle; every button posts to the same results page.
    	button = grid.addButton(getSystemImage("actions/first.png"), changelanguage("Se desplaza a la primer pagina"));
    	button.addParameter("NavigateTo", "1");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
    	button = grid.addButton(getSystemImage("actions/previous.png"), changelanguage("Se desplaza a la pagina anterior"));
    	button.addParameter("NavigateTo", "2");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
		tablePagination2 = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
		tablePagination2.addRow();
		tablePagination2.addCol(null, null, null, "width: 100%;");
		tablePagination2.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("Pagina"));
		// The ids MainGridPage and MainGridPageCount name the cells for the current page and the
		// page total; both start as a dash.
		tablePagination2.addCol("MainGridPage", "gridlabelpage", "nowrap='true'", null, null, "-");
		tablePagination2.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("de"));
		tablePagination2.addCol("MainGridPageCount", "gridlabelpage", "nowrap='true'", null, null, "-");
		
		grid.addToToolbar(tablePagination2, "200px");
    	
    	button = grid.addButton(getSystemImage("actions/next.png"), changelanguage("Se desplaza a la pagina siguiente"));
    	button.addParameter("NavigateTo", "3");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
    	button = grid.addButton(getSystemImage("actions/last.png"), changelanguage("Se desplaza a la ultima pagina"));
    	button.addParameter("NavigateTo", "4");
    	button.submit("onclick", getURL("analisis/diario/bdc/detallesresults.html"), false);
    	
		tablePagination2 = new HTMLTable(null, "gridlabel", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
		tablePagination2.addRow();
		tablePagination2.addCol(null, null, null, "width: 100%;");
		tablePagination2.addCol(null, "gridlabel", "nowrap='true'", null, null, changelanguage("Registros"));
		// MainGridRecordCount names the cell for the record total, which also starts as a dash.
		tablePagination2.addCol("MainGridRecordCount", "gridlabelpage", "nowrap='true'", null, null, "-");
		
		grid.addToToolbar(tablePagination2, "160px");
    }
    
	/*
	 * Retorna el numero de pagina para los grid de detalles
	 */
    protected double getCurrentPageDataTableDetalle() {
    	double page;
    	
    	// Starts from the page the grid last reported, or 1 when none was sent.
    	page = isValidParameter("MainGridCurrentPage") ? getParameterDouble("MainGridCurrentPage").doubleValue() : 1.0;
    	
    	if (isValidParameter("NavigateTo")) {
    		// Example with current page 3: code 2 gives 2, code 3 gives 4, code 4 gives
    		// MainGridTotalPages, and code 1 or any unknown code gives 1.
    		switch(getParameterInteger("NavigateTo")) {
			case 2:
				page = page - 1;
				break;
				
			case 3:
				page = page + 1;
				break;
				
			case 4:
				page = getParameterDouble("MainGridTotalPages");
				break;
				
			case 1:
			default:
				page = 1;
				break;
			}
    	}
    	
    	// Going back from page 1 yields 0, and a total of 0 pages yields 0; both are raised to 1
    	// here.
    	if (page <= 0) page = 1;

    	return page;
    }
    
    /*
     * Verifica la informacion para aplicar filtros 
     */
    private boolean getBuscarProspecto() {
    	boolean buscar = false;
    	
    	// True when at least one of name, phone or email holds something other than blanks.
    	if ((isValidParameter("NombreSearch")   && !"".equals(getParameter("NombreSearch").trim()))   || 
    		(isValidParameter("TelefonoSearch") && !"".equals(getParameter("TelefonoSearch").trim())) ||
    		(isValidParameter("EmailSearch")    && !"".equals(getParameter("EmailSearch").trim()))    
    	) {
    		buscar = true;
    	}
    	
    	return buscar;
    }
    
    /*
     * Retorna los filtros de busqueda de la seccion detalles
     */
    private String getBuscarProspectoFiltros() {
    	String s = "";
    	
    	// Each active filter adds a parenthesised condition ending in "AND ", so the conditions
    	// are joined by AND.
    	if (isValidParameter("NombreSearch") && !"".equals(getParameter("NombreSearch").trim())) {
    		// Se escapan comillas y diagonales para usar el valor dentro de la sentencia
    		String nombre = getParameter("NombreSearch").replace("\\", "\\\\").replace("'", "''");
        	s += " (a.IdProspecto = '" + nombre + "' OR ";
        	
        	// The column side and the value side go through matching vowel substitutions, so
        	// "Jose" also finds "José"; with directorio true, "ana lopez" becomes "*N*%L=P|Z" and
        	// matches the words in order with any text between them.
        	s = s + " " + getStringReplace("CONCAT(a.Nombre, ' ', a.SegundoNombre, ' ', a.Paterno, ' ', a.Materno)") 
        		+ " Like '%" + getValueReplace(nombre, true) + "%') AND ";
        }
        
        if (isValidParameter("TelefonoSearch") && !"".equals(getParameter("TelefonoSearch").trim())) {
        	String telefono = getParameter("TelefonoSearch").replace("\\", "\\\\").replace("'", "''");
        	// The phone text can appear anywhere in any of the five phone columns.
        	s +=" ((a.Telefono1 Like '%" + telefono + "%' ) OR ";
    		s +="  (a.Telefono2 Like '%" + telefono + "%' ) OR ";
    		s +="  (a.Oficina1 Like '%" + telefono + "%' ) OR ";
    		s +="  (a.Oficina2 Like '%" + telefono + "%' ) OR ";
    		s +="  (a.Celular Like '%" + telefono + "%' ) ) AND ";
    	}
        
        if (isValidParameter("EmailSearch") && !"".equals(getParameter("EmailSearch").trim())) {
        	String email = getParameter("EmailSearch").replace("\\", "\\\\").replace("'", "''");
        	s += " ((a.eMail Like '%" + email + "%' ) OR ";
			s += "  (a.eMailOficina Like '%" + email + "%' ) ) AND ";
        }
        // Cuts the final "AND " and leaves a trailing space; with no active filter s is empty and
        // substring throws StringIndexOutOfBoundsException, so at least one filter must be
        // present, which getBuscarProspecto reports.
        s = s.substring(0, s.length() - 4);
    	
    	return s;
    }	
    
    @Override
    protected String getStringReplace(String value) {
    	return "" +
			"REPLACE(" +
				"REPLACE(" +
					"REPLACE(" +
						"REPLACE(" +
							"REPLACE(" +
								"REPLACE(" +
									"REPLACE(" +
										"REPLACE(" + 
											"REPLACE(" + 
												"REPLACE(" + 
													"UPPER(" + value + "), " +
													"'A', '*'), " +
												"'Á','*')," +
												"'E','|')," +
											"'É','|')," +
										"'I','+')," +
									"'Í','+')," +
								"'O','=')," +
							"'Ó','=')," +
						"'U','#')," +
					"'Ú','#') ";
    }
    
    @Override
    protected String getValueReplace(String parameter) {
    	// Without directorio, spaces are kept, so the value must match as one run of text.
    	return getValueReplace(parameter, false);
    }
    
    @Override
    protected String getValueReplace(String parameter, boolean directorio) {  
        String valor;
        
        // Upper-casing comes first so that lower-case vowels, accented or not, are caught by the
        // upper-case replacements. Example with directorio true: "José Ángel" becomes "JOSÉ
        // ÁNGEL", then "JOSÉ%ÁNGEL", then "J=S|%*NG|L".
        valor = parameter.toUpperCase();
        if(directorio){
        	valor = valor.replaceAll(" ", "%");
        }
        valor = valor.replace("A", "*");
        valor = valor.replace("Á", "*");
        valor = valor.replace("E", "|");
        valor = valor.replace("É", "|");
        valor = valor.replace("I", "+");
        valor = valor.replace("Í", "+");
        valor = valor.replace("O", "=");
        valor = valor.replace("Ó", "=");
        valor = valor.replace("U", "#");
        valor = valor.replace("Ú", "#");
        
        return valor;
    }		
		
    /*
     * Busca el nombre del pool
     */
    protected String getNombrePool() {
    	String nombre;
    	ConnectionManager c;
    	
    	// Stays empty when the query fails or no pool has the IdEncuesta id.
    	nombre = "";
    	
		// Uses the server pool and the brand schema, not poolName and database.
		c = new ConnectionManager(getServerPoolName());
		if (c.executeQuery("" +
				"Select " +
					"Nombre " +
				"From " + getBrandDatabase() + ".ConsumoPools " +
				"Where IdPool = '" + getParameter("IdEncuesta").replace("\\", "\\\\").replace("'", "''") + "';") && 
			c.next()
		) nombre = c.getString("Nombre");
		c.close();
		
		return nombre;
    }
    
    /*
     * Recalcula el analises de los datos
     */
    protected void getCalcularAnalisisDiarioBDC() {
    	try {
    		// The background recalculation is started and not waited for, so the steps below run
    		// on the data as it stands now.
    		if ("1".equals(getParametroDeSistemaOrigen("ReporteDiarioBDC", "HabilitarRecalculoInterno")))
				executeRecaculo();
    		
    		// Runs before the procedure so that an empty AnalisisDiarioBDC table is refilled
    		// first.
    		setValidarInformacion();
    		
        	ConnectionManager c = getConnectionManager(poolName);
            // A null bound comes back null from escapeSqlLiteral and is concatenated as the text
            // null inside the quotes.
            c.execute("Call " + database + ".CalcularAnalisisDiarioBDCVentas('" + escapeSqlLiteral(del) + "', '" + escapeSqlLiteral(al) + "');");
            c.close();
		} catch (Exception e) {
			// Any failure, including a bad number in the recalculation settings, is logged and the
			// page goes on.
			registerError("getCalcularAnalisisDiarioBDC", e);
		}
    }
    
    /*
     * Lanza un hilo para recalcular los datos
     */
    private void executeRecaculo() {
    	Recalculo recalculo;
    	RecalculoThread hilo;
    	
    	// Bundles both pools, origin brand and dealer, schema, session user, months and interval
    	// for the thread to use.
    	recalculo = new Recalculo(
    		getBDCPoolName(),
			poolName,
			idMarcaOrigen,
			distribuidorOrigen,
			database,
			getSessionValue("IdUsuario"), 
			getMesesRecalculo(),
			getIntervaloRecalculo()
		);

    	hilo = new RecalculoThread(recalculo);
    	// The thread is not joined; the request returns while it runs.
    	hilo.start();
    	
    	System.out.println("Continuamos mientras se recalcula -->> " +
    			 "BDCpool:" + getBDCPoolName() + " -->> " +
    			 "server:" + poolName + " -->> " +
    			 "idMarca:" + idMarcaOrigen + " -->> " +
    			 "idDistribuidor:" + distribuidorOrigen + " -->> " +
    			 "distribuidor" + database + " -->> " +
    			 "IdUsuario" + getSessionValue("IdUsuario") + " -->> " +
    			 "Meses:" + getMesesRecalculo() + " -->> " +
    			 "Intervalo" + getIntervaloRecalculo()
    	);
    }
    
    /*
     * Retorna los meses del recalculo
     */
    private int getMesesRecalculo() {
    	String meses;
    	
    	meses = getParametroDeSistemaOrigen("ReporteDiarioBDC", "MesesDeRecalculo");
    	// An empty value or "0" means 1 month; "3" gives 3; non-numeric text throws
    	// NumberFormatException to the caller.
    	return (!"".equals(meses) && !"0".equals(meses) ? Integer.parseInt(meses) : 1);
    }
    
    /*
     * Retorna el intervalo del recalculo
     */
    private int getIntervaloRecalculo() {
    	String intervalo;
    	
    	intervalo = getParametroDeSistemaOrigen("ReporteDiarioBDC", "IntervaloDeRecalculo");
    	// An empty value or "0" falls back to 30.
    	return (!"".equals(intervalo) && !"0".equals(intervalo) ? Integer.parseInt(intervalo) : 30);
    }
    
    /*
     * Valida si ya se almaceno o no el dato
     */
    private void setValidarInformacion() {
    	// Reads the plain system parameter, not the origin one used by the recalculation settings.
    	if ("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ValidarInformacion"))) {
    		try {
    			ConnectionManager c = getConnectionManager(poolName);
    			try {
    				// IfNull turns the sum over an empty table into 0, so both an empty table and
    				// one with zero prospects trigger reinsertion.
    				if (c.executeQuery(
    					"Select " +
    						"IfNull(SUM(Prospectos), 0) As NumRegistros " +
    					"From " + database + ".AnalisisDiarioBDC;") && 
    					c.next() && "0".equals(c.getString("NumRegistros")) 
    				) setReInsertarRegistros();
            	} catch (Exception e) {
            		registerError("setValidarInformacion.ConnectionManager", e);
            	}
    			c.close();
            } catch (Exception e) {
            	registerError("setValidarInformacion", e);
            }
    	}
    }		
    
    /*
     * Imsertar de da informacion en la tabla analisisadiariobdc
     */
    protected void setReInsertarRegistros() {
    	ConnectionManager conn = null;
    	try {
    		conn = getConnectionManager(poolName);
            // The stored procedure fills AnalisisDiarioBDC; a failure is logged and not rethrown.
            conn.execute("Call " + database + ".InsertarDatosAnalisisDiarioBDC();");
		} catch (Exception e) {
			registerError("setReInsertarRegistros", e);
		} finally {
			conn.close();
		}
    }    
    
	/*
	 * Agrega al excel la hoja de participacion
	 */
    protected final void exportParticipation(String id, String title, ExportToExcel export, ConnectionManager connection, DimensionesADBDC dimension, IndicadoresADBDC indicador) {
    	String sentence;
    	
    	// Discard and rejection dimensions use the rejection-type sentence; every other dimension
    	// uses the participation sentence.
    	switch (dimension) {
		case TipoDeDescarte:
		case MarcaDeRechazo:
		case TipoDeRechazo:
			sentence = getSentenceTipoDeRechazo(dimension, indicador);
			break;
		
		default:
			sentence = getSentenceParticipacion(dimension, indicador);
		}
    	
		export.addParticipationSheet(title, connection, sentence);
	}
    
    /*
     * Genera la tabla en excel
     */
    protected final void exportEvolution(String id, String title, ExportToExcel export, ConnectionManager connection, IndicadoresADBDC indicador) {
    	exportEvolution(id, title, export, connection, indicador, null);
    }
    
    /*
     * Genera la hoja de calculo 
     */
    protected final void exportEvolution(String id, String title, ExportToExcel export, ConnectionManager connection, IndicadoresADBDC indicador, ChartDailyEvolutionProcessData process) {
    	int m;
    	
    	export.initEvolution(ChartDailyEvolutionData.EvolutionType.Daily, indicador.getLabel(), del, al);
    	
		// Example: with del in January getMonthFrom gives 1 and m is 0; the step below takes m to
		// -1, which wraps to 11, so the previous series is labelled December.
		m = getMonthFrom(del) - 1;
		export.addEvolution(connection, monthName[m], getEvolucionDiariaSentence(indicador, del, al));
		
		--m;
		if (m < 0) m = 11;
		export.addEvolution(connection, monthName[m], getEvolucionDiariaSentence(indicador, delPM, alPM));
		
		export.closeEvolution();
    }
    
    /*
     * Envia el documento excel en la respuesta
     */
    protected final boolean export(File excelFile) {
    	boolean b = false;
    	// Sends the workbook as an attachment named after the file and tells the client not to
    	// store or cache it.
    	response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=" + excelFile.getName());
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "no-store");
        response.addHeader("Cache-Control", "max-age=0");
        // The file length is cast to int for the header.
        response.setContentLength((int)(excelFile.length()));
        
        try (FileInputStream input = new FileInputStream(excelFile)) {
			OutputStream output = response.getOutputStream();
			
			byte[] buffer = new byte[4096];
			int bytesRead;
			// Copies in 4 KB chunks until read returns -1 at end of file.
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			
			output.close();
			
		} catch (IOException e) {
			// Headers are already set when a read or write fails; the failure is only logged.
			registerError("export", e);
		}
        
        return b;
	}
    
    /*
     * Genera la hoja con todos los registros de la base de datos
     */
    public void exportProspectDetails(ExportToExcel export, String title) {
    	// Passes the pools, schemas, dealer ids, the AsignadosSinCita flag, the CAC column setting
    	// and the indicator control object to the detail export.
    	export.initProspectsDetail(poolName, brandDatabase, database, getSessionValue("IdDistribuidor"), distribuidorOrigen, isValidParameter("AsignadosSinCita"), "1".equals(getParametroDeSistema("ReporteDiarioBDC", "ColumnasCAC")), getControlIndicadoresObject());
    	export.setDataSourceDescartadosRechazados(getDatasource(poolName));
    	export.setIndicadorDescartados(IndicadoresADBDC.Descartados == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")));
    	// True for any of the three rejection indicators: general, BDC or dealer.
    	export.setIndicadorRechazados(IndicadoresADBDC.Rechazados            == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) || 
		 	                          IndicadoresADBDC.RechazadosBDC         == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) ||
		 	                          IndicadoresADBDC.RechazadosDistribuidor== IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")) );
    	export.setIndicadorPresentacionConfirmada(IndicadoresADBDC.PresentacionesConfirmadas == IndicadoresADBDC.getIndicadoresADBDC(getParameterInteger("Indicador")));
    	export.setProximoSeguimiento("1".equals(getParametroDeSistema("ReporteDiarioBDC", "ProximoSeguimiento")));
    	export.setUltimoIntento("1".equals(getParametroDeSistema("ReporteDiarioBDC", "UltimoIntento")));
    	export.setHintCard("1".equals(getParametroDeSistema("Habilitar", "AutosVisitados")));
    	export.setBemycar("1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR")));
    	export.setNuevaAsignacion("1".equals(getParametroDeSistema("Habilitar", "NuevaAsignacion")));
    	// The sheet rows come from getDetalleSentence with the flags false and true.
    	export.addProspectsDetail(getDatasource(poolName), title, getDetalleSentence(false, true));
    }
    
    /*
     * Retorna el historial de contacto
     */
    private String getContactoSentence() {
    	// Newest contact first for the prospect in the IdProspecto parameter, with quotes and
    	// backslashes escaped.
    	return "Select * From " + database + ".ProspectosBDCHistorialContacto Where IdProspecto = '" + getParameter("IdProspecto").replace("\\", "\\\\").replace("'", "''") + "' Order By Fecha Desc;";
    }
    
	/*
	 * Crear la tabla del detalle del historial de contacto
	 */
    protected TableView getDetalleContacto() {
    	TableView table;
    	
    	table = new TableView("DetalleDeContacto");
		try {
			ConnectionManager c = getConnectionManager(poolName);
			try {
				// Widths 10, 20 and 70 add up to the full table width.
				table.addColumn("Fecha", changelanguage("Fecha"), 10.0, CommonConstants.AlignType.Center);
				table.addColumn("Canal", changelanguage("Canal"), 20.0);
				table.addColumn("Detalle", changelanguage("Detalle"), 70.0);
				
				if (c.executeQuery(getContactoSentence())) {
					while (c.next()) {
						table.addRow();
						table.setValue(c.getDateTimeLabel("Fecha"));
						table.setValue(c.getString("Etiqueta"));
						
						// Types 1 and 4 get a recording link, type 2 gets the email subject link,
						// and any other type gets an empty cell.
						switch (c.getInt("Tipo")) {
						case 1:
						case 4:
							setCreateLinkGrabacion(table, c.getString("Evidencia"));
							break;
						case 2:
							setCreateLinkAsuntoCorreo(table, c.getString("IdProspecto"), c.getString("Evidencia"));
							break;
						default:
							table.setValue("");
							break;
						}
					}
				}
            } catch (Exception e) {
            	registerError("getDetalleContacto.ConnectionManager", e);
            }
			c.close();
        } catch (Exception e) {
        	registerError("getDetalleContacto", e);
        }
		
		return table;
    }
	
    /*
     * Celda de la tabla generada al dar clic
     */
	private void setCreateLinkGrabacion(TableView table, String URLaudio) {
		HTMLTd cell;
		
		cell = table.setValue("Grabacion");
		cell.addLink();
		// The URL sits inside a single-quoted JavaScript string, so backslashes and quotes are
		// escaped with backslashes; a null URL becomes the text null.
		cell.addEvent("onclick", "window.open('" + (URLaudio == null ? null : URLaudio.replace("\\", "\\\\").replace("'", "\\'")) + "', '_blank');");		
	}
	
	/*
	 * Escapa comillas y diagonales para usar el valor dentro de la sentencia
	 */
	private String escapeSqlLiteral(String value) {
		// Backslashes are doubled, then single quotes: O'Brien becomes O''Brien and a\b becomes
		// a\\b; null stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
    
	/*
	 * Crear celda de la tabla correo para ver el subject
	 */
	private void setCreateLinkAsuntoCorreo(TableView table, String idProspecto, String idCorreo) {
		ConnectionManager conn;
		HTMLTd cell;
		
		String Asunto, idCuentaCorreo; 
		
		Asunto = "";
		idCuentaCorreo = "";
		
		// Opens a new connection on each call, which means once per email row of the contact
		// history.
		conn = getConnectionManager(poolName);
		if (conn.executeQuery("SELECT * FROM " + database + ".contactocorreo where IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' and IdCorreo = '" + escapeSqlLiteral(idCorreo) + "';") && conn.next()) {
			Asunto = conn.getString("Asunto");
			idCuentaCorreo = conn.getString("idCuentaCorreo");
		}
		conn.close();
		
		// With no matching email or an empty subject, no third cell is written for the row.
		if (!"".equals(Asunto)) {
			cell = table.setValue(Asunto);
			cell.addLink();
			// Opens the email detail page with the mail account, email and prospect ids, plus
			// whatever addParameters adds.
			cell.navigateTo("onclick", getURL("analisis/diario/bdc/detallecorreo.html"));
			cell.addParameter("idCuentaCorreo", 	idCuentaCorreo);
			cell.addParameter("idCorreo", 			idCorreo);
			cell.addParameter("IdProspecto", 		idProspecto);
			addParameters(cell);
		}
	}
	
    /*
     * Contiene los datos de las diferentes tablas 
     */
    public ControlIndicadoresObject getControlIndicadoresObject() {
    	ControlIndicadoresObject ctrlreturn;
    	// The dealer schema is tried first and the brand schema only when the dealer lookup
    	// reports no data; perspective 4 sets the third argument.
    	ctrlreturn = new ControlIndicadoresObject(getServerPoolName(), getDealerDatabase(),getParameterInteger("Perspectiva") == 4);
    	if(!ctrlreturn.isExiste()){
    		ctrlreturn = new ControlIndicadoresObject(getServerPoolName(), getBrandDatabase(),getParameterInteger("Perspectiva") == 4);
    	}
		return ctrlreturn;
    }
    
    /*
     * Carga las etiquetas del idioma configurado
     */
    public void getADBDCidioma() {
		// Recuperar etiquetas idioma
    	if (ADBDCidioma == null) {
	    	ADBDC20Idioma idiomaADBDC = new ADBDC20Idioma(request, getParametroDeSistema("ReporteDiarioBDC", "Idioma")); 		
	    	ADBDCidioma = idiomaADBDC.load();
    	}
    }
    
    /*
     * Etiquetas para los diferentes reportes
     */
	public String changelanguage(String label){
		// Every lookup may also record the label, so each translated text can cost one insert.
		insertRegistroIdioma(label);
			
		// The key is upper-cased; a missing, null or empty translation falls back to the label as
		// given.
		if (!ADBDCidioma.isEmpty() && ADBDCidioma.containsKey(label.toUpperCase()) && ADBDCidioma.get(label.toUpperCase()) != null && !"".equalsIgnoreCase(ADBDCidioma.get(label.toUpperCase()))) {
			return ADBDCidioma.get(label.toUpperCase());
		}
			
		return label;
	}
		
	/*
	 * Inserta etiquetas para los diferentes reportes
	 */
	public void insertRegistroIdioma(String label) {
		ConnectionManager conn;
				
		// Recording is on only when the ADBDCIdioma Insertar parameter is "1".
		if ("1".equals(getParametroDeSistema("ADBDCIdioma", "Insertar"))) {
			conn = getConnectionManager("sicopbdc");
			// INSERT IGNORE makes MySQL drop a row that would break a unique key instead of
			// failing; the English text starts empty.
			conn.execute("INSERT IGNORE INTO Sicopbdc.ADBDC20Idioma (Origen, Ingles) VALUES ('" + escapeSqlLiteral(label) + "', '');",false);		
			conn.close();
		}
	}	    	
			
	/*
	 * Si se muestra los detalles o no
	 */
    public boolean showDetallesCorporativo() {
    	// Both "1" and "2" turn the corporate details on.
    	return "1".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"))||
    	"2".equals(getParametroDeSistema("ReporteDiarioBDC", "DetallesCoorporativo"));
    }    
		
	/*
	 * Leads LBDC
	 */
    protected void getDistribuidorBDCload() {
    	// Needs both the HabilitarDigital session flag and the MarcarLead parameter set to "1".
    	isDistribuidorBDC = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead"));
    }
}
