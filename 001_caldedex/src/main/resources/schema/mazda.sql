-- The Mazda brand database that the help desk users' catalog names in its given SQL (mazda.categorias: the categories of a responsible executive).

CREATE TABLE IF NOT EXISTS `categorias` (
  `Activo` VARCHAR(255) NULL,
  `Idcategoria` VARCHAR(64) NULL,
  `Nombre` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;
