/*
 * Holds one expense row as three strings (submedium id, name and amount) so DetalleGastoPage can
 * pass a row read from presupuestodetallesgastos, or one built in memory, to getDatosDetalles.
 */
package com.caldedex.web.pages.catalogs.perfil.corporativo.presupuestos;

public class DatosDetalleGastos {
	
	private String IdSubmedio;
	private String NombreSubmedio;
	
	/**
	 * The amount stays as text; getDatosDetalles parses it with Double.parseDouble, so it must be
	 * numeric by the time the row is rendered.
	 */
	private String GastoSubmedio;
	
	public DatosDetalleGastos()
	{
		
	}
	
	public DatosDetalleGastos(String IdSubmedio,String NombreSubmedio,String GastoSubmedio)
	{
		this.IdSubmedio = IdSubmedio;
		this.NombreSubmedio = NombreSubmedio;
		this.GastoSubmedio = GastoSubmedio;
	}

	public String getIdSubmedio() {
		return IdSubmedio;
	}

	public void setIdSubmedio(String idSubmedio) {
		IdSubmedio = idSubmedio;
	}

	public String getNombreSubmedio() {
		return NombreSubmedio;
	}

	public void setNombreSubmedio(String nombreSubmedio) {
		NombreSubmedio = nombreSubmedio;
	}

	public String getGastoSubmedio() {
		return GastoSubmedio;
	}

	public void setGastoSubmedio(String gastoSubmedio) {
		GastoSubmedio = gastoSubmedio;
	}
	
	

}
