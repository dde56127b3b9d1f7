-- The mail process database: the characters that the mail composer replaces in a mail's content before it is sent.

CREATE TABLE IF NOT EXISTS `caracteres` (
  `Caracter` VARCHAR(255) NULL,
  `Replace` VARCHAR(255) NULL
) DEFAULT CHARSET=utf8mb4;
