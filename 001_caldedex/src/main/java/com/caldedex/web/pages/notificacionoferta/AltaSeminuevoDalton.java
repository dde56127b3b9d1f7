/*
 * Holds one record of values: identifiers as ints, text as Strings, amounts as doubles and flags
 * as booleans, with a public no-argument constructor and a getter and setter for each field.
 * Nothing is computed or checked: each setter stores its argument as given and each getter returns
 * the stored value, so a caller can fill an instance field by field in any order and read it back
 * later. Until set, ints read 0, doubles 0.0, booleans false and Strings null, except tpIng_Art,
 * which starts as "T".
 */
package com.caldedex.web.pages.notificacionoferta;

/**
 * Defines no equals, hashCode or toString of its own, so two instances with identical field values
 * are unequal under equals and print in the Object default form.
 */
public class AltaSeminuevoDalton{      
    

    /**
     * Fields carry no access modifier, so any class in this package can read or assign them
     * directly and skip the setters; both routes leave the same state because the setters add no
     * logic.
     */
    int intMovimiento;
    int intSMNSeminuevoKey;
    int intGENAgenciaLink;
    /**
     * String fields default to null, so calling a method on a value that was never set throws a
     * NullPointerException; an empty string is kept as empty and is not turned into null.
     */
    String vchMarca;
    String vchModelo;
    String vchVersion;
    String vchColorExt ;
    String vchColorInteriorLink;
    int intSMNEstatusLink;
    int intSMNTipoCompraLink;
    int intGENTipoAutoLink; 
    int intGENTransmisionLink;
    int intGENCombustibleLink;
    int intVelocidades;
    int  intGENTipoDireccionLink ;
    int  intCatEtiquetaASNLink;
    int  intGENTraccionLink;
    String vchVIN;
    /**
     * int fields accept any value, including negatives and zero, and zero is also what an unset
     * field returns, so a caller cannot tell an explicit 0 from a value never written.
     */
    int  intAnio;
    int  intPuertas;
    int  intCilindros;
    int  intCapacidadPasajeros;
    int intKilometraje;
    String vchNoMotor;
    /**
     * Amounts are binary doubles and cannot hold decimal cents exactly: storing 0.1 and adding 0.2
     * gives 0.30000000000000004, so sums or equality checks on these values need rounding or a
     * tolerance.
     */
    double mnyPrecioLista;
    double mnyCompra;
    double mnyVenta;
    double mnyValuacion;
    String vchCliente;
    /**
     * A flag never set reads false, the same as one explicitly cleared.
     */
    boolean bitFactura;
    /**
     * bitConIVA16, bitSinIVA16 and bitIVA are separate fields with no link between them; setting
     * one leaves the others unchanged, so all three can be true, or false, at the same time.
     */
    boolean bitConIVA16;
    boolean bitSinIVA16;
    String vchPlacas;
    String vchUsuarioQueCaptura;
    String vchUsuarioQueElimina ;
    /**
     * This is the only field with an initializer, so a new instance reports "T" here; setTpIng_Art
     * can replace it with any String, including null.
     */
    String tpIng_Art ="T";
    double mnyMensualidad;
    String vchEstatusGeneralDelCarro;
    String vchInteresadoEn;
    String vchTipoInteres;
    String vchTelefonos;
    String vchCorreo;
    String vchDetallesGenerales;
    int intNumeroDuenos;
    double mnyPrecioSugerido;
    boolean bitConsignacion;
    String vchNumPed;
    String vchDescripcionLibre;
    int intSMNCanalDeCompraLink;
    double mnyPrecioSugeridoValuacion;
    int intSMNConfiguracionAgenciaLink;
    String vchCN;
    boolean bitTieneCNOS;
    String vchObservaciones;
    boolean bitExpedienteNuevo;
    double mnyValorAdquisicion;
    boolean bitProximamente;
    boolean bitIVA;
    
    /**
     * Leaves every field at its default; because the constructor is public and takes no arguments,
     * frameworks that build objects reflectively can create an instance first and call the setters
     * afterwards.
     */
    public AltaSeminuevoDalton() {}


    public int getIntMovimiento() {
        return intMovimiento;
    }

    /**
     * A value written here comes back unchanged: setIntMovimiento(-5) followed by
     * getIntMovimiento() yields -5, because no range is enforced.
     */
    public void setIntMovimiento(int intMovimiento) {
        this.intMovimiento = intMovimiento;
    }

