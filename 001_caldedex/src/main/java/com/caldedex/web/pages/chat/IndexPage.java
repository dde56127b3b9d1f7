/*
 * Builds the corporate chat page. The constructor lists the current day's conversations of type
 * 'X' from the dealer database in a Chat view and queues one client-side chatManager.open call per
 * conversation. Each socket address joins the chat "Url" system parameter, a per-database port
 * from getSearchPuerto and a daily pass token from generateMD5Code. getMessage supplies the
 * preview text of each conversation's latest detail row.
 */
package com.caldedex.web.pages.chat;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.ui.views.Chat;

import java.security.MessageDigest;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexPage extends CALDEDEXCommonComponents
{
    /**
     * Returns the Mensaje of one detail row, or "" when no row matches or any step throws; errors
     * go to registerError and are not rethrown. IdMensaje is quoted in the SQL but IdDetalle is
     * placed bare, so callers pass numeric text.
     */
    protected String getMessage(String IdMensaje, String IdDetalle)
    {
        String MessageTemp = "";

        try
        {
            ConnectionManager Catalogo = new ConnectionManager(getServerPoolName());
            try
            {
                String SQL = "Select ";
                SQL += "  a.Mensaje ";
                SQL += "From ";
                SQL += "  " + getDealerDatabase() + ".mensajesdetalle a ";
                SQL += "Where ";
                SQL += "  a.IdMensaje = '" + IdMensaje + "' And ";
                SQL += "  a.IdDetalle = " + IdDetalle + " ";
                // Only the first matching row is read.
                if (Catalogo.executeQuery(SQL))
                    if (Catalogo.next())
                        MessageTemp = Catalogo.getString("Mensaje");
            }
            catch (Exception CatalogoException1)
            { registerError("IndexPage.ConnectionManager", CatalogoException1); }
            // Close sits outside the inner try so it still runs after a query exception; an
            // exception from close itself reaches the outer catch.
            Catalogo.close();
        }
        catch (Exception CatalogoException2)
        { registerError("IndexPage", CatalogoException2); }

        return MessageTemp;
    }

    /**
     * Hashes "caldedex.chat.<distribuidor>.<local>.<remoto>.<year>.<month>.<day>" with MD5 into 32
     * lowercase hex characters. For example, ids 5, 12 and 40 on the 7th of March hash
     * "caldedex.chat.5.12.40.<year>.3.7". The token therefore changes with the server's local
     * date.
     */
    protected String generateMD5Code(String IdDistribuidor, String IdLocal, String IdRemoto)
    {
        String MD5Text = "";
        try
        {
            String MD5Temp = "caldedex.chat.";
            MD5Temp += IdDistribuidor + ".";
            MD5Temp += IdLocal + ".";
            MD5Temp += IdRemoto + ".";
            MD5Temp += GregorianCalendar.getInstance().get(GregorianCalendar.YEAR) + ".";
            // Calendar.MONTH is zero-based, hence the +1 so March is written as 3.
            MD5Temp += (GregorianCalendar.getInstance().get(GregorianCalendar.MONTH) + 1)+ ".";
            MD5Temp += GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH);

            MessageDigest MessageDigestEngine = MessageDigest.getInstance("MD5");

            char Values[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

            int High, Low;
            // getBytes uses the platform default charset.
            byte Digest[] = MessageDigestEngine.digest(MD5Temp.getBytes());
            StringBuilder MD5Hash = new StringBuilder(Digest.length * 2);

            for (int i=0; i<Digest.length; i++)
            {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xf0 before
                // the shift keeps negative bytes in range. For example, byte 0xA3 (-93) gives High
                // 10 ('a') and Low 3 ('3'), so it is written "a3".
                Low = Digest[i] & 0xf;
                High = (Digest[i] & 0xf0) >> 4;
                MD5Hash.append(Values[High]);
                MD5Hash.append(Values[Low]);
            }

            MD5Text = MD5Hash.toString();
        }
        catch (Exception ex)
        { System.out.println("getMD5HashCode: " + ex.toString()); }

        // Yields "" when hashing failed, since MD5Text keeps its initial value.
        return MD5Text == null ? "" : MD5Text;
    }

    // Escapes backslashes and single quotes so a value can be placed inside an SQL string literal.
    protected String escapeSQLText(String Value)
    {
        return Value == null ? null : Value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Queues an initialization script that creates window.chat as a ChatSocket for one
     * local/remote pair. It uses the session "Nombre" as the displayed name and the same pass
     * token scheme as the conversation list.
     */
    public void initScript(String IdDistribuidor, String IdLocal, String IdRemoto)
    {
        String URL = getParametroDeSistema("Url", "Chat");

        String puerto = this.getSearchPuerto();

        // Produces "<Url>:<puerto>/CALDEDEXChat/chat?name=…&p1=…&p2=…&d=…&pass=…"; the values are
        // concatenated as they are.
        document.addInitialization("window.chat = new ChatSocket(window, '" + URL + ":"+puerto+"/CALDEDEXChat/chat" +
                "?name=" + getSessionValue("Nombre") +
                "&p1=" + IdLocal +
                "&p2=" + IdRemoto +
                "&d=" + IdDistribuidor +
                "&pass=" + generateMD5Code(IdDistribuidor, IdLocal, IdRemoto) + "');");
    }

    public IndexPage(HttpServletRequest request, HttpServletResponse response)
    { super(request, response, "actions/chat.png", "Chat");
        addScriptReference(getScript("chat.js"));
        initApplicationFrame("Chat Corporativo", false, false);

        Chat MainChat = new Chat("MainChat",
            getSystemImage("actions/send.png"), "Envía el mensaje",
            getSystemImage("actions/search.png"), getURL("chat/search.html"),
            getSystemImage("actions/prospect.png"),
            getSystemImage("actions/ejecutivos.png"),
            getSystemImage("actions/add.png"));
        // Url and port are read once and reused for every conversation row below.
        String URL = getParametroDeSistema("Url", "Chat");

        String puerto = this.getSearchPuerto();

        try
        {
            ConnectionManager Catalogo = new ConnectionManager(getServerPoolName());
            try
            {
                String SQL = "Select ";
                // Prospecto adds SegundoNombre plus a trailing space only when it is non-empty.
                // For example, "Ana", "", "Ruiz", "Paz" gives "Ana Ruiz Paz".
                SQL += "  a.IdMensaje, e.Nombre As Distribuidor, Concat(c.Nombre, Case When Length(c.SegundoNombre) = 0 Then '' Else Concat(c.SegundoNombre, ' ') End, ' ', c.Paterno, ' ', c.Materno) As Prospecto, ";
                // Per conversation, these give the latest detail date and the highest detail id;
                // that id is later passed to getMessage as the preview row.
                SQL += "  Max(b.Fecha) As Fecha, Max(IdDetalle) As IdDetalle ";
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
                // Spaces in the search become %, so the words must appear in that order with
                // anything between them. For example, "ana paz" becomes Like '%ana%paz%'.
                if (isValidParameter("ChatSearch"))
                    SQL += "And (Concat(c.Nombre, ' ', c.SegundoNombre, ' ', c.Paterno, ' ', c.Materno) Like '%" + escapeSQLText(getParameter("ChatSearch")).replace(" ", "%") + "%') ";
                // Keeps only detail rows dated on the day returned by getCurrentSQLDate, from
                // 00:00 to 23:59.
                SQL += " And b.Fecha Between '" + getCurrentSQLDate() + " 00:00' And '" + getCurrentSQLDate() + " 23:59' ";
                SQL += "Group By ";
                SQL += "  a.IdMensaje, e.Nombre, Concat(c.Nombre, Case When Length(c.SegundoNombre) = 0 Then '' Else Concat(c.SegundoNombre, ' ') End, ' ', c.Paterno, ' ', c.Materno) ";
                SQL += "Order By ";
                SQL += "  a.Fecha Desc;";

                // The current user's executive record supplies the full name sent as "name" in
                // every socket URL.
                Ejecutivos EjecutivosCatalogo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                EjecutivosCatalogo.search("IdEjecutivo='" + getSessionValue("IdUsuario") + "'");

                if (Catalogo.executeQuery(SQL))
                {
                    while (Catalogo.next())
                    {
                        String IdMensaje = Catalogo.getString("IdMensaje");

                        // getMessage opens its own connection for each row to fetch the preview.
                        HTMLDiv Conversation = MainChat.addConversation(IdMensaje,
                                getSystemImage("photo/empty.png"),
                                Catalogo.getString("Fecha"), Catalogo.getString("Distribuidor"),
                                Catalogo.getString("Prospecto"), getMessage(IdMensaje, Catalogo.getString("IdDetalle")));

                        Conversation.addParameter("IdMensaje", IdMensaje);
                        Conversation.addEvent("onclick" , "viewMenssege('" + IdMensaje + "');");

                        // The token arguments follow the URL's d, p1, p2 values, which are the
                        // session IdDistribuidor, the session IdUsuario and IdMensaje.
                        document.addAfterInitialization("window.chatManager.open('" + IdMensaje + "', '" + URL + ":"+puerto+"/CALDEDEXChat/chat" +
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

        // The chat view is added even when the query failed, in which case it shows an empty list.
        frame.add(MainChat);
        super.add(frame);
    }

    /**
     * Reads the chat port from distribuidoreschat by the session "IdBaseDeDatos" through the
     * read-only pool. It returns "" when no row exists, which leaves "<Url>:/CALDEDEXChat/…" in
     * the URLs. Exceptions are not caught here and reach the caller.
     */
    protected String getSearchPuerto()
    {
        String puerto = "";
        ConnectionManager baseDatoscon = new ConnectionManager(getBDCReadOnlyPoolName());
        String sq = "SELECT Puerto FROM "+getBDCDatabaseName()+".distribuidoreschat where IdDistribuidor='"+getSessionValue("IdBaseDeDatos")+"';";

        if(baseDatoscon.executeQuery(sq) && baseDatoscon.next())
        {
            puerto = baseDatoscon.getString("Puerto");
        }
        baseDatoscon.close();

        return puerto;
    }
}
