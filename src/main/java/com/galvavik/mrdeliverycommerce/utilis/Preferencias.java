/*
 * Wraps one SharedPreferences file, datosPersonales, with typed getters and setters for session
 * state, backend URLs, currency, user and business details, coordinates and a sound setting. Every
 * setter writes with apply(), so getters see the new value at once while the disk write finishes
 * in the background. Getters fall back to a default when a key was never written or after
 * borrarPrefrencias.
 */
package com.galvavik.mrdeliverycommerce.utilis;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferencias {
    SharedPreferences preferences;

    public Preferencias(Context context) {
        // MODE_PRIVATE limits the file to this app, and every instance opens the same file, so all
        // instances see the same values.
        preferences = context.getSharedPreferences("datosPersonales", Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        return preferences.getString("baseUrl", "https://admin.backend.example/api/");
    }

    public void setBaseUrl(String baseUrl) {
        preferences.edit().putString("baseUrl", baseUrl).apply();
    }

    public String getMoneda() {
        return preferences.getString("moneda", "Bs.");
    }

    public void setMoneda(String moneda) {
        preferences.edit().putString("moneda", moneda).apply();
    }

    public String getBaseArchivos() {
        return preferences.getString("baseUrlArchivos", "https://admin.backend.example");
    }

    public void setBaseArchivos(String baseArchivos) {
        preferences.edit().putString("baseUrlArchivos", baseArchivos).apply();
    }

    public String getNombreUsuario() {
        return preferences.getString("nombreUsuario", "");
    }

    public Integer getPantallaLogin() {
        // Returned boxed as an Integer, and the stored value is 0 until setPantallaLogin writes
        // one.
        return preferences.getInt("sesion", 0);
    }




    public void setPantallaLogin(int sesion) {
        preferences.edit().putInt("sesion", sesion).apply();
    }

    /**
     * The business id is stored under the key idUsuario, separate from idUsuarioComercio, and is 0
     * when none has been saved.
     */
    public int getIdComercio() {
        return preferences.getInt("idUsuario", 0);
    }


    public int getIdUsuarioComercio() {
        return preferences.getInt("idUsuarioComercio", 0);
    }

    public String getFotoPerfilComercio() {
        return preferences.getString("fotoPerfilComercio", "");
    }

    public String getFotoPerfilUsuario() {
        return preferences.getString("fotoPerfilUsuario", "");
    }

    public String getnombreComercio() {
        return preferences.getString("nombreComercio", "");
    }

    public String getCorreo() {
        return preferences.getString("correo", "");
    }

    /**
     * setLat and setLng store the coordinates as text, so they are read as text.
     */
    public double getLat() {
        // A missing key parses "0" to 0.0, but a stored value that is not numeric makes
        // parseDouble throw NumberFormatException.
        return Double.parseDouble(preferences.getString("lat", "0"));
    }

    public double getLng() {
        return Double.parseDouble(preferences.getString("lng", "0"));
    }
    public String getCi() {
        return preferences.getString("ci", "");
    }
    public void setCi(String ci) {
        preferences.edit().putString("ci", ci).apply();
    }

    public void setCorreo(String correo) {
        preferences.edit().putString("correo", correo).apply();
    }
    public void setLat(String lat) {
        preferences.edit().putString("lat", lat).apply();
    }

    public void setIdComercio(int idUsuario) {
        preferences.edit().putInt("idUsuario", idUsuario).apply();
    }

    public void setIdUsuarioComercio(int idComercioUsuario) {
        preferences.edit().putInt("idUsuarioComercio", idComercioUsuario).apply();
    }

    public void setLng(String lng) {
        preferences.edit().putString("lng", lng).apply();
    }

    public void setNombreComercio(String nombre) {
        preferences.edit().putString("nombreComercio", nombre).apply();
    }

    public void setNombreUsuario(String nombre) {
        preferences.edit().putString("nombreUsuario", nombre).apply();
    }

    public void setFotoPerfilComercio(String nombre) {
        preferences.edit().putString("fotoPerfilComercio", nombre).apply();
    }

    public void setFotoPerfilUsuario(String nombre) {
        preferences.edit().putString("fotoPerfilUsuario", nombre).apply();
    }

    /**
     * Clears every key, including baseUrl, baseUrlArchivos and moneda, so afterwards each getter
     * returns its default.
     */
    public void borrarPrefrencias() {
        preferences.edit().clear().apply();
    }





    public void setSonido(int sonido) {
        preferences.edit().putInt("sonido", sonido).apply();
    }
    public int getSonido() {
        // Sound defaults to 1 when unset, while the other int keys default to 0.
        return preferences.getInt("sonido", 1);
    }



}
