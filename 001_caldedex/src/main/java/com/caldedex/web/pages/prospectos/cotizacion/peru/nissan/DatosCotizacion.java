/*
 * Holds the text values of one Nissan Peru quotation report as plain strings, with one getter and
 * one setter per field. ConsultarExportarPage sets every field in llenadoParaPDF and then passes
 * the object to ReportsCotizacion.clasificarArchivo. No accessor validates, converts or copies
 * anything, so a field stays null until it is set and otherwise returns exactly what was stored.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru.nissan;

public class DatosCotizacion{
    
    /**
     * Dealer name; ConsultarExportarPage stores the same NombreDealer value both here and in
     * pNombreDealer.
     */
    private String pConsecionario;
    /**
     * The prospect's four name parts joined by single spaces, ending with a trailing space.
     */
    private String pCliente;
    /**
     * Holds the car's name from the autos table, not an image path, as filled by
     * ConsultarExportarPage.
     */
    private String pImagenModelo;
    /**
     * Product name taken from the productos table of the brand database.
     */
    private String pVersion;
    /**
     * Both price fields arrive as finished text with a leading dollar sign, formatted to two
     * decimals before they are set.
     */
    private String pPrecioLista;
    private String pPrecioEspecial;
    private String pObservaciones;
    private String pEspecificacionesTecnicas;
    private String pEspecificacionesTecnicas2;
    /**
     * Holds eight lines of asterisks when the quotation has no equipment text.
     */
    private String pEquipamiento;
    /**
     * Filled from the Usuario session value of the user who runs the export.
     */
    private String pNombreAsesor;
    private String pNombreDealer;
    private String pDireccion;
    private String pTelefonoFijo;
    private String pTelefonoCelular;
    private String pEmail;    
	/**
	 * File path to Logo.jpg, built with backslash separators from the shared folder name.
	 */
	private String pImagenLogo;
    /**
     * Path to the car picture, named after the imgAuto column plus .jpg.
     */
    private String pImagenAuto;
    /**
     * Starts with a capital P, unlike the other fields, so its accessors are getPImagenLogo2 and
     * setPImagenLogo2; it holds the LogoSolo.jpg path.
     */
    private String PImagenLogo2;
    private String pDescripcion;
    /**
     * This field and the note, delivery, warranty and validity fields below come from the shared
     * message row with idMensajes 1.
     */
    private String pTipoCambio;
    private String pNota;
    private String pNota2;
    private String pSobreEntrega;
    private String pSobreEntrega2;
    private String pSobreEntrega3;
    private String pSobreEntrega4;
    private String pGarantia;
    private String pVigenciaCotizacion;
    /**
     * City taken from the cuidad column of the quotation query.
     */
    private String pCuidad;
    /**
     * Already formatted as month name, day, 'de' and year; no date type is kept.
     */
    private String pFecha;
    /**
     * The quotation id as read from the IdCotizacioNissanPeru column of the query.
     */
    private String pNumeroProforma;

    

    /**
     * Each getter returns the stored reference and each setter replaces it without checks, so null
     * and empty strings pass through unchanged.
     */
    public String getpConsecionario() {
        return pConsecionario;
    }

    public void setpConsecionario(String pConsecionario) {
        this.pConsecionario = pConsecionario;
    }

    public String getpCliente() {
        return pCliente;
    }

    public void setpCliente(String pCliente) {
        this.pCliente = pCliente;
    }

    public String getpImagenModelo() {
        return pImagenModelo;
    }

    public void setpImagenModelo(String pImagenModelo) {
        this.pImagenModelo = pImagenModelo;
    }

    public String getpVersion() {
        return pVersion;
    }

    public void setpVersion(String pVersion) {
        this.pVersion = pVersion;
    }

    public String getpPrecioLista() {
        return pPrecioLista;
    }

    public void setpPrecioLista(String pPrecioLista) {
        this.pPrecioLista = pPrecioLista;
    }

    public String getpPrecioEspecial() {
        return pPrecioEspecial;
    }

    public void setpPrecioEspecial(String pPrecioEspecial) {
        this.pPrecioEspecial = pPrecioEspecial;
    }

    public String getpObservaciones() {
        return pObservaciones;
    }

    public void setpObservaciones(String pObservaciones) {
        this.pObservaciones = pObservaciones;
    }

    public String getpEspecificacionesTecnicas() {
        return pEspecificacionesTecnicas;
    }

    public void setpEspecificacionesTecnicas(String pEspecificacionesTecnicas) {
        this.pEspecificacionesTecnicas = pEspecificacionesTecnicas;
    }

    public String getpEspecificacionesTecnicas2() {
        return pEspecificacionesTecnicas2;
    }

    public void setpEspecificacionesTecnicas2(String pEspecificacionesTecnicas2) {
        this.pEspecificacionesTecnicas2 = pEspecificacionesTecnicas2;
    }

    public String getpEquipamiento() {
        return pEquipamiento;
    }

    public void setpEquipamiento(String pEquipamiento) {
        this.pEquipamiento = pEquipamiento;
    }

    public String getpNombreAsesor() {
        return pNombreAsesor;
    }

    public void setpNombreAsesor(String pNombreAsesor) {
        this.pNombreAsesor = pNombreAsesor;
    }

    public String getpNombreDealer() {
        return pNombreDealer;
    }

    public void setpNombreDealer(String pNombreDealer) {
        this.pNombreDealer = pNombreDealer;
    }

    public String getpDireccion() {
        return pDireccion;
    }

    public void setpDireccion(String pDireccion) {
        this.pDireccion = pDireccion;
    }

    public String getpTelefonoFijo() {
        return pTelefonoFijo;
    }

    public void setpTelefonoFijo(String pTelefonoFijo) {
        this.pTelefonoFijo = pTelefonoFijo;
    }

    public String getpTelefonoCelular() {
        return pTelefonoCelular;
    }

    public void setpTelefonoCelular(String pTelefonoCelular) {
        this.pTelefonoCelular = pTelefonoCelular;
    }

    public String getpEmail() {
        return pEmail;
    }

    public void setpEmail(String pEmail) {
        this.pEmail = pEmail;
    }

    public String getpImagenLogo() {
        return pImagenLogo;
    }

    public void setpImagenLogo(String pImagenLogo) {
        this.pImagenLogo = pImagenLogo;
    }

    public String getpImagenAuto() {
        return pImagenAuto;
    }

    public void setpImagenAuto(String pImagenAuto) {
        this.pImagenAuto = pImagenAuto;
    }

    public String getPImagenLogo2() {
        return PImagenLogo2;
    }

    public void setPImagenLogo2(String PImagenLogo2) {
        this.PImagenLogo2 = PImagenLogo2;
    }

    public String getpDescripcion() {
        return pDescripcion;
    }

    public void setpDescripcion(String pDescripcion) {
        this.pDescripcion = pDescripcion;
    }

    public String getpTipoCambio() {
        return pTipoCambio;
    }

    public void setpTipoCambio(String pTipoCambio) {
        this.pTipoCambio = pTipoCambio;
    }

    public String getpNota() {
        return pNota;
    }

    public void setpNota(String pNota) {
        this.pNota = pNota;
    }

    public String getpNota2() {
        return pNota2;
    }

    public void setpNota2(String pNota2) {
        this.pNota2 = pNota2;
    }

    public String getpSobreEntrega() {
        return pSobreEntrega;
    }

    public void setpSobreEntrega(String pSobreEntrega) {
        this.pSobreEntrega = pSobreEntrega;
    }

    public String getpSobreEntrega2() {
        return pSobreEntrega2;
    }

    public void setpSobreEntrega2(String pSobreEntrega2) {
        this.pSobreEntrega2 = pSobreEntrega2;
    }

    public String getpSobreEntrega3() {
        return pSobreEntrega3;
    }

    public void setpSobreEntrega3(String pSobreEntrega3) {
        this.pSobreEntrega3 = pSobreEntrega3;
    }

    public String getpSobreEntrega4() {
        return pSobreEntrega4;
    }

    public void setpSobreEntrega4(String pSobreEntrega4) {
        this.pSobreEntrega4 = pSobreEntrega4;
    }

    public String getpGarantia() {
        return pGarantia;
    }

    public void setpGarantia(String pGarantia) {
        this.pGarantia = pGarantia;
    }

    public String getpVigenciaCotizacion() {
        return pVigenciaCotizacion;
    }

    public void setpVigenciaCotizacion(String pVigenciaCotizacion) {
        this.pVigenciaCotizacion = pVigenciaCotizacion;
    }

    public String getpCuidad() {
        return pCuidad;
    }

    public void setpCuidad(String pCuidad) {
        this.pCuidad = pCuidad;
    }
    public String getpFecha() {
        return pFecha;
    }

    public void setpFecha(String pFecha) {
        this.pFecha = pFecha;
    }

    public String getpNumeroProforma() {
        return pNumeroProforma;
    }

    /**
     * As with the other fields, the value is kept only as text, so any formatting has to be done
     * before this setter is called.
     */
    public void setpNumeroProforma(String pNumeroProforma) {
        this.pNumeroProforma = pNumeroProforma;
    }

}