    public int getIntSMNSeminuevoKey() {
        return intSMNSeminuevoKey;
    }

    public void setIntSMNSeminuevoKey(int intSMNSeminuevoKey) {
        this.intSMNSeminuevoKey = intSMNSeminuevoKey;
    }

    public int getIntGENAgenciaLink() {
        return intGENAgenciaLink;
    }

    public void setIntGENAgenciaLink(int intGENAgenciaLink) {
        this.intGENAgenciaLink = intGENAgenciaLink;
    }

    /**
     * Returns the stored reference; Strings are immutable, so a caller cannot alter the stored
     * text through it.
     */
    public String getVchMarca() {
        return vchMarca;
    }

    public void setVchMarca(String vchMarca) {
        this.vchMarca = vchMarca;
    }

    public String getVchModelo() {
        return vchModelo;
    }

    public void setVchModelo(String vchModelo) {
        this.vchModelo = vchModelo;
    }

    public String getVchVersion() {
        return vchVersion;
    }

    public void setVchVersion(String vchVersion) {
        this.vchVersion = vchVersion;
    }

    public String getVchColorExt() {
        return vchColorExt;
    }

    public void setVchColorExt(String vchColorExt) {
        this.vchColorExt = vchColorExt;
    }

    public String getVchColorInteriorLink() {
        return vchColorInteriorLink;
    }

    public void setVchColorInteriorLink(String vchColorInteriorLink) {
        this.vchColorInteriorLink = vchColorInteriorLink;
    }

    public int getIntSMNEstatusLink() {
        return intSMNEstatusLink;
    }

    public void setIntSMNEstatusLink(int intSMNEstatusLink) {
        this.intSMNEstatusLink = intSMNEstatusLink;
    }

    public int getIntSMNTipoCompraLink() {
        return intSMNTipoCompraLink;
    }

    public void setIntSMNTipoCompraLink(int intSMNTipoCompraLink) {
        this.intSMNTipoCompraLink = intSMNTipoCompraLink;
    }

    public int getIntGENTipoAutoLink() {
        return intGENTipoAutoLink;
    }

    public void setIntGENTipoAutoLink(int intGENTipoAutoLink) {
        this.intGENTipoAutoLink = intGENTipoAutoLink;
    }

    public int getIntGENTransmisionLink() {
        return intGENTransmisionLink;
    }

    public void setIntGENTransmisionLink(int intGENTransmisionLink) {
        this.intGENTransmisionLink = intGENTransmisionLink;
    }

    public int getIntGENCombustibleLink() {
        return intGENCombustibleLink;
    }

    public void setIntGENCombustibleLink(int intGENCombustibleLink) {
        this.intGENCombustibleLink = intGENCombustibleLink;
    }

    public int getIntVelocidades() {
        return intVelocidades;
    }

    public void setIntVelocidades(int intVelocidades) {
        this.intVelocidades = intVelocidades;
    }

    public int getIntGENTipoDireccionLink() {
        return intGENTipoDireccionLink;
    }

    public void setIntGENTipoDireccionLink(int intGENTipoDireccionLink) {
        this.intGENTipoDireccionLink = intGENTipoDireccionLink;
    }

    public int getIntCatEtiquetaASNLink() {
        return intCatEtiquetaASNLink;
    }

    public void setIntCatEtiquetaASNLink(int intCatEtiquetaASNLink) {
        this.intCatEtiquetaASNLink = intCatEtiquetaASNLink;
    }

    public int getIntGENTraccionLink() {
        return intGENTraccionLink;
    }

    public void setIntGENTraccionLink(int intGENTraccionLink) {
        this.intGENTraccionLink = intGENTraccionLink;
    }

    public String getVchVIN() {
        return vchVIN;
    }

    public void setVchVIN(String vchVIN) {
        this.vchVIN = vchVIN;
    }

    public int getIntAnio() {
        return intAnio;
    }

    public void setIntAnio(int intAnio) {
        this.intAnio = intAnio;
    }

    public int getIntPuertas() {
        return intPuertas;
    }

    public void setIntPuertas(int intPuertas) {
        this.intPuertas = intPuertas;
    }

    public int getIntCilindros() {
        return intCilindros;
    }

    public void setIntCilindros(int intCilindros) {
        this.intCilindros = intCilindros;
    }

    public int getIntCapacidadPasajeros() {
        return intCapacidadPasajeros;
    }

