/*
 * Pairs an idpedido with a motivo_rechazo text; neither is checked for null or emptiness.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_Rechazar {

    int idpedido;
    String motivo_rechazo;

    public POJO_Rechazar(int idpedido, String motivo_rechazo) {
        this.idpedido = idpedido;
        this.motivo_rechazo = motivo_rechazo;
    }
}
