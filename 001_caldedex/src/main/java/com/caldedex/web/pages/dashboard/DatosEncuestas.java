package com.caldedex.web.pages.dashboard;

/**
 * Pregunta de una guía BDC con su respuesta (y la respuesta múltiple cuando la hay), un renglón del
 * reporte de la guía que arma CreateGuiasBDCPage.
 */
public class DatosEncuestas {

    private final String pregunta;
    private final String respuesta;
    private final String respuestaMultiple;

    public DatosEncuestas(String pregunta, String respuesta, String respuestaMultiple) {
        this.pregunta = pregunta;
        this.respuesta = respuesta;
        this.respuestaMultiple = respuestaMultiple;
    }

    public String getPregunta() {
        return pregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public String getRespuestaMultiple() {
        return respuestaMultiple;
    }
}
