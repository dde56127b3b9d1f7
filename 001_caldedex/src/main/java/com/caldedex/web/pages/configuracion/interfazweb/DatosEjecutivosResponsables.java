/*
 * Holds one executive's weekly schedule row: executive and replacement ids, a business-type id, a
 * 0/1 value for each weekday, morning and afternoon start and end times as strings, and assignment
 * and record-tracking text. Each day is kept twice, as the int value and as a boolean select flag.
 * The full constructor and each day setter derive the flag from the int, and the flag turns true
 * only when the value is 1. The no-argument constructor yields a blank row with preset default
 * hours.
 */
package com.caldedex.web.pages.configuracion.interfazweb;

public class DatosEjecutivosResponsables {

	private String IdEjecutivo;

	/**
	 * Day fields hold 1 for a chosen day and 0 otherwise when built by the add and delete pages,
	 * since those map anything but "1" to 0.
	 */
	private int Lunes;
	private int Martes;
	private int Miercoles;
	private int Jueves;
	private int Viernes;
	private int Sabado;
	private int Domingo;
	private String IdReemplazo;
	private String IdTipoNegocio;
	private String horarioInicioMatutino;
	private String horarioFinMatutino;
	private String horarioInicioVespertino;
	private String horarioFinVespertino;
	private String Asignacion;
	private String Registro;
	private String IdRegistro;
	private String Modificado;
	private String IdModificado;
	
	/**
	 * Boolean mirrors of the day values that start false. Only the matching setSelect method sets
	 * one back to false.
	 */
	private boolean selectLunes = false;
	private boolean selectMartes = false;
	private boolean selectMiercoles = false;
	private boolean selectJueves = false;
	private boolean selectViernes = false;
	private boolean selectSabado = false;
	private boolean selectDomingo = false;

	/**
	 * Blank row: empty ids and texts, no days chosen, morning 09:00:00 to 14:00:00 and afternoon
	 * 15:00:00 to 18:00:00.
	 */
	public DatosEjecutivosResponsables () {
		this("", 0, 0, 0, 0, 0, 0, 0, "", "", "09:00:00", "14:00:00", "15:00:00", "18:00:00", "", "", "", "", "");
	}

	/**
	 * Only sets the select flags. The int day fields stay 0 and every string field stays null, so
	 * on its own this gives a partial object. Any value other than 1, such as 2 or -1, leaves the
	 * flag false.
	 */
	public DatosEjecutivosResponsables (int Lunes, int Martes, int Miercoles, int Jueves, int Viernes, int Sabado, int Domingo) {
		if (Lunes == 1) selectLunes = true;
		if (Martes == 1) selectMartes = true;
		if (Miercoles == 1) selectMiercoles = true;
		if (Jueves == 1) selectJueves = true;
		if (Viernes == 1) selectViernes = true;
		if (Sabado == 1) selectSabado = true;
		if (Domingo == 1) selectDomingo = true;
	}

	public DatosEjecutivosResponsables (String IdEjecutivo, int Lunes, int Martes, int Miercoles, int Jueves, int Viernes, int Sabado, int Domingo,
	String IdReemplazo, String IdTipoNegocio, String horarioInicioMatutino, String horarioFinMatutino, String horarioInicioVespertino, String horarioFinVespertino, 
	String Asignacion, String Registro, String IdRegistro, String Modificado, String IdModificado) {
		// Chaining here sets the select flags from the day values before the fields are stored.
		// For Lunes=1 and Martes=0, selectLunes ends true and selectMartes false.
		this(Lunes,Martes,Miercoles,Jueves,Viernes,Sabado,Domingo);
		this.IdEjecutivo = IdEjecutivo;
		this.Lunes = Lunes;
		this.Martes = Martes;
		this.Miercoles = Miercoles;
		this.Jueves = Jueves;
		this.Viernes = Viernes;
		this.Sabado = Sabado;
		this.Domingo = Domingo;
		this.IdReemplazo = IdReemplazo;
		this.IdTipoNegocio = IdTipoNegocio;
		this.horarioInicioMatutino = horarioInicioMatutino;
		this.horarioFinMatutino = horarioFinMatutino;
		this.horarioInicioVespertino = horarioInicioVespertino;
		this.horarioFinVespertino = horarioFinVespertino;
		this.Asignacion = Asignacion;
		this.Registro = Registro;
		this.IdRegistro = IdRegistro;
		this.Modificado = Modificado;
		this.IdModificado = IdModificado;
	}

	public String getIdEjecutivo() {
		return IdEjecutivo;
	}

	public void setIdEjecutivo(String idEjecutivo) {
		IdEjecutivo = idEjecutivo;
	}

	public int getMartes() {
		return Martes;
	}

