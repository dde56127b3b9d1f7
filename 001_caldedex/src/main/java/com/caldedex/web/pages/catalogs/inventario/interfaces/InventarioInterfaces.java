/*
 * Reads and writes rows of the dealer's inventory-interface tables through the ConnectionManager
 * pool named by getServerPoolName, with each table name prefixed by getDealerDatabase. Callers
 * fill the bean through its setters and then call insert or insertReferencia. Each of these builds
 * one INSERT from vin and IdInterface, and insert also uses IdFoto; each returns the boolean from
 * execute. getVinList reads the serial numbers of unsold cars from the inventario table. Each
 * method opens its own connection and closes it before returning, so calls share no connection.
 */
package com.caldedex.web.pages.catalogs.inventario.interfaces;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InventarioInterfaces extends CALDEDEXCommonComponents
{

	//<editor-fold defaultstate="collapsed" desc="Atributos">
	private  String vin;
	private String auto;
	private String producto;
	private String modelo;
	private String colorInterior;
	private String colorExterior;
	private String IdAuto;
	private String IdProducto;
	private String IdModelo;
	private String IdColorInterior;
	private String IdColorExterior;
	private String IdInterface;
	private String IdFoto;
	private String Accion;
	//</editor-fold>
	/**
	 * Genera el arreglo con los ID de los vines del inventario solo de coches disponibles
	 * @return lista de números de serie
	 */
	protected List<String> getVinList(){
		List<String> listaIds = new ArrayList<>();
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT NoSerie FROM ");
		sb.append(getDealerDatabase());
		// Vendido = 0 keeps only unsold rows. The list comes back empty when none match, in
		// whatever order the database returns them.
		sb.append(".inventario where Vendido = 0");
		command.executeQuery(sb.toString());
		while (command.next())
		{
			listaIds.add(command.getString("NoSerie"));
		}
		// The connection is closed only after the loop, because getString reads the current row of
		// the still-open result.
		command.close();
		return listaIds;
	}
	/**
	 * REALIZA LA INSERCIÓN DE UNA REFERENCIA DE UN VIN
	 * @return TRUE/FALSE
	 */
	public boolean insertReferencia(){
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		boolean b = false;
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(getDealerDatabase());
		sb.append(".InventarioInterfacesReferencia ");
		// The INSERT names no columns, so the values must follow the column order of
		// InventarioInterfacesReferencia: vin, interface id, a fixed text literal, then the number
		// 0.
		sb.append("VALUES('");
		sb.append(escapeSql(getVin()));
		sb.append("','");
		sb.append(escapeSql(getIdInterface()));
		sb.append("','");
		sb.append("");
		sb.append("',");
		sb.append(0);
		sb.append(");");
		if (command.execute(sb.toString())) {
			b = true;
		}
		command.close();
		return b;
	}
	/**
	 * REALIZA LA INSERCIÓN EN LA TABLA DE INVENTARIO INTERFACES
	 * @return TRUE/FALSE
	 */
	public boolean insert(){
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		boolean b = false;
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(getDealerDatabase());
		sb.append(".InventarioInterfaces ");
		// The values are also positional: vin, interface id and photo id, then the fixed values 0,
		// 0 and a text literal. Adding or reordering columns in InventarioInterfaces changes what
		// this statement writes.
		sb.append("VALUES('");
		sb.append(escapeSql(getVin()));
		sb.append("','");
		sb.append(escapeSql(getIdInterface()));
		sb.append("','");
		sb.append(escapeSql(getIdFoto()));
		sb.append("',0,0,'');");
		if (command.execute(sb.toString())) {
			b = true;
		}
		command.close();
		return b;
	}

	/**
	 * Duplica las comillas simples para usar el valor dentro de un literal SQL
	 */
	private static String escapeSql(String value) {
		// Doubling quotes keeps a value such as O'Hara inside its literal as O''Hara. A null
		// returns null, which StringBuilder.append writes as the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	//<editor-fold defaultstate="collapsed" desc="Constructores">
	/**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public InventarioInterfaces(HttpServletRequest request, HttpServletResponse response)
	{
		// The base class built from request and response provides getServerPoolName and
		// getDealerDatabase, which every query here uses.
		super(request, response);
	}
	
	//</editor-fold>
	//<editor-fold defaultstate="collapsed" desc="Getters y Setters">
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getAuto() {
		return auto;
	}
	public void setAuto(String auto) {
		this.auto = auto;
	}
	public String getProducto() {
		return producto;
	}
	public void setProducto(String producto) {
		this.producto = producto;
	}
	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	public String getColorInterior() {
		return colorInterior;
	}
	public void setColorInterior(String colorInterior) {
		this.colorInterior = colorInterior;
	}
	public String getColorExterior() {
		return colorExterior;
	}
	public void setColorExterior(String colorExterior) {
		this.colorExterior = colorExterior;
	}
	public String getIdAuto() {
		return IdAuto;
	}
	public void setIdAuto(String idAuto) {
		IdAuto = idAuto;
	}
	public String getIdProducto() {
		return IdProducto;
	}
	public void setIdProducto(String idProducto) {
		IdProducto = idProducto;
	}
	public String getIdModelo() {
		return IdModelo;
	}
	public void setIdModelo(String idModelo) {
		IdModelo = idModelo;
	}
	public String getIdColorInterior() {
		return IdColorInterior;
	}
	public void setIdColorInterior(String idColorInterior) {
		IdColorInterior = idColorInterior;
	}
	public String getIdColorExterior() {
		return IdColorExterior;
	}
	public void setIdColorExterior(String idColorExterior) {
		IdColorExterior = idColorExterior;
	}
	public String getIdInterface() {
		return IdInterface;
	}
	public void setIdInterface(String idInterface) {
		IdInterface = idInterface;
	}
	public String getIdFoto() {
		return IdFoto;
	}
	public void setIdFoto(String idFoto) {
		IdFoto = idFoto;
	}
	public String getAccion() {
		return Accion;
	}
	public void setAccion(String accion) {
		Accion = accion;
	}
	//</editor-fold>
}
