/*
 * Holds one miscellaneous-note line of a valuation as five strings, whose field names match the
 * columns read in the MiselaneousNotas section. The no-argument constructor passes empty strings,
 * so a default instance has no null fields. Each accessor name ends in MiselaneousNotas instead of
 * repeating the field name.
 */
package com.caldedex.web.valuacion.camionesusados;

public class DatosMiselaneousNotas {
	private  String IdProspecto="";
    
	private  String IdCondicion    = "";
	private  String Condicion    = "";
	private  String NumFoto  = "";
	private  String Estimado="";
	
	public DatosMiselaneousNotas() 
	{
		this("","","","","");
	}
	
	/**
	 * Stores the arguments as given, with no trimming or checks, so a null argument stays null.
	 */
	public DatosMiselaneousNotas(String IdProspecto, String IdCondicion, String Condicion, String NumFoto,String Estimado) {
		this.IdProspecto = IdProspecto;
		this.IdCondicion = IdCondicion;
		this.Condicion = Condicion;
		this.NumFoto = NumFoto;
		this.Estimado=Estimado;
		
	}

	public String getIdProspectoMiselaneousNotas() {
		return IdProspecto;
	}

	public void setIdProspectoMiselaneousNotas(String IdProspecto) {
		this.IdProspecto = IdProspecto;
	}

	public String getIdCondicionMiselaneousNotas() {
		return IdCondicion;
	}

	public void setIdCondicionMiselaneousNotas(String IdCondicion) {
		this.IdCondicion = IdCondicion;
	}

	public String getCondicionMiselaneousNotas() {
		return Condicion;
	}

	public void setCondicionMiselaneousNotas(String Condicion) {
		this.Condicion = Condicion;
	}

	public String getNumFotoMiselaneousNotas() {
		return NumFoto;
	}

	public void setNumFotoMiselaneousNotas(String NumFoto) {
		this.NumFoto = NumFoto;
	}

	public String getEstimadoMiselaneousNotas() {
		return Estimado;
	}

	public void setEstimadoMiselaneousNotas(String Estimado) {
		this.Estimado = Estimado;
	}
	
	
}
