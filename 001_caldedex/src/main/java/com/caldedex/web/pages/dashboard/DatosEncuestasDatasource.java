/*
 * Serves a list of question/answer rows to JasperReports through a forward-only cursor. Rows are
 * added first, then the report engine calls next and reads fields for the current row.
 */
package com.caldedex.web.pages.dashboard;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DatosEncuestasDatasource implements JRDataSource {

    private final List<DatosEncuestas> datosEncuestases = new ArrayList<>();
    /**
     * Starts before the first row, so the first next() moves to index 0. The index is never reset,
     * so the rows can be read only once.
     */
    private int indiceDatosEncuesta = -1;

    @Override
    public boolean next() throws JRException {
        return ((++indiceDatosEncuesta < datosEncuestases.size()));
    }
    
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        // Unknown field names, or a null name, yield null instead of an error.
        Object valor = null;
        if (null != jrf.getName()) {
            switch (jrf.getName()) {
                case "pregunta":
                    valor = datosEncuestases.get(indiceDatosEncuesta).getPregunta();
                    break;
                case "respuesta":
                    valor = datosEncuestases.get(indiceDatosEncuesta).getRespuesta();
                    break;
                case "respuestaMultiple":
                    valor = datosEncuestases.get(indiceDatosEncuesta).getRespuestaMultiple();
                    break;
            }
        }
        return valor;
    }

    public void addDatosEncuestas(DatosEncuestas encuestas) {
        datosEncuestases.add(encuestas);
    }
}
