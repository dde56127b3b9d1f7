/*
 * Carries one activity record for a prospect as plain get/set properties, with no behaviour or
 * validation. All fields except the five ints are held as Strings, including ids and schedule
 * values. Values therefore pass through unconverted, and a caller must parse or format them
 * itself.
 */
package com.caldedex.web.pages.prospectos.firma.contrato;

/**
 * Each of the 32 fields has a matching getter and setter. The accessors are not in field order:
 * those for idProducto, momentoAviso and registro come last.
 */
public class StatusActividades {
    
    /**
     * The id fields are Strings, so each id is stored exactly as text and no numeric range or
     * format is enforced.
     */
    private String idProspecto;
    private String idStatus;
    private String idSeguimiento;
    private String referencia;
    private String tipo;
    private String idAuto;
    private String idProducto;
    private String idTipoDeVenta;
    private String idTipoDeCompra;
    private String idTipoDeCierre;
    private String idFuente;
    private String idSubcampana;
    private String idColor;
    private String idTipoActividad;
    private String idTipoActividadDetalle;
    private String contacto;
    /**
     * Kept as text that nothing here parses, so an unparseable value is accepted unchanged.
     */
    private String programada;
    /**
     * The int fields default to 0 after the no-argument constructor, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int reprogramaciones;
    private int aviso;
    /**
     * momentoAviso is text while aviso and minutosAviso are ints, so a caller combining them must
     * convert the text itself.
     */
    private String momentoAviso;
    private int minutosAviso;
    /**
     * The capitalized field is reached through getObservaciones and setObservaciones. JavaBeans
     * introspection takes the property name observaciones from those methods, not from the field.
     */
    private String Observaciones;
    private String observacionesCumplimiento;
    /**
     * cumplida is a String while exitosa is an int, so each is read and written with its own type.
     */
    private String cumplida;
    private int exitosa;
    private String idFlotilla;
    private String idCallCenter;
    /**
     * registro is held as text, like programada.
     */
    private String registro;
    private String idPropietario;
    private String idCreado;
    private int sincronizado;
    private String idCompartir;
    
    /**
     * Leaves every String field null and every int field 0, and values arrive only through the
     * setters.
     */
    public StatusActividades(){}

    public String getIdProspecto() {
        return idProspecto;
    }

    public void setIdProspecto(String idProspecto) {
        this.idProspecto = idProspecto;
    }

    public String getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(String idStatus) {
        this.idStatus = idStatus;
    }

    public String getIdSeguimiento() {
        return idSeguimiento;
    }

    public void setIdSeguimiento(String idSeguimiento) {
        this.idSeguimiento = idSeguimiento;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getIdAuto() {
        return idAuto;
    }

    public void setIdAuto(String idAuto) {
        this.idAuto = idAuto;
    }

    public String getIdTipoDeVenta() {
        return idTipoDeVenta;
    }

    public void setIdTipoDeVenta(String idTipoDeVenta) {
        this.idTipoDeVenta = idTipoDeVenta;
    }

    public String getIdTipoDeCompra() {
        return idTipoDeCompra;
    }

    public void setIdTipoDeCompra(String idTipoDeCompra) {
        this.idTipoDeCompra = idTipoDeCompra;
    }

    public String getIdTipoDeCierre() {
        return idTipoDeCierre;
    }

    public void setIdTipoDeCierre(String idTipoDeCierre) {
        this.idTipoDeCierre = idTipoDeCierre;
    }

    public String getIdFuente() {
        return idFuente;
    }

    public void setIdFuente(String idFuente) {
        this.idFuente = idFuente;
    }

    public String getIdSubcampana() {
        return idSubcampana;
    }

    public void setIdSubcampana(String idSubcampana) {
        this.idSubcampana = idSubcampana;
    }

    public String getIdColor() {
        return idColor;
    }

    public void setIdColor(String idColor) {
        this.idColor = idColor;
    }

    public String getIdTipoActividad() {
        return idTipoActividad;
    }

    public void setIdTipoActividad(String idTipoActividad) {
        this.idTipoActividad = idTipoActividad;
    }

    public String getIdTipoActividadDetalle() {
        return idTipoActividadDetalle;
    }

    public void setIdTipoActividadDetalle(String idTipoActividadDetalle) {
        this.idTipoActividadDetalle = idTipoActividadDetalle;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getProgramada() {
        return programada;
    }

    public void setProgramada(String programada) {
        this.programada = programada;
    }

    /**
     * Getters return the stored value as is. Setters take any value, including null or negative
     * ints, without checks.
     */
    public int getReprogramaciones() {
        return reprogramaciones;
    }

    public void setReprogramaciones(int reprogramaciones) {
        this.reprogramaciones = reprogramaciones;
    }

    public int getAviso() {
        return aviso;
    }

    public void setAviso(int aviso) {
        this.aviso = aviso;
    }

    public int getMinutosAviso() {
        return minutosAviso;
    }

    public void setMinutosAviso(int minutosAviso) {
        this.minutosAviso = minutosAviso;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    /**
     * The parameter has exactly the field's name, so this. is needed to assign the field rather
     * than the parameter itself.
     */
    public void setObservaciones(String Observaciones) {
        this.Observaciones = Observaciones;
    }

    public String getObservacionesCumplimiento() {
        return observacionesCumplimiento;
    }

    public void setObservacionesCumplimiento(String observacionesCumplimiento) {
        this.observacionesCumplimiento = observacionesCumplimiento;
    }

    public String getCumplida() {
        return cumplida;
    }

    public void setCumplida(String cumplida) {
        this.cumplida = cumplida;
    }

    public int getExitosa() {
        return exitosa;
    }

    public void setExitosa(int exitosa) {
        this.exitosa = exitosa;
    }

    public String getIdFlotilla() {
        return idFlotilla;
    }

    public void setIdFlotilla(String idFlotilla) {
        this.idFlotilla = idFlotilla;
    }

    public String getIdCallCenter() {
        return idCallCenter;
    }

    public void setIdCallCenter(String idCallCenter) {
        this.idCallCenter = idCallCenter;
    }

    public String getIdPropietario() {
        return idPropietario;
    }

    public void setIdPropietario(String idPropietario) {
        this.idPropietario = idPropietario;
    }

    public String getIdCreado() {
        return idCreado;
    }

    public void setIdCreado(String idCreado) {
        this.idCreado = idCreado;
    }

    /**
     * There is no range check, so any int, not only 0 or 1, can be stored.
     */
    public int getSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(int sincronizado) {
        this.sincronizado = sincronizado;
    }

    public String getIdCompartir() {
        return idCompartir;
    }

    public void setIdCompartir(String idCompartir) {
        this.idCompartir = idCompartir;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public String getMomentoAviso() {
        return momentoAviso;
    }

    public void setMomentoAviso(String momentoAviso) {
        this.momentoAviso = momentoAviso;
    }

    public String getRegistro() {
        return registro;
    }

    public void setRegistro(String registro) {
        this.registro = registro;
    }
    
}
