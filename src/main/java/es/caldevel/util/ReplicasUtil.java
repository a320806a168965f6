package es.caldevel.util;

import es.caldevel.datos.replica.Registro;
import es.caldevel.datos.replica.Tabla;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Level;
import org.exolab.castor.mapping.MappingException;
import org.joda.time.DateTime;

/**
 * ReplicasUtil.java
 * <p>
 * Utilidades para el tratamiento de replicas y csv de ingresos (scanners).
 * <p></p>
 * Los métodos presentes en esta clase permiten la lectura de replicas para su carga
 * en la BD que recibe la notificación de los ticket pre-imprimidos y un método que
 * que permite generación del fichero CSV según la estructura esperada (para la lectura
 * de los ingresos).
 * <p></p>
 */
public class ReplicasUtil {

    private static final String LOG_CLASS_NAME = "ReplicasUtil";

    /**
     * Los distintos tipos de cabecera que puede tener una línea
     */
    private enum Cabecera {
        NOMBRE, CABECERA, TIPOS, VALOR, KEY, INDEFINIDO
    }

    /**
     * Almacena los nombres de los Tipos
     */
    public enum Tipos {
        REPLICA, CSV
    }

    /**
     * Recupero el nombre a partir del tipo de fichero que deseo
     * @param tabla objeto tabla
     * @return String con el nombre del fichero generado
     */
    public static String getNombreFichero(Tabla tabla, Tipos tipo) {
        String nombre = null;
        if (tabla != null && tabla.getIdEmpresa() != null) {
            DateTime ahora = new DateTime();
            String fecha = FormatosFechaISO.fechaBasica.print(ahora);
            // Names follow folder/idEmpresa/tabla_fecha plus .txt or .csv. Company 7 and table
            // ventas give "<folder>/7/ventas_<fecha>.csv".
            nombre = "/" + tabla.getIdEmpresa() + "/" + tabla.getNombreTabla() + "_" + fecha;
            switch (tipo) {
                case REPLICA:
                    nombre = ConfiguracionTicketing.getInstance().getROReplicationFolder() + nombre + ".txt";
                    break;
                case CSV:
                    nombre = ConfiguracionTicketing.getInstance().getROCsvFolder() + nombre + ".csv";
                    break;
                // The two current Tipos values never reach this branch. It falls back to the
                // replica layout.
                default:
                    nombre = ConfiguracionTicketing.getInstance().getROReplicationFolder() + nombre + ".txt";
                    break;
            }
            LogTicketing.log(Level.INFO, LOG_CLASS_NAME, "getNombreFichero", "Nombre del fichero generado para enviar el csv " + nombre,
                    LogTicketing.ActivityLog.TICKET_PRINTING, null, null, null, null, null);
        }
        return nombre;
    }

    /**
     * Devuelve el directorio para la correspondiente empresa (idEmpresa)
     */
    public static String getDirectorioReplica(Integer idEmpresa) {
        String nombre = null;
        if (idEmpresa != null) {
            nombre = ConfiguracionTicketing.getInstance().getROReplicationFolder() + "/" + idEmpresa;
        }
        return nombre;
    }

    /**
     * Devuelve el directorio para el CSV de la correspondiente empresa (idEmpresa)
     */
    public static String getDirectorioCsv(Integer idEmpresa) {
        String nombre = null;
        if (idEmpresa != null) {
            nombre = ConfiguracionTicketing.getInstance().getROCsvFolder() + "/" + idEmpresa;
        }
        return nombre;
    }

    /**
     * Devuelve el nombre del zip con replicas para la correspondiente empresa (idEmpresa)
     */
    public static String getDestinoZip(Integer idEmpresa) {

        String nombre = null;
        if (idEmpresa != null) {
            DateTime ahora = new DateTime();
            String fecha = FormatosFechaISO.fechaBasica.print(ahora);

            // The archive name ends in .rar, and CargarReplica strips that extension to name its
            // extraction folder.
            nombre = ConfiguracionTicketing.getInstance().getDirectorioReplicas() + "/replica_" + idEmpresa + "_" + fecha + ".rar";
        }
        return nombre;
    }

