/*
 * Answers a chat search request from the chat page. The inherited IndexPage constructor builds the
 * page first; then both chat containers are cleared and the conversation list is rebuilt from the
 * requested name filter and date range. The result is capped at 20 rows, and the list HTML and the
 * per-conversation socket scripts are both sent through the response script rather than the page
 * document.
 */
package com.caldedex.web.pages.chat;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.ui.views.Chat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchPage extends IndexPage
{
    public SearchPage(HttpServletRequest request, HttpServletResponse response)
    {
        // This runs the whole IndexPage constructor, including its today-only query and its queued
        // open calls, before the search replaces the list.
        super(request, response);
        // The client list and display containers are emptied before the new list content is set at
        // the end.
        getResponseScript().cleanContainer("MainChatList");
        getResponseScript().cleanContainer("MainChatDisplay");
        // This Chat instance only collects conversation entries; its content is sent to
        // MainChatList at the end.
        Chat MainChat = new Chat("MainChat",
            getSystemImage("actions/send.png"), "Envía el mensaje",
            getSystemImage("actions/search.png"), getURL("chat/search.html"),
            getSystemImage("actions/prospect.png"),
            getSystemImage("actions/ejecutivos.png"),
            getSystemImage("actions/add.png"));
        String URL = getParametroDeSistema("Url", "Chat");

        String puerto = this.getSearchPuerto();

        try
        {
            ConnectionManager Catalogo = new ConnectionManager(getServerPoolName());
            try
            {
                String SQL = "Select ";
                SQL += "  a.IdMensaje, e.Nombre As Distribuidor, Concat(c.Nombre, Case When Length(c.SegundoNombre) = 0 Then '' Else Concat(c.SegundoNombre, ' ') End, ' ', c.Paterno, ' ', c.Materno) As Prospecto, ";
                SQL += "  Max(b.Fecha) As Fecha, Max(b.IdDetalle) As IdDetalle ";
                SQL += "From ";
                SQL += "  " + getDealerDatabase() + ".Mensajes a, ";
                SQL += "  " + getDealerDatabase() + ".MensajesDetalle b, ";
                SQL += "  " + getDealerDatabase() + ".Prospectos c, ";
                SQL += "  " + getDealerDatabase() + ".Ejecutivos d, ";
                SQL += "  sicopdb.Distribuidores e ";
                SQL += "Where ";
                SQL += "  a.IdMensaje = b.IdMensaje And ";
                SQL += "  a.IdGenerado = c.IdProspecto And ";
                SQL += "  c.IdPropietario = d.IdEjecutivo And ";
                SQL += "  d.IdDistribuidor = e.IdDistribuidor And ";
                SQL += "  a.Tipo = 'X' ";
                if (isValidParameter("ChatSearch"))
                    SQL += "And (Concat(c.Nombre, ' ', c.SegundoNombre, ' ', c.Paterno, ' ', c.Materno) Like '%" + escapeSQLText(getParameter("ChatSearch")).replace(" ", "%") + "%') ";

                // The start date is built as "year-month-day" from three request parameters. For
                // example, year Y, month 3 and day 7 give "Y-3-7".
                StringBuilder FechaInicio = new StringBuilder();
                FechaInicio.append(escapeSQLText(getParameter("ChatFechaSearchInicioYear"))).append("-");
                FechaInicio.append(escapeSQLText(getParameter("ChatFechaSearchInicioMonth"))).append("-");
                FechaInicio.append(escapeSQLText(getParameter("ChatFechaSearchInicioDay")));

                StringBuilder FechaFin = new StringBuilder();
                FechaFin.append(escapeSQLText(getParameter("ChatFechaSearchFinYear"))).append("-");
                FechaFin.append(escapeSQLText(getParameter("ChatFechaSearchFinMonth"))).append("-");
                FechaFin.append(escapeSQLText(getParameter("ChatFechaSearchFinDay")));

                // Between is inclusive, so a single-day search runs from that day's 00:00 to
                // 23:59.
                SQL += " And b.Fecha Between '" + FechaInicio.toString() + " 00:00' And '" + FechaFin.toString() + " 23:59' ";

                // Falta el checkbox.

                String ChatCheckBoxSearch = getParameter("ChatCheckboxSearch");

                SQL += "Group By ";
                SQL += "  a.IdMensaje, e.Nombre, Concat(c.Nombre, Case When Length(c.SegundoNombre) = 0 Then '' Else Concat(c.SegundoNombre, ' ') End, ' ', c.Paterno, ' ', c.Materno) ";
                SQL += "Order By ";
                // Ordering uses a.Fecha from Mensajes, not the grouped Max(b.Fecha), and Limit 20
                // keeps the first twenty rows in that order.
                SQL += "  a.Fecha Desc Limit 20;";

                Ejecutivos EjecutivosCatalogo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                // The full name from this lookup is the "name" value in each socket URL.
                EjecutivosCatalogo.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");

                if (Catalogo.executeQuery(SQL))
                {
                    while (Catalogo.next())
                    {
                        String IdMensaje = Catalogo.getString("IdMensaje");

                        HTMLDiv Conversation = MainChat.addConversation(IdMensaje,
                                getSystemImage("photo/empty.png"),
                                Catalogo.getString("Fecha"), Catalogo.getString("Distribuidor"),
                                Catalogo.getString("Prospecto"), getMessage(IdMensaje, Catalogo.getString("IdDetalle")));

                        Conversation.addParameter("IdMensaje", IdMensaje);
                        Conversation.addEvent("onclick" , "viewMenssege('" + IdMensaje + "');");

                        // The open calls are queued on the response script, so they run on the
                        // client when this search response is applied.
                        getResponseScript().addAfterInitialization("window.chatManager.open('" + IdMensaje + "', '" + URL + ":"+puerto+"/CALDEDEXChat/chat" +
                                "?name=" + EjecutivosCatalogo.getNombreCompleto() +
                                "&p1=" + getSessionValue("IdUsuario") +
                                "&p2=" + IdMensaje +
                                "&d=" + getSessionValue("IdDistribuidor") +
                                "&pass=" + generateMD5Code(getSessionValue("IdDistribuidor"), getSessionValue("IdUsuario"), IdMensaje) + "');");
                    }
                }
            }
            catch (Exception CatalogoException1)
            { registerError("IndexPage.ConnectionManager", CatalogoException1); }
            Catalogo.close();
        }
        catch (Exception CatalogoException2)
        { registerError("IndexPage", CatalogoException2); }
        // This runs even after a query failure, which leaves the cleared list empty.
        getResponseScript().setContainerContent("MainChatList", MainChat.getConversations().getContent());
    }

}
