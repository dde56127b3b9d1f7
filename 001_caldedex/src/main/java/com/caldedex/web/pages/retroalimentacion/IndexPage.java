/*
 * Builds the operator evaluation screen for a valid session: a form with three side panels and a
 * two-step wizard. The first step holds a date input, a grid of prospects rated as correct and
 * three statistics views. The constructor calls processCallCenterCoaching, which calls
 * getCorrectos to build the first step's content. Nothing is built when the session is not valid.
 */
package com.caldedex.web.pages.retroalimentacion;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends FormPage
{
    /**
     * Stacks three rows in a full-size layout: the evaluation date input, a 240px row with the
     * grid, and a row filling the remaining height that is split into three 33.33% columns, one
     * SummaryView each. Each view has a general group and an operator group, and its percentages
     * and second counts are literal strings written here rather than read from any query.
     */
    private Layout getCorrectos()
    {
        final Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        layout.add(getInputDate("Fecha", "Fecha evaluación"));
        layout.addCol();
        layout.addRow("240px");
        layout.addCol();
        // Columns appear in the order they are added; the first one shows IdDetalleEncuesta under
        // the heading Clave.
        final Grid grid = getGrid("CorrectosGrid", "Prospectos calificados como correctos", true, false);
        grid.addButton(getSystemImage("actions/review.png"), "Evaluar contacto");
        grid.addColumn("IdDetalleEncuesta", "Clave", 160);
        grid.addColumn("NombreCompleto", "Prospecto", 320);
        grid.addColumn("Calificado", "Calificado", 80);
        grid.addColumn("Queja", "Queja", 80);
        grid.addColumn("Urgente", "Urgente", 80);
        grid.addColumn("Tiempo", "Tiempo", 80);
        grid.addColumn("Inicio", "Inicio", 80);
        grid.addColumn("Fin", "Fin", 80);
        layout.add(grid);
        layout.addRow("100%");
        layout.addCol("33.33%");
        // The same variable is reused for each view, but each view is added to the layout before
        // it is replaced, so all three stay on the page.
        SummaryView view = new SummaryView("EstadisticasParticipacion", "Participación");
        view.addGroup("Promedio General");
        view.addPropertyValue("Participa", "68%");
        view.addPropertyValue("No Participa", "32%");
        view.addGroup("Promedio Operador");
        view.addPropertyValue("Participa", "52%");
        view.addPropertyValue("No Participa", "48%");
        layout.add(view);
        layout.addCol("33.33%");
        view = new SummaryView("EstadisticasQuejasUrgentes", "Quejas/Urgentes");
        view.addGroup("Promedio General");
        view.addPropertyValue("Quejas", "5%");
        view.addPropertyValue("Urgentes", "30%");
        view.addGroup("Promedio Operador");
        view.addPropertyValue("Quejas", "2%");
        view.addPropertyValue("Urgentes", "18%");
        layout.add(view);
        layout.addCol("33.33%");
        view = new SummaryView("EstadisticasTiempoCorrectos", "Tiempo Promedio");
        view.addGroup("Promedio General");
        view.addPropertyValue("Correctos", "126 seg.");
        view.addPropertyValue("Incorrectos", "56 seg.");
        view.addGroup("Promedio Operador");
        view.addPropertyValue("Correctos", "148 seg.");
        view.addPropertyValue("Incorrectos", "26 seg.");
        layout.add(view);
        return layout;
    }
    
    /**
     * Runs only from the constructor, after the session check. initForm sets up the insert form
     * under appName before anything is added to frame. Each of the three panels gets a single
     * empty row and column, and reassigning layout only drops the local reference to the previous
     * panel.
     */
    private void processCallCenterCoaching()
    {
        addLink(getStyle("grid.css"));
        initForm(CommonConstants.TransactionType.Insert, FormPage.appName, FormPage.appTitle);
        Layout layout = frame.addPanel(getSystemImage("actions/user.png"), "Ejecutivo", "Datos del ejecutivo");
        layout.addRow();
        layout.addCol();
        layout = frame.addPanel(getSystemImage("actions/start.png"), "Metas", "Metas del ejecutivo");
        layout.addRow();
        layout.addCol();
        layout = frame.addPanel(getSystemImage("actions/help.png"), "Ayuda", "Ayuda en línea");
        layout.addRow();
        layout.addCol();
        // The step form posts to retroalimentacion/insert.html. The first step receives the
        // getCorrectos layout and the Finalizar step gets no content; after that the step is added
        // to frame, and frame is added to the page last.
        step = getStepForm(getURL(FormPage.appURL + "insert.html"));
        step.addButton(getSystemImage("actions/desktop.png"), "Regresar", "Regresa al escritorio").redirect("onclick", getURL("workspace.html"));
        step.addStep("Calidad de Calificados");
        step.add(getCorrectos());
        step.addStep("Finalizar");
        frame.add(step);
        super.add(frame);
    }
    
    public IndexPage(final HttpServletRequest request, final HttpServletResponse response)
    {
        super(request, response);
        // Without a valid session the page is left without the form.
        if(isValidSession())
            processCallCenterCoaching();
    }
}
