/*
 * A plain bean of twenty-two text values: each private field starts as the empty string and has
 * one getter that returns it and one setter that replaces it. Nothing checks, converts or links
 * the fields, so the filling code may set them in any order and any number of times, and the last
 * write wins.
 */
package com.caldedex.web.pages.prospectos.cotizacion.argentina;

/**
 * Every text the Argentine quotation PDF prints, filled by the insert page and read by ReportsCotizacion;
 * amounts are kept as the stored text and formatted by the report.
 */
public class DatosCotizacion {

	/**
	 * Every field starts as "" rather than null, so a value the filling code never sets reads back
	 * as empty text.
	 */
	private String nombreDistribuidor = "";
	private String rfc = "";
	private String nit = "";
	private String direccion = "";
	private String pbx = "";
	private String url = "";
	private String version = "";
	private String fax = "";
	private String direccionSucursal = "";
	private String nombreProspecto = "";
	private String producto = "";
	/**
	 * The amount fields from here through gastos hold whatever text was set; nothing here parses
	 * them, so a malformed amount is kept as it came.
	 */
	private String precio = "";
	private String descuento = "";
	private String precioEspecial = "";
	private String patentamiento = "";
	private String valorUsado = "";
	private String gastos = "";
	private String observaciones = "";
	private String ejecutivo = "";
	private String telefono = "";
	private String celular = "";
	private String eMail = "";

	/**
	 * Getters return the stored reference directly; String is immutable, so a caller cannot alter
	 * the held text through it.
	 */
	public String getNombreDistribuidor() {
		return nombreDistribuidor;
	}

	/**
	 * Setters store the argument as passed, with no trim and no null check; passing null replaces
	 * the "" default, so a getter then returns null instead of "".
	 */
	public void setNombreDistribuidor(String nombreDistribuidor) {
		this.nombreDistribuidor = nombreDistribuidor;
	}

	public String getRfc() {
		return rfc;
	}

	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getPbx() {
		return pbx;
	}

	public void setPbx(String pbx) {
		this.pbx = pbx;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getDireccionSucursal() {
		return direccionSucursal;
	}

	public void setDireccionSucursal(String direccionSucursal) {
		this.direccionSucursal = direccionSucursal;
	}

	public String getNombreProspecto() {
		return nombreProspecto;
	}

	public void setNombreProspecto(String nombreProspecto) {
		this.nombreProspecto = nombreProspecto;
	}

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getPrecio() {
		return precio;
	}

	public void setPrecio(String precio) {
		this.precio = precio;
	}

	public String getDescuento() {
		return descuento;
	}

	public void setDescuento(String descuento) {
		this.descuento = descuento;
	}

	public String getPrecioEspecial() {
		return precioEspecial;
	}

	public void setPrecioEspecial(String precioEspecial) {
		this.precioEspecial = precioEspecial;
	}

	public String getPatentamiento() {
		return patentamiento;
	}

	public void setPatentamiento(String patentamiento) {
		this.patentamiento = patentamiento;
	}

	public String getValorUsado() {
		return valorUsado;
	}

	public void setValorUsado(String valorUsado) {
		this.valorUsado = valorUsado;
	}

	public String getGastos() {
		return gastos;
	}

	public void setGastos(String gastos) {
		this.gastos = gastos;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getEjecutivo() {
		return ejecutivo;
	}

	public void setEjecutivo(String ejecutivo) {
		this.ejecutivo = ejecutivo;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	/**
	 * Under JavaBeans naming this getter and seteMail form a property named eMail, with the
	 * capital M kept.
	 */
	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
}
