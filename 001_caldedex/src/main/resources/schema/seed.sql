-- Seed: what the first sign-in and the settings the code reads need. One server whose pool is the
-- BDC pool, one dealer database and one brand database (the names the settings give dealer.sql and
-- brand.sql), one distributor, one brand, and the user demo@caldedex.local with password Demo2026!
-- (stored encrypted with the setting AppEncryptionKey), active until 2099.

INSERT IGNORE INTO sicopbdc.Servidores (IdServidor, Nombre, PoolDeConexion) VALUES ('SRV001', 'Servidor local', 'sicopbdc');
INSERT IGNORE INTO sicopbdc.BasesDeDatos (IdBaseDeDatos, IdServidor, Nombre) VALUES ('DEM001', 'SRV001', 'sicop_distribuidor_demo');
INSERT IGNORE INTO sicopbdc.Marcas (IdMarca, Nombre, Activo) VALUES ('DEM', 'sicop_marca_demo', '1');
INSERT IGNORE INTO sicopbdc.Paises (IdPais, Nombre, ClaveInternacional, LongitudTelefonos, LongitudTelefonosMoviles) VALUES ('MX', 'México', 52, 10, 10);
INSERT IGNORE INTO sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdBaseDeDatos, IdMarca, IdPais, ZonaHoraria, Telefonia, EsCorporativo, ServicioCallCenter)
  VALUES ('DEM001', 'Distribuidor Demo', 1, 'DEM001', 'DEM', 'MX', 'America/Mexico_City', '0', 0, '1');
INSERT IGNORE INTO sicopbdc.Puestos (IdMarca, IdPuesto, Nombre) VALUES ('DEM', 'PR001', 'Administrador');
-- A call-centre position, offered to a new user of the call centre's users catalog (ModuloUsuarios/Puestos: the brand's Roles it lists).
INSERT IGNORE INTO sicopbdc.Puestos (IdMarca, IdPuesto, Nombre, Activo) VALUES ('DEM', 'PR002', 'Operador de call center', '1');
INSERT INTO sicop_marca_demo.Roles (IdRol, Nombre, Activo) SELECT 'PR002', 'Operador de call center', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Roles WHERE IdRol = 'PR002');
-- The help desk's positions (its users' catalog offers PR060-PR062, PR071, PR072 and PR077 to the corporate's users and
-- PR063 to a dealer's, and lists the users of a position of Rol 2).
INSERT IGNORE INTO sicopbdc.Puestos (IdMarca, IdPuesto, Nombre, Activo, Rol) VALUES ('DEM', 'PR060', 'Help desk corporativo 1', '1', '2'),
  ('DEM', 'PR061', 'Help desk corporativo 2', '1', '2'), ('DEM', 'PR062', 'Help desk corporativo 3', '1', '2'), ('DEM', 'PR063', 'Help desk agencia', '1', '2'),
  ('DEM', 'PR071', 'Help desk corporativo 4', '1', '2'), ('DEM', 'PR072', 'Help desk corporativo 5', '1', '2'), ('DEM', 'PR077', 'Help desk corporativo 6', '1', '2');
INSERT IGNORE INTO sicopbdc.Usuarios (IdUsuario, IdBaseDeDatos, eMail, Login, Password, Vencimiento, Activo, IdPerfil, HoraInicio, HoraFin)
  VALUES ('DEM001001', 'DEM001', 'demo@caldedex.local', 'demo', HEX(AES_ENCRYPT('Demo2026!', 'caldedex-demo-k1')), '2099-12-31 23:59:59', 1, '1', '00:00:00', '23:59:59');
INSERT IGNORE INTO sicopbdc.Ejecutivos (IdEjecutivo, Nombre, Paterno, IdPuesto, Activo, IdDistribuidor, IdGrupo)
  VALUES ('DEM001001', 'Usuario', 'Demo', 'PR001', 1, 'DEM001', '0000000000');
-- The lists that name the dealer by its trade name (the password recovery's dealer) and the executive by the whole name
-- (the support order's reporter) concatenate these, so they must not be NULL.
UPDATE sicopbdc.Distribuidores SET RazonComercial = COALESCE(RazonComercial, 'Distribuidor Demo') WHERE IdDistribuidor = 'DEM001';
UPDATE sicopbdc.Ejecutivos SET Materno = COALESCE(Materno, '') WHERE IdEjecutivo = 'DEM001001';
INSERT IGNORE INTO sicopbdc.versionweb (Version) SELECT '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.versionweb);

INSERT IGNORE INTO sicopdb.Distribuidores (IdDistribuidor, IdMarca, Nombre, HabilitarSeminuevos, HabilitarMultimarca, HabilitarDigital, HabilitarCorreo, Licencia, DiasConsultaReporte)
  VALUES ('DEM001', 'DEM', 'Distribuidor Demo', 0, 0, 0, 0, '', 90);
-- The dealer's hours of attention (HH:MM:SS), which the dealer's data (datos/distribuidor) shows and changes.
UPDATE sicopdb.Distribuidores SET InicioAtencion = COALESCE(InicioAtencion, '09:00:00'), FinAtencion = COALESCE(FinAtencion, '19:00:00') WHERE IdDistribuidor = 'DEM001';
-- The dealer's brand in the corporate catalogs, which the car, product and audio catalogs join their cars with.
INSERT IGNORE INTO sicopdb.Marcas (IdMarca, Nombre, Activo) VALUES ('DEM', 'Demo', '1');
INSERT IGNORE INTO sicopdb.Usuarios (IdUsuario, IdBaseDeDatos, eMail, Password, Activo, Vencimiento)
  VALUES ('DEM001001', 'DEM001', 'demo@caldedex.local', HEX(AES_ENCRYPT('Demo2026!', 'caldedex-demo-k1')), 1, '2099-12-31 23:59:59');
-- The dealer's database in the corporate catalogs, which the interfaces' list (catalogs/interfaces) joins the dealer with.
INSERT INTO sicopdb.BasesDeDatos (IdBaseDeDatos, Nombre) SELECT 'DEM001', 'sicop_distribuidor_demo' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopdb.BasesDeDatos WHERE IdBaseDeDatos = 'DEM001');
UPDATE sicopdb.Distribuidores SET IdBaseDeDatos = COALESCE(IdBaseDeDatos, 'DEM001') WHERE IdDistribuidor = 'DEM001';
-- The interfaces' form offers the brand (Marcas.HabilitarSeminuevos) and, for it, the active dealer.
UPDATE sicopdb.Marcas SET HabilitarSeminuevos = COALESCE(HabilitarSeminuevos, 1) WHERE IdMarca = 'DEM';
-- The rejection's brand and car lists (dependencies/marcarechazo.html, autorechazo.html) offer the selectable brands of the dealer's country.
UPDATE sicopdb.Marcas SET IdPais = COALESCE(IdPais, 'MX'), Seleccionable = COALESCE(Seleccionable, '1') WHERE IdMarca = 'DEM';
UPDATE sicopdb.Distribuidores SET Activo = COALESCE(Activo, 1) WHERE IdDistribuidor = 'DEM001';

-- The demo user is of no work group ('0000000000', as the catalogs add an executive without one).
INSERT IGNORE INTO sicop_distribuidor_demo.DatosDeSesion (IdEjecutivo, IdGrupo, AplicarCoaching, Digital) VALUES ('DEM001001', '0000000000', 0, 0);
INSERT IGNORE INTO sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Materno, Activo, IdDistribuidor, IdGrupo)
  VALUES ('DEM001001', 'Usuario', 'Demo', '', 1, 'DEM001', '0000000000');
