/*
 * Structure of the tables that ConexiuneBazaDeDate works with: each entry holds the table name
 * first and its column names after, the first column being the key.
 */
public class Constante {

    public static final String[][] STRUCTURA_TABELA = {
        {"abonati", "id_abonat", "nume", "numar_telefon", "cost_lunar"}
    };
}
