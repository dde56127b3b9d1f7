-- Database asteriskcdrdb.

CREATE TABLE IF NOT EXISTS `cdr` (
  `calldate` VARCHAR(255) NULL,
  `clid` VARCHAR(255) NULL,
  `duration` VARCHAR(255) NULL,
  `src` VARCHAR(255) NULL,
  `billsec` VARCHAR(255) NULL,
  `disposition` VARCHAR(255) NULL,
  `amaflags` VARCHAR(255) NULL,
  `dst` VARCHAR(255) NULL,
  `lastapp` VARCHAR(255) NULL,
  `uniqueid` VARCHAR(255) NULL,
  `did` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ejecutivostelefoniaextension` (
  `idejecutivo` VARCHAR(64) NULL,
  `extension` VARCHAR(255) NULL,
  `Sigueme` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;
