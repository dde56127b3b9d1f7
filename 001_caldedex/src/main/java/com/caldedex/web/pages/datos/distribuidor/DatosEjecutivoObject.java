/*
 * Holds one executive's record: the days of the week they work, assignment and replacement ids,
 * business type, a morning and an afternoon schedule, and audit strings for creation and
 * modification. Each day is kept twice, as an int where 1 means selected and as a boolean flag.
 * The constructors and the int setters derive the flag from the int, while the flag setters change
 * only the flag. The three constructors that take an id and a name delegate to the 20-argument
 * one, filling missing text with empty strings and missing hours with 09:00:00–14:00:00 and
 * 15:00:00–18:00:00. getValueDia answers by day name from the flags.
 */
package com.caldedex.web.pages.datos.distribuidor;

/**
 * Objeto que representa los datos de un ejecutivo.
 * Incluye asignaciones, dias de trabajo, horarios y auditoria 
 */
public class DatosEjecutivoObject {
    private String IdEjecutivo;
    private String NombreEjecutivo;
    /**
     * Day values as passed in. Only 1 counts as selected when a flag is derived, so 0, 2 or -1 all
     * mean not selected.
     */
    private int Lunes;
    private int Martes;
    private int Miercoles;
    private int Jueves;
    private int Viernes;
    private int Sabado;
    private int Domingo;
    private String Asignacion;
    private String IdReemplazo;
    private String tipoNegocio;
    private String horarioInicioMatutino;
    private String horarioFinMatutino;
    private String horarioInicioVespertino;
    private String horarioFinVespertino;
    private String Registro;
    private String IdRegistro;
    private String Modificado;
    private String IdModificado;
    
    /**
     * Boolean form of each day, initialised false so any day not given as 1 stays unselected.
     */
    private boolean selectLunes = false;
    private boolean selectMartes = false;
    private boolean selectMiercoles = false;
    private boolean selectJueves = false;
    private boolean selectViernes = false;
    private boolean selectSabado = false;
    private boolean selectDomingo = false;
    /**
     * Change flag, separate from the Modificado audit string above despite the similar name; the
     * full constructor sets it false.
     */
    private boolean modificado;
       

    /**
     * Leaves every reference field null and every day 0 with its flag false; unlike the
     * constructors that take an id and a name, it sets no default hours.
     */
    public DatosEjecutivoObject() {
        
    }

    /**
     * Derives only the seven flags. The int day fields are not stored here and stay 0 unless the
     * caller assigns them, as the full constructor does right after calling this.
     */
    public DatosEjecutivoObject(int Lunes,int Martes,
    int Miercoles,
    int Jueves,
    int Viernes,
    int Sabado,
    int Domingo) {
        if (Lunes == 1) this.selectLunes = true;
        if (Martes == 1) this.selectMartes = true;
        if (Miercoles == 1) this.selectMiercoles = true;
        if (Jueves == 1) this.selectJueves = true;
        if (Viernes == 1) this.selectViernes = true;
        if (Sabado == 1) this.selectSabado = true;
        if (Domingo == 1) this.selectDomingo = true;
    }

    public DatosEjecutivoObject(String IdEjecutivo,String NombreEjecutivo) {
        // Executive with no days, no assignment, replacement or business type, and empty audit
        // strings. The hours are the defaults 09:00:00–14:00:00 for the morning and
        // 15:00:00–18:00:00 for the afternoon.
        this(IdEjecutivo,NombreEjecutivo,
        0,
        0,
        0,
        0,
        0,
        0,
        0,"", "",
        "", 
        "09:00:00", 
        "14:00:00", 
        "15:00:00", 
        "18:00:00", 
        "",
        "",
        "", "");
    }

    public DatosEjecutivoObject(String IdEjecutivo,String NombreEjecutivo,int Lunes,int Martes,
    int Miercoles,
    int Jueves,
    int Viernes,
    int Sabado,
    int Domingo,String Asignacion,String IdReemplazo) {
        // Keeps the given days, assignment and replacement. Business type and audit strings become
        // empty, and the hours take the same defaults as the two-argument constructor.
        this(IdEjecutivo,NombreEjecutivo,Lunes,Martes,
         Miercoles,
         Jueves,
         Viernes,
         Sabado,
         Domingo,Asignacion,IdReemplazo,"",
         "09:00:00", 
         "14:00:00", 
         "15:00:00", 
         "18:00:00", 
         "",
        "",
        "", "");
    }
    
    public DatosEjecutivoObject(String IdEjecutivo,String NombreEjecutivo,String IdReemplazo,
        String horarioInicioMatutino,
        String horarioFinMatutino,
        String horarioInicioVespertino,
        String horarioFinVespertino) {
        // All days are 0 and the assignment is empty; only the replacement id and the four hour
        // strings come from the caller, stored as given with no format check.
        this(IdEjecutivo,NombreEjecutivo,0,0,
         0,
         0,
         0,
         0,
         0,"", IdReemplazo,"",
         horarioInicioMatutino,
         horarioFinMatutino,
         horarioInicioVespertino,
         horarioFinVespertino, "",
        "",
        "", "");
    }
    
