/*
 * Pairs a commerce id with a page number; neither value is range-checked.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_IdComercioPaginacion {

    int idcomercio;
    int pagina;

    public POJO_IdComercioPaginacion(int idcomercio, int pagina) {
        this.idcomercio = idcomercio;
        this.pagina = pagina;
    }
}
