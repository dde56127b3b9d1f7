/*
 * Serializable holder whose only state is one public follow-up id field.
 */
package com.caldedex.web.pages.multi.seguimientos;

import java.io.Serializable;

public class SeguimientosObjet implements Serializable{
    
    public String idSeguimiento;
    
}