    public void setIntCapacidadPasajeros(int intCapacidadPasajeros) {
        this.intCapacidadPasajeros = intCapacidadPasajeros;
    }

    public int getIntKilometraje() {
        return intKilometraje;
    }

    /**
     * Takes an int, so a caller holding a long must narrow it first; a count above 2,147,483,647
     * wraps to a negative number during that cast, before it reaches this setter.
     */
    public void setIntKilometraje(int intKilometraje) {
        this.intKilometraje = intKilometraje;
    }

    public String getVchNoMotor() {
        return vchNoMotor;
    }

    public void setVchNoMotor(String vchNoMotor) {
        this.vchNoMotor = vchNoMotor;
    }

    public double getMnyPrecioLista() {
        return mnyPrecioLista;
    }

    /**
     * Accepts negatives, NaN and infinities as well; a stored NaN makes every comparison with it
     * false, including a comparison with itself.
     */
    public void setMnyPrecioLista(double mnyPrecioLista) {
        this.mnyPrecioLista = mnyPrecioLista;
    }

    public double getMnyCompra() {
        return mnyCompra;
    }

    public void setMnyCompra(double mnyCompra) {
        this.mnyCompra = mnyCompra;
    }

    public double getMnyVenta() {
        return mnyVenta;
    }

    public void setMnyVenta(double mnyVenta) {
        this.mnyVenta = mnyVenta;
    }

    public double getMnyValuacion() {
        return mnyValuacion;
    }

    public void setMnyValuacion(double mnyValuacion) {
        this.mnyValuacion = mnyValuacion;
    }

    public String getVchCliente() {
        return vchCliente;
    }

    public void setVchCliente(String vchCliente) {
        this.vchCliente = vchCliente;
    }

    /**
     * Boolean getters use the is prefix that the JavaBeans convention recognizes, so introspection
     * exposes this field as a readable and writable bitFactura property together with its setter.
     */
    public boolean isBitFactura() {
        return bitFactura;
    }

    public void setBitFactura(boolean bitFactura) {
        this.bitFactura = bitFactura;
    }

    public boolean isBitConIVA16() {
        return bitConIVA16;
    }

    public void setBitConIVA16(boolean bitConIVA16) {
        this.bitConIVA16 = bitConIVA16;
    }

    public boolean isBitSinIVA16() {
        return bitSinIVA16;
    }

    public void setBitSinIVA16(boolean bitSinIVA16) {
        this.bitSinIVA16 = bitSinIVA16;
    }

    public String getVchPlacas() {
        return vchPlacas;
    }

    public void setVchPlacas(String vchPlacas) {
        this.vchPlacas = vchPlacas;
    }

    public String getVchUsuarioQueCaptura() {
        return vchUsuarioQueCaptura;
    }

    /**
     * Stores the String as passed, with no trimming and no length limit.
     */
    public void setVchUsuarioQueCaptura(String vchUsuarioQueCaptura) {
        this.vchUsuarioQueCaptura = vchUsuarioQueCaptura;
    }

    public String getVchUsuarioQueElimina() {
        return vchUsuarioQueElimina;
    }

    public void setVchUsuarioQueElimina(String vchUsuarioQueElimina) {
        this.vchUsuarioQueElimina = vchUsuarioQueElimina;
    }

    /**
     * Returns "T" until setTpIng_Art is called; unlike the other String getters, it does not
     * return null on a fresh instance.
     */
    public String getTpIng_Art() {
        return tpIng_Art;
    }

    public void setTpIng_Art(String tpIng_Art) {
        this.tpIng_Art = tpIng_Art;
    }

    public double getMnyMensualidad() {
        return mnyMensualidad;
    }

    public void setMnyMensualidad(double mnyMensualidad) {
        this.mnyMensualidad = mnyMensualidad;
    }

    public String getVchEstatusGeneralDelCarro() {
        return vchEstatusGeneralDelCarro;
    }

    public void setVchEstatusGeneralDelCarro(String vchEstatusGeneralDelCarro) {
        this.vchEstatusGeneralDelCarro = vchEstatusGeneralDelCarro;
    }

    public String getVchInteresadoEn() {
        return vchInteresadoEn;
    }

    public void setVchInteresadoEn(String vchInteresadoEn) {
        this.vchInteresadoEn = vchInteresadoEn;
    }

    public String getVchTipoInteres() {
        return vchTipoInteres;
    }

    public void setVchTipoInteres(String vchTipoInteres) {
        this.vchTipoInteres = vchTipoInteres;
    }

