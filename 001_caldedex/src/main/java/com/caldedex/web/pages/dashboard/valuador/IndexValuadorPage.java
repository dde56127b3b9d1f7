/*
 * Builds the valuator's work desk page. It registers scripts and stylesheets, sets up the
 * application frame, and fills the first layout row with a monitor container borrowed from an
 * IndexPage. When isServicio() holds, a second row gets getDashBoardServicio(). That method runs
 * two searches keyed by the session's IdDistribuidor and IdUsuario and by a column named after
 * today's weekday. The layout goes into frame only after every row is built, and frame is then
 * added to the page.
 */
package com.caldedex.web.pages.dashboard.valuador;

import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMecanico;
import com.caldedex.web.common.ui.gadgets.CheckListLegalesGadget;
import com.caldedex.web.pages.dashboard.IndexPage;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexValuadorPage extends FormValuadorPage {

        public IndexValuadorPage(HttpServletRequest request, HttpServletResponse response) {
                super(request, response, "Escritorio de trabajo");

                addScriptReference(getScript("ContraerExpandir.js"));
                addScriptReference(getScript("Cronometro.js"));
                setValidateSession(false);
                addLink(getStyle("activity.css"));
                addLink(getStyle("calendar.css"));
                addLink(getStyle("toolbar.css"));
                addLink(getStyle("grid.css"));
                addLink(getStyle("recordcard.css"));
                addLink(getStyle("tableview.css"));
                addLink(getStyle("tabs.css"));

                initApplicationFrame("Escritorio de trabajo", true, false);

                Layout layout = new Layout("100%", "100%");
                // A full IndexPage is built from the same request and response only so its monitor
                // container can be reused as the first row.
                IndexPage prioridadgadget = new IndexPage(request, response);

                layout.addRow();
                layout.addCol();
                layout.add(prioridadgadget.getMonitorBDCContainer());

                if (isServicio()) {
                        layout.addRow();
                        layout.addCol();
                        layout.add(getDashBoardServicio());
                }
                frame.add(layout);

                super.add(frame);
        }

        /**
         * Returns a full-size table with zero, one or two rows, each holding one half-width cell,
         * in fixed order: valuations first, then the legal checklist.
         */
        protected final HTMLTable getDashBoardServicio() {
                HTMLTable table = new HTMLTable(null, null, null, "height: 100%; width: 100%;");

                // Revisar si tiene asignada lista de checklist pendiente
                DistribuidoresMecanico checklistmecanico = new DistribuidoresMecanico(
                                getDatasource(getServerPoolName()), getCorporateDatabase());
                // Matches the mechanic checklist assigned to this distributor and user whose
                // weekday column is '1'; on a Monday diaSemana() returns Lunes, so the clause ends
                // with Lunes='1'.
                checklistmecanico.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor")
                                + "' AND IdCheckListMecanico = '" + getSessionValue("IdUsuario") + "' AND "
                                + diaSemana() + "='1'");

                if (!checklistmecanico.isEmpty()) {
                        // A separate FormValuadorPage with an empty title is created only to
                        // supply its valuations container.
                        FormValuadorPage gadgetValuacion = new FormValuadorPage(request, response, "");
                        table.addRow();
                        table.addCol("50%").add(gadgetValuacion.getValuacionesContainer());
                }

                // Revisar si tiene asignada lista de checklist pendiente
                DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(
                                getDatasource(getServerPoolName()), getCorporateDatabase());
                // Same filter shape against the legal checklist, so this row is decided
                // independently of the one above.
                distribuidoresLegal.search("IdDistribuidor = '" + getSessionValue("IdDistribuidor")
                                + "'  AND IdCheckListLegal = '" + getSessionValue("IdUsuario") + "' AND " + diaSemana()
                                + "='1'");

                if (!distribuidoresLegal.isEmpty()) {
                        CheckListLegalesGadget checkListLegal = new CheckListLegalesGadget("idFrameCheckListLegal",
                                        "Check List Legales", "", request, "", "", "");
                        table.addRow();
                        table.addCol("50%").add(checkListLegal);
                }

                // When neither search matches, the table comes back with no rows and is still
                // added to the layout.
                return table;
        }

        /**
         * Maps Calendar.DAY_OF_WEEK, read in the default time zone, to the day name used as a
         * column in both searches; DAY_OF_WEEK is always one of the seven cases, so the empty
         * starting value is never returned.
         */
        @Override
        protected String diaSemana() {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                String diaSemana = "";
                switch (day) {
                        case Calendar.SUNDAY:
                                diaSemana = "Domingo";
                                break;
                        case Calendar.MONDAY:
                                diaSemana = "Lunes";
                                break;
                        case Calendar.TUESDAY:
                                diaSemana = "Martes";
                                break;
                        case Calendar.WEDNESDAY:
                                diaSemana = "Miercoles";
                                break;
                        case Calendar.THURSDAY:
                                diaSemana = "Jueves";
                                break;
                        case Calendar.FRIDAY:
                                diaSemana = "Viernes";
                                break;
                        case Calendar.SATURDAY:
                                diaSemana = "Sabado";
                                break;
                }
                return diaSemana;
        }
}
