/*
 * Read-only Gson model of one order. Gson fills the private fields from the JSON keys named in
 * @SerializedName, and the getters only hand them back, since nothing in the class sets them. The
 * status arrives twice, as a number and as a display name. Price, date and time stay as the
 * strings received, with no parsing. A key missing from the JSON leaves its int at 0 and its
 * String at null.
 */
package com.galvavik.mrdeliverycommerce.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one order in the in-progress and finished lists. idestadopedido 2 is pending and
 * above 2 is dispatched or later.
 */
public class JSON_Pedidos {

    @SerializedName("id")
    @Expose
    private int id;
    /**
     * A missing key leaves 0 here, which is neither the pending value 2 nor above it.
     */
    @SerializedName("idestadopedido")
    @Expose
    private int idestadopedido;
    @SerializedName("nombreestadopedido")
    @Expose
    private String nombreestadopedido;
    @SerializedName("nombreconductor")
    @Expose
    private String nombreconductor;
    @SerializedName("fotografiaconductor")
    @Expose
    private String fotografiaconductor;
    @SerializedName("nombrecliente")
    @Expose
    private String nombrecliente;
    @SerializedName("razonsocial")
    @Expose
    private String razonsocial;
    @SerializedName("nit")
    @Expose
    private String nit;
    /**
     * Kept as the text sent; any arithmetic needs parsing first.
     */
    @SerializedName("preciopedido")
    @Expose
    private String preciopedido;
    @SerializedName("fecha")
    @Expose
    private String fecha;
    @SerializedName("hora")
    @Expose
    private String hora;

    public int getId() {
        return id;
    }

    public int getIdestadopedido() {
        return idestadopedido;
    }

    public String getNombreestadopedido() {
        return nombreestadopedido;
    }

    public String getNombreconductor() {
        return nombreconductor;
    }

    public String getFotografiaconductor() {
        return fotografiaconductor;
    }

    public String getNombrecliente() {
        return nombrecliente;
    }

    public String getRazonsocial() {
        return razonsocial;
    }

    public String getNit() {
        return nit;
    }

    public String getPreciopedido() {
        return preciopedido;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }
}