-- The days before (negative) and after today that a sale's invoice and delivery dates may fall on (the sale and post-sale pages read them as numbers).
-- The exports by e-mail's mail server and sender, the most rows the directory's and leads monitor's exports hold, the
-- brand's lead download, the Assurant certification (and the dealer's account there) and the telephone exchange's manager
-- interface (Telefonia/Puerto, on the executive's Servidor): the mail server and stand-ins
-- that the start brings up (settings mailserver.smtp.port, standin.*.port).
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('Ventas', 'DiasFechaEntregaAnterior', '-30'), ('Ventas', 'DiasFechaEntregaPosterior', '30'),
  ('Ventas', 'DiasFechaFacturaAnterior', '-30'), ('Ventas', 'DiasFechaFacturaPosterior', '30'),
  ('ExportacionDirectorio', 'ServidorSMTP', '127.0.0.1'), ('ExportacionDirectorio', 'Puerto', '3025'), ('ExportacionDirectorio', 'Correo', 'exportaciones@caldedex.local'),
  ('Directorio', 'NoExportar', '5000'),
  ('ProcesoGM', 'URLAnalisisDescargaLeads', 'http://127.0.0.1:8282/leads'), ('ProcesoGM', 'URLdescargaLeads', 'http://127.0.0.1:8282/leads'), ('Assurant', 'Usuario', 'demo'), ('Assurant', 'Password', 'demo'),
  ('Telefonia', 'Puerto', '5038');
-- The demo user's mail account on the start's mail server (settings mailserver.smtp.port and mailserver.pop3.port), and the
-- mail server entry (its pool) that the sender's lookup joins the account with.
INSERT INTO sicopbdc.servidorescorreo (IdServidorCorreo, Pool) SELECT 'DEM001SC1', 'sicopbdc' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.servidorescorreo WHERE IdServidorCorreo = 'DEM001SC1');
INSERT INTO sicopbdc.CuentasDeCorreo (IdCuentaCorreo, IdUsuario, Nombre, eMail, User, Password, ServidorSMTP, PuertoSMTP, STARTTLS, ServidorPOP, PuertoPOP, IdServidorCorreo, Activo)
  SELECT 'DEM001CC1', 'DEM001001', 'Usuario Demo', 'demo@caldedex.local', 'demo@caldedex.local', 'Demo2026!', '127.0.0.1', '3025', '0', '127.0.0.1', '3110', 'DEM001SC1', 1 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.CuentasDeCorreo WHERE IdCuentaCorreo = 'DEM001CC1');
-- The CENTRO telephone exchange's call API and its verification of an operation: the stand-in that the start brings up
-- (setting standin.centro.port).
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('CENTRO', 'URLllamada', 'http://127.0.0.1:8283'),
  ('CENTRO', 'URLllamadaV2', 'http://127.0.0.1:8283'), ('Telefonia', 'RequestXMLCentroAPI', 'http://127.0.0.1:8283/operacion');
-- The dealer's BPM service, which reviews a follow-up after its save (multi/seguimientos/ResponseBPM): the stand-in that the
-- start brings up (setting standin.bpm.port).
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('URL', 'BPM', 'http://127.0.0.1:8285/bpm');
-- The directory's search service: the stand-in that the program starts on the setting directory.port.
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('ApiDirectory', 'Url', 'http://localhost:8091/directorio');
-- The SMS server (active: the consoles send through it, not through the gateway) and the SMS gateway: the stand-in that the
-- start brings up on the setting standin.sms.port (it takes any user and password).
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('SMSServer', 'Activo', '1'), ('SMSServer', 'Host', '127.0.0.1'),
  ('SMSServer', 'Port', '8284'), ('SMSServer', 'userName', 'demo'), ('SMSServer', 'authenticationToken', 'demo'),
  ('SMSGateway', 'protocol', 'http'), ('SMSGateway', 'host', '127.0.0.1'), ('SMSGateway', 'port', '8284');
-- The quote's exchange rate and plates tax (catalogs/tipo/cambio) and the new prospect's telephone extension (datos/distribuidor),
-- which their saves update.
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('Cotizacion', 'TipoCambio', '1'), ('Cotizacion', 'ImpuestoPlacas', '0'),
  ('Telefonia', 'ExtensionNuevoProspecto', '');
-- The SMS package that the SMS configuration (SMS/add.html) gives a dealer: one type and one package of 1000 messages,
-- which the advanced filters' SMS sending counts as the dealer's balance.
INSERT INTO sicopbdc.TiposDePaqueteSMS (IdTipoDePaquete, Titulo, Activo) SELECT 'TPS001', 'Paquete', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.TiposDePaqueteSMS WHERE IdTipoDePaquete = 'TPS001');
INSERT INTO sicopbdc.PaquetesSMS (IdPaquete, Titulo, Cantidad, Activo, Precio) SELECT 'PQT001', '1000 SMS', '1000', '1', 0 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.PaquetesSMS WHERE IdPaquete = 'PQT001');
INSERT INTO sicopbdc.TiposDePaquetePaquetesSMS (IdTipoDePaquete, IdPaquete) SELECT 'TPS001', 'PQT001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.TiposDePaquetePaquetesSMS WHERE IdPaquete = 'PQT001');
-- The advanced filters' (srt) catalog of what a filter may show and compare: the dealer's prospects (table TB001, alias a)
-- and their key, name, surname and mobile, all of text type; the key's alias is the column that the SMS sending reads.
INSERT INTO sicop_distribuidor_demo.TiposDeDato (IdTipoDeDato, Tipo) SELECT 'TD001', '0' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.TiposDeDato WHERE IdTipoDeDato = 'TD001');
INSERT INTO sicop_distribuidor_demo.Tablas (IdTabla, Activo, Nombre, Descripcion, Titulo, Prioridad, Alias, db, Tipo)
  SELECT 'TB001', '1', 'Prospectos', 'Datos de los prospectos', 'Prospectos', '1', 'a', 'D', '3' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Tablas WHERE IdTabla = 'TB001');
INSERT INTO sicop_distribuidor_demo.Campos (IdCampo, Titulo, IdTabla, Seleccionable, Activo, Grupo, Descripcion, prioridad, Orden, Nombre, Alias, IdTipoDeDato)
  SELECT a.* FROM (SELECT 'TB00100001', 'Clave', 'TB001', '1' AS s, '1' AS a, 'Datos Principales', 'Clave del prospecto', '1' AS p, '1' AS o, 'IdProspecto', 'Clave Prospecto', 'TD001'
  UNION ALL SELECT 'TB00100002', 'Nombre', 'TB001', '1', '1', 'Datos Principales', 'Nombre del prospecto', '1', '2', 'Nombre', 'Nombre', 'TD001'
  UNION ALL SELECT 'TB00100003', 'Apellido paterno', 'TB001', '1', '1', 'Datos Principales', 'Apellido paterno del prospecto', '1', '3', 'Paterno', 'Paterno', 'TD001'
  UNION ALL SELECT 'TB00100004', 'Celular', 'TB001', '1', '1', 'Datos Principales', 'Celular del prospecto', '1', '4', 'Celular', 'Celular', 'TD001') a
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Campos WHERE IdTabla = 'TB001');
-- The contacts that the call-centre and BDC consoles' pools load at a time and the count left that loads more; the daily BDC
-- analysis' layout (0 compact, 1 all, 2 BDC); the positions (IdRol list) that the call centre's users catalog offers; the BDC
-- sessions' time goal in minutes (MonitorBDC/MetaTiempo, 0: none), which a session keeps and the sessions' history adds up.
INSERT IGNORE INTO sicopbdc.Configuracion (Proceso, Variable, Valor) VALUES ('CallCenter', 'maxPoolSize', '10'), ('CallCenter', 'minPoolSize', '0'),
  ('MonitorBDC', 'maxPoolSize', '10'), ('MonitorBDC', 'minPoolSize', '0'), ('ReporteDiarioBDC', 'TipoVersion', '1'), ('ModuloUsuarios', 'Puestos', '''PR002'''),
  ('MonitorBDC', 'MetaTiempo', '0');
