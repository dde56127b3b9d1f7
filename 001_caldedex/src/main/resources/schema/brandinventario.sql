-- The brand's inventory database (the brand database's name and "inventario"): the cars and their photos that the
-- prospect's portal chats show.

CREATE TABLE IF NOT EXISTS `Inventario` (
  `IdInventario` VARCHAR(64) NOT NULL,
  PRIMARY KEY (`IdInventario`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `InventarioFoto` (
  `IdInventario` VARCHAR(64) NULL,
  `IdFoto` VARCHAR(64) NULL,
  `Principal` TINYINT(1) NULL,
  `Nombre` VARCHAR(255) NULL,
  `VIN` VARCHAR(255) NULL,
  `URL` TEXT NULL,
  `Tipo` VARCHAR(255) NULL,
  KEY `IdInventario` (`IdInventario`, `IdFoto`)
) DEFAULT CHARSET=utf8mb4;
