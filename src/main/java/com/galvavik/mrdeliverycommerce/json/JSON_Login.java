/*
 * Receives the login reply from JSON through Gson, with @SerializedName mapping keys to fields and
 * @Expose marking them for Gson setups that skip unannotated fields. It carries the user's ci,
 * email, name and perfil alongside the linked commerce's ids, name, coordinates, image and moneda.
 * Every field is a reference type, so any key absent from the reply is left null.
 */
package com.galvavik.mrdeliverycommerce.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JSON_Login {
    @SerializedName("ci")
    @Expose
    private String ci;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Integer rather than int, so a missing idcomercio reads as null, and unboxing it into an int
     * would throw.
     */
    @SerializedName("idcomercio")
    @Expose
    private Integer idcomercio;
    @SerializedName("nombrecomercio")
    @Expose
    private String nombrecomercio;
    /**
     * Coordinates arrive and stay as strings; callers parse them if they need numbers.
     */
    @SerializedName("latitudcomercio")
    @Expose
    private String latitudcomercio;
    @SerializedName("longitudcomercio")
    @Expose
    private String longitudcomercio;
    @SerializedName("imagencomercio")
    @Expose
    private String imagencomercio;
    @SerializedName("idusuariocomercio")
    @Expose
    private Integer idusuariocomercio;

    /**
     * Has a getter but no setter, so outside code can only read it; Gson fills it by reflection.
     */
    @SerializedName("moneda")
    @Expose
    private String moneda;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("perfil")
    @Expose
    private String perfil;

    public String getMoneda() {
        return moneda;
    }

    public Integer getIdusuariocomercio() {
        return idusuariocomercio;
    }

    public void setIdusuariocomercio(Integer idusuariocomercio) {
        this.idusuariocomercio = idusuariocomercio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerfil() {
        return perfil;
    }

    public void setPerfil(String perfil) {
        this.perfil = perfil;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getIdcomercio() {
        return idcomercio;
    }

    public void setIdcomercio(Integer idcomercio) {
        this.idcomercio = idcomercio;
    }

    public String getNombrecomercio() {
        return nombrecomercio;
    }

    public void setNombrecomercio(String nombrecomercio) {
        this.nombrecomercio = nombrecomercio;
    }

    public String getLatitudcomercio() {
        return latitudcomercio;
    }

    public void setLatitudcomercio(String latitudcomercio) {
        this.latitudcomercio = latitudcomercio;
    }

    public String getLongitudcomercio() {
        return longitudcomercio;
    }

    public void setLongitudcomercio(String longitudcomercio) {
        this.longitudcomercio = longitudcomercio;
    }

    public String getImagencomercio() {
        return imagencomercio;
    }

    public void setImagencomercio(String imagencomercio) {
        this.imagencomercio = imagencomercio;
    }
}
