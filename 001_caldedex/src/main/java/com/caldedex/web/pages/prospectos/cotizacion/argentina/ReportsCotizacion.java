/*
 * Fills the Argentine quotation template and exports it as a PDF. The caller sets the file name,
 * then clasificarArchivo turns a DatosCotizacion into report parameters and calls generarPDF.
 * generarPDF writes the PDF into the destination folder passed to clasificarArchivo, named after
 * nombreArchivo. The amounts are shown rounded up, with dots as group separators.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ReportsCotizacion {

	private String reportSource = "";
	private String reportDest = "";
	private Map<String, Object> params = null;
	private String nombreArchivo = "";
	private String nombreArchivoExtension = "";

	public void clasificarArchivo(String reportDest, String reportSource, String imagen,
			String imagenMarca, DatosCotizacion cotizacion, String fotoAuto) {
		String extensionArchivo = "";

		extensionArchivo = ".pdf";

		JRGzipVirtualizer fileVirtualizer = null;
		// The virtualizer is passed in as REPORT_VIRTUALIZER, so pages beyond 100 in memory are
		// kept gzip-compressed during the fill.
		fileVirtualizer = new JRGzipVirtualizer(100);
		NumberFormat formatter = NumberFormat.getInstance();

		this.reportDest = reportDest;
		this.reportSource = reportSource + "CotizacionArgentina.jasper";

		this.params = new HashMap<String, Object>();
		this.params.put("ImagenMarca", imagenMarca);
		this.params.put("ImagenAuto", fotoAuto);
		this.params.put("NombreDistribuidor", cotizacion.getNombreDistribuidor());
		this.params.put("NombreProspecto", cotizacion.getNombreProspecto());
		this.params.put("Producto", cotizacion.getProducto());

		// Each amount must parse as a double, or parseDouble throws. The default-locale grouping
		// commas are then replaced with dots. In an English locale, 1234999.2 rounds to 1235000
		// and becomes "$1.235.000".
		this.params.put("Precio", "$" + formatter
				.format(Redondear(Double.parseDouble(cotizacion.getPrecio()), 0)).replace(",", "."));
		this.params.put("Descuento", "$" + formatter
				.format(Redondear(Double.parseDouble(cotizacion.getDescuento()), 0)).replace(",", "."));
		this.params.put("PrecioEspecial",
				"$" + formatter
						.format(Redondear(Double.parseDouble(cotizacion.getPrecioEspecial()), 0))
						.replace(",", "."));
		this.params.put("Patentamiento",
				"$" + formatter
						.format(Redondear(Double.parseDouble(cotizacion.getPatentamiento()), 0))
						.replace(",", "."));
		this.params.put("ValorUsado", "$" + formatter
				.format(Redondear(Double.parseDouble(cotizacion.getValorUsado()), 0)).replace(",", "."));
		this.params.put("Gastos", "$" + formatter
				.format(Redondear(Double.parseDouble(cotizacion.getGastos()), 0)).replace(",", "."));
		this.params.put("Observaciones", cotizacion.getObservaciones());
		this.params.put("Ejecutivo", cotizacion.getEjecutivo());
		this.params.put("Telefono", cotizacion.getTelefono());
		this.params.put("Celular", cotizacion.getCelular());
		this.params.put("eMail", cotizacion.geteMail());
		this.params.put("DireccionSucursal", cotizacion.getDireccionSucursal());

		// Only non-empty texts are numbered, and they keep their order. With NIT empty, for
		// example, Direccion becomes parameter2. A null text is not equal to "" and therefore
		// still takes a number.
		int count = 1;

		if (!"".equals(cotizacion.getRfc())) {
			this.params.put("parameter" + count, cotizacion.getRfc());
			count++;
		}
		if (!"".equals(cotizacion.getNit())) {
			this.params.put("parameter" + count, cotizacion.getNit());
			count++;
		}
		if (!"".equals(cotizacion.getDireccion())) {
			this.params.put("parameter" + count, cotizacion.getDireccion());
			count++;
		}
		if (!"".equals(cotizacion.getPbx())) {
			this.params.put("parameter" + count, cotizacion.getPbx());
			count++;
		}
		if (!"".equals(cotizacion.getUrl())) {
			this.params.put("parameter" + count, cotizacion.getUrl());
			count++;
		}
		if (!"".equals(cotizacion.getVersion())) {
			this.params.put("parameter" + count, cotizacion.getVersion());
			count++;
		}
		if (!"".equals(cotizacion.getFax())) {
			this.params.put("parameter" + count, cotizacion.getFax());
			count++;
		}

		this.params.put("REPORT_VIRTUALIZER", fileVirtualizer);

		if (extensionArchivo.equals(".pdf")) {
			generarPDF(extensionArchivo);
		}
	}

	private static double Redondear(double numero, int digitos) {
		// Rounds up to the next whole number, so 1234.2 becomes 1235.0 and -3.7 becomes -3.0.
		return Math.ceil(numero); // Redondea hacia arriba
	}

	public void generarPDF(String extensionArchivo) {

		setNombreArchivoExtension(getNombreArchivo() + extensionArchivo);
		// Appends the file name to the folder path, so this method expects reportDest to still
		// hold only the folder set by clasificarArchivo.
		this.reportDest = this.reportDest + getNombreArchivoExtension();
		JasperPrint jasperPrint;

		try {
			// JREmptyDataSource supplies a single empty record, so the template draws all its
			// content from params.
			jasperPrint = JasperFillManager.fillReport(reportSource, params,
					new JREmptyDataSource());

			JasperExportManager.exportReportToPdfFile(jasperPrint, reportDest);
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapping the error in RuntimeException passes a failed fill or export up to the
			// InsertPage constructor.
			throw new RuntimeException(e);
		}
	}

	public String getNombreArchivoExtension() {
		return nombreArchivoExtension;
	}

	public void setNombreArchivoExtension(String nombreArchivoExtension) {
		this.nombreArchivoExtension = nombreArchivoExtension;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

}
