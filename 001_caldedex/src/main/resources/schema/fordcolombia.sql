-- Geography catalogs of the Colombian quotation (prospectos/cotizacion/colombia): the prospect's municipality and its department.

CREATE TABLE IF NOT EXISTS `municipios` (
  `IdMunicipio` VARCHAR(64) NULL,
  `IdEstado` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `estados` (
  `IdEstado` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;
