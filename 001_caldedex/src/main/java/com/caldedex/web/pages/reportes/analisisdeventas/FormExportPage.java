/*
 * Builds the sales-analysis Excel workbook and sends the browser to download it. clasificarArchivo
 * resolves display names for the chosen auto or color, executive and prospect, creates the
 * per-brand, per-dealer output folder, and fills a parameter map with four data sources and two
 * totals. generarXLS then fills the compiled template with those parameters and writes an .xls
 * file. Each data source and total opens its own pooled connection, and the executive, prospect
 * and activity sections stay empty unless their flag parameter equals "1". Database errors are
 * registered and leave the affected section empty or partial rather than stopping the export.
 */
package com.caldedex.web.pages.reportes.analisisdeventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class FormExportPage extends CALDEDEXCommonComponents {
	
	protected static final String appImage = "actions/ficha.png";
	protected static final String appTitle = "Análisis de Ventas";
	protected static final String appName = "AnalisisdeMercado";
	protected static final String appURL = "";
	protected static final String appListTitle = "Análisis de Ventas";
	protected static final String appFocusControl = "";

	public FormExportPage(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response, null, null, null);
	}

	/**
	 * reportSource, reportDest and params are set by clasificarArchivo and read by generarXLS, so
	 * generarXLS must run after it.
	 */
	private String reportSource = "";
	private String reportDest = "";
	private Map<String, Object> params = null;
	private String nombreArchivo = "AnalisisdeVentas";
	private String nombreArchivoExtension = "";

	private int count = 0;

	/**
	 * Builds the SQL text for every section query. It is created with this page's request and
	 * response.
	 */
	FormPage insconceptos = new FormPage(request, response);

	private String autoExcel;
	private String ejecutivoExcel;
	private String prospectoExcel;

	// Doubles backslashes and single quotes so a parameter cannot close the SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	public void clasificarArchivo() throws JRException, Exception {
		
		List listaConceptos = new ArrayList();
		List listaEjecutivos = new ArrayList();
		List listaProspectos = new ArrayList();
		List listaActividades = new ArrayList();
				
		
		FormPage ins = new FormPage(request, response);

		String extensionArchivo = ".xls";

		JRGzipVirtualizer JRgzipVirtualizer = null;
		JRgzipVirtualizer = new JRGzipVirtualizer(100);

		Autos autos = new Autos(getDatasource(getServerPoolName()),
				getCorporateDatabase());
		// The same IdAutos value is looked up both as an auto and as a color. The auto name wins
		// when present, otherwise the color name is used. If neither has a name, autoExcel keeps
		// its previous value, which is null on first use.
		autos.search("IdAuto='" + escapeSql(getParameter("IdAutos")) + "'");
		Colores colores = new Colores(getDatasource(getServerPoolName()),
				getCorporateDatabase());
		colores.search("IdColor='" + escapeSql(getParameter("IdAutos")) + "'");
		if (autos.getValue("Nombre") != null && !autos.getValue("Nombre").equals("")) {
			autoExcel = autos.getValue("Nombre");
		} else if (colores.getValue("Nombre") != null && !colores.getValue("Nombre").equals("")) {
			autoExcel = colores.getValue("Nombre");
		}

		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),
				getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + escapeSql(getParameter("IdEjecutivos")) + "'");
		// The executive's name and both surnames are joined with two spaces between each part; the
		// prospect name below is built the same way.
		ejecutivoExcel = ejecutivos.getValue("Nombre") + "  "
				+ ejecutivos.getValue("Paterno") + "  "
				+ ejecutivos.getValue("Materno");

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),
				getDealerDatabase());
		prospectos.search("IdProspecto='" + escapeSql(getParameter("IdProspectos")) + "'");
		prospectoExcel = prospectos.getValue("Nombre") + "  "
				+ prospectos.getValue("Paterno") + "  "
				+ prospectos.getValue("Materno");

		File file;
		// The folder is rutaArchivos + WebFiles\ReporteExcel\<Marca>\<IdDistribuidor>\ with
		// Windows separators. mkdirs creates any missing levels and returns false without error if
		// the folder already exists.
		reportDest = getRutaArchivos() + "WebFiles\\ReporteExcel\\"
				+ getSessionValue("Marca") + "\\"
				+ getSessionValue("IdDistribuidor") + "\\";
		file = new File(reportDest);
		file.mkdirs(); 
		// This compiled template is what JasperFillManager loads in generarXLS.
		reportSource = getRutaArchivos() + "WebFiles\\Templates\\AnalisisVentasExport.jasper";

		params = new HashMap<String, Object>();
		params.put("SUBREPORT_DIR", getRutaArchivos());

		params.put("Titulo", "Análisis de Ventas");
		
		// The data sources travel as report parameters rather than as the main data source,
		// because generarXLS fills with an empty one. Each getter below runs its own query when
		// this map is built.
		params.put("Conceptos", getConceptos());
		params.put("Concepto", autoExcel);
		// Total is the sum of all concept indicators, the same sum getConceptos uses as its
		// denominator.
		params.put("Total", getTotal());
		
		params.put("Ejecutivos", getEjecutivos());
		params.put("Ejecutivo", ejecutivoExcel);
		params.put("Total2", getTotal2());
		
		params.put("Prospectos", getProspectos());
		params.put("Prospecto", prospectoExcel);
		
		params.put("Actividades", getActividades());

		// extensionArchivo is fixed to ".xls" above, so the workbook is written before the
		// redirect.
		if (extensionArchivo.equals(".xls"))
			generarXLS(extensionArchivo);		
		// Reached only after generarXLS returns, because generarXLS rethrows any fill or export
		// failure.
		getResponseScript().navigateTo(
				getURL("/reportes/analisisdeventas/AnalisisdeVentas.xls"),
				CommonConstants.TargetType.Blank);

	}

	public void generarXLS(String extensionArchivo) throws Exception {
		// Appends name plus extension to the folder path that clasificarArchivo left in
		// reportDest. With the default name this gives ...\AnalisisdeVentas.xls, so reportDest
		// must hold only the folder path when this method is called.
		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		reportDest = reportDest + getNombreArchivoExtension();
		try {
			// JREmptyDataSource supplies a single empty record, so all content comes from params
			// and the data sources inside them.
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					reportSource, params, new JREmptyDataSource());
			File objFile = null;
			boolean flag = false;
			// Rebuilds the same folder path as reportDest, so the exported file lands at
			// reportDest.
			objFile = new File(getRutaArchivos() + "WebFiles\\ReporteExcel\\"
					+ getSessionValue("Marca") + "\\"
					+ getSessionValue("IdDistribuidor") + "\\"
					+ getNombreArchivoExtension());
			JExcelApiExporter xlsExporter = new JExcelApiExporter();
			xlsExporter.setParameter(JRExporterParameter.JASPER_PRINT,
					jasperPrint);
			xlsExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
					objFile.toString());
			xlsExporter.setParameter(
					JExcelApiExporterParameter.CHARACTER_ENCODING, "UTF-8");
			xlsExporter.exportReport();
			flag = true;
		} catch (Exception e) {
			boolean flag = false;
			e.printStackTrace();
			// Fill and export failures are printed and rethrown wrapped, which stops
			// clasificarArchivo before it redirects.
			throw new Exception(e);
		}
	}
	
	/**
	 * Runs the concept query twice. The first pass sums every indicador to get the factor 100 /
	 * sum, and the second turns each row's indicator into a percentage. For example, indicators 2,
	 * 3 and 5 sum to 10, the factor is 10.0, and the percentages are 20.0, 30.0 and 50.0.
	 */
	private ConceptosDatasource getConceptos() {

		ConceptosDatasource datasource = new ConceptosDatasource();

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			count = 0;
			try {
				Double porcen = 0.0;
				Double operacion = 0.0;
				
				/**
	             * 
	             * Con esto obtenemos el total de los indicadores seleccionados
	             * 
	             **/
	            if (connection.executeQuery(insconceptos.getSentenceAnalisisdeVentas(true))) {
	            	int porcentaje   = 0;
	                while (connection.next()) {
	                	porcentaje += (Integer.parseInt(connection.getString("indicador")));
	                }
	                System.out.println("porcentaje: "+ porcentaje);           
	                // This is double division, so a sum of 0 gives Infinity instead of throwing.
	                // Each later percentage then becomes Infinity, or NaN for a zero indicator.
	                porcen = (100.0/porcentaje);
	            }
				
				// The second run of the same query applies the factor row by row. If the first
				// query did not execute, porcen stays 0.0 and every percentage is 0.0.
				if (connection.executeQuery(insconceptos.getSentenceAnalisisdeVentas(true))) {
					
					while (connection.next()) {
						
						operacion = (Double.parseDouble(connection.getString("Indicador")) * porcen);

						Conceptos concept = new Conceptos(
								connection.getString("IdConcepto"),
								connection.getString("Concepto"),
								connection.getString("Indicador"),
								operacion);

						datasource.addConceptos(concept);
					}
				}
			} catch (Exception e) {
				// An error partway through keeps the rows already added, and the connection is
				// still closed below because this catch returns control there.
				registerError("", e);
			}
			connection.close();
		} catch (Exception e) {
			registerError("", e);
		}
		return datasource;
	}
	
	/**
	 * Uses the same two-pass percentage scheme as getConceptos, over the executives query filtered
	 * by the escaped IdAutos. It returns an empty data source unless banderaejecutivos equals "1".
	 */
	private EjecutivosExportDatasource getEjecutivos() {

		EjecutivosExportDatasource datasource = new EjecutivosExportDatasource();

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				Double porcen2 = 0.0;
				Double operacion2 = 0.0;
				
				if (isValidParameter("banderaejecutivos")
						&& getParameter("banderaejecutivos").equals("1")) {

				/**
	             * 
	             * Con esto obtenemos el total de los indicadores seleccionados
	             * 
	             **/
	            if (connection.executeQuery(insconceptos.getSentenceAnalisisdeVentasEjec(true, escapeSql(getParameter("IdAutos"))))) {
	            	int porcentaje2   = 0;
	                while (connection.next()) {
	                	porcentaje2 += (Integer.parseInt(connection.getString("indicador")));
	                }
	                System.out.println("porcentaje: "+ porcentaje2);           
	                porcen2 = (100.0/porcentaje2);
	            }
				
				if (connection.executeQuery(insconceptos.getSentenceAnalisisdeVentasEjec(true, escapeSql(getParameter("IdAutos"))))) {
					while (connection.next()) {
						
						operacion2 = (Double.parseDouble(connection.getString("Indicador")) * porcen2);
						
						EjecutivosExport ejecutiv = new EjecutivosExport(
								connection.getString("IdEjecutivo"),
								connection.getString("Ejecutivo"),
								connection.getString("Indicador"), 
								operacion2 );

						datasource.addEjecutivosExport(ejecutiv);
					}
					System.out.println("valor de ejecutivo: "+ datasource);
				}
					
					
					
			}
			} catch (Exception e) {
				registerError("", e);
			}

			connection.close();
		} catch (Exception e) {
			registerError("", e);
		}

		return datasource;
	}
	
	/**
	 * Lists prospects for the escaped IdAutos and IdEjecutivos, only when banderaprospectos equals
	 * "1". Rows are numbered from 1 in result order.
	 */
	private ProspectosExportDatasource getProspectos() {

		ProspectosExportDatasource datasource = new ProspectosExportDatasource();

		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				
				
			if (isValidParameter("banderaprospectos")
					&& getParameter("banderaprospectos").equals("1")) {
			
			
				if(connection.executeQuery(insconceptos.getSentenceAnalisisdeVentasProspec(escapeSql(getParameter("IdAutos")), escapeSql(getParameter("IdEjecutivos"))))) {
					int i = 1;
						while (connection.next()) {
							
							ProspectosExport prospect = new ProspectosExport(
									i,										
									connection.getString("IdProspecto"),
									connection.getString("prospecto"),
									connection.getString("primerContacto"),
									connection.getString("seguimientos")
									);						
	
							datasource.addProspectosExport(prospect);
							i++;
							}
						System.out.println("valor de prospecto: "+ datasource);
					}			
				}
			} catch (Exception e) {
				registerError("", e);
			}
	
			connection.close();
		} catch (Exception e) {
			registerError("", e);
		}
	
		return datasource;
	}
	
	/**
	 * Follows the same pattern for activities, filtered by auto, executive and prospect and gated
	 * by banderaactividades. Rows are numbered from 1 as they arrive.
	 */
	private ActividadesExportDatasource getActividades() {

        ActividadesExportDatasource datasource = new ActividadesExportDatasource();

        try {
            ConnectionManager connection = getConnectionManager(getServerPoolName());
            try {

                if (isValidParameter("banderaactividades") && getParameter("banderaactividades").equals("1")) {
                    if(connection.executeQuery(insconceptos.getSentenceAnalisisdeVentasActiv(escapeSql(getParameter("IdAutos")), escapeSql(getParameter("IdEjecutivos")), escapeSql(getParameter("IdProspectos"))))) {
                        int i = 1;
                            while (connection.next()) {
								
								ActividadesExport activida = new ActividadesExport(
										i,										
										connection.getString("programada"),
										connection.getString("actividad"),
										connection.getString("actividadDetalle"),
										connection.getString("observaciones")
										);						
	                            datasource.addActividadesExport(activida);
                                i++;
								}
							System.out.println("valor de actividad: "+ datasource);
                        }			
                    }
                } catch (Exception e) {
                    registerError("", e);
                }
        
                connection.close();
            } catch (Exception e) {
                registerError("", e);
            }
            return datasource;
        }
    
	/**
	 * Recomputes the concept indicator sum with a separate query, so the report gets the
	 * denominator used for the percentages. A parse or query error returns whatever had been
	 * summed so far, or 0 if nothing had.
	 */
	private int getTotal() {
		ConnectionManager connection;
		int totalconceptos = 0;

		try {
			connection = getConnectionManager(getServerPoolName());
			count = 0;
			try {
				Double porcen = 0.0;
				Double operacion = 0.0;
				
				/**
	             * 
	             * Con esto obtenemos el total de los indicadores seleccionados
	             * 
	             **/
	            if (connection.executeQuery(insconceptos.getSentenceAnalisisdeVentas(true))) {
	            	while (connection.next()) {
	            		totalconceptos += (Integer.parseInt(connection.getString("indicador")));
	                }
	            }
			} catch (Exception e) {
				registerError("", e);
			}
			// Runs both after success and after a registered inner error, because the inner catch
			// falls through to here.
			connection.close();

		} catch (Exception e) {
			registerError("", e);
		}

		return totalconceptos;
	
	}
	
	/**
	 * Executive counterpart of getTotal, summing the same IdAutos-filtered query. It returns 0
	 * when banderaejecutivos is not "1".
	 */
	private int getTotal2() {
		ConnectionManager connection;
		int totalejecutivos = 0;

		try {
			connection = getConnectionManager(getServerPoolName());
			
			try {
				
				Double porcen2 = 0.0;
			
				
	            if (isValidParameter("banderaejecutivos")
	                    && getParameter("banderaejecutivos").equals("1")) {

	            	/**
		             * 
		             * Con esto obtenemos el total de los indicadores seleccionados
		             * 
		             **/
		            if (connection.executeQuery(insconceptos.getSentenceAnalisisdeVentasEjec(true, escapeSql(getParameter("IdAutos"))))) {
		            	while (connection.next()) {
		            		totalejecutivos += (Integer.parseInt(connection.getString("indicador")));
		                }
	            }
			}
	            
	            
			} catch (Exception e) {
				registerError("", e);
			}
			connection.close();

		} catch (Exception e) {
			registerError("", e);
		}

		return totalejecutivos;
	
	}
	
	public String getReportDest() {
		return reportDest;
	}

	public void setReportDest(String reportDest) {
		this.reportDest = reportDest;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	public String getNombreArchivoExtension() {
		return nombreArchivoExtension;
	}

	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}

}
