/*
 * Holds the order-list search criteria that SearchPage builds from the request and keeps in the
 * session under OrdeneDeSoporte.Filter, and being Serializable lets it be stored there. The
 * constructor sets every field, and each field except the date parts has a getter and a setter.
 */
package com.caldedex.web.pages.soporte.ordenesdesoporte;

import java.io.Serializable;

/** 
 * Clase OrdenesDeSoporteFilter
 *
 * 
 */
public class OrdenesDeSoporteFilter implements Serializable
  {
  
  /**
   * Null when the idMarca parameter was missing or blank; SearchPage only puts a parsed integer
   * here.
   */
  private Integer idMarca;
  private String idModulo;
  private String idSoporte;
  private String idAtendido;
  /**
   * The order date is held as three separate strings for year, month and day, taken from the
   * request as they are, with no parsing or range check.
   */
  private String fechaOrdenYear;
  private String fechaOrdenMonth;
  private String fechaOrdenDay;
  /**
   * Can hold several status ids, one for each idStatus value in the request.
   */
  private String[] idStatus;
  
  
      /**
       * The argument order differs from the field order: status comes first, then module, brand
       * and order id, and callers must pass them in that order.
       */
      public OrdenesDeSoporteFilter(String[] idStatus,String idModulo,Integer idMarca,String idSoporte,String idAtendido,String fechaOrdenYear,String fechaOrdenMonth,String fechaOrdenDay)
        {
        this.idStatus = idStatus;
        this.idModulo = idModulo;
        this.idMarca = idMarca;
        this.idSoporte = idSoporte;    
        this.idAtendido =idAtendido;
        this.fechaOrdenYear = fechaOrdenYear;
        this.fechaOrdenMonth = fechaOrdenMonth;
        this.fechaOrdenDay = fechaOrdenDay;
        
        }

      /**
       * Returns the stored array itself, so a caller that changes an element also changes the
       * filter.
       */
      public String[] getIdStatus()
        {
        return idStatus;
        }
    
      public Integer getIdMarca()
        {
        return idMarca;
        }

      /**
       * Keeps the caller's array, not a copy.
       */
      public void setIdStatus(String[] idStatus)
        {
        this.idStatus = idStatus;
        }
      
      public String getIdModulo()
        {
        return idModulo;
        }
      
      public String getIdSoporte()
        {
        return idSoporte;
        }
      
      public void setIdModulo(String idModulo)
        {
        this.idModulo = idModulo;
        }
      
      public void setIdSoporte(String idSoporte)
        {
        this.idSoporte=idSoporte;
        }
      
      public void setIdMarca(Integer idMarca)
        {
        this.idMarca = idMarca;
        }

    /**
     * @return the idAtendido
     */
    public String getIdAtendido() {
        return idAtendido;
    }

    /**
     * @param idAtendido the idAtendido to set
     */
    public void setIdAtendido(String idAtendido) {
        this.idAtendido = idAtendido;
    }

    /**
     * @return the fechaOrdenYear
     */
    public String getFechaOrdenYear() {
        return fechaOrdenYear;
    }

    /**
     * @param fechaOrdenYear the fechaOrdenYear to set
     */
    public void setFechaOrdenYear(String fechaOrdenYear) {
        this.fechaOrdenYear = fechaOrdenYear;
    }

    /**
     * @return the fechaOrdenMonth
     */
    public String getFechaOrdenMonth() {
        return fechaOrdenMonth;
    }

    /**
     * @param fechaOrdenMonth the fechaOrdenMonth to set
     */
    public void setFechaOrdenMonth(String fechaOrdenMonth) {
        this.fechaOrdenMonth = fechaOrdenMonth;
    }

    /**
     * @return the fechaOrdenDay
     */
    public String getFechaOrdenDay() {
        return fechaOrdenDay;
    }

    /**
     * @param fechaOrdenDay the fechaOrdenDay to set
     */
    public void setFechaOrdenDay(String fechaOrdenDay) {
        this.fechaOrdenDay = fechaOrdenDay;
    }
      
  }