-- The password recovery's mail server and sender (no session: the BDC database's settings), the exports' own.
INSERT IGNORE INTO sicopbdc.Configuracion (Proceso, Variable, Valor) VALUES ('ExportacionDirectorio', 'ServidorSMTP', '127.0.0.1'),
  ('ExportacionDirectorio', 'Puerto', '3025'), ('ExportacionDirectorio', 'Correo', 'exportaciones@caldedex.local');
-- The daily BDC analysis recalculates only after a logged calculation: the first one, long past.
INSERT INTO sicop_distribuidor_demo.AnalisisDiarioBDCbitacoraCalculos (IdCalculo, InicioPreparacion) SELECT '0', '2000-01-01 00:00:00' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.AnalisisDiarioBDCbitacoraCalculos);
-- Digital assignment: the executive is chosen in the list of the dealer's digital executives (MonitorBDC/TipoAsignacion 0;
-- 1 assigns by clock, 2 by auction).
INSERT INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) SELECT 'MonitorBDC', 'TipoAsignacion', '0' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Configuracion WHERE Proceso = 'MonitorBDC' AND Variable = 'TipoAsignacion');
-- The brand's fleet sale type (TipoDeVenta/Flotillas): a prospect of that sale type follows the fleet pages and figures.
INSERT IGNORE INTO sicop_marca_demo.TiposDeVenta (IdTipoDeVenta, Nombre, Activo, IdMarca) VALUES ('DEMTV01', 'Flotillas', '1', 'DEM');
INSERT INTO sicop_marca_demo.Configuracion (Proceso, Variable, Valor) SELECT 'TipoDeVenta', 'Flotillas', 'DEMTV01' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Configuracion WHERE Proceso = 'TipoDeVenta' AND Variable = 'Flotillas');
-- The origins of a prospect's process (ProspectosTipoNegocio.Origen): the capture's (the schema's default), the mobile
-- capture's (1) and profile 20's (20); the leads' channels are numbered from 100.
INSERT INTO sicopdb.origen (Nombre, origen, activo) SELECT a.n, a.o, '1' FROM (SELECT 'Captura' AS n, '0' AS o UNION ALL SELECT 'Captura móvil', '1'
  UNION ALL SELECT 'Captura perfil 20', '20') a WHERE NOT EXISTS (SELECT 1 FROM sicopdb.origen b WHERE b.origen = a.o);
-- The directory's Captura button (ventas/prospectos/agregar.html) for the demo dealer (Habilitar/CapturaNormal = 1)
-- and user (the grant Prospectos/Agregar).
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('Habilitar', 'CapturaNormal', '1');
INSERT INTO sicop_distribuidor_demo.Restricciones (IdRestriccion, Aplicacion, Accion) SELECT 'DEMRS01', 'Prospectos', 'Agregar' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Restricciones WHERE IdRestriccion = 'DEMRS01');
INSERT INTO sicop_distribuidor_demo.RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) SELECT 'DEMRS01', 'DEM001001', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.RestriccionesUsuarios WHERE IdRestriccion = 'DEMRS01' AND IdUsuario = 'DEM001001');
-- The Agregar and Editar buttons of the users' catalog (call/center/catalogs/usuariosejecutivos, the grants Ejecutivos/Agregar
-- and Editar) and the inventory's (catalogs/inventario, Inventario/Nuevo and Editar) for the demo user.
INSERT INTO sicop_distribuidor_demo.Restricciones (IdRestriccion, Aplicacion, Accion) SELECT a.i, a.p, a.a FROM (SELECT 'DEMRS02' AS i, 'Ejecutivos' AS p,
  'Agregar' AS a UNION ALL SELECT 'DEMRS03', 'Ejecutivos', 'Editar' UNION ALL SELECT 'DEMRS04', 'Inventario', 'Nuevo' UNION ALL SELECT 'DEMRS05', 'Inventario', 'Editar') a
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Restricciones b WHERE b.IdRestriccion = a.i);
INSERT INTO sicop_distribuidor_demo.RestriccionesUsuarios (IdRestriccion, IdUsuario, Conceder) SELECT a.IdRestriccion, 'DEM001001', '1'
  FROM sicop_distribuidor_demo.Restricciones a WHERE a.IdRestriccion IN ('DEMRS02', 'DEMRS03', 'DEMRS04', 'DEMRS05')
  AND NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.RestriccionesUsuarios b WHERE b.IdRestriccion = a.IdRestriccion AND b.IdUsuario = 'DEM001001');

