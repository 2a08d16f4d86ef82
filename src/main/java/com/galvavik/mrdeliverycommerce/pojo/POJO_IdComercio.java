/*
 * Wraps one commerce id, set once in the constructor, with a readable toString.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_IdComercio {

    int idcomercio;

    public POJO_IdComercio(int idcomercio) {
        this.idcomercio = idcomercio;
    }

    @Override
    public String toString() {
        return "POJO_IdComercio{" +
                "idproducto=" + idcomercio +
                '}';
    }
}
