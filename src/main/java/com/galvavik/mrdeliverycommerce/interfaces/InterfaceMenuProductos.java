/*
 * Single-method callback contract; implementers receive a true or false flag.
 */
package com.galvavik.mrdeliverycommerce.interfaces;

public interface InterfaceMenuProductos {
    public void habilitadoDeBaja(boolean mostrar);
}