-- The workspace's menu: the modules and applications (each opened at its first page, Ubicacion) that the demo user's
-- position (PR001) may open; the reports are the applications of the module Reportes.
INSERT IGNORE INTO sicopbdc.Modulos (IdModulo, Nombre, Activo) VALUES ('DEMMOD01', 'Prospectos', 1), ('DEMMOD02', 'Agenda y seguimiento', 1), ('DEMMOD03', 'Comunicación', 1), ('DEMMOD04', 'Coaching', 1), ('DEMMOD05', 'Ventas', 1), ('DEMMOD06', 'Reportes', 1), ('DEMMOD07', 'Catálogos', 1), ('DEMMOD08', 'Seguridad y soporte', 1);
INSERT IGNORE INTO sicopbdc.Aplicaciones (IdAplicacion, Titulo, IdModulo, Activo, Ubicacion) VALUES
  ('DEMAPP01', 'Prospectos', 'DEMMOD01', 1, 'prospectos/manager/index.html'),
  ('DEMAPP02', 'Adjudicación de prospectos', 'DEMMOD01', 1, 'prospectos/adjudicacion/index.html'),
  ('DEMAPP03', 'Reasignación de prospectos', 'DEMMOD01', 1, 'prospectos/reasignar/index.html'),
  ('DEMAPP04', 'Prospectos duplicados', 'DEMMOD01', 1, 'prospectos/duplicados/index.html'),
  ('DEMAPP05', 'Cotizador', 'DEMMOD01', 1, 'prospectos/cotizador/index.html'),
  ('DEMAPP06', 'Leads', 'DEMMOD01', 1, 'leads/index.html'),
  ('DEMAPP07', 'Directorio', 'DEMMOD01', 1, 'directorio/index.html'),
  ('DEMAPP08', 'Agenda', 'DEMMOD02', 1, 'scheduler/index.html'),
  ('DEMAPP09', 'Agenda de servicio', 'DEMMOD02', 1, 'scheduler/service/index.html'),
  ('DEMAPP10', 'Seguimientos', 'DEMMOD02', 1, 'multi/seguimientos/index.html'),
  ('DEMAPP11', 'Pendientes', 'DEMMOD02', 1, 'pendientes/index.html'),
  ('DEMAPP12', 'Plan de acción diaria', 'DEMMOD02', 1, 'planaccion/diaria/index.html'),
  ('DEMAPP13', 'Recepción', 'DEMMOD02', 1, 'recepcion/index.html'),
  ('DEMAPP14', 'Correo', 'DEMMOD03', 1, 'email/index.html'),
  ('DEMAPP15', 'Firma de correo', 'DEMMOD03', 1, 'email/firmadecorreo/index.html'),
  ('DEMAPP16', 'Chat', 'DEMMOD03', 1, 'chat/index.html'),
  ('DEMAPP17', 'Conversaciones', 'DEMMOD03', 1, 'conversaciones/index.html'),
  ('DEMAPP18', 'Campañas', 'DEMMOD03', 1, 'campanas/index.html'),
  ('DEMAPP19', 'Coaching', 'DEMMOD04', 1, 'coaching/index.html'),
  ('DEMAPP20', 'Retroalimentación', 'DEMMOD04', 1, 'retroalimentacion/index.html'),
  ('DEMAPP21', 'Efectividad', 'DEMMOD04', 1, 'efectividad/index.html'),
  ('DEMAPP22', 'Monitor de llamadas', 'DEMMOD04', 1, 'call/monitor/index.html'),
  ('DEMAPP23', 'Órdenes de venta', 'DEMMOD05', 1, 'prospectos/ordenventa/index.html'),
  ('DEMAPP24', 'Cancelación de ventas', 'DEMMOD05', 1, 'cancelacion/ventas/index.html'),
  ('DEMAPP25', 'Autos demo', 'DEMMOD05', 1, 'inventario/autosdemo/index.html'),
  ('DEMAPP26', 'Metas de venta', 'DEMMOD05', 1, 'metasventas/corporativas/index.html'),
  ('DEMAPP27', 'Análisis de ventas', 'DEMMOD06', 1, 'reportes/analisisdeventas/index.html'),
  ('DEMAPP28', 'Análisis de mercado', 'DEMMOD06', 1, 'reportes/analisisdemercado/index.html'),
  ('DEMAPP29', 'Análisis de rechazos', 'DEMMOD06', 1, 'reportes/analisisderechazos/index.html'),
  ('DEMAPP30', 'Análisis diario BDC', 'DEMMOD06', 1, 'reportes/analisisdiariobdc/index.html'),
  ('DEMAPP31', 'Demostraciones', 'DEMMOD06', 1, 'reportes/demostraciones/index.html'),
  ('DEMAPP32', 'Reporte de efectividad', 'DEMMOD06', 1, 'reportes/efectividad/index.html'),
  ('DEMAPP33', 'Reporte de leads', 'DEMMOD06', 1, 'reportes/leads/index.html'),
  ('DEMAPP34', 'Inventarios', 'DEMMOD06', 1, 'reportes/inventarios/index.html'),
  ('DEMAPP35', 'Reporte BDC', 'DEMMOD06', 1, 'reportebdc/index.html'),
  ('DEMAPP36', 'Productos', 'DEMMOD07', 1, 'catalogs/productos/index.html'),
  ('DEMAPP37', 'Colores', 'DEMMOD07', 1, 'catalogs/colores/index.html'),
  ('DEMAPP38', 'Catálogo de campañas', 'DEMMOD07', 1, 'catalogs/campanas/index.html'),
  ('DEMAPP39', 'Actividades', 'DEMMOD07', 1, 'catalogs/tipoactividaddetalle/index.html'),
  ('DEMAPP40', 'Turnos', 'DEMMOD07', 1, 'catalogs/turnos/index.html'),
  ('DEMAPP41', 'Grupos de trabajo', 'DEMMOD07', 1, 'grupostrabajo/index.html'),
  ('DEMAPP42', 'Sistemas', 'DEMMOD07', 1, 'catalogs/sistemas/index.html'),
  ('DEMAPP43', 'Módulos', 'DEMMOD07', 1, 'catalogs/modulos/index.html'),
  ('DEMAPP44', 'Aplicaciones', 'DEMMOD07', 1, 'catalogs/aplicaciones/index.html'),
  ('DEMAPP45', 'Puestos', 'DEMMOD08', 1, 'seguridad/puestos/index.html'),
  ('DEMAPP46', 'Preferencias', 'DEMMOD08', 1, 'preferencias/index.html'),
  ('DEMAPP47', 'Órdenes de soporte', 'DEMMOD08', 1, 'soporte/ordenesdesoporte/index.html'),
  ('DEMAPP48', 'Tipos de incidente', 'DEMMOD08', 1, 'soporte/tiposdeincidente/index.html');
-- The help request's application list (dependencies/soporte/aplicaciones.html) names them by Nombre.
UPDATE sicopbdc.Aplicaciones SET Nombre = COALESCE(Nombre, Titulo) WHERE IdAplicacion LIKE 'DEMAPP%';
INSERT INTO sicopbdc.PuestosAplicaciones (IdPuesto, IdAplicacion) SELECT 'PR001', a.IdAplicacion FROM sicopbdc.Aplicaciones a
  WHERE a.IdAplicacion LIKE 'DEMAPP%' AND NOT EXISTS (SELECT 1 FROM sicopbdc.PuestosAplicaciones b WHERE b.IdPuesto = 'PR001' AND b.IdAplicacion = a.IdAplicacion);

-- A seller's follow-up cycle: the brand's statuses of a new prospect (Status/Inicial) and of a rejected one
-- (Status/Rechazo): the first offered in the capture and follow-up forms (active, editable, of the dealer's business type,
-- none, and of the brand's unit, IdMarca + 0000001); one activity type (a call, its key's 6th-10th characters naming its
-- image) and one activity of that status, in the brand's catalogs and the dealer's that the forms list; and the grant
-- Seguimiento/Cumplir (Restricciones) to the demo user, without which no Cumplir is shown.
INSERT IGNORE INTO sicop_marca_demo.Status (IdStatus, Nombre, Tipo, IdMarca, IdTipoNegocio, orden, Activo, Editable) VALUES
  ('DEMST00001', 'Prospecto', 'P', 'DEM', '', '1', '1', '1'), ('DEMST00002', 'Rechazado', 'R', 'DEM', '', '2', '1', '0');
INSERT IGNORE INTO sicop_marca_demo.TipoActividad (IdTipoActividad, Nombre, Tipo, Activo) VALUES ('DEMTA00001', 'Llamada', 'N', '1');
INSERT IGNORE INTO sicop_distribuidor_demo.TipoActividad (IdTipoActividad, Nombre, Tipo, Activo, IdTipoNegocio) VALUES ('DEMTA00001', 'Llamada', 'N', '1', '');
INSERT IGNORE INTO sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdMarca, Activo, Tipo, IdTipoNegocio)
  VALUES ('DEMTAD0001', 'Llamada de seguimiento', 'DEMTA00001', 'DEM', 1, 'N', '');
INSERT IGNORE INTO sicop_distribuidor_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdMarca, Activo, Tipo, IdTipoNegocio)
  VALUES ('DEMTAD0001', 'Llamada de seguimiento', 'DEMTA00001', 'DEM', 1, 'N', '');
INSERT INTO sicop_marca_demo.UnidadesDeNegocioStatus (IdStatus, IdUnidad) SELECT 'DEMST00001', 'DEM0000001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.UnidadesDeNegocioStatus WHERE IdStatus = 'DEMST00001');
INSERT INTO sicop_marca_demo.UnidadesDeNegocioTipoActividad (IdUnidad, IdTipoActividad) SELECT 'DEM0000001', 'DEMTA00001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.UnidadesDeNegocioTipoActividad WHERE IdTipoActividad = 'DEMTA00001');
INSERT INTO sicop_marca_demo.UnidadesDeNegocioTipoActividadDetalle (IdUnidad, IdTipoActividadDetalle) SELECT 'DEM0000001', 'DEMTAD0001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.UnidadesDeNegocioTipoActividadDetalle WHERE IdTipoActividadDetalle = 'DEMTAD0001');
-- the brand's business unit that the relations above name, which the executives' catalog requires (Unidad de negocio)
INSERT INTO sicop_marca_demo.unidadesdenegocio (IdUnidad, Nombre, Activo, IdMarca) SELECT 'DEM0000001', 'Autos nuevos', '1', 'DEM' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.unidadesdenegocio WHERE IdUnidad = 'DEM0000001');
-- the brand's warranty extension, which a sale's form requires (Registrar Venta, Extension de garantia)
INSERT INTO sicop_marca_demo.Garantia (IdGarantia, Nombre, Activo) SELECT 'DEMGA00001', 'Sin extension', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Garantia WHERE IdGarantia = 'DEMGA00001');
INSERT INTO sicop_marca_demo.statustipoactividad (IdStatus, IdTipoActividad, Orden) SELECT 'DEMST00001', 'DEMTA00001', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.statustipoactividad WHERE IdTipoActividad = 'DEMTA00001');
INSERT INTO sicop_marca_demo.statustipoactividaddetalle (IdStatus, IdTipoActividadDetalle, Orden) SELECT 'DEMST00001', 'DEMTAD0001', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.statustipoactividaddetalle WHERE IdTipoActividadDetalle = 'DEMTAD0001');
INSERT INTO sicop_marca_demo.Configuracion (Proceso, Variable, Valor) SELECT a.p, a.v, a.x FROM (SELECT 'Status' AS p, 'Inicial' AS v, 'DEMST00001' AS x
  UNION ALL SELECT 'Status', 'Rechazo', 'DEMST00002') a WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Configuracion b WHERE b.Proceso = a.p AND b.Variable = a.v);