    /**
     * Se escribe en el formato de la replica.
     *
     * <code>
     ##  Estructura de las cadenas
     ##---------------------------
     ##  NAME#nombre_tabla  --> nombre de la tabla             ----> 1
     ##  HEAD#columnas_de_la_tabla --> columnas de la tabla     ----> 1
     ##  TYPES#Tipo de las columnas                             ----> 1
     ##  KEYS#columnas_clave_primaria                           ----> ++
     ##  VALUES#valores de la tabla                             ----> ++
     ##
     * </code>
     *
     * @param tabla
     * @return
     */
    private static StringBuilder escribeTablaReplica(Tabla tabla) {
        StringBuilder tablaTexto = new StringBuilder();

        //Se escribe el nombre
        if (tabla != null) {
            // Lines go out as NAME, HEAD, TYPES, KEYS only when keys exist, then one VALUES line
            // per record. procesaFichero reads the same tags.
            tablaTexto.append(
                    "NAME#" +
                            tabla.getNombreTabla() + "\n");

            //Se escribe la cabecera
            tablaTexto.append(
                    "HEAD#" +
                            tabla.getCabeceraReplica() + "\n");

            tablaTexto.append(
                    "TYPES#" +
                            tabla.getTipos() + "\n");

            //Si la clave única tiene algún valor
            if (tabla.getClaveUnica() != null && tabla.getClaveUnica().length > 0) {
                String claves = "KEYS#";
                for (String clave : tabla.getClaveUnica()) {
                    claves = claves + clave + "\t";
                }
                // Drops the tab after the last key.
                tablaTexto.append(claves.substring(0, (claves.length() - 1)) + "\n");
            }

            //Si el número de registro es superior a 0
            if (tabla.getRegistros() != null && tabla.getRegistros().length > 0) {
                for (Registro registro : tabla.getRegistros()) {
                    tablaTexto.append(
                            "VALUES#" +
                                    registro.getValoresRegistroReplica() + "\n");
                }
            }
        }

        return tablaTexto;
    }

    /**
     * Escribir csv
     */
    private static StringBuilder escribeTablaCsv(Tabla tabla) {
        StringBuilder tablaTexto = new StringBuilder();

        if (tabla != null) {
            // The CSV reuses the replica header and rows unescaped, so fields stay tab-separated.
            tablaTexto.append(
                    (tabla.getCabeceraReplica() + "\n"));

            if (tabla.getRegistros() != null && tabla.getRegistros().length > 0) {
                for (Registro registro : tabla.getRegistros()) {
                    tablaTexto.append(
                            registro.getValoresRegistroReplica() + "\n");
                }
            }

        }
        return tablaTexto;
    }

    /**
     * Función que dada una tabla nos sirve como parámetro de entrada, para la
     * creación del fichero csv. Utiliza las propiedades del bean para acceder
     * a los campos necesarios.
     */
    public static String escribirFicheroCsv(Tabla tabla) {
        // This sets the caller's table to company 0 so the file name is never null. Such tables
        // are written under folder 0.
        if (tabla.getIdEmpresa() == null) {
            tabla.setIdEmpresa(0);
        }
        String nombreFichero = ReplicasUtil.getNombreFichero(tabla, ReplicasUtil.Tipos.CSV);
        Archivos.escribeFichero(nombreFichero, escribeTablaCsv(tabla));
        return nombreFichero;
    }

    /**
     * Se recibe la tabla con el mapeo de todos sus registros y se crea
     * el fichero
     *
     * @param tabla La clase tabla = Nombre , cabecera, tipos, claves únicas[]
     * y registros[].
     */
    public static void escribirFicheroReplica(Tabla tabla) {
        Archivos.escribeFichero(ReplicasUtil.getNombreFichero(tabla, ReplicasUtil.Tipos.REPLICA), escribeTablaReplica(tabla));
    }

