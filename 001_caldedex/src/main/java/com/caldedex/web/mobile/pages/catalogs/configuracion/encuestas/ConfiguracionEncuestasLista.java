/*
 * Session-stored question entry: the survey's name, description and module, plus the question's
 * text, description, status and activity detail.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import java.io.Serializable;

public class ConfiguracionEncuestasLista implements Serializable{
        public String Encuesta;
        public String DescripcionEncuesta;
        public String Modulo;
        public String Pregunta;
        public String Descripcion;
        public String Status;
        public String ActividadDetalle;
    }
