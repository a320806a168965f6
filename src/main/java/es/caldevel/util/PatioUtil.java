package es.caldevel.util;

import es.caldevel.datos.BloqueButacas;
import es.caldevel.datos.Butaca;
import es.caldevel.datos.ParBloqueButacas;

import java.util.ArrayList;
import java.util.List;

/**
 * PatioUtil.java.
 *
 * Clase de utilidades para el proceso de selección automática de butacas.
 * Contiene los métodos que realizan el desglose en bloques y la
 * combinación de los mismos, así como el cálculo de las características
 * de un bloque o par de bloques (Ej: compatibilidad, calidad etc)
 */
public class PatioUtil {

    /**
     * Read only by recuperaNumeroBloques.
     */
    private static int[] PRIMOS = {5, 3, 2, 1};

    private final static int MULTIPLICADOR_BUTACAS = 2;

	/**
	 * Returns null for a null or empty array. Otherwise the array is handed on to the block
	 * unchanged.
	 */
	private static BloqueButacas procesaBloque(Butaca[] butacas) {
        BloqueButacas bloque = null;
        float x = 0;
        float y = 0;
        double calidad = 0;
        int numButacas;
        if (butacas != null && butacas.length != 0) {
            bloque = new BloqueButacas();
            for (Butaca butaca : butacas) {
                x = x + butaca.getX();
                y = y + butaca.getY();
                calidad = calidad + butaca.getCalidad();
            }
            numButacas = butacas.length;
            // Centre and quality are plain averages over the seats. Qualities 1, 1 and 2 give
            // 1.33.
            x = x / numButacas;
            y = y / numButacas;
            calidad = calidad / numButacas;
            bloque.setX(x);
            bloque.setY(y);
            bloque.setCalidad(calidad);
            bloque.setNumeroEntradas(numButacas);
            bloque.setButacas(butacas);
        }
		return bloque;
	}

    /**
     * Procesa la lista de bloques de butacas, y reorganiza y procesa
     * estos bloques para ir agrupandolos.
     * Cada uno de los bloques se desglosa con vistas a conseguir la lista
     * de combinacion de bloques que cumplen la recomendación de no dejar
     * junto un dos bloques aislados.
     * <p>
     * se fija el criterio de conseguir en la primera busqueda un doble de lo pedido
     * teniendo en cuenta este criterio, se sumanen los bloques hasta que en la suma se
     * da el caso de que alguno de los bloques puede ir en otra fila, y en la fila actual
     * no hace falta.
     *
     * @param listaButacas listaButacas es la lista de todas las butacas agrupadas por
     *  sesiones.
     *
     *  <p>
     *  Ejemplo: (se supone que se ha pedido dos butacas !!!)
     *  listaButacas = [
     *  [{1,1,1},
     *   {1,1,1}],
     *  [{1,1,2}, {1,2,6}],
     *  [{1,1,3}, {1,1,6}, {1,1,6}, {2,3,7}],
     *  [{5,6,1},
     *   {5,6,2},
     * ]
     *
     * Como el doble de lo pedido es 4, se pueden calcular
     * bloque1 = {1,1,1}{1,1,1}{1,1,2}
     *            ^       ^       ^
     *           1,1,4       5,6,1.33
     *
     * bloque2 = {1,2,6}{1,2,6}{1,1,3}{1,1,6}{1,1,6}
     *             ^       ^      ^      ^     ^
     *             ^     1,1,4  1.2,6     1,1,5.25
     *             ^
     *            1,1,7
     *
     * </p>
     *
     * @param numButacasSolicitadas
     * @return
     */
	public static List<BloqueButacas> procesaBloques(List<Butaca[]> listaButacas,
			int numButacasSolicitadas) {
        // The search collects twice the requested seats, which leaves the pairing step spare
        // blocks to choose from.
        int numeroNecesarioButacas = numButacasSolicitadas * MULTIPLICADOR_BUTACAS;
        BloqueButacas bloque;
        List<BloqueButacas> listaBloques = new ArrayList<BloqueButacas>();

        for (Butaca[] butacas : listaButacas) {
            bloque = procesaBloque(butacas);
            listaBloques.add(bloque);
            // Blocks are taken in list order until they hold at least twice the request. Asking
            // for 2 with blocks of 2, 1 and 4 seats leaves 4, then 2, 1 and -3, so all three are
            // kept and later blocks are never read. If the list runs out first, every block is
            // returned. An empty row gives a null block, which holds no seats.
            numeroNecesarioButacas = numeroNecesarioButacas - (bloque == null ? 0 : bloque.getNumeroEntradas());
            if (numeroNecesarioButacas <= 0) {
                break;
            }
        }
		return listaBloques;
	}

