-- Database CaldedexDB.

CREATE TABLE IF NOT EXISTS `Distribuidores` (
  `IdAdministrador` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `DistribuidoresMarcas` (
  `IdMarca` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Marcas` (
  `IdMarca` VARCHAR(64) NULL,
  `IdMarcaSegmentacion` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `MarcaSegmentacion` (
  `IdMarcaSegmentacion` VARCHAR(64) NULL,
  `IdMarca` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Usuarios` (
  `IdUsuario` VARCHAR(64) NULL,
  `IdPerfil` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

DELIMITER $$
-- A number of seconds as hh:mm:ss (NULL stays NULL), as sicopdb.getFormatoTiempo.
CREATE OR REPLACE FUNCTION getFormatoTiempo(pSegundos DOUBLE) RETURNS VARCHAR(16) DETERMINISTIC
BEGIN
  RETURN TIME_FORMAT(SEC_TO_TIME(ROUND(pSegundos)), '%H:%i:%s');
END$$
DELIMITER ;
