/*
 * Holds the fixed settings of the operator evaluation screens, passing the image, title and focus
 * control to the shared call-center page constructor; subclasses such as IndexPage read appName
 * and appURL directly.
 */
package com.caldedex.web.pages.retroalimentacion;

import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage
{
    protected static final String appImage = "actions/review.png";
    protected static final String appTitle = "Evaluación de operador";
    protected static final String appName = "EvaluacionOperador";
    protected static final String appURL = "retroalimentacion/";
    protected static final String appListTitle = "Listado de Evaluaciones";
    protected static final String appFocusControl = "Observaciones";
    
    public FormPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    }
}
