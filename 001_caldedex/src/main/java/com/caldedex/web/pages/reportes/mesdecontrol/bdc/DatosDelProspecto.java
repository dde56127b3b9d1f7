package com.caldedex.web.pages.reportes.mesdecontrol.bdc;

import com.aire.common.utilities.CommonConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que gestiona el acceso a la pagina que muestra y actualiza los datos del prospecto
 */
public class DatosDelProspecto extends DatosDelProspectoFormPage{
    
    /**
     * Constructor de la clase
     */
    public DatosDelProspecto (HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initForm(CommonConstants.TransactionType.Update);
    }

}
