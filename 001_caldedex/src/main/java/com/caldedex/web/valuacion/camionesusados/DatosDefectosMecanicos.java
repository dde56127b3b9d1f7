/*
 * Holds one mechanical-defect line of a valuation as five strings, whose field names match the
 * columns read in the DefectosMecanicos section. The no-argument constructor passes empty strings,
 * so a default instance has no null fields. Each accessor name ends in DefectosMecanicos instead
 * of repeating the field name.
 */
package com.caldedex.web.valuacion.camionesusados;

public class DatosDefectosMecanicos {

	private  String IdProspecto="";
    
	private  String IdCondicion    = "";
	private  String Condicion    = "";
	private  String NumFoto  = "";
	private  String Estimado="";
	
	public DatosDefectosMecanicos() 
	{
		this("","","","","");
	}
	
	/**
	 * Stores the arguments as given, with no trimming or checks, so a null argument stays null.
	 */
	public DatosDefectosMecanicos(String IdProspecto, String IdCondicion, String Condicion, String NumFoto,String Estimado) {
		this.IdProspecto = IdProspecto;
		this.IdCondicion = IdCondicion;
		this.Condicion = Condicion;
		this.NumFoto = NumFoto;
		this.Estimado=Estimado;
		
	}

	public String getIdProspectoDefectosMecanicos() {
		return IdProspecto;
	}

	public void setIdProspectoDefectosMecanicos(String IdProspecto) {
		this.IdProspecto = IdProspecto;
	}

	public String getIdCondicionDefectosMecanicos() {
		return IdCondicion;
	}

	public void setIdCondicionDefectosMecanicos(String IdCondicion) {
		this.IdCondicion = IdCondicion;
	}

	public String getCondicionDefectosMecanicos() {
		return Condicion;
	}

	public void setCondicionDefectosMecanicos(String Condicion) {
		this.Condicion = Condicion;
	}

	public String getNumFotoDefectosMecanicos() {
		return NumFoto;
	}

	public void setNumFotoDefectosMecanicos(String NumFoto) {
		this.NumFoto = NumFoto;
	}

	public String getEstimadoDefectosMecanicos() {
		return Estimado;
	}

	public void setEstimadoDefectosMecanicos(String Estimado) {
		this.Estimado = Estimado;
	}
	
}
