/*
 * Builds the credit pre-qualification application PDF for one folio. createSolicitud reads the
 * profile row chosen by the request's Folio parameter, then the prospect that row points to and
 * the civil-status name from a catalog, and fills the params map. Text fields are copied as
 * stored, coded options become an "X" in one of several parameters, and date values containing
 * 1900 are left blank. generarPDFXML then compiles Precalificacion.jrxml from reportSource and
 * writes the PDF to reportDest plus nombreArchivo and the extension. nombreArchivo must be set
 * through its setter before createSolicitud runs, because the file name is read only inside
 * generarPDFXML.
 */
package com.caldedex.web.pages.solicitud.precalificacion;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosPerfilamiento;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class CreateSolicitudPage extends CALDEDEXCommonCodeUnified {

	/** Ruta del archivo origen de donde esta el jasper */
	private String reportSource = "";
	
	/** Ruta donde se copiara el pdf final */
	private String reportDest = "";
	
	/** Parametros para el archivo jasper */
	private Map<String, Object> params = null;
	
	/** Variable para guardar en nombre del archivo generado */
	private String nombreArchivo = "";
	
	/** Variable para guardar en nombre y extencion del archivo generado */
	private String nombreArchivoExtension = "";

	/**
	 * Does no work of its own. Output paths and the file name are set later through
	 * createSolicitud and the setters.
	 */
	public CreateSolicitudPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Metodo que genera la solicitud de crédito (Precalificación)
	 * @param reportDest
	 * @param reportSource
	 * @param prospecto
	 */
	protected void createSolicitud(String reportDest, String reportSource, Prospectos prospecto) {
		// The virtualizer keeps at most 100 filled pages uncompressed and stores further pages
		// gzip-compressed. It reaches the fill through the REPORT_VIRTUALIZER parameter below.
		JRGzipVirtualizer fileVirtualizer = new JRGzipVirtualizer(100);

		ProspectosPerfilamiento perfilamiento = new ProspectosPerfilamiento(getDatasource(getServerPoolName()),
				getDealerDatabase());
		// The profile row is selected by the request's Folio, quoted through escapeSql. Almost
		// every parameter below is read from this search result.
		perfilamiento.search("Folio='" + escapeSql(getParameter("Folio")) + "'");

		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The prospect is found through the IdProspecto of the profile row, so the profile search
		// has to run first.
		prospectos.search("IdProspecto='" + escapeSql(perfilamiento.getValue("IdProspecto")) + "'");

		this.reportDest = reportDest;
		// A file name is appended directly, so reportSource must be a directory prefix with its
		// trailing separator. For example, "reportes/" becomes "reportes/Precalificacion.jrxml".
		this.reportSource = reportSource + "Precalificacion.jrxml";
		// A new map on every call keeps keys from an earlier call out of this report.
		params = new HashMap<>();
		// No. de solicitud
		params.put("parameter1", perfilamiento.getValue("Folio"));

		// Fecha solicitud
		params.put("parameter2", perfilamiento.getValue("Registro").substring(0, 10));
		
		// Tipo de producto solicitado
		params.put("parameter3",
				"0".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Crédito Simple"
				: "1".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Arrendamiento"
				: "2".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Credi Taxi"
				: "3".equals(perfilamiento.getValue("TipoDeSolicitud")) ? "Súbete" : "");
		
		// Nombre(s):
		params.put("parameter4", prospectos.getValue("Nombre"));
		// Segundo nombre
		params.put("parameter5", prospectos.getValue("SegundoNombre"));
		// Apellido paterno:
		params.put("parameter6", prospectos.getValue("Paterno"));
		// Apellido materno:
		params.put("parameter7", prospectos.getValue("Materno"));
		// Fecha de Nacimiento
		params.put("parameter8",
				prospectos.getValue("FechaNacimiento").contains("1900") ? "" : prospectos.getValue("FechaNacimiento").substring(0, 10));

		// RFC:
		params.put("parameter9", prospectos.getValue("RFC"));
		// Nacionalidad
		params.put("parameter10", "10".equals(perfilamiento.getValue("OptionsNacionalidad")) ? "X" : "");
		// Nationality codes: 10 marks parameter10 and 11 marks parameter11. For example, "11"
		// gives parameter10 "" and parameter11 "X", and any other code leaves both blank.
		params.put("parameter11", "11".equals(perfilamiento.getValue("OptionsNacionalidad")) ? "X" : "");
		// Estado civil
		String estadoCivil = "";
		ConnectionManager cm = new ConnectionManager(getServerPoolName());
		// The civil-status name comes from the catalog, restricted to active rows with IdPais 'MX'
		// and the prospect's IdEstadoCivil, which is quoted through escapeSql.
		if (cm.executeQuery("Select IdEstadoCivil, Nombre From sicopdb.EstadosCiviles Where Activo <> 0 And IdPais = 'MX' And IdEstadoCivil='"
				+ escapeSql(prospectos.getValue("IdEstadoCivil")) + "' Order By Nombre") && cm.next()) {
			// This is reached only when the query succeeded and returned a row. Otherwise
			// estadoCivil stays "", so parameter12 is blank.
			estadoCivil = cm.getString("Nombre");
		}
		// The connection is released once the single lookup is done, before the remaining
		// parameters are filled.
		cm.close();
		params.put("parameter12", estadoCivil);
		
		// Redes sociales
		params.put("parameter78", perfilamiento.getValue("RedesSociales").contains("F") ? "X" : "");
		// RedesSociales is read as a set of letter flags, and each letter is checked on its own,
		// so several boxes can be marked at once. For example, "FT" marks parameter78 and
		// parameter18.
		params.put("parameter17", perfilamiento.getValue("RedesSociales").contains("I") ? "X" : "");
		params.put("parameter18", perfilamiento.getValue("RedesSociales").contains("T") ? "X" : "");
		params.put("parameter19", perfilamiento.getValue("RedesSociales").contains("L") ? "X" : "");
		params.put("parameter20", perfilamiento.getValue("RedesSociales").contains("M") ? "X" : "");

		// Información del Cónyuge
		params.put("parameter21", perfilamiento.getValue("NombreConyuge"));
		// Spouse name parts are copied unchanged from the profile row.
		params.put("parameter22", perfilamiento.getValue("SegundoNombreConyuge"));
		params.put("parameter23", perfilamiento.getValue("PaternoConyuge"));
		params.put("parameter24", perfilamiento.getValue("MaternoConyuge"));
		
		// Tipo de vivienda:
		params.put("parameter25", "0".equals(perfilamiento.getValue("OptionsVivienda")) ? "X" : "");
		// OptionsVivienda codes 0 to 3 map to parameter25 to parameter28. One code marks at most
		// one of them, and an unknown code marks none.
		params.put("parameter26", "1".equals(perfilamiento.getValue("OptionsVivienda")) ? "X" : "");
		params.put("parameter27", "2".equals(perfilamiento.getValue("OptionsVivienda")) ? "X" : "");
		params.put("parameter28", "3".equals(perfilamiento.getValue("OptionsVivienda")) ? "X" : "");
		// Valor aproximado de la propiedad:
		params.put("parameter29", perfilamiento.getValue("ValorAproximado"));
		// Valor hipoteca
		params.put("parameter30", perfilamiento.getValue("ValorHopoteca"));
		
		// Tel 1
		params.put("parameter31", perfilamiento.getValue("Telefono1"));
		// Tel 2
		params.put("parameter32", perfilamiento.getValue("Telefono2"));
		
		// Dirección de domicilio
		params.put("parameter33", perfilamiento.getValue("Calle"));
		// Número exterior
		params.put("parameter34", perfilamiento.getValue("NoExterior"));
		// Número interior
		params.put("parameter35", perfilamiento.getValue("NoInterior"));
		// Colonia
		params.put("parameter36", perfilamiento.getValue("Colonia"));
		// Pais
		params.put("parameter37", perfilamiento.getValue("PaisResidencia"));
		// Entre calles
		params.put("parameter38", perfilamiento.getValue("EntreCalles"));
		// Municipio
		params.put("parameter39", perfilamiento.getValue("Municipio"));
		// Ciudad
		params.put("parameter40", perfilamiento.getValue("Cuidad"));
		// Estado
		params.put("parameter79", perfilamiento.getValue("Estado"));
		// Código postal
		params.put("parameter41", perfilamiento.getValue("CP"));
		// Años:
		params.put("parameter42", perfilamiento.getValue("Anos"));
		// Meses:
		params.put("parameter43", perfilamiento.getValue("Meses"));
		
		// Ocupación
		params.put("parameter44", "20".equals(perfilamiento.getValue("OptionsOcupacion")) ? "X" : "");
		// OptionsOcupacion codes 20 to 25 map in order to parameter44 to parameter49. For example,
		// "23" marks only parameter47.
		params.put("parameter45", "21".equals(perfilamiento.getValue("OptionsOcupacion")) ? "X" : "");
		params.put("parameter46", "22".equals(perfilamiento.getValue("OptionsOcupacion")) ? "X" : "");
		params.put("parameter47", "23".equals(perfilamiento.getValue("OptionsOcupacion")) ? "X" : "");
		params.put("parameter48", "24".equals(perfilamiento.getValue("OptionsOcupacion")) ? "X" : "");
		params.put("parameter49", "25".equals(perfilamiento.getValue("OptionsOcupacion")) ? "X" : "");
		// Contract type uses its own codes: 30 marks parameter80 and 31 marks parameter50.
		params.put("parameter80", "30".equals(perfilamiento.getValue("OptionsTipoContrato")) ? "X" : "");
		params.put("parameter50", "31".equals(perfilamiento.getValue("OptionsTipoContrato")) ? "X" : "");

		// Fijo Variable Ch/A Int Acum
		params.put("parameter51", perfilamiento.getValue("Fijo"));
		// Income amounts are copied as stored strings, with no number formatting.
		params.put("parameter52", perfilamiento.getValue("Variable"));
		params.put("parameter53", perfilamiento.getValue("ChequesAhorro"));
		params.put("parameter54", perfilamiento.getValue("IngresosAcumulables"));

		// Nombre de la empresa/Sucursal donde labora:
		params.put("parameter55", perfilamiento.getValue("NombreEmpresa"));
		// Fecha de ingreso:
		params.put("parameter56", perfilamiento.getValue("FechaIngreso").contains("1900") ? "" : perfilamiento.getValue("FechaIngreso"));
		
		// Nacionalidad de la empresa
		params.put("parameter57", "40".equals(perfilamiento.getValue("OptionsNacionalidadEmpresa")) ? "X" : "");
		// Company nationality uses codes 40 and 41, which mark parameter57 and parameter58.
		params.put("parameter58", "41".equals(perfilamiento.getValue("OptionsNacionalidadEmpresa")) ? "X" : "");

		// Tipo de empresa
		params.put("parameter59", "50".equals(perfilamiento.getValue("OptionsTipoEmpresa")) ? "X" : "");
		// Company type uses codes 50 and 51, which mark parameter59 and parameter60.
		params.put("parameter60", "51".equals(perfilamiento.getValue("OptionsTipoEmpresa")) ? "X" : "");
		
		// Actividad específica
		params.put("parameter61", perfilamiento.getValue("ActividadEspecifica"));

		// Teléfono de la empresa
		params.put("parameter62", perfilamiento.getValue("TelefonoEmpresa"));
		// Teléfono alterno
		params.put("parameter63", perfilamiento.getValue("TelefonoAlterno"));
		// Descripción empleo
		params.put("parameter64", perfilamiento.getValue("DescripcionEmpleo"));

		// Nombre del jefe
		params.put("parameter65", perfilamiento.getValue("NombreJefe"));
		// Domicilio del empleo
		params.put("parameter66", perfilamiento.getValue("DomicilioEmpleo"));
		// Número exterior empleo
		params.put("parameter67", perfilamiento.getValue("NoExteriorEmpleo"));
		// Número interior empleo
		params.put("parameter68", perfilamiento.getValue("NoInteriorEmpleo"));
		// Colonia empleo
		params.put("parameter69", perfilamiento.getValue("ColoniaEmpleo"));
		// Municipio empleo
		params.put("parameter70", perfilamiento.getValue("MunicipioEmpleo"));
		// Estado empleo
		params.put("parameter71", perfilamiento.getValue("EstadoEmpleo"));
		// CP empleo
		params.put("parameter72", perfilamiento.getValue("CPEmpleo"));
		
		// Tipo autorizacion
		params.put("parameter73", "60".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "X" : "");
		// Authorization type uses codes 60, 61 and 62, which mark parameter73, parameter74 and
		// parameter75 in that order.
		params.put("parameter74", "61".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "X" : "");
		params.put("parameter75", "62".equals(perfilamiento.getValue("OptionsAutorizacion")) ? "X" : "");

		// FECHA DE CONSULTA BC
		params.put("parameter76", perfilamiento.getValue("FechaConsultaBC").contains("1900") ? "" : perfilamiento.getValue("FechaConsultaBC"));
		// FOLIO BC
		params.put("parameter77", perfilamiento.getValue("FolioBC"));
		
		// Both legal texts are fixed strings supplied as report parameters, so the template only
		// lays them out.
		params.put("parameter81", avisoPrivaacidad());
		params.put("parameter82", autorizacion());

		// REPORT_VIRTUALIZER is the JasperReports built-in parameter name that makes the fill use
		// the virtualizer created at the start.
		params.put("REPORT_VIRTUALIZER", fileVirtualizer);
		// The PDF is written synchronously before createSolicitud returns, and a failure surfaces
		// as IllegalStateException.
		generarPDFXML(".pdf");
	}

	/**
	 * Duplica las comillas simples para usar el valor dentro de un literal SQL.
	 *
	 * @param value valor a escapar
	 * @return valor escapado, o null si el valor es null
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its SQL literal. For example, a'b
		// becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Metodo que genera el PDF de la solicitud
	 * 
	 * @param extensionArchivo extensión a generar
	 */
	private void generarPDFXML(String extensionArchivo) {
		// The name comes from nombreArchivo, which callers must set. With the default "", the
		// output file would be named just ".pdf".
		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		// reportDest is overwritten with the full output path. For example, "salida/" plus
		// "S1.pdf" gives "salida/S1.pdf", which getReportDest then returns.
		reportDest = reportDest + getNombreArchivoExtension();
		try {
			// The template is loaded and compiled on every call, then filled with an empty data
			// source, so all content comes from params. The result is exported straight to
			// reportDest.
			JasperDesign objJasperDesign = JRXmlLoader.load(reportSource);
			JasperReport objJasperReport = JasperCompileManager.compileReport(objJasperDesign);
			JasperPrint jasperPrint = JasperFillManager.fillReport(objJasperReport, params, new JREmptyDataSource());
			JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
		} catch (Exception e) {
			// Every loading, compile, fill or export failure is rethrown unchecked with the cause
			// kept.
			throw new IllegalStateException("No se pudo generar el PDF de la solicitud", e);
		}
	}

	/**
	 * Metodo que carga el aviso de privaciudad a mostrar en la solicitud
	 * 
	 * @return texto del aviso de privacidad
	 */
	private String avisoPrivaacidad() {
		// Returns the fixed privacy-notice text used for parameter81. It does not change between
		// calls.
		return "Financiera Ejemplo, S.A. de C.V., (?FINEJ?) con domicilio en Av. Principal Número 100, "
				+ "piso 1, Colonia Centro, C.P. 00000, Alcaldía Poniente, en la Ciudad Ejemplo, es "
				+ "responsable del tratamiento y protección de sus datos personales, y al respecto le informa lo "
				+ "siguiente: Los datos personales de identificación, contacto, laborales, patrimoniales, financieros "
				+ "y biométricos que FINEJ recaba de Usted, serán tratados para las siguientes finalidades que son "
				+ "necesarias: (i) procesar y analizar una solicitud de crédito para la posible celebración de un "
				+ "contrato futuro y (ii) brindarle asesoría y servicios adicionales. De manera adicional, sus datos "
				+ "personales serán tratados para las siguientes finalidades que no son necesarias: (i) actividades "
				+ "promocionales y de prospección, (ii) ofrecer productos, servicios e información, y (iii) realizar "
				+ "análisis estadístico y de mercado. En caso de que no desee que sus datos personales sean tratados "
				+ "para estos fines adicionales, Usted puede desde este momento ejercer sus derechos de acceso, "
				+ "rectificación, oposición y cancelación de sus datos personales (Derechos ARCO), a través del envío "
				+ "de una solicitud dirigida a FINEJ vía correo electrónico a privacidad@financiera-ejemplo.example conforme a "
				+ "lo que dispone Ley Federal de Protección de Datos Personales en posesión de los Particulares y su "
				+ "Reglamento. FINEJ igual tratará datos personales consider-ados como sensibles (datos personales "
				+ "financieros, huellas digitales y fotografías) con el propósito de identificar inequívocamente a "
				+ "las personas que suscriban la presente Solicitud. Para mayor información, favor de consultar el "
				+ "Aviso de Privacidad integral de FINEJ en la página de internet www.financiera-ejemplo.example. Con la finalidad de "
				+ "brindarle diversas opciones de financiamiento, FINEJ podrá transferir sus datos personales a Empresa "
				+ "Afiliada Uno, S.A. de C.V., Empresa Afiliada Dos, S.A. de C.V., Empresa Afiliada Tres, S.A.P.I. de C.V. "
				+ "Mientras que, para brindarle un mejor servicio, FINEJ podrá transferir sus datos personales a las "
				+ "empresas Armadoras de Vehículos y Proveedores de los Vehículos, según la marca de los vehículos "
				+ "cotizados. Manifestación del Suscrito: Bajo protesta de decir verdad, manifiesto que los datos y "
				+ "documentos presentados para procesar la presente Solicitud son ciertos, auténticos y corresponden "
				+ "a mi realidad económica, así como a las actividades desempeñadas en la fecha de suscripción de la "
				+ "misma. Asimismo, manifiesto haber obtenido el consentimiento de los datos personales ajenos a mi "
				+ "persona para que sean tratados como referencias por parte de FINEJ. Motivo por el cual, "
				+ "expresamente autorizo para que FINEJ por sí o a través del tercero que la misma designe, verifique "
				+ "total o parcialmente toda la información y documentación, utilizando los medios que para ello "
				+ "considere adecuados. Entiendo que, en caso de declarar con falsedad y que el manejo engañoso o "
				+ "negligente puede resultar en sanciones de las que seré responsable ante cualquier autoridad judicial "
				+ "que pudieran derivarse. Por último, y en caso de no haberme negado a transferir mis datos personales, "
				+ "autorizo a FINEJ para transferir mis datos en términos del presente Aviso de Privacidad.";
	}

	/**
	 * Metodo que carga la autorización de consulta de sociedad de informacion
	 * 
	 * @return texto de la autorización de consulta de sociedad de informacion
	 */
	private String autorizacion() {
		// Returns the fixed credit-inquiry authorization text used for parameter82.
		return "Por este conducto autorizo expresamente a Financiera Ejemplo, S.A. de C.V., y/o Empresa Afiliada Uno, S.A. de C.V. "
				+ "y/o Empresa Afiliada Dos, S.A. de C.V. y/o Empresa Afiliada Tres, S.A.P.I. de C.V. (en lo sucesivo referidos conjuntamente como "
				+ "los ?Autorizados?), que por conducto de sus funcionarios facultados lleve a cabo investigaciones sobre mi comportamiento "
				+ "crediticio o el de la Empresa que represento con cualquier Sociedad de Información Crediticia con las cuales los "
				+ "Autorizados tengan celebrado un contrato de prestación de servicios, para tales efectos. Asimismo, declaro que conozco "
				+ "la naturaleza y alcance de la información que se solicitará, del uso que los Autorizados harán de tal información y "
				+ "de que esta podrá realizar consultas periódicas sobre mi historial o el de la empresa que represento, consintiendo que "
				+ "esta autorización se encuentre vigente por un periodo de tres años contados a partir de su expedición y en todo caso "
				+ "durante el tiempo que se mantenga la relación jurídica. Estoy consciente y acepto que este documento quede en "
				+ "propiedad de los Autorizados, para efectos de control y cumplimiento del artículo 28 de la Ley para Regular a "
				+ "Las Sociedades de Información Crediticia; mismo que señala que las Sociedades sólo podrán proporcionar información "
				+ "a un Usuario, cuando éste cuente con la autorización expresa del Cliente mediante su firma autógrafa. En caso de "
				+ "que la solicitante sea una Persona Moral: Declaro bajo protesta de decir verdad Ser Representante Legal de la "
				+ "empresa mencionada en esta autorización; manifestando que a la fecha de firma de la presente autorización mis "
				+ "poderes no me han sido revocados, limitados, ni modificados en forma alguna.";
	}

	public String getReportSource() {
		return reportSource;
	}

	public void setReportSource(String reportSource) {
		this.reportSource = reportSource;
	}

	/**
	 * After createSolicitud, this holds the full PDF path rather than the directory that was
	 * passed in.
	 */
	public String getReportDest() {
		return reportDest;
	}

	public void setReportDest(String reportDest) {
		this.reportDest = reportDest;
	}

	/**
	 * This value must be set before createSolicitud, because generarPDFXML builds the output file
	 * name from it.
	 */
	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	/**
	 * Filled by generarPDFXML with nombreArchivo plus the extension, for example "S1.pdf".
	 */
	public String getNombreArchivoExtension() {
		return nombreArchivoExtension;
	}

	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}

}