	public void setMartes(int martes) {
		// Setting 1 turns the flag on, but setting 0 afterwards leaves selectMartes true. After
		// setMartes(1) then setMartes(0), getMartes returns 0 while isSelectMartes returns true.
		Martes = martes;
		if (martes == 1) setSelectMartes(true);
	}

	public int getMiercoles() {
		return Miercoles;
	}

	public void setMiercoles(int miercoles) {
		Miercoles = miercoles;
		if (miercoles == 1) setSelectMiercoles(true);
	}

	public int getJueves() {
		return Jueves;
	}

	public void setJueves(int jueves) {
		Jueves = jueves;
		if (jueves == 1) setSelectJueves(true);
	}

	public int getViernes() {
		return Viernes;
	}

	public void setViernes(int viernes) {
		Viernes = viernes;
		if (viernes == 1) setSelectViernes(true);
	}

	public int getSabado() {
		return Sabado;
	}

	public void setSabado(int sabado) {
		Sabado = sabado;
		if (sabado == 1) setSelectSabado(true);
	}

	public int getDomingo() {
		return Domingo;
	}

	public void setDomingo(int domingo) {
		Domingo = domingo;
		if (domingo == 1) setSelectDomingo(true);
	}

	public String getIdReemplazo() {
		return IdReemplazo;
	}

	public void setIdReemplazo(String idReemplazo) {
		IdReemplazo = idReemplazo;
	}

	public String getIdTipoNegocio() {
		return IdTipoNegocio;
	}

	public void setIdTipoNegocio(String idTipoNegocio) {
		IdTipoNegocio = idTipoNegocio;
	}

	public int getLunes() {
		return Lunes;
	}

	/**
	 * Follows the same rule as the other day setters: only the value 1 changes the flag.
	 */
	public void setLunes(int lunes) {
		Lunes = lunes;
		if (lunes == 1) setSelectLunes(true);
	}

	public boolean isSelectLunes() {
		return selectLunes;
	}

	/**
	 * Writes the flag directly without touching Lunes, so the flag can be set apart from the day
	 * value.
	 */
	public void setSelectLunes(boolean selectLunes) {
		this.selectLunes = selectLunes;
	}

	public boolean isSelectMartes() {
		return selectMartes;
	}

	public void setSelectMartes(boolean selectMartes) {
		this.selectMartes = selectMartes;
	}

	public boolean isSelectMiercoles() {
		return selectMiercoles;
	}

	public void setSelectMiercoles(boolean selectMiercoles) {
		this.selectMiercoles = selectMiercoles;
	}

	public boolean isSelectJueves() {
		return selectJueves;
	}

	public void setSelectJueves(boolean selectJueves) {
		this.selectJueves = selectJueves;
	}

	public boolean isSelectViernes() {
		return selectViernes;
	}

	public void setSelectViernes(boolean selectViernes) {
		this.selectViernes = selectViernes;
	}

	public boolean isSelectSabado() {
		return selectSabado;
	}

	public void setSelectSabado(boolean selectSabado) {
		this.selectSabado = selectSabado;
	}

	public boolean isSelectDomingo() {
		return selectDomingo;
	}

	public void setSelectDomingo(boolean selectDomingo) {
		this.selectDomingo = selectDomingo;
	}

	/**
	 * Times are stored exactly as given. The pages build them as hour:minute:00 strings, and no
	 * format is checked here.
	 */
	public String getHorarioInicioMatutino() {
		return horarioInicioMatutino;
	}

	public void setHorarioInicioMatutino(String horarioInicioMatutino) {
		this.horarioInicioMatutino = horarioInicioMatutino;
	}

	public String getHorarioFinMatutino() {
		return horarioFinMatutino;
	}

	public void setHorarioFinMatutino(String horarioFinMatutino) {
		this.horarioFinMatutino = horarioFinMatutino;
	}

	public String getHorarioInicioVespertino() {
		return horarioInicioVespertino;
	}

	public void setHorarioInicioVespertino(String horarioInicioVespertino) {
		this.horarioInicioVespertino = horarioInicioVespertino;
	}

	public String getHorarioFinVespertino() {
		return horarioFinVespertino;
	}

	public void setHorarioFinVespertino(String horarioFinVespertino) {
		this.horarioFinVespertino = horarioFinVespertino;
	}

	public String getAsignacion() {
		return Asignacion;
	}

	public void setAsignacion(String asignacion) {
		Asignacion = asignacion;
	}

	public String getRegistro() {
		return Registro;
	}

	public void setRegistro(String registro) {
		Registro = registro;
	}

	public String getIdRegistro() {
		return IdRegistro;
	}

	public void setIdRegistro(String idRegistro) {
		IdRegistro = idRegistro;
	}

	public String getModificado() {
		return Modificado;
	}

	public void setModificado(String modificado) {
		Modificado = modificado;
	}

	public String getIdModificado() {
		return IdModificado;
	}

	public void setIdModificado(String idModificado) {
		IdModificado = idModificado;
	}
	
}
