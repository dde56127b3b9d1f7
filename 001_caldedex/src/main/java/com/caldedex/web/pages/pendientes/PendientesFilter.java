/*
 * Serializable holder for four pending-list filter values: contact, business type, state and
 * activity kind. The constructor sets all four together, and each setter changes one. No value is
 * checked, so any field may be null.
 */
package com.caldedex.web.pages.pendientes;

import java.io.Serializable;

public class PendientesFilter
    implements Serializable {
  private String Contacto;
  private String TipoNegocio;
  /**
   * Estado is an Integer rather than an int, so it can be null.
   */
  private Integer Estado;
  private String TipoActividad;

  public PendientesFilter(String Contacto, String TipoNegocio, Integer Estado, String TipoActividad) {
    this.Contacto = Contacto;
    this.TipoNegocio = TipoNegocio;
    this.Estado = Estado;
    this.TipoActividad = TipoActividad;
  }

  public String getContacto() {
    return Contacto;
  }

  public void setContacto(String Contacto) {
    this.Contacto = Contacto;
  }

  public String getTipoNegocio() {
    return TipoNegocio;
  }

  public void setTipoNegocio(String TipoNegocio) {
    this.TipoNegocio = TipoNegocio;
  }

  public Integer getEstado() {
    return Estado;
  }

  public void setEstado(Integer Estado) {
    this.Estado = Estado;
  }

  public String getTipoActividad() {
    return TipoActividad;
  }

  public void setTipoActividad(String TipoActividad) {
    this.TipoActividad = TipoActividad;
  }

}