	/**
     * Se emparejan bloques para crear y ver si se combinan muy lejos o no
     *
     * @param bloque1
     * @param bloque2
     * @return
     */
    private static ParBloqueButacas emparejaBloques(BloqueButacas bloque1, BloqueButacas bloque2) {
        ParBloqueButacas parBloque;
        double calidad;

        if (bloque1 != null && bloque2 != null) {
            parBloque = new ParBloqueButacas();
            parBloque.setBloque1(bloque1);
            parBloque.setBloque2(bloque2);
            // Pair quality is the unweighted mean of the two block qualities, whatever their
            // sizes.
            calidad = (bloque1.getCalidad() + bloque2.getCalidad()) / 2;
            parBloque.setCalidad(calidad);
            parBloque.setNumeroEntradas(bloque1.getNumeroEntradas() + bloque2.getNumeroEntradas());
            double incompatibilidad;
            incompatibilidad = Math.abs(bloque1.getX() - bloque2.getX());
            incompatibilidad = incompatibilidad + Math.abs(bloque1.getY() - bloque2.getY());
            // Incompatibility is |dx| + |dy| + 20 × the difference in seat counts, so size
            // outweighs distance. Blocks at (1,1) with 2 seats and (5,6) with 3 seats give 4 + 5 +
            // 20 = 29.
            incompatibilidad = incompatibilidad + (Math.abs(bloque1.getNumeroEntradas() - bloque2.getNumeroEntradas()) * 20);
            parBloque.setIncompatibilidad(incompatibilidad);
        } else {
            parBloque = null;
        }
        return parBloque;
    }

    /**
     * A partir de la lista de bloques se obtienen todas las parejas posibles
     * de bloques.
     * <p>
     * <p>
     * ParBloqueButacas = new ParBloqueButacas;
     * candidatos = [(1,2)=3, (1,3)=4 (1,4)=3, (2,3)=6, (2,4)=5, (3,4)=3]
     */
    public static List<ParBloqueButacas> getCombinacionesBloquesPosibles(List<BloqueButacas> bloques) {
        List<ParBloqueButacas> listaPares = null;
        if (bloques != null && bloques.size() != 0) {
            listaPares = new ArrayList<>();
            int iContSegundoBloque = 0;
            // Each block is paired only with the blocks after it, so no pair appears twice or
            // reversed. Four blocks give 6 pairs, n blocks give n·(n−1)/2. A single block gives an
            // empty list, and null or empty input gives null.
            for (BloqueButacas bloque1 : bloques) {
                iContSegundoBloque++;
                //Se recupera el primer bloque
                for (int i = iContSegundoBloque; i < bloques.size(); i++) {
                    //Se recupera el segundo bloque
                    BloqueButacas bloque2 = bloques.get(i);

                    //Se emparejan
                    listaPares.add(emparejaBloques(bloque1, bloque2));
                }
            }
        }
        return listaPares;
    }

