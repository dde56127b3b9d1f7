package com.caldedex.web.pages.call.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** Click to call (call/manager/call/caldedex.html): the user's PBX is asked to dial the prospect from the user's extension and the call is logged against the pending follow-up. */
class LlamadaTest
{
  @Test
  void callIsDialedFromTheExtensionAndLoggedOnTheFollowUp() throws Exception
  {
    Program program = new Program();
    String id = "T10CALL";
    String db = "sicop_distribuidor_demo.";
    List<String> actions = new CopyOnWriteArrayList<>();

    try (ServerSocket pbx = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      // the telephony server, on this machine: answers every action with Success and keeps what it was asked
      Thread answering = new Thread(() -> {
        try (Socket socket = pbx.accept())
        {
          BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
          Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
          out.write("Asterisk Call Manager/1.1\r\n");
          out.flush();
          StringBuilder action = new StringBuilder();
          for (String line; (line = in.readLine()) != null; )
            if (!line.isEmpty())
              action.append(line).append('\n');
            else
            {
              actions.add(action.toString());
              out.write("Response: Success\r\nMessage: OK\r\n\r\n");
              out.flush();
              if (action.toString().contains("Action: Logoff"))
                break;
              action.setLength(0);
            }
        }
        catch (Exception e)
        {
          actions.add(e.toString());
        }
      });
      answering.setDaemon(true);
      answering.start();

      Program.sql("Delete From " + db + "cumplimientoseguimientotelefonico Where IdSeguimiento = ?", id);
      Program.sql("Delete From " + db + "Seguimientos Where IdProspecto = ?", id);
      Program.sql("Delete From " + db + "Prospectos Where IdProspecto = ?", id);
      Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Telefonia' And Variable = 'Puerto'");
      Program.sql("Delete From sicopbdc.ejecutivostelefonia Where IdEjecutivo = 'DEM001001'");
      Program.sql("Insert Into " + db + "Prospectos (IdProspecto, Nombre, Paterno, Celular, IdPropietario, PrimerContacto, Registro) Values (?, 'Llamada', 'Diez', '5510101010', 'DEM001001', Now(), Now())", id);
      Program.sql("Insert Into " + db + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", id, id);
      Program.sql("Insert Into " + db + "Configuracion (Proceso, Variable, Valor) Values ('Telefonia', 'Puerto', ?)", "" + pbx.getLocalPort());
      Program.sql("Insert Into sicopbdc.ejecutivostelefonia (IdEjecutivo, Sigueme, Extension, User, Password, Agente, Servidor) Values ('DEM001001', 0, '2010', 'agente10', 'secreto', '2010', '127.0.0.1')");
      try
      {
        program.signIn(Program.USER, Program.PASSWORD);

        HttpResponse<String> call = program.post("call/manager/call/caldedex.html", "IdProspecto", id, "Telefono", "5510101010");

        assertEquals(200, call.statusCode());
        assertTrue(call.body().contains("Llamada realizada con exito"), call.body() + actions);
        answering.join(5000);
        assertTrue(actions.get(0).contains("Action: Login") && actions.get(0).contains("Username: agente10"), actions.toString());
        assertTrue(actions.get(1).contains("Action: Originate") && actions.get(1).contains("Channel: SIP/2010") && actions.get(1).contains("Exten: 5510101010"), actions.toString());
        assertEquals("5510101010", Program.sql("Select Telefono From " + db + "cumplimientoseguimientotelefonico Where IdSeguimiento = ?", id));
      }
      finally
      {
        Program.sql("Delete From " + db + "Configuracion Where Proceso = 'Telefonia' And Variable = 'Puerto'");
        Program.sql("Delete From sicopbdc.ejecutivostelefonia Where IdEjecutivo = 'DEM001001'");
      }
    }
  }
}
