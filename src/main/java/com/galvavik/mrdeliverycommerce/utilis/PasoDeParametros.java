/*
 * Holds two mutable static fields, ID_PEDIDO and historico, shared across the whole process.
 */
package com.galvavik.mrdeliverycommerce.utilis;

public class PasoDeParametros {
    public static int ID_PEDIDO=0;
    public static boolean historico=false;
    public PasoDeParametros() {
        super();
    }
}
