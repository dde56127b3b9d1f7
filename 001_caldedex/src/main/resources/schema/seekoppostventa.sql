-- Database seekoppostventa.

CREATE TABLE IF NOT EXISTS `SubStatusAuto` (
  `IdSubStatusAuto` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL,
  `Tipo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SubStatusCliente` (
  `IdSubStatusCliente` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL,
  `Activo` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;