    /**
     * Dada una pareja de listado de bloque Butacas los une.
     * Se supone que los ordenados por calidad
     *
     * @param parButacas
     * @return
     */
    public static BloqueButacas uneBloques(ParBloqueButacas parButacas, Integer numMaxButacas) {
        BloqueButacas bloque = null;
        if (parButacas != null) {
            int numEntradas = 0;
            bloque = new BloqueButacas();

            //Se recalcula el tamaño si definido el numero máximo de butacas, el numero maximo pedido mayor que el de entradas
            if (numMaxButacas == null) {
                // Without a limit the array holds every seat of both blocks. With a limit its
                // length is exactly numMaxButacas.
                numEntradas = parButacas.getNumeroEntradas();
            } else {
                numEntradas = numMaxButacas;
            }

            Butaca[] butacas = new Butaca[numEntradas];

            int numButBloMasGrande = ((parButacas.getBloque1().getNumeroEntradas() > parButacas.getBloque2().getNumeroEntradas()) ?
                    parButacas.getBloque1().getNumeroEntradas() :
                    parButacas.getBloque2().getNumeroEntradas());

            int iContButacas = 0;
            int iContButacasBloque;

            // Seats are interleaved, one from each block in turn. Blocks A of 3 and B of 2 with a
            // limit of 4 give A0, B0, A1, B1. Without a limit, A2 follows at the end.
            for (iContButacasBloque = 0; iContButacasBloque < numButBloMasGrande; iContButacasBloque++) {
                if (iContButacas < numEntradas && iContButacasBloque < parButacas.getBloque1().getNumeroEntradas()) {
                    //Primero el bloque 1
                    butacas[iContButacas] = parButacas.getBloque1().getButacas()[iContButacasBloque];
                    iContButacas++;
                }

                if (iContButacas < numEntradas && iContButacasBloque < parButacas.getBloque2().getNumeroEntradas()) {
                    //Luego el bloque 2
                    butacas[iContButacas] = parButacas.getBloque2().getButacas()[iContButacasBloque];
                    iContButacas++;
                }

            }

            bloque.setButacas(butacas);
            bloque.setCalidad(parButacas.getCalidad());
            // The centre is the plain mean of the two block centres, not weighted by how many
            // seats each block holds.
            bloque.setX((parButacas.getBloque1().getX() + parButacas.getBloque2().getX()) / 2);
            bloque.setY((parButacas.getBloque1().getY() + parButacas.getBloque2().getY()) / 2);
            bloque.setNumeroEntradas(iContButacas);
        }
        return bloque;
    }

    /**
     * Se filtran los listados de parejas de bloques
     */
    public static List<ParBloqueButacas> filtraParejasBloques(List<ParBloqueButacas> parejaBloques, Integer numButacas) {
        //Se inicializa el listado filtrado
        List<ParBloqueButacas> listaParejaBloques = new ArrayList<ParBloqueButacas>();

        for (ParBloqueButacas parejaBloque : parejaBloques) {
            // Null pairs are discarded along with pairs holding fewer seats than requested.
            if (parejaBloque != null && parejaBloque.getNumeroEntradas() >= numButacas) {
                listaParejaBloques.add(parejaBloque);
            }
        }
        return listaParejaBloques;
    }

    /**
     * A partir de un número busca el número de bloques posibles
     *
     * @param numeroEntradas número de butacas
     */
    private static Integer[] recuperaNumeroBloques(Integer numeroEntradas) {
		boolean cambiaPrimo;
		int numEntradasBloque;
		Integer[] resultado;
		List<Integer> listaNumBloques;

		cambiaPrimo = false;
		listaNumBloques = new ArrayList<Integer>();

		//Obtiene el máximo número de posibles combinaciones
		for (int i : PRIMOS) {
			//Mientras se continue dividiendo
			numEntradasBloque = 0;

			while (!cambiaPrimo) {

				if (!(numeroEntradas % i == 0)) {
					cambiaPrimo = true;
				} else {
					//Almacena el múltiplo
					numEntradasBloque = numEntradasBloque * i;
				}
			}

			//Solo se añade si no es cero
			if (numEntradasBloque != 0) {
				listaNumBloques.add(Integer.valueOf(numEntradasBloque));
			}
		}

		//Se transforma en array de entero
		resultado = new Integer[listaNumBloques.size()];
		if (resultado.length > 0) {
			resultado = listaNumBloques.toArray(resultado);
		}

		return resultado;
	}

}