INSERT INTO sicop_distribuidor_demo.Restricciones (Aplicacion, Accion, IdRestriccion) SELECT 'Seguimiento', 'Cumplir', 'DEMRS00001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Restricciones WHERE IdRestriccion = 'DEMRS00001');
INSERT INTO sicop_distribuidor_demo.RestriccionesUsuarios (IdUsuario, Conceder, IdRestriccion) SELECT 'DEM001001', '1', 'DEMRS00001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.RestriccionesUsuarios WHERE IdUsuario = 'DEM001001' AND IdRestriccion = 'DEMRS00001');
-- The complaint's activity (Uso 73), which the help desk's complaint form (help/desk) gives its follow-up and finds pending:
-- a call of the new prospect's status, in the brand's catalog and the dealer's that the follow-ups' list joins.
INSERT IGNORE INTO sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdMarca, Activo, Tipo, IdTipoNegocio, Uso)
  VALUES ('DEMTAD0002', 'Queja', 'DEMTA00001', 'DEMST00001', 'DEM', 1, 'N', '', '73');
INSERT IGNORE INTO sicop_distribuidor_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdMarca, Activo, Tipo, IdTipoNegocio, Uso)
  VALUES ('DEMTAD0002', 'Queja', 'DEMTA00001', 'DEMST00001', 'DEM', 1, 'N', '', '73');
-- A seller of the executives' catalog (call/center/catalogs/usuariosejecutivos): the profiles it offers, a manager (1) and a
-- seller (3), and its Restricciones tab (Habilitar/Restricciones), where a new seller is granted Seguimiento/Cumplir.
INSERT IGNORE INTO sicop_distribuidor_demo.Perfiles (IdPerfil, Nombre, Activo) VALUES ('1', 'Gerente', '1'), ('3', 'Vendedor', '1');
INSERT INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) SELECT 'Habilitar', 'Restricciones', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Configuracion WHERE Proceso = 'Habilitar' AND Variable = 'Restricciones');
-- A survey type of the brand, which the surveys' form (call/center/catalogs/encuestas) offers and its list joins: a survey
-- has one to be listed and its tree opened.
INSERT INTO sicop_marca_demo.TiposDeEncuesta (IdTipoEncuesta, Nombre) SELECT 'DEMTE00001', 'General' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.TiposDeEncuesta WHERE IdTipoEncuesta = 'DEMTE00001');
-- The brand in the brand database's own Marcas, which the survey tree (call/center/catalogs/encuestas/tree.html) of a user
-- outside the call centre lists under the survey's dealers, with its Asociar (encuestas/distribuidores/edit.html), which
-- offers the brand's dealers with the call-centre service (the demo dealer's ServicioCallCenter above).
INSERT IGNORE INTO sicop_marca_demo.Marcas (IdMarca, Nombre, Activo) VALUES ('DEM', 'Demo', '1');
-- The activity of the follow-ups that the program writes itself (credit status, survey prospect, digital assignment,
-- valuation, reception, test drive, rejection, mails, call reprogramming ...): the brand's call (DEMTA00001, DEMTAD0001)
-- and status DEMST00001 above; without them a pending follow-up has no activity and breaks its prospect's page.
INSERT INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) SELECT a.p, a.v, a.x FROM (
  SELECT 'Seguimiento' AS p, 'TipoActividadCredito' AS v, 'DEMTA00001' AS x UNION ALL SELECT 'Seguimiento', 'TipoActividadDetalleCredito', 'DEMTAD0001'
  UNION ALL SELECT 'EncuestasBDC', 'IdTipoActividad', 'DEMTA00001' UNION ALL SELECT 'EncuestasBDC', 'IdTipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'EncuestasBDC', 'IdStatus', 'DEMST00001'
  UNION ALL SELECT 'RecienAsignado', 'TipoActividad', 'DEMTA00001' UNION ALL SELECT 'RecienAsignado', 'TipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'Prospectos', 'TipoActividad', 'DEMTA00001' UNION ALL SELECT 'Prospectos', 'TipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'Prospectos', 'TipoActividadValuacion', 'DEMTA00001'
  UNION ALL SELECT 'Prospectos', 'TipoActividadDetalleValuacionRevision', 'DEMTAD0001'
  UNION ALL SELECT 'Prospectos', 'TipoActividadDetalleValuacionCita', 'DEMTAD0001'
  UNION ALL SELECT 'Prospectos', 'TipoActividadDetalleValuacionRecibido', 'DEMTAD0001'
  UNION ALL SELECT 'Recepcion', 'TipoActividad', 'DEMTA00001' UNION ALL SELECT 'Recepcion', 'TipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'Demostraciones', 'TipoActividad', 'DEMTA00001' UNION ALL SELECT 'Demostraciones', 'TipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'Status', 'Demostraciones', 'DEMST00001'
  UNION ALL SELECT 'EnvioEmail', 'TipoActividad', 'DEMTA00001' UNION ALL SELECT 'EnvioEmail', 'TipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'EnvioEmail', 'TipoActividadDetalleGrupal', 'DEMTAD0001' UNION ALL SELECT 'Telefonia', 'TipoActividadDetalle', 'DEMTAD0001'
  UNION ALL SELECT 'MonitorBDC', 'TipoActividadReprogramar', 'DEMTA00001' UNION ALL SELECT 'MonitorBDC', 'TipoActividadDetalleReprogramar', 'DEMTAD0001'
  ) a WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Configuracion b WHERE b.Proceso = a.p AND b.Variable = a.v);
-- Reception's out-of-turn form (recepcion/fuera/rol.html) shows a field where the brand's configuracionaplicacion has it
-- visible for Recepcion: the visitor's names, of which the prospect's insert requires Nombre and Paterno.
INSERT INTO sicop_marca_demo.configuracionaplicacion (Aplicacion, Campo, Visible)
  SELECT 'Recepcion', a.c, '1' FROM (SELECT 'Nombre' AS c UNION ALL SELECT 'SegundoNombre' UNION ALL SELECT 'Paterno' UNION ALL SELECT 'Materno') a
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.configuracionaplicacion WHERE Aplicacion = 'Recepcion');
-- The accepted offer's activity (Uso 87), which the offer's acceptance (notificacion/oferta/mensajedespedida.html) looks up
-- for its follow-up: a call of the new prospect's status, in the brand's catalog and the dealer's that the follow-ups' list joins.
INSERT IGNORE INTO sicop_marca_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdMarca, Activo, Tipo, IdTipoNegocio, Uso)
  VALUES ('DEMTAD0003', 'Propuesta de toma aceptada', 'DEMTA00001', 'DEMST00001', 'DEM', 1, 'N', '', '87');
INSERT IGNORE INTO sicop_distribuidor_demo.TipoActividadDetalle (IdTipoActividadDetalle, Nombre, IdTipoActividad, IdStatus, IdMarca, Activo, Tipo, IdTipoNegocio, Uso)
  VALUES ('DEMTAD0003', 'Propuesta de toma aceptada', 'DEMTA00001', 'DEMST00001', 'DEM', 1, 'N', '', '87');
