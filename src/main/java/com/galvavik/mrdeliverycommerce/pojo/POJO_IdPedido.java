/*
 * Wraps one idpedido value, assigned only through the constructor and never changed here.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_IdPedido {

    int idpedido;

    public POJO_IdPedido(int idpedido) {
        this.idpedido = idpedido;
    }
}
