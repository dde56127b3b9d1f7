package com.caldedex.web.start;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** The schema and the seed applied again, as a second start does, leave one row per setting in the settings tables. */
class SchemaTest
{
  @Test
  void aSecondStartKeepsOneRowPerSetting() throws Exception
  {
    new Program();
    Schema.apply(DataSources.get(Settings.get("AppBDCPoolName")));

    for (String database : new String[] {Settings.get("database.dealer"), Settings.get("database.brand")})
      assertEquals(Program.sql("SELECT COUNT(DISTINCT Proceso, Variable) FROM " + database + ".Configuracion"),
          Program.sql("SELECT COUNT(*) FROM " + database + ".Configuracion"), database);
  }
}
