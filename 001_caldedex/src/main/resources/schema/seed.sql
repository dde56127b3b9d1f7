-- Seed: what the first sign-in and the settings the code reads need. One server whose pool is the
-- BDC pool, one dealer database and one brand database (the names the settings give dealer.sql and
-- brand.sql), one distributor, one brand, and the user demo@caldedex.local with password Demo2026!
-- (stored encrypted with the setting AppEncryptionKey), active until 2099.

INSERT IGNORE INTO sicopbdc.Servidores (IdServidor, Nombre, PoolDeConexion) VALUES ('SRV001', 'Servidor local', 'sicopbdc');
INSERT IGNORE INTO sicopbdc.BasesDeDatos (IdBaseDeDatos, IdServidor, Nombre) VALUES ('DEM001', 'SRV001', 'sicop_distribuidor_demo');
INSERT IGNORE INTO sicopbdc.Marcas (IdMarca, Nombre, Activo) VALUES ('DEM', 'sicop_marca_demo', '1');
INSERT IGNORE INTO sicopbdc.Paises (IdPais, Nombre, ClaveInternacional, LongitudTelefonos, LongitudTelefonosMoviles) VALUES ('MX', 'México', 52, 10, 10);
INSERT IGNORE INTO sicopbdc.Distribuidores (IdDistribuidor, Nombre, Activo, IdBaseDeDatos, IdMarca, IdPais, ZonaHoraria, Telefonia, EsCorporativo)
  VALUES ('DEM001', 'Distribuidor Demo', 1, 'DEM001', 'DEM', 'MX', 'America/Mexico_City', '0', 0);
INSERT IGNORE INTO sicopbdc.Puestos (IdMarca, IdPuesto, Nombre) VALUES ('DEM', 'PR001', 'Administrador');
INSERT IGNORE INTO sicopbdc.Usuarios (IdUsuario, IdBaseDeDatos, eMail, Login, Password, Vencimiento, Activo, IdPerfil, HoraInicio, HoraFin)
  VALUES ('DEM001001', 'DEM001', 'demo@caldedex.local', 'demo', HEX(AES_ENCRYPT('Demo2026!', 'caldedex-demo-k1')), '2099-12-31 23:59:59', 1, '1', '00:00:00', '23:59:59');
INSERT IGNORE INTO sicopbdc.Ejecutivos (IdEjecutivo, Nombre, Paterno, IdPuesto, Activo, IdDistribuidor, IdGrupo)
  VALUES ('DEM001001', 'Usuario', 'Demo', 'PR001', 1, 'DEM001', '');
INSERT IGNORE INTO sicopbdc.versionweb (Version) SELECT '1' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM sicopbdc.versionweb);

INSERT IGNORE INTO sicopdb.Distribuidores (IdDistribuidor, IdMarca, Nombre, HabilitarSeminuevos, HabilitarMultimarca, HabilitarDigital, HabilitarCorreo, Licencia, DiasConsultaReporte)
  VALUES ('DEM001', 'DEM', 'Distribuidor Demo', 0, 0, 0, 0, '', 90);
INSERT IGNORE INTO sicopdb.Usuarios (IdUsuario, IdBaseDeDatos, eMail, Password, Activo, Vencimiento)
  VALUES ('DEM001001', 'DEM001', 'demo@caldedex.local', HEX(AES_ENCRYPT('Demo2026!', 'caldedex-demo-k1')), 1, '2099-12-31 23:59:59');

INSERT IGNORE INTO sicop_distribuidor_demo.DatosDeSesion (IdEjecutivo, IdGrupo, AplicarCoaching, Digital) VALUES ('DEM001001', '', 0, 0);
INSERT IGNORE INTO sicop_distribuidor_demo.Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor, IdGrupo)
  VALUES ('DEM001001', 'Usuario', 'Demo', 1, 'DEM001', '');
-- The days before (negative) and after today that a sale's invoice and delivery dates may fall on (the sale and post-sale pages read them as numbers).
INSERT IGNORE INTO sicop_distribuidor_demo.Configuracion (Proceso, Variable, Valor) VALUES ('Ventas', 'DiasFechaEntregaAnterior', '-30'), ('Ventas', 'DiasFechaEntregaPosterior', '30'),
  ('Ventas', 'DiasFechaFacturaAnterior', '-30'), ('Ventas', 'DiasFechaFacturaPosterior', '30');
