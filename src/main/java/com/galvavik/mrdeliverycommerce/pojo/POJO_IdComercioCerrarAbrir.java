/*
 * Groups a commerce id, a boolean estado and a motivo string, all fixed at construction.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_IdComercioCerrarAbrir {

    int idcomercio;
    boolean estado;
    String motivo;

    public POJO_IdComercioCerrarAbrir(int idcomercio, boolean estado, String motivo) {
        this.motivo = motivo;
        this.idcomercio = idcomercio;
        this.estado = estado;
    }
}