-- The demo dealer's two fixed service ramps (0000000001, 0000000002, not editable), which the ramps' catalog
-- (catalogs/rampas/servicio, FormPage.getActualizaRampas) keeps after the dealer's own ramps.
INSERT INTO sicop_distribuidor_demo.RampasDeServicio (IdRampa, Titulo, Orden, Activo, IdDistribuidor, Editable) SELECT a.i, a.t, a.o, '1', 'DEM001', 0 FROM (
  SELECT '0000000001' AS i, 'Por confirmar' AS t, '1' AS o UNION ALL SELECT '0000000002', 'Sin rampa', '2'
  ) a WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.RampasDeServicio b WHERE b.IdRampa = a.i);
-- The Peru quotes' IGV (sales tax) factor, by which the machinery proforma divides the price to get the sale value.
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('CotizacionPeru', 'ValorIGV', '1.18');
-- Support: the statuses that the support pages set (1 in process: Solicitar, Guardar; 2 Resuelto; 3 Requerimiento), in
-- the BDC database and the brand's (the dealer's tickets read the brand's); the brand's incident type and subtype 0,
-- which a dealer's ticket takes (its form offers none: the dealer's OrdenesDeSoporte defaults to 0).
INSERT INTO sicopbdc.StatusDeSoporte (IdStatus, Nombre, Activo) SELECT a.i, a.n, '1' FROM (SELECT '1' AS i, 'En proceso' AS n
  UNION ALL SELECT '2', 'Resuelto' UNION ALL SELECT '3', 'Requerimiento') a WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.StatusDeSoporte b WHERE b.IdStatus = a.i);
INSERT INTO sicop_marca_demo.StatusDeSoporte (IdStatus, Nombre, Activo) SELECT a.i, a.n, '1' FROM (SELECT '1' AS i, 'En proceso' AS n
  UNION ALL SELECT '2', 'Resuelto' UNION ALL SELECT '3', 'Requerimiento') a WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.StatusDeSoporte b WHERE b.IdStatus = a.i);
INSERT IGNORE INTO sicop_marca_demo.TiposDeIncidente (IdTipoDeIncidente, Nombre, Activo) VALUES ('0', 'General', '1');
INSERT IGNORE INTO sicop_marca_demo.SubtiposDeIncidente (IdSubtipoDeIncidente, Nombre, Activo, IdTipoDeIncidente) VALUES ('0', 'General', '1', '0');
-- The support orders added from the support summary (soporte/ordenesdesoporte/add.html): the system STMSW whose modules its
-- form offers (the workspace's), the positions PR007, PR009 and PR010 of its Perfiles afectados, and the BDC database's
-- incident type and subtype 0 that such an order takes with status 1 (sicopbdc's OrdenesDeSoporte defaults to them).
INSERT IGNORE INTO sicopbdc.Sistemas (IdSistema, Nombre, Activo) VALUES ('STMSW', 'Sistema web', '1');
UPDATE sicopbdc.Modulos SET IdSistema = COALESCE(IdSistema, 'STMSW') WHERE IdModulo LIKE 'DEMMOD%';
INSERT IGNORE INTO sicopbdc.Puestos (IdMarca, IdPuesto, Nombre, Activo) VALUES ('DEM', 'PR007', 'Gerente', '1'), ('DEM', 'PR009', 'Vendedor', '1'),
  ('DEM', 'PR010', 'Recepcionista', '1');
INSERT IGNORE INTO sicopbdc.TiposDeIncidente (IdTipoDeIncidente, Nombre, Activo) VALUES ('0', 'General', '1');
INSERT IGNORE INTO sicopbdc.SubtiposDeIncidente (IdSubtipoDeIncidente, Nombre, Activo, IdTipoDeIncidente) VALUES ('0', 'General', '1', '0');
-- The resolution that a support order's edit (soporte/ordenesdesoporte/edit.html) requires for its Guardar and Resuelto.
INSERT INTO sicopbdc.Resoluciones (IdResolucion, Nombre, Activo) SELECT '1', 'Solucionado', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.Resoluciones WHERE IdResolucion = '1');
-- The catalog of grants (Restricciones) that the code checks (getRestriccion), which the users' form
-- (call/center/catalogs/usuariosejecutivos, tab Restricciones) offers; those the dealer already lists are skipped.
INSERT INTO sicop_distribuidor_demo.Restricciones (IdRestriccion, Aplicacion, Accion) SELECT a.i, a.p, a.a FROM (
  SELECT 'DEMRG01' AS i, 'ActividadesGrupales' AS p, 'Agregar' AS a
  UNION ALL SELECT 'DEMRG02', 'Aplicaciones', 'Autorizar Valuacion'
  UNION ALL SELECT 'DEMRG03', 'Aplicaciones', 'Configuracion BDC'
  UNION ALL SELECT 'DEMRG04', 'Aplicaciones', 'Generar Pedido/Orden de venta'
  UNION ALL SELECT 'DEMRG05', 'AsignacionWeb', 'Asignar'
  UNION ALL SELECT 'DEMRG06', 'BotonCapturaSimple', 'captura simple'
  UNION ALL SELECT 'DEMRG07', 'Campañas', 'Mailing'
  UNION ALL SELECT 'DEMRG08', 'Confirmacion De Cierre', 'Confirmar en Cierre'
  UNION ALL SELECT 'DEMRG09', 'Datos Distribuidor', 'Eliminar MDM'
  UNION ALL SELECT 'DEMRG10', 'Demostraciones', 'Agregar Demostraciones'
  UNION ALL SELECT 'DEMRG11', 'Demostraciones', 'Borrar Demostraciones'
  UNION ALL SELECT 'DEMRG12', 'Demostraciones', 'Cumplir Demostraciones'
  UNION ALL SELECT 'DEMRG13', 'Duplicados', 'Desbloquea el prospecto duplicado'
  UNION ALL SELECT 'DEMRG14', 'Duplicados', 'Ninguno es duplicado'
  UNION ALL SELECT 'DEMRG15', 'Duplicados', 'Unir prospectos'
  UNION ALL SELECT 'DEMRG16', 'Ejecutivos', 'Agregar'
  UNION ALL SELECT 'DEMRG17', 'Ejecutivos', 'Bloquear'
  UNION ALL SELECT 'DEMRG18', 'Ejecutivos', 'Editar'
  UNION ALL SELECT 'DEMRG19', 'Guia de llamada', 'Restringe botones para posponer llamada 1 y 2 dias'
  UNION ALL SELECT 'DEMRG20', 'MonitorBDC Gadget', 'Permitir pausar sesion BDC'
  UNION ALL SELECT 'DEMRG21', 'Pedido', 'Editar Pedido'
  UNION ALL SELECT 'DEMRG22', 'Prospectos', 'Agregar'
  UNION ALL SELECT 'DEMRG23', 'Prospectos', 'Cancelar Valuacion'
  UNION ALL SELECT 'DEMRG24', 'Prospectos', 'Desbloquear'
  UNION ALL SELECT 'DEMRG25', 'Prospectos', 'Distribuidores Digitales'
  UNION ALL SELECT 'DEMRG26', 'Prospectos', 'Editar'
  UNION ALL SELECT 'DEMRG27', 'Prospectos', 'EnviarDMS'
  UNION ALL SELECT 'DEMRG28', 'Prospectos', 'Exportar'
  UNION ALL SELECT 'DEMRG29', 'Prospectos', 'Generar proforma DOC'
  UNION ALL SELECT 'DEMRG30', 'Prospectos', 'GuardarTelefono'
  UNION ALL SELECT 'DEMRG31', 'Prospectos', 'Reasignar Indivual'
  UNION ALL SELECT 'DEMRG32', 'Prospectos', 'Reasignar Varios'
  UNION ALL SELECT 'DEMRG33', 'Reportes', 'Exportar Plan De Accion Diaria'
  UNION ALL SELECT 'DEMRG34', 'Seguimiento', 'Cumplir'
  UNION ALL SELECT 'DEMRG35', 'Seguimiento', 'Reprogramar'
  UNION ALL SELECT 'DEMRG36', 'Summary', 'Permite visualizar boton de demo'
  UNION ALL SELECT 'DEMRG37', 'Ventas', 'Agregar'
  UNION ALL SELECT 'DEMRG38', 'Inventario', 'Nuevo'
  UNION ALL SELECT 'DEMRG39', 'Inventario', 'Editar'
  UNION ALL SELECT 'DEMRG40', 'Inventario', 'Asignar'
  UNION ALL SELECT 'DEMRG41', 'Inventario', 'Bloquear'
  UNION ALL SELECT 'DEMRG42', 'Inventario', 'Intercambiar un vehiculo de inventario'
  UNION ALL SELECT 'DEMRG43', 'Inventario', 'Pedido'
  UNION ALL SELECT 'DEMRG44', 'Prospectos', 'Imprimir'
  UNION ALL SELECT 'DEMRG45', 'Ejecutivos', 'MetaVentas'
  UNION ALL SELECT 'DEMRG46', 'Ejecutivos', 'Asignar Meta de Captacion'
  ) a WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.Restricciones b WHERE b.Aplicacion = a.p AND b.Accion = a.a);