    public DatosEjecutivoObject(String IdEjecutivo,String NombreEjecutivo,
        int Lunes,int Martes,
        int Miercoles,
        int Jueves,
        int Viernes,
        int Sabado,
        int Domingo,
        String Asignacion,String IdReemplazo,String tipoNegocio,
        String horarioInicioMatutino,
        String horarioFinMatutino,
        String horarioInicioVespertino,
        String horarioFinVespertino, String Registro,
        String IdRegistro,
        String Modificado, String IdModificado) {
        // Java requires this(...) to be the first statement. It sets the flags, and the int fields
        // are assigned from the same arguments below so both forms agree. Example: Lunes = 1 and
        // Martes = 0 give selectLunes true, selectMartes false and getLunes() 1.
        this(Lunes,Martes,Miercoles,Jueves,Viernes,Sabado,Domingo);
        this.IdEjecutivo=IdEjecutivo;
        this.NombreEjecutivo=NombreEjecutivo;
        this.Lunes = Lunes;
        this.Martes = Martes;
        this.Miercoles = Miercoles;
        this.Jueves = Jueves;
        this.Viernes = Viernes;
        this.Sabado = Sabado;
        this.Domingo = Domingo;
        this.IdReemplazo = IdReemplazo;
        this.Asignacion = Asignacion;
        this.tipoNegocio=tipoNegocio;
        this.horarioInicioMatutino=horarioInicioMatutino;
        this.horarioFinMatutino=horarioFinMatutino;
        this.horarioInicioVespertino=horarioInicioVespertino;
        this.horarioFinVespertino=horarioFinVespertino;
        this.Registro=Registro;
        this.IdRegistro=IdRegistro;
        this.Modificado=Modificado;
        this.IdModificado=IdModificado;
        this.modificado=false;
    }

    public String getIdEjecutivo() {
        return IdEjecutivo;
    }

    public void setIdEjecutivo(String IdEjecutivo) {
        this.IdEjecutivo = IdEjecutivo;
    }

    public int getLunes() {
        return Lunes;
    }

    public int getMartes() {
        return Martes;
    }

    public int getMiercoles() {
        return Miercoles;
    }

    public int getJueves() {
        return Jueves;
    }

    public int getViernes() {
        return Viernes;
    }

    public int getSabado() {
        return Sabado;
    }

    public int getDomingo() {
        return Domingo;
    }

    public void setLunes(int Lunes) {
        this.Lunes = Lunes;
        // Keeps the flag in step with the int: setLunes(1) sets it true, while setLunes(0) or
        // setLunes(2) sets it false. The other six day setters follow the same rule.
        setSelectLunes(Lunes == 1);
    }

    public void setMartes(int Martes) {
        this.Martes = Martes;
        setSelectMartes(Martes == 1);
    }

    public void setMiercoles(int Miercoles) {
        this.Miercoles = Miercoles;
        setSelectMiercoles(Miercoles == 1);
    }

    public void setJueves(int Jueves) {
        this.Jueves = Jueves;
        setSelectJueves(Jueves == 1);
    }

    public void setViernes(int Viernes) {
        this.Viernes = Viernes;
        setSelectViernes(Viernes == 1);
    }

    public void setSabado(int Sabado) {
        this.Sabado = Sabado;
        setSelectSabado(Sabado == 1);
    }

    public void setDomingo(int Domingo) {
        this.Domingo = Domingo;
        setSelectDomingo(Domingo == 1);
    }

    public String getIdReemplazo() {
        return IdReemplazo;
    }

    public void setIdReemplazo(String IdReemplazo) {
        this.IdReemplazo = IdReemplazo;
    }

    public boolean isSelectLunes() {
        return selectLunes;
    }

    public void setSelectLunes(boolean selectLunes) {
        // Changes only the flag; getLunes() keeps its old int, so after setSelectLunes(true) on a
        // day set to 0 the two forms disagree. The same holds for the other day flag setters.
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

    public String getAsignacion() {
        return Asignacion;
    }

    public void setAsignacion(String Asignacion) {
        this.Asignacion = Asignacion;
    }

    public String getNombreEjecutivo() {
        return NombreEjecutivo;
    }

    public void setNombreEjecutivo(String NombreEjecutivo) {
        this.NombreEjecutivo = NombreEjecutivo;
    }
    public String getTipoNegocio() {
        return tipoNegocio;
    }

    public void setTipoNegocio(String tipoNegocio) {
        this.tipoNegocio = tipoNegocio;
    }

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
    
    public String getRegistro() {
        return Registro;
    }

    public void setRegistro(String Registro) {
        this.Registro = Registro;
    }
    
    public String getIdRegistro() {
        return IdRegistro;
    }

    public void setIdRegistro(String IdRegistro) {
        this.IdRegistro = IdRegistro;
    }
    
    public boolean isModificado() {
        return modificado;
    }

    /**
     * The boolean overload sets the change flag read by isModificado; the String overload below
     * sets the audit text read by getModificado. A literal true or false picks this one.
     */
    public void setModificado(boolean modificado) {
        this.modificado = modificado;
    }
    
    public String getModificado() {
        return Modificado;
    }

    public void setModificado(String Modificado) {
        this.Modificado = Modificado;
    }
    
    public String getIdModificado() {
        return IdModificado;
    }

    public void setIdModificado(String IdModificado) {
        this.IdModificado = IdModificado;
    }
    
    /**
     * Looks up a day by its Spanish name, ignoring case, and returns its flag rather than its int.
     */
    public boolean getValueDia(String dia) {
        boolean res;
        // The case labels have no accents, so "miércoles" or "sábado" fall to the default. A null
        // name throws NullPointerException from toUpperCase.
        switch (dia.toUpperCase()){
             case "LUNES" : res = isSelectLunes(); 
             break; 
             case "MARTES" :  res = isSelectMartes();
             break; 
             case "MIERCOLES":  res = isSelectMiercoles();
             break; 
             case "JUEVES" :  res = isSelectJueves();
             break; 
             case "VIERNES":  res = isSelectViernes();
             break; 
             case "SABADO" :  res = isSelectSabado();
             break; 
             case "DOMINGO" :  res = isSelectDomingo();
             break; 
             // Any name not listed, including an empty string, reads as not selected rather than
             // failing.
             default: res = false;
        }
        return res;
    }
    

    
}
