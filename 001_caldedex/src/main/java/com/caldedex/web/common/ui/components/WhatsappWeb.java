/*
 * Builds the table row that shows a prospect's phone number as a clickable call link and, in one
 * layout, an extra WhatsApp action with an icon. The constructor picks one of four layouts from
 * two switches: whether the number qualifies for WhatsApp (the flag, correcto and the phone type
 * "M"), and whether sumary is "1". Within each layout, cumplimiento and the system parameters
 * GoTo/Habilitar and Multiseguimiento/LlamadaDirecta choose the click action, and getURLCall
 * chooses the call page from the same parameters. isDuplicadoTelefono decides whether the WhatsApp
 * action is offered by looking the number up in a blocked-numbers table.
 */
package com.caldedex.web.common.ui.components;

import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.TelefonosBloqueadosWhatsapp;
import com.caldedex.web.common.ui.commmon.CommonComponent;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * The whole row is assembled inside the constructor, so each system parameter it consults is read
 * once, when the component is created, and the finished table is handed to the parent with
 * super.add.
 */
public class WhatsappWeb extends CommonComponent {
    /**
     * sumary and parametrodeSistema have methods called on them directly, so a null for either
     * throws NullPointerException; tipoTelefono is compared as the argument of "M".equals, so null
     * simply fails that test.
     */
    public WhatsappWeb(HttpServletRequest request, String label, String Telefono, HTMLImg img, String parametrodeSistema, String sumary, Prospectos prospectos, String IdSeguimiento, HTMLImg imgfavorite, boolean correcto, String tipoTelefono, boolean cumplimiento, boolean isPantallaWa) {
        super(label, Telefono, request);
        // All three conditions must hold for the WhatsApp layout: the flag matches "1" in any
        // letter case, correcto is true and tipoTelefono is exactly "M". For example, tipoTelefono
        // "m" fails the case-sensitive equals and falls to the plain layout.
        if ((parametrodeSistema.equalsIgnoreCase("1")) && correcto && "M".equals(tipoTelefono)) {
            // Summary layout: a 40.2% label cell and a "controlcontainer" phone cell with
            // left-aligned text, in contrast to the fixed 80px label of the other branch.
            if (sumary.equals("1")) {
                HTMLTable table = new HTMLTable(null, this.className);
                table.addRow();
                // Every column in the row receives the same id, this.id + "Value", so ids within
                // this table are not unique.
                table.addCol((this.id + "Value"), "controllabel", null, "width: 40.2%;", null, label);
                // cumplimiento only changes the action in the direct-call and default cases. When
                // true, those use a plain submitDependency or navigateTo; when false, they pass a
                // title built from the prospect's name parts or open a desktop page.
                if (cumplimiento) {
                    try {
                        // GoTo/Habilitar is tested before LlamadaDirecta, so when both are "1" the
                        // GoTo action is used; getURLCall applies the same precedence when picking
                        // the page.
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            // Each action carries four parameters: the raw number, the prospect's
                            // full name from getNombreCompleto, IdProspecto and IdSeguimiento, so
                            // the call page can link the call back to the follow-up.
                            table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).navigateTo("onclick", this.getURL(this.getURLCall()), false).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        // If a parameter lookup throws, the phone cell is never added; the error
                        // is logged and the table is still added below with only the label, plus
                        // the icon if its own checks pass.
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                // The title is the four name fields joined by single spaces. With
                                // parts "A", "", "B", "C" the title is "A  B C", with two spaces,
                                // because empty parts are not skipped.
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall()), (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno"))).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                // openDesktopPage takes the title before the URL, the reverse of
                                // the order used by the three-argument submitDependency.
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).openDesktopPage("onclick", (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno")), this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The WhatsApp action is added only when the prospect is not marked Duplicado, the
                // component is not on the WhatsApp screen, and isDuplicadoTelefono returns true.
                // Because && short-circuits, the blocked-number database lookup runs only after
                // the first two checks pass.
                if (!prospectos.getBoolean("Duplicado") && !isPantallaWa && isDuplicadoTelefono(Telefono)) {
                    // Posts to admin/llamadawhats.html with the number under the name
                    // TelefonoWhats and sumary passed through unchanged, together with the
                    // prospect and follow-up ids.
                    table.addCol((this.id + "Value"), "dato", null, "float:left;width: width: 05%;").submit("onclick", "admin/llamadawhats.html").addParameter("TelefonoWhats", Telefono).addParameter("summary", sumary).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                    // The icon is added after the action column, so it appears only when the
                    // WhatsApp action is offered.
                    table.add(img);
                }
                // The table becomes a child of this component; without this call nothing built
                // above would be shown.
                super.add(table);
            } else {
                // Detail layout of the WhatsApp branch: the same choice of actions, but with a
                // fixed 80px label and the "control" class on the phone cell.
                HTMLTable table = new HTMLTable(null, this.className);
                table.addRow();
                // Fixed pixel width here, whereas the summary layout gives the label a percentage
                // width.
                table.addCol((this.id + "Value"), "controllabel", null, "width: 80px;", null, label);
                if (cumplimiento) {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).navigateTo("onclick", this.getURL(this.getURLCall()), false).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        // Same failure handling as the summary layout: logged, phone cell missing,
                        // and the table still added.
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).openDesktopPage("onclick", (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno")), this.getURLCall()).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (!prospectos.getBoolean("Duplicado") && !isPantallaWa && isDuplicadoTelefono(Telefono)) {
                    // Unlike the summary layout, this column is added with no id or style, and
                    // submit gets an extra false argument.
                    table.addCol().submit("onclick", "admin/llamadawhats.html", false).addParameter("TelefonoWhats", Telefono).addParameter("summary", sumary).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                    // Image follows the action column, as in the summary layout.
                    table.add(img);
                }
                super.add(table);
            }
        } else {
            // Layout for numbers that do not qualify for WhatsApp. No icon or WhatsApp action is
            // ever added here, and the table is stretched to full height and width.
            if (sumary.equals("1")) {
                HTMLTable table = new HTMLTable(null, this.className, null, "height: 100%; width: 100%;");
                table.addRow();
                // The summary label is narrower here (20%) than in the WhatsApp summary layout
                // (40.2%).
                table.addCol((this.id + "Value"), "controllabel", null, "width: 20.0%;", null, label);
                if (cumplimiento) {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            // In this layout the shown text gets "&nbsp" appended for spacing, but
                            // the Telefono parameter sent with the action is the bare number.
                            table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp").submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp").submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp").navigateTo("onclick", this.getURL(this.getURLCall()), false).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            // Only in this case (summary, cumplimiento false, GoTo enabled) a
                            // number whose text contains "incorrecto" in any case gets no click
                            // action. For example, "Incorrecto" lowercases to "incorrecto" and is
                            // shown as plain text.
                            if (Telefono.toLowerCase().contains("incorrecto")) {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp");
                            } else {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp").submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                // Direct-call action with the name-part title, as in the WhatsApp
                                // branch when cumplimiento is false.
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp").submitDependency("onclick", this.getURL(this.getURLCall()), (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno"))).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                table.addCol((this.id + "Value"), "controlcontainer", null, "text-align : left; width: 50.0%;cursor:pointer; color:blue; text-decoration: underline;", null, Telefono + "&nbsp").openDesktopPage("onclick", (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno")), this.getURLCall()).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        // Logged only; the table is still added with whatever cells were created
                        // before the failure.
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                super.add(table);
            } else {
                // Detail layout without WhatsApp: full-size table, a 45% label and a "control"
                // phone cell.
                HTMLTable table = new HTMLTable(null, this.className, null, "height: 100%; width: 100%;");
                table.addRow();
                table.addCol((this.id + "Value"), "controllabel", null, "width: 45%;", null, label);
                if (cumplimiento) {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                // navigateTo receives false as its third argument, as in every
                                // other navigateTo call in this constructor.
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).navigateTo("onclick", this.getURL(this.getURLCall()), false).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    try {
                        if ("1".equals(this.getParametroDeSistema("GoTo", "Habilitar"))) {
                            table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall())).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                        } else {
                            if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                                // Title again joins Nombre, SegundoNombre, Paterno and Materno
                                // with single spaces.
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).submitDependency("onclick", this.getURL(this.getURLCall()), (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno"))).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            } else {
                                table.addCol((this.id + "Value"), "control", null, "cursor:pointer; color:blue; text-decoration: underline;", null, Telefono).openDesktopPage("onclick", (prospectos.getValue("Nombre")) + " " + (prospectos.getValue("SegundoNombre")) + " " + (prospectos.getValue("Paterno")) + " " + (prospectos.getValue("Materno")), this.getURLCall()).addParameter("Telefono", Telefono).addParameter("Prospecto", prospectos.getNombreCompleto()).addParameter("IdProspecto", prospectos.getValue("IdProspecto")).addParameter("IdSeguimiento", IdSeguimiento);
                            }
                        }
                    } catch (NamingException ex) {
                        // A failed parameter lookup leaves the row with only its label.
                        Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Last of the four places where the finished table is attached to the component.
                super.add(table);
            }
        }
    }

    // Returns false when the phone number is in the blocked WhatsApp list.
    protected boolean isDuplicadoTelefono(final String telefono) {
        // Starts as true, so a disabled check, a missing row or a lookup error all leave the
        // number treated as allowed.
        boolean ban = true;
        try {
            // The lookup runs only when CaldedexWhatsappDuplicados under Habilitar is "1";
            // otherwise the method returns true without touching the database.
            if ("1".equals(getParametroDeSistema("Habilitar", "CaldedexWhatsappDuplicados"))) {
                // The table is opened against the datasource of the server pool and the dealer
                // database of the current session.
                TelefonosBloqueadosWhatsapp bloqueadosWhatsapp = new TelefonosBloqueadosWhatsapp(this.getDatasource(getServerPoolName()), this.getDealerDatabase());
                // String.valueOf turns a null number into the text "null". Backslashes are doubled
                // and single quotes doubled before the value is put inside quotes. For example,
                // 55'12 becomes 55''12 and a\b becomes a\\b.
                String telefonoSeguro = String.valueOf(telefono).replace("\\", "\\\\").replace("'", "''");
                // "limit 1" is enough because only the presence of a matching row matters, not how
                // many match.
                bloqueadosWhatsapp.search("Telefono='" + telefonoSeguro + "' limit 1");
                if (!bloqueadosWhatsapp.isEmpty()) {
                    // A matching row means the number is blocked, so the WhatsApp action is
                    // suppressed.
                    ban = false;
                }
            }
        } catch (NamingException ex) {
            // Only the stack trace is printed; ban keeps its earlier value, which is true unless a
            // match was already found.
            ex.printStackTrace();
        }
        return ban;
    }

    /**
     * Returns the relative path of the page that places the call; the constructor wraps it with
     * getURL for most actions.
     */
    protected String getURLCall() {
        // Stays empty when a parameter lookup throws before any branch assigns a path, so callers
        // can receive "".
        String s = "";
        try {
            // Checked before LlamadaDirecta, so when both are "1" the goto page wins.
            if (this.getParametroDeSistema("Goto", "Habilitar").equals("1")) {
                s = "call/manager/call/goto.html";
            } else {
                if (this.getParametroDeSistema("Multiseguimiento", "LlamadaDirecta").equals("1")) {
                    // The provider comes from the session, so the same prospect can produce
                    // different call pages for different users.
                    switch (this.getSessionInteger("ProveedorTelefonico")) {
                        // Provider 1 has its own call page.
                        case 1:
                            s = "call/manager/call/alestra.html";
                            break;
                        // Provider 2 has its own call page.
                        case 2:
                            s = "call/manager/call/caldedex.html";
                            break;
                        // Any other provider value, including 0 or negative numbers, falls back to
                        // the call-centre page.
                        default:
                            s = "call/manager/callcentrobdc.html";
                            break;
                    }
                } else {
                    // Used when neither GoTo nor direct calling is enabled.
                    s = "call/manager/call.html";
                }
            }
        } catch (NamingException ex) {
            // Logged at SEVERE and the method returns the empty path.
            Logger.getLogger(WhatsappWeb.class.getName()).log(Level.SEVERE, null, ex);
        }
        return s;
    }
}