-- The brand's sale status (Tipo S, not offered in the forms: Editable 0), which a sale gives its
-- prospect and process (Status/Factura for an invoiced sale, Status/CierreVenta for a delivered one) and which Status/Venta
-- names; the brand's closing possibilities, one list under TipoDeCierre and TiposDeCierre: one to choose (Alta, up to 30 days
-- since the first contact) and the two that rejections (Posibilidad/Sin posibilidad) and sales (Posibilidad/Cliente) set;
-- a source and a first-contact type (one list under TiposDePrimerContacto and TipoDePrimerContacto) that offers it, the
-- demo user's.
INSERT IGNORE INTO sicop_marca_demo.Status (IdStatus, Nombre, Tipo, IdMarca, IdTipoNegocio, orden, Activo, Editable) VALUES
  ('DEMST00003', 'Venta', 'S', 'DEM', '', '3', '1', '0');
INSERT IGNORE INTO sicop_marca_demo.TipoDeCierre (IdTipoDeCierre, Nombre, Editable, Seleccionable, Dias, Activo, IdMarca) VALUES
  ('DEMTC00001', 'Alta', 1, 1, '30', '1', 'DEM'), ('DEMTC00002', 'Sin posibilidad', 1, 0, '0', '1', 'DEM'), ('DEMTC00003', 'Cliente', 0, 0, '0', '1', 'DEM');
INSERT INTO sicop_marca_demo.Configuracion (Proceso, Variable, Valor) SELECT a.p, a.v, a.x FROM (SELECT 'Status' AS p, 'Factura' AS v, 'DEMST00003' AS x
  UNION ALL SELECT 'Status', 'CierreVenta', 'DEMST00003' UNION ALL SELECT 'Status', 'Venta', 'DEMST00003'
  UNION ALL SELECT 'Posibilidad', 'Sin posibilidad', 'DEMTC00002' UNION ALL SELECT 'Posibilidad', 'Cliente', 'DEMTC00003'
  ) a WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Configuracion b WHERE b.Proceso = a.p AND b.Variable = a.v);
INSERT IGNORE INTO sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo, ActivoBDC, IdMarca, Seleccionable, Lead, LeadManual) VALUES
  ('DEMFU00001', 'Piso de exhibición', '1', '1', 'DEM', '1', 0, 0);
INSERT INTO sicop_marca_demo.TiposDePrimerContacto (IdTipoPrimerContacto, Nombre, Activo, IdMarca, Postventa, Seleccionable, Dias)
  SELECT 'DEMPC00001', 'Visita', '1', 'DEM', 0, 1, 30 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.TiposDePrimerContacto WHERE IdTipoPrimerContacto = 'DEMPC00001');
INSERT INTO sicop_marca_demo.tiposdeprimercontactofuentes (IdFuente, IdTipoPrimerContacto) SELECT 'DEMFU00001', 'DEMPC00001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.tiposdeprimercontactofuentes WHERE IdFuente = 'DEMFU00001');
INSERT INTO sicop_distribuidor_demo.ejecutivostipodeprimercontacto (idEjecutivo, IdTipoPrimerContacto) SELECT 'DEM001001', 'DEMPC00001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.ejecutivostipodeprimercontacto WHERE idEjecutivo = 'DEM001001');
-- The promotional messages' status (catalogs/mensajePromocional: the brand's statuses of the sale business type TN00000001),
-- of the brand's unit, with the call of the new prospect's status; and the status of the mobile surveys' questions
-- (StatusConfiguracionEncuestasMobile/Status, keys quoted and separated by commas), the new prospect's.
INSERT IGNORE INTO sicop_marca_demo.Status (IdStatus, Nombre, Tipo, IdMarca, IdTipoNegocio, orden, Activo, Editable) VALUES
  ('DEMST00004', 'Prospecto de venta', 'P', 'DEM', 'TN00000001', '4', '1', '1');
INSERT INTO sicop_marca_demo.UnidadesDeNegocioStatus (IdStatus, IdUnidad) SELECT 'DEMST00004', 'DEM0000001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.UnidadesDeNegocioStatus WHERE IdStatus = 'DEMST00004');
INSERT INTO sicop_marca_demo.statustipoactividad (IdStatus, IdTipoActividad, Orden) SELECT 'DEMST00004', 'DEMTA00001', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.statustipoactividad WHERE IdStatus = 'DEMST00004');
INSERT INTO sicop_marca_demo.statustipoactividaddetalle (IdStatus, IdTipoActividadDetalle, Orden) SELECT 'DEMST00004', 'DEMTAD0001', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.statustipoactividaddetalle WHERE IdStatus = 'DEMST00004');
INSERT INTO sicop_marca_demo.Configuracion (Proceso, Variable, Valor) SELECT 'StatusConfiguracionEncuestasMobile', 'Status', '''DEMST00001''' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Configuracion WHERE Proceso = 'StatusConfiguracionEncuestasMobile' AND Variable = 'Status');
-- The brand's purchase type, which the Argentina quote (Forma de Pago) and the prospect's product of interest require.
INSERT INTO sicop_marca_demo.TiposDeCompra (IdTipoDeCompra, Nombre, RequiereFinanciera, Activo, IdMarca) SELECT 'DEMTCO0001', 'Contado', 0, '1', 'DEM' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.TiposDeCompra WHERE IdTipoDeCompra = 'DEMTCO0001');
-- A department and a shift of the call centre's users (Departamento, Turno), and the positions that the demo
-- user's position (PR001) manages, whose users the catalog lists.
INSERT INTO sicopbdc.Departamentos (IdDepartamento, Nombre, Activo) SELECT 'DEMDP00001', 'Ventas', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.Departamentos WHERE IdDepartamento = 'DEMDP00001');
INSERT INTO sicopbdc.Turnos (IdTurno, Nombre, Activo) SELECT 'DEMTU00001', 'Matutino', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.Turnos WHERE IdTurno = 'DEMTU00001');
INSERT INTO sicopbdc.PuestosDependientes (IdPuesto, IdPuestoDependiente) SELECT 'PR001', a.IdPuesto FROM sicopbdc.Puestos a
  WHERE a.IdPuesto <> 'PR001' AND NOT EXISTS (SELECT 1 FROM sicopbdc.PuestosDependientes b WHERE b.IdPuesto = 'PR001' AND b.IdPuestoDependiente = a.IdPuesto);
