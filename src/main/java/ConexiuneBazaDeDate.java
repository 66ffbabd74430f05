/*
 * Wraps JDBC access to a MySQL database behind static helpers that read a whole table into an
 * Object[][] and insert, update or delete one row. Column names come from
 * Constante.STRUCTURA_TABELA, where each entry holds the table name first and its column names
 * after. The first listed column serves as the key in every WHERE clause. Each helper opens the
 * shared connection and statement at its start and closes them at its end, so callers never handle
 * the connection themselves.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class ConexiuneBazaDeDate {

    /**
     * Shared by all helpers and reassigned on every open, so two calls must not run at the same
     * time.
     */
    public static Connection conexiune;
    public static Statement interogare;

    // pre: -
    // post: s-a deschis conexiunea la baza de date
    public static void deschide_conexiune_baza_de_date() throws SQLException {
        conexiune = DriverManager.getConnection(
                "jdbc:mysql://localhost/telecomunicatii_mobile", "root", "******");
        // The result set must be scrollable because obtine_continut_tabela jumps to the last row
        // to count rows and then rewinds.
        interogare = conexiune.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                ResultSet.CONCUR_UPDATABLE);
    }
    
    // pre: conexiune a fost deschisa
    // post: s-a inchis conexiunea la baza de date
    public static void inchide_conexiune_baza_de_date() throws SQLException {
        // The statement is closed before the connection it was created from.
        interogare.close();
        conexiune.close();
    }

    // pre: tabela apartine bazei de date
    // post: s-a returnat un tabel cu continutul tabelei din baza de date
    public static Object[][] obtine_continut_tabela(String tabela) throws SQLException {
        deschide_conexiune_baza_de_date();
        String expresie = "SELECT * FROM " + tabela;
        ResultSet rezultat = interogare.executeQuery(expresie);
        // On the last row getRow returns the row count, e.g. 5 for five rows; an empty result
        // gives 0.
        rezultat.last();
        int numar_randuri = rezultat.getRow();
        // The column count is the matching STRUCTURA_TABELA entry's length minus its leading table
        // name, so an entry {t, id, nume} gives 2; -1 marks a table with no entry.
        int numar_coloane = -1;
        for (String[] structura_tabela : Constante.STRUCTURA_TABELA) {
            if (tabela.equals(structura_tabela[0])) {
                numar_coloane = structura_tabela.length - 1;
            }
        }
        // A table with no STRUCTURA_TABELA entry yields null instead of an array.
        if (numar_coloane == -1) {
            return null;
        }
        Object[][] continut_baza_de_date = new Object[numar_randuri][numar_coloane];
        // Rewinds so that next() starts again from the first row.
        rezultat.beforeFirst();
        int rand = 0;
        while (rezultat.next()) {
            for (int coloana = 0; coloana < numar_coloane; coloana++) {
                // JDBC columns are 1-based, hence coloana + 1; every value is read as a String.
                continut_baza_de_date[rand][coloana] = rezultat.getString(coloana + 1);
            }
            rand++;
        }
        inchide_conexiune_baza_de_date();
        return continut_baza_de_date;
    }
    
    // pre: valori!=null
    // post: s-au adaugat in baza de date in tabela tabela inregistrarile din valori
    public static void adauga_inregistrari_tabela(String tabela, ArrayList<String> valori) throws SQLException {
        deschide_conexiune_baza_de_date();
        String expresie = "INSERT INTO " + tabela + " (";
        for (String[] structura_tabela : Constante.STRUCTURA_TABELA) {
            if (tabela.equals(structura_tabela[0])) {
                for (int coloana = 1; coloana < structura_tabela.length; coloana++) {
                    expresie += structura_tabela[coloana] + ",";
                }
            }
        }
        // Drops the trailing comma after the last column name.
        expresie = expresie.substring(0, expresie.length() - 1);
        expresie += ") VALUES (";
        // One placeholder per value, so the number of values must equal the number of listed
        // columns: columns id,nume with two values give INSERT INTO t (id,nume) VALUES (?,?).
        for (String valoare : valori) {
            expresie += "?,";
        }
        expresie = expresie.substring(0, expresie.length() - 1);
        expresie += ")";
        // valorile sunt transmise ca parametri, nu concatenate in expresie
        PreparedStatement comanda = conexiune.prepareStatement(expresie);
        for (int i = 0; i < valori.size(); i++) {
            comanda.setString(i + 1, valori.get(i));
        }
        try {
            comanda.execute();
        } finally {
            comanda.close();
            inchide_conexiune_baza_de_date();
        }
    }
    
    // pre: valori!=null
    // post: s-au modificat in baza de date in tabela tabela inregistrarile din valori
    public static void modifica_inregistrari_tabela(String tabela, ArrayList<String> valori) throws SQLException {
        deschide_conexiune_baza_de_date();
        ArrayList<String> parametri = new ArrayList<String>();
        String expresie = "UPDATE " + tabela + " SET ";
        for (String[] structura_tabela : Constante.STRUCTURA_TABELA) {
            if (tabela.equals(structura_tabela[0])) {
                // Values are paired with columns in order from the first column, so valori.get(0)
                // must be the key value.
                int coloana = 1;
                for (String valoare : valori) {
                    expresie += structura_tabela[coloana++] + "=?, ";
                    parametri.add(valoare);
                }
            }
        }
        // Removes the trailing ", " left by the loop.
        expresie = expresie.substring(0, expresie.length() - 2);
        expresie += " WHERE ";
        for (String[] structura_tabela : Constante.STRUCTURA_TABELA) {
            if (tabela.equals(structura_tabela[0])) {
                expresie += structura_tabela[1] + "=?";
                // The key is matched against valori.get(0); with columns id,nume and values 7,Ana
                // the text is UPDATE t SET id=?, nume=? WHERE id=? bound to 7, Ana, 7.
                parametri.add(valori.get(0));
            }
        }
        PreparedStatement comanda = conexiune.prepareStatement(expresie);
        for (int i = 0; i < parametri.size(); i++) {
            comanda.setString(i + 1, parametri.get(i));
        }
        try {
            comanda.execute();
        } finally {
            comanda.close();
            inchide_conexiune_baza_de_date();
        }
    }
    
    // pre: valori!=null
    // post: s-au sters din baza de date in tabela tabela inregistrarile din valori
    public static void sterge_inregistrari_tabela(String tabela, ArrayList<String> valori) throws SQLException {
        deschide_conexiune_baza_de_date();
        ArrayList<String> parametri = new ArrayList<String>();
        String expresie = "DELETE FROM " + tabela + " WHERE ";
        for (String[] structura_tabela : Constante.STRUCTURA_TABELA) {
            if (tabela.equals(structura_tabela[0])) {
                expresie += structura_tabela[1] + "=?";
                // Only valori.get(0), the key value, is bound; any further values are ignored.
                parametri.add(valori.get(0));
            }
        }
        PreparedStatement comanda = conexiune.prepareStatement(expresie);
        for (int i = 0; i < parametri.size(); i++) {
            comanda.setString(i + 1, parametri.get(i));
        }
        try {
            comanda.execute();
        } finally {
            comanda.close();
            inchide_conexiune_baza_de_date();
        }
    }

    // pre: coloane contine expresii cu functii SQL, conditie contine un singur ?
    // post: s-a returnat un tabel cu valorile expresiilor din coloane pentru inregistrarile din
    //       tabela care indeplinesc conditie, unde ? este inlocuit cu parametru
    public static Object[][] apeleaza_functie(String[] coloane, String tabela, String conditie, String parametru)
            throws SQLException {
        deschide_conexiune_baza_de_date();
        Object[][] continut_baza_de_date = interogheaza(coloane, tabela, conditie, parametru);
        inchide_conexiune_baza_de_date();
        return continut_baza_de_date;
    }
    
    // pre: coloane contine functii de agregare SQL
    // post: s-a returnat un tabel cu valorile agregate din coloane pentru inregistrarile din
    //       tabela care indeplinesc conditie
    public static Object[][] calculeaza_statistici(String[] coloane, String tabela, String conditie) throws SQLException {
        deschide_conexiune_baza_de_date();
        Object[][] continut_baza_de_date = interogheaza(coloane, tabela, conditie);
        inchide_conexiune_baza_de_date();
        return continut_baza_de_date;
    }

    // pre: conexiune a fost deschisa, parametri contine cate o valoare pentru fiecare ? din conditie
    // post: s-a returnat un tabel cu cate un rand pentru fiecare rand al rezultatului si cate o
    //       valoare String pentru fiecare expresie din coloane
    private static Object[][] interogheaza(String[] coloane, String tabela, String conditie, String... parametri)
            throws SQLException {
        String expresie = "SELECT " + String.join(",", coloane) + " FROM " + tabela + " WHERE " + conditie;
        PreparedStatement comanda = conexiune.prepareStatement(expresie);
        for (int i = 0; i < parametri.length; i++) {
            comanda.setString(i + 1, parametri[i]);
        }
        ResultSet rezultat = comanda.executeQuery();
        ArrayList<Object[]> randuri = new ArrayList<Object[]>();
        while (rezultat.next()) {
            Object[] rand = new Object[coloane.length];
            for (int coloana = 0; coloana < coloane.length; coloana++) {
                rand[coloana] = rezultat.getString(coloana + 1);
            }
            randuri.add(rand);
        }
        comanda.close();
        return randuri.toArray(new Object[0][]);
    }
}
