/*
 * Holds the idMW, idAuto, modelo, idCategoria and idProspecto strings passed to the constructor
 * and returns them through getters; there are no setters, so the values stay as given.
 */
package com.caldedex.web.pages;

public class CitaMW
{
  private String idMW;
  private String idAuto;
  private String modelo;
  private String idCategoria;
  private String idProspecto;

  public CitaMW(String _idMW, String _idAuto, String _modelo,
  String _idCategoria, String _idProspecto)
  {
    this.idMW = _idMW;
    this.idAuto = _idAuto;
    this.modelo = _modelo;
    this.idCategoria = _idCategoria;
    this.idProspecto = _idProspecto;
  }

  public String getIdMW() { return this.idMW; }
  public String getIdAuto() { return this.idAuto; }
  public String getModelo() { return this.modelo; }
  public String getIdCategoria() { return this.idCategoria; }
  public String getIdProspecto() { return this.idProspecto; }
}