-- The demo dealer is its own digital dealer, which a service ramp requires (Distribuidores Digitales).
INSERT INTO sicopdb.distribuidoresdigitales (IdDistribuidor, IdDistribuidorDigital) SELECT 'DEM001', 'DEM001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopdb.distribuidoresdigitales WHERE IdDistribuidor = 'DEM001' AND IdDistribuidorDigital = 'DEM001');
-- The dealer's list of sale types (the brand's, with the brand's name), which an executive's sale types and
-- sales goal (Tipo de Venta) offer.
INSERT INTO sicop_distribuidor_demo.ListaDeTiposDeVenta (IdTipoDeVenta, Nombre, Marca, Activo) SELECT a.IdTipoDeVenta, a.Nombre, 'Demo', a.Activo
  FROM sicop_marca_demo.TiposDeVenta a WHERE a.IdMarca = 'DEM' AND NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.ListaDeTiposDeVenta b WHERE b.IdTipoDeVenta = a.IdTipoDeVenta);
-- The application category that a dealer's new support order (soporte/distribuidor/ordenesdesoporte/add.html,
-- Aplicación Categoria) offers: the form lists the categories whose IdAplicacion is the order's own category, empty in a new order.
INSERT IGNORE INTO sicopdb.aplicacionescategorias (IdAplicacionCategoria, Nombre, IdAplicacion) VALUES ('0', 'General', '');
-- The brand's department and its complaint category (the help desk's complaint), the sale
-- business type TN00000001 (Interfaz web's Tipo de Negocio), a contact priority of the dealer (catalogs/prioridades edits
-- it, no screen adds one) and the demo dealer's locality (the call centre's dealers' list joins it).
INSERT INTO sicop_marca_demo.Departamentos (IdDepartamento, Nombre, Activo) SELECT 'DEMDP00001', 'Ventas', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Departamentos WHERE IdDepartamento = 'DEMDP00001');
INSERT INTO sicop_marca_demo.CategoriasDeQuejas (IdCategoria, Nombre, Activo, IdDepartamento) SELECT 'DEMCQ00001', 'Atención', '1', 'DEMDP00001' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.CategoriasDeQuejas WHERE IdCategoria = 'DEMCQ00001');
INSERT IGNORE INTO sicopdb.TiposNegocio (IdTipoNegocio, Nombre, Activo) VALUES ('TN00000001', 'Venta', '1');
INSERT INTO sicop_distribuidor_demo.ProspectosPrioridad (IdPrioridad, Titulo, Prioridad, Activo, IdPerfil, NombreVista)
  SELECT 'DEMPP00001', 'Prospectos nuevos', '1', '1', '0', 'ListaDeProspectos' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_distribuidor_demo.ProspectosPrioridad WHERE IdPrioridad = 'DEMPP00001');
INSERT IGNORE INTO sicopbdc.Localidades (IdLocalidad, Nombre, Lada, IdPais) VALUES ('DEMLO00001', 'Ciudad de México', '55', 'MX');
UPDATE sicopbdc.Distribuidores SET IdLocalidad = 'DEMLO00001' WHERE IdDistribuidor = 'DEM001' AND IfNull(IdLocalidad, '') = '';
-- The interfaces' catalog (catalogs/interfaces) lists and saves the dealers of the signed-in user's interface: a used-car portal, the demo user's.
INSERT INTO sicopdb.Interfaces (IdInterfaz, Nombre, Activo, Aseguradora) SELECT 'MX00000002', 'Portal de seminuevos', '1', 0 FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopdb.Interfaces WHERE IdInterfaz = 'MX00000002');
INSERT INTO sicopdb.InterfacesUsuarios (IdUsuario, IdInterfaz) SELECT 'DEM001001', 'MX00000002' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopdb.InterfacesUsuarios WHERE IdUsuario = 'DEM001001');
-- The brand's rejections (prospectos/rechazos, the valuer's valuacionrechazo.html): a Tipo de rechazo
-- (MotivosDeRechazo) for each answer of "¿Ya compró?" (Si; No, MotivosDeRechazo/NoVaAComprar; Comprará a futuro,
-- MotivosDeRechazo/CompraraFuturo) and a Motivo (TiposDeRechazo) of each.
INSERT INTO sicop_marca_demo.MotivosDeRechazo (IdMotivoDeRechazo, Nombre, Activo, IdMarca, IdTipoNegocio) SELECT a.i, a.n, '1', 'DEM', '' FROM (
  SELECT 'DEMMR00001' AS i, 'Compró otra marca' AS n UNION ALL SELECT 'DEMMR00002', 'No va a comprar' UNION ALL SELECT 'DEMMR00003', 'Comprará a futuro'
  ) a WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.MotivosDeRechazo b WHERE b.IdMotivoDeRechazo = a.i);
INSERT INTO sicop_marca_demo.TiposDeRechazo (IdTipoDeRechazo, Nombre, activo, IdMarca, IdTipoNegocio) SELECT 'DEMTR00001', 'Precio', '1', 'DEM', '' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.TiposDeRechazo WHERE IdTipoDeRechazo = 'DEMTR00001');
INSERT INTO sicop_marca_demo.MotivosDeRechazoTiposDeRechazo (IdMotivoDeRechazo, IdTipoDeRechazo) SELECT a.IdMotivoDeRechazo, 'DEMTR00001'
  FROM sicop_marca_demo.MotivosDeRechazo a WHERE a.IdMotivoDeRechazo IN ('DEMMR00001', 'DEMMR00002', 'DEMMR00003')
  AND NOT EXISTS (SELECT 1 FROM sicop_marca_demo.MotivosDeRechazoTiposDeRechazo b WHERE b.IdMotivoDeRechazo = a.IdMotivoDeRechazo);
INSERT INTO sicop_marca_demo.Configuracion (Proceso, Variable, Valor) SELECT a.p, a.v, a.x FROM (SELECT 'MotivosDeRechazo' AS p, 'NoVaAComprar' AS v, 'DEMMR00002' AS x
  UNION ALL SELECT 'MotivosDeRechazo', 'CompraraFuturo', 'DEMMR00003') a WHERE NOT EXISTS (SELECT 1 FROM sicop_marca_demo.Configuracion b WHERE b.Proceso = a.p AND b.Variable = a.v);
-- The seller's valuation (prospectos/valuacion/vendedor): the car's conditions (Condición, Condición
-- mecánica), a way of taking it (Forma de toma), and the demo dealer's brand, whose cars its current car (and the Colombia
-- quote's, the mechanic's checklist's) lists.
INSERT INTO sicopdb.valuacioncondicion (IdCondicion, Titulo, Activo) SELECT a.i, a.t, '1' FROM (SELECT 'DEMVC00001' AS i, 'Buena' AS t
  UNION ALL SELECT 'DEMVC00002', 'Regular' UNION ALL SELECT 'DEMVC00003', 'Mala') a WHERE NOT EXISTS (SELECT 1 FROM sicopdb.valuacioncondicion b WHERE b.IdCondicion = a.i);
INSERT INTO sicopdb.formadetoma (IdFromaDeToma, Nombre, Activo) SELECT 'DEMFT00001', 'Compra directa', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopdb.formadetoma WHERE IdFromaDeToma = 'DEMFT00001');
INSERT INTO sicopdb.DistribuidoresMarcas (IdDistribuidor, IdMarca) SELECT 'DEM001', 'DEM' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sicopdb.DistribuidoresMarcas WHERE IdDistribuidor = 'DEM001' AND IdMarca = 'DEM');
-- A model year that the product catalog offers a version (Modelos), so a car's Modelo, required by the capture,
-- the product of interest and the quotes, lists it.
INSERT IGNORE INTO sicopdb.PeriodoModelos (Periodo) VALUES ('2026');
