/*
 * Wraps one idproducto value; the field is package-private and has no accessor.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_IdProducto {

    int idproducto;

    public POJO_IdProducto(int idproducto) {
        this.idproducto = idproducto;
    }
}
