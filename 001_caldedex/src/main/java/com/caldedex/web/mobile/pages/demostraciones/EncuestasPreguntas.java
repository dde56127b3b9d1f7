/*
 * Keeps an ordered list of survey question ids. FinishPage fills it and stores it in the session,
 * and ProcessPage reads it back to save one answer and one follow-up per id.
 */
package com.caldedex.web.mobile.pages.demostraciones;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>Title: Encuestas_Preguntas</p>
 * <p>Description: almacena los ids de las preguntas de las encuestas.</p>
 */
public class EncuestasPreguntas implements Serializable {
  private ArrayList<String> idPregunta = new ArrayList<String>();
  public EncuestasPreguntas() {
    this(null);
  }

  public EncuestasPreguntas(String idPregunta) {
    if (idPregunta != null) {
      // Arrays.asList on a single string gives a one-element list, so this adds just that one id.
      this.idPregunta.addAll(Arrays.asList(idPregunta));
    }
  }

  public boolean exist(String idPregunta) {
    for (int i = 0; i < this.idPregunta.size(); i++) {
      // Matching ignores case, so ids that differ only in letter case count as equal.
      if (this.idPregunta.get(i).equalsIgnoreCase(idPregunta)) {
        return true;
      }
    }
    return false;
  }

  public String getIdPregunta(int i) {
    return idPregunta.get(i);
  }

  public int size() {
    return this.idPregunta.size();
  }

  public void add(String idPregunta) {
    this.idPregunta.add(idPregunta);
  }

  public void clear() {
    this.idPregunta.clear();
  }
}
