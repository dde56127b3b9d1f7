package com.caldedex.web.services;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.caldedex.web.Program;
import com.caldedex.web.start.Main;

import org.eclipse.jetty.server.Server;

import org.junit.jupiter.api.Test;

/**
 * The service manager starts with the program where the settings enable it (AppServiceActive), and its call-centre
 * thread reads its work from the database: the active service of this server opens an execution when its time comes.
 * The program started first (schema in place) has the services off; the one started after the service's rows are
 * written has them on.
 */
class CALDEDEXServiceManagerTest
{
  @Test
  void callCentreThreadRunsTheServiceOfThisServer() throws Exception
  {
    new Program();
    Program.sql("Update sicopbdc.Servidores Set Activo = 1, Puerto = '3306', User = 'root', Password = '' Where IdServidor = 'SRV001'");
    Program.sql("Replace Into sicopbdc.Servicios (IdServicio, Status, Servidor, Activo, Repetir, Minutos, HoraInicio, MinutoInicio, HoraFin, MinutoFin, "
        + "CallCenterMarca, CallCenterDistribuidor, CallCenterReplicacion, CallCenterLlamadas, CallCenterBI) Values ('SRVTEST', 1, 'localhost', 1, 1, 1, 0, 0, 23, 59, 0, 0, 0, 0, 0)");
    Program.sql("Delete From sicopbdc.ServiciosServidores Where IdServicio = 'SRVTEST'");
    Program.sql("Insert Into sicopbdc.ServiciosServidores (IdServicio, IdServidor) Values ('SRVTEST', 'SRV001')");
    Program.sql("Delete From sicopbdc.ServiciosEjecuciones Where IdServicio = 'SRVTEST'");
    System.setProperty("AppServiceActive", "true");
    Server server = Main.start(0);

    String execution = null;
    for (int i = 0; i < 100 && execution == null; i++)
    {
      Thread.sleep(200);
      execution = Program.sql("Select Titulo From sicopbdc.ServiciosEjecuciones Where IdServicio = 'SRVTEST'");
    }
    server.stop();
    assertNotNull(execution);
  }
}
