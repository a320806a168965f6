package es.caldevel.util.impresion;

/**
 * Enumerado para indicar el tipo de código de barras.
 * 
 */
public final class TipoCodigoBarras {

    /** El código identificativo del tipo de código de barras. */
    private final int codigo;

    /** Indicar que el código de barras es tipo Code128. */
    public static final TipoCodigoBarras CODE_128 = new TipoCodigoBarras(1);

    /** Indicar que el código de barras es tipo Code39. */
    public static final TipoCodigoBarras CODE_39 = new TipoCodigoBarras(2);

    /** Indicar que el código de barras es tipo PDF 417. */
    public static final TipoCodigoBarras PDF417 = new TipoCodigoBarras(3);

    /** Indicar que el código de barras es tipo DataMatrix. */
    public static final TipoCodigoBarras DATAMATRIX = new TipoCodigoBarras(4);

    /** Indicar que el código de barras es tipo QR. */
    public static final TipoCodigoBarras QR = new TipoCodigoBarras(5);



    /**
     * Constructor privado para limitar las instancias a las constantes definidas.
     * 
     * @param codigo
     *            El código del tipo de código de barras.
     */
    private TipoCodigoBarras(int codigo) {
        // The constructor is private, so only these five instances exist and BarcodeRenderer can
        // compare them with ==.
        this.codigo = codigo;
    }


    /**
     * @return El código identificativo del tipo de código de barras.
     */
    public int getCodigo() {
        // Codes 1 to 5 are unique per constant.
        return this.codigo;
    }

}
