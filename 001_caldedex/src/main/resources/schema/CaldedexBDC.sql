-- Database CaldedexBDC.

CREATE TABLE IF NOT EXISTS `BasesDeDatos` (
  `Nombre` VARCHAR(255) NULL,
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdServidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Distribuidores` (
  `Nombre` VARCHAR(255) NULL,
  `IdDistribuidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Distribuidoresbdc` (
  `IdBaseDeDatos` VARCHAR(64) NULL,
  `IdDistribuidor` VARCHAR(64) NULL,
  `Activo` VARCHAR(255) NULL,
  `BDCIntermedio` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `Servidores` (
  `PoolDeConexion` VARCHAR(255) NULL,
  `IdServidor` VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;
