/*
 * Sustituto del backend de la tienda, que aquí no se puede tener: atiende por POST en /api/ los
 * endpoints de MrDeliveryService desde su propio estado en memoria, sembrado desde
 * stubs/backend/datos.json. Responde siempre con el sobre Respuesta (Codigo, Data, FechaHora,
 * Mensaje) y HTTP 200; una ruta desconocida da 404.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Maps each endpoint name to a handler that reads a JSON object body and returns a Resultado,
 * which responder wraps in the envelope, so a handler that throws (a missing field, an unknown id)
 * still yields HTTP 200 with Codigo "1". Handlers run while holding the server's lock, as do
 * reiniciar, getToken and nuevoPedido, so a test's reseed or new order never interleaves with a
 * request. Order lists are sorted newest first and sliced ten per page from pagina 1, and closing
 * for today stores today's date, so the shop reads as open again on the next day.
 */
public class ServidorBackend {

    private static final String ARCHIVO_DATOS = "stubs/backend/datos.json";
    private static final String[] DIAS = {"Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo"};
    private static final String[] ESTADOS = {"", "", "Pendiente", "Despachado", "En camino", "Entregado", "Rechazado"};
    private static final int POR_PAGINA = 10;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Function<JsonObject, Resultado>> rutas = new LinkedHashMap<>();
    private Datos datos;
    private final HttpServer http;

    private record Resultado(boolean exito, Object data, String mensaje) { }

    private ServidorBackend(Datos datos, int puerto) throws IOException {
        this.datos = datos;
        rutas.put("usuariocomercio/login", this::login);
        rutas.put("usuariocomercio/movil", this::registrarDispositivo);
        rutas.put("comercio/consultarcerradoporhoy", this::consultarCerrado);
        rutas.put("comercio/cerrarporhoy", this::cerrarPorHoy);
        rutas.put("producto/listarhabilitados", b -> listarProductos(b, 1));
        rutas.put("producto/listarinhabilitados", b -> listarProductos(b, 0));
        rutas.put("producto/estado", this::cambiarEstadoProducto);
        rutas.put("comercio/obtenerhorario", this::obtenerHorario);
        rutas.put("comercio/billetera", this::billetera);
        rutas.put("comercio/consultarbilletera", this::consultarBilletera);
        rutas.put("usuariocomercio/listarpedidos", b -> listarPedidos(b, p -> p.estado >= 2 && p.estado <= 4));
        rutas.put("usuariocomercio/listarpedidosfinalizados", b -> listarPedidos(b, p -> p.estado >= 5));
        rutas.put("pedido/obtener", this::obtenerPedido);
        rutas.put("comercio/pedido/rechazar", this::rechazarPedido);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/", this::atender);
    }

    // ---------------------------------------------------------------- API para Java

    public static ServidorBackend iniciar(int puerto) throws IOException {
        ServidorBackend servidor = new ServidorBackend(leerDatos(), puerto);
        servidor.http.start();
        return servidor;
    }

    private static Datos leerDatos() throws IOException {
        try (Reader lector = Files.newBufferedReader(Path.of(ARCHIVO_DATOS), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(lector, Datos.class);
        }
    }

    /** Vuelve al estado sembrado desde el archivo de datos. */
    public synchronized void reiniciar() throws IOException {
        datos = leerDatos();
    }

    /** El token que el usuario registró con usuariocomercio/movil, o null. */
    public synchronized String getToken(int idusuariocomercio) {
        return datos.usuarios.stream().filter(u -> u.id == idusuariocomercio).findFirst().orElseThrow().token;
    }

    public int getPuerto() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPuerto() + "/api/";
    }

    public void detener() {
        http.stop(0);
    }

