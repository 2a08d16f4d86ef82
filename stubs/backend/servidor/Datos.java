/*
 * Sustituto del backend de la tienda, que aquí no se puede tener: este es el estado en memoria
 * con el que ServidorBackend atiende los endpoints de MrDeliveryService. Se siembra desde
 * stubs/backend/datos.json (Gson lee los campos por su nombre) y los cambios no se guardan.
 */
package servidor;

import java.util.ArrayList;
import java.util.List;

class Datos {

    List<Usuario> usuarios = new ArrayList<>();
    List<Comercio> comercios = new ArrayList<>();
    List<Conductor> conductores = new ArrayList<>();
    List<Cliente> clientes = new ArrayList<>();
    List<FormaPago> formaspago = new ArrayList<>();
    List<Pedido> pedidos = new ArrayList<>();

    static class Usuario {
        int id;
        int idcomercio;
        String email, password, ci, name, perfil;
        String token, so; // dispositivo registrado, sólo en memoria
    }

    static class Comercio {
        int id;
        String nombre, latitud, longitud, imagen, moneda;
        List<Horario> horario = new ArrayList<>();
        List<Categoria> categorias = new ArrayList<>();
        String cerradoFecha, motivoCierre; // fecha (yyyy-MM-dd) del último cierre por hoy
    }

    /** Los mismos turnos para varios días (1 = Lunes ... 7 = Domingo). */
    static class Horario {
        List<Integer> dias = new ArrayList<>();
        List<List<String>> turnos = new ArrayList<>();
    }

    static class Categoria {
        String nombre;
        List<Producto> productos = new ArrayList<>();
    }

    static class Producto {
        int id;
        String nombre, detalle;
        double precio;
        int habilitado;
    }

    static class Conductor {
        int id;
        String nombre, apellidopaterno, apellidomaterno, codigopais, telefono, fotografia;
    }

    static class Cliente {
        int id;
        String nombre, razonsocial, nit, telefono, codigopais, perfil;
    }

    static class FormaPago {
        int id;
        String nombre;
    }

    static class Pedido {
        int id, idcomercio, estado, conductor, cliente, formapago;
        String fecha, hora, motivorechazo;
        List<Linea> lineas = new ArrayList<>();
    }

    static class Linea {
        int producto, cantidad;
    }
}