    /**
     * Lectura de Réplica al sistema de ficheros
     * <p>
     * Procesa los ficheros zip que se ha detectado en el directorio correspondiente
     * de réplicas
     *
     * @return una lista de tablas con información cargado desde el mapeo
     */
    public static Tabla[] CargarReplica() throws MappingException {
        Tabla[] tablas = null;
        String directorioReplicas = ConfiguracionTicketing.getInstance().getDirectorioReplicas();

        //Se recupera los archivos de réplicas
        File folder = new File(directorioReplicas);
        File[] ficheros = Archivos.listaFicheros(folder);

        List<Tabla> listTablas = new ArrayList<Tabla>();
        List<File> procesados = new ArrayList<File>();

        for (File fichero : ficheros) {
            if (fichero != null) {
                //Se definen los archivos de destino
                String destino = directorioReplicas + "/" + fichero.getName().replaceAll(".rar", "");
                File ficheroRarDestino = new File(destino);
                Archivos.unZip(fichero, ficheroRarDestino);
                //Se procesa cada uno de los ficheros
                File[] ficherosDestino = Archivos.listaFicheros(ficheroRarDestino);
                // A MappingException stops the run and no tables are returned, so nothing is
                // deleted or moved until every archive has been read: they all stay for the next
                // run.
                for (File ficheroReplica : ficherosDestino) {
                    listTablas.add(procesaFichero(ficheroReplica));
                }
                procesados.add(fichero);
            }
        }

        for (File fichero : procesados) {
            File ficheroRarDestino = new File(directorioReplicas + "/" + fichero.getName().replaceAll(".rar", ""));
            //Se borran los ficheros y el directorio de extracción
            for (File ficheroReplica : Archivos.listaFicheros(ficheroRarDestino)) {
                ficheroReplica.delete();
            }
            ficheroRarDestino.delete();
            //Se mueve el fichero procesado al directorio de cargados
            Archivos.moverFichero(fichero, directorioReplicas + "/loaded/" + fichero.getName());
        }

        tablas = new Tabla[listTablas.size()];
        if (!listTablas.isEmpty()) {
            tablas = listTablas.toArray(tablas);
        }

        return tablas;
    }

    /**
     * Procesa el fichero pasado para recuperar la información de la tabla que
     * lo compone
     */
    public static Tabla procesaFichero(File fichero) throws MappingException {
        String contenidoFichero = null;
        Tabla tablaDestino = null;
        List<Registro> listaRegistros = new ArrayList<Registro>();

        //Se recupera el texto del fichero
        contenidoFichero = Archivos.cargarFicheroTexto(fichero);

        // When no text is loaded, null is returned rather than an empty table.
        if (contenidoFichero != null) {
            //Se separan por entrada de línea
            String[] lineasFichero = contenidoFichero.split("\n");
            tablaDestino = new Tabla();
            //Por cada una de las líneas se obtiene los datos
            for (String linea : lineasFichero) {
                //Se obtiene el tipo de cabecera
                Cabecera cabecera = getTipo(linea);

                //cada tipo se recupera de una manera
                String lineaLimpia = linea.substring(linea.indexOf('#') + 1);

                //se Limpia de "
                lineaLimpia = StringEscapeUtils.unescapeCsv(lineaLimpia);

                //Se asignan los datos al registro
                switch (cabecera) {
                    // A TYPES line must come before any VALUES line, because each value line is
                    // typed with the types read so far.
                    case VALOR:
                        Registro registro = asignaRegistro(lineaLimpia, tablaDestino.getTipos());
                        listaRegistros.add(registro);
                        break;
                    case NOMBRE:
                        tablaDestino.setNombreTabla(lineaLimpia);
                        break;
                    case CABECERA:
                        tablaDestino.setCabeceraReplica(lineaLimpia);
                        // The header is kept both tab-separated and as a column list: "id\tnombre"
                        // becomes "(id, nombre)".
                        tablaDestino.setCabecera("(" + lineaLimpia.replaceAll("\t", ", ") + ")");
                        tablaDestino.setCamposCabecera(lineaLimpia.split("\t"));
                        break;
                    case TIPOS:
                        tablaDestino.setTipos(lineaLimpia);
                        break;
                    case KEY:
                        tablaDestino.setClaveUnica(lineaLimpia.split("\t"));
                        break;
                    // Any line without a known tag, an interior blank line included, aborts the
                    // whole file.
                    case INDEFINIDO:
                        throw new MappingException("UNDEFINED HEAD. The line ###" + linea + "### is unvalid. Not possible parsing the file " + fichero.getName());
                    default:
                        throw new MappingException("UNDEFINED HEAD. The line ###" + linea + "### is unvalid. Not possible parsing the file " + fichero.getName());

                }
            }
            Registro[] registros = new Registro[listaRegistros.size()];
            if (!listaRegistros.isEmpty()) {
                registros = listaRegistros.toArray(registros);
            }

            tablaDestino.setRegistros(registros);
        }

        return tablaDestino;
    }