    public String getVchTelefonos() {
        return vchTelefonos;
    }

    public void setVchTelefonos(String vchTelefonos) {
        this.vchTelefonos = vchTelefonos;
    }

    public String getVchCorreo() {
        return vchCorreo;
    }

    public void setVchCorreo(String vchCorreo) {
        this.vchCorreo = vchCorreo;
    }

    public String getVchDetallesGenerales() {
        return vchDetallesGenerales;
    }

    public void setVchDetallesGenerales(String vchDetallesGenerales) {
        this.vchDetallesGenerales = vchDetallesGenerales;
    }

    public int getIntNumeroDuenos() {
        return intNumeroDuenos;
    }

    public void setIntNumeroDuenos(int intNumeroDuenos) {
        this.intNumeroDuenos = intNumeroDuenos;
    }

    public double getMnyPrecioSugerido() {
        return mnyPrecioSugerido;
    }

    public void setMnyPrecioSugerido(double mnyPrecioSugerido) {
        this.mnyPrecioSugerido = mnyPrecioSugerido;
    }

    public boolean isBitConsignacion() {
        return bitConsignacion;
    }

    public void setBitConsignacion(boolean bitConsignacion) {
        this.bitConsignacion = bitConsignacion;
    }

    public String getVchNumPed() {
        return vchNumPed;
    }

    public void setVchNumPed(String vchNumPed) {
        this.vchNumPed = vchNumPed;
    }

    public String getVchDescripcionLibre() {
        return vchDescripcionLibre;
    }

    public void setVchDescripcionLibre(String vchDescripcionLibre) {
        this.vchDescripcionLibre = vchDescripcionLibre;
    }

    public int getIntSMNCanalDeCompraLink() {
        return intSMNCanalDeCompraLink;
    }

    public void setIntSMNCanalDeCompraLink(int intSMNCanalDeCompraLink) {
        this.intSMNCanalDeCompraLink = intSMNCanalDeCompraLink;
    }

    /**
     * Stored independently of mnyPrecioSugerido and mnyValuacion; changing either of those does
     * not update this value, and changing this does not update them.
     */
    public double getMnyPrecioSugeridoValuacion() {
        return mnyPrecioSugeridoValuacion;
    }

    public void setMnyPrecioSugeridoValuacion(double mnyPrecioSugeridoValuacion) {
        this.mnyPrecioSugeridoValuacion = mnyPrecioSugeridoValuacion;
    }

    public int getIntSMNConfiguracionAgenciaLink() {
        return intSMNConfiguracionAgenciaLink;
    }

    public void setIntSMNConfiguracionAgenciaLink(int intSMNConfiguracionAgenciaLink) {
        this.intSMNConfiguracionAgenciaLink = intSMNConfiguracionAgenciaLink;
    }

    public String getVchCN() {
        return vchCN;
    }

    public void setVchCN(String vchCN) {
        this.vchCN = vchCN;
    }

    public boolean isBitTieneCNOS() {
        return bitTieneCNOS;
    }

    public void setBitTieneCNOS(boolean bitTieneCNOS) {
        this.bitTieneCNOS = bitTieneCNOS;
    }

    public String getVchObservaciones() {
        return vchObservaciones;
    }

    public void setVchObservaciones(String vchObservaciones) {
        this.vchObservaciones = vchObservaciones;
    }

    public boolean isBitExpedienteNuevo() {
        return bitExpedienteNuevo;
    }

    public void setBitExpedienteNuevo(boolean bitExpedienteNuevo) {
        this.bitExpedienteNuevo = bitExpedienteNuevo;
    }

    /**
     * Like every amount here, this value is not derived from mnyCompra or any other price; each
     * amount is set on its own.
     */
    public double getMnyValorAdquisicion() {
        return mnyValorAdquisicion;
    }

    public void setMnyValorAdquisicion(double mnyValorAdquisicion) {
        this.mnyValorAdquisicion = mnyValorAdquisicion;
    }

    public boolean isBitProximamente() {
        return bitProximamente;
    }

    public void setBitProximamente(boolean bitProximamente) {
        this.bitProximamente = bitProximamente;
    }

    /**
     * An instance built with the no-argument constructor reports false here until setBitIVA(true)
     * is called.
     */
    public boolean isBitIVA() {
        return bitIVA;
    }

    public void setBitIVA(boolean bitIVA) {
        this.bitIVA = bitIVA;
    }
}
