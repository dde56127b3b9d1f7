/*
 * Exposes queued DatosProductoDeInteres rows to a JasperReports fill. addDatosProductoDeInteres
 * appends rows, next advances a shared index, and getFieldValue reads the getter of the current
 * row that matches the requested field name.
 */
package com.caldedex.web.pages.prospectos.ficha.prospecto;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosProductoDeInteresDatasource implements JRDataSource{
    
    private final List<DatosProductoDeInteres> listaProductoDeInteres = new ArrayList<DatosProductoDeInteres>();
    /**
     * Begins at -1 so the first next call lands on index 0. With no rows queued, the first next
     * returns false and the report gets no rows.
     */
    private int indiceDatosProductoDeInteres = -1;
    
  public boolean next() throws JRException {
      return ++indiceDatosProductoDeInteres < listaProductoDeInteres.size();
  }

  /**
   * Each branch compares the report's field name exactly. A name that matches no branch returns
   * null rather than failing.
   */
  public Object getFieldValue(JRField jrf) throws JRException {
      Object valor = null;
      if ("marca".equals(jrf.getName())) {
          valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getMarca();
      } else if ("titluo".equals(jrf.getName())) {
          valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getTitulo();
      } else if ("auto".equals(jrf.getName())) {
          valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getAuto();
      } else if ("version".equals(jrf.getName())) {
          valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getProducto();
      } else if ("color".equals(jrf.getName())) {
          valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getColor();
      } else if ("status".equals(jrf.getName())) {
          valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getStatus();
      } else if("tituloAuto".equals(jrf.getName())){
            valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getTituloAuto();
      } else if("tituloProducto".equals(jrf.getName())){
            valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getTituloProducto();
      } else if("tituloColor".equals(jrf.getName())){
            valor = listaProductoDeInteres.get(indiceDatosProductoDeInteres).getTituloColor();
      }
      return valor;
  }

    public void addDatosProductoDeInteres(DatosProductoDeInteres datosProductoDeInteres) {
        listaProductoDeInteres.add(datosProductoDeInteres);
    }
    
}
