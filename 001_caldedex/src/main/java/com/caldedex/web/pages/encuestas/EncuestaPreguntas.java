/*
 * Serializable holder for one survey question or answer entry. AddRespuestasPage keeps these as
 * the values of the answer list it stores in the HTTP session between requests, and builds the
 * grid from their id and text. Most fields are plain get/set pairs.
 */
package com.caldedex.web.pages.encuestas;

import java.io.Serializable;

public class EncuestaPreguntas implements Serializable
{

    /**
     * Set from the session counter for answers added in the form. Entries reloaded from the
     * database keep 0.
     */
    private int idValues;
    private String idPregunta;
    /**
     * Used as the key of the session answer list: "N" plus the counter for unsaved answers, the
     * stored id for rows read from the database.
     */
    private String idRespuesta;
    private String Respuesta;
    private String Pregunta;
    private String IdEncuesta;
    private String NombreEncuesta;
    private String IdAuto;
    private String Tipo;
    private String Calificacion;

    public EncuestaPreguntas()
    {
        // The rating defaults to "0", so an entry built without setCalificacion still carries a
        // value.
        Calificacion = "0";
    }

    public String getIdEncuesta()
    {
        return IdEncuesta;
    }

    public void setIdEncuesta(String IdEncuesta)
    {
        this.IdEncuesta = IdEncuesta;
    }

    public String getNombreEncuesta()
    {
        return NombreEncuesta;
    }

    public void setNombreEncuesta(String NombreEncuesta)
    {
        this.NombreEncuesta = NombreEncuesta;
    }

    public String getIdAuto()
    {
        return IdAuto;
    }

    public void setIdAuto(String IdAuto)
    {
        this.IdAuto = IdAuto;
    }

    public String getTipo()
    {
        return Tipo;
    }

    public void setTipo(String Tipo)
    {
        this.Tipo = Tipo;
    }

    public String getPregunta()
    {
        return Pregunta;
    }

    public void setPregunta(String Pregunta)
    {
        this.Pregunta = Pregunta;
    }

    public String getIdPregunta()
    {
        return idPregunta;
    }

    public void setIdPregunta(String idPregunta)
    {
        this.idPregunta = idPregunta;
    }

    public String getIdRespuesta()
    {
        return idRespuesta;
    }

    public void setIdRespuesta(String idRespuesta)
    {
        this.idRespuesta = idRespuesta;
    }

    public String getRespuesta()
    {
        return Respuesta;
    }

    public void setRespuesta(String Respuesta)
    {
        this.Respuesta = Respuesta;
    }

    boolean getPreguntaById(String parameter)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getIdValues()
    {
        return idValues;
    }

    public void setIdValues(int idValues)
    {
        this.idValues = idValues;
    }

    public String getCalificacion()
    {
        return Calificacion;
    }

    public void setCalificacion(String Calificacion)
    {
        this.Calificacion = Calificacion;
    }
}
