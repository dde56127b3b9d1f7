package com.caldedex.web.pages.soporte.distribuidor.ordenesdesoporte;

import java.io.Serializable;

/**
 * Is a support class used to save the filters selected for the index page.
 */
public class OrdenesDeSoporteFilter
    implements Serializable
    {
    private Integer idStatus;
    private String idModulo;
    private String idSoporte;
    private String idAtendido;
    private String fechaOrdenYear;
    private String fechaOrdenMonth;
    private String fechaOrdenDay;
    
    /**
     * Class constructor.
     *
     * @param idStatus                      Estatus de orden de soporte.
     * @param idModulo                      Modulo a administrar.
     * @param idSoporte                     Identificador del Soporte.
     * @param idAtendido                    Identificador del Ejecutivo que atiende orden de soporte.
     * @param fechaOrdenYear                Fecha de la orden de soporte.
     * @param fechaOrdenMonth               Fecha de la orden de soporte.
     * @param fechaOrdenDay                 Fecha de la orden de soporte.
     */
    public OrdenesDeSoporteFilter(Integer idStatus,String idModulo,String idSoporte,String idAtendido,String fechaOrdenYear,String fechaOrdenMonth,String fechaOrdenDay)
        {
        this.idStatus=idStatus;
        this.idModulo=idModulo;
        this.idSoporte=idSoporte;
        this.idAtendido=idAtendido;
        this.fechaOrdenYear=fechaOrdenYear;
        this.fechaOrdenMonth=fechaOrdenMonth;
        this.fechaOrdenDay=fechaOrdenDay;
        }

    /**
     * Get id status.
     *
     * @return Id status.
     */
    public Integer getIdStatus()
        {
        return idStatus;
        }

    /**
     * Set id status.
     *
     * @param idStatus new id status.
     */
    public void setIdStatus(Integer idStatus)
        {
        this.idStatus = idStatus;
        }

    /**
     * Get id modulo.
     *
     * @return id modulo.
     */
    public String getIdModulo()
        {
        return idModulo;
        }

    /**
     * Set id modulo.
     *
     * @param idModulo new id modulo.
     */
    public void setIdModulo(String idModulo)
        {
        this.idModulo = idModulo;
        }

    /**
     * Get id soporte.
     *
     * @return id soporte.
     */
    public String getIdSoporte()
        {
        return idSoporte;
        }

    /**
     * Set id soporte.
     *
     * @param idSoporte new id soporte.
     */
    public void setIdSoporte(String idSoporte)
        {
        this.idSoporte = idSoporte;
        }

    /**
     * Get id atendido.
     *
     * @return id atendido.
     */
    public String getIdAtendido()
        {
        return idAtendido;
        }

    /**
     * Set id atendido.
     *
     * @param idAtendido new id atendido.
     */
    public void setIdAtendido(String idAtendido)
        {
        this.idAtendido = idAtendido;
        }

    /**
     * Get fecha orden year.
     *
     * @return fecha orden year.
     */
    public String getFechaOrdenYear()
        {
        return fechaOrdenYear;
        }

    /**
     * Set fecha orden year.
     *
     * @param fechaOrdenYear new fecha orden year.
     */
    public void setFechaOrdenYear(String fechaOrdenYear)
        {
        this.fechaOrdenYear = fechaOrdenYear;
        }

    /**
     * Get fecha orden month.
     *
     * @return fecha orden month.
     */
    public String getFechaOrdenMonth()
        {
        return fechaOrdenMonth;
        }

    /**
     * Set fecha orden month.
     *
     * @param fechaOrdenMonth new fecha orden month.
     */
    public void setFechaOrdenMonth(String fechaOrdenMonth)
        {
        this.fechaOrdenMonth = fechaOrdenMonth;
        }

    /**
     * Get fecha orden day.
     *
     * @return fecha orden day.
     */
    public String getFechaOrdenDay()
        {
        return fechaOrdenDay;
        }

    /**
     * Set fecha orden day.
     *
     * @param fechaOrdenDay new fecha orden day.
     */
    public void setFechaOrdenDay(String fechaOrdenDay)
        {
        this.fechaOrdenDay = fechaOrdenDay;
        }


    }