    /**
     * Define el tipo de cabecera que nos encontramos
     */
    private static Cabecera getTipo(String linea) {
        if (linea == null) {
            return Cabecera.INDEFINIDO;
        } else if (linea.indexOf("VALUES#") != -1) {
            return Cabecera.VALOR;
        } else if (linea.indexOf("NAME#") != -1) {
            return Cabecera.NOMBRE;
        } else if (linea.indexOf("HEAD#") != -1) {
            return Cabecera.CABECERA;
        } else if (linea.indexOf("TYPES#") != -1) {
            return Cabecera.TIPOS;
        } else if (linea.indexOf("KEYS#") != -1) {
            return Cabecera.KEY;
        } else {
            return Cabecera.INDEFINIDO;
        }
    }

    /**
     * Asigna a los registros los distintos valores con sus tipos
     */
    private static Registro asignaRegistro(String linea, String lineaTipos) throws MappingException {
        Registro registro = new Registro();
        String[] registros = linea.split("\t", -1);
        String[] tipos = lineaTipos.split("\t", -1);

        if (registros.length == tipos.length) {
            List<Object> listaValores = new ArrayList<Object>();
            for (int iCont = 0; iCont < registros.length; iCont++) {
                // The literal text null stands for a SQL null, whatever the column type.
                if (registros[iCont] == null || registros[iCont].equals("null")) {
                    listaValores.add(null);
                    continue;
                }
                // Type codes are java.sql.Types constants written as numbers. An unlisted code
                // raises MappingException, and non-numeric text raises NumberFormatException.
                switch (Integer.parseInt(tipos[iCont])) {
                    case Types.BIT:
                        // Boolean(String) gives true only for "true" in any letter case. Any other
                        // text gives false.
                        listaValores.add(new Boolean(registros[iCont]));
                        break;
                    case Types.BIGINT:
                    case Types.NUMERIC:
                        // NUMERIC may hold decimals or numbers beyond int range
                        listaValores.add(new BigDecimal(registros[iCont]));
                        break;
                    case Types.CHAR:
                        // CHAR values are numeric code points stored as a char array: "65" becomes
                        // {'A'}.
                        listaValores.add(Character.toChars(Integer.parseInt(registros[iCont])));
                        break;
                    case Types.INTEGER:
                    case Types.SMALLINT:
                        listaValores.add(new Integer(registros[iCont]));
                        break;
                    case Types.REAL:
                    case Types.DOUBLE:
                        listaValores.add(new Double(registros[iCont]));
                        break;
                    case Types.VARCHAR:
                        listaValores.add(registros[iCont]);
                        break;
                    case Types.BOOLEAN:
                        listaValores.add(new Boolean(registros[iCont]));
                        break;
                    case Types.DATE:
                        // Dates, timestamps and OTHER stay as text.
                        listaValores.add(registros[iCont]);
                        break;
                    case Types.TIMESTAMP:
                        listaValores.add(registros[iCont]);
                        break;
                    case Types.OTHER:
                        listaValores.add(registros[iCont]);
                        break;
                    default:
                        throw new MappingException("INVALID VALUES. The line ###" + linea + "### is unvalid. Not possible parsing with types " + lineaTipos);
                }
            }
            Object[] valores = new Object[listaValores.size()];

            if (!listaValores.isEmpty()) {
                valores = listaValores.toArray(valores);
            }

            registro.setValores(valores);

            //seteo del registro y de la cabecera
            registro.setValoresRegistro("(" + linea.replaceAll("\t", ", ") + ")");
            registro.setValoresRegistroReplica(linea);
        } else {
            throw new MappingException("INVALID VALUES. The line ###" + linea + "### is unvalid. Not possible parsing with types " + lineaTipos);
        }
        return registro;
    }


}