    /** Agrega un pedido pendiente (estado 2) con fecha de ahora y devuelve su id. */
    public synchronized int nuevoPedido(int idcomercio) {
        Datos.Comercio comercio = comercio(idcomercio);
        if (comercio == null) throw new IllegalArgumentException("Comercio no encontrado: " + idcomercio);
        Datos.Producto producto = comercio.categorias.stream().flatMap(c -> c.productos.stream())
                .filter(p -> p.habilitado == 1).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("El comercio no tiene productos habilitados"));
        Datos.Pedido pedido = new Datos.Pedido();
        pedido.id = datos.pedidos.stream().mapToInt(p -> p.id).max().orElse(0) + 1;
        pedido.idcomercio = idcomercio;
        pedido.estado = 2;
        LocalDateTime ahora = LocalDateTime.now();
        pedido.fecha = ahora.toLocalDate().toString();
        pedido.hora = ahora.format(DateTimeFormatter.ofPattern("HH:mm"));
        pedido.conductor = datos.conductores.get(pedido.id % datos.conductores.size()).id;
        pedido.cliente = datos.clientes.get(pedido.id % datos.clientes.size()).id;
        pedido.formapago = datos.formaspago.get(0).id;
        Datos.Linea linea = new Datos.Linea();
        linea.producto = producto.id;
        linea.cantidad = 1;
        pedido.lineas.add(linea);
        datos.pedidos.add(pedido);
        return pedido.id;
    }

    public static void main(String[] args) throws IOException {
        ServidorBackend servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servidor de prueba escuchando en " + servidor.getBaseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void atender(HttpExchange intercambio) throws IOException {
        try (intercambio) {
            String ruta = intercambio.getRequestURI().getPath();
            Function<JsonObject, Resultado> manejador =
                    ruta.startsWith("/api/") ? rutas.get(ruta.substring(5)) : null;
            if (manejador == null) {
                responder(intercambio, 404, new Resultado(false, null, "Ruta no encontrada: " + ruta));
                return;
            }
            Resultado resultado;
            try {
                String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement json = cuerpo.isBlank() ? new JsonObject() : JsonParser.parseString(cuerpo);
                if (!json.isJsonObject()) throw new IllegalArgumentException("El cuerpo debe ser un objeto JSON");
                synchronized (this) {
                    resultado = manejador.apply(json.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                resultado = new Resultado(false, null, "Solicitud inválida: " + e.getMessage());
            }
            responder(intercambio, 200, resultado);
        }
    }

    private void responder(HttpExchange intercambio, int estado, Resultado r) throws IOException {
        Map<String, Object> sobre = new LinkedHashMap<>();
        sobre.put("Codigo", r.exito() ? "0" : "1");
        sobre.put("Data", r.data());
        sobre.put("FechaHora", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        sobre.put("Mensaje", r.mensaje());
        byte[] bytes = gson.toJson(sobre).getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(estado, bytes.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(bytes);
        }
    }

    private static Resultado exito(Object data, String mensaje) {
        return new Resultado(true, data, mensaje);
    }

    private static Resultado fallo(String mensaje) {
        return new Resultado(false, null, mensaje);
    }

    private static JsonElement campo(JsonObject cuerpo, String nombre) {
        JsonElement valor = cuerpo.get(nombre);
        if (valor == null || valor.isJsonNull()) throw new IllegalArgumentException("falta el campo " + nombre);
        return valor;
    }

    private static int entero(JsonObject cuerpo, String nombre) {
        return campo(cuerpo, nombre).getAsInt();
    }

    private static String texto(JsonObject cuerpo, String nombre) {
        return campo(cuerpo, nombre).getAsString();
    }

    private static Map<String, Object> mapa(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- búsquedas

    private Datos.Comercio comercio(int id) {
        return datos.comercios.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private Datos.Producto producto(int id) {
        return datos.comercios.stream().flatMap(c -> c.categorias.stream()).flatMap(c -> c.productos.stream())
                .filter(p -> p.id == id).findFirst().orElse(null);
    }

    private Datos.Pedido pedido(int id) {
        return datos.pedidos.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private Datos.Conductor conductor(int id) {
        return datos.conductores.stream().filter(c -> c.id == id).findFirst().orElseThrow();
    }

    private Datos.Cliente cliente(int id) {
        return datos.clientes.stream().filter(c -> c.id == id).findFirst().orElseThrow();
    }

    private static String dinero(double monto) {
        return String.format(Locale.ROOT, "%.2f", monto);
    }

    private String total(Datos.Pedido p) {
        return dinero(p.lineas.stream().mapToDouble(l -> producto(l.producto).precio * l.cantidad).sum());
    }

    // ---------------------------------------------------------------- endpoints

    private Resultado login(JsonObject b) {
        String email = texto(b, "email"), password = texto(b, "password");
        for (Datos.Usuario u : datos.usuarios) {
            if (u.email.equalsIgnoreCase(email.trim()) && u.password.equals(password)) {
                Datos.Comercio c = comercio(u.idcomercio);
                return exito(mapa("ci", u.ci, "email", u.email, "idcomercio", c.id, "nombrecomercio", c.nombre,
                        "latitudcomercio", c.latitud, "longitudcomercio", c.longitud, "imagencomercio", c.imagen,
                        "idusuariocomercio", u.id, "moneda", c.moneda, "name", u.name, "perfil", u.perfil),
                        "Bienvenido, " + u.name);
            }
        }
        return fallo("Correo o contraseña incorrectos");
    }

    private Resultado registrarDispositivo(JsonObject b) {
        int id = entero(b, "idusuariocomercio");
        Datos.Usuario u = datos.usuarios.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (u == null) return fallo("Usuario no encontrado");
        u.token = texto(b, "token");
        u.so = b.has("so") && !b.get("so").isJsonNull() ? b.get("so").getAsString() : null;
        return exito("Dispositivo " + u.so + " registrado para el usuario " + u.id, "Dispositivo registrado");
    }

    private Resultado consultarCerrado(JsonObject b) {
        Datos.Comercio c = comercio(entero(b, "idcomercio"));
        if (c == null) return fallo("Comercio no encontrado");
        boolean cerrado = LocalDate.now().toString().equals(c.cerradoFecha);
        return exito(cerrado, cerrado ? "El comercio está cerrado por hoy" : "El comercio está abierto");
    }

    private Resultado cerrarPorHoy(JsonObject b) {
        Datos.Comercio c = comercio(entero(b, "idcomercio"));
        if (c == null) return fallo("Comercio no encontrado");
        if (campo(b, "estado").getAsBoolean()) {
            c.cerradoFecha = LocalDate.now().toString();
            c.motivoCierre = b.has("motivo") && !b.get("motivo").isJsonNull() ? b.get("motivo").getAsString() : "";
            return exito("cerrado", "Comercio cerrado por hoy");
        }
        c.cerradoFecha = null;
        c.motivoCierre = null;
        return exito("abierto", "Comercio abierto");
    }

    private Resultado listarProductos(JsonObject b, int habilitado) {
        Datos.Comercio c = comercio(entero(b, "idcomercio"));
        if (c == null) return fallo("Comercio no encontrado");
        List<Object> categorias = new ArrayList<>();
        for (Datos.Categoria cat : c.categorias) {
            List<Object> productos = new ArrayList<>();
            for (Datos.Producto p : cat.productos) {
                if (p.habilitado == habilitado) {
                    productos.add(mapa("id", p.id, "nombre", p.nombre, "detalle", p.detalle, "precio", dinero(p.precio),
                            "imagen", "/imagenes/productos/" + p.id + ".png", "habilitado", p.habilitado));
                }
            }
            if (!productos.isEmpty()) categorias.add(mapa("nombre", cat.nombre, "productos", productos));
        }
        return exito(categorias, categorias.isEmpty() ? "No hay productos" : "Productos listados");
    }

    private Resultado cambiarEstadoProducto(JsonObject b) {
        Datos.Producto p = producto(entero(b, "idproducto"));
        if (p == null) return fallo("Producto no encontrado");
        p.habilitado = p.habilitado == 1 ? 0 : 1;
        String mensaje = p.habilitado == 1 ? "Producto dado de alta" : "Producto dado de baja";
        return exito(mensaje, mensaje);
    }

    private Resultado obtenerHorario(JsonObject b) {
        Datos.Comercio c = comercio(entero(b, "idcomercio"));
        if (c == null) return fallo("Comercio no encontrado");
        int hoy = LocalDate.now().getDayOfWeek().getValue();
        List<Object> semana = new ArrayList<>();
        for (int dia = 1; dia <= 7; dia++) {
            List<Object> turnos = new ArrayList<>();
            for (Datos.Horario h : c.horario) {
                if (h.dias.contains(dia)) {
                    for (List<String> t : h.turnos) turnos.add(mapa("horainicio", t.get(0), "horafin", t.get(1)));
                }
            }
            semana.add(mapa("iddia", dia, "nombre", DIAS[dia - 1], "diaactual", dia == hoy, "turnos", turnos));
        }
        return exito(semana, "Horario del comercio");
    }

    private Resultado billetera(JsonObject b) {
        return movimientos(entero(b, "idcomercio"), LocalDate.MIN, LocalDate.MAX);
    }

    private Resultado consultarBilletera(JsonObject b) {
        LocalDate inicio, fin;
        try {
            inicio = LocalDate.parse(texto(b, "fechainicio"));
            fin = LocalDate.parse(texto(b, "fechafin"));
        } catch (DateTimeParseException e) {
            return fallo("Fecha inválida, use el formato aaaa-mm-dd");
        }
        return movimientos(entero(b, "idcomercio"), inicio, fin);
    }

    private Resultado movimientos(int idcomercio, LocalDate inicio, LocalDate fin) {
        if (comercio(idcomercio) == null) return fallo("Comercio no encontrado");
        List<Object> lista = new ArrayList<>();
        for (Datos.Pedido p : ordenados(idcomercio, x -> x.estado == 5)) {
            LocalDate fecha = LocalDate.parse(p.fecha);
            if (!fecha.isBefore(inicio) && !fecha.isAfter(fin)) {
                lista.add(mapa("numeropedido", p.id, "preciopedido", total(p), "fecha", p.fecha, "hora", p.hora));
            }
        }
        return exito(mapa("pedidos", lista), lista.isEmpty() ? "No hay movimientos" : "Movimientos de la billetera");
    }

    /** Pedidos del comercio que cumplen el filtro, del más nuevo al más viejo. */
    private List<Datos.Pedido> ordenados(int idcomercio, Predicate<Datos.Pedido> filtro) {
        return datos.pedidos.stream().filter(p -> p.idcomercio == idcomercio).filter(filtro)
                .sorted(Comparator.comparing((Datos.Pedido p) -> LocalDate.parse(p.fecha))
                        .thenComparing(p -> LocalTime.parse(p.hora)).thenComparingInt(p -> p.id).reversed())
                .toList();
    }

    private Resultado listarPedidos(JsonObject b, Predicate<Datos.Pedido> filtro) {
        int idcomercio = entero(b, "idcomercio"), pagina = entero(b, "pagina");
        if (comercio(idcomercio) == null) return fallo("Comercio no encontrado");
        List<Datos.Pedido> todos = ordenados(idcomercio, filtro);
        List<Object> lista = new ArrayList<>();
        for (int i = (pagina - 1) * POR_PAGINA; i < Math.min(todos.size(), pagina * POR_PAGINA); i++) {
            Datos.Pedido p = todos.get(i);
            Datos.Conductor co = conductor(p.conductor);
            Datos.Cliente cl = cliente(p.cliente);
            lista.add(mapa("id", p.id, "idestadopedido", p.estado, "nombreestadopedido", ESTADOS[p.estado],
                    "nombreconductor", co.nombre + " " + co.apellidopaterno, "fotografiaconductor", co.fotografia,
                    "nombrecliente", cl.nombre, "razonsocial", cl.razonsocial, "nit", cl.nit,
                    "preciopedido", total(p), "fecha", p.fecha, "hora", p.hora));
        }
        return exito(lista, lista.isEmpty() ? "No hay más pedidos" : "Pedidos listados");
    }

    private Resultado obtenerPedido(JsonObject b) {
        Datos.Pedido p = pedido(entero(b, "idpedido"));
        if (p == null) return fallo("Pedido no encontrado");
        Datos.Conductor co = conductor(p.conductor);
        Datos.Cliente cl = cliente(p.cliente);
        String formaPago = datos.formaspago.stream().filter(f -> f.id == p.formapago).findFirst().orElseThrow().nombre;
        List<Object> lineas = new ArrayList<>();
        for (Datos.Linea l : p.lineas) {
            Datos.Producto pr = producto(l.producto);
            lineas.add(mapa("nombre", pr.nombre, "cantidad", l.cantidad, "precio", dinero(pr.precio)));
        }
        return exito(mapa("razonsocial", cl.razonsocial, "nit", cl.nit, "preciopedido", total(p),
                "conductor", mapa("nombre", co.nombre, "apellidopaterno", co.apellidopaterno,
                        "apellidomaterno", co.apellidomaterno, "codigopais", co.codigopais,
                        "telefono", co.telefono, "fotografia", co.fotografia),
                "cliente", mapa("perfil", cl.perfil, "telefono", cl.telefono, "codigopais", cl.codigopais),
                "formapago", mapa("nombre", formaPago),
                "detallepedido", lineas), "Detalle del pedido");
    }

    private Resultado rechazarPedido(JsonObject b) {
        Datos.Pedido p = pedido(entero(b, "idpedido"));
        if (p == null) return fallo("Pedido no encontrado");
        if (p.estado != 2) return fallo("El pedido ya no está pendiente");
        p.estado = 6;
        p.motivorechazo = b.has("motivo_rechazo") && !b.get("motivo_rechazo").isJsonNull()
                ? b.get("motivo_rechazo").getAsString() : "";
        return exito("Pedido " + p.id + " rechazado", "Pedido rechazado");
    }
}
