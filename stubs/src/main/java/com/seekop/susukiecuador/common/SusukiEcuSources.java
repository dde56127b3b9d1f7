// Replaces the missing Ecuador distributor client library (com.seekop.susukiecuador): the provinces or cantons an answer holds.
package com.seekop.susukiecuador.common;

public class SusukiEcuSources {
    private final SusukiEcuLugar[] lugares;

    public SusukiEcuSources(SusukiEcuLugar[] lugares) {
        this.lugares = lugares;
    }

    public SusukiEcuLugar[] getProvincias() { return lugares; }
    public SusukiEcuLugar[] getCantones() { return lugares; }
}
