/*
 * Pairs a commerce id with fechainicio and fechafin strings; the dates pass through unformatted
 * and unchecked.
 */
package com.galvavik.mrdeliverycommerce.pojo;

public class POJO_IdComercioFecha {

    int idcomercio;
    String fechainicio;
    String fechafin;

    public POJO_IdComercioFecha(int idcomercio, String fechainicio, String fechafin) {
        this.idcomercio = idcomercio;
        this.fechainicio = fechainicio;
        this.fechafin = fechafin;
    }
}
